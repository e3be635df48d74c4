/*
 * Draws the drag feedback for job resources by using a JLabel as an Icon. The constructor sets the
 * label's image and text once and sizes it, and paintIcon paints the label at the position it is
 * given.
 */
package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceType;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

class ResourceDragIcon extends JLabel implements Icon {
	
	private final static Icon ICON_SINGLE = ResourceLoader.getImageIcon("/images/jobdesktop/dragfile_single.png");//$NON-NLS-1$
	private final static Icon ICON_MULTI = ResourceLoader.getImageIcon("/images/jobdesktop/dragfile_multi.png");//$NON-NLS-1$
	
	/**
	 * This field is initialized before the constructor body runs, so the locale check below can
	 * read it.
	 */
	SystemParam param = SystemParam.getInstance();
	
	public ResourceDragIcon(List<JobResource> resList, int size){
		// Exactly one non-PDFM resource shows its own name. Anything else, including an empty list
		// or a single PDFM, shows the multi-file image with the counted size as a localized count.
		if(resList.size()==1 && resList.get(0).getType() != JobResourceType.PDFM) {
			this.setIcon(ICON_SINGLE);
			this.setText(resList.get(0).getName());
		}else {
			this.setIcon(ICON_MULTI);
			if(param.isChineseLocale())
				this.setText(size+"个文件");//$NON-NLS-1$
			else
				this.setText(size+" Files");//$NON-NLS-1$
		}
		// getIconWidth and getIconHeight return the label's size, and a label that has not been
		// laid out reports 0 for both, so the size must be fixed here.
		setSize(getPreferredSize());
	}
	
	public int getIconWidth() {
		return getWidth();
	}

	public int getIconHeight() {
		return getHeight();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Shifts the origin so the label paints at (x, y), then restores it for the caller's later
		// drawing.
		g.translate(x, y);
		paint(g);
		g.translate(-x, -y);
	}

}
