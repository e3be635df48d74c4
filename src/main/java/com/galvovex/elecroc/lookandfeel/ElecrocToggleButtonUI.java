/*
 * Toggle-button delegate that reuses the button delegate and changes only the style lookup and the
 * state mapping. One shared instance serves every toggle button. The style name depends on whether
 * the button's direct parent is a JToolBar. getComponentState splits states into a selected family
 * and an unselected family, each checked as disabled first, then pressed, then rollover.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.plaf.ComponentUI;

/**
 * 切换按钮的界面代理。
 */
public class ElecrocToggleButtonUI extends ElecrocButtonUI {

    /**
     * Shared by every toggle button, so it must hold no per-component state.
     */
    private static final ElecrocToggleButtonUI toggleButtonUI = new ElecrocToggleButtonUI();

    public static ComponentUI createUI(JComponent b) {
        return toggleButtonUI;
    }

    /**
     * Only the direct parent is checked: a toggle button in a panel that sits inside a tool bar
     * gets the default style. The parent is read on each call, so moving the button changes the
     * lookup.
     */
    public ButtonStyle getStyle(JComponent c) {
        //如果父容器是JToolBar，则选择ToolBarToogleButtonStyle，否则就直接使用默认的DefaultToggleButtonStyle
        String defStyleName;
        if(c.getParent() instanceof javax.swing.JToolBar){
           defStyleName = "ToolBarToogleButtonStyle";
        }else{
           defStyleName = "DefaultToggleButtonStyle";
        }
        return (ButtonStyle) StyleManager.getStyle(c, defStyleName);
    }

    public State getComponentState(JComponent c) {
        AbstractButton button = (AbstractButton) c;
        ButtonModel model = button.getModel();
        // Pressed counts only while the model is both armed and pressed; a button held down with
        // the pointer dragged off is pressed but not armed, so it falls through to rollover or
        // normal.
        if (model.isSelected()) {
            if (!model.isEnabled()) {
                return State.SELECTED_DISABLED;
            }
            else if (model.isArmed() && model.isPressed()) {
                return State.SELECTED_PRESSED;
            }
            else if (model.isRollover()) {
                return State.SELECTED_ROLLOVER;
            }
            else {
                return State.SELECTED;
            }
        }
        else {
            if (!model.isEnabled()) {
                return State.DISABLED;
            }
            else if (model.isArmed() && model.isPressed()) {
                return State.PRESSED;
            }
            else if (model.isRollover()) {
                return State.ROLLOVER;
            }
            return State.NORMAL;
        }
    }
}
