/*
 * Wraps an array of job resources for Swing drag and drop. It offers exactly one data flavor and
 * hands the resources back as a new array. It also builds a drag icon from the same list.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.ganging.editor.dnd.ResourceDragIcon;
import com.galvovex.ganging.model.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

public class JobResourceTransferable implements Transferable {
	/**
	 * Uses the JVM-local object-reference MIME type, so the transfer passes object references
	 * within one JVM rather than serialized data. getTransferData and isDataFlavorSupported both
	 * compare against this instance with equals.
	 */
	public static final DataFlavor		PDFPAGES_DATA_FLAVOR	= new DataFlavor(
																		"application/x-java-jvm-local-objectref;class=\""+JobResource.class.getName()+'"',
																		"JobResources");

	private List<JobResource>					pageList				= null;

	public JobResourceTransferable(JobResource[] pages) {
		// Arrays.asList gives a fixed-size list view over the array that was passed in.
		pageList = Arrays.asList(pages);
	}

	public Icon getDragIcon() {
		return new ResourceDragIcon(pageList);
	}

	@ImplementsInterface
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (PDFPAGES_DATA_FLAVOR.equals(flavor)) {
			return getJobResources();
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	@ImplementsInterface
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { PDFPAGES_DATA_FLAVOR };
	}

	@ImplementsInterface
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return PDFPAGES_DATA_FLAVOR.equals(flavor);
	}

	/**
	 * Builds a new array sized to the list on every call, so each caller receives its own array.
	 */
	public JobResource[] getJobResources() {
		return pageList.toArray(new JobResource[pageList.size()]);
	}
}
