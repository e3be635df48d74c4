/*
 * Creates JTabbedPane instances styled through ControlUtil with "ManagerSubTabPaneStyle", so every
 * pane made here shares that style.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ControlUtil;

import javax.swing.JTabbedPane;

public class MyTabbedPaneUtil {
  public MyTabbedPaneUtil() {
  }

  /**
   * 创建一个标准的选项页面板
   * @return JTabbedPane
   */
  public static JTabbedPane createTabbedPane() {
    JTabbedPane tabPane = new JTabbedPane();
    ControlUtil.setStyle(tabPane, "ManagerSubTabPaneStyle");
    return tabPane;
  }
}
