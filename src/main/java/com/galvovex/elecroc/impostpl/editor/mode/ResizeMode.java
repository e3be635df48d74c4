/*
 * Drives an interactive resize of one element from a grabbed handle. Activation records the
 * element's starting bounds, a snapshot and an undo operation. Each drag recomputes the size from
 * those starting bounds and the total pointer offset, lets the guide line manager snap the moving
 * anchor lines, then resizes again with the snap offset added. Release commits the undo step and
 * leaves the mode, while cancel restores the snapshot. A floating popup shows the live position
 * and size during the drag.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpacePopup;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.MouseInputAdapter;

/**
 * 处理元素大小改变操作
 */
public class ResizeMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane> {
    /** 工作区 */
    protected WorkSpacePane workspace;
    /** 改变大小句柄 */
    protected Handle handle;

    /**
     * Pointer location where the drag began; every drag offset is measured from here, not from the
     * previous event.
     */
    private Point startPoint;
    private WorkSpacePopup popup = new WorkSpacePopup();
    private GuideLineAttachResultPainter attachResultPainter = new GuideLineAttachResultPainter();

    private Snapshot snapshot;
    /**
     * Bounds at activation; resize always starts from these, so repeated drag events replace
     * earlier changes instead of adding to them.
     */
    private Rectangle2D initialViewBounds;
    private List<AnchorLine> resizeAnchorLines;
    /**
     * Handle position on the sheet, used to decide which edges move; only its rotated form is used
     * to pick anchor lines.
     */
    private ReferencePoint handlePos;
    private GuideLineManager guideLineManager;
    /**
     * Holds only the element being resized and is passed to the guide line manager as the
     * exclusion set for snapping.
     */
    private Set<SheetElement> excludeElementSet;

    /**
     * 创建改变大小模式实例
     */
    public ResizeMode(Handle handle, Point startPoint) {
        this.handle = handle;
        this.startPoint = startPoint;
    }

    /**
     * 进入resize模式，记录初始状态，其中包括resize的锚点集合
     */
    public void activate(WorkSpacePane workspace) {
        this.workspace = workspace;
        this.workspace.addPainter(attachResultPainter);
        this.workspace.addPainter(popup);
        guideLineManager = workspace.getGuideLineManager();

        // 记录初始状态，其中包括resize的锚点集合
        ElementView elementView = handle.getOwner();
        handlePos = handle.getPosition();
        Rotation rotation = elementView.getRotationRelativeToRoot();
        // The handle is rotated by the element's rotation relative to root before the element is
        // asked for its resize anchor lines.
        ReferencePoint localHandlePos = handlePos.rotate(rotation, true);

        resizeAnchorLines = elementView.getResizeAnchorLines(localHandlePos);

        excludeElementSet = new HashSet<SheetElement>();
        excludeElementSet.add(elementView.getSheetElement());

        // Snapshot and undo operation start together; cancel restores the snapshot and cancels the
        // operation, while release finishes it.
        snapshot = elementView.getSheetElement().createSnapshot();
        initialViewBounds = elementView.getBounds();
        workspace.getUndoManager().beginUndoableOperation(elementView.getSheetElement());
    }

    public void deactivate() {
        workspace.removePainter(popup);
        workspace.removePainter(attachResultPainter);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        ElementView elementView = handle.getOwner();
        elementView.getSide();

        // 将鼠标坐标经位置偏移与单位变换后映射为物理坐标
        Point curPoint = e.getPoint();
        Point2D start = workspace.transformPoint(startPoint);
        Point2D cur = workspace.transformPoint(curPoint);
        // Offsets are in transformed workspace coordinates and are cumulative from startPoint.
        float dx = (float) (cur.getX() - start.getX());
        float dy = (float) (cur.getY() - start.getY());

        // 先根据鼠标拖动的偏移进行第一次resize操作
        boolean[] resizeSuccessFlags = resize(elementView, handlePos, dx, dy);

        // 根据第一次resize的结果，尝试捕捉该元素的锚定线附着
        GuideLineAttachResult attachResult =
                guideLineManager.tryAttachAnchorLineToGuideLine(workspace, resizeAnchorLines, excludeElementSet, resizeSuccessFlags[1], resizeSuccessFlags[0]);
        // The first pass's flags are handed over in y, x order; the attach result is kept so the
        // painter can draw it.
        attachResultPainter.setResult(attachResult);

        // 如果尝试锚定线附着成功，则需要根据附着结果对鼠标偏移进行调整，再进行第二次resize操作
        float ndx = attachResult.isVerAttached() ? attachResult.getVerAttachOffset() : 0;
        float ndy = attachResult.isHorAttached() ? attachResult.getHorAttachOffset() : 0;

        // Because resize works from the initial bounds, this second pass fully replaces the first
        // one.
        resize(elementView, handlePos, dx + ndx, dy + ndy);

        // 显示popup工具窗，显示当前位置及尺寸
        popup.setText(generateInfoContent());
        popup.setLocationRelativeTo(workspace, handle.getOwner());
        popup.setVisible(true);
        workspace.repaintBothSides();
    }


