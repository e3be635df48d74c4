/*
 * Singleton filter that accepts any non-null sheet element whose lock state is not FROZEN; null
 * and frozen elements are rejected, and every caller shares the one instance.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * accepts elements that are not frozen
 */
public class StepAndRepeatableFilter implements SheetElementFilter {

  private static StepAndRepeatableFilter filter = new StepAndRepeatableFilter();

  public static StepAndRepeatableFilter getInstance() {
    return filter;
  }

  
  public boolean accept(SheetElement element) {
    if (element != null && element.getLockState() != LockState.FROZEN) { return true; }
    return false;
  }

}
