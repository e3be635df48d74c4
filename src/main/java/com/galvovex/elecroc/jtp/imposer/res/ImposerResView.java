/*
 * Extends the imposition resource view with more popup items for the input and output lists. These
 * move selections to the top or bottom, run book, remote 3D and front/back previews, and list
 * ganging nodes in an attach submenu. extendsPopupMenu builds the items and their listeners, and
 * addInputPopupMenu and addOutputPopupMenu place them. The set*ContextMenuState methods enable or
 * hide them by selection, license and share-node status. Actions read the inherited irc, orc,
 * inInputContainer, selJobResource and context state. Deletion passes policy checks and a
 * confirmation before changing data, and remote preview zips downloaded images into a user-chosen
 * file.
 */
package com.galvovex.elecroc.jtp.imposer.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.ImageUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.VerticalGridLayout;
import com.galvovex.elecroc.common.widget.sort.StringWithNumberComparator;
import com.galvovex.elecroc.composer.Composer;
import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.info.SigCompositePreview;
import com.galvovex.elecroc.resource.info.SurfaceDataManager;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * 拼大版的ResView
 */
public class ImposerResView extends ImposerLayout {
    private static final long serialVersionUID = -2119235846323126616L;

    /**
     * 往上移动资源：TOP. 往下移动：BOTTOM.
     */
    public final int TOP = 0, BOTTOM = 1;

    /**
     * “移到顶”菜单项.
     */
    protected JMenuItem toTopMI;
    /**
     * “移到底”菜单项.
     */
    protected JMenuItem toBottomMI;

    /**
     * “附加”菜单.
     */
    protected JMenu composMI;

    /**
     * 正反预览
     */
    protected JMenuItem compositePreviewMI;

    /**
     * 远程预览
     */
    protected JMenuItem remotePreviewMI;

    /**
     * Only forwards the view context to ImposerLayout; the extra menu items are created in
     * extendsPopupMenu, not here.
     */
    public ImposerResView(ResourceViewContext ctx) {
        super(ctx);
    }

