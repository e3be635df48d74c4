/*
 * Builds the parameter view for a double-burn job. It has a header with the title and icon, and a
 * tabbed content area with an alignment page (DoubleBurnPanel) and a rule page (RulePanel). A
 * DoubleBurnParamProxy is created on this view once the UI is set up, and it is what getJTPProxy
 * hands out. showEditDialog reuses a single edit dialog and reopens it on the alignment tab at a
 * fixed size each time.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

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

public class DoubleBurn extends JtpParamView
{
    private DoubleBurnPanel doubleBurnPanel;
    private RulePanel rulePanel;
    private DoubleBurnParamProxy paramProxy;
    private JTabbedPane tabbedPane;

    /**
     * The proxy is built last and receives this view, so getJTPProxy returns null for any call
     * made before construction finishes.
     */
    public DoubleBurn(JtpConfigInfo classInfo)
    {
        super(classInfo);
        initUI();
        paramProxy = new DoubleBurnParamProxy(this);
    }

    @Override
    protected JPanel createTitlePane()
    {
        return new JtpParamViewHeaderPane(
                param.getResourceString("doubleburnjtp.paraTitle"),
                JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    @Override
    protected JComponent createContentPane()
    {
        // 方向页
        doubleBurnPanel = new DoubleBurnPanel();
        // 规则页
        rulePanel = new RulePanel();

        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        // The order of the tabs fixes their indices: 0 is the alignment page and 1 is the rule
        // page, which both setSelectedIndex(0) calls rely on.
        tabbedPane.addTab(param.getString("doubleburnjtp.Alignpanel.Title",
                "Align"), doubleBurnPanel);
        tabbedPane.addTab(param.getString("doubleburnjtp.RulePanel.Title",
                "Rule"), rulePanel);
        // 设定默认选项为方向选项
        tabbedPane.setSelectedIndex(0);

        return tabbedPane;
    }

    @Override
    public JtpParamProxy getJTPProxy()
    {
        return paramProxy;
    }

    @Override
    public void showEditDialog()
    {
        // The dialog is created on the first call and reused on later calls.
        if (editDialog == null)
        {
            initEditDialog(param
                    .getResourceString("doubleburnjtp.paraTitle"));
        }
        
        tabbedPane.setSelectedIndex(0);// 先设置选项卡为第一个
        editDialog.setContentPane(this);
        editDialog.pack();
        // Fixed sizes replace the packed size: 740x590 on a Windows system, 780x590 otherwise.
        // Centering runs afterwards, so it uses the final size.
        if (param.isWindowSystem())
        {
            editDialog.setSize(740, 590);
        }
        else
        {
            editDialog.setSize(780, 590);
        }
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }

    public DoubleBurnPanel getDoubleBurnPanel()
    {
        return doubleBurnPanel;
    }

    public RulePanel getRulePanel()
    {
        return rulePanel;
    }

    public void setDoubleBurnPanel(DoubleBurnPanel doubleBurnPanel)
    {
        this.doubleBurnPanel = doubleBurnPanel;
    }

    /**
     * tabbedPane is assigned only in createContentPane. The field has no initializer, so a value
     * set while the super constructor runs is not cleared before this call.
     */
    private void initUI()
    {
        UIUtil.setAllTransparent(tabbedPane);
    }
}
