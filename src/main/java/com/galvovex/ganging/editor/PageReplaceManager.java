/*
 * Swaps the content placed on imposition pages for new job resources, recording each change as one
 * undoable step. replacePage finds the page number under the clicked side and asks
 * PageNumberManager for the unbroken run of numbers starting there. It then feeds the resources in
 * order to the pages carrying those numbers. replaceFrontBack puts a front and a back resource on
 * a single page at once. Both wrap their edits between beginUndoableOperation and
 * finishUndoableOperation, adding each page content as an operation target before changing it.
 */
package com.galvovex.ganging.editor;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;

import java.util.List;
import java.util.SortedSet;

/**
 * 替换页操作工具类。
 */
public class PageReplaceManager {

     /**
      * 隐藏构造函数。
      */
     private PageReplaceManager(){
     }
     
     /**
      * 替换页操作。
      * @param activeWorkspace 当前操作的WorkspacePane。
      * @param sideAtPoint 当前鼠标相对于页面的位置。
      * @param currentPage 当前页对象。
      * @param resources 用于替换的新资源，从当前页号起依次替换连续页。
      */
     public static void replacePage(WorkSpacePane activeWorkspace, Side sideAtPoint, Page currentPage, JobResource... resources) {
        
         SheetElement rootSheetElement = activeWorkspace.getSheet().getRootSheetElement();
         WorkStyle workStyle = activeWorkspace.getSheet().getWorkStyle();
         boolean isNotSingleSided = (workStyle != WorkStyle.SINGLE_SIDED);
         
         // The clicked side decides which of the page's two numbers starts the run.
         int currentPageNo = 0;
         if (sideAtPoint == Side.FRONT) {
             currentPageNo = currentPage.getFrontPageContent().getPageNo();
         } else {
             currentPageNo = currentPage.getBackPageContent().getPageNo();
         }
         List<Page> pageList = Util.getAllSameTypeElement(rootSheetElement, Page.class);
         SortedSet<Integer> elementSet = PageNumberManager.getContinuousPageNo(pageList, currentPageNo, isNotSingleSided);
         // The run always contains the start number, so last() has a value; it caps how many
         // resources are used.
         int maxPageNo = elementSet.last();
         
         SheetUndoManager undoManager = activeWorkspace.getUndoManager();
         undoManager.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE);
         // Resource i goes to page number start + i. Example: start 3 with run {3, 4, 5} and five
         // resources uses only the first three; with two resources, only pages 3 and 4 change.
         for (int i = 0; i < resources.length && currentPageNo <= maxPageNo; i++, currentPageNo++) {
             // Every page carrying the number is updated, since several pages can share one. Backs
             // are matched only when the style is not single-sided.
             for (Page page : pageList) {
                 if (page.getFrontPageContent().getPageNo() == currentPageNo) {
                     undoManager.addOperationTargets(page.getFrontPageContent());                	 
                	 replacePageSource(page, resources[i], Side.FRONT);
                 }
                 if (isNotSingleSided && page.getBackPageContent().getPageNo() == currentPageNo) {
                     undoManager.addOperationTargets(page.getBackPageContent());
                	 replacePageSource(page, resources[i], Side.BACK);
                 }
             }
         }
         
         undoManager.finishUndoableOperation(R.COMMAND_PAGE_REPLACE);
     }
     
     /**
      * 同时替换页面正反面的操作。
      * @param activeWorkspace 当前操作的WorkspacePane。
      * @param sideAtPoint 当前鼠标相对于页面的位置。
      * @param currentPage 目标页面。
      * @param groups 用于替换的正反面资源。
      */
     public static void replaceFrontBack(WorkSpacePane activeWorkspace, Side sideAtPoint, Page currentPage, FrontBackGroup...  groups) {

         SheetUndoManager undoManager = activeWorkspace.getUndoManager();
         undoManager.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE);
         undoManager.addOperationTargets(currentPage.getFrontPageContent());
         undoManager.addOperationTargets(currentPage.getBackPageContent());
         // Only the first group is read, so at least one must be passed. The page's existing page
         // numbers are left as they are.
         currentPage.getFrontPageContent().setPageSource(new PagePlacement(groups[0].getFrontRes(), null, 1.0f, 1.0f));
         currentPage.getBackPageContent().setPageSource(new PagePlacement(groups[0].getBackRes(), null, 1.0f, 1.0f));
         undoManager.finishUndoableOperation(R.COMMAND_REPLACE_BOTH);
     }
     
     /**
      * 把指定页的PagePlacement信息替换成新的替换信息。
      * @param page 目标页对象
      * @param resource 替换信息
      * @param side 替换页的页面（FRONT/BACK)。
      */
     private static void replacePageSource(Page page, JobResource resource, Side side) {
    	 
         // A null or blank resource clears that side's placement instead of placing a resource.
         if (resource == null || resource.isBlankPage()) {
             page.getPageContent(side).setPageSource(null);
         } else {
             page.getPageContent(side).setPageSource(new PagePlacement(resource, null, 1.0f, 1.0f));
         }
     }
}
