/*
 * Builds a job's processing graph from rows the server returns, and keeps one absolutely placed
 * label for each node over the painted connection lines. Positions are restored from the
 * preferences. Nodes not yet placed get an automatic layout that is then snapped to the grid.
 * After each load a background thread re-reads the rows on a fixed interval, and the event thread
 * applies only their states. One mouse handler, on the panel and on every label, does selection,
 * dragging or rubber-band connecting according to the tool state. Edits are sent to the server
 * first, and the graph changes only when the request succeeds; adding a node reloads the whole
 * graph. setData must run before any edit, because edits read the job ID from the preferences.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.framework.Elecroc;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.JobDataManager;
import com.galvovex.elecroc.framework.workplace.jtworkbench.dnd.JTPAndJobResourceDropHander;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamViewFactory;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeEvent;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNodeLabel;
import com.galvovex.elecroc.model.jtp.node.JtpNodeObserver;
import com.galvovex.elecroc.model.jtp.node.JtpNodeStatus;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.resource.view.ResourceView;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

/**
 * 作业流程图：显示当前作业的JTP节点及其连接，支持选择、移动、连线、删除和拖入JTP、共享节点、作业资源。
 * <p>
 * The nodes and connections come from the server (jt.aspx?act=load), one row per node:
 * "节点ID|父节点ID|JTP ID|JTP类型|作业节点ID|名称|状态|引用共享|原始共享|头条件". Node positions and
 * the node size are local and kept in {@link JTPPreferences}. While a job is shown its node
 * states are polled, and the observers hear of selections ("ui", "null"), deletions ("del") and
 * state changes of the selected node ("ModelUpdate", "ModelStopRun"). A double-click on a node
 * opens that node's parameters.
 */
public class JTGraph extends JPanel implements Iterable<JtpNode> {

	public static final int STATE_MOVE = 0;
	public static final int STATE_LINE = 1;

	/** 节点状态的刷新间隔,单位:毫秒 */
	private static final long UPDATE_INTERVAL = 3000;

	private static final Color LINE_COLOR = new Color(90, 90, 90);
	private static final Color SELECTED_LINE_COLOR = new Color(52, 101, 164);

	private SystemParam param = SystemParam.getInstance();

	private JTGraphModel model = new JTGraphModel();

	/**
	 * Maps each model node to its label; rebuilt on every load and used for layout, sizing and
	 * snapping.
	 */
	private Map<JtpNode, JtpNodeLabel> labels = new HashMap<JtpNode, JtpNodeLabel>();

	/**
	 * Selected labels in order; index 0 is the primary node that observers and state polling
	 * follow.
	 */
	private List<JtpNodeLabel> selection = new ArrayList<JtpNodeLabel>();

	/** 选中的连线(头节点ID,尾节点ID)，未选中时为null */
	private int[] selectedLine;

	private List<JtpNodeObserver> observers = new ArrayList<JtpNodeObserver>();

	private TransferHandler dropHandler = new JTPAndJobResourceDropHander();

	private JTPPreferences pref;

	private ResourceView resView;

	/**
	 * While true, checkEdit refuses without a message and dragging moves nothing.
	 */
	private boolean lock = false;

	private float nodeSizeScale = 1.0f;

	/**
	 * Either STATE_MOVE or STATE_LINE; it decides what every mouse handler method does.
	 */
	private int state = STATE_MOVE;

	/** 连线时的起点节点和鼠标位置 */
	private JtpNodeLabel lineHead;
	private Point lineEnd;

	/** 移动节点时上一次的鼠标位置 */
	private Point dragPoint;
	/**
	 * Set by any drag step, so a plain click neither snaps to the grid nor saves the layout.
	 */
	private boolean moved;

	private GraphMouseHandler mouseHandler = new GraphMouseHandler();

	/** Each start of the state update gets a new number; an older thread ends when it sees it. */
	private volatile int updateGeneration = 0;

	public JTGraph() {
		// With no layout manager, labels stay where setRect and setLocation put them.
		setLayout(null);
		setBackground(Color.WHITE);
		setFocusable(true);
		setTransferHandler(dropHandler);
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);

