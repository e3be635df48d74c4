/*
 * Gives empty bodies for all three ResourceEventListener callbacks, so a subclass overrides only
 * the ones it needs.
 */
package com.galvovex.elecroc.resource.event;

public class ResourceEventAdapter implements ResourceEventListener
{
	@Override
	public void showPopupMenu(ResourcePopupMenuEvent e)
	{
	}
	
	@Override
	public void doubleClicked(ResourceDoubleClickEvent e)
	{
	}
	
	@Override
	public void selectionChanged(ResourceSelectionEvent e)
	{
	}
	
}
