/*
 * A fixed, transparent, borderless toolbar whose Action buttons also lose their border and
 * opacity. Rollover mode is on.
 */
package com.galvovex.elecroc.common.widget;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class PlainToolBar extends JToolBar {
  public PlainToolBar() {
    setFloatable(false);
    setRollover(true);
    setBorder(null);
    setOpaque(false);
  }

  public JButton add(Action a) {
    JButton btn = super.add(a);
    btn.setBorder(null);
    btn.setOpaque(false);
    return btn;
  }
}
