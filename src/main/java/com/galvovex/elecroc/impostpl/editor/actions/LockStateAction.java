/*
 * One class provides both the lock and unlock commands, chosen by a private LockType passed in
 * through the two factory methods. LockType holds each command's target LockState, name, tooltip
 * and icon, and applies that state to an element. actionPerformed applies it to each non-frozen
 * selected element inside one undo operation labelled with the command name. updateState enables
 * the command when some selected root is neither background nor frozen and is not already in the
 * target state.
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
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 加锁action
 */
@SuppressWarnings("serial")
public class LockStateAction extends AbstractUpdateAction {

	/**
	 * 锁定类型，枚举类中含有为加锁，加锁，枚举中包括get的锁定状态值，命令名称，提示信息等
	 */
	private enum LockType {
		/**加锁*/
		LOCK(LockState.LOCKED,
				R.COMMAND_LOCK,
				R.COMMAND_LOCKPOS) {

					// LOCK sets only the element's own state; the children of a group are left as
					// they are.
					@Override
					public void setLockState(SheetElement element) {
						element.setLockState(getLockState());
					}

					// LOCKED_ICON is a static field, and enum statics are set only after the
					// constants are built. Reading it here works because getIcon is first called
					// when an action is constructed.
					@Override
					public Icon getIcon() {
						return LOCKED_ICON;
					}
		},

		/**未加锁*/
		UNLOCK(LockState.NOT_LOCKED,
				R.COMMAND_UNLOCK,
				R.COMMAND_UNLOCKPOS) {

					@Override
					public void setLockState(SheetElement element) {
						// UNLOCK recurses only into group children that are LOCKED. Example: group
						// G holding a locked group H that holds a locked page P unlocks H and then
						// P. If H were not locked, P would keep its state; frozen children are
						// never changed.
						if (element instanceof SheetElementGroup) {
							SheetElementGroup group = (SheetElementGroup) element;
							LinkedList<SheetElement> elements = group
									.getElements();
							for (SheetElement sheetElement : elements) {
								if (LockState.LOCKED == sheetElement
										.getLockState()) {
									setLockState(sheetElement);
								}
							}
						}

						element.setLockState(getLockState());
					}

					@Override
					public Icon getIcon() {
						return NOT_LOCKED_ICON;
					}
		};
		public abstract void setLockState(SheetElement element);//锁定状态

		public abstract Icon getIcon();//枚举图片文件

		public String getCommandKey() {
			// Gives "impostpl.lock_state_lock" for LOCK and "impostpl.lock_state_unlock" for
			// UNLOCK.
			return "impostpl.lock_state_" + name().toLowerCase(); //$NON-NLS-1$
		}

		private LockState lockState;
		private String name;
		private String description;
		/**未锁定图标*/
		private static final ImageIcon NOT_LOCKED_ICON = ResourceLoader
				.getImageIcon("/images/ganging/unlocked.png");
		/**锁定图标*/
		private static final ImageIcon LOCKED_ICON = ResourceLoader
				.getImageIcon("/images/ganging/locked.png");

		LockType(final LockState lockState, String name, String description) {
			this.lockState = lockState;
			this.name = name;
			this.description = description;
		}

		public LockState getLockState() {
			return lockState;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}
	}

	/**
	 * Fixed in the constructor; decides whether this instance locks or unlocks.
	 */
	private LockType lockType;// action的锁定类型

	/**
	 * 初始化加锁Action.
	 * 
	 * @param lockType 
	 *            锁定类型
	 */
	private LockStateAction(LockType lockType) {
		// The constructor is private, so the two factory methods below are the only way to create
		// instances.
		super(lockType.getName(), lockType.getIcon());

		putValue(AbstractAction.SHORT_DESCRIPTION, lockType.getDescription());
		putValue(ACTION_COMMAND_KEY, lockType.getCommandKey());
		this.lockType = lockType;

		UIUtil.installAccelerator(this);
	}

	/**
	 * @return the Action 锁定的action
	 */
	public static LockStateAction createLockStateAction() {
		return new LockStateAction(LockType.LOCK);
	}

	/**
	 * @return the Action 不锁定的action
	 */
	public static LockStateAction createUnLockStateAction() {
		return new LockStateAction(LockType.UNLOCK);
	}
	
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		final SheetUndoManager undoManager = workspace.getUndoManager();
		// The full selection list is used here, while updateState checks only the root list.
		List<SheetElement> selElements = selectionModel
				.getSelectedSheetElementList();
		undoManager.beginUndoableOperation(selElements);
		for (SheetElement element : selElements) {
			// Frozen elements are skipped, so they keep their state under both commands.
			if (element.getLockState() != LockState.FROZEN) {
				lockType.setLockState(element);
			}
		}
		undoManager.finishUndoableOperation(lockType.getName());
		selectionModel.setSelectedElements(selElements);
		workspace.repaintBothSides();
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			if (selectionModel.isSelectionEmpty()) {
				this.setEnabled(false);
				return;
			}

			List<SheetElement> selectedElements = selectionModel
					.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				setEnabled(false);
				return;
			}

			// One root that would change is enough. Example: a lock action with one locked and one
			// unlocked root is enabled.
			for (SheetElement sheetElement : selectedElements) {
				if (!(sheetElement instanceof BackgroundSheetElement)
						&& sheetElement.getLockState() != LockState.FROZEN
						&& sheetElement.getLockState() != lockType
								.getLockState()) {
					setEnabled(true);
					return;
				}
			}
			setEnabled(false);
		}
	}

}
