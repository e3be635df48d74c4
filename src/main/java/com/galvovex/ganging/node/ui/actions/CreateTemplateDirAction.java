package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Action that creates a directory in the selected template directory.
 */
public class CreateTemplateDirAction extends AbstractNodeAction {

	private static final long serialVersionUID = 2296186000716617925L;

	private GangingContext gangingContext;

	public CreateTemplateDirAction(GangingContext gangingContext) {
		putValue(Action.NAME, GANGING_DIR_NEW);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/add.png"));
		this.gangingContext = gangingContext;
	}

	public void actionPerformed(ActionEvent e) {
		AbstractNode node = getTargetNode();
		// Only a directory target is used; a file or an empty selection does nothing, as
		// updateState also requires.
		if (!(node instanceof TemplateDirNode)) {
			return;
		}
		TemplateDirNode parentNode = (TemplateDirNode) node;
		Window win = UIUtil.windowForEvent(e);

		// The input dialog repeats until the name is valid or the user cancels.
		String name = "";
		do {
			// Each retry shows the last entry again so the user can correct it.
			name = UIUtil.inputName(win, GANGING_DIR_NULLTIP, GANGING_DIR_NEW, name, 30);
			if (name == null) {
				return;
			}
		} while (!checkName(name, parentNode, win));

		// Trimmed again here, because checkName trimmed only its own copy.
		if (createDir(parentNode, name.trim()) == null) {
			JOptionPane.showMessageDialog(win, GANGING_CREATEDIRECTORY_FAILED, GANGING_DIR_NEW,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Creates the directory on the file system and adds its node to the parent.
	 * 
	 * @return the new node, or null when the directory can't be created
	 */
	public static TemplateDirNode createDir(TemplateDirNode parentNode, String name) {
		TemplateDirNode dirNode = new TemplateDirNode(parentNode, name);
		try {
			// The node is added to the parent only after the directory exists, so a failure leaves
			// the tree unchanged.
			dirNode.getNodeFile().mkdir();
		} catch (IOException e) {
			e.printStackTrace();
			// null tells the caller to show the failure message.
			return null;
		}
		parentNode.addNode(dirNode);
		return dirNode;
	}

	private boolean checkName(String name, TemplateDirNode parentNode, Component comp) {
		String msg = null;
		name = name.trim();
		// Checked in this order: empty, leading "." (e.g. ".hidden"), then a clash with an
		// existing sub-directory name.
		if (name.equals("")) {
			msg = GANGING_SIGNATURENAME_EMPTYALERT;
		} else if (name.startsWith(".")) {
			msg = GANGING_DIRECTORY_ILLEGAL;
		} else if (parentNode.checkChildDisplayName(name, TemplateDirNode.class) != null) {
			msg = GANGING_DIRECTORY_EXISTTIP;
		}
		if (msg != null) {
			JOptionPane.showMessageDialog(comp, msg, GANGING_DIR_NEW, JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	@Override
	public void updateState() {
		// Enabled only for a directory node and with write permission.
		boolean isEnabled = getTargetNode() instanceof TemplateDirNode;
		if (isEnabled)
			isEnabled = gangingContext.getServiceFactory().getTemplateService()
					.getPermission().canWrite();
		setEnabled(isEnabled);
	}
}
