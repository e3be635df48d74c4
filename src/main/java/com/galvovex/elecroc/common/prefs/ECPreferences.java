/*
 * Preferences backed by a remote preferences.ashx service, with one root tree for each user name
 * and job id pair kept in a static list. Each node asks the server whether it exists when it is
 * built, loads its key/value pairs into a Properties cache on first access, and appends every put,
 * remove and node creation to changeLog. flushSpi serializes that log as a ChangeList XML document
 * and uploads it. A daemon timer and a shutdown hook call syncWorld, which flushes every root
 * tree.
 */
package com.galvovex.elecroc.common.prefs;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.URLUploadOutputStream;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 配置保存在服务器上的 Preferences 实现. 修改先记录在本地, 定时以XML形式提交到服务器.
 */
public class ECPreferences extends AbstractPreferences {

	/**
	 * 本节点键值的缓存, 首次访问时从服务器加载.
	 */
	private Properties prefsCache = null;

	/**
	 * 尚未提交到服务器的修改记录. 因为"创建的节点然后直接被删除了",就不能从服务器上判断这个节点是否存在过,所以要记录这种"创建"事件.
	 */
	final List<Change> changeLog = new ArrayList<Change>();

	/** 本节点的"创建"记录, 提交前节点被移除时从changeLog中剔除 */
	NodeCreate nodeCreate = null;

	/**
	 * Re-applies logged Put and Remove entries to the cache in log order, so the last entry for a
	 * key decides its value; NodeCreate does nothing.
	 */
	private void replayChanges() {
		int n = changeLog.size();
		for (int i = 0; i < n; i++)
			changeLog.get(i).replay();
	}

	// ============单例系统部分========================================
	private static Timer syncTimer = new Timer(true);
	/**
	 * Holds at most one root per (userName, jobID) pair, because serverNode searches and adds
	 * under this list's lock; syncWorld takes the same lock.
	 */
	private static List<ECPreferences> roots = new ArrayList<ECPreferences>();

	/**
	 * 获取当前用户在服务器上的配置节点.
	 * 
	 * @param node
	 *            配置节点位置
	 */
	public static Preferences serverNodeForCurrentUser(PrefNodeEnum node) {
		return serverNodeForUser(SystemParam.getInstance().getCurrentUser(),
				node);
	}

	/**
	 * 获取指定用户在服务器上的配置节点.
	 * 
	 * @param userName
	 *            用户名
	 * @param node
	 *            配置节点位置
	 */
	public static Preferences serverNodeForUser(String userName, PrefNodeEnum node) {
		// A job id of -1 means the node is not tied to a job.
		return serverNode(userName, -1, node.getNodePath());
	}

	/**
	 * 获取指定作业在服务器上的配置节点.
	 * 
	 * @param node
	 *            配置节点位置
	 */
	public static Preferences serverNodeForJob(int jobID, PrefNodeEnum node) {
		// An empty user name means the node is shared by the whole job rather than one user.
		return serverNode("", jobID, node.getNodePath());
	}

	/**
	 * 获取指定用户和作业在服务器上的配置节点.
	 * 
	 * @param node
	 *            配置节点位置
	 */
	public static Preferences serverNode(String userName, int jobID,
			PrefNodeEnum node) {
		return serverNode(userName, jobID, node.getNodePath());
	}

	/**
	 * Example: ("", 5, "/elecroc/alert") finds or creates the root for job 5, then node() walks
	 * the absolute path and creates the missing "elecroc" and "alert" nodes through childSpi.
	 */
	protected static Preferences serverNode(String userName, int jobID,
			String nodePath) {
		ECPreferences rootPref = null;

		// Searching and adding under one lock keeps two threads from creating separate roots for
		// the same pair, which would split the cache and the change log.
		synchronized (roots) {
			for (ECPreferences root : roots) {
				if (root.userName.equals(userName) && root.jobID == jobID) {
					rootPref = root;
					break;
				}
			}
			if (rootPref == null) {
				rootPref = new ECPreferences(userName, jobID);
				roots.add(rootPref);
			}
		}
		return rootPref.node(nodePath);
	}

	/**
	 * 获取本地运行环境下,当前用户的配置节点. 确保配置在不同用户间不冲突.
	 * 
	 * @param node
	 *            见 {@link PrefNodeEnum}
	 */
	public static Preferences localNodeForCurrentUser(PrefNodeEnum node) {
		return localNodeForUser(SystemParam.getInstance().getCurrentUser(),
				node);
	}

	/**
	 * 获取本地运行环境下 {@link PrefNodeEnum} 模块对应的节点, 由用户名选择
	 * 
	 * @param userName
	 *            空字符串或null时不区分用户
	 * @param node
	 *            见 {@link PrefNodeEnum}
	 */
	public static Preferences localNodeForUser(String userName,
			PrefNodeEnum node) {
		return localNode(userName, -1, node.getNodePath());
	}

