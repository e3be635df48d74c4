/*
 * Shows a modal dialog in which the user checks sheets, grouped by surface, in a tree table,
 * enters an output resolution in DPI and confirms the submission. The tree is built from one of
 * two surface-to-item maps, chosen by an only-opened check box, and the items of the opened map
 * start out checked. A background worker walks every item of the full map. It tests visible pages
 * against the plate and paper bounds, looks for page content, and stores a WarnInfo on each
 * flagged item; OK is enabled only when that worker finishes. On OK the selection and resolution
 * are validated, and flagged items can be kept or dropped after a prompt. Once showMe returns, the
 * caller reads the outcome through isOkPressed, getSelectedSurfaceList and getResolution.
 */
package com.galvovex.ganging.manager.surface;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.field.IntField;
import javax.swing.SwingWorker;
import com.galvovex.common.swingx.treetable.CheckTreeTableManager;
import com.galvovex.common.util.StringUtils;
import com.galvovex.common.util.TreePathVisitor;
import com.galvovex.common.util.TreePathVisitorAdapter;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.ObjectSelectionTreeTablePane;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.model.WarnInfo;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.view.model.SurfaceTreeTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Surface提交到细拼(签名的提交)
 *
 */
public class SurfaceSubmitDialog extends JDialog implements TreeSelectionListener {
    private static final long serialVersionUID = 4947997527467245654L;

    /**
     * User object of the top node; getSelectedObjects and its visitor recognise the root by
     * calling equals against this string after the Surface and item type tests fail.
     */
    private static final String ROOT = "SurfaceSubmitRoot";
    private JPanel contentPane;
    /**
     * Reassigned whenever the only-opened box is toggled; every method reads this field at call
     * time, so each one works on the pane currently shown.
     */
    private SurfaceSelectionPane surfaceSelPane;    // 选择哪些Sheet
    private IntField resolutionField;   // 输出分辨率
    /**
     * Its state decides which map feeds the tree and is saved to preferences on OK, so it must
     * exist before any tree model is built.
     */
    private JCheckBox onlyOpenedSurfaceBox;

    // (针对选择的Sheet，用作占位 如果有verify-error信息, 就显示出来)
    private JLabel checkIconLabel = new JLabel("", JLabel.CENTER);
    /**
     * updateWarnInfo resets this label to a single space rather than an empty string, so it keeps
     * one line of text height while blank.
     */
    private JLabel submitItemNameLabel = new JLabel(" ", JLabel.LEFT);
    private JLabel warnInfolabe = new JLabel(" ");

    private JButton okButton = new JButton(R.DIALOG_OK);
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    /**
     * Becomes true only near the end of okButton_actionPerformed, just before dispose; any other
     * way of closing the dialog leaves it false.
     */
    private boolean okPressed;

    /**
     * Supplies the preference service used for the only-opened flag and for the three warning
     * switches.
     */
    private GangingContext gangingContext;

    // 所有Surface
    private Map<Surface, List<SurfaceSubmitItem>> submitItemMap;
    // 所有已打开的Surface
    private Map<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap;

