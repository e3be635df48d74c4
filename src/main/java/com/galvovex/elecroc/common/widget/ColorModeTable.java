/*
 * Shows the ink channels of a colour mode (CMYK, RGB or Gray) as rows, each with a colour swatch,
 * a channel letter and a Show flag, and converts between the table and a colour-order string. The
 * inner model keeps one fixed row array per mode and points data at the current one. getColorOrder
 * and setColorOrder read and write the flag column. The mouse adapter reorders rows by swapping
 * the row where the button was pressed with the row where it is released.
 */
package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.ColorMode;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * ColorModeTable继承自JTable，使用它来生成颜色模式表格
 *  
 */
public class ColorModeTable extends JTable {
  /**
   * Starts in CMYK, so a new table shows four rows until changeModel picks another mode.
   */
  private String mode = "CMYK";
  private ColorModeModel tableModel = new ColorModeModel(mode);

  /**
   * Paints a Color value as the cell background instead of text; any other value falls back to the
   * default text rendering.
   */
  DefaultTableCellRenderer colorRenderer = new DefaultTableCellRenderer() {
    public void setValue(Object value) {
      if (value instanceof Color) {
        setOpaque(true); //Has to do this every time
        setBackground((Color) value);
      }
      else {
        super.setValue(value);
      }
    }

  };

