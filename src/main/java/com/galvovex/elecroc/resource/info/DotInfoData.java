/*
 * Holds the properties of one dot resource as display strings, filled setter by setter by
 * DotInfoDataManager from the server reply and then handed to DotInfoPane. Most text fields start
 * as empty strings, while the four curve fields and fromName start as null, so toString prints
 * "null" for them until they are set. fromID and fromName record which job the data was read from.
 * toString lists every field on a line of its own.
 */
package com.galvovex.elecroc.resource.info;

/**
 * Information about a dot resource
 * 
 */
public class DotInfoData
{
	public DotInfoData()
	{

	}

	/**
	 * Stores the given text as the file name; DotInfoDataManager passes the resource's display
	 * name here.
	 */
	public DotInfoData(String resID)
	{
		this.fileName = resID;
	}

	private String fileName = "";
	private String fullPath = "";
	private String lastModified = "";
	private String separation = "";
	private String resolution = "";
	private String width = "";
	private String height = "";
	private String fileSize = "";
	private String shapeName = "";
	private String screenAngle = "";
	private String screenFreq = "";
	private String screenLevel = "";
	private String screenFreqPointSize = "";

	//输出
	private String screenParam = "";
	private String exportParam = "";

	/**
	 * These four have no initializer and stay null unless the manager meets the matching curve
	 * line in the server reply.
	 */
	private String transferCurve ;
	private String tuneCurve ;
	private String intendedCurve ;
	private String dotgainCurve ;
	
	// resource from which infoData is got
	private int fromID;

	// name of fromID
	private String fromName;

	public String getFullPath()
	{
		return fullPath;
	}

	public String getFileName()
	{
		return fileName;
	}

	/**
	 * Overwrites the value the one-argument constructor set.
	 */
	public void setFileName(String resID)
	{
		fileName = resID;
	}

	public void setFullPath(String fileName)
	{
		fullPath = fileName;
	}

	public String getFileSize()
	{
		return fileSize;
	}

	public void setFileSize(String fileSize)
	{
		this.fileSize = fileSize;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getLastModified()
	{
		return lastModified;
	}

	public void setLastModified(String lastModified)
	{
		this.lastModified = lastModified;
	}

	public String getResolution()
	{
		return resolution;
	}

	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public String getScreenAngle()
	{
		return screenAngle;
	}

	public void setScreenAngle(String screenAngle)
	{
		this.screenAngle = screenAngle;
	}

	/**
	 * Reads the same shapeName field that setScreenFamily, setShapeName and getShapeName use, so
	 * these four methods are two names for one value.
	 */
	public String getScreenShape()
	{
		return shapeName;
	}

	/**
	 * The manager calls this with the display name of the matched ScreenShapeEnum, or with the raw
	 * server text when no constant matches.
	 */
	public void setScreenFamily(String screenFamily)
	{
		this.shapeName = screenFamily;
	}

	public String getScreenFreq()
	{
		return screenFreq;
	}

	public void setScreenFreq(String screenFreq)
	{
		this.screenFreq = screenFreq;
	}

	public String getScreenFreqPointSize()
	{
		return screenFreqPointSize;
	}

	public void setScreenFreqPointSize(String screenFreqPointSize)
	{
		this.screenFreqPointSize = screenFreqPointSize;
	}

	public String getScreenLevel()
	{
		return screenLevel;
	}

	public void setScreenLevel(String screenLevel)
	{
		this.screenLevel = screenLevel;
	}

	public String getSeparation()
	{
		return separation;
	}

	public void setSeparation(String separation)
	{
		this.separation = separation;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public int getFromID()
	{
		return fromID;
	}

	/**
	 * Set by the manager to the JobResource's job ID; stays 0 when never set.
	 */
	public void setFromID(int fromID)
	{
		this.fromID = fromID;
	}

	public String getFromName()
	{
		return fromName;
	}

	public void setFromName(String fromName)
	{
		this.fromName = fromName;
	}

	public String getScreenParam()
	{
		return "";
	}

	public void setScreenParam(String screenParam)
	{
		this.screenParam = screenParam;
	}

	public String getExportParam()
	{
		return "";
	}

	public void setExportParam(String exportParam)
	{
		this.exportParam = exportParam;
	}
	

	public String getShapeName() {
		return shapeName;
	}

	public void setShapeName(String shapeName) {
		this.shapeName = shapeName;
	}

	public String getTransferCurve() {
		return transferCurve;
	}

	public void setTransferCurve(String transferCurve) {
		this.transferCurve = transferCurve;
	}

	public String getTuneCurve() {
		return tuneCurve;
	}

	public void setTuneCurve(String tuneCurve) {
		this.tuneCurve = tuneCurve;
	}

	public String getIntendedCurve() {
		return intendedCurve;
	}

	public void setIntendedCurve(String intendedCurve) {
		this.intendedCurve = intendedCurve;
	}

	public String getDotgainCurve() {
		return dotgainCurve;
	}

	/**
	 * The manager turns the server's "<None>.crv/" marker into "/" before calling this.
	 */
	public void setDotgainCurve(String dotgainCurve) {
		this.dotgainCurve = dotgainCurve;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Each line has the form [name=]value, so a width of "1024" prints as "[width=]1024";
		// shapeName is printed under the label screenFamily.
		StringBuilder sb = new StringBuilder();
		sb.append("[fileName=]" + fileName).append("\n");
		sb.append("[fullPath=]" + fullPath).append("\n");
		sb.append("[lastModified=]" + lastModified).append("\n");
		sb.append("[separation=]" + separation).append("\n");
		sb.append("[resolution=]" + resolution).append("\n");
		sb.append("[width=]" + width).append("\n");
		sb.append("[height=]" + height).append("\n");
		sb.append("[fileSize=]" + fileSize).append("\n");
		sb.append("[screenFamily=]" + shapeName).append("\n");
		sb.append("[screenAngle=]" + screenAngle).append("\n");
		sb.append("[screenFreq=]" + screenFreq).append("\n");
		sb.append("[screenLevel=]" + screenLevel).append("\n");
		sb.append("[screenFreqPointSize=]" + screenFreqPointSize).append("\n");
		sb.append("[transferCurve=]" + transferCurve).append("\n");
		sb.append("[tuneCurve=]" + tuneCurve).append("\n");
		sb.append("[intendedCurve=]" + intendedCurve).append("\n");
		sb.append("[dotgainCurve=]" + dotgainCurve).append("\n");
		sb.append("[screenParam=]" + screenParam).append("\n");
		sb.append("[exportParam=]" + exportParam).append("\n");
		
		return sb.toString();
	}

}
