/*
 * Style for scroll panes, registered by name, whose border comes from
 * ElecrocBorders.getScrollPaneBorder.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;

public class ScrollPaneStyle extends Style {
  public static final String DEFAULT_SCROLLPANE_STYLE = "DefaultScrollPaneStyle";

  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_SCROLLPANE_STYLE, ScrollPaneStyle.class);
  }

    public ScrollPaneStyle() {
      super();
      this.styleName = DEFAULT_SCROLLPANE_STYLE;
      // Assigned at construction, so each instance holds the border returned at that moment.
      border = ElecrocBorders.getScrollPaneBorder();
    }
}
