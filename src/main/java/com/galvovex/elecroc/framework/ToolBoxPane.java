/*
 * Builds the top navigation bar with job, monitor and manager buttons and switches the main
 * frame's work view when one is clicked. All buttons sit in one ButtonGroup with a hidden radio
 * button, so clearSelection can leave every visible button unselected. selIndex remembers whether
 * the job or the monitor view was chosen last, so a refused manager click can restore that button.
 * The monitor and manager panels are created on first use and reused after that.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.widget.button.NavButton;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.manager.ManagerPanel;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 *
 * <p/>
 * Title: ToolBoxPane
 * </p>
 *
 */

public class ToolBoxPane extends JPanel {
    private MainFrame mainFrame = MainFrame.getInstance();
    private static SystemParam param = SystemParam.getInstance();
    
    private String imgPath = "/images/framework/";
    private NavButton jobButton;
    private NavButton processButton;
    private NavButton managerButton;
    /**
     * Never added to the panel; it exists only to take the group's selection.
     */
    private JRadioButton extendButton;
    private ProcessMonitorPanel monitorPane;
    private ManagerPanel managerPane;
    /**
     * Set to 0 after a job click and 1 after a monitor click; manager clicks leave it unchanged.
     */
    private int selIndex = 0;
    
    public ToolBoxPane() {
        initialize();
        setLocalization();
        installListener();
    }
    
    public void clearSelection() {
        // Selecting the hidden button deselects the visible ones through the group.
        extendButton.setSelected(true);
        jobButton.setSelected(false);
        processButton.setSelected(false);
        managerButton.setSelected(false);
    }
    
    private void initNavButton() {
        jobButton = new NavButton(imgPath + "job");
        processButton = new NavButton(imgPath + "monitor");
        managerButton = new NavButton(imgPath + "tools");
        extendButton = new JRadioButton();
        ButtonGroup group = new ButtonGroup();
        group.add(jobButton);
        group.add(processButton);
        group.add(managerButton);
        group.add(extendButton);
        jobButton.setSelected(true);
    }
    
    private void initialize() {
        // The layout right-aligns the children in the order they are added, 5 pixels apart, with a
        // separator between each pair of buttons.
        setLayout(new ToolBoxLayoutManager(5));
        initNavButton();
        JSeparator sep1 = new JSeparator(SwingConstants.VERTICAL);
        JSeparator sep2 = new JSeparator(SwingConstants.VERTICAL);
        
        ControlUtil.setStyle(sep1, "ToolBoxSeparatorStyle");
        ControlUtil.setStyle(sep2, "ToolBoxSeparatorStyle");
        add(jobButton);
        add(sep1);
        add(processButton);
        add(sep2);
        add(managerButton);
    }
    
    private void setLocalization() {
        SystemParam param = SystemParam.getInstance();
        jobButton.setText(param.getResourceString("framework.JobList.Title"));
        processButton.setText(param.getResourceString("framework.Tree.OperationMonitor"));
        managerButton.setText(param.getResourceString("framework.Tree.ManagerTools"));
    }
    
    private void installListener() {
        jobButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mainFrame.setCursor(CursorUtil.CURSOR_BUSY);
                // A job click while the workplace is showing goes back to the job list; otherwise
                // an open job brings the workplace back, and with no job open the list is shown.
                if (mainFrame.isJobWorkpaceShowing()) mainFrame.showJobListPane();
                else if (JobDesktop.hasJobOpended()) mainFrame.showJobWorkplace();
                else mainFrame.showJobListPane();
                // The process data info type is set back to "current" whenever the job area is
                // chosen.
                ProcessDataManager.infoType = "current";
                mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
                
                selIndex = 0;
                jobButton.setSelected(true);
                processButton.setSelected(false);
                managerButton.setSelected(false);
            }
        });
        
        processButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mainFrame.setCursor(CursorUtil.CURSOR_BUSY);
                // The first click builds the monitor panel; later clicks refresh its user list and
                // current info, and reset it only when the monitor is not already on screen.
                if (monitorPane == null) {
                    monitorPane = new ProcessMonitorPanel();
                } else {
                    monitorPane.reloadUserList();
                    monitorPane.setCurrentInfo();
                    if (!mainFrame.isShowMonitor()) monitorPane.reset();
                }
                mainFrame.setWorkView(monitorPane);
                mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
                
                selIndex = 1;
                jobButton.setSelected(false);
                managerButton.setSelected(false);
            }
        });
        
        managerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // User policies are fetched again on every click, so the checks below use the
                // latest policies.
                Policy.usersPoliys = MainDataManager.getInstance().getUserPolicys(true);
                mainFrame.setCursor(CursorUtil.CURSOR_BUSY);
                
                // Each flag is passed on to ManagerPanel, and the panel opens only if at least one
                // of them is true.
                boolean bUsersMngr = false, bGroupsMngr = false, bProcessorsMngr = false, bPdfMngr = false, bOutputMngr = false, bProofMngr = false;
                
                if (Policy.validate(1, 2).isValidate()) bUsersMngr = true;
                if (Policy.validate(4, 2).isValidate())
                    bProcessorsMngr = true;
                if (Policy.validate(6, 2).isValidate())
                    bOutputMngr = true;
                if (Policy.validate(8, 2).isValidate())
                    bGroupsMngr = true;
                                
                // The PDF flag also needs at least one of the trap, preflight or ink save
                // utilities to be licensed.
                if ((SystemParam.isTrapUtilityLicenced() || SystemParam
                        .isPreflightUtilityLicenced() || SystemParam.isInkSaveUtilityLicenced())
                        && Policy.validate(10, 2).isValidate())
                    bPdfMngr = true;
                	
                if (Policy.validate(19, 2).isValidate())
                    bProofMngr = true;
                
                
                // When every check fails, the button for the view still on screen, as recorded in
                // selIndex, is selected again.
                if (!bUsersMngr && !bProcessorsMngr && !bOutputMngr && !bGroupsMngr && !bPdfMngr && !bProofMngr) {
                    showUnauthorizedDlg();
                    if (selIndex == 0) {
                        jobButton.setSelected(true);
                        managerButton.setSelected(false);
                        processButton.setSelected(false);
                    }
                    if (selIndex == 1) {
                        processButton.setSelected(true);
                        jobButton.setSelected(false);
                        managerButton.setSelected(false);
                    }
                } else {
                    // The panel keeps the flags from the first authorised click, and later clicks
                    // reuse it without rebuilding, even if policies change.
                    if (managerPane == null) {
                        managerPane = null;
                        managerPane = new ManagerPanel(bUsersMngr, bProcessorsMngr, bOutputMngr, bGroupsMngr, bPdfMngr, bProofMngr);                        
                    }
                    mainFrame.setWorkView(managerPane);
                    processButton.setSelected(false);
                    jobButton.setSelected(false);
                }
                mainFrame.setCursor(CursorUtil.CURSOR_DEFAULT);
            }
        });
    }
    
    
    /**
     * Only the message matters here; the OK or Cancel choice is ignored.
     */
    private void showUnauthorizedDlg() {
        JOptionPane.showConfirmDialog(mainFrame, param.getResourceString("policy.unauthorized"), param
                .getResourceString("policy.InvalidTitle"), JOptionPane.OK_CANCEL_OPTION);
    }
}
