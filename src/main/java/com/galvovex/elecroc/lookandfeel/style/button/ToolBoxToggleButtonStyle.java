/*
 * Draws a toolbox toggle button whose background is built from three side-by-side skin sets and
 * whose label gets a light offset shadow. paintButtonBackground fills the left, middle and right
 * skin-set fields on first use by calling getBackgroundSkinSet. It paints nothing in the NORMAL
 * state, and otherwise centres a middle piece of fixed image width between two equal side pieces.
 * paintText draws the text twice: first the translucent white shadow, then the coloured text.
 */
package com.galvovex.elecroc.lookandfeel.style.button;

import com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * 工具箱切换按钮风格
 * 
 *
 */
public class ToolBoxToggleButtonStyle extends DefaultToggleButtonStyle {
	private static final Color SHADOW_COLOR = new Color(255, 255, 255, 180);
	private static final Color NORMAL_COLOR = new Color(90, 90, 90);
	private static final Color ROLLOVER_PRESSED_COLOR = new Color(0xaa, 0x44, 0x00);

	protected SkinSet leftSkinSet;
	protected SkinSet middleSkinSet;
	protected SkinSet rightSkinSet;
	
	public ToolBoxToggleButtonStyle() {
		super();
		styleName="ToolBoxToggleButtonStyle";
		contentAreaMinSize=new Dimension(-1, 58);
		margin=new InsetsUIResource(0, 6, 9, 12);
		skinMargin = new Insets(0, 0, 0, 0);
	}
	
	
	@Override
	public void installOnComponent(JComponent c) {
		super.installOnComponent(c);
		c.putClientProperty("elecroc.disableDesktopFontHints", true);
	}

	/**
	 * Left empty, so this style draws no focus decoration.
	 */
	@Override
	public void paintFocus(Graphics g, State state, AbstractButton b, int x, int y,
			int wid, int hei) {
	}
	
	@Override
	public void paintButtonBackground(AbstractButton button, Graphics g, State state,
			int x, int y, int wid, int hei) {
		// getBackgroundSkinSet is called only to fill the three fields, and its null return is
		// dropped. Testing leftSkinSet alone works because that method assigns all three together.
		if(leftSkinSet == null){
			getBackgroundSkinSet();
		}
		
		// NORMAL leaves the background unpainted. The three skin sets also list only PRESSED and
		// ROLLOVER.
		if(state==State.NORMAL){
			return;
		}
		
		int middleWidth = middleSkinSet.getWidth();
		// Example: a width of 100 with a middle width of 20 gives 40 per side, placing the middle
		// at x+40 and the right piece at x+60. Integer division drops an odd remainder, so a width
		// of 101 still gives 40 per side and covers 100 pixels.
		int leftRightWidth = (wid - middleWidth)/2;
		
		leftSkinSet.draw(state, button, g, x, y, leftRightWidth, hei);
		middleSkinSet.draw(state, button, g, x + leftRightWidth, y, middleWidth, hei);
		rightSkinSet.draw(state, button, g, x + leftRightWidth + middleWidth, y, leftRightWidth, hei);
	}
	
	/**
	 * 创建左、中、右三段背景皮肤，本身不返回单一皮肤集
	 */
	@Override
	public SkinSet getBackgroundSkinSet() {
		// Each call builds new SkinSet objects and overwrites all three fields.
		leftSkinSet = new SkinSet("toolbox_button_left","png",6,6,15,0,
				new State[]{State.PRESSED, State.ROLLOVER });
		middleSkinSet = new SkinSet("toolbox_button_middle","png",6,0,15,0,
				new State[]{State.PRESSED, State.ROLLOVER });
		rightSkinSet = new SkinSet("toolbox_button_right","png",6,0,15,12,
				new State[]{State.PRESSED, State.ROLLOVER });
		
		return null;
	}
	
	@Override
	public void paintText(Graphics g, AbstractButton b, State state, Rectangle textRect,
			String text, FontMetrics fm) {
		Graphics2D g2d = (Graphics2D)g;
		ButtonModel model = b.getModel();
		int mnemIndex = b.getDisplayedMnemonicIndex();
		// Both text draws sit 2 pixels below the baseline that textRect.y plus the ascent would
		// give.
		int dy = 2;
		
		// The shadow is drawn first and one pixel right and down, so the coloured text drawn
		// afterwards lands on top of it.
		g2d.setColor(SHADOW_COLOR);
		BasicGraphicsUtils.drawStringUnderlineCharAt(g2d, text, mnemIndex, textRect.x+1, 
				   textRect.y + dy + 1 + fm.getAscent());
		// An enabled button is grey in NORMAL and orange in any other state. A disabled button
		// uses the style's disabled foreground.
		if (model.isEnabled()) {
			if (state==State.NORMAL) {
				g2d.setColor(NORMAL_COLOR);
			} else {
				g2d.setColor(ROLLOVER_PRESSED_COLOR);
			}
		} else {
			g2d.setColor(getDisabledForground());
		}
		
		// This configuration is applied only before the main text draw. The shadow pass uses the
		// graphics as they arrived.
		ElecrocLookAndFeel.configureGraphics(g2d);
		BasicGraphicsUtils.drawStringUnderlineCharAt(g2d, text, mnemIndex, 
		   textRect.x, textRect.y + dy + fm.getAscent());
	}
	
}
