/*
 * Shows the impose templates stored under the server's Upload share in a dialog: a directory tree
 * on the left, and on the right a sortable template table with a preview pane. refreshData asks
 * ImposeTPLProxy for every template and every template directory. It rebuilds the tree from their
 * backslash paths and attaches each template to the DirObject of its directory node; the table
 * then shows that DirObject's list. The shared selectedNode drives the table, the preview and
 * which directory commands are enabled. Directory create, delete and rename go to the server first
 * and patch the tree in place only when the server reports success. Template files can also be
 * imported from disk and posted over HTTP in chunks, either into the open job's folder or into a
 * fixed folder on the Upload share.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * One dialog class serves two modes chosen by the type field: MANAGER_TYPE shows every editing
 * control, while SELECT_TYPE hides the create, edit, delete and upload controls and ignores
 * double-click, Delete and Enter in the table.
 */
public class ImposeTPLManager extends JDialog {

    // Impose Template Manager type
    public static final int MANAGER_TYPE = 0;
    public static final int SELECT_TYPE = 1;
    /**
     * Read while the dialog is being built, by createPopupMenu, createCtrlPane and setDifference,
     * so it must hold its final value before jbInit runs. It is also read by the table mouse and
     * key handlers, and postData sends it as the type query parameter.
     */
    private int type = MANAGER_TYPE;

    /**
     * These statics are evaluated once, when the class is loaded, so the host name and current
     * user used in paths are the ones the shared SystemParam held at that moment.
     */
    private static SystemParam param = SystemParam.getInstance();
    private static String currentUser = param.getCurrentUser();
    private static String UPLOAD = "Upload";
    private static String PATH_HEAD = "\\\\" + param.getHostName() + "\\" + UPLOAD + "\\";
    private static String CURRENT_USER_PATH = PATH_HEAD + currentUser + "\\";
    //top path : where the user select from
    private String selectPath = ".";

    // directory tree area
    private JTree dirTree;
    private DefaultTreeModel treeModel;
    /**
     * Root of the directory tree; its DirObject always carries PATH_HEAD. The node object is kept
     * across refreshes and only its children and user object are replaced.
     */
    private DefaultMutableTreeNode uploadNode;
    /**
     * Mirrors the tree's current selection and is null until something is first selected. The
     * directory and template commands read its DirObject without a null check, so they rely on a
     * selection existing.
     */
    private DefaultMutableTreeNode selectedNode = null;
    /**
     * Node whose name matches the current user, found case-insensitively after each refresh; it is
     * null if the server data holds no such directory.
     */
    private DefaultMutableTreeNode currentUserNode = null;

    private JButton newTPLDirButton;
    private JButton deleteTPLDirButton;
    private JButton renameTPLDirButton;
    private JPopupMenu dirPopupMenu;
    private JMenuItem newTPLDirMenuItem;
    private JMenuItem deleteTPLDirMenuItem;
    private JMenuItem renameTPLDirMenuItem;

    // template table area
    private SortableTable tplTable;
    /**
     * Holds the template list of the selected directory; getTPL maps a table row back to its
     * ImposeTPL.
     */
    private TemplateTableModel tableModel;

    private JSplitPane splitPane;
    private JPanel dirPanel;
    private JPanel tplPanel;

    private JButton refreshButton;
    private JButton closeButton;
    private JButton newTPLButton;
    private JButton deleteTPLButton;
    private JButton editTPLButton;
    private JButton uploadTPLButton;
    private JButton copyButton;

    private JPopupMenu tplPopupMenu;
    private JMenuItem newTPLMenuItem;
    private JMenuItem editTPLMenuItem;
    private JMenuItem deleteTPLMenuItem;
    private JMenuItem uploadTPLMenuItem;
    private JMenuItem selectTPLMenuItem;

    /**
     * Created on the first upload and then reused, so later uploads share one TPLUploadManager
     * bound to this dialog.
     */
    private TPLUploadManager uploadManager;
    private ImposeTPLPreviewPane imposeTPLPreviewPane = new ImposeTPLPreviewPane();

    /**
     * jbInit must run before addXXXListener because the listeners attach to the tree and table it
     * creates. The tree holds only the root node until refreshData is called.
     */
    public ImposeTPLManager(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        this.setSize(780, 650);
        jbInit();
        addXXXListener();
        this.setLocationRelativeTo(parent);
    }

    /**
     * Rebuilds the whole tree from server data while trying to keep the user's place. It records
     * the selected directory's path, clears the tree and loads templates and then directories. It
     * then reselects the node with the recorded path, or the current user's node when that path no
     * longer exists, and finally reloads the table and the toolbar state for that node.
     */
    public void refreshData() {
        // Captured before the children are removed, because selectedNode will point at a detached
        // node once the tree is rebuilt; only its path string survives the rebuild.
        String selectedPath = null;
        if (selectedNode != null) {
            selectedPath = ((DirObject) selectedNode.getUserObject()).getPath();
        }

        uploadNode.removeAllChildren();
        // A fresh DirObject replaces the root's old one, so templates gathered on the previous
        // refresh do not pile up in the root's list.
        uploadNode.setUserObject(createDirObject(UPLOAD, PATH_HEAD));

        Vector systemTPL = ImposeTPLProxy.getSystemTPL();
        String[] systemTPLDir = ImposeTPLProxy.getSystemTPLDir();


        // Templates go in first and create the directory chain each one needs. The directory list
        // then adds any empty directories, and getChildByName reuses nodes that already exist, so
        // a directory named in both lists appears once.
        addSystemTPL2TreeNode(systemTPL);
        addSystemTPLDir2TreeNode(systemTPLDir);

        // The name match ignores case, so the user's directory is found even if the server spells
        // it with different case.
        currentUserNode = getChildByName(uploadNode, currentUser);

        // The nodes were rebuilt without model events, so setRoot is what makes the JTree drop its
        // old view and read the new structure.
        this.treeModel.setRoot(this.uploadNode);
        dirTree.doLayout();

        // On a first refresh nothing was selected, so the current user's directory becomes the
        // target; this step relies on currentUserNode having been found.
        if (selectedPath == null) {
            selectedPath = ((DirObject) currentUserNode.getUserObject()).getPath();
        }
        DefaultMutableTreeNode node = getNodeByPath(uploadNode, selectedPath);

        // If the recorded directory vanished on the server, getNodeByPath returns null and the
        // selection falls back to the current user's directory.
        TreePath treePath = null;
        if (node != null) {
            treePath = new TreePath(node.getPath());
        } else {
            treePath = new TreePath(currentUserNode.getPath());
        }
        dirTree.setSelectionPath(treePath);
        dirTree.scrollPathToVisible(treePath);
        // Read back from the tree rather than taken from the computed node, so selectedNode
        // matches whatever the tree actually selected.
        selectedNode = (DefaultMutableTreeNode) dirTree.getLastSelectedPathComponent();

        updateTPLPanel(selectedNode);
        updateStateOfTPLDirToolBar();
    }

