/*
 * Lets the clip frame's page source list reuse the resource list renderer. Each value must be a
 * PDFPageSource, whose job resource is passed to one shared ResourceListCellRenderer along with
 * the original cell state.
 */
package com.galvovex.elecroc.framework.workplace.cropper;

import com.galvovex.elecroc.resource.view.ResourceListCellRenderer;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ResourceListCellRendererProxy implements ListCellRenderer {

	private ResourceListCellRenderer renderer = new ResourceListCellRenderer(false);
	
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		PDFPageSource pageSource = (PDFPageSource) value;
		return renderer.getListCellRendererComponent(list, pageSource.getPDFJobResource(), index, isSelected, cellHasFocus);
	}

}
