/*
 * Moves the selected root elements so that their combined bounding box is centered on their parent
 * element's view on the active surface side, horizontally, vertically or both. Two constructor
 * flags fix the direction. actionPerformed wraps the static centering routine in one undo
 * operation, then fires a change event and repaints both sides. check enables the action only when
 * the selection is movable and contains no background element. ActionGroup bundles the three
 * direction variants into one popup, which is enabled when any variant is.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class CenterSheetElementOnPlateAction extends AbstractUpdateAction {
	private boolean vertical;
	private boolean horizontal;

	public CenterSheetElementOnPlateAction(boolean horizontal, boolean vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
		String cmdName;
		// When both flags are false, the else branch is taken, so the action is set up as the
		// vertical variant.
		if (horizontal && vertical) {
			cmdName = R.COMMAND_HORVER;
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/center_on_plate.png"));
			putValue(ACTION_COMMAND_KEY, "impostpl.center_sheetelement.hor_and_ver");
		} else if (horizontal) {
			putValue(ACTION_COMMAND_KEY, "impostpl.center_sheetelement.hor");
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/center_on_hor.png"));
			cmdName = R.COMMAND_HORIZONTAL;
		} else {
			putValue(ACTION_COMMAND_KEY, "impostpl.center_sheetelement.ver");
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/center_on_ver.png"));
			cmdName = R.COMMAND_VERTICAL;
		}
		putValue(NAME, cmdName);
		UIUtil.installAccelerator(this);
	}

	/**
	 * Computes one bounding box shared by all elements. For each element it derives the offset
	 * that carries that box to the center of the element's parent view and adds that offset to the
	 * element's position, so the group moves as a unit and keeps its internal layout.
	 */
	public static void centerSheetElementOnParent(WorkSpacePane workspace,
			List<SheetElement> sheetElements, boolean horizontal, boolean vertical) {
		Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
		WorkStyle workStyle = workspace.getSheet().getWorkStyle();
		Rectangle2D compositeBounds = Util.getElementViewBounds(sheetElements, side);
		for (SheetElement sheetElement : sheetElements) {
			ElementView view = sheetElement.getElementView(side);
			SheetElement parentElement = sheetElement.getParent();
			ElementView parentView = parentElement.getElementView(side);
			Rectangle2D limitBounds = parentView.getBounds();
			double ex = 0, ey = 0;
			// Example: a parent at x=0 with width 100 and a box at x=10 with width 20 give ex =
			// (100-20)/2 + 0 - 10 = 30, which moves the box to 40..60, centered at 50.
			ex = (limitBounds.getWidth() - compositeBounds.getWidth()) / 2
					+ limitBounds.getX() - compositeBounds.getX();
			ey = (limitBounds.getHeight() - compositeBounds.getHeight()) / 2
					+ limitBounds.getY() - compositeBounds.getY();
			if (horizontal) {
				// Work-and-turn centers within half the parent width, the front in the left half
				// and the back in the right half. With the numbers above, the front gets ex =
				// (50-20)/2 - 10 = 5 (box 15..35, center 25), and the back adds 50 for ex = 55
				// (box 65..85, center 75).
				if (workStyle == WorkStyle.WORK_AND_TURN) {
					if (side == Side.BACK) {
						ex = (limitBounds.getWidth() / 2 - compositeBounds.getWidth())
								/ 2
								+ limitBounds.getWidth() / 2
								+ limitBounds.getX()
								- compositeBounds.getX();
					} else {
						ex = (limitBounds.getWidth() / 2 - compositeBounds.getWidth())
								/ 2 + limitBounds.getX() - compositeBounds.getX();
					}
				}
				// setX takes a float, so the sum is computed in double and then narrowed.
				view.setX((float) (view.getX() + ex));
			}
			if (vertical) {
				// Work-and-tumble applies the same half rule vertically: the front centers in the
				// half with the lower y range and the back in the half with the higher y range.
				if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
					if (side == Side.BACK) {
						{
							ey = (limitBounds.getHeight() / 2 - compositeBounds
									.getHeight())
									/ 2
									+ limitBounds.getHeight()
									/ 2
									+ limitBounds.getY() - compositeBounds.getY();
						}
					} else {
						ey = (limitBounds.getHeight() / 2 - compositeBounds
								.getHeight())
								/ 2 + limitBounds.getY() - compositeBounds.getY();
					}
				}
				view.setY((float) (view.getY() + ey));
			}
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedSheetElements = selectionModel
				.getSelectedRootSheetElementList();
		// The undo snapshot of the selected elements is taken before they move, so undo restores
		// their earlier positions.
		workspace.getUndoManager().beginUndoableOperation(selectedSheetElements);
		centerSheetElementOnParent(workspace, selectedSheetElements, horizontal,
				vertical);
		// The chosen command name labels the undo entry.
		String cmdName;
		if (horizontal && vertical) {
			cmdName = R.COMMAND_CENTER_HORVER;
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/center_on_plate.png"));
		} else if (horizontal) {
			cmdName = R.COMMAND_CENTER_HORIZONTAL;
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/center_on_hor.png"));
		} else {
			cmdName = R.COMMAND_CENTER_VERTICAL;
			putValue(SMALL_ICON,
					ResourceLoader.getImageIcon("/images/ganging/center_on_ver.png"));
		}
		workspace.getUndoManager().finishUndoableOperation(cmdName);
		// Listeners are told which elements changed only after the undo entry is closed.
		workspace.getGangingModel().fireStateChanged(
				new SheetElementChangeEvent(workspace.getGangingModel(),
						selectedSheetElements));
		workspace.repaintBothSides();
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only these three event types recompute enablement; any other event leaves the enabled
		// state unchanged.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.UNDO_REDO
				|| eventType == EventType.SELECTION_CHANGE) {
			boolean enabled = check();
			setEnabled(enabled);
		}
	}

	/**
	 * Returns true only when a context exists, both the selection and its root-element list are
	 * non-empty, and every root element is movable and not a background element. The direction
	 * flags are not consulted.
	 */
	public boolean check() {
		if (!checkContext()) {
			return false;
		}
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		if (selectionModel.isSelectionEmpty()) {
			return false;
		}
		List<SheetElement> selectedSheetElements = selectionModel
				.getSelectedRootSheetElementList();

		if (selectedSheetElements.isEmpty()) {
			return false;
		}

		// 当选中的SheetElement中有背景元素和被锁定的元素时，此菜单项变为灰色
		for (SheetElement sheetElement : selectedSheetElements) {
			if (sheetElement instanceof BackgroundSheetElement
					|| !sheetElement.isMovable()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the popup grouping for the both, horizontal-only and vertical-only variants.
	 */
	public static PopupMenuAction createActionGroup() {
		return new ActionGroup();
	}

	private static class ActionGroup extends PopupMenuAction implements UpdateAction {
		private CenterSheetElementOnPlateAction both, hor, ver;

		public ActionGroup() {
			setActions(
					both = new CenterSheetElementOnPlateAction(true, true),
					hor = new CenterSheetElementOnPlateAction(true, false),
					ver = new CenterSheetElementOnPlateAction(false, true));
			setName(R.GANGING_CENTER);
			setToolTipText(R.COMMAND_CENTER_LAYOUT);
			setIcon(ResourceLoader
					.getImageIcon("/images/ganging/center_on_plate.png"));
		}

		@ImplementsInterface
		public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		}

		@ImplementsInterface
		public void updateState(StateChangeEvent event) {
			EventType eventType = event.getEventType();
			if (eventType == EventType.ALL_STATE
					|| eventType == EventType.UNDO_REDO
					|| eventType == EventType.SELECTION_CHANGE) {
				// The group is enabled when any variant passes check. Because check ignores the
				// direction flags, the result matches any single variant.
				boolean enabled = both.check() || hor.check() || ver.check();
				setEnabled(enabled);
			}
		}
	}
}
