package com.galvovex.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Handler for supporting selection on toggle buttons that are bound to {@link Action} objects.
 * 
 */
public class ActionSelectionKeyHandler implements PropertyChangeListener, ItemListener {
	/**
	 * Action value key that holds the selection state of bound toggle buttons.
	 */
	public static final String SELECTED_KEY = "SwingSelectedKey";

	/**
	 * Associated button.
	 */
	private AbstractButton button;
	
	/**
	 * Installs an action handler on the specified button.
	 * 
	 * @param button Associated button.
	 */
	public static void install(AbstractButton button) {
		// The handler keeps itself alive only through the listeners it registers on the button, so
		// the returned instance need not be stored.
		new ActionSelectionKeyHandler(button);
	}

	/**
	 * If <code>true</code>, the action's selection status is being updated
	 * from the button's selected state, so the resulting property change is ignored.
	 */
	private boolean skipEvent;

	/**
	 * Creates the action handler on the specified button.
	 * 
	 * @param button Associated button.
	 */
	public ActionSelectionKeyHandler(AbstractButton button) {
		this.skipEvent = false;
		this.button = button;
		this.button.addPropertyChangeListener(this);
		this.button.addItemListener(this);
		Action action = button.getAction();
		if (action != null) {
			action.addPropertyChangeListener(this);
			// Only Boolean.TRUE selects the button; a missing or null key value leaves it
			// deselected.
			this.button.setSelected(Boolean.TRUE.equals(action.getValue(SELECTED_KEY)));
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// A replaced action must lose this listener, or its later selection changes would still
		// drive this button.
		if ((this.button == evt.getSource()) && "action".equals(evt.getPropertyName())) {
			Action old = (Action) evt.getOldValue();
			Action newAction = (Action) evt.getNewValue();
			if (old != null) {
				old.removePropertyChangeListener(this);
			}
			if (newAction != null) {
				newAction.addPropertyChangeListener(this);
				this.button.setSelected(Boolean.TRUE.equals(newAction.getValue(SELECTED_KEY)));
			}
		} else if (SELECTED_KEY.equals(evt.getPropertyName()) && !this.skipEvent) {
			Object newValue = evt.getNewValue();
			Boolean newBool = (Boolean) newValue;
			this.button.setSelected(Boolean.TRUE.equals(newBool));
		}
	}

	public void itemStateChanged(ItemEvent e) {
		boolean selectState = this.button.isSelected();
		// sync the selection key of the bound action
		Action action = this.button.getAction();
		if (action != null) {
			// The flag is reset straight after putValue, so only the change fired synchronously by
			// this call is ignored.
			this.skipEvent = true;
			action.putValue(SELECTED_KEY, selectState);
			this.skipEvent = false;
		}
	}
}
