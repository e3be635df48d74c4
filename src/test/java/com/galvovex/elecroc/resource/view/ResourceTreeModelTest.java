/*
 * Builds resources linked to their parents and checks how the tree model places them. It covers
 * root and child lists, parents, ancestors, indexes and depth-first listing, as well as duplicate
 * ids and removal of a subtree.
 */
package com.galvovex.elecroc.resource.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.util.Arrays;

import org.junit.Test;

/**
 * The resource trees hang each resource under the parent the data manager linked it to, also when
 * the parent comes later in the same answer.
 */
public class ResourceTreeModelTest {

	/**
	 * A top-level resource gets its own id as parent id and a null parent; a child gets its
	 * parent's id and reference.
	 */
	private static DefaultJobResource res(String id, JobResourceType type, JobResource parent) {
		DefaultJobResource r = new DefaultJobResource();
		r.setId(id);
		r.setType(type);
		r.setParentId(parent == null ? id : parent.getId());
		r.setParent(parent);
		return r;
	}

	@Test
	public void childrenHangUnderTheirParents() {
		ResourceTreeModel model = new ResourceTreeModel();
		DefaultJobResource pdfm = res("m", JobResourceType.PDFM, null);
		DefaultJobResource page1 = res("p1", JobResourceType.PDFPage, pdfm);
		DefaultJobResource page2 = res("p2", JobResourceType.PDFPage, pdfm);
		DefaultJobResource single = res("s", JobResourceType.PDFS, null);
		// The pages come before their PDFM here, so the model must still hang them under it.
		model.addJobResource(Arrays.asList(page1, page2, pdfm, single));

		assertEquals(Arrays.asList(pdfm, single), model.getChildren(model.getRoot()));
		assertEquals(Arrays.asList(page1, page2), model.getChildren(pdfm));
		assertSame(pdfm, model.getParentNode(page2));
		assertSame(model.getRoot(), model.getParentNode(pdfm));
		// Ancestors run from the root down to the direct parent.
		assertEquals(Arrays.asList(model.getRoot(), pdfm), model.getAncestors(page2));
		assertEquals(1, model.getIndexOfChild(pdfm, page2));
		// All resources are listed depth-first: the PDFM, then its pages, then the single.
		assertEquals(Arrays.asList(pdfm, page1, page2, single), model.getAllJobResources());

		// A resource already in the model is not added twice.
		model.addJobResource(Arrays.asList(res("p1", JobResourceType.PDFPage, pdfm)));
		// Still four, because a new object with the existing id p1 is not added.
		assertEquals(4, model.getJobResourceCount());

		// Removing the PDFM also drops its pages, so p2 can no longer be found by id.
		model.removeJobResource(pdfm);
		assertEquals(Arrays.asList(single), model.getAllJobResources());
		assertNull(model.getResourceById("p2"));
		assertTrue(model.getChildren(pdfm).isEmpty());
	}
}
