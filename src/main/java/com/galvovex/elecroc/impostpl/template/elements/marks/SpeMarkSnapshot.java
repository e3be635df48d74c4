/*
 * Captures a SpeMark's spot color, width and height so they can be written back later. It stores
 * the same SpotColor and Value references the mark held at capture time. The width and height it
 * reports are evaluated from those Values when asked.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

//定制专色标记的状态
class SpeMarkSnapshot extends SizeSnapshot
{
	protected SpotColor spotColor;//指定的专色
	protected Value width;//界面元素的宽度
	protected Value height;//界面元素的高度
	
	public SpeMarkSnapshot(SpeMark speMark, Snapshot parent)
	{
		super(parent);
		this.spotColor = speMark.getSpotColor();//获得指定的专色
		this.width = speMark.getWidth();//获得界面元素的宽度
		this.height = speMark.getHeight();//获得界面元素的高度
	}
	
	@Override
	protected void restoreState(Object target)
	{
		// The target must be a SpeMark, or the cast throws; the parent snapshot from the
		// constructor carries the superclass state.
		SpeMark mark = (SpeMark)target;
		mark.setSpotColor(spotColor);//恢复专色
		mark.setWidth(width);//恢复元素宽度
		mark.setHeight(height);//恢复元素高度
	}
	
	@Override
	public float getHeight()
	{
		// getValue is called at query time, not at capture time.
		return height.getValue();//获得界面元素的高度
	}
	
	@Override
	public float getWidth()
	{
		return width.getValue();//获得界面元素的宽度
	}
}
