/*
 * Describes a scroll bar's look: track and thumb skin sets per orientation, thumb size limits and
 * the styles of its four arrow buttons. Every skin set and button style is built by a protected
 * create method on first request, cached in its field, then returned. The bar width comes from the
 * vertical track skin set, so asking for it builds that set. The nested DefaultScrollButtonStyle
 * maps one of four private type codes to an arrow icon and a style name.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Dimension;

import javax.swing.plaf.InsetsUIResource;

public class ScrollBarStyle extends Style {

  /**
   * Both limits are returned as copies, so callers cannot change the stored values.
   */
  protected Dimension minThumbSize = new Dimension(29, 29);
  protected Dimension maxThumbSize = new Dimension(10000, 10000);
  public static final String DEFAUTL_SCROLLBAR_STYLE_NAME = "DefaultScrollBarStyle";
  protected SkinSet horTrackSkinSet = null;
  protected SkinSet verTrackSkinSet = null;
  protected SkinSet horThumbSkinSet = null;
  protected SkinSet verThumbSkinSet = null;
  protected Style horIncreaseBtnStyle;
  protected Style horDecreaseBtnStyle;
  protected Style verIncreaseBtnStyle;
  protected Style verDecreaseBtnStyle;
  /**
   * These codes pick the arrow icon in DefaultScrollButtonStyle and end its style name.
   */
  private static final int HOR_INCREASE_BTN_STYLE = 0;
  private static final int HOR_DECREASE_BTN_STYLE = 1;
  private static final int VER_INCREASE_BTN_STYLE = 2;
  private static final int VER_DECREASE_BTN_STYLE = 3;

  public static void registerStyles() {
    StyleManager.registerStyle(DEFAUTL_SCROLLBAR_STYLE_NAME, ScrollBarStyle.class);
  }

  public ScrollBarStyle() {
    styleName = DEFAUTL_SCROLLBAR_STYLE_NAME;
  }

  /**
   * Derived from the vertical track set, so the first call also builds and caches that set.
   */
  public int getScrollBarWidth() {
    return getVerTrackSkinSet().getWidth();
  }

  public Dimension getMinThumbSize() {
    return new Dimension(minThumbSize);
  }

  public Dimension getMaxThumbSize() {
    return new Dimension(maxThumbSize);
  }

  public SkinSet getHorTrackSkinSet() {
    if (horTrackSkinSet == null) {
        horTrackSkinSet = createHorTrackSkinSet();
    }
    return horTrackSkinSet;
  }

  public SkinSet getHorThumbSkinSet() {
    if (horThumbSkinSet == null) {
        horThumbSkinSet = createHorThumbSkinSet();
    }
    return horThumbSkinSet;
  }

  public SkinSet getVerTrackSkinSet() {
    if (verTrackSkinSet == null) {
        verTrackSkinSet = createVerTrackSkinSet();
    }
    return verTrackSkinSet;
  }

  public SkinSet getVerThumbSkinSet() {
     if (verThumbSkinSet == null) {
         verThumbSkinSet = createVerThumbSkinSet();
     }
     return verThumbSkinSet;
   }

  /**
   * The four button style getters follow one pattern: build on the first call through the matching
   * create method, then return the cached style.
   */
  public Style getHorIncreaseBtnStyle() {
    if (horIncreaseBtnStyle == null)
    {
        horIncreaseBtnStyle = createHorIncreaseBtnStyle();
    }
    return horIncreaseBtnStyle;
  }


  public Style getHorDecreaseBtnStyle() {
    if (horDecreaseBtnStyle == null)
    {
        horDecreaseBtnStyle = createHorDecreaseBtnStyle();
    }
    return horDecreaseBtnStyle;
  }

  public Style getVerIncreaseBtnStyle() {
    if (verIncreaseBtnStyle == null)
    {
        verIncreaseBtnStyle = createVerIncreaseBtnStyle();
    }
    return verIncreaseBtnStyle;
  }

  public Style getVerDecreaseBtnStyle() {
       if (verDecreaseBtnStyle == null)
       {
           verDecreaseBtnStyle = createVerDecreaseBtnStyle();
       }
       return verDecreaseBtnStyle;
     }

  /**
   * Subclasses override these hooks to supply different button styles; each default builds a
   * DefaultScrollButtonStyle with its type code.
   */
  protected Style createHorIncreaseBtnStyle()
  {
      return new DefaultScrollButtonStyle(HOR_INCREASE_BTN_STYLE);
  }

  protected Style createHorDecreaseBtnStyle()
  {
      return new DefaultScrollButtonStyle(HOR_DECREASE_BTN_STYLE);
  }

  protected Style createVerIncreaseBtnStyle()
  {
      return new DefaultScrollButtonStyle(VER_INCREASE_BTN_STYLE);
  }

  protected Style createVerDecreaseBtnStyle()
  {
      return new DefaultScrollButtonStyle(VER_DECREASE_BTN_STYLE);
  }

  /**
   * Tracks declare only NORMAL and pass zeros for every number.
   */
  protected SkinSet createHorTrackSkinSet() {
    return new SkinSet("hor_scrollbar_track",
                           "png", 0, 0,
                           0, 0,
                           new State[] { State.NORMAL});
  }

  /**
   * Thumbs add ROLLOVER and PRESSED. The vertical thumb passes the horizontal thumb's numbers with
   * each pair swapped (8, 14 becomes 14, 8).
   */
  protected SkinSet createHorThumbSkinSet() {
      return new SkinSet("hor_scrollbar_thumb",
                         "png", 8, 14,
                         8, 14,
                         new State[] { State.NORMAL,State.ROLLOVER,State.PRESSED});
    }

  protected SkinSet createVerTrackSkinSet() {
     return new SkinSet("ver_scrollbar_track",
                            "png", 0, 0,
                            0, 0,
                            new State[] { State.NORMAL});
   }
  protected SkinSet createVerThumbSkinSet() {
     return new SkinSet("ver_scrollbar_thumb",
                        "png", 14, 8,
                        14, 8,
                        new State[] { State.NORMAL,State.ROLLOVER,State.PRESSED});
   }
  /**
   * Arrow button style for scroll bars, with an 18 by 18 minimum content area and no margin.
   */
  static class DefaultScrollButtonStyle extends ButtonStyle
  {
    private int type;
    public DefaultScrollButtonStyle(int type)
    {
        this.type = type;
        // For example, type 0 gives the name DefaultScrollButtonStyle_0.
        styleName = "DefaultScrollButtonStyle_"+type;
        contentAreaMinSize = new Dimension(18, 18);
        margin = new InsetsUIResource(0, 0, 0, 0);
        // Increase buttons point east or south and decrease buttons point west or north. A value
        // outside 0 to 3 gets no icon from this constructor.
        if (type == HOR_INCREASE_BTN_STYLE)
        {
            defaultIcon = StyleManager.ARROW_EAST_ICON;
        }
        else if (type == HOR_DECREASE_BTN_STYLE)
        {
            defaultIcon = StyleManager.ARROW_WEST_ICON;
        }
        else if (type == VER_INCREASE_BTN_STYLE)
        {
            defaultIcon = StyleManager.ARROW_SOUTH_ICON;
        }
        else if(type == VER_DECREASE_BTN_STYLE)
        {
            defaultIcon = StyleManager.ARROW_NORTH_ICON;
        }
    }
    /**
     * Both overrides return null instead of a skin set, so these buttons carry no background or
     * focus skin sets of their own.
     */
    public SkinSet getBackgroundSkinSet() {
        return null;
    }
    public SkinSet getFocusSkinSet() {
      return null;
    }
  }
}
