/*
 * Provides the combo box used inside the parameter table, filled from SupportingData lists whose
 * items are ScreenCellData. setSupportingData rebuilds the items and, for customisable lists,
 * installs a text or numeric editor configured by reflective setter calls, while intersectData
 * narrows the current items to those also in a new list. coach records the item list last applied
 * and is what both methods compare against. The inner editor keeps the last item set so a failed
 * numeric validation falls back to it, and actionPerformed pushes the selection back into the
 * editor.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.widget.field.DoubleField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.ValidateField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalComboBoxEditor;

/**
 * 展档参数设置表格中下拉框
 * 
 */
public class ScreenComboBox extends JComboBox {
	/**
	 * Item list last applied by setSupportingData or narrowed by intersectData; null means no list
	 * is applied.
	 */
	List<?> coach = null;

	ScreenComboBox() {
	}

	public void setPreferredSize(Dimension preferredSize) {
		super.setPreferredSize(preferredSize);
	}

	/**
	 * Example: with coach [A,B,C] and a new list [B,C,D], A is removed, D is not added and coach
	 * becomes [B,C]; the box stays editable only if it already was and the new data is
	 * customisable.
	 */
	public void intersectData(SupportingData<?> data) {
		if (data == null || coach == null) {
			setSupportingData(data);
			return;
		}
		if (data.equals(coach)) {
			return;
		}
		boolean customable = data.isCustomable() && this.isEditable();
		setEditable(customable);
		List<?> itemList = data.getItemList();
		try {
			// coach is copied through its public clone method so items can be dropped from the
			// copy while the original is iterated; if that call fails, the trace is printed and
			// coach is left as it was.
			List<?> coachClone = (List<?>) coach.getClass()
					.getMethod("clone", new Class[] {}).invoke(coach, new Object[0]);
			for (Object object : coach) {
				if (!itemList.contains(object)) {
					removeItem(object);
					coachClone.remove(object);
				}
			}
			coach = coachClone;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelectedItem(Object anObject) {
		super.setSelectedItem(anObject);

		// When the editor shows empty text after a non-empty item was selected, the selection is
		// cleared in both the combo box and its model.
		if (isEditable()) {
			int newLen = (anObject == null) ? 0 : anObject.toString().length();
			int currentLen = ((JTextField) this.getEditor().getEditorComponent()).getText().length();
			if (newLen != 0 && currentLen == 0) {
				super.setSelectedItem(null);
				dataModel.setSelectedItem(null);
				return;
			}
		}
	}

	public void setSupportingData(SupportingData<?> data) {
		if (data == null) {
			removeAllItems();
			coach = null;
			return;
		}
		// Same list and same editability only reset the selection to the first item instead of
		// rebuilding.
		if (data.getItemList().equals(coach))
			if (data.isCustomable() == this.isEditable()) {
				if (getItemCount() > 0)
					setSelectedIndex(0);
				return;
			}
		removeAllItems();
		if (data.isCustomable()) {
			// The first item's value type picks the editor: String gets a plain text editor,
			// Integer, Float and Double get the matching numeric field, and any other type keeps
			// the current editor with no tooltip.
			Object value = ((ScreenCellData<?>) data.getItemList().get(0)).getValue();
			if (value instanceof String) {
				setEditor(new MetalComboBoxEditor());
			} else {
				Object o = null;
				if (value instanceof Integer) {
					o = new IntField();
				} else if (value instanceof Float) {
					o = new FloatField();
				} else if (value instanceof Double) {
					o = new DoubleField();
				}

				if (o != null) {
					setEditor(new MultiTypeComboBoxEditor((JTextField) o));

					// 设置最大值最小值
					tryCallHidenMethod(o, data.getMaxValue(), "setMax");
					// Each setter is looked up by name on the field and skipped when the data
					// supplies null or the field lacks it.
					tryCallHidenMethod(o, data.getMinValue(), "setMin");
					tryCallHidenMethod(o, true, "setTooltipEnable");

					tryCallHidenMethod(o, data.getMaximumFraction(), "setMaximumFractionDigits");
					// Copies the field's tooltip, which can reflect the limits set above, onto the
					// combo box.
					setToolTipText(((JTextField) o).getToolTipText());
				} else {
					setToolTipText(null);
				}
			}
		}
		setEditable(data.isCustomable());
		Object[] items = data.getItemList().toArray();
		for (Object object : items) {
			addItem(object);
		}
		coach = data.getItemList();
	}

	public void setEditable(boolean flag) {
		if (flag == false) {
			setToolTipText(null);
		}
		super.setEditable(flag);
	}

	/**
	 * Picks the first public method with the given name whatever its parameter list and calls it
	 * with the single argument; returns null when the argument is null, no method matches or the
	 * call fails, printing the trace in the last case.
	 */
	private Object tryCallHidenMethod(Object obj, Object param, final String methodName) {
		try {
			if (param == null) {
				return null;
			}
			Method[] methods = obj.getClass().getMethods();
			Method targetMethod = null;
			for (Method method : methods) {
				if (method.getName().equals(methodName)) {
					targetMethod = method;
					break;
				}
			}

			if (targetMethod == null) {
				return null;
			} else {
				return targetMethod.invoke(obj, new Object[] { param });
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Object getSelectedItem() {
		return super.getSelectedItem();
	}

	/**
	 * 使用数值输入框的下拉框编辑器，输入校验失败时返回原来的值。
	 */
	protected class MultiTypeComboBoxEditor<T extends JTextField> extends MetalComboBoxEditor {

		Object oldItem;

		MultiTypeComboBoxEditor(T field) {
			// Swaps the text field created by MetalComboBoxEditor for the given numeric field,
			// keeping its border.
			Border border = editor.getBorder();
			editor = field;
			editor.setBorder(border);
		}

		@SuppressWarnings("unchecked")
		public Object getItem() {
			// A field that fails validation yields the item last passed to setItem instead of the
			// typed text.
			if ((Object) editor instanceof ValidateField) {
				boolean validate = ((ValidateField) (Object) editor).doValidate();
				if (!validate) {
					return oldItem;
				}
			}
			return super.getItem();
		}

		public void setItem(Object anObject) {
			oldItem = anObject;
			super.setItem(anObject);
			// isEditable here is the enclosing combo box's; an empty editor text after a non-empty
			// item leaves no fallback item.
			if (isEditable()) {
				int newLen = (anObject == null) ? 0 : anObject.toString().length();
				int currentLen = ((JTextField) this.getEditorComponent()).getText().length();
				if (newLen != 0 && currentLen == 0) {
					oldItem = null;
					return;
				}
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		// The base handling commits the editor's item, which is the fallback after failed
		// validation; writing the selection back makes the editor text match it.
		super.actionPerformed(e);
		getEditor().setItem(getSelectedItem());
	}
}
