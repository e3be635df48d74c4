/*
 * A modal dialog that lets the user choose which resource entries of a zip archive to import. It
 * shows a directory tree on the left and a check-box file list on the right. setZipFile starts
 * LoadResourceTreeWorker, which filters entries with checkZipEntry, preselects every accepted
 * entry and loads its resource object into entryResourceMap. The worker also builds one tree node
 * per backslash-delimited directory prefix; its done() then installs the tree, or warns and closes
 * when nothing was found. Both check-box renderers read and write selectedZipEntrySet and refresh
 * both views and the OK button. setZipFile must be called before showMe, because the modal showMe
 * blocks; afterwards callers read isOkPressed, getSelectedEntrySet and getEntryResourceMap.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.actions.resource.ResourceManagerAction;
import com.galvovex.ganging.common.checkboxtree.CheckBoxCellRenderer;
import com.galvovex.ganging.common.checkboxtree.SelectionState;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.LocalResourceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

/** 从zip包中导入资源的对话框
 */
public class ImportResourceDialog extends JDialog {
	private static final long serialVersionUID = -6623071086476471277L;
	/** 原资源压缩包*/
	private ZipFile zipFile;
	/** 处于选中状态的文件项列表*/
	private Set<ZipEntry> selectedZipEntrySet = new HashSet<ZipEntry>();
	/** ZIP中的资源列表*/
	private List<ZipEntry> entryList = new ArrayList<ZipEntry>();
	/** 资源目录树节点与资源条目列表对照表*/
	private Map<ResourceDirTreeNode, List<ZipEntry>> nodeEntryListMap =
		new HashMap<ResourceDirTreeNode, List<ZipEntry>>();
	/** 资源条目与资源项的对照表*/
	private Map<ZipEntry, ResourceItem> entryResourceMap
		= new HashMap<ZipEntry, ResourceItem>();	
	
	/** 确定按钮是否被按下*/
	protected boolean okPressed = false;
	
	/** 资源目录树*/
	private JTree resourceTree;
	/** 资源目录树滚动面板*/
	private JScrollPane resTreeScrollPane;
	/** 资源文件列表*/
	private JList fileList;
	/**
	 * Scroll pane holding fileList; it forms the right side of splitPane.
	 */
	private JScrollPane fileListScrollPane;
	/** 分隔面板*/
	private JSplitPane splitPane;
	/** 加载提示标签*/
	private JLabel infoLabel;
	/**选择提示信息*/
	private JLabel selectLabel;
	
	/** 确定按钮*/
	private JButton okButton = new JButton(R.DIALOG_OK);
	/** 取消按钮*/
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	
	/** 服务工厂*/
	private ServiceFactory serviceFactory;
	/** 本地资源服务*/
	private LocalResourceService<Media> mediaLocalService =
		new LocalResourceService<Media>();
	/**
	 * Loads Stock objects from stock entries of zipFile in loadResource, as mediaLocalService does
	 * for Media.
	 */
	private LocalResourceService<Stock> stockLocalService = 
		new LocalResourceService<Stock>();
	/**
	 * Loads Template objects from template and imposetpl entries in loadResource.
	 */
	private LocalResourceService<Template> templateLocalService =
		new LocalResourceService<Template>();
	
	/** 构造函数*/
	public ImportResourceDialog(Frame owner, ServiceFactory serviceFactory) {
		// The dialog is modal, so setVisible(true) in showMe does not return until the dialog is
		// disposed.
		super(owner, R.COMMAND_RESOURCEIMPORT, true);
		this.serviceFactory = serviceFactory;
		initDialog();
	}
	
	/** 构造函数*/
	public ImportResourceDialog(Dialog owner, ServiceFactory serviceFactory) {
		super(owner, R.COMMAND_RESOURCEIMPORT, true);
		this.serviceFactory = serviceFactory;
		initDialog();
	}
	
	/** 初始化对话框*/
	private void initDialog() {
		initComponents();
		regListeners();
	}