    /**
     * Builds the components, wires the listeners and starts the warning check, in that order,
     * because updateData needs the selection pane and OK button that initComponents creates. Both
     * maps are kept by reference, and the worker writes WarnInfo into their items.
     */
    public SurfaceSubmitDialog(Frame owner, GangingContext gangingContext,
            Map<Surface, List<SurfaceSubmitItem>> submitItemMap,
            Map<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {
        super(owner, R.COMMAND_SIGNATURE_SUBMIT, true);
        this.gangingContext = gangingContext;
        this.submitItemMap = submitItemMap;
        this.openedSubmitItemMap = openedSubmitItemMap;

        initComponents();
        regListeners();
        updateData();
    }

    /**
     * Same steps as the Frame-owned constructor, for a dialog owner, so this dialog can open over
     * another modal dialog.
     */
    public SurfaceSubmitDialog(Dialog owner, GangingContext gangingContext,
            Map<Surface, List<SurfaceSubmitItem>> submitItemMap,
            Map<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {
        super(owner, R.COMMAND_SIGNATURE_SUBMIT, true);
        this.gangingContext = gangingContext;
        this.submitItemMap = submitItemMap;
        this.openedSubmitItemMap = openedSubmitItemMap;

        initComponents();
        regListeners();
        updateData();
    }

    private void initComponents() {
        // Closing the window disposes it without touching okPressed.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // The title pane must be built before the selection pane: it creates onlyOpenedSurfaceBox,
        // which getSurfaceSubmitItemMap reads while the tree model is built.
        JPanel titlePane = createTitlePane();
        JPanel ctrlPane = createCtrlPane();
        // createSurfaceSelectionPane already stores the pane in the field; this assignment only
        // repeats it.
        surfaceSelPane = createSurfaceSelectionPane();

        contentPane = new JPanel(new BorderLayout(0, 5));
        contentPane.add(titlePane, BorderLayout.NORTH);
        contentPane.add(surfaceSelPane, BorderLayout.CENTER);
        contentPane.add(ctrlPane, BorderLayout.SOUTH);

        UIUtil.installHeaderAndContentPane(this, contentPane);
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
        UIUtil.setAllTransparent(getContentPane(), false);
    }

    /**
     * Builds a fresh selection pane around a new tree model and hangs the warning labels below its
     * table. The three labels are fields reused across rebuilds; adding them to the new panel
     * takes them out of the old one, because a Swing component has only one parent.
     */
    private SurfaceSelectionPane createSurfaceSelectionPane() {
        // 针对选择的Sheet，用作占位 如果有verify-error信息, 就显示出来
        JPanel warnInfoPane = new JPanel(new GridBagLayout());
        warnInfoPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        // The status icon spans both rows on the left; the name and the warning text sit to its
        // right, and only the warning row takes extra width.
        warnInfoPane.add(checkIconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        warnInfoPane.add(submitItemNameLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        warnInfoPane.add(warnInfolabe, new GridBagConstraints(1, 1, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

        // 表格, 下面有个 扩展空间
        surfaceSelPane = new SurfaceSelectionPane(createTreeTableModel(), false, true);
        surfaceSelPane.setScrollPanePreferredSize(new Dimension(600, 360));
        // 下面一块扩展空间
        surfaceSelPane.addExtraComponent(warnInfoPane);
        return surfaceSelPane;
    }

    // 头部
    private JPanel createTitlePane() {
        JLabel listTitleLabel = new JLabel(R.GANGING_SUBMITSIGNATURE_CHOOSE, JLabel.LEFT);
        onlyOpenedSurfaceBox = new JCheckBox(R.GANGING_SIGNATURE_ONLYOPENED);
        PreferencesService prefService = gangingContext.getServiceFactory().getPreferencesService();
        // The saved only-opened flag is cast to Boolean and unboxed by setSelected, so the stored
        // value must load as a non-null Boolean.
        Boolean onlyOpened = (Boolean) RSKey.SUBMIT_SHOW_ONLYOPENED.load(prefService.userRootNode());
        onlyOpenedSurfaceBox.setSelected(onlyOpened);
        // doValidate reads this field's bounds back through getMin and getMax for its error
        // message.
        resolutionField = new IntField(10, 144, 72);
        resolutionField.setColumns(5);
        resolutionField.setTooltipEnable(true);

        // 头部
        JPanel titlePane = new JPanel(new GridBagLayout());
        titlePane.add(listTitleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        titlePane.add(onlyOpenedSurfaceBox, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        titlePane.add(new JLabel(R.GANGING_PREVIEW_RESOLUTION), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        titlePane.add(resolutionField, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        titlePane.add(new JLabel("DPI"), new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 80), 0, 0));
        return titlePane;
    }

    private JPanel createCtrlPane() {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
    }

    /**
     * Builds a three-level tree: the ROOT node, one node per Surface in the map's iteration order,
     * and under each a leaf per SurfaceSubmitItem. A null or empty map gives a root with no
     * children, and every list in the map must be non-null. For example, surfaces A with two items
     * and B with one item yield root, A, A's two leaves, B and B's leaf.
     */
    private TreeTableModel createTreeTableModel() {
        DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode(ROOT, true);
        Map<Surface, List<SurfaceSubmitItem>> itemMap = getSurfaceSubmitItemMap();
        if (itemMap != null && !itemMap.isEmpty()) {
            Map.Entry<Surface, List<SurfaceSubmitItem>> entry = null;
            for (Iterator<Map.Entry<Surface, List<SurfaceSubmitItem>>> iterator = itemMap.entrySet().iterator(); iterator.hasNext();) {
                entry = iterator.next();

                Surface surface = entry.getKey();
                List<SurfaceSubmitItem> listItems = entry.getValue();
                DefaultMutableTreeTableNode surfaceNode = new DefaultMutableTreeTableNode(surface);

                for (SurfaceSubmitItem item : listItems) {
                    DefaultMutableTreeTableNode sheetNode = new DefaultMutableTreeTableNode(item);
                    surfaceNode.add(sheetNode);
                }

                root.add(surfaceNode);
            }
        }

        return new SurfaceTreeTableModel(root);
    }

    /**
     * Picks the map that matches the only-opened box. getSelectedObjects also calls this, so a
     * checked Surface or root expands to items of the same map the current tree was built from.
     */
    private Map<Surface, List<SurfaceSubmitItem>> getSurfaceSubmitItemMap() {
        if (onlyOpenedSurfaceBox.isSelected()) {
            return openedSubmitItemMap;
        }
        return submitItemMap;
    }

    private void updateData() {
        // OK stays disabled until the warning check is done; it is then enabled from the full map,
        // even when the only-opened filter shows an empty tree.
        okButton.setEnabled(false);

        // setSelectedData skips a null or empty map, in which case the tree starts with nothing
        // checked.
        setSelectedData(openedSubmitItemMap);
        // doInBackground runs off the event dispatch thread, and done() runs back on it, where the
        // labels and the OK button are touched.
        new LoadWarnInfoWorker().execute();
    }

    /**
     * Refreshes the panel under the table from the highlighted row, not from the checked items.
     * Every label is reset first, so a Surface row, the root or no row leaves the panel blank with
     * the icon hidden. A row holding an item shows its status icon and name, and shows its
     * WarnInfo in red when one is set.
     */
    private void updateWarnInfo() {
        SurfaceSubmitItem item = surfaceSelPane.getSelectedObject();

        checkIconLabel.setVisible(false);
        submitItemNameLabel.setText(" ");
        warnInfolabe.setForeground(Color.BLACK);
        warnInfolabe.setText(" ");
        if (item != null) {
            checkIconLabel.setVisible(true);
            checkIconLabel.setIcon(item.getStatusIcon());
            submitItemNameLabel.setText(item.toString()); // 当前选中行的 SurfaceSubmitItem

            WarnInfo info = item.getWarnInfo();

            if (info != null) {
                warnInfolabe.setForeground(Color.RED);
                warnInfolabe.setText(info.toString());
            }
        }
    }

    /**
     * Called when the highlighted row of the current pane changes; regListeners registers the
     * dialog, and the toggle handler moves it to each new pane.
     */
    public void valueChanged(TreeSelectionEvent e) {
        updateWarnInfo();
    }

    /**
     * Checks every node whose user object is contained in any list of the given map. The tree is
     * walked from the root and each node is tested against all lists, so a node is added once for
     * each list that holds its object. Objects of the map that are not in the tree match no node
     * and are ignored. Unlike SurfaceSelectionPane.setSelectedObjects, it neither repaints nor
     * fires a selection change.
     */
    public void setSelectedData(final Map<Surface, List<SurfaceSubmitItem>> selectedItemMap) {
        if (selectedItemMap == null || selectedItemMap.isEmpty()) {
            return;
        }

        final List<DefaultMutableTreeTableNode> selectedNodes = new ArrayList<DefaultMutableTreeTableNode>();
        CheckTreeTableManager manager = surfaceSelPane.getTreeTableManager();
        JXTreeTable treeTable = surfaceSelPane.getTreeTable();

        DefaultTreeTableModel model = (DefaultTreeTableModel) treeTable.getTreeTableModel();
        TreeTableNode root = model.getRoot();
        TreePath rootPath = new TreePath(root);
        TreeUtil.visitTreePaths(model, rootPath, new TreePathVisitorAdapter() {
            @Override
            public boolean visitTreePath(TreePath path) {
                DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) path.getLastPathComponent();

                Map.Entry<Surface, List<SurfaceSubmitItem>> entry = null;
                for (Iterator<Map.Entry<Surface, List<SurfaceSubmitItem>>> iterator = selectedItemMap.entrySet().iterator(); iterator.hasNext();) {
                    entry = iterator.next();

                    List<SurfaceSubmitItem> listItems = entry.getValue();
                    // The lists hold items, so only item leaves normally match; Surface and root
                    // nodes are never added here.
                    if (listItems.contains(node.getUserObject())) {
                        selectedNodes.add(node);
                    }
                }

                return true;
            }
        });

        manager.getSelectionModel().addPathsByNodes(selectedNodes);
    }

    /**
     * The list is built anew on each call from the current check state, expanding checked Surfaces
     * and the root into their items.
     */
    public List<SurfaceSubmitItem> getSelectedSurfaceList() {
        return surfaceSelPane.getSelectedObjects();
    }

    /**
     * 输出分辨率
     */
    public int getResolution() {
        // The value is read without validating it again; doValidate checks the text only on the OK
        // path.
        return resolutionField.getIntValue();
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    /**
     * setVisible blocks because the dialog is modal, so showMe returns only after the dialog is
     * hidden or disposed, and the getters give the result from then on.
     */
    public void showMe() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    private void regListeners() {
        surfaceSelPane.addTreeSelectionListener(this);

        // Toggling the only-opened box throws the pane away and builds a new one, since a tree
        // model reflects only one map.
        onlyOpenedSurfaceBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is detached from the old pane before that pane is discarded, and is
                // attached to the new pane only after the opened items are checked.
                surfaceSelPane.removeTreeSelectionListener(SurfaceSubmitDialog.this);
                surfaceSelPane.removeAll();
                contentPane.remove(surfaceSelPane);
                surfaceSelPane = createSurfaceSelectionPane();
                contentPane.add(surfaceSelPane, BorderLayout.CENTER);
                // The opened items are checked again in the new tree whichever map it shows;
                // checks changed by hand before the toggle are not carried over.
                setSelectedData(openedSubmitItemMap);
                surfaceSelPane.addTreeSelectionListener(SurfaceSubmitDialog.this);

                // A component was swapped after layout, so the content pane must be laid out and
                // painted again.
                contentPane.revalidate();
                contentPane.repaint();
                // The new table starts with no highlighted row, so this blanks the warning panel.
                updateWarnInfo();
            }
        });

        okButton.addActionListener(new ActionListener() {
            @ImplementsInterface
            public void actionPerformed(final ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
    }

    /**
     * Runs validation, then a prompt for checked items that carry a WarnInfo, then saves the
     * only-opened flag, and finally sets okPressed and disposes. A failed validation, or Cancel or
     * closing the prompt, returns with the dialog still open and nothing saved.
     */
    private void okButton_actionPerformed(ActionEvent e) {
        if (!doValidate()) {
            return;
        }

        Collection<SurfaceSubmitItem> selectedObjects = surfaceSelPane.getSelectedObjects();
        // warn
        Collection<SurfaceSubmitItem> invalidObjectes = new ArrayList<SurfaceSubmitItem>();
        // OK is enabled only in the worker's done(), so by now every item of the full map has gone
        // through getInvalidData.
        for (SurfaceSubmitItem item : selectedObjects) {
            if (item.getWarnInfo() != null) {
                invalidObjectes.add(item);
            }
        }

        if (invalidObjectes.size() > 0) {
            String title = R.GANGING_SIGNATURESUBMIT_ALERT;
            StringBuilder msg = new StringBuilder(R.MESSAGE_WARN + ":");

            for (SurfaceSubmitItem item : invalidObjectes) {
                // Each entry reads as the surface name in corner brackets followed by the item
                // text, cut by StringUtils.abbreviate to 60 characters, with its warning on an
                // indented line below.
                String name = StringUtils.abbreviate("\u3010" + item.getSurfaceName() + "\u3011" + item.toString(), 60);
                msg.append("\n").append(name);
                msg.append("\n    ").append(item.getWarnInfo().toString());
            }
            msg.append("\n" + R.GANGING_SUBMITSIGNATURE_CONFIRM);

            // Yes keeps all checked items; No drops the flagged ones and goes on; Cancel or
            // closing the prompt falls to default and returns to the dialog.
            int nRet = JOptionPane.showConfirmDialog(this, UIUtil.createLongMessageObject(msg.toString()), title, JOptionPane.YES_NO_CANCEL_OPTION);
            switch (nRet) {
                case JOptionPane.YES_OPTION:
                    break;
                case JOptionPane.NO_OPTION:
                    // On No, the flagged items are removed from the local list, the checks are
                    // cleared and that list is selected again.
                    selectedObjects.removeAll(invalidObjectes);
                    // setSelectedObjects only adds to the check model, so the model is emptied
                    // first; the remaining items are then checked leaf by leaf.
                    surfaceSelPane.getTreeTableManager().getSelectionModel().clearSelection();
                    surfaceSelPane.setSelectedObjects(selectedObjects);
                    break;
                default:
                    return;
            }
        }

        PreferencesService prefService = gangingContext.getServiceFactory().getPreferencesService();
        // The flag is stored only on a confirmed OK, and createTitlePane loads it when the next
        // dialog is built.
        RSKey.SUBMIT_SHOW_ONLYOPENED.save(prefService.userRootNode(), onlyOpenedSurfaceBox.isSelected());
        okPressed = true;
        dispose();
    }

    /**
     * Runs three checks in order: at least one checked item, a non-blank resolution, and a
     * resolution that passes IntField.doValidate. The first failure moves focus to its control,
     * shows one error box and returns false.
     */
    private boolean doValidate() {
        boolean bRet = false;
        String title = R.GANGING_PARAMETER_ERROR;
        String msg = "";

        List<SurfaceSubmitItem> selectedObjects = surfaceSelPane.getSelectedObjects();
        if (selectedObjects.isEmpty()) {
            title = R.WORD_CHOOSE;
            msg = R.WORD_CHOOSE_WARNNING;
            surfaceSelPane.requestFocus();
        } else if ("".equals(resolutionField.getText().trim())) {
            title = R.COMMON_RESOLUTION;
            msg = R.GANGING_RESOLUTION_EMPTYALERT;
            resolutionField.requestFocus();
        } else if (!resolutionField.doValidate()) {
            title = R.COMMON_RESOLUTION;
            msg = R.GANGING_RESOLUTION_ALERT;
            // The %1 and %2 tokens of the template are replaced with getMin and getMax;
            // replaceFirst takes a regular expression, and these plain tokens match themselves.
            msg = msg.replaceFirst("%1", String.valueOf(resolutionField.getMin()));
            msg = msg.replaceFirst("%2", String.valueOf(resolutionField.getMax()));
            resolutionField.requestFocus();
        } else {
            bRet = true;
        }

        if (!bRet) {
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
        }

        return bRet;
    }

    /**
     * Tree-table pane whose check state maps to SurfaceSubmitItem objects, where a checked Surface
     * or root stands for all of its items.
     */
    private class SurfaceSelectionPane extends ObjectSelectionTreeTablePane<SurfaceSubmitItem> {
        private static final long serialVersionUID = 4406797038388363230L;

        public SurfaceSelectionPane(TreeTableModel model, boolean reorderColumnsAllowed, boolean highlighter) {
            super(model, reorderColumnsAllowed, highlighter);
        }

        @Override
        public void setSelectedObjects(final Collection<? extends SurfaceSubmitItem> selectedObjects) {
            final List<DefaultMutableTreeTableNode> selectedNodes = new ArrayList<DefaultMutableTreeTableNode>();
            CheckTreeTableManager manager = getTreeTableManager();
            DefaultTreeTableModel model = (DefaultTreeTableModel) getTreeTable().getTreeTableModel();
            TreeTableNode root = model.getRoot();
            TreePath rootPath = new TreePath(root);
            TreeUtil.visitTreePaths(model, rootPath, new TreePathVisitorAdapter() {
                @Override
                public boolean visitTreePath(TreePath path) {
                    DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) path.getLastPathComponent();
                    if (selectedObjects.contains(node.getUserObject())) {
                        selectedNodes.add(node);
                    }

                    return true;
                }
            });

            manager.getSelectionModel().addPathsByNodes(selectedNodes);
            getTreeTable().repaint();
            fireSelectionChanged();
        }

        @Override
        public List<SurfaceSubmitItem> getSelectedObjects() {
            final ArrayList<SurfaceSubmitItem> selectedObjects = new ArrayList<SurfaceSubmitItem>();
            final TreePath[] treePaths = getTreeTableManager().getSelectionModel().getSelectionPaths();
            if (treePaths != null) {
                DefaultTreeTableModel model = (DefaultTreeTableModel) getTreeTable().getTreeTableModel();
                TreeTableNode root = model.getRoot();
                TreeUtil.visitTreePaths(model, new TreePath(root), new TreePathVisitor() {
                    public boolean visitTreePath(TreePath path) {
                        for (TreePath treePath : treePaths) {
                            // The inner loop stops at the first equal checked path, so each
                            // visited node contributes at most once.
                            if (treePath.equals(path)) {
                                DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) path.getLastPathComponent();
                                Object userObject = node.getUserObject();
                                if (userObject instanceof SurfaceSubmitItem) {
                                    selectedObjects.add((SurfaceSubmitItem) userObject);
                                } else if (userObject instanceof Surface) {
                                    // The Surface must be a key of the map chosen by the box,
                                    // which holds because the tree was built from that same map.
                                    selectedObjects.addAll(getSurfaceSubmitItemMap().get(userObject));
                                } else if (ROOT.equals(userObject)) {
                                    Map.Entry<Surface, List<SurfaceSubmitItem>> entry = null;
                                    for (Iterator<Map.Entry<Surface, List<SurfaceSubmitItem>>> iterator = getSurfaceSubmitItemMap().entrySet().iterator(); iterator.hasNext();) {
                                        entry = iterator.next();
                                        List<SurfaceSubmitItem> listItems = entry.getValue();
                                        selectedObjects.addAll(listItems);
                                    }
                                }
                                break;
                            }
                        }

                        return true;
                    }

                    public VisitControl startTreePath(TreePath path) {
                        DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) path.getLastPathComponent();
                        Object userObject = node.getUserObject();
                        if (userObject instanceof SurfaceSubmitItem) {
                            // Item nodes are built as leaves, so there is nothing below them to
                            // walk.
                            return VisitControl.SKIP_CHILDREN;
                        } else if (userObject instanceof Surface) {
                            // A checked Surface already stands for all its items through the map,
                            // so its children are skipped so they are not added twice; a Surface
                            // that is not checked is descended into so that its checked leaves are
                            // found.
                            if (getTreeTableManager().getSelectionModel().isPathSelected(path)) {
                                return VisitControl.SKIP_CHILDREN;
                            }
                        } else if (ROOT.equals(userObject)) {
                            if (getTreeTableManager().getSelectionModel().isPathSelected(path)) {
                                return VisitControl.SKIP_CHILDREN;
                            }
                        }

                        return VisitControl.CONTINUE;
                    }

                    public void endTreePath(TreePath path) {
                    }
                });
            }

            return selectedObjects;

        }

        /**
         * Returns the SurfaceSubmitItem of the selected row, or null if that row holds none.
         *
         */
        @Override
        public SurfaceSubmitItem getSelectedObject() {
            // Uses the highlighted row of the table, which is separate from the check state that
            // getSelectedObjects reads.
            int row = getTreeTable().getSelectedRow();
            TreePath treePath = getTreeTable().getPathForRow(row);
            if (treePath != null) {
                DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) treePath.getLastPathComponent();
                Object userObject = node.getUserObject();
                if (userObject instanceof SurfaceSubmitItem) {
                    return (SurfaceSubmitItem) userObject;
                }
            }

            return null;
        }
    }

    /**
     * Computes warnings for every item of the full map regardless of the only-opened box, so the
     * warnings stay valid after the box is toggled.
     */
    private class LoadWarnInfoWorker extends SwingWorker<Object, Object> {

        @Override
        protected Object doInBackground() throws Exception {
            if (submitItemMap != null && !submitItemMap.isEmpty()) {
                Map.Entry<Surface, List<SurfaceSubmitItem>> entry = null;
                for (Iterator<Map.Entry<Surface, List<SurfaceSubmitItem>>> iterator = submitItemMap.entrySet().iterator(); iterator.hasNext();) {
                    entry = iterator.next();
                    getInvalidData(entry.getValue());
                }
            }

            return null;
        }

        @Override
        protected void done() {
            // Repaints so the rows reflect the WarnInfo set in the background, then refreshes the
            // panel for whatever row is highlighted by now.
            surfaceSelPane.repaint();
            updateWarnInfo();
            // SwingWorker calls done() once doInBackground has finished, even when it ended with
            // an exception; a null or empty full map keeps OK disabled.
            boolean empty = submitItemMap == null || submitItemMap.isEmpty();
            okButton.setEnabled(!empty);
        }

        /**
         * 获取有问题的Sheet, 并设置WarnInfo
         * @param surfaceList Surface对应的所有Sheet
         * @return 有问题的Sheet
         */
        private Collection<SurfaceSubmitItem> getInvalidData(Collection<SurfaceSubmitItem> surfaceList) {
            // 偏好设置 开关
            Preferences pref = gangingContext.getServiceFactory().getPreferencesService().userRootNode();
            // Each switch is cast and unboxed, so each must load as a non-null Boolean. With all
            // three off, the method returns at once and leaves the items' WarnInfo as it was.
            boolean checkEmpty = (Boolean) RSKey.CHECK_EMPTY_SHEET.load(pref);
            boolean outOfPaper = (Boolean) RSKey.CHECK_OUTOFPAPER.load(pref);
            boolean outOfPlatePref = (Boolean) RSKey.CHECK_OUTOFPLATE.load(pref);
            if (!checkEmpty && !outOfPaper && !outOfPlatePref) {
                return Collections.emptyList();
            }

            List<SurfaceSubmitItem> invalidList = new ArrayList<SurfaceSubmitItem>();
            for (SurfaceSubmitItem surfaceItem : surfaceList) {
                Side side = surfaceItem.getSide(); // FRONT_AND_BACK
                // The plate and paper bounds of a double-sided item are read on the front; a
                // single-sided item uses its own side.
                Side sideTem = side == Side.FRONT_AND_BACK ? Side.FRONT : side; // ->FRONT

                Sheet sheet = surfaceItem.getSheet(); // 1-A-F
                Paper paper = sheet.getPaper(); // 1-A-F
                Plate plate = sheet.getPlate(); // 1-A-F
                // The plate test runs only when a plate exists and its switch is on; a missing
                // plate turns off that test alone, not the paper test.
                boolean outOfPlate = plate == null ? false : outOfPlatePref;

                // Ordered by WarnInfo.WARNTYPE_COMPARATOR, and each warning type is held only
                // once, however many pages trigger it.
                final Set<WarnInfo.WarnType> warns = new TreeSet<WarnInfo.WarnType>(WarnInfo.WARNTYPE_COMPARATOR);
                // A bounds rectangle is fetched only for an enabled test, so a disabled test never
                // reads its element view.
                final Rectangle2D plateBounds = outOfPlate ? plate.getElementView(sideTem).getBounds() : null;
                final Rectangle2D paperBounds = outOfPaper ? paper.getElementView(sideTem).getBounds() : null;
                // Collects every visible page the walk meets, for the empty-sheet test that
                // follows. A page visible on both sides of a double-sided item is added twice,
                // which only repeats work in that test.
                final List<Page> childrenPage = new LinkedList<Page>();  // 一张Sheet 可能没有Page内容

                // reverseVisit walks the paper's element tree; the start hook below drops disabled
                // elements with their subtrees and stops descent at pages.
                paper.reverseVisit(new SheetElementVisitor() {
                    // Records a visible page view and tests its bounds. The plate test comes
                    // first, and a page outside the plate gets OUTOFPAPER without a paper test,
                    // because inside stays false. Example: plate bounds from x 0 to 100 and a page
                    // from x 90 to 110 are not contained, giving OUTOFPLATE and, when enabled,
                    // OUTOFPAPER. Each test stops running once its type is in the set, and then
                    // the paper test runs with inside still true.
                    private void visitPage(Page page, Side side) {
                        ElementView view = page.getElementView(side);
                        if (view != null && view.isVisible()) { // 可见的
                            childrenPage.add(page);

                            Rectangle2D bounds = view.getBounds(); // 一个可见的Page内容 1-A-F
                            boolean inside = true;
                            if (outOfPlate && !warns.contains(WarnInfo.WarnType.OUTOFPLATE)) { // 超出版面
                                inside = plateBounds.contains(bounds);
                                if (!inside) {
                                    warns.add(WarnInfo.WarnType.OUTOFPLATE);
                                    // 超出版面肯定也超出纸张
                                    if (outOfPaper) {
                                        warns.add(WarnInfo.WarnType.OUTOFPAPER);
                                    }
                                }
                            }
                            if (inside && outOfPaper && !warns.contains(WarnInfo.WarnType.OUTOFPAPER)) { // 超出纸张
                                inside = paperBounds.contains(bounds);
                                if (!inside) {
                                    warns.add(WarnInfo.WarnType.OUTOFPAPER);
                                }
                            }
                        }
                    }

                    @ImplementsInterface
                    public boolean visitSheetElement(SheetElement sheetElement) {
                        // For a double-sided item, a page is tested on each side it is visible on,
                        // so a page visible on both sides is tested twice. A single-sided item
                        // tests every page on its own side, whatever the page's visible side, and
                        // visitPage then drops views that are null or hidden.
                        if (sheetElement instanceof Page) { // 1-A-F 单双面
                            Page page = (Page) sheetElement; // 1-A
                            Side visibleSide = sheetElement.getVisibleSide(); // 主要看单双面
                            if (side == Side.FRONT_AND_BACK) {
                                if (visibleSide == Side.FRONT || visibleSide == Side.FRONT_AND_BACK) {
                                    visitPage(page, Side.FRONT);
                                }
                                if (visibleSide == Side.BACK || visibleSide == Side.FRONT_AND_BACK) {
                                    visitPage(page, Side.BACK);
                                }
                            } else {
                                visitPage(page, side);
                            }
                        }

                        return true;
                    }

                    @ImplementsInterface
                    public VisitControl startSheetElement(SheetElement sheetElement) {
                        if (sheetElement.isEnabled()) {
                            // 寻找页面,不迭代到印刷元素, 因为如果有Page是disable的话,可以不考虑
                            if (sheetElement instanceof Page) {
                                return VisitControl.SKIP_CHILDREN;
                            }
                            return VisitControl.CONTINUE;
                        } else {
                            // A disabled element and everything under it take no part in the
                            // bounds tests or in the empty-sheet count.
                            return VisitControl.SKIP_CHILDREN_AND_SELF;
                        }
                    }

                    @ImplementsInterface
                    public void endSheetElement(SheetElement sheetElement) {
                    }
                });

                // A sheet counts as filled when any collected page has, on a side the item uses,
                // content with a page source that is enabled. A sheet with no visible page, or
                // only pages without such content, gets EMPTY_SHEET.
                if (checkEmpty) {
                    boolean hasPageContent = false;

                    for (Page page : childrenPage) { // 对于1-A-F 有可能有多个Page
                        if ((side == Side.FRONT || side == Side.FRONT_AND_BACK)
                                && page.getPageContent(Side.FRONT).getPageSource() != null
                                && page.getPageContent(Side.FRONT).isEnableObj()) {
                            hasPageContent = true;
                            break;
                        }
                        if ((side == Side.BACK || side == Side.FRONT_AND_BACK)
                                && page.getPageContent(Side.BACK).getPageSource() != null
                                && page.getPageContent(Side.BACK).isEnableObj()) {
                            hasPageContent = true;
                            break;
                        }
                    }

                    // 不管有没有PageElement, 只要是有效的
                    if (!hasPageContent) {
                        warns.add(WarnInfo.WarnType.EMPTY_SHEET);
                    }

                }

                // Only flagged items get a new WarnInfo; an item with no warnings keeps whatever
                // WarnInfo it had before.
                if (warns.size() > 0) {
                    WarnInfo info = new WarnInfo(warns);
                    surfaceItem.setWarnInfo(info);
                    invalidList.add(surfaceItem);
                }
            }

            return invalidList; // 返回一个Surface的问题 SurfaceSubmitItem集合
        }
    }

}
