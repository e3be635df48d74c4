/*
 * Edits numeric table cells through a JSpinner whose text part is the project's Int, Double or
 * Float field, chosen by the constructor used. Each constructor bounds the spinner model and the
 * field with the same minimum and maximum. It makes commitEdit copy the field's value into the
 * spinner only when the field validates, and listens to the model so arrow clicks are echoed into
 * the field. The table passes the cell value in through getTableCellEditorComponent and reads the
 * result back through getCellEditorValue.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.widget.field.DoubleField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * 来源描述：表格中的JSpinner自定义编辑器
 */
public class SpinTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * Only the field matching the constructor used is created; the other two stay null.
	 */
	private SpinnerNumberModel spinModel;
	private JSpinner spin;
	private IntField  intEditor;
	private DoubleField  doubleEditor;
	private FloatField  floatEditor;
	
	public SpinTableCellEditor(int value, int minimum, int maximum, int stepSize) {
		spinModel = new SpinnerNumberModel(value, minimum, maximum, stepSize);
		intEditor = new IntField();
		intEditor.setMin(minimum);
	    intEditor.setMax(maximum);
		
		
		spin = new JSpinner(spinModel){

			@Override
			public void commitEdit() throws ParseException {
				// Text that fails validation leaves the spinner value unchanged instead of
				// throwing.
				if( intEditor.doValidate())
					setValue( intEditor.getIntValue() );
			}
		};
		
		// Keeps the field showing the model value after arrow clicks or setValue calls.
		spinModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				intEditor.setIntValue(  (Integer)spinModel.getValue());
			}
		});
		
		spin.setEditor( intEditor );
		
	    // Shows the range, for example 0--100 for minimum 0 and maximum 100.
	    spin.setToolTipText( minimum+"--"+maximum );
	}
	
	public SpinTableCellEditor(Double value, Double minimum, Double maximum, Double stepSize ) {
		spinModel = new SpinnerNumberModel(value, minimum, maximum, stepSize);
		doubleEditor = new DoubleField();
		doubleEditor.setMin(minimum);
		doubleEditor.setMax(maximum);
		
		
		spin = new JSpinner(spinModel){
			public void commitEdit() throws ParseException {
				if( doubleEditor.doValidate())
					setValue( doubleEditor.getdoubleValue() );
			}
		};
		
		spinModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				doubleEditor.setDoubleValue(  (Double)spinModel.getValue());
			}
		});
		
		spin.setEditor( doubleEditor );
		spin.setToolTipText( doubleEditor.getToolTipText() );
	}
	
	public SpinTableCellEditor(Float value, Float minimum, Float maximum, Float stepSize, int maximumFractionDigits ) {
		spinModel = new SpinnerNumberModel(value, minimum, maximum, stepSize);
		floatEditor = new FloatField();
		floatEditor.setMin(minimum);
		floatEditor.setMax(maximum);
		floatEditor.setMaximumFractionDigits(maximumFractionDigits);
		
		spin = new JSpinner(spinModel){
			public void commitEdit() throws ParseException {
				if( floatEditor.doValidate())
					setValue( floatEditor.getFloatValue() );
			}
		};
		
		spinModel.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				floatEditor.setFloatValue(  (Float)spinModel.getValue());
			}
		});
		
		spin.setEditor( floatEditor );
		// The tooltip is enabled before its text is read and copied to the spinner.
		floatEditor.setTooltipEnable( true );
		spin.setToolTipText( floatEditor.getToolTipText() );
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected, int row, int col) {

		// A null cell keeps whatever value the spinner last held.
		if( value == null )
			return spin;
		
		// Loads the field first, then the spinner, whose change listener writes the same value
		// back to the field.
		if( value instanceof Integer )
			intEditor.setIntValue( (Integer)value );
		else if( value instanceof Double )
			doubleEditor.setDoubleValue( (Double)value );
		else if( value instanceof Float )
			floatEditor.setFloatValue(  (Float)value );
		
		spin.setValue(value);
		
		return spin;
	}

	public Object getCellEditorValue() {
		try {
			// Commits typed text first so the returned value reflects the field, not just the last
			// arrow step; on a parse error, a default editor's text is reset to the current
			// spinner value.
			spin.commitEdit();
		} catch (ParseException pe) {
			JComponent editor = spin.getEditor();
			if (editor instanceof JSpinner.DefaultEditor)
				((JSpinner.DefaultEditor) editor).getTextField().setValue(spin.getValue());
		}
		return spin.getValue();
	}
}
