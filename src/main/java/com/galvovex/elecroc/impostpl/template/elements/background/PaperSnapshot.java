/*
 * Captures the paper's Stock reference, chained to a parent snapshot, and sets that same object
 * back on the paper when restoring.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class PaperSnapshot extends Snapshot {

    public PaperSnapshot(Paper paper, Snapshot parent) {
        super(parent);
        this.stock = paper.getStock();
    }

    @Override
    protected void restoreState(Object target) {
        Paper paper = (Paper) target;
        paper.setStock(this.stock);
    }

    private Stock stock;

}
