/*
 * Shows a preflight job's resources in three side-by-side panes (an input container, an output
 * tree and an image preview) and drives their right-click menu. The popup items are built once in
 * extendsPopupMenu and placed by addPopupMenu. Before the menu is shown, setCommonMenuState sets
 * the shared enabled and visible flags from the active container's selection and licences, and the
 * input or output method then overrides some of them. Preflight report actions on the selected
 * resource go to FounderPreflightDataManager. Output-side deletion must pass policy checks, a
 * share-node check and a confirmation before both containers are reloaded.
 */
package com.galvovex.elecroc.jtp.fzPreflight.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.PDFCompareDialog;
import com.galvovex.elecroc.jtp.resview.PreflyOutResourceTree;
import com.galvovex.elecroc.jtp.resview.PreviewableResView;
import com.galvovex.elecroc.model.ImagePanel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resCompareAndReplace.GobalCompareAndReplaceRes;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.view.HorMultiSplitPane;
import com.galvovex.elecroc.resource.view.JobClipboard;
import com.galvovex.elecroc.resource.view.PDFResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class FounderPreflightResView extends PreviewableResView {
    /**
     * Created in initComponent and stays null until that runs.
     */
    protected HorMultiSplitPane splitPane;

    /**
     * Preflight report submenu with open, save, print and send; the output side shows it only when
     * the selected resource is not a PDF page.
     */
    private javax.swing.JMenu preflightMenu;
    private JMenuItem openMenuItem;
    private JMenuItem saveMenuItem;
    private JMenuItem printMenuItem;
    /**
     * A plain item, not part of preflightMenu; addPopupMenu places it directly on the popup.
     */
    private JMenuItem navigatorMenu;
    private JMenuItem SendMenuItem;

    public FounderPreflightResView(ResourceViewContext ctx) {
        super(ctx);
    }

    /**
     * 初始化控件，输入、输出和预览三栏放在HorMultiSplitPane中
     */
    public void initComponent() {
        splitPane = new HorMultiSplitPane();
        imgPane = new ImagePanel();
        irc = new PDFResourceContainer();
        orc = new PreflyOutResourceTree();

        // isp and osp are inherited scroll panes, so the split pane holds scrolling views of the
        // containers rather than the bare components.
        isp.setViewportView(irc.getComponent());
        osp.setViewportView(orc.getComponent());
        splitPane.add(isp, 1.0F, 0);
        splitPane.add(osp, 1.0F, 1);
        splitPane.add(imgPane, 1.0F, 2);

        this.add(splitPane, BorderLayout.CENTER);
    }

    protected void setInputContextMenuState() {
        // The shared rules and resetMenus run first, so every setting below overrides them for the
        // input side. For example, pageRplMenu is made visible here even when setCommonMenuState
        // hid it for lack of a licence.
        setCommonMenuState();
        resetMenus();
        pageRplMenu.setVisible(true);
        pasteMenuItem.setEnabled(JobClipboard.getInstance().canPaste()); // 能粘贴
        emptyMI.setEnabled(irc.elementCount() > 0); // 有子资源才能清空
        boolean hasSelected = irc.getSelectedResources().size() > 0;
        addToRplPageAMenuItem.setEnabled(hasSelected);
        addToRplPageBMenuItem.setEnabled(hasSelected);
        // Preview compare needs exactly two selected resources; one or three leave it disabled.
        previewCompareMenuItem.setEnabled(irc.getSelectedResources().size() == 2);
        // Shown only when the selected resource is comparable and the PDF-compare licence is
        // present.
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
        preflightMenu.setVisible(false);
        navigatorMenu.setVisible(false);
        // Holds the result of isShareNode(); when true, sort, page replacement, delete and empty
        // are hidden so the node's content can't be changed from here.
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode == true) {//如果是共享输入节点，屏蔽一些操作把--不能删除，不能操作对页
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }

    protected void setOutputContextMenuState() {
        setCommonMenuState();
        pasteMenuItem.setEnabled(false); // 输出包菜单里不能粘贴
        submitMenuItem.setVisible(false);
        resetMenus();
        pageRplMenu.setVisible(true);
        boolean hasSelected = orc.getSelectedResources().size() > 0;
        addToRplPageAMenuItem.setEnabled(hasSelected);
        addToRplPageBMenuItem.setEnabled(hasSelected);
        previewCompareMenuItem.setEnabled(orc.getSelectedResources().size() == 2);
        emptyMI.setEnabled(orc.elementCount() > 0);
        // Save is always made visible on the output side but is enabled only with selRes, while
        // the preflight submenu itself is hidden when selRes is false.
        saveMenuItem.setVisible(true);
        // selRes is true for any selected resource except a PDF page; a selected PDFPage hides the
        // preflight submenu and disables save.
        boolean selRes = (selJobResource != null && selJobResource.getType() != JobResourceType.PDFPage);
        preflightMenu.setVisible(selRes);
        preflightMenu.setEnabled(selRes);
        saveMenuItem.setEnabled(selRes);
        pdfCmpMenu.setVisible(PDFCompareDialog.isComparable(selJobResource) && SystemParam.isPdfCompareLicenced());
        boolean isNotShareRefNode = context.getJtpNode().isShareNode();
        if (isNotShareRefNode == true) {//如果是共享输出节点，屏蔽一些操作把--不能删除，不能操作对页
            sortMenu.setVisible(false);
            pageRplMenu.setVisible(false);
            deleteMenuItem.setVisible(false);
            emptyMI.setVisible(false);
        }
    }


    protected void extendsPopupMenu() {
        // The root frame is captured once when the menu is built and is later passed to flyReport
        // by the open action.
        final JFrame frame = (JFrame) UIUtil.getRootFrame();
        createPopupMenuItem_down();
        createPopupMenuItem_mark();
        createPopupMenuItem_preview();
        // Item texts come from resource keys; getString falls back to the English default given
        // with each key.
        preflightMenu = new JMenu(param.getResourceString("job.PDFPage.Preflight"));
        openMenuItem = new JMenuItem(param.getString("jtp.founderPreflight.open", "open"));
        saveMenuItem = new JMenuItem(param.getString("command.save", "Save"));
        printMenuItem = new JMenuItem(param.getString("jtp.founderPreflight.print", "print"));
        SendMenuItem = new JMenuItem(param.getString("jtp.founderPreflight.send", "Send"));
        navigatorMenu = new JMenuItem(param.getString("jtp.founderPreflight.navigator", "Preflight Navigator"));
        preflightMenu.add(openMenuItem);
        preflightMenu.add(saveMenuItem);
        preflightMenu.add(printMenuItem);
        preflightMenu.add(SendMenuItem);
        // Send is still added to the submenu but is hidden unless param reports a Windows system.
        if (!param.isWindowSystem()) {
            SendMenuItem.setVisible(false);
        }
        //打开
        openMenuItem.addActionListener(new ActionListener() {
            // Every report action uses the same guard: a selected resource that JobResourceUtil
            // reports as previewable. Otherwise the click does nothing.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (selJobResource != null && JobResourceUtil.previewable(selJobResource))
                    FounderPreflightDataManager.flyReport(frame, selJobResource, context);
            }
        });
        //保存
        saveMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (selJobResource != null && JobResourceUtil.previewable(selJobResource))
                    FounderPreflightDataManager.saveReport(selJobResource, context);
            }
        });
        //发送
        SendMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (selJobResource != null && JobResourceUtil.previewable(selJobResource)) {
                    FounderPreflightDataManager.sendReport(selJobResource, context);
                }
            }
        });
        //打印
        printMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (selJobResource != null && JobResourceUtil.previewable(selJobResource))
                    FounderPreflightDataManager.printReport(selJobResource, context);
            }
        });
        //检查导航器
        navigatorMenu.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (selJobResource != null && JobResourceUtil.previewable(selJobResource)) {
                    FounderPreflightDataManager.navigator(selJobResource);
                }
            }
        });
    }

    @Override
    protected void createPopupMenu() {
        // super.createPopupMenu runs first; addPopupMenu then appends items that must already
        // exist, including preflightMenu and navigatorMenu from extendsPopupMenu.
        super.createPopupMenu();
        addPopupMenu();
    }

    protected void setCommonMenuState() {
        // inInputContainer picks whether irc or orc supplies the selection, so every flag follows
        // the active container.
        boolean hasSelection = inInputContainer ? irc.getSelectedResources().size() > 0 : orc.getSelectedResources().size() > 0;
        // When the active container has a selection, selJobResource must be non-null because these
        // tests dereference it. down holds for any selected type except PDFPage, isRootVisible for
        // any except PDFM, and isMark only for PDFS. A selected PDFS is therefore downloadable,
        // markable and shows info and preview.
        boolean down = (hasSelection && selJobResource.getType() != JobResourceType.PDFPage)
                ? true : false;
        boolean isRootVisible = hasSelection && selJobResource.getType() != JobResourceType.PDFM ? true : false;
        boolean isMark = hasSelection && selJobResource.getType() == JobResourceType.PDFS ? true : false;
        infoMenuItem.setText(param.getResourceString("job.JobWorkplace.PDFPageInfo"));//页简要信息
        infoMenuItem.setEnabled(hasSelection);
        navigatorMenu.setEnabled(hasSelection);
        // Always checks the input container, even when the output one is active.
        submitMenuItem.setEnabled(irc.getSelectedResources().size() > 0);//不判断是否有子资源
        int count = inInputContainer ? irc.getSelectedResources().size() : orc.getSelectedResources().size();
        copyMenuItem.setEnabled(count > 0); // 选中的对象大于0可拷贝
        deleteMenuItem.setEnabled(hasSelection);
        count = inInputContainer ? irc.getData().size() : orc.getData().size();
        List<JobResource> data = inInputContainer ? irc.getData() : orc.getData();
        // Sorting needs at least one resource in the active container; null data counts as empty.
        boolean sort = (data != null && !data.isEmpty());
        sortMenu.setEnabled(sort);
        byTypeMenuItem.setVisible(false);
        previewMenuItem.setEnabled(hasSelection);
        markMI.setEnabled(hasSelection);
        pageRplMenu.setEnabled(hasSelection);
        downMI.setVisible(down);
        downMI.setEnabled(down);
        infoMenuItem.setVisible(isRootVisible);
        previewMenuItem.setVisible(isRootVisible);
        navigatorMenu.setVisible(isRootVisible);
        markMI.setVisible(isMark);
        //是否显示页面替换菜单： 有这两个lisence中的任何一个
        boolean canRepl = SystemParam.isPageReplaceLicenced() || SystemParam.isPdfCompareLicenced();
        pageRplMenu.setVisible(canRepl);
        copyMenuItem.setVisible(true);
        // Delete and submit follow down, so they disappear for a PDF page selection even though
        // delete was enabled from hasSelection.
        deleteMenuItem.setVisible(down);
        submitMenuItem.setVisible(down);
    }

    protected void addPopupMenu() {
        // The order of these adds is the order shown in the popup.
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
        popupMenu.add(preflightMenu);
        popupMenu.add(navigatorMenu);
    }

    @Override
    protected void deleteResource(boolean deleteAll) {
        // Input-side deletes use the inherited behaviour; only output deletion gets the preflight
        // handling below.
        if (inInputContainer) {
            super.deleteResource(deleteAll);
            return;
        }
        List<JobResource> data;
        // deleteAll targets the whole output tree; otherwise only the selected resources are
        // removed.
        if (deleteAll) {
            data = orc.getData();
        } else {
            data = orc.getSelectedResources();
        }
        // With nothing to delete it returns silently, before any policy dialog.
        if (data.size() <= 0)
            return;

        // Both policy checks for the current job must pass. The first failure shows its warning,
        // restores the default cursor and stops.
        if (!Policy.validate(param.getCurrentJobID(), 2, 1).isValidate()) {
            JOptionPane.showMessageDialog(null, param.getResourceString("policy.ClearJobResourceInvalid"),
                    param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
            return;
        }

        if (!Policy.validate(param.getCurrentJobID(), 23, 1).isValidate()) {
            JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
                    param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
            return;
        }
        //分发到共享输出节点不能删除
        if (context.getJtpNode().isShareNode()) {
            JOptionPane.showMessageDialog(null, param.getResourceString("policy.deleteJobResourceInvalid"),
                    param.getResourceString("message.info"), JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The confirmation is asked only after all checks pass. The busy cursor is set whatever
        // the answer and reset at the end, so cancelling also returns to the default cursor.
        int result = JOptionPane.showConfirmDialog(null,
                param.getResourceString("page.msg1"),
                param.getResourceString("jt.JTGraph.msgtitle1"),
                JOptionPane.OK_CANCEL_OPTION);
        UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
        if (result == JOptionPane.OK_OPTION) {
            // Deletes by node and job id, then drops the same resources from the global
            // compare-and-replace set so no deleted page stays listed there.
            FounderPreflightDataManager.deletePreflightRes(data, context.getJtpNode().getNodeID(), context.getJobID());
            GobalCompareAndReplaceRes cpr = GobalCompareAndReplaceRes.getInstance();
            cpr.removeComparedPages(data);
            if (context != null) {
                // Both containers are reloaded from ResourceDataManager instead of being edited
                // locally, so the views match the stored data after the delete.
                orc.setData(ResourceDataManager.getOutputData(context));
                irc.setData(ResourceDataManager.getInputData(context));

            }
        }
        UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
    }


}
