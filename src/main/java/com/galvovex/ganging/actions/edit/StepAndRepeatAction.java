/*
 * Step-and-repeat for sibling elements. The action is enabled only when the selection is
 * non-empty, has a shared parent and every element passes StepAndRepeatableFilter. On use, a
 * dialog collects the parameters and, if confirmed, stepAndRepeatSheetElement lays copies of the
 * selection out in a row-by-column grid and drops the cells that StepAndRepeatFilter rejects. It
 * adds the remaining cells to the parent inside one undoable operation and then applies the crop
 * mark, lock, group, centre and selection options. A structure-change event for the parent
 * follows.
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.StepAndRepeatableFilter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.CenterSheetElementOnPlateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementIndexComparator;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.editor.sar.RepeatOrientation;
import com.galvovex.ganging.editor.sar.StepAndRepeatDialog;
import com.galvovex.ganging.editor.sar.StepAndRepeatFilter;
import com.galvovex.ganging.editor.sar.StepAndRepeatParams;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

/**
 * 步长重复
 * 1. 必须选中同级的元素才可以执行
 * 2. 重复后排放位置根据给出的行距和列距
 * 重复是重复整个整体
 */
public class StepAndRepeatAction extends GangingUpdateAction {
	private static final long serialVersionUID = 7920461623125672337L;
	