    @Override
    protected void extendsPopupMenu() {
        // Parent items are built first, then the book preview item. The fields assigned below are
        // read by the add*PopupMenu and set*ContextMenuState methods, so they stay null until this
        // has run.
        super.extendsPopupMenu();
        createPopupMenuItem_bookPreview();
        composMI = new JMenu(param.getResourceString("job.JobWorkplace.ImposOperation"));// 拼大版操作
        toTopMI = new JMenuItem(param.getResourceString("word.toTop"));
        toBottomMI = new JMenuItem(param.getResourceString("word.toBottom"));
        compositePreviewMI = new JMenuItem(param.getString("job.JobWorkplace.FrontBackPrev", "Preview Front and Back"));
        remotePreviewMI = new JMenuItem(param.getString("job.jobworkplace.remote3dpreview", "Remote 3D Preview"));
        // TOP and BOTTOM both go through moveResource, which only reorders the input container
        // irc.
        toTopMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveResource(TOP);
            }
        });
        toBottomMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveResource(BOTTOM);
            }
        });
        compositePreviewMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                compositePreview();
            }
        });

        remotePreviewMI.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                remotePreviewImpos();
            }
        });
    }

    @Override
    protected void setInputContextMenuState() {
        super.setInputContextMenuState();
        resetMenus();

        pageRplMenu.setVisible(true);// 在输入通道中，“页面替换”始终可见。
        toTopMI.setVisible(true);
        toBottomMI.setVisible(true);
        moveMI.setVisible(true);
        // Reads the selection of irc when inInputContainer is true, otherwise of orc. With nothing
        // selected, moving, book preview and remote preview are disabled.
        boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
        toTopMI.setEnabled(hasSelection);
        toBottomMI.setEnabled(hasSelection);
        bookPreviewMenuItem.setEnabled(hasSelection);
        remotePreviewMI.setEnabled(hasSelection);// 远程预览
        // Book preview stays visible only when SystemParam reports the utility as licensed,
        // whatever the selection.
        bookPreviewMenuItem.setVisible(SystemParam.isBookPreviewUtilityLicenced());

        // The flag is true for a share node, whose resources may not be sorted, replaced, deleted,
        // emptied or moved. Those items are hidden after being shown above, and deleteResource
        // repeats the share-node check.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
            toTopMI.setVisible(false);
            toBottomMI.setVisible(false);
            moveMI.setVisible(false);
        }
    }

    @Override
    protected void setOutputContextMenuState() {
        super.setOutputContextMenuState();
        updateGangingNodeMenu();
        // Exactly two selected output resources are required, matching the front and back pair
        // that compositePreview reads; one or three selections disable the item.
        boolean twoSelected = ((ResourceList) orc).getSelectedValues().length == 2;// 选择了2个对象
        compositePreviewMI.setEnabled(twoSelected);// 正反预览是否可用

        // Share nodes also lose sort, page replace, delete and empty in the output menu.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode) {
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }

    }

    /**
     * Rebuilds the attach submenu each time setOutputContextMenuState runs. Without the ganging
     * license it is hidden; otherwise it is cleared and refilled with one GangingSurfaceAction per
     * ganging node.
     */
    private void updateGangingNodeMenu() {
        if (!SystemParam.isGangingLicenced()) {
            composMI.setVisible(false);// 如不具备G系license,“附加”菜单不可见
        } else {
            // Enabled only when exactly one output resource is selected and selJobResource is set;
            // GangingSurfaceAction later casts that resource to ImposJobResource.
            boolean canCompose = ((ResourceList) orc).getSelectedValues().length == 1 && selJobResource != null; // 同时满足两个条件：一，选择了一个对象，二，选择的是Job中的PDF.
            composMI.removeAll(); // 移除原有的所有菜单项

            composMI.setEnabled(canCompose); // 设置“附加”菜单可用 仅在选择了一个ImposJobResource的情况下可用
            if (canCompose) {
                // 所有的G系的JtpNode
                List<JtpNode> jtpNodes = context.getGangingJtpNodes();
                // Sorts the list returned by context in place, so the submenu follows
                // gangingNodeComparator's alias order.
                Collections.sort(jtpNodes, gangingNodeComparator);
                // 给composMI菜单增加子项
                for (JtpNode jtpNode : jtpNodes) {
                    Action action = new GangingSurfaceAction(jtpNode);
                    JMenuItem item = composMI.add(action); // 增加子项
                    // Nodes whose object status is 0 are shown in blue, the same status that picks
                    // the enabled icon in GangingSurfaceAction.
                    if (jtpNode.getJtpObject().getStatus() == 0) {
                        item.setForeground(Color.BLUE);
                    }
                }
                JPopupMenu popupmenu = composMI.getPopupMenu(); // 取得子菜单
                int componentCount = composMI.getMenuComponentCount();// 子项的个数
                // With no nodes, a single submit text item is added. With 1 to 10 items they stack
                // in one column of that many rows. Above 10, for example 23, the rows argument
                // stays 10, so the items spread over further columns.
                if (componentCount == 0) {
                    composMI.add(param.getResourceString("jt.ImposSubmitMenu")); // 为空显示“提交附加”
                } else if (componentCount <= 10) { // 子项不超过10，一列显示全部子项
                    popupmenu.setLayout(new VerticalGridLayout(componentCount, 0));
                } else {
                    popupmenu.setLayout(new VerticalGridLayout(10, 0));// 每列显示10项
                }
                composMI.setEnabled(canCompose);
            }
            composMI.setVisible(true);
        }
    }

    /**
     * 在ImposerResView中扩展输入窗口的弹出式菜单项bookPreviewMenuItem,toTopMI,toBottomMI,remotePreviewMI
     */
    @Override
    protected void addInputPopupMenu() {
        super.addInputPopupMenu();
        // Appended after the parent's items, so these four appear at the end of the input popup in
        // this order.
        popupMenu.add(bookPreviewMenuItem);
        popupMenu.add(toTopMI); // 移到顶。
        popupMenu.add(toBottomMI);// 移到底。
        popupMenu.add(remotePreviewMI);
    }

    /**
     * 除了父亲类的弹出式菜单项，还有composMI
     */
    @Override
    protected void addOutputPopupMenu() {
        super.addOutputPopupMenu();
        popupMenu.add(composMI);// 附加 菜单
        popupMenu.add(compositePreviewMI);// 正反预览
    }

    /**
     * 在资源视图中删除资源.
     * 
     * @param deleteAll
     *            是否删除全部资源，否则只删除选中的.
     */
    protected void deleteResource(boolean deleteAll) {
        // Chooses the list by inInputContainer, then either all of its data or only the selection.
        // An empty choice returns before any check or dialog.
        List<JobResource> data;
        if (deleteAll)
            data = inInputContainer ? irc.getData() : orc.getData();
        else
            // 删除选择的
            data = inInputContainer ? irc.getSelectedResources() : orc.getSelectedResources();
        if (data.size() <= 0)
            return;
        // 清空资源策略
        if (!Policy.validate(context.getJobID(), 2, 1).isValidate()) {
            JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
            return;
        }
        // 删除资源策略
        if (!Policy.validate(param.getCurrentJobID(), 23, 2).isValidate()) {
            JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
            return;
        }
        // 当共享节点时，不能添加，删除
        if (context.getJtpNode().isShareNode()) {
            JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"), param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        int result = JOptionPane.showConfirmDialog(/* parentComponent */null, param.getResourceString("page.msg1"),
            /* message */
            param.getResourceString("jt.JTGraph.msgtitle1"), /* title */
            JOptionPane.OK_CANCEL_OPTION); /* optionType */
        // The busy cursor is set after the confirmation closes, whether the user chose OK or
        // cancel. It is reset at the end of the method on either path.
        UIUtil.setUICursor(CursorUtil.CURSOR_BUSY); // 弹出消息对话框，让用户选择是否删除采集的文件，才启动此程序段，删除结束后，恢复鼠标形状；否则让其保持一种形状，以免让用户看到两种形状，形成他认为是卡死的版面应用处理错误。
        if (result == JOptionPane.OK_OPTION) {
            // 确认是否删除文件
            int jobID = context.getJobID();
            int nodeID = context.getJtpNode().getNodeID();

            // Input resources are removed from irc and their manual records deleted for this node
            // and job. The list is then saved and the resources' compare info dropped.
            if (inInputContainer) {
                irc.removeData(data);
                // 删除手动添加节点的资源
                ResourceDataManager.deleteManualRes(data, nodeID, jobID);
                saveData();
                // 删除相关比较信息
                GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
                cpr.removeComparedPages(data);
            } else {
                // Output resources are deleted through SurfaceDataManager, and compare info is
                // dropped only on success. Either way, orc is reloaded from ResourceDataManager so
                // the list shows what remains.
                if (!SurfaceDataManager.deleteImposerResource(data, nodeID, jobID, deleteAll))// 输出资源未成功删除
                    JOptionPane.showMessageDialog(null/* no parent */, param.getResourceString("fm.msg.delResourceError"), param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
                else {
                    GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
                    cpr.removeComparedPages(data);
                }
                if (context != null)
                    orc.setData(ResourceDataManager.getOutputData(context));
            }
        }
        UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT); // 弹出消息对话框，让用户选择是否删除采集的文件，才启动此程序段，删除结束后，恢复鼠标形状；否则让其保持一种形状，以免让用户看到两种形状，形成他认为是卡死的版面应用处理错误。
    }

    /**
     * 已过时.
     */
    @Deprecated
    private void composResource() {
        // Does nothing without a selected resource. On macOS it shows an error dialog instead of
        // passing the resource and context to SurfaceDataManager.
        if (selJobResource != null) {
            if (param.isMacOS()) {
                String message = param.getResourceString("message.MacDisable"); // MAC不能使用
                JOptionPane.showMessageDialog(null/* no parent */, message, param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            SurfaceDataManager.composSurface(selJobResource, context);
        }
    }

    /**
     * Moves the selected input resources as a block to the start or end of irc, then saves. Only
     * irc is reordered here, and only when it is a ResourceList.
     */
    private void moveResource(int type) {
        // 移动资源应该是重载DragListener的功能，因为这些功能和拖动类似
        if (type == TOP) {
            if (irc instanceof ResourceList) {
                // 选择的索引都是递增的
                int[] selected = ((ResourceList) irc).getSelectedIndices();

                // 如果选中项不是从第0项开始连续排列，移动！
                int length = selected.length;
                boolean needsMove = false;
                // Selected indices are ascending, so the block is already at the top only if each
                // index i equals i. For example, [0,1,2] needs no move, while [0,2] fails at i=1
                // and moves.
                for (int i = 0; i < length; i++) {
                    if (i != selected[i]) {
                        needsMove = true;
                        break;
                    }
                }
                if (needsMove) {
                    ((OrderedResourceContainer) irc).moveTo(0); // 向前移动
                    saveData();
                }
            }
        } else if (type == BOTTOM) {
            if (irc instanceof ResourceList) {
                int[] selected = ((ResourceList) irc).getSelectedIndices();

                // 如果最后的index项除去选中的个数不再是最大的，那么移动！
                int length = selected.length;
                int total = irc.elementCount();
                // The selection is already at the bottom only if it fills the last length slots.
                // With 5 items, [3,4] starts at 3 and stays, while [2,4] fails at i=0 and moves.
                int start = total - length;
                boolean needsMove = false;
                for (int i = 0; i < length; i++)// 取决于content里面的index是否递增。
                {
                    int index = start + i;
                    if (index != selected[i]) {
                        needsMove = true;
                        break;
                    }
                }
                if (needsMove) {
                    ((OrderedResourceContainer) irc).moveTo(total);
                    saveData();
                }
            }
        }
    }

    /**
     * 正反预览
     */
    private void compositePreview() {
        // Acts only on a ResourceList output container with exactly two selections, the first
        // taken as front and the second as back. Both are cast to DefaultJobResource.
        if (orc instanceof ResourceList) {
            List<JobResource> selectedResList = ((ResourceList) orc).getSelectedResources();
            if (selectedResList.size() == 2) {
                DefaultJobResource frontRes = (DefaultJobResource) selectedResList.get(0);
                DefaultJobResource backRes = (DefaultJobResource) selectedResList.get(1);
                // Names are compared after StringUtils.trimRight with '_'. If they still differ
                // the user must answer Yes, and any other answer cancels the preview.
                String frontName = StringUtils.trimRight(frontRes.getName(), '_');
                String backName = StringUtils.trimRight(backRes.getName(), '_');
                if (!frontName.equals(backName)) {
                    String title = param.getString("word.warn", "Warning");
                    String message = param.getString("res.frontAndBackPreview.warning", "They may be not the front and corresponding back face, continnue?");
                    int choice = JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), message, title, JOptionPane.YES_NO_OPTION);
                    if (choice != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                // Both images are loaded from the resources' image URLs before SigCompositePreview
                // is shown.
                BufferedImage frontImg = ImageUtil.getImage(frontRes.getImageURL());
                BufferedImage backImg = ImageUtil.getImage(backRes.getImageURL());

                SigCompositePreview preview = new SigCompositePreview(frontImg, backImg);
                preview.show();
            }
        }
    }

    /**
     * 远程预览
     */
    private void remotePreviewImpos() {
        // The relative paths resolve against the working directory. RemoteTemp is created if
        // missing and emptied before downloadPreviewImage is called.
        String dest = "../BookPreview/RemoteTemp";
        String previewDir = "../BookPreview";

        List<JobResource> selectedResources = (inInputContainer) ? irc.getSelectedResources() : orc.getSelectedResources();
        File dir = new File(dest);
        if (!dir.exists()) {
            dir.mkdir();
        }

        boolean downImgs = false;
        setCursor(CursorUtil.CURSOR_BUSY);
        FileUtil.clearDir(dest);
        // A false result skips the save dialog; the cursor is reset and an error message shown.
        downImgs = downloadPreviewImage(selectedResources, "remote"); // 下载预览图片信息
        if (downImgs) {
            File previewFiles = new File(previewDir);
            try {
                boolean zip = false;
                JFileChooser fileDlg = new JFileChooser();
                String lastOpenedDir = PreferencesUtil.getDefaultDirPath(ImposerResView.class, "Remote3DPreview", PreferencesUtil.DirectoryChooserOp.EXPORT);
                fileDlg.setCurrentDirectory(new File(lastOpenedDir));

                // The zip name drops the last four characters of the first selected resource's
                // name, so plate.pdf gives plate.zip. The dialog opens in the export directory
                // stored in preferences.
                String resourceName = selectedResources.get(0).getName();
                String fn = resourceName.substring(0, resourceName.length() - 4) + ".zip"; // 去掉后缀改为zip

                File destDir = new File(fileDlg.getCurrentDirectory().getAbsolutePath() + File.separator + fn);
                fileDlg.setSelectedFile(destDir);
                int selected = fileDlg.showSaveDialog(UIUtil.getRootFrame());
                String saveFileName = fileDlg.getSelectedFile().getAbsolutePath();
                File destFile = new File(saveFileName);
                // Any answer but Approve resets the cursor and returns without writing.
                if (selected != JFileChooser.APPROVE_OPTION) {
                    setCursor(CursorUtil.CURSOR_DEFAULT);
                    return;
                }
                // For an existing file, No returns without zipping and Yes overwrites it. Closing
                // the dialog resets the cursor and returns.
                if (destFile.exists()) {
                    String msg = "The same name file named \"" + fn + "\" has exists, do you want to override?";
                    int val = JOptionPane.showConfirmDialog(UIUtil.getRootFrame(), msg, "Infomation", JOptionPane.YES_NO_OPTION);
                    if (val == JOptionPane.NO_OPTION)
                        zip = false;
                    else if (val == JOptionPane.YES_OPTION)
                        zip = true;
                    else {
                        setCursor(CursorUtil.CURSOR_DEFAULT);
                        return;
                    }
                } else {
                    zip = true;
                }
                if (zip) {
                    // The directory is stored for the next export. Then every entry under
                    // ../BookPreview, not only RemoteTemp, is zipped into the target.
                    PreferencesUtil.saveCurrentDir(ImposerResView.class, "Remote3DPreview", PreferencesUtil.DirectoryChooserOp.EXPORT, destFile);
                    zipRemoteFiles(destFile, previewFiles.listFiles());
                    DialogUtil.showInfoDlg(param.getResourceString("mail.success.tip") + destFile.getAbsolutePath());
                }
                setCursor(CursorUtil.CURSOR_DEFAULT);
                return;
            } catch (Exception e) {
                setCursor(CursorUtil.CURSOR_DEFAULT);
                e.printStackTrace();
            }
        } else {
            setCursor(CursorUtil.CURSOR_DEFAULT);
            DialogUtil.showInfoDlg("Error when doing remote 3D preview!");
        }
    }

    /**
     * Zips each listed file or folder with an empty base path, so entry names are relative to the
     * listed folder. The stream is closed in finally even if one file fails.
     */
    private boolean zipRemoteFiles(File dest, File[] files) throws IOException {
        boolean res = false;
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
        try {
            for (File f : files)
                zip(out, f, "");
        } catch (IOException e) {
            e.printStackTrace();
            return res;
        } finally {
            out.close();
        }
        return res;
    }

    /**
     * Menu action for one ganging node, labeled with its alias, with a small icon chosen by its
     * JTP type and whether its status is 0.
     */
    private class GangingSurfaceAction extends AbstractAction {
        private JtpNode gangingNode;

        public GangingSurfaceAction(JtpNode gangingNode) {
            super(gangingNode.getAlias());
            this.gangingNode = gangingNode;

            // 图标
            int type = gangingNode.getJtpType();
            boolean enabled = (gangingNode.getJtpObject().getStatus() == 0); // 判断对象状态
            Icon jtpIcon = JTPTypeIcons.getSmallIcon(type, enabled);
            putValue(SMALL_ICON, jtpIcon);
        }

        public void actionPerformed(ActionEvent e) {
            // Submits a surface process for the current job from this view's node to the chosen
            // ganging node, using the selected output resource. Without a selection it does
            // nothing.
            if (selJobResource != null) {
                int jobID = param.getCurrentJobID();
                JtpNode srcImposeNode = context.getJtpNode();
                Composer.submitSurfaceProcess(jobID, gangingNode, srcImposeNode, (ImposJobResource) selJobResource);
            }
        }
    }

    /**
     * “附加”，所有G设备比较工具
     */
    private static final Comparator<JtpNode> gangingNodeComparator = new Comparator<JtpNode>() {
        // Orders ganging nodes by alias through one StringWithNumberComparator instance, shared
        // because the comparator is static.
        private final StringWithNumberComparator COMPARATOR = new StringWithNumberComparator();

        public int compare(JtpNode node1, JtpNode node2) {
            return COMPARATOR.compare(node1.getAlias(), node2.getAlias());
        }
    };

    /**
     * 把srcFile压缩到zipOutput中，目录递归压缩，跳过名为Temp的目录.
     */
    public static void zip(ZipOutputStream zipOutput, File srcFile, String baseDir) throws IOException {
        // A null, '.' or './' base becomes empty, so top-level entry names have no prefix.
        if (baseDir == null || baseDir.equals(".") || baseDir.equals("./")) {
            baseDir = "";
        }
        if (srcFile.isDirectory()) {
            // Directories named exactly Temp are skipped before any entry is opened, so closeEntry
            // is not reached for them.
            if (srcFile.getName().equals("Temp"))
                return;
            // A directory gets its own entry ending in '/', and its children are added under that
            // prefix, for example RemoteTemp/ then RemoteTemp/a.jpg.
            String currentDir = baseDir + srcFile.getName() + "/";
            zipOutput.putNextEntry(new ZipEntry(currentDir));
            File[] subFiles = srcFile.listFiles();
            for (File f : subFiles)
                zip(zipOutput, f, currentDir);
        }// 是文件夹
        else {
            // Files are copied into the open entry in 16 KB chunks, and both input streams are
            // closed in finally even if reading fails.
            zipOutput.putNextEntry(new ZipEntry(baseDir + srcFile.getName()));
            FileInputStream fileIs = new FileInputStream(srcFile);
            BufferedInputStream bufIs = new BufferedInputStream(fileIs);
            try {
                int len = -1;
                byte[] buf = new byte[16 * 1024];
                while ((len = bufIs.read(buf)) > 0)
                    zipOutput.write(buf, 0, len);
            } finally {
                bufIs.close();
                fileIs.close();
            }
        }
        // For a file this closes its entry. putNextEntry closes any open entry, so for a directory
        // this call only closes the directory's own entry when it has no children.
        zipOutput.closeEntry();
    }
}
