/*
 * Single-method contract for objects that perform a move given a MoveTypeEnum command.
 */
package com.galvovex.ganging.view.model;

public interface Moveable {
    public void move(MoveTypeEnum moveto);

}
