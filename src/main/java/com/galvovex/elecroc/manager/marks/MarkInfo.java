/*
 * Holds one mark's parsed details: file path, byte size, the corner coordinates and the separation
 * and spot colour lists. The constructor copies both lists, and each list getter returns a new
 * copy, so neither the caller's lists nor the returned ones share storage with this object.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.ArrayList;
import java.util.List;

class MarkInfo {

	private String fileName;

	private long  fileSize;

	private List<String> sepList;
	
	private List<SpotColor> spotColorList; 
	
	private double x0 , y0 , x1  , y1;
	
	/**
	 * The parameters come in the order y0, x0, x1, y1. The first three assignments are replaced
	 * straight away. Passing a null list throws from the ArrayList copy constructor.
	 */
	public MarkInfo(String fileName, long fileSize, List<String> sepList,
			List<SpotColor> spotColorList, double y0, double x0, double x1,
			double y1) {
		super();
		this.fileName = "";
		this.sepList = new ArrayList<String>(0);
		this.spotColorList = new ArrayList<SpotColor>(0);
		
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.sepList = new ArrayList<String>(sepList);
		this.spotColorList = new ArrayList<SpotColor>(spotColorList);
		this.y0 = y0;
		this.x0 = x0;
		this.x1 = x1;
		this.y1 = y1;
	}

	public String getFilePath() {
		return fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public double getX0() {
		return x0;
	}

	public double getX1() {
		return x1;
	}
	
	public double getY1() {
		return y1;
	}

	public double getY0() {
		return y0;
	}

	public List<SpotColor> getSpotColorList() {
		return new ArrayList<SpotColor>(spotColorList);
	}

	
	public List<String> getSepList() {
		return new ArrayList<String>(sepList);
	}

}