	public static Preferences localNodeForJob(int jobID, PrefNodeEnum node) {
		return localNode("", jobID, node.getNodePath());
	}

	/**
	 * 获取本地运行环境下的配置节点
	 * 
	 * @param userName
	 *            标识用户,可为null
	 * @param jobID
	 *            标识作业,可为-1
	 * @param node
	 *            配置节点位置
	 */
	public static Preferences localNode(String userName, int jobID,
			PrefNodeEnum node) {
		return localNode(userName, jobID, node.getNodePath());
	}

	/** @param nodePath something like "/loving/kagura" */
	protected static Preferences localNode(String userName, int jobID,
			String nodePath) {
		// Example: ("u", 3, "/elecroc/dms") resolves to userRoot/elecroc/[job3]/u/elecroc/dms in
		// the platform's local preferences, with no server involved.
		Preferences branchRoot;
		{// get branch root
			Preferences rootNode = Preferences.userRoot();
			Preferences node = rootNode.node("elecroc");
			if (jobID != -1)
				node = node.node("[job" + jobID + "]");

			if (userName != null && !userName.equals(""))
				node = node.node(userName);

			branchRoot = node;
		}

		// A leading slash would make node() resolve from userRoot and skip the user and job
		// branch, so the path is made relative.
		if (nodePath.startsWith("/"))
			nodePath = nodePath.substring(1);

		return branchRoot.node(nodePath);
	}

	/**
	 * Each root is flushed on its own, so a BackingStoreException on one is printed and the rest
	 * are still flushed; serverNode waits on the same lock meanwhile.
	 */
	private static void syncWorld() {
		synchronized (roots) {
			for (Iterator i = roots.iterator(); i.hasNext();) {
				ECPreferences root = (ECPreferences) i.next();
				try {
					root.flush();
				} catch (BackingStoreException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected String userName = "";
	protected int jobID = -1;

	static {
		// Runs on the daemon timer: first 20 seconds after the class loads, then every 20 seconds.
		final int SYNC_INTERVAL = 20; // Seconds
		syncTimer.schedule(new TimerTask() {
			public void run() {
				ECPreferences.syncWorld();
			}
		}, SYNC_INTERVAL * 1000, SYNC_INTERVAL * 1000);

		// 正常退出时提交缓存的修改
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				// Cancelling stops later scheduled runs before the final flush; a run already in
				// progress is not interrupted.
				syncTimer.cancel();
				ECPreferences.syncWorld();
			}
		});
	}

	/**
	 * 创建指定用户和作业的根节点.
	 */
	protected ECPreferences(String userName, int jobID) {
		// A null parent and empty name make this a root, whose absolute path is "/".
		super(null, "");
		// Null is stored as "" so the equals check in serverNode and the query strings always have
		// a non-null value.
		this.userName = userName == null ? "" : userName;
		this.jobID = jobID;
		initNode();
	}

	protected ECPreferences(ECPreferences parent, String name) {
		super(parent, name);
		userName = parent.userName;
		jobID = parent.jobID;
		initNode();
	}

	/**
	 * Runs for each node built, so each new node costs a server request; any failure of that
	 * request counts as "does not exist" and queues a CreateNode.
	 */
	protected void initNode() {
		// A node not yet on the server is marked new and logs a create event, so the first flush
		// sends CreateNode.
		newNode = !checkNodeExist();
		if (newNode) {
			// Kept in a field so removeNodeSpi can find it and drop it from the log.
			nodeCreate = new NodeCreate();
			changeLog.add(nodeCreate);
		}
	}

	/**
	 * Expects a status line of "0", then a line of "true" or anything else; a bad status, a
	 * missing second line, or an IOException all give false.
	 */
	private boolean checkNodeExist() {
		if ("/".equals(absolutePath())) // Root Node ... always exist
			return true;

		SystemParam param = SystemParam.getInstance();
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/preferences.ashx");
		buf.append("?act=").append("checknode");
		buf.append("&username=").append(Coder.encodeUTF8(userName));
		buf.append("&jobID=").append(jobID);
		buf.append("&nodepath=").append(Coder.encodeUTF8(absolutePath()));

		URLBufferedReader reader = null;
		try {
			URL url = param.getURL(buf.toString());
			reader = new URLBufferedReader(url);
			String result = reader.readLine();
			if ("0".equals(result)) // 访问服务器正确
			{
				while ((result = reader.readLine()) != null) // 为一行
				{
					return "true".equals(result);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException ex) {
				}
		}
		return false;
	}

	/**
	 * The child takes its user and job from this node and runs its own existence check in the
	 * constructor.
	 */
	protected AbstractPreferences childSpi(String name) {
		return new ECPreferences(this, name);
	}

	/**
	 * 从服务器获取子节点名称
	 * 
	 * @see java.util.prefs.AbstractPreferences#childrenNamesSpi()
	 */
	protected String[] childrenNamesSpi() throws BackingStoreException {
		SystemParam param = SystemParam.getInstance();
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/preferences.ashx");
		buf.append("?act=").append("listchildren");
		buf.append("&username=").append(Coder.encodeUTF8(userName));
		buf.append("&jobID=").append(jobID);
		buf.append("&nodepath=").append(Coder.encodeUTF8(absolutePath()));

		URLBufferedReader reader = null;
		try {
			URL url = param.getURL(buf.toString());

			reader = new URLBufferedReader(url);

			String result = reader.readLine();
			if (!"0".equals(result)) // 访问服务器不正确
				return new String[0];
			List<String> children = new ArrayList<String>();
			String child = null;
			while ((child = reader.readLine()) != null) // 为一行
			{
				children.add(child);
			}
			return children.toArray(new String[children.size()]);
		} catch (Exception e) {
			throw new BackingStoreException(e);
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException ex) {
				}
		}
	}

	/**
	 * 以XML形式向服务器提交本节点的修改记录
	 * 
	 * @see java.util.prefs.AbstractPreferences#flushSpi()
	 */
	protected void flushSpi() throws BackingStoreException {
		// After removal the remaining log entries are never sent.
		if (isRemoved()) // 节点已被移除
			return;

		if (changeLog.isEmpty()) // 没有改变
			return;

		Document doc = XMLUtil.createDocument();
		// Example: a new node with put("a","1") then remove("b") sends ChangeList containing
		// CreateNode, Put Key="a" Value="1" and Remove Key="b", in that order.
		Element docElement = (Element) doc.appendChild(doc
				.createElement("ChangeList"));
		// 生成XML DocumentElement
		for (Change change : changeLog) {
			docElement.appendChild(change.createXMLElement(doc));
		}

		SystemParam param = SystemParam.getInstance();
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/preferences.ashx");
		buf.append("?act=").append("flushnode");
		buf.append("&username=").append(Coder.encodeUTF8(userName));
		buf.append("&jobID=").append(jobID);
		buf.append("&nodepath=").append(Coder.encodeUTF8(absolutePath()));

		URLUploadOutputStream stream = null;
		try {
			URL url = param.getURL(buf.toString());
			stream = new URLUploadOutputStream(url);
			XMLUtil.saveXMLDocument(doc, stream, "UTF-8", true);
			// The log is cleared only if writing the document did not throw, so a failed upload
			// keeps the entries for the next flush.
			changeLog.clear();
		} catch (Exception e) {
			throw new BackingStoreException(e);
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					System.err.println(e);
				}
		}
	}

