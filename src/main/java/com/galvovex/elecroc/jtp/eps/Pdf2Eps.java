/*
 * Builds the parameter view of a PDF-to-EPS processor: createContentPane puts a Pdf2EpsPanel into
 * the only tab, the constructor then makes the tab pane transparent and creates the proxy, and
 * showEditDialog shows the view in a dialog created on first use and reused afterwards.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * PDF转EPS处理器的参数对话框，唯一的页签放置输出选项(Pdf2EpsPanel)。
 */
public class Pdf2Eps extends JtpParamView {

    Pdf2EpsPanel epsPane;

    JTabbedPane tabbedPane;

    Pdf2EpsParamProxy epsProxy;

    public Pdf2Eps(JtpConfigInfo classInfo) {
        super(classInfo);
        // tabbedPane is already set here for the same reason epsPane is, so making it transparent
        // can happen no earlier than right after super.
        UIUtil.setAllTransparent(tabbedPane);
        // The proxy reaches the widgets through epsPane, which createContentPane has built by now.
        epsProxy = new Pdf2EpsParamProxy(this);
    }

    @Override
    protected JComponent createContentPane() {
        epsPane = new Pdf2EpsPanel();
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(param.getString("word.general", "General"), epsPane);
        tabbedPane.setSelectedIndex(0);
        return tabbedPane;
    }

    @Override
    public JtpParamProxy getJTPProxy() {
        return epsProxy;
    }

    /**
     * Returns the same object as getJTPProxy, typed as Pdf2EpsParamProxy so callers need no cast.
     */
    public Pdf2EpsParamProxy getEPSProxy() {
        return epsProxy;
    }

    @Override
    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.getString("jtp.pdf2eps.edit", "PDF to EPS Parameter Setup"),
                JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    @Override
    public void showEditDialog() {
        if (editDialog == null)
            initEditDialog(param.getString("jtp.pdf2eps.edit", "PDF to EPS Parameter Setup"));
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        // Fixed at 696 by 580, then centred and made non-resizable before it is shown.
        editDialog.setSize(696, 580);
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }
}
