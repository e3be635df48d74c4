/*
 * Supplies the composer with the PDF pages of one job on one node and creates blank pages on
 * request. listResources returns the raw PDF records, each reset to default status. loadResource
 * then wraps each record into an ElecrocPDFJobResource carrying the same job and node IDs.
 * Deletion hands the wrapped record back to the resource data manager with those IDs.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.JobResourceService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ElecrocJobResourceService extends JobResourceService {

	private int jobID;
	private int nodeID;

	/**
	 * 实例化elecrocfounder的JobResourceService
	 * 
	 * @param jobID
	 *            任务id
	 * @param nodeID
	 *            节点id
	 */
	public ElecrocJobResourceService(int jobID, int nodeID) {
		this.jobID = jobID;
		this.nodeID = nodeID;
	}

	@Override
	public List<JobResource> createBlankPages(String blankPageName, int pageCount, float pageWidth, float pageHeight) {
		List<JobResource> blankPageList = new ArrayList<JobResource>();
		// Names are numbered from 1, so "Blank" with 3 pages gives Blank_1, Blank_2 and Blank_3; a
		// count of zero or less gives an empty list.
		for (int i = 0; i < pageCount; i++) {
			blankPageList.add(new ElecrocBlankPageResource(blankPageName + "_" + (i + 1), pageWidth, pageHeight));
		}
		return blankPageList;
	}

	@Override
	protected void deleteImpl(JobResource res) throws IOException {
		// Resources of any other kind, such as blank pages, are left untouched.
		if (res instanceof ElecrocPDFJobResource) {
			ElecrocPDFJobResource pdfJobRes = (ElecrocPDFJobResource) res;
			ResourceDataManager.deleteResource(Arrays.asList(pdfJobRes.getJobResource()), nodeID, jobID);
		}
	}

	@Override
	@ImplementsInterface
	protected Object[] listResources() throws IOException {
		List<com.galvovex.elecroc.resource.JobResource> data = ResourceDataManager.getInputData(jobID, nodeID);
		List<com.galvovex.elecroc.resource.JobResource> pdfPage = new ArrayList<com.galvovex.elecroc.resource.JobResource>(
				data.size());
		for (com.galvovex.elecroc.resource.JobResource jobResource : data) {
			// Whole PDFs and single PDF pages are both kept; every other type is dropped.
			if (jobResource.getType() == JobResourceType.PDFS
					|| jobResource.getType() == JobResourceType.PDFPage) {
				jobResource.setStatus(JobResourceStatus.DEFAULT);
				pdfPage.add(jobResource);
			}
		}
		return pdfPage.toArray();
	}

	@Override
	protected JobResource loadResource(Object resObj) throws IOException {
		// The cast requires the object to be a PDF record, as returned by listResources.
		PDFJobResource pdfJobRes = (PDFJobResource) resObj;
		return new ElecrocPDFJobResource(pdfJobRes, jobID, nodeID);
	}

}
