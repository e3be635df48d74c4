package com.galvovex.common.sort;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table whose columns can be sorted by clicking on the header.
 */
public class SortableTable<T> extends JTable {
  private int[] sortableColumns = null;
  private HeaderListener headerListener = null;
  /**
   * -1 means no column is pressed.
   */
  private int pressedColumn = -1;

  /**
   * Model column index of the current sort, -1 until the first sort click.
   */
  private int sortColumn = -1;
  private boolean ascent = true;

  public SortableTable() {
    this.initTable();
  }

  /**
   * Constructs a JTable object with data model and default initial settings.
   */
  public SortableTable(TableModel dm) {
    super(dm);
    this.initTable();
  }

  /**
   * Use the background color of the table for the scroll pane.
   */
  protected void configureEnclosingScrollPane() {
    super.configureEnclosingScrollPane();

    Container p = getParent();
    if (p instanceof JViewport) {
      p.setBackground(getBackground());
    }
  }

  /**
   * Set the default size of the table.
   * Hide bottom space if rows less than displayed rows
   */
  public boolean getScrollableTracksViewportHeight() {
    if (getParent() instanceof JViewport) {
      // Fill the viewport only while it is taller than the rows need, so the space below the last
      // row is painted as table area.
      return (((JViewport)getParent()).getHeight() > getPreferredSize().height);
    }
    return false;
  }

  /**
   * The model is expected to be a SortableTableModel when sorting is enabled.
   * @param dataModel SortableTableModel
   */
  public void setModel(TableModel dataModel) {
    super.setModel(dataModel);
  }


  /**
   * Specify columns which are going to be sortable
   */
  public void enableSort(int[] cols) {
    // The array is stored as given, not copied. The numbers are compared with view column indexes
    // from the header.
    this.sortableColumns = cols;
    this.enableHeaderListener();
  }

  /**
   * All column are sortable
   */
  public void enableSort() {
    // Takes the column count at call time, so columns added later are not sortable until this is
    // called again.
    TableColumnModel model = this.getColumnModel();
    int n = model.getColumnCount();
    int[] cols = new int[n];
    for (int i = 0; i < n; i++) {
      cols[i] = i;
    }

    this.sortableColumns = cols;
    this.enableHeaderListener();
  }

  private void enableHeaderListener() {
    // Installed only once, so calling enableSort repeatedly never registers a second listener on
    // the header.
    if (this.headerListener == null) {
      JTableHeader header = this.getTableHeader();
      this.headerListener = new HeaderListener(header);
      header.addMouseListener(headerListener);
    }
  }

  private void initTable() {
    // 设置表格头的渲染器
    SortableTableHeaderRenderer headerRenderer = new SortableTableHeaderRenderer();
    this.getTableHeader().setDefaultRenderer(headerRenderer);
  }

  /**
   * Check the column
   * @param col int
   * @return boolean
   */
  protected boolean isSortableColumn(int col) {
    boolean b = false;
    // Requires enableSort to have set sortableColumns. Clicks are only handled after that.
    int n = this.sortableColumns.length;
    for (int i = 0; i < n; i++) {
      if (col == sortableColumns[i]) {
        b = true;
        break;
      }
    }
    return b;
  }

  public boolean isAscent() { return ascent; }

  public int getSortColumn() {
    return sortColumn;
  }

  public int getPressedColumn() {
    return pressedColumn;
  }

  public void setColPreferWidth(int[] widths) {
    TableColumnModel tableColModel = this.getColumnModel();
    // Widths go to view columns 0..widths.length-1. An array longer than the column count makes
    // getColumn throw.
    for (int i = 0; i < widths.length; i++) {
      tableColModel.getColumn(i).setPreferredWidth(widths[i]);
    }
  }

  class HeaderListener extends MouseAdapter {
    JTableHeader header;

    HeaderListener(JTableHeader header) { this.header = header; }

    public void mouseClicked(MouseEvent e) {
      // Only left button available
      if (!SwingUtilities.isLeftMouseButton(e)) {
        return;
      }

      // columnAtPoint gives -1 outside any column. That is rejected unless -1 was listed as
      // sortable.
      int col = header.columnAtPoint(e.getPoint());
      if (!this.isValidClick(e, col)) {
        return;
      }

      // Get will sort column number.
      // NOTE: column number in JTable will be changed after exchanged 2 columns.
      int sortCol = header.getTable().convertColumnIndexToModel(col);

      //  1. The desc-column was pressed now;
      //  2. Change sortColumn when a new column was selected;
      if (sortColumn == sortCol) {
        // Clicking the current sort column again toggles the direction. A different column always
        // starts ascending.
        ascent = !ascent;
      }
      else {
        ascent = true;
      }

      sortColumn = sortCol;

      // Repaint the header to show the new sort state.
      header.repaint();

      // Stop editing before the rows are reordered
      if (header.getTable().isEditing() ) {
        // Finish the edit before rows move, so the edited value is stored in the row it was typed
        // into.
        header.getTable().getCellEditor().stopCellEditing();
      }

      ( (SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol, ascent);
      // The cast just above requires the model to be a SortableTableModel and throws otherwise.
      SortableTable.this.revalidate();

    }

    /**
     * If the valid-click on the boundary of 2 columns,
     * this will cause the exchanging of 2 columns if double-click on.
     *
     * @param evt MouseEvent
     * @param col int
     * @return boolean
     */
    private boolean isValidClick(MouseEvent evt, int col) {
      boolean bRet = true;

      if (!SortableTable.this.isSortableColumn(col)) {
        bRet = false;
      }
      else {
        // Click on the boundary of 2 columns
        Rectangle rect = header.getHeaderRect(col);
        int xPos = evt.getPoint().x;
        // A 5-pixel band at each edge counts as a column border, so drags and double-clicks there
        // don't sort. For example, with rect.x=100 and width=80, only x from 105 to 175 sorts.
        if ( (xPos - rect.x) < 5 || ( (rect.x + rect.width - xPos) < 5)) {
          bRet = false;
        }
      }
      return bRet;
    }
  }
}
