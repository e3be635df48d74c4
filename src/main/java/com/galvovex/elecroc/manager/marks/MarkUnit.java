/*
 * Lightweight handle for one server mark, known only by its id. Equality and hashing use that id
 * alone. Details are fetched lazily on first use through MarkDataManager.getMarkInfo and cached in
 * markInfo. The name, path, size, dimensions, colour lists and image URLs are all derived from
 * that cache and fall back to "", 0, an empty list or null when the fetch fails.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.model.ImageSource;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MarkUnit implements ImageSource {

	private String id;

	public MarkUnit(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	/**
	 * Calls getName, so displaying a unit in a list can trigger the network fetch.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Equality by id lets a list remove a unit through any instance carrying the same id.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)return true;
		if (obj == null)return false;
		if (getClass() != obj.getClass())return false;
		MarkUnit other = (MarkUnit) obj;
		if (id == null) {
			if (other.id != null)return false;
		} else if (!id.equals(other.id))return false;
		return true;
	}

	private MarkInfo markInfo ;
	
	/**
	 * Synchronized so that concurrent first calls fetch once. A null result is not cached, so the
	 * next call tries the server again.
	 */
	public synchronized MarkInfo getMarkInfo(){
		if( markInfo == null){
			markInfo = MarkDataManager.getMarkInfo(this);
		}
		return markInfo;
	}
	
	/**
	 * Example: "C:/marks/logo.pdf" becomes "C:\marks\logo.pdf" and then "logo.pdf"; a path with no
	 * separator is returned whole.
	 */
	public String getName() {

		MarkInfo markInfo = getMarkInfo();
		if( markInfo == null)return "";
		
		// normalize separators, then keep only the file name part
		String fileName = markInfo.getFilePath().replace('/', '\\');

		int t = fileName.lastIndexOf('\\');
		if (t != -1) {
			 
			return fileName.substring(t + 1);
		}

		return fileName;
	}

	public String getFilePath() {
		MarkInfo markInfo = getMarkInfo();
		if( markInfo == null)return "";
		return markInfo.getFilePath();
	}

	public long getFileSize() {

		MarkInfo markInfo = getMarkInfo();
		
		return markInfo == null ? 0 : markInfo.getFileSize();
	}

 
	/**
	 * Width comes from the Y span and height from the X span. Math.abs makes corner order
	 * irrelevant, so y0=60 and y1=10 give 50.
	 */
	public float getMarkWidth() {
		
		MarkInfo markInfo = getMarkInfo();		
		if( markInfo == null)return 0;
		
		return (float)Math.abs( markInfo.getY1()-markInfo.getY0());
	}
 
	public float getMarkHeight() {
	 
		MarkInfo markInfo = getMarkInfo();
		if( markInfo == null)return 0;
		
		return (float)Math.abs(markInfo.getX1()-markInfo.getX0());
	}
	
	
	public List<SpotColor> getSpotColorList() {
		
		MarkInfo markInfo = getMarkInfo();
		
		if( markInfo == null)return  Collections.emptyList();
		
		return markInfo.getSpotColorList();
	}
		
 
	public List<String> getSepColorList() {
		
		MarkInfo markInfo = getMarkInfo();
		
		if( markInfo == null)return  Collections.emptyList();
		
		return markInfo.getSepList();
	}
	

	/**
	 * Drops the last four characters of the name as an extension: "logo.pdf" gives "logo",
	 * encoded, plus "_Tmb.jpg" under Marks/. The name therefore needs at least four characters.
	 */
	public Icon getIcon() {
		String name = getName();
		if ( name.equals("") )return null;
		
		String s = "Marks/"+Coder.encode4DownloadFile(name.substring(0, name.length()-4))+"_Tmb.jpg";
		try {
			URL url = SystemParam.getInstance().getURL( "/"+s );
			// Flushing drops the Toolkit's cached image data for this URL, so the icon reflects
			// the current server file.
			Toolkit.getDefaultToolkit().getImage(url).flush();
			return new ImageIcon(url);
		} catch (MalformedURLException e) {}
	 
		return null;
	}

	public URL getImageURL() {
		String name = getName();
		if ( name.equals("") )return null;
		
		// The "_Pre.jpg" suffix is encoded together with the base name here, while getIcon encodes
		// only the base name.
		String s = "Marks/"+Coder.encode4DownloadFile(name.substring(0, name.length()-4)+"_Pre.jpg" );
		try {
			return SystemParam.getInstance().getURL( "/"+s );
		} catch (MalformedURLException e) {}
	 
		return null;
	}

}
