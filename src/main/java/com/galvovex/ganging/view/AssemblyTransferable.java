/*
 * Carries an array of assemblies during a drag within the same JVM under a single local-object
 * flavor, and supplies a drag icon built from the same array. The array given to the constructor
 * is stored as passed.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.ResourceDragIcon;
import com.galvovex.ganging.model.Assembly;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

public class AssemblyTransferable implements Transferable{
	public static final DataFlavor ASSEMBLY_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + Assembly.class.getName() + '"',
			"Assembly");

	private Assembly[] assemblies = null;

	public AssemblyTransferable(Assembly... assemblies) {
		this.assemblies = assemblies;
	}

	/**
	 * A new icon object is created on every call.
	 */
	public Icon getDragIcon() {
		return new ResourceDragIcon(assemblies);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// The flavor is compared by identity, so only the ASSEMBLY_DATA_FLAVOR instance itself
		// returns the array; any other flavor object gives null rather than an exception.
		return flavor == ASSEMBLY_DATA_FLAVOR ? assemblies : null;
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { ASSEMBLY_DATA_FLAVOR };
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor == ASSEMBLY_DATA_FLAVOR;
	}
}
