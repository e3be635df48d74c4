/*
 * Moves a workspace guide line while the mouse drags it, with optional snapping: Ctrl snaps to
 * quarter points of the plate's width and height, and Alt snaps to quarter points of the element
 * under the cursor. activate records the starting position, registers the key listener and
 * painter, and opens one undoable operation covering the line's element and its bound elements.
 * mouseReleased deletes the line if it ended outside the plate, finishes that operation and exits
 * the mode, while cancel restores the start position and cancels the operation instead. Pressing
 * or releasing Ctrl or Alt re-runs the same positioning as a drag, so the snap updates without
 * moving the mouse.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.event.MouseInputAdapter;

/**
 * 拖放导向线工具
 */
public class DragGuideLineMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane>, KeyListener {

	/**
	 * The line being dragged, fixed at construction; its orientation decides which coordinate of a
	 * snapped point is applied.
	 */
	private WorkspaceGuideLine guideline;
	private WorkSpacePane workspace;
	/**
	 * Position at activation, used only by cancel to put the line back.
	 */
	private float initialGuidelinePos;

	/**
	 * Built once per mode for the line's orientation; it receives every location result, including
	 * null ones.
	 */
	private GuideLineEditModePainter painter;


	public DragGuideLineMode(WorkspaceGuideLine guideline) {
		this.guideline = guideline;
		
		// 用来显示参考线的Painter
		painter = new GuideLineEditModePainter(guideline.getOrientation());
		
	}
	@Override
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		// Must be captured before any move, otherwise cancel would restore an already moved
		// position.
		initialGuidelinePos = guideline.getPosition();
		this.workspace.addKeyListener(this);
		this.workspace.addPainter(painter);
		
