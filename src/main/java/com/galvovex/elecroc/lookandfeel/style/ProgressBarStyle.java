/*
 * Supplies a progress bar's sizing values, colors and four skin sets, one each for the horizontal
 * and vertical track and fill. Each skin set is built by a protected create method the first time
 * its getter is called, then cached in its field. Subclasses change the look by overriding those
 * create methods, not the getters.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;
import java.awt.Insets;

public class ProgressBarStyle extends Style {
  public static final String DEFAULT_PROGRESSBAR_STYLE = "DefaultProgressBarStyle";

  /**
   * Returned as-is by getTrackSize.
   */
  protected int trackSize = 18;
  protected Insets trackInset = new Insets(2, 2, 2, 2);
  protected SkinSet horBgSkinSet;
  protected SkinSet verBgSkinSet;
  protected SkinSet verFillSkinSet;
  protected SkinSet horFillSkinSet;
  /**
   * Both colors are read from StyleManager once, when the style is constructed. Later changes to
   * the defaults are not seen by an existing instance.
   */
  protected Color selectionFg = StyleManager.getDefaultSelectionForeground();
  protected Color selectionBg = StyleManager.getDefaultForeground();


  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_PROGRESSBAR_STYLE, ProgressBarStyle.class);
  }

    public ProgressBarStyle() {
       super();
       styleName = DEFAULT_PROGRESSBAR_STYLE;
     }

    /**
     * Same lazy pattern as the other three skin set getters: build on the first call, then return
     * the cached set.
     */
    public SkinSet getHorBackgroundSkinSet() {
        if (horBgSkinSet == null) {
            horBgSkinSet = createHorBackgroundSkinSet();
        }
        return horBgSkinSet;
      }

    public SkinSet getVerBackgroundSkinSet() {
           if (verBgSkinSet == null) {
               verBgSkinSet = createVerBackgroundSkinSet();
           }
           return verBgSkinSet;
         }
    /**
     * The horizontal and vertical track sets pass identical numbers and states and differ only in
     * base name. The fill sets do the same.
     */
    protected SkinSet createHorBackgroundSkinSet() {
        return new SkinSet("progressbar_hor_track",
                           "png", 8, 8,
                           4, 4,
                           new State[] { State.NORMAL,
                           State.DISABLED });
    }
    protected SkinSet createVerBackgroundSkinSet() {
        return new SkinSet("progressbar_ver_track",
                          "png", 8, 8,
                          4, 4,
                          new State[] { State.NORMAL,
                          State.DISABLED });
   }
    public int getTrackSize() {
        return trackSize;
    }
    public Insets getTrackInsets() {
        // Returns a copy, so a caller can change it without altering this style's insets.
        return (Insets) trackInset.clone();
    }

    public SkinSet getHorFillSkinSet() {
        if (horFillSkinSet == null) {
            horFillSkinSet = createHorFillSkinSet();
        }
        return horFillSkinSet;
      }
    public SkinSet getVerFillSkinSet() {
          if (verFillSkinSet == null) {
              verFillSkinSet = createVerFillSkinSet();
          }
          return verFillSkinSet;
        }

    /**
     * Fill sets list NORMAL and DISABLED states like the tracks, but pass 1 for every numeric
     * argument.
     */
    protected SkinSet createHorFillSkinSet() {
        return new SkinSet("progressbar_hor_fill",
                           "png", 1, 1,
                           1, 1,
                           new State[] { State.NORMAL,
                           State.DISABLED });
    }
    protected SkinSet createVerFillSkinSet() {
          return new SkinSet("progressbar_ver_fill",
                             "png", 1, 1,
                             1, 1,
                             new State[] { State.NORMAL,
                             State.DISABLED });
  }


    public Color getSelectionBackground() {
        return selectionBg;
      }
    public Color getSelectionForeground() {
        return selectionFg;
      }
}
