/*
 * Table model for job resources with five columns: name, width-and-height size, type, color mode
 * and page placement count. The header array and the class array are parallel and use the same
 * column numbers that getValueAtColumn switches on, so adding a column means extending both arrays
 * and the switch together. Column 0 is listed as fixed, and columns 2 and 3 as hidden.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.model.JobResource;

import java.util.Comparator;

import javax.swing.Icon;

/**
 * 可输入的资源列表的表格模型
 * 
 */
public class InputResourceTableModel extends GangingTableModel<JobResource> {
	private static final long serialVersionUID = 8933435760068965206L;
	/**
	 * Orders resources by the natural order of their color modes.
	 */
	private static final Comparator<JobResource> COMPARATOR = new Comparator<JobResource>() {
		@Override
		public int compare(JobResource o1, JobResource o2) {
			return o1.getColorMode().compareTo(o2.getColorMode());
		}
	};

	
	private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] { String.class, SizeValueDisplay.class,
			String.class, ColorModeEnum.class, Integer.class };
	/**
	 * The unit suffix in the dimension header is read once, when the class initializes, so the
	 * header keeps that unit text from then on.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
			JobResource.JobResourceInfo.NAME.toString(),
			JobResource.JobResourceInfo.DIMENSION.toString() + "(" + UnitEnum.getSystemUnit() + ")",
			JobResource.JobResourceInfo.TYPE.toString(),
			JobResource.JobResourceInfo.COLORMODE.toString(),
			JobResource.JobResourceInfo.PLACEMENTCOUNT.toString() };

	@Override
	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	protected Object getValueAtColumn(JobResource jobRes, int col) {
		switch (col) {
		case 0:
			return jobRes.getName();
		case 1:
			return new SizeValueDisplay(jobRes.getResourceWidth(), jobRes.getResourceHeight());
		case 2: {
			String type = jobRes.getType();
			// A missing type is shown as an empty string instead of null.
			return type == null ? "" : type;
		}
		case 3:
			return jobRes.getColorMode();
		case 4:
			return jobRes.getPagePlacementCount();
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
		return new int[] { 2, 3 };
	}

	@Override
	protected Comparator<JobResource> getColumnComparator(int column) {
		// A column whose declared class is Icon is sorted with COMPARATOR. Every other column
		// falls back to the superclass comparator.
		Class<?> clz = getColumnClass(column);
		if (clz == Icon.class) {
			return COMPARATOR;
		} else {
			return super.getColumnComparator(column);
		}
	}
}
