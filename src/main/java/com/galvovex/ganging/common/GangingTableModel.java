/*
 * Abstract table model whose subclasses supply arrays of column classes and names, with the column
 * count taken from the classes array. It adds operations that move rows within the inherited data
 * list and fire a full table-data-changed event. They return positions the caller uses to reselect
 * the moved rows. Subclasses may name fixed or hidden columns; both default to none.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.common.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用排序表格.
 * 
 * 1、提供表格的通用功能，排序、多选、移动等<br/>
 */
public abstract class GangingTableModel<T> extends SortableTableModel<T> implements R {

    private static final long serialVersionUID = 8154989816854947873L;

    public GangingTableModel() {
        this(new ArrayList<T>(0));
    }

    public GangingTableModel(List<T> data) {
        super(data);
    }

	protected abstract Class<?>[] getColumnClasss();
	protected abstract String[] getColumnNames();
	
	/**
	 * The names array must be at least this long, since getColumnName indexes it with any index
	 * below this count.
	 */
	public int getColumnCount() {
		return getColumnClasss().length;
	}

	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= getColumnCount()) {
			throw new IllegalArgumentException("columnIndex must be a valid index");
		}
		return getColumnClasss()[columnIndex];
	}

	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= getColumnCount()) {
			throw new IllegalArgumentException("columnIndex must be a valid index");
		}
		return getColumnNames()[columnIndex];
	}
	
	/**
	 * {@code FixedColumns}设置该类列号<br>
	 * {@link GangingSortableTable}支持
	 * @return
	 */
	public int[] getFixedColumnIndexs() {
		return new int[] { };
	}

	/**
	 * 设置该类列号默认隐藏
	 * @return
	 */
	public int[] getHiddenColumnIndexs() {
		return new int[] { };
	}
	
    public int moveTo(int pos,T[] objs,int[] indexes) {
        // Removals assume ascending indexes, because each earlier removal shifts later rows up by
        // one; indexes 1, 3, 4 remove list positions 1, 2 and 2.
        for (int i = 0; i < indexes.length; i++) {
            this.data.remove(indexes[i]-i);
        }
        
        int length = this.data.size();
        int newPos = pos;
        // The target is clamped to the range 0 to the size of the shortened list, so with 3 rows
        // left a pos of 4 becomes 3 and the objects are appended at the end.
        if (newPos <= 0){
            newPos = 0;
        } else if (newPos >= length) {
            newPos = length;
        }
        
        // Inserting at the same position from last to first leaves the objects in their original
        // order.
        for (int i = objs.length-1; i >= 0; i--) {
            this.data.add(newPos, objs[i]);
        }
        
        this.fireTableDataChanged();
        return newPos;
    }
    
    /**
     * 数据的上移操作
     * 
     * @param indices
     * @return
     */
    public int[] moveUp(int[] indices) {
        int len = indices.length;
        int[] newIndices = new int[len];
        Object[] objs = new Object[len];
        int count = 0;
        // Walks the selection from the top. A row at index 0 cannot move, and a selected row
        // directly below the previous selected object (compared by identity) stays too. Every
        // other row swaps one place up, so [0, 1, 3] gives [0, 1, 2] and [2, 4] gives [1, 3].
        for (int i = 0; i < len; i++) {
            if(indices[i] == 0){
                count++; 
                objs[i] = this.data.get(indices[i]);
                newIndices[i] = indices[i];
            } else {
                if (count > 0) {
                    if (this.data.get(indices[i] - 1) == objs[i - 1]) {
                        count++;
                        objs[i] = this.data.get(indices[i]);
                        newIndices[i] = indices[i];
                    } else {
                        objs[i] = this.data.get(indices[i]);
                        this.data.remove(indices[i]);
                        this.data.add(indices[i] - 1, (T) objs[i]);
                        newIndices[i] = indices[i] - 1;
                    }
                } else {
                    objs[i] = this.data.get(indices[i]);
                    this.data.remove(indices[i]);
                    this.data.add(indices[i] - 1, (T) objs[i]);
                    newIndices[i] = indices[i] - 1;
                }
            }
            
        }
        
        this.fireTableDataChanged();
        return newIndices;
    }

    /**
     * 数据的下移操作
     * 
     * @param indices
     * @return
     */
    public int[] moveDown(int[] indices) {
        int len = indices.length;
        int[] newIndices = new int[len];
        int max = this.data.size() - 1;
        Object[] objs = new Object[len];
        int count = 0;
        // Mirror of moveUp, walking from the bottom. A row at the last index, and a selected row
        // directly above the previous selected object, keeps its place, and every other row moves
        // one down. With 5 rows, [3, 4] stays [3, 4] and [1, 3] gives [2, 4].
        for (int i = len - 1; i >= 0; i--) {
            if (indices[i] == max) {
                count++;
                objs[i] = this.data.get(indices[i]);
                newIndices[i] = indices[i];
            } else {
                if (count > 0) {
                    if (this.data.get(indices[i] + 1) == objs[i + 1]) {
                        count++;
                        objs[i] = this.data.get(indices[i]);
                        newIndices[i] = indices[i];
                    } else {
                        objs[i] = this.data.get(indices[i]);
                        this.data.remove(indices[i]);
                        this.data.add(indices[i] + 1, (T) objs[i]);
                        newIndices[i] = indices[i] + 1;
                    }
                } else {
                    objs[i] = this.data.get(indices[i]);
                    this.data.remove(indices[i]);
                    this.data.add(indices[i] + 1, (T) objs[i]);
                    newIndices[i] = indices[i] + 1;
                }
            }
        }
        this.fireTableDataChanged();
        return newIndices;
    }
    
}
