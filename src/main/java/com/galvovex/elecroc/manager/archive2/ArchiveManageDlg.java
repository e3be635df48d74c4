/*
 * Builds the modal archive management dialog: a header showing the title sits above two tabs. One
 * tab lists jobs to archive and the other manages existing archives, each built from the commands
 * passed in. Switching tabs reloads the table of the tab being selected.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ArchiveManageDlg extends JDialog{
	private static SystemParam param=SystemParam.getInstance();
	private JPanel contentPane;
	private JTabbedPane tabbedPane;
	private OperationPane operationPane;
	private ZippedFileManagePane managePane;
	
	public ArchiveManageDlg(JFrame owner,ICommand preArchiveCmm,
			ICommand prerestoreCmm,ICommand refreshCmm) {
		super(owner,param.getString("Archive.frame.title","Achive Management"),true);
		this.initialize(preArchiveCmm,prerestoreCmm,refreshCmm);
		this.setSize(950, 600);
		UIUtil.setCenterLocation(owner, this);
		// The dialog is modal, so this call blocks the constructor until the dialog is closed; all
		// setup has to happen before it.
		this.setVisible(true);
	}
	private void initialize(ICommand preArchiveCmm,
			ICommand prerestoreCmm,ICommand refreshCmm){
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
		operationPane=new OperationPane(preArchiveCmm);
		managePane=new ZippedFileManagePane(prerestoreCmm,refreshCmm);
		
		tabbedPane = new JTabbedPane() {
			// Each tab switch reloads data: index 1 refreshes the archive list and index 0 the job
			// list, while other indices only change the selection.
			public void setSelectedIndex(int index){
				super.setSelectedIndex(index);
				if(index==1){
					managePane.refreshTable();
				}else if(index==0){
					operationPane.refreshTable();
				}
			}
		};
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 10));
		tabbedPane.addTab(param.getString("Archive.frame.joblist", "Archive"), null, operationPane);
		tabbedPane.addTab(param.getString("Archive.frame.information", "Resume"), null, managePane);
		UIUtil.setAllTransparent(tabbedPane);
		
		this.contentPane = new ECGridPanel(new BorderLayout());
		this.contentPane.add(new JtpParamViewHeaderPane(getTitle(), null), "North");
		contentPane.add(tabbedPane,BorderLayout.CENTER);
		
		this.getContentPane().add(this.contentPane,BorderLayout.CENTER);
	}
}
