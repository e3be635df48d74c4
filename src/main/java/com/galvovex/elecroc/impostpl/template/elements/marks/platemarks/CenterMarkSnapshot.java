/*
 * Keeps the size, line width, punch side and punch area of a CenterMark and puts them back through
 * its setters, which re-run placement.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CenterMarkSnapshot extends Snapshot
{
    private Value size;
    private Value lineWidth;
    private PunchSide punchSide;
    private Value punchArea;

    public CenterMarkSnapshot(CenterMark cm, Snapshot superSnapshot)
    {
        super(superSnapshot);

        // Holds the Value references returned by the getters.
        this.size = cm.getSize();
        this.lineWidth = cm.getLineWidth();
        this.punchSide = cm.getPunchSide();
        this.punchArea = cm.getPunchArea();
    }

    protected void restoreState(Object obj)
    {
        CenterMark cm = (CenterMark) obj;

        cm.setSize(this.size);
        cm.setLineWidth(this.lineWidth);
        // The side is restored before the area, and each setter recomputes placement, so the final
        // position reflects both restored values.
        cm.setPunchSide(this.punchSide);
        cm.setPunchArea(this.punchArea);
    }
}