    /**
     * 根据偏移进行元素resize操作
     * @return 返回在x轴，y轴上的resize结果是否是成功的，因为有时由于元素位置在超限情况下，resize操作是无效的
     */
    private boolean[] resize(ElementView elementView, ReferencePoint handlePos, float dx, float dy) {
        // New bounds come from initialViewBounds plus the offset, clamped to these limits; a flag
        // turns false when its axis is locked or clamped. Example: x 10, width 50, limits 0 to
        // 100, left handle, dx -15: x+dx is -5, so x clamps to 0, width becomes 60 and fx is
        // false.
        Rectangle2D limitBounds = elementView.getMoveAndResizeBounds();
        Resizable resizable = (Resizable) elementView.getSheetElement();

        boolean fx = true, fy = true;

        double x = initialViewBounds.getX();
        double y = initialViewBounds.getY();
        double w = initialViewBounds.getWidth();
        double h = initialViewBounds.getHeight();

        double newX = x, newY = y, newW = w, newH = h;

        boolean xResize = true, yResize = true;

        // 处于角点的元素是否可以向两个方向同时改变大小
        if (!resizable.canResizeBothDirectionAtSameTime() && handlePos.isCorner()) {
            // The dominant drag direction wins; when abs(dx) equals abs(dy) the vertical axis is
            // chosen.
            if (Math.abs(dx) > Math.abs(dy)) {
                xResize = true;
                yResize = false;
                fy = false;
            } else {
                xResize = false;
                yResize = true;
                fx = false;
            }
        }

        // A handle in the center column keeps x and width fixed, and one in the center row keeps y
        // and height fixed.
        if (handlePos.isCenterColumn()) {
            xResize = false;
            fx = false;
        }

        if (handlePos.isCenterRow()) {
            yResize = false;
            fy = false;
        }

        // 对x轴方向尺寸进行变化计算，并验证其结果是否超限
        if (xResize) {
            if (handlePos.isLeftColumn()) {
                if (x + dx < limitBounds.getX()) {
                    fx = false;
                    newX = limitBounds.getX();
                    newW = x + w - newX;
                } else {
                    newX = x + dx;
                    newW = w - dx;
                }
            } else if (handlePos.isRightColumn()) {
                // Right edge moves while x stays; e.g. x 10, width 50, dx 45 with limit max 100
                // gives 105, so width clamps to 90.
                if (x + w + dx > limitBounds.getMaxX()) {
                    fx = false;
                    newW = limitBounds.getMaxX() - x;
                } else {
                    newW = w + dx;
                }
            }
        }

        // 对y轴方向尺寸进行变化计算，并验证其结果是否超限
        if (yResize) {
            // Y grows upward here: the bottom row moves y and height together, and the top row
            // changes only height, matching the BOTTOM_LEFT setters below.
            if (handlePos.isBottomRow()) {
                if (y + dy < limitBounds.getY()) {
                    fy = false;
                    newY = limitBounds.getY();
                    newH = y + h - newY;
                } else {
                    newY = y + dy;
                    newH = h - dy;
                }
            } else if (handlePos.isTopRow()) {
                if (y + h + dy > limitBounds.getMaxY()) {
                    fy = false;
                    newH =  limitBounds.getMaxY() - y;
                } else {
                    newH = h + dy;
                }
            }
        }

        //如果高度，或宽度小于等于零，则不进行任何变化，直接返回
        if (newW <= 0 || newH <= 0) return new boolean[]{false, false};

        // 设置新的尺寸与位置，向左，向下调整元素位置使得该元素相对固定一角的的位置不发生变化
        if (xResize) {
            // Width is set before the bottom-left x so the edge opposite the handle stays where
            // the computed bounds put it.
            elementView.setWidth((float) newW);
            elementView.setX(ReferencePoint.BOTTOM_LEFT, (float) newX);
        }

        if (yResize) {
            elementView.setHeight((float) newH);
            elementView.setY(ReferencePoint.BOTTOM_LEFT, (float) newY);
        }

        return new boolean[]{fx, fy};
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Commits all drags as one undo step, then exits this mode.
        workspace.getUndoManager().finishUndoableOperation(R.GANGING_ELEMENTSIZE_CHANGE);
        workspace.getEditModeManager().exitCurrentMode();

        popup.setVisible(false);
    }

    public void cancel() {
        // Restores the element from the activation snapshot, reverting every drag at once.
        snapshot.restore(handle.getOwner().getSheetElement());
        workspace.getUndoManager().cancelUndoableOperation();

        workspace.removePainter(popup);
        workspace.repaintBothSides();
    }

    private String generateInfoContent() {
        ElementView elementView = handle.getOwner();
        Rectangle2D viewBounds = elementView.getBounds();

        StringBuilder sbuf = new StringBuilder("<html>");

        // 获取元素参考点在用户坐标系下的位置
        ReferencePoint refPoint = elementView.getReferencePointRelativeToRoot();
        // Position shown is the element's reference point relative to root, placed on its current
        // bounds and converted to user coordinates; width and height are read as points and
        // converted to the system unit.
        Point2D location = refPoint.getLocation(viewBounds);
        Point2D userPoint = workspace.toUserCoorPoint(location);

        UnitEnum unit = UnitEnum.getSystemUnit();
        UnitValue x = new UnitValue((float) userPoint.getX(), unit);
        UnitValue y = new UnitValue((float) userPoint.getY(), unit);
        UnitValue w = new UnitValue((float) viewBounds.getWidth(), UnitEnum.PT).convertTo(unit);
        UnitValue h = new UnitValue((float) viewBounds.getHeight(), UnitEnum.PT).convertTo(unit);

        sbuf.append("X: ").append(x).append("<br>");
        sbuf.append("Y: ").append(y).append("<br>");
        sbuf.append("W: ").append(w).append("<br>");
        sbuf.append("H: ").append(h).append("<html>");

        return sbuf.toString();
    }
}