    private DirObject createDirObject(String name, String path) {
        return new DirObject(name, path);
    }

    // returns null, or the current namesake's node
    private DefaultMutableTreeNode getChildByName(TreeNode parent, String name) {
        DefaultMutableTreeNode child = null;

        // A linear scan over direct children only; names are compared ignoring case and the first
        // match wins, so with children A and a, a lookup for "a" returns A.
        for (Enumeration e = parent.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (((DirObject) (node.getUserObject())).getName().equalsIgnoreCase(name)) {
                child = node;
                break;
            }
        }
        return child;
    }

    // returns null, or the current path's node
    private DefaultMutableTreeNode getNodeByPath(DefaultMutableTreeNode node, String path) {
        DefaultMutableTreeNode retNode = null;

        // found it
        if (((DirObject) (node.getUserObject())).getPath().equalsIgnoreCase(path)) {
            return node;
        }
        // Depth-first, preorder search: a node is tested before its children, children are
        // searched in order, and the first case-insensitive path match anywhere below ends the
        // search.
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();

            retNode = getNodeByPath(child, path);
            if (retNode != null) {
                break;
            }
        }
        return retNode;
    }

    /**
     * Ensures that a chain of nodes exists for each server directory path, creating missing levels
     * under the root. This lets directories with no templates still appear in the tree.
     */
    private void addSystemTPLDir2TreeNode(String[] systemTPLDir) {
        for (int i = 0; i < systemTPLDir.length; i++) {
            DefaultMutableTreeNode parent = uploadNode;
            DefaultMutableTreeNode current = null;
            StringTokenizer token = new StringTokenizer(systemTPLDir[i], "\\\\");
            // Paths with fewer than two tokens are skipped. The first two tokens are dropped
            // unchecked, on the assumption that they are the server and the Upload folder, and the
            // rest become nested nodes.
            if (token.countTokens() >= 2) {
                token.nextElement(); // server
                token.nextElement(); // Upload
                while (token.hasMoreElements()) {
                    String name = (String) token.nextElement();
                    current = getChildByName(parent, name);
                    if (current == null) {
                        String newPath = ((DirObject) (parent.getUserObject())).getPath() + name + "\\";
                        current = new DefaultMutableTreeNode(createDirObject(name, newPath));
                        parent.add(current);
                    }
                    parent = current;
                }
            }
        }
    }

    //create directory and gather templates data
    private void addSystemTPL2TreeNode(Vector data) {
        // Each template's path is split like a directory path; the missing directory nodes are
        // created, and the template is added to the DirObject of the deepest node reached.
        int n = data.size();
        for (int i = 0; i < n; i++) {
            DefaultMutableTreeNode parent = uploadNode;
            DefaultMutableTreeNode current = null;
            ImposeTPL tpl = (ImposeTPL) data.elementAt(i);
            String path = tpl.getPath();
            StringTokenizer token = new StringTokenizer(path, "\\\\");
            if (token.countTokens() >= 2) {
                token.nextElement(); // server
                token.nextElement(); // Upload
                while (token.hasMoreElements()) {
                    String name = (String) token.nextElement();
                    current = getChildByName(parent, name);
                    if (current == null) {
                        String newPath = ((DirObject) (parent.getUserObject())).getPath() + name + "\\";
                        current = new DefaultMutableTreeNode(createDirObject(name, newPath));
                        parent.add(current);

                    }
                    parent = current;
                }
                // If the path had exactly two tokens the loop never ran and parent is still the
                // root, so the template is attached to the Upload node itself.
                current = parent;
                ((DirObject) (current.getUserObject())).addTPL(tpl);
            }
        }
    }

    /**
     * Builds the component tree: the directory panel with its toolbar, the template panel with
     * toolbar, table and preview, the split pane between them, and the header and button bars. It
     * then creates both popup menus and applies the mode-specific hiding and disabling.
     */
    private void jbInit() {
        dirPanel = new JPanel(new BorderLayout());
        dirPanel.setOpaque(false);

        uploadNode = new DefaultMutableTreeNode(createDirObject(UPLOAD, PATH_HEAD));
        treeModel = new DefaultTreeModel(uploadNode);
        dirTree = new JTree(treeModel);
        dirTree.setRootVisible(true);
        dirTree.setShowsRootHandles(true);
        dirTree.setScrollsOnExpand(true);

        dirTree.setCellRenderer(new TPLTreeCellRenderer());

        JToolBar tplDirToolBar = new PlainToolBar();
        JLabel templateDirLabel = new JLabel(param.getString("tplmanager.TPLDir", "Template Directory"));

        tplDirToolBar.add(templateDirLabel);
        tplDirToolBar.add(Box.createHorizontalGlue());
        newTPLDirButton = tplDirToolBar.add(new NewTPLDirAction());
        tplDirToolBar.add(Box.createHorizontalStrut(5));
        deleteTPLDirButton = tplDirToolBar.add(new DeleteTPLDirAction());
        tplDirToolBar.add(Box.createHorizontalStrut(5));
        renameTPLDirButton = tplDirToolBar.add(new RenameTPLDirAction());
        // Directory commands start disabled and are only switched on by updateStateOfTPLDirToolBar
        // once a node is selected.
        newTPLDirButton.setEnabled(false);
        deleteTPLDirButton.setEnabled(false);
        renameTPLDirButton.setEnabled(false);

        dirPanel.add(tplDirToolBar, BorderLayout.NORTH);

        JScrollPane scr = new JScrollPane(dirTree);
        dirPanel.add(scr, BorderLayout.CENTER);

        tableModel = new TemplateTableModel();
        tplTable = new SortableTable(tableModel);
        // Only the first two columns (0 and 1) respond to sort clicks.
        tplTable.enableSort(new int[]{0, 1});
        tplTable.setColPreferWidth(tableModel.getColsSize());
        tplTable.setRowHeight(22);

        tplPanel = ECTablePane.createTablePane(tplTable);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        // add border
        splitPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        splitPane.setOpaque(false);
        // The divider starts 200 pixels from the left; after that, setResizeWeight below shares
        // any extra width equally between the two sides.
        splitPane.setDividerLocation(200);
        splitPane.setLeftComponent(dirPanel);

        // The preview sits in the SOUTH slot of a BorderLayout, so only its preferred height of
        // 340 pixels is used there; the width follows the panel.
        Dimension size = new Dimension(800,340);
        imposeTPLPreviewPane.setPreferredSize(size);
        
        //add template toolbar,table,and template preview pane
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        JToolBar tplToolBar = new PlainToolBar();
        JLabel tplListLabel = new JLabel(param.getString("tplmanager.TPLList", "Template List"));
        tplToolBar.add(tplListLabel);

        tplToolBar.add(Box.createHorizontalGlue());
        copyButton = tplToolBar.add(new CopyTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        newTPLButton = tplToolBar.add(new NewTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        deleteTPLButton = tplToolBar.add(new DeleteTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));

        editTPLButton = tplToolBar.add(new EditTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        uploadTPLButton = tplToolBar.add(new UploadTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));

        panel.add(tplToolBar, BorderLayout.NORTH);
        panel.add(tplPanel, BorderLayout.CENTER);
        panel.add(imposeTPLPreviewPane, BorderLayout.SOUTH);

        // adjust border
        panel.add(Box.createVerticalStrut(10), BorderLayout.WEST);
        splitPane.setRightComponent(panel);
        splitPane.setDividerSize(10);
        // A weight of 0.5 gives each side half of any size change when the dialog is resized, so
        // with a 100-pixel widening each side grows by 50.
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(true);
        //main panel for layout title,tree,template table and preview pane and button

        ECGridPanel mainPanel = new ECGridPanel(new BorderLayout());
        mainPanel.add(createHeaderpane(), BorderLayout.NORTH);
        mainPanel.add(splitPane, BorderLayout.CENTER);
        mainPanel.add(createCtrlPane(), BorderLayout.SOUTH);
        this.setContentPane(mainPanel);

        //create dir and tpl menu items
        dirPopupMenu = createDirPopupMenu();
        // Both popup menus must exist before setDifference, which hides and disables their items.
        // The directory menu must also exist before any tree selection, because
        // updateStateOfTPLDirToolBar enables its items.
        tplPopupMenu = createPopupMenu();
        // Runs last because it changes buttons and menu items that only exist once the toolbars
        // and menus above are built.
        setDifference();
    }

    private JPanel createHeaderpane() {
        return new JtpParamViewHeaderPane(param.getResourceString("framework.MainFrame.tplmanager"), null);
    }

    /**
     * Wires user input: right-clicks on the tree and table open the popup menus, a tree selection
     * reloads the table and the command state, and a table selection updates the preview.
     */
    private void addXXXListener() {
        dirTree.addMouseListener(new TPLDirMouseAdapter());

        dirTree.addTreeSelectionListener(new TreeSelectionListener() {

            @Override
            public void valueChanged(TreeSelectionEvent event) {
                // Any open cell edit is committed or ended before the table's data is replaced, so
                // the edit is not applied to a row of another directory's list.
                TableCellEditor cellEditor = tplTable.getCellEditor();
                if (cellEditor != null) {
                    cellEditor.stopCellEditing();
                }
                Object obj = dirTree.getLastSelectedPathComponent();
                // Clearing the selection leaves selectedNode on its last value, so the commands
                // keep acting on the previously selected directory.
                if (obj != null && obj instanceof DefaultMutableTreeNode) {
                    selectedNode = (DefaultMutableTreeNode) obj;
                    updateTPLPanel(selectedNode);
                    updateStateOfTPLDirToolBar();
                }
            }
        });

        TplTableMouseAdapter adapter = new TplTableMouseAdapter();
        tplTable.addMouseListener(adapter);

        TplTableKeyListener keyAdapter = new TplTableKeyListener();
        tplTable.addKeyListener(keyAdapter);

        tplTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events fired while the mouse is still dragging the selection are
                // ignored; the preview updates once the selection settles.
                if (!e.getValueIsAdjusting()) {
                    int selRow = tplTable.getSelectedRow();

                    if (selRow != -1) {
                        ImposeTPL tpl = tableModel.getTPL(selRow);
                        // Templates whose names end in .jdf, checked with case, get an empty
                        // preview; any other template is passed to the preview pane. With no row
                        // selected the preview is cleared as well.
                        if (!tpl.getName().endsWith(".jdf")) {
                            imposeTPLPreviewPane.setImposeTPL(tpl);
                        } else {
                            imposeTPLPreviewPane.setImposeTPL(null);
                        }
                    } else {
                        imposeTPLPreviewPane.setImposeTPL(null);
                    }
                }
            }
        });
    }

    /**
     * Shows the templates of one directory, taken straight from its DirObject list. The preview is
     * cleared because no row of the new list is selected yet.
     */
    private void updateTPLPanel(DefaultMutableTreeNode node) {
        DirObject dir = (DirObject) (node.getUserObject());
        Vector data = dir.getTPLs();
        tableModel.setData(data);

        imposeTPLPreviewPane.setImposeTPL(null);
        tplPanel.doLayout();
    }

    /**
     * Enables directory commands by where the selected node sits relative to the current user's
     * folder.
     */
    private void updateStateOfTPLDirToolBar() {
       
        if (((DirObject) (selectedNode.getUserObject())).getPath().equalsIgnoreCase(CURRENT_USER_PATH)) {
            newTPLDirButton.setEnabled(true);
            deleteTPLDirButton.setEnabled(false);
            renameTPLDirButton.setEnabled(false);

            newTPLDirMenuItem.setEnabled(true);
            deleteTPLDirMenuItem.setEnabled(false);
            renameTPLDirMenuItem.setEnabled(false);
        } else if (((DirObject) (selectedNode.getUserObject())).getPath().startsWith(CURRENT_USER_PATH)) {
            newTPLDirButton.setEnabled(true);
            deleteTPLDirButton.setEnabled(true);
            renameTPLDirButton.setEnabled(true);

            newTPLDirMenuItem.setEnabled(true);
            deleteTPLDirMenuItem.setEnabled(true);
            renameTPLDirMenuItem.setEnabled(true);
        } else {
            newTPLDirButton.setEnabled(false);
            deleteTPLDirButton.setEnabled(false);
            renameTPLDirButton.setEnabled(false);

            newTPLDirMenuItem.setEnabled(false);
            deleteTPLDirMenuItem.setEnabled(false);
            renameTPLDirMenuItem.setEnabled(false);
        }
    }

    /**
     * Builds the table's right-click menu. The String constructors of the actions are used so that
     * the items show localized text rather than only an icon.
     */
    private JPopupMenu createPopupMenu() {
        newTPLMenuItem = new JMenuItem(new NewTPLAction(param.getResourceString("command.new")));
        editTPLMenuItem = new JMenuItem(new EditTPLAction(param.getResourceString("command.edit")));
        deleteTPLMenuItem = new JMenuItem(new DeleteTPLAction(param.getResourceString("command.delete")));
        uploadTPLMenuItem = new JMenuItem(new UploadTPLAction(param.getResourceString("command.upload")));
        JPopupMenu iPopupMenu = new JPopupMenu();
        
        // The mode is fixed at construction: select mode gets only the select item, while manager
        // mode gets new, edit, delete and upload.
        if (type == SELECT_TYPE) {
            iPopupMenu.add(selectTPLMenuItem);
        } else {
            iPopupMenu.add(newTPLMenuItem);
            iPopupMenu.add(editTPLMenuItem);
            iPopupMenu.add(deleteTPLMenuItem);
            iPopupMenu.add(uploadTPLMenuItem);
        }
        return iPopupMenu;
    }

    /**
     * The three directory items get their labels from param.getString with English fallbacks;
     * their enabled state is set later by updateStateOfTPLDirToolBar.
     */
    private JPopupMenu createDirPopupMenu() {
        newTPLDirMenuItem = new JMenuItem(new NewTPLDirAction(param.getString("tplmanager.TPLDir.NewDir", "New Dir")));
        deleteTPLDirMenuItem = new JMenuItem(new DeleteTPLDirAction(param.getString("tplmanager.TPLDir.DeleteDir", "Delete Dir")));
        renameTPLDirMenuItem = new JMenuItem(new RenameTPLDirAction(param.getString("command.rename", "Rename")));

        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(newTPLDirMenuItem);
        popupMenu.add(deleteTPLDirMenuItem);
        popupMenu.add(renameTPLDirMenuItem);
        return popupMenu;
    }

    /**
     * Builds the bottom bar. In manager mode it holds Refresh and Close; in select mode it holds
     * only Close, since refreshing is left to the manager mode.
     */
    private JPanel createCtrlPane() {

        JPanel pane = new JPanel(new GridBagLayout());
        pane.setOpaque(false);
        refreshButton = new JButton();
        refreshButton.setText(param.getResourceString("command.refresh"));
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshData();
            }
        });
        closeButton = new JButton();
        closeButton.setText(param.getResourceString("command.close"));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                close_actionPerformed();
            }
        });

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(refreshButton);
        ui.installButtonUI(closeButton);

        if (type == SELECT_TYPE) {
            pane.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(8, 0, 12, 16), 0, 0));
        } else {
            // Refresh takes all the extra width (weightx 1.0) and is anchored east, which pushes
            // both buttons to the right edge with Close in the next column.
            pane.add(refreshButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(8, 0, 12, 12), 0, 0));
            pane.add(closeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(8, 0, 12, 16), 0, 0));
        }
        return pane;
    }

    /**
     * Set the difference for the two different types of dialogs.
     */
    private void setDifference() {
        // In select mode every editing button and menu item is hidden, leaving browsing and
        // selection only.
        if (type == SELECT_TYPE) {
            this.newTPLDirButton.setVisible(false);
            this.deleteTPLDirButton.setVisible(false);
            this.renameTPLDirButton.setVisible(false);
            this.newTPLButton.setVisible(false);
            this.deleteTPLButton.setVisible(false);
            this.editTPLButton.setVisible(false);
            this.uploadTPLButton.setVisible(false);

            this.newTPLMenuItem.setVisible(false);
            this.deleteTPLMenuItem.setVisible(false);
            this.editTPLMenuItem.setVisible(false);
            this.uploadTPLMenuItem.setVisible(false);
        }
        // On non-Windows systems creating and editing templates stay visible but disabled, because
        // both go through ImposeTPLProxy's create and edit calls.
        if (!param.isWindowSystem()) {
            newTPLButton.setEnabled(false);
            editTPLButton.setEnabled(false);
            newTPLMenuItem.setEnabled(false);
            editTPLMenuItem.setEnabled(false);
        }
    }

    /**
     * Asks the proxy to create a template in the selected directory's path; a false result shows
     * the generic execution warning.
     */
    void new_actionPerformed() {
        String path = ((DirObject) (selectedNode.getUserObject())).getPath();
        boolean bRet = ImposeTPLProxy.createNewTPL(path);
        if (!bRet) {
            showExecWarning();
        }
    }

    /**
     * Lets the user pick .tpl files and imports each one. If a job is open (job id other than -1),
     * each file goes into that job's imposetpl folder. Otherwise it goes into the administrator
     * folder on the Upload share, and the tree is refreshed to show it. Cancelling the chooser
     * returns an empty array, so nothing happens.
     */
    private void copyTemplate() {
        File[] fsFrom = getSelectedFile("file");
        String host = param.getHostName();
        if (fsFrom.length > 0) {          
            boolean ret = false;
            String resMsg = "Template has been imported.";
            int jobId = param.getCurrentJobID();
            // Each file is uploaded in turn and ret is overwritten every time, so whether the info
            // dialog appears depends on the last file's result.
            if (jobId != -1) {               
                for (int i = 0; i < fsFrom.length; i++) {
                    ret = processTpl(fsFrom[i], host, jobId);
                }
                resMsg = "Template file has been imported to job: " + param.getCurrentJobName();
            } else {
                // Files posted to the Upload share change the directory tree, so refreshData
                // follows here; job imports do not touch the tree and need no refresh.
                for (int i = 0; i < fsFrom.length; i++) {
                    ret = postFileContent(fsFrom[i], host);
                }
                refreshData();               
               
                resMsg = "Template file has been imported to: " + host + "\\Upload" + "\\administrator";
            }
            if (ret) {
                DialogUtil.showInfoDlg(resMsg);
            }
        }
    }

    /**
     * Posts one file into the administrator folder on the Upload share, asking first if a file
     * with the same name is already there. A declined overwrite returns false without posting.
     */
    private boolean postFileContent(File file, String host) {
        boolean bRet = true;        
        String path = "\\\\" + host + "\\Upload" + "\\administrator" + "\\";
        String fileName = file.getName();
        // The existence check asks the server about this folder and file name; with host srv the
        // folder is \\srv\Upload\administrator\.
        if (checkFileExist(path, fileName)) {
            String msg = "Template with name " + "\"" + fileName + "\" exists in " + path + ", do you want to override?";
            int opt = JOptionPane.showConfirmDialog(this, msg, "Import to jobs", JOptionPane.OK_CANCEL_OPTION);
            if (opt == JOptionPane.OK_OPTION) {
                bRet = postData(file, path);
            } else {
                bRet = false;
            }
        } else {
            bRet = postData(file, path);
        }        
        return bRet;
    }
    
    /**
     * Builds the job-upload request and the file's target name inside the job's imposetpl folder,
     * checks whether that name already exists there, and uploads after an overwrite confirmation
     * if needed. A declined confirmation returns false.
     */
    private boolean processTpl(File file, String host, int jobID) {      
        boolean ret = true;      
        String fileName = file.getName();
        StringBuffer buf = new StringBuffer();
        String urlStr = "/elecroc/template.aspx?act=" + "uploadToJob";
        try {
            buf.append(param.getURL(urlStr));
        } catch (Exception e) {
            e.printStackTrace();
        }     
        // This name uses forward slashes. With host srv and file t.tpl it reads ////srv//Jobs//,
        // then the formatted job id, then //imposetpl//t.tpl; it is URL-encoded into the fileName
        // parameter.
        String fullName = "////" + host + "//" + "Jobs" + "//" + CalculateUtil.formatHexJobID(jobID) + "//imposetpl//"+ fileName;
        buf.append("&fileName=").append(Coder.encodeUTF8(fullName));      
        AccessURL url = new AccessURL();     
        // The last slash is the second of the final pair, so the folder passed to checkFileExist
        // keeps one trailing slash: the name ending in //imposetpl//t.tpl gives a folder ending in
        // //imposetpl/.
        String path = fullName.substring(0, fullName.lastIndexOf('/'));  
        if (checkFileExist(path, fileName)) {
            String msg = "Template with name " + "\"" + fileName + "\" exists in the job, do you want to override?";
            int opt = JOptionPane.showConfirmDialog(this, msg, "Import to jobs", JOptionPane.OK_CANCEL_OPTION);
            if (opt == JOptionPane.OK_OPTION) {
                ret = uploadTpl(file, url, buf);
            } else {
                ret = false;
            }
        } else {
            ret = uploadTpl(file, url, buf);
        }       
        return ret;
    }
    
    /**
     * Sends a local file to the Upload act of the template service in slices of up to 2 MB, each
     * as a separate request with the same query string. It returns false when the file is missing,
     * when any request reports a non-zero access result, or when an exception is thrown.
     */
    private boolean postData(File file, String path) {
        if (!file.exists()) {
            DialogUtil.showInfoDlg("File " + "\"" + file.getName() + " " + "\"don't exist!");
            return false;
        } else {
            boolean bRet = true; 
            try {
                int len;
                // 1024 * 1024 * 2 is 2,097,152 bytes, so a 5 MB file is read and posted in three
                // requests: two full buffers and one remainder.
                byte[] buf = new byte[1024 * 1024 * 2];
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                // A file with no bytes available is not posted at all and the method returns true.
                if (in.available() != 0) {           
                    while (true) {
                        len = in.read(buf, 0, buf.length);
                        if (len == -1) {
                            break;
                        }
                        // if post fails, then the file may not all be posted, so don't post more
                        if (!bRet) {
                            break;
                        }                    
                        // getUploadURL throws IllegalStateException when the server URL cannot be
                        // built; it is caught below, and the method then returns false.
                        StringBuffer strBuf = new StringBuffer(getUploadURL());                     
                        strBuf.append("&act=upload");
                        strBuf.append("&filename=").append(Coder.encodeUTF8(file.getName()));
                        strBuf.append("&type=").append(type);
                        strBuf.append("&userid=").append(param.getCurrentUserID());
                        strBuf.append("&path=").append(Coder.encodeUTF8(path));                                             
                        AccessURL accessURL = new AccessURL();
                        // Only the first len bytes of the buffer are sent, so the shorter last
                        // slice does not carry stale bytes from the previous read.
                        accessURL.writeUrl(strBuf.toString(), buf, len);
                        if (accessURL.getAccessResult() == 0) {
                            bRet = true;                      
                        } else {
                            bRet = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                bRet = false;
            }
            return bRet;
        }
    }
     
    /**
     * Streams a .tpl file to the job-upload URL in reads of up to 2048 bytes. It returns true only
     * if the last request's access result was 0. Any other file name, or a missing file, shows a
     * message and returns false.
     */
    private boolean uploadTpl(File file, AccessURL url, StringBuffer buf){
        if(file.exists() && file.getName().endsWith(".tpl")){
                try { 
                    BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                    byte[] data = new byte[2048];
                    int type = 0;// 0 for the first chunk, 1 for the following ones
                    while(true){
                        if(in.available() < 0){
                            return false;
                        }
                        int len = in.read(data, 0, data.length);                    
                        if(len == -1){
                            break;
                        }
                        // A fresh copy of the shared base URL is made for each slice, so only one
                        // type parameter is appended per request. The first slice is sent with
                        // type 0 and every later one with 1, so a 5000-byte file goes out as 2048
                        // (0), 2048 (1) and 904 (1).
                        StringBuffer modeBuf = new StringBuffer(buf);                  
                        modeBuf.append("&type=").append(type);
                        url.writeUrl(modeBuf.toString(), data, len);                      
                        type = 1;
                    }                
                } catch (Exception e) {                            
                    e.printStackTrace();
                }
                // An exception midway is only printed, and the result then reflects the last
                // request that did complete.
                return (url.getAccessResult() == 0);               
            }else{
                DialogUtil.showInfoDlg("File " + "\"" + file.getName() + " " + "\"doesn't exist or isn't template file");
                return false;
            }        
    }
    
    /**
     * Asks the template service whether a file exists in a folder: the folder goes in the query,
     * and the file name plus a newline goes in the request body. Any non-empty line in a
     * successful reply counts as existing. A failed request, or an empty reply, counts as not
     * existing.
     */
    public boolean checkFileExist(String path, String file) {
        Vector<String> vector = new Vector<String>();
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("http://").append(param.getHostName());
        strBuf.append("/elecroc/template.aspx");
        strBuf.append("?act=").append("checkexist");
        strBuf.append("&path=").append(Coder.encodeUTF8(path));
        AccessURL accessURL = new AccessURL();
        StringBuffer data = new StringBuffer();
        // The newline-terminated body lets the service read the name as one line; the reply is
        // split on newlines in the same way.
        data.append(file).append('\n');
        byte[] buffer5 = AccessURL.getBytes(data.toString());
        String strRes = accessURL.writeUrl(strBuf.toString(), buffer5, buffer5.length);
        if (accessURL.getAccessResult() == 0) {
            StringTokenizer token = new StringTokenizer(strRes, "\n");
            while (token.hasMoreTokens()) {
                vector.addElement(token.nextToken());
            }
        }
        return vector.size() > 0;
    }

    /**
     * Editing needs exactly one selected row. None shows the no-selection warning and several show
     * the multi-selection warning; a false result from the proxy shows the execution warning.
     */
    void edit_actionPerformed() {
        int row = tplTable.getSelectedRowCount();

        if (row == 0) {
            showNoSelectionWarning();
        } else if (row == 1) {
            ImposeTPL tpl = getSelectedTPL();
            if (tpl != null) {
                boolean bRet = ImposeTPLProxy.editTPL(tpl);
                if (!bRet) {
                    showExecWarning();
                }
            }
        } else {
            showMultiSelectionWarning();
        }
    }

    /**
     * Deletes every selected template after one confirmation, in a single proxy call; the tree and
     * table are rebuilt only when the server reports success.
     */
    void delete_actionPerformed() {
        int row = tplTable.getSelectedRowCount();

        if (row == 0) {
            showNoSelectionWarning();
        } else {
            ImposeTPL[] tpls = getSelectedTPLs();
            if (tpls.length > 0 && assertDelete()) {
                boolean bRet = ImposeTPLProxy.deleteTPL(tpls);
                if (!bRet) {
                    showDeleteErrorWarning();
                } else {
                    refreshData();
                }
            }
        }
    }

    /**
     * Uploads into the selected directory, or into the current user's directory if nothing was
     * selected yet, and refreshes the tree when the upload manager reports success.
     */
    private void upload_actionPerformed() {
        if (uploadManager == null) {
            uploadManager = new TPLUploadManager(this);
        }

        String path = null;
        if (selectedNode != null) {
            path = ((DirObject) (selectedNode.getUserObject())).getPath();
        } else {
            path = ((DirObject) (currentUserNode.getUserObject())).getPath();
        }

        uploadManager.setUploadPath(path);
        boolean bRet = uploadManager.uploadTemplate();
        if (bRet) {
            refreshData();
        }
    }

    void close_actionPerformed() {
        dispose();
    }

    private ImposeTPL getSelectedTPL() {
        ImposeTPL tpl = null;

        int row = tplTable.getSelectedRow();
        if (row != -1) {
            tpl = tableModel.getTPL(row);
        }
        return tpl;
    }

    /**
     * Collects the template for each selected row, in the order returned by getSelectedRows; an
     * empty selection gives an empty array.
     */
    private ImposeTPL[] getSelectedTPLs() {
        int[] rows = tplTable.getSelectedRows();
        ImposeTPL[] tpls = new ImposeTPL[rows.length];
        for (int i = 0; i < rows.length; i++) {
            tpls[i] = tableModel.getTPL(rows[i]);
        }
        return tpls;
    }

    private void showExecWarning() {
        JOptionPane.showMessageDialog(this,
                param.getResourceString("tplmanager.TPLList.jointerr"),
                param.getResourceString("message.warn"),
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns true only for an explicit Yes; No or closing the dialog cancels the deletion.
     */
    private boolean assertDelete() {
        int val = JOptionPane.showConfirmDialog(this,
                param.getResourceString("tplmanager.TPLList.delmsg"),
                param.getResourceString("message.warn"), JOptionPane.YES_NO_OPTION);

        return val == JOptionPane.YES_OPTION;
    }

    private void showNoSelectionWarning() {
        JOptionPane.showMessageDialog(this,
                param.getResourceString("tplmanager.TPLList.Msg1"),
                param.getResourceString("message.warn"),
                JOptionPane.WARNING_MESSAGE);
    }

    private void showMultiSelectionWarning() {
        JOptionPane.showMessageDialog(this,
                param.getResourceString("tplmanager.TPLList.Msg1"),
                param.getResourceString("message.warn"),
                JOptionPane.WARNING_MESSAGE);
    }

    private void showDeleteErrorWarning() {
        JOptionPane.showMessageDialog(this,
                param.getResourceString("tplmanager.TPLList.delwarn"),
                param.getResourceString("message.warn"),
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Opens the directory menu at the mouse position when the platform's popup trigger fires on
     * release. The menu's actions work on selectedNode, whatever node lies under the pointer.
     */
    private class TPLDirMouseAdapter extends MouseAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {
            if (KeyboardUtil.isShowPopup(e)) {
                dirPopupMenu.show(dirTree, e.getX(), e.getY());
            }
        }
    }

    class TplTableMouseAdapter extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent evt) {
            // A double-click opens the selected template for editing in manager mode only. On Mac
            // OS an error message is shown instead and editing is skipped.
            if(evt.getClickCount() > 1 && type == MANAGER_TYPE){
                if(param.isMacOS()){
                    String message = param.getResourceString("message.MacDisable");
                    JOptionPane.showMessageDialog(null, message, param.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                edit_actionPerformed();
            }
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            if (KeyboardUtil.isShowPopup(evt)) {
                    tplPopupMenu.show(tplTable, evt.getX(), evt.getY());
            }
        }
    }

    class TplTableKeyListener extends KeyAdapter {

        public void keyReleased(KeyEvent evt) {
            int code = evt.getKeyCode();
            // Delete removes the selected templates and Enter edits the selected one, both only in
            // manager mode; keys are acted on when released.
            if (code == KeyEvent.VK_DELETE && type == MANAGER_TYPE) {
                delete_actionPerformed();
            } else if (code == KeyEvent.VK_ENTER && type == MANAGER_TYPE) {
                edit_actionPerformed();
            }
        }
    }

    /**
     * User object of every tree node: the display name shown by toString, the full directory path
     * with its trailing backslash, and the templates gathered into that directory during
     * refreshData.
     */
    private class DirObject {

        private String name;
        private String path;
        private Vector<ImposeTPL> tplList;

        public DirObject(String name, String path) {
            this.name = name;
            this.path = path;
            this.tplList = new Vector<ImposeTPL>();
        }

        public void addTPL(ImposeTPL tpl) {
            tplList.add(tpl);
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public Vector getTPLs() {
            return tplList;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Two DirObjects are equal when their paths match ignoring case. An object of any other
         * class, or null, is never equal.
         */
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            }
            DirObject otherObj = null;
            if (other.getClass() == DirObject.class) {
                otherObj = (DirObject) other;
            }
            if (otherObj != null && this.path.equalsIgnoreCase(otherObj.path)) {
                return true;
            }
            return false;
        }

        public String toString() {
            return name;
        }
    }

    private class TPLTreeCellRenderer extends DefaultTreeCellRenderer {

        public TPLTreeCellRenderer() {
            super();
        }

        /**
         * Leaf nodes are empty directories here, so they get the closed-folder icon instead of the
         * default document icon and still look like folders.
         */
        public Icon getLeafIcon() {
            return getDefaultClosedIcon();
        }
    }

    /**
     * Each action class has two constructors: the no-argument one gives an icon and tooltip for
     * toolbar buttons, and the String one gives an icon and label text for menu items.
     */
    private class NewTPLDirAction extends AbstractAction {

        public NewTPLDirAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(SHORT_DESCRIPTION, param.getString("tplmanager.TPLDir.NewDir", "New Sub-Directory"));
        }

        public NewTPLDirAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(NAME, name);
        }

        /**
         * Keeps prompting until the user cancels, or enters a non-blank name that no child of the
         * selected directory already uses.
         */
        public void actionPerformed(ActionEvent e) {
            String name = "";
            while (true) {
                name = JOptionPane.showInputDialog(ImposeTPLManager.this,
                        param.getString("tplmanager.TPLDir.InputDirName", "Please input directory name:"),
                        param.getString("tplmanager.TPLDir.NewDir", "New Sub-Directory"),
                        JOptionPane.INFORMATION_MESSAGE);

                // dialog cancelled
                if (name == null) {
                    return;
                }
                // Surrounding blanks are removed, and an input that is blank after trimming just
                // re-opens the prompt.
                name = name.trim();

                if (name.equals("")) {
                    continue;
                }

                // Names are compared ignoring case among the selected directory's current
                // children, so New is refused if new already exists.
                if (getChildByName(selectedNode, name) != null) {
                    JOptionPane.showMessageDialog(ImposeTPLManager.this,
                            param.getString("tplmanager.TPLDir.DirExists", "The directory is existed in server!"),
                            param.getString("tplmanager.TPLDir.NameExists", "Directory Exists"),
                            JOptionPane.WARNING_MESSAGE);
                } else {
                    break;
                }
            }
            String path = ((DirObject) (selectedNode.getUserObject())).getPath() + name + "\\";
            if (ImposeTPLProxy.addTPLDir(path)) {
                DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(createDirObject(name, path));
                // insertNodeInto fires the model event the tree needs to show the new child,
                // appended after the existing children.
                treeModel.insertNodeInto(newChild, selectedNode, selectedNode.getChildCount());
                TreePath treePath = new TreePath(newChild.getPath());
                dirTree.setSelectionPath(treePath);
                dirTree.scrollPathToVisible(treePath);

                // The new folder becomes the selection, so the next New creates a folder inside
                // it.
                selectedNode = newChild;
            } else {
                JOptionPane.showMessageDialog(ImposeTPLManager.this,
                        param.getString("tplmanager.TPLDir.NewDirFailed", "Failed to create the directory in server. Please try again later!"),
                        param.getString("message.error", "Error"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Toolbar action that starts the file-chooser import performed by copyTemplate.
     */
    private class CopyTPLAction extends AbstractAction {
        public CopyTPLAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/import.png"));
            putValue(SHORT_DESCRIPTION, param.getString("tplmanager.TPLList.ImportTPL", "Import Template"));
        }
        
        public CopyTPLAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(NAME, name);
        }
        
        public void actionPerformed(ActionEvent e) {
            copyTemplate();
        }
    }
    
    private class DeleteTPLDirAction extends AbstractAction {

        public DeleteTPLDirAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(SHORT_DESCRIPTION, param.getString("tplmanager.TPLDir.DeleteDir", "Delete Directory"));
        }

        public DeleteTPLDirAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            deleteDir_actionPerformed();
        }
    }

    /**
     * Deletes the selected directory on the server after confirmation. On success it picks the
     * node to select next, removes the node through the model and moves the selection there. On
     * failure it only shows an error.
     */
    private void deleteDir_actionPerformed() {
        int bOK = JOptionPane.showConfirmDialog(ImposeTPLManager.this,
                param.getString("tplmanager.TPLDir.DeleteDirConfirm", "Are you sure to delete this directory?"),
                param.getString("tplmanager.TPLDir.DeleteDir", "Delete Directory"),
                JOptionPane.YES_NO_OPTION);
        if (bOK == JOptionPane.YES_OPTION) {
            String path = ((DirObject) (selectedNode.getUserObject())).getPath();
            if (ImposeTPLProxy.removeTPLDir(path)) {
                TreePath treePath = null;
                // The next selection is chosen before removal, because the node loses its parent
                // and siblings once removed. The next sibling comes first, then the previous one,
                // then the parent. For example, deleting b from a, b, c selects c, and deleting c
                // from a, c selects a.
                if (selectedNode.getNextSibling() != null) {
                    treePath = new TreePath(selectedNode.getNextSibling().getPath());
                } else if (selectedNode.getPreviousSibling() != null) {
                    treePath = new TreePath(selectedNode.getPreviousSibling().getPath());
                } else {
                    treePath = new TreePath(((DefaultMutableTreeNode) (selectedNode.getParent())).getPath());
                }

                // removeNodeFromParent notifies the tree; moving the selection afterwards makes
                // the selection listener reload the table for the new node.
                treeModel.removeNodeFromParent(selectedNode);

                dirTree.setSelectionPath(treePath);
                dirTree.scrollPathToVisible(treePath);

                // Read back from the tree so that selectedNode no longer refers to the removed
                // node.
                selectedNode = (DefaultMutableTreeNode) dirTree.getLastSelectedPathComponent();
            } else {
                JOptionPane.showMessageDialog(ImposeTPLManager.this,
                        param.getString("tplmanager.TPLDir.DeleteDirFailed", "Failed to delete the directory from server. Please try again later!"),
                        param.getString("message.error", "Error"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private class RenameTPLDirAction extends AbstractAction {

        public RenameTPLDirAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(SHORT_DESCRIPTION, param.getString("command.rename", "Rename"));
        }

        public RenameTPLDirAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            renameDir_actionPerformed();
        }
    }

    /**
     * Renames the selected directory. It prompts until it gets a new name that no sibling uses,
     * asks the server to rename, and then rewrites the names and paths held in the tree without a
     * full refresh.
     */
    private void renameDir_actionPerformed() {
        String name = "";
        while (true) {
            name = JOptionPane.showInputDialog(ImposeTPLManager.this,
                    param.getString("tplmanager.TPLDir.InputDirName", "Please input directory name:"),
                    param.getString("tplmanager.TPLDir.DirRename", "Rename Directory"),
                    JOptionPane.INFORMATION_MESSAGE);
            // Cancelling, entering an empty string, or entering the current name again (ignoring
            // case) stops the rename without contacting the server.
            if (name == null || name.equals("") ||
                    name.equalsIgnoreCase(((DirObject) (selectedNode.getUserObject())).getName())) {
                return;
            }
            // The name is trimmed only after those checks, and siblings are then searched ignoring
            // case, so another folder with the same name in the parent forces a new prompt.
            name = name.trim();
            if (getChildByName(selectedNode.getParent(), name) != null) {
                JOptionPane.showMessageDialog(ImposeTPLManager.this,
                        param.getString("tplmanager.TPLDir.DirExists", "The directory is existed in server!"),
                        param.getString("tplmanager.TPLDir.NameExists", "Directory Exists"),
                        JOptionPane.WARNING_MESSAGE);
            } else {
                break;
            }
        }
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
        String path = ((DirObject) (selectedNode.getUserObject())).getPath();
        String newPath = ((DirObject) (parent.getUserObject())).getPath() + name + "\\";
        // The renamed node's name and the paths of the node and its subdirectories are updated
        // locally after the server accepts the rename.
        if (ImposeTPLProxy.renameTPLDir(path, newPath)) {
            for (Enumeration en = selectedNode.breadthFirstEnumeration(); en.hasMoreElements();) {
                DirObject dir = (DirObject) ((DefaultMutableTreeNode) en.nextElement()).getUserObject();
                dir.setPath(newPath + dir.getPath().substring(path.length()));
            }
            ((DirObject) (selectedNode.getUserObject())).setName(name);
            ((DirObject) (selectedNode.getUserObject())).setPath(newPath);
            // nodeChanged tells the tree the label text changed so it repaints; reselecting the
            // node keeps the table on the renamed directory.
            treeModel.nodeChanged(selectedNode);

            dirTree.setSelectionPath(new TreePath(selectedNode.getPath()));
        } else {
            JOptionPane.showMessageDialog(ImposeTPLManager.this,
                    param.getString("tplmanager.TPLDir.DirRenameFailed", "Failed to rename the directory in server. Please try again later!"),
                    param.getString("message.error", "Error"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Toolbar and menu action that creates a template in the selected directory through
     * new_actionPerformed.
     */
    private class NewTPLAction extends AbstractAction {

        public NewTPLAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(SHORT_DESCRIPTION, param.getString("tplmanager.TPLList.NewTPL", "New Template"));
        }

        public NewTPLAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            new_actionPerformed();
        }
    }

    /**
     * Toolbar and menu action that deletes the selected templates, sharing the
     * confirm-then-refresh path used by the Delete key.
     */
    private class DeleteTPLAction extends AbstractAction {

        public DeleteTPLAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(SHORT_DESCRIPTION, param.getString("tplmanager.TPLList.DeleteTPL", "Delete Template"));
        }

        public DeleteTPLAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            delete_actionPerformed();
        }
    }

    /**
     * Toolbar and menu action that opens the selected template for editing through
     * edit_actionPerformed.
     */
    private class EditTPLAction extends AbstractAction {

        public EditTPLAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(SHORT_DESCRIPTION, param.getString("tplmanager.TPLList.EditTPL", "Modify Template"));
        }

        public EditTPLAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            edit_actionPerformed();
        }
    }

    /**
     * Toolbar and menu action that uploads into the selected directory through the shared
     * TPLUploadManager.
     */
    private class UploadTPLAction extends AbstractAction {

        public UploadTPLAction() {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/upload.png"));
            putValue(SHORT_DESCRIPTION, param.getString("tplmanager.TPLList.UploadTPL", "Upload Template"));
        }

        public UploadTPLAction(String name) {
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/upload.png"));
            putValue(NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            upload_actionPerformed();
        }
    }

    /**
     * Builds a chooser filter that accepts files whose names end with any of the given suffixes,
     * ignoring case, so T.TPL passes a .tpl filter.
     */
    private FileFilter createFileFilter(final String[] suf, final String desc) {  	
        FileFilter filter = new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Directories are always accepted so the user can still navigate into them while
                // the filter is active.
                if (f.isDirectory()) {
                    return true;
                }
                boolean bRet = false;
                String name = f.getName().toLowerCase();
                for (int i = 0; i < suf.length; i++) {
                    if (name.endsWith(suf[i].toLowerCase())) {
                        bRet = true;
                        break;
                    }
                }
                return bRet;
            }

            @Override
            public String getDescription() {
                return desc;
            }
        };
        return filter;
    }
      
    /**
     * Opens a multi-select chooser limited to .tpl files, with "file" giving file-only and "dir"
     * giving directory-only selection. It returns the chosen files, or an empty array when the
     * dialog is not approved.
     */
    public File[] getSelectedFile(String type) {
        JFileChooser fc = new JFileChooser(selectPath);
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(createFileFilter(new String[]{".tpl"}, "Template files"));
        if (type.equals("file")) {
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        } else if (type.equals("dir")) {
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        fc.setMultiSelectionEnabled(true);
        int val = fc.showDialog(this, "Import Tpl");
        if (val == JFileChooser.APPROVE_OPTION) {
            // The folder the user ended in is remembered, so the next import opens there instead
            // of the starting directory ".".
            selectPath = fc.getCurrentDirectory().getAbsolutePath();
            return fc.getSelectedFiles();
        }
        // An empty array rather than null lets callers test length without a null check.
        return new File[0];
    }
    
  /**
   * Base URL of the template service with the current user URL-encoded as the first query
   * parameter; callers append further parameters with ampersands.
   */
  private String getUploadURL() {
        StringBuffer strBuf = new StringBuffer();
        try {
            strBuf.append(param.getURL("/elecroc/template.aspx"));
            strBuf.append("?user=").append(Coder.encodeUTF8(param.getCurrentUser()));
        } catch (Exception exp) {
            // Any failure while building the URL becomes an unchecked IllegalStateException, which
            // postData catches to report the upload as failed.
            throw new IllegalStateException("Can not connect the server");
        }    
        return strBuf.toString();
    }
}