		AbstractAction deleteAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				deleteSelection();
			}
		};
		// Bound only while the graph has focus, which mousePressed requests on every press.
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "deleteSelection");
		// Many keyboards outside Windows lack a separate Delete key.
		if (!param.isWindowSystem())
			getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "deleteSelection");
		getActionMap().put("deleteSelection", deleteAction);
	}

	public Iterator<JtpNode> iterator() {
		// A copy, so callers cannot change the model's map and their loops survive a reload.
		return new ArrayList<JtpNode>(model.getNodes().values()).iterator();
	}

	public void addObserver(JtpNodeObserver observer) {
		observers.add(observer);
	}

	private void notifyObservers(final JtpNode node, final String mode) {
		Runnable r = new Runnable() {
			public void run() {
				JtpNodeEvent event = new JtpNodeEvent(node, mode);
				// Observers get a copied list, so one may add observers while being notified; when
				// called off the event thread, delivery is queued onto it.
				for (JtpNodeObserver o : new ArrayList<JtpNodeObserver>(observers)) {
					o.update(event);
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	public boolean getIsLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public void setState(int state) {
		this.state = state;
		// Drops a half-drawn connection, so switching tools never leaves a dangling rubber band.
		lineHead = null;
		repaint();
	}

	public float getNodeSizeScale() {
		return nodeSizeScale;
	}

	/**
	 * Scales the nodes and their positions, so the graph keeps its shape.
	 */
	public void setNodeSizeScale(float scale) {
		// Positions scale by new/old, e.g. going from 1.0 to 1.5 gives a ratio of 1.5 and moves a
		// node at (100,40) to (150,60).
		float ratio = scale / nodeSizeScale;
		nodeSizeScale = scale;
		for (JtpNodeLabel label : labels.values()) {
			Rectangle r = label.getJtpNode().getRect();
			label.setLocation((int) (r.x * ratio), (int) (r.y * ratio));
			label.setNodeSizeScale(scale);
		}
		if (pref != null)
			pref.setNodeSizeScale(scale);
		updateGraphSize();
	}

	public void setResView(ResourceView resView) {
		this.resView = resView;
	}

	/**
	 * Shows the job the preferences belong to, laid out as they say.
	 */
	public void setData(JTPPreferences pref) {
		// A selection made in another job means nothing here.
		if (this.pref == null || this.pref.getJobID() != pref.getJobID())
			selection.clear();
		this.pref = pref;
		// Taken before loadGraph, so labels and the automatic layout use the saved scale.
		this.nodeSizeScale = pref.getNodeSizeScale();
		loadGraph();
	}

	public void clearData() {
		// Stopping first keeps a poll already in flight from applying rows to the emptied model.
		stopUpdate();
		model.resetModel();
		labels.clear();
		selection.clear();
		selectedLine = null;
		removeAll();
		updateGraphSize();
	}

	/**
	 * Reads the current job's nodes from the server and rebuilds the graph; the selected nodes
	 * stay selected. Nodes without a saved position get the default layout.
	 */
	public void loadGraph() {
		if (pref == null)
			return;
		// IDs are kept, not labels, because every label is replaced below.
		List<Integer> selectedIDs = new ArrayList<Integer>();
		for (JtpNodeLabel label : selection)
			selectedIDs.add(label.getJtpNode().getNodeID());

		List<String[]> rows = loadNodeRows(pref.getJobID());
		model.resetModel();
		labels.clear();
		selection.clear();
		selectedLine = null;
		removeAll();

		Map<Integer, JtpNode> nodes = new HashMap<Integer, JtpNode>();
		Map<JtpNode, Integer> parents = new HashMap<JtpNode, Integer>();
		for (String[] row : rows) {
			JtpNode node = createNode(row);
			nodes.put(node.getNodeID(), node);
			// Column 1 is the parent node ID; 0 marks a node that follows no other.
			parents.put(node, Integer.parseInt(row[1]));
		}
		// Parents must be in the model before their children, whatever the row order.
		List<JtpNode> pending = new ArrayList<JtpNode>(nodes.values());
		boolean progress = true;
		// Each pass adds every node whose parent is already in the model. For example, if child 5
		// of node 3 comes up before 3, it waits one pass. A node whose parent is not among the
		// rows counts as a root. Nodes still pending after a pass that adds none are left out.
		while (!pending.isEmpty() && progress) {
			progress = false;
			for (Iterator<JtpNode> it = pending.iterator(); it.hasNext();) {
				JtpNode node = it.next();
				int pid = parents.get(node);
				if (pid == 0 || !nodes.containsKey(pid)) {
					model.addNode(node);
				} else if (model.getNode(pid) != null) {
					model.addNode(node, pid);
				} else {
					continue;
				}
				it.remove();
				progress = true;
			}
		}

		boolean unplaced = false;
		// One node without a saved position is enough to run the automatic layout for all of them.
		for (JtpNode node : model.getNodes().values())
			unplaced |= pref.getNodeLocation(node.getNodeID()) == null;
		if (unplaced)
			model.arrangeIcon(nodeSizeScale);
		for (JtpNode node : model.getNodes().values()) {
			// Saved positions override the automatic layout. With 1 and 2 saved and 3 new, only 3
			// keeps its arranged place.
			Point p = pref.getNodeLocation(node.getNodeID());
			if (p != null)
				node.setLocation(p);
		}
		// A new node that landed on a placed one moves on to a free grid cell.
		if (unplaced)
			model.arrangeIconToGrid(nodeSizeScale);

		for (JtpNode node : model.getNodes().values()) {
			JtpNodeLabel label = new JtpNodeLabel(node, nodeSizeScale, dropHandler);
			label.addMouseListener(mouseHandler);
			label.addMouseMotionListener(mouseHandler);
			add(label);
			// The label is sized and placed from the node's rectangle only after it has been added
			// to the panel.
			label.setRect(node.getRect());
			labels.put(node, label);
			if (selectedIDs.contains(node.getNodeID())) {
				selection.add(label);
				label.setSelected(true);
			}
		}
		updateGraphSize();
		// Each load starts a fresh poll thread; raising the generation ends the one before it.
		startUpdate();
	}

	/**
	 * @return 节点行，每行10个字段；读取失败时为空
	 */
	private static List<String[]> loadNodeRows(int jobID) {
		List<String[]> rows = new ArrayList<String[]>();
		// A null response and malformed lines both give fewer rows, so a failed read shows an
		// empty graph.
		List<String> lines = HttpUtil.getHttpResponseData("/elecroc/jt.aspx?act=load&jobID=" + jobID);
		if (lines != null) {
			for (String line : lines) {
				String[] sa = line.split("\\|");
				if (sa.length == 10)
					rows.add(sa);
			}
		}
		return rows;
	}

	/**
	 * A node whose JTP the server no longer lists is shown disabled.
	 */
	private JtpNode createNode(String[] row) {
		int jtpID = Integer.parseInt(row[2]);
		// Row fields follow the order given in the class comment: 0 node, 2 JTP, 3 type, 4 job
		// node, 5 name, 6 state, and 7–9 are "1" or not.
		JTPObject jtp = JTDataManager.getSharedInstance().getJTPObject(jtpID);
		boolean missing = jtp == null;
		if (missing) {
			jtp = new JTPObject();
			jtp.setId(jtpID);
			jtp.setType(Integer.parseInt(row[3]));
			jtp.setName(row[5]);
		}
		JtpNode node = new JtpNode(Integer.parseInt(row[0]), Integer.parseInt(row[4]), jtp);
		node.setAlias(row[5]);
		node.getJtpStatus().setStatus(Integer.parseInt(row[6]));
		node.setShareNode("1".equals(row[7]));
		node.setOriginalShareNode("1".equals(row[8]));
		node.setHeadHold("1".equals(row[9]));
		// A JTP whose status is anything but 0 also disables the node.
		if (missing || jtp.getStatus() != 0)
			node.setEnable(false);
		return node;
	}

	/**
	 * Saves the node positions and the node size of the shown job.
	 */
	public void saveGraph() {
		if (pref == null)
			return;
		for (JtpNode node : model.getNodes().values())
			pref.setNodeLocation(node.getNodeID(), node.getRect().getLocation());
		pref.setNodeSizeScale(nodeSizeScale);
		pref.save();
	}

	/**
	 * Polls the node states of the shown job until {@link #stopUpdate()} or the next start.
	 */
	private void startUpdate() {
		// The thread keeps its own number and job ID. After clearData or a new load it stops at
		// its next check, up to one interval later.
		final int generation = ++updateGeneration;
		final int jobID = pref.getJobID();
		Thread t = new Thread(Elecroc.getInstance(null).getDefaultThreadGroup(), "JTGraphUpdateThread") {
			public void run() {
				while (generation == updateGeneration) {
					try {
						Thread.sleep(UPDATE_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
					// Checked again after the sleep, and again on the event thread, so rows read
					// for an old job are never applied.
					if (generation != updateGeneration)
						return;
					final List<String[]> rows = loadNodeRows(jobID);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (generation == updateGeneration)
								updateStatus(rows);
						}
					});
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public void stopUpdate() {
		updateGeneration++;
	}

	/**
	 * Sets the polled states; the observers hear of the selected node while it runs and when its
	 * run stops, as long as a resource view shows it.
	 */
	private void updateStatus(List<String[]> rows) {
		JtpNodeLabel primary = getPrimarySelectionNode();
		String mode = null;
		for (String[] row : rows) {
			JtpNode node = model.getNode(Integer.parseInt(row[0]));
			if (node == null)
				continue;
			int oldStatus = node.getJtpStatus().getStatus();
			node.getJtpStatus().setStatus(Integer.parseInt(row[6]));
			int newStatus = node.getJtpStatus().getStatus();
			if (primary != null && primary.getJtpNode() == node) {
				// A stop beats an update, and the last matching row decides. Old RUN with new IDLE
				// gives MODE_STOP; RUN on both polls sends MODE_UPDATE every interval.
				if (oldStatus == JtpNodeStatus.STATUS_RUN && newStatus != JtpNodeStatus.STATUS_RUN)
					mode = JtpNodeEvent.MODE_STOP;
				else if (newStatus == JtpNodeStatus.STATUS_RUN || oldStatus != newStatus)
					mode = JtpNodeEvent.MODE_UPDATE;
			}
		}
		repaint();
		if (mode != null && resView != null)
			notifyObservers(primary.getJtpNode(), mode);
	}

	public JtpNodeLabel getPrimarySelectionNode() {
		return selection.isEmpty() ? null : selection.get(0);
	}

	/**
	 * Clears the selection without telling the observers.
	 */
	public void cancelSelectNode() {
		for (JtpNodeLabel label : selection)
			label.setSelected(false);
		selection.clear();
		selectedLine = null;
		repaint();
	}

	private void select(JtpNodeLabel label, boolean toggle) {
		JtpNodeLabel oldPrimary = getPrimarySelectionNode();
		selectedLine = null;
		if (toggle) {
			// In toggle mode a newly added label goes to index 0 and becomes primary; removing the
			// primary one promotes the next.
			if (selection.remove(label)) {
				label.setSelected(false);
			} else {
				selection.add(0, label);
				label.setSelected(true);
			}
		} else if (!selection.contains(label)) {
			cancelSelectNode();
			selection.add(label);
			label.setSelected(true);
		}
		repaint();
		JtpNodeLabel primary = getPrimarySelectionNode();
		// Observers are told only when the primary node changes, not on every click.
		if (primary != oldPrimary) {
			if (primary == null)
				notifyObservers(null, JtpNodeEvent.MODE_NULL);
			else
				notifyObservers(primary.getJtpNode(), JtpNodeEvent.MODE_UI);
		}
	}

	/**
	 * The current job may change its graph only with the job's edit right.
	 */
	private boolean checkEdit() {
		if (lock)
			return false;
		// Requires pref, which every caller other than the line-tool press checks for first.
		if (!Policy.validate(pref.getJobID(), 2, 2).isValidate()) {
			showMessage(param.getResourceString("policy.unauthorized"));
			return false;
		}
		return true;
	}

	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(MainFrame.getInstance(), msg,
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.WARNING_MESSAGE);
	}

	private boolean request(String act) {
		// The act string may carry further parameters joined by &; the job ID is always appended
		// last.
		return HttpUtil.getHttpRequest("/elecroc/jt.aspx?act=" + act + "&jobID=" + pref.getJobID());
	}

	/**
	 * Adds a node of the JTP to the job; dropped on a node it follows that node.
	 */
	public void importJTPObject(JTPObject jtpObject, JtpNodeLabel target) {
		if (pref == null || !checkEdit())
			return;
		if (!Policy.validate(jtpObject.getId(), 4, 1).isValidate()) {
			showMessage(param.getResourceString("policy.unauthorized"));
			return;
		}
		// 0 adds a root node, the same value loadGraph reads as having no parent.
		int parentID = 0;
		if (target != null) {
			JtpNode head = target.getJtpNode();
			if (head.isShareNode()) {
				showMessage(connectMessage(3));
				return;
			}
			if (!JTPConnectPolicy.getInstance().connectable(head.getJtpType(), jtpObject.getType())) {
				showMessage(connectMessage(4));
				return;
			}
			parentID = head.getNodeID();
		}
		// The alias comes from the model using a temporary node with ID 0, and is UTF-8 encoded
		// for the query string.
		String alias = model.getNodeAlias(new JtpNode(0, jtpObject));
		if (request("addnode&jtpID=" + jtpObject.getId() + "&parentID=" + parentID + "&alias=" + Coder.encodeUTF8(alias)))
			loadGraph();
		else
			showMessage(param.getString("jt.JTGraph.addNodeError", "The processor can not be added to the job."));
	}

	/**
	 * Adds a reference to a node another job shares; dropped on a node it follows that node.
	 */
	public void importShareNodeToGraph(JtpNode shareNode, JtpNodeLabel target) {
		if (pref == null || !checkEdit())
			return;
		int parentID = 0;
		if (target != null) {
			JtpNode head = target.getJtpNode();
			if (head.isShareNode()) {
				showMessage(connectMessage(3));
				return;
			}
			if (!JTPConnectPolicy.getInstance().connectable(head.getJtpType(), shareNode.getJtpType())) {
				showMessage(connectMessage(4));
				return;
			}
			parentID = head.getNodeID();
		}
		if (request("addsharenode&nodeID=" + shareNode.getNodeID() + "&parentID=" + parentID))
			loadGraph();
		else
			showMessage(param.getString("jt.JTGraph.addNodeError", "The processor can not be added to the job."));
	}

	/**
	 * Submits the dropped resources to the node they were dropped on.
	 */
	public void importJobResourceData(JobResourceTransferData data, JtpNodeLabel target) {
		// Unlike node edits, submitting resources skips checkEdit, so it also works while the
		// graph is locked.
		if (target == null || data.getResList() == null || data.getResList().isEmpty())
			return;
		JtpNode node = target.getJtpNode();
		if (!Policy.validate(node.getJtpObject().getId(), 4, 1).isValidate()) {
			showMessage(param.getResourceString("policy.submitJobInvalid"));
			return;
		}
		JobDataManager.submitProcess(node, data.getResList());
	}

	/**
	 * Connects two nodes after the connect policy allows it: 1 means they are connected already,
	 * the other refusals are shown.
	 */
	private void connect(JtpNode head, JtpNode tail) {
		int code = model.connectable(head, tail);
		// Code 0 means allowed; codes 2 and 3 have their own messages and anything else gets the
		// generic one.
		if (code == 1)
			return;
		if (code != 0) {
			showMessage(connectMessage(code));
			return;
		}
		if (request("connect&headID=" + head.getNodeID() + "&tailID=" + tail.getNodeID())) {
			// The model gains the line only after the server accepts it.
			model.connect(head, tail);
			repaint();
		}
	}

	private String connectMessage(int code) {
		switch (code) {
		case 2:
			return param.getString("jt.JTGraph.connect2", "The node already follows another node.");
		case 3:
			return param.getString("jt.JTGraph.connect3", "No node can follow a shared node.");
		default:
			return param.getString("jt.JTGraph.connect4", "These two processors can not be connected.");
		}
	}

	/**
	 * Deletes the selected connection, or else the selected nodes, after the user confirms.
	 */
	private void deleteSelection() {
		if (pref == null || (selectedLine == null && selection.isEmpty()) || !checkEdit())
			return;
		// A selected line takes priority; at most one of the line and nodes is selected, since
		// selecting either clears the other.
		if (selectedLine != null) {
			JtpNode head = model.getNode(selectedLine[0]);
			JtpNode tail = model.getNode(selectedLine[1]);
			if (request("disconnect&headID=" + head.getNodeID() + "&tailID=" + tail.getNodeID())) {
				model.disconnect(head, tail);
				selectedLine = null;
				repaint();
			}
			return;
		}
		// Every node is checked before asking, so one refusal deletes nothing.
		for (JtpNodeLabel label : selection) {
			if (!Policy.validate(label.getJtpNode().getJtpObject().getId(), 4, 1).isValidate()) {
				showMessage(param.getResourceString("policy.DeleteJTPInvalid"));
				return;
			}
		}
		int result = JOptionPane.showConfirmDialog(MainFrame.getInstance(),
				param.getString("jt.JTGraph.deleteNode", "Delete the selected processors from the job?"),
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		if (result != JOptionPane.OK_OPTION)
			return;
		// Loops over a copy because the loop removes labels from the selection; a failed request
		// stops the loop and keeps the deletions already done.
		for (JtpNodeLabel label : new ArrayList<JtpNodeLabel>(selection)) {
			JtpNode node = label.getJtpNode();
			if (!request("delnode&nodeID=" + node.getNodeID()))
				break;
			model.removeNode(node);
			labels.remove(node);
			selection.remove(label);
			remove(label);
			notifyObservers(node, JtpNodeEvent.MODE_DEL);
		}
		updateGraphSize();
	}

	/**
	 * Opens the parameter dialog of a node of the shown job; OK saves them for that node.
	 * Parameters that fail to load are reset, as the Processors manager does with the defaults.
	 */
	private void editParam(JtpNode node) {
		JtpParamView view = JtpParamViewFactory.getInstance().createJTPView(node.getJtpType());
		if (view == null) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(),
					param.getString("jtpmanager.noparam.msg", "此处理器没有参数可以设置"),
					param.getResourceString("message.info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// On a failed load the dialog still opens, with parameters reset.
		if (!view.loadJTPParamData(new JtpNodeInfo(pref.getJobID(), node))) {
			view.showLoadErrorDlg(this);
			view.getJTPProxy().getJTPParam().reset();
		}
		view.getJTPProxy().setParamDataToUI();
		view.editJTPParam(false);
	}

	private void updateGraphSize() {
		int w = 0, h = 0;
		for (JtpNodeLabel label : labels.values()) {
			// The preferred size reaches the farthest label edge plus a 20-pixel margin, so the
			// scroll pane can show every node; with no nodes it is 20×20.
			w = Math.max(w, label.getX() + label.getWidth());
			h = Math.max(h, label.getY() + label.getHeight());
		}
		setPreferredSize(new Dimension(w + 20, h + 20));
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Drawing on a copy keeps the antialiasing and strokes from reaching the labels painted
		// afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		for (NodeConnectionLine line : model.getAllConnections()) {
			// A line is matched by the head and tail IDs, which stay valid when the line objects
			// change.
			boolean sel = selectedLine != null && selectedLine[0] == line.getHead().getNodeID()
					&& selectedLine[1] == line.getTail().getNodeID();
			g2.setColor(sel ? SELECTED_LINE_COLOR : LINE_COLOR);
			g2.setStroke(new BasicStroke(sel ? 2.0f : 1.0f));
			line.draw(g2);
		}
		if (lineHead != null && lineEnd != null) {
			Rectangle r = lineHead.getBounds();
			g2.setColor(LINE_COLOR);
			g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {4.0f}, 0.0f));
			// The dashed rubber band runs from the middle of the head label's right edge to the
			// mouse.
			g2.drawLine(r.x + r.width, r.y + r.height / 2, lineEnd.x, lineEnd.y);
		}
		g2.dispose();
	}

	private JtpNodeLabel labelAt(Point p) {
		// getComponentAt returns the graph itself where no label lies, which the instanceof check
		// turns into null.
		Component c = getComponentAt(p);
		return c instanceof JtpNodeLabel ? (JtpNodeLabel) c : null;
	}

	/**
	 * Listens on the graph and on every node; points are taken in the graph's coordinates.
	 */
	private class GraphMouseHandler extends MouseInputAdapter {

		private Point toGraph(MouseEvent e) {
			// Events arrive from both the panel and the labels, so every point is converted to the
			// panel's coordinates.
			return SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), JTGraph.this);
		}

		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			if (!SwingUtilities.isLeftMouseButton(e))
				return;
			Point p = toGraph(e);
			JtpNodeLabel label = labelAt(p);
			// A press that passes checkEdit starts the rubber band; a locked graph or a refused
			// right never starts one.
			if (state == STATE_LINE) {
				if (label != null && checkEdit()) {
					lineHead = label;
					lineEnd = p;
				}
				return;
			}
			if (label != null) {
				select(label, e.isControlDown() || e.isMetaDown());
				dragPoint = p;
				moved = false;
				return;
			}
			// Lines are hit-tested only where no label was hit.
			for (NodeConnectionLine line : model.getAllConnections()) {
				if (line.contains(p)) {
					cancelSelectNode();
					selectedLine = new int[] {line.getHead().getNodeID(), line.getTail().getNodeID()};
					repaint();
					return;
				}
			}
			boolean hadSelection = !selection.isEmpty();
			cancelSelectNode();
			if (hadSelection)
				notifyObservers(null, JtpNodeEvent.MODE_NULL);
		}

		public void mouseClicked(MouseEvent e) {
			if (state != STATE_MOVE || e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e))
				return;
			JtpNodeLabel label = labelAt(toGraph(e));
			if (label != null)
				editParam(label.getJtpNode());
		}

		public void mouseDragged(MouseEvent e) {
			Point p = toGraph(e);
			if (state == STATE_LINE) {
				if (lineHead != null) {
					lineEnd = p;
					repaint();
				}
				return;
			}
			if (dragPoint == null || lock)
				return;
			// The offset is measured from the previous event, e.g. (50,50) then (60,45) moves by
			// (10,-5). Clamping at 0 keeps nodes from going past the top or left edge.
			int dx = p.x - dragPoint.x, dy = p.y - dragPoint.y;
			for (JtpNodeLabel label : selection) {
				Rectangle r = label.getJtpNode().getRect();
				label.setRect(new Rectangle(Math.max(0, r.x + dx), Math.max(0, r.y + dy), r.width, r.height));
			}
			dragPoint = p;
			moved = true;
			repaint();
		}

		public void mouseReleased(MouseEvent e) {
			if (state == STATE_LINE) {
				if (lineHead != null) {
					JtpNodeLabel target = labelAt(toGraph(e));
					// Releasing on empty space or on the start node cancels the connection.
					if (target != null && target != lineHead)
						connect(lineHead.getJtpNode(), target.getJtpNode());
					lineHead = null;
					repaint();
				}
				return;
			}
			dragPoint = null;
			if (moved) {
				// The moved nodes snap to the grid and the layout is kept.
				model.arrangeIconToGrid(nodeSizeScale);
				// Snapping may move nodes that were not dragged, so every label is refreshed.
				for (JtpNodeLabel label : labels.values())
					label.setRect(label.getJtpNode().getRect());
				updateGraphSize();
				// Each drag is saved at once, so the layout survives a reload or restart.
				saveGraph();
				moved = false;
			}
		}
	}
}
