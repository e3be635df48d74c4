/*
 * Lets the user choose how a ganging sheet is laid out: on paper, on a plate, or taken from an
 * existing template. Picking the template mode in the mode list attaches a lazily built template
 * directory tree under the list and a sheet selection pane below it; picking another mode detaches
 * them again. Changes in the list, the tree and the sheet pane are passed on as ChangeEvents
 * through fireSelectionChanged, and the panel registers itself as one of those listeners so it
 * reloads the sheet list from the selected template. The shared skipEvent flag silences these
 * handlers while the code changes selections itself. setTemplate pushes a template's settings into
 * the controls, and doValidate checks the user's choice before it is used.
 */
package com.galvovex.ganging.manager.template;

import com.galvovex.common.R;
import com.galvovex.common.components.ObjectSelectionPane;
import com.galvovex.common.util.TreePathVisitorAdapter;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.NodeTreeModel;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * 模板相关设置项面板
 *
 */
public class TemplateItemPane extends JPanel implements ListSelectionListener,
        TreeSelectionListener, ChangeListener {

    private static final long serialVersionUID = 3658560385588301538L;

    /**
     * The three layout choices shown in the mode list; toString supplies the localized label,
     * because the list's default renderer displays each element's toString.
     */
    public enum SheetMode {

        PLATE, PAPER, FROM_TEMPLATE;

        @Override
        public String toString() {

            // Any value other than PLATE and PAPER, which here is only FROM_TEMPLATE, gets the
            // from-template label.
            if (this == PLATE) {
                return R.GANGING_PLATE;
            } else if (this == PAPER) {
                return R.GANGING_PAPER;
            } else {
                return R.WORD_FROMTEMPLATE;
            }
        }
    }

    // 拼版样式列表
    private JList customGangingList;

    // 选中从模板拼版时的模板目录树
    private NodeStructureTree tplTree;

    // 模板列表与模板目录树的容器
    private JPanel listTreePane;

    /**
     * Wraps listTreePane so the mode list and the template tree below it scroll together as one
     * view.
     */
    private JScrollPane scrollPane;

    // 选中从模板拼版时的页面选择面板
    private ObjectSelectionPane<Sheet> sheetSelPane;

    /**
     * Supplies the service factory, from which the template, file system and licence services are
     * looked up.
     */
    private GangingContext gangingContext;

    /**
     * Set to true while the code itself changes a selection; every listener in this class checks
     * it first and returns, so those changes neither rebuild panes nor notify outside listeners.
     */
    private boolean skipEvent = false;

    /**
     * True while the tree and the sheet pane are attached; addTemplateFromPane checks it so the
     * components are not added twice.
     */
    private boolean showFromTemplate = false;

    public TemplateItemPane(GangingContext gangingContext) {

        this.gangingContext = gangingContext;
        initComponents();
        // The list listener is added only after initComponents, so the default PLATE selection
        // made there fires no event and attaches no template panes.
        customGangingList.addListSelectionListener(this);
    }

    /**
     * 验证设置参数.
     * @return（true-验证成功，false-验证失败）
     */
    public boolean doValidate() {

        // Only the FROM_TEMPLATE mode is checked, so paper and plate always pass; template mode
        // fails when no node or a directory node is selected, or when a file node is selected with
        // no sheet chosen.
        boolean bRet = true;
        String title = R.GANGING_PARAMETER_ERROR;

        String msg = "";
        SheetMode sheetMode = (SheetMode) customGangingList.getSelectedValue();
        if (SheetMode.FROM_TEMPLATE == sheetMode) {
            // Builds the tree if it does not exist yet, so getSelectedNode is never called on
            // null.
            NodeStructureTree tplTree = this.getTemplateTree();
            AbstractNode node = tplTree.getSelectedNode();
            if (node != null && !node.isDir()) {
                List<Sheet> sheets = this.getSelectedSheets();
                // A null result from getSelectedSheets, which occurs when the sheet pane is
                // detached, counts as no sheet chosen; a node that is neither a directory nor a
                // file passes without the sheet check.
                if (node.isFile() && (sheets == null || sheets.size() < 1)) {
                    msg = R.GANGING_MESSAGE_SELECTSHEET;
                    bRet = false;
                }
            } else {
                msg = R.GANGING_TEMPLATE_SELECT;
                bRet = false;
            }
        }

        if (!bRet) {
            // Shows one error dialog with the message of the failed check, parented to the window
            // that holds this panel.
            JOptionPane.showMessageDialog(SwingUtilities
                    .getWindowAncestor(this), msg, title,
                    JOptionPane.ERROR_MESSAGE);
        }

        return bRet;
    }

    private void initComponents() {

        // Paper, plate, then template; setFromTemplateEnabled may remove FROM_TEMPLATE later and
        // appends it again at the end.
        DefaultListModel model = new DefaultListModel();
        model.addElement(SheetMode.PAPER);
        model.addElement(SheetMode.PLATE);
        model.addElement(SheetMode.FROM_TEMPLATE);
        customGangingList = new JList(model);
        customGangingList.setOpaque(false);
        customGangingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // 默认选择拼版出版
        customGangingList.setSelectedValue(SheetMode.PLATE, true);

        // 整理好列表以上节点的位置
        listTreePane = new JPanel(new BorderLayout());
        // Gives the container the list's background, so the area under the list looks the same
        // when no tree fills it.
        listTreePane.setBackground(customGangingList.getBackground());
        // The list sits at NORTH; addTemplateFromPane places the tree in CENTER, directly below
        // it.
        listTreePane.add(customGangingList, BorderLayout.NORTH);

        // 设置滚动条
        scrollPane = new JScrollPane(listTreePane);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        // The flag lives in this one listener instance, so after the first scroll to the tree
        // selection, later user scrolling is never overridden.
        scrollPane.getVerticalScrollBar().addAdjustmentListener(
                new AdjustmentListener() {

                    //滚动条只在第一次出现时滚到相应位置
                    private boolean scrolledToSelection = false;

                    public void adjustmentValueChanged(
                            final AdjustmentEvent evt) {

                        // tplTree stays null until the template mode is first chosen; adjustments
                        // before then are ignored and do not use up the one-time scroll.
                        if (!scrolledToSelection && !evt.getValueIsAdjusting()
                                && tplTree != null) {
                            //滚动到选中节点
                            tplTree.scrollPathToVisible(tplTree.getSelectionPath());
                            scrolledToSelection = true;
                        }
                    }
                });

        setLayout(new GridBagLayout());
        // Row 0 gives the scroll pane all spare space; row 1 is left for the sheet pane, which
        // gets no extra weight.
        add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        UIUtil.setGridPanelStyle(this);
    }

    /**
     * 添加“从模板拼版”所需操作面板
     */
    private synchronized void addTemplateFromPane() {

        // Repeated template-mode selections return here, so the tree and the sheet pane are each
        // added only once.
        if (showFromTemplate) {
            return;
        }

        // 模板列表面板
        tplTree = getTemplateTree();
        listTreePane.add(tplTree, BorderLayout.CENTER);
        // 页面选择面板
        sheetSelPane = this.getSheetSelectionPane();
        this.add(sheetSelPane, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 0, 0, 0), 0, 0));
        showFromTemplate = true;
    }

    /**
     * 删除“从模板拼版”所需操作面板
     */
    private synchronized void removeTemplateFromPane() {

        // Only detaches the components; the fields keep them so that a later addTemplateFromPane
        // reuses them.
        if (tplTree != null) {
            listTreePane.remove(tplTree);
        }
        if (sheetSelPane != null) {
            this.remove(sheetSelPane);
        }
        showFromTemplate = false;
    }

    /**
     * Refills the sheet list from the template, or hides and empties the pane for null; skipEvent
     * keeps these list changes from reaching the listeners.
     */
    private void updateSheetSelectionPane(Template template) {

        skipEvent = true;
        if (template != null) {
            sheetSelPane.setVisible(true);
            List<Sheet> sheets = template.getSignature().getSheetList();
            sheetSelPane.setObjects(sheets);
            // With at least one sheet the pane ends with the first sheet selected; an empty list
            // leaves nothing selected.
            if (sheets.size() > 0) {
                sheetSelPane.selectAll();
                sheetSelPane.getObjectList().setSelectedIndex(0);
            }
        } else {
            sheetSelPane.setVisible(false);
            sheetSelPane.setObjects(Collections.<Sheet>emptyList());
        }
        skipEvent = false;
    }

    public void addSelectionChangeListener(ChangeListener listener) {

        // Stored in the listenerList inherited from JComponent, keyed by ChangeListener.class so
        // that other listener types kept there are not affected.
        listenerList.add(ChangeListener.class, listener);
    }

    public void removeSelectionChangeListener(ChangeListener listener) {

        listenerList.remove(ChangeListener.class, listener);
    }

    protected void fireSelectionChanged() {

        // This panel is among these listeners once the sheet pane exists, so firing runs its own
        // stateChanged, which reloads the sheets unless skipEvent is set.
        ChangeListener[] listeners = listenerList
                .getListeners(ChangeListener.class);
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(e);
        }
    }

    //--------------ListSelectionListener start--------------------------
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate adjusting events and the selection changes the code makes itself.
        if (!e.getValueIsAdjusting() && !skipEvent) {
            SheetMode sheetMode = (SheetMode) customGangingList.getSelectedValue();
            // An empty selection, for example after the selected item is removed from the model,
            // is replaced by selecting the lead index; the method returns because that call raises
            // a new event which does the work.
            if (sheetMode == null) {
                int index = customGangingList.getSelectionModel().getLeadSelectionIndex();
                if (index != -1) {
                    customGangingList.setSelectedIndex(index);
                }
                return;
            }
            if (SheetMode.FROM_TEMPLATE == sheetMode) {
                addTemplateFromPane();
            } else {
                removeTemplateFromPane();
            }
            // Components were added or removed, so the layout must be recomputed and the panel
            // redrawn.
            revalidate();
            repaint();
            // Outside listeners learn of the mode change; the panel's own stateChanged then loads
            // or clears the sheet list.
            fireSelectionChanged();
        }
    }
    //--------------ListSelectionListener end----------------------------

    //--------------TreeSelectionListener start--------------------------
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        if (skipEvent) {
            return;
        }

        // Each tree selection change looks up the template service again through the context.
        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        TemplateService templateService = serviceFactory.getTemplateService();

        // A tree with no parent has been detached because another mode is active, so its selection
        // events are ignored.
        if (tplTree != null && tplTree.getParent() != null) {
            AbstractNode selectedNode = tplTree.getSelectedNode();
            if (selectedNode instanceof TemplateFileNode) {
                Template template = templateService
                        .getTemplate((TemplateFileNode) selectedNode);
                if (template != null) {
                    // For a file node that yields a template, the sheets are not set here; firing
                    // runs this panel's stateChanged, which reads the template again through
                    // getSelectedTemplate and refills the pane.
                    fireSelectionChanged();
                } else {
                    // A file node whose template cannot be loaded, like any directory or other
                    // node, hides and empties the sheet pane.
                    updateSheetSelectionPane(null);
                }
            } else {
                updateSheetSelectionPane(null);
            }
        }
    }
    //--------------TreeSelectionListener end------------------------

    //--------------ChangeListener start--------------------------
    @Override
    public void stateChanged(ChangeEvent e) {
        if (skipEvent) {
            return;
        }

        // Yields null outside template mode or when no file node is selected, and
        // updateSheetSelectionPane then hides the pane.
        Template template = this.getSelectedTemplate();
        updateSheetSelectionPane(template);
    }
    //--------------ChangeListener end----------------------------

    //--------------get and set start-----------------------------
    private synchronized NodeStructureTree getTemplateTree() {

        // The tree is rooted at a TemplateRootNode built from the file system and template
        // services, and the panel listens to its selection from the moment it is created.
        if (tplTree == null) {
            FileSystemService fsService = gangingContext.getServiceFactory()
                    .getFileSystemService();
            TemplateService tplService = gangingContext.getServiceFactory()
                    .getTemplateService();

            tplTree = new NodeStructureTree(new NodeTreeModel(
                    new TemplateRootNode(fsService, tplService)));
            tplTree.addTreeSelectionListener(this);
            tplTree.setOpaque(false);
        }

        return tplTree;
    }

    private synchronized ObjectSelectionPane<Sheet> getSheetSelectionPane() {

        if (sheetSelPane == null) {
            sheetSelPane = new ObjectSelectionPane<Sheet>(null, false);
            sheetSelPane.getObjectList().setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
            // Preferred, minimum and maximum sizes are all fixed at 100 by 100, so the layout
            // cannot stretch or shrink the sheet pane.
            Dimension size = new Dimension(100, 100);
            sheetSelPane.setScrollPanePreferredSize(size);
            sheetSelPane.setMaximumSize(size);
            sheetSelPane.setMinimumSize(size);
            // The panel listens to its own change events only from this point on, that is, once
            // the sheet pane exists.
            this.addSelectionChangeListener(this);
            sheetSelPane.addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // skipEvent is set while firing so the panel's own stateChanged returns early;
                    // otherwise it would rebuild the sheet list and reset the user's pick to the
                    // first sheet.
                    if (!e.getValueIsAdjusting() && !skipEvent) {
                        skipEvent = true;
                        fireSelectionChanged();
                        skipEvent = false;
                    }
                }
            });
            // Forwards the pane's own change events in the same way, also without rebuilding the
            // sheet list.
            sheetSelPane.addSelectionChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    if (skipEvent) {
                        return;
                    }

                    skipEvent = true;
                    fireSelectionChanged();
                    skipEvent = false;
                }
            });

            // updateSheetSelectionPane makes the pane visible again once a template is chosen; at
            // that point the selected tree node is scrolled into view.
            sheetSelPane.addComponentListener(new ComponentAdapter() {

                @Override
                public void componentShown(ComponentEvent e) {
                    //滚动到选中节点
                    if (tplTree != null) {
                        tplTree.scrollPathToVisible(tplTree.getSelectionPath());
                    }
                }
            });
        }

        return sheetSelPane;
    }

    public SheetMode getSelectedSheetMode() {

        // Null when the list has no selection.
        return (SheetMode) customGangingList.getSelectedValue();
    }

    public void setSelectedSheetMode(SheetMode mode) {

        // Suppresses the list handler, so no panes are attached or detached and no event is fired;
        // setTemplate attaches the template panes itself after calling this.
        skipEvent = true;
        customGangingList.setSelectedValue(mode, true);
        skipEvent = false;
    }

    public Template getSelectedTemplate() {

        // Loads the template through the template service on every call; the result is null
        // outside template mode or when the selected node is not a template file.
        SheetMode mode = this.getSelectedSheetMode();
        if (mode == SheetMode.FROM_TEMPLATE) {
            AbstractNode selectedNode = tplTree.getSelectedNode();
            if (selectedNode instanceof TemplateFileNode) {
                ServiceFactory serviceFactory = gangingContext
                        .getServiceFactory();
                TemplateService templateService = serviceFactory
                        .getTemplateService();
                return templateService
                        .getTemplate((TemplateFileNode) selectedNode);
            }
        }
        return null;
    }

    public String getFromTemplatePath() {

        // Returns an empty string, not null, when no template file is selected or another mode is
        // active.
        SheetMode mode = this.getSelectedSheetMode();
        if (mode == SheetMode.FROM_TEMPLATE) {
            AbstractNode selectedNode = tplTree.getSelectedNode();
            if (selectedNode instanceof TemplateFileNode) {
                System.out.println(selectedNode.getNodeFile().getPath());
                return selectedNode.getNodeFile().getPath();
            }
        }
        return "";
    }

    private TemplateFileNode getFromTemplateFileNode(final String fromPath) {

        // A one-element array holds the result, because the anonymous visitor cannot assign to a
        // local variable.
        final TemplateFileNode[] nodes = new TemplateFileNode[1];
        tplTree = this.getTemplateTree();
        // Walks the tree paths from the root; the visitor returns false to stop at the first
        // template file whose path matches, ignoring case, and true to keep going.
        TreeUtil.visitTreePaths(tplTree.getModel(), new TreePath(
                tplTree.getRootNode()), new TreePathVisitorAdapter() {

            @Override
            public boolean visitTreePath(TreePath path) {
                AbstractNode node = (AbstractNode) path.getLastPathComponent();
                if (node instanceof TemplateFileNode
                        && fromPath.equalsIgnoreCase(node.getNodeFile().getPath())) {
                    nodes[0] = (TemplateFileNode) node;
                    return false;
                }
                return true;
            }
        });

        // Null when no template file in the tree has that path.
        return nodes[0];
    }

    public List<Sheet> getSelectedSheets() {

        SheetMode mode = this.getSelectedSheetMode();
        if (mode == SheetMode.FROM_TEMPLATE) {
            // The sheet pane must exist and be attached; otherwise null is returned even in
            // template mode.
            if (sheetSelPane != null && sheetSelPane.getParent() != null) {
                return sheetSelPane.getSelectedObjects();
            }
        }
        return null;
    }

    public Sheet getSelectedSheet() {

        SheetMode mode = this.getSelectedSheetMode();
        // Returns the pane's single selected sheet under the same conditions as getSelectedSheets,
        // and null otherwise.
        if (mode == SheetMode.FROM_TEMPLATE) {
            if (sheetSelPane != null && sheetSelPane.getParent() != null) {
                return sheetSelPane.getSelectedObject();
            }
        }
        return null;
    }

    public boolean isSelectFromTemplate() {

        return SheetMode.FROM_TEMPLATE == this.getSelectedSheetMode();
    }

    /**
     * 设置 “从模板拼版”选项是否可用.
     * @param b
     */
    public void setFromTemplateEnabled(boolean b) {

        // Enabling also needs the TemplateGanging licence check to pass; without it the option is
        // removed exactly as if b were false.
        DefaultListModel model = (DefaultListModel) customGangingList.getModel();
        if (b && gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.TemplateGanging)) {
            if (!model.contains(SheetMode.FROM_TEMPLATE)) {
                // The option is appended after paper and plate, and contains prevents a duplicate
                // entry.
                model.addElement(SheetMode.FROM_TEMPLATE);
            }
        } else {
            model.removeElement(SheetMode.FROM_TEMPLATE);
        }
    }

    /**
     * 判断 “从模板拼版”选项是否可用.
     * @return（true-可用，false不可用）
     */
    public boolean isFromTemplateEnabled() {

        DefaultListModel model = (DefaultListModel) customGangingList.getModel();
        // Reports whether FROM_TEMPLATE is currently in the list model, which
        // setFromTemplateEnabled maintains.
        return model.contains(SheetMode.FROM_TEMPLATE);
    }

    /**
     * 设置拼版的模板，UI根据模板定义相关信息.
     * @param template
     */
    public void setTemplate(Template template) {

        // Example: a template whose from-path matches a file in the tree selects template mode and
        // that node; with an empty from-path and a Plate as the root element of sheet 0, PLATE is
        // selected instead.
        skipEvent = true;
        TemplateFileNode node = null;

        if (template != null) {
            String fromPath = template.getFrom();
            if (null != fromPath && !"".equals(fromPath)) {
                node = getFromTemplateFileNode(fromPath);
                if (node != null) {
                    this.setSelectedSheetMode(SheetMode.FROM_TEMPLATE);
                    // setSelectedSheetMode suppresses the list handler, so the template panes must
                    // be attached here by hand before the node is selected.
                    this.addTemplateFromPane();
                    tplTree.setSelectedNode(node);
                }
            }
        }

        // Also reached when the from-path names a file that is not in the tree; a null template
        // falls back to PLATE.
        if (node == null) {
            if (template == null
                    || template.getSignature().getSheet(0).getRootSheetElement() instanceof Plate) {
                this.setSelectedSheetMode(SheetMode.PLATE);
            } else {
                this.setSelectedSheetMode(SheetMode.PAPER);
            }
        }

        skipEvent = false;
    }

    //--------------get and set end-----------------------------
}
