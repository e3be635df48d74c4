/*
 * Computes quarter-turn rotations of a w×h rectangle. Each constant builds an AffineTransform that
 * turns the box counterclockwise in y-up space, then shifts it so the chosen reference point of
 * the turned box sits where the same point of the unturned box was. The constructor caches
 * radians. rotate combines two rotations, and the symmetrical methods mirror one. main is a Swing
 * demo that draws a 200×150 box in black and its transformed copy in red.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.annotation.ImplementsInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * SheetElement的旋转方向，包括R0（不旋转）、R90、R180、R270(逆时钟方向)
 *
 */
public enum Rotation {
		R0(0){
			@Override
			public AffineTransform getRectangleTransform(
					ReferencePoint anchorPoint, float rectWidth, float rectHeight) {
				// No rotation: identity, whatever the anchor.
				return new AffineTransform();
			}
			
		}
		,R90(90){
			@Override
			public AffineTransform getRectangleTransform(
					ReferencePoint anchorPoint, float rectWidth, float rectHeight) {
				// 90° maps (x,y) to (-y,x). Each translate below applies to points before that
				// rotation, so a shift in x moves the final y and a shift in y moves the final x.
				AffineTransform at = AffineTransform.getRotateInstance(toRadians());
				switch(anchorPoint){
				case CENTER_LEFT:
				case CENTER:
				case CENTER_RIGHT:
					// Centre row: y' = x+(h-w)/2 spans [(h-w)/2,(h+w)/2], centred on h/2. With
					// w=200, h=150 the shift is -25, so y spans -25..175 around 75.
					at.translate( (rectHeight-rectWidth)/2, 0);
					break;
				case TOP_LEFT:
				case TOP_CENTER:
				case TOP_RIGHT:
					// Top row: y' = x+h-w spans [h-w,h], so the top edge stays at h. Bottom
					// anchors need no shift because y' = x already spans [0,w].
					at.translate(rectHeight-rectWidth, 0 );
					break;
				}
				
				switch(anchorPoint){
				case CENTER_LEFT:
				case TOP_LEFT:
				case BOTTOM_LEFT:
					// Left column: x' = h-y spans [0,h], keeping the left edge at 0.
					at.translate(0, -rectHeight);
					break;
				case CENTER_RIGHT:
				case TOP_RIGHT:
				case BOTTOM_RIGHT:
					// Right column: x' = w-y spans [w-h,w], keeping the right edge at w.
					at.translate(0, -rectWidth);
					break;
				default:
					// Centre column: x' spans [(w-h)/2,(w+h)/2] around w/2. For 200×150 that is
					// 25..175 around 100.
					at.translate(0, -(rectWidth+rectHeight)/2);
				}
				return at;
			}
			
		}
		,R180(180){
			@Override
			public AffineTransform getRectangleTransform(
					ReferencePoint anchorPoint, float rectWidth, float rectHeight) {
				AffineTransform at = AffineTransform.getRotateInstance(toRadians());
				
				// 180° maps (x,y) to (-x,-y). Pre-shifting by (-w,-h) returns the box to
				// [0,w]×[0,h], where every reference point already coincides, so anchorPoint is
				// not read.
				at.translate(-rectWidth, -rectHeight);
				
				return at;
			}
			
		}
		,R270(270){
			@Override
			public AffineTransform getRectangleTransform(
					ReferencePoint anchorPoint, float rectWidth, float rectHeight) {
				// 270° maps (x,y) to (y,-x). The first switch sets the final y range through the x
				// shift, and the second sets the final x range through the y shift.
				AffineTransform at = AffineTransform.getRotateInstance(toRadians());
				switch(anchorPoint){
				case CENTER_LEFT:
				case CENTER:
				case CENTER_RIGHT:
					// Centre row: y' = (h+w)/2-x spans [(h-w)/2,(h+w)/2], centred on h/2.
					at.translate(-(rectHeight+rectWidth)/2, 0);
					break;
				case BOTTOM_LEFT:
				case BOTTOM_RIGHT:
				case BOTTOM_CENTER:
					// Bottom row: y' = w-x spans [0,w].
					at.translate(-rectWidth, 0 );
					break;
				default:
					// Top anchors land here: y' = h-x spans [h-w,h], keeping the top edge at h.
					at.translate(-rectHeight, 0 );
				}
				
				switch(anchorPoint){
				case CENTER:
				case TOP_CENTER:
				case BOTTOM_CENTER:
					// Centre column: x' = y+(w-h)/2 spans [(w-h)/2,(w+h)/2]. Left anchors need no
					// shift because x' = y spans [0,h].
					at.translate(0, (rectWidth-rectHeight)/2 );
					break;
				case CENTER_RIGHT:
				case TOP_RIGHT:
				case BOTTOM_RIGHT:
					// Right column: x' spans [w-h,w], so the right edge stays at w.
					at.translate(0, (rectWidth-rectHeight) );
					break;
				}
				
				return at;
			}
			
		};
		
