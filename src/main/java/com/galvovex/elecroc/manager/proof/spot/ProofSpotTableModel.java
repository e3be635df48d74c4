/*
 * A read-only sortable model that lists ProofSpot rows under six localized column names. Each cell
 * comes from ProofSpot.getValue(col), and columnClasses give the type used for sorting. The last
 * column is typed ProofSpot, matching the swatch renderer that ProofSpotTable places on column 5.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * 打样线的表格模型
 * 
 * 
 */
public class ProofSpotTableModel extends SortableTableModel<ProofSpot> {

	// 列名
	private String[] columnNames;

	// 列类型，用于排序比较
	private Class[] columnClasses;

	private SystemParam param = SystemParam.getInstance();

	public ProofSpotTableModel() {
		initColumn();
	}

	/**
	 * The given vector is stored as the backing list, not copied, so later changes to it show in
	 * the table.
	 */
	public ProofSpotTableModel(Vector data) {
		initColumn();
		this.data = data;
	}

	public Vector<ProofSpot> getData() {
		return data;
	}

	@SuppressWarnings("unchecked")
	public void setData(Vector data) {
		this.data = data;
	}

	/**
	 * row indexes the data vector directly, and col is passed unchanged to ProofSpot.getValue.
	 */
	public Object getValueAt(int row, int col) {
		ProofSpot ps = data.get(row);
		return ps.getValue(col);
	}

	/**
	 * Empty, so cell edits are discarded.
	 */
	public void setValueAt(Object value, int row, int col) {
	}

	@ImplementsInterface
	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Class<?> getColumnClass(int col) {
		return columnClasses[col];
	}

	/**
	 * columnNames and columnClasses must keep the same length and order, because getColumnCount
	 * uses only the names and getColumnClass indexes the classes by the same column.
	 */
	private void initColumn() {
		columnNames = new String[] {
				param.getString("word.name", "Spot Color"),// 名字
				param.getString("param.color.colorMode", "Color Space"),// 颜色模式
				param.getString("proofmngr.spot.colorvalue", "Color Value"),// 颜色值
				param.getString("proofmngr.spot.opacity", "Opacity"),// 透明度
				param.getString("proofmngr.spot.colorrange", "Gamut"),// 色域范围
				param.getString("proofmngr.spot.preview", "Preview") // 预览
		};
		columnClasses = new Class[] { String.class, String.class, String.class,
				Float.class, String.class, ProofSpot.class };
	}
}
