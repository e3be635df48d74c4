/*
 * Style for color choosers, registered by name, whose only change from the base Style is an empty
 * padding border.
 */
package com.galvovex.elecroc.lookandfeel.style;

import javax.swing.BorderFactory;
import javax.swing.plaf.BorderUIResource;

public class ColorChooserStyle extends Style {
  public static final String DEFAULT_COLOR_CHOOSER_STYLE = "DefaultColorChooserStyle";

  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_COLOR_CHOOSER_STYLE, ColorChooserStyle.class);
  }

    public ColorChooserStyle() {
      super();
      styleName = DEFAULT_COLOR_CHOOSER_STYLE;
      // Pads top, left and right by 10 and the bottom by 0; the BorderUIResource wrapper lets a
      // later install replace it.
      border = new BorderUIResource(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    }
}
