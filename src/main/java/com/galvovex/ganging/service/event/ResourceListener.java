/*
 * Callbacks that receive a ResourceEvent when resources are added, removed, updated or cleared.
 */
package com.galvovex.ganging.service.event;

import java.util.EventListener;

public interface ResourceListener<T> extends EventListener {

	void resourceAdded(ResourceEvent<T> event);
	
	void resourceRemoved(ResourceEvent<T> event);
	
	void resourceUpdated(ResourceEvent<T> event);
	
	void resourceCleared(ResourceEvent<T> event);
	
}
