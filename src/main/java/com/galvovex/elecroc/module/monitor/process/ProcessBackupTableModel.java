/*
 * A read-only two-column table model (name, time) over a Vector whose rows are String arrays with
 * the name at index 0. setData swaps in new rows and notifies listeners. remove deletes the first
 * row with a given name. checkProfileValid rejects null or blank names and asks the user to
 * confirm reusing an existing one.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProcessBackupTableModel extends SortableTableModel
{
	private String[] columns = { 
			SystemParam.getInstance().getResourceString("process.BackupInfo.Name"),
			SystemParam.getInstance().getResourceString("process.BackupInfo.Time")
	};

    public int getColumnCount()
    {
		return columns.length;
    }

    public String getColumnName(int col) 
    {
		return columns[col];
    }
    
    public int getRowCount()
    {
		return data.size();
    }

    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
		return false;
    }

    public void setData( Vector data )
    {
		// The Vector is stored by reference, so remove also changes the caller's Vector.
		this.data = data;
		fireTableDataChanged();
    }

    public void remove(String name)
    {
    	int sz = data.size();
    	// Stops at the first match. Later rows with the same name stay, and no index shifts after
    	// the removal need handling.
    	for(int i=0;i<sz;i++)
		{
			// Assumes every row is a String[] with the name first.
			if(((String[])data.elementAt(i))[0].equals(name))
			{
				data.removeElementAt(i);
				fireTableRowsDeleted( i, i );
				break;
			}
		}
    	
    }
    
    /**
     * 检查当前输入名称是否合法
     * @param name 输入的名称
     * @param comp 父窗口
     * @return 合法返回true
     */
    public boolean checkProfileValid(String name, Component comp)
    {
		boolean bRet = true;
		SystemParam param = SystemParam.getInstance();
	
		// Null is rejected without a message; a blank name shows a warning.
		if( name == null )
		{
			return false;
		}
	
		if ( name.trim().length() == 0 )
		{
		    JOptionPane.showMessageDialog( comp, param.getResourceString("process.BackupInfo.NameNullMsg"), 
			    				param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE );
		    return false;
		}
	
		int size = getRowCount();
		for( int i = 0; i < size; i++ )
		{
		    // The match is exact, case-sensitive and untrimmed. OK on the prompt returns true to
		    // allow reusing the name; any other answer returns false.
		    if ( getValueAt( i , 0).toString().equals( name ) )
		    {
		    	int nRet = JOptionPane.showConfirmDialog( null, param.getResourceString("process.BackupInfo.Exist" ),
										 	 			param.getResourceString("profile.alertitle"),
										 	 			JOptionPane.OK_CANCEL_OPTION );
                
                if(nRet == JOptionPane.OK_OPTION) 
                {
                   return true;
                }
                else
                {
                	return false;
                }
            }
        }
	
		return bRet;
    }
}
