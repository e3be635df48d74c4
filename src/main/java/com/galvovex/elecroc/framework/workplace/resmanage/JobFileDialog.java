/*
 * Shows a modal-capable dialog for picking job files: a directory tree on the left, the chosen
 * directory's files in a sortable table on the right, and a file type filter below. Which files
 * are checked is stored on the tree nodes, so choices survive moving between directories and are
 * counted over the whole tree from the root node. Selecting a directory or changing the type
 * rebuilds the table, and the table's row selection is then written back to the node. A skipEvent
 * flag keeps these listeners from reacting to the dialog's own changes. Registered ActionListeners
 * receive a "FileSelected" event and then read the result through getSelectedFiles, while
 * preferences keep the auto-submit option, favourite directories and the last directory and type.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.common.components.quicksearch.TableQuickSearchPopup;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.framework.MainFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class JobFileDialog extends JDialog {
	/**
	 * Type filter used for counting and for getSelectedFiles; it is replaced by the combo listener
	 * only after the list is rebuilt, and on load from preferences.
	 */
	private FileTypeEnum currentFileType = FileTypeEnum.ALLTYPE;
	private SystemParam param = SystemParam.getInstance();
	private JPanel topPane = new JPanel(new BorderLayout(5, 0));
	private JLabel pathLabel = new JLabel();
	private JTextField pathTextField = new JTextField();

	private JButton goUpButton = new JButton();

	private JSplitPane splitPane = new JSplitPane();
	private JobDirTree dirTree = new JobDirTree();
	private JScrollPane dirTreeScrollPane = new JScrollPane(dirTree);
	private FileTableModel tableModel = new FileTableModel();
	private SortableTable fileTable;
	/**
	 * Files currently shown in the table, reassigned by updateFileList and again by
	 * updateFileSelection.
	 */
	private Vector<FileNode> data;
	private JScrollPane fileListScrollPane ;

	private JPanel bottomPane = new JPanel(new BorderLayout(0, 5));
	private JPanel fileTypeAndInfoPanel = new JPanel();
	private JLabel fileTypeLabel = new JLabel();
	private JComboBox fileTypeComboBox = new JComboBox();
	private JLabel infoLabel = new JLabel();
	private JPanel buttonPanel = new JPanel();
	private JButton selectButton = new JButton();
	private JButton closeButton = new JButton();
	private JButton refreshButton = new JButton();
	private JCheckBox autoSubmitCheckBox = new JCheckBox("", true);

	private JButton favDirPopupButton = new JButton();
	/**
	 * Holds the ActionListeners notified by fireFileSelected.
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Set while the dialog changes the tree, combo or table itself, so the selection listeners
	 * skip updateFileList and updateFileSelection during the change.
	 */
	private boolean skipEvent = false;
	private List<FileNode> favDirList = new ArrayList<FileNode>();

	/**
	 * The order matters: the combo is filled before any listener is attached, so adding items
	 * fires nothing, and the last directory is restored only after the handlers exist, under
	 * skipEvent, with one explicit list update at the end.
	 */
	public JobFileDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		initComponents();
		initAutoSubmitState();
		initFileTypeComobBox();
		loadFavDirList();
		initEventHandlers();
		loadCurrentDirAndFileType();
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setContentPane(new ECGridPanel());
		// 顶端面板
		topPane.add(pathLabel, BorderLayout.WEST);
		topPane.add(goUpButton, BorderLayout.EAST);
		topPane.add(pathTextField, BorderLayout.CENTER);

		// 文件列表
		fileTable = new SortableTable(tableModel){
			// Gives a tooltip only over model column 0, as an HTML table of name (column 0), type
			// (column 2), modified time (column 3) and size (column 1, with " KB" appended); other
			// columns return null, which shows no tooltip.
			public String getToolTipText(MouseEvent event)
	        {
	            String tip = null;
	            java.awt.Point p = event.getPoint();

	            //Locate the renderer under the event location
	            int row = rowAtPoint(p);
	            int col = columnAtPoint(p);
	            int realColumnIndex = convertColumnIndexToModel(col);

	            if (realColumnIndex == 0) {
	                StringBuffer buffer = new StringBuffer();
	                buffer.append("<html><table>");
	                buffer.append("<tr><td>" + param.getResourceString("word.name") + ":" + "</td><td>");
	                buffer.append(tableModel.getValueAt(row, 0).toString());
	                buffer.append("</td></tr>");

	                buffer.append("<tr><td>" + param.getResourceString("word.type") + ":" + "</td><td>");
	                buffer.append(tableModel.getValueAt(row, 2).toString());
	                buffer.append("</td></tr>");

	                buffer.append("<tr><td>" + param.getResourceString("word.modifiedTime") + ":" + "</td><td>");
	                buffer.append(tableModel.getValueAt(row, 3).toString());
	                buffer.append("</td></tr>");

	                buffer.append("<tr><td>" + param.getResourceString("word.size") + ":" + "</td><td>");
	                buffer.append(tableModel.getValueAt(row, 1).toString() + " KB");
	                buffer.append("</td></tr>");

	                tip = buffer.toString();
	            }
	            return tip;
	        }

			// Header tooltips show the full model column name, so a narrowed header can still be
			// read.
			protected JTableHeader createDefaultTableHeader() {
                return new JTableHeader(columnModel) {
                    public String getToolTipText(MouseEvent e) {
                        java.awt.Point p = e.getPoint();
                        int index = columnModel.getColumnIndexAtX(p.x);
                        int realIndex =
                                columnModel.getColumn(index).getModelIndex();
                        return tableModel.getColumnName(realIndex);
                    }
                };
            }
		};
		fileTable.setShowGrid(false);
		// All four columns can be sorted, and column 0 is the starting sort column.
		fileTable.enableSort(new int[]{0,1,2,3});
		fileTable.setSortColumn(0);;
		// Column order is fixed, so the view indexes 0 to 3 used in setTablePreferWidth always
		// point at the same columns.
		fileTable.getTableHeader().setReorderingAllowed(false);
		fileListScrollPane = new JScrollPane(fileTable);

		splitPane.setDividerLocation(200);
		splitPane.setOneTouchExpandable(true);
		splitPane.setLeftComponent(dirTreeScrollPane);
		splitPane.setRightComponent(fileListScrollPane);
		// 底端面板
		bottomPane.add(fileTypeAndInfoPanel, BorderLayout.NORTH);
		bottomPane.add(buttonPanel, BorderLayout.SOUTH);

		fileTypeAndInfoPanel.setLayout(new BoxLayout(fileTypeAndInfoPanel, BoxLayout.X_AXIS));
		// 文件类型选框
		fileTypeAndInfoPanel.add(fileTypeLabel);
		fileTypeAndInfoPanel.add(Box.createHorizontalStrut(5));
		fileTypeAndInfoPanel.add(fileTypeComboBox);
		fileTypeAndInfoPanel.add(Box.createHorizontalGlue());
		fileTypeAndInfoPanel.add(infoLabel);

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(refreshButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(autoSubmitCheckBox);
		buttonPanel.add(Box.createHorizontalStrut(15));
		buttonPanel.add(selectButton);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(topPane, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(bottomPane, BorderLayout.SOUTH);
		((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		goUpButton.setIcon(UIManager.getIcon("FileChooser.upFolderIcon"));
		goUpButton.setMargin(new Insets(0,3,0,3));
		pathTextField.setEditable(false);

		// The favourites arrow button sits inside the read-only path field, on its right edge,
		// through a BorderLayout set on the text field itself.
		pathTextField.setLayout(new BorderLayout());
		pathTextField.add(favDirPopupButton, BorderLayout.EAST);
		favDirPopupButton.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		favDirPopupButton.setContentAreaFilled(false);
		favDirPopupButton.setFocusable(false);

		favDirPopupButton.setIcon(new ArrowIcon(12, Color.GRAY, 5));
		favDirPopupButton.setRolloverIcon(new ArrowIcon(12, Color.BLACK, 5));
		favDirPopupButton.setPressedIcon(new ArrowIcon(12, Color.BLUE.darker(), 5));

		ECButtonUI.getDefaultButtonUI().installButtonUI(selectButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(closeButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(refreshButton);

		dirTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		dirTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		UIUtil.setAllTransparent(getContentPane());

		setLocalization();
	}

	/**
	 * Auto-submit is stored per user under this package's preference node and defaults to true
	 * when nothing is saved.
	 */
	private void initAutoSubmitState() {
		Preferences pref = Preferences.userNodeForPackage(JobFileDialog.class);
		pref = pref.node(param.getCurrentUser());
		boolean autoSubmit = pref.getBoolean("AutoSubmit", true);
		autoSubmitCheckBox.setSelected(autoSubmit);
	}
	private void saveAutoSubmitState() {
		Preferences pref = Preferences.userNodeForPackage(JobFileDialog.class);
		pref = pref.node(param.getCurrentUser());
		pref.putBoolean("AutoSubmit", autoSubmitCheckBox.isSelected());
	}
	/**
	 * 本地化
	 */
	private void setLocalization() {
		SystemParam param = SystemParam.getInstance();
		goUpButton.setToolTipText(UIManager.getString("FileChooser.upFolderToolTipText"));
		fileTypeLabel.setText(param.getResourceString("normalizerjtp.PDLToPSPanel.FileType"));
		pathLabel.setText(param.getResourceString("job.JobWorkplace.FileLocation"));
		// 按钮
		selectButton.setText(param.getResourceString("dialog.Select"));
		closeButton.setText(param.getResourceString("command.close"));
		refreshButton.setText(param.getResourceString("command.refresh"));
		autoSubmitCheckBox.setText(param.getResourceString("job.JobWorkplace.FileChooser.AutoSubmit"));
	}

	/**
	 * Tree selection rebuilds the table, and table selection writes the checked rows back to the
	 * tree node; both are skipped while skipEvent is set.
	 */
	private void initEventHandlers() {
		dirTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				if (!skipEvent) {
					updateFileList();
				}
			}
		});
		fileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Waits for the final selection event of a drag so the node is updated once.
				if (e.getValueIsAdjusting()) return;
				if (!skipEvent) updateFileSelection();
			}
		});
		fileTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// updateFileList reads the combo directly, but currentFileType must be set before
				// updateFileSelection, which counts with it; these last steps run even under
				// skipEvent.
				if (!skipEvent) updateFileList();
				currentFileType = (FileTypeEnum)fileTypeComboBox.getSelectedItem();
				updateFileSelection();
				dirTree.repaint();
			}
		});

		AbstractAction goUpAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
        		TreePath selPath = dirTree.getSelectionPath();
        		// A path count of at least 2 means the selection is below the root, so the root
        		// itself has no parent to go to.
        		if (selPath != null && selPath.getPathCount() >= 2) {
        			TreePath parentPath = selPath.getParentPath();
        			dirTree.setSelectionPath(parentPath);
        		}
            }
		};
		goUpButton.addActionListener(goUpAction);
		// Backspace moves up one level, like the up-folder button.
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), goUpAction);

		AbstractAction disposeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		closeButton.addActionListener(disposeAction);
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), disposeAction);

		// Fires only if at least one file of the current type is checked anywhere in the tree
		// (count[1] is the file count), so empty selections never reach listeners.
		final AbstractAction selectAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				JobFileTreeNode rootNode = getRootNode();
				int[] count = rootNode.getSelectedFileCount(currentFileType );
				if (count[1] > 0) {
					fireFileSelected();
				}
			}
		};

		selectButton.addActionListener(selectAction);
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), selectAction);

		// Enter fires before dispose, so listeners can still read getSelectedFiles; dispose then
		// clears every selection.
		AbstractAction selectAndDisposeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				int[] sel = fileTable.getSelectedRows();
				if (sel.length > 0) {
					fireFileSelected();
					dispose();
				}
			}
		};
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), selectAndDisposeAction);

		AbstractAction refreshAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		};
		refreshButton.addActionListener(refreshAction);
		registerAction(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), refreshAction);

		// A left double-click fires straight away, without the file count check the select action
		// makes.
		fileTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					fireFileSelected();
				}
			}
		});

		favDirPopupButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JPopupMenu favDirMenu = createFavDirMenu();
				Dimension d = favDirMenu.getPreferredSize();
				// The x offset of field width minus menu width lines the popup's right edge up
				// with the field's right edge, just below it.
				favDirMenu.show(pathTextField, pathTextField.getWidth() - d.width, pathTextField.getHeight());
			}
		});
		//增加快速搜索
		new TableQuickSearchPopup() {
			// The file name is lowercased before the substring test, and the typed text is
			// compared as given.
			protected boolean matchTableRow(JTable table, int row, String text) {
				FileNode fileNode = tableModel.getFileNode(row);
				return fileNode.getName().toLowerCase().contains(text);
			}

			// Confirming the quick search goes through the same file count check as the select
			// button.
			protected void approved() {
				selectAction.actionPerformed(null);
			}
		}.install(fileTable);

		autoSubmitCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAutoSubmitState();
			}
		});
	}
	/**
	 * Uses the action's toString as its ActionMap key; WHEN_IN_FOCUSED_WINDOW makes the key work
	 * wherever focus is inside the dialog.
	 */
	private void registerAction(KeyStroke keyStroke, Action action) {
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, action.toString());
		getRootPane().getActionMap().put(action.toString(), action);
	}
	/**
	 * Menu order: one entry per favourite, a separator only when favourites exist, then "add"
	 * (only if a directory is selected and not already a favourite) and "manage" (whenever a
	 * directory is selected).
	 */
	private JPopupMenu createFavDirMenu() {
		JPopupMenu favDirMenu = new JPopupMenu();
		for (FileNode dir : favDirList) {
			favDirMenu.add(new ChangeDirAction(dir));
		}
		if (!favDirList.isEmpty()) favDirMenu.addSeparator();
		JobFileTreeNode node =	(JobFileTreeNode)dirTree.getLastSelectedPathComponent();
		if (node != null) {
			FileNode dir = node.getDir();
			if (!favDirList.contains(dir)) favDirMenu.add(new AddToFavDirListAction());
			favDirMenu.add(new FavDirListManagementAction());
		}
		return favDirMenu;
	}
	/**
	 * Favourites are one "|"-separated string of paths; StringTokenizer skips empty tokens, so an
	 * empty saved string loads as no favourites.
	 */
	private void loadFavDirList() {
		favDirList.clear();
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser");
		String favDirs = pref.get("favdirs", null);
		if (favDirs != null) {
			StringTokenizer st = new StringTokenizer(favDirs, "|");
			while (st.hasMoreTokens()) {
				favDirList.add(new FileNode(st.nextToken(), 1));
			}
		}
	}
	/**
	 * Joins the paths with "|" and drops the trailing separator: paths /a and /b give "/a|/b|",
	 * then "/a|/b"; an empty list stores "".
	 */
	private void saveFavDirList() {
		String favDirs = "";
		if (favDirList != null) {
			for (FileNode dir : favDirList) {
				favDirs += dir.getPath() + "|";
			}
			if (favDirs.length() > 0) favDirs = favDirs.substring(0, favDirs.length() - 1);
		}
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser");
		pref.put("favdirs", favDirs);
	}

	/**
	 * Sends one ActionEvent with command "FileSelected" and id 0 to every registered
	 * ActionListener, in the order getListeners returns them.
	 */
	protected void fireFileSelected() {
		ActionEvent ae = new ActionEvent(this, 0, "FileSelected");
		ActionListener[] ls = listenerList.getListeners(ActionListener.class);
		for (ActionListener l : ls) {
			l.actionPerformed(ae);
		}
	}
	/**
	 *返回文件选择对话框中选择的文件列表
	 *@return List<FileNode>
	 */
	public List<FileNode> getSelectedFiles() {
		// Collects from the root, so files checked in any directory are returned, filtered by
		// currentFileType rather than by the directory on view.
		JobFileTreeNode rootNode = getRootNode();
		return rootNode.getSelectedFiles(currentFileType);
	}

	 //初始化文件类型下拉列表, 不会产生事件
	private void initFileTypeComobBox() {
		 for(FileTypeEnum fileType : FileTypeEnum.values()) {
			 fileTypeComboBox.addItem(fileType);
		 }
		 Dimension d = fileTypeComboBox.getPreferredSize();
		 fileTypeComboBox.setMaximumSize(d);
	 }

	 // 根据目录和文件类型过滤条件刷新文件列表
	 protected void updateFileList() {
		 // With no tree selection nothing is rebuilt, and the table and info label keep their old
		 // contents.
		 TreePath selPath = dirTree.getSelectionPath();
		 if (selPath != null) {
			 JobFileTreeNode node = (JobFileTreeNode)selPath.getLastPathComponent();
			 FileTypeEnum fileType = (FileTypeEnum)fileTypeComboBox.getSelectedItem();
			 FileNode dir =	node.getDir();
			 // The root directory is shown as "/" rather than its display path.
			 pathTextField.setText(dir.isRoot() ? "/" : dir.getDisplayPath());

			 // While rows are reselected one by one below, the selection listener must not write
			 // partial selections back to the node.
			 skipEvent = true;

			 data = node.getFileList(fileType);
			 tableModel.setData(data);
			 // A null event reaches the table model's listeners as a full change, so the table
			 // picks up the new data.
			 tableModel.fireTableChanged(null);
			 setTablePreferWidth();
			 Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.JOB_FILE_DIALOG).node("FileDetail");
		     fileTable.installColumnChooserEventHandler(pref);
			 int i = 0;
			 // The position i of each file in data is used as the row index when restoring the
			 // checked rows.
			 for (FileNode file : data) {
				 if (node.isFileSelected(file)) {
					 fileTable.getSelectionModel().addSelectionInterval(i, i);
				 }
				 i++;
			 }
			 skipEvent = false;

			 dirTree.expandPath(selPath);
			 // Shows the directory's file total; a later updateFileSelection replaces this with
			 // the selection count.
			 UpdateSelectInfo(data.size());
		 }
	 }

	private void setTablePreferWidth() {
		// Preferred widths in pixels for the four view columns, in the order name, size, type,
		// modified time as used by the tooltip.
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(290);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(65);
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(45);
		fileTable.getColumnModel().getColumn(3).setPreferredWidth(120);
	}
	 // count[0] 是含有选中文件的目录个数，count[1] 是选中的文件个数
	 protected void updateFileSelection() {
		 TreePath selPath = dirTree.getSelectionPath();
		 if (selPath != null) {
			 JobFileTreeNode node = (JobFileTreeNode)selPath.getLastPathComponent();
			 FileTypeEnum fileType = (FileTypeEnum)fileTypeComboBox.getSelectedItem();

			 // Each shown file's checked state on the node is replaced by whether its table row is
			 // selected, so unselected rows become unchecked.
			 data = tableModel.getData_2();
			 int n = data.size();
			 for (int i = 0; i < n; ++i) {
				 FileNode fileNode = data.get(i);
				 boolean selected = fileTable.isRowSelected(i);
				 node.setFileSelected(fileNode, selected);
			 }
			 dirTree.repaint();

			 // Counts over the whole tree, so the label and select button reflect choices in every
			 // directory, not only the one shown.
			 JobFileTreeNode rootNode = getRootNode();
			 int[] count = rootNode.getSelectedFileCount(currentFileType );
			 updateInfoLabel(count, n);
		 }
	 }

	 private void updateInfoLabel(int[] count, int n) {
		// Both counts zero blanks the label with a space, which keeps a line's height, and
		// disables Select; otherwise, for example, count {2, 3} reads "3 file(s) selected in 2
		// folder(s)" in English.
		if (count[0] == 0 && count[1] == 0) {
			infoLabel.setText(" ");
			selectButton.setEnabled(false);
		} else {
			selectButton.setEnabled(true);
			if (param.isEnglishLocale()){
				infoLabel.setText(count[1] + " file(s) selected in " + count[0] + " folder(s)");
			}else
				infoLabel.setText("选中了" + count[0] + "个目录中的" + count[1] + " 个文件");
		}
	 }

	 /**
	  * Reports the directory's file total; zero blanks the label, and selectButton is left
	  * unchanged here.
	  */
	 private void UpdateSelectInfo(int count) {
		 if (count == 0) {
			infoLabel.setText(" ");
		} else {
			if (param.isEnglishLocale()){
				infoLabel.setText("has " + count + " files in the directory");
			}else
				infoLabel.setText("目录下总共" + count + "个文件");
		}
	 }
	/**
	 * Shows or hides the auto-submit checkbox; isAutoSubmit still returns its checked state when
	 * hidden.
	 */
	public void setAutoSubmitOptionEnabled(boolean b) {
		 autoSubmitCheckBox.setVisible(b);
	 }
	public boolean isAutoSubmit() {
		return autoSubmitCheckBox.isSelected();
	}

	public void addJobFileSelectionListener(ActionListener listener) {
		listenerList.add(ActionListener.class, listener);
	}
	public void removeJobFileSelectionListener(ActionListener listener) {
		listenerList.remove(ActionListener.class, listener);
	}

	@Override
	public void dispose() {
		super.dispose();
		saveCurrentDirAndFileType();
		getRootNode().unSelectFiles(true);
		updateFileList();
		updateFileSelection();
	}

	private void saveCurrentDirAndFileType() {
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser");
		// With no tree selection the root directory is saved.
		FileNode dir = FileNode.ROOT_DIR;
		FileTypeEnum fileType = (FileTypeEnum)fileTypeComboBox.getSelectedItem();
		JobFileTreeNode node =	(JobFileTreeNode)dirTree.getLastSelectedPathComponent();
		if (node != null) {
			dir = node.getDir();
		}
		pref.put("path", dir.getPath());
		pref.putInt("filetypeid", fileType.getID());
	}
	private void loadCurrentDirAndFileType() {
		Preferences pref = Preferences.userNodeForPackage(MainFrame.class);
		pref = pref.node("jobfilechooser");
		// With no saved preferences the path is "Root" and the file type ID is 0.
		String path = pref.get("path",  "Root");
		int fileTypeID = pref.getInt("filetypeid", 0);
		FileNode dir = new FileNode(path, 1);
		currentFileType = FileTypeEnum.findByID(fileTypeID);

		// Under skipEvent, neither the tree selection nor the combo change rebuilds the list, so
		// the single updateFileList call below does it once, for both settings.
		skipEvent = true;
		setCurrentDir(dir);
		fileTypeComboBox.setSelectedItem(currentFileType);
		skipEvent = false;

		updateFileList();
	}
	/**
	 * Returns false when the directory is not in the current tree; the selection is then left
	 * unchanged.
	 */
	private boolean setCurrentDir(FileNode dir) {
		JobFileTreeNode rootNode = getRootNode();
		JobFileTreeNode fileNode = rootNode.findNode(dir);
		if (fileNode == null) return false;
		// getPathToRoot gives the nodes from the root down to the found node, which a TreePath
		// needs to select it.
		TreePath path = new TreePath(((DefaultTreeModel)dirTree.getModel()).getPathToRoot(fileNode));
		dirTree.setSelectionPath(path);
		return true;
	}
	private JobFileTreeNode getRootNode() {
		return (JobFileTreeNode) dirTree.getModel().getRoot();
	}
	/**
	 * Remembers the selected directory, replaces the whole tree model with a fresh root node, and
	 * reselects that directory by path if it still exists.
	 */
	public void refresh() {
		JobFileTreeNode node =	(JobFileTreeNode)dirTree.getLastSelectedPathComponent();
		FileNode currentDir = null;
		if (node != null) {
			currentDir = node.getDir();
		}
		dirTree.refresh();
		if (currentDir != null) {
			setCurrentDir(currentDir);
		}
		updateFileList();
	}
	/**
	 * Menu entry that jumps to a favourite directory, labelled with its display path.
	 */
	public class ChangeDirAction extends AbstractAction {
		private FileNode dir;

		public ChangeDirAction(FileNode dir) {
			this.dir = dir;
			putValue(Action.NAME, dir.getDisplayPath());
		}

		public void actionPerformed(ActionEvent e) {
			// If the favourite is no longer in the tree, the user is asked whether to remove it,
			// and a yes removes and saves it at once.
			if (!setCurrentDir(dir)) {
				String delete = param.getString("command.delete", "Delete");
				String deletedir1 = param.getString("normalizerjtp.deletedir1", "Directory");
				String deletedir2 = param.getString("normalizerjtp.deletedir2", " not exsit，make sure to delete it?");
				int r = JOptionPane.showConfirmDialog(JobFileDialog.this, deletedir1

						+ dir.getPath() + deletedir2, delete, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (r == JOptionPane.YES_OPTION) {
					favDirList.remove(dir);
					saveFavDirList();
				}
			}
		}
	}

	public class FavDirListManagementAction extends AbstractAction {
		public FavDirListManagementAction() {
			putValue(Action.NAME, param.getString("normalizerjtp.managerFavoriteDir", "manager often-used directories"));
		}

		public void actionPerformed(ActionEvent e) {
			// The dialog is given the current list; only a true result from showDialog replaces
			// favDirList with the dialog's list and saves it.
			FavoritesManagementDialog dlg = new FavoritesManagementDialog(JobFileDialog.this, true, favDirList);
			dlg.setLocationRelativeTo(JobFileDialog.this);
			boolean r = dlg.showDialog();
			if (r) {
				favDirList = dlg.getDirList();
				saveFavDirList();
			}
		}
	}

	public class AddToFavDirListAction extends AbstractAction {
		public AddToFavDirListAction() {
			putValue(Action.NAME, param.getString("normalizerjtp.addFavoriteDir", "add to often-used directory list"));
		}

		public void actionPerformed(ActionEvent e) {
			JobFileTreeNode node =	(JobFileTreeNode)dirTree.getLastSelectedPathComponent();
			if (node != null) {
				FileNode dir = node.getDir();
				// Checked again here, since the directory could have been added after the menu was
				// built.
				if (!favDirList.contains(dir)) {
					favDirList.add(dir);
					saveFavDirList();
				}
			}
		}
	}
	/**
	 * Directory tree whose root is a JobFileTreeNode for FileNode.ROOT_DIR; right-clicking a node
	 * opens a menu to check or uncheck its files.
	 */
	class JobDirTree extends JTree {
		private JPopupMenu checkBoxSelectPopupMenu  = new JPopupMenu();
		/**
		 * Node the popup was opened on, used by the four menu actions.
		 */
		private JobFileTreeNode currentJobFileNode;

		public JobDirTree() {
			refresh();

			//checkbox选择相关的处理
			checkBoxSelectPopupMenu.add(new SelectDirFilesAction());
			checkBoxSelectPopupMenu.add(new SelectAllFilesAction());
			checkBoxSelectPopupMenu.addSeparator();
			checkBoxSelectPopupMenu.add(new UnSelectDirFilesAction());
			checkBoxSelectPopupMenu.add(new UnSelectAllFilesAction());
		}

		public void refresh() {
			setModel(new DefaultTreeModel(new JobFileTreeNode(FileNode.ROOT_DIR, null)));
		}

		/**
		 * Overridden to show the selection popup menu on a right click.
		 */
		protected void processMouseEvent(MouseEvent e) {
			TreePath path = getPathForLocation(e.getX(), e.getY());
			getPathBounds(path);
			// A right-click on a node selects it (which can rebuild the file list), shows the menu
			// and is not passed to the superclass.
			if (path != null && SwingUtilities.isRightMouseButton(e) && e.getID() == MouseEvent.MOUSE_CLICKED) {
				setSelectionPath(path);
				showPopupMenu(e);
				return;
			}
			super.processMouseEvent(e);
		}

		private void showPopupMenu(MouseEvent e) {
			TreePath path = getPathForLocation(e.getX(), e.getY());
			if (path != null) {
				currentJobFileNode =   (JobFileTreeNode)path.getLastPathComponent();
				Rectangle nodeRect = getPathBounds(path);
				// Places the menu 2 pixels to the right of the node's bounds, level with its top.
				checkBoxSelectPopupMenu.show(this, nodeRect.x + nodeRect.width + 2, nodeRect.y);
			}
		}

		private class SelectDirFilesAction extends AbstractAction {
			public SelectDirFilesAction() {
				 putValue(Action.NAME, param.getString("normalizerjtp.selectallfile", "Select all"));
			}
			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					// Passing false limits the selection to this node, as the menu text ("Select
					// all" as opposed to "include subdirectories") shows; the list and counts are
					// then rebuilt from the node's new state.
					currentJobFileNode.selectFiles(false);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		private class SelectAllFilesAction extends AbstractAction {
			public SelectAllFilesAction() {
				 putValue(Action.NAME, param.getString("normalizerjtp.selectall", "Select all directories(include subdirectories)"));
			}
			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					// Passing true applies to the subdirectories too, and the subtree is expanded
					// so the affected directories can be seen.
					currentJobFileNode.selectFiles(true);
					expandNode(currentJobFileNode);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		private class UnSelectDirFilesAction extends AbstractAction {
			public UnSelectDirFilesAction() {
				 putValue(Action.NAME, param.getString("normalizerjtp.deselect", "deselect"));
			}
			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					// Unchecks this directory's files only, then rebuilds the list and counts.
					currentJobFileNode.unSelectFiles(false);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		private class UnSelectAllFilesAction extends AbstractAction {
			public UnSelectAllFilesAction() {
				 putValue(Action.NAME, param.getString("normalizerjtp.deselectallfile", "Deselect all directories(include subdirectories)"));
			}
			public void actionPerformed(ActionEvent e) {
				if (currentJobFileNode != null) {
					// Unchecks the whole subtree and expands it so the change is visible.
					currentJobFileNode.unSelectFiles(true);
					expandNode(currentJobFileNode);
					updateFileList();
					updateFileSelection();
					repaint();
				}
			}
		}

		 /**
		  * Expands the node, then calls itself on each child in turn, so every level below the
		  * node is opened.
		  */
		 private void expandNode(TreeNode node) {
			  TreePath path = new TreePath(((DefaultTreeModel)dirTree.getModel()).getPathToRoot(node));
			  expandPath(path);
			  Enumeration<?> enumeration = node.children();
			  while (enumeration.hasMoreElements()) {
				  expandNode((TreeNode) enumeration.nextElement());
			  }
		 }
	}
}
