/*
 * A JButton built from just an icon, with no extra behaviour.
 */
package com.galvovex.elecroc.common.widget.plaf;

import javax.swing.Icon;
import javax.swing.JButton;

public class ECBitButton extends JButton {
	 
	 public ECBitButton(Icon icon ){
			super(icon);
			
	 }

}
