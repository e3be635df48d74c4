/*
 * Contract each job resource offers to views and helpers: identity, name, type, status and its
 * icon, parent links, path, check outcome, job ID, and updateDetail to refresh fields from a
 * server-supplied map.
 */
package com.galvovex.elecroc.resource;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 当前作业单元的资源表示
 * 
 */
public interface JobResource {
	
	public static int SOURCE = 0;
	public static int PAGE = 1;
	public static int SURFACE = 2;
	public static int DOT = 3;
	public static int MARK = 4;
	
	public Icon getIcon();
	
	public ImageIcon getStatusIcon();
	
	public String getName();
	
	public String getId();
	
	public String getVersion();
	
	public JobResourceType getType();
	
	public String getParentId();
	
	public String getDataType();
	
	public int getJobID();
	
	public void setJobID(int jobID);
	
	public JobResource getParent();
	
	public String getPath();
	
	public JobResourceCharactor getResCharactor();
	
	public boolean isUpdatedDetail();
	
	public void updateDetail(Map<String, String> info);
	
	public void setStatus(JobResourceStatus status);
	
	public JobResourceStatus getStatus();
}
