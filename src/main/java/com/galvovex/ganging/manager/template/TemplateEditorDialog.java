/*
 * Template editor dialog that adds name validation against a target directory on top of
 * AbstractTemplateEditorDialog and returns the edited template under the typed name. doValidate
 * only checks the name when the name field is visible, and getTemplate puts the trimmed name onto
 * a CopyHelper copy of the base template.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.AbstractTemplateEditorDialog;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JOptionPane;

public class TemplateEditorDialog extends AbstractTemplateEditorDialog {

	private static final long serialVersionUID = -5217619411972039714L;

	/**
	 * Directory whose template files are checked for duplicate names; when it is null, the
	 * duplicate check is skipped.
	 */
	private TemplateDirNode tplDirNode;

	public TemplateEditorDialog(Dialog owner, String title,
			GangingContext gangingContext, TemplateDirNode tplDirNode,
			Template template, String name, boolean nameVisible) {
		super(owner, title, gangingContext, template, name, nameVisible);
		this.tplDirNode = tplDirNode;

	}

	public TemplateEditorDialog(Frame owner, String title,
			GangingContext gangingContext, TemplateDirNode tplDirNode,
			Template template, String name, boolean nameVisible) {
		super(owner, title, gangingContext, template, name, nameVisible);
		this.tplDirNode = tplDirNode;
	}

	@Override
	protected boolean doValidate() {
		return (!isNameVisible() || (isNameVisible() && checkName()));
	}
	
	/**
	 * Checks run in order: empty, leading ".", then duplicate. For example, " .draft " trims to
	 * ".draft" and is rejected as invalid. On failure, focus returns to the field and an error box
	 * is shown.
	 */
	private boolean checkName(){
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		
		String name = nameTextField.getText().trim();
		if ("".equals(name)) {
			msg = R.GANGING_NAME_NULLTIP;
			nameTextField.requestFocusInWindow();
		} else if (name.startsWith(".")) {
			msg = R.GANGING_TEMPLATENAME_INVALID;
			nameTextField.requestFocusInWindow();
		}else if (tplDirNode != null && !isEdit()) {
			AbstractNode tplFileNode = tplDirNode.checkChildDisplayName(name,
					TemplateFileNode.class);
			if (tplFileNode != null) {
				msg = R.GANGING_TEMPLATENAME_SAME;
				nameTextField.requestFocusInWindow();
			}else{
				bRet = true;
			}
		}else{
			bRet = true;
		}
		
		if (!bRet) {
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
		}
		
		return bRet;
	}

	@Override
	public Template getTemplate() {
		Template tpl = super.getTemplate();

		CopyHelper hlp = new CopyHelper();
		Template cpyTpl = (Template) hlp.copy(tpl);
		
		cpyTpl.setName(nameTextField.getText().trim());
		
		return cpyTpl;
	}

}
