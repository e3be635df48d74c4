/*
 * Builds the editing area for calibration and press curves from a canvas that draws the sampled
 * curve and a two-column table of sampling inputs and measured values. Both are redrawn from a
 * CurveSamplingValue. Editing a value in the table sends the whole value array and the
 * control-point string back through the delegate, which then redraws the canvas. The isPress flag
 * changes only the heading of the value column.
 */
package com.galvovex.elecroc.manager.curve2.calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.manager.curve2.Curve;
import com.galvovex.elecroc.manager.curve2.CurveEditPane;
import com.galvovex.elecroc.model.curve.CurveCanvas;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.DrawablePane;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 校准(线性化)曲线和印刷机曲线的编辑面板：在采样区逐点输入各输入网点处测得的值，画布显示曲线。
 */
public class CalibrationEditPane extends CurveEditPane {

	/**
	 * @param isPress 印刷机曲线的测量值为印刷后的网点值
	 */
	public CalibrationEditPane(Curve curve, boolean isPress) {
		super(curve);
		((CalibrationSamplingArea) samplingArea).setPress(isPress);
		setPreferredSize(new Dimension(620, 330));
	}

	@Override
	protected void initEditPane() {
		canvas = new CalibrationCanvas(this);
		canvas.setBounds(25, 12, 210, 210);
		samplingArea = new CalibrationSamplingArea(this);
		samplingArea.setBounds(245, 11, 220, 213);
	}

	@ImplementsInterface
	public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused) {
		// The table reads its data in redraw, so the arguments are not used here.
		samplingArea.repaint();
	}

	/**
	 * 显示采样值连成的曲线
	 */
	private static class CalibrationCanvas extends CurveCanvas {
		private float[] xs = new float[0];
		private float[] ys = new float[0];

		CalibrationCanvas(IEventNotifyDelegate delegate) {
			super(delegate);
		}

		@Override
		public void redraw(CurveSamplingValue samplingValue) {
			int[] inputs = samplingValue.getSamplingInputs();
			// The inputs are copied into floats because paintCurve takes float arrays; ys holds
			// the sampling data array itself.
			xs = new float[inputs.length];
			for (int i = 0; i < inputs.length; i++) {
				xs[i] = inputs[i];
			}
			ys = samplingValue.getSamplingData();
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			paintGrid(g2);
			paintCurve(g2, xs, ys);
			g2.dispose();
		}
	}

	/**
	 * 采样表：各采样点的输入值和可编辑的测量值(0到100)；改动即写回曲线并重画画布。
	 */
	private static class CalibrationSamplingArea extends DrawablePane {
		private int[] inputs = new int[0];
		private float[] values = new float[0];
		private String uiCtrlPoints;
		private AbstractTableModel model;

		/**
		 * An instance field, so setPress can change the second heading of this table alone.
		 */
		private String[] columns = { SystemParam.getInstance().getString("label.input", "Input:"), "" };

		CalibrationSamplingArea(IEventNotifyDelegate delegate) {
			super(delegate);
			model = new AbstractTableModel() {
				public int getRowCount() {
					return inputs.length;
				}

				public int getColumnCount() {
					return 2;
				}

				public String getColumnName(int col) {
					return columns[col];
				}

				public Class<?> getColumnClass(int col) {
					return col == 0 ? Integer.class : Float.class;
				}

				public boolean isCellEditable(int row, int col) {
					return col == 1;
				}

				public Object getValueAt(int row, int col) {
					return col == 0 ? (Object) inputs[row] : (Object) values[row];
				}

				public void setValueAt(Object value, int row, int col) {
					if (value == null)
						return;
					// The Float cast holds because getColumnClass declares column 1 as Float, so
					// the table's editor hands back a Float.
					float f = ((Float) value).floatValue();
					// Values outside 0 to 100 are dropped silently and the cell keeps its old
					// value: 105 is ignored, while 100 is kept.
					if (f < 0 || f > 100)
						return;
					values[row] = f;
					// The whole array is passed on, not just the edited row.
					CalibrationSamplingArea.this.delegate.updateCurveSampling(values, uiCtrlPoints);
					CalibrationSamplingArea.this.delegate.redrawCanvas();
				}
			};
			setLayout(new BorderLayout());
			add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		}

		void setPress(boolean isPress) {
			SystemParam param = SystemParam.getInstance();
			columns[1] = isPress ? param.getString("curve.label.press", "Press:")
					: param.getString("curve.label.measured", "Measured:");
			// A structure change makes the table rebuild its columns, so it picks up the new
			// heading.
			model.fireTableStructureChanged();
		}

		@Override
		public void redraw(CurveSamplingValue samplingValue) {
			// The arrays are replaced, not copied, and the row count follows inputs.length.
			inputs = samplingValue.getSamplingInputs();
			values = samplingValue.getSamplingData();
			uiCtrlPoints = samplingValue.getUICtrlPoints();
			model.fireTableDataChanged();
		}
	}
}
