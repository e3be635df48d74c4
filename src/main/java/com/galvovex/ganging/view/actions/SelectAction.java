/*
 * Swing action that, when fired, tells a Selectable to select the SelectTypeEnum value it was
 * built with; the same enum value supplies the button's label and tooltip.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * 工作界面选择按钮. 
 * 
 */
public class SelectAction extends AbstractAction {	
	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {		
		this.selectable.select(this.selectType);
	} 
	
	private Selectable selectable;
	private SelectTypeEnum selectType;
	
	public SelectAction(final Selectable selectable, final SelectTypeEnum selectType) {
		this.selectable = selectable;
		this.selectType = selectType;		
		// Label and tooltip are read from the enum, so a null selectType fails here with a
		// NullPointerException.
		putValue( Action.NAME, selectType.getName());
		putValue(Action.SHORT_DESCRIPTION, selectType.getDescription());
	}
	
}
