/*
 * Lays out a single OutPanel across the top of a BorderLayout panel, inset by a 10-pixel empty
 * border on every side.
 */
package com.galvovex.elecroc.jtp.eps;

import com.galvovex.elecroc.model.output.OutPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Pdf2EpsPanel extends JPanel {

    OutPanel outPanel = new OutPanel();

    public Pdf2EpsPanel() {
        jbInit();
    }

    void jbInit() {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10, 10,10, 10));
        this.add(outPanel, BorderLayout.NORTH);
    }
}
