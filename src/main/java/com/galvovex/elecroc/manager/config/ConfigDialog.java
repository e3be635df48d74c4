/*
 * Settings dialog that lists configuration pages on the left and shows the selected page on the
 * right, then saves the edited settings for the current user. Each page is an IConfigable built by
 * reflection from the class name in its ConfigNode. Every page is given the dialog's one cloned
 * ConfigData, so SystemParam's copy changes only after a save succeeds. Leaving a page, and
 * pressing OK, first runs checkParam and then saveConfig on that page. The constructors only build
 * the layout; initConfig must be called afterwards to fill the list.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ConfigDialog extends JDialog {

  private SystemParam param = SystemParam.getInstance();

  private JLabel userLabel = new JLabel();
  private JButton cancelButton = new JButton();
  private JButton okButton = new JButton();
  private JButton recoverButton = new JButton();
  private JScrollPane funListPane = new JScrollPane();
  private JScrollPane setupPane = new JScrollPane();
  /**
   * This list holds ConfigNode entries whose icon and text are drawn by FunListCellRenderer.
   */
  private MutableList funList = new MutableList();
  /**
   * The page currently shown. It is null until initConfig runs and is replaced each time another
   * page opens successfully.
   */
  private IConfigable prevConfigData = null;
  /**
   * This is a clone, so page edits stay out of SystemParam's copy; OK and Restore put a new clone
   * into SystemParam only when the save succeeds.
   */
  protected ConfigData configData = (ConfigData) (param.getConfigData().clone());
  /**
   * This is false while initList adds entries, so selection events fired during that time are
   * ignored.
   */
  private boolean inited = false;

  public ConfigDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    jbInit();
    // pack sizes the dialog from the preferred sizes set in jbInit, including the 120 by 300 list
    // pane.
    this.pack();
  }

  public ConfigDialog() {
    this(null, "", false);
  }

  private void jbInit() {
    this.userLabel.setIconTextGap(5);
    this.userLabel.setText(
      param.getResourceString("alert.currentUser") + param.getCurrentUser());
    this.cancelButton.setText(param.getResourceString("dialog.Cancel"));
    this.okButton.setText(param.getResourceString("dialog.OK"));
    this.recoverButton.setText(param.getResourceString("config.Restore"));

    JPanel panel = new JPanel(new GridBagLayout());
    // Row 0 spans both columns with the user label. Row 1 puts the list, with no horizontal
    // weight, beside the setup pane, which takes all extra width. Row 2 right-aligns the buttons.
    panel.add(this.userLabel, 
              new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, 
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.NONE, 
                                     new Insets(10, 10, 10, 10), 0, 0));
    panel.add(this.funListPane, 
              new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, 
                                     GridBagConstraints.CENTER,
                                     GridBagConstraints.BOTH, 
                                     new Insets(0, 10, 10, 10), 0, 0));
    panel.add(this.setupPane, 
              new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, 
                                     GridBagConstraints.CENTER,
                                     GridBagConstraints.BOTH, 
                                     new Insets(0, 0, 10, 10), 0, 0));
    panel.add(this.createCtrlPane(), 
              new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, 
                                     GridBagConstraints.EAST,
                                     GridBagConstraints.NONE, 
                                     new Insets(0, 10, 10, 10), 0, 0));

    this.getContentPane().add(this.createHeaderPane(), BorderLayout.NORTH);
    this.getContentPane().add(panel, BorderLayout.SOUTH);
    this.funListPane.setPreferredSize(new Dimension(120, 300));

    this.funListPane.getViewport().add(this.funList, null);
    this.funList.setCellRenderer(new FunListCellRenderer());
    this.funList.setFixedCellHeight(25);
    // With single selection, only one page is open at a time.
    this.funList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.funList.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e) {
        funList_valueChanged(e);
      }
    });
    this.okButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    this.recoverButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        recoverButton_actionPerformed(e);
      }
    });
    this.cancelButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cancelButton_actionPerformed(e);
      }
    });
  }

  private JPanel createHeaderPane() {
    return new JtpParamViewHeaderPane(this.getTitle(), null);
  }

  private JPanel createCtrlPane() {
    ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
    ui.installButtonUI(okButton);
    ui.installButtonUI(recoverButton);
    ui.installButtonUI(cancelButton);
    return ControlUtil.createButtonPane(
      new JButton[] { okButton, recoverButton, cancelButton });
  }

  void okButton_actionPerformed(ActionEvent e) {
    if (prevConfigData != null) {
      // If the open page fails validation, the method returns and the dialog stays open so the
      // input can be corrected.
      if (!prevConfigData.checkParam())
        return;
      prevConfigData.saveConfig();

      // When isJobLoad is set, MainFrame.getInstance is called statically through reflection, and
      // setOuterTime receives the delay as a boxed Integer. Any failure is printed, and the save
      // below still runs; all of this is skipped when no page is open.
      int day = configData.getDelay();
      if (configData.isJobLoad()) {
        try {
          Class MainFrameClass = Class.forName("com.galvovex.elecroc.framework.MainFrame");
          Method getJobs = MainFrameClass.getMethod("setOuterTime",
                                                    new Class[] { int.class });
          getJobs.invoke(
            MainFrameClass.getMethod("getInstance", null).invoke(null, null),
            new Integer(day));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }

    // On success SystemParam receives a clone rather than this dialog's object. The dialog closes
    // whether or not the save worked.
    if (ConfigDataManager.saveUserConfigData(param.getCurrentUser(), configData)) {
      param.setConfigData((ConfigData) (configData.clone()));

      JOptionPane.showMessageDialog(null,  
                                    param.getResourceString("config.SaveOK"), 
                                    param.getResourceString("config.ConfigDialogTitle"), 
                                    JOptionPane.PLAIN_MESSAGE);
    } else {
      JOptionPane.showMessageDialog(null,  
                                    param.getResourceString("config.SaveFailed"),
                                    param.getResourceString("config.ConfigDialogTitle"), 
                                    JOptionPane.ERROR_MESSAGE);
    }
    dispose();
  }

  void recoverButton_actionPerformed(ActionEvent e) {
    int result = JOptionPane.showConfirmDialog(null,  
                                               param.getResourceString("config.RestoreMsg"), 
                                               param.getResourceString("config.ConfigDialogTitle"), 
                                               JOptionPane.OK_CANCEL_OPTION);

    if (result == JOptionPane.OK_OPTION) {
      // The settings stored for the user named default become this user's once saved.
      // prevConfigData must already be set, which initConfig ensures, because it is handed the new
      // data.
      ConfigData dcd = this.getDefaultConfigData();
      boolean saved = ConfigDataManager.saveUserConfigData(param.getCurrentUser(), dcd);
      if (saved) {
        param.setConfigData((ConfigData) (dcd.clone()));
        this.configData = dcd;
        this.prevConfigData.setConfigData(this.configData);
      }

      // The dialog closes before the result message in both outcomes; choosing Cancel in the
      // confirmation leaves the dialog open.
      dispose();
      if (saved) {
        JOptionPane.showMessageDialog(null,  
                                      param.getResourceString("config.SaveOK"), 
                                      param.getResourceString("config.ConfigDialogTitle"), 
                                      JOptionPane.PLAIN_MESSAGE);
      } else {
        JOptionPane.showMessageDialog(null,  
                                      param.getResourceString("config.SaveFailed"),
                                      param.getResourceString("config.ConfigDialogTitle"), 
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    // Closing drops all edits in configData; SystemParam's copy was never changed.
    dispose();
  }

  void funList_valueChanged(ListSelectionEvent e) {
    // Selection changes before initList finishes, or on an empty list, are ignored.
    if (this.inited && this.funList.getContents().size() > 0) {
      if (prevConfigData != null) {
        // If the page being left fails validation, the method returns; the list selection has
        // already moved, but the old page stays on screen.
        if (!prevConfigData.checkParam())
          return;
        prevConfigData.saveConfig();
      }

      Object obj = funList.getSelectedValue();
      if (obj != null) {
        ConfigNode node = (ConfigNode) obj;

        IConfigable cg;
        try {
          // The node's class name is loaded and built through its no-argument constructor. Any
          // Throwable, such as a missing class or one that is not an IConfigable, is printed, and
          // the previous view stays.
          cg = (IConfigable) (Class.forName(node.getTargetName()).newInstance());
          cg.setConfigData(this.configData);
          setupPane.setViewportView(cg.getView());
          // This page is kept so the next switch, or OK, validates and saves it.
          prevConfigData = cg;
        } catch (Throwable t) {
          t.printStackTrace();
        }
      }
    }
  }

  private void initList() {
    this.inited = false;
    ConfigNode node1 = new ConfigNode(param.getString(
                                        "config.appearance", "Appearance"),
                                      ResourceLoader.getImageIcon(
                                        "/images/policy/parentnode.gif"),
                                      "com.galvovex.elecroc.manager.config.AppearancePanel");
    funList.addElement(node1);

    ConfigNode node3 = new ConfigNode(param.getString("config.unit", "Units"), 
                                      ResourceLoader.getImageIcon(
                                        "/images/policy/parentnode.gif"),
                                      "com.galvovex.elecroc.manager.config.UnitPanel");
    funList.addElement(node3);

    ConfigNode node4 = new ConfigNode(param.getString(
                                        "config.scale", "Scale"),
                                      ResourceLoader.getImageIcon(
                                        "/images/policy/parentnode.gif"),
                                      "com.galvovex.elecroc.manager.config.ScalePanel");
    funList.addElement(node4);

    ConfigNode node6 = new ConfigNode(param.getString(
                                        "word.preference", "Preference"),
                                      ResourceLoader.getImageIcon(
                                        "/images/policy/parentnode.gif"),
                                      "com.galvovex.elecroc.manager.config.UserPreferencePane");
    funList.addElement(node6);

    // The network settings entry is added only on macOS, after the four shared entries.
    if (param.isMacOS()) {
      ConfigNode node7 = new ConfigNode("Net Config", 
                                        ResourceLoader.getImageIcon(
                                          "/images/policy/parentnode.gif"),
                                        "com.galvovex.elecroc.manager.config.MacConnectNetPane");
      funList.addElement(node7);
    }

    // inited is set before the first selection, so setSelectedIndex(0) can pass the check in
    // funList_valueChanged and build a page there. The lines after it then show a new
    // AppearancePanel and make it prevConfigData.
    this.inited = true;

    IConfigable cg;
    try {
      funList.setSelectedIndex(0);
      cg = (IConfigable) (Class.forName("com.galvovex.elecroc.manager.config.AppearancePanel").newInstance());
      cg.setConfigData(this.configData);
      setupPane.setViewportView(cg.getView());
      prevConfigData = cg;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * This fills the list and opens the first page; neither constructor calls it.
   */
  public void initConfig() {
    this.initList();
  }

  /**
   * Reads the server settings of the user named default. A -1 reply yields ConfigData's own
   * defaults plus loadMainFrameConfig for that name.
   */
  public ConfigData getDefaultConfigData() {
    return ConfigDataManager.getUserConfigData("default");
  }

  /*
   * 功能列表项的渲染器，显示图标和文字
   */
  private class FunListCellRenderer extends DefaultListCellRenderer {

    public FunListCellRenderer() {
      super();
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, 
                                                  int index,
                                                  boolean isSelected, 
                                                  boolean cellHasFocus) {

      // The superclass call applies the selection colors and focus border, and then the icon and
      // text are replaced with the node's own. Values that are not a ConfigNode render as an empty
      // cell, and the same renderer instance is returned for every cell.
      super.getListCellRendererComponent(list, value, index, isSelected, 
                                         cellHasFocus);
      if (value instanceof ConfigNode) {
        ConfigNode node = (ConfigNode) value;
        this.setIcon(node.getIcon());
        this.setText(node.getText());
      } else {
        this.setText("");
        this.setIcon(null);
      }
      return this;
    }
  }
}
