/*
 * Paints a job ticket node icon in layers: the background (one image, or two images split by a
 * fraction), an optional selection glow, and then the type icon centered on top. The background
 * and glow can be drawn translucent, but the type icon is drawn with the caller's original
 * composite. The icon's size is the size of the first background.
 */
package com.galvovex.elecroc.common.constant;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.swing.Icon;

/**
 * 通用型的JobTicketNode图标,由背景图标和该节点的实际类型图标组合而成.
 */
class JTPNodeIcon implements Icon {

	/** 被选中时的发光效果图标.*/
	private static final Icon SELECTION_GLOW = ResourceLoader.getImageIcon("/images/jtworkplace/selection_glow.png");  //$NON-NLS-1$
	
	/** 左侧图标*/
	private Icon bgIcon1  = null;
	
	/** 右侧图标*/
	private Icon bgIcon2  = null;
	
	/** 位于背景图标中间的文件类型图标*/
	private Icon typeIcon = null;
	
	/** 左侧图标所占的百分比,0 - 1 之间*/
	private float percentage;
	
	/** 是否被选中*/
	private boolean selected;
	
	/** 透明度,范围: 0(透明) - 1(不透明)*/
	private float bgAlpha;
	
	/**
	 * 构造.
	 * @param bgIcon 背景小图标
	 * @param typeIcon 类型图标
	 * @param selected 是否被选择
	 * @param bgAlpha 背景的不透明度
	 */
	public JTPNodeIcon(Icon bgIcon,Icon typeIcon,boolean selected,float bgAlpha) {
		// Single-background form; bgIcon2 being null selects the single-image branch in paintIcon.
		this.bgIcon1 = bgIcon;
		this.typeIcon = typeIcon;
		this.bgIcon2 = null;
		this.percentage = 0;
		this.selected = selected;
		this.bgAlpha = bgAlpha;
	}
	
	/**
	 * 构造.
	 * @param bgIcon1 背景左侧图标
	 * @param bgIcon2 背景右侧图标
	 * @param typeIcon 类型图标
	 * @param percentage 左侧图标所占的百分比,0 - 1 之间
	 * @param selected 是否被选择
	 */
	public JTPNodeIcon(Icon bgIcon1,Icon bgIcon2,Icon typeIcon,float percentage,boolean selected){
		// Two-background form, always fully opaque. percentage is the share of the width shown
		// from bgIcon1, from 0 to 1.
		this.bgIcon1 = bgIcon1;
		this.bgIcon2 = bgIcon2;
		this.typeIcon = typeIcon;
		this.percentage = percentage;
		this.selected = selected;
		this.bgAlpha = 1.0f;
	}
	
	public int getIconHeight() {
		return bgIcon1.getIconHeight();
	}

	public int getIconWidth() {
		return bgIcon1.getIconWidth();
	}

	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		final Graphics2D g2d = (Graphics2D)g;
		
		Composite oldComposite = null;
		// The composite is replaced only when alpha is below 1 and is restored before the type
		// icon is drawn, so only the background and glow are faded.
		if(this.bgAlpha < 1.0f) {
			oldComposite = g2d.getComposite();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, bgAlpha));
		}
		if (this.bgIcon2 == null) {
			bgIcon1.paintIcon(c, g2d, x, y);
		}else {
			
			// Both backgrounds are painted at the same origin, and clipping decides which part of
			// each shows. At a width of 64 and a percentage of 0.25, finishedPart is 16: the left
			// 16 px come from bgIcon1 and the remaining 48 px from bgIcon2.
			final int finishedPart = (int)(this.bgIcon2.getIconWidth() * this.percentage);
			// clipRect intersects with the current clip, so the saved clip must be restored
			// between the two halves. Otherwise the second rectangle would intersect the first and
			// leave nothing visible.
			final Shape oldClip = g2d.getClip();
			g2d.clipRect(x, y, finishedPart, bgIcon1.getIconHeight());
			bgIcon1.paintIcon(c, g2d, x, y);
			g2d.setClip(oldClip);
			
			g2d.clipRect(x + finishedPart, y, bgIcon2.getIconWidth() - finishedPart, bgIcon1.getIconHeight());
			bgIcon2.paintIcon(c, g2d, x, y);
			g2d.setClip(oldClip);
			
		}
		
		if(selected) {
			SELECTION_GLOW.paintIcon(c, g2d, x, y);
		}
		
		if(this.bgAlpha < 1.0f) {
			g2d.setComposite(oldComposite);
		}
		
		// Centers the type icon with a 1-pixel shift to the right. A 48-pixel background with a
		// 32-pixel type icon gives dx = 9 and dy = 8.
		final int dx = (bgIcon1.getIconWidth() - typeIcon.getIconWidth()) / 2 + 1;
		final int dy = (bgIcon1.getIconHeight() - typeIcon.getIconHeight()) / 2;
		typeIcon.paintIcon(c, g2d, x + dx, y + dy);
	}
}