	public StepAndRepeatAction() {
		super(R.COMMAND_STEPANDREPEAT, ResourceLoader.getImageIcon("/images/ganging/stepandrepeat.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.edit.stepandrepeat"); //$NON-NLS-1$
		UIUtil.installAccelerator(this);
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Unlike the page clip action, UNDO_REDO also triggers a recheck here, while
		// SHEET_STRUCTURE_CHANGE does not.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			
			if (selectedElements.isEmpty()) {
				setEnabled(false);
				return;
			}

			// A null shared parent means the selection spans different parents, which
			// step-and-repeat does not handle.
			if (Util.getSharedParentElement(selectedElements) == null) {
				setEnabled(false);
				return;
			}

			for (SheetElement element : selectedElements) {
				// One rejected element disables the action for the whole selection.
				if (!StepAndRepeatableFilter.getInstance().accept(element)) {
					setEnabled(false);
					return;
				}
			}
			
			setEnabled(true);
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel=workspace.getSelectionModel();
		List<SheetElement> selectedList = selectionModel.getSelectedRootSheetElementList();
		// The parent is captured before the repeat, which can remove the originals from it; the
		// set is used later for the structure-change event.
		Set<SheetElement> parentSet = new HashSet<SheetElement>();
		// Relies on updateState having disabled the action for an empty selection.
		parentSet.add(selectedList.get(0).getParent());
		Window owner = UIUtil.windowForEvent(e);

		StepAndRepeatDialog dialog;
		// Any owner that is not a Dialog is cast to Frame.
		if (owner instanceof Dialog) {
			dialog = new StepAndRepeatDialog((Dialog) owner, workspace,selectedList);
		} else {
			dialog = new StepAndRepeatDialog((Frame) owner, workspace,selectedList);
		}
		dialog.showMe();
		// Cancelling changes nothing, but both sides are still repainted below.
		if (dialog.isOkPressed()) {
			// 获取当前对话框中输入的参数信息
			StepAndRepeatParams params = dialog.getStepAndRepeatParams();
			ServiceFactory serviceFactory = getGangingContext().getServiceFactory();
			PreferencesService prefService = serviceFactory.getPreferencesService();
			Preferences userRootNode = prefService.userRootNode();
			boolean isGanging = serviceFactory.getLicenceService().isGanging();
			stepAndRepeatSheetElement(workspace, selectedList, params, 
					userRootNode, isGanging);
			workspace.getGangingModel().fireStateChanged(new SheetStructureChangeEvent(workspace.getGangingModel(), parentSet));
		}
		workspace.repaintBothSides();
	}
	
	/**
	 * 根据参数对步长重复同级元素
	 * @param workspace 工作空间
	 * @param sarElementList 步长重复选中的元素对象列表
	 * @param params 步长重复的参数信息
	 * @param userRootNode  面版参数配置对象
	 * @param isGanging 是否Ganging版本
	 */
	public static List<SheetElement> stepAndRepeatSheetElement( WorkSpacePane workspace,
			List<SheetElement> sarElementList, StepAndRepeatParams params,
			Preferences userRootNode, boolean isGanging){
		// Sorts the caller's list in place by element index, so the caller sees the new order.
		Collections.sort(sarElementList, new ElementIndexComparator());
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		SelectionModel selectionModel=workspace.getSelectionModel();
		SheetElement parent = sarElementList.get(0).getParent();
		int sarSize = sarElementList.size();
		// 被步长重复的原始元素的基准框尺寸
		Rectangle2D primaryBounds = Util.getElementViewBounds(sarElementList,side);
		double primaryWidth = primaryBounds.getWidth();
		double primaryHeight = primaryBounds.getHeight();
		// 所要求的参数信息
		boolean isGroup = params.isGroup();
		boolean isAddCutMarks = params.isAddCutMarks();
		boolean isAddInnerCutMarks= params.isAddInnerCutMarks();
		boolean isOnlyOnFront = params.isOnlyOnFront();
		boolean isLockPages = params.isLockPages();
		boolean isCenter = params.isCenter();
		RepeatOrientation repeatOrientation = params.getRepeatOrientation();
		double horGap = params.getHorGap().toPtValue();
		double verGap = params.getVerGap().toPtValue();
		int rowCount=params.getRowCount();
		int columnCount=params.getColumnCount();
		// Returns before any change for a non-positive count or a 1×1 grid, which would produce no
		// copies.
		if (rowCount < 1 || columnCount < 1 || rowCount == 1 && columnCount == 1) {
			return null;
		}
	    StepAndRepeatFilter filter = new StepAndRepeatFilter(workspace, sarElementList, params);
		List<List<SheetElement>> repeatLists = new ArrayList<List<SheetElement>>(
				columnCount * rowCount);
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < columnCount; col++) {
				List<SheetElement> repeatList;
				// Cell (0,0) is the original elements themselves, so it needs no offset or copy.
				if (row == 0 && col == 0) {
					repeatList = sarElementList; // 原始树不需要复制
				} else {
					// 采用递归复制方式复制要步长重复的同级元素
					repeatList = new ArrayList<SheetElement>(sarSize);
					for (SheetElement primaryElement : sarElementList) {
						double primaryXOffset = primaryElement.getXOffset();
						double primaryYOffset = primaryElement.getYOffset();
						// 从左到右
						double xOffset = primaryXOffset+ (primaryWidth + horGap)* col;
						// 从下到上
						double yOffset =primaryYOffset+ (primaryHeight + verGap)* row;
						
						// TOP_LEFT flips only the x direction, BOTTOM_LEFT flips both and
						// BOTTOM_RIGHT flips only y; any other orientation keeps the right-and-up
						// layout computed above.
						switch (repeatOrientation) {
						case TOP_LEFT:// 从右到左
							xOffset = primaryXOffset-(primaryWidth+ horGap) * col;
							break;
						case BOTTOM_LEFT: // 从右到左,从上到下
							xOffset = primaryXOffset-(primaryWidth + horGap) * col;
							yOffset=primaryYOffset-(primaryHeight + verGap) * row;						
							break;
						case BOTTOM_RIGHT: // 从上到下
							yOffset=primaryYOffset-(primaryHeight + verGap) * row;
							break;
						default:
							break;
						}
						// Each copy gets its own CopyHelper and is offset from its own original,
						// so the relative layout inside the selection is kept.
						SheetElement repeatElement = (SheetElement) new CopyHelper().copy(primaryElement);
						repeatElement.setXOffset((float) xOffset);
						repeatElement.setYOffset((float) yOffset);
						repeatList.add(repeatElement);
					}
				}
				// 重复元素的边界
				Rectangle2D repeatBounds = Util.getElementViewBounds(repeatList, side);
				//过滤出现在垫纸以外的元素
				if(filter.accept(repeatBounds)){
					repeatLists.add(repeatList);
				}
			}
		}
		// With nothing to add, the method returns before an undo operation is opened, so no empty
		// undo step is recorded.
		if(repeatLists.isEmpty()){
			return null;
		}
		