	private int angle;
	private double radian;//toRadians做一下缓存
	Rotation(int angle){
		this.angle = angle;
		radian = Math.toRadians(angle);
	}
	public int getAngle(){
		return angle;
	}
	public double toRadians(){
		return radian;
	}
	/**
	 * True for the two rotations that keep width along x and height along y.
	 */
	public boolean isHorizontal(){
		return this==R0 || this==R180 ;
	}
	
	/**
	 * Swaps R90 and R270; R0 and R180 map to themselves.
	 */
	public Rotation getHorizontalSymmetricalRotation() {
		switch (this) {
		case R90:
			return Rotation.R270;
		case R270:
			return Rotation.R90;
		default:
			return this;
		}
	}

	/**
	 * Swaps R0 and R180; R90 and R270 map to themselves.
	 */
	public Rotation getVerticalSymmetricalRotation() {
		switch (this) {
		case R0:
			return Rotation.R180;
		case R180:
			return Rotation.R0;
		default:
			return this;
		}
	}
	/**
	 * 返回一个AffineTransform，用于将给定矩形旋转绕指定点旋转x°
	 * 
	 * @param anchorPoint 先不考虑anchorPoint旋转，而是旋转后再作x,y轴的平移
	 */
	public abstract AffineTransform getRectangleTransform(ReferencePoint anchorPoint,float rectWidth,float rectHeight);
	
	public static void main(String[] args) {
		final javax.swing.JComboBox rpCb = new JComboBox( ReferencePoint.values() );
		final JComboBox rCb = new JComboBox( values() );
		
		final JToolBar toolbar = new JToolBar();
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbar.add(rpCb);
		toolbar.add(rCb);
		
		final JPanel p = new JPanel(){
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				Graphics2D g2d = (Graphics2D)g;
				
				// swing是y向下为正，而PDF是y向上为正,所以调用该方法使内容y向上为正
				g2d.scale(1, -1);
				// After the flip, shifting by -height puts the origin at the panel's bottom-left
				// corner.
				g2d.translate(0, -getHeight());

				// Moves the origin 300 units right and up. The box and an arrow pointing toward
				// its top are drawn in black, then drawn again in red under the chosen transform.
				g2d.translate(300, 300);
				Rectangle2D rect = new Rectangle2D.Float(0, 0, 200, 150);
				Line2D line1 = new Line2D.Double(rect.getCenterX(),rect.getMinY()+10,rect.getCenterX(),rect.getMaxY()-10);
				Line2D line2 = new Line2D.Double(rect.getCenterX(),rect.getMaxY()-10,rect.getCenterX()-10,rect.getMaxY()-20);
				Line2D line3 = new Line2D.Double(rect.getCenterX(),rect.getMaxY()-10,rect.getCenterX()+10,rect.getMaxY()-20);
				g2d.setColor(Color.BLACK);
				g2d.draw(rect);
				g2d.draw(line1);
				g2d.draw(line2);
				g2d.draw(line3);
				
				ReferencePoint rp = (ReferencePoint)rpCb.getSelectedItem();
				Rotation rotation = (Rotation)rCb.getSelectedItem();
				// Concatenated onto the current transform, so the red copy lives in the same y-up
				// space as the black one.
				g2d.transform( rotation.getRectangleTransform(rp, (float)rect.getWidth(), (float)rect.getHeight()) );
				g2d.setColor(Color.RED);
				g2d.draw(rect);
				g2d.draw(line1);
				g2d.draw(line2);
				g2d.draw(line3);
			}
		};
		// A change in either combo box repaints the panel, recomputing the red copy.
		ActionListener al = new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				p.repaint();
			}
		};
		rpCb.addActionListener(al );
		rCb.addActionListener(al );
		JFrame f = new JFrame();
		f.getContentPane().add(toolbar,BorderLayout.NORTH);
		f.getContentPane().add(p,BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}

	/**
	 * 连着旋转俩次，返回复合旋转角度
	 */
	public Rotation rotate(Rotation other,boolean clockwise) {
		// Counterclockwise adds the other angle and clockwise subtracts it.
		int offset = clockwise ? -other.getAngle() : other.getAngle();
		int a = this.angle + offset;
		// Both angles are among 0/90/180/270, so a lies in -270..540. Adding 360 to negatives and
		// taking %360 leaves 0..270. Example: R90.rotate(R180,true) gives 90-180 = -90, then 270,
		// so R270.
		if(a<0){
			a+=360;
		}
		a = a%360;
		if(a==0){
			return R0;
		}else if(a==90){
			return R90;
		}else if(a==180){
			return R180;
		}else if(a==270){
			return R270;
		}
		// Reached only for a sum that is not a multiple of 90, which the four constants never
		// produce.
		throw new IllegalStateException();
	}
}
