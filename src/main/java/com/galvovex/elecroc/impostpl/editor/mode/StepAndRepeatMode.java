/*
 * Provides a mouse-driven step-and-repeat edit mode for the workspace: the user presses inside the
 * bounds of the selected sheet elements and drags outward, and the drag size decides how many rows
 * and columns of copies are made. activate installs the cursor and preview painter and computes
 * primaryBounds from the current selection, and mousePressed records startPoint and updates the
 * selection. mouseDragged turns the drag into row, column and orientation values and hands preview
 * rectangles to the painter. mouseReleased repeats the same calculation, runs StepAndRepeatAction,
 * leaves the mode and fires a structure change event. activate must run before any mouse event,
 * since it sets the workspace field that every handler uses.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.StepAndRepeatableFilter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.actions.edit.StepAndRepeatAction;
import com.galvovex.ganging.editor.sar.RepeatOrientation;
import com.galvovex.ganging.editor.sar.StepAndRepeatFilter;
import com.galvovex.ganging.editor.sar.StepAndRepeatParams;
import com.galvovex.ganging.service.PreferencesService;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * 多嵌拼版编辑模式：选中Sheet元素后拖动鼠标，按拖动区域计算行列数并生成多嵌拼单元。
 */
public class StepAndRepeatMode extends MouseInputAdapter implements CancelableEditMode<WorkSpacePane> {
    /**
     * Built once when the class loads and shared by every instance; the hotspot (6, 4) is the
     * pixel of the image that marks the pointer position.
     */
    private static final Cursor STEPANDREPEAT_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor( ResourceLoader
            .getImageIcon( "/images/ganging/stepandrepeat_cursor.png" ).getImage(), new Point( 6, 4 ), "StepAndRepeat" );

    /**
     * 行列数的小数部分达到此值时进位
     */
    private static final double STEPANDREPEAT_GENE = 0.1;

    /** 多嵌拼版单元对话框 */
    private StepAndRepeatModeDialog stepAndRepeatModeDialog;

    /** 首选项服务 */
    private PreferencesService prefService;

    /** 多嵌拼版绘制类 */
    private StepAndRepeatPainter stepAndRepeatPainter = new StepAndRepeatPainter();

    /** 工作区 */
    private WorkSpacePane workspace;

    /** 选中的 {@link ElementView} */
    private ElementView pressedView;

    /** 鼠标开始单击的坐标点 */
    private Point2D startPoint;

    /** 非嵌拼部分的矩形区域 */
    private Rectangle2D primaryBounds;

    /** <code>Preferences</code> 对象 */
    private Preferences userRootNode;
    
    /** 是否嵌拼 */
    private boolean isGanging;

    /**
     * 构造函数
     * 
     * @param stepAndRepeatModeDialog
     *            多嵌拼版单元对话框
     * @param userRootNode
     *            读取保存用户环境设定的实例化对象
     * @param isGanging
     *            是否嵌拼
     */
    public StepAndRepeatMode(StepAndRepeatModeDialog stepAndRepeatModeDialog, Preferences userRootNode, boolean isGanging) {
        // The workspace is not known yet; it is set by activate, so no mouse handler or cancel may
        // run before that.
        this.stepAndRepeatModeDialog = stepAndRepeatModeDialog;
        this.userRootNode = userRootNode;
        this.isGanging = isGanging;
    }

    @Override
    public void activate(WorkSpacePane workspace) {
        this.workspace = workspace;
        this.workspace.setCursor( STEPANDREPEAT_CURSOR );
        this.workspace.addPainter( stepAndRepeatPainter );
        // Drops any view pressed during an earlier activation so updateSelection cannot act on a
        // stale element.
        this.pressedView = null;

        // When the selection is rejected, this is a zero-size rectangle at the origin, which
        // contains no point, so drag and release then never start a repeat.
        primaryBounds = getPrimaryBounds();
    }

    @Override
    public void deactivate() {
        // Restores the cursor and removes the preview painter; startPoint and primaryBounds keep
        // their values until the next activate or press.
        workspace.setCursor( Cursor.getDefaultCursor() );
        workspace.setSelectionRect( null );
        workspace.removePainter( stepAndRepeatPainter );
    }

    @Override
    public void cancel() {
        // Only repaints; the painter itself is removed in deactivate.
        workspace.repaintBothSides();
    }

