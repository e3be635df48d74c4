/*
 * Carries an array of front/back groups inside the same JVM as a local object reference. The only
 * flavor is `FRONTBACK_DATA_FLAVOR`, and it is compared by identity, so callers must pass that
 * exact constant.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.ResourceDragIcon;
import com.galvovex.ganging.model.FrontBackGroup;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

/**
 * 传输正反面组
 * 
 * 
 */
public class FrontBackTransferable implements Transferable {

	public static final DataFlavor FRONTBACK_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref"
			+ ";class=\"" + FrontBackGroup.class.getName() + '"', "FrontBackGroup");

	/** 所有的FrontBackGroup Object */
	private FrontBackGroup[] groups = null;

	/**
	 * The array is stored as given; no copy is made here.
	 */
	public FrontBackTransferable(FrontBackGroup[] groups) {
		this.groups = groups;
	}

	/**
	 * Each call builds a new drag icon from the stored groups.
	 */
	public Icon getDragIcon() {
		return new ResourceDragIcon(groups);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Any other flavor returns null instead of throwing `UnsupportedFlavorException`.
		return flavor == FRONTBACK_DATA_FLAVOR ? groups : null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FRONTBACK_DATA_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor == FRONTBACK_DATA_FLAVOR;
	}
}
