/*
 * Base panel for one preflight rule, with an enable check box, lockable child controls and
 * ActionButton widgets whose state is reported as property-change events. Toggling the enable box
 * fires ENABLE_CONSTRAINT and turns every ActionButton in the panel tree on or off to match.
 * lock(boolean) walks the same tree and makes lockable widgets and text fields read-only.
 * Subclasses build their controls, read and write INIData sections, and call fireAtionChanged once
 * per action button. Each ActionMessage id combines the panel id with the button index, and
 * checkParam runs subclass validation only while the rule is enabled.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class ConstraintUI extends JPanel implements IParamUI, ICheckableParam {
	public static final String ENABLE_CONSTRAINT = "enableConstaint";
	public static final String LOCK_CONSTRAINT = "lockConstaint";
	public static final String DEFAULTACTION = "Ignore";
	/**
	 * Holds the value from the last lock(boolean) call; isLocked only reads it back.
	 */
	private boolean locked;//锁定规则状态
	protected LockableCheckBox enable = new LockableCheckBox();
	/**
	 * Last ActionMessage fired for each id string, so the next fire can pass it as the old value.
	 */
	private Map<String, ActionMessage> actionMap;
	protected String groupNodeName;
	protected String nodeName;

	protected static final String ACTION_KEY = "FZ_Value";
	protected static final String ENABLE_KEY = "enabled";
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * A space in an English locale and empty otherwise, chosen once when the class loads.
	 */
	protected static String WORD_SEPERARTOR;
	static{
		if (param.isEnglishLocale())
			WORD_SEPERARTOR = " ";
		else 
			WORD_SEPERARTOR ="";
	}

	ConstraintUI(String groupName, String nodeName) {
		groupNodeName = groupName;
		this.nodeName = nodeName;
		actionMap = new HashMap<String, ActionMessage>();
		// Any change of the box's selection, including setSelected from loading or toggleSelect,
		// runs synchronEnable; setting the same state again fires nothing.
		enable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				synchronEnable();
			}
		});
	}
	
	/**
	 * Panel id, shifted left by GROUP_START_BIT into every ActionMessage id, so it must be set
	 * before messages are built.
	 */
	private int  id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public final void lock(boolean lock) {
		this.locked = lock;
		enable.lock(lock);
		// The old value is always the opposite of the new one, so listeners get the event even
		// when the lock state did not change.
		firePropertyChange(LOCK_CONSTRAINT, !lock, lock);
		lock(this, lock);
	}
	
	/**
	 * ILockable components lock themselves and text fields toggle editability, and in both cases
	 * recursion still continues into containers, so rows nested by createFlowPane are reached.
	 */
	private void lock(Component c,boolean lock){
		if (c instanceof ILockable){
			((ILockable) c).lock(lock);
		} else if (c instanceof JTextField) {
			((JTextField)c).setEditable(!lock);
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (Component child : children) {
				lock(child, lock);
			}
		}
	}
	
	public final boolean isLocked() {
		return locked;
	}
	
	protected final void enablePreflightAction(boolean enable) {
		enablePreflightAction(this, enable);
	}
	private final void enablePreflightAction(Component c, boolean enable) {
		// Stops at an ActionButton without looking inside it; any other container is searched
		// depth first.
		if (c instanceof ActionButton) {
			c.setEnabled(enable);
		}else if (c instanceof Container) {
			Component[] compents = ((Container) c).getComponents();
			for (Component component : compents) {
				enablePreflightAction(component, enable);
			}
		}
		
	}
	
	

	public void synchronEnable() {
		boolean selecte = enable.isSelected();
		// The old value is the negation of the new one, so the event is always delivered; the
		// ActionButtons are then enabled to match the box.
		firePropertyChange(ENABLE_CONSTRAINT, !selecte, selecte);
		enablePreflightAction(selecte);
	}

	/**
	 * 触发相关的ConstraintUI中各个组件(如checkbox)的ActionButton组件的选项变动
	*/
	public abstract void firePreflightAtionChanged();
	public abstract void toggleSelect();

	protected void fireAtionChanged(ActionMessage newAction) {
		// The message id doubles as the property name, and firePropertyChange drops the event when
		// old and new are equal by ActionMessage.equals. The first message for an id has a null
		// old value, so it always fires.
		String name = String.valueOf(newAction.getId());
		Object oldAction = actionMap.get(name);
		firePropertyChange(name, oldAction, newAction);
		// The map is updated only after firing, so the event carries the previous message.
		actionMap.put(name, newAction);
	}

	/**
	 * keys and checkbox are paired by index, so keys must be at least as long as checkbox; a
	 * missing key loads as unchecked.
	 */
	protected void setCheckBox(INIData ini, String section, String[] keys,
			JCheckBox[] checkbox){
		for (int i = 0; i < checkbox.length; i++) {
			boolean selected = ini.getBoolean(section, keys[i], false);
			checkbox[i].setSelected(selected);
		}
	}
	protected void saveCheckBox(INIData ini, String section, String[] keys,
			JCheckBox[] checkbox){
		for (int i = 0; i < checkbox.length; i++) {
			boolean selected = checkbox[i].isSelected();
			// Stored as the text "true" or "false", which setCheckBox reads back.
			ini.add(section, keys[i], String.valueOf(selected));
		}
	}
	protected void setField(INIData ini, String section, String[] keys,
			JTextField[] fields){
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(ini.get(section, keys[i]));
		}
	}
	protected void saveField(INIData ini, String section, String[] keys,
			JTextField[] fields){
		for (int i = 0; i < fields.length; i++) {
			ini.add(section, keys[i], fields[i].getText());
		}
	}
	
	protected void setActionButton(INIData ini, String section, String[] keys,
			ActionButton[] btns){
		// The loop runs over keys, so btns must be at least as long as keys.
		for (int i = 0; i < keys.length; i++) {
			btns[i].setPreflightAction(PreflightAction.parseSaveValue(ini
					.get(section, keys[i])));
		}
	}
	protected void saveActionButton(INIData ini, String section,
			String[] keys, ActionButton[] btns){
		for (int i = 0; i < keys.length; i++) {
			ini.add(section, keys[i], btns[i].getPreflightAction().getSaveValue());
		}
	}
	

	/**
	 * 规则的展示文本类
	 * 
	 */
 	public class ActionMessage {
		private PreflightAction currentAction;
		private String nodeName, parentNodeName;
		private String value;
		private boolean isEnable;
		private int id;
		public int getId() {
			return id;
		}
		public ActionMessage(boolean isEnable,
				PreflightAction currentAction, String nodename,
				String parentName, String value, int actionIndex) {
			this.isEnable = isEnable;
			this.currentAction = currentAction;
			this.nodeName = nodename;
			this.parentNodeName = parentName;
			this.value = value;
			// The low four bits hold the action index, e.g. panel id 3 with index 1 gives (3 << 4)
			// + 1 = 49; indexes 0 to 15 stay distinct from the next panel's range.
			this.id = (ConstraintUI.this.getId()<<GROUP_START_BIT) + actionIndex;
		}

		@Override
		public boolean equals(Object obj) {
			// The same instance short-circuits to true; otherwise every field is compared, so this
			// message's action, names and value must be non-null.
			if (obj == null || !(obj instanceof ActionMessage))
				return false;
			if (super.equals(obj)) {
				{
					return true;
				}
			}
			ActionMessage other = (ActionMessage) obj;
			return currentAction.equals(other.currentAction)
					&& nodeName.equals(other.nodeName)
					&& parentNodeName.equals(other.parentNodeName)
					&& id   == other.id 
					&& value.equals(other.value)
					&& isEnable == other.isEnable;
		}

		public String getValue() {
			return value;
		}

		public PreflightAction getAction() {
			return currentAction;
		}

		public String getName() {
			return nodeName;
		}

		public String getParentName() {
			return parentNodeName;
		}

		public boolean isEnable() {
			return isEnable;
		}

 	}

	/**
	 * Enables linked components only when the watched button is enabled and its action is not
	 * Ignore; other property names and null new values are ignored.
	 */
	protected class ActionBtnPropertyListener implements PropertyChangeListener {
		JComponent[] rationalCompents;

		ActionBtnPropertyListener(JComponent...rationalComps) {
			rationalCompents = rationalComps;
		}

		public void propertyChange(PropertyChangeEvent evt) 
		{
			if (evt.getNewValue() == null) {
				return;
			}
			String name = evt.getPropertyName();
			boolean enable =true;
			if (name.equals(ENABLE_KEY)) {
				// Example: enabled becomes true while the action is Ignore, so the result is false
				// and the linked controls stay disabled. The event source must be an ActionButton
				// for the cast.
				enable =  (Boolean)evt.getNewValue() && (((ActionButton)evt.getSource()).getPreflightAction() !=PreflightAction.Ignore);
			} else if (name.equals("currentAction")) {
				// Any action other than Ignore enables the linked controls, whatever the button's
				// own enabled state is.
				enable = !evt.getNewValue().equals(PreflightAction.Ignore);
			}else{
				return;
			}
			for (JComponent com : rationalCompents)
				com.setEnabled(enable);
 
		}

	}
	public final boolean checkParam() {
		
		// A disabled rule always passes; only an enabled rule runs the subclass check.
		if (!enable.isSelected()) {
			return true;
		}
		return checkParam2();
	}
	protected abstract boolean checkParam2();
	protected JPanel createFlowPane(Component...components) {
		// Transparent left-aligned row with 5 px horizontal gaps and a 10 px left indent;
		// components are added in argument order.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		p.setOpaque(false);
		p.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		for (Component component : components) {
			p.add(component);
		}
		return p;
	}
	/**
	 * Bits reserved for the action index in ActionMessage ids: four bits, so indexes 0 to 15.
	 */
	public static final int GROUP_START_BIT = 4;

}
