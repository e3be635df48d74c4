/*
 * Hosts the CIP4 ink-preset parameter view as a JtpParamView. createContentPane wraps a
 * CIPGeneratorPanel in a single-tab tabbed pane, and createTitlePane supplies the localized
 * header. The constructor pairs the view with a CIPGeneratorProxy, which getJTPProxy hands out.
 * showEditDialog builds the edit dialog once and reshows it on the first tab at a fixed size.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CIPGenerator extends JtpParamView
{
    
    private static final long serialVersionUID = 5532031255370343326L;
    
    /**
     * These fields have no initializers on purpose. A field initializer runs after super()
     * returns, so it would overwrite any value that a method called from the superclass
     * constructor had already stored.
     */
    CIPGeneratorPanel cipGeneratorPanel;
    CIPGeneratorProxy cipGeneratorProxy;
    
    /*
     * 选项卡界面
     */
    JTabbedPane tabbedPane ;
    
    public CIPGenerator (JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();        
        // The proxy is created last, after the UI setup, and is given this view. Until this line
        // runs, getJTPProxy returns null.
        cipGeneratorProxy = new CIPGeneratorProxy(this);
     }
    
    /**
     * Reads tabbedPane, which only createContentPane assigns, so it acts on whatever that method
     * has stored by the time the superclass constructor returns.
     */
    private void initUI()
    {
        // 设置tabbedPane的透明属性
        UIUtil.setAllTransparent(tabbedPane);
                       
    }

    /**
     * create content pane for jtp param view
     */
    @Override
    protected JComponent createContentPane ()
    {
       cipGeneratorPanel = new CIPGeneratorPanel();        
       tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();        
       tabbedPane.addTab(SystemParam.getInstance().getString(
		        "cip_genertor.common", "常规"), cipGeneratorPanel);
       tabbedPane.setSelectedIndex(0);
       tabbedPane.setPreferredSize(new Dimension(600, 555));
       return tabbedPane;
    }

    /**
     * create title pane
     */
    @Override
    protected JPanel createTitlePane ()
    {
        return new JtpParamViewHeaderPane(
                SystemParam.getInstance().getString("cip_genertor.paraTitle",
                        "CIP4油墨预置参数设置"), JTPTypeIcons
                        .getMiddleIcon(jtpType, true));
    }
    
    @Override
    public JtpParamProxy getJTPProxy ()
    {
        return cipGeneratorProxy;
    }

    /**
     * Show the dialog.
     */
    @Override
    protected void showEditDialog ()
    {
        // The dialog is built only when editDialog is still null; later calls reuse the same
        // dialog.
        if (editDialog == null) {
            initEditDialog(SystemParam.getInstance().getString(
                    "cip_genertor.paraTitle",
                    "CIP4油墨预置参数设置"));
        }
        // Each show resets to the first tab and reinstalls this view at a fixed, non-resizable
        // 630x555, which is 30 px wider than the tabbed pane's preferred 600.
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        editDialog.setSize(630, 555);
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }

    /**
     * @return the cipGeneratorPanel
     */
    public CIPGeneratorPanel getCipGeneratorPanel ()
    {
        return cipGeneratorPanel;
    }

    /**
     * @param cipGeneratorPanel the cipGeneratorPanel to set
     */
    public void setCipGeneratorPanel (CIPGeneratorPanel cipGeneratorPanel)
    {
        this.cipGeneratorPanel = cipGeneratorPanel;
    }

}
