/*
 * Shows the pointer position in user coordinates while the mouse moves or drags over a workspace,
 * and blanks itself when zoom or axis settings change. Only the two motion callbacks update the
 * text; the other mouse callbacks do nothing.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.MouseInputListener;

public class MousePointerPositionStatusInfo extends JLabel implements
        MouseInputListener, StateChangeListener {
    public MousePointerPositionStatusInfo() {
        super("", JLabel.LEFT);

        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    /**
     * Maps the component point through transformPoint and then toUserCoorPoint before formatting,
     * so the numbers follow the current zoom and user axis. Each value keeps two decimals, so
     * 12.3456 shows as 12.35. With no workspace or no point, the caption still appears with an
     * empty value.
     */
    private void setStatusInfo(WorkSpacePane workspace, Point point) {
        String mousePointerPosInfo = "";
        if (workspace != null && point != null) {
            Point2D pt = workspace.toUserCoorPoint(workspace
                    .transformPoint(point));
            mousePointerPosInfo = String.format("X: %1.2f   Y: %2.2f", pt
                    .getX(), pt.getY());
        }
        StringBuilder builder = new StringBuilder();
        builder.append(R.WORD_COORDINATE + ":  ").append(mousePointerPosInfo)
                .append("    ");
        this.setText(builder.toString());
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // The event source is cast to WorkSpacePane, so this listener must only be attached to
        // workspace panes.
        WorkSpacePane workspace = (WorkSpacePane) e.getSource();
        setStatusInfo(workspace, e.getPoint());
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        WorkSpacePane workspace = (WorkSpacePane) e.getSource();
        setStatusInfo(workspace, e.getPoint());
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void stateChanged(StateChangeEvent e) {
        EventType eventType = e.getEventType();
        // After these events the shown coordinates were computed under the old zoom or axis, so
        // the label is cleared, caption included, until the next mouse move.
        if (eventType == EventType.ALL_STATE
                || eventType == EventType.ZOOM_SCALE
                || eventType == EventType.USER_AXIS_SETTING) {
            setText("");
        }
    }
}
