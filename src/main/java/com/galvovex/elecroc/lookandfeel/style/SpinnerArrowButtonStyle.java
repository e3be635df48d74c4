/*
 * Button style for a spinner's two arrow buttons, with the direction fixed at construction. A
 * previous button gets a down-arrow icon and a next button an up-arrow icon, each with its own
 * minimum size and name. The background skin set is chosen later from the stored flag.
 */
package com.galvovex.elecroc.lookandfeel.style;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Dimension;

import javax.swing.plaf.InsetsUIResource;

class SpinnerArrowButtonStyle extends ButtonStyle {
  /**
   * Kept so createBackgroundSkinSet, called after construction, knows which background to build.
   */
  private boolean isPreviousButton;
    public SpinnerArrowButtonStyle(boolean isPreviousButton) {
        super();

        margin = new InsetsUIResource(0, 0, 0, 0);

        this.isPreviousButton = isPreviousButton;

        // The previous (down) button is 20 by 12 and the next (up) button 20 by 11. Both icons
        // cover NORMAL, PRESSED, ROLLOVER and DISABLED.
        if(isPreviousButton)
        {
            styleName = "SpinnerPrevArrowButtonStyle";
            contentAreaMinSize = new Dimension(20, 12);
            defaultIcon = new IconSet.IconSetUIResource("arrowicon_down","png",
                        State.NORMAL, State.PRESSED, State.ROLLOVER,
                        State.DISABLED);
        }
        else{
            styleName = "SpinnerNextArrowButtonStyle";
            contentAreaMinSize = new Dimension(20, 11);
            defaultIcon = new IconSet.IconSetUIResource("arrowicon_up","png",
                        State.NORMAL, State.PRESSED, State.ROLLOVER,
                        State.DISABLED);
        }
  }
  /**
   * Returns null, so these buttons have no focus skin set.
   */
  public SkinSet getFocusSkinSet() {
     return null;
   }
   /**
    * Both sets list NORMAL, PRESSED and ROLLOVER but no DISABLED state. They differ in base name
    * and in the first number, which is 1 for the previous button and 0 for the next.
    */
   protected SkinSet createBackgroundSkinSet() {
   if (isPreviousButton)
      return new SkinSet(
       "spinner_prev_button", "png", 1, 1, 1, 1,
      new State[] {
      State.NORMAL, State.PRESSED, State.ROLLOVER});
      else
          return new SkinSet(
          "spinner_next_button", "png", 0, 1, 1, 1,
         new State[] {
         State.NORMAL, State.PRESSED, State.ROLLOVER});

   }
}
