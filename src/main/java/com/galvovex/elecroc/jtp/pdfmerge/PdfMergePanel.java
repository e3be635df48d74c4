/*
 * Lays out the merge settings in three titled groups: naming and same-name handling for the output
 * file, splitting of large PDFs, and the merge rule. The initial selections (first-file name,
 * split on, multiple surfaces) match the defaults in PdfMergeParamData. The three merge radio
 * buttons share one listener, which shows the individual-PDF check box only while the
 * multiple-surface option is visible and selected. Focusing the rename field selects the rename
 * option. PdfMergeProxy reads and writes the package-visible controls directly, and setMergeRule
 * selects a rule by simulated click so that the same listener runs.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class PdfMergePanel
    extends JPanel
    implements ActionListener, FocusListener {

  /**
   * Shared settings instance that supplies the localized labels, several of them with an inline
   * fallback text.
   */
  private SystemParam param = SystemParam.getInstance();

  private JPanel renamePane = new JPanel();
  JLabel overwriteLab = new JLabel();
  /**
   * Index 0 means overwrite and index 1 means add a suffix; PdfMergeProxy maps these indices to
   * OVERWRITE and ADDPOSTFIX.
   */
  JComboBox overwriteBox = new JComboBox();

  ButtonGroup renameGroup = new ButtonGroup();
  JRadioButton useFirstFileName = new JRadioButton();
  JRadioButton rename = new JRadioButton();
  /**
   * Its text is kept only when the rename option is selected, and PdfMergeProxy rejects a blank
   * value.
   */
  FilterField renameField = new FilterField(true);

  private JPanel outputPane = new JPanel();
  JCheckBox splitPDF = new JCheckBox();

  private JPanel mergePane = new JPanel();
  ButtonGroup mergeGroup = new ButtonGroup();
  JRadioButton mergePages = new JRadioButton();
  ButtonGroup mergeSfGroup = new ButtonGroup();
  JRadioButton merge2Single = new JRadioButton();
  JRadioButton merge2Multiple = new JRadioButton();
  /**
   * Sits beside the multiple-surface option; PdfMergeProxy stores its state in fz_SigNumMerge as
   * "1" or "0".
   */
  JCheckBox mergeIndividualPDF = new JCheckBox(); // 合并单独PDF文件

  public PdfMergePanel() {
    setPreferredSize(new Dimension(350, 220));
    try {
      // If setup throws, the stack trace is printed and the panel keeps whatever controls were
      // added before the failure.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /*
   * 初始化面板.
   */
  private void  jbInit() throws Exception {
    // 重名文件
    overwriteLab.setText(param.getString("pdf_merge.same", "处理同名文件:"));
    overwriteLab.setOpaque(false);
    overwriteBox.addItem(param.getResourceString("pdf_merge.override")); //覆盖
    overwriteBox.addItem(param.getString("pdf_merge.append", "增加后缀")); //增加后缀
    overwriteBox.setOpaque(false);

    useFirstFileName.setText( param.getString("output.p2.useFirstFileName", "Use first page name"));
    useFirstFileName.setOpaque(false);
    useFirstFileName.setSelected(true);
    rename.setText(param.getString("pdf_merge.rename", "Rename:"));
    rename.setOpaque(false);
    // Grouping makes the two naming options exclusive, so selecting rename clears
    // use-first-file-name.
    renameGroup.add(useFirstFileName);
    renameGroup.add(rename);
    renameField.setText("");
    // The panel itself is the listener, so focusing the field selects the rename option.
    renameField.addFocusListener(this);
    renamePane.setBorder(new TitledBorder(param.getResourceString("output.p2.setfilename")));
    renamePane.setOpaque(false);
    renamePane.setLayout(new GridBagLayout());
    renamePane.add(overwriteLab, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0, 0));
    renamePane.add(overwriteBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE, new Insets(10, 0, 0, 20), 0, 0));
    renamePane.add(useFirstFileName, new GridBagConstraints(0, 1, 5, 1, 5.0, 0.0, GridBagConstraints.WEST,
                                                            GridBagConstraints.NONE,
                                                            new Insets(0, 20, 0, 20), 0, 0));
    renamePane.add(rename, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL, new Insets(0, 20, 10, 0),
                                                  0, 0));
    // The large x weight lets the name field take nearly all spare width in its row.
    renamePane.add(renameField, new GridBagConstraints(1, 2, 4, 1, 99.0, 1.0, GridBagConstraints.EAST,
                                                       GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 20),
                                                       0, 0));
    splitPDF.setText(param.getString("output.p2.splitPDF",
                                     "Split the PDF file if the file size exceeds 2 Gigabyte"));
    splitPDF.setOpaque(false);
    // Checked by default, matching fz_SplitPDF = true in the parameter data.
    splitPDF.setSelected(true);
    outputPane.setBorder(new TitledBorder(param.getResourceString("output.p2.outputSetup")));
    outputPane.setOpaque(false);
    outputPane.setLayout(new GridBagLayout());
    outputPane.add(splitPDF, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(10, 20, 10, 20),
                                                    0, 0));
    outputPane.add(Box.createGlue(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                            GridBagConstraints.BOTH,
                                                            new Insets(10, 20, 10, 20), 0, 0));
    mergePages.setText(param.getResourceString("pdf_merge.page")); //合成页
    merge2Single.setText(param.getResourceString("pdf_merge.single")); //合并成单一面
    merge2Multiple.setText(param.getResourceString("pdf_merge.multi")); //合并成多面

    mergePages.setOpaque(false);
    merge2Single.setOpaque(false);
    merge2Multiple.setOpaque(false);

    // One group makes the three merge rules mutually exclusive.
    mergeGroup.add(mergePages);
    mergeGroup.add(merge2Single);
    mergeGroup.add(merge2Multiple);
    // Multiple surfaces is the default, matching MSHEET in the parameter data.
    merge2Multiple.setSelected(true);

    // All three buttons share actionPerformed, so the individual-PDF check box follows whichever
    // rule is picked.
    mergePages.addActionListener(this);
    merge2Single.addActionListener(this);
    merge2Multiple.addActionListener(this);
    mergeIndividualPDF.setText(param.getString("output.p2.mergeIndividualPdf",
                                               "Merge individual PDF file for each Signature"));
    mergeIndividualPDF.setOpaque(false);
    mergePane.setBorder(new TitledBorder(param.getString("output.p2.mergingoption", "合并")));
    mergePane.setOpaque(false);
    mergePane.setLayout(new GridBagLayout());
    mergePane.add(mergePages, new GridBagConstraints(0, 0, 2, 1, 0.0, 1.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(10, 20, 0, 20),
                                                     0, 0));
    mergePane.add(merge2Multiple, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(0, 20, 0, 0), 0, 0));
    // Placed in the same row as the multiple-surface button, to its right.
    mergePane.add(mergeIndividualPDF, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                             GridBagConstraints.HORIZONTAL,
                                                             new Insets(0, 0, 0, 20), 0, 0));
    mergePane.add(Box.createGlue(), new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                           GridBagConstraints.BOTH,
                                                           new Insets(0, 0, 0, 20), 0, 0));
    mergePane.add(merge2Single, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, GridBagConstraints.WEST,
                                                       GridBagConstraints.NONE,
                                                       new Insets(0, 20, 10, 20), 0, 0));

    this.setLayout(new GridBagLayout());
    this.add(renamePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(10, 10, 5, 10), 0, 0));
    this.add(outputPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
    this.add(mergePane, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0));

    // Each merge option appears only if its feature is licensed, and the individual-PDF check box
    // follows the multiple-surface licence.
    mergePages.setVisible(SystemParam.isComposePageLicenced());
    merge2Single.setVisible(SystemParam.isSingleSurfaceLicenced());
    merge2Multiple.setVisible(SystemParam.isMultiSurfaceLicenced());
    mergeIndividualPDF.setVisible(SystemParam.isMultiSurfaceLicenced());
  }

  /**
   * Shows the check box only while the multiple-surface button is both visible and selected; for
   * example, clicking merge2Single hides it. Hiding does not clear its selection, and
   * PdfMergeProxy still reads that selection.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == merge2Single || e.getSource() == mergePages ||
        e.getSource() == merge2Multiple) {
      mergeIndividualPDF.setVisible(merge2Multiple.isVisible() && merge2Multiple.isSelected());
    }
  }

  /**
   * Selecting rename through its group also deselects use-first-file-name.
   */
  public void focusGained(FocusEvent e) {
    rename.setSelected(true);
  }

  @Override
  public void focusLost(FocusEvent e) {
  }

  /**
   * Matching ignores case. Any value other than page or ssheet, including msheet or an unknown
   * string, selects multiple surfaces. doClick fires actionPerformed, so the check box visibility
   * is updated as well.
   */
  public void setMergeRule(String rule) {
    if (rule.equalsIgnoreCase(PdfMergeParamData.PAGE)) {
      mergePages.doClick();
    }
    else if (rule.equalsIgnoreCase(PdfMergeParamData.SSHEET)) {
      merge2Single.doClick();
    }
    else {
      merge2Multiple.doClick();
    }
  }

  /**
   * Switches the two surface options and the individual-PDF check box on or off together.
   */
  private void setMultiOptionEnabled(boolean enabled) {
    merge2Single.setEnabled(enabled);
    merge2Multiple.setEnabled(enabled);
    mergeIndividualPDF.setEnabled(enabled);
  }
}
