/*
 * Loads, saves and submits surfaces for composing, and keeps a per-user default surface.
 * Submission runs in stages. The public submitSurface refreshes the job resources, collects the
 * IDs of the PDF resources and custom marks that are present, and drops every item whose sheet
 * uses disabled or missing content. The remaining items are handled on a worker thread behind a
 * modal progress monitor. For each one it writes the surface XML once per batch, writes a per-side
 * layout XML and asks a remote ganging interface over HTTP to compose it. Results are shown in one
 * dialog on the Swing event thread.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.impostpl.template.generator.PlateLayoutGenerator;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.jtp.resview.JtpResViewFactory;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.ResourceViewContext;
import com.galvovex.ganging.actions.file.SubmitSurfaceAction;
import com.galvovex.ganging.etools.PreviewImageManager;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.model.SurfaceType;
import com.galvovex.ganging.node.NodeDir;
import com.galvovex.ganging.node.NodeFile;
import com.galvovex.ganging.rights.Permission;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.SurfaceService;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ElecrocSurfaceService extends SurfaceService
{
    private ElecrocJobResourceService jobResService;
    /**
     * Shared SystemParam instance that supplies the resource strings for dialogs and messages.
     */
    private SystemParam param = SystemParam.getInstance();
    private ElecrocCustomMarkService customMarkService;

    public ElecrocSurfaceService(FileSystemService fsService, ElecrocJobResourceService jobResService, ElecrocCustomMarkService customMarkService)
    {
        super(fsService);
        this.customMarkService = customMarkService;
        this.jobResService = jobResService;
    }

    /**
     * The load and save helpers get this service's job resource and custom mark services, so
     * Elecroc resource types are handled when surfaces are read or written.
     */
    @Override
    protected LoadHelper createLoadHelper()
    {
        return new ElecrocLoadHelper(jobResService, customMarkService);
    }

    @Override
    protected SaveHelper createSaveHelper()
    {
        return new ElecrocSaveHelper(customMarkService);
    }


    /**
     * Result flag for checkAllContent. The anonymous visitor cannot assign a local variable, so it
     * writes this field instead; it is reset to true at the start of each check.
     */
    private boolean tempRet = false;

    /**
     * Walks every sheet element of the item's sheet. It returns false if any page content on the
     * submitted side is already disabled, or places a PDF resource whose ID is not in jobList, or
     * if any custom mark's ID is not in markList. As a side effect, page contents and marks that
     * are missing are disabled on the model. Null page contents and page sources that are not a
     * PagePlacement are ignored.
     */
    private boolean checkAllContent(SurfaceSubmitItem submitItem, final List<String> jobList, final List<String> markList)
    {
        tempRet = true;
        SheetElement rootElement = submitItem.getSheet().getRootSheetElement();
        rootElement.visit(new SheetElementVisitor()
        {

            private void visitPageContent(PageContent pageContent)
            {
                if (pageContent != null)
                {
                    if (pageContent.isEnableObj())
                    {
                        PageSource pageSource = pageContent.getPageSource();
                        if (pageSource != null && pageSource instanceof PagePlacement)
                        {
                            PagePlacement pagePlacement = (PagePlacement)pageSource;
                            JobResource jobResource = pagePlacement.getJobResource();
                            // The cast assumes every placed job resource is an
                            // ElecrocPDFJobResource.
                            if (!jobList.contains(((ElecrocPDFJobResource)jobResource).getResID()))
                            {
                                pageContent.setEnableObj(false);
                                tempRet = false;
                            }
                        }
                    }
                    else
                    {
                        // Content that is already disabled also counts as missing content.
                        tempRet = false;
                    }
                }
            }

            private void visitCustomMark(CustomMark customMark)
            {
                JobResource jobResource = customMark.getCustomMarkResource();
                if (!markList.contains(((ElecrocCustomMarkResource) jobResource).getMarkUnit().getId()))
                {
                    customMark.setEnableObj(false);
                    tempRet = false;
                }
            }


            @Override
            public boolean visitSheetElement(SheetElement sheetElement)
            {
                if (sheetElement instanceof Page)
                {
                    Page page = (Page)sheetElement;
                    Side side = submitItem.getSide();
                    // FRONT_AND_BACK checks the content on both sides of the page; any other side
                    // checks only that side's content.
                    if (side == Side.FRONT_AND_BACK)
                    {
                        visitPageContent(page.getPageContent(Side.FRONT));
                        visitPageContent(page.getPageContent(Side.BACK));
                    }
                    else
                    {
                        visitPageContent(page.getPageContent(side));
                    }
                }
                else if (sheetElement instanceof CustomMark)
                {
                    CustomMark customMark = (CustomMark)sheetElement;
                    visitCustomMark(customMark);
                }
                // The visitor returns true here in every case and CONTINUE from startSheetElement,
                // so the walk never stops early and every element is checked.
                return true;
            }

            @Override
            public VisitControl startSheetElement(SheetElement sheetElement)
            {
                return VisitControl.CONTINUE;
            }

            @Override
            public void endSheetElement(SheetElement sheetElement)
            {
            }
        });
        return tempRet;
    }

    /**
     * Expands each surface into its submit items and passes the combined array to the item-based
     * overload; for example, surfaces yielding two and three items give five items.
     */
    @Override
    public boolean submitSurface(Component owner, int resolution, Surface... surfaces)
    {
        List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
        for (Surface surface : surfaces)
        {
            submitItems.addAll(SubmitSurfaceAction.getSurfaceSubmitItem(surface));
        }
        return submitSurface(owner, resolution, submitItems.toArray(new SurfaceSubmitItem[submitItems.size()]));
    }
    
    /**
     * The result is true in every case. With no valid item nothing runs, and otherwise the list
     * overload returns as soon as its worker thread starts, so failures show up only in the result
     * dialog.
     */
    @Override
    public boolean submitSurface(Component owner, int resolution, SurfaceSubmitItem... items)
    {
        boolean result = true;

        // 确认潜在包含的jobResList
        jobResService.refresh();// 防止文件改变,所以实时刷新JobResource
        // Collects the ID of every job resource; the cast assumes findAll returns only
        // ElecrocPDFJobResource entries.
        List<JobResource> jobList = jobResService.findAll();
        List<String> checkList = new ArrayList<String>();
        for (JobResource jobResourc : jobList)
        {
            ElecrocPDFJobResource pdfJobResource = (ElecrocPDFJobResource)jobResourc;
            checkList.add(pdfJobResource.getResID());
        }
        
        // IDs of the custom marks that are currently available, checked against the marks placed
        // on each sheet.
        List<String> markList = new ArrayList<String>();
        List<JobResource> customMarkList = customMarkService.getCustomMarkResourceList();
        for (JobResource jobResourc : customMarkList) {
            ElecrocCustomMarkResource customMark = (ElecrocCustomMarkResource)jobResourc;
            markList.add(customMark.getMarkUnit().getId());
        }
        boolean bFirst = true;
        List<SurfaceSubmitItem> submitList = new ArrayList<SurfaceSubmitItem>(items.length);
        for (SurfaceSubmitItem submitItem : items)
        {
            if (!checkAllContent(submitItem, checkList, markList))
            {
                // The preview cache is cleared at most once per call, on the first item that fails
                // the check.
                if (bFirst)
                {
                    PreviewImageManager.getSharedInstance().clearPreviewImageCache();// 清除预览图片
                    bFirst = false;
                }
                String msg = R.GANGING_SUBMITSIG_CONTENT_MISSING;
                // Each failing item gets its own dialog and is left out of the submission.
                JOptionPane.showConfirmDialog(owner, msg, param.getResourceString("profile.alertitle"), JOptionPane.DEFAULT_OPTION);
            }
            else
            {
                submitList.add(submitItem);
            }
        }
        // With no item left, no thread starts and no result dialog appears.
        if (submitList.size() > 0 )
        {
            result = submitSurface(owner, resolution, submitList);
        }

        return result;
    }

    /**
     * Shows a modal progress monitor sized to the item count and submits the items one by one on a
     * separate thread. The names of successful and failed items are then reported together in one
     * dialog.
     */
    private boolean submitSurface(Component owner, final int resolution, final List<SurfaceSubmitItem> submitList)
    {
        // 单独新建线程防止卡死
        JLabel msgLabel = new JLabel(param.getResourceString("ganging.submitsurface"));
        Dimension d = msgLabel.getPreferredSize();
        // Widens the message label to 400 pixels and keeps its preferred height.
        d.width = 400;
        msgLabel.setPreferredSize(d);
        final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(owner, msgLabel, " ", 0, submitList.size());
        // Zero delays make the monitor appear at once.
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setProgress(0);
        new Thread("submitSurface Therad")
        {
            public void run()
            {
                final List<String> successBlockList = new ArrayList<String>();
                final List<String> failBlockList = new ArrayList<String>();
                int n = 0;
                // Because saves is cleared at the start of each batch, each surface's XML is
                // written again once in this batch, even if an earlier batch already wrote it.
                saves.clear();// 清除已保存过的拼版记录

                for (SurfaceSubmitItem item : submitList)
                {
                    // Label used in the progress note and in the result lists: the surface name
                    // inside 【】 brackets, followed by the item's string form.
                    String fileName = "【" + item.getSurfaceName() + "】" + item.toString();
                    progressMonitor.setNote(fileName);
                    boolean b;
                    try
                    {
                        b = submitSurface(resolution, item);
                    }
                    catch (RuntimeException e)
                    {
                        // A runtime failure on one item counts as a failure, and the loop goes on
                        // to the next item.
                        e.printStackTrace();
                        b = false;
                    }

                    if (!b)
                    {
                        failBlockList.add(fileName);
                    }
                    else
                    {
                        successBlockList.add(fileName);
                    }
                    progressMonitor.setProgress(++n);
                    // Cancel is checked only after an item finishes, so the item in progress
                    // always completes; items not yet reached appear in neither list.
                    if (progressMonitor.isCanceled())
                    {
                        break;
                    }
                }
                progressMonitor.close();
                // 在Swing的事件队列中显示 处理结果
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        boolean successs = !successBlockList.isEmpty();
                        boolean fail = !failBlockList.isEmpty();
                        // The message has the completion header, then a success section, then a
                        // failure section, with each file name on its own indented line.
                        StringBuilder msg = new StringBuilder(param.getResourceString("ganging.completesubmit"));

                        if (successs)
                        {
                            msg.append("\n").append(param.getResourceString("ganging.successsubmit"));
                            for (String fileName : successBlockList)
                            {
                                msg.append("\n    ").append(fileName);
                            }
                        }

                        if (fail)
                        {
                            msg.append("\n").append(param.getResourceString("ganging.failsubmit"));
                            for (String fileName : failBlockList)
                            {
                                msg.append("\n    ").append(fileName);
                            }
                        }

                        // Information when every processed item succeeded, warning for a mix, and
                        // error when every processed item failed.
                        int messageType = JOptionPane.INFORMATION_MESSAGE;
                        if (successs && fail)
                        {
                            messageType = JOptionPane.WARNING_MESSAGE;
                        }
                        else if (fail)
                        {
                            messageType = JOptionPane.ERROR_MESSAGE;
                        }
                        UIUtil.showLongMessageDialog(owner, msg.toString(), param.getResourceString("ganging.result"), messageType);
                    }
                });
            }
        }.start();
        return true;

    }

    /**
     * Surfaces whose submit XML has already been written in the current batch, so several submit
     * items from the same surface write that file only once.
     */
    private List<Surface> saves = new ArrayList<Surface>();

    /**
     * Each item takes two steps: write the surface XML, then compose the item's side from it. The
     * surface file is referred to by a UNC path built from the host name; for example, host srv
     * and real path a\b.xml give \\srv\a\b.xml.
     */
    private boolean submitSurface(final int resolution, SurfaceSubmitItem submitItem)
    {
        Surface surface = submitItem.getSurface();
        String surfaceName = surface.getName();
        // 1.输出xml文件
        GangingRemoteFile surfaceRemoteFile = outputSurfaceSubmitFile(surface);
        if (surfaceRemoteFile == null)
        {
            return false;
        }
        // 2.调用接口,生成拼版文件
        String hostName = SystemParam.getInstance().getHostName();
        String surfaceFilePath = "\\\\" + hostName + "\\" + surfaceRemoteFile.getRealPath();

        return outputSurfaceSide(surfaceName, surfaceFilePath, submitItem.getSurface().getType(), submitItem.getSurfaceSide(), resolution);
    }

    /**
     * Synchronized so that checking and adding to saves, and writing the file, happen as one step.
     * The surface is first saved through the base service, then written again as XML into the
     * submit folder file. Returns null when that file cannot be resolved or the write throws.
     */
    private synchronized GangingRemoteFile outputSurfaceSubmitFile(Surface surface)
    {
        GangingRemoteFile surfaceRemoteFile = this.getSurfaceSubmitFile(surface.getName());
        if (surfaceRemoteFile == null)
        {
            return null;
        }
        if (!saves.contains(surface))
        {
            saves.add(surface);
            save(surface);
            OutputStream sfs = null;
            try
            {
                sfs = surfaceRemoteFile.openOutputStream();
                SaveHelper saveHelper = createSaveHelper();
                saveHelper.getDocument().appendChild(saveHelper.createElement(surface));
                saveHelper.saveToStream(sfs, "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            finally
            {
                IOStreamUtil.close(sfs);
            }
            return surfaceRemoteFile;
        }
        return surfaceRemoteFile;
    }

    /**
     * Resolves submitsurface/<surface name><extension> through the file system service and creates
     * the folder first if it is missing. An IOException is printed and null is returned.
     */
    private GangingRemoteFile getSurfaceSubmitFile(String surfaceName)
    {
        try
        {
            NodeDir surfaceSubmitDir = fsService.createNodeDir("submitsurface/");
            if (!surfaceSubmitDir.exists())
            {
                surfaceSubmitDir.mkdir();
            }
            return (GangingRemoteFile)fsService.createNodeFile(surfaceSubmitDir, surfaceName + getResourceFileExtension());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Single-surface submission always uses signature 1 and sheet 1.
     */
    private boolean outputSurfaceSide(String surfaceName, String surfaceFilePath, SurfaceType type, SurfaceSide surfaceSide, int resolution)
    {
        return outputSurfaceSide(surfaceName, surfaceFilePath, type, surfaceSide, resolution, 1, 1);
    }

    /**
     * Writes the plate layout XML for one surface side, asks the remote ganging interface to
     * compose it, and returns the interface's answer.
     */
    private boolean outputSurfaceSide(String surfaceName, String surfaceFilePath, final SurfaceType type, final SurfaceSide surfaceSide, final int resolution, int sigNo, int sheetNo)
    {
        ElecrocFileSystemService fileSystemService = (ElecrocFileSystemService)fsService;
        Side side = surfaceSide.getSide();

        String sheetName = surfaceSide.getSurface().getSheet().getName();
        // A null or empty sheet name becomes Sheet1; for example, surface S1 with an unnamed sheet
        // gives S1_Sheet1_<side>_layout.xml.
        if (sheetName == null || sheetName.equals(""))
        {
            sheetName = "Sheet1";
        }
        String name = surfaceName + "_" + sheetName;
        String fileName = name + "_" + side + "_layout.xml";
        NodeDir surfaceSubmitDir = fileSystemService.createNodeDir("submitsurface/");
        GangingRemoteFile surfaceFile = (GangingRemoteFile)fileSystemService.createNodeFile(surfaceSubmitDir, fileName);
        OutputStream surfaceFileStream = null;
        try
        {
            NodeDir dir = surfaceFile.getParent();
            if (!dir.exists())
            {
                dir.mkdir();
            }
            surfaceFileStream = surfaceFile.openOutputStream();
            PlateLayoutGenerator gen = new PlateLayoutGenerator(surfaceSide);
            Document doc = gen.createXMLDocument();
            Element surfaceElement = doc.getDocumentElement();
            // Adds to the generated layout the surface type, the name, the UNC path of the surface
            // XML as TplName, the signature and sheet numbers, and the preview resolution.
            surfaceElement.setAttribute("Type", type.name());
            surfaceElement.setAttribute("Name", name);
            surfaceElement.setAttribute("TplName", surfaceFilePath);
            XMLUtil.setAttribute(surfaceElement, "SigNo", sigNo);
            XMLUtil.setAttribute(surfaceElement, "SheetNo", sheetNo);
            XMLUtil.setAttribute(surfaceElement, "PreviewImageResolution", resolution);

            XMLUtil.saveXMLDocument(doc, surfaceFileStream, "UTF-8", true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOStreamUtil.close(surfaceFileStream);

        }

        // Compose is requested through an HTTP proxy with the node ID and the UNC path of the
        // layout file, and the worker thread waits for the boolean answer.
        ElecrocGangingInterface gangingInterface = WebUtil.getHTTPProxyInstance(ElecrocGangingInterface.class);
        fileSystemService.getJobID();
        final int nodeID = fileSystemService.getNodeID();
        String hostName = SystemParam.getInstance().getHostName();
        String xmlPathName = "\\\\" + hostName + "\\" + surfaceFile.getRealPath();
        boolean r = gangingInterface.doCompose(nodeID, xmlPathName);
        if (r)
        {
            // On success the output resource view is refreshed on the Swing event thread, because
            // it updates the UI.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    refreshElecrocOutputResource();
                }
            });
        }
        else
        {
            System.out.println(param.getResourceString("ganging.fail") + surfaceFile.getPath());
        }
        return r;
    }

    /**
     * Refreshes the ganging output resource view only while this service's job is the current job;
     * otherwise nothing changes.
     */
    private synchronized void refreshElecrocOutputResource()
    {
        ElecrocFileSystemService fileSystemService = (ElecrocFileSystemService)fsService;
        int jobID = fileSystemService.getJobID();
        int nodeID = fileSystemService.getNodeID();
        int currentJobID = SystemParam.getInstance().getCurrentJobID();
        if (currentJobID == jobID)
        {
            ResourceViewContext resViewContext = new ResourceViewContext(jobID, new JtpNode(nodeID, JTPInfo.getGangingJTP()));
            JtpResViewFactory factory = JtpResViewFactory.getInstance();
            ResourceView resView = factory.createJtpResView(resViewContext);
            resView.updateData();
        }
    }
    
    @Override
    public Permission getPermission(Surface resource)
    {
        // Every surface is readable and writable here, whatever the resource.
        return Permission.READ_AND_WRITE;
    }
    
    @Override
    public String getAutoNamePrefix(String name)
    {
        // Example: a null name with node ID 3 in the job gives Surface_3.
        ElecrocFileSystemService fss = (ElecrocFileSystemService)fsService;
        if (name == null || "".equals(name))
        {
            name = "Surface";
        }
        return name + "_" + fss.getNodeIDInJob();
    }

    /**
     * Cached default surface, loaded lazily from the user's file. getDefaultSurface hands out
     * copies, never this instance.
     */
    private Surface defaultSurface = null;

    /**
     * Leaves defaultSurface null when the file does not exist or reading fails, so
     * getDefaultSurface tries the load again on the next call.
     */
    private synchronized void loadDefaultSurface()
    {
        try
        {
            NodeFile defaultSurfaceFile = getDefaultSurfaceFile();
            if (defaultSurfaceFile.exists())
            {
                defaultSurface = load(defaultSurfaceFile);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private NodeFile getDefaultSurfaceFile()
    {
        ElecrocFileSystemService fss = (ElecrocFileSystemService)fsService;
        // One file per user under Sysdata/config, named <user>_DefaultSurface.xml.
        return fss.createNodeFile("Sysdata/config/" + fss.getUserName() + "_DefaultSurface.xml");
    }

    @Override
    public synchronized Surface getDefaultSurface()
    {
        if (defaultSurface == null)
        {
            loadDefaultSurface();
        }
        if (defaultSurface != null)
        {
            // Returning a copy lets callers change the result without touching the cached default.
            return (Surface)new CopyHelper().copy(defaultSurface);
        }
        return null;
    }

    @Override
    public synchronized void saveDefaultSurface(Surface surface)
    {
        // The cache is updated before the write, so it holds the new surface even if saving to the
        // file fails.
        defaultSurface = surface;
        try
        {
            save(surface, getDefaultSurfaceFile());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
