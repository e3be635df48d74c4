/*
 * Sheet pane that lets the user drag a page placement out of the plate through Swing's transfer
 * handler, and shows page names as tooltips. A mouse press over a page records it as the dragging
 * placement. Once the pointer has moved at least 30 pixels from the press point, the drag is
 * handed to the component's TransferHandler and the pending state is reset. Releasing the button
 * before reaching that distance discards the pending drag.
 */
package com.galvovex.elecroc.impostpl;

import com.galvovex.ganging.model.PagePlacement;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

public class PlatePane extends SheetPaneExt {

	private static final long serialVersionUID = 6991100275525023420L;

	private DragGestureRecognizer dragEventHandler = new DragGestureRecognizer();
	private PagePlacement draggingPagePlacement = null;

	public PlatePane() {
		super();
		addMouseListener(dragEventHandler);
		addMouseMotionListener(dragEventHandler);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
			}
		});

		// 启用工具提示
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	public void updatePlateInfo() {
	}

	/** 使用真实的预览图片 */
	public boolean useRealPreviewImage() {
		return true;
	}

	/**
	 * Set by a press over a page and cleared right after exportAsDrag returns or on release, so it
	 * is non-null only while a drag is pending or being exported.
	 */
	public PagePlacement getDraggingPagePlacement() {
		return draggingPagePlacement;
	}

	/** 取鼠标所在页的名称，不在页上时取版的名称 */
	public String getToolTipText(MouseEvent event) {
		// Hit-tests the tooltip location against the page placements; off any page the tooltip
		// falls back to the sheet's name.
		PagePlacement pagePlacement = getPagePlacementAtPoint(event.getPoint());
		if (pagePlacement != null)
			return pagePlacement.getName();

		return sheet.getName();
	}

	/** 页拖动手势处理的鼠标事件处理类 */
	private class DragGestureRecognizer extends MouseInputAdapter {

		// 是否能拖动的判断阀值:鼠标一直按下拖过多少像素开始拖动
		private static final int DRAG_DISTANCE = 30;

		private Point startPoint = null;

		/**
		 * On mouse press, remember the start point for the drag operation (if
		 * we're over a page of course)
		 */
		public void mousePressed(MouseEvent e) {

			// Pressing outside every page leaves both fields null, which makes mouseDragged ignore
			// the gesture.
			draggingPagePlacement = getPagePlacementAtPoint(e.getPoint());
			if (draggingPagePlacement != null)
				startPoint = e.getPoint();
			else {
				draggingPagePlacement = null;
				startPoint = null;
			}
		}

		/** Mouse dragged -- handle any pending gesture */
		public void mouseDragged(MouseEvent e) {

			if (draggingPagePlacement == null)
				return;

			// 相对鼠标第一次按下的位置的偏移
			int x = startPoint.x - e.getX();
			int y = startPoint.y - e.getY();
			// Squared distance is compared with 30 squared (900) so no square root is needed; e.g.
			// a move of (18, 24) gives 324 + 576 = 900 and starts the drag.
			if ((x * x + y * y) >= (DRAG_DISTANCE * DRAG_DISTANCE)) {
				TransferHandler th = getTransferHandler();
				
				// Requires a transfer handler to be installed on this pane; clearing the state
				// afterwards stops further drag events from exporting the same page again.
				th.exportAsDrag(PlatePane.this, e, TransferHandler.MOVE);
				draggingPagePlacement = null;
				this.startPoint = null;
			}
		}

		/** Mouse button released -- abort a pending drag */
		public void mouseReleased(MouseEvent e) {
			draggingPagePlacement = null;
			this.startPoint = null;
		}
	}

}