  public ColorModeTable() {
    setModel(tableModel);
    setRowHeight(20);
    setOpaque(false);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    TableColumn colorColumn = getColumnModel().getColumn(0);
    colorColumn.setCellRenderer(colorRenderer);

    addMouseListener(new ColorModeMouseAdapter());
    // Dragging only changes the cursor; the row move itself happens in
    // ColorModeMouseAdapter.mouseReleased.
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseDragged(MouseEvent e) {
        setCursor(new Cursor(java.awt.Cursor.MOVE_CURSOR));
      }
    });
  }

  /**
   * changeModel：改变颜色模式
   * 
   * @param cm String：颜色模式：CMYK/RGB/Gray
   */
  public void changeModel(String cm)
  {
    // Any string other than CMYK or RGB selects the single Gray row.
    tableModel.setCurrentData(cm);

    tableModel.fireTableDataChanged();
  }

  /**
   * Joins the letters of the rows whose Show flag is set, in current row order, with '>'. For
   * example, CMYK with Yellow unchecked gives C>M>K, and nothing checked gives an empty string.
   */
  public String getColorOrder() {
    StringBuffer buffer = new StringBuffer("");
    int cnt = 0;
    for (int i = 0; i < tableModel.data.length; i++) {
      if ( ( (Boolean) tableModel.data[i][3]).booleanValue()) {
        if (cnt > 0) {
          buffer.append(">");
        }
        buffer.append(tableModel.data[i][2]);
        cnt++;
      }
    }

    return buffer.toString();
  }

  /**
   * 将色彩顺序中包含的表格记录标记为真，其余标记为假
   * @param s String:色彩顺序
   */
  public void setColorOrder(String s) {
    // A null result, or a list whose first token is Gray in any case, leaves the table untouched.
    Vector v = ColorMode.parseColorOrder(s);

    if (v == null) {
      return;
    }
    if ( (v.size() != 0) && ((String) v.elementAt(0)).equalsIgnoreCase("Gray")) {
      return;
    }

    Object obj[][] = tableModel.data;
    Object newObj[][] = new Object[obj.length][4];

    // Marks a row true when its full name matches the name ColorMode gives for any token. It marks
    // the row false when the inner loop runs out, with j equal to the token count, without a
    // match.
    for (int i = 0; i < obj.length; i++) {
      int j = 0;
      for (j = 0; j < v.size(); j++) {
        String order = (String) v.get(j); //CMYR,K
        ColorMode.getColorByOrder(order);
        String name = ColorMode.getColorNameByOrder(order);

        if (obj[i][1].equals(name)) {
          // The flag is written into the shared row array itself, so it persists if the mode is
          // switched away and back.
          obj[i][3] = new Boolean(true);
          break;
        }
      }
      if (j == v.size()) {
        obj[i][3] = new Boolean(false);
      }
    }
    tableModel.data = null;
    tableModel.data = obj;

    tableModel.fireTableDataChanged();
  }

  /**
   * ColorModeModel实现颜色模式表格数据模型
   *  
   */
  class ColorModeModel extends AbstractTableModel {

    /**
     * Each row is {swatch colour, full name, channel letter, Show flag}. Entry 1, the full name,
     * is not shown in the table view.
     */
    private Object[][] grayData = {
        {
        Color.gray, "Gray", "Gray", new Boolean(true)
    }
    };

    private Object[][] cmykData = {
        {
        Color.cyan, "Cyan", "C", new Boolean(true)
    }
    ,
        {
        Color.magenta, "Magenta", "M", new Boolean(true)
    }
    ,
        {
        Color.yellow, "Yellow", "Y", new Boolean(true)
    }
    ,
        {
        Color.black, "Black", "K", new Boolean(true)
    }
    };

    private Object[][] rgbData = {
        {
        Color.red, "Red", "R", new Boolean(true)
    }
    ,
        {
        Color.green, "Green", "G", new Boolean(true)
    }
    ,
        {
        Color.blue, "Blue", "B", new Boolean(true)
    }
    };

    protected Object[][] data;

    public ColorModeModel(String mode) {
      setCurrentData(mode);
    }

    public void setCurrentData(String mode) {
      if ("CMYK".equals(mode)) {
        data = cmykData;
      }
      else if ("RGB".equals(mode)) {
        data = rgbData;
      }
      else {
        data = grayData;
      }
    }

    public int getRowCount() {
      return data.length;
    }

    public int getColumnCount() {
      // Three visible columns (swatch, letter and Show flag) while each row holds four entries.
      return data[0].length - 1;
    }

    public Class getColumnClass(int col) {
      // Taken from row 0, so the Show column reports Boolean and JTable draws it as a check box.
      return getValueAt(0, col).getClass();
    }

    public Object getValueAt(int row, int col) {
      // Maps a view column to a row entry: 0 to 0 (swatch), 1 to 2 (letter), 2 to 3 (Show flag).
      // Any other column gives null.
      int vcol = -1;

      if (col == 0) {
        vcol = 0;
      }
      if (col == 1) {
        vcol = 2;
      }
      if (col == 2) {
        vcol = 3;
      }

      if (vcol != -1) {
        return data[row][vcol];
      }
      else {
        return null;
      }
    }

    public void setValueAt(Object value, int row, int col) {
      // Uses the same column mapping as getValueAt; writes to unmapped columns are ignored.
      int vcol = -1;

      if (col == 0) {
        vcol = 0;
      }
      if (col == 1) {
        vcol = 2;
      }
      if (col == 2) {
        vcol = 3;
      }

      if (vcol != -1) {
        data[row][vcol] = value;
      }
    }

    /**
     * 只允许Show列编辑表格数据显示
     * @param row int
     * @param col int
     * @return boolean:只有多行时的Show列可编辑
     */
    public boolean isCellEditable(int row, int col) {
      // With one row (Gray) nothing is editable; otherwise only view column 2, the Show flag, is
      // editable.
      if (getRowCount() == 1) {
        return false;
      }
      if (col < 2) {
        return false;
      }
      else {
        return true;
      }
    }
  }

  /**
   * ColorModeMouseAdapter填充ColorModeTable的事件
   *  
   */
  class ColorModeMouseAdapter
      extends MouseAdapter {
    /**
     * Rows and columns under the press and release points. A pRow of -1 means the press landed
     * outside any row.
     */
    int pRow;
    int rRow;
    int pCol;
    int rCol;

    public void mousePressed(MouseEvent e) {
      pRow = -1;
      rRow = 0;
      pCol = columnAtPoint(new Point(e.getX(), e.getY()));
      pRow = rowAtPoint(new Point(e.getX(), e.getY()));
    }

    public void mouseReleased(MouseEvent e) {
      setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));

      if (pRow == -1) {
        return;
      }

      rCol = columnAtPoint(new Point(e.getX(), e.getY()));
      rRow = rowAtPoint(new Point(e.getX(), e.getY()));

      // Releasing on the same row, or outside the rows, cancels the move.
      if ( (pRow == rRow) || (rRow == -1)) {
        repaint();
        return;
      }

      int nFixedRows = tableModel.getRowCount();

      if (rRow >= nFixedRows) {
        rRow = nFixedRows - 1;
      }

      /**如果现在的位置和原来的位置相同，则返回*/
      if (pRow == rRow) {
        return;
      }

      if (pRow >= nFixedRows) {
        return;
      }

      Object obj[][] = tableModel.data;
      Object newObj[][] = new Object[obj.length][4];

      // Swaps rather than shifts. For example, in CMYK, pressing on Cyan (row 0) and releasing on
      // Black (row 3) gives Black, Magenta, Yellow, Cyan, and getColorOrder then returns K>M>Y>C.
      Object[] objFirst = obj[pRow];
      Object[] objSecond = obj[rRow];
      for (int i = 0; i < obj.length; i++) {
        if (i == pRow) {
          newObj[i] = objSecond;
        }
        else if (i == rRow) {
          newObj[i] = objFirst;
        }
        else {
          newObj[i] = obj[i];
        }
      }

      // A new outer array replaces data while the per-mode arrays keep their original order, so
      // changeModel brings back the default row order.
      tableModel.data = newObj;

      repaint();
    }
  }
}
