/*
 * Abstract base panel for resource views: subclasses implement loading, updating, saving, clearing
 * and caching of their JobResource lists, with the ResourceViewContext they work in kept in
 * context. showPopupMenu places a popup at the mouse point on Windows and otherwise shifts it to
 * stay on screen.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.JobResource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class ResourceView extends JPanel {

	protected ResourceViewContext context = null;
	
	public ResourceViewContext getContext() {
		return context;
	}

	public abstract void setData();

	public abstract void updateData();

	public abstract void saveData();

	public abstract List<JobResource> getSubmitData();

	public abstract List<JobResource> getPreviewableData();

	public List<JobResource> addPdlResource(List<JobResource> resList) {
		return null;
	}

	public void refreshPdlDetail(List<JobResource> srcFileList) {

	}

	public abstract void clearData();

	public abstract void saveCache();

	public abstract void loadCache();

	protected void showPopupMenu(JPopupMenu menu, MouseEvent evt) {
		if (SystemParam.getInstance().isWindowSystem()) {
			menu.show(evt.getComponent(), evt.getX(), evt.getY());
		} else {
			Point p = getPreferredMenuLocation(menu, evt, evt.getComponent());
			menu.show(evt.getComponent(), p.x, p.y);
		}
	}

	// Shifts the menu left/up when it would run past the screen edge
	private Point getPreferredMenuLocation(JPopupMenu pMenu, MouseEvent evt,
			Component parent) {
		Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension menusize = pMenu.getPreferredSize();
		int posX = evt.getX();
		int posY = evt.getY();
		Point p = evt.getPoint();
		// Adding each ancestor's location to the event point gives its approximate screen
		// position. Example: menu 200 wide, screen 1920, point at 1800: 1800 + 200 > 1920, so posX
		// moves 200 left, still in the component's own coordinates.
		for (Component comp = parent; comp != null; comp = comp.getParent()) {
			Point cp = comp.getLocation();
			p.translate(cp.x, cp.y);
		}

		if (p.x + menusize.width > screensize.width) {
			posX -= menusize.width;
		}
		if (p.y + menusize.height > screensize.height) {
			posY -= menusize.height;
		}

		return new Point(posX, posY);
	}
}
