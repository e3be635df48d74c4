/*
 * Records a signature's sheet order for later restoration.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Signature Snapshot
 * 
 */
class SignatureSnapshot extends Snapshot {

    private List<Sheet> sheets = new ArrayList<Sheet>();

    public SignatureSnapshot(Signature signature) {
        // Copies the live view into its own list, so later edits leave the snapshot unchanged. The
        // Sheet objects themselves are shared.
        sheets.addAll(signature.getSheetList());
    }

    @Override
    protected void restoreState(Object target) {
        Signature signature = (Signature) target;
        signature.setSheetList(sheets);
    }
}
