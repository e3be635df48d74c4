/*
 * Gives a JSplitPane a divider that paints nothing and no border, for a flat split between two
 * components. Each constructor passes its arguments to JSplitPane, whose constructors call
 * updateUI, so the custom UI is installed before the divider size is set.
 */
package com.galvovex.elecroc.jtp.imposer.param.uitools;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane with plain dividers that paint nothing
 *
 */
public class CleanSplitPane extends JSplitPane {

    public CleanSplitPane(final int newOrientation,
            final boolean newContinuousLayout, final Component newLeftComponent,
            final Component newRightComponent) {
        super(newOrientation, newContinuousLayout, newLeftComponent,
                newRightComponent);

        // The size is set after super so that the 5-pixel width replaces the divider size chosen
        // by the installed UI. The other constructors repeat this step for the same reason.
        setDividerSize(5);
    }

    public CleanSplitPane(final int newOrientation,
            final boolean newContinuousLayout) {
        super(newOrientation, newContinuousLayout);

        setDividerSize(5);
    }

    public CleanSplitPane(final int newOrientation,
            final Component newLeftComponent, final Component newRightComponent) {
        super(newOrientation, newLeftComponent, newRightComponent);

        setDividerSize(5);
    }

    public CleanSplitPane(final int newOrientation) {
        super(newOrientation);

        setDividerSize(5);
    }

    public CleanSplitPane() {
        super();

        setDividerSize(5);
    }

    /**
     * Updates ui for this component
     */
    @Override
    public void updateUI() {
        // Setting up custom ui
        setUI(new BasicSplitPaneUI() {
            @Override
            public BasicSplitPaneDivider createDefaultDivider() {
                return new BasicSplitPaneDivider(this) {
                    // An empty paint leaves the divider area blank, while the divider's mouse
                    // handling still lets the user drag it.
                    @Override
                    public void paint(final Graphics g) {
                        // no custom divider drawing
                    }
                };
            }
        });

        // Resetting border
        setBorder(null);

        // Refreshing ui
        revalidate();
    }
}
