/*
 * Loads a preflight constraint template from XML into a JTree, lets the user set an action and a
 * parameter for each constraint, and writes the result back out as a profile XML file. The
 * no-argument constructor builds the tree from the template. The file constructor first runs it,
 * then copies statuses and values from an existing profile onto the matching leaves. Leaves hold
 * TreeNodeUserObject instances, and currentTreeNode, set on tree selection, is the one object that
 * the combo boxes, spinner, popup menu and font dialog all edit. savePreflightProfile walks
 * treeRoot and writes every leaf whose status is not Ignore.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Panel with the constraint tree in the center and a one-row editor at the south. The editor row
 * stays hidden until a leaf is selected. Branch nodes are labelled with a pool name or a tag name,
 * and leaf nodes carry a TreeNodeUserObject whose toString is the text shown in the tree.
 */
@SuppressWarnings("serial")
public class PreflightParameter extends ECGridPanel {
	/** 文件构造器 */
	private DocumentBuilder builder;
	/** 节点树 */
	private JTree tree;
	/** 参数修改面板 */
	private ECGridPanel constraintPane;
	/**
	 * Labels for the editor row; the row places them in grid columns 0 and 2.
	 */
	private JLabel lblAction;
	private JLabel lblParameter;
	/**
	 * Lists the actions allowed for the selected leaf; it is refilled from that leaf's actions
	 * when their count differs.
	 */
	private JComboBox comboAction;
	/**
	 * Holds the selected leaf's parameters for string-typed constraints.
	 */
	private JComboBox comboParameter;
	/**
	 * Edits numeric constraints; its model is swapped for an integer or decimal model on each leaf
	 * selection.
	 */
	private JSpinner spinParameter;
	/**
	 * Whichever editor currently sits in grid column 3, either comboParameter or spinParameter, so
	 * that the next selection can remove it.
	 */
	private JComponent compParameter;
	/**
	 * Sits in grid column 4 and is put back into the row only when the selected leaf has ID 26.
	 */
	private JButton btnFont;
	/** 树的根节点 */
	private DefaultMutableTreeNode treeRoot;
	/** 当前选择的树节点 */
	private DefaultMutableTreeNode currentTreeNode;
	/** 文件名 */
	private String fileName;
	/** preflight配置文件 */
	private File preflightProfile;
	// DocInfo/Creator内容
	private String versionInfo = "PuzzleFlow Workflow Editor (2, 1, 0, 0)";
	/** 节点弹出框 */
	private JPopupMenu popupMenu;
	/**
	 * Popup items that set the selected leaf's status; tree_mouseReleased enables them according
	 * to how many actions the leaf allows.
	 */
	private JMenuItem ignoreItem;
	private JMenuItem notifyItem;
	private JMenuItem errorItem;
	private JMenuItem warnItem;
	/** 匹配值 */
	private final String[] match = { "Notify", "Error", "Warn" };
	/** 数值上限 */
	private static final int ACC_MAX_VALUE = 200000000;