	protected String getSpi(String key) {
		initCacheIfNecessary();
		// Returns null when the key is absent, which AbstractPreferences maps to the caller's
		// default.
		return (String) prefsCache.get(key);
	}

	protected String[] keysSpi() throws BackingStoreException {
		initCacheIfNecessary();
		return prefsCache.keySet().toArray(
				new String[prefsCache.size()]);
	}

	/**
	 * 写入缓存项目
	 * 
	 * @see java.util.prefs.AbstractPreferences#putSpi(java.lang.String,
	 *      java.lang.String)
	 */
	protected void putSpi(String key, String value) {
		// Loading before recording makes the cache hold the server state plus this put; a later
		// first load would overwrite it.
		initCacheIfNecessary();
		changeLog.add(new Put(key, value));
		prefsCache.put(key, value);
	}

	/**
	 * 节点的创建尚未提交到服务器时, 只需删除这个"创建事件Log".
	 * 
	 * @see java.util.prefs.AbstractPreferences#removeNodeSpi()
	 */
	protected void removeNodeSpi() throws BackingStoreException {
		// If the creation was never sent, dropping CreateNode is enough: the server never heard of
		// the node, and flushSpi ignores the rest of the log once the node is removed.
		if (changeLog.contains(nodeCreate)) {
			changeLog.remove(nodeCreate);
			nodeCreate = null;
			return;
		}

		// A node the server does not have needs no remove request.
		if (!checkNodeExist())
			return;

		removeNodeImpl();
	}

