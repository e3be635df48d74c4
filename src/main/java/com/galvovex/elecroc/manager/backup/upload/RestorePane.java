/*
 * A Swing panel runs a four-step restore wizard: pick a backup record, match JTP entries, choose a
 * policy, then run the restore. Next and Back fire a "step" property change, and its listener
 * calls changeStep. That method may skip or refuse a step, swaps in the pane that RestoreWizard
 * caches, and on the Upload step builds reference and job tasks from BackupInfo.xml and hands them
 * to UploadingPane. Add registers a backup directory by rebasing the paths in its BackupInfo.xml
 * and appending an item to ../conf/backup/backup.xml; Remove and Refresh edit or reload that list.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.FileUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.util.http.ICommand;
import com.galvovex.elecroc.manager.archive2.RefResourceType;
import com.galvovex.elecroc.manager.backup.BackupUtils;
import com.galvovex.elecroc.manager.backup.task.ITask;
import com.galvovex.elecroc.manager.backup.task.JobUploadTask;
import com.galvovex.elecroc.manager.backup.task.RefUploadTask;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * 功能说明：获取导入数据的向导页面. <br>
 */
public class RestorePane extends JPanel { // Upload Wizard
	private SystemParam param = SystemParam.getInstance();

	private JPanel contentPane;
	/**
	 * Applied to every wizard pane each time getWiardPane returns it, so all steps share one size.
	 */
	private Dimension preferredSize = new Dimension(780, 480);

	private JPanel bottomPane;
	private JButton refreshBtn;
	private JButton addBtn;
	private JButton removeBtn;
	private JButton nextBtn;
	private JButton backBtn;
	private JButton cancelBtn;
	private JButton closeBtn;

	/**
	 * Updated only at the very end of changeStep, so a step that is refused or returns early
	 * leaves it unchanged.
	 */
	private UploadStep currentStep = UploadStep.Select;
	private RestoreWizard wizard;

	private String localDir;
	private BigDecimal origSize;
	private String versionNum;
	/**
	 * Set when leaving Select; true means the JtpMatch step was jumped over, so Back from Policy
	 * must jump over it too.
	 */
	private boolean skipJTPMap = false;

	private ICommand preRestoreCmm;// 还原数据前，检查页面生成和任务生成数据是否有冲突。
	/**
	 * Executed with null after a cancel (following a one-second delay) and after all restore tasks
	 * finish; it is also handed to every JobUploadTask.
	 */
	private ICommand refreshCmm;// 刷新。

	public RestorePane(Window ownr, ICommand preRestoreCmm, ICommand refreshCmm) {
		// initialize must run first because regListeners attaches listeners to the buttons it
		// creates.
		initialize(preRestoreCmm, refreshCmm);
		regListeners();
	}

