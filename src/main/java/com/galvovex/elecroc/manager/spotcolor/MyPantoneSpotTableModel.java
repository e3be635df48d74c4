/*
 * Read-only table model for the spots of one system table, whose columns depend on a color mode
 * number. Mode 3 gives ID, name, L, A, B and preview, and mode 1 gives ID, name, four CMYK columns
 * and preview. setData can replace both the rows and the column layout on the same model.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;

import java.util.Vector;

/**
 * 专色表模型 以控制专色表中的内容
 */
public class MyPantoneSpotTableModel extends SortableTableModel<PantoneSpotColor> {
    private SystemParam sysParam = SystemParam.getInstance();

    private String[] columnNames;

    private Class[] columnTypes;

    /**
     * 构造函数
     * 
     * @param data
     */
    public MyPantoneSpotTableModel(Vector data, int colorMode) {
	// The column arrays start as null, so the first mode passed must be 3 or 1 for getColumnCount
	// and the header methods to have arrays to read.
	this.data = data;
	initTableColumn(colorMode);
    }
    
    public Vector<PantoneSpotColor> getData(){
	return data;
    }
    
    /**
     * Replaces the rows and possibly the columns without firing any table event.
     */
    public void setData(Vector data, int colorMode){
	this.data = data;
	initTableColumn(colorMode);
    }

    /**
     * 返回列数
     */
    @ImplementsInterface
    public int getColumnCount() {
	return columnNames.length;
    }

    /**
     * 获取列名
     */
    public String getColumnName(int c) {
	return columnNames[c];
    }

    /**
     * 获取每一列的Class
     */
    public Class<?> getColumnClass(int c) {
	return columnTypes[c];
    }

    /**
     * 获取某一个cell的值
     */
    public Object getValueAt(int row, int col) {
	// Rows out of range give null.
	if ( row >= data.size() || row < 0)
	    return null;
	PantoneSpotColor pc = data.get(row);
	return pc.getValue(col);
    }

    /**
     * 只读，不修改cell值
     */
    public void setValueAt(Object obj, int row, int col) {
	// Every edit is ignored, so the table cannot change a system spot.
	return;
    }

    /** 初始化列名，列类型 */
    private void initTableColumn(int colorMode) {
	// Any mode other than 3 or 1 leaves the current arrays as they are.
	String id = sysParam.getResourceString("word.ID");
	String name = sysParam.getResourceString("spot.colorname");
	String view = sysParam.getResourceString("command.preview");
	// 模式3显示Lab列，模式1显示CMYK列
	if (colorMode == 3) {
	    // The column count tells the layouts apart, six for Lab and seven for CMYK, so asking
	    // again for the current mode keeps the existing arrays.
	    if (columnNames != null && columnNames.length == 6){
		return;
	    }
	    String lVal = "L";
	    String aVal = "A";
	    String bVal = "B";
	    columnNames = new String[] { id, name, lVal, aVal, bVal, view };
	    columnTypes = new Class[] { Integer.class, String.class,
		    Float.class, Float.class, Float.class, PantoneSpotColor.class };
	} else if (colorMode == 1) {
	    if (columnNames != null && columnNames.length == 7){
		return;
	    }
	    String cyan = sysParam.getResourceString("word.cyan");
	    String magenta = sysParam.getResourceString("word.magenta");
	    String yellow = sysParam.getResourceString("word.yellow");
	    String black = sysParam.getResourceString("word.black");
	    columnNames = new String[] { id, name, cyan, magenta, yellow,
		    black, view };
	    columnTypes = new Class[] { Integer.class, String.class,
		    Float.class, Float.class, Float.class, Float.class,
		    PantoneSpotColor.class };
	}
    }
}
