/*
 * Reports the state of the component fixed at construction, ignoring the component passed to
 * getState, by delegating to DefaultStateProvider.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;

public class SpecifiedComponentStateProvider implements StateProvider
{
  private Component comp;

  public SpecifiedComponentStateProvider(Component comp)
  {
    this.comp = comp;
  }

  public State getState(Component c)
  {
    return DefaultStateProvider.getInstance().getState(comp);
  }
}
