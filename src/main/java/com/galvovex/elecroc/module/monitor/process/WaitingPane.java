/*
 * An animated pane that, once done() is called, stops animating and paints a fixed message
 * instead.
 */
package com.galvovex.elecroc.module.monitor.process;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

class WaitingPane extends AnimatedPane
{
     private boolean isDone = false;
     private String doneMsg = "Restore success!";
     
     public WaitingPane(String msg)
	 {
		super(msg);
	 }
     
     public void paintComponent(Graphics g)
     {
         if(isDone)
         {
             Graphics2D g2d = (Graphics2D)g;
             FontMetrics fs = g2d.getFontMetrics(g2d.getFont());
             int strWidth = fs.stringWidth(doneMsg);
             int stringHeight = fs.getHeight();
             // Centring uses the preferred size rather than the current size, and lifts the text
             // 10 pixels. For example, a 460x240 preference, text 100 wide and 16 high gives x=180
             // and y=102.
             int x1 = ((this.getPreferredSize().width - strWidth) / 2);
             int y1 = ((this.getPreferredSize().height - stringHeight) / 2 - 10);
             g2d.drawString(doneMsg, x1, y1);
         }
         else
         {
             super.paintComponent(g);
         }
     }
     
     /**
      * The animation is stopped before the flag flips, and repaint makes the message appear at
      * once.
      */
     public void done()
     {
         stopAnimate();
         isDone = true;
         repaint();
     }
}
