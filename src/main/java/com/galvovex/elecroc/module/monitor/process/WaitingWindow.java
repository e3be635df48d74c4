/*
 * A borderless 460x240 window holding a WaitingPane inside an ECGridPanel. animate and stopAnimate
 * simply forward to that pane, so callers drive the animation through the window.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JWindow;

public class WaitingWindow extends JWindow
{
    String msg = "";
    private WaitingPane wp;
    
    public WaitingWindow(String s)
    {
        // msg must be set before init, because init builds the pane from it.
        msg = s;
        init();
    }
    
    private void init()
    {
        wp = new WaitingPane(msg);
        
        this.setSize(new Dimension(460,240));
        ECGridPanel egp = new ECGridPanel();
        setContentPane(egp); 
        
        // The pane's preferred size matches the window, which WaitingPane relies on when centring
        // its done message.
        wp.setPreferredSize(new Dimension(460,240));
        wp.setBorder(BorderFactory.createLineBorder(Color.GRAY.darker()));        
        egp.add(wp, BorderLayout.CENTER);
    }
    
    public void animate()
    {
        wp.animate();
    }
    
    public void stopAnimate()
    {
        wp.stopAnimate();
    }
}
