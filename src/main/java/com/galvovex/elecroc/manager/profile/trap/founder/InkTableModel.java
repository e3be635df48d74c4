/*
 * Backs a Swing table of ink rows whose first cell holds a colour name, where the four process
 * colours Cyan, Magenta, Yellow and Black are protected and other rows act as spot colours. Rows
 * are Object[] entries in the data Vector. isCellEditable and removeRows read column 0 to lock
 * process rows, while upData and downData reorder selected rows only after moveable keeps the
 * first four positions fixed. Each mutation fires a table event so views repaint, and
 * getNextSpotName derives a fresh spot name from the names present.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 来源描述：网点数据TabelModel
 */
public class InkTableModel extends SortableTableModel{

	/**
	 * A row whose first cell equals one of these names cannot have columns 0 or 1 edited and is
	 * skipped by removeRows.
	 */
	private static final List<String> DEFAULT_CORLOR_NAMES = new ArrayList<String>();
	
	static{
		DEFAULT_CORLOR_NAMES.add("Cyan");
		DEFAULT_CORLOR_NAMES.add("Magenta");
		DEFAULT_CORLOR_NAMES.add("Yellow");
		DEFAULT_CORLOR_NAMES.add("Black");
	}
	
	private String[] columns;
	private Class<?>[] columnClass;
	private static final String SPOT_PREFIX = "spot";
	
    public InkTableModel(String[] columnName,Class<?>[] clmnClass) {
        this.columns = columnName;
        this.columnClass = clmnClass;
        data = new Vector();
    }

    public void setData(Vector<Object[]> data) {
    	this.data = data;
    	fireTableDataChanged();
    }
    
    public Vector<Object[]> getData() {
        return data;
    }
    
    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getRowCount() {
        return data.size();
    }
    
    /**
     * Columns 2 and up are always editable; columns 0 and 1 are editable only when the row's name
     * is not a process colour, so a Cyan row returns false for both.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	if( columnIndex > 1 )
    		return true;
    	
    	if( columnIndex == 1 ) {
			Object[] rowElement = getData().get(rowIndex);
			return !DEFAULT_CORLOR_NAMES.contains(rowElement[0]);
    	}
    	
		for (String corlorName : DEFAULT_CORLOR_NAMES) {
			Object[] row = (Object[]) data.get(rowIndex);
			if (corlorName.equals(row[0])) {
				return false;
			}
		}
		return true;
    }

    public Class<?> getColumnClass(int col) {
        return columnClass[col];
    }
    
    /**上移网点数据
     * 
     * @return 上移后各行的新下标，不可移动时返回空数组
     */
    public int[] upData( int... rows ) {
    	if( !moveable( true,rows ) )
    		return new int[0];
    	
    	int newRowNums[] = new int[rows.length];
    	
    	// Rows are expected in ascending order: for {5,6}, row 5 goes to 4 and then row 6 goes to
    	// 5, keeping the block together.
    	for ( int i = 0; i < rows.length; i++ ) {
    		int rowNum = rows[i];
    		
 	    	if( Math.max( rowNum-1,0 ) == rowNum ) {
 	    		return new int[0];
 	    	}
 	    	
 	    	Object rowData = data.get( rowNum );
 	    	
 	    	data.remove( rowNum );
 	    	data.add( Math.max( rowNum-1,0 ),rowData );
 	    	newRowNums[i] = Math.max( rowNum-1,0 );
		}
    	
    	fireTableDataChanged();
    	
    	return newRowNums;
    }
    
    /**判断网点数据是否可上下移动（CMYK不能移动）
     */
    private boolean moveable(boolean up, int... rows) {
    	// Any index below 4 refuses the move. Moving up also needs the smallest index above 4,
    	// since row 4 would land on a process row. An empty selection passes.
    	int min=Integer.MAX_VALUE;
    	for (int i : rows) {
			if (i < min) min = i;
			if (i < 4) return false;
		}
    	return min > (up ? 4 : 3);
    }

    /**下移网点数据
     * 
     * @return 下移后各行的新下标，不可移动时返回空数组
     */
    public int[] downData( int... rows ) {
    	if( !moveable( false,rows ) )
    		return new int[0];
    	
    	int size = data.size();
    	
    	int newRowNums[] = new int[rows.length];
    	
    	
    	// Walks the selection from last to first so a moved row is not picked up again: for {5,6},
    	// row 6 goes to 7 before row 5 goes to 6. A selection containing the last row returns
    	// before anything moves.
    	for ( int i = rows.length; i > 0; i-- ) {
    		int rowNum = rows[i-1];
    		
 	    	if( Math.min( rowNum+1,size-1 ) == rowNum ) {
 	    		return new int[0];
 	    	}
 	    	
 	    	Object rowData = data.get( rowNum );
 	    	
 	    	data.remove( rowNum );
 	    	data.add( Math.min( rowNum+1,size-1 ),rowData );
 	    	newRowNums[i-1] = Math.min( rowNum+1,size-1 );
		}
    	
    	fireTableDataChanged();
    	
    	return newRowNums;
    }	
    
    public void addRow( Object[] rowData ,int index ) {
    	data.add( index,rowData );
    	
    	fireTableRowsInserted( index,index );
    }
    
    public String getNextSpotName( ) {
    	
    	Set<String> colorSet = new HashSet<String>();
    	
    	for (Object row : data) {
    		Object[] element = (Object[])row;
    		colorSet.add( element[0].toString() );
		}
    	
    	// Tries spot0, spot1 and so on, returning the first unused name; with spot0 and spot1
    	// present it returns spot2.
    	int i=0;
    	
    	String newName;
    	do {
    		newName = SPOT_PREFIX+(i++);
    	} while( colorSet.contains(newName) );
    	
    	return newName;
    }

    public void removeRows( int... rowNums ) {
    	
    	// Removes from the highest index down so earlier removals do not shift indices still to
    	// visit; rows with a null name are removed too.
    	for ( int i= rowNums.length-1; i >= 0; i-- ) {
    		Object[] row = (Object[])data.get(rowNums[i]);
    		if( row[0] == null || !DEFAULT_CORLOR_NAMES.contains(row[0]) )
    			data.remove( rowNums[i] );
		}
    	
    	fireTableDataChanged();
    }
    
}
