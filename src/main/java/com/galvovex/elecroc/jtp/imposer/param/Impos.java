/*
 * Imposition parameter view with three tabs (parameters, signature templates, naming) and a
 * control strip holding template, refresh, OK and Cancel buttons. Opening the editor runs
 * resetStatus, which rebuilds the tab set depending on whether defaults or a job node are edited,
 * and backs up parameters on one path. Approval can first post the naming settings to the server
 * and stop if a naming conflict comes back. Cancelling, or closing the window, can write the
 * backup parameters back before the normal cancel runs. Template lists are read from and written
 * to job.aspx over HTTP.
 */
package com.galvovex.elecroc.jtp.imposer.param;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.manager.tplmanager.ImposeTPL;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Impos extends JtpParamView {

	private static final long serialVersionUID = 8163524681447485866L;

	ImposParamPanel imposPane;

	SignaturePanel sinaturePane;

	ImposParamProxy imposProxy;

	NamePanel namePanel;

	JTabbedPane tabbedPane;

	private JButton refreshButton;

	private WindowListener listener;

	private boolean isImposeParamChanged;

	public Impos(JtpConfigInfo classInfo) {
		super(classInfo);
		// initUI uses the panels built by createContentPane, so those must already exist once
		// super(classInfo) returns; the fields have no initializers, so values set during the
		// super constructor are kept.
		initUI();
		listener = createWindowListener();
		imposProxy = new ImposParamProxy(this);
	}

	protected JPanel createCtrlPane() {
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		pane.setOpaque(false);
		refreshButton = createRefreshButton();
		// Starts disabled because the parameters tab, not the templates tab, is selected at first.
		refreshButton.setEnabled(false);
		JButton btnOK = createApprovedButton(), btnCancel = createCancelButton(), btnTpl = createParamTemplateButton();
		ControlUtil.setDialogButtonStyle(new JButton[] { btnOK, btnCancel,
				btnTpl, refreshButton });
		pane.add(btnTpl);
		pane.add(Box.createHorizontalGlue());
		pane.add(refreshButton);
		pane.add(Box.createHorizontalStrut(10));
		pane.add(btnOK);
		pane.add(Box.createHorizontalStrut(10));
		pane.add(btnCancel);
		pane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		return pane;
	}

	private JButton createRefreshButton() {
		// Stores the button in the field as well as returning it, so the refresh listener and the
		// tab listener share the same instance.
		refreshButton = new JButton(param.getResourceString("command.refresh"));
		refreshButton.setMargin(new Insets(0, 0, 0, 0));
		ActionListener refreshAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sinaturePane.refreshSignatureTPLList();
			}
		};
		// F5 anywhere in the focused window triggers the same refresh of the signature template
		// list as clicking the button.
		refreshButton.registerKeyboardAction(refreshAction, KeyStroke
				.getKeyStroke(KeyEvent.VK_F5, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		refreshButton.addActionListener(refreshAction);
		return refreshButton;
	}

	protected JComponent createContentPane() {
		imposPane = new ImposParamPanel(this);
		// The templates tab is built on the parameters panel, so both tabs work on the same panel
		// instance.
		sinaturePane = new SignaturePanel(imposPane);
		namePanel = new NamePanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("word.parameters"), imposPane);
		tabbedPane.addTab(param.getResourceString("word.templates"),
				sinaturePane);
		tabbedPane.addTab(param.getResourceString("manage.naming"), namePanel);
		tabbedPane.setSelectedIndex(0);
		// Keeps Refresh enabled only while the templates tab is the selected one.
		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				if (tabbedPane.getSelectedComponent().equals(sinaturePane))
					refreshButton.setEnabled(true);
				else
					refreshButton.setEnabled(false);
			}
		});
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return imposProxy;
	}

	public ImposParamProxy getImposProxy() {
		return imposProxy;
	}

	@Override
	protected void approveAction() {
		// The server check runs only when naming is turned on; otherwise approval goes straight to
		// the superclass.
		if (namePanel.enabledCheckBox.isSelected()) {
			INIFileAccessor iniFile = new INIFileAccessor();
			imposProxy.getNamingParamData_com();
			imposProxy.getImposParam().saveNamingParam_com(iniFile);
			// The INI sent holds the naming parameters plus a FZ_Naming section with NamingType
			// set to Business.
			iniFile.add("FZ_Naming", "NamingType", "Business");
			String aspx = "/elecroc/jtparam.aspx?act=checkImposerNaming&jobID="
					+ jobID + "&curNodeID=" + nodeID;

			byte[] buf = AccessURL.getBytes(iniFile.dumpObject());
			HttpUtil.HttpResult result = HttpUtil.writeByteData2(aspx, buf, buf.length);

			String str = result.getResponBuffer().toString();
			// A reply such as Conflict:3 becomes Node3 in the warning, and approval stops without
			// calling the superclass.
			if (str.startsWith("Conflict")) {
				String cflNode = "Node" + (str.split(":")[1]);
				DialogUtil.showWarningDlg(editDialog, param
						.getResourceString("impos.p3.namingConflict",
								new String[] { cflNode }));
				return;
			}
		}

		super.approveAction();
	}

	@Override
	protected void cancelAction() {
		// 如果修改过参数再取消，需要还原到备份的参数
		if (isImposeParamChanged) {
			ImposParamData data = imposProxy.getBackupParams();
			if (data != null)
				data.saveParamData(jobID, nodeID, jtpType);
		}

		super.cancelAction();
	}

	/**
	 * Posts params to job.aspx with the given act and getJobID(), which is -1 when editing
	 * defaults; returns true only when the access result is 0.
	 */
	public boolean processTPL(String params, String action) {
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(param.getHostName());
		buf.append("/elecroc/job.aspx");
		buf.append("?act=").append(action);
		buf.append("&jobID=").append(this.getJobID());
		AccessURL url = new AccessURL();
		byte[] data = AccessURL.getBytes(params);
		url.writeUrl(buf.toString(), data, data.length);
		return url.getAccessResult() == 0;
	}

	/**
	 * Expects an INI reply whose Template section gives Number = n, followed by sections Template0
	 * to Template(n-1), each turned into one ImposeTPL. If the request fails, the list comes back
	 * empty. If parsing fails, the templates read so far are returned.
	 */
	public static Vector<ImposeTPL> getSignInfo(int id) {
		Vector<ImposeTPL> signList = new Vector<ImposeTPL>();
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(SystemParam.getInstance().getHostName());
		buf.append("/elecroc/job.aspx?act=").append("listtpl");
		buf.append("&jobID=").append(id);
		AccessURL accessURL = new AccessURL();
		String ret = accessURL.readUrl(buf.toString());
		if (accessURL.getAccessResult() == 0) {
			LinkedHashMap<String, String> map;
			INIFileAccessor iniFile = new INIFileAccessor();
			try {
				iniFile.reload(new StringReader(ret));
				int count = Integer.parseInt(iniFile.get("Template", "Number",
						"0"));
				for (int i = 0; i < count; i++) {
					map = iniFile.getSection("Template" + i);
					ImposeTPL label = new ImposeTPL(map);
					signList.addElement(label);
				}
			} catch (Exception ie) {
				ie.printStackTrace();
			}
		}
		return signList;
	}

	int getJobID() {
		// -1 marks the default parameter set rather than a job.
		return isEditDefaultParam() ? -1 : jobID;
	}

	private void resetStatus() {
		isImposeParamChanged = false;
		tabbedPane.setSelectedIndex(0);
		// Trace: three tabs at start; editing defaults drops the templates tab, leaving two. The
		// next non-default open sees two tabs, re-adds templates before naming to restore the
		// original order, and takes the parameter backup used by cancelAction.
		if (isEditDefaultParam()) {
			if (tabbedPane.getTabCount() > 1)
				tabbedPane.remove(sinaturePane);
		}else if(tabbedPane.getTabCount() == 2){ 
			tabbedPane.remove(namePanel);
			tabbedPane.addTab(param.getResourceString("word.templates"),
					sinaturePane);
			tabbedPane.addTab(param.getResourceString("manage.naming"), namePanel);
			imposProxy.backupParams();
		}
		// Runs in every mode, after the tab set has been adjusted.
		sinaturePane.refreshSignatureTPLList();
	}

	public void showEditDialog() {
		resetStatus();
		if (editDialog == null) {
			initEditDialog(param.getResourceString("impos.paramTitle"));
		}
		editDialog.addWindowListener(listener);
		editDialog.setContentPane(this);
		editDialog.pack();
		editDialog.setResizable(false);
		// This fixed size replaces the size pack just computed, and the window cannot be resized.
		editDialog.setSize(696, 670);
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}

	@Override
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param
				.getResourceString("impos.paramTitle"), JTPTypeIcons
				.getMiddleIcon(jtpType, true));
	}

	private void initUI() {
		imposPane.setOpaque(false);
		sinaturePane.setOpaque(false);
		namePanel.setOpaque(false);
	}

	private WindowListener createWindowListener() {
		return new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Closing the window goes through the same restore path as the Cancel button.
				cancelAction();
			}
		};
	}
}
