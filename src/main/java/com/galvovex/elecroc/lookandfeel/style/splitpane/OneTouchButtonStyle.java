/*
 * Button style for the one-touch expand and collapse arrows of a split pane divider. The
 * SwingConstants direction given to the constructor picks the style name and an arrow IconSet with
 * disabled, pressed and rollover images. The margin and border are emptied, and
 * getBackgroundSkinSet and getFocusSkinSet return null in place of skin sets.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import com.galvovex.elecroc.lookandfeel.skin.IconSet;
import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.plaf.InsetsUIResource;

public class OneTouchButtonStyle extends ButtonStyle {
    /**
     * Style names private to this class, one per arrow direction; they are not registered with
     * StyleManager here.
     */
    private static final String SPLIT_PANE_ONE_TOUCH_LEFT_BUTTON_STYLE = "SplitPaneOneTouchLeftButtonStyle";
    private static final String SPLIT_PANE_ONE_TOUCH_RIGHT_BUTTON_STYLE = "SplitPaneOneTouchRightButtonStyle";
    private static final String SPLIT_PANE_ONE_TOUCH_TOP_BUTTON_STYLE = "SplitPaneOneTouchTopButtonStyle";
    private static final String SPLIT_PANE_ONE_TOUCH_BOTTOM_BUTTON_STYLE = "SplitPaneOneTouchBottomButtonStyle";

    /**
     * The SwingConstants value passed to the constructor. LEFT, RIGHT, TOP and BOTTOM each choose
     * an icon; any other value leaves styleName and defaultIcon as ButtonStyle set them.
     */
    protected int orientation;
    
    public OneTouchButtonStyle(int orientation) {
        super();
        this.orientation = orientation;
        // Rollover is enabled, matching the ROLLOVER image included in each icon set.
        this.rollover = true;
        // A zero margin and an empty border leave no padding or outline around the arrow.
        this.margin = new InsetsUIResource(0, 0, 0, 0);
        this.border = BorderFactory.createEmptyBorder();
        if (orientation == SwingConstants.LEFT) {
            styleName = SPLIT_PANE_ONE_TOUCH_LEFT_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("arrowicon_left", "png", 
                    new State[]{State.DISABLED, State.PRESSED, State.ROLLOVER});
        }
        else if (orientation == SwingConstants.RIGHT) {
            styleName = SPLIT_PANE_ONE_TOUCH_RIGHT_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("arrowicon_right", "png", 
                    new State[]{State.DISABLED, State.PRESSED, State.ROLLOVER});
        }
        else if (orientation == SwingConstants.TOP) {
            styleName = SPLIT_PANE_ONE_TOUCH_TOP_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("arrowicon_up", "png", 
                    new State[]{State.DISABLED, State.PRESSED, State.ROLLOVER});
        }
        else if (orientation == SwingConstants.BOTTOM) {
            styleName = SPLIT_PANE_ONE_TOUCH_BOTTOM_BUTTON_STYLE;
            defaultIcon = new IconSet.IconSetUIResource("arrowicon_down", "png", 
                    new State[]{State.DISABLED, State.PRESSED, State.ROLLOVER});
        }
    }
    
    
    /**
     * Returns null rather than a skin set, so this style supplies no background skin.
     */
    public SkinSet getBackgroundSkinSet() {
        return null;
    }
    
    
    /**
     * Likewise returns null, so this style supplies no focus skin.
     */
    public SkinSet getFocusSkinSet() {
        return null;
    }
}
