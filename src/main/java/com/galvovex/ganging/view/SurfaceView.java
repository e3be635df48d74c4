/*
 * Shows a list of surfaces above a table of sheets, with a properties pane below both, and keeps
 * the three in step. Choosing a surface refills the table with the sheets of its template's
 * signature and selects the first row. Selecting a sheet then fills the properties pane with that
 * sheet's info. Double-clicking a sheet opens the selected surface in the workspace and selects
 * that sheet there. The constructor's order matters: the popup menu comes from the surface list
 * pane and the listeners use the table and model, so both must exist before those steps run.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.PropertiesPane;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.view.dock.DockAction;
import com.galvovex.ganging.view.dock.DockEvent;
import com.galvovex.ganging.view.dock.DockObserver;
import com.galvovex.ganging.view.model.SheetTableModel;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SurfaceView extends AbstractGangingView implements ListSelectionListener {
    private static final long serialVersionUID = 1147733550426380249L;

    private SurfaceListPane surfaceListPane;
    private JScrollPane sheetScrollPane;
    private GangingSortableTable<Sheet> table;
    private SheetTableModel model;

    private JSplitPane sheetSplitPane;
    private PropertiesPane sheetPropertyPane;
    private JSplitPane surfaceSplitPane;

    private PopupMenuAction popupMenuAction;

    /**
     * While true, the table's selection listener leaves the properties pane as it is.
     */
    private boolean skipSelectEvent = false;

    public SurfaceView(GangingContext gangingContext) {
        super(ViewTypeEnum.Surface, gangingContext);
        initActions();
        initComponents();
        installPopupMenu();
        regListeners();
    }

    private void initComponents() {
        surfaceListPane = new SurfaceListPane(getGangingContext());

        model = new SheetTableModel();

        table = new GangingSortableTable<Sheet>();
        table.setModel(model);
        table.enableSort();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Column events on the table are handled against a user-root preferences node named for
        // this table.
        Preferences pref = getServiceFactory().getPreferencesService().userRootNode().node("TableSurfaceSheet");
        table.installColumnEventHandler(pref);

        sheetScrollPane = new JScrollPane(table);
        // The viewport and the scroll pane are both made non-opaque, so whatever is behind them
        // shows through the table area.
        sheetScrollPane.getViewport().setOpaque(false);
        sheetScrollPane.setOpaque(false);

        JPanel tableContainer = new JPanel(new BorderLayout());
        tableContainer.add(sheetScrollPane, BorderLayout.CENTER);
        UIUtil.setGridPanelStyle(tableContainer);

        sheetSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        sheetSplitPane.setDividerSize(10);
        sheetSplitPane.setTopComponent(surfaceListPane);
        sheetSplitPane.setBottomComponent(sheetScrollPane);

        sheetPropertyPane = new PropertiesPane();

        // The outer split holds the surface list and sheet table on top and the sheet properties
        // at the bottom, and it can be collapsed with one touch.
        surfaceSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sheetSplitPane, sheetPropertyPane);
        surfaceSplitPane.setDividerSize(10);
        surfaceSplitPane.setOneTouchExpandable(true);
        surfaceSplitPane.setOpaque(true);

        setContentPane(surfaceSplitPane);
    }

    private void initActions() {
    }

    private void installPopupMenu() {
        // The surface list pane builds its own popup menu, and the action it returns is added to
        // this view's actions.
        popupMenuAction = surfaceListPane.installPopupMenu();
        addAction(popupMenuAction);
    }

    private void updateSheetInfo(Sheet sheet) {
        // The pane is cleared before it is refilled, so a null sheet leaves it empty rather than
        // showing the previous sheet.
        sheetPropertyPane.clear();
        if (sheet != null)
            sheet.getInfo().getPropertiesPane(getServiceFactory(), sheetPropertyPane);
    }

    private void regListeners() {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events that are still adjusting are skipped, so the pane is rebuilt once for
                // each finished selection change.
                if (!skipSelectEvent && !e.getValueIsAdjusting()) {
                    updateSheetInfo(getSelectedSheet());
                }
            }
        });

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    int row = table.rowAtPoint(e.getPoint());
                    if (row != -1) {
                        Sheet sheet = model.get(row);
                        // Any even click count opens the sheet: a count of 2 or 4 opens it, while
                        // 1 or 3 does not.
                        if (e.getClickCount() % 2 == 0) {
                            Surface surface = getSelectedSurface();
                            // The selected surface is opened in the workspace, and the clicked
                            // sheet is selected in its signature workspace.
                            getGangingContext().getWorkspaceContent().open(surface).getSignatureWorkSpace().select(
                                    sheet);
                        }
                        // With only one row, clicking the row that is already selected raises no
                        // selection change, so the properties are refreshed here directly.
                        if (model.getRowCount() == 1) {
                            updateSheetInfo(sheet);
                        }
                    }
                }
            }
        });

        addHierarchyListener(new HierarchyListener() {
            private boolean dividerSet = false;

            public void hierarchyChanged(HierarchyEvent e) {
                // The dividers are set only once, on the first event that reports this view has
                // become showing, because only then does it have a real size.
                if (!dividerSet && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
                        && e.getComponent().isShowing()) {
                    // The stored divider locations are read by index: 0 for the inner split and 1
                    // for the outer split.
                    sheetSplitPane.setDividerLocation(UIUtil.getDividerLocation(SurfaceView.this, 0));
                    surfaceSplitPane.setDividerLocation(UIUtil.getDividerLocation(SurfaceView.this, 1));
                    dividerSet = true;
                }
            }
        });
        // A change of selection in the surface list reaches valueChanged below, which refills the
        // sheet table.
        surfaceListPane.addListSelectionListener(this);
        getGangingContext().getServiceFactory().getSurfaceService().addResourceListener(surfaceListPane);
        getGangingContext().getPagePlacementManager().addStateChangeListener(this);
    }

    public void addDockObserver(DockObserver dockObserver) {
        // The dock event carries no source and the Surface view type.
        addAction(new DockAction(new DockEvent(null, ViewTypeEnum.Surface), dockObserver));
    }

    public Surface getSelectedSurface() {
        return surfaceListPane.getSelectedSurface();
    }

    public Surface[] getSelectedSurfaces() {
        return surfaceListPane.getSelectedSurfaces();
    }

    public Sheet getSelectedSheet() {
        int row = table.getSelectedRow();
        // A selected row of -1 means nothing is selected, so null is returned.
        if (row > -1)
            return model.get(row);
        else
            return null;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            // The model is cleared first, so the table stays empty when no surface is selected.
            model.clear();
            Surface surface = getSelectedSurface();
            if (surface != null) {
                model.setData(surface.getTemplate().getSignature().getSheetList());
                if (model.getRowCount() > 0)
                    table.addRowSelectionInterval(0, 0);
            }
        }
    }

}
