/*
 * Four content orientations for imposition; each constant displays, through toString, the
 * localized word it was built with.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.R;

/**
 * 拼版中各页版面内容的朝向：全部朝上、全部朝下（旋转180度），
 * 或者相邻两行头对头、脚对脚（隔行旋转180度）。
 * 
 * @see Impose#setAlignMode(ImposeAlignMode)
 */
public enum ImposeAlignMode
{
	UPWARD(R.WORD_UP),
	DOWNWARD(R.WORD_DOWN),
	HEAD_TO_HEAD(R.GANGING_TO_HEAD),
	FOOT_TO_FOOT(R.GANGING_TO_FOOT);
	
	private String name;
	
	private ImposeAlignMode(String name)
	{
		this.name = name;
	}
		
	public String toString()
	{
		return name;
	}
}
