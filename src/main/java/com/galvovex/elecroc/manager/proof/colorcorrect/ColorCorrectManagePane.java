/*
 * Swing panel that manages colour-correction entries for each proofing device. A combo box lists
 * the devices from CCDataManager, and the table shows the entries of the selected device, keyed by
 * that device's jtpID. The constructor builds the controls, fills the device box, and only then
 * registers listeners. Import, delete and parameter lookups go to CCDataManager, and a single
 * export goes to CCDownloadManager. When several entries are exported, the work runs on a worker
 * thread behind a modal progress monitor. After each change, refresh reloads the table for the
 * current device.
 */
package com.galvovex.elecroc.manager.proof.colorcorrect;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.io.output.CountingOutputStream;

public class ColorCorrectManagePane extends AbstractManagePane {

	/**
	 * Source of the localized strings used for labels, headers and dialogs.
	 */
	private SystemParam param;

	private JPanel topPane;
	private JLabel deviceLabel;
	/**
	 * Holds ProofDevice items; each item's toString is the name shown, and the selected item
	 * supplies the jtpID for every data call.
	 */
	private JComboBox proofDeviceBox;

	private JButton viewBtn; // 按钮：显示信息框
	private JButton importBtn; // 按钮：导入
	private JButton exportBtn; // 按钮：导出
	private JButton removeBtn; // 按钮：删除
	private JButton refreshBtn; // 按钮：刷新
	
	private JButton remoteProofImportBtn;  //按钮：远程打样文件导入
	private JButton remoteProofExportBtn;  //按钮：远程打样文件导出

	private JPanel ccTablePane; // 校色文件表格的滚动容器
	private SortableTable ccTable; // 校色文件显示表格
	/**
	 * Two columns, name and modified time; refresh replaces all of its rows.
	 */
	private InfoTableModel ccTableModel; // 校色文件显示表格模型

	public ColorCorrectManagePane() {
		param = SystemParam.getInstance();
		initialize();
		// The box is filled before the listeners exist, so adding items does not trigger a refresh
		// for each one; setParamDataToUI refreshes once at the end.
		this.setParamDataToUI(null, null);
		this.regListeners();
   }

