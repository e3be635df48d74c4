package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 作业票(JT)数据管理：缓存服务器的JTP列表，管理全局共享节点和JTP连接策略。
 * <p>
 * The cached JTP list is reloaded by a refresh thread every {@link SystemParam#REFRESH_INTERVAL}
 * seconds; listeners are told after each reload, since they also list what may have changed with
 * it on the server (templates, shared nodes), and when a caller fires a change itself (a template
 * or a shared node was deleted).
 */
public class JTDataManager {

	/**
	 * JTP类型在流程图中的排列顺序：输入、规范化、检查、陷印、拼版、合并、输出、导出，其余在后。
	 */
	public static final String[] JTP_ORDERS = new String[] {
		"-1", "-4", "-2", "301", "401", "100", "15", "16", "54", "17", "18", "19", "22", "9", "69",
		"25", "42", "14", "20", "34", "28", "29", "162", "163", "160", "161", "164", "165", "166",
		"41", "44", "47", "43", "233", "64", "45", "46", "49"
	};

	private static JTDataManager sharedInstance;

	private List<JTPObject> cachedJTPList = new ArrayList<JTPObject>();

	private EventListenerList listenerList = new EventListenerList();

	private Thread refreshThread;

	private JTDataManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized JTDataManager getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new JTDataManager();
		}
		return sharedInstance;
	}

	/**
	 * The list is loaded from the server on the first call; later calls return the cache that the
	 * refresh thread keeps up to date.
	 */
	public synchronized List<JTPObject> getCachedJTPList() {
		// An empty cache is loaded again, so an empty server reply means every call goes back to
		// the server.
		if (cachedJTPList.isEmpty()) {
			cachedJTPList = loadJTPList();
		}
		// Callers get a copy; changing it never touches the cache.
		return new ArrayList<JTPObject>(cachedJTPList);
	}

	/**
	 * 从服务器读取JTP列表，每行为"ID|名称|类型|状态|二级类型"
	 */
	public static List<JTPObject> loadJTPList() {
		List<JTPObject> jtpList = new ArrayList<JTPObject>();
		List<String> lines = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=jtplist");
		if (lines == null) {
			return jtpList;
		}
		for (String line : lines) {
			// split drops trailing empty fields. Example: "12|name|3|0|" gives 4 parts and is
			// skipped.
			String[] sa = line.split("\\|");
			if (sa.length != 5) {
				continue;
			}
			JTPObject jo = new JTPObject();
			jo.setId(Integer.parseInt(sa[0]));
			jo.setName(sa[1]);
			jo.setType(Integer.parseInt(sa[2]));
			jo.setStatus(Integer.parseInt(sa[3]));
			jo.setType2(Integer.parseInt(sa[4]));
			jtpList.add(jo);
		}
		return jtpList;
	}

	/**
	 * Returns the cached JTP with the given id, or null when the server lists none.
	 */
	public JTPObject getJTPObject(int jtpID) {
		for (JTPObject jo : getCachedJTPList()) {
			if (jo.getId() == jtpID) {
				return jo;
			}
		}
		return null;
	}

	/**
	 * Starts the refresh thread once; later calls do nothing.
	 */
	public synchronized void startRefreshThread() {
		if (refreshThread != null) {
			return;
		}
		refreshThread = new Thread(Elecroc.getInstance(null).getDefaultThreadGroup(), "JTPListRefreshThread") {
			public void run() {
				while (true) {
					try {
						// Sleeps before each load, so the first reload comes one interval after
						// start.
						Thread.sleep(SystemParam.REFRESH_INTERVAL * 1000L);
					} catch (InterruptedException e) {
						// Interrupting the thread ends it.
						return;
					}
					refreshJTPList();
				}
			}
		};
		// As a daemon, the thread does not keep the JVM running at exit.
		refreshThread.setDaemon(true);
		refreshThread.start();
	}

	/**
	 * Reloads the list and tells the listeners.
	 */
	private void refreshJTPList() {
		// The server is read outside the lock, so readers wait only for the swap.
		List<JTPObject> newList = loadJTPList();
		synchronized (this) {
			cachedJTPList = newList;
		}
		// Listeners run on the refresh thread, not on the event dispatch thread.
		fireJTPListChanged();
	}

	public void addJTPListChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
		// A new listener gets the current state at once.
		l.stateChanged(new ChangeEvent(this));
	}

	public void fireJTPListChanged() {
		ChangeEvent e = new ChangeEvent(this);
		// getListeners returns a snapshot, so listeners added during firing are not called this
		// time.
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	/**
	 * 列出其它作业共享出来的全局节点，每行为"节点ID|JTP ID|类型|状态|二级类型|名称(作业名)"。
	 * Every node gets its own JTP object, since the palette marks it as a share object.
	 */
	public List<JtpNode> listShareNode() {
		List<JtpNode> nodes = new Vector<JtpNode>();
		List<String> lines = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=listsharenode");
		if (lines == null) {
			return nodes;
		}
		for (String line : lines) {
			String[] sa = line.split("\\|");
			// Lines with any other number of fields are skipped.
			if (sa.length != 6) {
				continue;
			}
			JTPObject jo = new JTPObject();
			jo.setId(Integer.parseInt(sa[1]));
			jo.setType(Integer.parseInt(sa[2]));
			jo.setStatus(Integer.parseInt(sa[3]));
			jo.setType2(Integer.parseInt(sa[4]));
			jo.setName(sa[5]);
			JtpNode node = new JtpNode(Integer.parseInt(sa[0]), jo);
			node.setShareNode(true);
			nodes.add(node);
		}
		return nodes;
	}

	/**
	 * 返回共享节点在其源作业中的节点ID，失败时为-1
	 */
	public int getParentNode(int nodeID) {
		List<String> lines = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=getparentnode&nodeID=" + nodeID);
		if (lines == null || lines.isEmpty()) {
			return -1;
		}
		// Only the first line is read, trimmed of surrounding spaces.
		return Integer.parseInt(lines.get(0).trim());
	}

	/**
	 * 取消节点的共享，同时删除其它作业中引用它的节点；成功后刷新列表
	 */
	public boolean delShareNode(int nodeID) {
		boolean b = HttpUtil.getHttpRequest("/elecroc/jt.aspx?act=delsharenode&nodeID=" + nodeID);
		if (b) {
			// Only the listeners are told; the cache itself is reloaded by the refresh thread.
			fireJTPListChanged();
		}
		return b;
	}

	/**
	 * 读取允许的JTP连接，每行为"头类型-尾类型"
	 */
	public static Vector<String> loadJTPConnectPolicy() {
		Vector<String> policys = new Vector<String>();
		List<String> lines = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=connectpolicy");
		if (lines != null) {
			for (String line : lines) {
				// Each line is kept as trimmed text, in server order.
				policys.add(line.trim());
			}
		}
		return policys;
	}
}
