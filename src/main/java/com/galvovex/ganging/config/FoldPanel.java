/*
 * Empty JPanel subclass; it adds no state, layout or behaviour.
 */
package com.galvovex.ganging.config;

import javax.swing.JPanel;

public class FoldPanel extends JPanel {
}
