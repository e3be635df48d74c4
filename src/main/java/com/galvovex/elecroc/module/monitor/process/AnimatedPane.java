/*
 * Shows a message centred above a hollow bar in which a small filled block bounces from end to end
 * while the caller waits. A Swing timer fires every 300 ms and calls repaint through
 * actionPerformed. Each paint moves the block by step pixels and reverses direction at either end.
 * The bar length is fixed on the first paint unless it was set beforehand. animate and stopAnimate
 * only start and stop the timer.
 */
package com.galvovex.elecroc.module.monitor.process;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * <p>
 * Title: AnimatedPane.java
 * </p>
 * <p>
 * Description: 等待时显示提示信息以及来回移动的进度块.
 * </p>
 * 
 */
public class AnimatedPane extends JPanel implements ActionListener
{
	/**
	 * The timer runs on the event dispatch thread with this panel as its listener, so each tick
	 * leads to one repaint.
	 */
	private Timer swingTimer = new Timer( 300, this );

	private String message;

	private int blockWidth = 15;
	private int step = 20;
	/**
	 * Left edge of the moving block. 0 means not yet placed, so the next paint puts it at the
	 * bar's inner left edge.
	 */
	private int pX;

	/**
	 * 0 means not chosen yet. paintComponent then sets it to a third of the current width and
	 * keeps that value on later resizes.
	 */
	private int progrecessBarLenth;

	public AnimatedPane( String message )
	{
		this.message = message;
		setOpaque( false );
	}

	public void animate()
	{
		swingTimer.start();
	}

	public void stopAnimate()
	{
		swingTimer.stop();
	}

	@Override
	public void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		Graphics2D g2d = ( Graphics2D ) g;

		g2d.setPaintMode();
		g2d.setColor( Color.BLACK );

		FontMetrics fs = g2d.getFontMetrics( g2d.getFont() );
		int strWidth = fs.stringWidth( message );
		int stringHeight = fs.getHeight();

		// Centring uses the preferred size, not the actual size, for both the text and the bar.
		int x1 = ( getPreferredSize().width - strWidth ) / 2;
		int y1 = ( getPreferredSize().height - stringHeight ) / 2 - 10;

		g2d.drawString( message, x1, y1 );

		progrecessBarLenth = ( progrecessBarLenth == 0 ? ( int ) ( getSize()
				.getWidth() / 3d ) : progrecessBarLenth );

		x1 = ( getPreferredSize().width - progrecessBarLenth ) / 2;

		g2d.setColor( Color.BLACK );
		g2d.drawRect( x1, y1 + stringHeight, progrecessBarLenth, 10 );
		g2d.setColor( Color.GREEN );
		// clearRect fills with the background colour, not green. The green set just before only
		// applies to the block's fillRect.
		g2d.clearRect( x1 + 1, y1 + stringHeight + 1, progrecessBarLenth - 2,
				9 );

		// 进度块到达两端时反向移动
		pX = pX == 0 ? x1 + 1 : pX + step;
		// Example with x1=100, length 100 and block 15: the right limit is 185. Moving from 180 by
		// +20 gives 200, so step becomes -20, pX is clamped to 185, and the next paint draws it at
		// 165.
		if ( ( pX > x1 + ( progrecessBarLenth ) - blockWidth ) || ( pX < x1 + 1 ) )
		{
			step = -step;
		}

		if ( pX < x1 + 1 )
		{
			pX = x1 + 1;
		}
		if ( pX > x1 + ( progrecessBarLenth ) - blockWidth )
		{
			pX = x1 + ( progrecessBarLenth ) - blockWidth;
		}

		g2d.fillRect( pX, y1 + stringHeight + 1, blockWidth, 9 );
	}

	public void actionPerformed( ActionEvent e )
	{
		repaint();
	}

	public int getProgrecessBarLenth()
	{
		return progrecessBarLenth;
	}

	public void setProgrecessBarLenth( int newProgrecessBarLenth )
	{
		progrecessBarLenth = newProgrecessBarLenth;
	}
}
