/*
 * Gives a slider its sizes, insets, thumb icon and track skin sets for both orientations. The
 * thumb icon and every skin set are built on first request and cached. The thumb size is read from
 * the icon, so asking for it also builds the icon. Subclasses change the skins by overriding the
 * protected create methods.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;

public class SliderStyle extends Style {
  public static final String DEFAULT_SLIDER_STYLE = "DefaultSliderStyle";

  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_SLIDER_STYLE, SliderStyle.class);
  }

  /**
   * getMinimumSize and getPreferredSize return these instances themselves, so a caller that
   * changes one changes it for this style.
   */
  protected Dimension minimumSize = new Dimension(50, 26);
  protected Dimension preferredSize = new Dimension(180, 26);
  /**
   * Both inset getters return clones, unlike the size getters.
   */
  protected Insets focusInsets = new Insets(0, 0, 0, 0);
  protected Insets insetCache = new Insets(0, 0, 0, 0);
  protected Icon thumbIcon;

  private SkinSet horTrackSkinSet;
  private SkinSet horTrackFillSkinSet;
  private SkinSet verTrackSkinSet;
  private SkinSet verTrackFillSkinSet;


  public SliderStyle() {
    super();
    styleName = DEFAULT_SLIDER_STYLE;
  }

  public Dimension getMinimumSize() {
        return minimumSize;
  }

  public Dimension getPreferredSize() {
    return preferredSize;
  }

  /**
   * The width and height come straight from the thumb icon. The first call builds the icon through
   * getThumbIcon.
   */
  public Dimension getThumbSize() {
      Icon thumbIcon = getThumbIcon();
       return new Dimension(thumbIcon.getIconWidth(), thumbIcon.getIconHeight());
  }
  public Icon getThumbIcon() {
      if (thumbIcon == null) {
          // The icon set covers NORMAL, DISABLED and FOCUSED states only.
          thumbIcon = new IconSet.IconSetUIResource("slider_thumb", "png",
                                                    State.NORMAL, State.DISABLED, State.FOCUSED);
      }
      return thumbIcon;
  }
  public Insets getFocusInsets() {
    return (Insets) focusInsets.clone();
  }
  public Insets getInsetCache() {
      return (Insets) insetCache.clone();
  }


  /**
   * The four skin set getters share one pattern: build through the create method on the first
   * call, then return the cached set.
   */
  public SkinSet getHorTrackSkinSet() {
    if (horTrackSkinSet == null) {
      horTrackSkinSet = createHorTrackSkinSet();
    }
    return horTrackSkinSet;
  }

  public SkinSet getHorTrackFillSkinSet() {
    if (horTrackFillSkinSet == null) {
      horTrackFillSkinSet = createHorTrackFillSkinSet();
    }
    return horTrackFillSkinSet;
  }

  /**
   * The vertical sets pass the horizontal numbers with each pair swapped. The fill goes from 1, 8,
   * 1, 8 to 8, 1, 8, 1 and the track from 0, 6, 0, 6 to 6, 0, 6, 0.
   */
  protected SkinSet createHorTrackFillSkinSet() {
    return new SkinSet("slider_hor_trackfill", "png", 1, 8, 1, 8, new
                       State[] {
                       State.NORMAL, State.DISABLED});
  }


  protected SkinSet createHorTrackSkinSet() {
    return new SkinSet("slider_hor_track", "png", 0, 6, 0, 6, new State[] {
        State.NORMAL, State.DISABLED});
  }
  public SkinSet getVerTrackSkinSet() {
      if (verTrackSkinSet == null) {
        verTrackSkinSet = createVerTrackSkinSet();
      }
      return verTrackSkinSet;
    }

    public SkinSet getVerTrackFillSkinSet() {
      if (verTrackFillSkinSet == null) {
        verTrackFillSkinSet = createVerTrackFillSkinSet();
      }
      return verTrackFillSkinSet;
    }

    protected SkinSet createVerTrackFillSkinSet() {
      return new SkinSet("slider_ver_trackfill", "png", 8, 1, 8, 1, new
                         State[] {
                         State.NORMAL, State.DISABLED});
    }


    protected SkinSet createVerTrackSkinSet() {
      return new SkinSet("slider_ver_track", "png", 6, 0, 6, 0, new State[] {
          State.NORMAL, State.DISABLED});
    }

}
