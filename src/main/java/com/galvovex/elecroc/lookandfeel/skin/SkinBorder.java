/*
 * Adapts a single Skin to the Swing Border interface. Painting stretches the skin over the border
 * rectangle. Reported insets are either the ones passed at construction, copied on each call, or
 * the skin's own nine-area insets. The border always reports itself as not opaque. The nested
 * UIResource subclass only adds the marker interface that look-and-feel code checks for.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class SkinBorder implements Border
{
  private Skin skin = null;

  private Insets borderInsets;

  public SkinBorder(Skin skin)
  {
    this.skin = skin;
  }

  public SkinBorder(Skin skin, Insets borderInsets)
  {
    this.skin = skin;
    this.borderInsets = borderInsets;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    skin.draw(c, g, x, y, width, height);
  }

  public Insets getBorderInsets(Component c)
  {
    if (borderInsets != null) {
      return new Insets(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right);
    }
    else {
      return skin.getInsets();
    }
  }

  public boolean isBorderOpaque()
  {
    return false;
  }

  public static class UIResource extends SkinBorder implements javax.swing.plaf.UIResource
  {
    public UIResource(Skin skin)
    {
      super(skin);
    }

    public UIResource(Skin skin, Insets borderInsets)
    {
      super(skin, borderInsets);
    }
  }
}
