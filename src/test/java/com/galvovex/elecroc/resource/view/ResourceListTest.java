package com.galvovex.elecroc.resource.view;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.Arrays;

import org.junit.Test;

/**
 * An update of the resource list shows exactly the accepted resources of the new data.
 */
public class ResourceListTest {

	/**
	 * Built with a version and the first status, so the resource passes the list's checks except
	 * by type.
	 */
	private static DefaultJobResource res(String id, JobResourceType type) {
		DefaultJobResource r = new DefaultJobResource();
		r.setId(id);
		r.setType(type);
		r.setVersion("1");
		r.setStatus(JobResourceStatus.values()[0]);
		return r;
	}

	@Test
	public void updateDropsRowsNoLongerPresentWhenFilteredEntriesFillTheLength() {
		ResourceList list = new ResourceList(false, 1);
		DefaultJobResource p1 = res("p1", JobResourceType.PDFPage);
		DefaultJobResource p2 = res("p2", JobResourceType.PDFPage);
		list.setData(Arrays.asList(p1, p2));

		// The PDFM is rejected by the list's filter, so only p1 remains to be shown.
		list.updateData(Arrays.<JobResource>asList(res("m", JobResourceType.PDFM), p1));

		// The new data has two entries, as many as the old list, but one is filtered out; p2 must
		// still be dropped.
		assertEquals(Arrays.asList(p1), list.getData());
	}
}
