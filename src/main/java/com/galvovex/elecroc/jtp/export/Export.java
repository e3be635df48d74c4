/*
 * Builds the edit dialog for export parameters: createContentPane puts an ExportPanel into a
 * one-tab pane, createTitlePane supplies the header, and ExportParamProxy moves values between
 * that panel and an ExportParamData. The proxy reads exportPane and tabbedPane directly, so both
 * must exist before its methods run. showEditDialog builds its dialog on first use and shows this
 * view in it.
 */
package com.galvovex.elecroc.jtp.export;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 拼大版的export参数对话框
 */
public class Export  extends JtpParamView {

    ExportPanel exportPane;

    JTabbedPane tabbedPane;

    ExportParamProxy exportProxy;

    ImageButton saveButton;

    //--------------------------------------------------------------------------
    public Export(JtpConfigInfo classInfo) {
        super(classInfo);
        // initUI reads tabbedPane, so createContentPane must already have assigned it; the proxy
        // is made last, and getJTPProxy returns null until then.
        initUI();
        exportProxy = new ExportParamProxy(this);
    }

    //--------------------------------------------------------------------------
    //构造内容面板
    @Override
    protected JComponent createContentPane() {
        exportPane = new ExportPanel();

        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        // This is the only tab, so index 0 is always the export panel; the proxy relies on that
        // when it jumps back to the tab after a failed check.
        tabbedPane.addTab(param.getResourceString("exportjpt.Panel.name"), exportPane);

        tabbedPane.setSelectedIndex(0);
        return tabbedPane;
    }

    //--------------------------------------------------------------------------
    //获取加工参数代理
    @Override
    public JtpParamProxy getJTPProxy() {
        return exportProxy;
    }

    /**
     * 获取加工参数Proxy
     * @return 加工参数Proxy
     */
    public ExportParamProxy getExportProxy() {
        return exportProxy;
    }

    //--------------------------------------------------------------------------
    //创建标题面板
    @Override
    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.getResourceString("jtp.export.edit"),
                JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    //--------------------------------------------------------------------------
    private void initUI() {
        UIUtil.setAllTransparent(tabbedPane);
    }

    //--------------------------------------------------------------------------
    //显示编辑对话框
    @Override
    public void showEditDialog() {
        // The dialog is created only on the first call and reused afterwards; each call resets to
        // the first tab and a fixed, non-resizable 696 by 580 size.
        if (editDialog == null) initEditDialog(param.getResourceString("jtp.export.edit"));

        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);

        editDialog.setSize(696, 580);
        centerWindow(editDialog);

        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }

}
