/*
 * Idle mode: it shows a wait cursor while active, restores the default cursor on deactivate, and
 * only repaints on cancel. activate must run first, because it stores the workspace that the other
 * calls use.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Cursor;

import javax.swing.event.MouseInputAdapter;

/**
 * 工作区的空操作模式。
 */
public class NoneMode extends MouseInputAdapter
    implements CancelableEditMode<WorkSpacePane> {


    private WorkSpacePane workspace;

    public NoneMode() {

    }

    public void cancel() {
        workspace.repaintBothSides();
    }

    public void activate(WorkSpacePane component) {

        this.workspace = component;

        workspace.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    public void deactivate() {
        workspace.setCursor(Cursor.getDefaultCursor());
    }

}
