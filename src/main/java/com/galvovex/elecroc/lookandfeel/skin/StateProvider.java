/*
 * Maps a component to the State whose skin or icon should be painted for it.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;

public interface StateProvider
{
  public State getState(Component c);
}
