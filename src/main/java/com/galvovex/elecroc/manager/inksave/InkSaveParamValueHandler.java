/*
 * Keeps an IntField and a JSlider showing the same integer within [minValue, maxValue]. The
 * constructor sets the range on both, copies the field's tooltip to the slider, fixes the slider
 * width at 100, and listens to both widgets. The skipEvent flag is raised while one widget is
 * updated from code, so the events that update fires are not echoed back to the other.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Dimension;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InkSaveParamValueHandler implements ChangeListener, DocumentListener {
	private IntField field;
	private JSlider slider;
	private int minValue;
	private int maxValue;
	private boolean skipEvent = false;
	
	public InkSaveParamValueHandler(
			JSlider slider, IntField field, int minValue, int maxValue) {
		this.slider = slider;
		this.field = field;
		this.minValue = minValue;
		this.maxValue = maxValue;
		field.setMin(minValue);
		field.setMax(maxValue);
		field.setTooltipEnable(true);
		slider.setMinimum(minValue);
		slider.setMaximum(maxValue);
		slider.setToolTipText(field.getToolTipText());
		Dimension size = slider.getPreferredSize();
		size.width = 100;
		slider.setPreferredSize(size);
		field.getDocument().addDocumentListener(this);
		slider.addChangeListener(this);
	}
	
	/**
	 * Writes both widgets with skipEvent raised, so neither the slider change nor the document
	 * events trigger another update.
	 */
	public void setValue(int value) {
		skipEvent = true;
		field.setIntValue(value);
		slider.setValue(value);
		skipEvent = false;
	}
	
	/**
	 * Returns -1 whenever the field text fails validation.
	 */
	public int getValue() {
		if (field.doValidate()) {
			return field.getIntValue();
		} else {
			return -1;	
		}
	}
	
	/**
	 * A user drag goes through setValue, which copies the slider value into the field.
	 */
	public void stateChanged(ChangeEvent e) {
		if (!skipEvent) {
			setValue(slider.getValue());
		}
	}
	
	public void changedUpdate(DocumentEvent e) {
		if (!skipEvent) {
			if (field.doValidate()) {
				skipEvent = true;
				slider.setValue(field.getIntValue());
				skipEvent = false;		
			}
		}
	}
	
	/**
	 * Text typed into the field moves the slider only once it validates, so partial or
	 * out-of-range input leaves the slider where it was.
	 */
	public void insertUpdate(DocumentEvent e) {
		if (!skipEvent) {
			if (field.doValidate()) {
				skipEvent = true;
				slider.setValue(field.getIntValue());
				skipEvent = false;		
			}
		}
	}
	
	public void removeUpdate(DocumentEvent e) {
		if (!skipEvent) {
			if (field.doValidate()) {
				skipEvent = true;
				slider.setValue(field.getIntValue());
				skipEvent = false;		
			}
		}
	}
}
