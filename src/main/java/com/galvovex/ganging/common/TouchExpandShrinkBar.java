/*
 * Empty panel subclass that adds nothing to JPanel.
 */
package com.galvovex.ganging.common;

import javax.swing.JPanel;

public class TouchExpandShrinkBar extends JPanel {
}
