/*
 * Base of the color classes: a color space name plus one integer value and one label per
 * component. The constructor stores the name and then calls the subclass initialize(), which sizes
 * both arrays and fills the labels, so subclasses must not depend on their own field initializers
 * there. Values are set from arrays, from single indexes or from space-separated text, and
 * toStringValue writes them back in that text form. compareTo gives the ordering that
 * ColorPair.equals relies on.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

/**
 * <p>Description: 颜色信息</p>
 */
public abstract class FColor implements Comparable<FColor>, Cloneable
{
	/**
	 * 各分量的字符串表示
	 */
	protected String   		colorOrder[];
	/**
	 * 用整数变量表示的颜色各分量的值
	 */
	protected int 			colorValues[];
	/**
	 * 颜色空间类型
	 */
	protected String 		colorSpace;

	/**
	 * 带有颜色空间参数的构造函数
	 * 
	 * @param	colorSpaceType 颜色空间类型
	 */
	public FColor(String colorSpaceType)
	{
		colorSpace = colorSpaceType;
		initialize();
	}

	/**
	 * 获取颜色空间
	 * 
	 * @return 返回颜色空间类型
	 */
	public String getColorModel()
	{
		return colorSpace;
	}

	/**
	 * 查询颜色对相应颜色空间的颜色值，颜色分量以数组形式返回
	 * 
	 * @return 返回颜色值数组
	 */
	public int[] getColorValue()
	{
		// Returns the internal array, so writing to it changes this color.
		return colorValues;
	}

	/**
	 * 设置指定分量的颜色值
	 * 
	 * @param	value 颜色值
	 * @param	index 分量索引
	 */
	public void setColorValue(int value, int index)
	{
		// An index at or past the component count is ignored.
		if (index < colorOrder.length)
			colorValues[index] = value;
	}

	/**
	 * 设置颜色各分量的值
	 * 
	 * @param	values 颜色值数组
	 */
	public void setColorValue(int[] values)
	{
		// Copies only as many values as both arrays hold; e.g. five values given to an RGB color
		// fill its three components and the rest are dropped.
		int vcount = (colorOrder.length > values.length) ? values.length
				: colorOrder.length;

		for (int i = 0; i < vcount; i++)
		{
			colorValues[i] = values[i];
		}
	}

	/**
	 * 查询颜色各分量的标记字符
	 * 
	 * @return 返回字符串形式的分量表示
	 */
	public String[] getColorOrder()
	{
		return colorOrder;
	}

	/**
	 * 从字符串中解析出各颜色分量的值
	 * 
	 * @param	strValue 以空格分隔的字符串形式的分量颜色值
	 */
	public void setColorValue(String strValue)
	{
		// Parses text in the form toStringValue writes, e.g. "255 0 128" gives 255, 0 and 128.
		String[] values = strValue.split(" ");
		for (int i = 0; i < values.length; i++)
		{
			colorValues[i] = Integer.parseInt(values[i]);
		}
	}

	/**
	 * 设置颜色空间分量顺序
	 */
	protected void setColorOrder()
	{
		// Gives one label per character of the type string; e.g. "RGB" gives R, G and B.
		char[] order = colorSpace.toCharArray();
		for (int i = 0; i < order.length; i++)
			colorOrder[i] = String.valueOf(order[i]);
	}

	/**
	 * 颜色对象初始化方法
	 */
	protected abstract void initialize();

	/**
	 * 颜色分量值的字符串表示形式
	 * 
	 * @return  返回字符串形式的颜色值
	 */
	public String toStringValue()
	{
		String val = new String();
		int i=0;
		// Joins all but the last value with a trailing space and then appends the last one, so
		// CMYK 0 100 50 0 becomes "0 100 50 0" with no trailing space.
		for (i = 0; i < colorValues.length - 1; i++)
		{
			val += colorValues[i] + " ";
		}
		val += colorValues[i];

		return val;
	}

	/**
	 * 将颜色分量值与参数颜色对像颜色分量值进行比较
	 * 
	 * @param	o 待比较的目标颜色对像
	 * @return  颜色值一致时返回0，否则返回-1和1
	 */
	protected int subCompareTo(FColor o)
	{
		// Compares component by component and stops at the first difference; e.g. 10 20 30 against
		// 10 25 0 returns -1 at the second component.
		for (int i = 0; i < colorValues.length; i++)
		{
			if (colorValues[i] != o.colorValues[i])
				if (colorValues[i] > o.colorValues[i])
					return 1;
				else
					return -1;
		}
		return 0;

	}

	/**
	 * 比较方法，判断是否同样的颜色对像
	 * 
	 * @param   o 待比较的目标颜色对像
	 * @return  颜色空间与颜色分量值均相同时返回0，否则返回-1和1
	 */
	public int compareTo(FColor o)
	{
		// Color spaces are ordered by name first, so colors of different models never compare as
		// 0.
		int ret = getColorModel().compareTo(o.getColorModel());
		if (ret == 0)
		{
			ret = this.subCompareTo(o);
		}
		return ret;
	}

	/**
	 * 对象的字符串表示形式
	 * 
	 * @return  返回字符串形式的颜色空间分量以及颜色值
	 */
	public String toString()
	{
		String val = new String();
		int i=0;
		for (i = 0; i < colorValues.length - 1; i++)
		{
			val += colorOrder[i] + colorValues[i] + " ";
		}
		// Each value is prefixed by its label, e.g. "R255 G0 B128".
		val += colorOrder[i] + colorValues[i];
		return val;
	}
	
	/**
	 * 克隆方法，创建一个颜色信息的副本
	 * 
	 * @return  创建一个颜色信息的副本
	 */
	public FColor clone()
	{
		try
		{
			final FColor color = (FColor) super.clone();
			// The arrays are copied so the clone and this color can change their values
			// independently.
			color.colorOrder = colorOrder.clone();
			color.colorValues = colorValues.clone();
			color.colorSpace = colorSpace;
			return color;
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot be reached, because FColor implements Cloneable.
			return null;
		}
	}

}
