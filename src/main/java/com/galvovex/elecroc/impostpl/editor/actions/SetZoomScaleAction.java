/*
 * Zooms the active workspace by a preset chosen at construction: a fixed scale, fit to the
 * viewport, or a scale typed into a prompt. The scale field also picks the mode. Below -1 means
 * prompt, from -1 up to but not including 0 means fit, and 0 or more is used directly as the zoom
 * factor. The prompt shows and reads percentages but returns a factor, and it repeats until the
 * user enters a value inside the editor's zoom limits or cancels.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.field.FloatField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class SetZoomScaleAction extends AbstractUpdateAction
{

	/**
	 * Serves both as the zoom factor and as the mode selector, with the ranges tested in
	 * actionPerformed.
	 */
	private float scale;

	public SetZoomScaleAction(float scale, String name, String actionName)
	{
		super(name);
		this.scale = scale;
		putValue(ACTION_COMMAND_KEY, actionName);
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		WorkSpacePane workspace = this.workspaceContext.getActiveWorkspace();
		if (this.scale < -1)
		{
			// 自定义比例
			float scale = this.inputZoomScale();
			// A cancelled prompt returns -1, which fails this test and leaves the zoom unchanged.
			if (scale > 0)
			{
				workspace.zoomOnCenterPoint(scale);
			}
		}
		else if (this.scale < 0)
		{
			// 适合整页
			workspace.fitViewport();
		}
		else
		{
			// 指定缩放比例
			workspace.zoomOnCenterPoint(this.scale);
		}
	}

	private float inputZoomScale()
	{
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		float max = workspace.getEditorSetting().getMaxZoomScale();
		float min = workspace.getEditorSetting().getMinZoomScale();
		float scale = workspace.getZoomScale();

		// The limits and the starting value are given in percent, so a factor of 1.5 appears as
		// 150.00.
		final FloatField scaleField = new FloatField(min * 100, max * 100, scale * 100);
		scaleField.setText(String.format("%1$2.2f", scale * 100));
		scaleField.setTooltipEnable(true);
		scaleField.setColumns(10);
		scaleField.setHorizontalAlignment(SwingConstants.CENTER);
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		panel.setOpaque(false);
		panel.add(new JLabel(R.COMMAND_ZOOM));
		panel.add(scaleField);
		panel.add(new JLabel("%"));
		panel.addAncestorListener(new AncestorListener() {

			@Override
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event)
			{
				scaleField.requestFocusInWindow();
			}

			@Override
			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event)
			{}

			@Override
			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event)
			{}

		});

		// Repeats until OK is pressed with an in-range value or the dialog ends any other way. The
		// same panel is shown each time, so the last entry stays in the field.
		while (true)
		{
			int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(workspace), panel,
					R.COMMAND_ZOOM, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
			if (result != JOptionPane.OK_OPTION)
			{
				return -1;
			}

			// Converts back to a factor, so 250 becomes 2.5. The check compares the factor against
			// the raw min and max, and both ends are allowed.
			float newScale = scaleField.getFloatValue() / 100;

			if (newScale < min || newScale > max)
			{
				// The error text is formatted with the limits in percent.
				JOptionPane
						.showMessageDialog(	SwingUtilities.getWindowAncestor(workspace),
											String.format(R.COMMAND_ZOOM_BE, min * 100, max * 100),
											R.MESSAGE_ERROR, JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				return newScale;
			}
		}

	}

	/**
	 * Enabled exactly when the context check passes, for any event type.
	 */
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event)
	{
		this.setEnabled(this.checkContext());
	}

}
