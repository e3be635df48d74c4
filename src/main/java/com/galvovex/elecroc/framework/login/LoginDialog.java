/*
 * Shows the login window, pre-filled from ../conf/login.ini with known servers, users and the last
 * login, and drives the login. OK validates the fields, checks client authorization unless
 * ../conf/auth.ini says to ignore it, and checks the credentials through MainDataManager. It then
 * writes ./config.ini, hides the dialog and starts InitializeWorker, which disposes this dialog
 * when startup succeeds. Check opens a CheckDialog for the entered credentials and shows the login
 * window again once that returns. Cancel, Escape or closing the window dispose this dialog and the
 * owner frame and exit the JVM.
 */
package com.galvovex.elecroc.framework.login;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.MacUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.framework.MainDataManager;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.check.CheckDialog;
import com.galvovex.elecroc.framework.check.CheckService;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.painter.IconPainter;
import com.galvovex.painter.Painter;
import com.galvovex.painter.PainterPane;
import com.galvovex.painter.ReferencePoint;
import com.galvovex.painter.TextPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

public class LoginDialog extends JDialog {
	private static final long serialVersionUID = -5354621347042476018L;

	private SystemParam param = SystemParam.getInstance();
	private MainFrame ownerFrame;

	private JLabel serverLabel = new JLabel();
	private JComboBox serverBox = new JComboBox();
	private JLabel userLabel = new JLabel();
	private JComboBox userBox = new JComboBox();
	private JLabel pwdLabel = new JLabel();
	private JPasswordField pwdField = new JPasswordField();

	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	private JButton checkButton = new JButton();

	public LoginDialog(MainFrame frame, String title, boolean modal) {
		super(frame, title, modal);

		// setUndecorated must run before the dialog becomes displayable, so it has to come before
		// initialize(), whose pack() makes it displayable.
		if (UIUtil.isTranslucencySupported()) {
			this.setUndecorated(true);
			UIUtil.setWindowOpaque(this, false);
		}

		ownerFrame = frame;
		initialize();
		setParamData();
		regListeners();

		// Without a title bar the window cannot be dragged by the system, so a MouseHandler on the
		// content pane handles that.
		if (this.isUndecorated()) {
			MouseHandler mh = new MouseHandler();
			getContentPane().addMouseListener(mh);
			getContentPane().addMouseMotionListener(mh);
		}
		// 应用主窗口样式
		ControlUtil.setStyle(this.getRootPane(), "DefaultRootPaneStyle");
	}

	public LoginDialog() {
		// Creates a non-modal dialog with no owner frame and an empty title.
		this(null, "", false);
	}

