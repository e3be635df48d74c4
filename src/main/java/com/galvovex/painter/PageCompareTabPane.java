/*
 * Two-tab header strip around toggle buttons passed in by the caller. The buttons sit in a skinned
 * panel a quarter of the screen wide, with glue filling the rest of the row. A ButtonGroup keeps
 * at most one tab selected, and each click recolours the labels and repaints so the highlight
 * follows the selection. Which buttons are visible at construction decides the layout.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class PageCompareTabPane extends JPanel implements ActionListener {

    protected Skin bgSkin = new Skin(ResourceLoader.getImage(
            "/images/framework/palette_tab_bg.png"), 0, 2, 5, 2);

    protected Skin leftSelSkin = new Skin(ResourceLoader.getImage(
            "/images/framework/palette_tab_left_sel_bg.png"),
            1, 1, 5, 47);

    protected Skin rightSelSkin = new Skin(ResourceLoader.getImage(
            "/images/framework/palette_tab_right_sel_bg.png"),
            1, 48, 5, 1);

    protected JPanel titlePane;

    protected JPanel headerPane;

    protected JPanel contentPane;

    protected JToggleButton leftBtn;

    protected JToggleButton rightBtn;

    public PageCompareTabPane(JToggleButton leftBtn, JToggleButton rightBtn) {
        super(new GridBagLayout());

        // The screen width is read once, so the header and highlight sizes stay fixed for the
        // panel's life.
        final int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        headerPane = new JPanel(new GridBagLayout()) { //标签选择面板

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                bgSkin.draw(this, g, true);
                // The right highlight is drawn when both tabs are visible and the left one is not
                // selected; otherwise the left one is drawn. On a 1920-pixel screen the header is
                // 480 wide, the left highlight covers x 0 to 240 and the right one x 240 to 480.
                if (!leftBtn.isSelected() && leftBtn.isVisible() && rightBtn.isVisible()) { //右边选中
                    rightSelSkin.draw(this, g, screenWidth / 8, 0, screenWidth / 8, getHeight());
                } else { //左边选中
                    leftSelSkin.draw(this, g, 0, 0, screenWidth / 8, getHeight());
                    // With the left tab hidden, painting moves the selection to the right button.
                    // setSelected fires no ActionEvent, so actionPerformed does not run for this
                    // change.
                    if (!leftBtn.isVisible()) {
                        leftBtn.setSelected(false);
                        rightBtn.setSelected(true);
                    }
                }
            }
        };

        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;

        // Removing focus, fill and border lets the highlight painted by headerPane show behind
        // each tab.
        leftButton();
        rightButton();

        //ButtonGroup为了实现两个tab只能同时有一个被选中
        ButtonGroup bg = new ButtonGroup();//定义ButtonGroup，定义后没有先后顺序之分
        bg.add(leftBtn);
        bg.add(rightBtn);

        // When both tabs are visible they stretch to share the header; otherwise each keeps its
        // preferred width after a 20-pixel gap.
        if (leftBtn.isVisible() && rightBtn.isVisible()) {
            headerPane.add(leftBtn, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
            headerPane.add(rightBtn, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
        } else {
            headerPane.add(leftBtn, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            headerPane.add(rightBtn, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        }

        headerPane.setPreferredSize(new Dimension(screenWidth / 4, 28));
        headerPane.setMinimumSize(new Dimension(screenWidth / 4, 28));
        add(headerPane,
                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(Box.createGlue(),
                new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        setBorder(BorderFactory.createLineBorder(new Color(180, 180, 180)));

        // Label colours are first set by actionPerformed, which runs on a click, not here.
        leftBtn.setSelected(true);

        leftBtn.addActionListener(this);

        rightBtn.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        leftBtn.setForeground(leftBtn.isSelected() ? Color.BLACK : Color.GRAY);
        rightBtn.setForeground(rightBtn.isSelected() ? Color.BLACK : Color.GRAY);
        repaint();   //重新绘制选中标签的背景
    }

    //经过左边选中按钮，添加该选中按钮的相关属性的设置
    private void leftButton() {
        leftBtn.setFocusable(false);//去掉按钮的矩形边框
        leftBtn.setContentAreaFilled(false);//去掉按钮被点击后按钮的背景
        leftBtn.setBorder(BorderFactory.createEmptyBorder());//去除按钮的边框
    }

    //经过右边选中按钮，添加该选中按钮的相关属性的设置
    private void rightButton() {
        rightBtn.setFocusable(false);//去掉按钮的矩形边框
        rightBtn.setContentAreaFilled(false);//去掉按钮被点击后按钮的背景
        rightBtn.setBorder(BorderFactory.createEmptyBorder());//去除按钮的边框
    }
}
