/*
 * Packs pages and mark elements inside a parent sheet element using the CombinePage packer, then
 * writes the packed positions back. The static ganging entry builds an instance whose constructor
 * computes the layout area. That area is the parent's bounds scaled to integers, less the margins,
 * and halved for work-and-turn or work-and-tumble; the packer is sized from it together with the
 * scaled gaps. addNewSheetElements then either locks the existing elements and packs only the new
 * ones, or adds the new ones and repacks everything. Placed elements move to their packed points,
 * and Pages that did not fit are stacked beside the sheet.
 */
package com.galvovex.ganging.editor.autoganging;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.common.combine.CombineFile;
import com.galvovex.ganging.common.combine.CombinePage;
import com.galvovex.ganging.common.combine.CombineParam;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

public final class AutoGanging {
	
	/**
	 * Scale factor that turns the sheet's float coordinates into the integer units the packer
	 * works in; 1000 keeps three decimal places and truncates the rest.
	 */
	private float precesion = 1000f;
	private CombinePage combinePage;	
	/**
	 * Starts as an empty rectangle at the origin, which calcCombineRect relies on while measuring
	 * the parent. Afterwards its origin offsets every element's bounds.
	 */
	private Rectangle CombineRect = new Rectangle();
	private SheetElement parentElement;
	private Side side;
	private AutoGangingParams gangingParams;
	
	public AutoGanging(SheetElement parentElement,Side side,AutoGangingParams gangingParams){
		this.parentElement = parentElement;
		this.side = side;
		this.gangingParams = gangingParams;
		
		preParam();
	}
	
	/**
	 * Order matters: the layout area must be known before the packer is sized and before any other
	 * bounds are measured.
	 */
	private void preParam(){
		CombineRect = calcCombineRect();
		CombineParam param = new CombineParam(new int[]{CombineRect.width,CombineRect.height},calcGap());
		combinePage = new CombinePage(param);
	}
	
	private Rectangle calcCombineRect(){
		WorkStyle workStyle = parentElement.getWorkStyle();
		float[] margins = gangingParams.getMargins();
		// Measured while CombineRect is still at the origin, so these are absolute scaled bounds.
		Rectangle rect = getSheetElementBounds(parentElement);
	
		// 边距按精度放大为整数
		int top = (int)(margins[0] * precesion);
		int left = (int)(margins[1] * precesion);
		int bottom = (int)(margins[2] * precesion);
		int right = (int)(margins[3] * precesion);
		
		int width = rect.width;
		int height = rect.height;
		
		// 正反进纸可排版区域设为纸张一半
		if(workStyle != null){
			if(workStyle == WorkStyle.WORK_AND_TURN){
				width /= 2;
			}else if(workStyle == WorkStyle.WORK_AND_TUMBLE){
				height /= 2;
			}
		}
		
		// Example: scaled bounds 0,0 500000 x 300000 under WORK_AND_TURN with all margins 10 give
		// x 10000, y 10000, width 230000 and height 280000. The origin moves by the left and
		// bottom margins.
		rect.setBounds(rect.x + left, rect.y + bottom, width - left - right, height - top - bottom);
		
		return rect;
	}
	
	private int[] calcGap(){
		Gap gap = gangingParams.getGap();
		
		// Horizontal gap first, then vertical, each scaled like the coordinates.
		return new int[]{(int)(gap.getHorGap() * precesion),(int)(gap.getVerGap() * precesion)};
	}
	
	private Rectangle getSheetElementBounds(SheetElement element){
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		
		Rectangle2D rect2D = eleView.getBounds();
		// With gap type 1, a Page is measured by its bleed view instead of its plain view.
		if(element instanceof Page && gap.getType() == 1){
			Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
			rect2D = pageView.getBounds();
		}
		
		// Coordinates are made relative to the layout area's origin, so the packer works from 0,0.
		return new Rectangle((int)(rect2D.getX() * precesion) - CombineRect.x,(int)(rect2D.getY() * precesion) - CombineRect.y,
				(int)(rect2D.getWidth() * precesion),(int)(rect2D.getHeight() * precesion));
	}	
	
