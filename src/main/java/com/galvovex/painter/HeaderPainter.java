/*
 * Paints a header in three layers: a background skin stretched across and pinned to the top, an
 * optional icon with a reflection at 20,10, and the title. The title is drawn twice, a translucent
 * white copy 2 pixels down-right under an orange copy. The header's height comes from the
 * background skin, and the header panes use it for their preferred size.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;

public class HeaderPainter implements Painter {

    private static final Skin BG_SKIN = new Skin(
            ResourceLoader.getImage("/images/header/dialog_header.png"), //背景
            0, 0, 0, 0, 16, 0);

    private static final Font FONT;
    
    static {
        // Loads the bundled TrueType font at italic size 21. Any exception, including a missing
        // resource, falls back to the logical Dialog font with the same style and size.
        Font font;
        try {
            font = Font.createFont(Font.TRUETYPE_FONT, HeaderPainter.class.
                    getResourceAsStream("FZZYJW.TTF"));
            font = font.deriveFont(Font.ITALIC, 21);
        } catch(Exception e) {
            font = new Font("Dialog", Font.ITALIC, 21);
        }
        FONT = font;
    }
    
    private String title;

    private ReflectionIcon icon;

    private boolean bgFillInsets;

    public HeaderPainter(String title, Icon icon, boolean bgFillInsets) {
        this.title = title;
        // A null icon stays null. paint checks for it to skip the icon and to start the title at x
        // 30.
        this.icon = icon == null ? null :
            new ReflectionIcon(icon, 3, 0.3f);
        this.bgFillInsets = bgFillInsets;
    }

    @Override
    public void paint(JComponent c, Graphics g) {
        BG_SKIN.draw(c, g, bgFillInsets, Skin.HorStretchMode.STRETCH,
                Skin.VerStretchMode.NORTH);

        if(icon != null) {
            icon.paintIcon(c, g, 20, 10);
        }

        Graphics2D g2d = (Graphics2D) g;
        g2d.setFont(FONT);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        FontMetrics fm = g.getFontMetrics();
        // The ascent is measured with FONT, set just above, before the title font is switched
        // below. It puts the baseline that far under y 20.
        int asc = fm.getAscent();

        int iconWidth = icon == null ? 0 : icon.getIconWidth();
        // The title starts 10 pixels after the icon. For an icon 32 pixels wide, x is 20 + 32 + 10
        // = 62.
        int x = 20 + iconWidth + 10;
        int y = 20 + asc;

        if(title != null && !"".equals(title)) {
            g2d.setFont(new Font("Dialog", Font.ITALIC, 20));
            g2d.setColor(new Color(255, 255, 255, 128));
            g2d.drawString(title, x + 2, y + 2);
            g2d.setColor(new Color(232, 104, 19));
            g2d.drawString(title, x, y);
        }
    }

    public int getHeight() {
        return BG_SKIN.getHeight();
    }

}
