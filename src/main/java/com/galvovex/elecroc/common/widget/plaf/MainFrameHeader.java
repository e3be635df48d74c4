/*
 * A header panel that acts as its own layout manager: up to five children, registered by the
 * string constraint used when adding them, are placed at fixed offsets from its edges. Its size
 * and background come from a Skin cut from an image file read in the constructor; without that
 * image the header reports zero size. Children added without one of the five names are left where
 * they are.
 */
package com.galvovex.elecroc.common.widget.plaf;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class MainFrameHeader extends JPanel implements LayoutManager {
	
	private Component menubar;
	private Component toolbox;
	private Component founderbutton;
	private Component warningicon;
	private Component logo;
	
	private Skin bgSkin;
	
	public MainFrameHeader() {
		// this cannot be passed to super, so the layout is set right after construction.
		super(null);
		setLayout(this);
		try {
			// The path is resolved against the process working directory.
			BufferedImage bgImg = ImageIO.read(new File("../images/framework/header_bg_noborder.png"));
			// If the image fails to load, bgSkin stays null and the header has no background or size.
			bgSkin = new Skin(bgImg, 0, 277, 0, 165);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (bgSkin != null) {
			bgSkin.draw(this, g, true);
		}
	}

	@Override
	public Insets getInsets() {
		// A fixed 5-pixel bottom margin, used by layoutContainer when placing the warning icon.
		return new Insets(0, 0, 5, 0);
	}

	/**
	 * Called only when a child is added with a String constraint; a repeated name replaces the
	 * earlier component in that slot.
	 */
	public void addLayoutComponent(String name, Component comp) {
		if("menubar".equals(name)) {
			this.menubar = comp;
		}else if("toolbox".equals(name)) {
			this.toolbox = comp;
		}else if("founderbutton".equals(name)) {
			this.founderbutton = comp;
		}else if("warningicon".equals(name)) {
			this.warningicon = comp;
		}else if("logo".equals(name)) {
			this.logo = comp;
		}
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int wid = parent.getWidth();
		int hei = parent.getHeight();
		
		if(menubar != null) {
			Dimension size = menubar.getPreferredSize();
			// Menubar is right-aligned 5 pixels in from the right inset, at its preferred width
			// and a fixed height of 22.
			int x = wid - insets.right - size.width - 5;
			int y = insets.top;
			menubar.setBounds(x, y, size.width, 22);
		}
		
		int logoRightX = insets.left + 135;
		if(logo != null) {
			Dimension size = logo.getPreferredSize();
			int x = insets.left + 135;
			// Logo is centred vertically in the 58-pixel band below the 22-pixel menubar row, e.g.
			// height 40 gives y = 22 + 9 = 31 with no top inset.
			int y = insets.top + 22 + (58 - size.height) / 2;
			logo.setBounds(x, y, size.width, size.height);
			logoRightX += size.width;
		}
		
		if(toolbox != null) {
			Dimension size = toolbox.getPreferredSize();
			int x = wid - insets.right - size.width - 100;
			int y = insets.top + 25;
			// keep the toolbox from overlapping the logo
			if(x < logoRightX) {
				size.width -= (logoRightX - x);
				x = logoRightX; 
			}
			toolbox.setBounds(x, y, size.width, 58);
		}
		
		if(founderbutton != null) {
			Dimension size = founderbutton.getPreferredSize();
			int x = insets.left + 20;
			int y = insets.top + 12;
			founderbutton.setBounds(x, y, size.width, size.height);
		}
		
		if(warningicon != null) {
			Dimension size = warningicon.getPreferredSize();
			// Warning icon sits in the bottom-right corner, 2 pixels from the right and 4 above
			// the 5-pixel bottom inset.
			int x = wid - insets.right - size.width - 2;
			int y = hei - insets.bottom - size.height - 4;
			warningicon.setBounds(x, y, size.width, size.height);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		// Minimum and preferred size both equal the skin's size.
		return bgSkin != null ? bgSkin.getSize() : new Dimension();
	}

	public Dimension preferredLayoutSize(Container parent) {
		return bgSkin != null ? bgSkin.getSize() : new Dimension();
	}

	public void removeLayoutComponent(Component comp) {
		
	}

}
