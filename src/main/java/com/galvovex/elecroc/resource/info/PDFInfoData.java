/*
 * Mutable holder for one PDF resource: file paths, page number, size text, four coordinates,
 * spot-control and job/source identifiers, and lists of separation and spot colours. The getters
 * return the internal Vectors themselves, so callers that change a returned list change this
 * object.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.model.spot.SpotColor;

import java.util.Vector;

public class PDFInfoData {
	private String pdlFile;
	private String pdfFile;
	private String pageNumber;
	private String pdfFileSize;
	/**
	 * Appended by addSeparateColor in call order; duplicates are kept.
	 */
	private Vector<String> separateColors = new Vector<String>();
	private Vector <SpotColor> spotColors = new Vector < SpotColor >();
	/**
	 * Kept apart from spotColors: adding to one list leaves the other unchanged.
	 */
	@Deprecated
	private Vector <SpotColor> specialColors = new Vector <SpotColor>();
	/**
	 * The four coordinates are stored as given; no ordering between x0/x1 or y0/y1 is enforced.
	 */
	private float x0;
	private float x1;
	private float y0;
	private float y1;
	private int spotControl;
	private int jobID;
	private int fromID;
	private String fromName;
	private String resID;

	/**
	 * Strings start as null, numbers as 0 and the colour lists as empty Vectors.
	 */
	public PDFInfoData() { }
	
	public String getPdlFile() {
		return pdlFile;
	}
	
	public void setPdlFile(String pdlFile) {
		this.pdlFile = pdlFile;
	}

	public String getPdfFile() {
		return pdfFile;
	}
	
	public void setPdfFile(String pdfFile) {
		this.pdfFile = pdfFile;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getPdfFileSize() {
		return pdfFileSize;
	}

	/**
	 * The argument, named pageSize, is stored as pdfFileSize.
	 */
	public void setPdfFileSize(String pageSize) {
		this.pdfFileSize = pageSize;
	}
	
	public float getX0() {
		return x0;
	}
	
	public void setX0(float x0) {
		this.x0 = x0;
	}
	
	public float getY0() {
		return y0;
	}
	
	public void setY0(float y0) {
		this.y0 = y0;
	}
	
	public float getX1() {
		return x1;
	}
	
	public void setX1(float x1) {
		this.x1 = x1;
	}
	
	public float getY1() {
		return y1;
	}
	
	public void setY1(float y1) {
		this.y1 = y1;
	}	

	public int getFromID() {
		return fromID;
	}
	
	public String getFromName() {
		return fromName;
	}
	
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	
	public void setFromID(int fromID) {
		this.fromID = fromID;
	}

	/**
	 * Raw Vector type, but its elements are the Strings added through addSeparateColor.
	 */
	public Vector getSeparateColors() {
		return separateColors;
	}
	
	public void addSeparateColor(String sc) {
		separateColors.addElement(sc);
	}
	
	public Vector<SpotColor> getSpotColors() {
		return spotColors;
	}
	
	public void addSpotColor(SpotColor sc) {
		spotColors.addElement(sc);
	}
	/**
	 * 改成统一的spotcolors了,该方法就没用了
	 * @return
	 */
	@Deprecated
	public Vector<SpotColor> getSpecialColors() {
		return specialColors;
	}
	/**
	 * 改成统一的spotcolors了,该方法就没用了
	 */
	@Deprecated
	public void addSpecialColor(SpotColor sc) {
		specialColors.addElement(sc);
	}

	public int getSpotControl() {
		return spotControl;
	}

	public void setSpotControl(int spotControl) {
		this.spotControl = spotControl;
	}

	public int getJobID() {
		return jobID;
	}

	public void setJobID(int jobID) {
		this.jobID = jobID;
	}

	public String getResID() {
		return resID;
	}

	public void setResID(String resID) {
		this.resID = resID;
	}
	
}
