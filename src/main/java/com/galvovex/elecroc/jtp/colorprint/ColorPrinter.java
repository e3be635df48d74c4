/*
 * Builds the color-print parameter dialog: a tabbed pane with a print tab and a mark tab, a title
 * header, and a proxy that moves settings between those panes and a ColorPrintParamData record.
 * The panes are package-visible fields so ColorPrintParamProxy can read and write them directly.
 */
package com.galvovex.elecroc.jtp.colorprint;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ColorPrinter extends JtpParamView
{
    ColorPrintPanel         printPane;
    MarkParamPane markPane;
    
    ColorPrintParamProxy printProxy;
    JTabbedPane          tabbedPane;
    ImageButton                saveButton;
    
    /**
     * initUI needs tabbedPane, which only createContentPane assigns, so that must already have run
     * inside super(classInfo); the proxy is created last and keeps a reference to this view.
     */
    public ColorPrinter(JtpConfigInfo classInfo)
    {
        super(classInfo);
        
        initUI();
        printProxy = new ColorPrintParamProxy(this);
    }
    
    protected JComponent createContentPane() 
    {
        printPane = new ColorPrintPanel();
        markPane = new MarkParamPane();
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        
        tabbedPane.addTab(param.getResourceString("printjtp.PrintPanelTitle"), printPane);
        tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);
        
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setPreferredSize(new Dimension(670, 300));
          
        return tabbedPane;
    }
    
    public JtpParamProxy getJTPProxy()
    {
        return printProxy;
    }
    
    protected JPanel createTitlePane() 
    {
        return new JtpParamViewHeaderPane(
                param.getResourceString("colorPrint.paramTitle"), 
                JTPTypeIcons.getMiddleIcon(jtpType, true));
    }
    
    /** Initialize the display UI */
    private void initUI()
    {
        JComponent comp;

        // Makes each tab's component non-opaque; every tab component must be a JComponent or the
        // cast fails.
        for (int i = 0, count = tabbedPane.getTabCount(); i < count; i++)
        {
            comp = (JComponent)tabbedPane.getComponentAt(i);
            comp.setOpaque(false);
        }
    }
    
    public void showEditDialog()
    {
        // The edit dialog is built once and reused; each call returns to the first tab and
        // re-centres a fixed, non-resizable window.
        if (editDialog == null)
        {
            initEditDialog(param.getResourceString("colorPrint.paramTitle"));
        }
        tabbedPane.setSelectedIndex(0);
        
        editDialog.setContentPane(this);

        editDialog.setSize(696, 630);
        editDialog.setResizable(false);
        centerWindow(editDialog);
        editDialog.setVisible(true);
    }
}
