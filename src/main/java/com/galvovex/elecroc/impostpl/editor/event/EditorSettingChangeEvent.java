/*
 * State-change event of type EDITOR_SETTING_CHANG that records which setting key changed, along
 * with its previous and new values.
 */
package com.galvovex.elecroc.impostpl.editor.event;

import com.galvovex.elecroc.impostpl.template.RSKey;

public class EditorSettingChangeEvent extends StateChangeEvent {

	private RSKey key; //被改变的设置对应的键.
	/**
	 * Values are untyped Object, so receivers must know the type that belongs to each key.
	 */
	private Object oldValue;
	private Object newValue;
	
	public EditorSettingChangeEvent(Object source, RSKey key, Object oldValue, Object newValue) {
		super(source, EventType.EDITOR_SETTING_CHANG);
		this.key = key;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public RSKey getKey(){
		return this.key;
	}
	
	public Object getOldValue(){
		return this.oldValue;
	}
	
	public Object getNewValue(){
		return this.newValue;
	}
}
