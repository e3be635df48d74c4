/*
 * Creates a color from a space name by loading the class named after it in this package, e.g.
 * "RGB" gives RGBColor. It then calls that class's one-String constructor with the name.
 * Constructors that are found are cached by name; any lookup or construction failure returns null
 * and is not cached.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * <p>Description: 构造颜色对象的工厂类。创建颜色对像时首先查找是否已缓存对应的构造函数,
 * 若没有则通过类名探测获取构造函数
 */
public class FColorFactory
{
	/**
	 * 缓存己经查找到的颜色类构造函数，减少不必要的多次的类探测
	 */
	static HashMap<String, Constructor<?>> colorConstructors = new HashMap<String, Constructor<?>>();

	/**
	 * 创建颜色对像
	 * 
	 * @param	colorSpaceType 颜色空间类型
	 * @return 返回新建的颜色对像，失败时返回null
	 */
	public static FColor CreateColor(String colorSpaceType)
	{
		// A null or empty name returns null before any class lookup.
		if ((null == colorSpaceType) || (colorSpaceType.equals("")))
			return null;

		String colorName = "com.galvovex.elecroc.jtp.pdfcolormanager.color."
				+ colorSpaceType + "Color";

		Constructor<?> constructor = colorConstructors.get(colorSpaceType);
		if (constructor == null)
		{
			try
			{
				// Constructor set up
				Class<?>[] parameterTypes = new Class[1];
				parameterTypes[0] = String.class;
				Class<?> colorCls = Class.forName(colorName);
				constructor = colorCls.getConstructor(parameterTypes);
			}
			catch (Exception e)
			{
				return null;
			}
			colorConstructors.put(colorSpaceType, constructor);
		}
		try
		{
			Object[] parameters = new Object[1];
			parameters[0] = colorSpaceType;
			return ((FColor) constructor.newInstance(parameters));
		}
		catch (Exception e)
		{
			return null;
		}
		
	}
}
