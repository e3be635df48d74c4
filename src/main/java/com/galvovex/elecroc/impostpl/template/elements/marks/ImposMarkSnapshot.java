/*
 * Saves only an impose mark's enabled flag and restores it onto the target, leaving all other
 * state to the parent snapshot given to the constructor.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class ImposMarkSnapshot extends Snapshot {

    private boolean isEnableObj;

    /**
     * @param imposeMark    存放状态的模板
     * @param parentSnapshot parent Snapshot
     */
    public ImposMarkSnapshot(ImposeMark imposeMark, Snapshot parentSnapshot) {
        super(parentSnapshot);
        isEnableObj = imposeMark.isEnableObj();
    }

    @Override
    protected void restoreState(Object target) {
        // The target must be an ImposeMark, or the cast throws.
        ImposeMark imposeMark = (ImposeMark)target;
        imposeMark.setEnableObj(isEnableObj);
    }
}
