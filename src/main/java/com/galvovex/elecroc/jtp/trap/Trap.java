/*
 * Builds the trap step's parameter view: a tabbed content pane with one general tab holding a
 * TrapPanel, a header with the trap title and icon, and a TrapProxy that moves settings between
 * that panel and a TrapParamData. The edit dialog is created once and reused.
 */
package com.galvovex.elecroc.jtp.trap;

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

public class Trap extends JtpParamView {
    JTabbedPane tabbedPane;
    TrapPanel trapPanel;
    TrapProxy trapProxy;
    
    public Trap(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
        // TrapProxy reads trapPanel in its constructor, so it must be created only after
        // createContentPane has set that field.
        trapProxy = new TrapProxy(this);
    }
    
    protected JComponent createContentPane() {
        trapPanel = new TrapPanel();
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(param.getResourceString("word.general"), trapPanel);
        return tabbedPane;
    }

    public JtpParamProxy getJTPProxy() {
        return trapProxy;
    }
    /**
     * Returns the same proxy as getJTPProxy, typed as TrapProxy.
     */
    public TrapProxy getNormalizerProxy(){
    	return trapProxy;
    }
    
    protected JPanel createTitlePane() {

        return new JtpParamViewHeaderPane(param.getResourceString("trap.title"),
                                             JTPTypeIcons.getMiddleIcon(jtpType, true));
    }
    
    private void initUI(){
        UIUtil.setAllTransparent(tabbedPane);
    }
    
    public void showEditDialog() {
        if (editDialog == null) {
            initEditDialog(param.getResourceString("trap.title"));
        }
        // Each opening starts on the first tab, at a fixed 696 by 520 size the user cannot change.
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        editDialog.setSize(696, 520);
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }
}
