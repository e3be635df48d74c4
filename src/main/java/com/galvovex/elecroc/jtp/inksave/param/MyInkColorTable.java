/*
 * A sortable table that edits CMYK colour rows held by a MyInkTableModel. Every column except the
 * last shares one FloatField editor limited to 0 to 100 with at most two decimals. The last column
 * draws each row's colour as a swatch.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.sort.SortableTable;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MyInkColorTable extends SortableTable {
	private SystemParam sysParam = SystemParam.getInstance();

	private FloatField colorEditor;

	public MyInkColorTable(String[] columnName, Class<?>[] clmnClass) {
		this(new MyInkTableModel(columnName , clmnClass));
	}

	/**
	 * 创建CustomSpotColor 表格
	 * 
	 */
	public MyInkColorTable(MyInkTableModel model) {
		this.setModel(model);
		initialize();
	}

	/**
	 * createEditor must run before updateRenderEditor, which wraps colorEditor in a
	 * DefaultCellEditor and would otherwise be given null.
	 */
	private void initialize() {
		setRowHeight(20); // 设置行高
		enableSort(); // 启用排序

		// 安装编辑器和渲染器
		createEditor();
		updateRenderEditor();
	}

	/**
	 * 更新渲染器和编辑器。
	 */
	private void updateRenderEditor() {
		DefaultCellEditor separationEditor = new DefaultCellEditor(colorEditor);
		// One click starts editing instead of the default two.
		separationEditor.setClickCountToStart(1);
		JTextField textField = new JTextField();
		textField.setEditable(false);

		TableColumnModel colModel = this.getColumnModel();

		// Assumes at least one column; the last index is reserved for the swatch renderer.
		int lastIndex = colModel.getColumnCount() - 1;
		for (int i = 0; i < lastIndex; i++) {
			colModel.getColumn(i).setCellEditor(separationEditor);
		}

		colModel.getColumn(lastIndex).setCellRenderer(new SpotColorRenderer());

	}

	private void createEditor() {
		colorEditor = new FloatField(0.0f, 100f, 0f);
		colorEditor.setTooltipEnable(true); // 提示
		colorEditor.setMaximumFractionDigits(2); // 最多显示两个小数位
		colorEditor.setHorizontalAlignment(JTextField.RIGHT); // 靠右
	}

	/**
	 * 专色色彩渲染器
	 *
	 */
	public class SpotColorRenderer extends DefaultTableCellRenderer {
		/**
		 * Captured at construction so non-colour cells can restore the background after a swatch
		 * changed it.
		 */
		private Color defaultBGColor = this.getBackground(); // 默认颜色

		@Override
		public void setValue(Object value) {
			// A null value clears icon and text, then also falls into the else branch, which
			// restores the default background.
			if (value == null) {
				this.setIcon(null);
				this.setText(null);
			}
			if (value instanceof InkCustomSpotColor) {
				InkCustomSpotColor color = ((InkCustomSpotColor) value);
				float c = color.getCyan();
				float m = color.getMagenta();
				float y = color.getYellow();
				float k = color.getBlack();
				// The swatch background comes from ColorMode.cmykToRGB on the four components,
				// framed by a 2-pixel white border.
				this.setBackground(ColorMode.cmykToRGB(c, m, y, k));
				this.setBorder(new MatteBorder(2 , 2 , 2 , 2 , Color.white));
			} else {
				this.setBackground(defaultBGColor);
				super.setValue(value); // 保持与父类一致
			}
		}
	}

	/**
	 * Returns true for any model that is not a MyInkTableModel; otherwise the model's row check
	 * decides.
	 */
	public boolean isValidate() {
		TableModel model=this.getModel();
		if(!(this.getModel() instanceof MyInkTableModel)){
			return true;
		}
		MyInkTableModel inkModel=(MyInkTableModel)model;
		return inkModel.isValidate();
		
	}
	
}
