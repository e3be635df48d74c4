/*
 * Style for file choosers that paints their background from a skin set built on first paint and
 * reused on every later paint.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Graphics;

import javax.swing.JFileChooser;

public class FileChooserStyle extends Style {
  public static String DEFAULT_FILE_CHOOSER_STYLE = "DefaultFileChooserStyle";

  protected SkinSet bgSkinSet;
  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_FILE_CHOOSER_STYLE, FileChooserStyle.class);
  }

    public FileChooserStyle() {
      super();
      this.styleName = DEFAULT_FILE_CHOOSER_STYLE;
    }

    public void paintFileChooserBackground(JFileChooser filechooser,Graphics g) {
        // The set is built once here; subclasses override createBgSkinSet to change the
        // background.
        if (bgSkinSet == null) {
            bgSkinSet = createBgSkinSet();
          }

         // Draws only the NORMAL state, the one state the default set declares.
         bgSkinSet.draw(State.NORMAL, filechooser, g, true);

    }

    protected SkinSet createBgSkinSet() {
        return new SkinSet("grid","png",511,16,0,0,0,0,new State[] {State.NORMAL});
    }
}
