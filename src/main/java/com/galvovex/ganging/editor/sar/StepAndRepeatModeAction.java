/*
 * A toggle action that switches the active workspace into and out of a step-and-repeat edit mode.
 * It keeps its enabled and selected state, and the mode's companion dialog, in step with the
 * workspace. updateState enables the action only when a workspace is active and the selection
 * holds root elements that share a parent and all pass StepAndRepeatableFilter. It shows as
 * selected, with the dialog visible, only while the current mode is a StepAndRepeatMode.
 * actionPerformed either leaves the mode on both sides, or enters a new StepAndRepeatMode on the
 * active workspace and, when one exists, on the other-side workspace. All these modes share one
 * dialog.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.StepAndRepeatableFilter;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.StepAndRepeatMode;
import com.galvovex.elecroc.impostpl.editor.mode.StepAndRepeatModeDialog;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Action;

public class StepAndRepeatModeAction extends GangingUpdateAction {

	private static final long serialVersionUID = -864311713906256190L;
	/**
	 * Created on the first entry into the mode and reused afterwards; the modes on both sides
	 * share it.
	 */
	private StepAndRepeatModeDialog stepAndRepeatModeDialog;

	public StepAndRepeatModeAction() {
		super(R.GANGING_RAPID,ResourceLoader
				.getImageIcon("/images/ganging/stepandrepeat.png"));
		// The tooltip repeats the action name.
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.edit.stepandrepeatmode");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// 勾纸模式跟拼版工作区编辑模式以及工作区选区通知都有关系
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.SELECTION_CHANGE
				|| eventType == EventType.SHEET_ELEMENT_CHANGE
				|| eventType == EventType.WORKSPACE_EDIT_MODE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE
				|| eventType == EventType.UNDO_REDO) {
			if (!checkContext()) { // 在多窗口环境时，需要判断是否有激活的窗口
				// With no active workspace the dialog is hidden and detached by passing a null
				// mode manager.
				setEnabled(false);
				setSelected(false);
				// 提示框也需要切换可见性
				showStepAndRepeatModeDialog(null, false);
				return;
			}

			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			SelectionModel selectionModel = workspace.getSelectionModel();
			WorkspaceEditModeManager modeManager = workspace.getEditModeManager();
			EditMode<WorkSpacePane> currentMode = modeManager.getCurrentMode();
			if (selectionModel.isSelectionEmpty()) {
				// 未有选区时，按钮禁用
				setEnabled(false);
				setSelected(false);
				// 提示框也需要切换可见性
				showStepAndRepeatModeDialog(modeManager, false);
				return;
			}

			List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
			if (selectedElements.isEmpty()) {
				// 选区没有元素时，按钮禁用
				setEnabled(false);
				setSelected(false);
				// 提示框也需要切换可见性
				showStepAndRepeatModeDialog(modeManager, false);
				return;
			}
			// A selection whose root elements have no shared parent also disables the action and
			// hides the dialog.
			if (Util.getSharedParentElement(selectedElements) == null) {
				setEnabled(false);
				setSelected(false);
				// 提示框也需要切换可见性
				showStepAndRepeatModeDialog(modeManager, false);
				return;
			}
			// 如果有元素不能拼版的话，不能执行拼版
			for (SheetElement sheetElement : selectedElements) {
				if (!StepAndRepeatableFilter.getInstance().accept(sheetElement)) {
					setEnabled(false);
					setSelected(false);
					// 提示框也需要切换可见性
					showStepAndRepeatModeDialog(modeManager, false);
					return;
				}
			}
			setEnabled(true);
			// Selected state and dialog visibility follow the current edit mode, not the last
			// click, so each handled event recomputes them from the mode.
			if (currentMode instanceof StepAndRepeatMode) {
				setSelected(true);
				// 提示框也需要切换可见性
				showStepAndRepeatModeDialog(modeManager, true);
			} else {
				setSelected(false);
				// 提示框也需要切换可见性
				showStepAndRepeatModeDialog(modeManager, false);
			}
		}
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// 每次进入勾纸模式，锁定到对应的工作区
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// 需要同时为另一面生成同样模式
		WorkSpacePane workspaceOnOtherSurfaceSide = workspace.getWorkspaceOfOtherSide();
		WorkspaceEditModeManager modeManager = workspace.getEditModeManager();
		// The other side's workspace may be absent; then only the active side enters the mode.
		WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOnOtherSurfaceSide == null ? null
				: workspaceOnOtherSurfaceSide.getEditModeManager();
		// Acts as a toggle: when already in this mode, both sides return to their default mode and
		// the dialog is hidden and detached.
		if (modeManager.getCurrentMode() instanceof StepAndRepeatMode) {
			modeManager.exitToDefaultModeOnBothSides();
			showStepAndRepeatModeDialog(null, false);
		} else { // 如果当前不是勾纸模式
			// The dialog is created once, owned by the window of the first triggering event, and
			// later calls reuse it.
			if (stepAndRepeatModeDialog == null) {
				Window owner = UIUtil.windowForEvent(e);
				stepAndRepeatModeDialog = StepAndRepeatModeDialog.createInstance(owner, workspaceContext);
			}
			stepAndRepeatModeDialog.setCurrentModeManager(modeManager);
			ServiceFactory serviceFactory = getGangingContext().getServiceFactory();
			PreferencesService prefService = serviceFactory.getPreferencesService();
			Preferences userRootNode = prefService.userRootNode();
			// Licence status and the user preference root are read on each entry and handed to
			// every new mode instance.
			boolean isGanging = serviceFactory.getLicenceService().isGanging();
			modeManager.enterMode(new StepAndRepeatMode(stepAndRepeatModeDialog, userRootNode, isGanging));
			if (modeManagerOnOtherSide != null) {
				// Each side gets its own StepAndRepeatMode instance, but both share the same
				// dialog and preference node.
				modeManagerOnOtherSide.enterMode(new StepAndRepeatMode(stepAndRepeatModeDialog, userRootNode,
						isGanging));
			}
			showStepAndRepeatModeDialog(modeManager, true);
		}
	}

	/**
	 * Does nothing until the dialog has been created; after that, every call rebinds the dialog to
	 * the given manager, which may be null.
	 */
	private void showStepAndRepeatModeDialog(WorkspaceEditModeManager modeManager, boolean visible) {
		// 仅在可见性变化时才调用setVisible
		if (stepAndRepeatModeDialog != null) {
			stepAndRepeatModeDialog.setCurrentModeManager(modeManager);
			if (visible != stepAndRepeatModeDialog.isVisible()) {
				stepAndRepeatModeDialog.setVisible(visible);
			}
		}
	}
}
