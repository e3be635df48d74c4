/*
 * Carries a copied list of resources and an optional position from a source to listeners; the list
 * is copied when the event is built and again on every read.
 */
package com.galvovex.ganging.service.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

public class ResourceEvent<T> extends EventObject {

	private List<T> resources;
	/**
	 * -1 means no position; both shorter constructors pass it, and the one-argument form also
	 * passes an empty list.
	 */
	private int index=-1;
	
	public ResourceEvent(Object source,List<T> resources,int index){
		super(source);
		this.resources=new ArrayList<T>(resources);
		this.index=index;
	}
	
	public ResourceEvent(Object source,List<T> resources){
		this(source,resources,-1);
	}
	
	public ResourceEvent(Object source){
		this(source,Collections.<T>emptyList());
	}
	
	public List<T> getResources() {
		return new ArrayList<T>(resources);
	}

	public int getIndex() {
		return index;
	}
}
