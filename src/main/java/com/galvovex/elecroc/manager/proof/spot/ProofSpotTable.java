/*
 * A sortable table for proof or Pantone spot colors. The constructor installs the model, enables
 * sorting, and puts a swatch renderer on the preview column, chosen by spot type and, for Pantone
 * data, by color mode. It then sizes every column to its widest header or cell. SpotColorRenderer
 * paints the cell background from a ProofSpot or PantoneSpotColor value and falls back to plain
 * text for anything else.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.spotcolor.MyPantoneSpotTableModel;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotTypeEnum;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 打样印色表格
 * 
 * 
 */
public class ProofSpotTable extends SortableTable {

	private SystemParam param = SystemParam.getInstance();
	/**
	 * Fixed at construction; it decides which column gets the swatch renderer.
	 */
	private SpotTypeEnum spotType;
	
	/**
	 * The model must be set before initialize, because the renderer setup looks up columns in it.
	 */
	public ProofSpotTable(SpotTypeEnum spotType, TableModel model) {
		this.spotType = spotType;
		setModel(model);
		initialize();
		fitColumnWidth();
	}

	/**
	 * 根据表格内容,调整表格列宽度使其适合表格内容的大小
	 */
	@SuppressWarnings("unchecked")
	public void fitColumnWidth() {

		// 设置列宽自动调整模式
		setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		Enumeration<TableColumn> columnEnumeration = getColumnModel()
				.getColumns();
		TableColumn col = null;
		while (columnEnumeration.hasMoreElements()) {
			col = columnEnumeration.nextElement();
			final int index = col.getModelIndex();
			// 设置Header渲染器
			col.setHeaderRenderer(new DefaultTableCellRenderer());
			int width = col.getHeaderRenderer()
					.getTableCellRendererComponent(this, col.getHeaderValue(),
							false, false, 0, 0).getPreferredSize().width;// 获取字段名所需宽度
			for (int i = 0; i < getRowCount(); i++) {
				TableCellRenderer renderer = col.getCellRenderer();
				if (renderer == null) {
					// Falls back to the table's default renderer for the column class when the
					// column has none of its own.
					renderer = getDefaultRenderer(getColumnClass(index));
				}
				Component cellComponent = renderer.getTableCellRendererComponent(this,
						getValueAt(i, index), false, false, i, index);
				int cellWidth = cellComponent.getPreferredSize().width;// 获取Cell中的首选宽度
				width = cellWidth > width ? cellWidth : width;// 比较获取两者中大值
			}
			col.setPreferredWidth(width);// 根据内容设置列的宽度
		}
	}

	private void initialize() {
		enableSort();
		initColumnRenderer(spotType);
	}
	
	/**
	 * Proof spots put the swatch on column 5, the preview column of ProofSpotTableModel. Pantone
	 * data needs a MyPantoneSpotTableModel, and the first row's mode picks column 6 for CMYK (1)
	 * or column 5 for LAB (3). Empty Pantone data and any other type get no swatch renderer.
	 */
	public void initColumnRenderer(SpotTypeEnum type) {
		TableColumnModel colModel = getColumnModel();
		if(type == SpotTypeEnum.PROOF_SPOTCOLOR) {
			colModel.getColumn(5).setCellRenderer(new SpotColorRenderer());
		}
		else if(type == SpotTypeEnum.PANTONE_SPOTCOLOR) {
			MyPantoneSpotTableModel model = (MyPantoneSpotTableModel)getModel();
			if(model.getData() == null || model.getData().isEmpty()) {
				return;
			}
			// 打样线和印色的颜色模式必须一致，因此，可以从数据列表中获取一个印色的颜色模式即可
			int cm = model.getData().get(0).getColorMode();
			// 颜色模式 1 为 CMYK，3 为 LAB
			if(cm == 1) {
				colModel.getColumn(6).setCellRenderer(new SpotColorRenderer());
			}
			else if(cm == 3) {
				colModel.getColumn(5).setCellRenderer(new SpotColorRenderer());
			}
		}
	}

	/**
	 * 表格预览颜色渲染器
	 * 
	 * 
	 */
	private class SpotColorRenderer extends DefaultTableCellRenderer {
		/**
		 * Captured at construction so non-color cells can restore the normal background, because
		 * one renderer instance paints every cell of the column.
		 */
		private Color defaultBGColor = getBackground();

		public SpotColorRenderer() {
		}

		@Override
		public void setValue(Object value) {
			// A null value clears icon and text, then also falls into the final else branch, which
			// restores the default background.
			if(value == null) {
				setIcon(null);
				setText(null);
			}
			if (value instanceof ProofSpot) {
				ProofSpot spot = (ProofSpot) value;
				// A proof spot's opacity is passed as alpha; a mode other than 1 or 3 leaves the
				// background as it was set before.
				float alpha = spot.getOpacity();
				if (spot.getColorMode() == 1) {
					float[] cmyk = spot.getCMYK();
					setBackground(ColorMode.cmykToRGB(cmyk, alpha));
				} else if (spot.getColorMode() == 3) {
					float[] lab = spot.getLAB();
					setBackground(ColorMode.labToRGB(lab, alpha));
				}
				setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
			}
			else if(value instanceof PantoneSpotColor) {
				PantoneSpotColor pantone = (PantoneSpotColor)value;
				Color bgColor = null;
				// Any Pantone mode other than 1 is treated as LAB.
				if (pantone.getColorMode() == 1) {
					float c = pantone.getCVal();
					float m = pantone.getMVal();
					float y = pantone.getYVal();
					float k = pantone.getKVal();
					bgColor = ColorMode.cmykToRGB(c, m, y, k);
				} else {
					float l = pantone.getLVal();
					float a = pantone.getAVal();
					float b = pantone.getBVal();
					bgColor = ColorMode.labToRGB(new float[] { l, a, b });
				}
				setBackground(bgColor);
				setBorder(new MatteBorder(2, 2, 2, 2, Color.white));
			}
			else {
				setBackground(defaultBGColor);
				super.setValue(value);
			}
		}
	}
}