	/**初始化各个组件
	 */
	private void initComponents() {
		// 初始设置
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		resTreeScrollPane = new JScrollPane();
		fileListScrollPane = new JScrollPane();
		resTreeScrollPane.setPreferredSize(new Dimension(150, 380));
		fileListScrollPane.setPreferredSize(new Dimension(320, 380));
		splitPane = new JSplitPane();
		splitPane.setDividerLocation(200);
		splitPane.setDividerSize(10);		
		//显示正在加载字样
		infoLabel = new JLabel();
		infoLabel.setBackground(Color.white);
		// The loading label occupies the tree pane until LoadResourceTreeWorker.done swaps in the
		// tree.
		infoLabel.setText(R.GANGING_DIRECTOR_LOADING + "...");
		infoLabel.setVerticalAlignment(JLabel.TOP);
		infoLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		resTreeScrollPane.setViewportView(infoLabel);
		//设置分隔面板的左边放置目录树面板
		splitPane.setLeftComponent(resTreeScrollPane);
		//设置文件列表
		fileList = new JList();
		// Each list cell is drawn with a check box whose state comes from selectedZipEntrySet.
		fileList.setCellRenderer(new FileListCheckBoxRenderer());
		fileList.setOpaque(false);
		fileListScrollPane.setViewportView(fileList);
		//右边放置文件列表面板
		splitPane.setRightComponent(fileListScrollPane);
		//提示信息
		selectLabel = new JLabel(R.GANGING_RESOURCES_IMPORT, SwingConstants.LEFT);
		// 初始布局
		JPanel contentPane = new JPanel(new BorderLayout(10, 0));
		contentPane.add(selectLabel, BorderLayout.NORTH);
		contentPane.add(splitPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.EAST);
		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.setAllTransparent(getContentPane(), false);
	}
	
