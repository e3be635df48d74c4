package com.galvovex.elecroc.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.framework.login.LoginDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Elecroc starts as the README starts it (from target/, through Elecroc.main) and logs in through
 * its login dialog to the server stand-in of stubs/server, which must answer on port 80 with its
 * seed data. The refused login runs first, while the dialog is still open (names sort the tests).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ElecrocStartTest {
	private static final String SERVER = "http://localhost:80/elecroc/job.aspx";

	/** login.ini as the repository holds it: the program rewrites it on login. */
	private static final File LOGIN_INI = new File("../conf/login.ini");
	private static byte[] loginIni;
	private static PrintStream out = System.out, err = System.err;

	private static String jobName = "Start test " + System.currentTimeMillis();
	private static String jobID;

	private static SystemParam param;

	@BeforeClass
	public static void startProgram() throws Exception {
		loginIni = Files.readAllBytes(LOGIN_INI.toPath());
		// The user's own saved search options would filter the job list.
		System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("elecroc-prefs").toString());
		// A job of the stand-in, created by the request the client's MainDataManager.saveJobInfo sends.
		String created = read(SERVER + "?act=create&username=administrator&userid=1&customname=Acme&jobname="
				+ URLEncoder.encode(jobName, "UTF-8"));
		jobID = created.replaceAll("(?s).*JobID=(\\d+).*", "$1");

		Elecroc.main(new String[0]);
		param = SystemParam.getInstance();
	}

	@AfterClass
	public static void restore() throws Exception {
		Files.write(LOGIN_INI.toPath(), loginIni);
		System.setOut(out);
		System.setErr(err);
		if (jobID != null) {
			read(SERVER + "?act=remove&jobid=" + jobID);
		}
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		LoginDialog dialog = loginDialog();
		JOptionPane message = logIn(dialog, "administrator", "wrong");
		assertEquals(param.getResourceString("framework.LoginDialog.Msg2"), message.getMessage());
		onEdt(() -> {
			((JButton) find(message, JButton.class).get(0)).doClick();
			return null;
		});

		assertTrue(dialog.isShowing());
		assertFalse(MainFrame.getInstance().isShowing());
		assertTrue(onEdt(() -> okButton(dialog).isEnabled()));
	}

	@Test
	public void theMainWindowListsTheJobsOfTheServer() throws Exception {
		assertNull(logIn(loginDialog(), "administrator", "admin"));
		long deadline = System.currentTimeMillis() + 60000;
		while (!MainFrame.getInstance().isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
		}
		assertTrue(MainFrame.getInstance().isShowing());

		// The window lists the jobs of the last days it is set to show (ConfigData's delay).
		Set<String> held = new HashSet<String>(), recent = new HashSet<String>();
		String name = null;
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long since = System.currentTimeMillis() - (param.getConfigData().getDelay() - 1) * 86400000L;
		for (String line : read(SERVER + "?act=listjob").split("\n")) {
			if (line.startsWith("JobName=")) {
				held.add(name = line.substring(8));
			} else if (line.startsWith("CreateTime=") && time.parse(line.substring(11)).getTime() > since) {
				recent.add(name);
			}
		}
		Set<String> listed = onEdt(() -> {
			TableModel model = ((JTable) find(MainFrame.getInstance().getJobListPane(), JTable.class).get(0)).getModel();
			Set<String> names = new HashSet<String>();
			for (int row = 0; row < model.getRowCount(); row++) {
				names.add(String.valueOf(model.getValueAt(row, 1)));
			}
			return names;
		});
		assertTrue(recent.contains(jobName));
		assertTrue(listed + " of " + held, held.containsAll(listed) && listed.containsAll(recent));

		String ini = new String(Files.readAllBytes(LOGIN_INI.toPath()), "UTF-8");
		assertTrue(ini, ini.contains("UserName=administrator") && ini.contains("Server=localhost"));
	}

	@Test
	public void theMainWindowStaysAndKeepsCheckingWhenTheExitIsRefused() throws Exception {
		MainFrame frame = MainFrame.getInstance();
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		JOptionPane confirm = null;
		long deadline = System.currentTimeMillis() + 20000;
		while (confirm == null && System.currentTimeMillis() < deadline) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w != frame && !find(w, JOptionPane.class).isEmpty()) {
					confirm = (JOptionPane) find(w, JOptionPane.class).get(0);
				}
			}
			Thread.sleep(100);
		}
		final JOptionPane asked = confirm;
		onEdt(() -> {
			((JButton) find(asked, JButton.class).get(1)).doClick(); // No
			return null;
		});

		// The checker asks the server every 5 seconds and would end after its next wait if stopped.
		Thread checker = frame.getProcessErrorCheckThread();
		checker.join(8000);
		assertTrue(frame.isShowing());
		assertTrue(checker.isAlive());
	}

	private static LoginDialog loginDialog() throws Exception {
		for (Window w : Window.getWindows()) {
			if (w instanceof LoginDialog && w.isShowing()) {
				return (LoginDialog) w;
			}
		}
		throw new AssertionError("no login dialog");
	}

	private static JButton okButton(LoginDialog dialog) {
		for (Component b : find(dialog, JButton.class)) {
			if (param.getResourceString("dialog.OK").equals(((JButton) b).getText())) {
				return (JButton) b;
			}
		}
		throw new AssertionError("no OK button");
	}

	/**
	 * Fills the dialog's server, user and password fields and presses its OK button, as a user
	 * does; returns the message the client shows, or null when it shows none and logs in.
	 */
	private static JOptionPane logIn(final LoginDialog dialog, final String user, final String pwd) throws Exception {
		onEdt(() -> {
			List<Component> boxes = find(dialog, JComboBox.class);
			((JComboBox<?>) boxes.get(0)).setSelectedItem("localhost");
			((JComboBox<?>) boxes.get(1)).setSelectedItem(user);
			((JPasswordField) find(dialog, JPasswordField.class).get(0)).setText(pwd);
			return null;
		});
		// The dialog's messages are modal: the click returns only once they are closed.
		SwingUtilities.invokeLater(() -> okButton(dialog).doClick());
		long deadline = System.currentTimeMillis() + 20000;
		while (dialog.isShowing() && System.currentTimeMillis() < deadline) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w != dialog && !find(w, JOptionPane.class).isEmpty()) {
					return (JOptionPane) find(w, JOptionPane.class).get(0);
				}
			}
			Thread.sleep(100);
		}
		assertFalse("the dialog stays open", dialog.isShowing());
		return null;
	}

	private static List<Component> find(Container c, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(child);
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	private static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** A request to the stand-in; its answer. */
	private static String read(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
			for (String line; (line = in.readLine()) != null;) {
				sb.append(line).append('\n');
			}
		}
		return sb.toString();
	}
}
