/*
 * Callbacks a listener receives from a ResourceContainer for popup requests, double-clicks and
 * selection changes.
 */
package com.galvovex.elecroc.resource.event;

import java.util.EventListener;

public interface ResourceEventListener extends EventListener
{
	public void showPopupMenu(ResourcePopupMenuEvent e);
	
	public void doubleClicked(ResourceDoubleClickEvent e);
	
	public void selectionChanged(ResourceSelectionEvent e);
	
}
