/*
 * Rubber-band selection of sheet elements. activate freezes the active side, caches the bounds of
 * every acceptable element on that side and converts the press point to workspace coordinates.
 * Each drag rebuilds the rectangle from the start point, keeps or picks a primary element that it
 * intersects, and publishes the rectangle to the workspace. On left release the elements whose
 * visible front or back views intersect are collected, toggled against the current selection when
 * Ctrl or Shift is held, reduced to topmost ancestors, ordered with the primary element first and
 * set as the selection; then the rectangle is cleared and the mode exits.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SkipAbstractGroupElementsVisitor;
import com.galvovex.elecroc.impostpl.template.SkipGroupElementsVisitor;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class DragSelectMode implements CancelableEditMode<WorkSpacePane>{
	private Point pressedPoint;
	
	private Point2D startPoint;
	
	private WorkSpacePane workspace;
	
	/**
	 * Frozen at activation and used for the primary element's bounds during the drag.
	 */
	private Side side = Side.FRONT;
	
	/** 主选中元素, 拖动范围框相交的元素*/
	private SheetElement rimarySelectionElement = null;
	
	/**
	 * Bounds cached in activate. As a HashMap it is searched in no set order, so which
	 * intersecting element becomes primary does not follow drawing order.
	 */
	private Map<SheetElement, Rectangle2D> sheetElementRectMap = new HashMap<SheetElement, Rectangle2D>();
	/**
	 * 
	 * @param pressedPoint 鼠标点击时的可视坐标
	 */
	public DragSelectMode(Point pressedPoint) {
		this.pressedPoint = pressedPoint;
	}

	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;

		// 拖动过程中不允许切换正反面
		side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		
		// Cleared so entries from an earlier activation of this instance do not remain.
		sheetElementRectMap.clear();
		
		workspace.getSheet().getRootSheetElement().reverseVisit(new SkipAbstractGroupElementsVisitor() {
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (accept(sheetElement)) {
					Rectangle2D viewRect = sheetElement.getElementView(side).getBounds();
					sheetElementRectMap.put(sheetElement, viewRect);
				}
				return true;
			}
		});
		
		
		// With no press point the start stays null and mouseDragged draws nothing.
		if (pressedPoint != null) {
			startPoint = workspace.transformPoint(pressedPoint);
		}
	}

	public void deactivate() {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			workspace.requestFocusInWindow();
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		boolean ctrlOrShiftDown = e.isControlDown() || e.isShiftDown();

		Rectangle2D selRect = workspace.getSelectionRect();
		if (selRect != null) {
			final Set<SheetElement> newSelEles = new LinkedHashSet<SheetElement>();

			/*
			 * 当前正反面
			 * 若当前模板有正反面，则判断选中范围是否与正反面元素相交 
			 * 否则只需要判断选中范围是否与正面元素相交
			 */
			SheetElementVisitor visitor = new SkipGroupElementsVisitor() {
				// Read from the workspace at release and may be FRONT_AND_BACK, unlike the frozen
				// side field.
				Side curSide =  workspace.getSide();
				@Override
				@ImplementsInterface
				public boolean visitSheetElement(SheetElement sheetElement) {
					// Rejected elements are skipped, but the visit returns true for them as for
					// every other element.
					if (!accept(sheetElement)) {
						return true;
					}

					if (curSide == Side.FRONT || curSide == Side.FRONT_AND_BACK) {
						ElementView frontView = sheetElement.getElementView(Side.FRONT);
						if (frontView != null && frontView.isVisible()) {
							Rectangle2D bounds = frontView.getBounds();
							if (selRect.intersects(bounds)) {
								// The set is a LinkedHashSet, so an element hit on both faces is
								// kept once, in visit order.
								newSelEles.add(frontView.getSheetElement());
							}
						}
					}
					
					if (curSide == Side.BACK || curSide == Side.FRONT_AND_BACK) {
						ElementView backView = sheetElement.getElementView(Side.BACK);
						if (backView != null && backView.isVisible()) {
							Rectangle2D bounds = backView.getBounds();
							if (selRect.intersects(bounds)) {
								newSelEles.add(backView.getSheetElement());
							}
						}
					}
					
					return true;
				}
			};
			
			Sheet sheet = workspace.getSheet();
			sheet.getRootSheetElement().reverseVisit(visitor);

			SelectionModel selectionModel = workspace.getSelectionModel();
			GangingModel gangingModel = workspace.getGangingModel();
			
			List<SheetElement> selElementList = new ArrayList<SheetElement>();
			
			// With a modifier the result starts from the current selection; otherwise only the new
			// hits count.
			if (ctrlOrShiftDown) {
				selElementList = selectionModel.getSelectedSheetElementList();
			} 
			
			Iterator<SheetElement> iter = newSelEles.iterator();
			while(iter.hasNext()) {
				SheetElement element = iter.next();
				// Toggle: an element that was selected and is hit again leaves both the hits and
				// the selection.
				if (ctrlOrShiftDown && selectionModel.isSheetElementSelected(element)) {
					iter.remove();
					selElementList.remove(element);
					continue;
				} else {
					SheetElement parent;
					// Walks up the ancestors and drops the element if any ancestor was also hit:
					// if group G and its child C are both hit, only G stays.
					while((parent = element.getParent()) != null) {
						if (newSelEles.contains(parent)) {
							iter.remove();
							break;
						}
						element = parent;
					}
				}
			}

			selElementList.addAll(newSelEles);
			
			// 将选中的主要元素放到首位
			if (!selElementList.isEmpty() && rimarySelectionElement != null) {
				int index = selElementList.indexOf(rimarySelectionElement);
				if (index > 0) {
					selElementList.remove(rimarySelectionElement);
					selElementList.add(0, rimarySelectionElement);
				}
			}

			// 更新当前正反面
			Side curSide = workspace.getGangingModel().getActiveSurfaceSide().getSide();
			gangingModel.setActiveSurfaceSide(new SurfaceSide(workspace.getSurface(), curSide));
			
			selectionModel.setSelectedElements(selElementList);
		}

		// Runs even when no rectangle was drawn, so every left release ends the mode.
		workspace.setSelectionRect(null);
		workspace.getEditModeManager().exitCurrentMode();
	}

	public void mouseMoved(MouseEvent e) {
		
	}

	public void mouseDragged(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}

		if (startPoint == null) {
			return;
		}
		Point2D draggingPoint = workspace.transformPoint(e.getPoint());

		// 选择存在一个范围内的元素
		Rectangle2D selRect = new Rectangle2D.Float();
		// setFrameFromDiagonal orders the corners, so dragging in any direction gives the same
		// rectangle.
		selRect.setFrameFromDiagonal(startPoint, draggingPoint);
	
		// The primary element survives while it still intersects; otherwise the first cached
		// element that intersects replaces it, or it stays null.
		if (rimarySelectionElement != null) {
			// 检查选择范围是否和主要元素相交，若不相交，则置主要元素为null
			Rectangle2D viewRect = rimarySelectionElement.getElementView(side).getBounds();
			if (!viewRect.intersects(selRect)) {
				rimarySelectionElement = null;
			}
		}
		if (rimarySelectionElement == null) {
			for (SheetElement element : sheetElementRectMap.keySet()) {
				Rectangle2D viewRect = sheetElementRectMap.get(element);
				if (viewRect.intersects(selRect)) {
					rimarySelectionElement = element;
					break;
				}
			}
		}
	
		workspace.setSelectionRect(selRect);
	}

	public void cancel() {
		workspace.setSelectionRect(null);
	}
	
	/**
	 * Accepts only enabled elements that are not BottomSheetElement and that the workspace itself
	 * accepts.
	 */
	private boolean accept(SheetElement element) {
		return element.isEnabled() && 
			!(element instanceof BottomSheetElement) &&
			workspace.accept(element);
	}
}
