/*
 * A panel with a light grey line along its top edge, a general text label filling the centre and a
 * memory label on the right. Empty or null text is stored as a single space. dispose stops only
 * the memory label's sampling thread.
 */
package com.galvovex.swing.bookviewer.statusbar;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar  extends JPanel{
	private static final long serialVersionUID = 4325171946123482211L;
	/**
	 * Label showing the general information text, created in the constructor.
	 */
	private JLabel statusLabel;
	private MemoryStatusLabel memoryStatusLabel;
	public StatusBar(){
		super();
		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		setLayout(new BorderLayout());
		
		statusLabel=new JLabel(" ");
		add(statusLabel,BorderLayout.CENTER);
		memoryStatusLabel=new MemoryStatusLabel();
		add(memoryStatusLabel,BorderLayout.EAST);
	}
	public void setGeneralInfoText(String text){
		if(text==null||text.length()==0)
			statusLabel.setText(" ");//为了防止高度不一致
		else
			statusLabel.setText(text);
	}

	
	public void dispose(){
		memoryStatusLabel.dispose();
	}
}
