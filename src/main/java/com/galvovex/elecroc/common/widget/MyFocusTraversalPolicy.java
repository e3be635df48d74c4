package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * <p>TAB, SHIFT+TAB快捷键的循环顺序</p>
 */
public class MyFocusTraversalPolicy extends FocusTraversalPolicy {

  private Component[] comps;
  private List compList;
  /**
   * The given array is used as the traversal order; Arrays.asList wraps the same array, so indexOf
   * and comps always agree.
   */
  public MyFocusTraversalPolicy(Component[] comps) {
    this.comps = comps;
    this.compList = Arrays.asList(comps);

  }

  public Component getComponentAfter(Container aContainer,
      Component aComponent) {
    // A component not in the array gives -1, so traversal then starts from comps[0].
    int i = compList.indexOf(aComponent);

    Component nextComponent = comps[(i + 1) % comps.length];
    if(nextComponent.isEnabled()) {
      return nextComponent;
    }
    else {
      // Disabled components are skipped recursively. If every component is disabled this never
      // ends and overflows the stack.
      return getComponentAfter(aContainer, nextComponent);
    }
  }

  public Component getComponentBefore(Container aContainer,
      Component aComponent) {

    int i = compList.indexOf(aComponent);
    // Adding comps.length keeps the index non-negative. For example, i=0 with 4 components gives
    // (0-1+4)%4 = 3, the last one. A component not in the array gives -1, so traversal then starts
    // from the second-to-last component.
    Component preComponent = comps[(i - 1 + comps.length) % comps.length];
    if(preComponent.isEnabled()) {
      return preComponent;
    }
    else {
      return getComponentBefore(aContainer, preComponent);
    }
  }

  public Component getDefaultComponent(Container aContainer) {
    // The first array entry is returned even if it is disabled.
    return comps[0];
  }

  public Component getFirstComponent(Container aContainer) {
    return comps[0];
  }

  public Component getLastComponent(Container aContainer) {
    return comps[comps.length - 1];
  }
}
