/*
 * Lists four sheet edges, each holding a display string from R that toString returns instead of
 * the constant name.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;

public enum PunchSide
{
	TOP(R.MESSAGE_TOP), 
	BOTTOM(R.MESSAGE_BOTTOM), 
	LEFT(R.MESSAGE_LEFT), 
	RIGHT(R.MESSAGE_RIGHT);
	
	private String name;
	private PunchSide(String name)
	{
		this.name = name;		
	}
	
	public String toString()
	{
		return name;
	}
}
