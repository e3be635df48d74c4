/*
 * Borderless, transparent, non-editable 50-column text field for showing selectable text.
 */
package com.galvovex.elecroc.resource.info;

import javax.swing.JTextField;

class ReadOnlyTextField extends JTextField {
  public ReadOnlyTextField() {
    super(50);
    setEditable(false);
    setOpaque(false);
    setBorder(null);
  }
}
