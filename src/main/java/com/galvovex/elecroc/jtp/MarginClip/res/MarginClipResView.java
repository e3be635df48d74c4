/*
 * Builds a resource view with three side-by-side panes (input PDF list, output PDF list and an
 * image panel) and drives its right-click menu. createPopupMenu lets the superclass build first,
 * then addPopupMenu appends the items in a fixed order. Each menu-state method calls
 * setCommonMenuState for enabled flags, then resetMenus, then sets visibility from the selected
 * resource's type and the licence flags. The inherited inInputContainer flag picks which container
 * counts as current, so it and selJobResource must be set before these methods run.
 */
package com.galvovex.elecroc.jtp.MarginClip.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.util.List;

public class MarginClipResView extends PreviewableResView {

    /**
     * Created in initComponent and null before it; holds the two scroll panes and the image panel.
     */
    protected HorMultiSplitPane splitPane;

    public MarginClipResView(ResourceViewContext ctx) {
        super(ctx);
    }

    /**
     * Wraps the inherited scroll panes isp and osp around fresh containers, so those panes must
     * exist first; each call replaces imgPane, irc and orc. All three panes get weight 1.0 at
     * positions 0, 1 and 2.
     */
    public void initComponent() {
        imgPane = new ImagePanel();
        splitPane = new HorMultiSplitPane();
        irc = new PDFResourceContainer();
        orc = new PDFResourceContainer();
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        splitPane.add(isp, 1.0f, 0);
        splitPane.add(osp, 1.0f, 1);
        splitPane.add(imgPane, 1.0f, 2);
        add(splitPane, BorderLayout.CENTER);
    }

    protected void setInputContextMenuState() {
        setCommonMenuState();
        // 清除所有按钮
        resetMenus();
        pageRplMenu.setVisible(true);
        pasteMenuItem.setVisible(true);
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste());
        submitMenuItem.setVisible(true);
        // In the input menu, selection is read from the input container alone, whatever
        // inInputContainer says.
        boolean hasSelected = irc.getSelectedResources().size() > 0;
        // A null selection hides both the PDFM-dependent and the PDFPage-dependent items.
        boolean isVisible = (selJobResource != null) && (selJobResource.getType() != JobResourceType.PDFM);
        boolean isLeafVisible = (selJobResource != null) && (selJobResource.getType() != JobResourceType.PDFPage);
        // Marking is offered only when something is selected and the selected resource is of type
        // PDFS.
        boolean isMark = (hasSelected && (selJobResource != null)
                          && (selJobResource.getType() == JobResourceType.PDFS));
        addToRplPageAMenuItem.setEnabled(hasSelected);
        addToRplPageBMenuItem.setEnabled(hasSelected);
        emptyMI.setEnabled(irc.elementCount() > 0);
        // Comparison preview needs exactly two selected resources; one or three leave it disabled.
        previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
        infoMenuItem.setVisible(isVisible);
        markMI.setVisible(isMark);
        previewMenuItem.setVisible(isVisible);
        // The replace menu's visibility is settled here by either licence, taking precedence over
        // the earlier setVisible(true).
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        downMI.setVisible(isLeafVisible);
        submitMenuItem.setVisible(isLeafVisible);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(isLeafVisible);

        // The compare menu needs both a comparable resource and the compare licence.
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

        // When the node is a share node, sorting, replacing, deleting and emptying are hidden;
        // this block must stay last so it overrides the settings above.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }

    }

    protected void setOutputContextMenuState() {
        setCommonMenuState();

        // 清除所有按钮
        resetMenus();

        pageRplMenu.setVisible(true);
        pasteMenuItem.setEnabled(false);
        pasteMenuItem.setVisible(false);
        submitMenuItem.setVisible(false);

        // Unlike the input menu, selection here follows whichever container is current.
        boolean hasSelected = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources()
                .size() > 0;
        boolean isVisible = (selJobResource != null) && (selJobResource.getType() != JobResourceType.PDFM);
        boolean isLeafVisible = (selJobResource != null) && (selJobResource.getType() != JobResourceType.PDFPage);
        boolean isMark = (hasSelected && (selJobResource != null)
                          && (selJobResource.getType() == JobResourceType.PDFS));
        addToRplPageAMenuItem.setEnabled(hasSelected);
        addToRplPageBMenuItem.setEnabled(hasSelected);
        // Emptying and comparison preview are judged on the output container.
        emptyMI.setEnabled(orc.elementCount() > 0);
        previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
        infoMenuItem.setVisible(isVisible);
        markMI.setVisible(isMark);
        previewMenuItem.setVisible(isVisible);
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        downMI.setVisible(isLeafVisible);
        copyMenuItem.setVisible(true);
        deleteMenuItem.setVisible(isLeafVisible);

        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());

        // Same share-node override as the input menu, kept last for the same reason.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }

    }

    @Override
    protected void createPopupMenu() {
        // Superclass setup runs before the items are appended to popupMenu.
        super.createPopupMenu();
        addPopupMenu();
    }

    /**
     * Creates the down, mark and preview items that addPopupMenu later appends.
     */
    protected void extendsPopupMenu() {
        createPopupMenuItem_down();
        createPopupMenuItem_mark();
        createPopupMenuItem_preview();
    }

    /**
     * Sets only enabled flags; visibility is left to the caller after resetMenus.
     */
    protected void setCommonMenuState() {
        boolean hasSelected = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources()
                .size() > 0;

        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
        infoMenuItem.setEnabled(hasSelected);

        // Submitting always depends on the input container's selection.
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);

        int selectedCount;
        selectedCount = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
        copyMenuItem.setEnabled(selectedCount > 0);

        deleteMenuItem.setEnabled(hasSelected);

        selectedCount = inInputContainer ? irc.getData().size() : orc.getData().size();

        pageRplMenu.setEnabled(hasSelected);
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        // A null or empty list disables sorting; one or more entries enable it.
        boolean sortable = data == null || data.isEmpty() ? false : true;
        sortMenu.setEnabled(sortable);

        // The by-type sort entry is always hidden in this view.
        byTypeMenuItem.setVisible(false);

        previewMenuItem.setEnabled(hasSelected);
        markMI.setEnabled(hasSelected);
        downMI.setEnabled(hasSelected);

    }

    /**
     * The order of these calls is the order the items appear in the popup menu.
     */
    protected void addPopupMenu() {

        popupMenu.add(infoMenuItem);
        popupMenu.add(submitMenuItem);
        popupMenu.add(previewMenuItem);
        popupMenu.add(markMI);
        popupMenu.add(downMI);
        popupMenu.add(copyMenuItem);
        popupMenu.add(pasteMenuItem);
        popupMenu.add(pdfCmpMenu);
        popupMenu.add(pageRplMenu);

        popupMenu.add(deleteMenuItem);
        popupMenu.add(emptyMI);
        popupMenu.add(sortMenu);
        popupMenu.add(refreshMI);
    }
}
