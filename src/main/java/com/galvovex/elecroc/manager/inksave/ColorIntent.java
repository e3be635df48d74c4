package com.galvovex.elecroc.manager.inksave;

/**
 * Constant names are written to INI by name() and read back by valueOf, so renaming one breaks
 * saved files.
 */
public enum ColorIntent {

	/**
	 * 感知意图
	 */
	Perceptual,
	
	/**
	 * 饱和度意图
	 */
	Saturation,
	
	/**
	 * 相对比色意图
	 */
	Relative,
	
	/**
	 * 绝对比色意图
	 */
	Absolute;
	
}
