/*
 * Mutable IShape holding a shape name, display name and mode, with value-based equality and a
 * field-wise copy used by ScreenParam. The no-argument form starts with empty names and AMPLITUDE
 * mode.
 */
package com.galvovex.elecroc.model.output.screen;

public class ScreenShape implements IShape {
   private String shapeName;
   private String displayName;
   private ScreenMode type;

   public ScreenShape() {
      this("", "", ScreenMode.AMPLITUDE);
   }

   public ScreenShape(final String shape, final String displayName, final ScreenMode type) {
      shapeName = shape;
      this.displayName = displayName;
      this.type = type;
   }

   public String getDisplayName() {
      return displayName;
   }

   public void setDisplayName(final String displayName) {
      this.displayName = displayName;
   }

   public String getShapeName() {
      return shapeName;
   }

   public void setShapeName(final String shapeName) {
      this.shapeName = shapeName;
   }

   public ScreenMode getType() {
      return type;
   }

   public void setType(final ScreenMode type) {
      this.type = type;
   }

   @Override
   public String toString() {
      return displayName;
   }

   @Override
   public Object clone() {
      try {
         ScreenShape newShape = (ScreenShape) super.clone();
         newShape.shapeName = this.shapeName;
         newShape.displayName = this.displayName;
         newShape.type = this.type;
         return newShape;
      } catch (CloneNotSupportedException e) {
         throw new InternalError();
      }
   }

   @Override
   public boolean equals(final Object o) {
      if (null == o || o.getClass() != this.getClass()) {
         return false;
      }
      ScreenShape another = (ScreenShape) o;
      return (shapeName.equals(another.shapeName) && displayName.equals(another.displayName) && type == another.type);
   }

   @Override
   public int hashCode() {
      return shapeName.hashCode() + displayName.hashCode() + type.hashCode();
   }
}
