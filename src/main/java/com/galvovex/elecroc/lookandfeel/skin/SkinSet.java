/*
 * Holds one Skin per State and forwards drawing to the skin for the requested state. Each skin is
 * built from a file named prefix + state suffix + "." + format, and all share the same insets and
 * masks. Missing states fall back to the default state, which is the first state passed to the
 * constructor unless changed later. Skins load their images only when first drawn or measured, so
 * a missing file shows up then rather than at construction.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.EnumMap;
import java.util.Map;

public class SkinSet
{
  /**
   * Only the states passed to the constructor have entries.
   */
  private Map<State,Skin> stateSkinMap = new EnumMap<State,Skin>(State.class);

  //default state: the skin returned when StateProvider is unable to provide a state, or state was not specified
  private State defaultState;

  /**
   * -1 marks a size as not yet measured. Each size is read once from the default state's skin and
   * then kept, even if setDefaultState changes the default later.
   */
  private int width = -1;
  private int height = -1;

  private Insets insets;

  /**
   * @param fileNamePrefix prefix attached to name of the file
   * @param fileFormat     file format: for example "png"
   * @param top            border top
   * @param left           border left
   * @param bottom         border bottom
   * @param right          border right
   */
  public SkinSet(String fileNamePrefix, String fileFormat, int top, int left, int bottom, int right, State... states)
  {
    this(fileNamePrefix, fileFormat, Skin.ALL, Skin.NONE, top, left, bottom, right, states);
  }

  /**
   * This overload takes paintMask before the insets, unlike the first constructor.
   */
  public SkinSet(String fileNamePrefix, String fileFormat, int paintMask, int top, int left, int bottom, int right, State... states)
  {
    this(fileNamePrefix, fileFormat, paintMask, Skin.NONE, top, left, bottom, right, states);
  }

  /**
   * states must not be empty, because states[0] is read before the loop. Example: prefix "btn",
   * format "png" and states NORMAL and PRESSED give the files btn.png and btn_pressed.png.
   */
  public SkinSet(String fileNamePrefix, String fileFormat, int paintMask, int tileMask, int top, int left, int bottom, int right, State... states)
  {
    insets = new Insets(top, left, bottom, right);
    defaultState = states[0];
    for (State state : states) {
      String skinFileName = fileNamePrefix + state.getFileNameSurfix() + "." + fileFormat;
      Skin skin = new Skin(skinFileName, top, left, bottom, right, paintMask, tileMask);
      stateSkinMap.put(state, skin);
    }
  }

  /**
   * A null or unlisted state falls back to the default state's skin. The result is null only when
   * the default state has no entry, and the draw methods check for that.
   */
  private Skin getSkin(State state)
  {
    Skin skin = stateSkinMap.get(state);
    if (skin == null) {
      return stateSkinMap.get(defaultState);
    }
    return skin;
  }

  public State getDefaultState()
  {
    return defaultState;
  }

  /**
   * Affects later fallbacks, but not a width or height that was already cached.
   */
  public void setDefaultState(State defaultState)
  {
    this.defaultState = defaultState;
  }

  /**
   * Draws at the origin of g, stretching in both directions.
   */
  public void draw(State state, Component c, Graphics g, int width, int height)
  {
    Skin skin = getSkin(state);
    if (skin != null) {
      skin.draw(c, g, 0, 0, width, height);
    }
  }

  public void draw(State state, Component c, Graphics g, int x, int y, int width, int height)
  {

    Skin skin = getSkin(state);
    if (skin != null) {
      skin.draw(c, g, x, y, width, height, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.STRETCH);
    }
  }

  public void draw(State state, Component c, Graphics g)
  {
    draw(state, c, g, false);
  }

  /**
   * With fillInsetsArea false, the component's own insets are left unpainted.
   */
  public void draw(State state, Component c, Graphics g, boolean fillInsetsArea)
  {
    draw(state, c, g, fillInsetsArea, Skin.HorStretchMode.STRETCH, Skin.VerStretchMode.STRETCH);
  }

  public void draw(State state, Component c, Graphics g, boolean fillInsetsArea, Skin.HorStretchMode horStretchMode,
    Skin.VerStretchMode verStretchMode)
  {
    Skin skin = getSkin(state);
    if (skin != null) {
      skin.draw(c, g, fillInsetsArea, horStretchMode, verStretchMode);
    }
  }


  public void draw(State state, Component c, Graphics g, int x, int y, int width, int height,
    Skin.HorStretchMode horStretchMode,
    Skin.VerStretchMode verStretchMode)
  {
    Skin skin = getSkin(state);
    if (skin != null) {
      skin.draw(c, g, x, y, width, height, horStretchMode, verStretchMode);
    }
  }

  public void drawCentered(State state, Component c, Graphics g, int width, int height)
  {
    Skin skin = getSkin(state);
    if (skin != null) {
      skin.draw(c, g, 0, 0, width, height, Skin.HorStretchMode.CENTER, Skin.VerStretchMode.CENTER);
    }
  }

  public void drawCentered(State state, Component c, Graphics g, int x, int y, int width, int height)
  {
    Skin skin = getSkin(state);
    if (skin != null) {
      skin.draw(c, g, x, y, width, height, Skin.HorStretchMode.CENTER, Skin.VerStretchMode.CENTER);
    }
  }

  /**
   * The default state must have a skin here, because this path does no null check.
   */
  public int getWidth()
  {
    if (width == -1) {
      width = stateSkinMap.get(defaultState).getWidth();
    }
    return width;
  }

  public int getHeight()
  {
    if (height == -1) {
      height = stateSkinMap.get(defaultState).getHeight();
    }
    return height;
  }

  public Dimension getSize()
  {
    return new Dimension(getWidth(), getHeight());
  }

  /**
   * Returns a copy of the constructor insets, which every contained Skin also uses.
   */
  public Insets getInsets()
  {
    return (Insets) insets.clone();
  }


}
