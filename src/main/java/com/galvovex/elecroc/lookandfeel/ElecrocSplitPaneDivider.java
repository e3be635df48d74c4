/*
 * Builds the divider of a split pane whose border and one-touch buttons come from the
 * SplitPaneStyle of the split pane's UI. Every method looks that UI up through StyleManager.getUI
 * and reads the style again, so the divider keeps no style values of its own. The constructor
 * swaps in ElecrocDividerLayout, which places the two one-touch buttons and reports the divider's
 * size from their preferred sizes and the border insets. The base class calls the two factory
 * methods to build the buttons; each button is styled from the split pane's style and shows the
 * default cursor.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.splitpane.SplitPaneStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Returned as the divider between the two components of a split pane.
 */
class ElecrocSplitPaneDivider extends BasicSplitPaneDivider
{
    /**
     * Set on the one-touch buttons so they show the default arrow cursor instead of the divider's
     * resize cursor.
     */
    static final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /**
     * Stands in as the size of a hidden button so that the sums below leave that button out; it is
     * shared by all instances and is not changed here.
     */
    private static final Dimension ZERO_DIMENSION = new Dimension(0, 0);

    /**
     * ElecrocDividerLayout lays out the one-touch buttons of the divider,
     * either centered or at the offset given by the split pane's style.
     */
    class ElecrocDividerLayout implements LayoutManager
    {
        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        /**
         * In a horizontal split the divider is a vertical strip, so the buttons are stacked top to
         * bottom, each as wide as the space inside the insets. In a vertical split they sit side
         * by side, each as tall as that space.
         */
        public void layoutContainer(Container container)
        {
            UIWithStyle<?> ui = StyleManager.getUI(splitPane);
            SplitPaneStyle style = (SplitPaneStyle)ui.getStyle(splitPane);
            Border border = getBorder();
            // The style must supply a non-null divider border, because its insets are read here
            // without a check; minimumLayoutSize relies on the same.
            Insets insets = border.getBorderInsets(container);

            boolean hor = splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;

            boolean leftTopBtnVisible = style.isLeftTopOneTouchButtonVisible(splitPane);
            boolean rightBottomBtnVisible = style.isRightBottomOneTouchButtonVisible(splitPane);

            Dimension leftTopPrefSize = leftTopBtnVisible ? leftButton.getPreferredSize() : ZERO_DIMENSION;
            Dimension rightBottomPrefSize = rightBottomBtnVisible ? rightButton.getPreferredSize() : ZERO_DIMENSION;

            int dividerWidth = getWidth();
            int dividerHeight = getHeight();

            int offset;
            boolean centerButton = style.isOneTouchButtonCentered();
            if (centerButton)
            {
                // Centring example for a horizontal split: height 100, top and bottom insets 2 and
                // two buttons 10 high gives (100 - 2 - 2 - 10 - 10) / 2 = 38, so the left button
                // starts at y 38 and the right button at 48.
                if (hor)
                    offset = (dividerHeight - insets.top - insets.bottom - leftTopPrefSize.height - rightBottomPrefSize.height) / 2;
                else
                    offset = (dividerWidth - insets.left - insets.right - leftTopPrefSize.width - rightBottomPrefSize.width) / 2;
            }
            else
            {
                // Without centring, the style's fixed offset is used directly as the coordinate
                // along the divider.
                offset = style.getOneTouchButtonOffset();
            }

            if (hor)
            {
                if (leftTopBtnVisible)
                    leftButton.setBounds(insets.left, offset, dividerWidth - insets.left - insets.right, leftTopPrefSize.height);
                // The right/bottom button follows directly after the left/top one; when the
                // left/top button is hidden its size is zero, so the right/bottom button takes the
                // offset itself.
                if (rightBottomBtnVisible)
                    rightButton.setBounds(insets.left, offset + leftTopPrefSize.height, dividerWidth - insets.left - insets.right, rightBottomPrefSize.height);

            }
            else
            {
                if (leftTopBtnVisible)
                    leftButton.setBounds(offset, insets.top, leftTopPrefSize.width, dividerHeight - insets.top - insets.bottom);
                if (rightBottomBtnVisible)
                    rightButton.setBounds(offset + leftTopPrefSize.width, insets.top, rightBottomPrefSize.width, dividerHeight - insets.top - insets.bottom);
            }
        }

