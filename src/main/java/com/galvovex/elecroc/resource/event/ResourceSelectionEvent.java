/*
 * Reports a selection in a ResourceContainer as a list of JobResource; the list reference is
 * stored as given, so the receiver sees the sender's own list object.
 */
package com.galvovex.elecroc.resource.event;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.util.EventObject;
import java.util.List;

public class ResourceSelectionEvent extends EventObject
{
	private List<JobResource> selList;
	
	public ResourceSelectionEvent(ResourceContainer source, List<JobResource> selList)
	{
		super(source);
		this.selList = selList;
	}
	
	public List<JobResource> getSelection()
	{
		return selList;
	}
	
	public ResourceContainer getSource()
	{
		return (ResourceContainer) super.getSource();
	}
	
}
