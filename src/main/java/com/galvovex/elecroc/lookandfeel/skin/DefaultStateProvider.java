/*
 * Resolves a component's visual State by asking StyleManager for the style UI registered for that
 * component, and falls back to NORMAL when the component is not a JComponent or has no such UI.
 * One lazily created shared instance serves all callers.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * 使用UIWithStyle里定义的getComponentState方法确定状态
 * 非UIWithStyle的UIComponent则返回NORMAL
 */
public class DefaultStateProvider implements StateProvider
{

  private static DefaultStateProvider instance = null;

  public static DefaultStateProvider getInstance()
  {
    if (instance == null) {
      instance = new DefaultStateProvider();
    }
    return instance;
  }

  public State getState(Component c)
  {
    State state = State.NORMAL;
    if (c instanceof JComponent) {
      JComponent comp = (JComponent) c;
      UIWithStyle<?> ui = StyleManager.getUI(comp);
      if (ui != null) {
        state = ui.getComponentState(comp);
      }
    }
    return state;
  }
}
