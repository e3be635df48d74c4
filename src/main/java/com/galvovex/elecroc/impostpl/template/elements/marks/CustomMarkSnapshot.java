/*
 * Records a custom mark's repeat flag, repeat length, CMYK-only flag and enabled state at
 * construction, and writes them back in restoreState. The parent snapshot covers the superclass
 * state. The resource is not captured, so restoring leaves the mark's resource as it is.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class CustomMarkSnapshot extends Snapshot {

    private boolean crossSurface;

    private Value crossLength;

    private boolean cmykOnly = false;

    private boolean isEnableObj;

    public CustomMarkSnapshot(CustomMark customMark, Snapshot parentSnapshot) {
        super(parentSnapshot);
        crossSurface = customMark.isCrossSurface();
        crossLength = customMark.getCrossLength();
        cmykOnly = customMark.isCMYKOnly();
        isEnableObj = customMark.isEnableObj();
    }

    @Override
    protected void restoreState(Object target) {
        CustomMark customMark = (CustomMark)target;
        customMark.setCrossSurface(crossSurface);
        // Uses the Value overload, so the captured Value object itself is put back rather than
        // being wrapped in a new FixedValue.
        customMark.setCrossLength(crossLength);
        customMark.setCMYKOnly(cmykOnly);
        customMark.setEnableObj(isEnableObj);
    }
}
