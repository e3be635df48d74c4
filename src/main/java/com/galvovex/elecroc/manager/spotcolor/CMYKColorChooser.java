package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.model.spot.CustomSpotColor;

/**
 * The CMYK sliders of the spot color dialog; every change is written into the edited spot color,
 * whose separations run from 0 to 100.
 */
class CMYKColorChooser extends com.galvovex.elecroc.impostpl.editor.ui.CMYKColorChooser {
	private CustomSpotColor spotColor;

	public CMYKColorChooser(CustomSpotColor spotColor) {
		super(toCMYKColor(spotColor));
		this.spotColor = spotColor;
	}

	private static CMYKColor toCMYKColor(CustomSpotColor spot) {
		// Spot separations run 0 to 100, the chooser's 0 to 1: 50 becomes 0.5f.
		return new CMYKColor(spot.getCyan() / 100f, spot.getMagenta() / 100f, spot.getYellow() / 100f,
				spot.getBlack() / 100f);
	}

	/**
	 * Shows the spot color and edits it from now on.
	 */
	public void setColor(CustomSpotColor spotColor) {
		this.spotColor = spotColor;
		// Assigned before setColor, so a preview update during setColor writes into the new spot
		// color, not the previous one.
		setColor(toCMYKColor(spotColor));
	}

	protected void buildChooser() {
		super.buildChooser();
	}

	public void updateColorPreview() {
		super.updateColorPreview();
		// The superclass constructor already shows its color, before the spot color is set.
		if (spotColor != null) {
			CMYKColor color = getColor();
			// Back to the 0 to 100 scale: 0.25f becomes 25.
			spotColor.setCyan(color.getCValue() * 100f);
			spotColor.setMagenta(color.getMValue() * 100f);
			spotColor.setYellow(color.getYValue() * 100f);
			spotColor.setBlack(color.getKValue() * 100f);
		}
	}
}
