/*
 * Table model for the spots of one custom table, with each row read as an IOutSpotColor and
 * written as a CustomSpotColor. It has nine columns: ID, name, output type, replacement name, four
 * CMYK floats and a preview. Edits to the output type, replacement and CMYK cells go straight into
 * the row objects, and isValidate asks each custom spot to check itself.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.SpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;

import java.util.Vector;

/**
 * 自定义专色表模型
 */
public class MyCustomSpotTableModel extends SortableTableModel {
    private SystemParam sysParam = SystemParam.getInstance();

    private String[] columnNames;

    private Class<?>[] columnTypes;

    /**
     * 构造器
     */
    public MyCustomSpotTableModel(Vector<?> data) {
	// data is the vector held by the SortableTableModel base class; cell edits change the elements
	// of the vector the caller passed in.
	this.data = data;
	initTableColumnName();
    }
    
    /**
     * Swaps the row vector only; no table event is fired here.
     */
    public void setData(Vector<?> data){
	this.data = data;
    }

    /**
     * 返回列数
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @ImplementsInterface
    public int getColumnCount() {
	return columnNames.length;
    }

    /**
     * 返回行数
     */
    public int getRowCount() {
	return data.size();
    }

    /**
     * 获取列名
     */
    public String getColumnName(int col) {
	return columnNames[col];
    }

    /**
     * 返回内容
     */
    public Object getValueAt(int row, int col) {
	// Rows out of range and null elements give null rather than an exception.
	if (row >= data.size() || row < 0)
	    return null;
	IOutSpotColor color = (IOutSpotColor) data.elementAt(row);
	if (color == null)
	    return null;
	return color.getValue(col);
    }

    /**
     * 返回列Class
     */
    public Class<?> getColumnClass(int c) {
	return columnTypes[c];
    }

    /**
     * cell编辑状态
     */
    public boolean isCellEditable(int row, int col) {
	// ID, name and the preview column (index 8) are locked. Column 3 opens only when column 2 of
	// that row is REPLACE; for example, setting a row to REPLACE makes its replacement cell
	// editable.
	if (col == 0 || col == 1 || col == getColumnCount() - 1)
	    return false;
	if (col == 3)
	    return SpotOutType.REPLACE.equals(getValueAt(row, 2));
	return true;
    }

    /**
     * 设置某一个cell
     */
    public void setValueAt(Object value, int row, int col) {
	CustomSpotColor color = (CustomSpotColor) data.elementAt(row);
	float f = 0.0f;
	// Columns above 3 are parsed from toString, so a non-numeric value throws
	// NumberFormatException; for example, "12.5" in column 5 sets magenta to 12.5.
	if (col > 3)
	    f = Float.parseFloat(value.toString());
	switch (col) {
	case 2:
	    SpotOutType newValue = (SpotOutType)value;
	    color.setOutType(newValue);
	    // Leaving REPLACE clears the replacement name, so column 3 does not keep a stale target
	    // once it is locked.
	    if(newValue != SpotOutType.REPLACE)
		color.setReplaceBy("");
	    break;
	case 3:
	    color.setReplaceBy((String) value);
	    break;
	case 4:
	    color.setCyan(f);
	    break;
	case 5:
	    color.setMagenta(f);
	    break;
	case 6:
	    color.setYellow(f);
	    break;
	case 7:
	    color.setBlack(f);
	    break;
	default:
	    break;
	}
	this.fireTableRowsUpdated(row, row);
	this.fireTableRowsUpdated(row, getColumnCount() - 1);
    }

    /**
     * 初始化表头 注意:列名，列类型
     */
    private void initTableColumnName() {
	// Labels come from getResourceString with no fallback text, and the two arrays must stay
	// aligned index by index.
	String id = sysParam.getResourceString("word.ID");
	String name = sysParam.getResourceString("spot.colorname");
	String operationHead = sysParam.getResourceString("word.operation");
	String replaceHead = sysParam.getResourceString("command.replaceby");
	String cyan = sysParam.getResourceString("word.cyan");
	String magenta = sysParam.getResourceString("word.magenta");
	String yellow = sysParam.getResourceString("word.yellow");
	String black = sysParam.getResourceString("word.black");
	String view = sysParam.getResourceString("command.preview");
	columnNames = new String[] { id, name, operationHead, replaceHead, cyan,
		magenta, yellow, black, view };
	columnTypes = new Class[] { Integer.class, String.class, SpotOutType.class, String.class,
		Float.class, Float.class, Float.class, Float.class, SpotColor.class };
    }
    
    public boolean isValidate()
    {
	// Returns false at the first CustomSpotColor that fails its own check; other element types are
	// skipped, and an empty vector passes.
	for (int i = 0; i < data.size(); i++) {
	    Object element = data.get(i);
	    if (element instanceof CustomSpotColor)
	    {
		CustomSpotColor spot = (CustomSpotColor)element;
		if (spot.isValidate()){
		    continue;
		}else
		    return false;
	    }
	}
	return true;
    }
}
