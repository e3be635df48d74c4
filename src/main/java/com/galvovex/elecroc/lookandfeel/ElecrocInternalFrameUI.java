/*
 * Skins JInternalFrame through StyleManager: the UI looks up an InternalFrameStyle named
 * "DefaultInternalFrameStyle", installs it on the frame and passes it to a custom title pane. The
 * title pane takes its font, title colours, button icons, border, opacity and height from that
 * style. The basic install creates the title pane through createNorthPane. The pane also fetches
 * the style itself in its constructor, so it is styled before installStyle hands it the current
 * style. Each frame gets its own UI instance from createUI.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.internalframe.InternalFrameStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class ElecrocInternalFrameUI extends BasicInternalFrameUI implements
        UIWithStyle<InternalFrameStyle> {

    /**
     * Casts without a check, so a component that is not a JInternalFrame fails here with a
     * ClassCastException.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ElecrocInternalFrameUI((JInternalFrame) c);
    }

    @Override
    public void installUI(JComponent c) {
        // The basic install runs first and builds the north pane through createNorthPane, so
        // titlePane already exists when StyleManager is given the component.
        super.installUI(c);
        StyleManager.installUI(c, this);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        StyleManager.uninstallUI(c, this);
    }

    /**
     * Creates an instance of this class
     *
     * @param frame
     *            The JInternalFrame with which to associate this UI instance
     */
    public ElecrocInternalFrameUI(JInternalFrame frame) {
        super(frame);
    }

    /**
     * Reports NORMAL whether the frame is enabled, selected or iconified.
     */
    @Override
    public State getComponentState(JComponent c) {
        return State.NORMAL;
    }

    @Override
    public InternalFrameStyle getStyle(JComponent c) {
        return (InternalFrameStyle) StyleManager.getStyle(c,
                "DefaultInternalFrameStyle");
    }

    @Override
    public void installStyle(JComponent c) {
        InternalFrameStyle style = getStyle(c);

        style.installOnComponent(c);

        // instanceof is false when titlePane is null or is a pane of another class; then only the
        // frame itself gets the style.
        if (titlePane instanceof ElecrocInternalFrameTitlePane) {
            ((ElecrocInternalFrameTitlePane) titlePane).setStyle(style);
        }

    }

    @Override
    protected JComponent createNorthPane(JInternalFrame frame) {
        // Kept in the inherited titlePane field as well as returned, so installStyle can reach the
        // pane later.
        titlePane = new ElecrocInternalFrameTitlePane(frame);
        return titlePane;
    }

    /**
     * Gui used to display the titlebar of a <code>JInternalFrame</code>.
     *
     */
    public static class ElecrocInternalFrameTitlePane extends
            BasicInternalFrameTitlePane {
        /**
         * Has no initializer, so it is still null while the BasicInternalFrameTitlePane
         * constructor runs and already calls setButtonIcons; the null checks below cover that
         * window.
         */
        private InternalFrameStyle style;

        /**
         * Constructs an <code>ElecrocInternalFrameTitlePane</code>.
         *
         * @param f
         *            The JInternalFrame containing this instance
         */
        public ElecrocInternalFrameTitlePane(JInternalFrame f) {
            super(f);
            InternalFrameStyle style = (InternalFrameStyle) StyleManager
                    .getStyle(f, "DefaultInternalFrameStyle");
            setStyle(style);
        }

        /**
         * Copies the style into the inherited fields the basic title pane paints from. It must
         * follow super(f), because the basic constructor creates the buttons it adjusts.
         */
        public void setStyle(InternalFrameStyle style) {
            this.style = style;
            setFont(style.getTitleFont());
            this.selectedTextColor = style.getActiveTitleForeground();
            this.notSelectedTextColor = style.getInactiveTitleForeground();

            this.maxIcon = style.getMaxIcon();
            this.minIcon = style.getMinIcon();
            this.iconIcon = style.getIconIcon();
            this.closeIcon = style.getCloseIcon();

            // Unfilled, non-opaque buttons let the background drawn by paintTitleBackground show
            // behind them.
            if (maxButton != null) {
                maxButton.setContentAreaFilled(false);
                maxButton.setOpaque(false);
                maxButton.setRolloverEnabled(true);
            }

            if (iconButton != null) {
                iconButton.setContentAreaFilled(false);
                iconButton.setOpaque(false);
                iconButton.setRolloverEnabled(true);
            }
            if (closeButton != null) {
                closeButton.setContentAreaFilled(false);
                closeButton.setOpaque(false);
                closeButton.setRolloverEnabled(true);
            }

            // Hands the just-assigned icons to the basic logic, which puts them on the buttons
            // according to whether the frame is maximized or iconified.
            setButtonIcons();

            setOpaque(style.isTitlePaneOpaque());
            setBorder(style.getTitlePaneBorder());
        }

        @Override
        protected void setButtonIcons() {
            // While style is null, as during the basic constructor, the icons already in the
            // fields are kept.
            if (style != null) {
                this.maxIcon = style.getMaxIcon();
                this.minIcon = style.getMinIcon();
                this.iconIcon = style.getIconIcon();
                this.closeIcon = style.getCloseIcon();
            }
            super.setButtonIcons();
        }

        @Override
        public void paintComponent(Graphics g) {
            // Configures the graphics before the basic painting, so the title text is drawn with
            // these settings.
            ElecrocLookAndFeel.configureGraphics(g);
            super.paintComponent(g);
        }

        @Override
        protected void paintTitleBackground(Graphics g) {
            // With no style, nothing is painted here, because the basic background fill is not
            // called.
            if (style != null) {
                style.paintTitleBackground(this, g);
            }
        }

        @Override
        public java.awt.Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            if (style != null) {
                // Only the height is replaced, with the height of the style's background skin; the
                // width stays the basic one. For example, a basic size of 120x18 with a 24-pixel
                // skin gives 120x24.
                size.height = style.getTitlePaneBgSkin().getHeight();
            }
            return size;
        }
    }

}
