/*
 * Shows plain text in a non-editable area with a single close button. The constructor builds the
 * layout, packs and centres the dialog on the owner frame; because pack runs here, text or a row
 * count set later through setInfo or packInfoPane changes the dialog size only if the caller packs
 * again. Closing through the button disposes the dialog.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * <p>对话框: 显示资源属性信息 </p>
 */

public class FileInfoDialog
    extends JDialog {
  private JPanel contentPanel = new JPanel();
  private JPanel infoPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private JButton closeButton = new JButton();
  private JTextArea infoArea = new JTextArea();

  public FileInfoDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    initialize();
    pack();
    UIUtil.setCenterLocation(frame,this);
  }

  /**
   * Has no owner frame, an empty title and is not modal.
   */
  public FileInfoDialog() {
    this(null, "", false);
  }
  //Component initialization
  private void initialize() {
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
    contentPanel.setLayout(new BorderLayout());
    closeButton.setText(SystemParam.getInstance().getResourceString("command.close"));
    ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
    ui.installButtonUI(closeButton);   
    infoPanel.setLayout(new BorderLayout());
    infoArea.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("") ,
    		                                              BorderFactory.createEmptyBorder(10,10,10,10)));
    infoArea.setOpaque(false);
    infoPanel.setOpaque(false);
    buttonPanel.setOpaque(false);
    getContentPane().add(contentPanel);
    contentPanel.add(infoPanel, BorderLayout.CENTER);
    infoPanel.add(infoArea, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(closeButton, null);
    infoArea.setEditable(false);
    // Making Close the default button lets Enter dispose the dialog.
    getRootPane().setDefaultButton(closeButton);
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        FileInfoDialog.this.dispose();

      }
    });

  }

  public void setInfo(String s) {
    infoArea.setText(s);   
  }
  
  public void packInfoPane(int row) {
  	// Sets the area's row count, which sets its preferred height in text lines.
  	infoArea.setRows(row);  	
  }

}
