/*
 * Presents the TIFF export parameters as a one-tab editor. createContentPane wraps a new
 * TiffExportPanel in the dialog tab pane, and showEditDialog shows this view inside a fixed-size
 * dialog. getJTPProxy returns the one proxy built with this view.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TiffExport extends JtpParamView {

  TiffExportPanel dotExportPanel;
  /**
   * Created once per view and handed this view, so the proxy and the view refer to each other.
   */
  TiffExportParamProxy dotExportParamProxy = new TiffExportParamProxy(this);
  JTabbedPane tabbedPane;

  public TiffExport(JtpConfigInfo classInfo) {
    super(classInfo);
  }

  protected JComponent createContentPane() {
    dotExportPanel = new TiffExportPanel();
    tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
    tabbedPane.addTab(param.getResourceString("tiffExportjtp.panel.Title"), dotExportPanel);
    tabbedPane.setSelectedIndex(0);
    return tabbedPane;
  }
  
  public JtpParamProxy getJTPProxy(){
  	return dotExportParamProxy;
  }
  
  
  /**
   * Builds the dialog only on the first call and reuses it afterwards. tabbedPane is set only in
   * createContentPane, so that must have run first, and every showing reopens the first tab.
   */
  protected void showEditDialog(){
  	if(editDialog == null){
  		final String title = param.getString("jtp.dotexport.edit", "TiffExport Parameter Setup");
  		initEditDialog(title);
  	}
  	tabbedPane.setSelectedIndex(0);
  	editDialog.setContentPane(this);
    // The size is fixed at 696 by 508 and resizing is turned off below.
    editDialog.setSize(696,508);
    centerWindow(editDialog);

    editDialog.setResizable(false);
    editDialog.setVisible(true);
  }


  protected JPanel createTitlePane() {
    // Uses getResourceString for the same key that showEditDialog reads with getString and an
    // English fallback.
    return new JtpParamViewHeaderPane(param.getResourceString("jtp.dotexport.edit"),JTPTypeIcons.getMiddleIcon(jtpType, true));
  }
  
}
