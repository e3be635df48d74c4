/*
 * Defines a printable mark that fills a rectangle with a custom spot color. Its size comes from
 * two Value fields that default to 6 mm each. loadFromElement and saveToElement use the same
 * attribute names (ColorName, ColorValue, Transparency) and the same child names (Width, Height),
 * so a change to one must be matched in the other. getLocalWidth and getLocalHeight evaluate the
 * Values on each call; the inner view paints a rectangle of that size at the local origin.
 * createSnapshot pairs with SpeMarkSnapshot to record the color and size and put them back later.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 定制专色
 */
public class SpeMark extends Mark implements Resizable
{
	protected SpotColor spotColor;//定制的专色
	protected Value width = new FixedValue(new UnitValue(6, UnitEnum.MM));//元素宽度
	protected Value height = new FixedValue(new UnitValue(6, UnitEnum.MM));//元素高度
	
	public static final String TAG_NAME = "SpeMark";//元素的标签名称
	
	public String getDefaultElementTagName()
	{
		return TAG_NAME;//返回元素的默认的标签名称
	}
	
	@Override
	public void loadFromElement(Element parentElement, LoadHelper helper)
	{
		super.loadFromElement(parentElement, helper);
		
		String colorName = parentElement.getAttribute("ColorName");
		// The next line reads indexes 0 to 3 in C, M, Y, K order, so ColorValue must supply at
		// least four comma-separated numbers or the constructor call fails.
		float[] cmyk = XMLUtil.parseFloatValueArray(parentElement, "ColorValue", ",");
		// 1 is the fallback passed to the helper for when the attribute gives no value.
		float transparency = XMLUtil.parseFloatValue(parentElement, "Transparency", 1);
		spotColor = new SpotColor(colorName, transparency, cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
		
		// The loaded Values replace the 6 mm defaults, so a loaded mark takes its size only from
		// its Width and Height children.
		width = helper.loadValueFromChildElement(parentElement, "Width");
		height = helper.loadValueFromChildElement(parentElement, "Height");
	}
	
	@Override
	public void saveToElement(Element parentElement, SaveHelper helper)
	{
		super.saveToElement(parentElement, helper);
		
		// spotColor has no initializer, so it must be set or loaded before saving; getName is
		// called on it directly.
		parentElement.setAttribute("ColorName", spotColor.getName());
		// Whatever toAttributeString writes is split on ',' by loadFromElement, which then reads
		// four numbers from it.
		parentElement.setAttribute("ColorValue", spotColor.toAttributeString());
		XMLUtil.setAttribute(parentElement, "Transparency", spotColor.getTransfer());
		parentElement.appendChild(helper.createValueElement(width, "Width"));
		parentElement.appendChild(helper.createValueElement(height, "Height"));
	}
	
	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_SPOTBAR;
	}
	
	@Override
	public void copyTo(Object newObject, CopyHelper helper)
	{
		super.copyTo(newObject, helper);
		
		SpeMark copiedMark = (SpeMark)newObject;
		// Width and height go through the helper, so the copy gets its own Value objects rather
		// than sharing this mark's.
		copiedMark.width = (Value)helper.copy(width);
		copiedMark.height = (Value)helper.copy(height);
	}
	
	/**
	 * 用于获得定制的专色
	 * 
	 * @return 定制的专色
	 */
	public SpotColor getSpotColor()
	{
		return spotColor;
	}
	
	/**
	 * 用于设置定制的专色
	 * 
	 * @param spotColor 定制的专色
	 */
	public void setSpotColor(SpotColor spotColor)
	{
		this.spotColor = spotColor;
	}
	
	/**
	 * 用于获得元素的宽度
	 * 
	 * @return 元素的宽度
	 */
	public Value getWidth()
	{
		return width;
	}
	
	/**
	 * 用于设置元素的宽度
	 * 
	 * @param width 要设置的宽度
	 */
	public void setWidth(float width)
	{
		// The float is wrapped in a FixedValue as given; no unit conversion happens here.
		setWidth(new FixedValue(width));
	}
	
	/**
	 * 用于设置元素的宽度
	 * 
	 * @param width 要设置的宽度
	 */
	public void setWidth(Value width)
	{
		this.width = width;
	}
	
	/**
	 * 用于获得元素的高度
	 * 
	 * @return 元素的高度
	 */
	public Value getHeight()
	{
		return height;
	}
	
	/**
	 * 用于设置元素的高度
	 * 
	 * @param height 要设置的高度
	 */
	public void setHeight(float height)
	{
		setHeight(new FixedValue(height));
	}
	
	/**
	 * 用于设置元素的高度
	 * 
	 * @param height 要设置的高度
	 */
	public void setHeight(Value height)
	{
		this.height = height;
	}
	
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime()
	{
		// Width and height are independent fields, so a drag may change both at once without a
		// fixed ratio.
		return true;
	}
	
	@Override
	public ElementView createElementView(Side surface)
	{
		return new SpeMarkElementView(surface);//创建界面元素的视图
	}
	
	@Override
	public float getLocalWidth()
	{
		return getWidth().getValue();//获得界面元素的宽度
	}
	
	@Override
	public float getLocalHeight()
	{
		return getHeight().getValue();//获得界面元素的高度
	}
	
	@Override
	public Snapshot createSnapshot()
	{
		// The parent snapshot from Mark is chained in, so restoring also covers the state the
		// superclass records.
		return new SpeMarkSnapshot(this, super.createSnapshot());//创建当前的界面元素的状态
	}
	
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot()
	{
		// The cast holds because createSnapshot returns a SpeMarkSnapshot, which extends
		// SizeSnapshot.
		return (SizeSnapshot)createSnapshot();
	}
	
	/**
	 * This is a non-static inner class so that paintLocal can read spotColor and the local size of
	 * the enclosing mark.
	 */
	private class SpeMarkElementView extends ElementView
	{
		public SpeMarkElementView(Side surface)
		{
			super(SpeMark.this, surface);//指定元素视图
		}
		
		@Override
		public void paintLocal(Graphics2D g2d, float scale, boolean selected, boolean active, RenderingSetting setting)
		{
			// 用专色填充并绘制一个矩形
			Rectangle2D rect = new Rectangle2D.Float(0, 0, getLocalWidth(), getLocalHeight());
			// SpotColor is used directly as the Paint. The fill and the outline stroke therefore
			// use the same color, and the stroke extends the colored area over the rectangle's
			// edge.
			g2d.setPaint(spotColor);
			g2d.fill(rect);
			g2d.draw(rect);
		}
	}
}
