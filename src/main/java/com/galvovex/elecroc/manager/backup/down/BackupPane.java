/*
 * Runs a multi-step backup wizard: choose all or selected jobs, count sizes, then download
 * everything into a new local folder. Next and Back fire a "step" property change whose listener
 * calls changeStep, which validates, asks for a folder, sets buttons, gathers data, swaps the
 * content pane and starts work. currentStep is only updated at the end of changeStep, so every
 * helper it calls compares the old step with the new one. Downloading turns the gathered jobs,
 * TIFF folders, references and database into tasks and hands them, with two post actions that
 * write backup metadata, to the wizard.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.archive2.ArchiveDataManager;
import com.galvovex.elecroc.manager.archive2.JobInfo;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.manager.backup.task.ITask;
import com.galvovex.elecroc.manager.backup.task.TaskFactory;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class BackupPane extends JPanel {
	private SystemParam param = SystemParam.getInstance();

	private BackupWizard wizard;
	private JPanel contentPane;
	private JPanel bottomPane;
	private JButton nextBtn;
	private JButton backBtn;
	private JButton cancelBtn;
	private JButton closeBtn;

	private DownloadStep currentStep;
	/**
	 * Passed to every wizard pane this panel creates, so each step is built at the same size.
	 */
	private Dimension preferredSize = new Dimension(840, 480);

	/**
	 * The size data below is copied from CountingSizePane when leaving a counting step, and the
	 * lists are filled before counting; downloading() and the post actions read them later.
	 */
	private BigDecimal totalSize;
	private Map<String, BigDecimal> jobSizeMap;
	private Map<String, BigDecimal> tifSizeMap;
	private Map<Integer, Boolean> pdfSelectMap;
	private List<JobInfo> jobList;
	private List<Integer> pdfSelectList;
	private List<Info> tiffList;
	private List<Info> refList;

	private String localDir;

	private Window owner;
	/**
	 * Run before a counting step with null for all jobs or colon-joined job ids; a non-null result
	 * is a warning that blocks the step.
	 */
	private ICommand preBackupCmm;

	private HashMap<Integer, String[]> jobBackupInfo = new HashMap<Integer, String[]>();// 1.job's path
																																										// 2.tiff's
																																										// path
	private HashMap<RefResourceType, String> refBackupInfo = new HashMap<RefResourceType, String>();

	public BackupPane(Window dlg, ICommand preBakupCmm) {
		this.preBackupCmm = preBakupCmm;
		initialize();
		regListerners();

		owner = dlg;

	}

	private void initialize() {
		currentStep = DownloadStep.ChooseMode;
		wizard = new BackupWizard();

		bottomPane = new JPanel();
		nextBtn = new JButton(param.getString("word.next", "Next") + " >");
		backBtn = new JButton("< " + param.getString("word.lastStep", "Back"));
		backBtn.setEnabled(false);
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));

		closeBtn = new JButton(param.getString("command.close", "Close"));

		UIUtil.installButtonUI(new JButton[] { backBtn, nextBtn, cancelBtn, closeBtn });

		bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 20, 10));
		bottomPane.add(backBtn);
		bottomPane.add(nextBtn);
		bottomPane.add(cancelBtn);
		bottomPane.add(closeBtn);

		cancelBtn.setVisible(false);

		setLayout(new BorderLayout());
		add(bottomPane, BorderLayout.SOUTH);
		contentPane = wizard.getWiardPane(currentStep, preferredSize);

		add(contentPane, BorderLayout.CENTER);

	}

	/**
	 * Step changes go through the "step" property, so a step can also be driven by firing that
	 * property; negative values are ignored.
	 */
	private void regListerners() {
		addPropertyChangeListener("step", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				int newVal = ((Integer) evt.getNewValue()).intValue();
				if (newVal < 0)
					return;
				DownloadStep newStep = DownloadStep.parse(newVal);
				changeStep(newStep);
			}

		});

		ActionListener stepListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int oldVal = currentStep.toIntValue();
				int newVal = -1;
				if (e.getSource() == nextBtn) {
					String opMode = null;
					if (currentStep == DownloadStep.ChooseMode) {
						opMode = (wizard.getOpMode() == 0 ? "All" : null);
					}
					// Only the ChooseMode step looks at the chosen mode: mode 0 passes "All" to
					// nextStep, any other mode passes null.
					newVal = currentStep.nextStep(opMode).toIntValue();
				} else if (e.getSource() == backBtn) {
					newVal = currentStep.lastStep().toIntValue();
				}
				// If newVal equals oldVal no event fires, and -1 from an unknown source is dropped
				// by the listener.
				firePropertyChange("step", oldVal, newVal);
			}
		};
		nextBtn.addActionListener(stepListener);
		backBtn.addActionListener(stepListener);

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				wizard.cancelDownloading();
				closeBtn.setEnabled(true);
				// A partial download is removed only while a download step is shown; after a
				// one-second wait on a separate thread the folder's contents are cleared and the
				// folder is deleted.
				if (currentStep == DownloadStep.Downloading_All || currentStep == DownloadStep.Downloading_Selective) {
					final File file = new File(localDir);
					if (file.exists()) {
						new Thread() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								FileUtil.clearDir(file);
								file.delete();
							}
						}.start();
					}
				}
			}
		});

		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				UIUtil.getTopDialog(BackupPane.this).dispose();
			}
		});
	}

	/**
	 * Any check that returns false leaves currentStep and the content pane unchanged.
	 */
	private void changeStep(DownloadStep newStep) {
		if (!validateCondition(currentStep, newStep)) {
			return;
		}
		// A folder must be chosen before either download step; cancelling the chooser blocks the
		// move.
		if ((newStep == DownloadStep.Downloading_All || newStep == DownloadStep.Downloading_Selective)
				&& !chooseLocalDir()) {
			return;
		}
		setStatus(newStep);
		if (!preChange(newStep)) {
			return;// 不满足跳转条件
		}
		changeContent(newStep);
		postChange(newStep);
		currentStep = newStep;
	}

	/**
	 * Leaving SelectJob with no job selected is refused before preBackupCmm runs.
	 */
	private boolean validateCondition(DownloadStep currentStep, DownloadStep newStep) {
		if (currentStep == DownloadStep.SelectJob && newStep == DownloadStep.CountingSize_Selective
				&& wizard.getSelectedJobIdSet().size() == 0) {
			DialogUtil.showWarningDlg(this,
					param.getString("backup.nojobselecedwarning", "Cann't continue because no job selected!"));
			return false;
		}

		if (newStep == DownloadStep.CountingSize_All || newStep == DownloadStep.CountingSize_Selective) {
			String warning = null;
			if (newStep == DownloadStep.CountingSize_All) {
				warning = preBackupCmm.execute(null);
			}
			if (newStep == DownloadStep.CountingSize_Selective) {
				List<Integer> jobIds = wizard.getSelectedJobIdSet();
				StringBuffer jobIDStr = new StringBuffer();
				for (Integer jobid : jobIds) {
					// Each id gets a leading colon and substring(1) drops the first one: ids 5 and
					// 9 give "5:9".
					jobIDStr.append(":").append(jobid);
				}
				warning = preBackupCmm.execute(jobIDStr.substring(1));
			}
			if (warning != null) {
				DialogUtil.showWarningDlg(this, warning);
				return false;
			}
		}

		return true;
	}

	@SuppressWarnings("unchecked")
	private boolean preChange(DownloadStep newStep) {
		if (currentStep == DownloadStep.CountingSize_All && newStep == DownloadStep.Downloading_All
				|| currentStep == DownloadStep.CountingSize_Selective && newStep == DownloadStep.Downloading_Selective) {
			// contentPane must still be the CountingSizePane of the counting step, since it is
			// swapped only after this method returns.
			totalSize = ((CountingSizePane) contentPane).getTotalSize();
			jobSizeMap = ((CountingSizePane) contentPane).getJobSizeMap();
			tifSizeMap = ((CountingSizePane) contentPane).getTifSizeMap();
			pdfSelectMap = ((CountingSizePane) contentPane).getPdfSelectMap();
			return true;
		}
		if (currentStep == DownloadStep.SelectJob && newStep == DownloadStep.CountingSize_Selective) {
			JobSelectPane jobPane = ((JobSelectPane) contentPane);
			jobList = jobPane.getSelectedJobList();
			pdfSelectList = jobPane.getSelectStatus();
			tiffList = jobPane.getSelectedTiffList();
			refList = new ArrayList<Info>(ArchiveDataManager.getRefResourceInfo());
			return checkJob();
		}
		if (currentStep == DownloadStep.ChooseMode && newStep == DownloadStep.CountingSize_All) {
			// The lists are reused and cleared, so returning to this step rebuilds them instead of
			// appending to old data.
			if (jobList == null) {
				jobList = new ArrayList<JobInfo>();
			}
			jobList.clear();
			if (pdfSelectList == null) {
				pdfSelectList = new ArrayList<Integer>();
			}
			pdfSelectList.clear();
			if (tiffList == null) {
				tiffList = new ArrayList<Info>();
			}
			tiffList.clear();

			ArrayList<String> nameList = new ArrayList<String>();
			for (Info info : ArchiveDataManager.getTiffInfo()) {
				nameList.add((String) info.getValue(0));
			}

			Vector<JobInfo> data = ArchiveDataManager.getJobInfo();
			for (JobInfo jobInfo : data) {
				jobList.add(jobInfo);
				String jobName = jobInfo.getJobName();
				// A job gets a TIFF entry of {job id, job name} only if its name is among the
				// first values of the TIFF info; every job gets 1 in pdfSelectList.
				if (nameList.contains(jobName)) {
					Object[] values = new Object[] { jobInfo.getJobID(), jobName };
					tiffList.add(new Info(values));
				}
				pdfSelectList.add(1);
			}

			refList = new ArrayList<Info>(ArchiveDataManager.getRefResourceInfo());
			return checkJob();
		}
		return true;
	}

	/**
	 * Jobs are keyed by name, so two jobs with one name keep only the later result; LinkedHashMap
	 * keeps the message in job order.
	 */
	private boolean checkJob() {
		Map<String, Boolean> containsMap = new LinkedHashMap<String, Boolean>();// key:jobName
																																						// val:contains
		List<String> invalidJob = new ArrayList<String>();
		for (JobInfo job : jobList) {
			containsMap.put(job.getJobName(), containReferNode(job));
		}
		for (Map.Entry<String, Boolean> entry : containsMap.entrySet()) {
			Object objKey = entry.getKey();
			Object objVal = entry.getValue();
			if (objVal.equals(true)) {
				invalidJob.add((String) objKey);
			}
		}
		if (invalidJob.size() > 0) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("The following jobs has share node:\n");
			for (String job : invalidJob) {
				buffer.append(job).append("\n");
			}
			buffer.append("Please delete the share node firstly!");
			UIUtil.showLongMessageDialog(null, buffer.toString(), "warning", 0);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Looks up JobListPanel by name, creates it with its no-argument constructor and calls
	 * containReferNode; any exception is printed and the job counts as having no shared node.
	 */
	private boolean containReferNode(BaseJob job) {
		boolean ret = false;
		try {
			Class<?> paneClass = Class.forName("com.galvovex.elecroc.framework.JobListPanel");
			Method getJobs = paneClass.getMethod("containReferNode", BaseJob.class);
			ret = (Boolean) getJobs.invoke(paneClass.newInstance(), job);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private void changeContent(DownloadStep newStep) {
		remove(contentPane);
		contentPane = wizard.getWiardPane(newStep, preferredSize);
		add(contentPane, BorderLayout.CENTER);
		// Cancel is shown only during download steps.
		boolean isDownloading = (newStep == DownloadStep.Downloading_All || newStep == DownloadStep.Downloading_Selective);
		cancelBtn.setVisible(isDownloading);
		// validate and repaint are needed after removing and adding the center pane, or the old
		// layout stays on screen.
		validate();
		repaint();
	}

	@SuppressWarnings("unchecked")
	private void postChange(DownloadStep newStep) {
		if (currentStep == DownloadStep.SelectJob && newStep == DownloadStep.CountingSize_Selective) {
			// The flag passed to statSize is true only for the all-jobs path.
			wizard.statSize(this, false);
		} else if (currentStep == DownloadStep.ChooseMode && newStep == DownloadStep.CountingSize_All) {
			wizard.statSize(this, true);
		} else if (currentStep == DownloadStep.CountingSize_All && newStep == DownloadStep.Downloading_All
				|| currentStep == DownloadStep.CountingSize_Selective && newStep == DownloadStep.Downloading_Selective) {
			downloading();
		}
	}

	private boolean chooseLocalDir() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		JDialog owner = UIUtil.getTopDialog(this);
		int selected = fileChooser.showSaveDialog(owner);
		if (selected != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timePostfix = formatter.format(new Date());
		// The backup goes into a new subfolder of the chosen folder, named Elecroc_backup_ plus
		// the current time as yyyyMMdd_HHmmss.
		localDir = fileChooser.getSelectedFile().getAbsolutePath() + File.separator + "Elecroc" + "_backup_" + timePostfix;
		return true;
	}

	private void downloading() {
		// The command is run again here and its result is ignored.
		preBackupCmm.execute(null);
		List<ITask> taskList = new ArrayList<ITask>();
		TaskFactory facotry = TaskFactory.getInstance();
		try {
			File jobDir = new File(localDir + File.separator + "Jobs" + File.separator);
			makesureDirExists(jobDir);

			String localJobPath;
			for (JobInfo jobInfo : jobList) {
				localJobPath = localDir + File.separator + "Jobs" + File.separator + jobInfo.getJobName() + ".arc1";
				boolean hasPdfRes = true;
				// An empty pdfSelectMap means PDF resources are kept for every job.
				if (pdfSelectMap.size() > 0) {
					hasPdfRes = pdfSelectMap.get(jobInfo.getJobID());
				}
				taskList.add(facotry.createJobDwonloadTask(jobInfo, localJobPath, hasPdfRes));

				// Slot 0 gets the job archive path now; slot 1 stays null unless a TIFF entry for
				// the same job id fills it below.
				String[] jobTiffArcPath = new String[2];
				jobTiffArcPath[0] = localJobPath;
				jobBackupInfo.put(jobInfo.getJobID(), jobTiffArcPath);
			}

			File tiffDir = new File(localDir + File.separator + "Tiff" + File.separator);
			if (tiffList.size() > 0) {
				makesureDirExists(tiffDir);
			}
			int jobId;
			String tiffLocalDir;
			for (Info tiffInfo : tiffList) {
				jobId = (Integer) tiffInfo.getValue(0);
				tiffLocalDir = localDir + File.separator + "Tiff" + File.separator + tiffInfo.getValue(1);
				makesureDirExists(new File(tiffLocalDir));
				taskList.add(facotry.createTiffDownloadTask(jobId, tiffLocalDir));

				// Each TIFF entry's job id must already be a key from the job loop above, or this
				// lookup yields null.
				String[] jobTiffArcPath = jobBackupInfo.get(jobId);
				jobTiffArcPath[1] = tiffLocalDir;
			}

			File refDir = new File(localDir + File.separator + "References" + File.separator);
			makesureDirExists(refDir);
			String refPath;
			for (Info refInfo : refList) {
				refPath = localDir + File.separator + "References" + File.separator + refInfo.getValue(0) + ".arc2";
				taskList.add(facotry.createRefDownloadTask(refInfo, refPath));

				// Entries are keyed by reference type, so a repeated type keeps only its last
				// path.
				RefResourceType refType = (RefResourceType) refInfo.getValue(0);
				refBackupInfo.put(refType, refPath);
			}

			String dbPath = localDir + File.separator + "Database" + File.separator;
			File dbDir = new File(dbPath);
			makesureDirExists(dbDir);
			taskList.add(facotry.createDbDownloadTask(dbPath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DialogUtil.showErrorDlg(this, param.getString("backup.error", "The backup failed."));
			return;
		}

		// currentStep is still the counting step here because changeStep assigns the new step
		// afterwards.
		boolean isAll = currentStep == DownloadStep.CountingSize_All;
		// All tasks go to the wizard as a single list inside a one-element array.
		List<ITask>[] taskListArray = new List[] { taskList };
		wizard.startDownloading(BackupPane.this, totalSize, null, taskListArray, isAll, this.getPostActionList());
	}

	/**
	 * First writes the extra backup details, then records the backup; both read the fields when
	 * called, not when built.
	 */
	private List<Callable<Boolean>> getPostActionList() {
		Callable<Boolean> postAct1 = new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return BackupUtils.writeAdditionalInfo(localDir, jobBackupInfo, refBackupInfo, totalSize, jobSizeMap,
						pdfSelectMap, tifSizeMap);
			}
		};
		Callable<Boolean> postAct2 = new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return BackupUtils.recordBackupInfo(localDir, totalSize);
			}
		};

		List<Callable<Boolean>> postActionList = new ArrayList<Callable<Boolean>>();
		postActionList.add(postAct1);
		postActionList.add(postAct2);
		return postActionList;
	}

	/**
	 * A path that exists as a regular file throws a RuntimeException; a missing directory is
	 * created with any missing parents.
	 */
	private void makesureDirExists(File dir) {
		if (dir.exists() && !dir.isDirectory()) {
			throw new RuntimeException(); // file exists but it's not a dir
		} else if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	private void setStatus(DownloadStep newStep) {
		// Next is disabled only when entering a download step from its counting step; Back is
		// disabled only on the first step.
		boolean isDownloadingStep = currentStep == DownloadStep.CountingSize_All && newStep == DownloadStep.Downloading_All
				|| currentStep == DownloadStep.CountingSize_Selective && newStep == DownloadStep.Downloading_Selective;
		nextBtn.setEnabled(!isDownloadingStep);

		boolean isFirstStep = newStep == DownloadStep.ChooseMode;
		backBtn.setEnabled(!isFirstStep);
	}

	/**
	 * Each setter toggles one button; setStatus resets Next and Back on the next step change.
	 */
	public void setNextStepEnable(boolean b) {
		nextBtn.setEnabled(b);
	}

	public void setLastStepEnable(boolean b) {
		backBtn.setEnabled(b);
	}

	public void setCancelEnable(boolean b) {
		cancelBtn.setEnabled(b);
	}

	public void setCloseEnable(boolean b) {
		closeBtn.setEnabled(b);
	}
}
