package com.galvovex.ganging.model;

import com.galvovex.common.R;

/**
 * 同名文件的处理方式
 * <p>
 * The constants are the buttons of the overwrite prompt, so the pressed button's index is the
 * ordinal.
 * </p>
 */
public enum Overwrite {

	/**
	 * The order of the constants must match the prompt's buttons. Reordering them changes which
	 * option an index maps to.
	 */
	REPLACE(R.WORD_REPLACE), REPLACEALL(R.WORD_REPLACEALL),

	RESERVE(R.WORD_RESERVE), RESERVEALL(R.WORD_RESERVEALL),

	CANCEL(R.WORD_CANCEL);

	private String name;

	private Overwrite(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * 根据序号解析为Overwrite，找不到时（如关闭了对话框）返回null。
	 */
	public static Overwrite parse(int ordinal) {
		// Any index outside 0 to 4, such as -1, falls through to null, and callers must handle
		// that.
		for (Overwrite option : values()) {
			if (option.ordinal() == ordinal) {
				return option;
			}
		}
		return null;
	}
}