	private void initialize(ICommand preRestoreCmm, ICommand refreshCmm) {
		this.preRestoreCmm = preRestoreCmm;
		this.refreshCmm = refreshCmm;

		wizard = new RestoreWizard();

		bottomPane = new JPanel();

		addBtn = new JButton(param.getString("command.add", "Add"));
		removeBtn = new JButton(param.getString("command.remove", "Remove"));
		refreshBtn = new JButton(param.getString("command.refresh", "Refresh"));

		nextBtn = new JButton(param.getString("word.next", "Next") + " >");
		backBtn = new JButton("< " + param.getString("word.lastStep", "Back"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		closeBtn = new JButton(param.getString("command.close", "Close"));

		FlowLayout layout = new FlowLayout(FlowLayout.RIGHT, 20, 10);

		UIUtil.installButtonUI(new JButton[] { addBtn, removeBtn, refreshBtn, nextBtn, backBtn, cancelBtn, closeBtn });

		UIUtil.addCompByFlowLayout(bottomPane, layout, new Component[] { addBtn, removeBtn, refreshBtn, backBtn,
				nextBtn, cancelBtn, closeBtn });

		// Hidden on the first step; setStatus shows or hides the buttons on every later step
		// change.
		backBtn.setVisible(false);
		cancelBtn.setVisible(false);

		// The first pane is the Select step's ItemSelectPane, which refresh and the Remove and
		// JtpMatch paths cast contentPane to.
		contentPane = wizard.getWiardPane(UploadStep.Select, preferredSize);

		this.setLayout(new BorderLayout());
		add(contentPane, BorderLayout.CENTER);
		add(bottomPane, BorderLayout.SOUTH);
	}

	private void regListeners() {
		addPropertyChangeListener("step", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				int newVal = (int) evt.getNewValue();
				// The action listener leaves newVal at -1 when the event source is neither nextBtn
				// nor backBtn, and such values are ignored here.
				if (newVal < 0) {
					return;
				}
				UploadStep newStep = UploadStep.parse(newVal);
				changeStep(newStep);
			}
		});

		ActionListener al = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldVal = currentStep.toIntValue();
				int newVal = -1;
				if (e.getSource() == nextBtn) {
					newVal = currentStep.nextStep().toIntValue();
				} else if (e.getSource() == backBtn) {
					newVal = currentStep.lastStep().toIntValue();
				}
				// firePropertyChange delivers nothing when oldVal equals newVal; otherwise the
				// "step" listener above runs at once on this thread.
				firePropertyChange("step", oldVal, newVal);
			}
		};
		nextBtn.addActionListener(al);
		backBtn.addActionListener(al);

		addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {// 导入数据
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				JDialog owner = UIUtil.getTopDialog(RestorePane.this);
				int selected = fileChooser.showDialog(owner, param.getString("command.import", "Import"));
				if (selected != JFileChooser.APPROVE_OPTION) {
					return;
				}
				String path = fileChooser.getSelectedFile().getAbsolutePath();

				try {
					// BackupInfo.xml must sit at the top of the chosen directory; if it is
					// missing, the stream throws, and the catch below shows the invalid-file
					// dialog.
					File xmlFile = new File(path + "/BackupInfo.xml");
					Document doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile), "UTF-8");
					Element root = doc.getDocumentElement();

					Element backupNode = XMLUtil.selectSingleElement(root, "//BackInfo");
					String timeStr = backupNode.getAttribute("BackupTime");
					String sizeStr = backupNode.getAttribute("OrignalSize");

					Element[] refs = XMLUtil.selectElementList(root, "//Ref");
					// Each RefArcPath is rebased. The name comes from the old path (Mac-style
					// parsing when it starts with "/", Windows-style otherwise) and is joined
					// under <path>/References. With path "/mnt/bk" and the name "a.ref", the
					// result is "/mnt/bk/References/a.ref" where File.separator is "/".
					for (Element refNode : refs) {
						String oldArcPath = refNode.getAttribute("RefArcPath");
						String refName;
						if (oldArcPath.startsWith("/")) {
							refName = FileUtil.getMacFileName(oldArcPath);
						} else {
							refName = FileUtil.getWinFileName(oldArcPath);
						}
						String newRefPath = path + File.separator + "References" + File.separator + refName;
						refNode.setAttribute("RefArcPath", newRefPath);
					}

					Element[] jobs = XMLUtil.selectElementList(root, "//Job");
					for (Element refNode : jobs) {
						String[] attributeName = { "JobArcPath", "TiffArcPath" };
						String[] parantName = { "Jobs", "Tiff" };
						// The two arrays pair by index: JobArcPath is rebased into the Jobs folder
						// and TiffArcPath into the Tiff folder.
						for (int i = 0; i < attributeName.length; i++) {
							String oldArcPath = refNode.getAttribute(attributeName[i]);
							String refName;
							if (oldArcPath.startsWith("/")) {
								refName = FileUtil.getMacFileName(oldArcPath);
							} else {
								refName = FileUtil.getWinFileName(oldArcPath);
							}
							String newRefPath = path + File.separator + parantName[i] + File.separator + refName;
							refNode.setAttribute(attributeName[i], newRefPath);
						}
					}
					// The rebased paths are written back into the backup's own BackupInfo.xml, so
					// doUpload later finds the files where they are now.
					XMLUtil.saveXml(doc, xmlFile);

					// The path is relative, so it resolves against the process working directory;
					// BackupUtils creates the log file when it is absent.
					xmlFile = new File("../conf/backup/backup.xml");
					if (!xmlFile.exists()) {
						BackupUtils.createBackupLogXml(xmlFile);
					}
					doc = XMLUtil.loadXMLDocument(new FileInputStream(xmlFile), "UTF-8");
					// Adding a directory appends a new BackupItem without looking for an existing
					// item with the same path.
					Element item = doc.createElement("BackupItem");
					item.setAttribute("originalSize", sizeStr);
					item.setAttribute("path", path);
					item.setAttribute("time", timeStr);
					doc.getDocumentElement().appendChild(item);
					XMLUtil.saveXml(doc, xmlFile);

				} catch (Exception ex) {
					DialogUtil.showErrorDlg(RestorePane.this, param.getString("Archive.process.invalidFile",
							"The file is not valid!"));
					ex.printStackTrace();
				}
				// Runs after a failure too, so the table shows whatever was written before the
				// exception.
				refresh();
			}
		});
		removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {// 删除备份日志
				try {
					// The cast holds because Remove is visible only on the Select step. An
					// ArrayIndexOutOfBoundsException from here is treated as "no row selected".
					String itemPath = ((ItemSelectPane) contentPane).getSelectedBackupItemPath();
					BackupUtils.removeBackupItem(itemPath);
				} catch (ArrayIndexOutOfBoundsException es) {
					DialogUtil.showInfoDlg(RestorePane.this, param.getString("Archive.process.noFileSelect",
							"Select the file to remove, please!"));
					return;
				}
				refresh();
			}
		});
		refreshBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});

		cancelBtn.addActionListener(new ActionListener() {// 取消恢复
			@Override
			public void actionPerformed(ActionEvent e) {
				// Cancel is visible only on the Upload step, so contentPane is normally the
				// UploadingPane there.
				if (contentPane instanceof UploadingPane) {
					((UploadingPane) contentPane).cancelProcessing();
				}
				// The refresh runs on a separate thread after a one-second sleep so the task
				// threads can reach their final state first. An interrupt cuts the sleep short but
				// still leads to the refresh.
				new Thread() {// 延迟等待，等任务线程都跟进到最后完成的状态
					public void run() {
						try {
							Thread.sleep(1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						RestorePane.this.refreshCmm.execute(null);
					}
				}.start();
			}
		});

		closeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Close disposes the whole enclosing dialog, not just this panel.
				UIUtil.getTopDialog(RestorePane.this).dispose();
			}
		});
	}

	/**
	 * 刷新表格，读取存储在本地的该站点的备份记录。
	 */
	public void refresh() {
		// On any step other than Select this does nothing, because only ItemSelectPane holds the
		// table.
		if (contentPane instanceof ItemSelectPane) {
			Vector<Info> data = BackupUtils.getBackupList();
			((ItemSelectPane) contentPane).setItemTableData(data);
		}
	}

	private void changeStep(UploadStep newStep) {
		// JtpMatch is entered either forward from Select or backward from Policy, and each
		// direction is handled separately below.
		if (newStep == UploadStep.JtpMatch) {
			if (currentStep == UploadStep.Select) {
				try {
					localDir = ((ItemSelectPane) contentPane).getSelectedBackupItemPath();// 获取点中的备份记录行
				} catch (ArrayIndexOutOfBoundsException e) {
					DialogUtil.showInfoDlg(this, param.getString("Archive.process.noFileRestore",
							"Select the file to restore, please!"));
					return;
				}

				// setLocalDir drops the cached JtpMatch pane when the directory differs, so the
				// matching is rebuilt for the newly chosen backup.
				wizard.setLocalDir(localDir);

				/*
				 * 如果该恢复包跟当前JTP相同，则无需进行JTP匹配。
				 */
				Map<Integer, List<JTPObject>> map = wizard.getSiblingJtpMap();
				// With no sibling JTPs there is nothing to match, so the step moves straight on to
				// Policy and the skip is remembered.
				if (map.size() == 0) {
					newStep = newStep.nextStep();
					skipJTPMap = true;
				} else {
					skipJTPMap = false;
				}
			} else if (skipJTPMap) {
				// Reached only when going back from Policy after a skip, so the step lands on
				// Select instead.
				newStep = newStep.lastStep();
			}
		}

		Document doc = null;

		if (newStep == UploadStep.Upload) {// 要去执行恢复数据
			PolicyPane.UploadPolicy uploadPolicy = wizard.getUploadPolicy();
			// localDir was set when leaving Select, so the file is read from the directory that
			// the Add handler rebased.
			File backupInfoXml = new File(localDir + File.separator + "BackupInfo.xml");
			if (!backupInfoXml.exists()) {
				DialogUtil.showErrorDlg("File not exists: \"BackupInfo.xml\"");
				return;
			}

			try {
				doc = XMLUtil.loadXMLDocument(new FileInputStream(backupInfoXml), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only in overwrite mode does preRestoreCmm check the backup's job names against
			// existing data, and a non-null warning keeps the wizard on Policy.
			if (uploadPolicy.isOverwrite()) {// 替换那些与工单号相同数据
				/*
				 * 找出对应的工单名
				 */
				Element root = doc.getDocumentElement();

				Element[] jobElements = XMLUtil.selectElementList(root, "//Job");
				StringBuilder jobNameStr = new StringBuilder();

				for (Element job : jobElements) {
					// Each name is preceded by "|", and substring(1) removes the first one: jobs
					// "A" and "B" build "|A|B" and send "A|B". With no Job elements the builder
					// stays empty and no check runs.
					jobNameStr.append("|");
					jobNameStr.append(job.getAttribute("JobName"));
				}

				if (jobNameStr.length() > 0) {
					String warning = preRestoreCmm.execute(jobNameStr.substring(1));
					if (warning != null) {
						DialogUtil.showWarningDlg(RestorePane.this, warning);
						return;// 阻止进入下一步
					}
				}
			}
		}

		// Swapping the centre component needs validate and repaint for the new pane to be laid out
		// and drawn.
		remove(contentPane);
		contentPane = wizard.getWiardPane(newStep, preferredSize);

		add(contentPane, BorderLayout.CENTER);
		validate();
		repaint();

		if (newStep == UploadStep.Upload) {
			// Runs only after the UploadingPane is installed, because doUpload casts contentPane
			// to it.
			doUpload(doc);
		}

		setStatus(newStep);

		currentStep = newStep;
	}

	private void setStatus(UploadStep step) {
		// Next is disabled and Cancel shown only on Upload; Back is hidden and Add, Remove and
		// Refresh shown only on Select.
		boolean b = (step == UploadStep.Upload);
		nextBtn.setEnabled(!b);
		cancelBtn.setVisible(b);

		b = (step == UploadStep.Select);
		backBtn.setVisible(!b);
		addBtn.setVisible(b);
		removeBtn.setVisible(b);
		refreshBtn.setVisible(b);

	}

	private void doUpload(Document doc) {// 执行恢复
		Element root = doc.getDocumentElement();
		try {
			PolicyPane.UploadPolicy uploadPolicy = wizard.getUploadPolicy();

			// An empty or non-numeric OrignalSize throws NumberFormatException, and the catch
			// below abandons the whole restore with the invalid-file dialog.
			origSize = new BigDecimal(root.getAttribute("OrignalSize"));
			versionNum = root.getAttribute("ClientVersion");

			// Maps the backup's JTP ids to current ones; see RestoreWizard.getJtpIdMap for how the
			// matching is chosen.
			HashMap<Integer, Integer> jtpIdMap = wizard.getJtpIdMap(versionNum);

			List<ITask> refTaskList = new ArrayList<ITask>();
			Element[] refs = XMLUtil.selectElementList(root, "//Ref");
			for (Element refEle : refs) {
				String refPath = refEle.getAttribute("RefArcPath");
				File refFile = new File(refPath);
				// References whose file is missing or empty are left out of the restore without
				// notice.
				if (!refFile.exists() || refFile.length() <= 0L) {
					continue;
				}

				String refTypeStr = refEle.getAttribute("RefType");
				RefResourceType refType = RefResourceType.parseRefResType(refTypeStr);
				RefUploadTask refTask = new RefUploadTask(refPath, refType, jtpIdMap, uploadPolicy, versionNum);
				refTaskList.add(refTask);
			}

			List<ITask> jobTaskList = new ArrayList<ITask>();
			Element[] jobs = XMLUtil.selectElementList(root, "//Job");
			Map<Integer, Integer> jtpMap = wizard.getJtpIdMap(versionNum);
			for (Element jobEle : jobs) {
				String jobArcPath = jobEle.getAttribute("JobArcPath");
				// JobSize must parse as a long; otherwise the whole restore stops in the catch
				// below.
				long jobSize = Long.parseLong(jobEle.getAttribute("JobSize"));
				// When hasPdfRes is absent (an empty string), the job is treated as having PDF
				// resources.
				boolean hasPdf = true;
				String valueStr = jobEle.getAttribute("hasPdfRes");
				if ((valueStr != null) && !"".equals(valueStr)) {
					hasPdf = Boolean.parseBoolean(valueStr);
				}
				File jobFile = new File(jobArcPath);
				long tiffSize = 0;
				// Job archives that are missing or zero-length are skipped, and so is their TIFF
				// data.
				if (!jobFile.exists() || jobFile.length() <= 0L) {
					continue;// 对应的job文件为空，直接跳过
				}

				String tiffDirPath = jobEle.getAttribute("TiffArcPath");
				String tiffSizeStr = jobEle.getAttribute("TifSize");
				// getAttribute returns an empty string, not null, for an absent attribute. An
				// empty TifSize is therefore taken as a TIFF size of zero.
				if ((tiffDirPath != null) && (tiffSizeStr != null) && !"".equals(tiffSizeStr)) {
					tiffSize = Long.parseLong(tiffSizeStr);
				} else {
					tiffSize = 0;
				}
				JobUploadTask jobTask = new JobUploadTask(jobArcPath, jobSize, tiffDirPath, tiffSize, uploadPolicy,
						jtpMap, refreshCmm, hasPdf);
				jobTaskList.add(jobTask);
			}
			// References go at index 0 and jobs at index 1, so reference tasks are listed ahead of
			// job tasks for the dispatcher.
			List<ITask>[] taskListArray = new List[2];
			taskListArray[0] = refTaskList;
			taskListArray[1] = jobTaskList;
			// The database tables are restored from the backup directory as a pre-action, handed
			// to the dispatcher ahead of the file tasks.
			Callable<Boolean> dbRestoreAction = new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {// 恢复数据库表
					return BackupUtils.restoreDB(wizard.getLocalDir());
				}
			};

			List<Callable<Boolean>> preActionList = new ArrayList<Callable<Boolean>>();
			preActionList.add(dbRestoreAction);

			// 保存结束后，更新表格。
			List<Callable<Boolean>> postTaskList = new ArrayList<Callable<Boolean>>();
			// The post-action runs refreshCmm once the dispatcher has worked through all tasks,
			// and it always reports success.
			postTaskList.add(new Callable<Boolean>() {

				@Override
				public Boolean call() throws Exception {
					RestorePane.this.refreshCmm.execute(null);
					return true;
				}
			});
			((UploadingPane) contentPane).starUploading(RestorePane.this, origSize, preActionList, taskListArray,
					postTaskList);// 启动担着进度条的进度面板。

		} catch (Exception e) {
			DialogUtil.showErrorDlg(RestorePane.this, param.getString("Archive.process.invalidFile",
					"The file is not valid!"));
			e.printStackTrace();
		}
	}

	/**
	 * 在恢复进行中，“取消”按钮可用，“返回”和“关闭”按钮不可用；
	 * 在恢复结束（中断）后则相反。
	 * 
	 * @param uploadFinish
	 */
	public void setBtnState(boolean uploadFinish) {
		// UploadingPane calls this with false when a run starts and with true when it finishes or
		// is cancelled.
		cancelBtn.setEnabled(!uploadFinish);
		backBtn.setEnabled(uploadFinish);
		closeBtn.setEnabled(uploadFinish);
	}
}
