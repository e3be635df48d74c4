/*
 * Keeps the main frame, a toolbar container and the service factory given at construction, and on
 * each invocation builds a new preferences dialog from them, sizes it, centres it over the frame
 * and shows it.
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.config.PreferenceDialog;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class PreferenceAction extends AbstractAction {
	private static final long serialVersionUID = -5856835977080084702L;
	private JFrame frame;
	private Container toolbarContainer;
	private ServiceFactory service;
	
	public PreferenceAction(JFrame frame,Container toolbarContainer,ServiceFactory service) {
		this.frame = frame;
		this.toolbarContainer=toolbarContainer;
		this.service=service;
		
		putValue(NAME, R.COMMAND_PREFERENCE);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/preference.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_PREFERENCE_SETTINGS);
		putValue(ACTION_COMMAND_KEY, "ganging.edit.preference"); //$NON-NLS-1$
		
		UIUtil.installAccelerator(this);

	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// A new dialog is built on every call; none is kept between invocations.
		PreferenceDialog preferenceDlg=new PreferenceDialog(frame,R.COMMAND_PREFERENCE,toolbarContainer,service);
		// pack comes before setLocationRelativeTo so that centring uses the dialog's final size.
		preferenceDlg.pack();
		preferenceDlg.setLocationRelativeTo(frame);
		preferenceDlg.setVisible(true);
	}
}
