/*
 * Wraps a TemplatePane in a scroll pane, centring it in a GridBagLayout panel, and adds zooming
 * and panning. Two actions multiply or divide the scale by 1.1 within DEFAULT_MIN_SCALE and
 * DEFAULT_MAX_SCALE, and a MouseZoomHandler is given the same bounds; autofit instead picks the
 * scale that fits the viewport. Left-button dragging on either panel scrolls the viewport.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.common.MouseZoomHandler;
import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class TemplatePreviewPane extends JScrollPane implements MouseZoomHandler.Zoomable
{
	private static final long serialVersionUID = -4671243201920987490L;


	// 默认的最大/最小缩放率(针对无分辨率配置情况)
	public static final float DEFAULT_MAX_SCALE = 0.5f;
	public static final float DEFAULT_MIN_SCALE = 0.02f;

	private JPanel previewPane;
	private TemplatePane tplPane;

	private AbstractAction zoomInAction;
	private AbstractAction zoomOutAction;

	// ============== constructors

	public TemplatePreviewPane()
	{
		this(new TemplatePane());
	}

	public TemplatePreviewPane(TemplatePane templatePane)
	{
		previewPane = new JPanel(new GridBagLayout());
		tplPane = null;
		// The actions must exist before setSignature(null) below, which enables or disables them.
		zoomInAction = new ZoomInAction();
		zoomOutAction = new ZoomOutAction();

		setViewportView(previewPane);

		tplPane = templatePane;
		// Default constraints centre the template pane at its preferred size inside the viewport
		// panel.
		previewPane.add(tplPane, new GridBagConstraints());

		setMinimumSize(new Dimension(100, 100));
		setOpaque(false);
		getViewport().setOpaque(false);
		previewPane.setOpaque(false);
		tplPane.setOpaque(false);
		MouseInputListener mouseListener = new MouseEventHandler();
		previewPane.addMouseListener(mouseListener);
		previewPane.addMouseMotionListener(mouseListener);
		tplPane.addMouseListener(mouseListener);
		tplPane.addMouseMotionListener(mouseListener);

		// Starts empty with both zoom actions disabled; autofit does nothing yet because the pane
		// has no size.
		setSignature(null);

		MouseZoomHandler zoomHandler = new MouseZoomHandler(this, DEFAULT_MAX_SCALE, DEFAULT_MIN_SCALE, 1.0f / 1000);
		zoomHandler.installOnComponent(previewPane, false);
		zoomHandler.installOnComponent(tplPane, false);

		// 首次获得有效尺寸时自动适配缩放
		addComponentListener(new ComponentAdapter() {
			private boolean first = true;

			@Override
			public void componentResized(ComponentEvent e) {
				if ((getWidth() > 0) && (getHeight() > 0) && first) {
					first = false;
					autofit();
				}
			}
		});

	}

	public JComponent getTemplatePane()
	{
		return tplPane;
	}

	// 设置当前缩放比
	public void setZoomScale(float scale)
	{
		tplPane.setZoomScale(scale);
	}

	public float getZoomScale()
	{
		return tplPane.getZoomScale();
	}

	public void setTemplate(Template tpl)
	{
		if (tpl != null) {
			setSignature(tpl.getSignature());
		}
		else {
			setSignature(null);
		}
	}

	// 使得tplPane的model数据生效
	public void setSignature(Signature signature)
	{
		// 图像的位置和图像的大小就调整合适的
		tplPane.setTemplate(signature);

		// Fitting right after the signature change picks a scale for the new sheets.
		autofit();
		setViewportView(previewPane);

		zoomInAction.setEnabled(signature != null);
		zoomOutAction.setEnabled(signature != null);

		tplPane.revalidate();
		tplPane.repaint();
	}

	public void autofit()
	{
		if (getWidth() == 0 || getHeight() == 0)
			return;

		final Dimension vpSize = getViewport().getSize();
		final Insets insets = previewPane.getInsets();
		// Reserves the panel insets plus five pixels before asking the template pane for a fitting
		// scale.
		vpSize.width -= insets.left + insets.right + 5;
		vpSize.height -= insets.top + insets.bottom + 5;

		// 最大化显示模板(不区分模板宽高)
		float scale = tplPane.calcSuitableScale(vpSize);

		// The fitted scale is applied as is, so it is bounded only by the 0.01 floor in
		// calcSuitableScale, not by DEFAULT_MIN_SCALE or DEFAULT_MAX_SCALE.
		tplPane.setZoomScale(scale);
		tplPane.revalidate();
		tplPane.repaint();
	}

	public Action getZoomInAction()
	{
		return zoomInAction;
	}

	public Action getZoomOutAction()
	{
		return zoomOutAction;
	}

	// ===============================================================
	// Inner classes
	// ===============================================================

	/**
	 * ZoomOutAction
	 */
	private final class ZoomOutAction extends AbstractAction
	{
		private static final long serialVersionUID = -8882168882009924125L;

		public ZoomOutAction()
		{
			super(R.COMMON_ZOOMOUT, ResourceLoader.getImageIcon("/images/ganging/magnifier_zoomout16.png"));
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			float scale = tplPane.getZoomScale();
			// Example: 0.075 becomes about 0.068; the result never drops below DEFAULT_MIN_SCALE.
			float newScale = (float) (scale / 1.1);

			if (newScale < DEFAULT_MIN_SCALE) {
				newScale = DEFAULT_MIN_SCALE;
			}
			tplPane.setZoomScale(newScale);

			tplPane.revalidate();
			tplPane.repaint();
		}
	}

	/**
	 * ZoomInAction
	 */
	private final class ZoomInAction extends AbstractAction
	{
		private static final long serialVersionUID = -2267654331832178234L;

		public ZoomInAction()
		{
			super(R.COMMON_ZOOMIN, ResourceLoader.getImageIcon("/images/ganging/magnifier_zoomin16.png"));
			putValue(SHORT_DESCRIPTION, getValue(NAME));
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			float scale = tplPane.getZoomScale();
			// Example: 0.075 becomes 0.0825; the result is capped at DEFAULT_MAX_SCALE.
			float newScale = (float) (scale * 1.1);

			if (newScale > DEFAULT_MAX_SCALE) {
				newScale = DEFAULT_MAX_SCALE;
			}
			tplPane.setZoomScale(newScale);

			tplPane.revalidate();
			tplPane.repaint();
		}
	}

	// 左键拖动平移视图
	private class MouseEventHandler extends MouseInputAdapter
	{
		private Point anchor = null;

		@Override
		public void mousePressed(MouseEvent e)
		{
			// anchor is in the pressed component's coordinates; the move cursor shows only for a
			// left press without Ctrl, though any left drag pans.
			anchor = e.getPoint();

			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && (e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
				e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
			}
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			e.getComponent().setCursor(Cursor.getDefaultCursor());
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
				// Moving the view by the mouse offset keeps the grabbed point under the pointer,
				// since the component scrolls with the view and the pointer's component
				// coordinates return to anchor.
				JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, previewPane);
				Point p = viewport.getViewPosition();
				p.translate(anchor.x - e.getX(), anchor.y - e.getY());
				if (p.x < 0) {
					// At an edge, anchor is shifted by the overshoot so it tracks the point
					// actually under the pointer. Example: view at 0, anchor x 50, dragged to x 80
					// gives p.x -30; anchor becomes 80 and p.x 0, so dragging back left scrolls at
					// once.
					anchor.x -= p.x;
					p.x = 0;
				}
				if (p.y < 0) {
					anchor.y -= p.y;
					p.y = 0;
				}

				int t;

				// The largest view position is the panel size minus the viewport size; this limit
				// is applied after the zero clamp, so it decides when both apply.
				t = previewPane.getWidth() - viewport.getWidth();
				if (p.x > t) {
					anchor.x -= p.x - t;
					p.x = t;
				}
				t = previewPane.getHeight() - viewport.getHeight();
				if (p.y > t) {
					anchor.y -= p.y - t;
					p.y = t;
				}
				viewport.setViewPosition(p);
			}
		}
	}
}
