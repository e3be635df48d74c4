/*
 * Paints selection backgrounds with one of four lazily built SkinSets. The choice depends on two
 * things: whether the target is narrower than TAB_MIN_WIDTH, and whether a border is wanted.
 * Narrow sets use zero left and right insets, so the whole width stretches. Wide sets keep
 * 60-pixel side insets at their natural size. Bordered variants add a one-pixel top and bottom
 * inset. Each set has skins only for NORMAL and DISABLED.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Graphics;

import javax.swing.JComponent;

public class SelectionSkinSet
{

  private static SkinSet smallBgSkinSetWithBorder; //width less than TAB_MIN_WIDTH

  private static SkinSet smallBgSkinSet;

  private static SkinSet bgSkinSetWithBorder; //width no less than TAB_MIN_WIDTH

  private static SkinSet bgSkinSet;

  private static final int TAB_MIN_WIDTH = 120;

  public static void draw(State state, JComponent c, Graphics g, int x, int y, int width, int height, boolean paintBorder)
  {
    // Example: width 100 picks a set with zero side insets and stretches the whole image. Width
    // 200 keeps 60 pixels at each side and stretches only the middle 80.
    if (width < TAB_MIN_WIDTH) {
      if (paintBorder) {
        if (smallBgSkinSetWithBorder == null) {
          smallBgSkinSetWithBorder = new SkinSet("selection_bg_with_border", "png", 1, 0, 1, 0, State.NORMAL, State.DISABLED);
        }
        smallBgSkinSetWithBorder.draw(state, c, g, x, y, width, height);
      }
      else {
        if (smallBgSkinSet == null) {
          smallBgSkinSet = new SkinSet("selection_bg", "png", 0, 0, 0, 0, State.NORMAL, State.DISABLED);
        }
        smallBgSkinSet.draw(state, c, g, x, y, width, height);
      }
    }
    else {
      if (paintBorder) {
        if (bgSkinSetWithBorder == null) {
          bgSkinSetWithBorder = new SkinSet("selection_bg_with_border", "png", 1,  60, 1, 60, State.NORMAL, State.DISABLED);
        }
        bgSkinSetWithBorder.draw(state, c, g, x, y, width, height);
      }
      else {
        if (bgSkinSet == null) {
          bgSkinSet = new SkinSet("selection_bg", "png", 0, 60, 0, 60, State.NORMAL, State.DISABLED);
        }
        bgSkinSet.draw(state, c, g, x, y, width, height);
      }
    }
  }
}
