/*
 * Style for option panes that makes them opaque with 15-pixel padding on every side. It paints a
 * grid skin over the whole pane, then a header skin across the top. Both skins are built on first
 * paint and then reused.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.plaf.BorderUIResource;

public class OptionPaneStyle extends Style {
  public static final String DEFAULT_OPTION_PANE_STYLE = "DefaultOptionPaneStyle";

  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_OPTION_PANE_STYLE, OptionPaneStyle.class);
  }

   protected Skin bgSkin;
   protected Skin gridSkin;
    public OptionPaneStyle() {
       super();
       this.styleName = DEFAULT_OPTION_PANE_STYLE;
       // Opaque, unlike the base default, so Style.installOnComponent marks the pane as painting
       // its own background.
       opaque = true;
       border = new BorderUIResource(BorderFactory.createEmptyBorder(15, 15, 15, 15));
     }


    public void paintBackground(JOptionPane optionpane, Graphics g) {
      if (gridSkin == null) {
          gridSkin = new Skin("grid.png",0,0,0,0,16,16);
      }
      // The grid is drawn first so the header drawn next lies on top of it.
      gridSkin.draw(optionpane, g, true);
      if (bgSkin == null)  {
          bgSkin = new Skin("dialog_header_small.png",0,0,0,0);
      }
      // Header height is min(pane height / 3, skin height / 3), with integer division. For a
      // 300-pixel pane and a 120-pixel skin that is min(100, 40) = 40.
      bgSkin.draw(optionpane, g, 0,0,optionpane.getWidth(),Math.min(optionpane.getHeight()/3,bgSkin.getHeight()/3));
    }
}
