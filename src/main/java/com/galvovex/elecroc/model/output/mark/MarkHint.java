/*
 * Paints a preview panel with a dashed frame and, around it, picture images for each enabled mark
 * information item. paintComponent reads the position code and the item flags from the InfoParam
 * instance on every paint, picks one of five layout methods, and restores the stroke afterwards.
 * Each layout method checks the five flags one by one and draws the matching images at fixed pixel
 * positions, with one set of positions for the Chinese locale and another for the rest. Every
 * drawn item loads its image by name from a folder chosen by the current locale.
 */
package com.galvovex.elecroc.model.output.mark;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

import javax.swing.JPanel;

public class MarkHint extends JPanel {

	/**
	 * Shared by all instances; it supplies both the Chinese-locale test that picks coordinates and
	 * the locale string that picks the image folder.
	 */
	private static SystemParam systemParam = SystemParam.getInstance();
	/**
	 * Source of the position code and the item flags; they are read afresh on each paint, so a
	 * change shows on the next repaint.
	 */
	private InfoParam param= InfoParam.getInstance();
	/**
	 * Static and overwritten by every drawFileInfo call, so it holds only the most recently drawn
	 * image, for all instances alike.
	 */
	private static Image image;
	private int[] pos= new int[2];
	
	public MarkHint(){
		setMinimumSize(new Dimension(250,164));
		setVisible(true);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d= (Graphics2D)g;
		
		// The frame spans x 40 to 280 and y 47 to 123; every layout coordinate below is an
		// absolute panel pixel position measured against it.
		Shape adjRect= new Rectangle(40,47,240,76);
		// Three pixels drawn, three skipped, starting at phase 0.
		float dash[]={3.0f,3.0f};
		// The old stroke is put back after drawing, so the dashed stroke does not carry over to
		// later painting on the same Graphics.
		Stroke oldStroke= g2d.getStroke();
		BasicStroke stroke= new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL,10.0f,dash,0.0f);
		g2d.setStroke(stroke);
		g2d.setColor(Color.black);
		g2d.draw(adjRect);
		// Codes 0 to 4 choose a layout; any other value paints only the dashed frame.
		if(param.getPos()==0)//default
			drawDefault(g2d);
		else if(param.getPos()==1)	//top
			drawUp(g2d);
		else if(param.getPos()==2)//down
			drawBottom(g2d);
		else if(param.getPos()==3)//left
			drawLeft(g2d);
		else if(param.getPos()==4)//right
			drawRight(g2d);
		g2d.setStroke(oldStroke);

	}
	
	/**
	 * Each flag is tested on its own, so any mix of items can appear; the two locale branches
	 * differ only in some offsets, e.g. the time image sits at x 100 in the Chinese branch and at
	 * x 108 in the other.
	 */
	public void drawDefault(Graphics2D g2d){
		if(systemParam.isChineseLocale()){		
			if(param.isFileInfo())
				drawFileInfo(g2d,"fileInfo", new int[]{62,36});
			if(param.isTime())
				drawFileInfo(g2d,"time", new int[]{100,36});
			if(param.isRuler())
				drawFileInfo(g2d,"rulerbig", new int[]{230,33});
			if(param.isRipInfo())
				drawFileInfo(g2d,"ripinfo", new int[]{62,24});
			if(param.isComment())
				drawFileInfo(g2d,"comment", new int[]{62,130});
		}
		else{
			if(param.isFileInfo())
				drawFileInfo(g2d,"fileInfo", new int[]{62,37});
			if(param.isTime())
				drawFileInfo(g2d,"time", new int[]{108,38});
			if(param.isRuler())
				drawFileInfo(g2d,"rulerbig", new int[]{230,33});
			if(param.isRipInfo())
				drawFileInfo(g2d,"ripinfo", new int[]{62,24});
			if(param.isComment())
				drawFileInfo(g2d,"comment", new int[]{60,126});
		}
				
	}	
	
	/**
	 * Uses the same five images as the default layout, but the comment image moves up beside the
	 * others at x 142 instead of sitting low at y 126 to 130.
	 */
	private void drawUp(Graphics2D g2d) {
		if(systemParam.isChineseLocale()){
			if(param.isFileInfo())
				drawFileInfo(g2d,"fileinfo",new int[]{62,36});
			if(param.isTime())
				drawFileInfo(g2d,"time",new int[]{100,37});
			if(param.isRuler())
				drawFileInfo(g2d,"rulerbig",new int[]{230,32});	
			if(param.isRipInfo())
				drawFileInfo(g2d,"ripinfo",new int[]{62,24});	
			if(param.isComment())
				drawFileInfo(g2d,"comment",new int[]{142,37});
		}
		else{
			if(param.isFileInfo())
				drawFileInfo(g2d,"fileinfo",new int[]{62,40});
			if(param.isTime())
				drawFileInfo(g2d,"time",new int[]{108,41});
			if(param.isRuler())
				drawFileInfo(g2d,"rulerbig",new int[]{230,38});	
			if(param.isRipInfo())
				drawFileInfo(g2d,"ripinfo",new int[]{62,24});	
			if(param.isComment())
				drawFileInfo(g2d,"comment",new int[]{142,41});
		}
		
	}

	/**
	 * All items sit at y 124 to 137, below the frame's bottom edge at y 123.
	 */
	private void drawBottom(Graphics2D g2d) {
		if(systemParam.isChineseLocale()){
			if(param.isFileInfo())
				drawFileInfo(g2d,"fileinfo",new int[]{62,127});
			if(param.isTime())
				drawFileInfo(g2d,"time",new int[]{102,127});
			if(param.isRuler())
				drawFileInfo(g2d,"rulerbig",new int[]{230,130});
			if(param.isRipInfo())
				drawFileInfo(g2d,"ripinfo",new int[]{62,137});
			if(param.isComment())
				drawFileInfo(g2d,"comment",new int[]{143,126});
		}
		else{
			if(param.isFileInfo())
				drawFileInfo(g2d,"fileinfo",new int[]{61,124});
			if(param.isTime())
				drawFileInfo(g2d,"time",new int[]{109,126});
			if(param.isRuler())
				drawFileInfo(g2d,"rulerbig",new int[]{230,130});
			if(param.isRipInfo())
				drawFileInfo(g2d,"ripinfo",new int[]{62,137});
			if(param.isComment())
				drawFileInfo(g2d,"comment",new int[]{143,126});
		}
	}

	/**
	 * Uses the "small" image variants and "ruler2", stacked at different heights at x 16 to 42,
	 * left of the frame's left edge at x 40.
	 */
	public void drawLeft(Graphics2D g2d){
		if(systemParam.isChineseLocale()){
			if(param.isFileInfo())
				drawFileInfo(g2d,"smallfileinfo", new int[]{42,85});
			if(param.isTime())
				drawFileInfo(g2d,"smalltime", new int[]{42,64});
			if(param.isRuler())
				drawFileInfo(g2d,"ruler2", new int[]{34,42});
			if(param.isRipInfo())
				drawFileInfo(g2d,"smallripinfo", new int[]{30,89});
			if(param.isComment())
				drawFileInfo(g2d,"smallcomment", new int[]{42,43});
		}
		else{
			if(param.isFileInfo())
				drawFileInfo(g2d,"smallfileinfo", new int[]{25,98});
			if(param.isTime())
				drawFileInfo(g2d,"smalltime", new int[]{25,75});
			if(param.isRuler())
				drawFileInfo(g2d,"ruler2", new int[]{20,42});
			if(param.isRipInfo())
				drawFileInfo(g2d,"smallripinfo", new int[]{16,98});
			if(param.isComment())
				drawFileInfo(g2d,"smallcomment", new int[]{25,30});
		}
	}

	/**
	 * Mirrors the left layout at x 283 to 312, right of the frame's right edge at x 280.
	 */
	private void drawRight(Graphics2D g2d) {
		if(systemParam.isChineseLocale()){
			if(param.isFileInfo())
				drawFileInfo(g2d,"smallfileinfo", new int[]{300,85});
			if(param.isTime())
				drawFileInfo(g2d,"smalltime", new int[]{300,64});
			if(param.isRuler())
				drawFileInfo(g2d,"ruler2", new int[]{312,42});
			if(param.isRipInfo())
				drawFileInfo(g2d,"smallripinfo", new int[]{308,89});
			if(param.isComment())
				drawFileInfo(g2d,"smallcomment", new int[]{300,43});
		}
		else{
			if(param.isFileInfo())
				drawFileInfo(g2d,"smallfileinfo", new int[]{283,98});
			if(param.isTime())
				drawFileInfo(g2d,"smalltime", new int[]{283,74});
			if(param.isRuler())
				drawFileInfo(g2d,"ruler2", new int[]{296,42});
			if(param.isRipInfo())
				drawFileInfo(g2d,"smallripinfo", new int[]{292,98});
			if(param.isComment())
				drawFileInfo(g2d,"smallcomment", new int[]{283,30});
		}
		
	}
	/**
	 * pos must hold at least two entries, x then y of the image's top-left corner; this parameter
	 * hides the field of the same name.
	 */
	public void drawFileInfo(Graphics2D g2d,String imageName,int[] pos){
		image=getImage(imageName);
		g2d.drawImage(image,pos[0],pos[1],null);
	}
	
	public InfoParam getParam(){
		return param;
	}
	public Image getImage(String imageName){
		// For the name "time" and locale string L the path is "/images/markhint/L/time.PNG"; the
		// name is used with its case as given and the extension is upper case.
		return ResourceLoader.getImageIcon("/images/markhint/"+systemParam.getLocale()+"/"+imageName+".PNG").getImage();
	}
}
