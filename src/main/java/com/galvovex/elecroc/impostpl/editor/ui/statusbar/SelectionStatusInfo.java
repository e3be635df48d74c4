/*
 * Shows how many sheet elements are selected in the active workspace. It reads the count from that
 * workspace's selection model whenever a full-state or selection event arrives. Before the first
 * such event the label is empty.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * 显示状态栏中的当前活动工作区中的选中对象个数
 */
public class SelectionStatusInfo extends JLabel implements StateChangeListener {

    private WorkspaceContext workspaceContext;

    public SelectionStatusInfo(WorkspaceContext workspaceContext) {
        super("", JLabel.LEFT);
        this.workspaceContext = workspaceContext;

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    @Override
    public void stateChanged(StateChangeEvent e) {
        EventType eventType = e.getEventType();
        if (eventType == EventType.ALL_STATE
                || eventType == EventType.SELECTION_CHANGE) {
            updateSelectionInfo();
        }
    }

    /**
     * Looks up the active workspace at call time, so switching workspaces shows up on the next
     * matching event. With no workspace the label is cleared; otherwise three selected elements
     * give the caption followed by ':  3'.
     */
    private void updateSelectionInfo() {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        if (workspace == null) {
            setText("");
            return;
        }

        SelectionModel selectionModel = workspace.getSelectionModel();
        int selectionCount = selectionModel.getSelectedSheetElementList()
                .size();
        setText(R.GANGING_OBJECT_SELECT + ":  " + selectionCount);
    }
}
