/*
 * Text field that edits a UnitValue as text; the text is parsed on each read, not cached. setValue
 * stores a fallback value and rewrites the text with settingValue raised, so its own document
 * events reach no change listener. Range checks and the tooltip use the optional minimum and
 * maximum, compared in points. A permanent focus loss can rewrite the text in the system unit.
 */
package com.galvovex.common.components;

import com.galvovex.common.UnitEnum;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 输入带单位数值的编辑框，文本形如“12.5 mm”，不带单位的数值按系统单位解析。
 */
public class UnitValueField extends JTextField {

	/** 最近一次设置的数值，文本不能解析时由getValue返回 */
	private UnitValue value;

	/** 取值范围，null表示不限 */
	private UnitValue minValue;
	private UnitValue maxValue;

	/** 失去焦点时是否将输入的数值转换为系统单位显示 */
	private boolean convertToSystemUnitOnFocusLost = false;

	/** setValue改写文本时为true，此时不通知数值监听器 */
	private boolean settingValue = false;

	public UnitValueField() {
		this(UnitValue.ZERO, 0);
	}

	public UnitValueField(int columns) {
		this(UnitValue.ZERO, columns);
	}

	public UnitValueField(UnitValue value, int columns) {
		super(columns);
		// setValue runs before the document listener is added, so the initial text raises no
		// change event.
		setValue(value);

		// Every edit of the text is reported, except the text setValue and setPtValue write, so
		// listeners see half-typed input as well and check isValueValid themselves.
		getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				fireValueChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				fireValueChanged();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});

		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Temporary focus losses are ignored, so the text is rewritten only when focus
				// moves on for good.
				if (convertToSystemUnitOnFocusLost && !e.isTemporary()) {
					UnitValue current = getCurrentValue();
					// Text that does not parse, or that already uses the system unit, is left as
					// typed.
					if (current != null && current.getUnit() != UnitEnum.getSystemUnit()) {
						setValue(current.toSysUnitValue());
					}
				}
			}
		});
	}

	/**
	 * @return 当前文本解析出的数值，不能解析时返回null
	 */
	public UnitValue getCurrentValue() {
		return UnitValue.parse(getText());
	}

	/**
	 * @return 当前文本解析出的数值，不能解析时返回最近一次设置的数值
	 */
	public UnitValue getValue() {
		UnitValue current = getCurrentValue();
		// After setValue(5 mm), the text "abc" makes this return 5 mm, while getCurrentValue
		// returns null.
		return current != null ? current : value;
	}

	/**
	 * 设置数值，按数值自身的单位显示，不通知数值监听器。
	 */
	public void setValue(UnitValue value) {
		this.value = value;
		settingValue = true;
		// The flag covers every document event that setText fires, so listeners hear nothing from
		// this call; null shows as empty text.
		setText(value == null ? "" : value.toString());
		settingValue = false;
	}

	public float getPtValue() {
		return getValue().toPtValue();
	}

	/**
	 * 设置磅值，按系统单位显示。
	 */
	public void setPtValue(float ptValue) {
		setValue(UnitValue.fromPtValue(ptValue, UnitEnum.getSystemUnit()));
	}

	/**
	 * @return 文本能解析为数值，且在取值范围之内
	 */
	public boolean isValueValid() {
		UnitValue current = getCurrentValue();
		if (current == null) {
			return false;
		}
		// Bounds are inclusive, and both sides are compared in points, so limits and input may use
		// different units.
		if (minValue != null && current.compareTo(minValue) < 0) {
			return false;
		}
		if (maxValue != null && current.compareTo(maxValue) > 0) {
			return false;
		}
		return true;
	}

	public UnitValue getMinValue() {
		return minValue;
	}

	public void setMinValue(UnitValue minValue) {
		this.minValue = minValue;
		updateRangeToolTip();
	}

	public UnitValue getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(UnitValue maxValue) {
		this.maxValue = maxValue;
		updateRangeToolTip();
	}

	public void setConvertToSystemUnitOnFocusLost(boolean convert) {
		this.convertToSystemUnitOnFocusLost = convert;
	}

	public boolean isConvertToSystemUnitOnFocusLost() {
		return convertToSystemUnitOnFocusLost;
	}

	/**
	 * 提示文本显示取值范围（系统单位），如“0 mm ~ 100 mm”。
	 */
	private void updateRangeToolTip() {
		String text = null;
		if (minValue != null && maxValue != null) {
			// Limits are shown in the system unit whatever unit they were set in; with neither
			// limit set, null clears the tooltip.
			text = minValue.toSysUnitValue() + " ~ " + maxValue.toSysUnitValue();
		} else if (minValue != null) {
			text = ">= " + minValue.toSysUnitValue();
		} else if (maxValue != null) {
			text = "<= " + maxValue.toSysUnitValue();
		}
		setToolTipText(text);
	}

	public void addValueChangeListener(ChangeListener l) {
		// Value listeners share the component's inherited listenerList under the ChangeListener
		// key.
		listenerList.add(ChangeListener.class, l);
	}

	public void removeValueChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireValueChanged() {
		if (settingValue) {
			return;
		}
		ChangeEvent e = new ChangeEvent(this);
		// getListeners returns a fresh array, so a listener may remove itself during notification.
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}
}
