package com.galvovex.common.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel that is sortable by client.
 */
public abstract class SortableTableModel<T> extends AbstractTableModel {
    private static final long serialVersionUID = 8151693482430668620L;
  public static final Comparator<Object> COMPARABLE_COMPARATOR    = new ComparableComparator();
  public static final Comparator<Object> STRINGWITHNUMBER_COMPARATOR       = new StringNumberComparator();

  protected List<T> data = new ArrayList<T>();

  public SortableTableModel() {
    this(new ArrayList<T>());
  }

  public SortableTableModel(List<T> data) {
    // The list is copied, so later changes to the caller's list don't reach the model.
    this.data = new ArrayList<T>(data);
  }

  @Override
  public int getRowCount() {
    return data.size();
  }

  @Override
  public Object getValueAt(int row, int col) {
    T obj = data.get(row);
    // Null rows are allowed and show null in every column.
    if (obj != null) {
      return this.getValueAtColumn(obj, col);
    }
    else {
      return null;
    }
  }

  /**
   * Return certain row object's column value
   *
   * @param obj obj model row object
   * @param columnIndex 列
   * @return Object 列值
   */
  protected abstract Object getValueAtColumn(T obj, int columnIndex);

  public T get(int index){
	  return data.get(index);
  }
  
  /**
   * Reset all row with the new dataset.
   * <br> Copy all the element of new list to models' list.
   * <br> This will cause the metadata change and event fired.
   * @param data List
   */
  public void setData(List<T> data) {
    this.data.clear();
    this.data.addAll(data);
    this.fireTableDataChanged();
  }
  
  public void clear(){
	  this.data.clear();
	  this.fireTableDataChanged();
  }
  
  public void add(T obj){
	  this.data.add(obj);
	  int row = this.data.size() - 1;
	  this.fireTableRowsInserted(row, row);
  }
  
  public void add(int index, List<T> objList){
	  // An index of -1 appends at the end. For example, index 3 with two items fires an insert for
	  // rows 3 to 4.
	  if(index == -1){
		  index = this.data.size();
	  }
	  this.data.addAll(index, objList);
	  int firstRow = index;
	  int lastRow = index + objList.size() - 1;
	  this.fireTableRowsInserted(firstRow, lastRow);
  }
  
  public void remove(T obj){
	  // Uses equals and removes only the first matching row.
	  int index = this.data.indexOf(obj);
	  if(index != -1){
		  this.data.remove(index);
		  this.fireTableRowsDeleted(index, index);
	  }
  }
  
  public void update(T obj){
	  // The row is found by equals, so obj may be a new instance that is equal to the stored one.
	  int index = this.data.indexOf(obj);
	  if(index != -1){
		  this.data.set(index, obj);
		  this.fireTableRowsUpdated(index,index);
	  }
  }

  /**
   * Sort the table data
   */
  public void sortByColumn(int column, boolean isAscent) {
    Comparator<T> comparator = this.getColumnComparator(column);
    this.sort(comparator, isAscent);
  }

  public void sort(Comparator<T> comparator, boolean isAscent) {
    // A null comparator leaves the order unchanged and fires no event.
    if (comparator != null) {
      if (isAscent) {
        Collections.sort(this.data, comparator);
      }
      else {
        Collections.sort(this.data, Collections.reverseOrder(comparator));
      }
      // A whole-table event, because any row may have moved.
      this.fireTableDataChanged();
    }

  }

  /**
   * Will sort by this comparator
   * <br>Each column has its own comparator to do special sorting.
   *
   * @param column int
   * @return Comparator, or null if the column is not sortable
   */
  protected Comparator<T> getColumnComparator(int column) {
    // String is tested before Comparable because String is itself Comparable. This order gives
    // strings the number-aware comparison.
    Class<?> columnClass = this.getColumnClass(column);
    if (columnClass == String.class){
      return new ComparatorAdapter(STRINGWITHNUMBER_COMPARATOR, column);
    }
    else if (Comparable.class.isAssignableFrom(columnClass)) {
      return new ComparatorAdapter(COMPARABLE_COMPARATOR, column);
    }
    else {
      return null;
    }
  }



  /**
   * For sorting only
   */
  protected class ComparatorAdapter implements Comparator<T> {
    private Comparator<Object> realComparator;
    private int columnIndex;

    public ComparatorAdapter(Comparator<Object> realComparator, int columnIndex) {
      this.realComparator = realComparator;
      this.columnIndex = columnIndex;
    }

    public int compare(T o1, T o2) {
      Object c1 = getValueAtColumn(o1, columnIndex);
      Object c2 = getValueAtColumn(o2, columnIndex);
      // Nulls sort before any value when ascending. reverseOrder moves them to the end when
      // descending.
      if (c1 == null && c2 == null) {
        return 0;
      }
      else if (c1 == null && c2 != null) {
        return -1;
      }
      else if (c1 != null && c2 == null) {
        return 1;
      }
      else {
        return realComparator.compare(c1, c2);
      }

    }

  }

  /**
   * For sorting only
   */
  private static class ComparableComparator implements Comparator<Object> {
    public int compare(Object o1, Object o2) {
      // Assumes both values are Comparable and comparable with each other.
      return ( (Comparable<Object>) o1).compareTo(o2);
    }
  }
  
  /**
   * For sorting only
   */
  private static class StringNumberComparator implements Comparator<Object> {
	  private static final StringWithNumberComparator COMPARATOR = new StringWithNumberComparator(); 
	  public int compare(Object o1, Object o2) {
		  return COMPARATOR.compare((String)o1, (String)o2);
	  }
  }

}
