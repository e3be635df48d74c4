/*
 * Modal dialog that lets the user pick one or more template files from a directory tree. The tree
 * on the left drives the list on the right: selecting a directory makes updateTplList refill the
 * list with that directory's template files, passed through an optional filter.
 * showTemplateSelectDialog queues a tree rebuild, sets the selection mode and blocks in the modal
 * setVisible call. The OK button, a double-click or a quick-search approval all run okPressed,
 * which copies the selection and disposes the dialog, so the blocked call returns it. List cells
 * show either plain names or scaled previews with page counts; page counts are cached per path,
 * and the preview toggle is kept in user preferences.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.prefs.ECPreferences;
import com.galvovex.elecroc.common.prefs.PrefNodeEnum;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.event.MouseZoomHandler;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.elecroc.impostpl.TemplatePane;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.NodeTreeModel;
import com.galvovex.ganging.node.ui.TemplateDirTreeModel;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.painter.DialogHeaderPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Implements Zoomable so that the MouseZoomHandler installed on the list can read and change the
 * preview scale through getZoomScale and setZoomScale.
 */
public class TemplateSelectDialog
    extends JDialog
    implements MouseZoomHandler.Zoomable {

    private static final long serialVersionUID = 4410613654432342626L;

    /**
     * Set to true only by okPressed and reset before each showing, so showTemplateSelectDialog can
     * tell OK apart from cancel or closing once the modal setVisible returns.
     */
    private boolean okPressed = false;

    private javax.swing.JButton okButton = null;

    private javax.swing.JButton cancelButton = null;
    
    private JButton refreshBtn;
    
    private JToggleButton thumbnailBtn;

    private JSplitPane splitPane = null;

    private NodeStructureTree tplTree = null;

    private JList tplList = null;

    private DefaultListModel tplListModel;

    /**
     * Filled by okPressed with the results of clone() on each selected node; it stays null until
     * OK has been pressed at least once.
     */
    private ArrayList<TemplateFileNode> userSelectedTplFileList = null;

    private TPLPreviewCellRenderer tplPreviewCellRenderer;

    private TPLFileNameCellRenderer tplFileNameCellRenderer = new TPLFileNameCellRenderer();

    /**
     * Maps a template path to its page count for getMaxPageNo; it is emptied each time the dialog
     * is shown, so counts are fetched again for every showing.
     */
    private Map<String, Integer> pageNoCache = new HashMap<String, Integer>();

    /**
     * When null, updateTplList accepts every template file.
     */
    private TemplateFileFilter filter = null;

    private ServiceFactory serviceFactory = null;

    public TemplateSelectDialog(Frame owner, String title, ServiceFactory serviceFactory) {
        super(owner, title, true);
        this.serviceFactory = serviceFactory;

        initComponents();
    }

    public TemplateSelectDialog(Dialog owner, String title, ServiceFactory serviceFactory) {
        super(owner, title, true);
        this.serviceFactory = serviceFactory;

        initComponents();
    }

    /**
     * The order of steps matters. createToolBar must run before the list renderer is chosen,
     * because it creates thumbnailBtn and restores its state. createCtrlPane must run before the
     * OK listeners are added, because it creates okButton. The preview renderer must exist before
     * the list is given a renderer.
     */
    private void initComponents() {

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel headerpane = createHeaderpane();

        JToolBar toolbar = createToolBar();

        JPanel ctrlPane = createCtrlPane();

        tplPreviewCellRenderer = new TPLPreviewCellRenderer(serviceFactory.getTemplateService());

        tplListModel = new DefaultListModel();
        tplList = new JList(tplListModel);
        tplList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The starting renderer follows the preview toggle that ToggleThumbnailAction restored
        // from preferences.
        tplList.setCellRenderer(thumbnailBtn.isSelected() ? tplPreviewCellRenderer : tplFileNameCellRenderer);
        // Mouse zooming on the list calls back into this dialog's getZoomScale and setZoomScale.
        new MouseZoomHandler(this, 0.25f, 0.01f, 0.001f).installOnComponent(tplList);
        // Quick search matches list items by case-insensitive substring, so typing "bk" finds a
        // file named "BookA". Approving a match behaves like pressing OK.
        new ListQuickSearchPopup<TemplateFileNode>() {
            protected boolean matchListItem(TemplateFileNode fileNode, String text) {
                return fileNode.getName().toLowerCase().contains(text.toLowerCase());
            }
            protected void approved() {
        	okPressed();
            }
        }.install(tplList);

        FileSystemService fsService = serviceFactory.getFileSystemService();
        TemplateService tplService = serviceFactory.getTemplateService();
        // This first model is replaced by a TemplateDirTreeModel on every refresh.
        tplTree = new NodeStructureTree(new NodeTreeModel(new TemplateRootNode(fsService, tplService)));
        tplTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        splitPane = new JSplitPane();
        splitPane.setLeftComponent(new JScrollPane(tplTree));
        splitPane.setRightComponent(new JScrollPane(tplList));
        splitPane.setDividerSize(10);

        JPanel contentPane = new JPanel(new GridBagLayout());
        contentPane.add(toolbar, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        contentPane.add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        contentPane.add(ctrlPane, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 5, 0, 5), 0, 0));

        JPanel packPane = new JPanel(new BorderLayout());
        packPane.add(headerpane, BorderLayout.NORTH);
        packPane.add(contentPane, BorderLayout.CENTER);
        setContentPane(packPane);
        UIUtil.setAllTransparent(getContentPane(), false);
        UIUtil.configOkCancelButton(okButton, cancelButton);


        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed();
            }
        });

        tplTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                updateTplList();
            }
        });

        // OK is enabled only while at least one list item is selected; the default state set in
        // createCtrlPane is disabled.
        tplList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (tplList.getSelectedIndices().length > 0) {
                    okButton.setEnabled(true);
                }
                else {
                    okButton.setEnabled(false);
                }
            }
        });

        tplList.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A double press confirms the dialog; if nothing is selected, okPressed returns
                // without closing.
                if (e.getClickCount() == 2) {
                    okPressed();
                }
            }
        });


        // Selecting the first row fires the tree listener above, so the list is filled with that
        // directory's files before the dialog first appears.
        tplTree.setSelectionRow(0);
        splitPane.setDividerLocation(160);

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                // Dropping the cached counts makes page numbers reflect any template changes since
                // the dialog was last shown.
                pageNoCache.clear();

                tplTree.requestFocusInWindow();
            }
        });
    }

    private JPanel createHeaderpane() {

        return new DialogHeaderPane(getTitle(), null);
    }
    
    private JToolBar createToolBar(){
	// thumbnailBtn must be assigned before ToggleThumbnailAction is constructed, because that
	// constructor calls thumbnailBtn.setSelected.
	refreshBtn = new JButton(new RefreshAction());
	thumbnailBtn = new JToggleButton();
	thumbnailBtn.setAction(new ToggleThumbnailAction());
	
	refreshBtn.setToolTipText(R.COMMAND_REFRESH);
	thumbnailBtn.setToolTipText(R.WORD_PREVIEW);
	
	JToolBar toolbar = new JToolBar();
	toolbar.setFloatable(false);
	toolbar.setRollover(true);
	toolbar.setOpaque(false);
	toolbar.setLayout(new FlowLayout(FlowLayout.LEFT,5,0));
	
	toolbar.add(refreshBtn);
	toolbar.add(thumbnailBtn);
	
	ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");
	
	refreshBtn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	thumbnailBtn.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	
	return toolbar;
    }

    private JPanel createCtrlPane() {

        okButton = new JButton(R.DIALOG_OK);
        cancelButton = new JButton(R.DIALOG_CANCEL);

        okButton.setEnabled(false);

        ECButtonUI btnUI = ECButtonUI.getDefaultButtonUI();
        btnUI.installButtonUI(okButton);
        btnUI.installButtonUI(cancelButton);

        JPanel ctrlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);

        return ctrlPane;
    }

    /**
     * Returns early and keeps the dialog open when nothing is selected. Otherwise it stores a
     * clone of each selected node, marks OK, and disposes the dialog, which ends the blocking
     * setVisible in showMe.
     */
    protected void okPressed() {

        Object[] sels = tplList.getSelectedValues();
        if (sels == null || sels.length == 0) {
            return;
        }

        userSelectedTplFileList = new ArrayList<TemplateFileNode>();
        for (Object tplFile : sels) {
            userSelectedTplFileList.add(((TemplateFileNode) tplFile).clone());
        }

        this.okPressed = true;

        dispose();
    }

    /**
     * Returns the chosen nodes in list selection order, or null when the dialog closes without OK.
     * allowMultiSelect switches between single selection and multiple-interval selection.
     */
    public TemplateFileNode[] showTemplateSelectDialog(boolean allowMultiSelect) {
	
	// The rebuild is queued with invokeLater, so it runs on the event thread, normally while the
	// modal dialog is already being shown.
	refresh();
	
        tplList.setSelectionMode(allowMultiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);

        getRootPane().setDefaultButton(okButton);

        // Clears the result of any earlier showing so that a previous OK cannot count for this
        // call.
        okPressed = false;
        showMe();

        if (okPressed) {
            return userSelectedTplFileList.toArray(new TemplateFileNode[userSelectedTplFileList.size()]);
        }
        else {
            return null;
        }
    }

    /**
     * Sizes the dialog to its owner and centres it over the owner, so an owner is required.
     * Because the dialog is modal, setVisible blocks until it is disposed or hidden.
     */
    public void showMe() {
        pack();
        setSize(getOwner().getSize());
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /**
     * Reads the preview renderer's scale even while plain names are shown.
     */
    public float getZoomScale() {
        return tplPreviewCellRenderer.getZoomScale();
    }

    /**
     * Has no effect while plain names are shown. Setting a throwaway renderer and then the preview
     * renderer again makes the list see a renderer change, so it measures its cells again at the
     * new scale; setting the same renderer twice would not count as a change.
     */
    public void setZoomScale(float zoomScale) {
        if (tplList.getCellRenderer() == tplPreviewCellRenderer) {
            tplPreviewCellRenderer.setZoomScale(zoomScale);
            tplList.setCellRenderer(new DefaultListCellRenderer());
            tplList.setCellRenderer(tplPreviewCellRenderer);
        }
    }

    /**
     * Lists only the direct children of the selected directory that are template files, and only
     * those the filter accepts; subdirectories appear only in the tree. If no node is selected,
     * the list is left empty.
     */
    private void updateTplList() {

        TemplateDirNode node = (TemplateDirNode) tplTree.getSelectedNode();

        tplListModel.clear();

        if (node != null) {
            int childCount = node.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AbstractNode childNode = node.getChild(i);

                if (childNode instanceof TemplateFileNode) {
                    if (filter == null || filter.accept((TemplateFileNode) childNode)) {
                	tplListModel.addElement(childNode);
                    }
                }
            }
        }
    }
    
    /**
     * Used by showTemplateSelectDialog, RefreshAction and setTemplateFileFilter; the work is
     * deferred to the event thread.
     */
    public void refresh(){
	SwingUtilities.invokeLater(new Runnable(){
	    public void run(){
		refreshTPLTree();
	    }
	});
    }

    /**
     * Builds a fresh root node and model, then tries to select the previously selected path again.
     * Nodes are matched as directories with equal names, ignoring case. The comparator returns 0
     * only for such a match and -1 otherwise, so files and differently named directories never
     * match. The list is then refilled from the new nodes.
     */
    private void refreshTPLTree() {

	TreePath selPath = tplTree.getSelectionPath();
	
	FileSystemService fsService = serviceFactory.getFileSystemService();
	TemplateService tplService = serviceFactory.getTemplateService();

	TemplateRootNode tplRootNode = new TemplateRootNode(fsService, tplService);
	tplTree.setModel(new TemplateDirTreeModel(tplRootNode));

	if(selPath!=null){
	    TreeUtil.setSelectedTreePath(tplTree, selPath, new Comparator<Object>(){
		public int compare(Object o1, Object o2) {
		    if(o1 instanceof TemplateDirNode && o2 instanceof TemplateDirNode){
			return ((TemplateDirNode)o1).getName().compareToIgnoreCase(((TemplateDirNode)o2).getName());
		    }
		    return -1;
		}
	    });
	}
	updateTplList();
    }

    /**
     * Asks the template service at most once per path between showings. For example, the first
     * call for "a/b" might fetch 8 and store it, and later renders of that cell return 8 from the
     * cache. The method is synchronized because the cache is a plain HashMap.
     */
    public synchronized int getMaxPageNo(String tplPath, Template tpl) {

        Integer pageNo = pageNoCache.get(tplPath);

        if (pageNo == null) {
            pageNo = serviceFactory.getTemplateService().getMaxPageNo(tpl);
            pageNoCache.put(tplPath, pageNo);
        }

        return pageNo.intValue();
    }

    /**
     * equals is part of the contract so that setTemplateFileFilter can skip a refresh when it is
     * given a filter equal to the current one.
     */
    public interface TemplateFileFilter {

        boolean accept(TemplateFileNode tplFileNode);

        boolean equals(Object obj);

    }

    /**
     * Hands the node's name to the default renderer, so the list shows file names instead of the
     * node's toString.
     */
    class TPLFileNameCellRenderer
        extends DefaultListCellRenderer {

        private static final long serialVersionUID = 784427170292666104L;

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            TemplateFileNode tplFile = (TemplateFileNode) value;

            return super.getListCellRendererComponent(list, tplFile.getName(), index, isSelected, cellHasFocus);
        }
    }

    /**
     * The renderer is itself the TemplatePane that draws the preview. It sits inside container
     * next to nameLabel, and container is what gets returned. One instance is reused for every
     * cell.
     */
    class TPLPreviewCellRenderer
        extends TemplatePane
        implements ListCellRenderer {

        private static final long serialVersionUID = -4004196821403736175L;

        /**
         * The one-pixel empty border used for unselected cells.
         */
        private final Border SAFE_NO_FOCUS_BORDER = new EmptyBorder(1, 1, 1, 1);

        private JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

        private JLabel nameLabel = new JLabel();

        private TemplateService templateService;

        TPLPreviewCellRenderer(TemplateService templateService) {

            this.templateService = templateService;

            // Starting preview scale; MouseZoomHandler changes it later through setZoomScale.
            setZoomScale(0.025f);
            setOpaque(true);
            setBorder(BorderFactory.createLineBorder(Color.GRAY));

            container.add(this);
            container.add(nameLabel);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // The preview, label, background and border are updated only when the template loads;
            // otherwise the container is returned unchanged.
            if (value != null) {
                TemplateFileNode tplFile = (TemplateFileNode) value;
                Template tpl = templateService.getTemplate(tplFile, false);
                if (tpl != null) {
                    setTemplate(tpl.getSignature());

                    String tplPath = tplFile.getPath();
                    int pageNo = TemplateSelectDialog.this.getMaxPageNo(tplPath, tpl);
                    // The label shows two HTML lines: the file name, then a localized prefix
                    // followed by the page count.
                    String pageCountStr = SystemParam.getInstance().getResourceString("impos.p1.pageTotalNum") + pageNo;
                    nameLabel.setText("<html>" + tplFile.getName() + "<br>" + pageCountStr + "</html>");

                    container.setBackground(isSelected ? list.getSelectionBackground() : Color.WHITE);

                    // Selected cells use the look-and-feel's focused-selection border and
                    // unselected cells use the empty border. If the look-and-feel defines no such
                    // border, the cell falls back to the focus highlight border.
                    Border border = null;
                    if (isSelected) {
                        border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
                    }
                    else {
                        border = SAFE_NO_FOCUS_BORDER;
                    }
                    if (border == null) {
                        border = UIManager.getBorder("List.focusCellHighlightBorder");
                    }
                    container.setBorder(border);
                }
            }

            return container;
        }
    }
    
    /**
     * Rebuilds the tree from the services and refills the list, keeping the current directory
     * selected where its path still exists.
     */
    public class RefreshAction extends AbstractAction{
        private static final long serialVersionUID = 8462332066787301865L;

	public RefreshAction(){
            putValue(NAME, R.COMMAND_REFRESH);
            putValue(SHORT_DESCRIPTION, R.COMMAND_REFRESH);
            putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
        }
	public void actionPerformed(ActionEvent e){
	    refresh();
	}
    }
    
    /**
     * The constructor restores the preview flag (default true) into thumbnailBtn. A JToggleButton
     * changes its selected state before it fires its action, so actionPerformed sees the new
     * state. It then swaps the renderer and saves the flag for the current user.
     */
    private class ToggleThumbnailAction extends AbstractAction {
	private static final long serialVersionUID = 758249899840664400L;
	public ToggleThumbnailAction() {
	    putValue(NAME, R.WORD_PREVIEW);
	    putValue(SHORT_DESCRIPTION, R.WORD_PREVIEW);
	    putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/template/template16.png"));
	    
	    Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.GANGING);
	    boolean thumbnail = pref.getBoolean("TemplateSelectDialog_Thumbnail", true);
	    thumbnailBtn.setSelected(thumbnail);
	}
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
	    boolean selected = thumbnailBtn.isSelected();
	    if(selected){
		tplList.setCellRenderer(tplPreviewCellRenderer);
	    }else{
		tplList.setCellRenderer(tplFileNameCellRenderer);
	    }
	    
	    Preferences pref = ECPreferences.serverNodeForCurrentUser(PrefNodeEnum.GANGING);
	    pref.putBoolean("TemplateSelectDialog_Thumbnail", selected);
	}
    }
    
    
    /**
     * Refreshes only when the filter actually changes: from null to a filter, or from a filter to
     * a non-equal value, including null. Passing an equal filter leaves the tree and list
     * untouched.
     */
    public void setTemplateFileFilter(TemplateFileFilter filter){
	
	if( (this.filter == null && filter != null) ||
		(this.filter != null && !this.filter.equals(filter) ) ){
	    
	    this.filter = filter;
	    refresh();
	}

    }

}
