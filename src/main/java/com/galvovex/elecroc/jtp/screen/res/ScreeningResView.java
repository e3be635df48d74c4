/*
 * Builds the screening module's resource view: a horizontal split holding an input resource list,
 * an output container of screened dot resources, and an image panel that previews the selection.
 * setData fills both containers from ResourceDataManager for the current context, and selection
 * changes reach the preview through listenPreviewChange, which merges dot resources into a
 * DotJobResourceGroup. The right-click menu is reshaped for whichever container was clicked, and
 * two extra output items open a tiff preview frame or an ink histogram frame, but only for a
 * selection drawn from one tiff. Two helpers regroup separations by tiff and sort each group by
 * ink colour.
 */
package com.galvovex.elecroc.jtp.screen.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.OutputResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.module.inkhistogram.InkHistogramFrame;
import com.galvovex.elecroc.module.tiffpreview.TiffPreviewFrame;
import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.DotJobResourceGroup;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.DotPageJobResource;
import com.galvovex.elecroc.resource.view.DotResourceContainer;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceTree;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

/**
 * Resource view of the screening module. The inputContainer shows the input resources,
 * the outputContainer shows the screened tiff resources and an image panel previews the selection.
 * The class ScreeningResView is the container of the inputContainer and outputContainer.
 */
public class ScreeningResView extends OutputResView {
    /**
     * Created in extendsPopupMenu and shown only in the output container's menu, enabled when all
     * selected separations share one tiff.
     */
    private JMenuItem dotMenuItem;//menu item to show the all tiff pages by TiffPreviewFrame
    /**
     * Shown in the output menu only when the screen graph utility is licensed; opens the histogram
     * for the output selection.
     */
    private JMenuItem inkHistogramMenuItem;//menu item to show inkHistogram

    /**
     * constructor of the screening resource view.
     */
    public ScreeningResView(ResourceViewContext context) {
        super(context);
    }

    /**
     * init the components that adjust the screenings
     */
    public void initComponent() {
        // isp and osp are not created in this method, so they must already exist before it runs.
        splitPane = new HorMultiSplitPane();
        this.adjustPanel = new JToolBar();
        // Right-aligned flow with 5-pixel horizontal gaps keeps the arrow buttons packed at the
        // toolbar's right edge.
        adjustPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        ControlUtil.setStyle(this.adjustPanel, "ToolBarWithBackgroundStyle4");

        irc = new ResourceList(true, 1);
        isp.setViewportView(irc.getComponent());

        //creat the buttom to adjust the order of the tiffs
        this.upButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_up.png"));
        this.downButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/arrow_down.png"));
        // Zero margins keep the icon-only buttons as small as their icons.
        upButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.setMargin(new Insets(0, 0, 0, 0));//set the margin of the button
        adjustPanel.add(upButton, null);
        adjustPanel.add(downButton, null);
        // The output side uses a dot-aware container rather than a plain ResourceList so screened
        // separations can be grouped.
        orc = new DotResourceContainer(false);
        osp.setViewportView(orc.getComponent());
        imgPane = new ImagePanel();
        // The three panes are added with equal weight in the order input, output, preview.
        splitPane.add(isp, 1.0f, 0);
        splitPane.add(osp, 1.0f, 1);
        splitPane.add(imgPane, 1.0f, 2);
        this.add(splitPane, BorderLayout.CENTER);//add the split pane holding the containers and the preview
    }

