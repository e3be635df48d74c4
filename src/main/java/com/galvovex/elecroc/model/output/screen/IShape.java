/*
 * Contract for a named screen dot shape that carries an internal name, a display name and a
 * ScreenMode.
 */
package com.galvovex.elecroc.model.output.screen;

public interface IShape extends Cloneable {
   public String getShapeName();
   public void setShapeName(String shapeName);
   public String getDisplayName();
   public void setDisplayName(String displayName);
   public ScreenMode getType();
   public void setType(ScreenMode type);
}
