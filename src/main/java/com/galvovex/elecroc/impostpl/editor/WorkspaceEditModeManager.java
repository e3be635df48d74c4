/*
 * Edit mode manager for one WorkSpacePane that announces every entry into or exit from a mode by
 * firing an EditModeChangeEvent through the pane's GangingModel. It can also reset the pane on the
 * other side of the sheet, either by exiting a matching mode there or by returning both sides to
 * the default mode.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.common.edit.EditMode;
import com.galvovex.common.edit.EditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EditModeChangeEvent;

/**
 * 每个工作空间一个的编辑模式管理器。双面的工作空间各有一个自己的编辑模式
 * 状态管理器，对一个工作空间的操作也会影响另一个工作空间。
 *
 */
public class WorkspaceEditModeManager extends EditModeManager<WorkSpacePane> {

    public WorkspaceEditModeManager(WorkSpacePane workspace,
                                    EditMode<WorkSpacePane> defaultMode) {
        super(workspace, defaultMode);
    }

    @Override
    public void enterMode(EditMode<WorkSpacePane> mode) {
        // The event is fired after the base class has switched modes, so listeners see the new
        // mode; exitCurrentMode follows the same order.
        super.enterMode(mode);

        GangingModel gangingModel = component.getGangingModel();
        EditModeChangeEvent event
                = new EditModeChangeEvent(gangingModel, this.component);
        gangingModel.fireStateChanged(event);
    }

    @Override
    public void exitCurrentMode() {
        super.exitCurrentMode();

        GangingModel gangingModel = component.getGangingModel();
        EditModeChangeEvent event
                = new EditModeChangeEvent(gangingModel, this.component);
        gangingModel.fireStateChanged(event);
    }

    @Override
    public void cancelCurrentMode() {
        // Only a CancelableEditMode reacts: it is cancelled and then exited on both sides. Any
        // other mode stays current.
        if (currentMode instanceof CancelableEditMode) {
            ((CancelableEditMode) currentMode).cancel();
            exitCurrentModeOnBothSides();
        }
    }

    /**
     * 所有与当前模式同类（或派生类）的模式全部退出。
     *
     * <p>当前工作空间和对应的另一面上各有一个独立的编辑模式管理器，
     * 这个方法将另一边的模式管理器也一同复位。</p>
     */
    public void exitCurrentModeOnBothSides() {
        // The mode is captured before exiting, because the exit replaces the current mode.
        EditMode<WorkSpacePane> currentMode = getCurrentMode();
        // 首先退出当前模式管理器的模式
        exitCurrentMode();

        // 再退出另一边同类（或派生类）的模式
        WorkSpacePane workspaceOfOtherSide = component.getWorkspaceOfOtherSide();
        WorkspaceEditModeManager modeManagerOnOtherSide
                = workspaceOfOtherSide == null ? null
                        : workspaceOfOtherSide.getEditModeManager();

        // The other side exits only when its mode has the captured mode's class or a subclass of
        // it. For example, with this side in mode A, an other side in B extends A exits, while an
        // other side in A's superclass stays.
        if (modeManagerOnOtherSide != null &&
                currentMode.getClass().isAssignableFrom(
                        modeManagerOnOtherSide.getCurrentMode().getClass())) {
            modeManagerOnOtherSide.exitCurrentMode();
        }
    }

    /**
     * 双面都退到默认模式
     */
    public void exitToDefaultModeOnBothSides() {
        exitToDefaultMode();
        if (component.getWorkspaceOfOtherSide() != null) {
            component.getWorkspaceOfOtherSide().getEditModeManager().exitToDefaultMode();
        }
    }
}
