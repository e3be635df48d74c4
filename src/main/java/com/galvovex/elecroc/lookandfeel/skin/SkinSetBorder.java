/*
 * A Border that asks a StateProvider for the component's State on every paint and draws the
 * matching skin from a SkinSet over the border rectangle. The state comes from
 * DefaultStateProvider unless another provider is set. For example, a provider that reports
 * another component's state changes which skin is chosen. Insets come from the constructor
 * argument, copied on each call, or otherwise from the SkinSet.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class SkinSetBorder implements Border
{
  private SkinSet skinSet = null;

  private Insets borderInsets;

  private StateProvider stateProvider = DefaultStateProvider.getInstance();

  public SkinSetBorder(SkinSet skinSet)
  {
    this.skinSet = skinSet;
  }

  public SkinSetBorder(SkinSet skinSet, Insets borderInsets)
  {
    this.skinSet = skinSet;
    this.borderInsets = borderInsets;
  }

  public StateProvider getStateProvider()
  {
    return stateProvider;
  }

  public void setStateProvider(StateProvider stateProvider)
  {
    this.stateProvider = stateProvider;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // A state with no skin in the set, or a null state, falls back to the set's default skin.
    State state = stateProvider.getState(c);
    skinSet.draw(state, c, g, x, y, width, height);
  }

  public Insets getBorderInsets(Component c)
  {
    if (borderInsets != null) {
      return new Insets(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right);
    }
    else {
      return skinSet.getInsets();
    }
  }

  public boolean isBorderOpaque()
  {
    return false;
  }

  public static class UIResource extends SkinSetBorder implements javax.swing.plaf.UIResource
  {
    public UIResource(SkinSet skinSet)
    {
      super(skinSet);
    }

    public UIResource(SkinSet skinSet, Insets borderInsets)
    {
      super(skinSet, borderInsets);
    }
  }
}
