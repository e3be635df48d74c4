/*
 * Keeps the position, length, line width and offset of a CentralMark and writes them back through
 * its setters, which re-run placement when a value differs.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CentralMarkSnapshot extends Snapshot
{
    private ReferencePoint position;
    private Value length;
    private Value lineWidth;
    private Value offset;

    public CentralMarkSnapshot(CentralMark cm, Snapshot superSnapshot)
    {
        super(superSnapshot);

        // Holds the Value and enum references returned by the getters.
        this.position = cm.getPosition();
        this.length = cm.getLength();
        this.lineWidth = cm.getLineWidth();
        this.offset = cm.getOffset();
    }

    protected void restoreState(Object obj)
    {
        CentralMark cm = (CentralMark) obj;

        // Position is restored first. Because each setter compares by identity, values that still
        // match the live mark cause no extra placement update.
        cm.setPosition(this.position);
        cm.setLength(this.length);
        cm.setLineWidth(this.lineWidth);
        cm.setOffset(this.offset);
    }
}
