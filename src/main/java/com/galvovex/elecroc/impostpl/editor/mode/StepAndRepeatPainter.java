/*
 * Paints the step-and-repeat preview: a black outline of the repeat area, and for each element
 * rectangle a box filled in the editor's step-and-repeat colour, a gray bar near its bottom and a
 * gray dashed outline. The area and the rectangles are state set from outside and emptied by
 * clear(). Painting uses the transformed graphics, so shapes are in workspace coordinates and
 * stroke sizes are divided by the zoom scale to keep them constant on screen.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.WorkSpacePainter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 重复模式下的重复区域及图元外框绘制器
 *
 */
public class StepAndRepeatPainter implements WorkSpacePainter {
	private Rectangle2D repeatAreaRect = null;

	private List<Rectangle2D> elementBoundsList = new ArrayList<Rectangle2D>();

	@Override
	public void paintOnWorkSpace(WorkSpacePane workspace, Graphics originG, Graphics2D transformedG) {
		float zoomScale = workspace.getZoomScale();

		if (repeatAreaRect != null) {
			transformedG.setColor(Color.black);
			transformedG.draw(repeatAreaRect);
		}

		// 绘制所有被重复区域里保存的图元的外框图解
		Color color = workspace.getEditorSetting().getColor(RSKey.STEPANDREPEAT_COLOR);

		for (Rectangle2D localBounds : elementBoundsList) {
			// Null entries in the list are skipped rather than painted.
			if (localBounds != null) {
				transformedG.setColor(color);
				transformedG.fill(localBounds);

				transformedG.setColor(Color.GRAY);
				double x = localBounds.getX();
				double y = localBounds.getY();
				double width = localBounds.getWidth();
				double height = localBounds.getHeight();
				// The bar scales with the shorter side. For example, a 100x40 box gives s = 40:
				// the bar starts at x + 8 and y + 28, and it is 84 wide and 4 high.
				double s = Math.min(width, height);

				transformedG.fill(new Rectangle2D.Double(x + 0.2 * s, y + height - 0.3 * s,
						width - 0.4 * s, 0.1 * s));

				transformedG.setColor(Color.GRAY);
				// Dividing by the zoom keeps the dash at 2 pixels and the line at 1 pixel on
				// screen; at zoom 2, each is half a workspace unit.
				float[] dash = { 2.0F / zoomScale };
				Stroke stroke = new BasicStroke(1.0F / zoomScale, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, 10.0F / zoomScale, dash, 0);
				transformedG.setStroke(stroke);
				transformedG.draw(localBounds);
			}
		}
	}

	/**
	 * Clears the repeat area and the element bounds to be drawn.
	 */
	public void clear() {
		repeatAreaRect = null;
		elementBoundsList.clear();
	}

	public void setRepeatAreaRect(Rectangle2D repeatAreaRect) {
		this.repeatAreaRect = repeatAreaRect;
	}

	public List<Rectangle2D> getElementBoundsList() {
		return elementBoundsList;
	}

	public void setElementBoundsList(List<Rectangle2D> elementBoundsList) {
		// Stores the caller's list itself, so clear() and later edits also empty or change that
		// list.
		this.elementBoundsList = elementBoundsList;
	}

}
