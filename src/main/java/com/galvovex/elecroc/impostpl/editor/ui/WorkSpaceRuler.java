/*
 * Adds workspace behaviour to a ruler whose scale model comes from the workspace's horizontal or
 * vertical ruler model. A listener on the workspace keeps the inherited mousePosition in user
 * coordinates. Dragging from the ruler out into the workspace creates a guide line, previews it
 * through a GuideLineEditModePainter and repositions it through DragGuideLineMode on every drag
 * and every Ctrl or Alt change. On release the line either opens the guide line dialog when it is
 * attached to no element, or is added to the guide line manager as one undoable step. A
 * double-click opens the dialog for a new pair instead.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.Ruler;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.editor.mode.DragGuideLineMode;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineEditModePainter;
import com.galvovex.elecroc.impostpl.editor.mode.GuideLineLocationResult;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;

/**
 * @description: Workspace标尺组件 - 可增加参考线  <p>			 
 **/
public class WorkSpaceRuler extends Ruler {
	private WorkSpacePane workspace;

	public WorkSpaceRuler(int orientation, WorkSpacePane workspace) {
		// Vertical rulers take the workspace's vertical model; any other orientation takes the
		// horizontal one.
		super(orientation, (orientation == SwingConstants.VERTICAL ? workspace.getVerticalRulerModel() : workspace.getHorizontalRulerModel()));
		this.workspace = workspace;

		if (orientation == SwingConstants.HORIZONTAL) {
			// North resize cursor for the horizontal ruler, west resize cursor for the vertical
			// one.
			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
		}

		AddGuideLineMouseEvtHandler mouseEvtHandler = new AddGuideLineMouseEvtHandler();
		addMouseListener(mouseEvtHandler);
		addMouseMotionListener(mouseEvtHandler);
		// Key events reach this handler only while the ruler has focus, which mousePressed
		// requests.
		addKeyListener(mouseEvtHandler);

		WorkspaceMouseEvtHandler workspaceMouseEventHandler = new WorkspaceMouseEvtHandler();
		// Registered on the workspace itself, so each ruler created adds its own listener there.
		workspace.addMouseListener(workspaceMouseEventHandler);
		workspace.addMouseMotionListener(workspaceMouseEventHandler);
	}

	@Override
	protected Border createBorder() {
		// One-pixel line on the bottom edge for a horizontal ruler, on the right edge for a
		// vertical one.
		if (isHorizontal()) {
			return BorderFactory.createMatteBorder(0, 0, 1, 0, UIUtil.BORDER_COLOR);
		} else {
			return BorderFactory.createMatteBorder(0, 0, 0, 1, UIUtil.BORDER_COLOR);
		}
	}

