/*
 * Builds and runs the application's single main window, which has a header holding the menu bar,
 * tool box, logo and a hidden warning button above a central panel whose content is swapped
 * between views. getInstance creates the frame lazily. buildFrame lays it out, and the menu bar it
 * builds also creates the process-error check thread and the policy refresh thread, which start
 * only when the window first opens. Methods that use jobListPanel, such as showJobListPane,
 * openJob or closeJob, need loadWorkInfo to have run first. Closing the window or choosing exit
 * asks for confirmation, then exitNoConfirm stops the threads, saves state, clears temp files and
 * ends the JVM.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.Obsolete;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.StatusBar;
import com.galvovex.elecroc.common.widget.icon.FadingIcon;
import com.galvovex.elecroc.common.widget.plaf.MainFrameHeader;
import com.galvovex.elecroc.framework.alert.ProcessErrorAlertConfig;
import com.galvovex.elecroc.framework.alert.ProcessErrorAlertConfigDialog;
import com.galvovex.elecroc.framework.alert.ProcessErrorCheckThread;
import com.galvovex.elecroc.framework.login.PasswordDialog;
import com.galvovex.elecroc.framework.workplace.JobDesktop;
import com.galvovex.elecroc.framework.workplace.JobWorkplace;
import com.galvovex.elecroc.manager.archive2.ArchiveManageDlg;
import com.galvovex.elecroc.manager.backup.BackupManageDlg;
import com.galvovex.elecroc.manager.config.ConfigDialog;
import com.galvovex.elecroc.manager.curvetools.CurveToolFrame;
import com.galvovex.elecroc.manager.marks.MarkViewer;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPLManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessMonitorPanel;
import com.galvovex.elecroc.module.monitor.process.ProcessUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * 电子制版主框架
 * 
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 4889736898829049195L;

	/**
	 * The one instance, created on the first getInstance call and returned unchanged afterwards.
	 */
	private static MainFrame mf;

	/**
	 * Shared settings object that supplies resource strings, the current user, host name, locale
	 * and work mode, and stores named properties such as the tool box.
	 */
	private SystemParam param = SystemParam.getInstance();

	private MainFrameHeader headerPane = new MainFrameHeader(); // 主框架头

	/**
	 * Header button built by createFounderButton; clicking it opens the support address in the
	 * system browser.
	 */
	private JButton founderButton;

	private JMenuBar menuBar; // 菜单条

	private JPanel mainPanel; // 主显示面板

	private ToolBoxPane toolBox; // 工具箱面板

	/**
	 * Stays null until loadWorkInfo runs; setOuterTime, closeJob, openJob and the refresh command
	 * dereference it without a check, while exitNoConfirm skips it when null.
	 */
	private JobListPanel jobListPanel = null;

	/**
	 * Set from outside through setJobWorkplace; showJobWorkplace shows whatever was last set here.
	 */
	private JobWorkplace jobWorkplace = null;

	/**
	 * Hidden when created; setShowAlertButton shows or hides it, and clicking it hides it again.
	 */
	private JButton warningButton; // 警报按钮

	/**
	 * Created on the first use of the template menu item and reused after that, with its data
	 * refreshed each time it is shown.
	 */
	private ImposeTPLManager imposeTPLManager = null;

	/**
	 * Created in createMenuBar, started in windowOpened and terminated in exitNoConfirm, so
	 * buildFrame must run before the window opens or those calls meet null.
	 */
	private ProcessErrorCheckThread errCheckThread = null;

	/**
	 * Same lifecycle as errCheckThread: built with the menu bar, started on window open,
	 * terminated on exit.
	 */
	private RefreshPolicyThread refreshPolicyThread = null;

	private static final String supportUrl = "http://www.vendor.example/Products/index.php?id=21";

	/**
	 * DO_NOTHING_ON_CLOSE stops Swing from closing the frame by itself, so every close goes
	 * through MainFrameAdapter and the exit confirmation; setRootFrame makes this frame the owner
	 * of option dialogs opened with a null parent.
	 */
	private MainFrame() {
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JOptionPane.setRootFrame(this); // 为所有的OptionPane设置父components
	}

	/**
	 * 主框架图实例
	 */
	public static MainFrame getInstance() {
		if (mf == null) {
			mf = new MainFrame();
		}
		return mf;
	}

	/**
	 * 框架初始化
	 * 
	 */
	public void buildFrame() {
		String title = param.getResourceString("framework.MainFrame.Title");
		String user = param.getCurrentUser();
		String server = param.getHostName();

		// For example, title "T", user "admin" and server "host1" give "T--[admin @ host1]".
		setTitle(title + "--[" + user + " @ " + server + "]"); // 设置标题

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); // 获取屏幕尺寸
		// On macOS the frame covers the screen minus 50 pixels of height at the origin; elsewhere
		// a centred 1000 by 740 size is set first and then the frame is maximised, so that size is
		// what un-maximising returns to.
		if (SystemParam.getInstance().isMacOS()) {
			setSize(screenSize.width, screenSize.height - 50);
			setLocation(0, 0);
		} else {
			setSize(1000, 740);
			setLocationRelativeTo(null);
			setExtendedState(JFrame.MAXIMIZED_BOTH);
		}

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setOpaque(true);
		contentPane.setBackground(Color.WHITE);
		contentPane.setLayout(new BorderLayout());

		menuBar = createMenuBar(); // 生成菜单条
		warningButton = createWarningButton(); // 生成警告图标

		mainPanel = new JPanel(new BorderLayout()); // 主显示面板
		
		// The logo file name embeds the current locale, so each locale needs its own image
		// resource.
		ImageIcon logoIcon = ResourceLoader.getImageIcon("/images/framework/elecroc_logo_" + param.getLocale() + ".png");
		// Each string names a slot in MainFrameHeader's layout; createToolBox also registers the
		// tool box in SystemParam as a side effect.
		headerPane.add(createFounderButton(), "founderbutton");
		headerPane.add(menuBar, "menubar");
		headerPane.add(createToolBox(), "toolbox");
		headerPane.add(new JLabel(logoIcon), "logo");
		headerPane.add(warningButton, "warningicon");

		contentPane.add(mainPanel, BorderLayout.CENTER);// 中心主面板
		contentPane.add(headerPane, BorderLayout.NORTH);// 北头面板

		// A result of -1 leaves out both the status bar and the reminder window; any other value
		// adds a status bar whose label is driven by StatusThread, and shows the floating reminder
		// only at 30 days or fewer, so 12 shows it and 45 does not.
		int remainDays = getRemainDays();
		if (remainDays != -1) {
			JLabel deadLineTime = new JLabel("dongle deadline:");

			StatusBar statusBar = new StatusBar(1, new Component[] { deadLineTime },
					new int[] { 200 }, new double[] { 0.8 });
			statusBar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));
			contentPane.add(statusBar, BorderLayout.SOUTH);   //南边状态栏

			StatusThread statusTread = new StatusThread(deadLineTime, 0);
			statusTread.start();

			FloatWin fw = new FloatWin(this);
			fw.setBounds(200, 140, 380, 55);
			fw.setVisible(false);
			if (remainDays <= 30) {
				fw.setVisible(true);
			}
		}

		// Added last, so the open and close handling only applies to a frame that is fully built.
		addWindowListener(new MainFrameAdapter());
	}

	/**
	 * 创建警告图标按钮
	 * 
	 * @return 警告图标按钮
	 */
	private JButton createWarningButton() {
		// The image is wrapped in FadingIcon, and the button has no border, margin or filled
		// background, so only the icon is drawn in the header.
		Icon icon = ResourceLoader.getImageIcon("/images/framework/warning_big.png");

		icon = new FadingIcon(icon);
		JButton btn = new JButton(icon);
		btn.setBorderPainted(false); // 不绘制边框
		btn.setFocusPainted(false);
		btn.setContentAreaFilled(false);
		btn.setBorder(BorderFactory.createEmptyBorder());
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.setVisible(false);
		btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		/*
		 * 点击后隐藏图标并弹出错误列表对话框
		 */
		btn.addActionListener(new ActionListener() {
			// The button hides itself before the list opens, so the alert counts as acknowledged
			// once clicked.
			public void actionPerformed(ActionEvent e) {
				warningButton.setVisible(false);
				popupProcessErrListDialog();
			}
		});
		return btn;
	}

	/**
	 * Builds the header's company button with separate normal, rollover and pressed images and no
	 * border or fill, keeping the reference in founderButton.
	 */
	private java.awt.Component createFounderButton() {
		/*
		 * 公司图标按钮，点击时打开技术支持网址
		 */
		founderButton = new JButton();
		founderButton.setContentAreaFilled(false);
		founderButton.setBorder(BorderFactory.createEmptyBorder());
		founderButton.setMargin(new Insets(0, 0, 0, 0));
		founderButton.setRolloverEnabled(true);
		founderButton.setIcon(ResourceLoader
				.getImageIcon("/images/framework/mainframe_button_normal.png"));
		founderButton.setRolloverIcon(ResourceLoader
				.getImageIcon("/images/framework/mainframe_button_rollover.png"));
		founderButton.setPressedIcon(ResourceLoader
				.getImageIcon("/images/framework/mainframe_button_pressed.png"));
		founderButton.setFocusPainted(false);
		founderButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileUtil.browseURL(supportUrl);
			}
		});
		return founderButton;
	}

	/**
	 * Returns true only if the host answers within 30000 ms; an unknown host or any other
	 * exception is printed and gives false, and the call can block for the whole timeout.
	 */
	@Obsolete
	public boolean checkUpdate(String host) {
		try {
			int timeout = 30000;
			return InetAddress.getByName(host).isReachable(timeout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * 载入作业信息
	 * 
	 */
	public void loadWorkInfo() {
		// Each call builds a new panel and loads it with the full-update policy; the panel is not
		// put on screen here, which showJobListPane does later.
		jobListPanel = new JobListPanel();
		jobListPanel.setData(MainDataManager.UpdatePolicy.ALL_UPDATE.getID());
		jobListPanel.searchAll();
	}

	public void setOuterTime(int day) {
		// Needs loadWorkInfo to have run, since jobListPanel is null before that.
		jobListPanel.setOuterTime(day);
	}

	public void setWorkView(JComponent comp) {
		// Replaces the whole centre content with comp; revalidate and repaint are needed after
		// removeAll and add, or the old view would stay laid out on screen.
		mainPanel.removeAll();
		mainPanel.add(comp, BorderLayout.CENTER);
		// Showing any JobListPanel reloads the jobListPanel field with the incremental policy, so
		// returning to the list refreshes only changes rather than reloading everything.
		if (comp instanceof JobListPanel) {
			jobListPanel.setData(MainDataManager.UpdatePolicy.INCREASE_UPDATE.getID());
			jobListPanel.searchAll();
		}
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	public void showJobListPane() {
		setWorkView(jobListPanel);
	}

	public void showJobWorkplace() {
		setWorkView(jobWorkplace);
	}

	public boolean isJobWorkpaceShowing() {
		// getComponent(0) throws ArrayIndexOutOfBoundsException while mainPanel is still empty,
		// that is before the first setWorkView call.
		return mainPanel.getComponent(0) instanceof JobWorkplace;
	}

	public boolean isShowMonitor() {
		// Same rule as isJobWorkpaceShowing: a view must already be shown.
		return mainPanel.getComponent(0) instanceof ProcessMonitorPanel;
	}

	public void setJobWorkplace(JobWorkplace jwp) {
		jobWorkplace = jwp;
	}

	/**
	 * 创建菜单条
	 * 
	 * @return 制定好的菜单条
	 */
	private JMenuBar createMenuBar() {
		// Builds four menus (system, tools, alert and help). Tool items appear only when their
		// licence or Policy checks pass, and the alert menu's check boxes are bound to
		// errCheckThread, which is created here along with refreshPolicyThread.
		final JMenuBar jmb = new JMenuBar(); // 菜单条
		ControlUtil.setStyle(jmb, "DefaultMenuBarStyle");

		// 系统设置菜单
		JMenu sysMenu = new JMenu(param.getResourceString("framework.MainFrame.SysMenu"));
		JMenuItem pwdMI = new JMenuItem(param.getResourceString("framework.MainFrame.PwdMenuItem"));
		sysMenu.add(pwdMI);

		pwdMI.addActionListener(new ActionListener() {
			// 密码设置事件
			public void actionPerformed(ActionEvent e) {
				// The password dialog is modal, so this handler waits until it closes; pack is
				// followed by a fixed 320 by 240 size.
				PasswordDialog pd = new PasswordDialog(MainFrame.this, param
						.getResourceString("framework.MainFrame.PwdMenuItem"), true);
				pd.pack();
				pd.setSize(320, 240);
				UIUtil.setCenterLocation(MainFrame.this, pd);
				pd.setVisible(true);
			}
		});

		JMenuItem reloginMI = new JMenuItem(
				param.getResourceString("framework.MainFrame.LogoffMenuItem"));
		sysMenu.add(reloginMI);
		reloginMI.addActionListener(new ActionListener() {
			// 注销事件
			public void actionPerformed(ActionEvent e) {
				int val = JOptionPane
						.showConfirmDialog(MainFrame.this, param
								.getResourceString("framework.MainFrame.LogoffWarn"), param
								.getResourceString("message.warn"), JOptionPane.YES_NO_OPTION);
				// Anything other than Yes, including closing the dialog, leaves the session
				// untouched.
				if (val != JOptionPane.YES_OPTION) {
					return;
				} else {
					try {
						// A new client process is started with a launcher path relative to the
						// working directory, and then this one exits without a second prompt; if
						// exec throws IOException the trace is printed and this instance keeps
						// running.
						if (param.isMacOS()) {
							Runtime.getRuntime().exec(
									"ElecRoc5.1Client.app/Contents/MacOS/JavaApplicationStub &");
						} else {
							Runtime.getRuntime().exec("elecroc.exe");
						}

						exitNoConfirm();
					} catch (IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
		});
		JMenuItem exitMI = new JMenuItem(param.getResourceString("framework.MainFrame.ExitMenuItem"));
		sysMenu.add(exitMI);
		exitMI.addActionListener(new ActionListener() {
			// 退出系统事件
			public void actionPerformed(ActionEvent evt) {
				// The alert config is saved before the exit prompt, so it is saved even if the
				// user then cancels.
				ProcessErrorAlertConfig.getSharedInstance().saveAlertConfig();
				doExit();
			}
		});

		JMenu toolsMenu = new JMenu(param.getResourceString("framework.MainFrame.PreferMenu"));

		// Backup pre-check: str holds job IDs joined by colons and is matched against the active
		// processes, returning the warning text on the first match and null otherwise. For "3:7"
		// with a running process for job 7 it warns; a null str warns whenever any process is
		// active.
		final ICommand preBackupCmm = new ICommand() {
			@Override
			public String execute(String str) {
				Vector<?> activeProcessor = ProcessDataManager.getActiveProcess();
				boolean isPrompt = false;
				if (str != null) {
					String[] jobIds = str.split(":");
					List<?> jobIdList = Arrays.asList(jobIds);
					for (Object obj : activeProcessor) {
						ProcessUnit processor = (ProcessUnit) obj;
						if (jobIdList.contains(String.valueOf(processor.getJobID()))) {
							isPrompt = true;
							break;
						}
					}
				} else {
					if (activeProcessor.size() > 0) {
						isPrompt = true;
					}
				}

				if (isPrompt) {
					return param.getString("backup.jobrunningwarning",
							"Stop the jobs to backup and continue!");
				}
				return null;
			}
		};

		// Restore pre-check: str holds job names joined by '|' and is compared in lower case,
		// first against opened jobs and then against running processes, returning the first
		// warning found or null. For "JobA|JobB" an opened job "joba" triggers the opened-job
		// warning; str must be non-null because toLowerCase is called on it.
		final ICommand prerestoreCmm = new ICommand() {
			@Override
			public String execute(String str) {
				str = str.toLowerCase();
				String[] jobNames = str.split("\\|");
				List<String> jobNameList = Arrays.asList(jobNames);
				BaseJob[] jobsOpened = JobDesktop.getJobsOpened();
				for (BaseJob job : jobsOpened) {
					if (jobNameList.contains(job.getJobName().toLowerCase())) {
						return param.getString("backup.jobopenedwarning",
								"Close the jobs to replace and continue!");
					}
				}

				Vector<?> activeProcessor = ProcessDataManager.getActiveProcess();
				for (Object obj : activeProcessor) {
					ProcessUnit pu = (ProcessUnit) obj;
					if (jobNameList.contains(pu.getJobName().toLowerCase())) {
						return param.getString("backup.jobrunningwarning",
								"Stop the jobs to replace and continue!");
					}
				}
				return null;
			}
		};

		final ICommand refreshCmm = new ICommand() {
			@Override
			public String execute(String str) {
				// Relies on jobListPanel having been created by loadWorkInfo.
				jobListPanel.refreshBtn_actionPerformed();
				return null;
			}
		};

		// The archive item needs both the licence flag and its Policy check; preArchiveCmm reuses
		// the backup check and only swaps in an archive-specific message.
		if (SystemParam.isArchiveUtilityLicenced()) {
			final ICommand preArchiveCmm = new ICommand() {
				@Override
				public String execute(String str) {
					if (preBackupCmm.execute(str) != null) {
						return param.getString("archive.jobrunningwarning",
								"Stop the job to archive and continue!");
					}
					return null;
				}
			};
			if (Policy.validate(13, 2).isValidate()) {
				JMenuItem archiveMI = new JMenuItem(param
						.getResourceString("framework.MainFrame.archive")); // 存档
				toolsMenu.add(archiveMI);
				archiveMI.addActionListener(new ActionListener() {
					// 存档事件
					public void actionPerformed(ActionEvent evt) {
						new ArchiveManageDlg(MainFrame.this, preArchiveCmm, prerestoreCmm,
								refreshCmm);
					}
				});
			}
		}

		if (SystemParam.isBakupUtilityLicenced()) {
			// 备份管理权限验证
			if (Policy.validate(14, 2).isValidate()) {
				JMenuItem backMI = new JMenuItem(param.getString(
						"framework.MainFrame.Backup", "Backup Manager")); // 备份管理
				toolsMenu.add(backMI);
				backMI.addActionListener(new ActionListener() {
					// 备份事件
					public void actionPerformed(ActionEvent evt) {
						BackupManageDlg dlg = new BackupManageDlg(MainFrame.this, param.getString(
								"framework.MainFrame.Backup", "Backup Manager"), preBackupCmm,
								prerestoreCmm, refreshCmm);
						dlg.setVisible(true);
					}
				});
			}
		}

		// 模板管理
		if (Policy.validate(15, 2).isValidate()) {
			JMenuItem tplMI = new JMenuItem(param
					.getResourceString("framework.MainFrame.tplmanager")); // 模板管理
			toolsMenu.add(tplMI);
			tplMI.addActionListener(new ActionListener() {
				// 模板管理事件
				public void actionPerformed(ActionEvent evt) {
					// Built once and kept, so later clicks reuse the same non-modal window after
					// refreshing its data.
					if (imposeTPLManager == null) {
						String title = param.getResourceString("framework.MainFrame.tplmanager");
						imposeTPLManager = new ImposeTPLManager(MainFrame.this, title, false);
					}
					imposeTPLManager.refreshData();
					imposeTPLManager.setVisible(true);
				}
			});
		}
		if (Policy.validate(16, 2).isValidate()) {
			JMenuItem markMI = new JMenuItem(param
					.getResourceString("framework.MainFrame.markmanager")); // 印标
			toolsMenu.add(markMI);
			markMI.addActionListener(new ActionListener() {
				// 印标事件
				public void actionPerformed(ActionEvent evt) {
					// A new viewer is built and loaded on every click, sized to 825 by 632 and
					// centred on the frame.
					MarkViewer view = new MarkViewer();
					view.initData();
					view.setSize(new Dimension(825, 632));
					UIUtil.setCenterLocation(MainFrame.this, view);
					view.setVisible(true);
					view.toFront();
				}
			});
		}

		JMenuItem optionMI = new JMenuItem(param
				.getResourceString("framework.MainFrame.OptionMenuItem"));
		toolsMenu.add(optionMI);
		optionMI.addActionListener(new ActionListener() {
			// 选项
			public void actionPerformed(ActionEvent e) {
				// The config dialog is modal; initConfig loads current values after the size is
				// set and before it is shown.
				ConfigDialog cfd = new ConfigDialog(MainFrame.this, param
						.getResourceString("config.ConfigDialogTitle"), true);
				cfd.setSize(680, 500);
				cfd.initConfig();
				UIUtil.setCenterLocation(MainFrame.this, cfd);
				cfd.setVisible(true);
			}
		});

		// Both background threads are created here in the application's default thread group but
		// not started; windowOpened starts them.
		ThreadGroup threadGrp = Elecroc.getInstance(null).getDefaultThreadGroup();
		errCheckThread = new ProcessErrorCheckThread(threadGrp);
		refreshPolicyThread = new RefreshPolicyThread(threadGrp);

		JMenu processErrorMsgMenu = new JMenu(param.getString("alert.alertmenu", "Alert"));
		JMenuItem openProcessDlgMI = new JMenuItem(param.getString("alert.alertInfoDlt",
				"Alerting Info Dialog"));
		JMenuItem alertOptionMI = new JMenuItem(param.getString("alert.option", "Option"));

		JCheckBoxMenuItem showAlertBtnMI = new JCheckBoxMenuItem(param.getString(
				"alert.displayIcon", "Display Alerting Icon"));
		JCheckBoxMenuItem popupAlertDlgMI = new JCheckBoxMenuItem(param.getString(
				"alert.popAlertDlg", "Pop Alerting Info Dialog"));
		JCheckBoxMenuItem playSoundMI = new JCheckBoxMenuItem(param.getString("alert.soundAlert",
				"Sound Alerting"));

		processErrorMsgMenu.add(openProcessDlgMI);
		processErrorMsgMenu.addSeparator();
		processErrorMsgMenu.add(showAlertBtnMI);
		processErrorMsgMenu.add(popupAlertDlgMI);
		processErrorMsgMenu.add(playSoundMI);
		processErrorMsgMenu.addSeparator();
		processErrorMsgMenu.add(alertOptionMI);

		ProcessErrorAlertConfig config = ProcessErrorAlertConfig.getSharedInstance();

		// The check boxes start from the shared alert config, and each toggle below pushes its new
		// state into errCheckThread.
		showAlertBtnMI.setSelected(config.isShowAlertButton());
		popupAlertDlgMI.setSelected(config.isPopupAlertDlg());
		playSoundMI.setSelected(config.isPlayAlertSound());

		openProcessDlgMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				errCheckThread.popupProcessErrListDialog();
			}
		});
		alertOptionMI.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ProcessErrorAlertConfigDialog dlg = new ProcessErrorAlertConfigDialog();
				dlg.setVisible(true);
			}
		});

		showAlertBtnMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean showAlertButton = ((JCheckBoxMenuItem) e.getSource()).isSelected();
				errCheckThread.setShowAlertButton(showAlertButton);
			}
		});
		popupAlertDlgMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean popupAlertDlg = ((JCheckBoxMenuItem) e.getSource()).isSelected();
				errCheckThread.setPopupAlertDialog(popupAlertDlg);
			}
		});
		playSoundMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean playAlertSound = ((JCheckBoxMenuItem) e.getSource()).isSelected();
				errCheckThread.setPlayAlertSound(playAlertSound);
			}
		});

		JMenu helpMenu = new JMenu(param.getResourceString("framework.MainFrame.HelpMenu"));
		JMenuItem aboutMI = new JMenuItem(param.getResourceString("framework.MainFrame.AboutMenuItem"));
		JMenuItem ReadmeMI = new JMenuItem("Readme");

		JMenuItem yicaiToolsMI = new JMenuItem(param
				.getResourceString("framework.MainFrame.YiCaiToolsMenuItem"));
		// Added to the menu only under a Chinese locale, but setVisible(false) below hides it in
		// every locale.
		if (param.isChineseLocale()) {
			helpMenu.add(yicaiToolsMI);
		}
		helpMenu.add(aboutMI);
		helpMenu.add(ReadmeMI);
		yicaiToolsMI.addActionListener(new ActionListener() {
			// 意彩曲线工具
			public void actionPerformed(ActionEvent evt) {
				CurveToolFrame curveTool = CurveToolFrame.getInstance();
				curveTool.pack();
				UIUtil.setCenterLocation(MainFrame.this, curveTool);
				curveTool.setVisible(true);
				curveTool.toFront();
			}
		});
		yicaiToolsMI.setVisible(false);

		aboutMI.addActionListener(new ActionListener() {
			// 关于事件
			public void actionPerformed(ActionEvent evt) {
				String title = param.getResourceString("framework.About.title");
				AboutDialog dlg = new AboutDialog(MainFrame.this, title);
				UIUtil.setCenterLocation(MainFrame.this, dlg);
				dlg.setResizable(false);
				dlg.setVisible(true);
			}
		});

		ReadmeMI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The path is relative to the working directory; if the file cannot be opened an
				// error dialog is shown instead.
				File helpFile = new File(README_FILE_PATH);
				if (!FileUtil.openFile(helpFile.getAbsolutePath())) {
					DialogUtil.showErrorDlg("Fail to open Readme!");
				}
			}
		});
		jmb.add(sysMenu);
		jmb.add(toolsMenu);
		jmb.add(processErrorMsgMenu);
		jmb.add(helpMenu);

		// One grey foreground colour and an icon are applied to each of the four top-level menus.
		Color menuFg = new Color(90, 90, 90);
		sysMenu.setForeground(menuFg);
		toolsMenu.setForeground(menuFg);
		processErrorMsgMenu.setForeground(menuFg);
		helpMenu.setForeground(menuFg);

		sysMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/system.png"));
		toolsMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/tool.png"));
		processErrorMsgMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/warning.png"));
		helpMenu.setIcon(ResourceLoader.getImageIcon("/images/framework/help.png"));

		return jmb;
	}

	private static final String README_FILE_PATH = "../help/Readme.txt";

	/**
	 * 创建工具箱图标面板
	 */
	private ToolBoxPane createToolBox() {
		// The tool box is kept in a field and also stored in SystemParam under "ToolBox", so other
		// code can reach it through the shared properties.
		toolBox = new ToolBoxPane();
		param.putProperty("ToolBox", toolBox);
		return toolBox;
	}

	/**
	 * Asks for confirmation; only Yes goes on to exitNoConfirm, and any other answer returns with
	 * nothing changed.
	 */
	private void doExit() {
		int val = JOptionPane.showConfirmDialog(this, param
				.getResourceString("framework.MainFrame.exitmsg"), param
				.getResourceString("message.warn"), JOptionPane.YES_NO_OPTION);
		if (val != JOptionPane.YES_OPTION) {
			return;
		}
		exitNoConfirm();
	}

	/**
	 * The order is: stop the alert and policy threads, save the frame config for the current user,
	 * set the user status to 0, and close opened jobs and save search options. Temp files are
	 * deleted only after that, and preview is ended in work mode 1. System.exit comes last, so
	 * everything before it must finish.
	 */
	private void exitNoConfirm() {
		errCheckThread.terminate();
		refreshPolicyThread.terminate();
		ConfigData configData = param.getConfigData();
		configData.saveMainFrameConfig(param.getCurrentUser());
		MainDataManager.updateUserStatus(0);

		// Skipped when loadWorkInfo never ran, so exit still works before the job list exists.
		if (jobListPanel != null) {
			jobListPanel.closeAllOpenedJobs();
			jobListPanel.saveSearchOption();
		}
		clearTempFiles();
		if (param.getWorkMode() == 1) {
			NativeMethodUtil.getInstance().endPreview();
		}
		System.exit(0);
	}

	/**
	 * Empties the temp folder one level above the working directory, keeping the folder itself;
	 * list() gives null when the folder is missing or unreadable, which counts as zero entries,
	 * files are deleted directly and subfolders through FileUtil.removeDir, and failed deletions
	 * are ignored.
	 */
	private void clearTempFiles() {
		File fl = new File(".." + File.separator + "temp");
		String[] fls = fl.list();
		int length = fls == null ? 0 : fls.length;
		for (int i = 0; i < length; i++) {
			File tmpFile = new File(fl, fls[i]);
			if (tmpFile.exists()) {
				if (tmpFile.isFile()) {
					tmpFile.delete();
				} else {
					FileUtil.removeDir(tmpFile);
				}
			}
		}
	}

	public void closeJob(BaseJob job) {
		// Goes back to the list view afterwards, which through setWorkView also reloads the list
		// incrementally.
		jobListPanel.closeJob(job);
		setWorkView(jobListPanel);
	}

	public boolean isActive() {
		// Returns false without asking Swing when SystemParam reports a JDK version below 1.4, and
		// the JFrame result otherwise.
		if (param.getJDKVersion() >= 1.4F) {
			return super.isActive();
		} else {
			return false;
		}
	}

	public void repaintUI() {
		java.awt.Container c = getContentPane();
		// Updates the content pane at once with its own Graphics; getGraphics returns null when
		// the pane is not displayable.
		c.update(c.getGraphics());
	}

	/**
	 * Handles window events for the frame: a close request goes through the exit confirmation, and
	 * the first open starts both background threads.
	 */
	private class MainFrameAdapter extends WindowAdapter {
		/**
		 * The alert config is saved before the exit confirmation is shown; the alert and policy
		 * threads are stopped only once the exit is confirmed.
		 */
		public void windowClosing(WindowEvent e) {
			// 保存错误提示的配置信息
			ProcessErrorAlertConfig.getSharedInstance().saveAlertConfig();
			doExit();
		}

		public void windowOpened(WindowEvent e) {
			// Starting the threads here means alert checks and policy refreshes run only once the
			// frame is actually on screen.
			errCheckThread.start();
			refreshPolicyThread.start();
		}
	}

	public void setShowAlertButton(boolean b) {
		// Showing the warning button also brings the frame to the front; hiding it leaves the
		// window order as it is.
		warningButton.setVisible(b);
		if (b) {
			toFront();
		}
	}

	public JobListPanel getJobListPane() {
		return jobListPanel;
	}

	public void openJob(int jobID, String jobName) {
		// Wraps the ID and name in a new BaseJob and passes it to the job list, which must already
		// exist.
		jobListPanel.openJob(new BaseJob(jobID, jobName));
	}

	public void popupProcessErrListDialog() {
		// Same action as the alert menu's dialog item and the warning button.
		errCheckThread.popupProcessErrListDialog();
	}

	public ProcessErrorCheckThread getProcessErrorCheckThread() {
		return errCheckThread;
	}

	private int getRemainDays() {
		// A value of -1 tells buildFrame to skip the status bar and the reminder window.
		return Verify.getTimeDongleInfoRemainDays();
	}
}
