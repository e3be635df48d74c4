/*
 * Style for viewports, registered under DEFAULT_VIEWPORT_STYLE, that applies the shared Style
 * defaults and then sets opacity directly.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import javax.swing.JComponent;

public class ViewportStyle extends Style {
  public static final String DEFAULT_VIEWPORT_STYLE = "DefaultViewportStyle";

  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_VIEWPORT_STYLE, ViewportStyle.class);
  }

  public ViewportStyle() {
      super();
      styleName = DEFAULT_VIEWPORT_STYLE;
    }

  @Override
  public void installOnComponent(JComponent c) {
    super.installOnComponent(c);
    // Calling setOpaque after super makes this style's opacity win even when the client set it,
    // which installProperty in super would leave alone.
    c.setOpaque(this.isOpaque());
  }

}