	private void setSheetElementLocation(SheetElement element,Point pt){
		Gap gap = gangingParams.getGap();
		ElementView eleView = element.getElementView(side);
		
		// Reverses getSheetElementBounds: packer point (5000, 2000) with origin (10000, 10000)
		// becomes (15.0, 12.0), set as the bottom-left corner.
		Point2D pt2D = new Point2D.Float((pt.x + CombineRect.x) / precesion,(pt.y + CombineRect.y) / precesion);
		eleView.setLocation(ReferencePoint.BOTTOM_LEFT, pt2D);
		
		// The bleed view is moved too, matching how the page was measured.
		if(element instanceof Page && gap.getType() == 1){
			Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
			pageView.setLocation(ReferencePoint.BOTTOM_LEFT,pt2D);
		}
	}
	
	/**
	 * 锁定已排元素
	 */
	private void lockExistSheetElement(){		
		Rectangle combinePageBounds = new Rectangle(0,0,CombineRect.width,CombineRect.height);
		LinkedList<SheetElement> childrenElement = getGangingChildrenElement(parentElement);
		
		for(SheetElement element : childrenElement){
			Rectangle sheetElementBounds = getSheetElementBounds(element);
			// Existing elements are clipped to the layout area, and those wholly outside it are
			// left out so they take no space.
			sheetElementBounds = combinePageBounds.intersection(sheetElementBounds);
			
			if(sheetElementBounds.isEmpty()){
				continue;				
			}
			CombineFile file = new CombineFile(element,sheetElementBounds);
			file.setLocked(true);
			// Locked files keep their place, and the packer fits new ones around them.
			combinePage.addNewFile(file);
		}
				
	}	
	
	/**
	 * 增量拼版
	 */
	private boolean incrementGangingExistSheetElement(List<SheetElement> newPages){
		LinkedList<CombineFile> gangingList = new LinkedList<>();
		LinkedList<SheetElement> unGangingList = new LinkedList<>();
		
		// Must run before the new pages join the parent, or they would be collected and locked in
		// place too.
		lockExistSheetElement();
		parentElement.addChildSheetElements(newPages);
		
		boolean bRet = true;
		for(SheetElement page : newPages){
			CombineFile newFile = new CombineFile(page,getSheetElementBounds(page));
			// bRet stays false once any page fails to fit.
			boolean bAdded = combinePage.addNewFile(newFile);
			// Every new file is listed, including ones that failed to fit. ungangingSheetElement
			// runs afterwards, so its position wins for failed Pages.
			gangingList.add(newFile);
			
			if(!bAdded){
				bRet = false;
				unGangingList.add(page);
			}
		}
		
		gangingSheetElement(gangingList);
		ungangingSheetElement(unGangingList);
		return bRet;
	}
	
	/**
	 * 重新全部排版已有元素
	 */
	private boolean autoGangingExistSheetElement(){
		boolean bRet = true;
		LinkedList<SheetElement> unGangingList = new LinkedList<>();
		LinkedList<SheetElement> childrenElement = getGangingChildrenElement(parentElement);
		
		for(SheetElement element : childrenElement){
			Rectangle sheetElementBounds = getSheetElementBounds(element);
			CombineFile file = new CombineFile(element,sheetElementBounds);
			
			// Elements locked by the user, and marks that are not BottomSheetElements, keep their
			// place; everything else is repacked.
			if((element.getLockState() == LockState.LOCKED) || ((element instanceof Mark) && !((element instanceof BottomSheetElement)))){
				file.setLocked(true);
			}
			
			boolean bAdded = combinePage.addNewFile(file);
			if(!bAdded){
				bRet = false;
				unGangingList.add(element);
			}
		}
		
		// Positions whatever files the packer holds in its list.
		gangingSheetElement(combinePage.getCombineFileList());
		ungangingSheetElement(unGangingList);
		
		return bRet;
	}		
	
