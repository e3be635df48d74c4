/*
 * Shows a non-modal window with one thumbnail tab per printing side and pans the workspace when
 * the user presses or drags inside a thumbnail. setWorkSpace rebuilds the tabs through
 * createWorkspaceThumbnailView, which registers this dialog as the thumbnail's mouse listener. The
 * mouse handlers then call navigate, which turns the pointer position into workspace coordinates.
 * setActiveSide only selects among tabs already built, so setWorkSpace must run first.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * 对话框形式的导航窗口
 *
 */
public class NavigatorDialog extends JDialog implements MouseListener, MouseMotionListener {	
	/**
	 * Each thumbnail field is null while its side has no workspace, and both are reset whenever
	 * setWorkSpace runs.
	 */
	private WorkSpaceThumbnailView frontThumbnailView = null;
	private WorkSpaceThumbnailView backThumbnailView = null;
	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	
	public NavigatorDialog(Dialog owner) {
		super(owner, false);
		initComponents();
	}
	
	public NavigatorDialog(Frame owner) {
		super(owner, false);
		initComponents();
	}
	
	private void initComponents() {		
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setContentPane(tabbedPane);
		this.setTitle(R.GANGING_NAVIGATOR);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Places a 220 by 260 window 250 pixels from the right and 350 from the bottom of the
		// screen, so a 1920 by 1080 screen puts its top-left at (1670, 730); the pack in
		// setWorkSpace later resizes it but keeps this position.
		this.setBounds(screenSize.width - 250, screenSize.height - 350, 220, 260);
	}
	
	/**
	 * 将导航对话框至于指定的工作空间面板
	 * @param workspace 工作空间面板，为null时清空导航内容
	 */
	public void setWorkSpace(WorkSpacePane workspace) {
		frontThumbnailView = null;
		backThumbnailView = null;
		tabbedPane.removeAll();
		if (workspace == null) {
			return;
		}
		WorkSpacePane otherWorkspace = workspace.getWorkspaceOfOtherSide();
		WorkSpacePane frontWorkspace;
		WorkSpacePane backWorkspace;
		// FRONT_AND_BACK counts as front, so the given workspace fills the front tab and its
		// other-side workspace, if any, fills the back tab.
		if (workspace.getSide()==Side.FRONT || workspace.getSide()==Side.FRONT_AND_BACK) {
			frontWorkspace = workspace;
			backWorkspace = otherWorkspace;
		} else {
			backWorkspace = workspace;
			frontWorkspace = otherWorkspace;
		}
		if (frontWorkspace != null) {
			frontThumbnailView = createWorkspaceThumbnailView(frontWorkspace); 
			tabbedPane.add(Side.FRONT.getDisplayName(), frontThumbnailView);
		}
		if (backWorkspace != null) {
			backThumbnailView = createWorkspaceThumbnailView(backWorkspace);
			tabbedPane.add(Side.BACK.getDisplayName(), backThumbnailView);
		}
		pack();
	}
	
	public void setActiveSide(Side side) {
		if (side==Side.FRONT || side==Side.FRONT_AND_BACK) {
			tabbedPane.setSelectedComponent(frontThumbnailView);
		} else {
			tabbedPane.setSelectedComponent(backThumbnailView);
		}
	}
	
	private WorkSpaceThumbnailView createWorkspaceThumbnailView(WorkSpacePane workspace) {
		WorkSpaceThumbnailView thumbnailView = new WorkSpaceThumbnailView(workspace, 200);
		thumbnailView.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		thumbnailView.addMouseListener(this);
		thumbnailView.addMouseMotionListener(this);
		return thumbnailView;
	}
	
	/**
	 * 根据鼠标位置来移动工作空间面板的可见区域
	 * @param e 鼠标事件
	 */
	private void navigate(MouseEvent e) {
		// The cast holds because this dialog adds itself as a mouse listener only to thumbnails
		// made in createWorkspaceThumbnailView.
		WorkSpaceThumbnailView thumbnailView = (WorkSpaceThumbnailView) e.getSource();
		Insets insets = thumbnailView.getInsets();
		double scale = thumbnailView.getScale();
		Point p = MouseInfo.getPointerInfo().getLocation();
		Point locationOnScreen = thumbnailView.getLocationOnScreen();
		// Measures the pointer from the bottom-left of the content area with y growing upward:
		// thumbnail at screen (100, 200), height 230, 15-pixel insets, pointer (165, 380) give dx
		// = 50 and dy = 415 - 380 = 35, so scale 0.5 centres the workspace on (100, 70).
		int dx = p.x - locationOnScreen.x - insets.left;
		int dy = (locationOnScreen.y + thumbnailView.getHeight() -insets.bottom) - p.y;
		WorkSpacePane workspace = thumbnailView.getWorkspace();
		workspace.centerVisibleRectOnPoint(new Point2D.Double(dx/scale, dy/scale));
		//强制重绘ThumbnailView，以便视框的位置与鼠标的实际位置一致
		thumbnailView.repaint();
	}
	/* 鼠标事件处理方法 */
	public void mousePressed(MouseEvent e) {
		// Only press and drag pan the workspace; the other listener methods are empty.
		navigate(e);
	}
	public void mouseDragged(MouseEvent e) {
		navigate(e);
	}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
