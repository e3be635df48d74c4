package com.galvovex.elecroc.impostpl.template.snapshot;

/**
 * 由两个Snapshot组成的复合Snapshot。
 */
public class CompoundSnapshot extends Snapshot {

    /**
     * The saved state.
     */
    private Snapshot snapshot1;

    /**
     * The saved state.
     */
    private Snapshot snapshot2;

    
    /**
     * Constructor for CompoundSnapshot 
	 * 
     * @param snapshot1 the first snapshot to be restored
     * @param snapshot2 the second snapshot to be restored
	 */
	public CompoundSnapshot(Snapshot snapshot1, Snapshot snapshot2) {
		// Both snapshots must be non-null; restoreState calls each without a check.
		this.snapshot1 = snapshot1;
		this.snapshot2 = snapshot2;
	}

	/**
	 * Restores the object state from the component snapshots.
	 */
	@Override
	protected void restoreState(Object object) {
		// Order matters: snapshot2 is applied second, so wherever the two set the same state, its
		// values win.
		snapshot1.restore(object);
		snapshot2.restore(object);
	}

}
