/*
 * Wraps a single Surface for drag and drop under one JVM-local object-reference flavor, so a
 * receiver in the same Java virtual machine gets the very same instance. Requests for any other
 * flavor are rejected with UnsupportedFlavorException.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.model.Surface;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SurfaceTransferable implements Transferable {

	/**
	 * The JVM-local object reference MIME type limits this flavor to transfers inside the running
	 * virtual machine, with Surface as its representation class.
	 */
	public static final DataFlavor SURFACE_DATA_FLAVOR = new DataFlavor(
			"application/x-java-jvm-local-objectref;class="
					+ Surface.class.getName(), "Surface");// NON-NLS

	private Surface surface = null;

	public SurfaceTransferable(Surface surface) {
		this.surface = surface;
	}


	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Flavors are compared with DataFlavor.equals, so only a flavor with this same MIME type
		// and class matches.
		if (SURFACE_DATA_FLAVOR.equals(flavor)) {
			return surface;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}


	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { SURFACE_DATA_FLAVOR };
	}


	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return SURFACE_DATA_FLAVOR.equals(flavor);
	}

}