	/**
	 * 初始化用户界面控件
	 */
	private void initialize() {
		topPane = new JPanel(new BorderLayoutExt(5, 0));
		ControlUtil.setStyle(topPane, "GroupPanelStyle");

		// 打样设备标签
		deviceLabel = new JLabel(param.getString(
				"colorCorrection.deviceMode", "DeviceMode"));

		// 打样设备选择列表
		proofDeviceBox = new JComboBox();

		topPane.add(proofDeviceBox, BorderLayout.EAST);
		topPane.add(deviceLabel, BorderLayout.EAST);

		// 校色文件表格控件
		ccTable = new SortableTable();
		// getCCName and getSelectNames compare the header of column 0 with this localized name to
		// find which column holds the entry names.
		ccTableModel = new InfoTableModel(new String[] {
				param.getString("word.name", "Name"),
				param.getString("word.modifiedTime", "Date modified") });
		ccTable.setModel(ccTableModel);
		ccTable.enableSort(); // 表头点击排序
		ccTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ccTablePane = ECTablePane.createTablePane(ccTable);
		
		// 查看参数按钮
		viewBtn = new JButton(param.getString("colorCorrection.viewParam",
				"Param"));
		// 导入按钮
		importBtn = new JButton(param.getString("command.import", "Import"));
		// 导出按钮
		exportBtn = new JButton(param.getString("command.export", "Export"));
		// 删除按钮
		removeBtn = new JButton(param.getString("command.delete", "Delete"));
		// 刷新按钮
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));

		// 远程打样导入按钮
		remoteProofImportBtn = new JButton(param.getString(
				"colorCorrection.remoteProofImport", "remoteProofImport"));
		// 远程打样导出按钮
		remoteProofExportBtn = new JButton(param.getString(
				"colorCorrection.remoteProofExport", "remoteProofExport"));

		// 右侧按钮栏面板
		JPanel ctrlPane = createCtrlPane(
				viewBtn, removeBtn,importBtn, exportBtn,refreshBtn,remoteProofImportBtn,
				remoteProofExportBtn);

		// The remote-proof import and export buttons are shown only when the licence allows remote
		// proofing.
		if(SystemParam.isRemoteProofLicenced()){
			//if licence allow remotefile Import/Export,set button visible
			remoteProofImportBtn.setVisible(true);
			remoteProofExportBtn.setVisible(true);
		}else{
			remoteProofImportBtn.setVisible(false);
			remoteProofExportBtn.setVisible(false);
		}

		//设置布局
		this.setLayout(new BorderLayoutExt(0, 10));
		this.add(topPane, BorderLayout.NORTH);
		this.add(ctrlPane, BorderLayout.NORTH);
		this.add(ccTablePane, BorderLayout.CENTER);


		//设置外边框
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/** 创建一个按钮栏 */
	private JPanel createCtrlPane(JButton... btns) {
		JPanel pane=new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}

	/*
	 * 注册组件事件监听器
	 */
	@ImplementsInterface
	public void regListeners() {
		// Choosing another device reloads the table with that device's entries.
		proofDeviceBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				refresh();
			}
		});
		
		viewBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// More than one selected row is refused here; showInfoDlg itself handles the case
				// where no row is selected.
				if (!checkMultied()) return;
				showInfoDlg();
			}
		});

		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame owner = UIUtil.getTopFrame(ColorCorrectManagePane.this);
				ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
				CCDataManager.importCC(owner, dev);
				// The table is refreshed after the import so that new entries appear.
				refresh();
 			}
		});
 
		exportBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				exportAction();
			}
		});

		remoteProofImportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFrame owner = UIUtil.getTopFrame(ColorCorrectManagePane.this);
				ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
				CCDataManager.importRemoteCC(owner, dev);
				refresh();
			}
		});

		remoteProofExportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Remote export needs exactly one selected row, and it writes a .plc file through
				// the same download path as a single .pcc export.
				if (!checkSelected()) return;
				if(!checkMultied()) return;

				String name = getCCName();

				// The last export directory is offered in the chooser, and the chosen file is
				// saved again so the next chooser opens in the same place.
				String lastOpenedDir = CCDataManager.getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
				String destFile = DownloadUploadUtil.selectLocalPath(
						ColorCorrectManagePane.this, name, ".plc", lastOpenedDir);
				if (destFile == null) {  //保存路径未设置，直接返回
					return;
				}

				//保存本次文件导出的路径filePath
				CCDataManager.saveCurrentDir(PreferencesUtil.DirectoryChooserOp.EXPORT, new File(destFile));

				int jtpID = getJtpID();
				BigDecimal totalSize = CCDataManager.getCCSize(jtpID, name);
				JFrame owner = UIUtil.getTopFrame(ColorCorrectManagePane.this);

				try {
					CCDownloadManager downloadManager =
                            new CCDownloadManager(owner, jtpID, name, totalSize,destFile);
					downloadManager.startProcess();
				} catch(FileNotFoundException exp) {
					exp.printStackTrace();
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		removeBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// getSelectedRow gives -1 when no row is selected.
				int row = ccTable.getSelectedRow();
				if (row == -1) {
					DialogUtil.showTipDlg(ColorCorrectManagePane.this,
							param.getString("colorCorrection.noCCSelected",
									"Select a file to delete,please!"));
					return;
				}
				String message = param.getString("colorCorrection.confirmDelete", 
					    "Are you sure you want to delete the selected file?");
				String title = param.getString
						("message.remove.confirmTitle", "Confirm File Delete");
				int r = DialogUtil.showConfirmDlg(
						ColorCorrectManagePane.this, message, title);
				if (r != JOptionPane.YES_OPTION) {
					return;
				}
				
				// Each selected name is removed on its own; a failure shows an error for that name
				// and the loop goes on, and the table is refreshed once at the end.
				String[] names = getSelectNames();
				for (int i = 0; i < names.length; i++) {
					if (!CCDataManager.removeCC(getJtpID(), names[i])) {
						message = param.getString("colorCorrection.faildelinfo",
		    					"Fail to delete, please stop the JTP and try again!");
						DialogUtil.showErrorDlg(ColorCorrectManagePane.this, message);
					}
				}
				refresh();
 			}
		});

		refreshBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				refresh();
			}
		});

		// 双击校色文件时弹出对话框显示参数信息
		ccTable.addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// A press whose click count is 2 counts as a double-click; with several rows
				// selected, the first selected row is shown.
				if (e.getClickCount() == 2) {
					showInfoDlg();
				}
			}
		});
	}

	/*
	 * 设置类参数数据到用户界面
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		//设置所有打样设备
		proofDeviceBox.removeAllItems();
		// The box is cleared and refilled from CCDataManager; neither argument is read.
		for(ProofDevice dev : CCDataManager.getProofDeviceList()){
			proofDeviceBox.addItem(dev);
		}

		refresh();
	}
	
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
	}

	@ImplementsInterface
	public void removeListeners() {
	}

	/**
	 * 实现导出操作
	 */
	private void exportAction(){
		// The suggested file name comes from the first selected row, even when several rows are
		// selected.
		if (!checkSelected()) return;

		/**
		 * 另存为
		 */
		String name = getCCName();

		//从配置文件中读取上次展开的文件夹目录
		String lastOpenedDir = CCDataManager.getLastOpenedDir(PreferencesUtil.DirectoryChooserOp.EXPORT);
		String destFile = DownloadUploadUtil.selectLocalPath(this, name, ".pcc",lastOpenedDir);

		if (destFile==null){ //保存路径未设置，直接返回
			return;
		}

		//保存本次文件导出的路径filePath
		CCDataManager.saveCurrentDir(PreferencesUtil.DirectoryChooserOp.EXPORT, new File(destFile));


 		int jtpID = getJtpID();
		JFrame owner = UIUtil.getTopFrame(this);
		// With one row selected, CCDownloadManager writes to the chosen file; with, say, three
		// rows, zipCCFiles writes three .pcc files into that file's directory.
		if (ccTable.getSelectedRowCount()==1){
			BigDecimal totalSize = CCDataManager.getCCSize(jtpID, name);
			try {
				CCDownloadManager downloadManager =
						new CCDownloadManager(owner, jtpID, name, totalSize,destFile);
				downloadManager.startProcess();
			} catch(FileNotFoundException exp) {
				exp.printStackTrace();
			}
			
		} else if (ccTable.getSelectedRowCount()>1){
			//多选导出时
			String[] ccNames = getSelectNames();
			zipCCFiles(ccNames, jtpID, owner, destFile);
		}
	}

	/** 检查是否选择表格项 */
	private boolean checkSelected() {
		// A negative index means nothing is selected, and the tip dialog is parented to the
		// enclosing top dialog.
		if (ccTable.getSelectedRow() < 0) {
			String message = param.getString("colorCorrection.selectCorrection",
					"Please select color correction file!");
			DialogUtil.showTipDlg(UIUtil.getTopDialog(this), message);
			return false;
		}
    	return true;
	}

	/** 检查多选：是否已选中多个校色文件 */
	private boolean checkMultied() {
		if (ccTable.getSelectedRowCount() > 1) {
			String title = param.getString("framework.managerToolTab.proofManager",
					"Proof manage");
			String message = param.getString("proofmngr.spot.selectone",
					"Please select only one spot color table!");
			JOptionPane.showMessageDialog(this, message, title,
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/** 获取当前选择的设备的jtpID*/
	private int getJtpID() {
		// Depends on a device being selected in the box.
		ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
		return dev.getJtpID();
	}

	/** 获取选中的校色文件的名称 */
	private String getCCName() {
		// getSelectedRow returns the first selected row.
		int r = ccTable.getSelectedRow();
		String str = ccTable.getColumnName(0);
		int cindex = 0;
		// If the columns are swapped so that column 0 shows "Date modified", the header does not
		// match and the name is read from column 1.
		if (!str.equals(param.getString("word.name", "名称"))) {
			cindex = 1;
		}
		return (String) ccTable.getValueAt(r, cindex);
	}

	/** 获取选中的多个校色文件的名称 */
	private String[] getSelectNames() {
		// The same column check is applied to every selected row, and the names come back in the
		// order of the selected row indices.
		int[] rs = ccTable.getSelectedRows();
		String[] ns = new String[rs.length];
		String str = ccTable.getColumnName(0);
		int cindex = 0;
		if (!str.equals(param.getString("word.name", "名称"))) {
			cindex = 1;
		}
		for (int i=0; i<rs.length; i++){
			ns[i] = (String)ccTable.getValueAt(rs[i], cindex);
		}
		return ns;
	}

	/** 将选择的多个校色文件分别导出到目标目录下的.pcc文件中 */
	private boolean zipCCFiles(final String[] ns, final int jtpID,
			JFrame owner, final String destPath) {
		//创建对话框
		JLabel msgLabel = new JLabel(param.getResourceString(
				"colorCorrection.exporting"));
		//设置长度
		Dimension d = msgLabel.getPreferredSize();
		// Only the width is forced, to 400 pixels; the preferred height is kept.
		d.width = 400;
		msgLabel.setPreferredSize(d);
		// The monitor runs from 0 to ns.length and moves one step per file, so four names give a
		// maximum of 4.
		final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(
				null, msgLabel, " ", 0, ns.length);
		// Both delays are zero, so the dialog appears as soon as work starts.
		progressMonitor.setMillisToDecideToPopup(0); // 立即显示对话框
		progressMonitor.setMillisToPopup(0); // 立即显示对话框
		progressMonitor.setProgress(0);

		// Running the export off the event thread lets the monitor repaint and react to Cancel
		// while files are written.
		new Thread("Export ColorCorrect Therad") {
			public void run() {
				int n = 0;
				boolean failed = false;
				// Only the directory part of the chosen path is kept, so each file is written as
				// <dir><name>.pcc and the chosen file name is ignored.
				String path = destPath.substring(
						0, destPath.lastIndexOf(File.separatorChar)+1);
				for (int i=0; i<ns.length; i++){
					boolean r = false;
					MyZipOutputStream zipOs = null;
					try {
						CountingOutputStream countingOs = new CountingOutputStream(
								new BufferedOutputStream(new FileOutputStream(path+ns[i]+".pcc")));

						zipOs = new MyZipOutputStream(countingOs);
						// r is true only when exportCC reports success for this name.
						r = CCDataManager.exportCC(jtpID, ns[i], zipOs);
					} catch (IOException ioe) {
						ioe.printStackTrace();
						// An I/O error is recorded and the export goes on with the next file.
					} finally {
						if (r) {
							IOStreamUtil.close(zipOs);
						}
					}
					// A single failed file marks the whole export as failed, but the remaining
					// files are still attempted.
					if (!r) {
						failed = true;
					}

					progressMonitor.setNote(ns[i]);
					progressMonitor.setProgress(++n);
					// Cancel is checked only after a file has finished, so the file being written
					// is always completed.
					if (progressMonitor.isCanceled())
						break;
				}
				// The results are copied into final locals so the event-thread Runnable can read
				// them.
				final boolean canceled = progressMonitor.isCanceled();
				final boolean ok = !failed;
				progressMonitor.close();
				// The result dialog is shown on the Swing event thread, because this code runs on
				// the worker thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// A failure message takes priority; success is reported only when nothing
						// failed and the user did not cancel, and a clean cancel shows no dialog.
						if (!ok) {
							DialogUtil.showErrorDlg(ColorCorrectManagePane.this, param.getString(
									"message.export.fail", "Export failed."));
						} else if (!canceled) {
							DialogUtil.showInfoDlg(null, param.getString(
						   		"message.export.succeed", "Export succeed!"));
						}
					}
				});
			}
		}.start();
		// Returns at once, before the worker thread finishes; exportAction ignores the value.
		return true;
	}

	/** 刷新表格数据 */
	private void refresh(){
		ProofDevice dev = (ProofDevice)proofDeviceBox.getSelectedItem();
		// No device is selected when the box is empty, and in that case the table is left
		// unchanged.
		if(dev==null){
			return;
		}

		Vector<Info> data = CCDataManager.getColorCorrectionInfo(dev.getJtpID());
		ccTableModel.setData(data);
		// After the rows are replaced, the table is told to repaint, and the scroll container is
		// laid out again.
		ccTableModel.fireTableDataChanged();
		ccTablePane.validate();
	}

	/** 显示参数对话框 */
	private void showInfoDlg(){
		if (!checkSelected()) return;
		JFrame owner = UIUtil.getTopFrame(this);
		int jtpID = getJtpID();
		String name = getCCName();
		// The parameters of the first selected entry are read from the INI data that CCDataManager
		// returns for the current device.
		INIFileAccessor iniFile = CCDataManager.getColorCorrectionParam(
				jtpID, name);
		CCInfoDlg infoDlg = new CCInfoDlg(owner, name, iniFile);
		infoDlg.setVisible(true);
	}

}
