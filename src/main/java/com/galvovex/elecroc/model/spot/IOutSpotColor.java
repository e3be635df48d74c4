package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * 间色输出接口
 * 
 * 
 */
public interface IOutSpotColor extends ISpotColor, Indexable
{
	/**
	 * 
	 * @return 返回指定间色的输出类型 outType。
	 */
	public SpotOutType getOutType();

	/**
	 * 
	 * @return 返回指定间色的流水号 id。
	 */
	public int getId();
	/**
	 * 
	 * @return 返回间色的CMYK值
	 */
	public float getCyan();
	/**
	 * The CMYK components of the color.
	 */
	public float getMagenta();
	public float getYellow();
	public float getBlack();
	/**
	 * 
	 * @return 返回间色的替代目标颜色 replaceBy。
	 */
	public String getReplaceBy();
}
