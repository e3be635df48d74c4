/*
 * Backs a combo box with a fixed MediaDimension array instead of the parent's own list. The box
 * shows media names, and choosing a name selects the matching media, whose size can then be read
 * as numbers or text.
 */
package com.galvovex.elecroc.common.device;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * MediaComboBoxModel类提供了一个下拉框模型，可以获取一些相应的参数 ，如宽，高，所选的对象等等
 */
public class MediaComboBoxModel extends DefaultComboBoxModel {

	private MediaDimension[] medias;

	private MediaDimension selection = null;

	/**
	 * MediaComboBoxModel的构造方法
	 * 
	 * @param m
	 *            以数组的形式传入一个参数则用此构造方法
	 */
	public MediaComboBoxModel(MediaDimension[] m) {
		medias = m;
	}

	/**
	 * MediaComboBoxModel的构造方法
	 * 
	 * @param v
	 *            以向量的形式传入一个参数则用此构造方法
	 */
	public MediaComboBoxModel(Vector v) {
		medias = new MediaDimension[v.size()];
		for (int i = 0; i < v.size(); i++) {
			// Every element must be a MediaDimension, or the cast throws.
			medias[i] = (MediaDimension) v.get(i);
		}
	}

	/**
	 * 获取所在位置的元素
	 * 
	 * @param index
	 *            元素所在的位置
	 * @return 一个Object对象
	 */
	public Object getElementAt(int index) {
		return medias[index].getMediaName();
	}

	/**
	 * 获取列表元素的个数
	 * 
	 * @return 一个int类型的列表元素的个数
	 */
	public int getSize() {
		return medias.length;
	}

	/**
	 * 设置所选择的元素对象
	 * 
	 * @param item
	 *            一个Object对象
	 */
	public void setSelectedItem(Object item) {
		// Names match ignoring case and the loop does not stop, so with duplicates the last match
		// wins; an unmatched name leaves the previous selection unchanged.
		int n = medias.length;
		for (int i = 0; i < n; i++) {
			if (medias[i].getMediaName()
					.equalsIgnoreCase((String) item))
				selection = medias[i];
		}
	}

	/**
	 * 获取所选的元素对象
	 * 
	 * @return 所选的元素对象
	 */
	public Object getSelectedItem() {
		if (selection != null) {
			return selection.getMediaName();
		}
		return null;
	}

	/**
	 * 获取所选的纸张
	 * 
	 * @return 一个MediaDimension对象
	 */
	public MediaDimension getSelectedMedia() {
		return selection;
	}

	/**
	 * 获取所选纸张的宽度
	 * 
	 * @return 纸张的宽度
	 */
	public String getSelectedWidth() {
		if (selection != null) {
			// A width of 210 comes back as "210.0"; with no selection the result is null.
			return String.valueOf(selection.getWidth());
		}
		return null;
	}

	/**
	 * 获取所选纸张的高度
	 * 
	 * @return 纸张的高度
	 */
	public String getSelectedHeight() {
		if (selection != null) {
			return String.valueOf(selection.getHeight());
		}
		return null;
	}
}
