/*
 * Swing action that shows the About dialog. The constructor sets the label, icon, tooltip, command
 * key and accelerator. When the action fires, it finds the window the event came from and opens an
 * AboutDialog owned by that window, sized to its content, centred on it and not resizable.
 */
package com.galvovex.ganging.actions.help;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.AboutDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AboutAction extends AbstractAction {
	private static final long serialVersionUID = 6256041149450003430L;

	public AboutAction() {
		// Set the label
		putValue(NAME, R.COMMAND_ABOUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/about.png"));
		// Set tooltip text
		putValue(SHORT_DESCRIPTION, R.COMMAND_ABOUT);
		// Set the action command key for use in command buttons in dialogs
		putValue(ACTION_COMMAND_KEY, "ganging.help.about");
		// Install the accelerator
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		showAboutDialog(UIUtil.windowForEvent(e));
	}

	/**
	 * AboutDialog has separate constructors for Dialog and Frame owners, so the owner's type picks
	 * the constructor. Any window that is not a Dialog is cast to Frame.
	 */
	private void showAboutDialog(Window window) {
		String title = R.COMMAND_ABOUT;
		AboutDialog dlg;
		if (window instanceof Dialog)
			dlg = new AboutDialog((Dialog) window, title);
		else
			dlg = new AboutDialog((Frame) window, title);
		// pack runs before setLocationRelativeTo so that the dialog's final size is known when it
		// is centred over the owner.
		dlg.pack();
		dlg.setLocationRelativeTo(window);
		dlg.setResizable(false);
		dlg.setVisible(true);
	}
}
