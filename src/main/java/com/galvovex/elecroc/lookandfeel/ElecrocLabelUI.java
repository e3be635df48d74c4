/*
 * Skins JLabel through StyleManager with one shared ElecrocLabelUI. A DefaultListCellRenderer gets
 * "DefaultListRendererStyle" and every other label gets "DefaultLabelStyle". Painting lets the
 * style draw the background first, then the basic label text and icon. Disabled text is drawn in
 * the style's disabled colour.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.label.LabelStyle;

import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicLabelUI;

public class ElecrocLabelUI extends BasicLabelUI implements
        UIWithStyle<LabelStyle> {

    /**
     * One instance serves every label, so the UI holds no per-label state and looks the style up
     * from the component on each call.
     */
    protected static ElecrocLabelUI labelUI = new ElecrocLabelUI();

    /**
     * Constructs an ElecrocLabelUI.
     */
    public ElecrocLabelUI() {
        super();
    }

    /**
     * @param c
     *            JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent c) {
        return labelUI;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        StyleManager.installUI(c, this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c, this);
    }

    @Override
    public State getComponentState(JComponent c) {
        return c.isEnabled() ? State.NORMAL : State.DISABLED;
    }

    public void installStyle(JComponent c) {
        getStyle(c).installOnComponent(c);
    }

    @Override
    public LabelStyle getStyle(JComponent c) {
        // DefaultListCellRenderer is itself a JLabel, so list cells reach this UI and are told
        // apart here.
        if (c instanceof DefaultListCellRenderer) {
            return (LabelStyle) StyleManager.getStyle(c,
                    "DefaultListRendererStyle");
        }
        return (LabelStyle) StyleManager.getStyle(c, "DefaultLabelStyle");
    }

    /**
     * @param g
     *            Graphics
     * @param c
     *            JComponent
     */
    @Override
    public void update(Graphics g, JComponent c) {
        // Takes the place of the basic update, which fills an opaque component with its background
        // colour; here the style paints the background instead. The cast requires a JLabel.
        LabelStyle style = getStyle(c);
        style.paintBackground(g, (JLabel) c);
        paint(g, c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ElecrocLookAndFeel.configureGraphics(g);
        super.paint(g, c);
    }

    @Override
    protected void paintDisabledText(JLabel l, Graphics g, String s,
            int textX, int textY) {
        LabelStyle style = getStyle(l);
        // An index of -1 means no mnemonic, and the text is drawn without an underline.
        int mnemIndex = l.getDisplayedMnemonicIndex();
        g.setColor(style.getDisabledForground());
        BasicGraphicsUtils.drawStringUnderlineCharAt(g, s, mnemIndex, textX,
                textY);

    }

}
