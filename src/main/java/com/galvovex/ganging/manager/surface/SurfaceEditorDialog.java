/*
 * Dialog for creating or editing a surface: it passes the surface's template, or null when no
 * surface is given, to the shared template editor and adds name validation, and getSurface builds
 * the result from the trimmed name and the editor's current template.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.AbstractTemplateEditorDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceNameService;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JOptionPane;

public class SurfaceEditorDialog extends AbstractTemplateEditorDialog {
	private static final long serialVersionUID = 7759657274573181766L;

	public SurfaceEditorDialog(Dialog owner, String title,
			GangingContext gangingContext, Surface surface, String name,
			boolean nameVisible) {
		super(owner, title, gangingContext, surface == null ? null : surface
				.getTemplate(), name, nameVisible);
	}

	public SurfaceEditorDialog(Frame owner, String title,
			GangingContext gangingContext, Surface surface, String name,
			boolean nameVisible) {
		super(owner, title, gangingContext, surface == null ? null : surface
				.getTemplate(), name, nameVisible);
	}

	@Override
	protected String getNameLabel() {
		return R.GANGING_SIGNATURE_NAME;
	}

	@Override
	protected boolean doValidate() {
		// A hidden name field needs no checking; otherwise checkName decides.
		return !isNameVisible() || isNameVisible() && checkName();
	}

	/**
	 * Rejects a blank name or one starting with a dot, and for a new surface also a name the name
	 * service reports as already taken; editing skips the uniqueness test. Any rejection shows the
	 * message and focuses the name field.
	 */
	private boolean checkName() {
		boolean bRet = false;
		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";
		String name = nameTextField.getText().trim();
		if ("".equals(name)) {
			msg = R.GANGING_NAME_NULLTIP;
			nameTextField.requestFocusInWindow();
		} else if (name.startsWith("."))
		{
            msg = R.GANGING_SIGNATURENAME_ILLEGAL;
            nameTextField.requestFocusInWindow();
		} else if (!isEdit()) {
			SurfaceNameService nameService = gangingContext
					.getSurfaceNameService();
			boolean bFind = nameService.checkName(name);
			if (bFind) {
				msg = R.GANGING_SIGNATURENAME_EXISTTIP;
				nameTextField.requestFocusInWindow();
			} else {
				bRet = true;
			}
		} else {
			bRet = true;
		}

		if (!bRet)
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.ERROR_MESSAGE);
		return bRet;
	}

	/**
	 * Returns a new Surface on each call rather than the one passed to the constructor.
	 */
	public Surface getSurface() {
		Template template = getTemplate();
		Surface surface = new Surface();
		surface.setName(nameTextField.getText().trim());
		surface.setTemplate(template);
		return surface;
	}
}
