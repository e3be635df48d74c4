/*
 * Records a Line mark's colour and puts it back on restore. The parent snapshot passed in holds
 * the other state.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class LineSnapshot extends Snapshot {
    protected CMYKColor color;

    public LineSnapshot(Line lineMark, Snapshot parentSnapshot) {
        super(parentSnapshot);

        // The colour is kept by reference. This is safe here because setColor replaces the field
        // instead of changing the object.
        this.color=lineMark.getColor();
    }

    @Override
    protected void restoreState(Object obj) {
        Line lineMark=(Line) obj;

        // Only the colour is set on restore.
        lineMark.setColor(this.color);

    }
}
