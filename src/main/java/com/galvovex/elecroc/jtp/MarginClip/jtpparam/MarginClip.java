/*
 * Builds the margin clipping parameter view: a tabbed pane with one basic-setup tab holding a
 * ClipPanel, a header with the title and the icon for jtpType, and a MarginClipProxy that both
 * proxy getters return. showEditDialog creates the edit dialog on first use and reuses it after
 * that.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 边页切除的参数设置面板类
 */
public class MarginClip extends JtpParamView {
    ClipPanel clipPanel;    //主控制面板
    JTabbedPane tabbedPane; //标签控件面板
    /***构造函数****/
    public MarginClip(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
        marginProxy = new MarginClipProxy(this);
    }

    /***创建内容面板***/
    @Override
    protected JComponent createContentPane() {
        // The pane is added to the centre of this view and also returned; the proxy is created
        // here as well as in the constructor.
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        clipPanel = new ClipPanel();
        tabbedPane.setPreferredSize(new Dimension(625, 400));
        tabbedPane.addTab(this.param.getResourceString("profile.setup"), clipPanel);//添加面板：基本设置
        tabbedPane.setPreferredSize(new Dimension(625, 400));
        this.add(tabbedPane, BorderLayout.CENTER);
        marginProxy = new MarginClipProxy(this);
        return tabbedPane;
    }

    @Override
    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(this.param.getResourceString("jtp.marginclip.edit"), JTPTypeIcons.getMiddleIcon(jtpType,true));
    }

    MarginClipProxy marginProxy;                                                //边页切除的代理对象

    /**
     * Returns the same object as getJTPProxy, typed as MarginClipProxy.
     */
    public MarginClipProxy getOutputProxy() {                                      //得到代理对象
        return this.marginProxy;
    }

    /***获取JTP的代理***/
    @Override
    public JtpParamProxy getJTPProxy() {
        return marginProxy;
    }

    private void initUI() {
        UIUtil.setAllTransparent(tabbedPane);
    }

    public void showEditDialog() {
        // The dialog is built once and then reused; each opening selects the first tab and sets a
        // fixed, non-resizable 696x600 size.
        if (this.editDialog == null) {
            this.initEditDialog(this.param.getResourceString("jtp.marginclip.edit"));//边页切除设置
        }
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        editDialog.setSize(696, 600);
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }

}
