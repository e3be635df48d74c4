/*
 * Renders Stock and Media entries as their display names, with a tooltip showing width and height
 * joined by a multiplication sign, and has the separator-drawing base renderer place one separator
 * after a fixed position. Other values render as empty text with no tooltip.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.widget.combobox.ComboSeparatorsRenderer;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

public class MediaStockComboRenderer extends ComboSeparatorsRenderer {
  /**
   * Count of entries before the separator; the separator follows index separatorPosition - 1.
   */
  private int separatorPosition;

  public MediaStockComboRenderer(int separatorPosition) {
    super(new DefaultListCellRenderer());
    this.separatorPosition = separatorPosition;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    String name = "";
    if (value instanceof Stock) {
      Stock stock = (Stock) value;
      name = stock.getDisplayName();
    }
    else if (value instanceof Media) {
      Media media = (Media) value;
      name = media.getDisplayName();
    }
    // Passes the name string rather than the object, so the base renderer receives plain text.
    Component comp = super.getListCellRendererComponent(list, name, index, isSelected,
        cellHasFocus);
    // Every branch sets the tooltip, including null for other values, so an earlier cell's tooltip
    // is not carried over if the component is reused.
    if (value instanceof Media) {
      Media media = (Media) value;
      ((JComponent) comp).setToolTipText(UnitValue.toDisplayString(1,
          " \u00d7 ", null, new float[] { media.getWidth(), media.getHeight() }));
    }
    else if (value instanceof Stock) {
      Stock stock = (Stock) value;
      ((JComponent) comp).setToolTipText(UnitValue.toDisplayString(1,
          " \u00d7 ", null, new float[] { stock.getWidth(), stock.getHeight() }));
    }
    else {
      ((JComponent) comp).setToolTipText(null);
    }
    return comp;
  }

  @Override
  protected boolean addSeparatorAfter(JList list, Object value, int index) {
    // Index -1 is the combo box's closed display, which never gets a separator; with
    // separatorPosition 3, the separator comes after index 2.
    return index != -1 && index == (separatorPosition - 1);
  }
}
