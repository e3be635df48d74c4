/*
 * Base of every style: holds the name, opacity and border, and supplies colors and font from
 * StyleManager defaults. installOnComponent writes these to a Swing component but replaces only
 * values that are null or marked UIResource. Values the application set itself are kept.
 */
package com.galvovex.elecroc.lookandfeel.style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public abstract class Style {
  protected String styleName;

  /**
   * Transparent with no border unless a subclass constructor sets these fields.
   */
  protected boolean opaque = false;
  protected Border border;

  public String getStyleName() {
    return styleName;
  }

  public boolean isOpaque() {
    return opaque;
  }

  public Border getBorder()
  {
    return border;
  }
  public Color getForeground()
  {
       return StyleManager.getDefaultForeground();

  }
  public Color getDisabledForground()
  {
       return StyleManager.getDefaultDisabledTextColor();

  }
  public Color getBackground()
  {
       return StyleManager.getDefaultBackground();
  }
  public Font getFont()
  {
       return StyleManager.getDefaultPlainFont();
  }

  /**
   * Each property is replaced only when it is null or a UIResource. That way installing a style
   * again, or switching styles, overwrites earlier style values but not the application's own.
   */
  public void installOnComponent(JComponent c) {
    Color bg = c.getBackground();
    if (bg == null || bg instanceof UIResource) {
      c.setBackground(getBackground());
    }
    Color fg = c.getForeground();
    if (fg == null || fg instanceof UIResource) {
      c.setForeground(getForeground());
    }
    Font f = c.getFont();
    if (f == null || f instanceof UIResource) {
      c.setFont(getFont());
    }
    Border b = c.getBorder();
    if (b == null || b instanceof UIResource) {
      // Can set a null border, which is the base default when a subclass assigns none.
      c.setBorder(getBorder());
    }
    // installProperty leaves opacity alone when the client has set it explicitly, unlike a plain
    // setOpaque call.
    LookAndFeel.installProperty(c, "opaque", isOpaque());
  }
}
