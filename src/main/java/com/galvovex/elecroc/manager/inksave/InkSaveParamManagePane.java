/*
 * Shows the ink-save plans in a sortable two-column table, with buttons to add, edit, delete,
 * import, export and refresh them. The constructor builds the widgets, installs a fresh table
 * model and only then attaches listeners to the buttons that initialize created. Each action goes
 * through InkSavePlanManager and then calls refreshTable, which fetches the plan list again and
 * puts it in the model. Before an edit, a delete, an overwriting import or an export,
 * checkICCGenProcess asks the manager whether ICC generation is running for that plan name; if it
 * is, a warning is shown and the action is skipped. Exporting several plans runs on a worker
 * thread behind a modal progress monitor.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ModalProgressMonitor;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.PreferencesUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class InkSaveParamManagePane extends AbstractManagePane {
	/**
	 * Static, so every instance and the anonymous listener classes use one SystemParam for all
	 * resource strings.
	 */
	private static SystemParam param = SystemParam.getInstance();

	private JLabel titleLabel;
	private JPanel planListTablePane;
	private SortableTable planListTable;
	private InkSavePlanInfoTableModel planListTableModel;

	private JPanel ctrlPane;
	private JButton addBtn;
	private JButton editBtn;
	private JButton delBtn;
	private JButton importBtn;
	private JButton exportBtn;
	private JButton refreshBtn;

	/**
	 * The order matters: initialize creates planListTable and the buttons that setParamDataToUI
	 * and regListeners then use.
	 */
	public InkSaveParamManagePane() {
		initialize();
		// Both arguments are ignored by setParamDataToUI, so nulls are enough here.
		setParamDataToUI(null, null);
		regListeners();
	}

	private void initialize() {
		titleLabel = new JLabel(
				param.getResourceString("inksave.inkSavePlanTableTitle"),
				SwingConstants.LEFT);

		planListTable = new SortableTable();
		// A double-click on a row opens the edit dialog through TableMouseListener.
		planListTable.addMouseListener(new TableMouseListener());
		planListTable.getTableHeader().setReorderingAllowed(false);
		// Multiple selection lets delete and export act on several plans; edit still requires
		// exactly one selected row.
		planListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		planListTablePane = ECTablePane.createTablePane(planListTable);

		addBtn = new JButton(param.getResourceString("command.new"));
		editBtn = new JButton(param.getResourceString("command.edit"));
		delBtn = new JButton(param.getResourceString("command.delete"));
		importBtn = new JButton(param.getResourceString("command.import"));
		exportBtn = new JButton(param.getResourceString("command.export"));
		refreshBtn = new JButton(param.getResourceString("command.refresh"));

		ctrlPane = ControlUtil.createGroupOfButtonPane(new JButton[] { addBtn,
				editBtn, delBtn, importBtn, exportBtn, refreshBtn});

		setLayout(new GridBagLayout());

		// The title sits top-left and the button group top-right, each with a 10-pixel gap below.
		add(titleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 10, 0), 0, 0));
		
		add(ctrlPane, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						0, 10, 0), 0, 0));
		
		// The table spans both columns and takes all the extra space because both of its weights
		// are 1.0.
		add(planListTablePane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		InkSavePlanManager.getInkSavePlanList();
		// Each call installs a new, empty model and re-enables sorting on it; refreshTable then
		// fills the model from the manager.
		planListTableModel = new InkSavePlanInfoTableModel();
		planListTable.setModel(planListTableModel);
		planListTable.enableSort();
		refreshTable();
	}

	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {

	}

	@ImplementsInterface
	public void regListeners() {
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addInkSavePlan();
			}
		});

		editBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editInkSavePlan();
			}
		});

		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteInkSavePlan();
			}
		});

		importBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importInkSavePlan();
			}
		});

		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				// With zero plans selected a tip is shown. With one, the file is chosen and
				// exported on the event thread. With several, only the first destination is chosen
				// and the others are derived from it.
				InkSavePlan[] plans = getSelectedInkSavePlans();
				if (plans.length < 1) {
					DialogUtil.showTipDlg(UIUtil.getTopFrame(InkSaveParamManagePane.this),
							param.getResourceString("inksave.selectPlanPrompt"));	
					return;
				}
				
				if (plans.length == 1) {	
					File destFile = createSelectFile(plans[0]);
					// createSelectFile returns null when the user cancels or when the plan is
					// still generating, and in that case the warning has already been shown.
					if (destFile==null) return;	
					if (!exportInkSavePlan(
							plans[0],
							UIUtil.getTopFrame(InkSaveParamManagePane.this),
							destFile)) {
						DialogUtil.showErrorDlg(UIUtil.getTopFrame(InkSaveParamManagePane.this),
								param.getResourceString("inksave.exportPlanFailPrompt"));
					} else {
						DialogUtil.showInfoDlg(UIUtil.getTopFrame(InkSaveParamManagePane.this),
								param.getResourceString("inksave.exportPlanFinishedPrompt"));
					}
				} else if (plans.length > 1){
					// zipInkSaveFiles returns at once and shows its own success or failure dialog
					// when the worker finishes, so there is no result to check here.
					File[] destFs = createSelectFiles(plans);
					if (destFs==null) return;
					zipInkSaveFiles(
							plans,
							UIUtil.getTopFrame(InkSaveParamManagePane.this),
							destFs);
				}

			}
		});
		
		refreshBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
	}
	
	/**
	 * Returns true after showing the caller's preformatted message when the manager reports
	 * generation in progress for this plan's name; callers abort on true.
	 */
	private boolean checkICCGenProcess(InkSavePlan inkSavePlan, String promptMessage){
		JFrame frame = UIUtil.getTopFrame(this);
		if (InkSavePlanManager.checkICCGenProcess(inkSavePlan.getName())){
			DialogUtil.showWarningDlg(frame, promptMessage);
			return true;
		}
		return false;
	}

	/**
	 * Imports each selected .zip as a plan named after the file without its extension, so
	 * "Office.zip" becomes "Office". The accessory check box decides the third argument passed to
	 * the manager's import.
	 */
	protected void importInkSavePlan() {
		JFrame frame = UIUtil.getTopFrame(this);

		JFileChooser fileSel = new JFileChooser();
		fileSel.setMultiSelectionEnabled(true);
		fileSel.setFileFilter(createImportExportFileChooserFilter());

		String lastOpenedDir = PreferencesUtil.getDefaultDirPath(
				InkSaveParamManagePane.class, "InkSave",
				PreferencesUtil.DirectoryChooserOp.IMPORT);
		File dir = new File(lastOpenedDir);
		fileSel.setCurrentDirectory(dir);

		// import source ICC check box panel
		JCheckBox importSrcIccCheckBox = new JCheckBox(param.getResourceString("inksave.importSrcICC"), true);
		JPanel p = new JPanel();
		p.setBorder(
				BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0,10,0,0),
				BorderFactory.createLineBorder(Color.GRAY)));
		p.add(importSrcIccCheckBox);
		fileSel.setAccessory(p);
		
		// A cancelled dialog returns without saving the directory or refreshing the table.
		int r = fileSel.showOpenDialog(frame);
		if (r != JFileChooser.APPROVE_OPTION)
			return;

		// The list is fetched once before the loop, so name clashes are checked against the plans
		// that existed when the dialog closed.
		Vector<InkSavePlan> inkSavePlanList = InkSavePlanManager.getInkSavePlanList();
		File[] selectedFiles = fileSel.getSelectedFiles();
		if (selectedFiles.length > 0) {
			for (File planFile : selectedFiles) {
				String fileName = planFile.getName();
				// Only names ending in ".zip" (any case) are imported, because the chooser still
				// lets other files be picked; other files are skipped without any message.
				if (!fileName.toLowerCase().endsWith(".zip"))
					continue;
				// The name is known to end in ".zip", so a dot exists; "A.B.zip" gives the plan
				// name "A.B".
				String planName = fileName.substring(0, fileName
						.lastIndexOf('.'));
				InkSavePlan planWithSameName = null;
				for (InkSavePlan plan : inkSavePlanList) {
					// Names are compared ignoring case, so "office.zip" would replace a plan named
					// "Office".
					if (planName.equalsIgnoreCase(plan.getName())) {
						planWithSameName = plan;
						break;
					}
				}
				if (planWithSameName != null) {
					if (checkICCGenProcess(planWithSameName,
							String.format(param
									.getResourceString("inksave.generatingCannotOverwritePrompt"),
									planWithSameName.getName())))
						continue;					
					// notify overwrite
					int ret = JOptionPane.showConfirmDialog(frame, 
						String.format(
						param.getResourceString("inksave.importOverwritePrompt"),
						planWithSameName.getName()), param
						.getResourceString("message.info"),
						JOptionPane.YES_NO_OPTION);
					// OK_OPTION and YES_OPTION are both 0, so only Yes continues to the import; No
					// or closing the dialog skips this file.
					if (ret != JOptionPane.OK_OPTION)
						continue;					
				}
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				boolean ret = InkSavePlanManager.importInkSavePlan(planName,
						planFile, importSrcIccCheckBox.isSelected());
				setCursor(Cursor.getDefaultCursor());
				// A failed file shows an error, but the loop goes on with the remaining files.
				if (!ret) {
					DialogUtil.showErrorDlg(frame, param
						.getResourceString("inksave.importPlanFailedPrompt"));
				}
			}
			// The directory is saved and the table refreshed once after the loop, even if every
			// file was skipped.
			PreferencesUtil.saveCurrentDir(InkSaveParamManagePane.class,
				"InkSave", PreferencesUtil.DirectoryChooserOp.IMPORT, fileSel
						.getCurrentDirectory());
			refreshTable();
		}
	}

	/**
	 * Stores destFile as the last export location, then runs the manager's export synchronously
	 * with a wait cursor and returns its result. It is called on the event thread for single
	 * exports and from the worker thread in zipInkSaveFiles.
	 */
	protected boolean exportInkSavePlan(InkSavePlan plans, JFrame frame,
			File destFile) {
			PreferencesUtil.saveCurrentDir(InkSaveParamManagePane.class,
					"InkSave", PreferencesUtil.DirectoryChooserOp.EXPORT,
					destFile);

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean r = InkSavePlanManager.exportInkSavePlan(plans,destFile);
			setCursor(Cursor.getDefaultCursor());
			return r;		
	}

	/**
	 * Proposes "<plan name>.zip" in the last export directory and keeps reopening the save dialog
	 * until it gets a usable file. It returns null when the plan is generating or the dialog is
	 * cancelled.
	 */
	private File createSelectFile(InkSavePlan plans) {

		if (checkICCGenProcess(
				plans,
				String.format(
						param.getResourceString("inksave.generatingCannotExportPrompt"),
						plans.getName()
				)))
			return null;
		
		JFrame frame = UIUtil.getTopFrame(this);
		
		JFileChooser fileSel = new JFileChooser();
		fileSel.setMultiSelectionEnabled(false);
		fileSel.setFileFilter(createImportExportFileChooserFilter());

		String lastOpenedDir = PreferencesUtil.getDefaultDirPath(
				InkSaveParamManagePane.class, "InkSave",
				PreferencesUtil.DirectoryChooserOp.EXPORT);
		File dir = new File(lastOpenedDir);
		fileSel.setCurrentDirectory(dir);

		File destFile = new File(dir, plans.getName()
				+ ".zip");
		fileSel.setSelectedFile(destFile);
		while (true) {
			int select = fileSel.showSaveDialog(frame);
			if (select != JFileChooser.APPROVE_OPTION) {
				return null;
			}
			destFile = fileSel.getSelectedFile();
			// A name without ".zip" gets it appended, so "backup" becomes "backup.zip"; the test
			// ignores case, so "A.ZIP" is kept as it is.
			if (!destFile.getName().toLowerCase().endsWith(".zip")) {
				destFile = new File(destFile.getParentFile(), destFile.getName() + ".zip");
			}
			if (!destFile.exists()) {
				break;
			} else {
				int r = JOptionPane.showConfirmDialog(
						frame,
						param.getResourceString("inksave.overwritePrompt"),
						param.getResourceString("message.info"),
						JOptionPane.YES_NO_OPTION);
				// Only an explicit No reopens the chooser; Yes, or closing the prompt
				// (CLOSED_OPTION), accepts overwriting the existing file.
				if(r != JOptionPane.NO_OPTION) {
					break;
				}
			}
		}
		return destFile;
	}
	
	/**
	 * Only the first plan gets a save dialog. Every later plan is written beside it as
	 * "<name>.zip" with no existence check: choosing "/out/x.zip" for plans A, B, C gives
	 * "/out/x.zip", "/out/B.zip" and "/out/C.zip". It expects at least one plan.
	 */
	private File[] createSelectFiles(InkSavePlan[] plans) {
		File f0 = createSelectFile(plans[0]);
		if (f0==null) {
			return null;
		}
	
		File[] fs = new File[plans.length];
		fs[0] = f0;
		
		String pathName = f0.getAbsolutePath();
		// Keeps everything up to and including the last separator, so the derived names can be
		// appended directly.
		String path = pathName.substring(0, pathName.lastIndexOf(File.separatorChar) + 1);
		for (int i = 1; i < plans.length; i++) {
			// One later plan still generating aborts the whole multi-export, after its warning has
			// been shown.
			if (checkICCGenProcess(
					plans[i],
					String.format(
							param.getResourceString("inksave.generatingCannotExportPrompt"),
							plans[i].getName()
					)))
				return null;
			fs[i] = new File(path + plans[i].getName() + ".zip");
		}
		
		return fs;
	}

	private FileFilter createImportExportFileChooserFilter() {
		return new FileFilter() {
			public boolean accept(File f) {
				// Directories are accepted so the user can navigate; files are matched on ".zip"
				// ignoring case. Import and export share this filter.
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".zip")) {
					return true;
				}
				return false;
			}

			public String getDescription() {
				return param.getResourceString("inksave.zipFileFilterDesc");
			}
		};
	}
	
	/**
	 * Clears the selection, then selects the first row whose plan name matches ignoring case. If
	 * nothing matches, the selection stays empty.
	 */
	private void selectPlan(String name) {
		planListTable.clearSelection();
		int rowCount = planListTableModel.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			InkSavePlan plan = planListTableModel.getInkSavePlanAtRow(i);
			if (name.equalsIgnoreCase(plan.getName())) {
				planListTable.getSelectionModel().setSelectionInterval(i, i);
				return;
			}
		}
	}

	protected void addInkSavePlan() {
		JFrame frame = UIUtil.getTopFrame(this);

		// A null parameter opens the dialog for a new plan; its result is read through isOkPressed
		// and getInkSaveParam after dispose.
		InkSaveParamDialog dialog = new InkSaveParamDialog(frame, null);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		dialog.dispose();

		if (dialog.isOkPressed()) {
			InkSaveParam inkSaveParam = dialog.getInkSaveParam();
			int r = InkSavePlanManager.saveInkSaveParam(inkSaveParam);
			// Only -1 counts as failure here; any other result starts ICC generation progress for
			// the new plan, refreshes the table and selects the plan.
			if (r == -1) {
				DialogUtil.showErrorDlg(frame, param
						.getResourceString("inksave.savePlanFailedPrompt"));
			} else {
				(new ShowGenICCProgressThread(inkSaveParam.getName(), this)).start();
				refreshTable();
				selectPlan(inkSaveParam.getName());
			}
		}
	}

	protected void editInkSavePlan() {
		JFrame frame = UIUtil.getTopFrame(this);

		InkSavePlan[] plans = getSelectedInkSavePlans();
		// Editing requires exactly one selected plan, so an empty selection or a multiple one gets
		// the same tip.
		if (plans.length != 1) {
			DialogUtil.showTipDlg(frame, param
					.getResourceString("inksave.selectPlanPrompt"));
			return;
		}
		if (checkICCGenProcess(plans[0],
				String.format(
						param.getResourceString("inksave.generatingCannotEditPrompt"),
						plans[0].getName())))
			return;

		// get the ink save param of select plan
		InkSaveParam inkSaveParam = InkSavePlanManager
				.getInkSaveParam(plans[0].getName());
		// A null result means the stored parameters of the plan could not be loaded.
		if (inkSaveParam == null) {
			DialogUtil.showErrorDlg(frame, param
					.getResourceString("inksave.loadPlanFailedPrompt"));
			return;
		}

		InkSaveParamDialog dialog = new InkSaveParamDialog(frame, inkSaveParam);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		dialog.dispose();

		if (dialog.isOkPressed()) {
			InkSaveParam newInkSaveParam = dialog.getInkSaveParam();
			int r = InkSavePlanManager.saveInkSaveParam(newInkSaveParam);
			// A negative result is a failure. Zero only refreshes the table. A positive result
			// also starts a ShowGenICCProgressThread before refreshing. In every success case the
			// plan is reselected by its name from before the edit.
			if (r < 0) {
				DialogUtil.showErrorDlg(frame, param
						.getResourceString("inksave.savePlanFailedPrompt"));
			} else if (r == 0) {
				refreshTable();
				selectPlan(inkSaveParam.getName());
			} else {
				(new ShowGenICCProgressThread(inkSaveParam.getName(), this)).start();
				refreshTable();
				selectPlan(inkSaveParam.getName());
			}
		}
	}
	
	/**
	 * Holds the combined result of all exported plans. The completion dialog reads it.
	 */
	private static boolean res = false;
	/**
	 * Exports plans[i] to destFs[i] on a new thread, advancing a monitor that runs from 0 to
	 * plans.length and pops up immediately. A false export clears res and continues; an exception
	 * clears res and stops the loop; cancel stops after the current plan. The final dialog is
	 * shown through invokeLater, and the method itself always returns true at once.
	 */
	private boolean zipInkSaveFiles(final InkSavePlan[] plans,
			final JFrame owner, final File[] destFs) {
		JLabel msgLabel = new JLabel(param
				.getResourceString("inksave.exporting"));
		Dimension d = msgLabel.getPreferredSize();
		// Only the width is fixed, at 400 pixels; the label keeps its preferred height.
		d.width = 400;
		msgLabel.setPreferredSize(d);
		final ModalProgressMonitor progressMonitor = new ModalProgressMonitor(
				null, msgLabel, " ", 0, plans.length);
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setProgress(0);

		Thread autoThread = new Thread("Export ColorCorrect Therad") {
			public void run() {
				int n = 0;
				// res is reset at the start of each run, so a failure from an earlier export does
				// not carry over.
				res = true;
				for (int i = 0 ; i < plans.length ; i ++) {
					try {
						if (!exportInkSavePlan(plans[i], owner, destFs[i])) res = false;
					} catch (Exception ex) {
						ex.printStackTrace();
						res = false;
						break;
					}
					progressMonitor.setNote(plans[i].getName());
					progressMonitor.setProgress(++n);
					// Cancel is checked only after a plan finishes, so the plan in progress is
					// always completed. Without any failure, the finished message still appears
					// after a cancel.
					if (progressMonitor.isCanceled()) break; 
				}
				progressMonitor.close();
				
				SwingUtilities.invokeLater(new Runnable(){
					public void run(){
						if (!res) {
							DialogUtil.showErrorDlg(owner, param
									.getResourceString("inksave.exportPlanFailPrompt"));
						} else {
							DialogUtil.showInfoDlg(owner, param
									.getResourceString("inksave.exportPlanFinishedPrompt"));
						}						
					}			
				});
			}
		};
		autoThread.start();	
		return true;
	}

	/**
	 * Maps each selected table row to its plan through the model; with nothing selected it returns
	 * an empty array.
	 */
	private InkSavePlan[] getSelectedInkSavePlans() {
		int selectedRowCount = planListTable.getSelectedRowCount();
		int[] selectedRows = planListTable.getSelectedRows();
		InkSavePlan[] selPlans = new InkSavePlan[selectedRowCount];
		for (int i = 0; i < selPlans.length; i++) {
			selPlans[i] = planListTableModel
					.getInkSavePlanAtRow(selectedRows[i]);
		}
		return selPlans;
	}

	protected void deleteInkSavePlan() {
		InkSavePlan[] plans = getSelectedInkSavePlans();
		if (plans.length < 1) {
			DialogUtil.showTipDlg(this, param
					.getResourceString("inksave.selectPlansToDeletePrompt"));
			return;
		}
		
		// If any selected plan is generating, its warning is shown and nothing is deleted at all.
		for (InkSavePlan inkSavePlan : plans) {
			if (checkICCGenProcess(
					inkSavePlan,
					String.format(
							param.getResourceString("inksave.generatingCannotDeletePrompt"),
							inkSavePlan.getName()
					)))
				return;
		}

		String message = param.getResourceString("inksave.deleteConfirmPrompt");
		String title = param
				.getResourceString("message.remove.confirmTitle");
		int r = JOptionPane.showConfirmDialog(this, message, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// One confirmation covers every selected plan; YES_OPTION equals OK_OPTION, so Yes deletes
		// them all and refreshes once.
		if (r == JOptionPane.OK_OPTION) {
			for (InkSavePlan plan : plans) {
				InkSavePlanManager.deleteInkSavePlan(plan);
			}
			refreshTable();
		}
	}
	
	/**
	 * Package-visible. It swaps the model's data for the manager's current list, which fires a
	 * data-changed event, and revalidates the scroll pane.
	 */
	void refreshTable() {
		Vector<InkSavePlan> data = InkSavePlanManager.getInkSavePlanList();
		planListTableModel.setData(data);
		planListTablePane.validate();	
	}

	private class TableMouseListener extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			// Reacts on the release of a double-click. Edit then uses the current selection rather
			// than the clicked row, and clicks below the last row (row -1) are ignored.
			if (e.getClickCount() == 2) {
				int row = planListTable.rowAtPoint(e.getPoint());
				if (row == -1)
					return;
				editInkSavePlan();
			}
		}
	}

	@ImplementsInterface
	public void removeListeners() {

	}

}
