/*
 * Builds a settings panel for preflight constraints: a tree on the left is read from a
 * locale-specific XML file, and each of its leaves owns a panel that is swapped into the centre
 * when the leaf is selected. Constraint panels are created by reflection and report enable and
 * lock changes back to their leaf, so the renderer can pick an icon. Two check boxes expand every
 * row and push a lock flag to all panels. The check, get and set methods delegate to each panel
 * and store the check-box flags in an INI section. They also remember, per nodeID, the selected
 * leaf and which groups were collapsed, so a later load can restore them.
 */
package com.galvovex.elecroc.jtp.fzPreflight.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.jtp.fzPreflight.constraintUI.ConstraintUI;
import com.galvovex.elecroc.jtp.fzPreflight.constraintUI.ILockable;
import com.galvovex.elecroc.jtp.fzPreflight.constraintUI.SummaryPane;
import com.galvovex.elecroc.jtp.jtpparam.DefaultJtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalBorders;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Title:PreflightPane.java
 * 
 * @Description:页面核签配置程序UI
 */
public class PreflightPane extends ECGridPanel implements IParamUI,
		ICheckableParam {

	/**
	 * Both labels come from the static param lookup, which is already set because static fields
	 * are initialised before any instance field.
	 */
	private JCheckBox openNode = new JCheckBox(param.getString(
			"founderPreflight.openNode", "Expand tree"));
	private JCheckBox lockBox = new JCheckBox(param.getString(
			"founderPreflight.lockBox", "Lock"));

	/**
	 * Filled by initConstrainComponent in XML order; the lock box, checkParam and the get/set
	 * parameter methods all iterate over it.
	 */
	private List<ConstraintUI> constrainUIList;
	private SummaryPane sumPane;
	private JTree constrainTree;
	/**
	 * Leaf whose panel currently sits in the CENTER region; the next selection removes that panel
	 * before adding its own, so only one panel is shown at a time.
	 */
	private DefaultMutableTreeNode selLeaf;
	/**
	 * Key under which selectMap and colsNodeMap remember state; setParamDataToUI reads it from the
	 * view's proxy before restoring anything.
	 */
	private int nodeID;

	/**
	 * UI视图
	 */
	JtpParamView view;
	/**
	 * 节点是否展开路径集合
	 */
	private Map<Integer, String> colsNodeMap = new HashMap<Integer, String>();
	/**
	 * 节点集合
	 */
	List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();

	/**
	 * 所有节点展开状态集合
	 */
	List<String> nodeSel = new ArrayList<String>();
	/**
	 * 禁用
	 */
	public static final String UNABLE = "unabled";
	/**
	 * 启用
	 */
	public static final String ENABLE = "enabled";
	/**
	 * 禁用并锁定
	 */
	public static final String UNABLE_LOCK = "unabledLock";
	/**
	 * 启用并锁定
	 */
	public static final String ENABLE_LOCK = "enabledLock";
	/**
	 * 节点状态发生变化
	 */
	public static final String STATUE_NODE_CHANGE = "StatueNodeChange";
	/**
	 * 各节点ID对应的选中叶子节点集合
	 */
	public Map<Integer, DefaultMutableTreeNode> selectMap = new HashMap<Integer, DefaultMutableTreeNode>();

	private static Icon ENABLE_ICON = ResourceLoader
			.getImageIcon("/images/DropDownButton/enable.gif");
	private static Icon DISABLE_ICON = ResourceLoader
			.getImageIcon("/images/DropDownButton/unable.gif");
	private static Icon EANBLE_LOCK_ICON = ResourceLoader
			.getImageIcon("/images/DropDownButton/enablelock.gif");
	private static Icon DISABLE_LOCK_ICON = ResourceLoader
			.getImageIcon("/images/DropDownButton/unablelock.gif");
	private static final SystemParam param = SystemParam.getInstance();

	/**
	 * Order matters: registListener attaches to constrainTree and constrainUIList, which init
	 * creates through initConstrainComponent.
	 */
	PreflightPane() {
		init();
		registListener();
	}

	/**
	 * 初始化页面核签配置UI
	 */
	private void init() {
		// 设置边框
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		openNode.setOpaque(false);
		lockBox.setOpaque(false);
		JScrollPane treePane = new JScrollPane();
		treePane.setBorder(new MetalBorders.TextFieldBorder());

		JPanel leftPane = new JPanel();
		leftPane.setLayout(new java.awt.GridBagLayout());
		leftPane.setOpaque(false);
		leftPane.setPreferredSize(new Dimension(175, 100));
		Border emptyBorde = BorderFactory.createEmptyBorder(0, 0, 0, 0);
		leftPane.setBorder(emptyBorde);
		// The tree spans both columns of row 0 and takes all extra space; the two check boxes
		// share row 1 below it.
		leftPane.add(treePane, new java.awt.GridBagConstraints(0, 0, 2, 1, 1,
				1, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0,
						0), 0, 0));
		leftPane.add(openNode, new java.awt.GridBagConstraints(0, 1, 1, 1, 0, 0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0,
						0), 0, 0));
		leftPane.add(lockBox, new java.awt.GridBagConstraints(1, 1, 1, 1, 0, 0,
				java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0,
						0), 0, 0));
		setLayout(new BorderLayout());
		add(leftPane, BorderLayout.WEST);
		// Each parsing or reflection failure is only printed, and the tree is then never placed in
		// the scroll pane.
		try {
			// 初始化核签节点树UI
			initConstrainComponent();
			// A JTree shows cell tooltips only once it is registered with the shared
			// ToolTipManager.
			ToolTipManager.sharedInstance().registerComponent(constrainTree);
			treePane.setViewportView(constrainTree);
		} catch (IOException exp) {
			exp.printStackTrace();
		} catch (ParserConfigurationException exp) {
			exp.printStackTrace();
		} catch (SAXException exp) {
			exp.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得节点ID
	 * 
	 * @return
	 */
	public int getNodeID() {
		return nodeID;
	}

	/**
	 * 保存节点ID
	 * 
	 * @param nodeID
	 */
	public void setNodeID(int nodeID) {
		this.nodeID = nodeID;
	}

	/**
	 * 获得视图
	 * 
	 * @return
	 */
	public JtpParamView getView() {
		return view;
	}

	/**
	 * 保存视图
	 * 
	 * @param view
	 */
	public void setView(JtpParamView view) {
		this.view = view;
	}

	/**
	 * 注册监听事件
	 */
	@SuppressWarnings("unchecked")
	private void registListener() {
		// 监听树节点选择事件
		constrainTree.addTreeSelectionListener(new TreeSelectionListener() {
			// Only leaves swap panels; selecting a group node changes nothing. The outgoing panel
			// fires its change notification before removal, and the instanceof check skips panels
			// that are not ConstraintUI.
			public void valueChanged(final TreeSelectionEvent evt) {
				DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) constrainTree
						.getLastSelectedPathComponent();

				if (tmp != null && tmp.isLeaf()) {
					if (selLeaf != null) {
						StatusNode userObject = (StatusNode) selLeaf
								.getUserObject();
						JPanel retionalPane = userObject.getRetionalPane();

						if (retionalPane instanceof ConstraintUI) {
							((ConstraintUI) retionalPane)
									.firePreflightAtionChanged();
						}
						PreflightPane.this.remove(retionalPane);
					}

					StatusNode currentNode = (StatusNode) tmp.getUserObject();
					PreflightPane.this.add(currentNode.getRetionalPane(),
							BorderLayout.CENTER);
					selLeaf = tmp;
					// revalidate and repaint are needed for the layout to pick up the removed and
					// added panels.
					PreflightPane.this.revalidate();
					PreflightPane.this.repaint();
				}

			}

		});

		// 鼠标双击事件
		constrainTree.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent me) {
				// Only double clicks toggle; single clicks are handled by the selection listener.
				if (me.getClickCount() == 2) {
					doMouseClicked(me);
				}
			}
		});
		// 树展开按钮单击事件
		openNode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				expandTree(openNode.isSelected());
			}
		});
		// 锁定按钮事件
		lockBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean lock = lockBox.isSelected();
				for (ConstraintUI ui : constrainUIList) {
					ui.lock(lock);
				}
			}
		});

		// The summary pane listens to every constraint panel, so it receives their property
		// changes.
		for (ConstraintUI constraint : constrainUIList) {
			constraint.addPropertyChangeListener(sumPane);
		}

	}

	/**
	 * 鼠标双击事件
	 * 
	 * @param me
	 */
	@SuppressWarnings("unchecked")
	void doMouseClicked(MouseEvent me) {
		// The first click of a double click has usually already selected the leaf and made selLeaf
		// the clicked leaf, so the toggle normally hits the panel being shown, which is then
		// removed and added back.
		DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) constrainTree
				.getLastSelectedPathComponent();

		if (tmp != null && tmp.isLeaf()) {
			if (selLeaf != null) {
				StatusNode userObject = (StatusNode) selLeaf.getUserObject();
				JPanel retionalPane = userObject.getRetionalPane();

				if (retionalPane instanceof ConstraintUI) {
					((ConstraintUI) retionalPane).toggleSelect();
				}
				PreflightPane.this.remove(retionalPane);
			}

			StatusNode currentNode = (StatusNode) tmp.getUserObject();
			PreflightPane.this.add(currentNode.getRetionalPane(),
					BorderLayout.CENTER);
			selLeaf = tmp;
			PreflightPane.this.revalidate();
			PreflightPane.this.repaint();
		}
	}

	/**
	 * 初始化树节点UI
	 * 
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 */
	@SuppressWarnings("unchecked")
	private void initConstrainComponent() throws InstantiationException,
			IllegalAccessException, ClassNotFoundException,
			ParserConfigurationException, SAXException, IOException,
			IllegalArgumentException, SecurityException,
			InvocationTargetException, NoSuchMethodException {

		// The path is relative to the working directory and chosen by locale; if no such file
		// exists, the method returns before building the tree or the constraint list.
		File defaultFile = new File("../conf/preflight/FZ_Preflight_"
				+ param.getLocale() + ".xml");
		if (!defaultFile.isFile()) {
			return;
		}

		// External general and parameter entities are switched off before the builder is made, so
		// parsing does not pull in outside content.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder;
		builder = factory.newDocumentBuilder();

		Document doc = builder.parse(defaultFile);
		Element root = doc.getDocumentElement();

		Element[] poolElements = XMLUtil.selectElementList(root,
				"ConstraintPool");

		// Two roots carry the same label: mainTreeRoot backs the visible tree, and summaryTreeRoot
		// is handed to the SummaryPane.
		DefaultMutableTreeNode mainTreeRoot = new DefaultMutableTreeNode(root
				.getTagName());
		DefaultMutableTreeNode summaryTreeRoot = new DefaultMutableTreeNode(root
				.getTagName());
		Border constainUIBorder = BorderFactory.createEmptyBorder(0, 12, 25, 0);

		constrainUIList = new ArrayList<ConstraintUI>();

		for (int i = 0; i < poolElements.length; i++) {
			// 第一层结点
			String groupName = poolElements[i].getAttribute("name");
			DefaultMutableTreeNode mainGroupNode = new DefaultMutableTreeNode(
					groupName);
			mainTreeRoot.add(mainGroupNode);

			// Summary group nodes override isLeaf to return false, so they display as folders even
			// though this method adds no children to them.
			DefaultMutableTreeNode summaryGroupNode = new DefaultMutableTreeNode(
					groupName) {
				@Override
				public boolean isLeaf() {
					return false;
				}
			};
			summaryTreeRoot.add(summaryGroupNode);

			// 第二层结点
			Element[] children = XMLUtil.selectElementList(poolElements[i],
					"PreflightConstraint");

			for (int j = 0; j < children.length; j++) {

				String childName = children[j].getAttribute("name");
				String paneClass = children[j].getAttribute("class");

				// The class named in the XML must be a ConstraintUI subtype with a public (String,
				// String) constructor, which receives the group name and the constraint name.
				ConstraintUI constraintPane = (ConstraintUI) Class
						.forName(paneClass).getConstructor(String.class,
								String.class).newInstance(groupName, childName);
				constraintPane.setBorder(constainUIBorder);
				constraintPane.synchronEnable();
				// New panels start with the lock box's current state.
				constraintPane.lock(lockBox.isSelected());
				// The id packs the pool index above the low four bits and the position in the pool
				// into them: pool 2, constraint 3 gives (2<<4)+3 = 35. checkParam decodes it,
				// which holds while each pool has at most 16 constraints.
				constraintPane.setId((i << 4) + j);

				constrainUIList.add(constraintPane);

				final StatusNode userObject = new StatusNode(childName,
						constraintPane);
				DefaultMutableTreeNode leaf = new DefaultMutableTreeNode(
						userObject);

				// Mirrors the panel's enable and lock properties into its StatusNode so
				// LockableRenderer picks the right icon; any other property returns before the
				// tree repaint.
				constraintPane.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(final PropertyChangeEvent evt) {
						if (evt.getPropertyName().equals("enableConstaint")) {
							userObject.setEnable((Boolean) evt.getNewValue());
						} else if (evt.getPropertyName().equals(
								"lockConstaint")) {
							userObject.lock((Boolean) evt.getNewValue());
						} else {
							return;
						}

						constrainTree.revalidate();
						constrainTree.repaint();
					}
				});

				mainGroupNode.add(leaf);
			}
		}

		// 添加汇总结点
		Element sumElement = XMLUtil.selectSingleElement(root,
				"SummaryConstrainPool");
		// The summary element supplies only the leaf label; its panel is built from
		// summaryTreeRoot.
		String childName = sumElement.getAttribute("name");

		sumPane = new SummaryPane(summaryTreeRoot);
		StatusNode sumNode = new StatusNode(childName, sumPane);
		sumPane.setBorder(constainUIBorder);
		DefaultMutableTreeNode sum = new DefaultMutableTreeNode(sumNode);

		// Inserted at index 0, so the summary leaf is the first row and each pool group sits one
		// index after its pool number, which checkParam allows for.
		mainTreeRoot.insert(sum, 0);

		constrainTree = new JTree(mainTreeRoot);
		// The XML root itself is hidden; handles are shown so the top-level groups can still be
		// opened.
		constrainTree.setRootVisible(false);
		constrainTree.setShowsRootHandles(true);
		constrainTree.setRowHeight(22);
		constrainTree.setCellRenderer(new LockableRenderer());
	}

	/**
	 * 展开树节点
	 * 
	 * @param expand
	 */
	private void expandTree(boolean expand) {
		// getRowCount is re-read on each pass: expanding a row adds its children as rows the loop
		// then visits, and collapsing shifts later rows up.
		for (int i = 0; i < constrainTree.getRowCount(); i++) {
			TreePath path = constrainTree.getPathForRow(i);

			if (expand) {
				constrainTree.expandPath(path);
			} else {
				constrainTree.collapsePath(path);
			}
		}
	}

	/**
	 * 闭合树节点
	 */
	public void closeTree() {
		expandTree(false);
	}

	/**
	 * 图标渲染器
	 */
	private class LockableRenderer extends DefaultTreeCellRenderer {
		/**
		 * 每个TreeNode的UI展示逻辑
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			// The super call sets the text, colours and default icons; only leaves, which carry a
			// StatusNode, get one of four icons chosen by the enable and lock flags.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
					row, hasFocus);
			if (leaf) {
				StatusNode status = (StatusNode) ((DefaultMutableTreeNode) value)
						.getUserObject();
				if (status.isEnable()) {
					if (status.isLocked()) {
						setIcon(EANBLE_LOCK_ICON);
					} else {
						setIcon(ENABLE_ICON);
					}
				} else {
					if (status.isLocked()) {
						setIcon(DISABLE_LOCK_ICON);
					} else {
						setIcon(DISABLE_ICON);
					}
				}
			}
			return this;
		}
	}

	/**
	 * 树节点状态
	 */
	class StatusNode implements ILockable {
		private String name;
		/**
		 * Both flags stay false until the panel fires its enable or lock property.
		 */
		private boolean locked;
		private boolean enable;
		private JPanel retionalPane;

		public StatusNode(String n, JPanel retionalUI) {
			name = n;
			retionalPane = retionalUI;
		}

		/**
		 * 获取面板
		 * 
		 * @return
		 */
		public JPanel getRetionalPane() {
			return retionalPane;
		}

		/**
		 * 获取名称
		 * 
		 * @return
		 */
		public String getName() {
			return name;
		}

		/**
		 * 返回节点的名字
		 */
		public String toString() {
			return name;
		}

		/**
		 * 是否锁定
		 */
		public boolean isLocked() {
			return locked;
		}

		/**
		 * 确定是否锁定
		 */
		public void lock(boolean lock) {
			locked = lock;
		}

		/**
		 * 是否可用
		 */
		public boolean isEnable() {
			return enable;
		}

		/**
		 * 设置可用
		 */
		public void setEnable(boolean enable) {
			this.enable = enable;
		}

	}

	/**
	 * 检查页面核签参数配置
	 */
	public boolean checkParam() {
		// Stops at the first panel that fails and selects its leaf, which, through the selection
		// listener, shows that panel. Example: id 35 gives group child 1 + (35>>4) = 3 and leaf
		// child 35 % 16 = 3.
		for (ConstraintUI ui : constrainUIList) {
			if (!ui.checkParam()) {
				TreeModel model = constrainTree.getModel();
				Object root = model.getRoot();
				Object group = model.getChild(root, 1 + (ui.getId() >> 4));
				Object target = model.getChild(group, ui.getId() % 16);
				constrainTree.setSelectionPath(new TreePath(new Object[] {
						root, group, target }));
				return false;
			}
		}
		return true;
	}

	/**
	 * 从页面获取参数
	 */
	public void getParamDataFromUI(IParamData paramData) {
		for (ConstraintUI ui : constrainUIList) {
			ui.getParamDataFromUI(paramData);
		}

		// paramData must be a PreflightParamData whose data is the INI proxy; the flags are stored
		// as the strings true or false.
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		String expand = String.valueOf(openNode.isSelected());
		String lock = String.valueOf(lockBox.isSelected());
		String section = "FounderPreflightParams";
		ini.add(section, "ExpandTree", expand);
		ini.add(section, "LockParam", lock);
		// Remembers the current leaf for this nodeID; it is null if no leaf was ever shown.
		selectMap.put(nodeID, selLeaf);
		// nodeSel is rebuilt on each call, while nodes keeps its first-seen order, so the two stay
		// index-aligned.
		nodeSel.clear();
		this
				.visitAllChild(new TreePath(constrainTree.getModel().getRoot()));
		String co = "";
		Object[] objs = nodeSel.toArray();
		for (Object object : objs) {
			co += (String) object + "|";
		}
		// Stored as collapsed flags joined by a bar, in depth-first group order: two groups with
		// only the second collapsed give false|true.
		colsNodeMap.put(nodeID, co.substring(0, co.length() - 1));
	}

	/**
	 * 绑定监听器
	 */
	public void regListeners() {

	}

	/**
	 * 移除监听器
	 */
	public void removeListeners() {

	}

	/**
	 * 遍历所有节点，保留所有节点的闭合状态
	 * 
	 * @param path
	 */
	private void visitAllChild(TreePath path) {

		// Depth-first walk that records, for each node that is neither root nor leaf, its
		// collapsed state into nodeSel, and adds the node itself to nodes once.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
				.getLastPathComponent();

		int i = 0;
		if (!node.isLeaf() && !node.isRoot()) {
			if (!nodes.contains(node))
				nodes.add(node);
			nodeSel.add(String.valueOf(constrainTree.isCollapsed(path)));
		}
		if (node.getChildCount() >= 0) {

			Enumeration<?> e = node.children();
			while (e.hasMoreElements()) {

				TreeNode n = (TreeNode) e.nextElement();

				TreePath treePath = path.pathByAddingChild(n);

				visitAllChild(treePath);
			}
		}

	}

	/**
	 * 查找所在路径
	 * 
	 * @param treePath
	 * @param str
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private TreePath findInPath(TreePath treePath, String str) {
		// Depth-first search on toString, which for these nodes is the user object's label; with
		// duplicate labels the first match in child order wins, and null means no match.
		Object object = treePath.getLastPathComponent();

		if (object == null)
			return null;
		String value = object.toString();

		if (str.equals(value)) {
			return treePath;
		} else {
			if (((DefaultMutableTreeNode) object).getChildCount() >= 0) {
				Enumeration<?> e = ((DefaultMutableTreeNode) object).children();

				while (e.hasMoreElements()) {
					TreeNode n = (TreeNode) e.nextElement();
					TreePath path = treePath.pathByAddingChild(n);
					path = findInPath(path, str);
					if (path != null) {
						return path;
					}
				}
			}
		}

		return null;
	}

	/**
	 * 从已有参数中，获取页面参数并初始化页面
	 */
	@SuppressWarnings("unchecked")
	public void setParamDataToUI(IParamData paramData, IProperties params) {
		// Each panel loads its values and then fires its change notification.
		for (ConstraintUI ui : constrainUIList) {
			ui.setParamDataToUI(paramData, params);
			ui.firePreflightAtionChanged();
		}

		// view must have been set, with a DefaultJtpParamProxy behind it, before this call.
		nodeID = ((DefaultJtpParamProxy) view.getJTPProxy()).getNodeID();
		INIData ini = (INIData) ((PreflightParamData) paramData).data;
		LinkedHashMap<String, String> map = ini
				.getSection("FounderPreflightParams");
		String expand = map.get("ExpandTree");
		// A missing key reads as null and therefore as false.
		boolean isExpand = "true".equals(expand);
		// setSelected fires the item listeners when the state changes, so these calls expand or
		// collapse the tree and lock or unlock every panel.
		openNode.setSelected(isExpand);
		String lock = map.get("LockParam");
		boolean isLock = "true".equals(lock);
		lockBox.setSelected(isLock);

		// The saved leaf for this nodeID is looked up by label; if no key matches, the last
		// iteration falls back to row 0. With an empty selectMap nothing is selected.
		if (selLeaf != null) {
			Object[] keys1 = selectMap.keySet().toArray();
			for (int i = 0; i < keys1.length; i++) {
				int id = StringUtils
						.getInteger(keys1[i].toString());
				if (id == nodeID) {
					TreePath path = findInPath(new TreePath(constrainTree
							.getModel().getRoot()), selectMap.get(id)
							.toString());
					constrainTree.setSelectionPath(path);
					constrainTree.scrollPathToVisible(path);
					break;
				} else {
					if (i == keys1.length - 1) {
						constrainTree.setSelectionRow(0);
					}
				}
			}
		} else {
			// Row 0 is the summary leaf, because the root is hidden.
			constrainTree.setSelectionRow(0);
		}
		Object[] keys = colsNodeMap.keySet().toArray();
		// When other nodeIDs have saved layouts but this one has none, every group is collapsed;
		// when nothing has been saved yet, the loop below finds no key and the layout is left as
		// it is.
		if (colsNodeMap.size() > 0
				&& !colsNodeMap.keySet().contains(nodeID)) {
			closeTree();
		} else {
			for (int j = 0; j < keys.length; j++) {
				int id = StringUtils.getInteger(keys[j]
						.toString());
				if (id == nodeID) {
					for (int i = 0; i < nodes.size(); i++) {
						TreePath path = new TreePath(new Object[] {
								constrainTree.getModel().getRoot(),
								nodes.get(i) });
						// [|] splits on a literal bar, since a bare | would be an empty
						// alternation. Entry i pairs with nodes.get(i) because both follow the
						// walk order of visitAllChild; true means collapse.
						String[] temp = colsNodeMap.get(id).toString()
								.split("[|]");
						if (Boolean.valueOf(temp[i])) {
							constrainTree.collapsePath(path);
						} else {
							constrainTree.expandPath(path);
						}
					}
					break;
				}
			}
		}
	}
}
