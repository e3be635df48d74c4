/*
 * Panel that paints an optional background image behind its children, using one of three placement
 * strategies. Each DisplayMode constant carries its own drawImage. paintComponent first paints the
 * normal panel background, then hands the graphics, the panel and the image to the current mode.
 * Both setters repaint, and the image is drawn only when an image and a mode are both set.
 */
package com.galvovex.common.components;

import com.galvovex.common.R;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class BackgroundImagePane extends JPanel
{
	
	public static enum DisplayMode
	{
		CENTER(R.GANGING_CENTER){
			@Override
			public void drawImage( Graphics g,  Component c, Image image )
			{
				int width= c.getWidth( );
				int height= c.getHeight( );
				int imageWidth= image.getWidth( c );
				int imageHeight= image.getHeight( c );

				// Centers by halving the leftover space. A 500x300 panel with a 100x50 image draws
				// at (200,125). An image larger than the panel gets negative offsets and is
				// cropped equally on both sides.
				int x= ( width - imageWidth )/2;
				int y= ( height - imageHeight )/2;
				g.drawImage( image, x, y, c );
			}
		},
		TILED(R.GANGING_TILE){
			@Override
			public void drawImage( Graphics g,  Component c, Image image )
			{
				int width= c.getWidth( );
				int height= c.getHeight( );
				int imageWidth= image.getWidth( c );
				int imageHeight= image.getHeight( c );
				// size is unknown (-1) while the image is still loading
				if ( imageWidth <= 0 || imageHeight <= 0 )
				{
					return;
				}
				// Tiles from the top-left corner. A 500x300 panel with a 128x128 image gets
				// columns at 0, 128, 256 and 384 and rows at 0, 128 and 256; the last tiles are
				// clipped by the panel edge.
				for (int ix= 0; ix < width; ix+=imageWidth )
				{
					for (int iy= 0; iy < height; iy+=imageHeight )
					{
						g.drawImage( image, ix, iy, c );
					}
				}
			}
		},
		SCALED(R.GANGING_ZOOM1){
			@Override
			public void drawImage( Graphics g,  Component c, Image image )
			{
				int width= c.getWidth( );
				int height= c.getHeight( );

				// Stretches the image to the panel's current size without keeping its aspect
				// ratio.
				g.drawImage( image, 0, 0, width, height, c );
			}
		};
		private String name;
		private DisplayMode(String name ) 
		{
			this.name= name;
		}
		
		public abstract void drawImage( Graphics g, Component c, Image image );		
	}
	
	private Image backgroundImage;
	private DisplayMode imageDisplayMode;

	public BackgroundImagePane()
	{
		this(null, DisplayMode.CENTER);
	}

	/**
	 * A null image paints no background; a null mode leaves the mode unset, and the image is not
	 * painted until a mode is set.
	 */
	public BackgroundImagePane( Image image,  DisplayMode displayMode )
	{
		setBackgroundImage( image );
		setImageDisplayMode( displayMode );
	}

	public void setBackgroundImage( Image image )
	{
		this.backgroundImage= image;
		repaint();
	}

	public Image getBackgroundImage()
	{
		return this.backgroundImage;
	}

	public void setImageDisplayMode( DisplayMode displayMode )
	{
		// A null mode is ignored, so the current mode stays. The no-argument constructor starts
		// with CENTER.
		if ( displayMode != null )
		{
			this.imageDisplayMode= displayMode;
			repaint();
		}
	}

	public DisplayMode getImageDisplayMode()
	{
		return this.imageDisplayMode;
	}

	@Override
	protected void paintComponent( Graphics g )
	{
		// Fills the normal panel background first, so the image is drawn over it.
		super.paintComponent( g );
		if ( this.backgroundImage != null && this.imageDisplayMode != null )
		{
			this.imageDisplayMode.drawImage( g, this, this.backgroundImage );
		}
	}

	/**
	 * Demo: shows a frame whose content pane stretches the image loaded from the file bj.png in
	 * the working directory, with a button along the bottom. The two panes built from the
	 * class-relative resource are never shown.
	 */
	public static void main( String[] args )
	{
		new BackgroundImagePane( new ImageIcon( BackgroundImagePane.class.getResource( "bj.png" ) ).getImage( ),
				BackgroundImagePane.DisplayMode.SCALED );

		BackgroundImagePane panel2= new BackgroundImagePane( );
		panel2.setBackgroundImage( new ImageIcon( BackgroundImagePane.class.getResource( "bj.png" ) ).getImage( ) );
		panel2.setImageDisplayMode( BackgroundImagePane.DisplayMode.SCALED );

		BackgroundImagePane pane= new BackgroundImagePane( );
		pane.setBackgroundImage( new ImageIcon( "bj.png" ).getImage( ) );
		pane.setImageDisplayMode( BackgroundImagePane.DisplayMode.SCALED );
		pane.setLayout(new BorderLayout());
		pane.add(new JButton("test"), BorderLayout.SOUTH);

		JFrame frame= new JFrame( );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setSize( 500, 300 );
		frame.setContentPane( pane);
		frame.setVisible( true );
	}

}
