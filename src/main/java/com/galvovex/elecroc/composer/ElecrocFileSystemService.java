/*
 * Maps the logical paths used by the ganging tools to server-side paths for one job node, and
 * opens local files with the platform's handler. createNodeFile and createNodeDir pass each path
 * through getNodeFilePath and keep both the logical and the mapped path. Job-level folders are
 * built from CalculateUtil.formatHexJobID(jobID) and nodeIDInJob, while shared resources go under
 * ganging/.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.NativeMethodUtil;
import com.galvovex.ganging.service.FileSystemService;

public class ElecrocFileSystemService extends FileSystemService {
	/**
	 * Paths that already start with this prefix or with GANGING_ROOT pass through without mapping.
	 */
	public static final String SYSDATA_CONFIG_ROOT = "Sysdata/config/";
	public static final String GANGING_ROOT = "ganging/";
	public static final String SUBMIT_SURFACE_ROOT = "submitsurface/";

	private int jobID;
	/**
	 * jtpType, nodeID and userName play no part in path mapping, which uses only jobID and
	 * nodeIDInJob; they are only exposed through getters.
	 */
	private int jtpType;
	private int nodeID;
	private int nodeIDInJob;

	private String userName;

	public ElecrocFileSystemService(int jobID, int jtpType, int nodeID,
			int nodeIDInJob, String userName) {
		super();
		this.jobID = jobID;
		this.jtpType = jtpType;
		this.nodeID = nodeID;
		this.nodeIDInJob = nodeIDInJob;
		this.userName = userName;
	}

	public GangingRemoteDir createNodeDir(String path) {
		String realPath = getNodeFilePath(path);
		return new GangingRemoteDir(path, realPath);
	}

	public GangingRemoteFile createNodeFile(String path) {
		String realPath = getNodeFilePath(path);
		return new GangingRemoteFile(path, realPath);
	}

	/**
	 * Example with jobID 1 and nodeIDInJob 1: surface/a.pdf becomes jobs/ + formatHexJobID(1) +
	 * /GangingSurfaces/1/a.pdf, and media/a.pdf becomes ganging/media/a.pdf. A path with no listed
	 * prefix, such as other/a.pdf, throws IllegalArgumentException.
	 */
	private String getNodeFilePath(String path) {
		// Windows-style separators are turned into slashes first, so the prefix checks below also
		// match such paths.
		path = path.replace('\\', '/');

		if (path.startsWith("surface/")) {
			// finished file path:
			// jobs/xxxxxx/GangingSurfaces/nodeIDInJob/
			path = "jobs/" + CalculateUtil.formatHexJobID(jobID)
					+ "/GangingSurfaces/" + nodeIDInJob + "/"
					+ path.substring("surface/".length());
		} else if (path.startsWith("media/") || path.startsWith("stock/")
				|| path.startsWith("template/")
				|| path.startsWith("imposetpl/")
				|| path.startsWith("size/")) {
			// remote path: ganging/media/ ganging/stock/ ganging/template/
			path = GANGING_ROOT + path;

		} else if (path.startsWith(SUBMIT_SURFACE_ROOT)) {
			// submit surface path:
			// jobs/xxxxxxxx/Surfaces/nodeIDInJob/
			path = "jobs/" + CalculateUtil.formatHexJobID(jobID)
					+ "/Surfaces/" + nodeIDInJob + "/"
					+ path.substring(SUBMIT_SURFACE_ROOT.length());
		} else if (path.startsWith("job_imposetpl/")) {
			// job's impose tpl path:
			// jobs/xxxxxxxx/imposetpl/
			path = "jobs/" + CalculateUtil.formatHexJobID(jobID)
					+ "/imposetpl/"
					+ path.substring("job_imposetpl/".length());

		} else if (path.startsWith(SYSDATA_CONFIG_ROOT)
				|| path.startsWith(GANGING_ROOT)) {
			// already a remote path, used as is
		} else {
			throw new IllegalArgumentException();
		}

		// Collapses doubled slashes: for instance, surface//x first maps to
		// .../GangingSurfaces/1//x and ends as .../GangingSurfaces/1/x.
		path = path.replace("//", "/");

		return path;
	}

	public int getJobID() {
		return jobID;
	}

	public int getJtpType() {
		return jtpType;
	}

	public int getNodeID() {
		return nodeID;
	}

	public int getNodeIDInJob() {
		return nodeIDInJob;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * 打开文件
	 * 
	 * @param filePathName
	 *            D:/xxx/xxx/xx.pdf
	 */
	public boolean openFile(String filePathName) {
		// On Windows the native helper opens the file. Elsewhere the open command is launched, and
		// true means only that it started, since its exit status is not read; any Throwable yields
		// false.
		if (SystemParam.getInstance().isWindowSystem()) {
			return NativeMethodUtil.getInstance().openFile(filePathName);
		} else {
			boolean bRet = true;
			try {
				Runtime.getRuntime().exec(new String[] { "open", filePathName });
			} catch (Throwable t) {
				t.printStackTrace();
				bRet = false;
			}
			return bRet;
		}
	}

	/**
	 * Prints the logical and then the mapped path of sample inputs for job 1 with nodeIDInJob 1.
	 */
	public static void main(String[] args) {
		ElecrocFileSystemService s = new ElecrocFileSystemService(1, 401, 2, 1,
				"administrator");
		System.out.println(s.createNodeFile("ganging/test.txt").getPath());
		System.out.println(s.createNodeFile("submitsurface/test.txt").getPath());
		System.out.println(s.createNodeFile("surface/test.txt").getPath());
		System.out.println(s.createNodeFile("media/test.txt").getPath());
		System.out.println(s.createNodeFile("stock/test.txt").getPath());
		System.out.println(s.createNodeFile("template/test.txt").getPath());

		System.out
				.println("//////////////////////////////////////////////////////////////////////////////");

		System.out.println(s.createNodeFile("ganging/test.txt").getRealPath());
		System.out.println(s.createNodeFile("submitsurface/test.txt")
				.getRealPath());
		System.out.println(s.createNodeFile("surface/test.txt").getRealPath());
		System.out.println(s.createNodeFile("media/test.txt").getRealPath());
		System.out.println(s.createNodeFile("stock/test.txt").getRealPath());
		System.out.println(s.createNodeFile("template/test.txt").getRealPath());

	}
}
