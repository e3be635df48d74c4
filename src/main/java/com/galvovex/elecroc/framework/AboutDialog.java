package com.galvovex.elecroc.framework;

import com.galvovex.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.update.PatchInfoDialog;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * <b>Function: </b>system's about dialog<br>
 */
public class AboutDialog extends JDialog {
	private static final long serialVersionUID = 5012253956123694451L;

	/**
	 * Must stay declared above headerPane: instance initializers run in text order, and the logo
	 * path is built from param.getLocale().
	 */
	private SystemParam param = SystemParam.getInstance();

	private CommonHeaderPane headerPane = new CommonHeaderPane(" ", ResourceLoader.getImageIcon("/images/framework/elecroc_logo_"
			+ param.getLocale() + ".png"));

	private JTextArea txtInfo = new JTextArea();

	private JButton btnOK = new JButton();

	private JButton updateLogButton = new JButton();

	/**
	 * Both constructors create a modal dialog; an exception thrown during setup is only printed,
	 * so the dialog can still be returned half built.
	 */
	public AboutDialog(Frame owner, String title) {
		super(owner, title, true);
		try {
			jbInit();
			regListeners();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AboutDialog(Dialog owner, String title) {
		super(owner, title, true);
		try {
			jbInit();
			regListeners();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void regListeners() {
		updateLogButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window owner = UIUtil.windowForEvent(e);
				PatchInfoDialog dialog;
				// A Dialog owner gets the Dialog constructor; any other owner is cast to Frame,
				// and a null owner passes through that cast unchanged.
				if (owner != null && owner instanceof Dialog) {
					dialog = new PatchInfoDialog((Dialog) owner);
				}
				else {
					dialog = new PatchInfoDialog((Frame) owner);
				}
				dialog.setLocationRelativeTo(owner);
				dialog.setVisible(true);
			}
		});
	}

	private void jbInit() throws Exception {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		btnOK.setText("OK");

		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));
		// The listener is registered in every case, but the button is only placed in the panel,
		// and so only reachable, on a window system.
		if (param.isWindowSystem()) {
			btnPane.add(updateLogButton);
		}
		btnPane.add(btnOK);
		btnPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));
		// set texts
		txtInfo.setEditable(false);
		txtInfo.setOpaque(false);
		txtInfo.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, -40));
		getContentPane().add(headerPane, BorderLayout.NORTH);
		getContentPane().add(txtInfo, BorderLayout.CENTER);
		getContentPane().add(btnPane, BorderLayout.SOUTH);
		// set default button
		getRootPane().setDefaultButton(btnOK);
		// set dispose listener
		DisposeAction disposeAction = new DisposeAction();
		btnOK.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);
		ControlUtil.setDialogButtonStyle(new JButton[] { btnOK });
		ControlUtil.setDialogButtonStyle(new JButton[] { updateLogButton });
		// Runs after the buttons exist and replaces the literal "OK" set above with the localized
		// label.
		setLocalization();
		this.setSize(490, 240);
	}

	public void dispose() {
		System.gc();
		super.dispose();
	}

	private void setLocalization() {
		// The first line is the version string followed by the build number in parentheses; for
		// example, "Version" with build 512 gives "Version (512)".
		txtInfo.setText(param.getResourceString("framework.About.version") + " (" + param.getBuildNum() + ")");
		txtInfo.append("\n");
		txtInfo.append("Java Runtime Environment: " + System.getProperty("java.version", "N/A"));
		txtInfo.append("\n");
		txtInfo.append(param.getResourceString("framework.About.copyright1"));
		txtInfo.append("\n");
		txtInfo.append(param.getResourceString("framework.About.copyright2"));

		btnOK.setText(param.getResourceString("dialog.OK"));

		// Uses getString with a fallback, so a missing key shows "Update list" instead of failing
		// the lookup.
		updateLogButton.setText(param.getString("common.update.updatelist", "Update list"));
	}

}
