/*
 * Builds the colour settings page: a grid of label and colour swatch rows, one per colour key,
 * inside a left-aligned flow panel. Each row is a ColorSettingItem, and every IConfigable call
 * (reset, load from Preferences, save to Preferences) is passed to each item in array order. Edits
 * stay on the swatches until saveConfig is called, so loading, changing and cancelling never touch
 * the stored values. Which rows appear depends on the licence check made once in the constructor.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ColorPanel extends JPanel implements IConfigable {

    private static final long              serialVersionUID = 258367711176457409L;

    /**
     * One entry per colour row, in display order; the same array drives layout, reset, load and
     * save, so a row added to either list below is handled by all four.
     */
    private ColorSettingItem[]             settingItems     = null;

    public ColorPanel(ServiceFactory service) {
        super(new FlowLayout(FlowLayout.LEFT, 10, 10));
        // With a ganging licence the page has nine rows including the group box colour; otherwise
        // eight, with only the group box row left out and the rest in the same order.
        if (service.getLicenceService().isGanging()) {
            settingItems = new ColorSettingItem[] {
                    new ColorSettingItem(R.GANGING_BACKGROUND, EditorSetting.WORKSPACE_BACKGROUND),
                    new ColorSettingItem(R.GANGING_PLATE, RSKey.PLATE_COLOR),
                    new ColorSettingItem(R.GANGING_PAPER, RSKey.PAPER_COLOR),
                    new ColorSettingItem(R.GANGING_PUNCHAREA, RSKey.PLATE_PUNCH_AREA_COLOR),
                    new ColorSettingItem(R.GANGING_GRID, RSKey.GRIDLINE_COLOR),
                    new ColorSettingItem(R.GANGING_GUIDE, RSKey.GUIDELINE_COLOR),
                    new ColorSettingItem(R.GANGING_GROUP_BOX, RSKey.GROUP_BOX_COLOR),
                    new ColorSettingItem(R.GANGING_BLEEDING_BOX, RSKey.PAGE_BLEED_BOX_COLOR),
                    new ColorSettingItem(R.GANGING_CROP, RSKey.PAGE_BOX_COLOR) };
        } else {
            settingItems = new ColorSettingItem[] {
                    new ColorSettingItem(R.GANGING_BACKGROUND, EditorSetting.WORKSPACE_BACKGROUND),
                    new ColorSettingItem(R.GANGING_PLATE, RSKey.PLATE_COLOR),
                    new ColorSettingItem(R.GANGING_PAPER, RSKey.PAPER_COLOR),
                    new ColorSettingItem(R.GANGING_PUNCHAREA, RSKey.PLATE_PUNCH_AREA_COLOR),
                    new ColorSettingItem(R.GANGING_GRID, RSKey.GRIDLINE_COLOR),
                    new ColorSettingItem(R.GANGING_GUIDE, RSKey.GUIDELINE_COLOR),
                    new ColorSettingItem(R.GANGING_BLEEDING_BOX, RSKey.PAGE_BLEED_BOX_COLOR),
                    new ColorSettingItem(R.GANGING_CROP, RSKey.PAGE_BOX_COLOR) };

        }

        // Inner grid holding the rows; the outer FlowLayout keeps it at its preferred size in the
        // top-left corner instead of stretching it.
        JPanel p = new JPanel(new GridBagLayout());
        setOpaque(false);
        GridBagConstraints labelConstraints = new GridBagConstraints();
        // Labels are right-aligned so that their text lines up against the swatch column.
        labelConstraints.anchor = GridBagConstraints.EAST;
        labelConstraints.insets = new Insets(10, 10, 10, 10);

        GridBagConstraints buttonConstraints = new GridBagConstraints();
        // REMAINDER ends the grid row after each swatch, so each label and its swatch share one
        // row and the next pair starts below.
        buttonConstraints.gridwidth = GridBagConstraints.REMAINDER;
        buttonConstraints.insets = new Insets(10, 0, 10, 10);

        for (ColorSettingItem settingItem : settingItems) {
            // getLable builds a fresh label on every call, so the label added here is the only one
            // placed in this grid.
            p.add(settingItem.getLable(), labelConstraints);
            p.add(settingItem.getColorButton(), buttonConstraints);
        }
        this.add(p);

    }

    @Override
    @ImplementsInterface
    public Component getView() {
        return this;
    }

    @Override
    @ImplementsInterface
    public void reset() {
        for (ColorSettingItem settingItem : settingItems) {
            settingItem.reset();
        }
    }

    @Override
    @ImplementsInterface
    public void saveConfig(Preferences pref) {
        for (ColorSettingItem settingItem : settingItems) {
            settingItem.saveConfig(pref);
        }
    }

    @Override
    @ImplementsInterface
    public void setConfigData(Preferences pref) {
        for (ColorSettingItem settingItem : settingItems) {
            settingItem.setConfigData(pref);
        }
    }

    /**
     * Always passes; this page has no typed entry to check.
     */
    @Override
    @ImplementsInterface
    public boolean doValidate() {
        return true;
    }

    @Override
    @ImplementsInterface
    public Icon getIcon() {
        return ResourceLoader.getImageIcon("/images/ganging/config/color.png");
    }

    /**
     * Overrides Component.getName, so the Swing component name of this panel is also the localised
     * page title.
     */
    @Override
    public String getName() {
        return R.GANGING_COLOR_SET;
    }

}
