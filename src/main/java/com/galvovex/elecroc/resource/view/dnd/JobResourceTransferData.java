/*
 * Holds the list of dragged job resources as the payload that JobResourceTransferable returns for
 * its data flavor.
 */
package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.resource.JobResource;

import java.util.List;

public class JobResourceTransferData {

	private List<JobResource> resList;
	
	public JobResourceTransferData(List<JobResource> resList){
		this.resList = resList;
	}
	
	public List<JobResource> getResList(){
		return resList;
	}
	
}
