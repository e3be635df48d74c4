/*
 * Builds one panel per wizard step on first request, caches it, and passes later queries and
 * actions to the cached panel for that step. getWiardPane is the only method that fills wizardMap.
 * Every accessor and action method only looks a panel up, so each one returns a default (-1 or an
 * empty list) or does nothing until its step's panel has been requested. Selective counting reads
 * job ids, PDF flags and TIFF dirs from the SelectJob panel and hands them to the
 * CountingSize_Selective panel. Each counting and downloading step gets its own panel instance.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.backup.task.ITask;
import com.galvovex.elecroc.manager.backup.task.TaskProcessingPane;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BackupWizard {
	private SystemParam param;

	/**
	 * Holds one panel per step. Nothing here clears it, so revisiting a step returns the same
	 * panel with the state it had before.
	 */
	private HashMap<DownloadStep, JPanel> wizardMap;

	BackupWizard() {
		param = SystemParam.getInstance();
		wizardMap = new HashMap<DownloadStep, JPanel>();
	}

	/**
	 * A cached panel only has its preferred size refreshed. Otherwise a panel is built for the
	 * step. A null step passes the map lookup and then throws NullPointerException at the switch.
	 */
	public JPanel getWiardPane(DownloadStep step, Dimension preferredSize) {
		JPanel pane = null;

		pane = wizardMap.get(step);
		if (pane != null) {
			pane.setPreferredSize(preferredSize);
			return pane;
		}

		switch (step) {
		case ChooseMode:
			pane = new ChooseModePane();
			break;
		case SelectJob:
			pane = new JobSelectPane();
			break;
		// The two counting steps share this branch, but each gets its own CountingSizePane because
		// the map key is the step.
		case CountingSize_All:
		case CountingSize_Selective:
			String msg = param.getString("backup.countandwait",
					"Counting space needed, please waiting...");
			pane = new CountingSizePane(msg);
			break;
		case Downloading_All:
		case Downloading_Selective:
			pane = new DownloadingPane();
			break;
		default:
			break;
		}

		// Only non-null panels are cached, so a step that falls to default is rebuilt on every
		// request and never cached.
		if (pane != null) {
			wizardMap.put(step, pane);
			pane.setPreferredSize(preferredSize);
		}
		return pane;
	}

	/**
	 * Returns the combo index: 0 for full backup, 1 for selective, or -1 if the ChooseMode panel
	 * was never built.
	 */
	public int getOpMode() {
		JPanel pane = wizardMap.get(DownloadStep.ChooseMode);
		if (pane != null) {
			return((ChooseModePane) pane).getOpMode();
		} else {
			return -1;
		}
	}

	/**
	 * Uses a null layout with fixed bounds. Both note labels have the same bounds, so the listener
	 * swaps them in and out to show only the note for the current mode.
	 */
	private class ChooseModePane extends ECGridPanel {
		private JLabel selectModeLabel;

		private JComboBox modeBox;
		private JLabel allNoteLabel;
		private JLabel selectNoteLabel;

		public ChooseModePane() {
			selectModeLabel = new JLabel(param.getString("backup.selectmode",
					"Please select backup mode:"));
			selectModeLabel.setBounds(100, 80, 300, 25);

			modeBox = new JComboBox(new String[] {
							param.getString("backup.backupall", "Full Backup"),
							param.getString("backup.backupselect",
									"Selective Backup") });
			modeBox.setBounds(310, 80, 155, 25);

			String allNoteStr = param.getString("backup.labelall",
					"Full Backup mode would backup whole job;");
			allNoteLabel = new JLabel(allNoteStr);
			allNoteLabel.setBounds(100, 120, 600, 60);

			String selectNoteStr = param.getString("backup.labelselect",
					"Selective Backup mode would backup the job you select.");
			selectNoteLabel = new JLabel(selectNoteStr);
			selectNoteLabel.setBounds(100, 120, 600, 60);

			this.setLayout(null);
			this.add(selectModeLabel);
			this.add(modeBox);
			this.add(allNoteLabel);
			// Only allNoteLabel is added at first because a JComboBox built from a non-empty array
			// starts with index 0 selected.
			this.regListerners();
		}

		private void regListerners() {
			// The listener fires for both the deselected and the selected item, so the swap runs
			// twice per change. Removing a label that is not present leaves the panel unchanged,
			// so the second run has no further effect.
			modeBox.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					int mode = modeBox.getSelectedIndex();
					if (mode == 0) {
						remove(selectNoteLabel);
						add(allNoteLabel);
					} else {
						remove(allNoteLabel);
						add(selectNoteLabel);
					}
					repaint();
				}

			});
		}

		public int getOpMode() {
			return modeBox.getSelectedIndex();
		}

	}

	/**
	 * In full mode the SelectJob panel is never built, so the caller gets an empty list here.
	 */
	public List<Integer> getSelectedJobIdSet() {
		JPanel pane = wizardMap.get(DownloadStep.SelectJob);
		if (pane != null) {
			return((JobSelectPane) pane).getSelectedJobIdSet();
		} else {
			return new ArrayList<Integer>(0);
		}
	}

	public List<Integer> getSelectStatus() {
		JPanel pane = wizardMap.get(DownloadStep.SelectJob);
		if (pane != null) {
			return((JobSelectPane) pane).getSelectStatus();
		} else {
			return new ArrayList<Integer>(0);
		}
	}

	public List<String> getSelectedTiffDirs() {
		JPanel pane = wizardMap.get(DownloadStep.SelectJob);
		if (pane != null) {
			return((JobSelectPane) pane).getSelectedTiffDirs();
		} else {
			return new ArrayList<String>(0);
		}
	}

	/**
	 * all=true counts with no job filter. Otherwise it collects the three lists from the SelectJob
	 * panel, which stay index-aligned by job. If the counting panel for the mode was not built,
	 * nothing happens.
	 */
	public void statSize(BackupPane observer, boolean all) {
		if (all) {
			JPanel pane = wizardMap.get(DownloadStep.CountingSize_All);
			if (pane != null) {
				((CountingSizePane) pane).startCounting(observer);
			}
		} else {
			JPanel pane = wizardMap.get(DownloadStep.CountingSize_Selective);
			if (pane != null) {
				List<Integer> jobIdSet = getSelectedJobIdSet();
				List<Integer> pdfSelectStaus = getSelectStatus();
				List<String> tiffDirs = getSelectedTiffDirs();
				((CountingSizePane) pane).startCounting(observer, jobIdSet,
						pdfSelectStaus, tiffDirs);
			}
		}
	}

	public void startDownloading(BackupPane observer, BigDecimal totalSize,
			List<Callable<Boolean>> preActionList, List<ITask>[] taskListArray,
			boolean isAll, List<Callable<Boolean>> postActionList) {
		// isAll picks which of the two download panels to drive. The call is a no-op if that panel
		// does not exist yet.
		JPanel pane = wizardMap.get(isAll ? DownloadStep.Downloading_All
				: DownloadStep.Downloading_Selective);
		if (pane != null) {
			((DownloadingPane) pane).startDownloading(observer, totalSize,
					preActionList, taskListArray, postActionList);
		}
	}

	/**
	 * Both the Downloading_All and Downloading_Selective panels are looked up here.
	 */
	public void cancelDownloading() {
		// Both download panels are cancelled because either one may be the panel that is running.
		for (DownloadStep step : new DownloadStep[] { DownloadStep.Downloading_All,
				DownloadStep.Downloading_Selective }) {
			JPanel pane = wizardMap.get(step);
			if (pane != null) {
				((TaskProcessingPane) pane).cancelProcessing();
			}
		}
	}

}