	private void initialize() {
		pwdField.setText("");
		pwdField.setColumns(18);

		Image bgImage = ResourceLoader
				.getImage("/images/login/login_dialog_bg_" + param.getLocale()
						+ ".png");
		PainterPane contentPane = new PainterPane(new Dimension(bgImage
				.getWidth(null), bgImage.getHeight(null)), new Painter[] {
				new IconPainter(new ImageIcon(bgImage)),
				createCopyrightPainter() });
		contentPane.setLayout(new GridBagLayout());

		// The first row is pushed 80 px down and every row 110 px right. Rows are 15 px apart,
		// labels sit 10 px left of their fields, and fields end 20 px from the right edge.
		int top = 80, left = 110;
		int bottom = 10, right = 20;
		int vgap = 15, hgap = 10;
		contentPane.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(top, left, vgap, hgap), 0, 0));
		contentPane.add(serverBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(top, 0, vgap, right), 0, 0));

		contentPane.add(userLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						left, vgap, hgap), 0, 0));
		contentPane.add(userBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, vgap, right), 0, 0));

		contentPane.add(pwdLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						left, bottom, hgap), 0, 0));
		contentPane.add(pwdField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, bottom, right), 0, 0));

		JPanel btnPane = new JPanel();
		btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.X_AXIS));
		btnPane.setOpaque(false);
		btnPane.add(okButton);
		btnPane.add(cancelButton);
		btnPane.add(checkButton);
		// The button row spans both grid columns and is right-aligned under the fields.
		contentPane.add(btnPane, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						10, left, bottom, right), 0, 0));

		setContentPane(contentPane);
		setLocalization();

		serverBox.setPreferredSize(new Dimension(200, 30));
		userBox.setPreferredSize(new Dimension(200, 30));
		pwdField.setPreferredSize(new Dimension(200, 30));

		Font labelFont = new Font("Dialog", Font.PLAIN, 12);
		serverLabel.setFont(labelFont);
		userLabel.setFont(labelFont);
		pwdLabel.setFont(labelFont);

		serverBox.setEditable(true);
		userBox.setEditable(true);

		ControlUtil.setStyle(pwdField, "InnerShadowTextFieldStyle");
		// Making OK the default button lets Enter start the login from any field.
		getRootPane().setDefaultButton(okButton);
		getRootPane().setOpaque(false);

		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(cancelButton);
		ui.installButtonUI(okButton);
		ui.installButtonUI(checkButton);
		okButton.putClientProperty(
				"elecroc.disableDesktopFontHints", true);
		cancelButton.putClientProperty(
				"elecroc.disableDesktopFontHints", true);
		checkButton.putClientProperty(
				"elecroc.disableDesktopFontHints", true);

		setResizable(false);
		pack();
	}

	private void regListeners() {
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				logining();
			}
		});

		CloseListener closeListener = new CloseListener();
		cancelButton.addActionListener(closeListener);
		// Escape anywhere in the focused window acts like Cancel and exits the application.
		cancelButton.registerKeyboardAction(closeListener, KeyStroke
				.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				doExit();
			}
		});

		checkButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// 校验是否能登录
				if (!doValidate())
					return;
				// The login window is hidden while the check dialog is shown and made visible
				// again after showMe returns.
				setVisible(false);

				// 获取当前用户名、密码、主机信息
				String server = (String) serverBox.getSelectedItem();
				String user = (String) userBox.getSelectedItem();
				String pwd = new String(pwdField.getPassword());

				// 创建登录校验服务
				CheckService service = new CheckService(server, user, pwd);
				CheckDialog dialog = new CheckDialog(LoginDialog.this, service);
				// 显示校验窗口
				dialog.showMe();
				setVisible(true);
			}
		});
	}

	private Painter createCopyrightPainter() {
		Font font = new Font("Dialog", Font.PLAIN, 12);
		Color color = new Color(76, 76, 76);
		String copyright = param.getResourceString("framework.LoginDialog.Copyright");
		return new TextPainter(copyright, color, font,
				ReferencePoint.BOTTOM_RIGHT, ReferencePoint.BOTTOM_RIGHT, -23,
				-8, true);
	}

	private void setLocalization() {
		serverLabel.setText(param.getResourceString("framework.LoginDialog.ServerLabel"));
		userLabel.setText(param.getResourceString("framework.LoginDialog.UserLabel"));
		pwdLabel.setText(param.getResourceString("framework.LoginDialog.PwdLabel"));

		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		checkButton.setText(param.getResourceString("check.check"));
	}

	/**
	 * Fills the server and user boxes from ../conf/login.ini. Saved servers are split on ';' and
	 * the local host name is always appended, so with "a;b" the items are a, b and the host, and
	 * the host can appear twice if already saved. Missing values are added to the accessor with
	 * the host name, but this method never calls save.
	 */
	private void setParamData() {
		File fl = new File("../conf" + File.separator
				+ "login.ini");
		INIFileAccessor infoFile = new INIFileAccessor(fl, true);

		String serverList = null, userList = null;
		String hostname = "Elecroc";
		try {
			// Windows resolves the host name through InetAddress and other systems through
			// MacUtil; if the lookup fails, "Elecroc" is kept.
			hostname = param.isWindowSystem() ? InetAddress.getLocalHost()
					.getHostName() : MacUtil.getMacHostName();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		serverList = infoFile.get("ServerList", "Servers");
		// 将启动的主机名加入到控件输入的主机名列表
		if (serverList != null && !serverList.isEmpty()) {
			StringTokenizer token = new StringTokenizer(serverList, ";");
			while (token.hasMoreTokens()) {
				serverBox.addItem(token.nextToken());
			}
			serverBox.addItem(hostname);
		} else {
			infoFile.add("ServerList", "Servers", hostname + ";");
			serverBox.addItem(hostname);
		}

		String server = infoFile.get("LastLogin", "Server");
		if (server != null && !server.isEmpty()) {
			// Both boxes are editable, so a saved server or user that is not in the list still
			// becomes the shown value.
			serverBox.setSelectedItem(server);
		} else {
			infoFile.add("LastLogin", "Server", hostname);
			serverBox.setSelectedItem(hostname);
		}

		userList = infoFile.get("UserList", "Users");
		// An empty user list yields no tokens and leaves the box empty.
		if (userList != null) {
			StringTokenizer token = new StringTokenizer(userList, ";");
			while (token.hasMoreTokens()) {
				userBox.addItem(token.nextElement());
			}
		}

		String username = infoFile.get("LastLogin", "UserName");
		if (username != null)
			userBox.setSelectedItem(username);
	}

	private void logining() {
		if (!doValidate())
			return;

		// OK stays disabled during the checks; the message paths in checkClientAuth and checkUser,
		// and a declined confirmation, enable it again.
		okButton.setEnabled(false);

		String server = (String) serverBox.getSelectedItem();
		String user = (String) userBox.getSelectedItem();
		String pwd = new String(pwdField.getPassword());
		// 设置主窗口显示忙的状态
		setCursor(CursorUtil.CURSOR_BUSY);

		// 检查启动端是否经过验证
		if (!checkClientAuth(server)) {
			setCursor(CursorUtil.CURSOR_DEFAULT);
			return;
		}

		// Only a positive user ID counts as success; any other value restores the normal cursor
		// and leaves the dialog open.
		int userID = checkUser(server, user, pwd);
		if (userID > 0) {
			writeServerName(server);
			setVisible(false);

			// The dialog is only hidden here because InitializeWorker disposes it once startup
			// succeeds.
			new InitializeWorker(server, user, userID, pwd, this, ownerFrame)
					.execute();
		} else {
			setCursor(CursorUtil.CURSOR_DEFAULT);
		}
	}

	/**
	 * The server must be non-blank after trimming, while the user only needs to be non-null and
	 * non-empty, so a user made of spaces passes.
	 */
	private boolean doValidate() {
		Object obj = serverBox.getSelectedItem();
		if (obj == null || ((String) obj).trim().equals("")) {
			JOptionPane.showConfirmDialog(this,
					param.getResourceString("framework.LoginDialog.Msg5"),
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.DEFAULT_OPTION);

			return false;
		} else {
			String user = (String) userBox.getSelectedItem();
			if (user == null || user.equals("")) {
				JOptionPane.showConfirmDialog(this,
						param.getResourceString("framework.LoginDialog.Msg3"),
						param.getResourceString("framework.LoginDialog.Title"),
						JOptionPane.DEFAULT_OPTION);

				return false;
			}
		}

		return true;
	}

	/**
	 * Element 1 of the authorization result decides the outcome: "-1", "-2" and "-3" each show
	 * their own error and fail, and any other value passes.
	 */
	private boolean checkClientAuth(String server) {
		// auth.ini 中配置为 ignore 时跳过授权检查
		if (ignoreCheck()) {
			return true;
		}
		String[] rs = MainDataManager.checkAuthorization(server);
		if (rs[1].equals("-1")) {
			JOptionPane.showMessageDialog(this,
					param.getResourceString("framework.LoginDialog.Msg7"),
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.ERROR_MESSAGE);
			okButton.setEnabled(true);
			return false;
		} else if (rs[1].equals("-2")) {
			JOptionPane.showMessageDialog(this,
					param.getResourceString("framework.LoginDialog.Msg1"),
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.ERROR_MESSAGE);
			okButton.setEnabled(true);
			return false;
		} else if (rs[1].equals("-3")) {
			JOptionPane.showMessageDialog(
					this,
					param.getResourceString("framework.LoginDialog.Msg8"),
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.ERROR_MESSAGE);
			okButton.setEnabled(true);
			return false;
		}

		return true;
	}

	/**
	 * Only the first line of ../conf/auth.ini is read and compared with "ignore" ignoring case but
	 * not surrounding spaces. A missing file or a read error means the authorization check is
	 * performed.
	 */
	private boolean ignoreCheck() {
		// 从配置文件中读取是否跳过验证
		File f = new File("../conf/auth.ini");
		if (!f.exists()) {
			return false;
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(f));
			String str = null;
			if (((str = reader.readLine()) != null)
					&& (str.equalsIgnoreCase("ignore"))) {
				return true;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(reader);
		}

		return false;
	}

	/**
	 * Element 0 of the result selects the case: "-2" and "-1" show errors, a value starting with
	 * "-4" lists the clients already logged in, and "1" asks for confirmation, where declining
	 * returns -1. Otherwise the server name and its resolved IP address are stored in HostUtil,
	 * and element 2 is parsed as the user ID. A failed IP lookup is only printed, and the ID is
	 * still returned.
	 */
	private int checkUser(String server, String user, String pwd) {
		String[] result = MainDataManager.checkUser(server, user, pwd);
		if (result[0].equals("-2")) {
			JOptionPane.showConfirmDialog(this,
					param.getResourceString("framework.LoginDialog.Msg1"),
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.DEFAULT_OPTION);

			okButton.setEnabled(true);
			return -1;
		} else if (result[0].equals("-1")) {
			JOptionPane.showMessageDialog(this,
					param.getResourceString("framework.LoginDialog.Msg2"),
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.ERROR_MESSAGE);

			okButton.setEnabled(true);
			return -1;
		} else if (result[0].startsWith("-4")) {
			String clientNames = getNames(result[0]);
			String msg = param.getString("framework.ClientNumberExceed",
					"The number of logined client has exceeded the limited!")
					+ "\n";
			UIUtil.showLongMessageDialog(this, msg + clientNames,
					param.getResourceString("framework.LoginDialog.Title"),
					JOptionPane.ERROR_MESSAGE);
			okButton.setEnabled(true);
			return -1;
		} else {
			boolean b1 = true;
			if (result[0].equals("1")) {
				int op = JOptionPane.showConfirmDialog(this,
						param.getResourceString("framework.LoginDialog.Msg6"),
						param.getResourceString("framework.LoginDialog.Title"),
						JOptionPane.OK_CANCEL_OPTION);
				if (op != JOptionPane.OK_OPTION) {
					b1 = false;
					okButton.setEnabled(true);
				}
			}
			if (b1) {
				HostUtil.getInstance().setHostName(server);

				// 获取服务器主机IP
				try {
					InetAddress inetAddress = InetAddress.getByName(server);
					String serverIPAddress = inetAddress.getHostAddress();
					HostUtil.getInstance().setHostAddress(serverIPAddress);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}

				return Integer.parseInt(result[2]);
			}
		}

		return -1;
	}

	/**
	 * Writes the server, a fixed user name and an empty password into the login section of
	 * ./config.ini, creating the file if needed. If reading the server back gives a different
	 * value, it writes and saves the server again. Any exception is printed and otherwise ignored.
	 */
	private void writeServerName(String server) {
		String path = "./config.ini";
		try {
			File f = new File(path);
			if (!f.exists())
				f.createNewFile();

			INIFileAccessor ini = new INIFileAccessor(f);
			ini.add("login", "Server", server);
			ini.add("login", "UserName", "administrator");
			ini.add("login", "PassWord", "");
			ini.save();
			if (!ini.get("login", "Server").equals(server)) {
				ini.add("login", "Server", server);
				ini.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Disposes both windows, then ends the JVM with status 0.
	 */
	private void doExit() {
		dispose();
		ownerFrame.dispose();
		System.exit(0);
	}

	/*
	 * 获取同时登录客户端用户名
	 */
	private String getNames(String names) {
		String res = "";
		// Only values starting with "-4#" yield names, split on '@' one per line: "-4#u1@u2" gives
		// "u1\nu2\n". Plain "-4" or null gives "".
		if (names != null && !names.equals("") && names.startsWith("-4#")) {
			String subStr = names.substring(names.indexOf('#') + 1);
			String[] strs = subStr.split("@");
			for (int i = 0; i < strs.length; i++) {
				res += strs[i] + "\n";
			}
			return res;
		}
		return "";
	}

	private class CloseListener implements ActionListener {
		/**
		 * Shared by the Cancel button and its Escape binding.
		 */
		public void actionPerformed(ActionEvent e) {
			doExit();
		}
	}
}
