/*
 * Filters a Swing file chooser by file extension, compared ignoring case; adding "*" accepts every
 * file, and folders pass or fail by the flag given to the constructor (true by default).
 */
package com.galvovex.elecroc.common.widget;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class FileChooserFilter extends FileFilter
{
	String filterDescription = "";
	
	/**
	 * Extensions without the dot; accept compares each one to the file's extension ignoring case.
	 */
	Vector list = new Vector();
	
	boolean isAcceptDirectory;
	
	boolean isAcceptAllFiles;
	
	public FileChooserFilter()
	{
		isAcceptDirectory = true;
		
		isAcceptAllFiles = false;
	}
	
	public FileChooserFilter(boolean isAcceptDirectory)
	{
		this.isAcceptDirectory = isAcceptDirectory;
		
		this.isAcceptAllFiles = false; 
	}
	
	public boolean accept(File f)
	{
		boolean isAccept = false;
		
		// Folders are judged only by the flag, never by the extension list.
		if (f.isDirectory()) 
		{
			isAccept = this.isAcceptDirectory;
		}
		else
		{
			if(isAcceptAllFiles)
			{
				isAccept = true;
				
				return isAccept;
			}
		
			String extension = getExtension(f);
			// Files with no usable extension are rejected unless "*" was added.
			if (extension != null) 
			{
				for(int i = 0; i < this.list.size(); ++i)
				{
					String ext = (String)this.list.elementAt(i);
					
					if (extension.equalsIgnoreCase(ext)) 
					{
						isAccept = true;
						
						return isAccept;
					}
				}
			}
		}
			
		return isAccept;
	}
	
	public static String getExtension(File f) 
	{
		String ext = null;
		
		String s = f.getName();
		
		int i = s.lastIndexOf('.');

		// "Report.PDF" gives "pdf"; ".bashrc" (dot at index 0) and "name." (dot last) give null.
		if (i > 0 &&  i < s.length() - 1)
			ext = s.substring(i+1).toLowerCase();

		return ext;
	}
  
	public void addExtension(String filter)
	{
		// "*" switches on accept-all and is still kept in the list, so dumpOjbect shows it.
		if(filter.equals("*"))
			isAcceptAllFiles = true;
		
		this.list.addElement(filter);
	}
  
	public void setDescription(String description)
	{
		filterDescription = description;
	}
	
	public String getDescription()
	{
		return filterDescription;
	}
	
	public String toString()
	{
		return getDescription();
	}
	
	public String dumpOjbect()
	{
		// Builds a text dump of the description followed by each extension with its index.
		String objInfo = "";
		
		objInfo = "File Desctiption is: " + filterDescription;
		
		for(int i = 0; i < list.size(); ++i)
			objInfo = objInfo + " \n" + "File type " + i + " " + (String)list.elementAt(i);
		
		return objInfo;
	}
}
