/*
 * Overrides only clearSelection: a call made while the value is adjusting goes through, and every
 * other call is ignored.
 */
package com.galvovex.elecroc.jtp.normalizer.res;

import javax.swing.DefaultListSelectionModel;

/**
 * 保持选中项的选择模型：单击列表空白处等单独的清除操作不再去掉已选中的项。
 * 框选时列表在一次调整(valueIsAdjusting)中先清除再重新选择，这种清除照常进行。
 */
class KeepItemSeleletedSelecionModel extends DefaultListSelectionModel {

	private static final long serialVersionUID = 1L;

	public void clearSelection() {
		if (getValueIsAdjusting()) {
			super.clearSelection();
		}
	}
}
