/*
 * Connects the CIP generator dialog to a single CIPGeneratorParamData instance, which getJTPParam
 * hands out. getParamDataFromUI copies the panel's controls into that data and validates the
 * rename pattern and the custom path. On a bad value it shows a warning, focuses the field and
 * returns false. setParamDataToUI goes the other way and also sets which controls are enabled.
 * Both reach the controls through generator.cipGeneratorPanel.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.model.output.OutputUtil;

import javax.swing.JOptionPane;

public class CIPGeneratorProxy extends JtpParamProxy {

  /**
   * The one data object this proxy fills and reads; getJTPParam returns this same instance.
   */
  private CIPGeneratorParamData cipGenParamData = new CIPGeneratorParamData();

  CIPGenerator generator;
  SystemParam param = SystemParam.getInstance();

  public CIPGeneratorProxy(CIPGenerator generator) {
    this.generator = generator;
  }

  /**
   * 实现父类方法
   * @return JtpParamData
   */
  public JtpParamData getJTPParam() {
    return cipGenParamData;
  }

  /**
   * 实现父类方法
   * @return boolean
   */
  public boolean getParamDataFromUI() {
    // These fields are written before any check runs, so after a false return they already hold
    // the new dialog values.
    cipGenParamData.fz_CIPPathEnable = generator.cipGeneratorPanel.customInkPathBox.isSelected();
    cipGenParamData.fz_CIPPath = generator.cipGeneratorPanel.customInkPathField.getText().trim();
    // Inverted: a checked create-subfolder box stores false.
    cipGenParamData.FZ_DeleteJobNameInfo = !generator.cipGeneratorPanel.createSubFolder.isSelected();
    cipGenParamData.fz_DeleteSourceInkFile = generator.cipGeneratorPanel.deleteSourceInkFileBox.
        isSelected();
    cipGenParamData.fz_OutputRename = generator.cipGeneratorPanel.renameBox.isSelected();
    cipGenParamData.fz_OutputName = generator.cipGeneratorPanel.renameField.getText();
    // The pattern syntax is checked first. Separation-name variables are then refused unless the
    // split box is checked: with splitting off, "<JobName><ShortSepName>" fails.
    if (generator.cipGeneratorPanel.renameBox.isSelected()) {
      String rename = cipGenParamData.fz_OutputName;
      if (!checkRenameTextField()) {
        return false;
      }
      //未选择分色输出时不能使用分色名称变量
      if (!generator.cipGeneratorPanel.splitPPFCheckBox.isSelected()
          && (rename.indexOf(RenameVariable.FullSepName.variableString()) != -1
              || rename.indexOf(RenameVariable.ShortSepName.variableString()) != -1)) {
        JOptionPane.showMessageDialog(generator,
            param.getResourceString("output.p2.nonecolorname"),
            param.getResourceString("param.AlertTitle"),
            JOptionPane.WARNING_MESSAGE);
        generator.cipGeneratorPanel.renameField.requestFocus();
        return false;
      }
    }
    // An enabled custom path must be non-empty and pass OutputUtil.isNetPath. The text was
    // trimmed, so a path of only spaces counts as empty.
    if (cipGenParamData.fz_CIPPathEnable) {
      String cipPath = cipGenParamData.fz_CIPPath;
      SystemParam para = SystemParam.getInstance();
      if (cipPath.equals("")) {
        JOptionPane.showMessageDialog(generator, para.getResourceString("output.p2.nonePath"),
                                      para.getResourceString("param.AlertTitle"),
                                      JOptionPane.WARNING_MESSAGE);
        generator.cipGeneratorPanel.customInkPathField.requestFocus();
        return false;
      }
      if (!OutputUtil.isNetPath(cipPath)) {
        JOptionPane.showMessageDialog(generator,
                                      para.getResourceString("output.p2.specifiedPathFormatError"),
                                      para.getResourceString("param.AlertTitle"),
                                      JOptionPane.WARNING_MESSAGE);
        generator.cipGeneratorPanel.customInkPathField.requestFocus();
        return false;
      }
    }
    // Version, rotation and the CIP3 options are read only after every check passes, so a failed
    // check leaves them unchanged.
    cipGenParamData.fz_Version = (String) generator.cipGeneratorPanel.versionCombo.
        getSelectedItem();
    // Combo index times 90 gives degrees, so index 2 stores 180.
    cipGenParamData.rotate = generator.cipGeneratorPanel.rotateComboBox.getSelectedIndex() * 90;
    // Splitting and its characters are taken only when CIP3 is enabled. Otherwise, and whenever
    // splitting is off, the characters fall back to "-" and "K".
    if (generator.cipGeneratorPanel.isCIP3Enabled()) {
      cipGenParamData.separateCIP = generator.cipGeneratorPanel.splitPPFCheckBox.isSelected();
      if (cipGenParamData.separateCIP) {
        cipGenParamData.separateChar = generator.cipGeneratorPanel.separateCharButton1.isSelected()?
                                       "-" : "_";
        cipGenParamData.grayMarkChar = generator.cipGeneratorPanel.grayMarkButton1.isSelected()?
                                       "K" : "G";
      }
      else {
        cipGenParamData.separateChar = "-";
        cipGenParamData.grayMarkChar = "K";
      }
    }
    else {
      cipGenParamData.separateCIP = false;
      cipGenParamData.separateChar = "-";
      cipGenParamData.grayMarkChar = "K";
    }
    cipGenParamData.imageEncode = generator.cipGeneratorPanel.getPPFEncode();
    cipGenParamData.mergeFaceBack = generator.cipGeneratorPanel.mergeFaceBackBox.isSelected() ?
                                    "true" : "false";
    cipGenParamData.bindFaceBack = generator.cipGeneratorPanel.relFaceBack.isSelected() ? "true" :
        "false";
    return true;
  }

  /**
   * 检查重命名文本框内容
   */
  private boolean checkRenameTextField() {
    // An empty name after trimming gets a no-name warning, without the tab switch and refocus done
    // for syntax errors.
    String renameText = generator.cipGeneratorPanel.renameField.getText().trim();
    if (renameText.equals("")) {
      JOptionPane.showMessageDialog(generator,
                                    param.getResourceString("output.p2.noneName"),
                                    param.getResourceString("param.AlertTitle"),
                                    JOptionPane.WARNING_MESSAGE);
      return false;
    }
    // One pass over the text: start holds the index of an open '<', or -1. The pattern is invalid
    // if a second '<' comes before '>', if a '>' has no '<', or if the text between them is not
    // exactly a constant name. So "<JobName>_<Resolution>" passes, while "<jobname>" and "<>"
    // fail.
    boolean result = true;
    int start = -1;
    for (int i = 0; i < renameText.length(); i++) {
      char c = renameText.charAt(i);
      if (c == '<') {
        if (start != -1) {
          result = false;
          break;
        }
        start = i;
      }
      else if (c == '>') {
        if (start == -1) {
          result = false;
          break;
        }
        String varName = renameText.substring(start + 1, i);
        try {
          // Matches on name(), not the localized toString label, so "<Job name>" is refused.
          RenameVariable.valueOf(varName);
          start = -1;
        }
        catch (IllegalArgumentException exception) {
          result = false;
          break;
        }
      }
    }

    // A '<' still open at the end, as in "abc<JobName", is also invalid.
    if (start != -1) { //变量命名 <Variable
      result = false;
    }
    if (result == false) {
      String msg = param.getString("tiffExportjtp.renameVariableError",
                                   "The variable of rename not accept!"); //"重命名变量输入有误"
      String title = param.getResourceString("param.AlertTitle");
      JOptionPane.showMessageDialog(generator, msg, title, JOptionPane.WARNING_MESSAGE);
      generator.tabbedPane.setSelectedIndex(0);
      generator.cipGeneratorPanel.renameField.requestFocus();
    }
    return result;
  }

  /**
   * 实现父类方法
   * @return boolean
   */
  public boolean setParamDataToUI() {
    boolean b = cipGenParamData.fz_OutputRename;
    generator.cipGeneratorPanel.renameBox.setSelected(b);
    generator.cipGeneratorPanel.renameField.setEnabled(b);
    generator.cipGeneratorPanel.insertVariableButton.setEnabled(b);
    generator.cipGeneratorPanel.renameField.setText(cipGenParamData.fz_OutputName);

    // The path field, its button and the subfolder box are enabled only when a custom path is on.
    generator.cipGeneratorPanel.customInkPathBox.setSelected(cipGenParamData.fz_CIPPathEnable);
    generator.cipGeneratorPanel.customInkPathField.setEnabled(cipGenParamData.fz_CIPPathEnable);
    generator.cipGeneratorPanel.customInkPathButton.setEnabled(cipGenParamData.fz_CIPPathEnable);
    generator.cipGeneratorPanel.createSubFolder.setEnabled(cipGenParamData.fz_CIPPathEnable);
    // Shows the inverse of FZ_DeleteJobNameInfo, but is forced checked when no custom path is set.
    // Reading the dialog back would then store FZ_DeleteJobNameInfo as false.
    generator.cipGeneratorPanel.createSubFolder.setSelected(!cipGenParamData.FZ_DeleteJobNameInfo ||
        !cipGenParamData.fz_CIPPathEnable);
    generator.cipGeneratorPanel.deleteSourceInkFileBox.setSelected(cipGenParamData.
        fz_DeleteSourceInkFile);
    generator.cipGeneratorPanel.customInkPathField.setText(cipGenParamData.fz_CIPPath);
    generator.cipGeneratorPanel.versionCombo.setSelectedItem(cipGenParamData.fz_Version);
    // Divides the stored degrees by 90 to get the combo index, so 270 selects index 3.
    generator.cipGeneratorPanel.rotateComboBox.setSelectedIndex(cipGenParamData.rotate / 90);
    generator.cipGeneratorPanel.splitPPFCheckBox.setSelected(cipGenParamData.separateCIP);
    // The separator and gray-mark radio buttons and setAssociated4CIP3 are updated only when the
    // stored version enables CIP3.
    if (generator.cipGeneratorPanel.isCIP3Enabled(cipGenParamData.fz_Version)) {
      generator.cipGeneratorPanel.splitPPFCheckBox.setSelected(cipGenParamData.separateCIP);
      generator.cipGeneratorPanel.separateCharButton1.setSelected(cipGenParamData.separateChar.
          equals("-"));
      generator.cipGeneratorPanel.separateCharButton2.setSelected(cipGenParamData.separateChar.
          equals("_"));
      generator.cipGeneratorPanel.grayMarkButton1.setSelected(cipGenParamData.grayMarkChar.equals(
          "K"));
      generator.cipGeneratorPanel.grayMarkButton2.setSelected(cipGenParamData.grayMarkChar.equals(
          "G"));
      generator.cipGeneratorPanel.setAssociated4CIP3(cipGenParamData.fz_Version,
          cipGenParamData.separateCIP);
    }
    generator.cipGeneratorPanel.setPPFEncode(cipGenParamData.imageEncode);
    generator.cipGeneratorPanel.mergeFaceBackBox.setSelected(cipGenParamData.mergeFaceBack.equals(
        "true"));
    generator.cipGeneratorPanel.relFaceBack.setSelected(cipGenParamData.bindFaceBack.equals(
        "true"));
    return true;
  }

}
