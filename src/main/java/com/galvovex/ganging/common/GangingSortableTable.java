/*
 * Extends the sortable JTable so cells of common column classes use the alternating-colour
 * renderer, rows can be selected by pattern or moved by command, and column order and widths
 * persist in a Preferences node. Row moves are computed by GangingTableModel, which reorders its
 * list and returns new positions that the table reselects; most methods cast the model to that
 * type. ColumnEventHandler saves column state after user resizes and drags, and
 * restoreTableColumnStates replays it. Both respect the shared skipColumnEvt flag, so reordering
 * done by this code is not written back. installColumnEventHandler should run once the columns
 * exist.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.quicksearch.TableQuickSearchPopup;
import com.galvovex.common.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.ColumnFitAdapter;
import com.galvovex.elecroc.common.widget.sort.TableColumnChooser;
import com.galvovex.ganging.util.GangingConstants;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.Window;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Ganging_One 通用的可排序的表格
 * 
 * 1、支持列选择和排序功能
 */
public class GangingSortableTable<T> extends SortableTable<T> implements
        Moveable, Selectable, ChangeListener {

    private static final long serialVersionUID = 2800389393544190194L;

    /**
     * Set while this class itself moves, resizes or installs columns; ColumnEventHandler returns
     * early while it is true, so those changes are not saved to preferences. Each place that sets
     * it resets it afterwards.
     */
    private boolean skipColumnEvt = false;

    /**
     * default constructor
     */
    public GangingSortableTable() {
        // Rendering and header listeners are set up first; then the table registers itself for
        // unit-system changes so stateChanged can refresh the header text. Only this constructor
        // installs the quick-search popup.
        this.initUI();
        this.regListeners();
        UnitEnum.addSystemUnitChangeListener(this);
        
        // 快速查找
        new TableQuickSearchPopup() {
            // A row matches when the typed text, lower-cased, occurs in the lower-cased toString
            // of any visible column's value, and null cells are skipped; typing "ab" matches a
            // cell showing "TAB-3".
            @Override
            protected boolean matchTableRow(JTable table, int row, String text) {
                int columnCount = table.getColumnCount();
                text = text.toLowerCase();
                for (int i = 0; i < columnCount; i++) {
                    Object value = table.getValueAt(row, i);
                    if (value != null) {
                        String valueText = value.toString();
                        if (valueText.toLowerCase().contains(text)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }.install(this);
    }

    /**
     * Wraps the given model and sets up rendering, header listeners and unit-change registration
     * as the no-argument constructor does, but installs no quick-search popup.
     */
    public GangingSortableTable(GangingTableModel<T> model) {
        super(model);
        this.initUI();
        this.regListeners();
        UnitEnum.addSystemUnitChangeListener(this);
    }

    private void initUI() {
        this.setRowHeight(GangingConstants.TABLE_ROW_HEIGHT);
        this.updateCellRenderer();
        this.setOpaque(false);
    }

    /**
     * 注册各种监听器
     */
    private void regListeners() {
        this.getTableHeader().addMouseListener(new ColumnFitAdapter());
    }

    /**
     * 单位制改变
     */
    public void stateChanged(ChangeEvent e) {
        // Runs on a unit-system change. Each view column's header is re-read from the model by its
        // model index, so headers stay right even after the user has reordered columns.
        TableColumnModel columnModel = this.getColumnModel();
        int columnCount = columnModel.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            TableColumn column = columnModel.getColumn(i);
            int modelIndex = column.getModelIndex();
            column.setHeaderValue(this.getModel().getColumnName(modelIndex));
        }
    }

    /**
     * 发布表格选择数据改变事件
     */
    public void fireSelectionChanged() {
        // Re-notifies every selection listener with one event spanning rows 0 to rowCount-1
        // without altering the selection, so listeners recompute from the current state. Nothing
        // is sent when the table is empty or the selection model is not a
        // DefaultListSelectionModel.
        if (this.getRowCount() > 0
                && this.getSelectionModel() instanceof DefaultListSelectionModel) {
            DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) this
                    .getSelectionModel();
            ListSelectionEvent e = new ListSelectionEvent(this, 0, this
                    .getRowCount() - 1, false);
            for (ListSelectionListener selectionListener : selectionModel
                    .getListSelectionListeners()) {
                selectionListener.valueChanged(e);
            }
        }
    }

    /**
     * Installs a fresh GangingTableCellRenderer for all the column classes handled by the overload
     * below.
     */
    private void updateCellRenderer() {
        this.updateCellRenderer(new GangingTableCellRenderer());
    }

    /**
     * 改变表格的cell render
     * 
     * @param renderer
     */
    public void updateCellRenderer(TableCellRenderer renderer) {
        // JTable picks a renderer by the column class, walking up its superclasses, and has its
        // own defaults for classes such as Number, Double, Boolean and Date. Each class is
        // therefore registered explicitly so the same renderer wins for all of them.
        this.setDefaultRenderer(Object.class, renderer);
        this.setDefaultRenderer(Number.class, renderer);
        this.setDefaultRenderer(Integer.class, renderer);
        this.setDefaultRenderer(Float.class, renderer);
        this.setDefaultRenderer(Double.class, renderer);
        this.setDefaultRenderer(Boolean.class, renderer);
        this.setDefaultRenderer(Date.class, renderer);
    }

    /**
     * Sets up column-state persistence first, which also restores the saved order and widths, and
     * then the column chooser.
     */
    public void installColumnEventHandler(Preferences pref) {
        this.installColumnStateEventHandler(pref);
        this.installColumnChooserEventHandler(pref);
    }

    public void installColumnStateEventHandler(Preferences pref) {
        this.uninstallColumnStateHandler(pref); // 防止重复注册
        this.installColumnStateHandler(pref);
    }

    private void installColumnStateHandler(Preferences pref) {
        ColumnEventHandler columnEventHandler = new ColumnEventHandler(pref);

        // Width listeners go only on the columns present now; the same handler instance also
        // listens to the column model for moves.
        int n = this.getColumnModel().getColumnCount();
        for (int i = 0; i < n; i++) {
            TableColumn column = this.getColumnModel().getColumn(i);
            column.addPropertyChangeListener(columnEventHandler); // width
        }

        this.getColumnModel()
                .addColumnModelListener(
                        columnEventHandler);
        // Saved state is replayed after the listeners are attached. restoreTableColumnStates
        // raises skipColumnEvt, so the replay itself does not trigger saves.
        this.restoreTableColumnStates(pref);
    }

    private void uninstallColumnStateHandler(Preferences pref) {
        // Requires a DefaultTableColumnModel, since the cast throws ClassCastException for any
        // other column model.
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel) this
                .getColumnModel();

        int n = columnModel.getColumnCount();
        for (int i = 0; i < n; i++) {
            TableColumn column = this.getColumnModel().getColumn(i);
            for (PropertyChangeListener l : column.getPropertyChangeListeners()) {
                // Handlers are matched by exact class, so only ColumnEventHandler instances are
                // removed and other listeners on the columns and model stay attached.
                if (l.getClass() == ColumnEventHandler.class) {
                    column.removePropertyChangeListener(l);
                }
            }
        }

        for (TableColumnModelListener l : columnModel.getColumnModelListeners()) {
            if (l.getClass() == ColumnEventHandler.class) {
                columnModel.removeColumnModelListener(l);
            }
        }
    }

    public void installColumnChooserEventHandler(Preferences pref) {
        uninstallColumnChooser(pref); // 防止重复注册
        installColumnChooser(pref);
    }

    private void installColumnChooser(Preferences pref) {
        // Column events raised while the chooser installs are not saved as user changes.
        skipColumnEvt = true;
        GangingTableModel<?> model = (GangingTableModel<?>) this.getModel();
        // The model's fixed column indexes are published as the "FixedColumns" client property
        // before the chooser is installed. The model must be a GangingTableModel or the cast
        // fails.
        this.putClientProperty("FixedColumns", model
                .getFixedColumnIndexs());

        TableColumnChooser columnChooser = new TableColumnChooser(pref);
        columnChooser.install(this);
        skipColumnEvt = false;
    }

    private void uninstallColumnChooser(Preferences pref) {
        skipColumnEvt = true;
        // Any TableColumnChooser found among the header's mouse listeners is asked to uninstall
        // itself from this table.
        for (MouseListener l : this.getTableHeader().getMouseListeners()) {
            if (l instanceof TableColumnChooser) {
                TableColumnChooser chooser = (TableColumnChooser) l;
                chooser.uninstall(this);
            }
        }
        skipColumnEvt = false;
    }

    /**
     * 获取选择的数据对象列表
     * 
     * @return
     */
    public List<T> getSelectedDataList() {
        // Each selected view row index, in ascending order, is passed unchanged to model.get. The
        // list therefore has one element per selected row and is empty when nothing is selected.
        GangingTableModel<T> model = (GangingTableModel<T>) this.getModel();
        int[] rows = this.getSelectedRows();
        List<T> selectedList = new ArrayList<T>(rows.length);
        for (int i = 0; i < rows.length; i++) {
            selectedList.add(model.get(rows[i]));
        }
        return selectedList;
    }

    /**
     * 获取选择的数据对象数组
     * 
     * @return
     */
    public Object[] getSelectedDatas() {
        // Same lookup as getSelectedDataList but into an Object array, the form that moveTo hands
        // to the model.
        GangingTableModel<T> model = (GangingTableModel<T>) this.getModel();
        int[] rows = this.getSelectedRows();
        Object[] selectedDatas = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            selectedDatas[i] = model.get(rows[i]);
        }
        return selectedDatas;
    }

    /**
     * 获取选择的数据对象
     * 
     * @return
     */
    public T getSelectedData() {
        // getSelectedRow gives the lowest selected row, or -1 when there is none, in which case
        // null is returned.
        int row = this.getSelectedRow();
        GangingTableModel<T> model;
        if (row > -1) {
            model = (GangingTableModel<T>) this.getModel();
            return model.get(row);
        } else
            return null;
    }

    /**
     * 选择<br/>
     * Select_All:全选<br/>
     * Select_Odd:选择奇行<br/>
     * Select_Even:选择偶行<br/>
     * Select_Other:反选
     */
    @ImplementsInterface
    public void select(SelectTypeEnum selectType) {
        // Any other select type falls to the default branch and leaves the selection unchanged.
        switch (selectType) {
        case Select_All:
            this.selectAll();
            break;
        case Select_Odd:
            this.selectedOddRows();
            break;
        case Select_Even:
            this.selectedEvenRows();
            break;
        case Select_Other:
            this.selectedOtherRows();
            break;
        default:
            break;
        }
    }

    /**
     * 移动Move_To_No:移动到第X行；Move_To_Up:上移；Move_To_Down:下移；Move_To_Top:置顶；Move_To_Bottom:置低
     */
    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        // Top and Bottom become absolute targets 0 and rowCount-1, while Move_To_No asks the user
        // for the row.
        switch (moveType) {
        case Move_To_Up:
            this.moveUp();
            break;
        case Move_To_Down:
            this.moveDown();
            break;
        case Move_To_Bottom:
            this.moveTo(getRowCount() - 1);
            break;
        case Move_To_Top:
            this.moveTo(0);
            break;
        case Move_To_No:
            this.moveTo();
            break;
        default:
            break;
        }
    }

    /**
     * 通过数组方式选择多行
     * 
     * @param indices
     */
    private void setSelectedRowIndices(int[] indices) {
        // Replaces the selection with the given rows, skipping any index at or beyond the current
        // row count.
        this.clearSelection();
        int rowCount = this.getRowCount();
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] < rowCount) {
                this.addRowSelectionInterval(indices[i], indices[i]);
            }
        }
    }

    /**
     * 反选
     */
    private void selectedOtherRows() {
        // The old selection is captured before clearing, then every row not in it is added one by
        // one; with 5 rows and rows 1 and 3 selected, rows 0, 2 and 4 end up selected.
        int[] rows = this.getSelectedRows();
        this.clearSelection();
        for (int i = 0; i < this.getRowCount(); i++) {
            boolean isSelect = false;
            for (int j = 0; j < rows.length; j++) {
                if (i == rows[j]) {
                    isSelect = true;
                    break;
                }
            }
            if (!isSelect) {
                this.addRowSelectionInterval(i, i);
            }
        }
    }

    /**
     * 选择奇行
     */
    private void selectedOddRows() {
        this.clearSelection();
        // i counts rows from 1, so odd i selects zero-based indexes 0, 2, 4 and so on; with 5 rows
        // that is three rows.
        for (int i = 1; i <= this.getRowCount(); i++) {
            if (i % 2 != 0) {
                this.addRowSelectionInterval(i - 1, i - 1);
            }
        }
    }

    /**
     * 选择偶行
     */
    private void selectedEvenRows() {
        this.clearSelection();
        // Even i counted from 1 selects zero-based indexes 1, 3 and so on; with 5 rows that is
        // rows 1 and 3.
        for (int i = 1; i <= this.getRowCount(); i++) {
            if (i % 2 == 0) {
                this.addRowSelectionInterval(i - 1, i - 1);
            }
        }
    }

    /**
     * 上移选中行
     */
    private void moveUp() {
        @SuppressWarnings("unchecked")
        GangingTableModel<T> model = (GangingTableModel) this.getModel();
        // The model shifts the selected rows and returns their new indexes, which are then
        // reselected so the selection follows the moved data.
        int[] newIndices = model.moveUp(this.getSelectedRows());
        this.setSelectedRowIndices(newIndices);
    }

    /**
     * 下移选中行
     */
    private void moveDown() {
        @SuppressWarnings("unchecked")
        GangingTableModel<T> model = (GangingTableModel) this.getModel();
        // Same as moveUp, with the model shifting rows one place toward the end.
        int[] newIndices = model.moveDown(this.getSelectedRows());
        this.setSelectedRowIndices(newIndices);
    }

    /**
     * 移动到指定的行
     * 
     * @param pos
     */
    private void moveTo(int pos) {
        GangingTableModel model = (GangingTableModel) this.getModel();
        // The selected objects and their rows are read before the selection is cleared, because
        // clearing first would leave both empty.
        Object[] selected = this.getSelectedDatas();
        int[] indexes = this.getSelectedRows();
        this.clearSelection();
        int newPos = model.moveTo(pos, selected, indexes);
        // The moved rows stay contiguous from newPos. With 5 rows, moving rows 1 and 2 to the
        // bottom (pos 4) gives newPos 3, and rows 3 to 4 are selected. With no selection, nothing
        // is reselected.
        if (indexes.length > 0) {
            this.setRowSelectionInterval(newPos, newPos + indexes.length - 1);
        }
    }

    /**
     * 自定义移动
     */
    private void moveTo() {
        Window win = SwingUtilities.getWindowAncestor(this);
        boolean b = false;
        // Prompts until the user cancels or enters a valid row number; each invalid entry shows a
        // warning and the prompt reopens.
        while (!b) {
            try {
                String moveNo = (String) JOptionPane.showInputDialog(win,
                        R.GANGING_MOVELINENUM_NULLTIP,
                        R.COMMAND_MOVE, JOptionPane.PLAIN_MESSAGE,
                        UIManager.getIcon("OptionPane.informationIcon"), null,
                        "");

                // A null result means the dialog was cancelled, which ends the prompt without
                // moving anything.
                if (moveNo == null) {
                    b = true;
                    return;
                }
                if (moveNo != null && moveNo.trim().equals("")) {
                    JOptionPane.showMessageDialog(win,
                            R.GANGING_LINENUM_NULLTIP,
                            R.MESSAGE_ERROR,
                            JOptionPane.WARNING_MESSAGE);
                    b = false;
                } else if (moveNo != null
                        && Integer.parseInt(moveNo.trim()) <= this.getRowCount()
                        && Integer.parseInt(moveNo.trim()) > 0) {
                    // Input is a one-based row number from 1 to rowCount; with 10 rows, entering 3
                    // calls moveTo(2).
                    int pos = Integer.parseInt(moveNo.trim());
                    this.moveTo(pos - 1);
                    b = true;
                } else {
                    JOptionPane.showMessageDialog(win,
                            R.GANGING_APPROLINENUM_NULLTIP,
                            R.MESSAGE_ERROR,
                            JOptionPane.WARNING_MESSAGE);
                    b = false;
                }
            } catch (NumberFormatException ext) {
                JOptionPane.showMessageDialog(win,
                        R.GANGING_LINENUM_NULLTIP,
                        R.MESSAGE_ERROR,
                        JOptionPane.WARNING_MESSAGE);
                b = false;
            }
        }
    }

    /**
     * 装载表格列配置
     */
    public void restoreTableColumnStates(Preferences pref) {

        // Both keys must be present, or the saved state is ignored. Each holds a comma-separated
        // list written by saveTableColumnStates.
        String orderStr = pref.get("ColumnOrders", null);
        String widthStr = pref.get("ColumnWidths", null);

        if (orderStr != null && widthStr != null) {
            String[] columnIndexs = orderStr.split(Pattern.quote(","));
            String[] columnWidths = widthStr.split(Pattern.quote(","));
            // A LinkedHashMap keeps the saved column order. A repeated model index keeps its first
            // position but takes the later width.
            LinkedHashMap<Integer, Integer> tableColumns = new LinkedHashMap<Integer, Integer>();
            for (int i = 0; i < columnIndexs.length; i++) {
                // An entry is dropped if either value is not an integer (NumberFormatException is
                // an IllegalArgumentException) or if the widths list is shorter than the order
                // list.
                try {
                    int index = Integer.parseInt(columnIndexs[i]);
                    int width = Integer.parseInt(columnWidths[i]);
                    tableColumns.put(index, width);
                } catch (IllegalArgumentException ignore) {
                } catch (ArrayIndexOutOfBoundsException ignore) {
                }
            }

            // 重新排列表格的列
            skipColumnEvt = true; // 跳过列改变事件
            TableColumnModel columnModel = this.getColumnModel();
            TableModel tableModel = this.getModel();
            int toIndex = 0;
            for (Map.Entry<Integer, Integer> entry : tableColumns.entrySet()) {
                int columnIndex = entry.getKey();
                int columnWidth = entry.getValue();
                // 跳过model中不存在的列
                if (columnIndex >= tableModel.getColumnCount()) {
                    continue;
                }
                try {
                    // The view column is found by identifier, which for a column with no
                    // identifier set falls back to its header value. A column not currently in the
                    // view makes getColumnIndex throw, and toIndex then does not advance.
                    String columnIdentifier = tableModel
                            .getColumnName(columnIndex);
                    int fromIndex = columnModel
                            .getColumnIndex(columnIdentifier);
                    // Each found column moves to the next slot from the left and gets its saved
                    // width as preferred width. Order "2,0,1" with widths "80,120,60" puts model
                    // column 2 first at 80, then 0 at 120, then 1 at 60.
                    columnModel.moveColumn(fromIndex, toIndex++);
                    columnModel.getColumn(toIndex - 1).setPreferredWidth(
                            columnWidth);
                } catch (IllegalArgumentException e) {
                    // ignore invisible column
                }

            }
            // Lays the columns out again from their new preferred widths while column events are
            // still skipped.
            this.doLayout();

            // 结束
            skipColumnEvt = false;
        }

    }

    /**
     * Tells whether any view column shows the given model column.
     */
    private static boolean isVisibleColumn(
            TableColumnModel model, int modelCol) {
        for (int i = 0; i < model.getColumnCount(); i++) {
            if (model.getColumn(i).getModelIndex() == modelCol) {
                return true;
            }
        }
        return false;
    }

    public void saveTableColumnStates(Preferences pref) {

        TableColumnModel columnModel = this.getColumnModel();

        int columnCount = columnModel.getColumnCount();
        StringBuilder order = new StringBuilder();
        StringBuilder width = new StringBuilder();
        // Writes each visible column's model index and current width, left to right in view order.
        // Three columns showing model columns 2, 0, 1 at widths 80, 120, 60 give "2,0,1" and
        // "80,120,60".
        for (int i = 0; i < columnCount; i++) {
            TableColumn column = columnModel.getColumn(i);
            order.append(column.getModelIndex());
            width.append(column.getWidth());
            if (i < columnCount - 1) {
                order.append(',');
                width.append(',');
            }
        }
        pref.put("ColumnOrders", order.toString());
        pref.put("ColumnWidths", width.toString());

    }

    /**
     * monitor column width change<br>
     * and column move action
     */
    class ColumnEventHandler implements TableColumnModelListener,
            PropertyChangeListener {
        /**
         * The Preferences node that every save from this handler writes to.
         */
        private Preferences pref;

        public ColumnEventHandler(Preferences pref) {
            this.pref = pref;
        }

        private void saveColumnStates() {
            GangingSortableTable.this.saveTableColumnStates(pref);
        }

        // monitor column width change event
        @ImplementsInterface
        public void propertyChange(PropertyChangeEvent evt) {
            // Only width changes made while the user drags a header edge are saved. Programmatic
            // width changes leave getResizingColumn null and are ignored.
            if (skipColumnEvt)
                return;
            if ("width".equals(evt.getPropertyName())
                    && GangingSortableTable.this.getTableHeader()
                            .getResizingColumn() != null) {
                saveColumnStates();
            }
        }

        // monitor column move event
        @ImplementsInterface
        public void columnMoved(TableColumnModelEvent e) {
            if (skipColumnEvt)
                return;
            // Saves only while a header column is being dragged, so moves made by code are not
            // written. This runs on every move event of the drag.
            if (GangingSortableTable.this.getTableHeader().getDraggedColumn() != null) {
                saveColumnStates();
            }
        }

        /**
         * These column-model events cause no save.
         */
        @ImplementsInterface
        public void columnAdded(TableColumnModelEvent e) {
        }

        @ImplementsInterface
        public void columnMarginChanged(ChangeEvent e) {
        }

        @ImplementsInterface
        public void columnRemoved(TableColumnModelEvent e) {
        }

        @ImplementsInterface
        public void columnSelectionChanged(ListSelectionEvent e) {
        }

    }
    
    
}
