package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.OptionPaneStyle;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * Option pane UI that paints a styled background and gives the dialog buttons a round button
 * style.
 */
public class ElecrocOptionPaneUI extends BasicOptionPaneUI implements
        UIWithStyle<OptionPaneStyle> {

    public static ComponentUI createUI(JComponent x) {
        return new ElecrocOptionPaneUI();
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
    protected void installComponents() {
        super.installComponents();
        // The buttons exist only after the basic components are installed, so restyling has to
        // follow it.
        updateButtonStyle(optionPane);
    }

    /**
     * Walks the whole component tree depth-first. Only buttons placed inside the container named
     * "OptionPane.buttonArea" are restyled, so buttons inside a custom message keep their own
     * style.
     */
    private void updateButtonStyle(Component comp) {
        if (comp instanceof JButton) {
            Container buttonArea = SwingUtilities.getAncestorNamed(
                    "OptionPane.buttonArea", comp);
            if (buttonArea != null) {
                StyleManager.setStyle((JComponent) comp, "RoundButtonStyle");
            }

        } else if (comp instanceof Container) {
            for (Component c : ((Container) comp).getComponents()) {
                updateButtonStyle(c);
            }
        }

    }

    @Override
    public State getComponentState(JComponent c) {
        // The option pane is always styled in the normal state.
        return State.NORMAL;
    }

    @Override
    public OptionPaneStyle getStyle(JComponent c) {
        return (OptionPaneStyle) StyleManager
                .getStyle(c, "DefaultOptionPaneStyle");
    }

    public void installStyle(JComponent c) {
        OptionPaneStyle style = getStyle(c);
        style.installOnComponent(c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        OptionPaneStyle style = getStyle(c);
        // Replaces the basic paint entirely; the style draws the background and the children paint
        // themselves.
        style.paintBackground((JOptionPane) c, g);
    }

    /**
     * Creates a JPanel containing the option pane's message and icon. The
     * message components are laid out with a GridBagLayout in the center; if
     * an icon is present, a small separator panel is placed before the body.
     *
     * @return a container containing all the objects
     */
    @Override
    protected Container createMessageArea() {
        // The panel names match those the basic UI uses, so name-based lookups and styling keep
        // working.
        JPanel top = new JPanel();
        top.setName("OptionPane.messageArea");
        top.setLayout(new BorderLayout());
        Container body = new JPanel(new GridBagLayout());
        Container realBody = new JPanel(new BorderLayout());

        body.setName("OptionPane.body");
        realBody.setName("OptionPane.realBody");

        // The 15-pixel gap is only needed when an icon sits beside the message.
        if (getIcon() != null) {
            JPanel sep = new JPanel();

            sep.setName("OptionPane.separator");
            sep.setPreferredSize(new Dimension(15, 1));
            // BEFORE_LINE_BEGINS follows component orientation, so in right-to-left layouts the
            // gap moves to the right side.
            realBody.add(sep, BorderLayout.BEFORE_LINE_BEGINS);
        }
        realBody.add(body, BorderLayout.CENTER);

        GridBagConstraints cons = new GridBagConstraints();

        cons.gridy = 0;
        cons.gridx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;

        // Ten pixels above and five below each message component, with no side insets.
        cons.insets = new Insets(10, 0, 5, 0);
        addMessageComponents(body, cons, getMessage(),
                getMaxCharactersPerLineCount(), false);

        top.add(realBody, BorderLayout.CENTER);

        // The basic addIcon places the icon on the line-start side of the top panel, next to
        // realBody.
        addIcon(top);
        return top;
    }

    /**
     * Creates the appropriate object to represent <code>msg</code> and adds it
     * to <code>container</code>.
     * <p>
     * If <code>msg</code> is an instance of Component it is added directly to
     * <code>container</code>. If <code>msg</code> is an Object[], this will
     * recurse to add all the child elements of <code>msg</code> to
     * <code>container</code>. If <code>msg</code> is an Icon, a new JLabel
     * will be created to represent it and be added to <code>container</code>.
     * If <code>msg</code> is not one of the above mentioned types, its
     * toString method will be used to create a new JLabel, which will then be
     * added to <code>container</code>.
     *
     * @param container
     *            Container to add custom component to
     * @param cons
     *            Used for layout information
     * @param msg
     *            Object describing the <code>Component</code> to create.
     */
    @Override
    protected void addMessageComponents(Container container,
            GridBagConstraints cons, Object msg, int maxll,
            boolean containsCustomComponents) {
        // Delegates unchanged to the basic behavior; it is a hook for subclasses.
        super.addMessageComponents(container, cons, msg, maxll,
                containsCustomComponents);
    }
}
