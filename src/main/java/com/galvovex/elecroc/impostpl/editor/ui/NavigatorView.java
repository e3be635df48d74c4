/*
 * Embeds the thumbnail navigator as a panel and keeps it in step with a WorkspaceContext. As a
 * state-change listener it clears the tabs when no workspace is active, rebuilds them on
 * ALL_STATE, switches tab on ACTIVE_SURFACE_SIDE_CHANGE and only repaints for other events.
 * setWorkSpace builds one thumbnail per side through createWorkspaceThumbnailView, which also
 * registers this panel for mouse events. A press or drag then runs navigate, which centres the
 * workspace view on the point under the pointer.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.BorderLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 导航面板
 *
 */
public class NavigatorView 
	extends JPanel 
	implements MouseListener, MouseMotionListener, StateChangeListener {
	
	private static final long serialVersionUID = -2558585866313854530L;
	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	private WorkSpaceThumbnailView frontThumbnailView = null;
	private WorkSpaceThumbnailView backThumbnailView = null;
	
	private WorkspaceContext workspaceContext = null;
	
	/**
	 * The context must be non-null here, since regListeners subscribes to it at once.
	 */
	public NavigatorView(WorkspaceContext workspaceContext) {
		this.workspaceContext = workspaceContext;
		initComponents();
		regListeners();
	}	
	
	private void initComponents() {
		this.setLayout(new BorderLayout());
		this.add(tabbedPane, BorderLayout.CENTER);
	}
	
	private void regListeners() {	
		workspaceContext.addStateChangeListener(this);
		this.addHierarchyListener(new HierarchyListener() {
			private boolean shown = false;
			public void hierarchyChanged(HierarchyEvent e) {
				if (!shown && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED)!=0 
						&& e.getComponent().isShowing()) {
					shown = true;
				}
			}
		});
		this.addComponentListener(new ComponentAdapter () {
			public void componentResized(ComponentEvent e) {
			};
		});
	}
	
	private void updateThumbnailViewSize() {
		if (checkContext()) {
			if (frontThumbnailView != null)
				frontThumbnailView.updateSize();
			if (backThumbnailView != null)
				backThumbnailView.updateSize();
		}
	}
	
	/**
	 * 将导航对话框至于指定的工作空间面板
	 * @param workspace 工作空间面板，为null时清空导航内容
	 */
	public void setWorkSpace(WorkSpacePane workspace) {
		// Dropping the old thumbnails before the null check means a null workspace leaves an empty
		// tab pane.
		frontThumbnailView = null;
		backThumbnailView = null;
		tabbedPane.removeAll();
		if (workspace == null) {
			return;
		}
		WorkSpacePane otherWorkspace = workspace.getWorkspaceOfOtherSide();
		WorkSpacePane frontWorkspace;
		WorkSpacePane backWorkspace;
		// FRONT_AND_BACK is treated as front here just as in setActiveSide, so the tab selected
		// below is always the one holding the given workspace.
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
		setActiveSide(workspace.getSide());
		// Revalidate re-lays out the panel after its tabs were removed and added, since a panel
		// has no pack.
		revalidate();
	}
	
	public void setActiveSide(Side side) {
		if (side==Side.FRONT || side==Side.FRONT_AND_BACK) {
			// The index check skips selection when that side has no tab, for example a back side
			// with no other-side workspace, and leaves the current selection unchanged.
			if (tabbedPane.indexOfComponent(frontThumbnailView) != -1)
				tabbedPane.setSelectedComponent(frontThumbnailView);
		} else {
			if (tabbedPane.indexOfComponent(backThumbnailView) != -1)
				tabbedPane.setSelectedComponent(backThumbnailView);
		}
	}
	
	private WorkSpaceThumbnailView createWorkspaceThumbnailView(WorkSpacePane workspace) {
		WorkSpaceThumbnailView thumbnailView = new WorkSpaceThumbnailView(workspace, 170);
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
		WorkSpaceThumbnailView thumbnailView = (WorkSpaceThumbnailView) e.getSource();
		double scale = thumbnailView.getScale();
		Point p = MouseInfo.getPointerInfo().getLocation();
		Point locationOnScreen = thumbnailView.getLocationOnScreen();
		int[] offset = thumbnailView.getOffset();
		// The two offsets are subtracted from the left edge and the bottom edge: thumbnail at
		// screen (40, 60), height 200, offset {20, 30}, pointer (90, 150) give dx = 30 and dy =
		// 230 - 150 = 80, so scale 0.25 centres the workspace on (120, 320).
		int dx = p.x - locationOnScreen.x - offset[0];
		int dy = (locationOnScreen.y + thumbnailView.getHeight() - offset[1]) - p.y;
		WorkSpacePane workspace = thumbnailView.getWorkspace();
		workspace.centerVisibleRectOnPoint(new Point2D.Double(dx/scale, dy/scale));
		//强制重绘ThumbnailView，以便视框的位置与鼠标的实际位置一致
		thumbnailView.repaint();
	}
	
	/**
	 * True only when a context exists and it has an active workspace; stateChanged and
	 * updateThumbnailViewSize use it as a guard.
	 */
	private boolean checkContext() {
		if (workspaceContext == null || workspaceContext.getActiveWorkspace() == null)
			return false;
		else
			return true;
	}
	
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Checked before the event type, so any event that arrives while no workspace is active
		// clears the navigator.
		if (!checkContext()) {
			setWorkSpace(null);
		} else {
			if (eventType == EventType.ALL_STATE) {
				setWorkSpace(workspaceContext.getActiveWorkspace());
			} else if (eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
				setActiveSide(workspaceContext.getActiveWorkspace().getSide());
			} else {
				// Other event types only repaint; the thumbnails keep their workspaces.
				this.repaint();
			}
		}
		
	}
	
	/* 鼠标事件处理方法 */
	public void mousePressed(MouseEvent e) {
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
