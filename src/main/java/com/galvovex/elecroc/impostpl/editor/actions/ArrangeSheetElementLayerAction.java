/*
 * Provides four Swing actions that reorder the selected sheet elements among the children of their
 * shared parent: to the front, to the back, forward or backward. updateState runs on state-change
 * events. It enables an action only when there is a usable context, a non-empty root selection
 * with a common parent, no background or locked element, and the parent allows the move in that
 * direction. actionPerformed reads the same selection again and wraps the move in an undoable
 * structure operation before repainting. The static factory bundles one action of each type into a
 * popup menu group.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * 对象排列Action类<br>
 * <br>提供多个组合在一起的Action，根据排列方向不同由ArrangeType来区分具体的行为<br>
 */
public class ArrangeSheetElementLayerAction extends AbstractUpdateAction {
	
	/**
	 * Each constant carries a display name that is passed to the super constructor. Its lowercase
	 * constant name builds the icon path and the command key.
	 */
	enum ArrangeType{
		Top(R.COMMAND_ADJUST_FRONT),
		Bottom(R.COMMAND_ADJUST_BACK),
		Up(R.COMMAND_ADJUST_FROWARD),
		Down(R.COMMAND_ADJUST_BACKWARD);
		
		private String name;
		
		private ArrangeType(String name){
			this.name = name;
		}
		
		public String getName(){
			return name;
		}
		
		/**
		 * For example, Bottom resolves to "/images/ganging/arrange_bottom.png".
		 */
		public ImageIcon getImageIcon(){
			return ResourceLoader.getImageIcon("/images/ganging/arrange_"+
					this.name().toLowerCase()+".png");
		}
		
		/**
		 * For example, Up gives "ganging.object.arrange_up".
		 */
		public String getActionCommandKey(){
			return "ganging.object.arrange_" + this.name().toLowerCase();
		}
	}
		
	//排列方式
	private ArrangeType arrangeType;
	
	public ArrangeSheetElementLayerAction(ArrangeType arrangeType) {
		super(arrangeType.getName(), arrangeType.getImageIcon());
		
		// The tooltip reuses the display name that the super constructor stored under NAME.
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, arrangeType.getActionCommandKey());
		
		this.arrangeType = arrangeType;
		
		UIUtil.installAccelerator(this);
	}
	
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave the enabled state as it was.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_STRUCTURE_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			
			if(!checkContext()) {
				// 非操作可用状态,禁用按钮
				setEnabled(false);
				return;
			}
			
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			
			SelectionModel selectionModel = workspace.getSelectionModel();
			if(selectionModel.isSelectionEmpty()) {
				// 选择模型为空,属禁止操作状态
				setEnabled(false);
				return;
			}
			
			//获取排列对象
			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			if(selectedElements.isEmpty()) {
				setEnabled(false);
				return;
			}

			//获取共有父节点
			SheetElement sharedParent = Util.getSharedParentElement(selectedElements);
			// The check and the move both go through this parent, so a selection without a common
			// parent cannot be arranged.
			if(sharedParent == null) {
				setEnabled(false);
				return;
			}
			
			//若选择对象的节点包括有背景元素或上锁的元素，禁止执行操作
			for(SheetElement element : selectedElements){
				// A single background or locked element in the selection disables the whole
				// action.
				if ( element instanceof BackgroundSheetElement || element.getLockState().isLocked()){
					setEnabled(false);
					return;
				}
			}
			
			// 根据不同的行为,判断是否继续禁用按钮
			if (arrangeType == ArrangeType.Top || arrangeType == ArrangeType.Up) {
				if (!sharedParent.canMoveChildrenUp(selectedElements)) {
					setEnabled(false);
					return;
				}
			} else if (arrangeType == ArrangeType.Bottom || arrangeType == ArrangeType.Down) {
				if(!sharedParent.canMoveChildrenDown(selectedElements)) {
					setEnabled(false);
					return;
				}
			}
			setEnabled(true);
		}				
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

		SelectionModel selectionModel = workspace.getSelectionModel();
		SheetUndoManager undoManager = workspace.getUndoManager();
		
		workspace.getSheet().getRootSheetElement();

		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		SheetElement sharedParent = Util.getSharedParentElement(selectedElements);
		
		// The snapshot starts before anything moves, and the shared parent is registered as its
		// target. The undo entry can then restore the parent's earlier child order, and
		// finishUndoableOperation closes it after the move.
		undoManager.beginUndoableOperation(SnapshotType.STRUCTURE, selectionModel);
		undoManager.addOperationTargets(sharedParent);
		
		// Any type other than Up, Down or Top reaches the last branch, which leaves Bottom.
		if (arrangeType == ArrangeType.Up) {
			sharedParent.moveChildrenUp(selectedElements); 
		} else if (arrangeType == ArrangeType.Down) {
			sharedParent.moveDown(selectedElements); 
		} else if(arrangeType == ArrangeType.Top) {
			sharedParent.moveChildrenToTop(selectedElements); 
		} else {
			sharedParent.moveChildrenToBottom(selectedElements);
		}
		
		undoManager.finishUndoableOperation(R.GANGING_ELEMENT_ADJUST);
		
		workspace.repaintBothSides();
	}
	
	/**
	 * 创建对象排列操作所需的ActionGroup
	 * @return 对象排列ActionGroup
	 */
	public static PopupMenuAction createArrangelayerActionGroup() {
		
		// Each menu entry is a separate instance holding its own ArrangeType, so every entry
		// enables and disables itself independently.
		PopupMenuAction actGroup = new PopupMenuAction(
				new ArrangeSheetElementLayerAction(ArrangeType.Top), 
				new ArrangeSheetElementLayerAction(ArrangeType.Bottom), 
				new ArrangeSheetElementLayerAction(ArrangeType.Up), 
				new ArrangeSheetElementLayerAction(ArrangeType.Down));
		
		actGroup.setIcon(null);
		actGroup.setName(R.COMMAND_ARRANGEMENT);
		actGroup.setToolTipText(R.COMMAND_ARRANGEMENT_TIP);
		
		return actGroup;
	}

}
