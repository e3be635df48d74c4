/*
 * Lets a component be told to switch to a given ViewTypeEnum view.
 */
package com.galvovex.ganging.view.model;

public interface Viewable {

	void showView(ViewTypeEnum type);

}
