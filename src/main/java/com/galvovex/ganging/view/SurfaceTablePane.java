/*
 * Shows surfaces in a sortable table whose toolbar holds only move-up and move-down buttons, and
 * whose popup adds create, duplicate, delete and clear-all actions. It registers itself with the
 * surface service, so service events flow into the callbacks that add, remove, update and clear
 * model rows. Settled selection changes run setContextMenuState, which works out the move
 * availability from the selection position, and then reach listeners registered on this pane.
 * Moves go through the Moveable interface, suppressing selection events while the table reorders
 * and firing a single selection change afterwards. The constructor order is actions, then
 * components, then listeners.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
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
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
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

public class SurfaceTablePane extends JPanel implements Moveable,
        ResourceListener<Surface> {
    private static final long serialVersionUID = -8715189782093930943L;
    /**
     * One comparator instance is shared by every pane of this class; each add re-sorts the whole
     * model with it.
     */
    private static final SurfaceComparator SURFACE_COMPARATOR = new SurfaceComparator();
    private ViewToolBar toolBar;

    private JButton toUpButton;
    private JButton toDownButton;

    private MoveSequenceAction toUpAction;
    private MoveSequenceAction toDownAction;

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
     * Set only around table.move so that the intermediate selection changes during a reorder are
     * ignored by the selection listener.
     */
    private boolean skipSelectEvent = false;

    public SurfaceTablePane(GangingContext gangingContext) {
        super(new BorderLayout());
        this.gangingContext = gangingContext;
        initActions();
        initComponents();
        regListeners();
    }

    private void initComponents() {
        // Both move actions call back into this pane's move method, so they are built here, next
        // to the buttons they back.
        toUpAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up);
        toDownAction = new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down);

        toolBar = new ViewToolBar();
        toolBar.add(Box.createHorizontalGlue());
        toUpButton = toolBar.add(toUpAction);
        toDownButton = toolBar.add(toDownAction);

        // With no selection at startup, both move buttons start disabled.
        toUpButton.setEnabled(false);
        toDownButton.setEnabled(false);

        model = new SurfaceTableModel();
        table = new GangingSortableTable<>();
        table.setModel(model);
        table.enableSort();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // This node name is the same one SurfaceListPane uses for its column preferences.
        Preferences pref =
                gangingContext.getServiceFactory().getPreferencesService().userRootNode()
                        .node("TableSurface");
        table.installColumnEventHandler(pref);

        tableScrollPane = new JScrollPane(table);

        // The scroll pane and its viewport are transparent so the container's grid panel style is
        // visible behind the table.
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

        duplicateSurfaceAction = new ViewDuplicateSurfaceAction();
        deleteSurfaceAction = new ViewDeleteSurfaceAction();
        cleanSurfaceAction = new CleanSurfaceAction();
    }

    private void regListeners() {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (skipSelectEvent) {
                    return;
                }
                // Fires once per settled selection, not for each step of a mouse drag.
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
                    // The open request fires on even click counts such as 2 and 4, and only over a
                    // real row, never over the -1 empty area.
                    if ((row != -1) && ((e.getClickCount() % 2) == 0)) {
                        Surface surface = model.get(row);
                        gangingContext.getWorkspaceContent().open(surface);
                    }
                }
            }

        });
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

        // Registration happens during construction, so service events can reach the resource
        // callbacks as soon as the constructor finishes.
        gangingContext.getServiceFactory().getSurfaceService().addResourceListener(this);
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

    public PopupMenuAction installPopupMenu() {
        if (null == popupMenuAction) {
            // The separator divides the resource actions from the two move actions in the popup.
            Action[] actions =
                    {createSurfaceAction, duplicateSurfaceAction, deleteSurfaceAction,
                            cleanSurfaceAction, OptionMenuAction.SEPARATOR, toUpAction,
                            toDownAction};
            popupMenuAction = new OptionMenuAction(actions);
            installPopupMenu(popupMenuAction);
        }

        return popupMenuAction;
    }

    /**
     * Example with five rows: a single selection at row 0 disables up only, and a single selection
     * at row 4 disables down only. Two selected rows that include row 0 leave both enabled,
     * because the edge checks apply only when exactly one row is selected.
     */
    public void setContextMenuState() {
        int count = getSelectedSurfaceCount();

        // duplicate is enabled only when exactly one surface is selected
        boolean enabled = (count == 1);
        duplicateSurfaceAction.setEnabled(enabled);

        // disable delete when count == 0
        enabled = (count == 0);
        deleteSurfaceAction.setEnabled(!enabled);

        // disable toUp/toDown when count == 0
        enabled = (count > 0);

        toUpAction.setEnabled(enabled);
        toUpButton.setEnabled(enabled);
        toDownAction.setEnabled(enabled);
        toDownButton.setEnabled(enabled);

        // With several rows selected this gives the lowest one, but the edge checks below are
        // skipped in that case anyway.
        int selectedIndex = table.getSelectedRow();
        enabled = (table.getSelectedRowCount()) == 1;

        if (enabled && (selectedIndex == 0)) {
            toUpAction.setEnabled(false);
            toUpButton.setEnabled(false);
        }

        if (enabled && (selectedIndex == (table.getRowCount() - 1))) {
            toDownAction.setEnabled(false);
            toDownButton.setEnabled(false);
        }
    }

    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        skipSelectEvent = true;
        table.move(moveType);
        skipSelectEvent = false;
        table.fireSelectionChanged();
    }

    public Surface getSelectedSurface() {
        int row = table.getSelectedRow();
        // A -1 from getSelectedRow means no selection and gives null.
        if (row > -1) {
            return model.get(row);
        }
        return null;
    }

    public Surface[] getSelectedSurfaces() {
        int[] rows = table.getSelectedRows();
        // An empty selection gives a zero-length array.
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
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * Listeners are called in the order returned by getListeners, and each gets the same event
     * whose source is the selection model.
     */
    protected void fireListSelectionListener(ListSelectionEvent e) {
        ListSelectionListener[] list =
                listenerList.getListeners(ListSelectionListener.class);
        for (int i = 0; i < list.length; i++) {
            list[i].valueChanged(e);
        }
    }

    /**
     * The batch goes in at the event index and the whole model is re-sorted. A single added
     * surface triggers selection of row 0, the first row in sorted order.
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

    /**
     * Only the model rows are cleared; open editors are not touched here.
     */
    public void resourceCleared(ResourceEvent<Surface> e) {
        model.clear();
    }

    public void resourceRemoved(ResourceEvent<Surface> e) {
        for (Surface surface : e.getResources()) {
            model.remove(surface);
        }
    }

    /**
     * If an updated surface is the selected one, its row is selected again to push fresh selection
     * events. Every updated surface is also passed to the workspace so open editors show the
     * change.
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
            // Action state is recomputed before every popup, so enabled items match the selection
            // at that moment; the method always returns true.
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
            // No icon is set here, unlike the list pane's version.
            super(SurfaceTablePane.this.getGangingContext());
        }

        @Override
        protected Surface getCurrentSelectedSurface() {
            // Acts on the lowest selected row, or null if none.
            return getSelectedSurface();
        }
    }

    private class ViewDeleteSurfaceAction extends DeleteSurfaceAction {
        private static final long serialVersionUID = -4409066813280016120L;

        public ViewDeleteSurfaceAction() {
            super(SurfaceTablePane.this.getGangingContext());
        }

        @Override
        protected Surface[] getCurrentSelectedSurface() {
            // All selected rows become deletion targets.
            return getSelectedSurfaces();
        }

    }

    class CleanSurfaceAction extends AbstractAction {
        private static final long serialVersionUID = 6304151133874539901L;

        /**
         * Used both as the action label and as the confirmation dialog title.
         */
        private final String ACTION_NAME = R.COMMAND_SIGNATURE_CLEAR;

        public CleanSurfaceAction() {
            putValue(Action.NAME, ACTION_NAME);
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
            putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.clean_surface");
            UIUtil.installAccelerator(this);
        }

        @ImplementsInterface
        public void actionPerformed(ActionEvent e) {
            Window owner = UIUtil.windowForEvent(e);
            SurfaceService surfaceService =
                    getGangingContext().getServiceFactory().getSurfaceService();
            // The surfaces are fetched before asking, so the delete applies to that snapshot.
            List<Surface> surfaces = surfaceService.findAll();
            // 提示是否删除所有阵列模型；
            int result =
                    JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATURE_CLEARCONFIRM,
                            ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);
            if (result == JOptionPane.OK_OPTION) {
                // 关闭相应的实体编辑器,
                for (Surface surface : surfaces) {
                    // Editors for each surface are closed first, so none stays open on deleted
                    // data.
                    getGangingContext().getWorkspaceContent().close(surface);
                }
                surfaceService.delete(surfaces);
                // The Surface view is shown again only when the user confirms.
                getGangingContext().getViewManager().showView(ViewTypeEnum.Surface);
            }
        }
    }
}
