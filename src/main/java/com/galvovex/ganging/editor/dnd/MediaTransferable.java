/*
 * Wraps one Media for drag and drop under a single JVM-local flavor, so the receiver gets the same
 * object reference rather than a serialized copy.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

// 纸张可转换数据
public class MediaTransferable implements Transferable {
	public static final DataFlavor MEDIA_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ Media.class.getName(), "Media");

	private Media media = null;

	public MediaTransferable(Media media) {
		this.media = media;
	}

	/**
	 * Any flavor other than MEDIA_DATA_FLAVOR raises UnsupportedFlavorException; otherwise the
	 * stored Media is returned, which may be null.
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (MEDIA_DATA_FLAVOR.equals(flavor)) {
			return media;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { MEDIA_DATA_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return MEDIA_DATA_FLAVOR.equals(flavor);
	}
}
