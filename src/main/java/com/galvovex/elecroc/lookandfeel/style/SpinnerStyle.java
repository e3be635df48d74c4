/*
 * Spinner style that, when installed, gives a spinner a skinned text-field border. That border
 * shows FOCUSED whenever keyboard focus is inside the spinner. Registration adds the class under
 * its name plus one instance of each arrow button style. The previous and next button styles are
 * built on first request and cached. Subclasses override createPreviousButtonStyle and
 * createNextButtonStyle to change the buttons.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.DefaultStateProvider;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSetBorder;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.skin.StateProvider;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Component;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class SpinnerStyle extends Style {
  public static final String DEFAULT_SPINNER_STYLE = "DefaultSpinnerStyle";

  public static void registerStyles() {
    StyleManager.registerStyle(DEFAULT_SPINNER_STYLE, SpinnerStyle.class);
    // Registers ready-made instances next to the class-based spinner entry, one per arrow
    // direction.
    StyleManager.registerStyle(new SpinnerArrowButtonStyle(true));
    StyleManager.registerStyle(new SpinnerArrowButtonStyle(false));
  }

  /**
   * Returned only as a clone, so callers cannot change the stored insets.
   */
  private Insets buttonInsets = new Insets(2, 2, 2, 2);
  private Style previousButtonStyle;
  private Style nextButtonStyle;
  public SpinnerStyle() {
      super();
      this.styleName = DEFAULT_SPINNER_STYLE;
  }


  @Override
  public void installOnComponent(JComponent c) {
      super.installOnComponent(c);
      // Re-read after super, which has already set the border to getBorder(), null by default. A
      // border the client set that is not a UIResource is left alone.
      Border b = c.getBorder();
      if (b == null || b instanceof UIResource) {
         // The cast requires the component to be a JSpinner; any other component throws
         // ClassCastException here.
         Border border = createBorder((JSpinner) c);
       if (border != null) {
         c.setBorder(border);
       }
     }
  }

  protected Border createBorder(JSpinner spinner) {
      // Wrapped as a UIResource, so a later install sees it as replaceable and swaps it out.
      SkinSetBorder.UIResource border = new SkinSetBorder.UIResource(new SkinSet(
                                                          "textfield", "png",
                                                          495, 4, 4, 4, 4,
                                                          new State[] {
                                                          State.NORMAL,
                                                          State.FOCUSED,
                                                          State.DISABLED}));
        border.setStateProvider(new StateProvider() {
                                        public State getState(Component c) {
        if (c instanceof JComponent) {
           Component focusOwner = KeyboardFocusManager.
             getCurrentKeyboardFocusManager().getFocusOwner();
           // isAncestorOf matches components inside the spinner, such as its editor's text field.
           // Focus in the editor therefore lights the whole border.
           if (focusOwner != null &&
               ( (JComponent) c).isAncestorOf(focusOwner)) {
             return State.FOCUSED;
           }
         }

        // With focus outside the spinner, or for a non-JComponent, the shared default provider
        // decides the state.
        return DefaultStateProvider.getInstance().getState(c);
      }
    });

      return border;
  }


  public Style getPreviousButtonStyle() {
    // Built once through the create method and cached; the next button getter works the same way.
    if (previousButtonStyle == null) previousButtonStyle = createPreviousButtonStyle();
        return previousButtonStyle;
  }
  protected ButtonStyle createPreviousButtonStyle()
  {
      return new SpinnerArrowButtonStyle(true);
  }

  public Style getNextButtonStyle() {
    if (nextButtonStyle == null) nextButtonStyle = createNextButtonStyle();
        return nextButtonStyle;
  }
  protected ButtonStyle createNextButtonStyle() {
      return new SpinnerArrowButtonStyle(false);
  }

  public Insets getButtonInsets()
  {
  		return (Insets)buttonInsets.clone();
  }
}
