/*
 * Shows the plate size and paper size of the active workspace's root sheet element in one
 * status-bar label. Two sources drive the same refresh: sheet state events from the editor, and
 * system unit changes registered with UnitEnum in the constructor. The sizes are therefore
 * re-rendered when either the sheet or the display unit changes. The constructor does not fill the
 * label, so it stays empty until the first such event.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * 状态栏中的纸张尺寸和拼版尺寸显示信息
 * </p>
 * 
 */
public class MediaSizeStatusInfo extends JLabel implements StateChangeListener,
        ChangeListener {

    /**
     * Supplies the active workspace at each refresh; the label keeps no sheet of its own.
     */
    private WorkspaceContext workspaceContext;

    public MediaSizeStatusInfo(WorkspaceContext workspaceContext) {
        super("", JLabel.LEFT);
        this.workspaceContext = workspaceContext;

        UnitEnum.addSystemUnitChangeListener(this);
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    @Override
    public void stateChanged(StateChangeEvent e) {
        EventType eventType = e.getEventType();
        // Only full-state and sheet-element events can change the root sheet sizes; other event
        // types leave the text as it is.
        if (eventType == EventType.ALL_STATE
                || eventType == EventType.SHEET_ELEMENT_CHANGE) {
            updateMediaSize();
        }
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        updateMediaSize();
    }

    /**
     * Picks sizes from the root element. A Plate root gives both the plate and its paper, and a
     * Paper root gives only the paper. No workspace, or any other kind of root, gives neither, so
     * the label ends up empty. Each shown part is a localized caption, two spaces, width and
     * height joined by ' × ', then four trailing spaces.
     */
    private void updateMediaSize() {
        WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
        SheetElement root = null;
        if (workspace != null) {
            root = workspace.getSheet().getRootSheetElement();
        }

        Plate plate = null;
        Paper paper = null;

        if (root instanceof Plate) {
            plate = (Plate) root;
            paper = plate.getPaper();
        } else if (root instanceof Paper) {
            paper = (Paper) root;
        }

        String info1 = "";
        if (workspace != null) {
            if (plate != null) {
                info1 = UnitValue.toDisplayString(0, " × ", null,
                        plate.getWidth(), plate.getHeight());
            }
        }

        String info2 = "";
        if (workspace != null) {
            if (paper != null) {
                info2 = UnitValue.toDisplayString(0, " × ", null,
                        paper.getWidth(), paper.getHeight());
            }
        }

        StringBuilder builder = new StringBuilder();

        if (plate != null)
            builder.append(R.GANGING_PLATE_SIZE + ":  ").append(info1).append(
                    "    ");
        if (paper != null)
            builder.append(R.GANGING_PAPER_SIZE + ":  ").append(info2).append(
                    "    ");
        this.setText(builder.toString());
    }
}
