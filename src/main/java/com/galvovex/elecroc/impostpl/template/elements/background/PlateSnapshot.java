/*
 * A Plate snapshot holds the Plate's Media reference from construction and hands it back through
 * setMedia on restore. State of the superclass goes through the chained superSnapshot.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

class PlateSnapshot extends Snapshot {

	private Media media;

	public PlateSnapshot(Plate plate, Snapshot superSnapshot) {
		super(superSnapshot);
		this.media = plate.getMedia();
	}

	@Override
	protected void restoreState(Object target) {
		Plate plate = (Plate) target;
		plate.setMedia(media);
	}

}
