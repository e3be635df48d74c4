/*
 * Carries a dragged resource list inside the JVM under a single data flavor, along with the size
 * that the transfer handler counted for the drag icon. getTransferData returns the
 * JobResourceTransferData wrapper for that flavor and throws UnsupportedFlavorException for any
 * other.
 */
package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.resource.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

public class JobResourceTransferable implements Transferable {

    /**
     * The local-objectref MIME type hands the object over by reference within the same JVM, so the
     * payload is never serialized.
     */
    public static final DataFlavor JOBRESOURCE_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=\"" + JobResource[].class.getName() + '"', "JobResource");

    private JobResourceTransferData data = null;

    private int realSize;
	
	public JobResourceTransferable(List<JobResource> resList, int realSize) {
		data = new JobResourceTransferData(resList);
		this.realSize = realSize;
	}

	/**
	 * Builds a new icon on each call from the stored list and the counted size.
	 */
	public Icon getDragIcon() {
		return new ResourceDragIcon(data.getResList(),realSize);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if(JOBRESOURCE_DATA_FLAVOR.equals(flavor)) {
			return data;
		}else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{JOBRESOURCE_DATA_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return JOBRESOURCE_DATA_FLAVOR.equals(flavor);
	}

}
