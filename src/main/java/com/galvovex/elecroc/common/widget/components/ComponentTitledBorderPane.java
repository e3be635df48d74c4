/*
 * Panel that shows any component in the place where a titled border would show its text, with a
 * content component below it. The border is not installed on the panel. paintComponent draws it by
 * hand, moved down so its top edge runs through the middle of the title. A private layout manager
 * places both components inside the panel's own insets plus inner insets, which are the border's
 * insets with the top raised to the title's preferred height. The layout ignores the container's
 * child list and uses only the two fields.
 */
package com.galvovex.elecroc.common.widget.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * 标题为组件显示的JPanel容器
 * 
 */
public class ComponentTitledBorderPane extends JPanel
{
    private static final long serialVersionUID = 8127424419568110636L;

    public ComponentTitledBorderPane(Component label,
        Component comp,
        Border border)
    {
        // Without an explicit offset, the title sits 2 pixels right of the content's left edge.
        this(label, comp, border, 2);
    }

    public ComponentTitledBorderPane(Component label,
        Component comp,
        Border border,
        int offset)
    {
        super(null);

        titleComp = label;
        content = comp;
        titleBorder = border;

        this.offset = offset;

        // The layout is installed before the children are added; its addLayoutComponent does
        // nothing, so add only puts them into the container.
        setLayout(new ComponentTitledBorderPaneLayout());

        add(label);
        add(comp);
    }

    /**
     * 获取内部的边界
     * 
     * @return 内部的边界对象
     */
    private Insets getInnerInsets()
    {
        if (titleBorder == null)
        {
            // Without a border, the only inner inset is a top band as tall as the title.
            return new Insets(titleComp.getPreferredSize().height, 0, 0, 0);
        }
        else
        {
            Insets insets = titleBorder.getBorderInsets(this);
            // The top inset is at least the title's height: border top 2 and title 20 give a top
            // inset of 20.
            insets.top = Math.max(insets.top, titleComp.getPreferredSize().height);

            return insets;
        }
    }

    /**
     * 绘制组件
     * 
     * @param g
     *            绘制环境
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        Insets insets = getInsets();

        if (titleBorder != null)
        {
            Insets insets2 = titleBorder.getBorderInsets(this);

            // When the title is taller than the border's top inset, the border is moved down by
            // half the difference. With title height 20 and border top 2, offsetY is 9. This uses
            // the title's actual height, while the layout uses its preferred height.
            if (insets2.top < titleComp.getHeight())
            {
                int offsetY = (titleComp.getHeight() - insets2.top) / 2;

                titleBorder.paintBorder(this, g, insets.left, insets.top + offsetY, getWidth()
                    - insets.left - insets.right, getHeight() - insets.top - insets.bottom
                    - offsetY);
            }
            else
            {
                // A border whose top inset is at least the title height is drawn over the whole
                // area inside the panel's insets.
                titleBorder.paintBorder(this, g, insets.left, insets.top, getWidth()
                    - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
            }
        }
    }

    // ---成员变量------------------------------------------------------------------

    // 标题显示组件
    Component titleComp;

    // 内容显示组件
    Component content;

    // 标题边界对象
    Border titleBorder;

    // 标题组件的水平偏移量
    int offset = 0;

    // ---内部类------------------------------------------------------------------
    private class ComponentTitledBorderPaneLayout implements LayoutManager
    {
        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        public Dimension preferredLayoutSize(Container parent)
        {
            Insets insets = getInsets();
            Insets innerInsets = getInnerInsets();

            Dimension d = content.getPreferredSize();
            // The preferred width is the wider of the content and the title, plus both sets of
            // horizontal insets.
            d.width = Math.max(d.width, titleComp.getPreferredSize().width);
            d.width += insets.left + insets.right + innerInsets.left + innerInsets.right;
            d.height += insets.top + insets.bottom + innerInsets.top + innerInsets.bottom;

            return d;
        }

        public Dimension minimumLayoutSize(Container parent)
        {
            // The minimum size equals the preferred size.
            return preferredLayoutSize(parent);
        }

        public void layoutContainer(Container parent)
        {
            Insets insets = getInsets();
            Insets innerInsets = getInnerInsets();

            // The content fills the area inside both sets of insets. The title is centred in the
            // inner top band: a band of 20 and a title of 16 put its top 2 pixels below
            // insets.top, and its x is moved right by offset.
            Dimension d = titleComp.getPreferredSize();

            // 内容显示区域
            content.setBounds(
                insets.left + innerInsets.left,
                insets.top + innerInsets.top,
                parent.getWidth() - insets.left - insets.right - innerInsets.left
                    - innerInsets.right,
                parent.getHeight() - insets.top - insets.bottom - innerInsets.top
                    - innerInsets.bottom);

            // 标题显示区域
            titleComp.setBounds(insets.left + innerInsets.left + offset, insets.top
                + (innerInsets.top - d.height) / 2, d.width, d.height);
        }
    }
}
