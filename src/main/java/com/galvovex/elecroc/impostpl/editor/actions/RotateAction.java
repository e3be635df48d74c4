/*
 * Turns each selected root element by a fixed step taken from RotateType, as one undoable
 * operation labelled with the step's name. The direction of turning depends on whether the active
 * surface side is the front. updateState enables the action only for a non-empty root selection
 * with no background or locked element. createRotateActionGroup bundles the 180°, clockwise and
 * counterclockwise actions into one popup menu action.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

public class RotateAction extends AbstractUpdateAction {
	private RotateType rotateType;

	public RotateAction(RotateType rotateType) {
		// The name and icon come from the type. For Rotate_180 the icon path is
		// "/images/ganging/rotate_180.png", built from the lowercased constant name.
		super(rotateType.getName(), rotateType.getIcon());
		putValue(Action.SHORT_DESCRIPTION, rotateType.getDescription());
		putValue(Action.ACTION_COMMAND_KEY, rotateType.getCommandKey());
		this.rotateType = rotateType;
		UIUtil.installAccelerator(this);
	}

	public enum RotateType {
		Rotate_180(Rotation.R180, R.COMMAND_ROTATE180), Rotate_90_Clockwise(Rotation.R90, R.COMMAND_ROTATE90_FRONT), Rotate_90_Counterclockwise(Rotation.R270, R.COMMAND_ROTATE90_BACK), Rotate_0(
				Rotation.R180, R.COMMAND_ROTATE180);

		RotateType(Rotation rotation, String name) {
			this.rotation = rotation;
			this.name = name;
		}

		private Rotation rotation;
		private String name;

		public Rotation getRotation() {
			return rotation;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return name;
		}

		public Icon getIcon() {
			return ResourceLoader.getImageIcon("/images/ganging/" + this.name().toLowerCase() + ".png");
		}

		/**
		 * For example, Rotate_90_Counterclockwise yields "ganging.object.rotate270". The default
		 * branch throws for any constant that has no case here.
		 */
		public String getCommandKey() {
			String key = "ganging.object.rotate";
			switch (this) {
			case Rotate_90_Clockwise:
				return key + "90";
			case Rotate_180:
				return key + "180";
			case Rotate_90_Counterclockwise:
				return key + "270";
			case Rotate_0:
				return key + "0";
			default:
				throw new IllegalStateException();
			}
		}
	}

	@ImplementsInterface @Override public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Other event types leave the enabled state as it is.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				setEnabled(false);
				return;
			} else {
				List<SheetElement> selElements = selectionModel.getSelectedRootSheetElementList();
				if (selElements.isEmpty()) {
					setEnabled(false);
					return;
				} else {
					for (SheetElement element : selElements) {
						// A single background or locked root element disables the whole action.
						if (element instanceof BackgroundSheetElement || element.getLockState().isLocked()) {
							setEnabled(false);
							return;
						}
					}
					setEnabled(true);
				}
			}

		}
	}

	@ImplementsInterface @Override public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		GangingModel gangingModel = workspace.getGangingModel();
		List<SheetElement> selElements = selectionModel.getSelectedRootSheetElementList();
		// The side is read once. Each element's rotate call is told true only for the FRONT side,
		// which can change the effective direction on the back.
		Side side = gangingModel.getActiveSurfaceSide().getSide();
		SheetUndoManager undoManager = workspace.getUndoManager();
		// The snapshot of the selected roots is taken before any rotation changes, and the finish
		// call labels the undo entry with the type's name.
		undoManager.beginUndoableOperation(selElements);
		for (SheetElement element : selElements) {
			Rotation rotation = element.getRotation();
			element.setRotation(rotation.rotate(this.rotateType.getRotation(), side == Side.FRONT));
		}
		undoManager.finishUndoableOperation(this.rotateType.getName());
		workspace.repaintBothSides();
	}

	/**
	 * 返回旋转动作组
	 */
	public static PopupMenuAction createRotateActionGroup() {
		// The group lists its actions in this order: 180°, clockwise, counterclockwise. Its name
		// and tooltip are the generic rotate text, and it has no icon.
		PopupMenuAction actGroup = new PopupMenuAction(new RotateAction(RotateType.Rotate_180), new RotateAction(RotateType.Rotate_90_Clockwise),
				new RotateAction(RotateType.Rotate_90_Counterclockwise));
		actGroup.setIcon(null);
		actGroup.setName(R.COMMAND_ROTATE);
		actGroup.setToolTipText(R.COMMAND_ROTATE);
		return actGroup;
	}
}
