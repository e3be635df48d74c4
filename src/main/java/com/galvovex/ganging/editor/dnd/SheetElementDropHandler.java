/*
 * Handles drag-and-drop onto the imposition workspace. It decides whether a drag may land,
 * outlines the element that will receive it, and on drop turns the payload into sheet changes.
 * While dragging, canImport hit-tests the mouse point. It redirects the target to the paper, plate
 * or root background as the flavor requires, then stores it in the shared
 * TargetSheetElementPainter, which the DropTargetListener methods add on enter and remove on exit
 * or drop. importData dispatches by flavor: job resources, front-back groups and assemblies either
 * replace a hit page or create cascaded new pages, sheet elements are copied in, and media and
 * stock overwrite the plate and paper settings. Each change is wrapped in
 * begin/finishUndoableOperation.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.TargetSheetElementPainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.RegMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.editor.PageNumberManager;
import com.galvovex.ganging.editor.PageReplaceManager;
import com.galvovex.ganging.editor.autoganging.AutoGanging;
import com.galvovex.ganging.editor.autoganging.AutoGangingContext;
import com.galvovex.ganging.editor.autoganging.AutoGangingParams;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.GangingMode;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.view.AssemblyTransferable;
import com.galvovex.ganging.view.FrontBackTransferable;
import com.galvovex.ganging.view.JobResourceTransferable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * One instance acts as both the Swing TransferHandler that judges and performs imports and the AWT
 * DropTargetListener that attaches and detaches the outline painter, so the painter field is what
 * connects the two roles.
 */
public class SheetElementDropHandler extends TransferHandler implements DropTargetListener
{
    private static final long serialVersionUID = -4331708715438616699L;

    /**
     * Outline painter shared by every drag: canImport sets or clears its target view, dragEnter
     * adds it to the workspace, and dragExit and drop clear it and remove it again.
     */
    private TargetSheetElementPainter targetElementPainter = new TargetSheetElementPainter();

    /**
     * Supplies doValidateParams, which gates job-resource drops outside DEFAULT mode, and the
     * AutoGangingParams that drive the page-replace redirect, rotation and automatic placement.
     */
    private AutoGangingContext autoGangingContext;

    /**
     * Its userRootNode is read each time MarkParams are built for new pages or dropped marks.
     */
    private PreferencesService prefService;

    /**
     * Its isGanging flag is passed to every MarkParams built here.
     */
    private LicenceService licenceService;

    /**
     * Looks up the preference and licence services and the auto-ganging context once, so every
     * later drag and drop uses these same references.
     */
    public SheetElementDropHandler(GangingContext context, Preferences prefRootNode)
    {
        prefService = context.getServiceFactory().getPreferencesService();
        licenceService = context.getServiceFactory().getLicenceService();
        autoGangingContext = context.getAutoGangingContext();
    }

