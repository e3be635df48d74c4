/*
 * Lists archivable items in a single table and starts archiving or a size report for the selected
 * row. The table's model changes with the archive type chosen in the combo box: jobs, reference
 * resources or tiff resources. The type combo and the Refresh button both call refreshTable, which
 * reloads data from ArchiveDataManager and swaps in the matching model. The Archive button and the
 * popup Archive item both go through archive() to a per-type method. That method checks the
 * selection, asks for a destination that is remembered per category in preferences, builds an
 * ArchiveCommond and passes it, with the total size, to ArchiveProcessManager. Job archiving first
 * runs preArchiveCmm with the job ID, and a non-null reply stops it.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.DownloadUploadUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.job.JobListTableModel;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.manager.InfoTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * 文件归档、查看大小面板。
 */

public class OperationPane extends ECGridPanel {

	private SystemParam param = SystemParam.getInstance();
	private JPanel topPane;
	private JLabel archiveLab;
	private JComboBox archivesTypeBox;
	private JPanel tablePane;
	private SortableTable fileTable;
	private JobListTableModel jobTableModel;
	private InfoTableModel refInfoTableModel;
	private InfoTableModel tiffInfoTableModel;
	/**
	 * One renderer instance, attached to the size column every time the resource model is shown.
	 */
	private SizeColumnRenderer sizeColRenderer = new SizeColumnRenderer();
	private JButton archiveBtn;
	private JButton refreshBtn;
	private JPopupMenu popupMenu;
	private JMenuItem archItem; // 归档
	private JMenuItem sizeInfoItem; // 查看空间大小信息。
	/**
	 * Pre-archive check: it receives a job ID as a string and returns a message when archiving
	 * must not go ahead.
	 */
	private ICommand preArchiveCmm;

	public OperationPane(ICommand preArchiveCmm) {
		initialize(preArchiveCmm);
		regListeners();
	}

