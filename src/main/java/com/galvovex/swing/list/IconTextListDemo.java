/*
 * Shows an IconTextList of five text-only items in a scrollable frame, then gives the second item
 * an icon once the frame is visible. The icon is set on the item held by the model, and the
 * renderer reads it the next time that cell is painted.
 */
package com.galvovex.swing.list;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * 带图标的文本列表例程
 */
public class IconTextListDemo
{
    public static void main(final String[] args)
    {
        try {
            // If the system look and feel cannot be set, the stack trace is printed and the
            // default one stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final JFrame frame = new JFrame();
        // Closing disposes the frame instead of calling System.exit.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        final IconTextList list = new IconTextList();
        final JScrollPane scrollPane = new JScrollPane(list);
        final IconTextItem[] items = createData(new String[]
        { "swing", "home", "basic", "metal", "JList" });
        list.setItems(items);
        frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);

        // 列表显示后为第二项设置图标
        try {
            // item.gif is looked up next to this class; an IOException while reading it leaves the
            // item without an icon.
            final Image img = ImageIO.read(IconTextListDemo.class.getResource("item.gif"));
            ((IconTextItem)list.getModel().getElementAt(1)).setIcon(img);
        } catch (final IOException e) {
            // ignore
        }

    } // end main()

    private static IconTextItem[] createData(final String[] strs)
    {
        final int n = strs.length;
        final IconTextItem[] items = new IconTextItem[n];
        for (int i = 0; i < n; i++) {
            // Each item starts with a null icon and the string as its text.
            items[i] = new IconTextItem(null, strs[i]);
        }
        return items;
    }

} // end class IconTextListDemo
