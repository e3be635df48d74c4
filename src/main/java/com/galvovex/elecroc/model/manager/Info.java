/*
 * Wraps an array of cell values as one sortable table row. It keeps the caller's array itself, so
 * setValue writes show through to it.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;

public class Info implements Indexable {
	
    private Object[] columnInfoData ;
    
    public Info(Object[] columnInfoData) {
    	this.columnInfoData = columnInfoData ;
    }
    
    @ImplementsInterface
	public Object getValue(int index) {
    	Object obj = null ;
    	// An index at or past the array length reads as null, and a write there is ignored.
    	if (index < columnInfoData.length) {
    		obj = columnInfoData[index] ;
    	}
		return obj ;
	}

    @ImplementsInterface
	public void setValue(Object value, int index) {
		if (index < columnInfoData.length) {
			columnInfoData[index] = value ;
		}
		
	}

}