    /**
     * 退出当前模式
     */
    private void exitCurrentMode() {
        WorkspaceEditModeManager modeManager = workspace.getEditModeManager();
        // Acts only while a StepAndRepeatMode is the manager's current mode; it then leaves the
        // mode on both sides and hides the dialog.
        if (modeManager.getCurrentMode() instanceof StepAndRepeatMode) {
            modeManager.exitCurrentModeOnBothSides();
            this.stepAndRepeatModeDialog.setVisible( false );
        }
    }

    /**
     * <code>checkContext</code> 检出当前环境
     * 
     * @return 若当前环境被禁止则返回false。
     */
    private boolean checkContext() {
        SelectionModel selectionModel = workspace.getSelectionModel();
        List<SheetElement> selectedElementList = selectionModel.getSelectedRootSheetElementList();
        // The context is valid only when there is a root selection and every root element passes
        // accept; one rejected element fails the whole selection.
        if (selectionModel.isSelectionEmpty() || selectedElementList.isEmpty()) {
            return false;
        } else {
            for (SheetElement element : selectedElementList) {
                if (!accept( element )) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * <code>accept</code> 判断Sheet元素是否适合於多嵌拼版
     * 
     * @param element
     *            Sheet元素
     * @return 若可以进行多嵌拼版操作则返回 true，否则返回 false
     */
    private boolean accept(SheetElement element) {
        // Delegates to the shared StepAndRepeatableFilter instance, so selection checks and press
        // checks apply the same rule.
        return StepAndRepeatableFilter.getInstance().accept( element );
    }

    /**
     * <code>getPrimaryBounds</code> 获取非嵌拼部分的矩形区域
     * 
     * @return 非嵌拼部分的矩形区域
     */
    private Rectangle2D getPrimaryBounds() {
        if (!checkContext()) {
            return new Rectangle2D.Double();
        }
        List<SheetElement> selectedElements = workspace.getSelectionModel().getSelectedRootSheetElementList();
        // The side comes from the active surface side, which updateSelection switches to the side
        // of the pressed view.
        Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
        return Util.getElementViewBounds( selectedElements, side );
    }

    /**
     * <code>getRepeatOrientation</code> 获得嵌拼方式
     * 
     * @param startPoint
     *            开始操作的坐标
     * @param draggingPoint
     *            拖动坐标
     * @return x、y偏移均为正时为TOP_RIGHT；x为正、y为负时为BOTTOM_RIGHT；<br>
     * x、y偏移均为负时为BOTTOM_LEFT；x为负、y为正时为TOP_LEFT；其余情况为TOP_RIGHT。<br>
     * @see RepeatOrientation
     */
    private RepeatOrientation getRepeatOrientation(Point2D startPoint, Point2D draggingPoint) {
        // The offsets are measured from the press point. For example, a drag by (+10, +5) gives
        // TOP_RIGHT and (-10, -5) gives BOTTOM_LEFT. If either offset is exactly zero, no branch
        // matches and TOP_RIGHT stays.
        double xOffset = draggingPoint.getX() - startPoint.getX();
        double yOffset = draggingPoint.getY() - startPoint.getY();
        RepeatOrientation repeatOrientation = RepeatOrientation.TOP_RIGHT;
        if (xOffset > 0 && yOffset > 0) {
            repeatOrientation = RepeatOrientation.TOP_RIGHT;
        }
        if (xOffset > 0 && yOffset < 0) {
            repeatOrientation = RepeatOrientation.BOTTOM_RIGHT;
        }
        if (xOffset < 0 && yOffset < 0) {
            repeatOrientation = RepeatOrientation.BOTTOM_LEFT;
        }
        if (xOffset < 0 && yOffset > 0) {
            repeatOrientation = RepeatOrientation.TOP_LEFT;
        }
        return repeatOrientation;
    }

    /**
     * <code>getRepeatArea</code> 获取拖动时嵌拼区域
     * 
     * @param draggingPoint
     *            拖动坐标
     * @return 拖动时嵌拼区域
     */
    private Rectangle2D getRepeatArea(Point2D draggingPoint) {
        Rectangle2D draggingRectangle = new Rectangle2D.Double();
        // setFrameFromDiagonal orders the corners, so a drag in any direction yields a positive
        // width and height.
        draggingRectangle.setFrameFromDiagonal( startPoint, draggingPoint );
        Rectangle2D repeatArea = new Rectangle2D.Double();
        // The union makes the area always cover the original elements, even where the drag
        // rectangle is narrower than them in one direction.
        Rectangle2D.union( draggingRectangle, primaryBounds, repeatArea );
        return repeatArea;
    }

    /**
     * <code>getRowColumn</code> 获取行列数据
     * 
     * @param draggingPoint
     *            拖动时坐标
     * @param params
     *            {@link StepAndRepeatParams}对象
     * @return 返回保存当前行列数据的数组，第一位为当前行，第二位为当前列
     */
    private int[] getRowColumn(Point2D draggingPoint, StepAndRepeatParams params) {
        double primaryWidth = primaryBounds.getWidth();
        double primaryHeight = primaryBounds.getHeight();
        float horGap = params.getHorGap().toPtValue();
        float verGap = params.getVerGap().toPtValue();
        Rectangle2D repeatAreaRect = getRepeatArea( draggingPoint );
        double repeatAreaWidth = repeatAreaRect.getWidth();
        double repeatAreaHeight = repeatAreaRect.getHeight();

        // Each cell takes one element size plus one gap. For example, width 100 and horGap 10 give
        // a step of 110; an area 250 wide gives 2.27, which truncates to 2, and the fraction 0.27
        // reaches 0.1, so there are 3 columns. An area 225 wide gives 2.045, which stays at 2
        // columns.
        double repeatWidth = primaryWidth + horGap;
        double repeatHeight = primaryHeight + verGap;
        double row = repeatAreaHeight / repeatHeight;
        double column = repeatAreaWidth / repeatWidth;
        int rowCount = (int) row;
        int columnCount = (int) column;
        if (STEPANDREPEAT_GENE <= row - rowCount) {
            rowCount++;
        }
        if (STEPANDREPEAT_GENE <= column - columnCount) {
            columnCount++;
        }

        return new int[] {rowCount, columnCount};
    }

    /**
     * <code>getStepAndRepeatParams</code> 修改多嵌拼板参数
     * 
     * @param draggingPoint
     *            拖动坐标
     * @return 修改后的多嵌拼板参数
     */
    private StepAndRepeatParams getStepAndRepeatParams(Point2D draggingPoint) {
        // The parameters come from the dialog, so the gaps typed there drive both the counts and
        // the preview; only row count, column count and orientation are set here.
        StepAndRepeatParams params = stepAndRepeatModeDialog.getStepAndRepeatParams();
        int[] rowColumn = getRowColumn( draggingPoint, params );
        // 判断嵌入的两种情况
        boolean wideEnough = rowColumn[0] >= 1 && rowColumn[1] >= 2;
        boolean tallEnough = rowColumn[0] >= 2 && rowColumn[1] >= 1;
        // A grid needs at least two cells in one direction; a 1×1 result, or one with zero rows or
        // zero columns, returns null, and both mouse handlers then clear the preview.
        if (!wideEnough && !tallEnough) {
            return null;
        }
        params.setRowCount( rowColumn[0] );
        params.setColumnCount( rowColumn[1] );
        RepeatOrientation repeatOrientation = getRepeatOrientation( startPoint, draggingPoint );
        params.setRepeatOrientation( repeatOrientation );
        return params;
    }

    /**
     * <code>clearStepAndRepeatPainter</code> 清除多嵌拼版绘制属性
     */
    private void clearStepAndRepeatPainter() {
        // Clears the painter before repainting so no outdated preview remains on either side.
        stepAndRepeatPainter.clear();
        workspace.repaintBothSides();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // transformPoint maps the event into workspace coordinates, the same space as startPoint
        // and primaryBounds.
        Point2D draggingPoint = workspace.transformPoint( e.getPoint() );
        // A preview is drawn only for a left-button drag that began inside the original elements
        // and is now outside them; any other drag clears the preview.
        if (SwingUtilities.isLeftMouseButton( e ) && startPoint != null && primaryBounds.contains( startPoint )
                && !primaryBounds.contains( draggingPoint )) {
            StepAndRepeatParams params = getStepAndRepeatParams( draggingPoint );
            if (params == null) {
                clearStepAndRepeatPainter();
                return;
            }

            Rectangle2D repeatAreaRect = getRepeatArea( draggingPoint );
            this.stepAndRepeatPainter.setRepeatAreaRect( repeatAreaRect );

            // The preview shows only the copies the filter accepts, not the originals.
            List<Rectangle2D> elementBoundsList = stepAndRepeatSheetElement( workspace, primaryBounds, params );
            this.stepAndRepeatPainter.setElementBoundsList( elementBoundsList );
            workspace.repaintBothSides();
        } else {
            clearStepAndRepeatPainter();
        }
    }

    /**
     * 选择模板中对应的单元
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Presses with neither the left nor the right button are ignored.
        if (!SwingUtilities.isLeftMouseButton( e ) && !SwingUtilities.isRightMouseButton( e )) {
            return;
        }
        // startPoint is recorded for right presses too, but drag and release act only on the left
        // button.
        startPoint = workspace.transformPoint( e.getPoint() );
        // The raw event point is passed here, while startPoint uses the transformed point.
        pressedView = workspace.elementViewAtPoint( e.getPoint() );
        // A press on empty space still updates the selection (clearing it without modifiers); a
        // press on a rejected element leaves the selection and primaryBounds unchanged.
        if (pressedView == null) {
            updateSelection( e );
        } else {
            // 判断所选区域是否为有效区域
            if (accept( pressedView.getSheetElement() )) {
                updateSelection( e );
            }
        }
        workspace.requestFocusInWindow();
        workspace.repaintBothSides();
    }

    /**
     * 更新所选区域或者按住Ctrl或者Shift键追加或者删减所选区域
     * 
     * @param e
     *            MouseEvent
     */
    private void updateSelection(MouseEvent e) {
        boolean itemSelected = false;
        SelectionModel selectionModel = workspace.getSelectionModel();
        GangingModel gangingModel = workspace.getGangingModel();
        // Making the pressed view's side active means getPrimaryBounds later measures the elements
        // on that side.
        if (pressedView != null) {
            itemSelected = selectionModel.isElementViewSelected( pressedView );
            gangingModel.setActiveSurfaceSide( new SurfaceSide( workspace.getSurface(), pressedView.getSide() ) );
        }

        if (e.isControlDown() || e.isShiftDown()) {
            // With Ctrl or Shift, only a left press on an accepted element changes anything: a
            // selected element is removed and an unselected one is appended. Removing it first
            // keeps the element from appearing twice.
            if (SwingUtilities.isLeftMouseButton( e ) && pressedView != null && accept( pressedView.getSheetElement() )) {
                if (itemSelected) {
                    if (pressedView != null) {
                        List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
                        selection.remove( pressedView.getSheetElement() );
                        selectionModel.setSelectedElements( selection );
                    }
                } else {
                    if (pressedView != null) {
                        List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
                        selection.remove( pressedView.getSheetElement() );
                        selection.add( pressedView.getSheetElement() );
                        selectionModel.setSelectedElements( selection );
                    }
                }
            }
        } else {
            // Without modifiers: empty space clears the selection, an already selected accepted
            // element is moved to the front of the list, and an unselected accepted element
            // becomes the only selection.
            if (pressedView == null) {
                selectionModel.clearSelection();
            } else {
                if (accept( pressedView.getSheetElement() )) {
                    if (itemSelected) {
                        List<SheetElement> selection = selectionModel.getSelectedSheetElementList();
                        selection.remove( pressedView.getSheetElement() );
                        selection.add( 0, pressedView.getSheetElement() );
                        selectionModel.setSelectedElements( selection );
                    } else {
                        selectionModel.setSelectedElements( pressedView.getSheetElement() );
                    }
                }
            }
        }
        // Recomputed so the next drag uses the bounds of the updated selection.
        primaryBounds = getPrimaryBounds();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Point2D draggingPoint = workspace.transformPoint( e.getPoint() );
        // Recomputed at release so the repeat uses the selection as it is now, not as it was when
        // the mode was activated.
        primaryBounds = getPrimaryBounds();
        if (SwingUtilities.isLeftMouseButton( e ) && startPoint != null && primaryBounds.contains( startPoint )
                && !primaryBounds.contains( draggingPoint )) {
            StepAndRepeatParams params = getStepAndRepeatParams( draggingPoint );
            if (params == null) {
                clearStepAndRepeatPainter();
                return;
            }
            WorkStyle workStyle = workspace.getSheet().getWorkStyle();
            Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
            // On the back side, the orientation is converted with toOtherSide using the sheet's
            // work style before it is passed to the action.
            if (side == Side.BACK) {
                params.setRepeatOrientation( params.getRepeatOrientation().toOtherSide( workStyle ) );
            }

            // The set holds only the parent of the first selected root element; it is the payload
            // of the structure change event fired below.
            Set<SheetElement> parentSet = new HashSet<SheetElement>();
            List<SheetElement> selectedList = workspace.getSelectionModel().getSelectedRootSheetElementList();
            parentSet.add( selectedList.get( 0 ).getParent() );
            // The action does the actual repeat with the user preferences node and the ganging
            // flag; the mode is left afterwards, and the event and repaint follow.
            StepAndRepeatAction.stepAndRepeatSheetElement( workspace, selectedList, params, this.userRootNode, isGanging );
            exitCurrentMode();

            workspace.getGangingModel().fireStateChanged(
                    new SheetStructureChangeEvent( workspace.getGangingModel(), parentSet ) );
            workspace.repaintBothSides();
        }
    }

    /**
     * <code>stepAndRepeatSheetElement</code> 多嵌拼选中Sheet元素
     * 
     * @param workspace
     *            工作区
     * @param primaryBounds
     *            非拼版部分的矩形区域
     * @param params
     *            多嵌拼参数
     * @return 除非拼版部分外、通过过滤器的嵌拼单元矩形区域集合
     */
    public static List<Rectangle2D> stepAndRepeatSheetElement(WorkSpacePane workspace, Rectangle2D primaryBounds,
            StepAndRepeatParams params)
    {
        // 获取非拼版部分的矩形
        double primaryXOffset = primaryBounds.getX();
        double primaryYOffset = primaryBounds.getY();
        double primaryWidth = primaryBounds.getWidth();
        double primaryHeight = primaryBounds.getHeight();
        // 嵌拼位置
        RepeatOrientation repeatOrientation = params.getRepeatOrientation();
        // 水平边距
        float horGap = params.getHorGap().toPtValue();
        // 垂直边距
        float verGap = params.getVerGap().toPtValue();
        // 行数
        int rowCount = params.getRowCount();
        // 列数
        int columnCount = params.getColumnCount();
        // 多嵌拼过滤器
        StepAndRepeatFilter filter = new StepAndRepeatFilter( workspace, null, params );
        // Static, so callers only need a workspace, bounds and parameters; here it produces the
        // drag preview. Each row and column of the grid is visited, and cell (0,0) is
        // primaryBounds itself.
        List<Rectangle2D> elementBoundsList = new ArrayList<Rectangle2D>( columnCount * rowCount );
        double xOffset;
        double yOffset;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                Rectangle2D elementBounds;
                if (row == 0 && col == 0) {
                    elementBounds = primaryBounds;
                } else {
                    // The default steps go right and up by adding; for example, x 50, width 100,
                    // gap 10 and column 2 give 50 + 220 = 270. TOP_RIGHT takes these defaults,
                    // because the switch has no case for it.
                    xOffset = primaryXOffset + (primaryWidth + horGap) * col;
                    yOffset = primaryYOffset + (primaryHeight + verGap) * row;
                    switch (repeatOrientation) {
                    case TOP_LEFT:
                        // Left orientations subtract instead, so the same column 2 lands at 50 −
                        // 220 = −170.
                        xOffset = primaryXOffset - (primaryWidth + horGap) * col;
                        break;
                    case BOTTOM_LEFT:
                        xOffset = primaryXOffset - (primaryWidth + horGap) * col;
                        yOffset = primaryYOffset - (primaryHeight + verGap) * row;
                        break;
                    case BOTTOM_RIGHT:
                        yOffset = primaryYOffset - (primaryHeight + verGap) * row;
                        break;
                    }
                    elementBounds = new Rectangle2D.Double( xOffset, yOffset, primaryWidth, primaryHeight );
                }

                // Only cells the filter accepts are kept, so the list can be shorter than rowCount
                // × columnCount.
                if (filter.accept( elementBounds )) {
                    elementBoundsList.add( elementBounds );
                }
            }
        }

        // remove drops the first rectangle equal to primaryBounds, which is cell (0,0) when the
        // filter accepted it, so only the copies are returned.
        if (elementBoundsList.contains( primaryBounds )) {
            elementBoundsList.remove( primaryBounds );
        }
        return elementBoundsList;
    }

}
