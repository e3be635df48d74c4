/*
 * Shows an animation while a SwingWorker asks the server how much space a backup needs, then
 * paints the required size in place of the animation. startCounting disables the observer's
 * navigation buttons, starts the animation and runs a worker. The worker's doInBackground sets
 * totalSize and fills the per-job maps off the event thread. Its done() stops the animation, sets
 * isDone and enables the buttons again. Full mode asks for statAllSize with no payload, and
 * selective mode posts job ids, PDF flags and TIFF dir names. Nothing clears the maps between
 * runs, so entries from an earlier count remain.
 */
package com.galvovex.elecroc.manager.backup.down;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import javax.swing.SwingWorker;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountingSizePane extends AnimatedPane {
	private boolean isDone = false;
	private String doneMsg = SystemParam.getInstance().getString(
			"backup.requirespce", "Required disk space: ");
	private BigDecimal totalSize;
	private BackupPane observer;

	/**
	 * Keyed by the job name returned by the server. tifSizeMap only gets the jobs whose response
	 * line carries a second size after ':'. pdfSelectMap is keyed by job id.
	 */
	private Map<String, BigDecimal> jobSizeMap = new HashMap<String, BigDecimal>();
	private Map<String, BigDecimal> tifSizeMap = new HashMap<String, BigDecimal>();
	private Map<Integer, Boolean> pdfSelectMap = new HashMap<Integer, Boolean>();

	public CountingSizePane(String msg) {
		super(msg);
	}

	/**
	 * Full mode leaves the close button as it is, unlike the selective overload.
	 */
	public void startCounting(BackupPane observer) {
		this.observer = observer;
		observer.setNextStepEnable(false);
		observer.setLastStepEnable(false);
		isDone = false;
		animate();
		(new CountingWorker()).execute();
	}

	/**
	 * Selective mode also disables the close button; done() enables the buttons again, but keeps
	 * the next button disabled if counting failed.
	 */
	public void startCounting(BackupPane observer, List<Integer> jobIdSet,
			List<Integer> pdfSelectStatus, List<String> tiffDirs) {
		this.observer = observer;
		observer.setNextStepEnable(false);
		observer.setLastStepEnable(false);
		observer.setCloseEnable(false);
		isDone = false;
		animate();
		(new CountingWorker(jobIdSet, pdfSelectStatus, tiffDirs)).execute();
	}

	public BigDecimal getTotalSize() {
		return totalSize;
	}

	public void paintComponent(Graphics g) {

		// isDone is true only after a successful count. Before that, or after a failure, the
		// superclass animation is painted.
		if (isDone == true) {
			Graphics2D g2d = (Graphics2D) g;
			FontMetrics fs = g2d.getFontMetrics(g2d.getFont());

			String sizeStr = CalculateUtil.getReadableFileSize(totalSize);
			int strWidth = fs.stringWidth(doneMsg + sizeStr);
			int stringHeight = fs.getHeight();
			// Centres the text using the preferred size, not the actual size. For example, a
			// preferred width of 600 and a text width of 200 give x1 = 200, and y1 is raised 10
			// pixels above the vertical centre.
			int x1 = (this.getPreferredSize().width - strWidth) / 2;
			int y1 = (this.getPreferredSize().height - stringHeight) / 2 - 10;
			g2d.drawString(doneMsg + sizeStr, x1, y1);
		} else
			super.paintComponent(g);
	}

	private class CountingWorker extends SwingWorker<Boolean, BigDecimal> {
		private List<Integer> jobIdSet;
		private List<Integer> pdfSelectList;
		private List<String> tiffDirs;

		public CountingWorker() {
		}

		public CountingWorker(List<Integer> jobIdSet,
				List<Integer> pdfSelectList, List<String> tiffDirs) {
			this.jobIdSet = jobIdSet;
			this.pdfSelectList = pdfSelectList;
			this.tiffDirs = tiffDirs;
		}

		@Override
		protected Boolean doInBackground() throws Exception {
			String aspx = "/elecroc/bakmgr/Backup.aspx?act=";
			List<String> strList = null;
			// A null jobIdSet means the no-argument constructor was used, which is full mode.
			if (jobIdSet == null) {
				aspx += "statAllSize";
				strList = HttpUtil.getHttpResponseData(aspx);
			} else {
				aspx += "statSize";
				StringBuilder sb = new StringBuilder();
				// The payload is laid out as [0] the job ids joined by '|', [1] the PDF flags
				// joined by '|', then one TIFF dir per entry. For example, ids [3,7], flags [1,0]
				// and dirs ["a"] give {"3|7","1|0","a"}. An empty id list makes substring(1)
				// throw, so the count is reported as failed.
				String[] strData = new String[tiffDirs.size() + 2];
				// jobIds
				for (int i : jobIdSet) {
					sb.append('|').append(i);
				}
				strData[0] = sb.substring(1);
				// pdfSelectStatus
				StringBuilder pdfSelBuilder = new StringBuilder();
				for (int sel : pdfSelectList) {
					pdfSelBuilder.append('|').append(sel);
				}
				strData[1] = pdfSelBuilder.substring(1);
				// tiffDirNames
				for (int i = 2; i < strData.length; i++) {
					strData[i] = tiffDirs.get(i - 2);
				}

				// A flag of 1 maps to true and any other value maps to false. pdfSelectList must
				// be at least as long as jobIdSet, or get(i) throws.
				for (int i = 0; i < jobIdSet.size(); i++) {
					boolean sel = pdfSelectList.get(i) == 1 ? true : false;
					pdfSelectMap.put(jobIdSet.get(i), sel);
				}

				HttpUtil.HttpResult r = HttpUtil.writeCharData2(aspx, strData);
				String[] resultArray = r.getResponBuffer().toString().trim()
						.split("\n");
				strList = Arrays.asList(resultArray);
			}
			// The response's first line is the total. Each later line is "name=size", optionally
			// followed by ":tifSize". For example, "J=1024:512" stores 1024 in jobSizeMap and 512
			// in tifSizeMap. Any number that fails to parse throws, and done() treats that as a
			// failure.
			totalSize = new BigDecimal(strList.get(0));
			for (int i = 1; i < strList.size(); i++) {
				String[] sa = strList.get(i).split(":");
				String[] jobNameSize = sa[0].split("=");
				jobSizeMap.put(jobNameSize[0], new BigDecimal(jobNameSize[1]));
				if (sa.length == 2) {
					tifSizeMap.put(jobNameSize[0], new BigDecimal(sa[1]));
				}
			}
			return Boolean.TRUE;
		}

		/**
		 * Reports completion only if doInBackground succeeded; the next button stays disabled
		 * otherwise.
		 */
		public void done() {
			stopAnimate();
			boolean ok;
			try {
				// get() rethrows a failure from doInBackground wrapped in an exception, and that
				// is mapped to ok = false.
				ok = Boolean.TRUE.equals(get());
			} catch (Exception e) {
				ok = false;
			}
			isDone = ok;
			observer.setNextStepEnable(ok);
			observer.setLastStepEnable(true);
			observer.setCloseEnable(true);
			repaint();
		}
	}

	public Map<String, BigDecimal> getJobSizeMap() {
		return jobSizeMap;
	}

	public Map<String, BigDecimal> getTifSizeMap() {
		return tifSizeMap;
	}

	public Map<Integer, Boolean> getPdfSelectMap() {
		return pdfSelectMap;
	}
}
