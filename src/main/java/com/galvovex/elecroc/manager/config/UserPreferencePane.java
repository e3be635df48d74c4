/*
 * Builds a fixed-position Swing form for user preferences and moves values between it and a
 * ConfigData object. The form holds a job-submission mode radio pair, several check boxes, a days
 * field that is enabled only while the job-loading box is ticked, and a priority group.
 * setConfigData fills the widgets from a ConfigData and keeps that object. checkParam shows a
 * dialog and returns false when the days or hot folder priority text is blank. saveConfig writes
 * the widget state back into the kept object, so setConfigData must be called before it.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.ConfigData.JtpSubmittedMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class UserPreferencePane extends JPanel implements IConfigable {
  /**
   * Java runs field initializers in textual order, so param has to be declared above the priority
   * labels that read their text from it.
   */
  private SystemParam param = SystemParam.getInstance();

  // 作业提交配置
  private JPanel jtpCommitPane;

  /**
   * setConfigData and saveConfig both map selected1 to CURRENT_JTP_SELECTED and selected2 to
   * NEW_JTP_SELECTED. selectedGroup lets only one of the two stay selected.
   */
  private JRadioButton selected1;

  private JRadioButton selected2;

  private ButtonGroup selectedGroup;

  private JCheckBox openRunInfoDlg;

  // 优化刷新速度
  private JCheckBox OptimizationDlg;

  // 关闭共享节点
  private JCheckBox closeShareDlg;

  private JCheckBox jobLoadDlg;

  private JLabel displayJobsLabel = new JLabel("Display jobs in");

  /**
   * Holds the day count that is saved as the delay. It is editable only while jobLoadDlg is
   * selected.
   */
  private IntField fday = new IntField(1, 999, 5);

  private JLabel daysLabel = new JLabel(" days");

  private JCheckBox openRunConfirmDlg;

  private JCheckBox closeEffect;

  /**
   * Stays null until setConfigData runs. saveConfig calls setters on it, so calling saveConfig
   * first throws a NullPointerException.
   */
  private ConfigData configData;

  private JPanel prioritySetPane;

  private JLabel manualPriorityLabel = new JLabel(param.getString("alert.priority.manual", "手动提交方式的缺省优先级："));

  private JLabel hotfolderPriorityLabel = new JLabel(param.getString("alert.priority.hotfolder", "热文件夹缺省的优先级："));

  private IntField manualPriorityField = new IntField(1, 100, 60);

  private IntField hotfolderPriorityField = new IntField(1, 100, 50);

  public UserPreferencePane() {
    initialize();
  }

  private void initialize() {
    selected1 = new JRadioButton(param.getResourceString("config.remainStatus"));
    selected1.setBounds(10, 20, 300, 21);
    selected2 = new JRadioButton(param.getResourceString("config.changeToNewStatus"));
    selected2.setBounds(10, 45, 320, 21);
    selectedGroup = new ButtonGroup();
    selectedGroup.add(selected1);
    selectedGroup.add(selected2);
    jtpCommitPane = new JPanel();
    jtpCommitPane.setBorder(new TitledBorder(param.getResourceString("config.jtpstatus")));
    // With a null layout, each child appears only at the bounds set on it, and those bounds are
    // relative to this titled pane.
    jtpCommitPane.setLayout(null);
    jtpCommitPane.add(selected1);
    jtpCommitPane.add(selected2);

    openRunInfoDlg = new JCheckBox(param.getResourceString("config.popRunInfo"));
    openRunInfoDlg.setBounds(15, 85, 340, 21);
    openRunConfirmDlg = new JCheckBox(param.getResourceString("config.popRunConfirm"));
    openRunConfirmDlg.setBounds(15, 110, 340, 21);
    closeEffect = new JCheckBox("Disable spiting when select processor");
    closeEffect.setBounds(15, 135, 340, 21);
    OptimizationDlg = new JCheckBox("Speed optimizing mode(Not display node without authorized)");
    closeShareDlg = new JCheckBox("Disable shared node(Optimizing operating speed)");
    closeShareDlg.setBounds(15, 160, 340, 21);
    jobLoadDlg = new JCheckBox("Improving speed of loading jobs");
    jobLoadDlg.setBounds(15, 185, 220, 21);
    // The label, fday and daysLabel sit on the same y=185 row as jobLoadDlg, so the four read as
    // one line.
    displayJobsLabel.setBounds(231, 185, 105, 21);
    fday.setColumns(8);
    fday.setMaximumSize(new Dimension(60, 20));
    fday.setBounds(322, 185, 50, 21);
    daysLabel.setBounds(370, 185, 90, 21);

    prioritySetPane = new JPanel();
    prioritySetPane.setBorder(new TitledBorder(param.getString("alert.priority", "优先级设定(对所有用户都有效)")));
    prioritySetPane.setLayout(null);
    manualPriorityLabel.setBounds(10, 30, 180, 21);
    hotfolderPriorityLabel.setBounds(10, 30, 180, 21);

    manualPriorityField.setBounds(200, 30, 150, 21);
    manualPriorityField.setTooltipEnable(true);
    hotfolderPriorityField.setBounds(200, 30, 150, 21);
    hotfolderPriorityField.setTooltipEnable(true);

    prioritySetPane.add(manualPriorityLabel);
    prioritySetPane.add(hotfolderPriorityLabel);
    prioritySetPane.add(manualPriorityField);
    prioritySetPane.add(hotfolderPriorityField);
    // The manual priority label and field share their bounds with the hot folder ones. Hiding them leaves only the hot
    // folder priority row visible in the pane.
    manualPriorityLabel.setVisible(false);
    manualPriorityField.setVisible(false);

    // The pane starts at y=215, just below the job-loading row, which ends at 185+21=206.
    prioritySetPane.setBounds(15, 215, 495, 65);
    this.setLayout(null);
    jtpCommitPane.setBounds(15, 5, 495, 75);
    this.add(jtpCommitPane, null);
    this.add(openRunInfoDlg, null);
    this.add(openRunConfirmDlg, null);
    this.add(closeEffect, null);

    this.add(prioritySetPane, null);
    this.add(closeShareDlg, null);
    this.add(jobLoadDlg, null);
    this.add(displayJobsLabel, null);
    this.add(fday, null);
    this.add(daysLabel, null);

    UIUtil.setAllTransparent(this);
    // The listeners refer to jobLoadDlg and fday, so they are attached only after both widgets
    // exist.
    addListener();
  }

  @ImplementsInterface
  public Component getView() {
    return this;
  }

  private void addListener() {
    jobLoadDlg.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ticking or unticking the box switches the days field on or off at once.
        fday.setEnabled(jobLoadDlg.isSelected());
      }
    });
    fday.addFocusListener(new FocusListener() {
      public void focusLost(FocusEvent e) {

      }

      public void focusGained(FocusEvent e) {

      }
    });
  }

  @ImplementsInterface
  public void saveConfig() {
    configData.setOpenRunInfoDlg(openRunInfoDlg.isSelected());
    // If neither radio button is selected, the mode saved is NEW_JTP_SELECTED.
    configData.setJtpSubmittedMode(selected1.isSelected()
        ? JtpSubmittedMode.CURRENT_JTP_SELECTED
        : JtpSubmittedMode.NEW_JTP_SELECTED);
    configData.setOpenRunConfirmDlg(openRunConfirmDlg.isSelected());
    configData.setOptimizationDlg(OptimizationDlg.isSelected());
    configData.setCloseEffect(closeEffect.isSelected());
    configData.setCloseShare(closeShareDlg.isSelected());
    configData.setJobLoad(jobLoadDlg.isSelected());
    // The hidden field returns whatever setConfigData put into it, so the manual priority goes
    // back unchanged.
    configData.setManualPriority(manualPriorityField.getIntValue());
    configData.setHotfolderPriority(hotfolderPriorityField.getIntValue());
    // The delay is saved even while fday is disabled, keeping the last value shown.
    configData.setDelay(fday.getIntValue());

  }

  /**
   * The test uses exact equality with the empty string, so text made only of spaces passes it.
   */
  public boolean checkParam() {
    // Only the visible fields are checked. manualPriorityField is hidden and keeps the value loaded by
    // setConfigData.
    if (hotfolderPriorityField.getText().equals("") || fday.getText().equals("")) {
      DialogUtil.showInfoDlg(this, "Priority or days can't be blank!");
      return false;
    } else {
      return true;
    }
  }

  @ImplementsInterface
  public void setConfigData(ConfigData cd) {
    // The reference itself is kept, not a copy, so saveConfig later changes the caller's object.
    this.configData = cd;

    JtpSubmittedMode mode = cd.getJtpSubmittedMode();
    // Any mode other than CURRENT_JTP_SELECTED, null included, selects selected2, because the test
    // compares with == and has a plain else branch.
    if (mode == JtpSubmittedMode.CURRENT_JTP_SELECTED) {
      selected1.setSelected(true);
    } else {
      selected2.setSelected(true);
    }
    openRunInfoDlg.setSelected(cd.isOpenRunInfoDlg());
    openRunConfirmDlg.setSelected(cd.isOpenRunConfirmDlg());
    closeEffect.setSelected(cd.isCloseEffect());
    OptimizationDlg.setSelected(cd.isOptimizationDlg());
    closeShareDlg.setSelected(cd.isCloseShare());
    jobLoadDlg.setSelected(cd.isJobLoad());

    // manualPriorityField stays hidden but is still filled, so saveConfig writes the manual priority back
    // unchanged.
    manualPriorityField.setIntValue(cd.getManualPriority());
    hotfolderPriorityField.setIntValue(cd.getHotfolderPriority());
    fday.setIntValue(cd.getDelay());
    // setSelected on jobLoadDlg does not fire its ActionListener, so the enabled state of the days
    // field has to be set here explicitly.
    fday.setEnabled(cd.isJobLoad());
  }
}
