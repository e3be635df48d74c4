/*
 * Paints an eleven-step tint scale of one CMYK colour, from 0% at index 0 to 100% at index 10 in
 * 10% steps. The colour is persisted as a float array plus a flag that records whether it is a
 * CustomCMYKColor, so loading rebuilds the same subclass. createSnapshot captures the colour so it
 * can be restored later.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 灰阶标尺色带，含0%-100%，步长10%。
 *
 */
public class GrayBar extends BarMark {
	
	public static final String TAG_NAME="GrayBar";
	
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}
	
	// 颜色
	protected CMYKColor color = CMYKColor.CMYK_BLACK;

	/**
	 * 从XML里创建Mark。由反序列化（load）来调用。
	 * @param element：相关的XML节点。
	 * @param loadHelper：反序列化辅助类。
	 */
	public void loadFromElement(Element element, LoadHelper loadHelper) {
		super.loadFromElement(element, loadHelper);
		// The flag chooses the subclass to rebuild. Only the first four values of the Color array
		// are used for a custom colour, while a plain CMYKColor receives the whole array.
		boolean isCustom = XMLUtil.parseBooleanValue(element, "IsCustomColor", false);
		float[] colors = XMLUtil.parseFloatValueArray(element, "Color");
		if(isCustom!=false) {
			this.color=new CustomCMYKColor(colors[0],colors[1],colors[2],colors[3]);
		} else {
			this.color=new CMYKColor(colors);
		}
		
	}
	/**
	 * 将自身各状态信息写成XML。由序列化（save）来调用。
	 * @param element：相关XML节点。
	 * @param saveHelper：序列化辅助类。
	 */
	public void saveToElement(Element element, SaveHelper saveHelper) {
		super.saveToElement(element, saveHelper);
		// The IsCustomColor flag comes from the runtime type, which keeps it consistent with the
		// branch in loadFromElement.
		XMLUtil.setAttribute(element, "Color", color.getColorArray());
		XMLUtil.setAttributeT_F(element, "IsCustomColor", color instanceof CustomCMYKColor);
	}

	
	@Override
	public String getTypeDisplayName() {

		return R.GANGING_STEPSCALE;
	}
	
	/**
	 * 获取颜色。
	 * @return 颜色。
	 */
	public CMYKColor getColor(){
		return this.color;
	}
	/**
	 * 设置颜色。
	 * @param color：要设置的颜色。
	 */
	public void setColor(CMYKColor color){
		this.color=color;
	}

	@Override
	public int getBlockCount(RenderingSetting setting) {
		// Eleven blocks give indexes 0 to 10, which map to 0%, 10%, …, 100%.
		return 11;
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int index, float start, RenderingSetting setting) {
		// The outline is drawn in the base colour at full strength around every block, including
		// the 0% one.
		Color edgeColor = color;
		Color blockColor = null;
		float blockSize = getBlockSize().getValue();
		// When getAll() is non-negative, that single value is scaled. Otherwise each channel is
		// scaled separately, for example C 0.8 at index 5 becomes 0.4.
		if(color.getAll()>=0) {
			blockColor = new CMYKColor(color.getAll()*index/10f);
		}else {
			float c=color.getC()*index/10f;
			float m=color.getM()*index/10f;
			float y=color.getY()*index/10f;
			float k=color.getK()*index/10f;
			blockColor=new CMYKColor(c,m,y,k);
		}
		
		Rectangle2D.Float rect = new Rectangle2D.Float(start, 0, blockSize, blockSize);
		g2d.setPaint(blockColor);
		g2d.fill(rect);
		g2d.setColor(edgeColor);
		g2d.draw(rect);
	}
	
	@Override
	public Snapshot createSnapshot() {
		return new GrayBarshot(this, super.createSnapshot());
	}
}
