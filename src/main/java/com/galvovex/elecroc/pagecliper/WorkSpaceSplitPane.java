/*
 * Vertical split pane that gives the workspace scroll pane on top all the height left after a
 * bottom component of fixed preferred height and the divider, then makes the workspace fit that
 * space. setComponents must run first, because adjust() only sets a flag and revalidates. The
 * resizing itself happens in the next validate() once the pane has a nonzero size, and the flag is
 * then cleared.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * 自动缩放工作区的JSplitPane - top component is the workspace
 *
 */
public class WorkSpaceSplitPane extends JSplitPane {

    private WorkSpacePane workspace;
    private JScrollPane workspaceScrollPane;
    /**
     * Height in pixels kept for the bottom component each time the divider is placed.
     */
    private int bottomComponentPreferredHeight;
    /**
     * Set by adjust() and cleared after one resize in validate(), so a layout pass without a
     * pending request leaves the divider alone.
     */
    private boolean adjust = false;

    public WorkSpaceSplitPane() {
        super(VERTICAL_SPLIT);
    }

    public void setComponents(WorkSpacePane workspace,
                              JScrollPane workspaceScrollPane,
                              JComponent bottomComponent, int bottomComponentPreferredHeight) {
        this.workspace = workspace;
        this.bottomComponentPreferredHeight = bottomComponentPreferredHeight;
        this.workspaceScrollPane = workspaceScrollPane;
        setTopComponent(workspaceScrollPane);
        setBottomComponent(bottomComponent);
    }

    /**
     * 调整工作区的高度:topComp.height + divider.height + bottomComp.height = this.height
     * bottomComp's height is bottomComponentPreferredHeight.
     */
    public void adjust() {
        adjust = true;
        revalidate();
    }

    private void adjustSplitPaneAndWorkspace() {
        Insets insets = getInsets();
        // With a height of 600, zero insets, a divider size of 5 and a bottom height of 100, the
        // divider goes to 495.
        int topComponentHeight = getHeight() - insets.top - insets.bottom - dividerSize - bottomComponentPreferredHeight;
        setDividerLocation(topComponentHeight);

        // viewWidth & viewHeight include the margin space
        int viewWidth = getWidth() - insets.left - insets.right - workspaceScrollPane.getRowHeader().getWidth();
        int viewHeight = topComponentHeight - workspaceScrollPane.getColumnHeader().getHeight() - 2;
        workspace.fitDimension(viewWidth, viewHeight);
    }

    @Override
    public void validate() {
        super.validate();
        // The resize waits until the pane has a real size, because before that the height is zero
        // and the sum would give a negative divider location.
        if (adjust && getWidth() > 0 && getHeight() > 0) {
            adjustSplitPaneAndWorkspace();
            adjust = false;
        }
    }
}
