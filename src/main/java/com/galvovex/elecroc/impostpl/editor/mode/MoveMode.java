/*
 * Drags the selected sheet elements on one concrete side of the workspace. activate resolves the
 * movable elements and their shared parent, records start positions and snapshots, and begins an
 * undo operation. Each drag event moves the elements from their start by the mouse delta, asks the
 * guide line manager for an attachment, adds its offset, and refreshes the coordinate popup. On
 * release, the undo operation is finished and the mode exits, while cancel restores the snapshots.
 * Ctrl limits movement to vertical, Shift to horizontal, and both together block the drag.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.WorkSpacePopup;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLine;
import com.galvovex.elecroc.impostpl.template.anchorline.AnchorLineVisitor;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.RectangleAnchorLine;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.event.MouseInputAdapter;

/**
 * 工作区的元素移动模式。
 */
public class MoveMode extends MouseInputAdapter
    implements CancelableEditMode<WorkSpacePane> {

    /**
     * Cursor with its hotspot at 15, 15, shown while moving is disabled or while Ctrl and Shift
     * are held together.
     */
    private static final Cursor DISABLE_CURSOR =
        Toolkit.getDefaultToolkit().createCustomCursor(ResourceLoader.getImage("/images/common/cursor_disable.png"),
                                                   new Point(15, 15),
                                                   "diable_cursor");

    protected WorkSpacePane workspace;

    protected GuideLineManager guideLineManager;


    /**
     * Set by init when the draggable elements have no shared parent or the list is empty. In that
     * case drags only show the disabled cursor, and release does not finish an undo operation.
     */
    private boolean moveDisabled = false;

    /**
     * 移动开始的位置。
     */
    private Point startPoint;

    /**
     * 移动开始时元素视图的位置。
     */
    private Map<ElementView, Point2D> viewPositionMap =
        new LinkedHashMap<ElementView, Point2D>();

    /**
     * One snapshot per dragged element, taken in activate and restored by cancel. Its key set is
     * also passed to the attach check as the elements being moved.
     */
    private Map<SheetElement, Snapshot> elementSnapshotMap =
        new LinkedHashMap<SheetElement, Snapshot>();

    /**
     * 拖动的元素列表。
     */
    private java.util.List<SheetElement> draggingElements = null;

    /**
     * 拖动元素的共同parent。
     */
    private SheetElement sharedParentElement = null;

    /**
     * Resolved in init; FRONT_AND_BACK is replaced by the active surface's side, so every view
     * lookup uses one concrete side.
     */
    private Side side;

    private WorkSpacePopup popup = new WorkSpacePopup();

    /**
     * Added to the workspace in activate and removed in deactivate; it receives a new result on
     * every drag event.
     */
    private GuideLineAttachResultPainter attachResultPainter =
        new GuideLineAttachResultPainter();

    /**
     * Inverse transform of the shared parent's view, taken once in activate.
     */
    private AffineTransform parentReverseTransform;

    /**
     * Candidate lines of the dragged elements that the guide line manager tests against the guide
     * lines; built in init.
     */
    private LinkedList<AnchorLine> anchorLines;


    /**
     * The press point is in screen coordinates; every drag converts it again with
     * workspace.transformPoint, and the delta is always measured from this fixed start.
     */
    public MoveMode(Point pressedPoint) {
        this.startPoint = pressedPoint;
    }


    /**
     * init must run before cacheInitialPosition, because caching iterates the list that init
     * builds. The disabled case returns early, before sharedParentElement, which may be null, is
     * dereferenced.
     */
    public void activate(WorkSpacePane workspace) {

        this.workspace = workspace;

        this.guideLineManager = workspace.getGuideLineManager();

        workspace.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

        workspace.addPainter(attachResultPainter);

        workspace.addPainter(popup);

        init();

        if (moveDisabled) {
            workspace.setCursor(DISABLE_CURSOR);
            return;
        }

        cacheInitialPosition();

        // Reaching this point means init found a shared parent, so the lookup cannot start from
        // null.
        ElementView sharedParentView =
            sharedParentElement.getElementView(side);
        parentReverseTransform = sharedParentView.getInverseTransform();

    }

    /**
     * An unmovable element is replaced by its parent when that parent is a movable Impose, and
     * each parent is added at most once. For example, two unmovable children of one movable Impose
     * yield a single draggable entry.
     */
    private void init() {

        SelectionModel selModel = workspace.getSelectionModel();
        GangingModel gangingModel = workspace.getGangingModel();
        side = workspace.getSide();
        if (side == Side.FRONT_AND_BACK) {
            side = gangingModel.getActiveSurfaceSide().getSide();
        }

        sharedParentElement = null;
        draggingElements = new LinkedList<SheetElement>();

        java.util.List<SheetElement> elements =
            selModel.getSelectedRootSheetElementList();

        java.util.List<SheetElement> dragableEles =
            new LinkedList<SheetElement>();

        for (SheetElement element : elements) {

            if (element.isMovable()) {
                dragableEles.add(element);
            } else {

                SheetElement parent = element.getParent();

                if (parent != null && parent instanceof Impose &&
                    parent.isMovable() && !dragableEles.contains(parent)) {
                    dragableEles.add(parent);
                }

            }
        }

        sharedParentElement = Util.getSharedParentElement(dragableEles);

        // 如果没有共同的parent，则禁用移动模式
        if (sharedParentElement == null) {
            // Returns before draggingElements is reassigned, so it stays the empty list created
            // above, and no undo operation is begun.
            moveDisabled = true;
            return;
        }

        draggingElements = dragableEles;

        // 未选择任何元素
        if (draggingElements.isEmpty()) {
            moveDisabled = true;
        } else {

            anchorLines = new LinkedList<AnchorLine>();

            // 单个元素的移动，考虑元素自身的参考线
            if (draggingElements.size() == 1) {

                draggingElements.get(0).visitVirtualGuideLines(side,
                                                   new AnchorLineVisitor() {

                    @ImplementsInterface
                    public void visit(AnchorLine anchorline) {
                        anchorLines.add(anchorline);
                    }

                });

            } else {

                anchorLines.add(new RectangleAnchorLine(draggingElements,
                                                        ReferencePoint.TOP_CENTER,
                                                        Orientation.HORIZONTAL,
                                                        side));
                anchorLines.add(new RectangleAnchorLine(draggingElements,
                                                        ReferencePoint.CENTER,
                                                        Orientation.HORIZONTAL,
                                                        side));
                anchorLines.add(new RectangleAnchorLine(draggingElements,
                                                        ReferencePoint.BOTTOM_CENTER,
                                                        Orientation.HORIZONTAL,
                                                        side));

                anchorLines.add(new RectangleAnchorLine(draggingElements,
                                                        ReferencePoint.CENTER_LEFT,
                                                        Orientation.VERTICAL,
                                                        side));
                anchorLines.add(new RectangleAnchorLine(draggingElements,
                                                        ReferencePoint.CENTER,
                                                        Orientation.VERTICAL,
                                                        side));
                anchorLines.add(new RectangleAnchorLine(draggingElements,
                                                        ReferencePoint.CENTER_RIGHT,
                                                        Orientation.VERTICAL,
                                                        side));

            }

            // Begun only on the enabled path, which is why mouseReleased finishes it only when
            // moving is not disabled.
            workspace.getUndoManager().beginUndoableOperation(draggingElements);

        }
    }

    /**
     * Records each view's bottom-left corner as the fixed base for every drag, so each move is
     * computed from the start position instead of adding up small steps.
     */
    private void cacheInitialPosition() {

        for (SheetElement element : draggingElements) {

            ElementView view = element.getElementView(side);

            viewPositionMap.put(view, view.getLocation(ReferencePoint.BOTTOM_LEFT));

            elementSnapshotMap.put(element, element.createSnapshot());

        }

    }

    /**
     * Removes both painters; hiding the popup is done in mouseReleased.
     */
    public void deactivate() {
        workspace.removePainter(popup);
        workspace.removePainter(attachResultPainter);
    }

    @Override
    public void mouseDragged(MouseEvent e) {

        boolean ctrlDown = e.isControlDown();
        boolean shiftDown = e.isShiftDown();

        // 如果元素移动被禁用，或同时按下Ctrl和Shift。
        if (moveDisabled || (ctrlDown && shiftDown)) {
            workspace.setCursor(DISABLE_CURSOR);
            return;
        }

        for (SheetElement element : draggingElements) {
            moveSheetElement(element, 0, 0);
        }

        Point curPoint = e.getPoint();
        Point2D start = workspace.transformPoint(startPoint);
        Point2D cur = workspace.transformPoint(curPoint);

        // Ctrl zeroes dx and Shift zeroes dy, so holding either one locks that axis.
        float dx = ctrlDown? 0 : (float) (cur.getX() - start.getX());
        float dy = shiftDown? 0 : (float) (cur.getY() - start.getY());

        // An axis may attach only if every element's limitLocation check returned true for it.
        // Index 0 feeds verAttach, which corrects x, and index 1 feeds horAttach, which corrects
        // y. One element blocked on x turns off vertical attachment for the whole group.
        boolean verAttach = true;
        boolean horAttach = true;

        for (SheetElement element : draggingElements) {

            boolean[] moveSuccessFlags = moveSheetElement(element, dx , dy);

            verAttach &= moveSuccessFlags[0];
            horAttach &= moveSuccessFlags[1];
        }

        GuideLineAttachResult attachResult =
            guideLineManager.tryAttachAnchorLineToGuideLine(workspace,
                                                            anchorLines,
                                                            elementSnapshotMap.keySet(),
                                                            horAttach,
                                                            verAttach);

        attachResultPainter.setResult(attachResult);

        // The vertical attachment offset corrects x and the horizontal one corrects y.
        float ndx = attachResult.isVerAttached()?
                        attachResult.getVerAttachOffset() : 0;
        float ndy = attachResult.isHorAttached()?
                        attachResult.getHorAttachOffset() : 0;

        // 上下拖动
        if (ctrlDown) {
            ndx = 0;
        }

        // 左右拖动
        if (shiftDown) {
            ndy = 0;
        }

        // 吸附移动
        for (SheetElement element : draggingElements) {
            moveSheetElement(element, dx + ndx , dy + ndy);
        }

        showPopupInfo();

        workspace.repaintBothSides();
    }

    /**
     * Adds the delta to the view's recorded bottom-left corner, passes the new location to
     * Util.limitLocation, then applies it. The limit check's boolean pair is returned to the
     * caller.
     */
    private boolean[] moveSheetElement(SheetElement element, float dx,
                                       float dy) {

        ElementView view = element.getElementView(side);

        Point2D initialLocation = viewPositionMap.get(view);

        Point2D newLocation =
            new Point2D.Double(initialLocation.getX() + dx,
                               initialLocation.getY() + dy);

        boolean[] r = Util.limitLocation(view, newLocation);

        view.setLocation(ReferencePoint.BOTTOM_LEFT, newLocation);

        return r;
    }

    /**
     * Commits the undo operation under the element-move command only when one was begun, exits the
     * mode in every case, and hides the coordinate popup.
     */
    @Override
    public void mouseReleased(MouseEvent e) {

        if (!moveDisabled) {
            workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ELEMENT_MOVE);
        }

        workspace.getEditModeManager().exitCurrentMode();

        popup.setVisible(false);
    }


    /**
     * Restores every snapshot in the order the elements were recorded and cancels the undo
     * operation. When moving was disabled, the map is empty and only the undo cancel and repaint
     * run.
     */
    @Override
    public void cancel() {
        for (Map.Entry<SheetElement, Snapshot> entry :
             elementSnapshotMap.entrySet()) {
            entry.getValue().restore(entry.getKey());
        }
        workspace.getUndoManager().cancelUndoableOperation();
        workspace.repaintBothSides();
    }

    /**
     * The popup text and position both follow the workspace's primary selection view.
     */
    private void showPopupInfo() {

        ElementView primarySelView = workspace.getPrimarySelectionView();

        popup.setText(generateInfoContent(primarySelView));
        popup.setLocationRelativeTo(workspace, primarySelView);

        popup.setVisible(true);
    }

    /**
     * Takes the view's root-relative reference point on its bounds, converts it to user
     * coordinates, and formats x and y in the system unit as two HTML lines.
     */
    private String generateInfoContent(ElementView view) {

        Rectangle2D bounds = view.getBounds();

        StringBuilder sbuf = new StringBuilder("<html>");

        ReferencePoint refPoint = view.getReferencePointRelativeToRoot();
        Point2D location = refPoint.getLocation(bounds);

        Point2D userPoint = workspace.toUserCoorPoint(location);

        UnitEnum unit = UnitEnum.getSystemUnit();

        UnitValue x = new UnitValue((float) userPoint.getX(), unit);
        UnitValue y = new UnitValue((float) userPoint.getY(), unit);

        sbuf.append("X: ").append(x).append("<br>");
        sbuf.append("Y: ").append(y).append("</html>");

        return sbuf.toString();
    }

}
