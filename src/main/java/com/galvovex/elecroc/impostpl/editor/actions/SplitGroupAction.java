/*
 * Ungroups the groups selected at root level in the active workspace and selects the elements they
 * yield, as one undoable step. updateState enables the action only when the selection holds such a
 * group. actionPerformed opens an undo operation and registers each group, its parent and its
 * children as targets before splitting it. It then selects the resulting elements, closes the
 * operation and repaints both sides. Targets are registered before each split so the undo
 * comparison still has the structure as it was.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SplitGroupAction extends AbstractUpdateAction
{

	public SplitGroupAction()
	{
		super(R.COMMAND_UNGROUP, ResourceLoader.getImageIcon("/images/ganging/ungroup.png"));
		this.putValue(SHORT_DESCRIPTION, R.COMMAND_UNGROUP_SELECTIONS);
		this.putValue(ACTION_COMMAND_KEY, "ganging.object.ungroup");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event)
	{
		EventType type = event.getEventType();
		
		// Only full refreshes, selection changes and sheet structure changes can alter whether a
		// group is selected.
		if ( type == EventType.ALL_STATE
				|| type == EventType.SELECTION_CHANGE
				|| type == EventType.SHEET_STRUCTURE_CHANGE)
		{
			if ( !this.checkContext()  )
			{
				this.setEnabled(false);
				return;
			}
			Set<AbstractSheetElementGroup> groupSet = this.getSelectedGroupSet();
			if ( groupSet.isEmpty() )
			{
				this.setEnabled(false);
			}
			else
			{
				this.setEnabled(true);
			}
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e)
	{
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SheetUndoManager undoManager = workspace.getUndoManager();
		// The snapshot covers both properties and structure, since splitting changes the element
		// tree.
		undoManager.beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE, workspace.getSelectionModel());
		
		// Tracks parents already registered, so a parent shared by several selected groups is
		// added to the undo targets only once.
		Set<SheetElement> parentSet = new HashSet<>();
		List<SheetElement> splitElements = new ArrayList<>();
		
		Set<AbstractSheetElementGroup> groupSet = this.getSelectedGroupSet();
		// Groups come in selection order, as kept by the LinkedHashSet, so the new selection lists
		// elements group by group.
		for ( AbstractSheetElementGroup group : groupSet )
		{
			SheetElement groupParent = group.getParent();
			
			undoManager.addOperationTargets(group);
			if (!parentSet.contains(groupParent))
			{
				undoManager.addOperationTargets(groupParent);
				parentSet.add(groupParent);
			}
			// 记录孩子节点，在分解合并组时需要获取结构，需要在进行操作前将目标结构作为追踪目标，
			// 否则Undo回来的时候进行差异比较就会无法获取到目标结构的有效信息。因此，需要在这里
			// 先行追踪目标结构以便后面的差异比较
			undoManager.addOperationTargets(Util.getElementChildrenList(group, false));

			// SheetElementGroup instances are split against the workspace's sheet, and the
			// elements each split returns are gathered for the new selection.
			if ( group instanceof SheetElementGroup )
			{
				List<SheetElement>elements = SheetElementGroup.splitGroup(workspace.getSheet(), (SheetElementGroup)group);
				splitElements.addAll(elements);
			}
			else if ( group instanceof Impose )
			{
				List<SheetElement>elements = Impose.splitImpose((Impose)group);
				splitElements.addAll(elements);
			}
		}
		
		// Replaces the selection with every element returned by the splits.
		workspace.getSelectionModel().setSelectedElements(splitElements);
		
		// Closes the undo operation, passing the ungroup tip text.
		undoManager.finishUndoableOperation(R.COMMAND_UNGROUP_TIP);
		
		// Both sides are repainted, since the sheet either side shows may have changed.
		workspace.repaintBothSides();
	}

	/**
	 * Collects root-level selected elements that are AbstractSheetElementGroup but not Impose, in
	 * selection order and without duplicates. An empty result disables the action.
	 */
	private Set<AbstractSheetElementGroup> getSelectedGroupSet()
	{
		SelectionModel selectionModel = workspaceContext.getActiveWorkspace().getSelectionModel();
		Set<AbstractSheetElementGroup> groupSet = new LinkedHashSet<AbstractSheetElementGroup>();
		List<SheetElement> elements = selectionModel.getSelectedRootSheetElementList();
		for ( SheetElement element : elements )
		{
			if ( element instanceof AbstractSheetElementGroup && !( element instanceof Impose ) )
			{
				groupSet.add((AbstractSheetElementGroup)element);
			}
		}
		return groupSet;
	}
}
