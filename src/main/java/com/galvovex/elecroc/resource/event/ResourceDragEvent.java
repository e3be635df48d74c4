package com.galvovex.elecroc.resource.event;

import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Event sent when a drag session on a ResourceContainer was "started",
 * continued, "canceled" or "finished".
 */
public class ResourceDragEvent extends EventObject
{
	/**
	 * The drag was started. There might follow "DRAGGING" events, and after
	 * the drag, a "DRAG_FINISHED" event.
	 * If the drag sequence is canceled, a "DRAG_CANCELED"
	 * event will end the drag sequence for this container.
	 */
	public static final int DRAG_STARTED = 0;

	/**
	 * Delivered when the drag continued.
	 */
	public static final int DRAGGING = 1;

	/**
	 * Delivered when the drag was cancelled.
	 */
	public static final int DRAG_CANCELED = 2;

	/**
	 * The drag ended successfully.
	 */
	public static final int DRAG_FINISHED = 3;

	/**
	 * the last mouse event that happened
	 */
	private MouseEvent mouseEvt;

	/**
	 * the type of this event, one of DRAG_STARTED, DRAGGING, DRAG_CANCELED, DRAG_FINISHED
	 */
	private int evtType;

	/**
	 * Create a new ResourceDragEvent.
	 *
	 * @param type   the type of this event, one of the constants defined in this class
	 * @param source the source of this component
	 * @param e      the mouse event that initiated this event
	 */
	public ResourceDragEvent(int type, ResourceContainer source, MouseEvent e)
	{
		// The type is stored unchecked, so any int is kept; callers must pass one of the constants
		// above.
		super(source);
		this.evtType = type;
		// The mouse event is kept as given and may be null if the caller passes null.
		this.mouseEvt = e;
	}

	/**
	 * @return the last mouse event that occured.
	 */
	public MouseEvent getMouseEvent()
	{
		return mouseEvt;
	}

	/**
	 * The type of this event, like DRAG_STARTED, DRAGGING,
	 * DRAG_CANCELED or DRAG_FINISHED
	 *
	 * @return a constant indicating the type of this event
	 */
	public int getEventType()
	{
		return evtType;
	}

	/**
	 * Returns the container that is the source of this event.
	 *
	 * @return the source container
	 */
	public ResourceContainer getSource()
	{
		// The cast cannot fail since the constructor only accepts a ResourceContainer as source.
		return (ResourceContainer) super.getSource();
	}
}
