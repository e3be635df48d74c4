/*
 * Paints and sizes a JSlider from a SliderStyle looked up through StyleManager, while
 * BasicSliderUI keeps the geometry, input handling and paint order. installUI and uninstallUI hand
 * the component to StyleManager after the base work is done. installStyle applies the style to the
 * component and sets inherited inset fields. Sizes, thumb size, thumb icon and track skin sets are
 * fetched from the style on each call rather than kept, so a style change shows at the next layout
 * or repaint. The track skins are drawn in the state given by getComponentState, and a fill skin
 * is added when the slider's isFilled client property is set.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.SliderStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class ElecrocSliderUI extends BasicSliderUI implements UIWithStyle<SliderStyle>
{

    /**
     * Swing factory method; the cast means any component that is not a JSlider fails with a
     * ClassCastException.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new ElecrocSliderUI((JSlider) c);
    }

    public void installUI(JComponent c)
    {
        // The base installation runs first, so StyleManager receives a component the base class
        // has already set up; uninstallUI keeps the same order.
        super.installUI(c);
        StyleManager.installUI(c, this);
    }

    public void uninstallUI(JComponent c)
    {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c, this);
    }

    public ElecrocSliderUI(JSlider slider)
    {
        super(slider);
    }


    /**
     * Focus takes priority: a focused slider reports FOCUSED even when disabled; otherwise enabled
     * gives NORMAL and disabled gives DISABLED.
     */
    public State getComponentState(JComponent c)
    {
        if (c.hasFocus())
            return State.FOCUSED;
        else
            return c.isEnabled() ? State.NORMAL : State.DISABLED;
    }

    public SliderStyle getStyle(JComponent c)
    {
        // Passes the name DefaultSliderStyle to StyleManager along with the component; the result
        // is cast, so a style of another type fails with a ClassCastException.
        return (SliderStyle) StyleManager.getStyle(c, "DefaultSliderStyle");
    }

    public void installStyle(JComponent c)
    {
        SliderStyle style = getStyle(c);
        style.installOnComponent(c);

        // focusInsets and insetCache are protected BasicSliderUI fields; assigning the style's
        // values here hands them to the base geometry code.
        focusInsets = style.getFocusInsets();
        insetCache = style.getInsetCache();
    }

    public Dimension getMinimumHorizontalSize()
    {
        SliderStyle style = getStyle(slider);

        Dimension size = style.getMinimumSize();

        return size;
    }

    public Dimension getMinimumVerticalSize()
    {
        // Vertical sizes are the horizontal ones with width and height swapped, so a 200 by 20
        // minimum becomes 20 by 200; getPreferredVerticalSize does the same.
        Dimension size = getMinimumHorizontalSize();
        return new Dimension(size.height, size.width);
    }

    public Dimension getPreferredHorizontalSize()
    {
        SliderStyle style = getStyle(slider);

        Dimension size = style.getPreferredSize();

        return size;
    }

    public Dimension getPreferredVerticalSize()
    {
        Dimension size = getPreferredHorizontalSize();
        return new Dimension(size.height, size.width);
    }

    protected Dimension getThumbSize()
    {
        // BasicSliderUI sizes thumbRect from this method, so the style decides the thumb's hit
        // area as well as where its icon is drawn.
        return getStyle(slider).getThumbSize();
    }

    public void paint(Graphics g, JComponent c)
    {
        // Configured before super.paint, so every paint step that super.paint triggers (track,
        // ticks, labels, thumb) draws with the same settings.
        ElecrocLookAndFeel.configureGraphics(g);

        super.paint(g, c);
    }

    /**
     * Left empty to replace the base class's focus rectangle; focus is shown only through the
     * FOCUSED state passed to the track skins.
     */
    public void paintFocus(Graphics g)
    {
        // no focus indicator is painted
    }

    public void paintThumb(Graphics g)
    {
        SliderStyle style = getStyle(slider);

        Icon icon = style.getThumbIcon();

        // The icon is painted at the thumb rectangle's top-left corner without scaling; a style
        // with no thumb icon draws no thumb at all.
        if (icon != null)
            icon.paintIcon(slider, g, thumbRect.x, thumbRect.y);
    }

    public void paintTrack(Graphics g)
    {
        SliderStyle style = getStyle(slider);

        boolean isHor = slider.getOrientation() == JSlider.HORIZONTAL;
        State state = getComponentState(slider);

        boolean drawFill;
        // Only Boolean.TRUE turns the fill on; a missing property, Boolean.FALSE or any other
        // object leaves the track unfilled.
        Object clientProp = slider.getClientProperty("JSlider.isFilled");
        drawFill = Boolean.TRUE.equals(clientProp);

        if (isHor)
        {
            SkinSet trackSkinSet = style.getHorTrackSkinSet();
            if (trackSkinSet != null)
            {
                // The horizontal track stretches along its length and is centred across its
                // height.
                trackSkinSet.draw(state, slider, g,
                    trackRect.x,
                    trackRect.y,
                    trackRect.width,
                    trackRect.height,
                    Skin.HorStretchMode.STRETCH,
                    Skin.VerStretchMode.CENTER
                );
            }

            if (drawFill)
            {
                SkinSet trackFillSkinSet = style.getHorTrackFillSkinSet();

                if (trackFillSkinSet != null)
                {
                    // The fill runs from the track's left edge to the thumb's centre: with
                    // trackRect.x 10, thumbRect.x 50 and thumb width 20, width is -10 + 60 = 50.
                    int width = -trackRect.x + (thumbRect.x + thumbRect.width / 2);
                    trackFillSkinSet.draw(state, slider, g,
                        trackRect.x,
                        trackRect.y,
                        width,
                        trackRect.height,
                        Skin.HorStretchMode.STRETCH,
                        Skin.VerStretchMode.CENTER
                    );
                }
            }
        }
        else
        {
            SkinSet trackSkinSet = style.getVerTrackSkinSet();
            if (trackSkinSet != null)
            {
                // The vertical track is centred across its width and stretched along its height.
                trackSkinSet.draw(state, slider, g,
                    trackRect.x,
                    trackRect.y,
                    trackRect.width,
                    trackRect.height,
                    Skin.HorStretchMode.CENTER,
                    Skin.VerStretchMode.STRETCH
                );
            }

            if (drawFill)
            {
                SkinSet trackFillSkinSet = style.getVerTrackFillSkinSet();

                if (trackFillSkinSet != null)
                {
                    // The vertical fill runs from the thumb's centre down to the track's bottom:
                    // with thumbRect.y 40 and thumb height 10, y is 45; with trackRect.y 5 and
                    // height 100, the fill height is 105 - 45 = 60.
                    int y = thumbRect.y + thumbRect.height / 2;
                    int height = trackRect.y + trackRect.height - y;
                    trackFillSkinSet.draw(state, slider, g,
                        trackRect.x,
                        y,
                        trackRect.width,
                        height,
                        Skin.HorStretchMode.CENTER,
                        Skin.VerStretchMode.STRETCH
                    );
                }
            }
        }
    }



}
