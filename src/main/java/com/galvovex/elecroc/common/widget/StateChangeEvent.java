package com.galvovex.elecroc.common.widget;

import java.util.EventObject;

import javax.swing.event.EventListenerList;

/**
 * Object for representing a UI state change event.
 */
public class StateChangeEvent extends EventObject {

	//*********************************************************************************************
	//The supported state change event ID
	//*********************************************************************************************
	public static final int IMAGE_ZOOM_SCALE_CHANGED = 11;
	/**
	 * changing the color composite of image, it's value is {@link Float float}
	 */
	public static final int COLOR_COMPOSITE = 0;
	
	/**
	 * changing the dot image view status: show/hide
	 */
	public static final int DOT_IMAGE_VIEW_VIEWPORT = 1;
	
	/**
	 * the old area selection rectangle before area selection operation starts. 
	 * this rectangle is in image coordinate.
	 */
	public static final int AREA_SEL_RECT = 2;
	
	/**
	 * the area new area selection 
	 */
	public static final int AREA_SELECTED = 3;
	
	/**
	 * image loading event of ThumbImageBrowser
	 * the event ID is triggered when the loading of the tile and preview images are beginning
	 */
	public static final int THUMB_IMAGE_LOAD_START = 4;
	
	/**
	 * image loading event of ThumbImageBrowser
	 * it's the event-ID is fired during the ThumbImagePlayer is acquiring content image from ThumbImageLoader
	 */
	public static final int THUMB_IMAGE_BG_IMAGE_READY = 5;
	
	/**
	 * image browser state change event
	 * the event ID is fired when the tile image has been set and the first selected image
	 * is set to ImageDisplayer
	 */
	public static final int THUMB_IMAGE_TILE_IMAGE_READY = 6;
	
	/**
	 * image browser state change event
	 * the event ID is fired when ThumbImagePlayer fails to load the tile image 
	 */
	public static final int THUMB_IMAGE_LOAD_ERROR = 7;
	
	/**
	 * image browser state change event
	 * the event ID is fired when loading the tile image and preview image of ThumbImagePlayer
	 * are finished. It's value is {@link Boolean}: 
	 * - {@link Boolean#TRUE} to indicate successfully loading the tile images; 
	 * - {@link Boolean#FALSE} to indicate failure of loading the tile images.
	 */
	public static final int THUMB_IMAGE_LOAD_FINISHED = 8;
	
	/**
	 * image viewer state change event
	 * the event ID is fired when user double clicks on the image display area of ImageViewer 
	 */
	public static final int IMAGE_VIEW_DOUBLE_CLICKED = 9;
	
	/**
	 * image viewer state change event
	 * the event ID is fired when spot color of reference dot in the displaying image is changed
	 */
	public static final int SPOT_COLOR_CHANGED = 10;
	
	/**
	 * session state change event 
	 * the event id is fired when the user switch a new session
	 */
	public static final int SESSION_CHANGED = 12;
	
	
	/**
	 * One of the ID constants above; the constructor does not check it.
	 */
	private int type;
	/**
	 * May be null; its type depends on the event ID, e.g. Float for COLOR_COMPOSITE and Boolean
	 * for THUMB_IMAGE_LOAD_FINISHED.
	 */
	private Object newStateObj;
	/**
	 * Constructs a state change event.
	 * <br><i>Note: </i> the new state object of the UI component is the last parameter. It is  
	 * keep here to allow the listeners of state change event be performed after the UI finish state changing.
	 * 
	 * @param source the state object of changing UI environment
	 * @param type the event type
	 * @param newStateObj the new state object of the UI component
	 */
	public StateChangeEvent(Object source, int type, Object newStateObj) {
		super(source);
		this.type = type;
		this.newStateObj = newStateObj;
	}
	
	/**
	 * Returns the new state object of the UI component.
	 * @return the new state object of the UI component.
	 */
	public Object getNewStateObject() {
		return newStateObj;
	}
	
	/**
	 * Returns the event type of state change event.<br>
	 * Note: all the valid type-IDs are defined in the constants of {@link StateChangeEvent}.  
	 * @return the event type of state change event
	 */
	public int getType() {
		return type;
	}

	/**
	 * Builds one event object and shares it with every registered StateChangeListener, in the
	 * order returned by the list. A listener that throws stops delivery to the rest.
	 */
	public static void fireStateChanged(EventListenerList listenerList, Object eventSource, int type, Object newStateObj) {
		// Only listeners registered under StateChangeListener.class are notified.
		StateChangeListener[] listeners = listenerList.getListeners(StateChangeListener.class);
		StateChangeEvent evtObj = new StateChangeEvent(eventSource, type, newStateObj);
		for(int i = 0; i < listeners.length; i++){
			StateChangeListener listener = listeners[i];
			listener.stateHasChanged(evtObj);
		}
	}
}
