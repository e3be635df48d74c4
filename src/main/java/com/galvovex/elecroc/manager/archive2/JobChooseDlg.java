/*
 * Modal dialog that asks the user to pick one job from a combo box and refuses any job that has no
 * screen node. The constructor builds and places the widgets but does not show the dialog. A
 * caller shows it and, once it closes, reads isOperationAbandoned or getSelectedJob. Cancel and
 * the close button mark it abandoned and dispose it; OK disposes it only for a job with a screen
 * node.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class JobChooseDlg extends JDialog{
	private SystemParam param = SystemParam.getInstance();
	private JDialog owner;
	private ECGridPanel bgPane;
	private JLabel label;
	private JComboBox jobBox;
	private JButton okBtn;
	private JButton cancelBtn;
	/**
	 * Set true by Cancel or by closing the window, and back to false by OK.
	 */
	private boolean isAbandoned;

	public JobChooseDlg(JDialog owner,String title,JobInfo[] jobs) {
		super(owner, title, true);

		this.owner = owner;
		this.initialize(jobs);

		this.addListeners();
		this.setSize(320, 125);

		UIUtil.setCenterLocation(owner, this);

		this.setResizable(false);
	}

	public void setRuleFiles(String[] files) {
		jobBox.removeAllItems();
		for (String s : files) {
			jobBox.addItem(s);
		}
	}

	public void setRuleFileList(ArrayList<String> fileList) {
		jobBox.removeAllItems();
		for (String s : fileList) {
			jobBox.addItem(s);
		}
	}

	private void initialize(JobInfo[] jobs) {
		String msg= param.getString("Archive.process.selectTiffJob","Please select a job that you want to import bitmap file!");
		label = new JLabel(msg);
		// Components use absolute bounds on a null layout; the label box is wider and taller for
		// the non-Chinese message.
		if (param.isChineseLocale()) {
			label.setBounds(50, 5, 180, 20);
		} else {
			label.setBounds(40, 5, 300, 40);
		}

		jobBox = new JComboBox<JobInfo>(jobs);
		jobBox.setBounds(50, 35, 210, 24);

		okBtn = new JButton(param.getString("word.ok","Ok"));
		okBtn.setBounds(47, 68, 70, 21);

		cancelBtn = new JButton(param.getString("word.cancel","Cancel"));
		cancelBtn.setBounds(188, 68, 70, 21);

		bgPane = new ECGridPanel();
		bgPane.setLayout(null);
		
		bgPane.add(label);
		bgPane.add(jobBox);
		bgPane.add(okBtn);
		bgPane.add(cancelBtn);

		getContentPane().add(bgPane);

		this.setUI();
	}

	private void addListeners() {
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelPerform();
			}
		});
		
		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				isAbandoned = false;
				
				JobInfo selectedJob = (JobInfo)jobBox.getSelectedItem();
				
				// A job without a screen node only gets a warning, and the dialog stays open for
				// another choice.
				if(!ArchiveDataManager.isJobContainsScreenNode(selectedJob.getJobID())){
					DialogUtil.showWarningDlg(owner, param.getString("Archive.process.noScreenNode","Please select job that has screen JTP!"));
					return;
				}
				
				dispose();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelPerform();
			}
		});
		
		// Both closing listeners run, so closing the window marks the choice abandoned as well as
		// disposing the dialog.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	private void cancelPerform() {
		isAbandoned = true;
		dispose();
	}

	public boolean isOperationAbandoned() {
		return isAbandoned;
	}

	public JobInfo getSelectedJob() {
		// After Cancel or close this returns null rather than the combo's current item.
		if(isAbandoned) {
			return null;
		}
		
		return (JobInfo) jobBox.getSelectedItem();
	}

	// 设置界面UI
	private void setUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okBtn);
		ui.installButtonUI(cancelBtn);
	}
}
