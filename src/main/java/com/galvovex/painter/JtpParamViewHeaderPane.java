/*
 * Header panel for the parameter view. Its HeaderPainter fills the insets, and it prefers a width
 * of 600 plus the horizontal insets and the header skin's height.
 */
package com.galvovex.painter;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;

/**
 * JTextPane参数校对标题绘制面板
 */
public class JtpParamViewHeaderPane extends PainterPane {

    private HeaderPainter painter;
    
    public JtpParamViewHeaderPane(String title, Icon icon) {
        painter = new HeaderPainter(title, icon, true);
        addPainter(painter);
    }

    @Override
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        return new Dimension(insets.left + insets.right + 600,
                painter.getHeight());
    }
}