	class WorkspaceMouseEvtHandler extends MouseInputAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {
			Point p = e.getPoint();
			// The event point goes through transformPoint and then toUserCoorPoint before it is
			// stored for the ruler to repaint with.
			Point2D workspacePos = workspace.transformPoint(p);
			mousePosition = workspace.toUserCoorPoint(workspacePos);
			repaint();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			Point p = e.getPoint();
			Point2D workspacePos = workspace.transformPoint(p);
			mousePosition = workspace.toUserCoorPoint(workspacePos);
			repaint();
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Cleared to null when the pointer leaves the workspace.
			mousePosition = null;
			repaint();
		}
	}

	class AddGuideLineMouseEvtHandler extends MouseInputAdapter implements KeyListener {
		/**
		 * painter, guideline and locationResult are set only during a drag that has left the
		 * ruler; mouseReleased resets guideline and locationResult after every release.
		 */
		private GuideLineEditModePainter painter = null;
		private WorkspaceGuideLine guideline = null;
		private GuideLineLocationResult locationResult = null;

		@ImplementsInterface
		public void keyPressed(KeyEvent e) {
			int keyCode = e.getKeyCode();
			// Pressing or releasing Ctrl or Alt mid-drag recomputes the position with the new
			// modifier state, so snapping changes without moving the mouse; the event is consumed
			// only in that case.
			if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) {
				if (guideline != null) {
					moveGuideLine(e.isControlDown(), e.isAltDown());
					e.consume();
				}
			}
		}

		@ImplementsInterface
		public void keyReleased(KeyEvent e) {
			int keyCode = e.getKeyCode();
			if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) {
				if (guideline != null) {
					moveGuideLine(e.isControlDown(), e.isAltDown());
					e.consume();
				}
			}
		}

		@ImplementsInterface
		public void keyTyped(KeyEvent e) {
			// do nothing
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Acts only on the left button, and only while guide lines are set visible in the
			// editor settings.
			if (workspace.getEditorSetting().getBoolean(RSKey.GUIDELINE_VISIBLE)
					&& SwingUtilities.isLeftMouseButton(e)) {
				// 鼠标一按下就获得焦点，以便能在拖拽过程中监听控制键的键盘事件
				requestFocusInWindow();
				// A double-click creates a pair matching the ruler's orientation and opens the
				// dialog for it.
				if (e.getClickCount() == 2) {
					Orientation orientationTem = Orientation.HORIZONTAL;
					if (orientation == SwingConstants.VERTICAL) {
						orientationTem = Orientation.VERTICAL;
					}
					WorkspaceGuideLinePair guideLinePair = AddGuideLineAction.createGuideLinePair(workspace, orientationTem);
					AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e), workspace, guideLinePair);
				}
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// The guide line is created once per drag, on the first drag event outside the ruler's
			// own bounds; later events only move it.
			if (guideline == null && !WorkSpaceRuler.this.contains(e.getPoint())) {
				Orientation orientationTem = Orientation.HORIZONTAL;
				if (orientation == SwingConstants.VERTICAL) {
					orientationTem = Orientation.VERTICAL;
				}
				// The painter must exist before moveGuideLine, which hands it the location result.
				this.guideline = AddGuideLineAction.createGuideLine(workspace, orientationTem);
				painter = new GuideLineEditModePainter(guideline.getOrientation());
				workspace.addPainter(painter);

				moveGuideLine(e.isControlDown(), e.isAltDown());
			} else if (guideline != null) {
				moveGuideLine(e.isControlDown(), e.isAltDown());
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			// Nothing is committed when no position was found or the line ends out of range; the
			// line is dropped.
			if (guideline != null && locationResult != null) {
				if (!DragGuideLineMode.isGuideLineOutOfRange(workspace, guideline)) {
					if (locationResult.getAttachedElementView() == null) {
						// 如果参考线是悬挂的（即没有附着在任何对象上），那么要弹出对话框来设置参考线的属性。
						WorkspaceGuideLinePair guideLinePair = this.guideline.getSheetElement();
						AddGuideLineAction.showGuideLineDialog(UIUtil.windowForEvent(e), workspace, guideLinePair);
					} else {
						// 如果参考线附着在某个元素上，那么将这条参考线添加到参考线管理器中
						GuideLineManager guideLineManager = workspace.getGuideLineManager();
						SheetUndoManager undoManager = workspace.getUndoManager();
						// beginUndoableOperation is called with the manager before addGuildLine
						// and finishUndoableOperation after it, so the addition is recorded as one
						// step labelled COMMAND_ADD_GUIDES; the model is then marked dirty.
						undoManager.beginUndoableOperation(guideLineManager);
						guideLineManager.addGuildLine(guideline.getSheetElement());
						undoManager.finishUndoableOperation(R.COMMAND_ADD_GUIDES);
						workspace.getGangingModel().setDirty(true);

						// 因为新建了参考线，所以要让参考线图层可见
						AddGuideLineAction.setGuideLineVisible(workspace);
					}
				}
				workspace.removePainter(painter);
				painter = null;
			}
			// Reset on every release so the next drag starts a new line.
			this.guideline = null;
			locationResult = null;
			workspace.repaintBothSides();
		}

		/**
		 * Ctrl maps to attachCommonPosition and Alt to tryAttachSheetElementEdges. The position is
		 * read from the workspace rather than from an event, which lets the key handlers call this
		 * too.
		 */
		private void moveGuideLine(boolean attachCommonPosition, boolean tryAttachSheetElementEdges) {
			Point2D pos = workspace.getMousePositionOnWorkspace();
			locationResult = DragGuideLineMode.findGuideLinePosition(workspace, pos, attachCommonPosition, tryAttachSheetElementEdges);

			// The painter receives even a null result; in that case the line is not moved and a
			// release will not commit it.
			painter.setLocationResult(locationResult);
			if (locationResult == null) {
				return;
			}
			DragGuideLineMode.setGuidelinePosition(workspace, guideline, locationResult);
			workspace.repaintBothSides();
		}
	}
}
