/*
 * Declares the common base type for management panels: a Swing panel that also implements
 * IParamUI.
 */
package com.galvovex.elecroc.manager;

import com.galvovex.elecroc.model.control.IParamUI;

import javax.swing.JPanel;

public abstract class AbstractManagePane extends JPanel implements IParamUI{
	
}
