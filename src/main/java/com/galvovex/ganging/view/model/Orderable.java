/*
 * Contract for reordering: move one step up, one step down, or to an integer position.
 */
package com.galvovex.ganging.view.model;

public interface Orderable {
    public void moveUp();

    public void moveDown();

    public void moveTo(int position);

}
