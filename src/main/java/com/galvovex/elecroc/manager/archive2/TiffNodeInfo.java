/*
 * Holds one node's numeric ID, alias and output path; toString shows the ID followed by the alias
 * in parentheses, so node 12 with alias "cyan" appears as 12(cyan).
 */
package com.galvovex.elecroc.manager.archive2;

/**
 * Tiff节点信息
 */
public class TiffNodeInfo
{	private int nodeID;
	private String nodeAlias,outputPath;
	
	/**
	 * outputPath stays null when this constructor is used.
	 */
	public TiffNodeInfo(int nodeID,String alias)
	{
		this.nodeID = nodeID;
		this.nodeAlias = alias;
	}
	
	public TiffNodeInfo(int nodeID,String alias,String path)
	{
		this(nodeID,alias);
		this.outputPath = path;
	}
	
	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	
	public String toString()
	{
		return this.nodeID+"("+nodeAlias+")";
	}
	
	public String getNodeAlias()
	{
		return this.nodeAlias;
	}

	public void setNodeAlias(String nodeAlias) {
		this.nodeAlias = nodeAlias;
	}

	public int getNodeID()
	{
		return this.nodeID;
	}
	public void setNodeID(int nodeID)
	{
		this.nodeID = nodeID;
	}

}