	/**
	 * 构造器 生成默认的选择树
	 */
	public PreflightParameter() {
		// The path is relative to the working directory. If the template is missing, the
		// constructor returns with the tree and all widgets still null, and the file constructor
		// then skips its work.
		File defaultFile = new File("../conf/preflight/preflightcheck.xml");
		if (!defaultFile.isFile()) {
			return;
		}
		try {
			if (builder == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// These two features stop the parser from resolving external general and parameter
				// entities while it reads the template.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = factory.newDocumentBuilder();
			}
			Document doc = builder.parse(defaultFile);
			// Each PreflightConstraint element becomes a leaf, and every other element becomes a
			// branch (see insertChild).
			treeRoot = makeTreeNodes(doc);
			tree = new JTree(treeRoot);
			// The document root is hidden, so the first-level pool nodes appear as the top rows.
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
			// Tree tooltips are shown only for components registered with the shared
			// ToolTipManager.
			ToolTipManager.sharedInstance().registerComponent(tree);
			// The order matters: jbInit needs the tree built above, and initUI styles btnFont,
			// which jbInit creates.
			jbInit();
			initUI();
			setLocation();
		} catch (IOException exp) {
			exp.printStackTrace();
		} catch (ParserConfigurationException exp) {
			exp.printStackTrace();
		} catch (SAXException exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * 构造器 file为用来修改的preflight配置文件
	 */
	public PreflightParameter(File file) {
		// Builds the default tree first; if the default file is absent, treeRoot stays null and
		// the given file is not read.
		this();
		if (treeRoot == null || file == null || !file.isFile()) {
			return;
		}
		// Only the last extension is dropped, so "a.b.xml" becomes "a.b", and a name with no dot
		// is kept whole.
		String name = file.getName();
		int index = name.lastIndexOf(".");
		if (index != -1) {
			name = name.substring(0, index);
		}
		setFileName(name);
		try {
			if (builder == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				builder = factory.newDocumentBuilder();
			}
			Document doc = builder.parse(file);
			Element PreflightProfileEle = doc.getDocumentElement();
			// Profile pools are paired with first-level tree nodes by position, so the profile
			// must list its pools in the same order the template does.
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treeRoot.getFirstChild();
			Element level2 = null;
			NodeList children = PreflightProfileEle.getChildNodes();
			int count = children.getLength();
			for (int i = 0; i < count; i++) {
				Node child = children.item(i);
				if (child instanceof Element) {
					level2 = (Element) child;
					// DocInfo is not a constraint pool, so it is skipped without moving to the
					// next tree node.
					if (!level2.getTagName().equals("DocInfo")) {
						modify(level2, treeNode);
						treeNode = treeNode.getNextSibling();
					}
				}
			}
		} catch (IOException exp) {
		} catch (ParserConfigurationException exp) {
		} catch (SAXException exp) {
		}
	}

	/**
	 * 根据配置文件的内容为1/2级节点及叶节点增加数据
	 * 
	 * @param element
	 *            配置文件
	 * @param treeNode
	 *            树节点
	 */
	private void modify(Element element, DefaultMutableTreeNode treeNode) {
		// Only direct element children are read; a pool without constraints leaves its tree branch
		// at the template defaults.
		List leafList = getLeafs(element);
		// 当前节点不含子节点
		if (leafList.size() == 0) {
			return;
		}
		// Collects the leaves under this branch whatever their status, because any of them may
		// match an ID in the file.
		List leafList2 = getLeafs(treeNode);
		// 该节点是Page二级节点并且有子节点
		if (element.getTagName().equals("PagesConstraintsPool")) {
			List textNodes = getLeafs(treeNode.getNextSibling());
			leafList2.addAll(textNodes);
		}
		modify(leafList, leafList2);
	}

	/**
	 * 根据配置文件的内容为树节点增加数据
	 * 
	 * @param leafList
	 *            保存配置文件节点的list
	 * @param leafList2
	 *            保存用户object的list
	 */
	private void modify(List leafList, List leafList2) {
		if (leafList.size() == 0) {// 节点不含子节点
			return;
		}
		int count = leafList.size();
		// Each file element scans the remaining candidates for the same ID. A matched candidate is
		// removed and the scan stops, so each user object is updated at most once and later scans
		// are shorter.
		for (int i = 0; i < count; i++) {
			int count2 = leafList2.size();
			for (int j = 0; j < count2; j++) {
				TreeNodeUserObject userObject = (TreeNodeUserObject) leafList2.get(j);
				Element element = (Element) leafList.get(i);
				NamedNodeMap attributes = element.getAttributes();
				Node idAttribute = attributes.getNamedItem("ID");
				// 找到对应的treeNode
				if (idAttribute.getNodeValue().equals(userObject.getId())) {
					// 为userObject设置状态 ID值不改变
					Node statusAttr = attributes.getNamedItem("Status");
					String status = statusAttr.getNodeValue();
					// Reverses the status names used on save: IgnoreValue becomes Notify and
					// Warning becomes Warn, while Ignore and Error pass through unchanged.
					if (status.equalsIgnoreCase("IgnoreValue")) {
						status = "Notify";
					} else if (status.equalsIgnoreCase("Warning")) {
						status = "Warn";
					}
					userObject.setStatus(status);
					Node conValAttr = attributes.getNamedItem("ConstraintValue");
					if (conValAttr != null) {
						String constraint = userObject.getConstraint();
						String value = conValAttr.getNodeValue();
						// Reverses the value mapping in savePreflightProfile. "disallow" maps to
						// Forbid for every constraint, and the enumerated constraints get their
						// display labels back.
						if (value.equals("disallow")) {
							value = "Forbid";
						} else if (constraint.equals("Document PDF version is")) {
							if (value.equals("pdf_1.0")) {
								value = "PDF 1.0";
							} else if (value.equals("pdf_1.1")) {
								value = "PDF 1.0-1.1";
							} else if (value.equals("pdf_1.2")) {
								value = "PDF 1.0-1.2";
							} else if (value.equals("pdf_1.3")) {
								value = "PDF 1.0-1.3";
							} else if (value.equals("pdf_1.4")) {
								value = "PDF 1.0-1.4";
							} else if (value.equals("pdf_1.5")) {
								value = "PDF 1.0-1.5";
							} else if (value.equals("pdf_1.6")) {
								value = "PDF 1.0-1.6";
							}
						} else if (constraint.equals("Color separation style")) {
							if (value.equals("separation_full")) {
								value = "Full separation info";
							} else if (value.equals("separation_plane")) {
								value = "Plane colors only";
							}
						} else if (constraint.equals("Forbid Image OPI comments type")) {
							if (value.equals("opi_1.3")) {
								value = "1.3";
							} else if (value.equals("opi_2.0")) {
								value = "2.0";
							} else if (value.equals("any")) {
								value = "Any";
							}
						} else if (constraint.equals("Forbid alternate images")) {
							if (value.equals("for_print")) {
								value = "For printing";
							} else if (value.equals("any")) {
								value = "Any";
							}
						} else if (value.indexOf(" mm") != -1) {
							value = value.substring(0, value.indexOf(" mm"));
						} else {
							// For ID 26 the stored text is the space-separated font set; its
							// constraint value is fixed to Forbid below.
							if (userObject.getId().equals("26")) {
								userObject.setFontSet(value);
							} else {
								// undoFormat only restores spaces. The case-insensitive match
								// against the parameter list restores display casing, so "require"
								// becomes "Require". Numbers such as "1000" match no parameter and
								// stay as they are.
								value = undoFormat(conValAttr.getNodeValue());
								String[] parameters = userObject.getParameters();
								for (int k = 0; k < parameters.length; k++) {
									if (parameters[k].equalsIgnoreCase(value)) {
										value = parameters[k];
									}
								}
							}
						}
						if (userObject.getId().equals("26")) {
							userObject.setConstraintValue("Forbid");
						} else {
							userObject.setConstraintValue(value);
						}
					}
					// Removing at j and then breaking keeps the index from going stale.
					leafList2.remove(j);
					break;
				}
			}

		}
	}

	/**
	 * 获取配置文件节点的子节点
	 * 
	 * @param parent
	 *            父节点
	 * @return 子节点list
	 */
	private List getLeafs(Element parent) {
		// Text and whitespace nodes between elements are skipped.
		List leafList = new ArrayList();
		// 遍历直接子节点
		NodeList children = parent.getChildNodes();
		int count = children.getLength();
		for (int i = 0; i < count; i++) {
			if (children.item(i) instanceof Element) {
				leafList.add((Element) children.item(i));
			}
		}
		return leafList;
	}

	/**
	 * 获取树节点的用户object
	 * 
	 * @param treeNode
	 *            树节点
	 * @return userObject
	 */
	private List getLeafs(DefaultMutableTreeNode treeNode) {
		// Passing all four statuses makes the search collect every leaf under the node.
		return getUserObjectByStatus(treeNode, new String[] { "Ignore", "Notify", "Error", "Warn" });
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String name) {
		this.fileName = name;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String version) {
		versionInfo = version;
	}

	/**
	 * 保存preflight配置文件
	 */
	public void savePreflightProfile(String name) {
		// The output goes under the relative temp directory; the name is followed by the profile
		// suffix constant.
		String filePath = "../temp/" + name + ProfileDataManager.PREFLIGHT_ACC_POST;
		preflightProfile = new File(filePath);
		try {
			if (builder == null) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				builder = factory.newDocumentBuilder();
			}
			Document doc = builder.newDocument();
			Element profileEle = doc.createElement("PreflightProfile");
			Enumeration firstLevalChildren = treeRoot.children();
			while (firstLevalChildren.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) firstLevalChildren.nextElement();
				String poolName = node.getUserObject().toString();
				// The pool element name comes from the first word of the branch label. For
				// example, a label starting "Page " gives "PagesConstraintsPool", and "General "
				// gives "DocumentConstraintsPool". Each first-level label must contain a space,
				// because substring needs an index that is not negative.
				poolName = poolName.substring(0, poolName.indexOf(" "));
				if (poolName.equals("Color") || poolName.equals("Font") || poolName.equals("Image")
						|| poolName.equals("Page")) {
					poolName = poolName + "s";
				}
				if (poolName.equals("General")) {
					poolName = "Document";
				}
				Element conPoolEle = doc.createElement(poolName + "ConstraintsPool");
				// match leaves out Ignore, so ignored constraints are not written and the pool
				// element may end up empty.
				List list = getUserObjectByStatus(node, match);
				for (int i = 0; i < list.size(); i++) {
					TreeNodeUserObject userObject = (TreeNodeUserObject) list.get(i);
					Element consEle = doc.createElement("PreflightConstraint");
					String status = userObject.getStatus();
					// Notify constraints are written as IgnoreValue with no ConstraintValue
					// attribute.
					if (status.equals("Notify")) {
						status = "IgnoreValue";
					} else if (status.equals("Error") || status.equals("Warn")) {
						String constraint = userObject.getConstraint();
						String value = userObject.getConstraintValue();
						// Spinner values are stored with US grouping, so "1,250.5" is written as
						// "1250.5".
						value = commaRemove(value);
						if (value.equals("Forbid")) {
							value = "disallow";
						} else if (constraint.equals("Document PDF version is")) {
							if (value.equals("PDF 1.0")) {
								value = "pdf_1.0";
							} else if (value.equals("PDF 1.0-1.1")) {
								value = "pdf_1.1";
							} else if (value.equals("PDF 1.0-1.2")) {
								value = "pdf_1.2";
							} else if (value.equals("PDF 1.0-1.3")) {
								value = "pdf_1.3";
							} else if (value.equals("PDF 1.0-1.4")) {
								value = "pdf_1.4";
							} else if (value.equals("PDF 1.0-1.5")) {
								value = "pdf_1.5";
							} else if (value.equals("PDF 1.0-1.6")) {
								value = "pdf_1.6";
							}
						} else if (constraint.equals("Color separation style")) {
							if (value.equals("Full separation info")) {
								value = "separation_full";
							} else if (value.equals("Plane colors only")) {
								value = "separation_plane";
							}
						} else if (constraint.equals("Forbid Image OPI comments type")) {
							if (value.equals("1.3")) {
								value = "opi_1.3";
							} else if (value.equals("2.0")) {
								value = "opi_2.0";
							} else if (value.equals("Any")) {
								value = "any";
							}
						} else if (constraint.equals("Forbid alternate images")) {
							if (value.equals("For printing")) {
								value = "for_print";
							} else if (value.equals("Any")) {
								value = "any";
							}
						} else {
							// Other string values are lower-cased and spaces become underscores,
							// so "Require" is written as "require"; the ID 26 value is exempt.
							if (!userObject.getId().equals("26")) {
								value = format(value);
							}
						}
						// A non-empty font set replaces the value outright and gets no units
						// appended.
						if (!userObject.getFontSet().equals("")) {
							consEle.setAttribute("ConstraintValue", userObject.getFontSet());
						} else {
							consEle.setAttribute("ConstraintValue", value + userObject.getUnits());
						}
						if (status.equals("Warn")) {
							status = "Warning";
						}
					}
					consEle.setAttribute("Constraint", userObject.getConstraint());
					consEle.setAttribute("Status", status);
					consEle.setAttribute("ID", userObject.getId());
					conPoolEle.appendChild(consEle);
				}
				profileEle.appendChild(conPoolEle);
			}
			// The Texts constraints are moved into the Pages pool only when each of the two pools
			// occurs exactly once. modify undoes this on load.
			NodeList pages = profileEle.getElementsByTagName("PagesConstraintsPool");
			Element pagesEle = null;
			if (pages.getLength() == 1) {
				pagesEle = (Element) pages.item(0);
			}
			NodeList texts = profileEle.getElementsByTagName("TextsConstraintsPool");
			Element textsEle = null;
			if (texts.getLength() == 1) {
				textsEle = (Element) texts.item(0);
			}
			if (pagesEle != null && textsEle != null) {
				while (textsEle.hasChildNodes()) {
					// appendChild moves a node that is already in the document, so each pass
					// shortens textsEle and the loop ends once it is empty; the empty pool is then
					// removed.
					pagesEle.appendChild(textsEle.getFirstChild());
				}
				profileEle.removeChild(textsEle);
			}

			// DocInfo is appended after all pools, and its Creator text is versionInfo.
			Element DocInfo = doc.createElement("DocInfo");
			profileEle.appendChild(DocInfo);
			Element Creator = doc.createElement("Creator");
			Text version = doc.createTextNode(this.getVersionInfo());
			Creator.appendChild(version);
			DocInfo.appendChild(Creator);
			doc.appendChild(profileEle);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			DOMSource source = new DOMSource(doc);
			// The transformer writes UTF-8 with indentation to the temp file.
			transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			StreamResult result = new StreamResult(new FileOutputStream(preflightProfile));
			transformer.transform(source, result);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * 获得生成的preflight配置文件
	 */
	public File getPreflightProfile() {
		// Null until savePreflightProfile has run.
		return preflightProfile;
	}

	/**
	 * Builds the tree area and the hidden editor row, then the popup menu and the listeners. The
	 * listeners expect every widget to exist already.
	 */
	private void jbInit() {
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(""));
		add(new JScrollPane(tree), BorderLayout.CENTER);

		constraintPane = new ECGridPanel();
		constraintPane.setLayout(new GridBagLayout());
		lblAction = new JLabel("Action:");
		lblAction.setPreferredSize(new Dimension(50, 22));
		lblParameter = new JLabel("Parameter:");
		String[] data = { "Ignore", "Notify", "Error", "Warn" };
		comboAction = new JComboBox(data);
		comboAction.setSelectedIndex(0);
		String[] data2 = { "Forbid", "Require" };
		comboParameter = new JComboBox(data2);
		comboParameter.setSelectedIndex(0);
		btnFont = new JButton("Add Fonts");
		// 数值参数选择Spinner
		spinParameter = new JSpinner(new SpinnerNumberModel(0, 0, ACC_MAX_VALUE, 1));
		// The combo box fills column 3 until a selection swaps in another editor.
		compParameter = comboParameter;
		constraintPane.add(lblAction, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		constraintPane.add(comboAction, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		constraintPane.add(lblParameter, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		constraintPane.add(compParameter, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		constraintPane.add(btnFont, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		constraintPane.setVisible(false);
		add(constraintPane, BorderLayout.SOUTH);

		createPopupMenu();
		installListener();
	}

	private void initUI() {
		btnFont.setPreferredSize(new Dimension(75, 22));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(btnFont);
	}

	private void setLocation() {
	}

	private void createPopupMenu() {
		popupMenu = new JPopupMenu();
		ignoreItem = new JMenuItem("Ignore");
		notifyItem = new JMenuItem("Notify");
		errorItem = new JMenuItem("Error");
		warnItem = new JMenuItem("Warn");
		popupMenu.add(ignoreItem);
		popupMenu.add(notifyItem);
		popupMenu.add(errorItem);
		popupMenu.add(warnItem);
		ignoreItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTreeNodeState("Ignore");
				comboAction.setSelectedItem("Ignore");
			}
		});
		notifyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTreeNodeState("Notify");
				comboAction.setSelectedItem("Notify");
			}
		});
		errorItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTreeNodeState("Error");
				comboAction.setSelectedItem("Error");
			}
		});
		warnItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTreeNodeState("Warn");
				comboAction.setSelectedItem("Warn");
			}
		});
	}

	private void installListener() {
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				tree_valueChanged();
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				tree_mouseReleased(e);
			}
		});
		comboAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				comboAction_actionPerformed(evt);
			}
		});
		comboParameter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				comboParameter_actionPerformed();
			}
		});
		spinParameter.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				spinParameter_stateChanged();
			}
		});
		btnFont.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnFont_actionPerformed();
			}
		});
	}

	/**
	 * 更新参数编辑JComponent
	 */
	private void updateComp(JComponent comp) {
		// The caller has already removed the old editor, so column 3 holds only this one. The
		// panel is laid out again and the row repainted to show the swap.
		compParameter = comp;
		constraintPane.add(compParameter, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		doLayout();
		constraintPane.repaint();
	}

	/**
	 * Same as updateComp, but also puts the font button back in column 4; it is used only for the
	 * ID 26 leaf.
	 */
	private void updateComp2(JComponent comp, JButton btn) {
		compParameter = comp;
		constraintPane.add(compParameter, new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		btnFont = btn;
		constraintPane.add(btnFont, new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		doLayout();
		constraintPane.repaint();
	}

	private void tree_valueChanged() {
		currentTreeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// Hiding the row first keeps it hidden when a branch is selected or the selection is
		// cleared.
		constraintPane.setVisible(false);
		if (currentTreeNode == null) {
			return;
		}
		if (currentTreeNode.isLeaf()) {
			// 获取当前树节点的用户object,并分别进行相应的显示操作
			TreeNodeUserObject userObject = (TreeNodeUserObject) currentTreeNode.getUserObject();
			// Clears columns 3 and 4, so that only the editors chosen below are added back.
			if (compParameter != null) {
				constraintPane.remove(compParameter);
			}
			if (spinParameter != null) {
				constraintPane.remove(spinParameter);
			}
			if (btnFont != null) {
				constraintPane.remove(btnFont);
			}
			if (userObject.getType() == TreeNodeUserObject.STRING) {
				spinParameter.setModel(new SpinnerNumberModel(0, 0, ACC_MAX_VALUE, 1));
				// removeAllItems and addItem fire comboParameter events that write into the newly
				// selected node, changing its stored value. The value is saved first and restored
				// afterwards for that reason.
				String value = userObject.getConstraintValue();
				comboParameter.removeAllItems();
				String[] items = userObject.getParameters();
				for (int i = 0; i < items.length; i++) {
					comboParameter.addItem(items[i]);
				}
				userObject.setConstraintValue(value);
				comboParameter.setSelectedItem(userObject.getConstraintValue());
				if (userObject.getId().equals("26")) {
					updateComp2(comboParameter, btnFont);
				} else {
					updateComp(comboParameter);
				}
			} else if (userObject.getType() == TreeNodeUserObject.INTEGER) {
				spinParameter.setModel(new SpinnerNumberModel(0, 0, ACC_MAX_VALUE, 1));
				// Commas are stripped because spinParameter_stateChanged stores grouped text such
				// as "1,000", which Integer.valueOf cannot parse. Setting the value fires that
				// handler again, so the stored value is rewritten in grouped form.
				spinParameter.setValue(Integer.valueOf(userObject.getConstraintValue().replaceAll(",", "")));
				updateComp(spinParameter);
			} else if (userObject.getType() == TreeNodeUserObject.DOUBLE) {
				// Double leaves step by 0.01 and float leaves by 0.1; both use Double values in
				// the spinner.
				spinParameter.setModel(new SpinnerNumberModel(0.0, 0.0, ACC_MAX_VALUE, 0.01));
				spinParameter.setValue(Double.valueOf(userObject.getConstraintValue().replaceAll(",", "")));
				updateComp(spinParameter);
			} else if (userObject.getType() == TreeNodeUserObject.FLOAT) {
				spinParameter.setModel(new SpinnerNumberModel(0.0, 0.0, ACC_MAX_VALUE, 0.1));
				spinParameter.setValue(Double.valueOf(userObject.getConstraintValue().replaceAll(",", "")));
				updateComp(spinParameter);
			}
			// The actions are rebuilt only when the count differs. Refilling fires comboAction
			// events that overwrite the status, so the status is saved before the refill and
			// restored after it.
			if (comboAction.getItemCount() != userObject.getActions().length) {
				String status = userObject.getStatus();
				comboAction.removeAllItems();
				String[] items = userObject.getActions();
				for (int i = 0; i < items.length; i++) {
					comboAction.addItem(items[i]);
				}
				userObject.setStatus(status);
			}
			// 选中当前节点的状态
			comboAction.setSelectedItem(userObject.getStatus());
			// The row appears only after its editors are in place and the current values are
			// selected.
			constraintPane.setVisible(true);
		}
	}

	private void tree_mouseReleased(MouseEvent e) {
		// Acts only when KeyboardUtil reports a popup trigger, and it relies on a node having been
		// selected earlier.
		if (KeyboardUtil.isShowPopup(e)) {
			if (currentTreeNode.isLeaf()) {
				ignoreItem.setEnabled(true);
				notifyItem.setEnabled(true);
				errorItem.setEnabled(true);
				warnItem.setEnabled(true);
				TreeNodeUserObject userObject = (TreeNodeUserObject) currentTreeNode.getUserObject();
				// A leaf with two actions can only be set to Ignore or Notify; a leaf with three
				// actions has Notify disabled.
				if (userObject.getActions().length == 2) {
					errorItem.setEnabled(false);
					warnItem.setEnabled(false);
				} else if (userObject.getActions().length == 3) {
					notifyItem.setEnabled(false);
				}
			} else {
				ignoreItem.setEnabled(false);
				notifyItem.setEnabled(false);
				errorItem.setEnabled(false);
				warnItem.setEnabled(false);
			}
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * 选择状态改变时的处理
	 */
	private void comboAction_actionPerformed(ActionEvent evt) {
		String selected = (String) comboAction.getSelectedItem();
		// The selection is null while the combo is being emptied during a refill.
		if (selected == null) {
			return;
		}
		// The parameter editors accept input only for statuses that save a ConstraintValue, which
		// means anything other than Ignore and Notify.
		if (!selected.equals("Ignore") && !selected.equals("Notify")) {
			comboParameter.setEnabled(true);
			spinParameter.setEnabled(true);
			btnFont.setEnabled(true);
		} else {
			comboParameter.setEnabled(false);
			spinParameter.setEnabled(false);
			btnFont.setEnabled(false);
		}
		editTreeNodeState(selected);
		tree.repaint();
	}

	/**
	 * 选择参数改变时的处理
	 */
	private void comboParameter_actionPerformed() {
		String selected = (String) comboParameter.getSelectedItem();
		if (selected == null) {
			return;
		}
		editTreeNodeValue(selected);
		tree.repaint();
	}

	/**
	 * Spinner状态改变时的处理
	 */
	private void spinParameter_stateChanged() {
		// Goes through Double and a US number format, so 1500 is stored as "1,500" and 0.1234 as
		// "0.123", because the default instance keeps at most three fraction digits.
		String value = spinParameter.getValue().toString();
		Double number = Double.valueOf(value);
		String formatted = NumberFormat.getNumberInstance(Locale.US).format(number);
		editTreeNodeValue(formatted);
		tree.repaint();
	}

	private void btnFont_actionPerformed() {
		TreeNodeUserObject userObject = (TreeNodeUserObject) currentTreeNode.getUserObject();
		String[] fontSet = this.getFontSetByDesc(userObject.getFontSet());
		Component comp = PreflightParameterPane.getInstance();

		// The owner is the pane itself if it is a Frame, otherwise its nearest Frame ancestor.
		Frame frame = comp instanceof Frame ? (Frame) comp : (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
				comp);
		AddFontDlg dlg = new AddFontDlg(frame, "Add Fonts", true);
		dlg.setData(fontSet);
		// The dialog is modal, so getData runs only after the user closes it.
		dlg.setVisible(true);
		Object[] fonts = dlg.getData();
		// A cancelled dialog leaves the font set as it was.
		if (fonts == null) {
			return;
		}
		StringBuffer buf = new StringBuffer();
		// An empty result clears the font set, and the constraint then saves its plain value.
		if (fonts.length == 0) {
			buf.append("");
		} else {
			// Names are joined with single spaces, the same form getFontSetByDesc splits.
			buf.append(fonts[0]);
			for (int i = 1; i < fonts.length; i++) {
				buf.append(" ").append(fonts[i]);
			}
		}
		userObject.setFontSet(buf.toString());
	}

	/**
	 * 删除数值中的逗号
	 */
	private String commaRemove(String numValue) {
		// Splits on commas and joins the pieces, so "1,234,567" becomes "1234567"; text without
		// commas is returned unchanged.
		String result = "";
		String[] items = numValue.split(",");
		for (int i = 0; i < items.length; i++) {
			result = result + items[i];
		}
		return result;
	}

	/**
	 * 将显示参数格式化为文件格式
	 */
	private String format(String original) {
		// Display to file form, for example "Some Value" becomes "some_value". The case change
		// cannot be undone here; modify restores it by matching against the parameter list.
		return original.replace(' ', '_').toLowerCase();
	}

	/**
	 * 将文件参数格式化为显示格式
	 */
	private String undoFormat(String original) {
		// Turns underscores back into spaces only.
		return original.replace('_', ' ');
	}

	/**
	 * 根据文件创建树的根节点
	 */
	private DefaultMutableTreeNode makeTreeNodes(Document doc) {
		Element root = doc.getDocumentElement();
		return insertChild(root);
	}

	/**
	 * 插入树的子节点
	 */
	private DefaultMutableTreeNode insertChild(Element parent) {
		// Builds the tree recursively: PreflightConstraint elements become leaves, and every other
		// element becomes a branch labelled with its tag.
		String tag = parent.getTagName();
		// 如果为叶节点
		if (tag.equals("PreflightConstraint")) {
			NamedNodeMap attributes = parent.getAttributes();
			TreeNodeUserObject userObject = new TreeNodeUserObject();
			for (int k = 0; k < attributes.getLength(); k++) {
				Node attribute = attributes.item(k);
				String name = attribute.getNodeName();
				String value = attribute.getNodeValue();
				if (name.equalsIgnoreCase("Constraint")) {
					userObject.setConstraint(value);
				} else if (name.equalsIgnoreCase("ID")) {
					userObject.setId(value);
				} else if (name.equalsIgnoreCase("Actions")) {
					userObject.setActions(getArrayByDesc(value));
				} else if (name.equalsIgnoreCase("type")) {
					// A type value that is not recognised leaves the default STRING type.
					if (value.equalsIgnoreCase("Integer")) {
						userObject.setType(TreeNodeUserObject.INTEGER);
					} else if (value.equalsIgnoreCase("Float")) {
						userObject.setType(TreeNodeUserObject.FLOAT);
					} else if (value.equalsIgnoreCase("Double")) {
						userObject.setType(TreeNodeUserObject.DOUBLE);
					}
				} else if (name.equalsIgnoreCase("units")) {
					userObject.setUnits(value);
				} else if (name.equalsIgnoreCase("Parameters")) {
					// setParameters also sets the default value to the first parameter.
					userObject.setParameters(getArrayByDesc(value));
				} else if (name.equalsIgnoreCase("Prefix")) {
					userObject.setPrefix(value);
				} else if (name.equalsIgnoreCase("Postfix")) {
					userObject.setPostfix(value);
				}
			}
			return new DefaultMutableTreeNode(userObject);
		}// 非叶节点
		else {
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(tag);
			// Only the first attribute of a pool element is checked; if it is named "name", its
			// value replaces the tag as the branch label.
			if (tag.indexOf("Pool") != -1) {
				NamedNodeMap attributes = parent.getAttributes();
				Node attribute = attributes.item(0);
				String name = attribute.getNodeName();
				String value = attribute.getNodeValue();
				if (name.equalsIgnoreCase("name")) {
					treeNode.setUserObject(value);
				}
			}
			NodeList children = parent.getChildNodes();
			int count = children.getLength();
			for (int i = 0; i < count; i++) {
				Node child = children.item(i);
				if (child instanceof Element) {
					Element childElement = (Element) child;
					DefaultMutableTreeNode childNode = insertChild(childElement);
					treeNode.add(childNode);
				}
			}
			return treeNode;
		}
	}

	/**
	 * 通过字符串描述获取字体组
	 */
	private String[] getFontSetByDesc(String desc) {
		// Splits on spaces; an empty description gives an empty array, and runs of spaces give no
		// empty names.
		StringTokenizer token = new StringTokenizer(desc, " ");
		int count = token.countTokens();
		String[] fonts = new String[count];
		for (int i = 0; i < count; i++) {
			fonts[i] = token.nextToken();
		}
		return fonts;
	}

	/**
	 * 通过字符串描述获取数组
	 */
	private String[] getArrayByDesc(String desc) {
		// Splits on "|", so "Forbid|Require" gives {"Forbid", "Require"}.
		StringTokenizer token = new StringTokenizer(desc, "|");
		int count = token.countTokens();
		String[] items = new String[count];
		for (int i = 0; i < count; i++) {
			items[i] = token.nextToken();
		}
		return items;
	}

	/**
	 * 编辑树节点(status)
	 * 
	 */
	private void editTreeNodeState(String state) {
		// Null when nothing is selected. The menu and combo box reach this only with a leaf
		// selected, since only leaves hold a TreeNodeUserObject.
		if (currentTreeNode == null) {
			return;
		}
		TreeNodeUserObject userObject = (TreeNodeUserObject) currentTreeNode.getUserObject();
		// nodeChanged makes the tree re-render the label that toString builds.
		userObject.setStatus(state);
		((DefaultTreeModel) tree.getModel()).nodeChanged(currentTreeNode);
	}

	/**
	 * 编辑树节点(constraintValue)
	 * 
	 */
	private void editTreeNodeValue(String value) {
		if (currentTreeNode == null) {
			return;
		}
		TreeNodeUserObject userObject = (TreeNodeUserObject) currentTreeNode.getUserObject();
		userObject.setConstraintValue(value);
		((DefaultTreeModel) tree.getModel()).nodeChanged(currentTreeNode);
	}

	/**
	 * 获取满足条件的用户object列表
	 * 
	 * @param branchNode
	 *            节点
	 * @param status
	 *            匹配串
	 * @return List
	 */
	private List getUserObjectByStatus(DefaultMutableTreeNode branchNode, String[] status) {
		// Walks the branch recursively and keeps leaves whose status exactly equals one of the
		// given strings. Because each list passed in has distinct entries, each leaf is added at
		// most once. A leaf passed directly gets null rather than a list.
		if (!branchNode.isLeaf()) {
			List userObjectList = new ArrayList();
			Enumeration childEnum = branchNode.children();
			while (childEnum.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) childEnum.nextElement();
				if (node.isLeaf()) {
					TreeNodeUserObject userObj = (TreeNodeUserObject) node.getUserObject();
					for (int i = 0; i < status.length; i++) {
						if (userObj.getStatus().equals(status[i])) {
							userObjectList.add(userObj);
						}
					}
				} else {
					userObjectList.addAll(getUserObjectByStatus(node, status));
				}
			}
			return userObjectList;
		} else {
			return null;
		}
	}

	/**
	 * 树节点的用户object
	 */
	private class TreeNodeUserObject {
		/**
		 * These type codes choose which editor tree_valueChanged shows: the combo box for STRING,
		 * the spinner for the numeric types.
		 */
		public static final int STRING = 0;
		public static final int INTEGER = 1;
		public static final int FLOAT = 2;
		public static final int DOUBLE = 3;
		
		private String constraint;// 显示的描述
		/**
		 * New leaves start as Ignore with the parameters Forbid and Require until the template
		 * attributes override them.
		 */
		private String status = "Ignore";// Action
		private String id;// id
		private String[] actions = { "Ignore", "Notify", "Error", "Warn" };
		private String[] parameters = { "Forbid", "Require" };
		private String prefix = "";// 数值前缀
		private String postfix = "";// 数值后缀
		private String constraintValue = "Forbid";// 属性值
		private int type = STRING;// constraintValue的类型
		private String units = "";// constraintValue单位
		/**
		 * An empty font set means none. When it is not empty, save writes it in place of
		 * ConstraintValue.
		 */
		private String fontSet = "";// 字体集合
		public TreeNodeUserObject() {
		}

		public TreeNodeUserObject(String constraint, String status, String id) {
			this.constraint = constraint;
			this.status = status;
			this.id = id;
		}

		public String getConstraint() {
			return constraint;
		}

		public void setConstraint(String constraint) {
			this.constraint = constraint;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String[] getActions() {
			return actions;
		}

		public void setActions(String[] actions) {
			this.actions = actions;
		}

		public String[] getParameters() {
			return parameters;
		}

		public void setParameters(String[] parameters) {
			// With "A|B" the value becomes "A"; an empty list makes it "".
			if (parameters.length == 0)
				constraintValue = "";
			else
				constraintValue = parameters[0];
			this.parameters = parameters;
		}

		public String getPostfix() {
			return postfix;
		}

		public void setPostfix(String postfix) {
			this.postfix = postfix;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getConstraintValue() {
			return constraintValue;
		}

		public void setConstraintValue(String constraintValue) {
			this.constraintValue = constraintValue;
		}

		public String getUnits() {
			return units;
		}

		public void setUnits(String units) {
			this.units = units;
		}

		public String getFontSet() {
			return fontSet;
		}

		public void setFontSet(String fontSet) {
			this.fontSet = fontSet;
		}

		/**
		 * 返回Object的描述
		 */
		@Override
		public String toString() {
			StringBuffer buf = new StringBuffer();
			// The tree label. Ignore or Notify show the status, for example "Size <Ignore> ".
			// Otherwise the value is shown with prefix, units and postfix, so value 12 with units
			// pt reads "Size <12pt>". ID 26 always shows <Forbid>, and an empty parameter list
			// shows the bare constraint.
			if (status.equals("Ignore") || status.equals("Notify")) {
				buf.append(constraint + " <" + status + "> ");
			} else if (parameters.length == 0) {
				buf.append(constraint);
			} else {
				if (id.equals("26")) {
					buf.append(constraint + " <Forbid>");
				} else {
					buf.append(constraint + " <" + prefix + constraintValue + units + postfix + ">");
				}
			}
			return buf.toString();
		}
	}
}
