package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.util.ControlUtil;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * View title header extends the <code>JToolBar</code> with a icon and a text label
 *
 */
public class TitleBar extends JToolBar {

    /**
     * The label used to display the icon and title text.
     */
    private JLabel titleLabel = null;

    /**
     * Constructs a title header with no icon and text.
     */
    public TitleBar() {
        // Style is applied before the border below, so the border set here takes effect last.
        ControlUtil.setStyle(this, "ViewTitleBarStyle");

        setRollover(true);
        setFloatable(false);
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
    }

    /**
     * Constructs a title header with the specified text and icon.
     *
     * @param text  the text to be displayed by the label.
     * @param icon  the icon to be displayed by the label.
     */
    public TitleBar(String text, Icon icon) {
        // titleLabel is created only here; after the no-argument constructor it stays null and the
        // setters and getters below would fail.
        this();
        titleLabel = new JLabel(text, icon, SwingConstants.LEFT);
        // The plain font keeps the title from showing in the default bold label font.
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.PLAIN));
        add(titleLabel);
    }

    /**
     * Sets the icon of title header.
     *
     * @param titleIcon  the icon of title header.
     * @see #getTitleIcon()
     */
    public void setTitleIcon(Icon titleIcon) {
        titleLabel.setIcon(titleIcon);
    }

    /**
     * Returns the icon of title header.
     *
     * @return the icon of title header.
     * @see #setTitleIcon(Icon)
     */
    public Icon getTitleIcon() {
        return titleLabel.getIcon();
    }

    /**
     * Sets the text of title header.
     *
     * @param titleText  the text of title header.
     * @see #getTitleText()
     */
    public void setTitleText(String titleText) {
        titleLabel.setText(titleText);
    }

    /**
     * Returns the text of title header.
     *
     * @return the text of title header.
     * @see #setTitleText(String)
     */
    public String getTitleText() {
        return titleLabel.getText();
    }
}
