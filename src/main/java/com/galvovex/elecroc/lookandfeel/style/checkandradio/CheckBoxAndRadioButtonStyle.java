/*
 * Holds the settings shared by check box and radio button styles and registers their two default
 * styles with StyleManager under the name constants. Subclasses supply defaultIcon, and getState
 * maps a button's model to one of eight State values.
 */
package com.galvovex.elecroc.lookandfeel.style.checkandradio;

import com.galvovex.elecroc.lookandfeel.ElecrocBorders;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;

/**
 * 单选按钮和复选按钮风格
 *
 */
public class CheckBoxAndRadioButtonStyle extends Style {
	public static final String DEFAULT_CHECKBOX_STYLE_NAME="DefaultCheckBoxStyle";
	public static final String DEFAULT_RADIOBUTTON_STYLE_NAME="DefaultRadioButtonStyle";
		
    public static void registerStyles() {
    	StyleManager.registerStyle(DEFAULT_RADIOBUTTON_STYLE_NAME,DefaultRadioButtonStyle.class);
    	StyleManager.registerStyle(DEFAULT_CHECKBOX_STYLE_NAME,DefaultCheckBoxStyle.class);
    }

	
	protected boolean rollover=true;
	protected Icon defaultIcon=null;
	protected Insets margin=new Insets(4, 4, 4, 4);
    protected Color focusColor=new Color(0xFF, 0x8A, 0x00);
	
	public CheckBoxAndRadioButtonStyle() {
		super();
		this.border = ElecrocBorders.getMarginBorder();
	}
	
	public boolean isRollover() {
		return rollover;
	}

	public Insets getMargin() {
		// Returns a new Insets each time, so a caller changing the result leaves the style's
		// margin untouched.
		return new Insets(margin.top,margin.left,margin.bottom,margin.right);
	}

	public Icon getDefaultIcon() {
		return defaultIcon;
	}

	public Color getFocusColor() {
		return focusColor;
	}
	
	/**
	 * The selected flag picks the SELECTED_ family or the plain family. Within each family, the
	 * checks run in the order disabled, armed-and-pressed, rollover, so a disabled button reports
	 * a disabled state even while hovered. A press needs both armed and pressed; a button that is
	 * pressed but not armed falls through to the rollover or normal check.
	 */
	public static State getState(AbstractButton button){
		ButtonModel model = button.getModel();
		
		if(model.isSelected()){
			if(!model.isEnabled()){
				return State.SELECTED_DISABLED;
			}else if (model.isArmed() && model.isPressed()){
				return State.SELECTED_PRESSED;
			}else if(model.isRollover()){
				return State.SELECTED_ROLLOVER;
			}else{
				return State.SELECTED;
			}
		}else{
			if(!model.isEnabled()){
				return State.DISABLED;
			}else if(model.isArmed() && model.isPressed()){
				return State.PRESSED;
			}else if(model.isRollover()){
				return State.ROLLOVER;
			}else{
				return State.NORMAL;
			}
		}
	}

}
