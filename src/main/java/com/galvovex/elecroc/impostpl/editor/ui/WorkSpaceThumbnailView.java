/*
 * Draws a scaled-down copy of the workspace surface with a red outline of the part currently
 * scrolled into view, and lets the user pan by dragging over it. getPreferredSize derives scale
 * from the plate bounds and size, and painting depends on that value, so initGraphics recomputes
 * it through getOffset on each paint and updateSize refreshes it. A mouse handler on a label or
 * scroll pane corner shows this panel as a popup over that label on press and moves the pointer to
 * the outline's centre. It then scrolls the workspace viewport while dragging and hides the popup
 * on release.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SurfacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * @description: Workspace ThumbnailView组件，即缩略图组件  <p>			 
 **/
@SuppressWarnings("serial")
public class WorkSpaceThumbnailView extends JPanel {
	private WorkSpacePane workspace;
	/**
	 * Side length in pixels given to the longer plate dimension, excluding the border insets.
	 */
	private int size;
	/**
	 * Pixels per plate unit, written as a side effect of getPreferredSize; 0 until that runs.
	 */
	private float scale;
	private SurfacePainter surfacePainter;

	public WorkSpaceThumbnailView(WorkSpacePane workspace, int size) {
		this.workspace = workspace;

		surfacePainter = new SurfacePainter(this, workspace.getSurface(), workspace.getEditorSetting(), null, null, null);

		this.size = size;
		// A one-pixel line plus 15 pixels of padding gives insets of 16 on every side, which
		// getPreferredSize and getOffset add around the content.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
				BorderFactory.createEmptyBorder(15, 15, 15, 15)));
		setBackground(workspace.getBackground());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Transforms go on a copy so the caller's Graphics keeps its original origin and scale.
		Graphics2D g2d = (Graphics2D) g.create();
		initGraphics(g2d);

		surfacePainter.paint(g2d, 1 / scale, null, null);

		Rectangle visibleRect = workspace.getVisibleRect();
		// The visible rectangle is converted by transformRectangle and drawn under the same
		// flipped, scaled transform.
		Rectangle2D visibleRectInWorkspace = workspace.transformRectangle(visibleRect);

		g2d.setColor(Color.RED);
		g2d.draw(visibleRectInWorkspace);
	}

	private void initGraphics(Graphics2D g) {
		// Makes sure scale is set before use; getOffset below recomputes it anyway.
		if (scale <= 0) {
			getPreferredSize();
		}

		// 设置抗锯齿，使图形边缘更平滑
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// 我们的画面是以平面中左下角为原点的（x向右，y向上），
		// 但我们的默认坐标系的原点是在图形的左上角（x向右，y向下，这点和我们的平面正好相反）。
		// 所以我们要初始化需要进行的坐标系转换：将原点平移至左下角，再按一定的scale缩放坐标系并翻转y轴。
		Rectangle2D plateBounds = workspace.getPlateBounds();
		int[] offset = getOffset();
		int dx = offset[0];
		// Example: plate 200x100, size 100 gives scale 0.5 and 100x50 content; with bounds 132x82
		// and insets 16 the offset is 16,16 and dy = 16 + 100*0.5 = 66, so plate y 0 lands on row
		// 66 and y 100 on row 16.
		int dy = (int) (offset[1] + plateBounds.getHeight() * scale);
		g.translate(dx, dy);
		// The negative y factor flips the axis; the stroke width of 1/scale set next (2 units at
		// scale 0.5) keeps lines one pixel wide.
		g.scale(scale, -scale);

		// 缩放会影响绘制的线条的宽度，所以对线条宽度进行缩放补偿。
		g.setStroke(new BasicStroke(1f / scale));
	}

	@Override
	public Dimension getPreferredSize() {
		Rectangle2D plateBounds = workspace.getPlateBounds();
		double plateWidth = plateBounds.getWidth();
		double plateHeight = plateBounds.getHeight();
		int wid, hei;
		// The longer plate side gets size pixels and the other side keeps the aspect ratio; equal
		// sides take the else branch. Example 200x100, size 100: content 100x50, scale 0.5,
		// preferred 132x82 with insets.
		if (plateWidth > plateHeight) {
			wid = size;
			hei = (int) (wid * plateHeight / plateWidth);
			scale = (float) (size / plateWidth);
		} else {
			hei = size;
			wid = (int) (hei * plateWidth / plateHeight);
			scale = (float) (size / plateHeight);
		}
		Insets insets = getInsets();
		return new Dimension(wid + insets.left + insets.right, hei + insets.top + insets.bottom);
	}

	public int[] getOffset() {
		Dimension size = getPreferredSize();
		Insets insets = getInsets();
		Rectangle bounds = getBounds();
		// Centres the content inside the actual bounds; when the panel is smaller than preferred,
		// the offset falls below the insets.
		int xOffset = (bounds.width - size.width) / 2 + insets.left;
		int yOffset = (bounds.height - size.height) / 2 + insets.top;
		return new int[] { xOffset, yOffset };
	}

	/**
	 * 当组件外部大小发生变化以后，得调用此方法来使组件视图匹配一下。
	 */
	public void updateSize() {
		Rectangle rec = getBounds();
		// The smaller side of the new bounds becomes size, then getPreferredSize refreshes scale
		// before repainting.
		int newSize = Math.min(rec.width, rec.height);
		this.size = newSize;

		getPreferredSize();
		repaint();
	}

	public double getScale() {
		return scale;
	}

	public WorkSpacePane getWorkspace() {
		return workspace;
	}

	public void addToScrollPaneCorner(JScrollPane scrollPane) {
		// Each handler instance keeps its own popup and drag state.
		JLabel cornerComp = new JLabel(ResourceLoader.getImageIcon("/images/template/corner16.png"));
		cornerComp.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIUtil.BORDER_COLOR));
		cornerComp.setBackground(new Color(0xee, 0xee, 0xee));
		MouseEvtHandler mouseEvtHandler = new MouseEvtHandler();
		cornerComp.addMouseListener(mouseEvtHandler);
		cornerComp.addMouseMotionListener(mouseEvtHandler);
		scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, cornerComp);
	}

	public void addToLabel(JLabel label){
		MouseEvtHandler mouseEvtHandler = new MouseEvtHandler();
		label.addMouseListener(mouseEvtHandler);
		label.addMouseMotionListener(mouseEvtHandler);
	}

	private class MouseEvtHandler extends MouseInputAdapter {
		/**
		 * popup is the thumbnail shown during a press, startPoint the press point shifted to the
		 * warped pointer, startViewRect the workspace's visible rectangle when the press began.
		 */
		private Popup popup = null;
		private Point startPoint = null;
		private Rectangle startViewRect;

		@Override
		public void mousePressed(MouseEvent e) {
			startPoint = e.getPoint();
			startViewRect = workspace.getVisibleRect();

			Point p = e.getComponent().getLocationOnScreen();
			// Placed one pixel up and left of the pressed component's screen location so the
			// thumbnail covers it.
			popup = PopupFactory.getSharedInstance().getPopup(e.getComponent(), WorkSpaceThumbnailView.this, p.x - 1,
					p.y - 1);
			popup.show();

			Insets insets = getInsets();
			int wid = getWidth() - insets.left - insets.right;
			int hei = getHeight() - insets.top - insets.bottom;
			double scale = wid / (double) workspace.getWidth();

			Rectangle visibleRect = workspace.getVisibleRect();
			// Maps the visible rectangle proportionally from workspace pixels into the thumbnail's
			// inner area, shifted by the insets.
			Rectangle viewRect = new Rectangle(
					(int) (visibleRect.x / (float) workspace.getWidth() * wid + insets.left),
					(int) (visibleRect.y / (float) workspace.getHeight() * hei + insets.top),
					(int) (visibleRect.width / (float) workspace.getWidth() * wid + insets.left),
					(int) (visibleRect.height / (float) workspace.getHeight() * hei + insets.top));

			int dx = viewRect.x + viewRect.width / 2;
			int dy = viewRect.y + (viewRect.height) / 2;
			// startPoint shifts by the same amount as the pointer warp below, so drag deltas are
			// measured from the warped position.
			startPoint.translate(dx - e.getX(), dy - e.getY());

			try {
				Robot robot = new Robot();
				// Moves the pointer to the outline's centre, relative to the component's screen
				// origin; if no Robot can be created the trace is printed and the pointer stays.
				robot.mouseMove(p.x + dx, p.y + dy);
			} catch (AWTException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			int dx = e.getX() - startPoint.x;
			int dy = e.getY() - startPoint.y;
			Insets insets = getInsets();
			// Pointer deltas become workspace pixels by dividing by inner width over workspace
			// width, used for both axes; with 200 inner pixels for a 1000-pixel workspace a
			// 10-pixel drag scrolls 50.
			double scale = (getWidth() - insets.left - insets.right) / (double) workspace.getWidth();
			Rectangle newViewRect = new Rectangle(startViewRect);
			newViewRect.translate((int) (dx / scale), (int) (dy / scale));
			// Clamped to at least 0 and at most the workspace size minus the view size.
			newViewRect.x = Math.max(0, newViewRect.x);
			newViewRect.y = Math.max(0, newViewRect.y);
			newViewRect.x = Math.min(workspace.getWidth() - newViewRect.width, newViewRect.x);
			newViewRect.y = Math.min(workspace.getHeight() - newViewRect.height, newViewRect.y);

			JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, workspace);
			// Scrolls only when the workspace sits inside a JScrollPane, then repaints so the red
			// outline follows.
			if (scrollPane != null) {
				scrollPane.getViewport().setViewPosition(new Point(newViewRect.x, newViewRect.y));
				repaint();
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Hides the popup shown on press; without a prior press it is still null.
			if (popup != null) {
				popup.hide();
			}
		}
	}
}