	/**
	 * readUrl must return "0" for success; any other text is thrown with that text as its message,
	 * and the catch below wraps that exception once more.
	 */
	private void removeNodeImpl() throws BackingStoreException {
		SystemParam param = SystemParam.getInstance();
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/preferences.ashx");
		buf.append("?act=").append("removenode");
		buf.append("&username=").append(Coder.encodeUTF8(userName));
		buf.append("&jobID=").append(jobID);
		buf.append("&nodepath=").append(Coder.encodeUTF8(absolutePath()));

		try {
			URL url = param.getURL(buf.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			if ("0".equals(result)) {
				return;
			} else {
				throw new BackingStoreException(result);
			}
		} catch (Exception e) {
			throw new BackingStoreException(e);
		}

	}

	protected void removeSpi(String key) {
		initCacheIfNecessary();
		// A remove is logged even when the key is not in the cache.
		changeLog.add(new Remove(key));
		prefsCache.remove(key);
	}

	/**
	 * Empty, so sync() neither sends the change log nor reloads the cache; server edits made after
	 * the first load stay invisible to this node.
	 */
	protected void syncSpi() throws BackingStoreException {
	}

	/**
	 * 缓存未初始化时从服务器加载, 加载失败则使用空缓存.
	 */
	private void initCacheIfNecessary() {
		// Because a failed load leaves an empty, non-null cache, later calls never retry; the node
		// then acts as if it had no keys.
		if (prefsCache != null) // 缓存已经初始化过
			return;

		try {
			loadCache();
		} catch (Exception e) {
			prefsCache = new Properties();
		}
	}

	/**
	 * 从服务器加载本节点的键值到缓存.
	 * 
	 * @throws BackingStoreException
	 */
	private void loadCache() throws BackingStoreException {
		SystemParam param = SystemParam.getInstance();
		StringBuffer buf = new StringBuffer();
		buf.append("/elecroc/preferences.ashx");
		buf.append("?act=").append("loadnode");
		buf.append("&username=").append(Coder.encodeUTF8(userName));
		buf.append("&jobID=").append(jobID);
		buf.append("&nodepath=").append(Coder.encodeUTF8(absolutePath()));

		InputStream stream = null;
		try {
			URL url = param.getURL(buf.toString());
			URLConnection conn = url.openConnection();
			stream = conn.getInputStream();
			Document propDoc = XMLUtil.loadXMLDocument(stream);
			// The response body is XML with entry elements; it replaces the whole cache.
			prefsCache = loadPropertiesFromXMLDocument(propDoc);
			stream.close();
		} catch (Exception e) {
			throw new BackingStoreException(e);
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException ex) {
					throw new BackingStoreException(ex);
				}
		}
	}

	// ==========和底层store的转换部分=====================================================================

	private Properties loadPropertiesFromXMLDocument(Document doc) {
		// Example: an entry with key="w" and text 800 gives w=800; entries without a key attribute
		// are skipped; a repeated key keeps the last value.
		Properties properties = new Properties();
		Element propertiesElement = doc.getDocumentElement();

		for (Element entry : XMLUtil.getElementsByTagName(propertiesElement,
				"entry")) {
			if (entry.hasAttribute("key")) {
				Node n = entry.getFirstChild();
				// 值为空串时没有子节点, 否则为一个文本节点
				String val = n == null ? "" : n.getNodeValue();
				properties.setProperty(entry.getAttribute("key"), val);
			}
		}

		return properties;
	}

	// ==========内部基类============================================

	/**
	 * 一个记录,对事件进行描述 特点有三: 1,可以作用到预缓冲的 2,可以序列化为XML文档元素 3,记录可连续
	 * 
	 */
	private abstract class Change {
		/**
		 * Applies this change to prefsCache.
		 */
		abstract void replay();

		/**
		 * Serializes this change as one child of the ChangeList element sent by flushSpi.
		 */
		abstract Element createXMLElement(Document doc);
	}

	private class Put extends Change {
		String key, value;

		Put(String key, String value) {
			this.key = key;
			this.value = value;
		}

		void replay() {
			prefsCache.put(key, value);
		}

		Element createXMLElement(Document doc) {
			Element ele = doc.createElement("Put");
			// The attribute names Key and Value are what the server reads, so they must match the
			// server side.
			ele.setAttribute("Key", key);
			ele.setAttribute("Value", value);
			return ele;
		}

	}

	private class Remove extends Change {
		String key;

		Remove(String key) {
			this.key = key;
		}

		void replay() {
			prefsCache.remove(key);
		}

		Element createXMLElement(Document doc) {
			Element ele = doc.createElement("Remove");
			ele.setAttribute("Key", key);
			return ele;
		}
	}

	/**
	 * Records only that this node was created; it has no cache effect and serializes as an empty
	 * CreateNode element.
	 */
	private class NodeCreate extends Change {
		void replay() {
		}

		Element createXMLElement(Document doc) {
			return doc.createElement("CreateNode");
		}
	}

}
