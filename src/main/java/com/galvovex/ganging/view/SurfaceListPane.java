/*
 * Lists surfaces in a sortable table under a toolbar of create, delete, duplicate and clear-all
 * buttons, and applies surface add, remove, update and clear events through the ResourceListener
 * callbacks. Each settled selection change refreshes which actions and buttons are enabled through
 * setContextMenuState, then hands the event to listeners registered on this pane. The delete and
 * duplicate actions are inner subclasses that read their targets from the current table selection
 * when invoked. The constructor must build actions before components, because toolbar buttons are
 * made from those actions, and must register listeners last, because the listeners use the table
 * and model.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.actions.resource.CreateSurfaceAction;
import com.galvovex.ganging.actions.resource.DeleteSurfaceAction;
import com.galvovex.ganging.actions.resource.DuplicateSurfaceAction;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceComparator;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.service.event.ResourceEvent;
import com.galvovex.ganging.service.event.ResourceListener;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.SurfaceTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SurfaceListPane extends JPanel implements ResourceListener<Surface> {
    private static final long serialVersionUID = -8715189782093930943L;
    /**
     * One comparator instance is shared by every pane of this class; it re-sorts the whole model
     * after each add.
     */
    private static final SurfaceComparator SURFACE_COMPARATOR = new SurfaceComparator();
    private ViewToolBar toolBar;
    private JButton addButton;
    private JButton deleteButton;

    private JButton copyButton;
    private JButton cleanButton;

    private OptionMenuAction popupMenuAction;

    private CreateSurfaceAction createSurfaceAction;
    private DuplicateSurfaceAction duplicateSurfaceAction;
    private DeleteSurfaceAction deleteSurfaceAction;
    private CleanSurfaceAction cleanSurfaceAction;

    private JScrollPane tableScrollPane;
    private GangingSortableTable<Surface> table;
    private SurfaceTableModel model;
    private GangingContext gangingContext;

    /**
     * While true, the selection listener drops events completely, so neither the action state nor
     * forwarded listeners see them.
     */
    private boolean skipSelectEvent = false;

    public SurfaceListPane(GangingContext gangingContext) {
        super(new BorderLayout());
        this.gangingContext = gangingContext;
        // Order matters: initComponents adds the actions to the toolbar, and regListeners attaches
        // to the table that initComponents creates.
        initActions();
        initComponents();
        regListeners();
    }

    private void initComponents() {
        toolBar = new ViewToolBar();
        toolBar.add(Box.createHorizontalGlue());
        addButton = toolBar.add(createSurfaceAction);
        deleteButton = toolBar.add(deleteSurfaceAction);
        copyButton = toolBar.add(duplicateSurfaceAction);
        cleanButton = toolBar.add(cleanSurfaceAction);

        // Nothing is selected at startup, so delete and copy stay off until the first selection
        // change runs setContextMenuState.
        deleteButton.setEnabled(false);
        copyButton.setEnabled(false);

        model = new SurfaceTableModel();
        table = new GangingSortableTable<>();
        table.setModel(model);
        table.enableSort();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The column handler gets the user preferences node "TableSurface"; SurfaceTablePane uses
        // the same node name.
        Preferences pref =
                gangingContext.getServiceFactory().getPreferencesService().userRootNode()
                        .node("TableSurface");
        table.installColumnEventHandler(pref);

        tableScrollPane = new JScrollPane(table);

        // The viewport and scroll pane are non-opaque so the container styled by setGridPanelStyle
        // shows behind the table.
        tableScrollPane.getViewport().setOpaque(false);
        tableScrollPane.setOpaque(false);

        JPanel tableContainer = new JPanel(new BorderLayout());
        tableContainer.add(tableScrollPane, BorderLayout.CENTER);
        UIUtil.setGridPanelStyle(tableContainer);

        add(toolBar, BorderLayout.NORTH);
        add(tableContainer, BorderLayout.CENTER);
    }

    private void initActions() {
        createSurfaceAction = new CreateSurfaceAction(getGangingContext());
        createSurfaceAction.putValue(Action.SMALL_ICON,
                ResourceLoader.getImageIcon("/images/common/add.png"));
        // These are inner subclasses, so at action time they read this pane's selection rather
        // than holding a fixed target.
        deleteSurfaceAction = new ViewDeleteSurfaceAction();
        duplicateSurfaceAction = new ViewDuplicateSurfaceAction();
        cleanSurfaceAction = new CleanSurfaceAction();
    }

    private void regListeners() {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (skipSelectEvent) {
                    return;
                }
                // Runs only once the adjustment has settled, so dragging across five rows produces
                // one refresh instead of five.
                if (!e.getValueIsAdjusting()) {
                    setContextMenuState();
                    fireListSelectionListener(e);
                }
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    int row = table.rowAtPoint(e.getPoint());
                    // rowAtPoint gives -1 for empty space below the last row. The even-count test
                    // opens on click counts 2 and 4 but not on 3.
                    if ((row != -1) && ((e.getClickCount() % 2) == 0)) {
                        Surface surface = model.get(row);
                        gangingContext.getWorkspaceContent().open(surface);
                    }
                }
            }

        });
        // Sets shown to true the first time the pane becomes visible; after that every hierarchy
        // event returns at once.
        addHierarchyListener(new HierarchyListener() {
            private boolean shown = false;

            public void hierarchyChanged(HierarchyEvent e) {
                if (shown) {
                    return;
                }

                if (((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
                        && e.getComponent().isShowing()) {
                    shown = true;
                }
            }
        });

    }

    private GangingContext getGangingContext() {
        return gangingContext;
    }

    private PopupMenuAction installPopupMenu(PopupMenuAction popupMenuAction) {
        popupMenuAction.installPopupMenuOnComponent(table);
        popupMenuAction.installPopupMenuOnComponent(tableScrollPane);

        UIUtil.registerKeyboardAction(this, popupMenuAction);
        return popupMenuAction;
    }

    /**
     * Built lazily and only once, so repeated calls return the same popup without installing it
     * again. It is installed on both the table and its scroll pane, so the popup also covers the
     * area outside the rows, and it is registered for keyboard use on this pane.
     */
    public PopupMenuAction installPopupMenu() {
        if (null == popupMenuAction) {
            Action[] actions = {createSurfaceAction, deleteSurfaceAction, duplicateSurfaceAction,
                    cleanSurfaceAction};
            popupMenuAction = new OptionMenuAction(actions);
            installPopupMenu(popupMenuAction);
        }

        return popupMenuAction;
    }

    /**
     * Example: with three rows selected, duplicate is off and delete is on. The clean button
     * depends only on the total row count, not on the selection.
     */
    public void setContextMenuState() {
        int count = getSelectedSurfaceCount();

        // duplicate is enabled only when exactly one surface is selected
        boolean enabled = (count == 1);
        duplicateSurfaceAction.setEnabled(enabled);
        copyButton.setEnabled(enabled);

        // disable delete button when count == 0
        enabled = (count == 0);
        deleteSurfaceAction.setEnabled(!enabled);
        deleteButton.setEnabled(!enabled);
        // clear-all button is enabled only when the table has rows
        enabled = model.getRowCount() > 0;
        cleanButton.setEnabled(enabled);
    }

    /**
     * getSelectedRow gives the lowest selected index, or -1 when nothing is selected, which maps
     * to null here.
     */
    public Surface getSelectedSurface() {
        int row = table.getSelectedRow();
        if (row > -1) {
            return model.get(row);
        }
        return null;
    }

    /**
     * Returns an empty array when nothing is selected; the order follows getSelectedRows.
     */
    public Surface[] getSelectedSurfaces() {
        int[] rows = table.getSelectedRows();
        Surface[] surfaces = new Surface[rows.length];
        for (int i = 0; i < rows.length; i++) {
            surfaces[i] = model.get(rows[i]);
        }
        return surfaces;
    }

    public int getSelectedSurfaceCount() {
        return table.getSelectedRowCount();
    }

    public void clearSelection() {
        table.clearSelection();
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        // listenerList is the EventListenerList inherited from JComponent.
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * Forwards the event object unchanged, so its source is the table's selection model, not this
     * pane.
     */
    protected void fireListSelectionListener(ListSelectionEvent e) {
        ListSelectionListener[] list =
                listenerList.getListeners(ListSelectionListener.class);
        for (int i = 0; i < list.length; i++) {
            list[i].valueChanged(e);
        }
    }

    /**
     * Inserts the batch at the index the event gives, then re-sorts. When exactly one surface
     * arrives, row 0 is selected, which is the first row in sorted order.
     */
    public void resourceAdded(ResourceEvent<Surface> e) {
        int index = e.getIndex();
        List<Surface> res = e.getResources();
        model.add(index, res);
        model.sort(SURFACE_COMPARATOR, true);
        if (res.size() == 1) {
            table.clearSelection();
            table.addRowSelectionInterval(0, 0);
        }
    }

    public void resourceCleared(ResourceEvent<Surface> e) {
        model.clear();
    }

    /**
     * Each surface is removed by identity through the model; the selection is not adjusted here.
     */
    public void resourceRemoved(ResourceEvent<Surface> e) {
        for (Surface surface : e.getResources()) {
            model.remove(surface);
        }
    }

    /**
     * The selection is captured before any update. When an updated surface equals it, the same row
     * index is cleared and set again, which refires the selection listener so action state and
     * forwarded listeners see the new data. Open editors are then updated for every surface in the
     * event.
     */
    public void resourceUpdated(ResourceEvent<Surface> e) {
        Surface selSurface = getSelectedSurface();
        for (Surface surface : e.getResources()) {
            model.update(surface);
            if (surface.equals(selSurface)) {
                // 重新选中当前行以刷新选择状态
                int index = table.getSelectedRow();
                table.clearSelection();
                table.setRowSelectionInterval(index, index);
            }
            gangingContext.getWorkspaceContent().update(surface);
        }
    }

    private class OptionMenuAction extends OptionPopupMenuAction {
        private static final long serialVersionUID = -1737287444594544609L;

        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        @Override
        protected boolean prePopup(ActionEvent e) {
            // Both keyboard and mouse triggers refresh the action state before the popup opens,
            // and both always return true.
            setContextMenuState();
            return true;
        }

        @Override
        protected boolean prePopup(MouseEvent e) {
            setContextMenuState();
            return true;
        }
    }

    private class ViewDuplicateSurfaceAction extends DuplicateSurfaceAction {
        private static final long serialVersionUID = -3057998476019439881L;

        public ViewDuplicateSurfaceAction() {
            // Passes the outer pane's context to the base action and sets the copy icon.
            super(SurfaceListPane.this.getGangingContext());
            putValue(Action.SMALL_ICON,
                    ResourceLoader.getImageIcon("/images/common/copy.png"));
        }

        @Override
        protected Surface getCurrentSelectedSurface() {
            // Duplicates only the lowest selected row; returns null when nothing is selected.
            return getSelectedSurface();
        }
    }

    private class ViewDeleteSurfaceAction extends DeleteSurfaceAction {
        private static final long serialVersionUID = -4409066813280016120L;

        public ViewDeleteSurfaceAction() {
            super(SurfaceListPane.this.getGangingContext());
            putValue(Action.SMALL_ICON,
                    ResourceLoader.getImageIcon("/images/common/remove.png"));
        }

        @Override
        protected Surface[] getCurrentSelectedSurface() {
            // Deletes every selected row, in the order getSelectedRows gives.
            return getSelectedSurfaces();
        }

    }

    class CleanSurfaceAction extends AbstractAction {
        private static final long serialVersionUID = 6304151133874539901L;
        /**
         * The same text serves as the action name, the tooltip and the confirmation dialog title.
         */
        private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;

        public CleanSurfaceAction() {
            putValue(Action.NAME, ACTION_NAME);
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
            putValue(Action.SMALL_ICON,
                    ResourceLoader.getImageIcon("/images/common/delete.png"));
            putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.clean_surface");
            UIUtil.installAccelerator(this);
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            Window owner = UIUtil.windowForEvent(e);
            SurfaceService surfaceService =
                    getGangingContext().getServiceFactory().getSurfaceService();
            // The list is read before the dialog opens, so the surfaces deleted are those present
            // at that moment. Cancel or closing the dialog leaves everything untouched.
            List<Surface> surfaces = surfaceService.findAll();
            // 提示是否删除所有阵列模型；
            int result =
                    JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATURE_CLEARCONFIRM,
                            ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // 关闭相应的实体编辑器,
                for (Surface surface : surfaces) {
                    // Editors are closed before the delete call, so none remains open on a surface
                    // that has been removed.
                    getGangingContext().getWorkspaceContent().close(surface);
                }
                surfaceService.delete(surfaces);
                // After deletion the Surface view is shown again through the view manager.
                getGangingContext().getViewManager().showView(ViewTypeEnum.Surface);
            }
        }

    }
}
