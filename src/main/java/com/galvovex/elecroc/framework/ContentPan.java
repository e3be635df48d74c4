/*
 * Transparent 400×40 panel that holds an HTML expiry notice label with a placeholder day count. On
 * construction it hands the label to a StatusThread with type 1 and starts that thread.
 */
package com.galvovex.elecroc.framework;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

class ContentPan extends JPanel {
	
	private static final long serialVersionUID = -6997226385828380127L;
	public ContentPan(){
		init();	
	}
	private JLabel deadTime;
	private StatusThread floatPan;
	private void init(){
		deadTime = new JLabel("<html>This timer version ElecRoc 5.1 will be expired in xx days,please<br>  contact" +
				"your service provider for upgrade as soon as possible.</html>");
		deadTime.setBounds(10,35,360,20);
		floatPan = new StatusThread(deadTime, 1);
		floatPan.start();
		setBounds(0,0,400,40);
		setOpaque(false);
		add(deadTime);
		setUI(new BasicPanelUI());
	}
}
