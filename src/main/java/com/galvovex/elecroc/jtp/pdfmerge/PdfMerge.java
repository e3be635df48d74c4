/*
 * Builds the edit dialog for the PDF merge step. The dialog has one tab holding a PdfMergePanel, a
 * header pane, and a PdfMergeProxy that moves settings between that panel and the parameter data.
 * The proxy reads pdfMergePanel in its constructor, so the panel has to exist before the proxy is
 * created. showEditDialog creates the dialog on first use and reuses it on later calls.
 */
package com.galvovex.elecroc.jtp.pdfmerge;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PdfMerge
    extends JtpParamView {

  /**
   * Package-visible so PdfMergeProxy can switch back to the first tab when a missing name is
   * rejected.
   */
  JTabbedPane tabbedPane;
  PdfMergePanel pdfMergePanel;
  PdfMergeProxy pdfMergeProxy;

  public PdfMerge(JtpConfigInfo classInfo) {
    super(classInfo);
    initUI();
    // Created last because the proxy constructor captures pdfMergePanel, which must already be set
    // by then.
    pdfMergeProxy = new PdfMergeProxy(this);
  }

  @Override
  protected JComponent createContentPane() {
    tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
    pdfMergePanel = new PdfMergePanel();
    tabbedPane.setPreferredSize(new Dimension(625, 400));
    tabbedPane.addTab(param.getResourceString("word.general"), pdfMergePanel);

    tabbedPane.setPreferredSize(new Dimension(625, 400));
    return tabbedPane;
  }

  /**
   * Returns the same proxy as getNormalizerProxy, typed as the base class.
   */
  public JtpParamProxy getJTPProxy() {
    return this.pdfMergeProxy;
  }

  public PdfMergeProxy getNormalizerProxy() {
    return pdfMergeProxy;
  }

  /**
   * Only selects the first tab and copies the current panel state into the parameter data; it
   * restores no default values, and the validation result is discarded.
   */
  public void resetdefaultParams() {
    tabbedPane.setSelectedIndex(0);
    pdfMergeProxy.getParamDataFromUI();
  }

  @Override
  protected JPanel createTitlePane() {
    return new JtpParamViewHeaderPane(param.getResourceString("jtp.pdfMerge.edit"),JTPTypeIcons.getMiddleIcon(jtpType , true));
  }

  private void resetStatus() {
  }

  /**
   * Dereferences tabbedPane, so the tabs must already be built when the constructor calls this.
   */
  private void initUI() {
    int count = tabbedPane.getTabCount();
    for (int i = 0; i < count; i++) {
      JComponent comp = (JComponent) tabbedPane.getComponentAt(i);
      comp.setOpaque(false);
    }
  }

  @Override
  public void showEditDialog() {
    resetStatus();
    // The dialog is built once and reused on later calls.
    if (editDialog == null) {
      initEditDialog(param.getResourceString("jtp.pdfMerge.edit"));
    }
    tabbedPane.setSelectedIndex(0);
    editDialog.setContentPane(this);
    // The size is fixed and resizing is turned off, so the panel layout only has to fit 696 by
    // 520.
    editDialog.setSize(696 , 520);
    centerWindow(editDialog);
    editDialog.setResizable(false);
    editDialog.setVisible(true);
  }
}