	/** 创建控制按钮组件
	 * @return 控制按钮面板*/
	private JPanel createCtrlPane() {
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);
		JPanel ctrlPane = new JPanel(new GridBagLayout());
		ctrlPane.add(okButton,
			new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 5, 0), 0, 0));
		ctrlPane.add(cancelButton,
			new GridBagConstraints(0, 1, 1, 1, 0, 0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 5, 0), 0, 0));
		// The glue has weighty 1, so it absorbs the spare height and keeps both buttons pinned to
		// the top.
		ctrlPane.add(Box.createGlue(),
			new GridBagConstraints(0, 2, 1, 1, 0, 1,
			GridBagConstraints.NORTH, GridBagConstraints.VERTICAL,
			new Insets(0, 0, 0, 0), 0, 0));
		return ctrlPane;
	}

	/** 注册侦听器*/
	private void regListeners() {
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// okPressed is set before close so that isOkPressed reads true once the modal
				// showMe returns.
				okPressed = true;
				close();
			}
		});
	}
	
	/** 显示对话框*/
	public void showMe() {
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}
	
	/** 确定按钮是否被按下
	 * @return 确定按钮是否被按下*/
	public boolean isOkPressed() {
		return okPressed;
	}
	
	/** 关闭对话框*/
	private void close() {
		dispose();
	}
	
	/** 更新按钮的可用状态
	 * @Description <pre>供文件列表/目录树选择状态改变时调用</pre>*/
	private void updateButtonState() {
		// OK stays enabled only while at least one entry is selected; this is rechecked after
		// every check-box change and after loading finishes.
		if (selectedZipEntrySet.isEmpty()) {
			okButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
		}
	}
	
	/** 判断该资源文件是否为待导入的资源文件
	 * @param entry 待判断的资源文件Zip文件条目
	 * @return 是否为待导入的Zip文件条目*/
	private boolean checkZipEntry(ZipEntry entry) {
		// The name is lower-cased so the prefix and suffix tests ignore case; for example,
		// "Media/Plate.XML" becomes "media/plate.xml" and matches.
		String name = entry.getName().toLowerCase(); //并统一为小写
		boolean matched =  //以"Media/"或"Stock/"开头以"xml"结尾
			(name.startsWith("media/")
			|| name.startsWith("stock/"))
			&& name.endsWith(".xml");
		//根据服务获取目前模板的后缀，匹配zipEntry
		if(!matched){
			// Template entries are accepted only when the licence check for templates passes, and
			// only with the extension the template service reports.
			boolean isTemplateManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Template);
			matched = isTemplateManage && (
				(name.startsWith("template/") || name.startsWith("imposetpl/"))
				&& name.endsWith(serviceFactory.getTemplateService().getTemplateType().getExtension())); 
		}
		return matched;
	}
	
	/** 获取用户选择的文件条目集合
	 * @return 用户选择的要导入的资源文件条目列表*/
	public Set<ZipEntry> getSelectedEntrySet() {
		return this.selectedZipEntrySet;
	}
	
	/** 获取文件条目和资源项的对应关系
	 * @return 文件条目和资源项的对应关系*/
	public Map<ZipEntry, ResourceItem> getEntryResourceMap() {
		return entryResourceMap;
	}
	
	/** 设置原资源Zip包
	 * @param zipFile*/
	public void setZipFile(ZipFile zipFile) {
		this.zipFile = zipFile;
		Enumeration<ZipEntry> entryEnum = (Enumeration<ZipEntry>) zipFile.entries();
		// Parsing and resource loading run off the event thread; the tree appears only when the
		// worker's done() runs.
		new LoadResourceTreeWorker(entryEnum).execute();
	}
	
	/** 资源文件目录树节点激活类型Check框及条目选中状态反应*/
	class ResourceTreeCheckBoxRenderer extends CheckBoxCellRenderer {
		public ResourceTreeCheckBoxRenderer() {
			super(new DirTreeNodeRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {
			// 判断是否全部子节点全部选中，或者没有节点选中
			boolean allSelected = true;
			boolean noneSelected = true;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			String dirPath = (String) node.getUserObject();
			for(ZipEntry entry : entryList) {
				String name = ResourceManagerAction.decodeFileNames(entry.getName());
				if(name.startsWith(dirPath)) {
					if(selectedZipEntrySet.contains(entry)) {
						noneSelected = false;
					}  else {
						allSelected = false;
					}
				}
			}
			if (allSelected) {
				return SelectionState.SELECTED;
			} else if (noneSelected) {
				return SelectionState.UNSELECTED;
			} else {
				return SelectionState.PARTLY_SELECTED;
			}
		}

		@Override
		protected void setValueSelected(Object value, boolean select) {
			// Toggling a directory applies to all entries under its path prefix. Both views are
			// then repainted so their check boxes agree.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			String dirPath = (String) node.getUserObject();
			for(ZipEntry entry : entryList) {
				String name = ResourceManagerAction.decodeFileNames(entry.getName());
				if(name.startsWith(dirPath)) {
					if(select) {
						selectedZipEntrySet.add(entry);
					} else {
						selectedZipEntrySet.remove(entry);
					}
				}
			}
			resourceTree.repaint();
			fileList.repaint();
			updateButtonState();
		}
	}
	
	/** 目录树项的内容显示绘制类，负责显示资源项的描述
	 */
	private class DirTreeNodeRenderer extends DefaultTreeCellRenderer {
		
 		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean sel, boolean expanded, boolean leaf,
				int row, boolean hasFocus)
		{			
			if(value instanceof ResourceDirTreeNode)
			{
				ResourceDirTreeNode treeNode = (ResourceDirTreeNode)value;
				String path = (String)treeNode.getUserObject();
				Icon icon =  null;
				String dirName = null;
				// Node paths use backslashes because the worker splits decoded names on '\'. The
				// known top-level folders get a localized label and a type icon.
				if(path.equalsIgnoreCase(("media/").replace('/', '\\'))) {
					dirName = R.GANGING_PLATE;
					icon = ResourceManagerDialog.getResourceTypeIcon(Media.class);
				} else if(path.equalsIgnoreCase(("stock/").replace('/', '\\'))) {
					dirName = R.GANGING_PAPER;
					icon = ResourceManagerDialog.getResourceTypeIcon(Stock.class);
				} else if(path.equalsIgnoreCase("template/".replace('/', '\\')) || path.equalsIgnoreCase("imposetpl/".replace('/', '\\'))){
					dirName = R.COMMON_TEMPLATE;
					icon = ResourceManagerDialog.getResourceTypeIcon(Template.class);
				}else{
					//过滤多余的路径(如:D:\Work\test\),只显示test
					int lastSlash = path.lastIndexOf('\\');
					int prevSlash = (lastSlash == -1) ? -1 : path.lastIndexOf('\\',lastSlash-1); 
					dirName = (lastSlash != -1 && prevSlash != -1) ? path.substring(prevSlash+1,lastSlash):path;
				}
				super.getTreeCellRendererComponent(tree,
						dirName, sel, expanded, leaf, row, hasFocus);
				// For other directories icon is null, so no folder icon is drawn.
				setIcon(icon);
				setOpaque(false);
			}
			else
			{
				super.getTreeCellRendererComponent(tree,
						value, sel, expanded, leaf, row, hasFocus);
				setOpaque(false);
			}
			return this;
		}
		
		public void paint(Graphics g) {
			// Unselected cells bypass DefaultTreeCellRenderer.paint and its background fill, so
			// they stay transparent over the non-opaque tree.
			if (selected) {
				super.paint(g);
			} else {
				super.paintComponent(g);
			}
		}
	}
	
	/** 资源目录树节点类
	 */
	class ResourceDirTreeNode extends DefaultMutableTreeNode {
		public ResourceDirTreeNode(String name) {
			super(name);
		}
		/**
		 * Every directory node reports itself as a non-leaf, so it draws as a folder even when it
		 * only holds files.
		 */
		public boolean isLeaf() {
			return false;
		}
		public boolean getAllowsChildren() {
			return getChildCount() != 0;
		}
	}
	
	/** 文件列表单元格Checkbox状态呈现类*/
	class FileListCheckBoxRenderer extends CheckBoxCellRenderer {
		public FileListCheckBoxRenderer() {
			super(new ZipEntryCellRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {
			// List values are the ZipEntry objects themselves, so membership in the shared set
			// decides the check box.
			return selectedZipEntrySet.contains(value)
				? SelectionState.SELECTED : SelectionState.UNSELECTED;
		}

		@Override
		protected void setValueSelected(Object value, boolean select) {
			ZipEntry entry = (ZipEntry)value;
			if (select) {
				selectedZipEntrySet.add(entry);
			} else {
				selectedZipEntrySet.remove(entry);
			}
			fileList.repaint();
			resourceTree.repaint();
			updateButtonState();
		}
	}
	
	/** 资源文件列表项描述获取*/
	class ZipEntryCellRenderer extends DefaultListCellRenderer {
		/** 资源项的名称显示*/
		private String name;
		public Component getListCellRendererComponent(
				@SuppressWarnings("unchecked") JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			ZipEntry entry = (ZipEntry) value;
			// The loaded resource's name is shown when loadResource succeeded; otherwise the cell
			// falls back to the decoded entry name with no icon.
			String name = ResourceManagerAction.decodeFileNames(entry.getName());
			ResourceItem res = entryResourceMap.get(entry);
			if (res != null) {
				name = res.getName();
			}
			super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			//图标设置
			if (res != null) {
				setIcon(res.getIcon());
			}
			return this;
		}
	}
	
	/** 资源目录树节点选择触发类*/
	class ResourceTreeEventHandler implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			ResourceDirTreeNode node = 
				(ResourceDirTreeNode)resourceTree.getLastSelectedPathComponent();
			@SuppressWarnings("unchecked")
			DefaultListModel model = new DefaultListModel();
			if (node != null) {
				model.clear();
				// The list shows only entries stored directly under this node, unlike the tree
				// check box, which covers the whole subtree.
				List<ZipEntry> files = nodeEntryListMap.get(node);
				if(files != null) {
					// The sort reorders the list stored in nodeEntryListMap in place.
					Collections.sort(files, new Comparator<ZipEntry>() {
						public int compare(ZipEntry o1, ZipEntry o2) {
							String name1 = ResourceManagerAction.decodeFileNames(o1.getName());
							String name2 = ResourceManagerAction.decodeFileNames(o2.getName());
							//js文件应该放在第一位
							if(name1.toLowerCase().endsWith(".js")
								&& name2.toLowerCase().endsWith("plan"))
								return -1;
							if(name2.toLowerCase().endsWith(".js")
								&& name1.toLowerCase().endsWith("plan"))
								return 1;
							return name1.compareTo(name2);
						}
					});
					for(ZipEntry entry : files) {
						model.addElement(entry);
					}
				}
			}
			fileList.setModel(model);
		}
	}
	
	/** 无阻塞地解析资源目录文件树*/
	class LoadResourceTreeWorker extends SwingWorker<TreeModel, Object> {
		private Enumeration<ZipEntry> entryEnum;
		public LoadResourceTreeWorker(Enumeration<ZipEntry> entryEnum) {
			this.entryEnum = entryEnum;
		}
		@Override
		protected TreeModel doInBackground() throws Exception {
			// The root node is hidden by setRootVisible(false), so its label is never shown.
			ResourceDirTreeNode rootNode = new ResourceDirTreeNode("Root");
			Map<String, ResourceDirTreeNode> dirPathNodeMap = new
				HashMap<String, ResourceDirTreeNode>();
			while(entryEnum.hasMoreElements()) {
				ZipEntry entry = entryEnum.nextElement();
				if(!checkZipEntry(entry)) continue;
				entryList.add(entry);
				// Every accepted entry starts out selected, so initially the whole archive is
				// marked for import.
				selectedZipEntrySet.add(entry);
				//装载资源对象
				loadResource(entry);
				//构建树
				String path = ResourceManagerAction.decodeFileNames(entry.getName());
				ResourceDirTreeNode parentNode = rootNode;
				// Each backslash ends a directory prefix. For "media\a\b.xml", the node "media\"
				// is created under the root and "media\a\" under it. dirPathNodeMap reuses nodes
				// already made for earlier entries.
				for(int i = 0; i < path.length(); i ++) {
					if(path.charAt(i) == '\\') {
						String dir = path.substring(0, i + 1);
						ResourceDirTreeNode dirNode = dirPathNodeMap.get(dir);
						if(dirNode == null) {
							dirNode = new ResourceDirTreeNode(dir);
							parentNode.add(dirNode);
							dirPathNodeMap.put(dir, dirNode);
						}
						parentNode = dirNode;
					}
				}
				// This local list, not the entryList field, collects entries that sit directly in
				// the deepest directory node.
				List<ZipEntry> entryList = nodeEntryListMap.get(parentNode);
				if(entryList == null) {
					entryList = new ArrayList<ZipEntry>();
					nodeEntryListMap.put(parentNode, entryList);
				}
				entryList.add(entry);
			}
			return new DefaultTreeModel(rootNode);
		}
		
		private void loadResource(ZipEntry entry)
		{
			String name = ResourceManagerAction.decodeFileNames(entry.getName());
			try {
				// The decoded, lower-cased name is matched against backslash prefixes. An entry
				// matching none of them gets no ResourceItem.
				if (name.toLowerCase().startsWith("media/".replace('/', '\\'))) {
					Media media = mediaLocalService.loadResource(zipFile, entry);
					entryResourceMap.put(entry, new ResourceItem<Media>(media, media.getName(), name));
				} else if (name.toLowerCase().startsWith("stock/".replace('/', '\\'))) {
					Stock stock = stockLocalService.loadResource(zipFile, entry);
					entryResourceMap.put(entry, new ResourceItem<Stock>(stock, stock.getName(), name));
				} else if(name.toLowerCase().startsWith("template/".replace('/', '\\')) ||
						name.toLowerCase().startsWith("imposetpl/".replace('/', '\\'))) {
					Template template = templateLocalService.loadResource(zipFile, entry);
					entryResourceMap.put(entry, new ResourceItem<Template>(template, template.getName(), name));
				}
			}catch(IOException e)
			{
				// On an IOException the entry stays listed and selected but has no ResourceItem in
				// entryResourceMap.
				e.printStackTrace();
			}
		}
		
		/**
		 * 解析完成后
		 */
		@Override
		protected void done() {
			try {
				// get() returns the model built in doInBackground and rethrows any failure from it
				// as ExecutionException.
				TreeModel treeModel = get();
				int childCount = treeModel.getChildCount(treeModel.getRoot());
				// A root with no children means no entry passed checkZipEntry, so the user is
				// warned and the dialog is disposed.
				if(childCount <= 0) {
					infoLabel.setText(" ");
					JOptionPane.showMessageDialog(ImportResourceDialog.this,
							R.GANGING_ZIP, R.MESSAGE_TIP, JOptionPane.WARNING_MESSAGE);
					close();
				} else {
					resourceTree = new JTree(treeModel);
					resourceTree.setRootVisible(false);
					resourceTree.setShowsRootHandles(true);
					resourceTree.setRowHeight(25);
					resourceTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
					// Only one directory can be selected, so the file list always reflects a
					// single node.
					resourceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); //仅允许选中一条路径
					resourceTree.setOpaque(false);
					//自定义节点渲染
					resourceTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());
					//注册监听器
					resourceTree.addTreeSelectionListener(new ResourceTreeEventHandler());
					//默认选择第一行
					resourceTree.setSelectionRow(0);
					// The divider position is saved before the label is replaced by the tree and
					// restored afterwards, keeping the left pane's width.
					int dividerLoc = splitPane.getDividerLocation();
					resTreeScrollPane.setViewportView(resourceTree);
					splitPane.setDividerLocation(dividerLoc);
				}
				updateButtonState();
			} catch (InterruptedException e) {
				e.printStackTrace();
				infoLabel.setText(" ");
				// If loading fails, OK is disabled so nothing can be confirmed.
				okButton.setEnabled(false);
			} catch (ExecutionException e) {
				e.printStackTrace();
				infoLabel.setText(" ");
				okButton.setEnabled(false);
			}
		}
	}
}