        /**
         * Sizes along the divider add up, while across it the larger button wins: for a horizontal
         * split with insets of 2 on every side and buttons of 8 by 10 and 6 by 10, the result is 4
         * + 8 = 12 wide and 4 + 20 = 24 high.
         */
        public Dimension minimumLayoutSize(Container container)
        {
            UIWithStyle<?> ui = StyleManager.getUI(splitPane);
            SplitPaneStyle style = (SplitPaneStyle)ui.getStyle(splitPane);
            Border border = getBorder();
            Insets insets = border.getBorderInsets(container);

            boolean hor = splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT;

            boolean leftTopBtnVisible = style.isLeftTopOneTouchButtonVisible(splitPane);
            boolean rightBottomBtnVisible = style.isRightBottomOneTouchButtonVisible(splitPane);

            Dimension leftTopPrefSize = leftTopBtnVisible ? leftButton.getPreferredSize() : ZERO_DIMENSION;
            Dimension rightBottomPrefSize = rightBottomBtnVisible ? rightButton.getPreferredSize() : ZERO_DIMENSION;

            int wid, hei;

            if (hor)
            {
                wid = insets.left + insets.right + Math.max(leftTopPrefSize.width, rightBottomPrefSize.width);
                hei = insets.top + insets.bottom + leftTopPrefSize.height + rightBottomPrefSize.height;
            }
            else
            {
                wid = insets.left + insets.right + leftTopPrefSize.width + rightBottomPrefSize.width;
                hei = insets.top + insets.bottom + Math.max(leftTopPrefSize.height, rightBottomPrefSize.height);
            }

            return new Dimension(wid, hei);
        }

        public Dimension preferredLayoutSize(Container container)
        {
            // Preferred and minimum sizes are the same, so the layout reports a single size based
            // on the buttons and the insets.
            return minimumLayoutSize(container);
        }

    }

    /**
     * Creates an instance of ElecrocSplitPaneDivider.
     */
    public ElecrocSplitPaneDivider(BasicSplitPaneUI ui)
    {
        super(ui);
        // Replaces the layout installed by the base constructor, so the buttons are placed by the
        // style rather than by the basic placement.
        setLayout(new ElecrocDividerLayout());
    }

    /**
     * Returns the divider border from the split pane's style.
     */
    public Border getBorder()
    {
        // Read from the style on every call instead of being stored, so layout and painting pick
        // up a changed divider border.
        UIWithStyle<?> ui = StyleManager.getUI(splitPane);
        SplitPaneStyle style = (SplitPaneStyle)ui.getStyle(splitPane);

        return style.getDividerBorder();
    }

    /**
     * Creates the left/top one-touch button.
     */
    protected JButton createLeftOneTouchButton()
    {
        UIWithStyle<?> ui = StyleManager.getUI(splitPane);
        SplitPaneStyle style = (SplitPaneStyle)ui.getStyle(splitPane);

        // Both factory methods build their button the same way and differ only in which button
        // style they take from the split pane's style.
        JButton b = new UnfocusableButton();

        StyleManager.setStyle(b, style.getLeftTopOneTouchButtonStyle(splitPane));
        // The cursor, focus painting and border painting are set after the style is assigned, on
        // the button itself.
        b.setCursor(defaultCursor);
        b.setFocusPainted(false);
        b.setBorderPainted(false);

        return b;
    }

    /**
     * Creates the right/bottom one-touch button.
     */
    protected JButton createRightOneTouchButton()
    {
        UIWithStyle<?> ui = StyleManager.getUI(splitPane);
        SplitPaneStyle style = (SplitPaneStyle)ui.getStyle(splitPane);

        JButton b = new UnfocusableButton();

        StyleManager.setStyle(b, style.getRightBottomOneTouchButtonStyle(splitPane));
        b.setCursor(defaultCursor);
        b.setFocusPainted(false);
        b.setBorderPainted(false);

        return b;
    }
}
