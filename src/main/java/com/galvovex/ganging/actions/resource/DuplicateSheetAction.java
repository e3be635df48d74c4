/*
 * Copies the single sheet a subclass reports through getTargetSheet into the active signature
 * under a new name. updateState enables the action on ALL_STATE events only when the context check
 * passes and a target exists. actionPerformed proposes the old name plus "_Copy" and keeps
 * prompting until checkName accepts a trimmed name or the user cancels. It then copies the sheet
 * with CopyHelper, renames the copy, adds it to the active signature and marks the current working
 * signature dirty.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public abstract class DuplicateSheetAction extends GangingUpdateAction {

	private static final long serialVersionUID = 7677878020752274948L;

	public DuplicateSheetAction(GangingContext gangingContext) {

		super(gangingContext);

		putValue(Action.NAME, COMMAND_SHEET_COPY);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/copy.png"));
		putValue(Action.SHORT_DESCRIPTION, COMMAND_SHEET_COPY);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.duplicate_sheet");
		UIUtil.installAccelerator(this);
	}

	protected abstract Sheet getTargetSheet();

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {

		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE) {

			// judge if gangingContext is ok
			if (!checkContext()) {

				setEnabled(false);
				return;
			}

			// 获取选中的版面,不存在直接返回
			Sheet duplicateSheet = getTargetSheet();
			// A null target disables the action; other event types never reach this check.
			if (duplicateSheet == null) {

				setEnabled(false);
				return;
			}

			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		// activeWindow
		Window owner = UIUtil.windowForEvent(e);

		Sheet duplicateSheet = getTargetSheet();
		if (duplicateSheet == null) {

			// tip info
			String tipInfo = GANGING_SIGNATURECOPY_NONETIP;

			// show message box
			JOptionPane.showMessageDialog(owner, tipInfo, COMMAND_SHEET_COPY, JOptionPane.WARNING_MESSAGE);

			return;
		}

		// show input dialog
		String name = duplicateSheet.getName() + "_Copy";
		// For a sheet named "A" the prompt starts at "A_Copy". If that name is rejected, a warning
		// appears and the prompt reopens pre-filled with the rejected, trimmed text; 30 is the
		// last argument handed to inputName.
		for (;;) {

			// get user input
			name = UIUtil.inputName(owner, GANGING_SIGNATURENAME_NULLTIP, COMMAND_SHEET_COPY, name, 30);
			// A null result means the prompt was cancelled; breaking with name null skips the copy
			// below.
			if (name == null) {

				break;
			}

			// trim
			name = name.trim();

			if (checkName(name, owner)) {

				break;
			}
		}

		// The name is non-null here only when checkName accepted it, since every other way out of
		// the loop leaves it null.
		if (name != null) {

			CopyHelper helper = new CopyHelper();

			// create a duplicate sheet
			duplicateSheet = (Sheet) helper.copy(duplicateSheet);

			// set name of duplicate sheet
			duplicateSheet.setName(name);

			// workspace add sheet
			gangingContext.getWorkspaceContent().getActiveSignature().addSheet(duplicateSheet);

			// 将选中的版面设置为dirty
			gangingContext.getCurrentWorkingSignature().getModel().setDirty(true);
		}
	}

	/**
	 * Rules are tried in order: empty, leading dot, already taken; the first that fails picks the
	 * message. For example ".a" gets the illegal-name warning without the name service being
	 * asked. The warning is shown here, once, and false is returned so the caller prompts again.
	 */
	private boolean checkName(String name, Window owner) {

		boolean bRet = false;

		// tip info
		String title = COMMAND_SHEET_COPY;
		String msg = "";

		if (name.equals("")) {

			msg = GANGING_SIGNATURENAME_EMPTYALERT;
		} else if (name.startsWith("."))// 判断是否是以小数点开始的文件名
		{

			msg = GANGING_SIGNATURENAME_ILLEGAL;
		} else if (checkName(name)) {

			msg = GANGING_SIGNATURENAME_EXISTTIP;
		} else {

			// ok
			bRet = true;
		}

		// show message
		if (!bRet) {

			JOptionPane.showMessageDialog(owner, msg, title, JOptionPane.WARNING_MESSAGE);
		}

		return bRet;
	}

	/**
	 * A true result from the sheet name service is treated by the caller as a name that already
	 * exists.
	 */
	private boolean checkName(String name) {

		// check the sheet name
		return gangingContext.getSheetNameService().checkName(name);
	}
}
