/*
 * Groups per-element snapshots taken at construction, so that a set of SheetElements can be
 * restored together and each element's snapshot can be looked up later.
 */
package com.galvovex.elecroc.impostpl.template.snapshot;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * SheetElement集合快照
 */
public class SheetElementListSnapshot extends Snapshot {

    /**
     * 快照集合
     */
    private Map<SheetElement, Snapshot> elementSnapshotMap;

    /**
     * <ctor>
     */
    public SheetElementListSnapshot(Collection<? extends SheetElement> elements) {
		// LinkedHashMap keeps the restore order equal to the input order; an element listed twice
		// keeps its first position but only its later snapshot.
		elementSnapshotMap = new LinkedHashMap<SheetElement, Snapshot>();
		for (SheetElement element : elements)
			elementSnapshotMap.put(element, element.createSnapshot());
	}

	/**
	 * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshot#restoreState(java.lang.Object)
	 */
	@Override
	protected void restoreState(Object object) {
        // Each entry's restore runs its snapshot's parent chain first, then that snapshot's own
        // state.
        for(Map.Entry<SheetElement, Snapshot> elementSnapshotEntry : elementSnapshotMap.entrySet()) {
        	elementSnapshotEntry.getValue().restore(elementSnapshotEntry.getKey());
        }
    }
    
    /**
     * 根据SheetElement获取对应的Snapshot
     * @param sheetElement 待获取Snapshot的SheetElement对象
     * @return SheetElement对象的Snapshot
     */
    public Snapshot getSnapshotOfElement(SheetElement sheetElement) {
        // Returns null for an element that was not in the captured collection.
        return elementSnapshotMap.get(sheetElement);
    }
    
    /**
     * 获取快照集合中的全部SheetElement对象，该方法获取的是一个只读的SheetElement集合
     * @return 一个只读的SheetElement集合
     */
    public Set<SheetElement> elements() {
    	// A live read-only view of the key set, not a copy.
    	return Collections.unmodifiableSet(elementSnapshotMap.keySet());
    }

}
