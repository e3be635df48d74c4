/*
 * Shows a modal dialog with a prompt label, a drop-down of string options and OK/Cancel buttons,
 * then reports which option was picked. The constructor builds the widgets first and then attaches
 * the listeners. Each button, and the window's close box, sets the abandoned flag and disposes the
 * dialog. getChoosedOption wraps the whole flow and turns a cancel or a close into null.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 让用户选择多种选项的对话框
 *  
 */
public class ChooserDialog extends JDialog {

  // 内容panel
  private JPanel bgPane = new ECGridPanel();
  private JLabel optionLab;
  private String labStr;//提示文本
  private JComboBox optionBox;
  private JPanel bottomPane;
  private JButton okBtn;
  private JButton cancelBtn;
  
  private String[] options;
  
  //放弃操作
  private boolean isAbandoned;
  
  public ChooserDialog(JDialog owner, String title, String labStr, String[] options) {
    // The true argument makes the dialog modal, which getChoosedOption relies on to block until
    // the user answers.
    super(owner, title, true);
    
    this.labStr = labStr;
    this.options = options;
    
    initialize();
    
    //  注册事件
    regListeners();
  }

  
  private void initialize()
  {
    SystemParam param=SystemParam.getInstance();
    
    //选项的提示和下拉框
    optionLab = new JLabel(labStr);
    optionBox = new JComboBox(options);
    
    JPanel contentPane = new JPanel();
    contentPane.add(optionLab);
    contentPane.add(optionBox);

    bottomPane = new JPanel();
    okBtn = new JButton(param.getString("word.ok", "Ok"));
    cancelBtn = new JButton(param.getString("word.cancel","Cancel"));
    
    ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
    myUI.installButtonUI(okBtn,cancelBtn);
    bottomPane.add(okBtn);
    bottomPane.add(cancelBtn);
    
    bgPane.setLayout(new BorderLayout());
    bgPane.add(ECGridPanel.createSeparatorPane(-1, 10),BorderLayout.NORTH);
    bgPane.add(contentPane,BorderLayout.CENTER);
    bgPane.add(bottomPane,BorderLayout.SOUTH);
    UIUtil.setAllTransparent(bgPane);
    
    this.getContentPane().add(bgPane);
    
    // getChoosedOption sets the actual size directly to 400 by 130; this preferred size only
    // matters through layout or pack.
    this.setPreferredSize(new Dimension(400, 90));
  }
  
  //返回用户选择的项
  public String getSelectedOption()
  {
    // Returns the text of the combo box's current item, which is the first option unless the user
    // changed it.
    return this.optionBox.getSelectedItem().toString();
  }
  
  /**
   * 操作是否被放弃了，比如点击了取消按钮，或者直接点击关闭按钮
   * @return boolean
   */
  public boolean isOperationAbandoned()
  {
    return isAbandoned;
  }
  
  //  注册事件：让组件可以进行交互
  public void regListeners()
  {
    okBtn.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            isAbandoned=false;
            ChooserDialog.this.dispose();
          }
        }
    );
    
    cancelBtn.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            isAbandoned=true;
            ChooserDialog.this.dispose();
          }
        }
    );
    
    // Closing the window counts as cancelling, so the caller gets the same result as for Cancel.
    addWindowListener(
        new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            isAbandoned=true;
            ChooserDialog.this.dispose();
          }
        } 
    );
  }
  
  /**
   * 将本次使用对话框的流程封装起来
   * @param owner JDialog 
   * @param title String
   * @param strLab String
   * @param strList String[]
   * @return String
   */
  public static String getChoosedOption(JDialog owner,String title,String strLab,String[] strList)
  {
    String result=null;
    
    ChooserDialog chooserDlg=new ChooserDialog(owner,title,strLab,strList);
    chooserDlg.setSize(new Dimension(400, 130));
    
    //  相对于拥有者居中显示
    UIUtil.setCenterLocation(owner, chooserDlg);
    // Because the dialog is modal, setVisible blocks here until a listener disposes it, so the
    // flag and selection read next are final.
    chooserDlg.setVisible(true);
    
    // Null means the user cancelled or closed the window; otherwise the chosen option's text is
    // returned.
    result=chooserDlg.isOperationAbandoned()?null:chooserDlg.getSelectedOption();
    
    return result;
  }
}
