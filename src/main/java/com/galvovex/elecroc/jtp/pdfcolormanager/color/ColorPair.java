package com.galvovex.elecroc.jtp.pdfcolormanager.color;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * <p>Description: 颜色对类，用于保存进行颜色影射的一对颜色。主要包含有两个颜色
 * 以及一个表示这一颜色对是否被编辑状态下使用
 */
public class ColorPair implements Cloneable, Indexable
{
	/**
	 * 进行颜色映射的源颜色
	 */
	public FColor from;
	/**
	 * 进行颜色映射的目标颜色
	 */
	public FColor to;
	/**
	 * 该颜色对的启用标志
	 */
	public boolean bUsing = true;
	
	/**
	 * 不带参数的构造函数
	 */
	public ColorPair()
	{
	}

	/**
	 * 带有两个颜色的构造函数
	 * 
	 * @param	color1 源颜色
	 * @param	color2 目标颜色
	 */
	public ColorPair(FColor color1, FColor color2)
	{
		this.from = color1;
		this.to = color2;
	}

	/**
	 * 除两个颜色以外还包含有启用标志的构造函数
	 * 
	 * @param	color1 源颜色
	 * @param	color2 目标颜色
	 * @param	using 启用标志
	 */
	public ColorPair(FColor color1, FColor color2, boolean using)
	{
		this.from = color1;
		this.to = color2;
		this.bUsing = using;
	}
	
	/**
	 * 设置启用标志
	 * 
	 * @param	use 启用标志
	 */
	public void SetUsing(boolean use)
	{
		bUsing = use;
	}
	
	/**
	 * 查询启用标志
	 * 
	 * @return 返回是否启用
	 */
	public boolean IsUsing()
	{
		return bUsing;
	}

	/**
	 * 判断与另一颜色对是否相等
	 * 
	 * @param	obj 用于与其比较的颜色对对象
	 * @return  相等返回true，否则返回false
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ColorPair other = (ColorPair) obj;
		// Compares color space and component values only; bUsing is ignored, so pairs differing
		// only in their enable flag are equal. A null from or to throws here.
		if ((from.compareTo(other.from) == 0) && (to.compareTo(other.to) == 0))
			return true;
		return false;
	}
	
	/**
	 * 克隆方法
	 * 
	 * @return  本颜色对的克隆对象
	 */
	public ColorPair clone()
	{
		ColorPair duplicate = new ColorPair();
		// Deep copy: each color is cloned so edits to the duplicate never reach this pair's
		// colors.
		duplicate.from = from.clone();
		duplicate.to = to.clone();
		duplicate.SetUsing(IsUsing());
		return duplicate;
	}
	
	/**
	 * 列的值赋值在此定义，以便于进行颜色对列排序
	 * 
	 * @param	colIndex 列索引
	 * @return 返回指定列索引的列对象
	 */
	@ImplementsInterface
	public Object getValue(int colIndex)
	{		
		// Column 0 is the enable flag, 1 the source color, 2 the target color; any other index
		// yields null.
		Object o = null;
		if (colIndex == 0)
			o = (Boolean) bUsing;
		else if (colIndex == 1)
			o = from;
		else if (colIndex == 2)
			o = to;
		return o;	

	}
	
	/**
	 * 列赋值
	 * 
	 * @param	obj 列对象
	 * @param	colIndex 列索引
	 */
	@ImplementsInterface
	public void setValue(Object obj, int colIndex)
	{
		// Casts must match the column layout of getValue; a wrong type throws ClassCastException,
		// and unknown indexes are ignored.
		if (colIndex == 0)
			bUsing = (Boolean)obj;
		else if(colIndex == 1)
			from = (FColor)obj;
		else if(colIndex == 2)
			to = (FColor)obj;
	}
}