	private void gangingSheetElement(LinkedList<CombineFile> fileList){
		for(CombineFile file : fileList){
			setSheetElementLocation(file.getElement(),new Point(file.getFileFastScanPosition(),file.getFileSlowScanPosition()));
		}
	}
	
	private void ungangingSheetElement(List<SheetElement> unElementList){
		// Unplaced Pages are stacked in columns of ten. The n-th gets offset n % 10 and column n /
		// 10 + 1, placed at x = xstart * column + 100 * offset and y = -72 * offset. Example: n =
		// 12 gives x 600 and y -144 with the default xstart.
		float xOffset = 100f;
		float yOffset = 72f;
		
		//初始化页图对象坐标
		float xstart = 200f;
		int n = 0;
		if(gangingParams.isIncrement()){
			// In incremental mode, the columns start at a random fraction of the parent's width.
			xstart = (float)(parentElement.getLocalWidth() * Math.random());
		}
		Gap gap = gangingParams.getGap();
		
		for(SheetElement element : unElementList){
			// Only Pages are moved and counted; other unplaced elements keep their positions.
			if(element instanceof Page){
				int offset = n % 10;
				int clomn = n / 10 + 1;
				
				Point2D pt2D = new Point2D.Float(xstart * clomn + xOffset * offset,-yOffset * offset);
				ElementView eleView = element.getElementView(side);				
				eleView.setLocation(ReferencePoint.TOP_LEFT,pt2D);
				
				if(gap.getType() == 1){
					Page.PageBleedView pageView = ((Page) element).getBleedElementView(side);
					pageView.setLocation(ReferencePoint.TOP_LEFT,pt2D);
				}
				n++;
			}
		}
	}
	
	private boolean addNewSheetElements(List<SheetElement> newPages){
		boolean bRet = true;
		// Incremental mode keeps existing elements and packs only the new ones; a null list then
		// does nothing and reports success. Otherwise the new pages are added and the whole set is
		// repacked.
		if(gangingParams.isIncrement()){
			if(newPages != null){
				bRet = incrementGangingExistSheetElement(newPages);
			}
		}else{
			if(newPages != null){
				parentElement.addChildSheetElements(newPages);
			}
			bRet = autoGangingExistSheetElement();
		}
		
		return bRet;
	}
	
	public static LinkedList<SheetElement> getGangingChildrenElement(SheetElement parentElement){
		final LinkedList<SheetElement> childrenElement = new LinkedList<>();
	
		// Pages and groups are collected whole with their children skipped, and marks that are not
		// BottomSheetElements are collected as well.
		parentElement.reverseVisit(new SheetElementVisitor() {			
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				if(sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup){
					return VisitControl.SKIP_CHILDREN;
				}
				return VisitControl.CONTINUE;

			}
			
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {				
			}
			
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(sheetElement instanceof Page || sheetElement instanceof AbstractSheetElementGroup){
					childrenElement.add(sheetElement);
				}else if((sheetElement instanceof Mark) && !((sheetElement instanceof BottomSheetElement))){
					childrenElement.add(sheetElement);
				}
				
				return true;
			}
		});
		
		return childrenElement;
	}
	
	/**
	 * Returns false when any element could not be placed.
	 */
	public static boolean ganging(SheetElement parentElement,Side side,List<SheetElement> newPages,AutoGangingParams gangingParams){
		boolean bRet = false;
		
		// A fresh instance per call gives a fresh packer sized to the current sheet, margins and
		// gaps.
		AutoGanging ganging = new AutoGanging(parentElement,side,gangingParams);
		bRet = ganging.addNewSheetElements(newPages);
		
		return bRet;
	}
}
