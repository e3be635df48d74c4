/*
 * Abstract panel that draws the state of a running process as centered text and a progress bar.
 * Subclasses supply the four messages and implement the setters, while TaskDispatcher calls reset,
 * setPercent and getPercent. paintComponent picks one view by priority: error, then cancel, then
 * done, then progress.
 */
package com.galvovex.elecroc.manager.backup.task;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public abstract class TaskProcessingPane extends JPanel {

	protected boolean isDone=false;
	protected boolean isCancled=false;
	protected boolean isError=false;
	/**
	 * Range 0 to 100 as clamped by TaskDispatcher.process; volatile because it is written and read
	 * without a lock.
	 */
	protected volatile int percent;
	protected String processMsg;
	protected String doneMsg;
	protected String canceMsg;
	protected String ErrorMsg;
	
	public void setPercent(int percent) {
		this.percent = percent;
	}

	
	public abstract void setDone(boolean flag);
	public abstract void setCancel(boolean flag);
	public abstract void setError(boolean flag);
	public abstract void cancelProcessing();
	
	/**
	 * Clears every flag and sets percent to 0; it does not repaint.
	 */
	public void reset()
	{
		isCancled=false;
		isDone=false;
		isError=false;
		setPercent(0);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		
		if(isError)
		{
			g.setColor(Color.red);
			this.drawString(g2d, ErrorMsg);
			return;
		}
		if(isCancled&&!isDone)
		{
			this.drawString(g2d, canceMsg);
			return;
		}
		if(isDone&&!isError)
		{
			this.drawString(g2d, doneMsg);
			return ;
		}
		g2d.setPaintMode();
		g2d.setColor(Color.BLACK);
		FontMetrics fs = g2d.getFontMetrics(g2d.getFont());
		int strWidth = fs.stringWidth(processMsg);
		int stringHeight = fs.getHeight();
		// Centered on the preferred size rather than the current size, and lifted 10 px above the
		// middle.
		int x1 = (this.getPreferredSize().width - strWidth) / 2;
		int y1 = (this.getPreferredSize().height - stringHeight) / 2 - 10;
		g2d.drawString(processMsg, x1, y1);

		g2d.setColor(Color.BLACK);
		g2d.drawRect(x1, y1 + stringHeight, 302, 10);
		g2d.setColor(Color.GREEN);
		// Maps 0 to 100 onto a 300 px bar inside the 302 px frame; 50 gives 150, drawn 151 px wide
		// from x1 + 1.
		int progress = percent * 300 / 100;
		g2d.fillRect(x1 + 1, y1 + stringHeight + 1, progress + 1, 9);
				
		return;
		
		
	}
	
	private void drawString(Graphics2D g2d,String msg)
	{	
		FontMetrics fs = g2d.getFontMetrics(g2d.getFont());
		int strWidth = fs.stringWidth(msg);
		int stringHeight = fs.getHeight();
		int x1 = (this.getPreferredSize().width - strWidth) / 2;
		int y1 = (this.getPreferredSize().height - stringHeight) / 2 - 10;
		g2d.drawString(msg, x1, y1);
		
	}
	
	public int getPercent() {
		return percent;
	}

	

}
