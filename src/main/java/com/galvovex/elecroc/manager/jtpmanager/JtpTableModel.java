/*
 * Read-only table model whose rows are the editable JTPInfo objects, held in the inherited data
 * vector and filled by reloadJTPInfo. Each cell comes from JTPInfo.getValue with the column index,
 * and the six headers are looked up from resource strings when the model is built.
 */
package com.galvovex.elecroc.manager.jtpmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPInfo;

import java.util.List;

public class JtpTableModel extends SortableTableModel
{
	private String[] columnNames;

	/**
	 * Declared class per column: Integer for the ID column, String for the other five.
	 */
	private Class[] colClass;

	private SystemParam param;

	public JtpTableModel()
	{
	    param = SystemParam.getInstance();
		columnNames = getColumnNames();
		colClass = getColumnClasses();
	}

	public Object getValueAt(int row, int col)
	{
        // An out-of-range row yields null instead of throwing, unlike get, which calls elementAt
        // directly.
        if((row >= data.size()) || (row < 0))
		{
			return null;
		}
        JTPInfo value = (JTPInfo)data.elementAt(row);
        return value.getValue(col);
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	/**
	 * Returns the text after the first '=', so "name=abc" gives "abc"; a line with no '=' comes
	 * back whole.
	 */
	private String getValue(String line)
	{
		String strRet = null;
		int index = line.indexOf('=');
		if (index == -1)
 		{
			strRet = line;
		} else {
			strRet = line.substring(index + 1);
 		}
		return strRet;
	}

	public void setValueAt(Object value, int row, int col)
	{
		// Edits are discarded, and with isCellEditable returning false the model stays read-only.
		return;
	}

	public void clear()
	{
		data.removeAllElements();
	}

	public Object get(int index)
	{
		return data.elementAt(index);
	}

	private String[] getColumnNames()
	{
		String[] columns =
			{
				param.getResourceString("word.ID"), //ID
				param.getResourceString("word.name"), //名称
				param.getResourceString("word.type"), //类型
				param.getResourceString("word.version"), //版本
				param.getResourceString("word.server"), //服务器
	    	    param.getResourceString("word.status") //状态
			};
		return columns;
	}

	/**
	 * getColumnClasses
	 * 
	 * @return Class[]
	 *  
	 */
	private Class[] getColumnClasses()
	{
		Class[] clss =
			{ Integer.class, String.class, String.class, String.class, String.class, String.class };
		return clss;
	}

	public int getColumnCount()
	{

		return columnNames.length;
	}

	public Class getColumnClass(int col)
	{
		return colClass[col];
	}

	public int getRowCount()
	{
		return data.size();
	}

	public void reloadJTPInfo()
	{
		// Clearing first keeps a repeated call from duplicating rows; no change event is fired
		// here.
		data.removeAllElements();
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		for(JTPInfo info : jtpInfoList)
		{
			// Only editable processors become rows, so a row index need not match a position in
			// getJTPList.
			if(info.isEditable())
				data.addElement(info);
		}
	}

}
