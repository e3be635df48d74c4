/*
 * Binds one colour setting key to a clickable swatch. The swatch's background is the working
 * value: clicking opens a colour chooser that changes it, reset and setConfigData fill it from the
 * key's default or stored value, and saveConfig writes it back through the key.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class ColorSettingItem extends MouseAdapter {

    private RSKey      rsKey;
    private String     title;
    /**
     * A JLabel used as a colour swatch; it is made opaque because otherwise its background colour
     * would not be painted.
     */
    private JLabel     button;
    private JLabel     label;

    /**
     * 
     * @param title 显示的标题
     * @param rsKey 对应颜色的系统配置项
     */
    public ColorSettingItem(String title, RSKey rsKey) {
        super();
        this.rsKey = rsKey;
        this.title = title;
        button = new JLabel("");
        button.setPreferredSize(new Dimension(60, 22));
        button.setOpaque(true);
        button.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        button.addMouseListener(this);

        label = new JLabel(title);
    }

    public JLabel getColorButton() {
        return button;
    }

    public JLabel getLable() {
        return new JLabel(title);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Window win = SwingUtilities.getWindowAncestor(button);
        // showDialog is modal and returns null on cancel, in which case the swatch keeps its
        // colour; the current colour preselects the chooser.
        Color newColor = JColorChooser.showDialog(win, R.GANGING_COLOR_CHOOSE, button.getBackground());
        if (newColor != null) {
            button.setBackground(newColor);
        }
    }

    public void reset() {
        // The cast requires the key's default to be a Color, and the same holds for the loaded
        // value below.
        button.setBackground((Color) rsKey.getDefaultValue());
    }

    public void setConfigData(Preferences pref) {
        button.setBackground((Color) rsKey.load(pref));
    }

    public void saveConfig(Preferences pref) {
        rsKey.save(pref, button.getBackground());
    }

}