		// The undo operation covers the parent's properties and structure and the selection, and
		// it starts before any tree change.
		workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE,
				parent, selectionModel);
		// When the original cell was filtered out, the originals are registered and then removed,
		// so only the accepted copies remain under the parent.
		if (!repeatLists.contains(sarElementList)) {
			// 步长重复的选中的是同级元素，而且都是父级的直接孩子所以采用下面的方么可以，也相对比较快
			workspace.getUndoManager().addOperationTargets(sarElementList);
			parent.removeChildSheetElements(sarElementList);
		}
		List<SheetElement> allElementList = new ArrayList<SheetElement>(
				repeatLists.size() * sarSize);
		// Built once from the preferences node and the licence flag, and shared by every page that
		// needs new marks.
		MarkParams markParams = new MarkParams(userRootNode, isGanging);
		
		for (List<SheetElement> list : repeatLists) {
			workspace.getUndoManager().addOperationTargets(list);
			parent.addChildSheetElements(list);
			for (SheetElement element : list) {
				if (element instanceof Page) {
					//判断是否存在裁切线
					Page page = (Page) element;
					// Existing direct crop marks are reused; marks are created only when none
					// exist. The option then enables or disables them rather than deleting them.
					List<CropMark> cropMarks = getPageCropMarks(page);
					if(cropMarks.isEmpty()){
						page.addCropMarks(isAddCutMarks, markParams);
						cropMarks = getPageCropMarks(page);
					}
					workspace.getUndoManager().addOperationTargets(cropMarks);
					// One visible-side value applies to both crop and inner crop marks on every
					// page.
					Side visibleSide = isOnlyOnFront ? Side.FRONT:Side.FRONT_AND_BACK;
					for(CropMark cropMark:cropMarks){
						cropMark.setEnabled(isAddCutMarks);
						cropMark.setVisibleSide(visibleSide);
					}
					
					List<InnerCropMark> innercropMarks = getPageInnerCropMarks(page);
					if(innercropMarks.isEmpty()){
						page.addInnerCropMarks(isAddInnerCutMarks, markParams);
						innercropMarks= getPageInnerCropMarks(page);
					}
					workspace.getUndoManager().addOperationTargets(innercropMarks);
					for(InnerCropMark innerMark:innercropMarks){
						innerMark.setEnabled(isAddInnerCutMarks);
						innerMark.setVisibleSide(visibleSide);
					}
				}
				// Individual elements are locked only without grouping; with grouping the group
				// itself is locked below.
				if (!isGroup&&isLockPages) {
					element.setLockState(LockState.LOCKED);
				}
				// Elements are collected only when a group must be built or the result must be
				// centred.
				if(isGroup||isCenter){
					allElementList.add(element);
				}
			}
		}
		if (isGroup) { 
			// 将所有即将重复的元素放到一个组里面
			SheetElement[] repeatedElements = allElementList.toArray(new SheetElement[allElementList.size()]); 
			// The group is created under the same parent the copies were added to.
			SheetElementGroup group = SheetElementGroup.createGroup(parent, workspace.getSheet(), repeatedElements);
			if(isCenter){
				List<SheetElement> centerList=new ArrayList<SheetElement>();
				centerList.add(group);
				// Centres the group as a single element, so its members keep their grid spacing.
				CenterSheetElementOnPlateAction.centerSheetElementOnParent(workspace, centerList, true, true);
			}
			if(isLockPages){
				group.setLockState(LockState.LOCKED);
			}
			workspace.getSelectionModel().setSelectedElements(group);// 选择编组
		} else {
			if(isCenter){
				CenterSheetElementOnPlateAction.centerSheetElementOnParent(workspace, allElementList, true,true);
			}
			workspace.getSelectionModel().setSelectedElements(allElementList);
		}
		// Commits everything since beginUndoableOperation as one undo step named after the
		// command.
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_STEPANDREPEAT);
		return null;
	}
	
	
	
	/**
	 * 查询页面对象的非嵌套孩子的裁切线
	 * @param page 页面对象
	 * @return 裁切线对象列表
	 */
	public static List<CropMark> getPageCropMarks(final Page page){
		// The visitor continues into nested elements but keeps only crop marks whose parent is the
		// page itself, so marks on nested elements are skipped.
		final List<CropMark> cropMarks=new ArrayList<CropMark>(4);
		page.visit(new SheetElementVisitor(){
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(sheetElement instanceof CropMark&&sheetElement.getParent()==page){
					cropMarks.add((CropMark)sheetElement);
				}
				return true;
			}

			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}
			public void endSheetElement(SheetElement sheetElement) {
			}
			});
		return cropMarks;
	}
	/**
	 * 查询页面对象的非嵌套孩子的内裁切线
	 * @param page 页面对象
	 * @return 内裁切线对象列表
	 */
	public static List<InnerCropMark> getPageInnerCropMarks(final Page page){
		// Same traversal as getPageCropMarks, but it collects inner crop marks that are direct
		// children of the page.
		final List<InnerCropMark> cropMarks=new ArrayList<InnerCropMark>(4);
		page.visit(new SheetElementVisitor(){
			public boolean visitSheetElement(SheetElement sheetElement) {
				if(sheetElement instanceof InnerCropMark&&sheetElement.getParent()==page){
					cropMarks.add((InnerCropMark)sheetElement);
				}
				return true;
			}

			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}
			public void endSheetElement(SheetElement sheetElement) {
			}
			});
		return cropMarks;
	}
}
