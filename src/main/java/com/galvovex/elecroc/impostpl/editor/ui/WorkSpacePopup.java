/*
 * Shows a tooltip-like label that the workspace paints through paintOnWorkSpace at a stored
 * offset. setLocationRelativeTo places it beside an element according to the element's reference
 * point and passes the result to setPopupLocation. That method clamps the position into the
 * workspace's visible rectangle and stores it in xLoc and yLoc, where painting picks it up, but
 * only while the label is visible.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * @description: Workspace弹窗组件 <p>			 
 **/
public class WorkSpacePopup extends JLabel implements WorkSpacePainter {
	/**
	 * Last clamped top-left position, used only when painting; it stays 0,0 until a location is
	 * set.
	 */
	private int xLoc = 0;
	private int yLoc = 0;

	/**
	 * The label starts hidden, so paintOnWorkSpace draws nothing until setVisible(true) is called;
	 * it is opaque so the info colour fills the padding inside the border.
	 */
	public WorkSpacePopup() {
		setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		setBackground(SystemColor.info);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createEmptyBorder(2, 5, 2, 5)));
		setOpaque(true);
		setVisible(false);
	}

	public void setPopupLocation(WorkSpacePane workspace, int x, int y) {
		Rectangle rect = workspace.getVisibleRect();
		Dimension size = getPreferredSize();

		// Each axis is clamped into the visible rectangle; if the popup is wider or taller than
		// that area, the far edge wins and the popup starts before rect.x or rect.y. Example:
		// rect.x 100, width 400, popup width 120, x 450 gives 570 > 500, so x becomes 380.
		if (x < rect.x) {
			x = rect.x;
		} else if (x + size.width > rect.x + rect.width) {
			x = rect.x + rect.width - size.width;
		}

		if (y < rect.y) {
			y = rect.y;
		} else if (y + size.height > rect.y + rect.height) {
			y = rect.y + rect.height - size.height;
		}
		xLoc = x;
		yLoc = y;
	}

	public void setLocationRelativeTo(WorkSpacePane workspace, ElementView attchedElement) {
		ReferencePoint refPoint = attchedElement.getReferencePointRelativeToRoot();
		Rectangle2D bounds = attchedElement.getBounds();
		// The element bounds go through revertTransformRectangle to give the integer rectangle
		// that the offsets below are added to.
		Rectangle rect = workspace.revertTransformRectangle(bounds);
		Dimension d = getPreferredSize();

		int x = 0;
		int y = 0;
		int gap = 5;
		// The reference point picks the side: LEFT cases put the popup's right edge gap pixels
		// left of the element, RIGHT cases its left edge gap pixels right, TOP or BOTTOM put it
		// above or below. Example TOP_CENTER, rect 200,50 100x40, popup 60x20: x = 200+50-30 =
		// 220, y = 50-20-5 = 25. Constants not listed leave 0,0.
		switch (refPoint) {
		case BOTTOM_LEFT:
			x = rect.x - d.width - gap;
			y = rect.y + rect.height + gap;
			break;
		case BOTTOM_CENTER:
			x = rect.x + rect.width / 2 - d.width / 2;
			y = rect.y + rect.height + gap;
			break;
		case BOTTOM_RIGHT:
			x = rect.x + rect.width + gap;
			y = rect.y + rect.height + gap;
			break;
		case CENTER_LEFT:
			x = rect.x - d.width - gap;
			y = rect.y + rect.height / 2 - d.height / 2 + gap;
			break;
		case CENTER:
			x = rect.x + rect.width / 2 - d.width / 2;
			y = rect.y + rect.height / 2 - d.height / 2 + gap;
			break;
		case CENTER_RIGHT:
			x = rect.x + rect.width + gap;
			y = rect.y + rect.height / 2 - d.height / 2 + gap;
			break;
		case TOP_LEFT:
			x = rect.x - d.width - gap;
			y = rect.y - d.height - gap;
			break;
		case TOP_CENTER:
			x = rect.x + rect.width / 2 - d.width / 2;
			y = rect.y - d.height - gap;
			break;
		case TOP_RIGHT:
			x = rect.x + rect.width + gap;
			y = rect.y - d.height - gap;
			break;
		}

		setPopupLocation(workspace, x, y);
	}

	@Override
	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG) {
		if (!isVisible()) {
			return;
		}

		// The label is painted directly rather than through a parent, so its size is set to the
		// preferred size first; otherwise paint would use whatever size it last had.
		setSize(getPreferredSize());
		originG.translate(xLoc, yLoc);
		paint(originG);
		// Translating back keeps the shared Graphics origin unchanged for whatever paints next.
		originG.translate(-xLoc, -yLoc);
	}
}
