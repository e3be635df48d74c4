/*
 * Keeps a graph's layout in the user's java.util.prefs tree, under one child node per job ID.
 * Positions and the scale are written to that node at once, and save flushes them to the backing
 * store. Loading compares the job name kept in the node, and on a mismatch clears the node before
 * storing the new name.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import java.awt.Point;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * 作业流程图的本地布局偏好：每个节点的位置和节点缩放比例，按作业保存在用户偏好中。
 * The stored job name is checked on load, so a job ID reused by another job starts from an
 * empty layout.
 */
public class JTPPreferences {
	private static final String KEY_JOB_NAME = "jobName";
	private static final String KEY_SCALE = "nodeSizeScale";
	/**
	 * A position is stored as "x,y" under this prefix and the node ID, e.g. node 7 at (120,40)
	 * gives "node.7" = "120,40".
	 */
	private static final String KEY_NODE = "node.";

	private int jobID;
	private Preferences pref;

	private JTPPreferences(int jobID, Preferences pref) {
		this.jobID = jobID;
		this.pref = pref;
	}

	public static JTPPreferences loadJtpNodePref(int jobID, String jobName) {
		Preferences pref = Preferences.userNodeForPackage(JTPPreferences.class).node("job" + jobID);
		// String.valueOf turns a null name into "null" on both writing and comparing, so null
		// names still match.
		if (!String.valueOf(jobName).equals(pref.get(KEY_JOB_NAME, null))) {
			try {
				// clear removes only this job node's keys; if it fails the error is printed and
				// the new name is written anyway.
				pref.clear();
			} catch (BackingStoreException e) {
				e.printStackTrace();
			}
			pref.put(KEY_JOB_NAME, String.valueOf(jobName));
		}
		return new JTPPreferences(jobID, pref);
	}

	public int getJobID() {
		return jobID;
	}

	/**
	 * @return 节点保存的位置，未保存过时为null
	 */
	public Point getNodeLocation(int nodeID) {
		String s = pref.get(KEY_NODE + nodeID, null);
		if (s == null)
			return null;
		String[] xy = s.split(",");
		return new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
	}

	public void setNodeLocation(int nodeID, Point p) {
		pref.put(KEY_NODE + nodeID, p.x + "," + p.y);
	}

	public float getNodeSizeScale() {
		// An unsaved job uses a scale of 1.0.
		return pref.getFloat(KEY_SCALE, 1.0f);
	}

	public void setNodeSizeScale(float scale) {
		pref.putFloat(KEY_SCALE, scale);
	}

	/**
	 * Writes the layout to the backing store.
	 */
	public void save() {
		try {
			// flush forces the in-memory values out; a failure is printed and the layout stays in
			// memory.
			pref.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
