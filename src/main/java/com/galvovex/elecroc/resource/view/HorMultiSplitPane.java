/*
 * A horizontal multi-split pane whose dividers are 3 pixels wide, filled with a light grey and
 * edged on the left and right by a one-pixel line of the same grey.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.widget.multisplit.MultiSplitPane;
import com.galvovex.elecroc.common.widget.multisplit.Orientation;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class HorMultiSplitPane extends MultiSplitPane {

    private static final Border DIVIDER_BORDER = BorderFactory.createMatteBorder(0, 1, 0, 1,
                                                            new Color(200, 200, 200));

    public HorMultiSplitPane() {
        super(Orientation.HORIZONTAL);
        setDividerBorder(DIVIDER_BORDER);
        setDividerOpaque(true);
        setDividerBackground(new Color(200, 200, 200));
        setDividerSize(3);
    }
}
