/*
 * Carries a popup request from a ResourceContainer together with the mouse event that caused it;
 * getSource narrows the stored source back to ResourceContainer.
 */
package com.galvovex.elecroc.resource.event;

import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class ResourcePopupMenuEvent extends EventObject
{
	private MouseEvent mouseEvent;
	
	public ResourcePopupMenuEvent(ResourceContainer source, MouseEvent mouseEvent)
	{
		super(source);
		this.mouseEvent = mouseEvent;
	}
	
	public MouseEvent getMouseEvent()
	{
		return mouseEvent;
	}
	
	public ResourceContainer getSource()
	{
		return (ResourceContainer) super.getSource();
	}
	
}
