/*
 * A table cell editor whose drop-down offers the integers 0 to 100 inclusive, the same percentage
 * range that CMYKColor takes.
 */
package com.galvovex.elecroc.module.tiffpreview;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

class CMYKValueCellEditor extends DefaultCellEditor 
{
	public CMYKValueCellEditor()
	{
		super(new JComboBox());
		JComboBox comboBox = (JComboBox) super.editorComponent;
		
		for(int i = 0; i <= 100; i++)
		{
			comboBox.addItem(i);
		}
	}
}
