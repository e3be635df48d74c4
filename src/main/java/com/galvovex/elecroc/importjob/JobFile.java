/*
 * A mutable record for one file of a job, used as an IOperateObject. It holds the id, name, server
 * location and icons, along with page, colour, region and target-job settings that are kept as
 * strings with preset defaults. equals and hashCode depend only on the name and location, compared
 * without regard to case, so two files at the same place collide in hash-based collections even
 * when their other fields differ. The spot colour list is shared by reference with callers, and
 * ImportPDFDataManager reads the actual name and spot colours to build its server requests.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.impostpl.template.generator.SpotColor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;

public class JobFile implements IOperateObject {
    private String id = "";
    private String name = "";
    //服务器端地址
    private String loc = "";
    
    private Icon icon;
    private Icon scaledIcon;
    
	private String width;
	private String height;
    
    /**
     * New files start out as local; setLocal changes this.
     */
    private boolean isLocal = true;
    
	//针对拼版业务新加的字段
	private String JTPID="2";//PDF走向,2-Auto Avoid Duplication,3-Direct Printing
	private String pdlFileName="";
	private String pageNumber="1";
	private String spotControl="2";//专色处理,0-ALL, 1-NONESPOT, 2-CURRENTSPOT
	private String isUsed="0";//是否被拼版任务使用, 0- not use , 1 -used
    
	private String pdfFileName="";//PDF文件名
	private String pdfFileSize="0";//文件大小
	/**
	 * The region corners x0, y0, x1 and y1 are all kept as text, and each starts at "0".
	 */
	private String x0="0";
	private String y0="0";
	private String x1="0";
	private String y1="0";
	private String separateColor="ALL";
	private String reserved="0";
    
    /**
     * The target job starts at "1" until setJobID is called.
     */
    private String jobID = "1";//目标作业ID
	private String OperID = "1"; //操作类别值
    
	private String PDFActualName = "";
	private String nFlag = "0";
	//是否彩色
	private String isColor="1";
	
	/**
	 * The list starts empty, not null, so copySpotInPage can iterate it on a new file.
	 */
	private ArrayList<SpotColor> spotColors=new ArrayList<SpotColor>();
    
	public JobFile(){}

    /**
     * Fields other than these four keep their defaults. A null name or location passes hashCode,
     * which counts it as 0, but it makes equals throw when this object is the argument.
     */
    public JobFile(final String id, final String name, final String loc, final Icon icon) {
        this.id = id;
        this.name = name;
        this.loc = loc;
        this.icon = icon;
    }

    /**     
     * @return id
     */
    public String getId() {
        return id;
    }

    /**     
     * @return name
     */
    public String getName() {
        return name;
    }

    /**     
     * @return loc
     */
    public String getLoc() {
        return loc;
    }
    
    /**     
     * @return icon
     */
    public Icon getIcon() {
        return icon;
    }
    
    public Icon getScaledIcon(){
    	return scaledIcon;
    }
    
    public void setScaledIcon(Icon ic){
    	this.scaledIcon=ic;
    }
    
    /**
     * 名称和地址（忽略大小写）都相同时视为同一文件
     */
    public boolean equals(final Object obj) {
    	// instanceof is false for null, so equals(null) returns false.
    	if (!(obj instanceof JobFile)) {
    		return false;
    	}
    	
    	JobFile tempJobFile = (JobFile)obj;
    	// For example, "A.pdf" at "/Jobs" equals "a.PDF" at "/jobs". The id, icon and every other
    	// field are ignored.
    	return (tempJobFile.name.equalsIgnoreCase(name) && tempJobFile.loc.equalsIgnoreCase(loc));
    }
    
	/**
	 * Rests on name and location alone, each character folded up then down in case as
	 * equalsIgnoreCase compares them, so files equal by name and location hash alike.
	 */
	public int hashCode() {
		// The name is folded into the hash first and the location second, each multiplied by 31
		// after a start value of 1, so swapping the name and location changes the hash.
		int result = 1;
		result = result * 31 + (name == null ? 0 : Arrays.hashCode(name.codePoints().map(c -> Character.toLowerCase(Character.toUpperCase(c))).toArray()));
		result = result * 31 + (loc == null ? 0 : Arrays.hashCode(loc.codePoints().map(c -> Character.toLowerCase(Character.toUpperCase(c))).toArray()));

		return result; 
    }

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	/**
	 * The misspelled parameter is stored as the width.
	 */
	public void setWidth(String widht) {
		this.width = widht;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getPdfFileName() {
		return pdfFileName;
	}

	public void setPdfFileName(String pdfFileName) {
		this.pdfFileName = pdfFileName;
	}

	public String getPdfFileSize() {
		return pdfFileSize;
	}

	public void setPdfFileSize(String pdfFileSize) {
		this.pdfFileSize = pdfFileSize;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public String getSeparateColor() {
		return separateColor;
	}

	public void setSeparateColor(String separateColor) {
		this.separateColor = separateColor;
	}

	public String getSpotControl() {
		return spotControl;
	}

	public void setSpotControl(String spotControl) {
		this.spotControl = spotControl;
	}

	public String getX0() {
		return x0;
	}

	public void setX0(String x0) {
		this.x0 = x0;
	}

	public String getX1() {
		return x1;
	}

	public void setX1(String x1) {
		this.x1 = x1;
	}

	public String getY0() {
		return y0;
	}

	public void setY0(String y0) {
		this.y0 = y0;
	}

	public String getY1() {
		return y1;
	}

	public void setY1(String y1) {
		this.y1 = y1;
	}

	public String getPdlFileName() {
		return pdlFileName;
	}

	public void setPdlFileName(String pdlFileName) {
		this.pdlFileName = pdlFileName;
	}

	public String getJTPID() {
		return JTPID;
	}

	public void setJTPID(String jtpid) {
		JTPID = jtpid;
	}

	public String getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(String isUsed) {
		this.isUsed = isUsed;
	}
    
	/**
	 * 是否本地文件
	 * @return
	 */
    public boolean isLocal() {
        return isLocal;
    }

    
	/**
	 * 设置是否本地文件
	 * @param isLocal
	 */
    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }    

    
    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /** 
     * @param loc
     */
    public void setLoc(String loc) {
        this.loc = loc;
    }

    /** 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /** 
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobid) {
		jobID = jobid;
	}

	public String getNFlag() {
		return nFlag;
	}

	public void setNFlag(String flag) {
		nFlag = flag;
	}

	public String getOperID() {
		return OperID;
	}

	public void setOperID(String operID) {
		OperID = operID;
	}

	public String getPDFActualName() {
		return PDFActualName;
	}

	public void setPDFActualName(String actualName) {
		PDFActualName = actualName;
	}
	public String getIsColor() {
		return isColor;
	}
	public void setIsColor(String isColor) {
		this.isColor = isColor;
	}
	/**
	 * This returns the live list, so a caller's changes show up in this file.
	 */
	public ArrayList<SpotColor> getSpotColors() {
		return spotColors;
	}
	/**
	 * The given list is kept by reference, and null is accepted; copySpotInPage would then fail on
	 * it.
	 */
	public void setSpotColors(ArrayList<SpotColor> spotColors) {
		this.spotColors = spotColors;
	}	
}