    /**
     *  extends the popupMenu,when selected the tiff resource,there is an dotMenuItem under the output resource to show when right click.
     */
    @Override
    protected void extendsPopupMenu() {
        // The two items are only built here; addPopupMenu puts them into the menu, so this must
        // run first or null items would be added.
        super.extendsPopupMenu();
      //用于tif预览
        dotMenuItem = new JMenuItem(param.getResourceString("resource.tiff.preview"));
        dotMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dotPreview();
            }
        });
      //用于网点百分比直方图
        inkHistogramMenuItem = new JMenuItem(param.getResourceString("resource.tiff.inkInstogram"));
        inkHistogramMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showInkHistogram();
            }
        });
    }
    
    /**
     * add the all menu to the popupMenu;the menuItem have inkHistogramMenuItem and dotMenuItem.
     */
    @Override
    protected void addPopupMenu() {
        super.addPopupMenu();
        
        // The ink histogram item is placed above the tiff preview item in the menu.
        popupMenu.add(inkHistogramMenuItem);
        popupMenu.add(dotMenuItem);
    }

    /**
     * if the context is not null,the context has inputContainer and outputContainer,set the data are the current container resources data.
     */
    public void setData() {
        if (context != null) {//if the context is not null,the context has inputContainer and outputContainer,set the data are the current container resources data

            // 输入容器
            if (irc != null) {
            	// Each container gets the context before its data, so the data is loaded against
            	// the current job node.
            	irc.setContext(context);
            	irc.setData(ResourceDataManager.getInputData(context));
            }
            // 输出容器
            if (orc != null) {
                orc.setContext(context);
                orc.setData(ResourceDataManager.getOutputData(context));
			}

        } else {
            // With no context both containers are emptied; this branch relies on initComponent
            // having already created irc and orc.
            irc.setData(null); // 输入容器
            orc.setData(null); // 输出容器
        }
    }
    /**
     * 按色序排列分色：Cyan, Magenta, Yellow, Black, Orange, Green, Blue
     * 
     * @param dataTmp List<JobResource>
     */
    protected void modifyListOrder(List<JobResource> dataTmp) {
        // 逆序逐个移到列表最前面，结果为 CMYK 顺序
        String[] strSepList = new String[] {"Blue", "Green", "Orange", "Black", "Yellow", "Magenta", "Cyan"};
        // Each colour found is moved to the front, so walking the list from Blue back to Cyan
        // leaves the order Cyan, Magenta, Yellow, Black, Orange, Green, Blue, with unnamed
        // separations after them in their old order. Every element must be a DotJobResource.
        for (int i = 0; i < strSepList.length; i++) {
            for (JobResource resource : dataTmp) {
                // Separation names are matched ignoring case; e.g. [Black, Cyan, Spot] becomes
                // [Black, Cyan, Spot] after the Black pass and [Cyan, Black, Spot] after the Cyan
                // pass.
                if (((DotJobResource) resource).getSeparation().compareToIgnoreCase(strSepList[i]) == 0) {
                    dataTmp.remove(resource);
                    dataTmp.add(0, resource);
                    // Only the first match per colour is moved, and breaking out right after
                    // changing the list stops the for-each before its iterator is used again.
                    break;
                }
            }
        }
    }

    /**
     * 按tiff分组，每组按色序排列
     * @param dataInput List<JobResource>
     * @return List<JobResource>
     */
    protected List<JobResource> modifySepOrder(List<JobResource> dataInput) {
        // Builds a new list; dataInput itself is never reordered. Empty input returns an empty
        // list.
        List<JobResource> dataTmp = new ArrayList<JobResource>();
        List<JobResource> dataOutput = new ArrayList<JobResource>();
        if (dataInput.size() > 0) {
            // Groups are runs of consecutive resources whose tiff names match ignoring case, so a
            // tiff that appears in two separate runs forms two groups.
            JobResource jrStartSep = dataInput.get(0); //first separation of tiff
            for (JobResource resource : dataInput) {
                // Resources that are not DotJobResource are dropped from the output.
                if (resource instanceof DotJobResource) { //tiff resource
                    if (((DotJobResource) resource).getTiffName().equalsIgnoreCase(((DotJobResource) jrStartSep)
                            .getTiffName())) {
                        dataTmp.add(resource);
                    } else {
                        // A new tiff name closes the current run: it is colour-sorted and flushed,
                        // then the new resource starts the next run. E.g. [A-Black, A-Cyan,
                        // B-Magenta, B-Cyan] yields [A-Cyan, A-Black, B-Cyan, B-Magenta].
                        modifyListOrder(dataTmp);
                        for (JobResource jr : dataTmp) {
                            dataOutput.add(jr);
                        }
                        dataTmp.clear();
                        dataTmp.add(resource);
                        jrStartSep = resource;
                    }
                }
            }
            // The last run is never followed by a different tiff name, so it is sorted and flushed
            // after the loop.
            modifyListOrder(dataTmp);
            for (JobResource jr : dataTmp) {
                dataOutput.add(jr);
            }
        }
        return dataOutput;
    }

        /**
         * 设置input container's right click menu state
         */     
    @Override
    protected void setInputContextMenuState() {

    	// Menus are reset first and page replacement is shown before the parent runs, so the
    	// parent and the later lines here decide the final state.
    	resetMenus();
        this.pageRplMenu.setVisible(true);

        super.setInputContextMenuState();

        // hasSelection reads the selection of whichever container was clicked; selJobResource is
        // only dereferenced when it is true.
        boolean hasSelection = inInputContainer ? (irc.getSelectedResources().size() > 0) : (orc
                .getSelectedResources().size() > 0);
        // The mark item appears only for a selected resource of type PDFS.
        boolean isMark = hasSelection ? selJobResource.getType() == JobResourceType.PDFS : false;
        if (hasSelection) {
            String dt = selJobResource.getDataType();
            if (dt.equalsIgnoreCase("Page")) { // page resource
                this.infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
            } else if (dt.equalsIgnoreCase("Surface")) { // surface resource
                // Surface resources cannot use the download item, so it is disabled only for them.
                this.downMI.setEnabled(false);
                this.infoMenuItem.setText(param.getResourceString("job.JobWorkplace.ImposPageInfo"));
            }
            this.infoMenuItem.setEnabled(true);
        } else {
            this.infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));
            this.infoMenuItem.setEnabled(false);
        }
        this.emptyMI.setEnabled(irc.elementCount() > 0);
        this.markMI.setVisible(isMark);
        this.byTypeMenuItem.setVisible(true);
        // Both tiff-specific items are hidden in the input menu because they act on output
        // separations.
        this.dotMenuItem.setVisible(false);
        this.inkHistogramMenuItem.setVisible(false);
        
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        // When the job node is a share node, sorting, page replacement, delete and empty are all
        // hidden.
        if(isNotShareRefNode)
        {
        	this.sortMenu.setVisible(false);//排序
        	this.pageRplMenu.setVisible(false);//替换图片
            this.deleteMenuItem.setVisible(false);//删除
            this.emptyMI.setVisible(false);//清空
        }
    }
    
    /**
     * 设置output container's right click menu state
     */
    @Override
    protected void setOutputContextMenuState() {
        resetMenus();
        super.setOutputContextMenuState();

        // Tiff info and delete depend on a right-clicked resource, while copy depends on the
        // container's current selection.
        boolean hasSelected = this.selJobResource != null;

        this.infoMenuItem.setText(param.getResourceString("resource.tiff.tiffInfo"));
        this.infoMenuItem.setEnabled(hasSelected);
        this.downMI.setVisible(false);
        // Preview, tiff preview and ink histogram are enabled only when the selection is non-empty
        // and comes from a single tiff.
        boolean sameTiff = this.isSelectSameTiff();
        this.previewMenuItem.setEnabled(sameTiff);

        this.copyMenuItem.setEnabled(orc.getSelectedResources().size() > 0);
        this.pasteMenuItem.setVisible(false);
        this.deleteMenuItem.setEnabled(hasSelected);
        this.emptyMI.setEnabled(orc.elementCount() > 0);
        this.dotMenuItem.setVisible(true);
        this.dotMenuItem.setEnabled(sameTiff);
        this.inkHistogramMenuItem.setVisible(SystemParam.isScreenGraphUtilityLicenced());
        this.inkHistogramMenuItem.setEnabled(sameTiff);
        this.markMI.setVisible(false);
        this.byTypeMenuItem.setVisible(false);

        this.pageRplMenu.setVisible(false);
        // PDF comparison needs both a comparable selection and a licence.
        this.pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
        
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        // On a share node, sort, delete and empty are hidden; page replacement is already hidden
        // above.
        if(isNotShareRefNode)
        {
        	this.sortMenu.setVisible(false);//排序
        	
            this.deleteMenuItem.setVisible(false);//删除
            this.emptyMI.setVisible(false);//清空
        }
    }
    
    /**
     *检验选择的是不是相同的tiff
     * @return boolean
     */
    private boolean isSelectSameTiff() {
        List<JobResource> selectedResources = orc.getSelectedResources();
        // An empty selection counts as not the same tiff, which disables the tiff-dependent menu
        // items.
        if (selectedResources.isEmpty()) {
            return false;
        }
        DotJobResource res = (DotJobResource) selectedResources.get(0);
        String tiffName = res.getTiffName();

        // Converting to a DotJobResource array requires every selected resource to be a
        // DotJobResource; the first element's tiff name is the reference checked against all of
        // them.
        DotJobResource[] dotResArray = selectedResources.toArray(new DotJobResource[selectedResources.size()]);
        if (DotJobResource.isSameSource(tiffName, dotResArray)) {
            return true;
        }
        return false;
    }
    
    /**
     * show or preview resources
     * @param selectedResources List<JobResource> - resources
     */
    @Override
    protected void listenPreviewChange(List<JobResource> selectedResources) {
        // Empty selections and ones whose first element is not a dot resource fall back to the
        // parent's preview.
        if (selectedResources.isEmpty() || !(selectedResources.get(0) instanceof DotJobResource)) {
            super.listenPreviewChange(selectedResources);
            return;
        }
 
        //创建组合资源 Dot组合、Tiff组合
        DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(selectedResources);
        // When no group can be built from the selection, the preview is cleared.
        if (group != null) {
            imgPane.setImage(group);
        } else {
            imgPane.setImage(null);
        }
    }
    
    /**
     * 显示资源属性：输入容器显示普通资源属性，输出容器显示网点资源属性
     */
    @Override
    protected void showResourceInfo() {
        if (selJobResource == null) {
            return;
        }
        if (inInputContainer) {
            super.showResourceInfo();
        } else {
            // This branch is reached only when inInputContainer is false, so the selection comes
            // from orc and every selected separation is passed to the dot property dialog.
            List<JobResource> selection = (inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources());
            JobResource[] jrs = selection.toArray(new JobResource[selection.size()]);
            ResourceDataManager.showDotResourceProperty(jrs, context, false);
        }
    }
    
    /**
     * preview the right click selected tiff resource
     */
    private void dotPreview() {
        // Runs only for a right-clicked dot or dot-page resource; the selection is taken from the
        // container that was clicked.
        if (selJobResource != null && (selJobResource instanceof DotJobResource || selJobResource instanceof DotPageJobResource)) {
            List<JobResource> data = null;
            if (inInputContainer) {
                data = irc.getSelectedResources();
            } else {
                data = orc.getSelectedResources();
            }
            // Separations from different sources cannot be combined into one preview, so an error
            // dialog is shown and nothing opens.
            if (!DotJobResourceGroup.isSameSource(data)) {
                JOptionPane.showMessageDialog(null, param.getString("dmp.preview.DifferenceSourceError",
                		param.getResourceString("output.screen.tiffPreviewError")), 
                		param.getString("message.error", "Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // A gray separation cannot be previewed together with other separations.
            if (DotJobResourceGroup.hasGrayAndOther(data)) {
                JOptionPane.showMessageDialog(null, param.getResourceString("output.screen.colorPreviewError"), 
                		param.getString("message.error", "Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            int jobID = this.context.getJobID();
            int nodeID = this.context.getJtpNode().getNodeID();
            // Path and resolution come from the first selected resource, so it must be a
            // DotJobResource.
            DotJobResource dotRes = (DotJobResource) data.get(0);
            String tiffPath = dotRes.getPath();
            float resolution = dotRes.getResolution();
            // 封装创建tif组合资源 如果若干相同tiff则分色合成
            DotJobResourceGroup group = DotJobResourceGroup.createDotJobResourceGroup(data);
            // Closing open preview frames first keeps a single tiff preview on screen.
            TiffPreviewFrame.closeTiffPreviewFrames();
            TiffPreviewFrame tiffPrevFrame = new TiffPreviewFrame(jobID, nodeID, group.getTiffName(),
                    tiffPath, resolution, 
                    group.getRealColorComposite());
            tiffPrevFrame.setVisible(true);
        }
    }
    
    /**
     * show the current right click menu item resource's ink histogram 
     */
    private void showInkHistogram() {
        if (selJobResource == null)
            return;

        // Always reads the output container's selection, since the item appears only in the output
        // menu; a selection from several sources closes silently, without an error dialog.
        List<JobResource> data = orc.getSelectedResources();
        if (!DotJobResourceGroup.isSameSource(data))
            return;

        InkHistogramFrame.closeOtherInkHistogramFrame();
        // orc is cast to ResourceTree to find the parent node of the first selected separation.
        InkHistogramFrame ihf = new InkHistogramFrame(data, ((ResourceTree) this.orc).getParentNode(data.get(0)));
        String title = param.getString("output.screen.inkHistogramTitle", "网点百分比直方图") + " - "
                + ((DotJobResource) data.get(0)).getTiffName();
        ihf.setTitle(title);
        ihf.setVisible(true);
        // The first row is selected once the frame is visible, so the histogram opens showing
        // data.
        ihf.setSelectRow(0);
    }
    
    
    
}
