/*
 * Event that carries the ViewTypeEnum of a docked view. A null source is replaced with a new
 * Object because EventObject rejects null sources.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.util.EventObject;

public class DockEvent extends EventObject {
	private ViewTypeEnum viewType;

	public DockEvent(Object source, ViewTypeEnum viewType) {
		super(null == source ? new Object() : source);
		this.viewType = viewType;
	}

	public ViewTypeEnum getViewType() {
		return viewType;
	}

}
