/*
 * Edit mode that shows a floating workspace thumbnail at the pointer and pans the view while the
 * right button is dragged. activate records the pointer's screen position and builds the
 * thumbnail. It then opens a popup placed so that the current viewport centre lies under the
 * pointer. Each right-drag maps the pointer's spot on the thumbnail back to workspace coordinates
 * and centres the view there. Any button release calls cancel, which hides the popup, returns the
 * pointer to its start and exits the mode.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpaceThumbnailView;

import java.awt.AWTException;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * 工作区导航器模式
 * 
 */
public class WorkspaceNavigationMode implements CancelableEditMode<WorkSpacePane> {

	private Popup popup = null;

	// 当前鼠标在全局坐标系中的位置
	private Point startPoint;

	private WorkSpacePane workspace;

	private WorkSpaceThumbnailView thumbnailView;

	/**
	 * The pressed point is ignored; the start point is read from the pointer when the mode is
	 * activated.
	 */
	public WorkspaceNavigationMode(Point pressedPoint) {
	}

	@Override
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		startPoint = MouseInfo.getPointerInfo().getLocation();

		thumbnailView = new WorkSpaceThumbnailView(workspace, 200);
		// The size must be set here because showPopup and mouseDragged rely on the thumbnail's
		// height.
		thumbnailView.setSize(thumbnailView.getPreferredSize());

		showPopup();
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		cancel();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!SwingUtilities.isRightMouseButton(e))
			return;

		/*-------更新工作区视口-------*/
		Insets insets = thumbnailView.getInsets();
		double scale = thumbnailView.getScale();

		Point p = MouseInfo.getPointerInfo().getLocation();
		Point los = thumbnailView.getLocationOnScreen();

		int dx = p.x - los.x - insets.left;
		// The thumbnail's y axis is measured up from its inner bottom edge. With scale 0.1, a
		// pointer 50 pixels right of the inner left edge and 30 pixels above the inner bottom
		// centres the view on workspace point (500, 300).
		int dy = los.y + thumbnailView.getHeight() - insets.bottom - p.y;

		workspace.centerVisibleRectOnPoint(new Point2D.Double(dx / scale, dy / scale));

		thumbnailView.repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void cancel() {
		if (popup != null) {
			popup.hide();
		}
		try {
			// Puts the pointer back where the mode began; if a Robot cannot be created, the
			// exception is swallowed and the pointer stays put.
			Robot r = new Robot();
			r.mouseMove(startPoint.x, startPoint.y);
		} catch (AWTException e) {
		}
		// Exiting happens last, after the popup and pointer are restored.
		workspace.getEditModeManager().exitCurrentMode();
	}

	private void showPopup() {
		// 弹出浮动导航器：根据当前位置及页面大小来重新设定浮动窗口的位置。
		Insets insets = thumbnailView.getInsets();
		Rectangle visibleRect = workspace.getVisibleRect();
		Rectangle2D visibleRectInWorkspace = workspace.transformRectangle(visibleRect);

		// 相对于缩放系数为1的逻辑坐标系下的中点表示
		Point2D centerPoint = new Point2D.Double(visibleRectInWorkspace.getCenterX(),
				visibleRectInWorkspace.getCenterY());

		double scale = thumbnailView.getScale();

		// popup的位置基准点在用户自定义view的左下角
		// 根据startPoint和真实的分界点位置来计算基准点的位置
		int popupDX = (int) (centerPoint.getX() * scale) + insets.left;
		int popupDY = thumbnailView.getHeight()
				- (int) (centerPoint.getY() * scale + insets.bottom);

		popup = PopupFactory.getSharedInstance().getPopup(workspace, thumbnailView,
				startPoint.x - popupDX, startPoint.y - popupDY);
		popup.show();
	}
}
