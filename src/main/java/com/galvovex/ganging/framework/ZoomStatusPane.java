/*
 * Status-bar zoom control: a slider between zoom-out and zoom-in buttons, plus a label showing the
 * zoom as a percentage, where the slider value is the zoom scale times 100. Dragging the slider
 * goes through stateChanged(ChangeEvent) and zooms the active workspace about its centre.
 * Workspace state events go through updateState, which refreshes both actions and resets the
 * slider range, value and label from the workspace. Two flags keep each direction from echoing
 * back into the other. setWorkspaceContext must be called before the slider fires, because
 * stateChanged dereferences the context without a null check.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.BorderLayoutExt;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.UpdateAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomInAction;
import com.galvovex.elecroc.impostpl.editor.actions.ZoomOutAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 状态区域的缩放面板。
 */
public class ZoomStatusPane extends JPanel implements UpdateAction,
		ChangeListener, StateChangeListener {

	/** 放大动作 */
	private ZoomInAction zoomInAction = new ZoomInAction();
	/** 缩小动作 */
	private ZoomOutAction zoomOutAction = new ZoomOutAction();

	/**
	 * The value is an integer percent; its range is reset from the editor settings on every
	 * refresh.
	 */
	private JSlider zoomSlider = new JSlider();

	/** 缩放比率 */
	private JLabel zoomScaleLabel = new JLabel(" ", SwingConstants.CENTER);

	private JLabel zoomInfoLabel = new JLabel(R.GANGING_ZOOM1 + ":",
			SwingConstants.LEFT);

	private WorkspaceContext workspaceContext;

	/**
	 * True while updateZoomSliderAndLabel changes the slider itself, so the ChangeEvents this
	 * causes do not zoom the workspace again.
	 */
	private boolean skipSliderEvent = false;

	/**
	 * True while a slider move is zooming the workspace, so the resulting zoom event does not
	 * rewrite the slider mid-drag.
	 */
	private boolean skipWorkspaceEvent = false;

	public ZoomStatusPane() {
		super(new BorderLayoutExt(2, 0));
		ImageIcon zoomInIcon = ResourceLoader.getImageIcon("/images/ganging/zoomin_no_handler.png");
		ImageIcon zoomOutIcon = ResourceLoader.getImageIcon("/images/ganging/zoomout_no_handler.png");
		zoomInfoLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

		// An empty name and a null tooltip leave icon-only buttons.
		zoomInAction.putValue(AbstractAction.NAME, "");
		zoomOutAction.putValue(AbstractAction.NAME, "");

		zoomInAction.putValue(AbstractAction.SHORT_DESCRIPTION, null);
		zoomOutAction.putValue(AbstractAction.SHORT_DESCRIPTION, null);

		zoomInAction.putValue(AbstractAction.SMALL_ICON, zoomInIcon);
		zoomOutAction.putValue(AbstractAction.SMALL_ICON, zoomOutIcon);

		JButton zoomInButton = new JButton(zoomInAction);
		JButton zoomOutButton = new JButton(zoomOutAction);

		// Buttons are flat and borderless and never take keyboard focus.
		zoomInButton.setMargin(new Insets(0, 0, 0, 0));
		zoomInButton.setOpaque(false);
		zoomInButton.setBorder(null);
		zoomInButton.setFocusable(false);
		zoomOutButton.setMargin(new Insets(0, 0, 0, 0));
		zoomOutButton.setOpaque(false);
		zoomOutButton.setBorder(null);
		zoomOutButton.setFocusable(false);

		JToolBar zoomToolBar = new JToolBar();
		zoomToolBar.setRollover(false);
		zoomToolBar.setOpaque(false);
		zoomToolBar.setFloatable(false);
		zoomToolBar.setBorder(null);

		zoomToolBar.add(zoomOutButton);
		zoomToolBar.add(zoomSlider);
		zoomToolBar.add(zoomInButton);

		add(zoomInfoLabel, BorderLayout.WEST);
		add(zoomScaleLabel, BorderLayout.WEST);
		add(zoomToolBar, BorderLayout.CENTER);

		zoomSlider.addChangeListener(this);

		Dimension d = zoomSlider.getPreferredSize();
		// Width is fixed at 100 pixels; the height stays at the slider's natural value.
		zoomSlider.setPreferredSize(new Dimension(100, d.height));
		zoomSlider.setMinimumSize(new Dimension(100, d.height));

		zoomSlider.setFocusable(false);

		d = zoomScaleLabel.getPreferredSize();
		// The preferred and minimum widths are pinned so the label does not resize as its text
		// changes.
		zoomScaleLabel.setPreferredSize(new Dimension(35, d.height));
		zoomScaleLabel.setMinimumSize(new Dimension(35, d.height));

		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	}

	@ImplementsInterface
	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		// This context is read by both slider paths and is also passed on to both zoom actions.
		this.workspaceContext = workspaceContext;
		zoomInAction.setWorkspaceContext(workspaceContext);
		zoomOutAction.setWorkspaceContext(workspaceContext);
	}

	/*
	 * 更新状态。
	 * 
	 * @see
	 * com.galvovex.elecroc.impostpl.editor.actions.UpdateAction#updateState(com
	 * .founder.elecroc.impostpl.editor.event.StateChangeEvent)
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only full-state, zoom-scale and active-side changes refresh the pane; every other event
		// type is ignored.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.ZOOM_SCALE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			zoomInAction.updateState(event);
			zoomOutAction.updateState(event);
			updateZoomSliderAndLabel();
		}
	}

	/**
	 * 响应zoomSlider的ChangeEvent。
	 */
	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		if (skipSliderEvent) {
			return;
		}
		skipWorkspaceEvent = true;

		// For example, a slider value of 150 gives scale 1.5f.
		float zoomScale = zoomSlider.getValue() / 100f;
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// With no active workspace, only the label is updated.
		if (workspace != null) {
			workspace.zoomOnCenterPoint(zoomScale);
		}
		setZoomScaleLabelText(zoomScale);

		skipWorkspaceEvent = false;
	}

	/**
	 * 更新zoomSlider。
	 */
	private void updateZoomSliderAndLabel() {
		// Returns when the zoom came from this pane's own slider.
		if (skipWorkspaceEvent) {
			return;
		}
		skipSliderEvent = true;
		if (workspaceContext != null
				&& workspaceContext.getActiveWorkspace() != null) {
			zoomSlider.setEnabled(true);
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			float minZoomScale = workspace.getEditorSetting().getMinZoomScale();
			float maxZoomScale = workspace.getEditorSetting().getMaxZoomScale();
			float zoomScale = workspace.getZoomModel().getZoomScale();
			// Clamping keeps setValue inside the new bounds; for example, with min 0.1, max 8 and
			// scale 10, the slider is set to 800.
			if (zoomScale < minZoomScale) {
				zoomScale = minZoomScale;
			} else if (zoomScale > maxZoomScale) {
				zoomScale = maxZoomScale;
			}
			// The int cast truncates, so a scale of 0.125 becomes 12.
			zoomSlider.setMinimum((int) (minZoomScale * 100));
			zoomSlider.setMaximum((int) (maxZoomScale * 100));
			zoomSlider.setValue((int) (zoomScale * 100));
			setZoomScaleLabelText(zoomScale);
		} else {
			// 没有显示Workspace
			zoomSlider.setEnabled(false);
			// With no workspace, the slider is disabled at 0 on a 0–100 range and the label is
			// blanked.
			zoomSlider.setMinimum(0);
			zoomSlider.setMaximum(100);
			zoomSlider.setValue(0);
			zoomScaleLabel.setText("");
		}
		skipSliderEvent = false;
	}

	private void setZoomScaleLabelText(float zoomScale) {
		// The scale is printed as a whole percent with a minimum width of 2, so 1.5 becomes "150%"
		// and 0.05 becomes " 5%".
		String zoomScaleStr = String.format("%1$2.0f%%", zoomScale * 100);
		zoomScaleLabel.setText(zoomScaleStr);
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		// Listener events go through the same filter and refresh as UpdateAction calls.
		updateState(e);
	}
}