		// The undo operation opened here stays open for the whole drag; it is closed by
		// finishUndoableOperation in mouseReleased or by cancelUndoableOperation in cancel.
		workspace.getUndoManager().beginUndoableOperation(guideline.getSheetElement());
		workspace.getUndoManager().addOperationTargets(guideline.getSheetElement().getBindedElements()); //添加与参考线绑定的对象
	}

	@Override
	public void deactivate() {
		// Only listener and painter are removed here; the undo operation is left to mouseReleased
		// or cancel.
		workspace.removeKeyListener(this);
		this.workspace.removePainter(painter);
	}
	
	@ImplementsInterface
	public void keyPressed(KeyEvent e) {
		int keyCode = e.getKeyCode();
		// A modifier key alone re-evaluates the snap at the current mouse position; the event is
		// consumed so it goes no further once handled here.
		if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) {
			moveGuideLine(e);
			e.consume();
		}
	}
	
	@ImplementsInterface
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT) {
			moveGuideLine(e);
			e.consume();
		}
	}
	
	@ImplementsInterface
	public void keyTyped(KeyEvent e) {
	}


	/**
	 * 鼠标拖动事件处理
	 */
	public void mouseDragged(MouseEvent e) {
		moveGuideLine(e);
	}
	
	/**
	 * 移动参考线
	 */
	private void moveGuideLine(InputEvent e) {
		// For key events the modifier state is read from the key event itself, so pressing and
		// releasing Ctrl or Alt turns snapping on and off.
		boolean attachCommonPosition = e.isControlDown();//true the CTRL key is down in this event, AND false otherwise
		boolean tryAttachSheetElementEdges = e.isAltDown();//true the ALT key is down in this event, AND false otherwise
		
		// The workspace's stored mouse position is used rather than an event point, because a
		// KeyEvent carries no location.
		Point2D pos = workspace.getMousePositionOnWorkspace();
		
		GuideLineLocationResult locationResult = findGuideLinePosition(workspace, pos, 
				attachCommonPosition, tryAttachSheetElementEdges);
		
		// The painter gets the result before the null check, so it is also told when Alt snapping
		// found no target.
		painter.setLocationResult(locationResult);
		// In that case the line keeps its last position and nothing is repainted.
		if (locationResult == null) { // 与SheetElement边沿吸附时，如果没有找到可吸附位置将返回null
			return;
		}
		setGuidelinePosition(workspace, guideline, locationResult);
		
		workspace.repaintBothSides();
	}
	

	/**
	 * Applies only one coordinate of the result: Y for a horizontal line, X otherwise; for a
	 * horizontal line and result (40, 120) the position becomes 120. The follow-guide-line setting
	 * is passed through with the new position.
	 */
	public static void setGuidelinePosition(WorkSpacePane workspace, WorkspaceGuideLine guideline,
			GuideLineLocationResult locationResult) {
		
		EditorSetting editorSetting = workspace.getEditorSetting();
		boolean isFollowGuideLine = editorSetting.isFollowGuideLine();
		if (guideline.getOrientation() == Orientation.HORIZONTAL) {
			guideline.setPosition((float) locationResult.getPositon().getY(), isFollowGuideLine);
		} else {
			guideline.setPosition((float) locationResult.getPositon().getX(), isFollowGuideLine);
		}
	}
	
	/**
	 * Without plate bounds the line never counts as out of range. The bounds are inclusive: a
	 * horizontal line exactly at the plate's min Y stays.
	 */
	public static boolean isGuideLineOutOfRange(WorkSpacePane workspace, WorkspaceGuideLine guideline) {
		Orientation orientation = guideline.getOrientation();
		float position = guideline.getPosition();
		Rectangle2D plateRect = workspace.getPlateBounds();
		if (plateRect == null) {
			return false;
		}
		if (orientation == Orientation.HORIZONTAL) {
			return position < plateRect.getMinY() || position > plateRect.getMaxY();
		} else {
			return position < plateRect.getMinX() || position > plateRect.getMaxX();
		}
	}

	public void mouseReleased(MouseEvent e) {
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		
		// 如果参考线位置在模板平板之外则删除参考线
		if (isGuideLineOutOfRange(workspace, guideline)) {
			// The manager is added as a target before the removal, so the deletion is recorded in
			// the same undo step as the drag.
			workspace.getUndoManager().addOperationTargets(guideLineManager);
			guideLineManager.removeGuildLine(guideline.getSheetElement());
		}
		
		// The operation is finished before the mode is left, and the model is marked dirty even if
		// the line ended where it began.
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_GUIDES_DRAG);
		workspace.getGangingModel().setDirty(true);

		// 离开拖动模式
		workspace.getEditModeManager().exitCurrentMode();

		workspace.repaintBothSides();
	}

	/**
	 * Restores the start position using the current follow setting, then discards the undo
	 * operation; it neither exits the mode nor removes listeners.
	 */
	public void cancel() {
		EditorSetting editorSetting = workspace.getEditorSetting();
		boolean isFollowGuideLine = editorSetting.isFollowGuideLine();
		guideline.setPosition(initialGuidelinePos, isFollowGuideLine);
		workspace.getUndoManager().cancelUndoableOperation();
		workspace.repaintBothSides();
	}

	/**
	 * Returns the raw mouse position with no view when neither modifier is held. Ctrl wins when
	 * both are held, and null comes back only from the Alt branch when no suitable element is hit.
	 */
	public static GuideLineLocationResult findGuideLinePosition(WorkSpacePane workspace,
			Point2D pos, boolean attachCommonPosition, boolean tryAttachSheetElementEdges) {
		Rectangle2D plateBounds = workspace.getPlateBounds();
		
		// 既不吸附常见位置也不吸附元素边沿时，直接使用鼠标位置
		if (!attachCommonPosition && !tryAttachSheetElementEdges) {
			return new GuideLineLocationResult(null, pos);
		}
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		if (attachCommonPosition) {
			float width = (float) plateBounds.getWidth();
			float height = (float) plateBounds.getHeight();
			
			// 鼠标拖动参考线时，如果按下了Ctrl键，则将参考线吸附到模板平板的常见位置（两侧边沿、四分之一处、正中、四分之三处）
			float nearestX = findNearestPosition(pos.getX(), 0, width / 4, width / 2, width / 4 * 3, width);
			float nearestY = findNearestPosition(pos.getY(), 0, height / 4, height / 2, height / 4 * 3, height);
			SheetElement plate = workspace.getSheet().getRootSheetElement();
			ElementView plateView = plate.getElementView(side);
			return new GuideLineLocationResult(plateView, new Point2D.Float(nearestX, nearestY));
		} else if (tryAttachSheetElementEdges) {
			// 如果按下了Alt键，则尝试将参考线吸附到SheetElement边沿
			ElementView view = workspace.getSheet().elementViewAtPoint(pos, side, workspace);
			// The plate itself is excluded; for any other hit element the quarter points are
			// measured from its bottom-left corner across its width and height.
			if (view != null && !(view.getSheetElement() instanceof Plate)) {
				float x = view.getX(ReferencePoint.BOTTOM_LEFT);
				float y = view.getY(ReferencePoint.BOTTOM_LEFT);
				float width = view.getWidth();
				float height = view.getHeight();
				float nearestX = findNearestPosition(pos.getX(), x, x + width / 4, x + width / 2, x + width / 4 * 3, x + width);
				float nearestY = findNearestPosition(pos.getY(), y, y + height / 4, y + height / 2, y + height / 4 * 3, y + height);
				return new GuideLineLocationResult(view, new Point2D.Float(nearestX, nearestY));
			}
		}
		return null;
	}
	
	/**
	 * Returns the first candidate with the strictly smallest distance, so ties keep the earlier
	 * one: for p 150 and candidates 100 and 200 the result is 100. With no candidates it returns
	 * 0.
	 */
	private static float findNearestPosition(double p, float ...positions) {
		float  nearestPosition = 0;
		double minDistance = Double.MAX_VALUE;
		for (float pos : positions) {
			double distance = Math.abs(pos - p);
			if (distance < minDistance) {
				minDistance = distance;
				nearestPosition = pos;
			}
		}
		return nearestPosition;
	}



}
