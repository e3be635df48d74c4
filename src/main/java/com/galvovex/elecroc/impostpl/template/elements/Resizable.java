package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * Marks a list template sheet element which can resize individually.
 * 
 */
public interface Resizable
{
  /**
   * Sets the width.
   * 
   * @param width
   */
  void setWidth(Value width);
  
  /**
   * Sets the height.
   * 
   * @param height
   */
  void setHeight(Value height);
  
  /**
   * Finds out if this resizable element can be resized in horizontal
   * direction and vertical direction at the same time.
   * 
   * @return true if can be resized in horizontal direction and vertical
   * direction at same time (in arbitrary order), otherwise false.
   */
  boolean canResizeBothDirectionAtSameTime();
  
  /**
   * Creates a size snapshot for this resizable element. This size snapshot
   * can be used to restore the size later.
   * 
   * @return a size snapshot for this resizable element.
   */
  SizeSnapshot createSizeSnapshot();
}
