/*
 * Holds one file's name, creator and date-time string as a sortable table row. Through the
 * Indexable methods a table model reads cells by column index without knowing the fields.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.Indexable;

public class FileInfo implements Indexable {
	
	public FileInfo(String fileName ,String dateTime ) {
		this.fileName = fileName ;
		this.dateTime = dateTime ;
	}

	private String fileName = "" ;
	
	private String creator = "" ;
	
	private String dateTime = "" ;
	
	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String catalogName) {
		this.fileName = catalogName;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
	
   	@ImplementsInterface
	public Object getValue(int index) {
		Object obj = null ;
		// Column 0 yields the file name and column 1 the date-time string; any other index,
		// negative included, returns null.
		if (index == 0 ) {
			obj = fileName ;
		} else if (index == 1) {
			obj = dateTime ;
		}
		return obj ;
	}

   	@ImplementsInterface
	public void setValue(Object value, int index) {
		if (index == 0 ) {
		    fileName = value.toString() ;
		} else if (index == 1) {
			creator = value.toString() ;
		}
	}

}