    @Override
    public int getSourceActions(JComponent c)
    {
        return TransferHandler.COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c)
    {
        // Nothing is exported from the workspace: no transferable is produced, so this handler
        // serves only as a drop target and the copy action above is just what it reports.
        return null;
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
    {
        // Only a WorkSpacePane can accept a drop. Under the old-JDK Mac check, the lighter
        // flavor-only test is used here and the outline is refreshed from dragOver instead.
        if (comp instanceof WorkSpacePane)
        {
            WorkSpacePane workspace = (WorkSpacePane) comp;
            if (isJava5OnMacOS())
            {
                return canImportOnMac(workspace, transferFlavors);
            }
            return canImport(workspace, transferFlavors);
        }
        return false;
    }

    private boolean canImportOnMac(WorkSpacePane workspace,
            DataFlavor[] transferFlavors)
    {
        // Returns true at the first acceptable flavor. Only job-resource flavors can be refused,
        // and only when the mode is not DEFAULT and the auto-ganging parameters fail validation;
        // this path never touches the outline painter.
        for (DataFlavor df : transferFlavors)
        {
            boolean canImport = true;

            if (isImportJobResource(df))
            {
                GangingMode mode = workspace.getGangingModel().getGangingMode();
                if (mode != GangingMode.DEFAULT
                        && !autoGangingContext.doValidateParams())
                    canImport = false;
            }

            if (canImport)
            {
                return true;
            }
        }
        return false;
    }

    private boolean canImport(WorkSpacePane workspace,
            DataFlavor[] transferFlavors)
    {
        // 确定拖放目标并设置虚线框显示的元素
        ElementView targetElementView = getTargetSheetElement(workspace);
        // Nothing droppable lies under the cursor, so the outline is cleared and repainted before
        // the drag is refused; without the repaint a stale outline would stay on screen.
        if (targetElementView == null)
        {
            targetElementPainter.setTargetElementView(null);
            workspace.repaint();
            return false;
        } else
        {
            GangingMode mode = workspace.getGangingModel().getGangingMode();
            // In the two auto modes, if any offered flavor is a job resource, the target may be
            // moved to the paper when page replacement is not accepted. This makes the outline
            // show where auto-ganging will place the new pages.
            switch (mode)
            {
            case AUTO_ARRAY:
            case AUTO_INCREASE:
                for (DataFlavor df : transferFlavors)
                {
                    if (isImportJobResource(df))
                    {
                        targetElementView = updateTargetSheetElement(workspace,
                                targetElementView);
                        break;
                    }
                }
                break;
            }

            // Captured before the per-flavor redirects, so the media and stock checks below test
            // the element found by the hit-test rather than any view substituted for an earlier
            // flavor.
            SheetElement targetElement = targetElementView.getSheetElement();
            Side side = workspace.getGangingModel().getActiveSurfaceSide()
                    .getSide();
            // Flavors are compared with ==, so only the exact DataFlavor constants match. The
            // first flavor that passes sets the outline and returns true, while a refused flavor
            // clears it and the loop tries the next one. A flavor that matches none of the
            // branches keeps canImport true and is accepted with the current view.
            for (DataFlavor df : transferFlavors)
            {
                boolean canImport = true;

                // 判断拖动的是有印布中的元素
                if (df == SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR)
                {
                    // 目标不是后台元素时，改为paper上的elementView
                    if (!(targetElementView.getSheetElement() instanceof BackgroundSheetElement))
                        targetElementView = workspace.getSheet().getPaper()
                                .getElementView(side);
                }

                // 判断拖动的是资源
                else if (isImportJobResource(df)
                        || df == SurfaceTransferable.SURFACE_DATA_FLAVOR)
                {
                    // 不能拖放到plate上面
                    if (targetElementView.getSheetElement() instanceof Plate)
                        canImport = false;

                    // Parameter validation applies to the three job-resource flavors only; a
                    // surface flavor passes this step and is refused only on a plate.
                    if (canImport && isImportJobResource(df))
                    {
                        GangingMode currentMode = workspace.getGangingModel()
                                .getGangingMode();
                        if (currentMode != GangingMode.DEFAULT
                                && !autoGangingContext.doValidateParams())
                            canImport = false;
                    }

                    // 单面印刷时不能拖放正反资源
                    if (canImport && df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR)
                    {
                        WorkStyle workStyle = workspace.getSheet()
                                .getWorkStyle();
                        if (workStyle == WorkStyle.SINGLE_SIDED)
                            canImport = false;
                    }
                }

                // 判断拖动的是印张
                else if (df == MediaTransferable.MEDIA_DATA_FLAVOR)
                {
                    // 只能拖放到plate上
                    if (!(targetElement instanceof Plate))
                    {
                        // 返回到rootSheetElement上的elementView
                        targetElementView = workspace.getSheet()
                                .getRootSheetElement().getElementView(side);
                        // The root is used when the cursor is not over a plate, and the drop is
                        // refused unless that root is itself a Plate, matching the check
                        // importMedia makes.
                        if (!(targetElementView.getSheetElement() instanceof Plate))
                            canImport = false;
                    }
                }
                // 判断拖动的是印纸
                else if (df == StockTransferable.STOCK_DATA_FLAVOR)
                {
                    // 只能拖放到paper上
                    if (!(targetElement instanceof Paper))
                        targetElementView = workspace.getSheet().getPaper()
                                .getElementView(side);
                }

                // The outline always reflects the flavor just tested, so when a later flavor fails
                // after an earlier one did, the outline ends up cleared.
                if (canImport)
                {
                    targetElementPainter.setTargetElementView(targetElementView);
                } else
                {
                    targetElementPainter.setTargetElementView(null);
                }

                if (canImport)
                {
                    workspace.repaint();
                    return true;
                }
            }
        }

        // Reached when no flavor was accepted, including an empty flavor array.
        targetElementPainter.setTargetElementView(null);
        workspace.repaint();
        return false;
    }

    
    private final static boolean isImportJobResource(DataFlavor df)
    {
        // These three flavors all end in new or replaced pages; the surface flavor is tested
        // separately at each call site.
        boolean b = df == JobResourceTransferable.PDFPAGES_DATA_FLAVOR
                || df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR
                || df == AssemblyTransferable.ASSEMBLY_DATA_FLAVOR;
        return b;
    }

    @Override
    public boolean importData(JComponent comp, Transferable t)
    {
        boolean bRet = false;

        // A wait cursor is shown while the import runs and reset to the default cursor afterwards,
        // whatever the result.
        comp.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if (comp instanceof WorkSpacePane)
        {
            WorkSpacePane workspace = (WorkSpacePane) comp;
            // Every offered flavor is tried, so a transferable that offers several recognised
            // flavors triggers several imports, and bRet holds the result of the last one that
            // matched.
            for (DataFlavor df : t.getTransferDataFlavors())
            {
                if (df == SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR)
                {
                    bRet = importSheetElement(t, workspace);
                } else if (df == JobResourceTransferable.PDFPAGES_DATA_FLAVOR)
                {
                    bRet = importJobResource(t, workspace);
                } else if (df == FrontBackTransferable.FRONTBACK_DATA_FLAVOR)
                {
                    bRet = importFrontBackRes(t, workspace);
                }else if (df == AssemblyTransferable.ASSEMBLY_DATA_FLAVOR)
                {
                    bRet = importAssembly(t, workspace);
                } else if (df == MediaTransferable.MEDIA_DATA_FLAVOR)
                {
                    bRet = importMedia(t, workspace);
                } else if (df == StockTransferable.STOCK_DATA_FLAVOR)
                {
                    bRet = importStock(t, workspace);
                }
            }

            // Focus returns to the workspace only after a successful import, so keyboard commands
            // act on the newly selected elements.
            if (bRet)
                workspace.requestFocusInWindow();
        }

        comp.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        return bRet;
    }

    private ElementView getTargetSheetElement(WorkSpacePane workspace)
    {
        // The screen mouse location is taken relative to the workspace and transformed into plate
        // coordinates before the hit-test, so the result follows the pointer even when no drag
        // event carries a point.
        Point p = Util.getMousePointerLocationRevelateTo(workspace);
        Point2D insertPointOnPlate = workspace.transformPoint(p);
        ElementView view = workspace.getSheet().elementViewAtPoint(
                insertPointOnPlate, workspace.getSide(),
                SheetElementVisitor.VisitControl.CONTINUE);
        if (view != null)
        {
            // The side is taken from the hit view so that the returned background view belongs to
            // the same surface.
            Side side = view.getSide();
            SheetElement element = view.getSheetElement();
            if (element != null)
            {
                if (element instanceof Page) // 如果拖到page元素上
                    return view;
                else if (element instanceof BackgroundSheetElement) // plate/paper之上
                    ;
                else
                {
                    // 定位到所属的后台元素
                    element = Util.getBackgroundElement(element);
                }

                // Pages are returned as hit, and other elements are lifted to their owning plate
                // or paper. If no background owner exists, element becomes null and the method
                // returns null.
                if (element != null)
                    return element.getElementView(side);
            }
        }

        return null;
    }

    private ElementView updateTargetSheetElement(WorkSpacePane workspace,
            ElementView view)
    {
        if (view != null)
        {
            // In DEFAULT mode, or when page replacement is accepted, the view comes back
            // unchanged. Otherwise a hit page is swapped for the paper view on the same side, so
            // the drop adds pages instead of replacing one.
            GangingMode mode = workspace.getGangingModel().getGangingMode();
            switch (mode)
            {
            case AUTO_ARRAY:
            case AUTO_INCREASE:
                Side side = view.getSide();
                AutoGangingParams gangingParams = autoGangingContext
                        .getAutoGangingParams();
                if (!gangingParams.isAcceptPageReplace())
                    return workspace.getSheet().getPaper()
                            .getElementView(side);
                break;
            }
        }
        return view;
    }
    
    private void showCheckMessageDialog(Window win)
    {
        // 显示对话框前先隐藏拖动图标
        DragIconWindow iconWindow = DragIconWindow.getSharedInstance();
        // The shared drag icon is hidden first so that it does not stay drawn over the modal
        // warning while the dialog blocks.
        iconWindow.hideDragIcon();
        
        JOptionPane.showMessageDialog(win, R.GANGING_LAYOUT_CANNOT,
                R.MESSAGE_WARN, JOptionPane.WARNING_MESSAGE);
    }

    
    //导入多页内容到未印布
    private boolean importJobResource(Transferable transferable,
            WorkSpacePane workspace)
    {
        try
        {
            // Failures to read the data are printed and reported as a refused import.
            JobResource[] resources = (JobResource[]) transferable
                    .getTransferData(JobResourceTransferable.PDFPAGES_DATA_FLAVOR);
            return importJobResource(resources, workspace);
        } catch (UnsupportedFlavorException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 插入资源：拖到page上时替换该page的内容；
     * 拖到plate/paper或其子元素上时，检查资源类型后在鼠标位置加载新的page
     */
    private boolean importJobResource(JobResource[] resources,
            WorkSpacePane workspace)
    {
        Window win = SwingUtilities.getWindowAncestor(workspace);
        // A null or empty resource array imports nothing and returns false.
        if (resources != null && resources.length > 0)
        {
            Sheet sheet = workspace.getSheet();

            Point p = Util.getMousePointerLocationRevelateTo(workspace);
            Point2D insertPointOnPlate = workspace.transformPoint(p);
            ElementView view = workspace.getSheet().elementViewAtPoint(
                    insertPointOnPlate, workspace.getSide(),
                    SheetElementVisitor.VisitControl.CONTINUE);
            if (view == null)
                return false;
            // The side is read before the redirect, and it is the side used later for page content
            // and auto-ganging.
            Side side = view.getSide();
            view = updateTargetSheetElement(workspace, view);

            if (view == null)
                return false;

            SheetElement element = view.getSheetElement();
            // 对象是page
            if (element instanceof Page)
            {
                //判断正反面 资源类型是否与选中的一致
                boolean isSameType = SurfaceUtil.checkJobResourceType(sheet,Side.FRONT,resources);
                if(isSameType)
                    isSameType = SurfaceUtil.checkJobResourceType(sheet,Side.BACK,resources);
                if(!isSameType)
                {
                    this.showCheckMessageDialog(win);
                    return false;
                }
                
                Page currentPage = (Page) element;
                // The replacement goes onto the side of the redirected view, and both sides are
                // repainted because a page shows on both.
                PageReplaceManager.replacePage(workspace, view.getSide(),
                        currentPage, resources);
                workspace.repaintBothSides();
                return true;
            } else
            {
                // 对象是plate/paper/plate子元素
                if (!(element instanceof BackgroundSheetElement))
                    element = Util.getBackgroundElement(element);
                if (element == null)
                    return false;
                
                //判断当前面 资源类型是否与选中的一致
                boolean isSameType = SurfaceUtil.checkJobResourceType(workspace.getSheet(), workspace.getSide(), resources);
                if (!isSameType)
                {
                     this.showCheckMessageDialog(win);
                     return false;
                }

                // 加载page
                ElementView bgView = element.getElementView(view.getSide());
                Point2D insertPoint = new Point2D.Double();
                // On the back side the plate is shown mirrored, so x is reflected about the plate
                // width. For example, with a width of 1000 a point at x = 300 becomes x = 700.
                if(workspace.getSide() == Side.BACK)
                {
                    Rectangle2D plateBounds = workspace.getPlateBounds();
                    insertPointOnPlate.setLocation(plateBounds.getWidth() - insertPointOnPlate.getX(), insertPointOnPlate.getY());                
                }
                // Converts the plate-space point into the background element's local coordinates,
                // which are the coordinates the page offsets are stored in.
                bgView.getInverseTransform().transform(insertPointOnPlate,
                        insertPoint);

                List<SheetElement> pages = new ArrayList<SheetElement>();
                PageNumberManager pageNumberManager = new PageNumberManager(
                        workspace);

                EditorSetting editorSetting = workspace.getEditorSetting();
                float defaultPageBleed = editorSetting
                        .getFloat(EditorSetting.DEFAULT_PAGE_BLEED);
                FixedValue defaultBleedValue = new FixedValue(defaultPageBleed);
                ReferencePoint refPoint = (ReferencePoint) editorSetting
                        .get(EditorSetting.PAGECONTENT_ORIGIN);
                boolean addPageMark = editorSetting
                        .getBoolean(EditorSetting.ADD_PAGE_CROPMARK);
                boolean addInnerMark = editorSetting
                        .getBoolean(EditorSetting.ADD_PAGE_INNERCROPMARK);
                boolean addPageWhiteSubstrate = editorSetting
                        .getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
                float firstPageHeight = resources[0].getResourceHeight();
                insertPoint.setLocation(insertPoint.getX(), insertPoint.getY());
                // New pages are cascaded by a fifth of the first resource's height. For example, a
                // height of 200 gives an offset of 40 between successive pages.
                float offset = firstPageHeight / 5;
                int pageIndex = 0;
                
                boolean isGanging = licenceService.isGanging();
                MarkParams markParams = new MarkParams( prefService.userRootNode(),isGanging);

                // Opened before any page exists and closed only after auto-ganging and selection,
                // so a single undo removes the pages and reverts any moves ganging made.
                workspace.getUndoManager().beginUndoableOperation(
                        SnapshotType.PROPERTIES_AND_STRUCTRUE, element,
                        workspace.getSelectionModel());

                for (JobResource resource : resources)
                {
                    float pageWidth = resource.getResourceWidth();
                    float pageHeight = resource.getResourceHeight();
                    Page page = new Page();
                    page.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                    page.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                    setPagePosition(page, refPoint);
                    page.setWidth(pageWidth);
                    page.setHeight(pageHeight);
                    // The X line reads pageIndex before the Y line post-increments it. Page 0 sits
                    // at (x, y), page 1 at (x+40, y-40) and page 2 at (x+80, y-80) when the offset
                    // is 40.
                    page.setXOffset((float) insertPoint.getX() + offset
                            * pageIndex);
                    page.setYOffset((float) insertPoint.getY() - offset
                            * pageIndex++);
                    page.setWhiteSubstrate(addPageWhiteSubstrate);
                    page.setTopBleed(defaultBleedValue);
                    page.setLeftBleed(defaultBleedValue);
                    page.setBottomBleed(defaultBleedValue);
                    page.setRightBleed(defaultBleedValue);
                    // Blank resources still yield a sized page but get no page source. Content is
                    // placed only on the side captured from the hit-test.
                    if (!resource.isBlankPage())
                        page.getPageContent(side).setPageSource(
                                new PagePlacement(resource, null, 1.0f, 1.0f));
                    
                    // Crop and inner crop marks take their defaults from the MarkParams built
                    // above, and the boolean settings decide whether each set is added.
                    page.addCropMarks(addPageMark,markParams);
                    page.addInnerCropMarks(addInnerMark,markParams);
                    pageNumberManager.setPageNo(page);
                    pages.add(page);
                   
                }
                // Placement is left to autoGanging, which either adds the pages directly as
                // children or passes them to the auto-ganging layout.
                this.autoGanging(workspace, element, side, pages);
                workspace.getSelectionModel().setSelectedElements(pages);
                
                workspace.getUndoManager().finishUndoableOperation(
                        R.COMMAND_PAGE_ADD);
                return true;
            }
        }

        return false;
    }

    private static void setPagePosition(Page page, ReferencePoint refPoint)
    {
        // Both the front and back content are anchored at the configured reference point with zero
        // offset, so content aligns to the same corner of the page on either surface.
        page.getFrontPageContent().setParentAnchorPoint(refPoint);
        page.getFrontPageContent().setElementAnchorPoint(refPoint);
        page.getFrontPageContent().setXOffset(0);
        page.getFrontPageContent().setYOffset(0);

        page.getBackPageContent().setParentAnchorPoint(refPoint);
        page.getBackPageContent().setElementAnchorPoint(refPoint);
        page.getBackPageContent().setXOffset(0);
        page.getBackPageContent().setYOffset(0);
    }

    private void autoGanging(WorkSpacePane workspace,
            SheetElement parentElement, Side side, List<SheetElement> newPages)
    {
        // DEFAULT mode simply adds the pages at their cascaded offsets. The two auto modes instead
        // rotate and lay them out together with the element's existing ganged children.
        GangingMode mode = workspace.getGangingModel().getGangingMode();
        switch (mode)
        {
        case AUTO_ARRAY:
        case AUTO_INCREASE:
            AutoGangingParams gangingParams = autoGangingContext
                    .getAutoGangingParams();
            // Rotation is applied only when the parameters ask for something other than R0, before
            // the layout runs, so the layout works with the rotated pages.
            if (gangingParams.getRotation() != Rotation.R0)
            {
                for (SheetElement sheetElement : newPages)
                    sheetElement.setRotation(gangingParams.getRotation());
            }
            // The existing ganged children are registered as undo targets before ganging moves
            // them, so the open undo operation can restore their former positions.
            workspace.getUndoManager().addOperationTargets(
                    AutoGanging.getGangingChildrenElement(parentElement));
            AutoGanging.ganging(parentElement, side, newPages, gangingParams);
            break;
        default:
            parentElement.addChildSheetElements(newPages);
        }
    }

    /**
     * 粘贴有印布中的元素
     */
    private boolean importSheetElement(Transferable transferable,
            WorkSpacePane workspace)
    {
        Window win = SwingUtilities.getWindowAncestor(workspace);
        try
        {
            // A null payload is refused before any checks or changes.
            SheetElement sheetElement = (SheetElement) transferable
                    .getTransferData(SheetElementTransferable.SHEET_ELEMENT_DATA_FLAVOR);
            if (sheetElement == null)
                return false;

            // 粘贴前检查自定义标记的资源类型
            if (sheetElement instanceof CustomMark)
            {
                Sheet sheet = workspace.getSheet();
                JobResource customMarkResource = ((CustomMark) sheetElement).getCustomMarkResource();
                // A custom mark carries its own resource, which must match the sheet's type on
                // both sides, just as when a page is replaced.
                boolean isSameType = SurfaceUtil.checkJobResourceType(sheet, Side.FRONT, customMarkResource);
                if(isSameType)
                    isSameType = SurfaceUtil.checkJobResourceType(sheet,Side.BACK, customMarkResource);
                if(!isSameType)
                {
                    this.showCheckMessageDialog(win);
                    return false;
                }
            }
            
            // Marks have their style reset from the current preferences before they are inserted,
            // so a pasted mark follows this user's defaults rather than those it was copied with.
            if (sheetElement instanceof Mark)
                initMarkParams((Mark) sheetElement,workspace.getSheet());
            return importSheetElement(sheetElement, workspace);
        } catch (UnsupportedFlavorException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    private void initMarkParams(Mark mark , Sheet sheet)
    {
        // The defaults come from the user preference root together with the licence's ganging
        // flag. The surface width is read from the root element and is used only for repeatable
        // marks.
        boolean isGanging = licenceService.isGanging();
        MarkParams markParams = new MarkParams(prefService.userRootNode(),isGanging);
        float surfaceWidth =  sheet.getRootSheetElement().getLocalWidth();
        
        // The branches are tested in order and only the first matching type is handled, so, for
        // example, a RegMark that is also Repeatable gets no repeat length.
        if(mark instanceof RegMark)
        {
            RegMark regMark = (RegMark)mark;
            
            if(!(mark instanceof Line)  )//定位线使用初始的颜色
              regMark.setBlackOnly(markParams.isBlackOnly());
              
            // Every registration mark, Line included, takes the default line width and size; only
            // the black-only flag is skipped for Line.
            regMark.setLineWidth(markParams.getOtherMarkDefLineWidth());
            regMark.setSize(markParams.getOtherMarkDefSize());
        }
        else if(mark instanceof Comment || mark instanceof SignatureMark)
        {
            ((BaseMark)mark).setBlackOnly(markParams.isBlackOnly());
        }
        else if(mark instanceof Repeatable)
        {
            ((Repeatable)mark).setRepeatLength(new FixedValue(surfaceWidth));
        }
        else if(mark instanceof FoldThree)
        {
            // A fold mark is reset to a fixed layout: it is mirrored on the back, its length and
            // line width come from the defaults, and it is turned by 180 degrees.
            FoldThree foldThree = (FoldThree)mark;

            // Row and column indices of -1 are written for every dropped fold mark, replacing any
            // indices it was copied with.
            foldThree.setColumnIndex(-1);
            foldThree.setRowIndex(-1);
            foldThree.setMirrorOnBackSide(true);
            
            foldThree.setLength(new FixedValue(markParams.getOtherMarkDefSize()));
            foldThree.setLineWidth(new FixedValue(markParams.getOtherMarkDefLineWidth()));
            
            foldThree.setBlackOnly(markParams.isBlackOnly());
            
            // Each gap is half the default size; for example, a size of 10 gives left and right
            // gaps of 5.
            foldThree.setLeftGap(new FixedValue(markParams.getOtherMarkDefSize()/2));
            foldThree.setRightGap(new FixedValue(markParams.getOtherMarkDefSize()/2));
            
            foldThree.setRotation(Rotation.R180);
        }
    }
    
    private boolean importSheetElement(SheetElement sheetElement,
            WorkSpacePane workspace)
    {
        Point p = Util.getMousePointerLocationRevelateTo(workspace);
        // The drop point is computed from the current pointer position in plate coordinates, in
        // the same way as for page drops.
        Point2D insertPointOnPlate = workspace.transformPoint(p);
        
        // 所粘贴的对象添加到正面还是反面,根据不同的工作模式选择,
        if(workspace.getSide() == Side.BACK)
        {
            Rectangle2D plateBounds = workspace.getPlateBounds();
            // The same back-side mirroring as for pages, reflecting x about the plate width.
            insertPointOnPlate.setLocation(plateBounds.getWidth() - insertPointOnPlate.getX(), insertPointOnPlate.getY());
        }
        
        Side side = workspace.getSide();
        //在任翻时,粘贴到正面
        if(workspace.getSheet().getWorkStyle() == WorkStyle.WORK_AND_TUMBLE)
        {
            side = Side.FRONT;
        }
        // This hit-test uses the overload that takes the workspace, and the side is FRONT under
        // work-and-tumble, so the element may land on the front even when the back is displayed.
        ElementView view = workspace.getSheet().elementViewAtPoint(
                insertPointOnPlate, side, workspace);
        if (view == null)
            return false;
        SheetElement element = view.getSheetElement();
        if (!(element instanceof BackgroundSheetElement))
            element = Util.getBackgroundElement(element);
        // Paste needs a plate or paper owner. A hit that has no background ancestor refuses the
        // drop.
        if (element == null)
            return false;

        ElementView bgView = element.getElementView(view.getSide());
        Point2D insertPoint = new Point2D.Double();
        // Converts the plate point into the owner's local coordinates, where the element's offsets
        // are stored.
        bgView.getInverseTransform().transform(insertPointOnPlate, insertPoint);

        // 设置pageElement的新坐标
        CopyHelper helper = new CopyHelper(true);
        // A copy is inserted, not the transferred object itself, so dropping the same payload
        // twice yields two independent elements.
        sheetElement = (SheetElement) helper.copy(sheetElement);

        sheetElement.setXOffset((float) insertPoint.getX());
        // The element's bottom is placed one local height below the drop point. For example, y =
        // 500 with a height of 120 gives a Y offset of 380.
        sheetElement.setYOffset((float) insertPoint.getY()
                - sheetElement.getLocalHeight());
        // A structure-only snapshot is enough here because only a child is added and no existing
        // element is moved.
        workspace.getUndoManager().beginUndoableOperation(
                SnapshotType.STRUCTURE, element, workspace.getSelectionModel());
        element.addChildSheetElement(sheetElement);
        // Selection changes only when the workspace accepts the element, so elements the view
        // filters out are added but not selected.
        if (workspace.accept(sheetElement))
            workspace.getSelectionModel().setSelectedElements(sheetElement);
        workspace.getUndoManager()
                .finishUndoableOperation(R.COMMAND_PAGEELEMENT_ADD);

        return true;
    }
    
    // 导入正反资源到未印布
    private boolean importFrontBackRes(Transferable transferable,
            WorkSpacePane workspace)
    {
        Window win = SwingUtilities.getWindowAncestor(workspace);
        FrontBackGroup[] groups;
        try
        {
            // Every front and back resource in the groups must match the sheet's types before
            // anything is placed or replaced.
            groups = (FrontBackGroup[]) transferable
                    .getTransferData(FrontBackTransferable.FRONTBACK_DATA_FLAVOR);
            //判断正反面 资源类型是否与选中的一致
            boolean isSameType = SurfaceUtil.checkJobResourceType(workspace.getSheet(), groups);
            if(!isSameType)
            {
                this.showCheckMessageDialog(win);
                return false;
            }
        } catch (UnsupportedFlavorException e)
        {
             e.printStackTrace();
             return false;
        } catch (IOException e)
        {
             e.printStackTrace();
             return false;
        }
        
       
        Point p = Util.getMousePointerLocationRevelateTo(workspace);
        Point2D insertPointOnPlate = workspace.transformPoint(p);
        ElementView view = workspace.getSheet().elementViewAtPoint(
                insertPointOnPlate, workspace.getSide(),
                SheetElementVisitor.VisitControl.CONTINUE);

        if (view == null)
            return false;
        Side side = view.getSide();
        // As for job resources, the side is read before the auto-ganging redirect and decides
        // which resource sizes the new pages take.
        view = updateTargetSheetElement(workspace, view);

        if (view == null)
            return false;

        SheetElement element = view.getSheetElement();
        // 对象是page
        if (element instanceof Page)
        {
            Page currentPage = (Page) element;
            // A hit page has both of its surfaces replaced from the groups, using the side of the
            // redirected view.
            PageReplaceManager.replaceFrontBack(workspace, view.getSide(), currentPage,
                    groups);
            workspace.repaintBothSides();
            return true;
        } else
        {
            // 对象是plate/paper/plate子元素
            if (!(element instanceof BackgroundSheetElement))
                element = Util.getBackgroundElement(element);
            if (element == null)
                return false;
            ElementView bgView = element.getElementView(view.getSide());
            Point2D insertPoint = new Point2D.Double();
            
            // Mirrors x about the plate width when the back is displayed, as for job resources and
            // pasted elements.
            if(workspace.getSide() == Side.BACK)
            {
                Rectangle2D plateBounds = workspace.getPlateBounds();
                insertPointOnPlate.setLocation(plateBounds.getWidth() - insertPointOnPlate.getX(), insertPointOnPlate.getY());                
            }
            bgView.getInverseTransform().transform(insertPointOnPlate,
                    insertPoint);

            List<SheetElement> pages = new ArrayList<SheetElement>();
            PageNumberManager pageNumberManager = new PageNumberManager(
                    workspace);

            EditorSetting editorSetting = workspace.getEditorSetting();
            float defaultPageBleed = editorSetting
                    .getFloat(EditorSetting.DEFAULT_PAGE_BLEED);
            FixedValue defaultBleedValue = new FixedValue(defaultPageBleed);
            ReferencePoint refPoint = (ReferencePoint) editorSetting
                    .get(EditorSetting.PAGECONTENT_ORIGIN);
            boolean addPageMark = editorSetting
                    .getBoolean(EditorSetting.ADD_PAGE_CROPMARK);
            boolean addInnerCropMark = editorSetting
                    .getBoolean(EditorSetting.ADD_PAGE_INNERCROPMARK);
            boolean addPageWhiteSubstrate = editorSetting
                    .getBoolean(EditorSetting.ADD_PAGE_WHITESUBSTRATE);
            
            // Single-sided sheets are refused here, before the undo operation opens, so an early
            // return leaves no operation open.
            WorkStyle workStyle = workspace.getSheet().getWorkStyle();
            // 印单时不能加载正反资源
            if (workStyle == WorkStyle.SINGLE_SIDED)
                return false;
            
            // The cascade offset and the starting point use the first group's resource on the
            // captured side; for example, a back height of 300 gives an offset of 60.
            float firstPageHeight = groups[0].getFrontRes().getResourceHeight();
            if (side != Side.FRONT)
                firstPageHeight = groups[0].getBackRes().getResourceHeight();
            // Unlike the job-resource path, the start point is lowered by one page height. With y
            // = 800 and a height of 300, page 0 gets a Y offset of 500.
            insertPoint.setLocation(insertPoint.getX(), insertPoint.getY()
                    - firstPageHeight);
            float offset = firstPageHeight / 5;
            int pageIndex = 0;
            
            boolean isGanging = licenceService.isGanging();
            MarkParams markParams = new MarkParams( prefService.userRootNode(),isGanging);

            // A structure-and-properties snapshot is taken, as in importJobResource, so one undo
            // also reverts auto-ganging moves.
            workspace.getUndoManager().beginUndoableOperation(
                    SnapshotType.PROPERTIES_AND_STRUCTRUE, element,
                    workspace.getSelectionModel());
            for (FrontBackGroup group : groups)
            {
                JobResource frontRes = group.getFrontRes();
                JobResource backRes = group.getBackRes();
                float pageWidth = frontRes.getResourceWidth();
                float pageHeight = frontRes.getResourceHeight();
                // Each page is sized from the resource on the captured side. Front and back
                // resources of different sizes therefore give a page that fits only that side's
                // resource.
                if (side != Side.FRONT)
                {
                    pageWidth = backRes.getResourceWidth();
                    pageHeight = backRes.getResourceHeight();
                }
                Page page = new Page();
                page.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                page.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                setPagePosition(page, refPoint);
                page.setWidth(pageWidth);
                page.setHeight(pageHeight);
                page.setXOffset((float) insertPoint.getX() + offset * pageIndex);
                page.setYOffset((float) insertPoint.getY() - offset
                        * pageIndex++);
                // Both surfaces get their content in a single pass, and a blank resource on either
                // side simply leaves that surface without a source.
                if (!frontRes.isBlankPage())
                    page.getFrontPageContent().setPageSource(
                            new PagePlacement(frontRes, null, 1.0f, 1.0f));
                if (!backRes.isBlankPage())
                    page.getBackPageContent().setPageSource(
                            new PagePlacement(backRes, null, 1.0f, 1.0f));
                page.setWhiteSubstrate(addPageWhiteSubstrate);
                page.setTopBleed(defaultBleedValue);
                page.setLeftBleed(defaultBleedValue);
                page.setBottomBleed(defaultBleedValue);
                page.setRightBleed(defaultBleedValue);
                
                page.addCropMarks(addPageMark,markParams);
                page.addInnerCropMarks(addInnerCropMark,markParams);
                pageNumberManager.setPageNo(page);
                pages.add(page);
            }
            // Placement and undo follow the same order as for job resources, but the operation is
            // recorded under the front-back command name.
            this.autoGanging(workspace, element, side, pages);
            workspace.getSelectionModel().setSelectedElements(pages);
            workspace.getUndoManager().finishUndoableOperation(
                    R.COMMAND_PAGE_BOTH);
            return true;
        }
    }

    
    
    private boolean importAssembly(Transferable transferable, WorkSpacePane workspace)
    {
        Assembly[] assemblies;
        try
        {
            assemblies = (Assembly[]) transferable
                    .getTransferData(AssemblyTransferable.ASSEMBLY_DATA_FLAVOR);
            // Only the resource list of the first assembly in the array is converted and passed on
            // to the job-resource import, which handles page replacement, type checks and undo.
            JobResource[] resources = assemblies[0].getResourceList().toArray(new JobResource[assemblies[0].getResourceList().size()]);
            return importJobResource(resources, workspace);
        } catch (UnsupportedFlavorException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Media can only be set on a Plate root. As PlateEditor does, the dropped media's values are
     * copied into the plate's own media and smart marks, so the Plate dock's media stays apart
     * and Undo restores what is recorded here.
     */
    private boolean importMedia(Transferable transferable, WorkSpacePane workspace)
    {
        try
        {
            // A null payload is refused before any undo operation is opened.
            Media media = (Media) transferable.getTransferData(MediaTransferable.MEDIA_DATA_FLAVOR);
            if(media == null)
                return false;
            
            Sheet sheet = workspace.getSheet();
            SheetElement rootSheetElement = sheet.getRootSheetElement();
            // 根元素必须是plate
            if(!(rootSheetElement instanceof Plate))
                return false;
            
            // The plate's own media object is kept and only its values are overwritten, so
            // whatever refers to plateMedia sees the change.
            Plate plate = (Plate) rootSheetElement;
            Media plateMedia = plate.getMedia();
            // The plate, its media and the three smart marks are listed before any values change,
            // so one undo restores all five objects together.
            workspace.getUndoManager().beginUndoableOperation(plate, plateMedia,
                    plateMedia.getGuidelineMark(), plateMedia.getPunchMark(), plateMedia.getCentralMark());
            // 设置印板的媒质
            media.createSnapshot(SnapshotType.PROPERTIES).restore(plateMedia);
            
            //媒质的智能Mark
            media.getGuidelineMark().createSnapshot(null).restore(plateMedia.getGuidelineMark());
            // Each mark's full state is copied into the plate's matching mark through a snapshot
            // and restore, and the dropped media's marks themselves are never attached to the
            // plate.
            media.getCentralMark().createSnapshot(null).restore(plateMedia.getCentralMark());
            media.getPunchMark().createSnapshot(null).restore(plateMedia.getPunchMark());
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_LAYOUTPROPERTIES_MODIFY);
            workspace.repaintBothSides();
            return true;
        } catch (UnsupportedFlavorException e)
        {
            e.printStackTrace();
            return false;
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private boolean importStock(Transferable transferable,WorkSpacePane workspace)
    {
        try
        {
            // A null stock is refused before the paper is touched.
            Stock stock = (Stock) transferable.getTransferData(StockTransferable.STOCK_DATA_FLAVOR);
            if(stock == null)
                return false;
            
            Sheet sheet = workspace.getSheet();
            Paper paper = sheet.getPaper();
            // A copy, so the Paper dock's stock stays apart; Undo puts the paper's own back.
            workspace.getUndoManager().beginUndoableOperation(paper);
            paper.setStock(stock.clone());
            workspace.getUndoManager().finishUndoableOperation(R.GANGING_PAPERPROPERTIES_MODIFY);
            workspace.repaintBothSides();
            return true;
        } catch (UnsupportedFlavorException e)
        {
            e.printStackTrace();
            return false;
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    /* ---------------------- DropTargetListener(implementation) ----------------------------------- */
    @ImplementsInterface
    public void dragEnter(DropTargetDragEvent dtde)
    {
        // The drop target component is cast without a check, so this listener relies on being
        // registered only on a WorkSpacePane.
        WorkSpacePane workspace = (WorkSpacePane) dtde.getDropTargetContext()
                .getComponent();
        workspace.addPainter(targetElementPainter);
    }

    @ImplementsInterface
    public void dragExit(DropTargetEvent dte)
    {
        WorkSpacePane workspace = (WorkSpacePane) dte.getDropTargetContext()
                .getComponent();
        // The target view is cleared before the painter is removed, so that when dragEnter adds
        // the painter again it starts without an outline until canImport sets one.
        targetElementPainter.setTargetElementView(null);
        workspace.removePainter(targetElementPainter);
    }

    @ImplementsInterface
    public void dragOver(DropTargetDragEvent dtde)
    {
        // Tiger under macos
        if (isJava5OnMacOS()){
            // Under the old-JDK Mac check, canImport uses the flavor-only test, so the outline is
            // refreshed here from each drag-over event; the result is ignored because only the
            // painter side effect is wanted.
            WorkSpacePane workspace = (WorkSpacePane) dtde
                    .getDropTargetContext().getComponent();
            DataFlavor[] transferFlavors = dtde.getCurrentDataFlavors();
            canImport(workspace, transferFlavors);
        }
    }

    @ImplementsInterface
    public void drop(DropTargetDropEvent dtde)
    {
        // Only the outline is cleaned up here; this method performs no import itself.
        WorkSpacePane workspace = (WorkSpacePane) dtde.getDropTargetContext()
                .getComponent();
        targetElementPainter.setTargetElementView(null);
        workspace.removePainter(targetElementPainter);
    }

    @ImplementsInterface
    public void dropActionChanged(DropTargetDragEvent dtde)
    {

    }
    
    /**
     * True only when UIUtil reports the Mac platform and a JDK version below 1.6, read as a float.
     */
    private final static boolean isJava5OnMacOS()
    {
        return UIUtil.isMacOS() && UIUtil.getJDKVersion() < 1.6F;
    }

}
