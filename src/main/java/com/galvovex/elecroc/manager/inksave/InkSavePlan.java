/*
 * Holds one ink-save plan's name and modification time as a read-only two-column row, column 0 and
 * column 1, and shows its name when placed in a combo box.
 */
package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * 服务器上的一个省墨方案：名称和最后修改时间
 */
public class InkSavePlan implements Indexable {
	private String name;
	private String lastModifiedTime;

	public InkSavePlan(String name, String lastModifiedTime) {
		this.name = name;
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getName() {
		return name;
	}

	/**
	 * 列: 名称, 修改时间
	 */
	public Object getValue(int col) {
		// Any column other than 0 returns the time, including out-of-range indexes.
		return col == 0 ? name : lastModifiedTime;
	}

	/**
	 * The plan list is read-only.
	 */
	public void setValue(Object val, int col) {
	}

	/**
	 * 在方案下拉列表中显示名称
	 */
	public String toString() {
		return name;
	}
}
