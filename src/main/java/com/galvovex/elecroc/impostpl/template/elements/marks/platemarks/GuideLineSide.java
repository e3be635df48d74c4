/*
 * Enumerates the four sheet edges a guide line can sit on, each with a display name that toString
 * returns and a fixed rotation; the two anchor methods give the paper corner and the line's own
 * reference point that GuideLine pins together.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;

public enum GuideLineSide
{
	UP(R.WORD_UP, Rotation.R0), 
	DOWN(R.WORD_DOWN, Rotation.R180),
	LEFT(R.WORD_LEFT, Rotation.R90),
	RIGHT(R.WORD_RIGHT, Rotation.R270);
	
	private String name;
	private Rotation guideLineRotation;
	
	private GuideLineSide(String name,	Rotation rotation)
	{
		this.name = name;
		this.guideLineRotation = rotation;
	}
		
	public String toString()
	{
		return name;
	}
	
	public Rotation getGuideLineRotation()
	{
		return guideLineRotation;
	}
	
	public ReferencePoint getParentAnchorPoint(boolean onRight)
	{
		// UP and DOWN pick the bottom right or bottom left corner, while LEFT and RIGHT pick
		// TOP_LEFT or BOTTOM_LEFT.
		if(this == UP || this == DOWN)
		{
			return (onRight)?ReferencePoint.BOTTOM_RIGHT:ReferencePoint.BOTTOM_LEFT;		
		}
		else
		{
			return (onRight)?ReferencePoint.TOP_LEFT:ReferencePoint.BOTTOM_LEFT;		
		}			
	}

	public ReferencePoint getGuideLineAnchorPoint(boolean onRight)
	{
		// The line's own anchor depends on the side alone; onRight is ignored here.
		if(this == GuideLineSide.UP)
		{
			return ReferencePoint.BOTTOM_CENTER;
		}
		else if(this == GuideLineSide.DOWN)
		{
			return ReferencePoint.TOP_CENTER;
		}
		else if(this == GuideLineSide.LEFT)
		{
			return ReferencePoint.CENTER_RIGHT;
		}
		else
		{
			return ReferencePoint.CENTER_LEFT;
		}
	}
}
