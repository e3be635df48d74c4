/*
 * Exposes just a spot color's name, which IOutSpotColor builds on.
 */
package com.galvovex.elecroc.model.spot;

public interface ISpotColor
{
	/**
	 *
	 * @return 开发基础信息中所定义的间色(如:自定义)名称。
	 */
	public String getSpotName();

}
