/*
 * Palette with a skinned title bar, a two-tab header and a card-layout content area; the left and
 * right toggle buttons switch between the "left" and "right" cards. A ButtonGroup keeps one tab
 * selected. Each click shows the matching card, greys the unselected label and repaints, so the
 * header draws its highlight behind the selected half.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class PaletteTabPane extends JPanel implements ActionListener {

    private Skin bgSkin = new Skin(ResourceLoader.getImage(
            "/images/framework/palette_tab_bg.png"), 0, 2, 5, 2);

    private Skin leftSelSkin = new Skin(ResourceLoader.getImage(
            "/images/framework/palette_tab_left_sel_bg.png"),
            1, 1, 5, 47);

    private Skin rightSelSkin = new Skin(ResourceLoader.getImage(
            "/images/framework/palette_tab_right_sel_bg.png"),
            1, 48, 5, 1);

    /**
     * Title bar with children aligned right and 5-pixel gaps. Its height comes from the title
     * skin, not from what its children need.
     */
    private JPanel titlePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,
            0)) { //文件校对标题面板

        private Skin titleBgSkin;

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            getTitleBgSkin().draw(this, g, true);
        }

        private Skin getTitleBgSkin() {
            // Creating the skin on first use also covers getPreferredSize calls made before the
            // first paint.
            if(titleBgSkin == null) {
                titleBgSkin = new Skin(ResourceLoader.getImage(
                        "/images/framework/palette_titlebar.png"),
                        0, 49, 1, 49, 511, 16);
            }
            return titleBgSkin;
        }

        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            size.height = getTitleBgSkin().getHeight();
            return size;
        }
    };

    private JPanel headerPane = new JPanel(new GridLayout(1, 0, 0, 0)) {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            bgSkin.draw(this, g, true);

            // The highlight is a little over half the header. On a 216-pixel header, wid is 108 +
            // 23 = 131, so the left skin covers x 0 to 131 and the right skin x 85 to 216.
            int wid = getWidth() / 2 + 23;
            if(leftBtn.isSelected()) { //左侧选中
                leftSelSkin.draw(this, g, 0, 0, wid, getHeight());
            } else { //右侧选中
                rightSelSkin.draw(this, g, getWidth() - wid, 0, wid,
                        getHeight());
            }
        }
    };

    private JPanel contentPane = new JPanel(new CardLayout());

    private JToggleButton leftBtn;

    private JToggleButton rightBtn;

    public PaletteTabPane(String leftButtonText, String rightButtonText,
                          JComponent leftComponent, JComponent rightComponent) {
        super(new BorderLayoutExt());

        ControlUtil.setStyle(contentPane, "JTPPaletteBackgroundStyle");

        leftBtn = new JToggleButton(leftButtonText);
        rightBtn = new JToggleButton(rightButtonText);

        // Removing focus, fill and border lets the header's skin highlight show behind the tab
        // labels instead of button decoration.
        leftBtn.setFocusable(false);
        leftBtn.setContentAreaFilled(false);
        leftBtn.setBorder(BorderFactory.createEmptyBorder());

        rightBtn.setFocusable(false);
        rightBtn.setContentAreaFilled(false);
        rightBtn.setBorder(BorderFactory.createEmptyBorder());

        ButtonGroup bg = new ButtonGroup();
        bg.add(leftBtn);
        bg.add(rightBtn);

        // A single-row GridLayout gives each tab half of the header's width.
        headerPane.add(leftBtn);
        headerPane.add(rightBtn);
        headerPane.setPreferredSize(new Dimension(216, 28));
        headerPane.setMinimumSize(new Dimension(165, 28));

        // These card names must match the ones passed to layout.show in actionPerformed.
        contentPane.add(leftComponent, "left");
        contentPane.add(rightComponent, "right");

        add(titlePane, "North");
        add(headerPane, "North");
        add(contentPane, "Center");
        setBorder(BorderFactory.createLineBorder(new Color(180, 180, 180)));

        // The left tab starts selected, matching the left card, which CardLayout shows first
        // because it was added first.
        leftBtn.setSelected(true);
        leftBtn.setForeground(leftBtn.isSelected() ? Color.BLACK : Color.GRAY);
        rightBtn.setForeground(rightBtn.isSelected() ? Color.BLACK : Color.GRAY);
        leftBtn.addActionListener(this);
        rightBtn.addActionListener(this);
    }

    /**
     * leftBtn not being selected is taken to mean the right tab is, since the group holds just
     * these two buttons.
     */
    public void actionPerformed(ActionEvent e) {
        CardLayout layout = (CardLayout) contentPane.getLayout();
        layout.show(contentPane, leftBtn.isSelected() ? "left" : "right");
        leftBtn.setForeground(leftBtn.isSelected() ? Color.BLACK : Color.GRAY);
        rightBtn.setForeground(rightBtn.isSelected() ? Color.BLACK : Color.GRAY);
        this.repaint();
    }
}
