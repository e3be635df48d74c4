/*
 * Single-method contract for applying one SelectTypeEnum selection command.
 */
package com.galvovex.ganging.view.model;

public interface Selectable {
    public void select(SelectTypeEnum selecttype);
}
