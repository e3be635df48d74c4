/*
 * Application entry point and process-wide singleton. Building the instance reads local settings,
 * sets the debug and fake flags from the command line, and, unless debug is on, sends stdout and
 * stderr to the log stream. init() then installs the custom look and feel, creates the hidden
 * MainFrame, maps meta+A to select-all and shows the login dialog. Two thread groups are kept for
 * other code: ConnectionCheck interrupts every thread in the default group.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.LogOutputStream;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.framework.login.LoginDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.InputMapUIResource;

/**
 * <b>Function: </b>Main class of Elecroc<br>
 */
public class Elecroc {
	private static Elecroc elecroc;

	private static SystemParam param;

	private MainFrame frame;

	private ThreadGroup periodicThreadGroup = new ThreadGroup("Elecroc");

	private ThreadGroup verifyThreadGroup = new ThreadGroup("ConnectionVerify");

	private Elecroc(String[] parameters) {
		initEnvironment(parameters);
	}

	/**
	 * Not synchronized. The arguments count only on the first call, and later calls return the
	 * existing instance, which is why callers such as ConnectionCheck can pass null.
	 */
	public static Elecroc getInstance(String[] parameters) {
		if (elecroc == null) {
			elecroc = new Elecroc(parameters);
		}
		return elecroc;
	}

	private void initEnvironment(String[] args) {
		param = SystemParam.getInstance();
		param.initLocalSystemParam();
		// Both flags are cleared before the arguments are scanned, so each becomes true only if
		// its word appears. The match ignores case ("DEBUG" works), and both words may be given
		// together.
		param.setDebugMode(false);
		param.setFakeMode(false);
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (args[i].equalsIgnoreCase("debug")) {
					param.setDebugMode(true);
				}
				if (args[i].equalsIgnoreCase("fake")) {
					param.setFakeMode(true);
				}
			}
		}
		if (!param.isDebugMode()) {
			initErrPrintStream();
		}
	}

	private void init() {
		try {
			// Set before MainFrame is created so that the frame's components pick up this look and
			// feel.
			UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		frame = MainFrame.getInstance();
		macKeyBindingFix();
		frame.setVisible(false);
		showLoginDlg();
	}

	/**
	 * Scans every UI default that is an InputMapUIResource and, where ctrl+A maps to "selectAll"
	 * or "select-all", binds meta+A to the same action, so the Command key selects all on macOS.
	 */
	private void macKeyBindingFix() {
		KeyStroke ctrlA = KeyStroke.getKeyStroke("ctrl A");
		KeyStroke metaA = KeyStroke.getKeyStroke("meta A");

		Enumeration<?> iter = UIManager.getDefaults().keys();
		while (iter.hasMoreElements()) {
			Object key = iter.nextElement();
			Object value = UIManager.get(key);

			if (key instanceof String) {
				if (value instanceof InputMapUIResource) {
					InputMapUIResource inputMap = (InputMapUIResource) value;

					Object action = inputMap.get(ctrlA);

					if ("selectAll".equals(action) || "select-all".equals(action)) {
						inputMap.put(metaA, action);
					}

				}

			}

		}
	}

	/**
	 * show login dialog<br>
	 */
	private void showLoginDlg() {
		LoginDialog ld = new LoginDialog(frame, param.getResourceString("framework.LoginDialog.Title"), false);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ldSize = ld.getSize();
		// Clamps the size to the screen so that the centering offsets never go negative; for
		// example, a 400×300 dialog on a 1280×800 screen is placed at (440, 250).
		if (ldSize.height > screenSize.height) {
			ldSize.height = screenSize.height;
		}
		if (ldSize.width > screenSize.width) {
			ldSize.width = screenSize.width;
		}
		ld.setLocation((screenSize.width - ldSize.width) / 2, (screenSize.height - ldSize.height) / 2);
		frame.setIconImage(ResourceLoader.getImage("/images/framework/mainframe.gif"));

		ld.setVisible(true);
		ld.toFront();
	}

	private void initErrPrintStream() {
		try {
			PrintStream err = new PrintStream(new LogOutputStream());
			err.println("************* Start Time " + new Date(System.currentTimeMillis()).toString() + " *************");
			// Both System.err and System.out go to the one log stream, after a header line
			// carrying the start time.
			System.setErr(err);
			System.setOut(err);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ThreadGroup getDefaultThreadGroup() {
		return periodicThreadGroup;
	}

	/**
	 * @return Returns the verifyThreadGroup.
	 */
	public ThreadGroup getVerifyThreadGroup() {
		return verifyThreadGroup;
	}

	public static void main(String[] args) {
		Elecroc instance = Elecroc.getInstance(args);
		instance.init();
	}
}
