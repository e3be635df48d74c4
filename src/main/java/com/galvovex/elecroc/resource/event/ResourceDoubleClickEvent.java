/*
 * Carries a double-click on a ResourceContainer: the container becomes the event source, which
 * getSource casts back, and the clicked JobResource is kept for getDoubleClickedResource.
 */
package com.galvovex.elecroc.resource.event;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.util.EventObject;

public class ResourceDoubleClickEvent extends EventObject
{
	private JobResource clickedResource;
	
	public ResourceDoubleClickEvent(ResourceContainer source, JobResource resource)
	{
		super(source);
		this.clickedResource = resource;
	}
	
	public ResourceContainer getSource()
	{
		return (ResourceContainer) super.getSource();
	}
	
	public JobResource getDoubleClickedResource()
	{
		return clickedResource;
	}

}
