/*
 * Moves merge settings between PdfMergePanel and a PdfMergeParamData object that the proxy owns.
 * getParamDataFromUI copies every control into the data and then checks that a rename has a name.
 * setParamDataToUI does the reverse and reapplies the licence-based visibility. getJTPParam hands
 * out that same data object, so callers see the values from the most recent copy.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import javax.swing.JOptionPane;

public class PdfMergeProxy
    extends JtpParamProxy {

  private PdfMergeParamData pdfMergeParam;
  private PdfMerge pdfMerge;
  private PdfMergePanel pdfMergePane;
  SystemParam param = SystemParam.getInstance();

  public PdfMergeProxy(PdfMerge pdfMerge) {
    this.pdfMerge = pdfMerge;
    // The panel is taken from the dialog here, so PdfMerge must create its panel before this
    // constructor runs.
    this.pdfMergePane = pdfMerge.pdfMergePanel;
    this.pdfMergeParam = new PdfMergeParamData();
  }

  @Override
  public boolean getParamDataFromUI() {
    if (pdfMergeParam != null) {
      // Index 1 means add a suffix; index 0, or no selection at -1, falls through to overwrite.
      switch (pdfMergePane.overwriteBox.getSelectedIndex()) {
        case 1:
          pdfMergeParam.fz_OutputRule = PdfMergeParamData.ADDPOSTFIX;
          break;
        default:
          pdfMergeParam.fz_OutputRule = PdfMergeParamData.OVERWRITE;
      }
      pdfMergeParam.fz_OutputRename = pdfMergePane.rename.isSelected();
      // The typed name is kept only when rename is selected; otherwise the stored name is cleared.
      if (pdfMergeParam.fz_OutputRename) {
        pdfMergeParam.fz_OutputName = pdfMergePane.renameField.getText();
      }
      else {
        pdfMergeParam.fz_OutputName = "";
      }
      pdfMergeParam.fz_SplitPDF = pdfMergePane.splitPDF.isSelected();
      // Checked in the order page, single surface, then multiple, so multiple is the fallback when
      // neither of the first two is selected.
      if (pdfMergePane.mergePages.isSelected()) {
        pdfMergeParam.fz_MergeRule = PdfMergeParamData.PAGE;
      }
      else {
        if (pdfMergePane.merge2Single.isSelected()) {
          pdfMergeParam.fz_MergeRule = PdfMergeParamData.SSHEET;
        }
        else {
         pdfMergeParam.fz_MergeRule = PdfMergeParamData.MSHEET;
        }
      }

     // Read whether or not the check box is currently shown.
     pdfMergeParam.fz_SigNumMerge = pdfMergePane.mergeIndividualPDF.isSelected() ? "1" : "0";
    }
    // Runs after the fields are copied, so the other values stay in the data even when the name is
    // rejected. Text such as "  " trims to empty and is rejected: the user is alerted, the first
    // tab is shown and the name field gets focus.
    if (pdfMerge.pdfMergePanel.rename.isSelected() &&
        pdfMerge.pdfMergePanel.renameField.getText().trim().equals("")) {

      JOptionPane.showConfirmDialog(null,
                                    param.getResourceString("output.p2.noneName"), param.getResourceString("param.AlertTitle"),
                                    JOptionPane.DEFAULT_OPTION);
      pdfMerge.tabbedPane.setSelectedIndex(0);
      pdfMerge.pdfMergePanel.renameField.requestFocus();
      return false;
    }
    return true;
  }

  @Override
  public boolean setParamDataToUI() {
    // A rule matching neither constant leaves the combo box selection as it was.
    if (pdfMergeParam.fz_OutputRule.equalsIgnoreCase(PdfMergeParamData.
        OVERWRITE)) {
      pdfMergePane.overwriteBox.setSelectedIndex(0);
    }
    else if (pdfMergeParam.fz_OutputRule.
             equalsIgnoreCase(PdfMergeParamData.ADDPOSTFIX)) {
      pdfMergePane.overwriteBox.setSelectedIndex(1);
    }
    boolean outputRename = pdfMergeParam.fz_OutputRename;
    pdfMergePane.useFirstFileName.setSelected(!outputRename);
    pdfMergePane.rename.setSelected(outputRename);
    pdfMergePane.renameField.setText(pdfMergeParam.fz_OutputName);

    // Visibility is reapplied from the licence checks each time the data is shown.
    pdfMergePane.mergePages.setVisible(SystemParam.isComposePageLicenced());
    pdfMergePane.merge2Single.setVisible(SystemParam.isSingleSurfaceLicenced());
    pdfMergePane.merge2Multiple.setVisible(SystemParam.isMultiSurfaceLicenced());
    pdfMergePane.mergeIndividualPDF.setVisible(SystemParam.
        isMultiSurfaceLicenced());

    pdfMergePane.splitPDF.setSelected(pdfMergeParam.fz_SplitPDF);

    pdfMergePane.mergePages.setSelected(pdfMergeParam.fz_MergeRule ==
                                        PdfMergeParamData.PAGE);
    pdfMergePane.merge2Single.setEnabled(pdfMergeParam.fz_MergeRule !=
                                         PdfMergeParamData.PAGE);
    pdfMergePane.merge2Multiple.setEnabled(pdfMergeParam.fz_MergeRule !=
                                           PdfMergeParamData.PAGE);
    pdfMergePane.mergeIndividualPDF.setEnabled(pdfMergeParam.fz_MergeRule !=
                                               PdfMergeParamData.PAGE);
    pdfMergePane.merge2Single.setSelected(pdfMergeParam.fz_MergeRule ==
                                          PdfMergeParamData.SSHEET);
    pdfMergePane.merge2Multiple.setSelected(pdfMergeParam.fz_MergeRule ==
                                            PdfMergeParamData.MSHEET);
    // Selects the button through the panel's case-insensitive matching and fires its listener,
    // which sets the check box visibility.
    pdfMergePane.setMergeRule(pdfMergeParam.fz_MergeRule);
    // Only "1" checks the box; any other value leaves it clear.
    boolean individualMerge = pdfMergeParam.fz_SigNumMerge.equals("1");
    pdfMergePane.mergeIndividualPDF.setSelected(individualMerge);
    return true;
  }

  @Override
  public JtpParamData getJTPParam() {
    return pdfMergeParam;
  }
}