	private void initialize(ICommand preArchiveCmm) {
		this.preArchiveCmm = preArchiveCmm;
		topPane = new JPanel(new GridBagLayout());
		archiveLab = new JLabel(param.getString(
				"Archive.wizard.archiveResourceType", "Archive file"));
		Object[] types = { ArchivesType.JOB, ArchivesType.RESOURCE };
		archivesTypeBox = new JComboBox(types);
		// This selection is set before regListeners runs, so it triggers no refresh, and it
		// matches the job model the table starts with.
		archivesTypeBox.setSelectedItem(ArchivesType.JOB);
		// The label has weightx 1 and an EAST anchor, so it and the combo sit at the right; the
		// combo's right inset of 95 leaves space on that side.
		topPane.add(archiveLab, new GridBagConstraints(1, 0, 1, 1, 1, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
						0, 4, 0), 0, 0));
		topPane.add(archivesTypeBox, new GridBagConstraints(2, 0, 1, 1, 0, 1,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
						6, 4, 95), 0, 0));

		// Only the job model is filled at construction. The resource and tiff models are created
		// the first time their type is shown.
		String[] columns = ArchiveDataManager.getJobColumns();
		Vector<JobInfo> jobList = ArchiveDataManager.getJobInfo();
		jobTableModel = new JobListTableModel(columns, jobList);
		fileTable = new SortableTable();
		fileTable.setModel(jobTableModel);
		fileTable.enableSort();
		// Single selection, because every action reads exactly one selected row.
		fileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileTable.setRowHeight(22);
		fileTable.getTableHeader().setPreferredSize(new Dimension(100, 25));

		tablePane = ECTablePane.createTablePane(fileTable);
		archiveBtn = new JButton(param.getString(
				"Archive.wizard.Archive", "Archive"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));
		JPanel ctrlPane = ECGridPanel.createCtrlPane(new JButton[] { archiveBtn,
				refreshBtn }, new Dimension(75, 20));

		popupMenu = new JPopupMenu();
		archItem = new JMenuItem(param.getString(
				"Archive.wizard.Archive", "Archive"));
		sizeInfoItem = new JMenuItem(param.getString(
				"Archive.wizard.viewInfo", "View Info"));
		popupMenu.add(archItem);
		popupMenu.add(sizeInfoItem);

		setLayout(new BorderLayout());
		add(topPane, BorderLayout.NORTH);
		add(ctrlPane, BorderLayout.EAST);
		add(tablePane, BorderLayout.CENTER);
		add(ECGridPanel.createSeparatorPane(15, -1), BorderLayout.WEST);
		add(ECGridPanel.createSeparatorPane(-1, 15), BorderLayout.SOUTH);
	}

	private void regListeners() {
		// Changing the type reloads the data and swaps in that type's model.
		archivesTypeBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});

		archiveBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				archive();
			}
		});

		refreshBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});

		// The menu opens only on the platform popup trigger and only when a column is selected.
		fileTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (KeyboardUtil.isShowPopup(e)
						&& fileTable.getSelectedColumn() >= 0) {
					// Removed and then added back only for JOB or TIFF, so the size entry appears
					// for those two types and stays hidden for others.
					popupMenu.remove(sizeInfoItem);
					ArchivesType type = (ArchivesType) archivesTypeBox
							.getSelectedItem();
					if ((type == ArchivesType.JOB)
							|| (type == ArchivesType.TIFF)) {
						popupMenu.add(sizeInfoItem);
					}
					popupMenu.show(fileTable, e.getX(), e.getY());
				}
			}
		});

		archItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				archive();
			}
		});

		sizeInfoItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				ArchivesType type = (ArchivesType) archivesTypeBox
						.getSelectedItem();
				// The message is built from two localized halves placed around the name, with the
				// size in readable form at the end.
				String message = null;
				if (type == ArchivesType.JOB) {
					BaseJob job = jobTableModel.getJob(fileTable
							.getSelectedRow());
					BigDecimal jobSize = ArchiveDataManager.getJobDirSize(job
							.getJobID());
					message = param.getString(
							"Archive.wizard.jobSizeTitle1",
							"The size of job \"")
							+ job.getJobName()
							+ param.getString(
									"Archive.wizard.jobSizeTitle2", " \" is:")
							+ CalculateUtil.getReadableFileSize(jobSize);
					DialogUtil.showInfoDlg(OperationPane.this, message);
				} else if (type == ArchivesType.TIFF) {
					int row = fileTable.getSelectedRow();
					String jobName = (String) tiffInfoTableModel.getValueAt(row,
							0);
					String paths = (String) tiffInfoTableModel
							.getValueAt(row, 1);
					// The path cell can hold several paths separated by a semicolon and two
					// spaces. For example, "a.tif;  b.tif" becomes {"a.tif", "b.tif"}, and the
					// sizes of all listed paths are summed.
					String[] pathArray = paths.split(";  ");
					BigDecimal tiffSize = ArchiveDataManager
							.getTiffSize(pathArray);
					message = param.getString(
							"Archive.wizard.tiffSizeTitle1",
							"The size of tiff resource in job \"")
							+ jobName
							+ param.getString(
									"Archive.wizard.tiffSizeTitle2", " \" is:")
							+ CalculateUtil.getReadableFileSize(tiffSize);
					DialogUtil.showInfoDlg(OperationPane.this, message);
				}
			}
		});
	}

	/**
	 * Dispatches on the selected type. Any type not listed here does nothing.
	 */
	private void archive() {
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		if (type == ArchivesType.JOB) {
			jobArchive();
		} else if (type == ArchivesType.RESOURCE) {
			refArchive();
		} else if (type == ArchivesType.TIFF) {
			tiffArchive();
		}
	}

	/**
	 * Each type's model is reused once created and refilled with setData. The job model is set on
	 * the table again so it returns after another type was shown.
	 */
	void refreshTable() {
		ArchivesType type = (ArchivesType) archivesTypeBox.getSelectedItem();
		if (type == ArchivesType.JOB) {
			jobTableModel.setData(ArchiveDataManager.getJobInfo());
			fileTable.setModel(jobTableModel);
			jobTableModel.fireTableDataChanged();
		} else if (type == ArchivesType.RESOURCE) {
			Vector<Info> data = ArchiveDataManager.getRefResourceInfo();
			if (refInfoTableModel == null) {
				String[] names = ArchiveDataManager.getRefInfoColumns();
				Class[] types = { RefResourceType.class, BigDecimal.class,
						String.class };
				refInfoTableModel = new InfoTableModel(names, types, data);
			} else {
				refInfoTableModel.setData(data);
			}
			fileTable.setModel(refInfoTableModel);
			// The renderer and column widths are applied again after every setModel call, because
			// by default JTable rebuilds its columns when the model changes.
			fileTable.getColumnModel().getColumn(1).setCellRenderer(
					sizeColRenderer);
			// Preferred widths for the three resource columns: type 60, size 30, path 300.
			fileTable.setColPreferWidth(new int[] { 60, 30, 300 });
			refInfoTableModel.fireTableDataChanged();
		} else if (type == ArchivesType.TIFF) {
			Vector<Info> data = ArchiveDataManager.getTiffInfo();
			if (tiffInfoTableModel == null) {
				String[] names = ArchiveDataManager.getTiffInfoColumns();
				Class[] types = { String.class, String.class };
				tiffInfoTableModel = new InfoTableModel(names, types, data);
			} else {
				tiffInfoTableModel.setData(data);
			}
			fileTable.setModel(tiffInfoTableModel);
			tiffInfoTableModel.fireTableDataChanged();
		}
		// Forces the pane to lay out again after the model swap.
		tablePane.validate();
	}

	/**
	 * Returns false after showing a warning when no row is selected, and true otherwise.
	 */
	private boolean checkSelected() {
		if (fileTable.getSelectedRow() < 0) {
			String message = param.getString(
					"Archive.wizard.selectArchiveObject",
					"Please select object you want to archive!");
			DialogUtil.showWarningDlg(UIUtil.getTopDialog(this), message);
			return false;
		}
		return true;
	}

	/**
	 * Calls containReferNode(BaseJob) reflectively on a new instance of the named class, created
	 * with its no-argument constructor. Any failure, including a missing class or a null result
	 * during unboxing, is printed and the method returns false.
	 */
	private boolean containReferNode(BaseJob job) {
		boolean ret = false;
		try {
			Class paneClass = Class
					.forName("com.galvovex.elecroc.framework.JobListPanel");
			Method getJobs = paneClass.getMethod("containReferNode",
					new Class[] { BaseJob.class });
			ret = (Boolean) getJobs.invoke(paneClass.newInstance(), job);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Runs in this order: selection check, size lookup, pre-archive check, size check, destination
	 * prompt, then archiving. Any failed step returns before the next one.
	 */
	private void jobArchive() {
		if (!checkSelected()) {
			return;
		}
		JDialog owner = UIUtil.getTopDialog(this);
		BaseJob job = jobTableModel.getJob(fileTable.getSelectedRow());
		int jobID = job.getJobID();
		BigDecimal jobSize = ArchiveDataManager.getJobDirSize(jobID);
		// A non-null reply is shown to the user and ends the job archive before any file dialog
		// opens.
		String message = preArchiveCmm.execute(String.valueOf(jobID));
		if (message != null) {
			DialogUtil.showConfirmDlg(message);
			return;
		}

		// A zero or negative size is treated as unknown, so the user is never asked for a
		// destination.
		if (jobSize.signum() <= 0) {
			DialogUtil.showErrorDlg(owner, param.getString(
					"Archive.wizard.unkonwnJobSize", "Unknown space size!"));
			return;
		}

		String lastOpenedDir = getLastOpenedDir("Job",
				PreferencesUtil.DirectoryChooserOp.Archive);
		// Suggests the job name with the ".arc1" extension. A null result means the user
		// cancelled.
		String localPath = DownloadUploadUtil.selectLocalPath(this,
				job.getJobName(), ".arc1", lastOpenedDir);
		if (localPath == null) {
			return;
		}
		// The chosen folder is saved under "Job" before archiving starts, so it is kept even if
		// archiving fails later.
		saveCurrentDir("Job", PreferencesUtil.DirectoryChooserOp.Archive,
				new File(localPath));
		try {
			if (jobSize.intValue() == 0) {
				DialogUtil.showErrorDlg(owner, param.getString(
						"Archive.wizard.nullJob",
						"Fail to archive because of blank job!"));
				return;
			}

			JobInfo jobInfo = new JobInfo(job, jobSize);
			ArchiveCommond archCmd = ArchiveCommond.createJobArchiveCmd(
					jobInfo, localPath);
			ArchiveProcessManager processManager = new ArchiveProcessManager(
					owner, archCmd, jobSize);
			processManager.startProcess();
		} catch (FileNotFoundException fileExp) {
			fileExp.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString(
					"Archive.wizard.pathNotExist",
					"The select path does not exist!"));
		}
	}

	/**
	 * Archives the selected reference resource, using the size from column 1 and the resource type
	 * from column 0.
	 */
	private void refArchive() {
		if (!checkSelected()) {
			return;
		}
		int row = fileTable.getSelectedRow();
		Info refInfo = (Info) refInfoTableModel.getData().get(row);
		JDialog owner = UIUtil.getTopDialog(this);
		BigDecimal refFileSize = (BigDecimal) refInfoTableModel.getValueAt(row,
				1);
		// intValue drops the fraction, so a size such as 0.4 also counts as blank here.
		if (refFileSize.intValue() == 0) {
			DialogUtil.showErrorDlg(owner, param.getString(
					"Archive.wizard.nullResource",
					"Fail to archive because of blank profile!"));
			return;
		}

		RefResourceType refType = (RefResourceType) refInfo.getValue(0);
		String lastOpenedDir = getLastOpenedDir("Ref",
				PreferencesUtil.DirectoryChooserOp.Archive);
		// The file name is suggested from the resource type's text, with the ".arc2" extension.
		String localPath = DownloadUploadUtil.selectLocalPath(this, refType
				.toString(), ".arc2", lastOpenedDir);
		if (localPath == null) {
			return;
		}
		saveCurrentDir("Ref", PreferencesUtil.DirectoryChooserOp.Archive,
				new File(localPath));
		try {
			ArchiveCommond archCmd = ArchiveCommond.createRefArchiveCmd(
					refInfo, localPath);
			ArchiveProcessManager processManager = new ArchiveProcessManager(
					owner, archCmd, refFileSize);
			processManager.startProcess();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString(
					"Archive.wizard.pathNotExist",
					"The select path does not exist!"));
		}
	}

	private void tiffArchive() {
		if (!checkSelected()) {
			return;
		}
		// The file-name label is a global UIManager default. It is replaced before the chooser is
		// created, because the chooser's UI reads it at creation, and restored right after the
		// dialog closes so other choosers are unaffected.
		String saveFileName = (String) UIManager
				.get("FileChooser.fileNameLabelText");
		UIManager.put("FileChooser.fileNameLabelText", param.getString(
				"Archive.process.saveDirectory", "Directory Name:"));
		JFileChooser fileChooser = new JFileChooser();
		// Tiff resources go into a folder, so only directories can be chosen.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String lastOpenedDir = getLastOpenedDir("Tiff",
				PreferencesUtil.DirectoryChooserOp.Archive);
		fileChooser.setCurrentDirectory(new File(lastOpenedDir));
		JDialog owner = UIUtil.getTopDialog(this);
		int selected = fileChooser.showSaveDialog(owner);
		UIManager.put("FileChooser.fileNameLabelText", saveFileName);
		if (selected != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File selectedFile = fileChooser.getSelectedFile();
		// A directory name the user types that does not exist yet is created here.
		if (!selectedFile.exists()) {
			selectedFile.mkdirs();
		}
		// The folder is remembered under "Tiff" before the size check, so it is kept even if that
		// check stops the archive.
		saveCurrentDir("Tiff", PreferencesUtil.DirectoryChooserOp.Archive,
				selectedFile);

		int row = fileTable.getSelectedRow();
		String jobName = (String) tiffInfoTableModel.getValueAt(row, 0);
		String paths = (String) tiffInfoTableModel.getValueAt(row, 1);
		String[] pathArray = paths.split(";  ");
		BigDecimal tiffSize = ArchiveDataManager.getTiffSize(pathArray);
		// The sizes of all paths in the row are summed, and a total of zero or less stops the
		// archive.
		if (tiffSize.longValue() <= 0) {
			DialogUtil.showErrorDlg(owner, param.getString(
					"Archive.wizard.nullTiff",
					"The content of tiff file is null and can't archive!"));
			return;
		}
		// The tiff row stores the job name, so the job ID is looked up from that name.
		int jobID = ArchiveDataManager.getJobId(jobName);
		ArchiveCommond archCmd = ArchiveCommond.createTiffArchiveCmd(jobID,
				selectedFile.getAbsolutePath());
		ArchiveProcessManager processManager = new ArchiveProcessManager(owner,
				archCmd, tiffSize);
		processManager.startProcess();
	}

	/**
	 * Default folders are keyed by this class, a catalog ("Job", "Ref" or "Tiff") and the
	 * operation, so each type remembers its own folder.
	 */
	private String getLastOpenedDir(String catalog,
			PreferencesUtil.DirectoryChooserOp op) {
		return PreferencesUtil.getDefaultDirPath(OperationPane.class, catalog,
				op);
	}

	/**
	 * Stores the folder under the same key that getLastOpenedDir reads.
	 */
	private void saveCurrentDir(String catalog,
			PreferencesUtil.DirectoryChooserOp op, File f) {
		PreferencesUtil.saveCurrentDir(OperationPane.class, catalog, op, f);
	}

}
