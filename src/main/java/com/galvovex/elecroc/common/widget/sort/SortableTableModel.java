/*
 * Abstract table model whose rows live in a Vector; an Object[] row is indexed by column, an
 * Indexable row answers through getValue and setValue, and any other row reads as null. Each add,
 * remove, update and setData changes the vector and then fires the matching row event, so views
 * stay in step. sortByColumn hands the sort to a TableSorter created on first use and then fires a
 * full data change, because every row may have moved.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 实现了Vector数据源和列排序.<br>
 * <br>
 * 本类默认实现和简单的fireTableXXX(),操作对象是Vector类型<br>
 * <br>
 * <br>
 * <b>注意</b>若T的类型是Indexable,{@link Indexable}<br>
 * 
 */
public abstract class SortableTableModel<T> extends AbstractTableModel {
	/**
	 * The order of this vector is the row order the table shows.
	 */
	protected Vector<T> data = new Vector<T>();
	
	/** sorter.可为null */
	protected TableSorter sorter;

	public int getRowCount() {
		return data.size();
	}

	
	@Override
	public Class<?> getColumnClass(int col) {
		// Uses row 0 to infer the type, falling back to Object for an empty model or a null first cell.
		Object value = getRowCount() > 0 ? getValueAt(0, col) : null;
		return value != null ? value.getClass() : Object.class;
	}
	
	/**
	 * 行对象为Object[]时取其第col个元素,为Indexable时取其第col列的值,否则返回null.<br>
	 */
	@ImplementsInterface
	public Object getValueAt(int row, int col) {
		int rowIndex = row;
		
		// elementAt throws for a row past the end.
		Object obj = data.elementAt(rowIndex);
		if (obj != null)
			if(obj instanceof Object[])
				return ((Object[])obj)[col];
			else if(obj instanceof Indexable){
				return ((Indexable)obj).getValue(col);
			} else{
				return null;
			}
		else
			return null;
	}

	/**
	 * 若该类的data的类型T为Indexable,则可以直接改写这里的返回值.<br>
	 * 或者在fireTableXXX()中来更新data-Vector.<br>
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {

		// Rows past the end are ignored without an error.
		if (row >= getRowCount())
			return;
		
		int rowIndex = row;

		Object obj = data.elementAt(rowIndex);
		if (obj != null){
			// Row types other than Indexable and Object[] ignore the write.
			if(obj instanceof Indexable){
				((Indexable)obj).setValue(value, col);
			}
			if(obj instanceof Object[])
				((Object[])obj)[col] = value;
		}
	}

	/**
	 * 按照列排序
	 * @param column
	 * @param isAscent
	 */
	public void sortByColumn(int column, boolean isAscent) {
		if (sorter == null)
			sorter = new TableSorter(this);

		sorter.sort(column, isAscent);

		fireTableDataChanged();
	}
	/**
	 * 固定列的索引,默认没有.
	 */
	public int[] getFixedColumnIndexs() {
		return new int[0];
	}
	
	/**
	 * 被隐藏的列索引,默认没有.<br>
	 * <b>注意:</b> 这里定义是---该表的每一行中相同的列索引,被隐藏的列为同一个列索引.<br>
	 * 比如:<br>
	 * Vector转换为Object[] columns时,<br>
	 * columns ={new Object, "隐藏字段1", "隐藏字段2"}<br>
	 * 则这里所定义的隐藏字段索引为1和2.<br>
	 * <br>
	 */
	public int[] getHiddenColumnIndexs(){
		return new int[0];
	}
	
	/**
	 * 返回表格指定行对应的对象.<br>
	 * 
	 * @param rowIndex
	 * @return
	 */
	public T get(int rowIndex){
		// Returns the row object at its model position, which is the sorted position after a sort.
		return data.get(rowIndex);
	}
	
	/** 设置数据 */
	public void setData(List<T> data) {
		int size = this.data.size();
		// With old [a,b] and new [a,b,c], the old rows are put back without an event and only c
		// fires rowsInserted(2,2); an empty model always matches, so the else branch runs only
		// when there were rows.
		if (data.size() >= size && data.subList(0, size).equals(this.data)) {
			// 新数据以原数据开头,只在原先的数据后面添加新增的数据
			this.data.clear();
			this.data.addAll(data.subList(0, size));
			add(data.subList(size, data.size()));
		} else {
			// 全部更新
			this.data.clear();
			// Rows are cleared before the deletion event is fired for the old range 0 to size-1.
			fireTableRowsDeleted(0, size - 1);
			add(data);
		}
	}
	
	public void clear(){
		this.data.clear();
		fireTableDataChanged();
	}

	/** 增加一条记录(批量添加见{@link #add(List)}) */
	public void add(T obj) {
		data.add(obj);
		int row = data.size() - 1;
		
		fireTableRowsInserted(row, row);
	}

	/** 批量添加到末尾 */
	public void add(List<T> objList) {
		add(-1, objList);
	}

	/** 位置为index时,批量添加;index为-1时添加到末尾 */
	public void add(int index, List<T> objList) {
		if (!objList.isEmpty()) {
			if (index == -1) {
				// An index of -1 means append.
				index = data.size();
			}
			data.addAll(index, objList);

			int firstRow = index;
			// Inserting 2 objects at index 3 fires rowsInserted(3,4).
			int lastRow = index + objList.size() - 1;
			
			fireTableRowsInserted(firstRow, lastRow);
		}
	}

	/** 移除一个对象 */
	public void remove(T obj) {
		// indexOf uses equals, so only the first equal row is removed.
		int index = data.indexOf(obj);
		if (index != -1) {
			data.remove(index);

			fireTableRowsDeleted(index, index);
		}
	}

	/**
	 * 批量删除.<br>
	 * 逐个删除并逐个通知表格.
	 * @param objList
	 */
	public void remove(List<T> objList) {
		// Each object is removed separately, and each removal fires its own event.
		for (T obj : objList) {
			remove(obj);
		}
	}

	/** 更新一条记录 */
	public void update(T obj) {
		int index = data.indexOf(obj);
		if (index != -1) {
			// The first row equal to obj is replaced by obj itself, then only that row is
			// repainted.
			data.set(index, obj);

			fireTableRowsUpdated(index, index);
		}
	}
	
	/**
	 * 返回该表格所拥有的数据的副本.<br>
	 * @return
	 */
	public List<T> getData(){
		// Changes to the returned list do not change the model.
		return new ArrayList<T>(data);
	}
}
