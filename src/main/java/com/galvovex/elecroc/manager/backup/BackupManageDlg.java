/*
 * Modal dialog that shows a backup panel and a restore panel as two tabs under a header pane. The
 * three commands passed in go straight to the panels: the pre-backup command to BackupPane, and
 * the pre-restore and refresh commands to RestorePane. Selecting the restore tab makes that panel
 * refresh itself, so it shows current data each time it is opened.
 */
package com.galvovex.elecroc.manager.backup;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.backup.down.BackupPane;
import com.galvovex.elecroc.manager.backup.upload.RestorePane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class BackupManageDlg extends JDialog {
    private SystemParam param=SystemParam.getInstance();
	private JTabbedPane tabbedPane;
	private BackupPane bakPane;
	private RestorePane restorePane;
	public BackupManageDlg(JFrame owner,String title,
			ICommand preBackupCmm, ICommand preRestoreCmm, ICommand refreshCmm) {
		super(owner, title, true);
		initialize(preBackupCmm, preRestoreCmm, refreshCmm);
		UIUtil.setAllTransparent(this);
		this.setSize(875 + 25,520);
		// Centering depends on the dialog's size, so it has to follow setSize.
		UIUtil.setCenterLocation(owner, this);
	}

	private void initialize(ICommand preBackupCmm, ICommand preRestoreCmm, ICommand refreshCmm) {
		tabbedPane = new JTabbedPane() {
			// 重写setSelectedIndex方法，选中恢复页时刷新恢复面板
			@Override
			public void setSelectedIndex(int index) {
				super.setSelectedIndex(index);
				// Index 1 is the restore tab only because it is added second; if the tab order
				// changes, this index must change with it.
				if (index == 1) {
					// 刷新恢复页
					restorePane.refresh();
				}
			}
		};
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Both panels must exist before the tabs are added, because the overridden
		// setSelectedIndex reaches restorePane.
		bakPane = new BackupPane(BackupManageDlg.this, preBackupCmm);
		restorePane = new RestorePane(BackupManageDlg.this,preRestoreCmm,refreshCmm);
		
		tabbedPane.addTab(param.getString("command.backup","Backup"), bakPane);
		tabbedPane.addTab(param.getString("command.restore","Restore"), restorePane);

		getContentPane().add(new JtpParamViewHeaderPane(getTitle(),null), BorderLayout.NORTH);
		getContentPane().add(tabbedPane,BorderLayout.CENTER);
		
		
	}
}
