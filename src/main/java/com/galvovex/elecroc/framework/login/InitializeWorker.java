/*
 * Runs the post-login startup sequence on a SwingWorker background thread. It stores the login
 * details in the shared SystemParam singleton, loads licence, user, policy, processor and job data
 * through MainDataManager, builds the main frame, and records the login in login.ini. A
 * SplashWindow message and percentage advance between steps. When the work ends, done() runs on
 * the event thread and either closes the splash and login dialog and shows the main frame, or
 * prints an error and exits if doInBackground threw or was interrupted.
 */
package com.galvovex.elecroc.framework.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.update.UpdateManager;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.proxy.LocalProxy;
import com.galvovex.elecroc.manager.config.ConfigDataManager;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class InitializeWorker extends SwingWorker<Boolean, Integer> {

	private SystemParam param = SystemParam.getInstance();

	private String server;
	private String userName;
	private int userID;
	private String pwd;

	private SplashWindow splashWindow;

	private Dialog ownerDlg;
	private MainFrame ownerFrame;

	InitializeWorker(String server, String userName, int userID, String pwd,
			Dialog ownerDlg, MainFrame ownerFrame) {
		this.server = server;
		this.userName = userName;
		this.userID = userID;
		this.pwd = pwd;

		this.ownerDlg = ownerDlg;
		this.ownerFrame = ownerFrame;
		this.splashWindow = new SplashWindow();
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		// publish(0) reaches process() on the event thread to reset the splash bar; every later
		// percentage, from 10 up to 100, is set directly from this background thread through
		// setMessage.
		publish(0);
		setGlobalInfo();
		MainDataManager.initLicence(server);

		splashWindow.setMessage("Loading Initialize setting... ", 10);
		MainDataManager.initLicenceExt(server);

		splashWindow.setMessage("Loading user setting...", 20);
		setWin7Type();
		// The update check runs only when auto-update is enabled and the client runs on Windows.
		if (param.isAutoUpdate() && param.isWindowSystem()) {
			splashWindow.setMessage("Checking update...", 25);
			UpdateManager.checkAndUpdate();
		}

		// Must follow setGlobalInfo, because the user config is looked up by the current user that
		// setGlobalInfo stores in SystemParam.
		initUserConfigData();
		splashWindow.setMessage("Setting user config data...", 45);
		initRenderer();
		splashWindow.setMessage("Setting system UI...", 50);
		// Runs after initRenderer, so its TitledBorder and TabbedPane fonts are the last values
		// written for those two keys.
		updateUIFont();

		MainDataManager.getInstance().loadUsers();
		splashWindow.setMessage("Loading account list...", 55);
		MainDataManager.getInstance().LoadSysUsers();
		MainDataManager.getInstance().LoadSysCurRoles();
		MainDataManager.getInstance().LoadUserPolicys();

		splashWindow.setMessage("Loading user policy...", 65);
		MainDataManager.getInstance().LoadJtpList();
		MainDataManager.getInstance().LoadPolicyTable();

		splashWindow.setMessage("Loading processor policy...", 75);
		ownerFrame.buildFrame();
		splashWindow.setMessage("Building system frame...", 83);

		// Each JTPInfo is wrapped in a JTPLabel in list order; an empty processor list stores an
		// empty list.
		List<JTPLabel> jtpLabelList = new ArrayList<JTPLabel>();
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		for (JTPInfo jtpInfo : jtpInfoList) {
			jtpLabelList.add(new JTPLabel(jtpInfo));
		}
		SystemParam.getInstance().setJTPListData(jtpLabelList);
		splashWindow.setMessage("Loading processor information...", 90);

		MainDataManager.getInstance().LoadJobCreater();
		MainDataManager.getInstance().loadJobs();
		ownerFrame.loadWorkInfo();
		splashWindow.setMessage("Loading job list...", 95);
		updateLoginConf(server, userName);
		splashWindow.setMessage("Finisthing login...", 100);
		// True is the only value this method returns; any exception from a step ends it early and
		// reaches done() as an ExecutionException.
		return true;
	}

	private void updateUIFont() {
		UIManager.put("TitledBorder.font", param.getDefaultFont());
		UIManager.put("TabbedPane.font", param.getBigFont());
		param.updateStyleManager(param.getDefaultFont());
	}

	@Override
	protected void process(List<Integer> chunks) {
		// publish is called once with 0, so only the first chunk is used.
		splashWindow.setProgress(chunks.get(0));
	}

	@Override
	protected void done() {
		// 添加返回结果，用于在InitializeWorker 因异常结束时，及时退出
		Boolean r = false;
		// get() rethrows a failure of doInBackground wrapped in ExecutionException; both caught
		// cases leave r false, which exits the process with status -1.
		try {
			r = get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			r = false;
		} catch (ExecutionException e) {
			e.printStackTrace();
			r = false;
		}

		if (r) {
			splashWindow.setVisible(false);
			splashWindow.dispose();
			ownerDlg.dispose();
			ownerFrame.showJobListPane();
			ownerFrame.setVisible(true);
			ownerFrame.getRootPane().updateUI();
		} else {
			System.out.println("ERROR!");
			System.exit(-1);
		}
	}

	private void setGlobalInfo() {
		param.setHostName(this.server);
		param.setServerEncoding(MainDataManager.getServerEncoding(server));
		param.setCurrentUser(this.userName);
		param.setCurrentUserID(userID);
		param.setPwd(pwd);
	}

	/**
	 * When the server OS version is "win7", this starts a LocalProxy and points the JVM-wide
	 * http.proxyHost and http.proxyPort properties at localhost on the port it returns. On a
	 * Windows client it also launches cscript with ../conf/elecroc.vbs and the absolute path of
	 * ../elecroc.exe, without waiting for the process. Failures in either block are printed and
	 * ignored.
	 */
	private void setWin7Type() {
		if (param.getServerOSVersion().equals("win7")) {
			try {
				LocalProxy proxy = new LocalProxy();
				int port = proxy.startProxy();
				// set system property of http proxy
				System.setProperty("http.proxyHost", "localhost");
				System.setProperty("http.proxyPort", String.valueOf(port));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (param.getServerOSVersion().equals("win7")
				&& param.isWindowSystem()) {
			try {
				File vbs = new File("../conf/" + "elecroc" + ".vbs");
				File elec = new File("../" + "elecroc" + ".exe");
				String vbsStr = vbs.getAbsolutePath();
				String elecStr = elec.getAbsolutePath();
				String windir = System.getenv("windir")
						+ "\\system32\\cscript.exe";
				String[] exePath = { windir, vbsStr, elecStr };
				Runtime.getRuntime().exec(exePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initUserConfigData() {
		param.setConfigData(ConfigDataManager.getUserConfigData(param
				.getCurrentUser()));
	}

	private void initRenderer() {
		Font font = param.getDefaultFont();
		FontUIResource fontRes = new FontUIResource(font);
		// Walks every UIManager default and replaces each FontUIResource value with one wrapping
		// the default font, so Swing components pick that font up as their default.
		Enumeration keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource)
				UIManager.put(key, fontRes);
		}

		Color fg = param.getForeground();
		UIManager.put("Label.foreground", fg);
		UIManager.put("TitledBorder.titleColor", fg);
		UIManager.put("Tree.hash", Color.black);
	}

	/**
	 * Records the last user and server in ../conf/login.ini and prepends each one to its
	 * ';'-separated list when absent. The server test is a case-insensitive substring match: with
	 * "hostA;hostB", "HOSTB" leaves the list unchanged, while "hostC" gives "hostC;hostA;hostB".
	 * The user test is a case-sensitive substring match, so "adm" counts as present in "admin".
	 */
	private void updateLoginConf(String server, String user) {
		File fl = new File("../conf" + File.separator
				+ "login.ini");
		INIFileAccessor infoFile = new INIFileAccessor(fl, true);
		String serverList = infoFile.get("ServerList", "Servers");
		String userList = infoFile.get("UserList", "Users");

		infoFile.add("LastLogin", "UserName", user);
		infoFile.add("LastLogin", "Server", server);

		if ((serverList != null)) {
			if ((serverList.toLowerCase().indexOf(server.toLowerCase()) < 0)) {
				infoFile.add("ServerList", "Servers", server + ";" + serverList);
			}
		} else {
			infoFile.add("ServerList", "Servers", server);
		}

		if ((userList != null)) {
			if (userList.indexOf(user) < 0) {
				infoFile.add("UserList", "Users", user + ";" + userList);
			}
		} else {
			infoFile.add("UserList", "Users", user);
		}
		try {
			// A failed save is only printed; the login has already succeeded.
			infoFile.save();
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
}
