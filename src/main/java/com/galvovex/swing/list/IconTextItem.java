/*
 * Holds an image, a text and an optional tooltip for one list entry. toString returns the text, so
 * a list that shows entries by their string shows that text.
 */
package com.galvovex.swing.list;

import java.awt.Image;

/**
 * 带图标的文本列表项，toString()为其文本。
 */
public class IconTextItem
{
    private Image icon;
    private String text;
    private String tooltip;

    public IconTextItem(final Image icon, final String text)
    {
        this.icon = icon;
        this.text = text;
    }

    public Image getIcon()
    {
        return icon;
    }

    public void setIcon(final Image icon)
    {
        this.icon = icon;
    }

    public String getText()
    {
        return text;
    }

    public void setText(final String text)
    {
        this.text = text;
    }

    /**
     * 提示文本，未设置时为文本本身
     */
    public String getTooltip()
    {
        // With no tooltip set, the text doubles as the tooltip, so setting the tooltip back to
        // null restores this fallback.
        return null != tooltip ? tooltip : text;
    }

    public void setTooltip(final String tooltip)
    {
        this.tooltip = tooltip;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
