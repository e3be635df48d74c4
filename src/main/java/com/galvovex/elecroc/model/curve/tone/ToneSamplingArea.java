/*
 * Shows the tone curve's points in a read-only, single-selection table with an input column and an
 * output column. redraw fills the table from the parsed control-point string, or falls back to the
 * sample inputs and values. refreshTextField also takes the index of the selected point, which the
 * caller passes in after each change on the canvas.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 阶调曲线的采样区：列出各控制点的输入和输出值，画布上选中的控制点在表中选中。
 */
public class ToneSamplingArea extends DrawablePane {

	private static final long serialVersionUID = 1L;

	private DefaultTableModel model;

	private JTable table;

	public ToneSamplingArea(IEventNotifyDelegate delegate) {
		super(delegate);
		SystemParam param = SystemParam.getInstance();
		model = new DefaultTableModel(new Object[] { param.getString("label.input", "Input:"),
				param.getString("label.output", "Output:") }, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int row, int column) {
				// No cell is editable, so values change only through refreshTextField.
				return false;
			}
		};
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setFocusable(false);
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * 按采样值的控制点列出；没有控制点时列出各采样点
	 */
	@Override
	public void redraw(CurveSamplingValue samplingValue) {
		float[][] ctrl = CurveSamplingValue.parseCtrlPoints(samplingValue.getUICtrlPoints());
		if (ctrl != null) {
			int[] xSet = new int[ctrl[0].length];
			for (int i = 0; i < xSet.length; i++) {
				// Inputs are rounded to match the integer input column.
				xSet[i] = Math.round(ctrl[0][i]);
			}
			// Passes -1 because a fresh load has no selected point, so any table selection is
			// cleared.
			refreshTextField(xSet.length, xSet, ctrl[1], -1);
		} else {
			float[] data = samplingValue.getSamplingData();
			refreshTextField(data.length, samplingValue.getSamplingInputs(), data, -1);
		}
		repaint();
	}

	/**
	 * 列出各控制点
	 * 
	 * @param iTotalNumber 控制点数
	 * @param xSet 输入值
	 * @param ySet 输出值
	 * @param iNodeFocused 选中的控制点，没有时为-1
	 */
	public void refreshTextField(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused) {
		// Rebuilds every row on each call. iTotalNumber must not exceed the lengths of xSet and
		// ySet.
		model.setRowCount(0);
		for (int i = 0; i < iTotalNumber; i++) {
			model.addRow(new Object[] { Integer.valueOf(xSet[i]), Float.valueOf(ySet[i]) });
		}
		// A focus index outside the rows is treated as no selection. Otherwise the row is selected
		// and scrolled into view.
		if (iNodeFocused >= 0 && iNodeFocused < iTotalNumber) {
			table.setRowSelectionInterval(iNodeFocused, iNodeFocused);
			table.scrollRectToVisible(table.getCellRect(iNodeFocused, 0, true));
		} else {
			table.clearSelection();
		}
	}
}
