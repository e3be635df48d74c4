/*
 * Event that carries its source and an EventType telling listeners which part of the editor state
 * changed.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import java.util.EventObject;

/**
 * 编辑器状态改变事件，由事件类型{@link EventType}区分改变的内容；
 * 子类携带具体改变的数据。
 */
public class StateChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private EventType eventType;

	public StateChangeEvent(Object source, EventType eventType) {
		super(source);
		this.eventType = eventType;
	}

	public EventType getEventType() {
		return eventType;
	}
}
