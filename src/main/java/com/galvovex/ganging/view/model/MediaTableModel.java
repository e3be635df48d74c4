/*
 * Table model for output media with columns for name, device type, width, height and punch area.
 * Width and height are wrapped in UnitValueDisplay, and the punch column yields a PunchAreaInfo,
 * matching the classes declared in COLUMN_CLASSES. Column 0 is fixed, and columns 1 and 4 are
 * listed as hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.ganging.common.GangingTableModel;

/**
 * 介质的表格模型
 * 
 */
public class MediaTableModel extends GangingTableModel<Media> {
    private static final long serialVersionUID = 9049143983168746825L;

	private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { String.class, String.class,
			UnitValueDisplay.class, UnitValueDisplay.class, PunchAreaInfo.class };
	/**
	 * The unit suffixes in these headers are fixed when the class initializes.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
	        WORD_NAME,
	        GANGING_DEVICE_TYPE,
			COMMON_WIDTH  + "(" + UnitEnum.getSystemUnit() + ")",
			COMMON_HEIGHT  + "(" + UnitEnum.getSystemUnit() + ")",
			GANGING_PUNCHAREA + "(" + UnitEnum.getSystemUnit() + ")" };
	@Override
	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	public Object getValueAtColumn(Media media, int col) {
		switch (col) {
		case 0:
			return media.getName();
		case 1:
			return media.getDeviceType();
		case 2:
		    return new UnitValueDisplay(media.getWidth());
		case 3:
		    return new UnitValueDisplay(media.getHeight());
		case 4: {
            PunchSmartMark punchMark = media.getPunchMark();
			// A disabled punch mark leaves the cell null. An enabled one pairs its area with its
			// side, so cells in this column sort by side first and then by area.
			if (punchMark.isEnabled()) {
			    return new PunchAreaInfo(punchMark.getPunchArea(), punchMark.getPunchSide());
			}
			return null;
		}
		default:
			return null;
		}

	}

    @Override
    public int[] getFixedColumnIndexs() {
        return new int[] { 0 };
    }

    @Override
    public int[] getHiddenColumnIndexs() {
        return new int[] { 1, 4 };
    }

}
