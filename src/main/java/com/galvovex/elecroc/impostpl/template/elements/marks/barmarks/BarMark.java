/*
 * Serves as the base for bar marks drawn as a row of square blocks; subclasses supply the block
 * count and how one block is painted. Height is always blockSize. Width is blockSize times the
 * count, or crossLength when crossSurface is set, in which case blocks repeat in order until the
 * length is filled. The Resizable methods map size changes onto blockSize or crossLength, and the
 * Repeatable methods present crossSurface and crossLength as the repeat flag and repeat length.
 * BarMarkSnapshot mirrors the same width rule.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.marks.FONT;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class BarMark extends Mark implements Resizable, Repeatable
{
	// ================================= fields ================================
	
	// 默认的字体
	protected static final String DEFAULT_FONT = FONT.DEFAULT_FONT_NAME;
	
	protected boolean crossSurface = false;
	protected Value crossLength = FixedValue.createZero();
	/**
	 * 5 mm is converted to points before it is stored, about 14.17 pt, so the sizes here are held
	 * in points.
	 */
	protected Value blockSize = new FixedValue(UnitValue.mmValue(5).toPtValue());
	
	// ================================= methods ===============================
	
	@Override
	public void loadFromElement(Element parentElement, LoadHelper helper)
	{
		super.loadFromElement(parentElement, helper);
		
		// When the attribute gives no value, false is passed as the fallback.
		crossSurface = XMLUtil.parseBooleanValue(parentElement, "CrossSurface", false);
		crossLength = helper.loadValueFromChildElement(parentElement, "CrossLength");
		blockSize = helper.loadValueFromChildElement(parentElement, "BlockSize");
	}
	
	@Override
	public void saveToElement(Element parentElement, SaveHelper helper)
	{
		super.saveToElement(parentElement, helper);
		
		XMLUtil.setAttributeT_F(parentElement, "CrossSurface", crossSurface);
		parentElement.appendChild(helper.createValueElement(crossLength, "CrossLength"));
		parentElement.appendChild(helper.createValueElement(blockSize, "BlockSize"));
	}
	
	@Override
	public void copyTo(Object newObject, CopyHelper helper)
	{
		super.copyTo(newObject, helper);
		
		BarMark copiedMark = (BarMark)newObject;
		copiedMark.crossLength = (Value)helper.copy(crossLength);
		copiedMark.blockSize = (Value)helper.copy(blockSize);
	}
	
	public Value getCrossLength()
	{
		return crossLength;
	}
	
	public void setCrossLength(float crossLength)
	{
		setCrossLength(new FixedValue(crossLength));
	}
	
	public void setCrossLength(Value crossLength)
	{
		this.crossLength = crossLength;
	}
	
	public boolean isCrossSurface()
	{
		return crossSurface;
	}
	
	public void setCrossSurface(boolean crossSurface)
	{
		this.crossSurface = crossSurface;
	}
	
	public Value getBlockSize()
	{
		return blockSize;
	}
	
	public void setBlockSize(float blockSize)
	{
		setBlockSize(new FixedValue(blockSize));
	}
	
	public void setBlockSize(Value blockSize)
	{
		this.blockSize = blockSize;
	}
	
	@Override
	public ElementView createElementView(Side side)
	{
		return new BarMarkElementView(side);
	}
	
	@Override
	public float getLocalWidth()
	{
		// getBlockCount is called with a null setting here, so subclasses must handle null. For
		// example, a 4-block bar with 14.17 pt blocks is about 56.7 pt wide.
		if (crossSurface)
		{
			return getCrossLength().getValue();
		}
		else
		{
			return getBlockSize().getValue() * getBlockCount(null);
		}
	}
	
	@Override
	public float getLocalHeight()
	{
		// Width is built from blockSize and height equals it, so every block is a square.
		return blockSize.getValue();
	}
	
	/**
	 * Sizing code and BarMarkSnapshot pass null here; only paintLocal passes a real setting.
	 */
	public abstract int getBlockCount(RenderingSetting setting);
	
	/**
	 * 用于绘制方块
	 * 
	 * @param g2d
	 *          绘图上下文
	 * @param blockIndex
	 *          方块的索引
	 * @param x
	 *          要绘制的方块的 X 坐标
	 * @param setting
	 *          渲染设置
	 */
	protected abstract void paintBlock(Graphics2D g2d, int blockIndex, float x, RenderingSetting setting);
	
	@Override
	public Snapshot createSnapshot()
	{
		return new BarMarkSnapshot(this, super.createSnapshot());
	}
	
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime()
	{
		// Outside cross mode, width and height both come from blockSize, so they cannot be set
		// independently.
		return false;
	}
	
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot()
	{
		return (SizeSnapshot)createSnapshot();
	}
	
	@ImplementsInterface
	public void setHeight(Value height)
	{
		// Changing the height also changes the width outside cross mode, because both come from
		// blockSize.
		blockSize = height;
	}
	
	@ImplementsInterface
	public void setWidth(Value width)
	{
		if (crossSurface)
		{
			crossLength = width;
		}
		else
		{
			// The new width is shared equally among the blocks: 60 across 4 blocks gives 15. The
			// float cast avoids 1/4 evaluating to 0 in integer division.
			blockSize = width.scale(1 / (float)getBlockCount(null));
		}
	}
	
	/**
	 * The repeat length maps onto crossLength and the repeat flag onto crossSurface, so Repeatable
	 * callers and the cross-surface setters change the same state.
	 */
	public Value getRepeatLength()
	{
		return getCrossLength();
	}
	
	public boolean isRepeat()
	{
		return isCrossSurface();
	}
	
	public void setRepeatLength(Value length)
	{
		setCrossLength(length);
	}
	
	protected class BarMarkElementView extends ElementView
	{
		public BarMarkElementView(Side side)
		{
			super(BarMark.this, side);
		}
		
		@Override
		protected List<Handle> createHandles()
		{
			// There are only edge-midpoint handles and no corners, which matches
			// canResizeBothDirectionAtSameTime returning false.
			List<Handle> handles = new ArrayList<Handle>();
			handles.add(new Handle(this, ReferencePoint.TOP_CENTER));
			handles.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));
			handles.add(new Handle(this, ReferencePoint.CENTER_LEFT));
			handles.add(new Handle(this, ReferencePoint.CENTER_RIGHT));
			
			return handles;
		}
		
		@Override
		public void paintLocal(Graphics2D g2d, float scale, boolean selected, boolean active, RenderingSetting setting)
		{
			float width = getLocalWidth();
			float height = getLocalHeight();
			
			// The pen width is passed along with the view scale to Util.
			Util.setPenWidth(g2d, 0.28f, scale);
			
			// 绘制每个方块
			
			float x = 0;
			int blockCount = getBlockCount(setting);
			// In cross mode the count is width divided by height, rounded half up: 100 / 14.17 is
			// about 7.06, which gives 7. With a nonzero width and a zero height the ratio is
			// infinite and the int cast gives Integer.MAX_VALUE, which the cap below reduces to
			// 1000.
			int blockNum = crossSurface ? (int)(width / height + 0.5) : blockCount;
			float blockSizeValue = blockSize.getValue();
			
			// 如果数量过大,限制为1000个
			if(blockNum > 1000){
				blockNum = 1000;
			}
			
			for (int i = 0; i < blockNum; i++)
			{
				// The modulo makes the blocks cycle through the subclass's colors: 7 blocks of a
				// 4-block bar use indexes 0,1,2,3,0,1,2.
				int blockIndex = i % blockCount;
				paintBlock(g2d, blockIndex, x, setting);
				// Advancing by exactly one block size makes neighboring blocks touch with no gap.
				x += blockSizeValue;
			}
		}
	}
}
