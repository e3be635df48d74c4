package com.galvovex.elecroc.jtp.imposer.param.uitools;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * {@link JToolBar} overridden to provide plain and minimalistic appearance
 */
public class PlainToolBar extends JToolBar {
    /**
     * Constructs new {@link PlainToolBar}
     */
    public PlainToolBar() {
        super();

        // Configuring
        setFloatable(false);
        // Rollover keeps some hover feedback once the button borders are gone.
        setRollover(true);
        setBorder(null);
        setOpaque(false);
    }

    /**
     * Buttons added through an Action lose their border and background as well, so they match the
     * toolbar, which is also non-opaque and borderless.
     */
    @Override
    public JButton add(final Action action) {
        final JButton btn = super.add(action);
        btn.setBorder(null);
        btn.setOpaque(false);
        return btn;
    }
}
