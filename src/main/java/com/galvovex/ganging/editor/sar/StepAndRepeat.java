/*
 * Offers three ways to decide how many rows and columns a step-and-repeat grid gets for a set of
 * selected sheet elements. Each constant holds a display-name resource and its own getRowColumn,
 * which returns {rows, columns}. One fits the selection's front-side bounds into the paper space
 * left in the chosen direction. One takes the counts straight from the parameters, and one fits
 * into a width and height given in the parameters. Sizes and gaps are converted to points before
 * dividing, and counts are truncated toward zero.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.geom.Rectangle2D;
import java.util.List;

public enum StepAndRepeat {

	FILL_PAPER(R.COMMAND_PAPER_FILL) {

		public int[] getRowColumn(WorkSpacePane workspace,
				List<SheetElement> sarElementList, StepAndRepeatParams params) {
			Rectangle2D elementBounds = Util.getElementViewBounds(
					sarElementList, Side.FRONT);
			float x = (float) elementBounds.getX();
			float y = (float) elementBounds.getY();
			float w = (float) elementBounds.getWidth();
			float h = (float) elementBounds.getHeight();

			RepeatOrientation repeatOrientation = params.getRepeatOrientation();
			float horGap = params.getHorGap().toPtValue();
			float verGap = params.getVerGap().toPtValue();

			// 计算填充区域
			ElementView pageElementView = sarElementList.get(0).getParent()
					.getElementView(Side.FRONT);
			// Paper size comes from the front view of the first selected element's parent, so the
			// list must not be empty and its first element needs a parent.
			float paperWidth = pageElementView.getWidth();
			float paperHeight = pageElementView.getHeight();
			WorkStyle workStyle = workspace.getSheet().getWorkStyle();
			// Work-and-turn fits the grid into half the paper width, and work-and-tumble into half
			// its height.
			if (workStyle == WorkStyle.WORK_AND_TURN) {
				paperWidth /= 2;
			} else if (workStyle == WorkStyle.WORK_AND_TUMBLE) {
				paperHeight /= 2;
			}
			// 计算指定区域能容纳的行数和列数
			float[] fillArea = getFillArea(repeatOrientation, paperWidth,
					paperHeight, x, y, w, h);
			// Each row uses the element height plus one vertical gap, so the last copy's gap
			// counts too; e.g. 500 pt available with h 100 and gap 10 gives 500 / 110 = 4.54,
			// truncated to 4 rows.
			int rowCount = (int) (fillArea[1] / (h + verGap));
			int columnCount = (int) (fillArea[0] / (w + horGap));
			return new int[] { rowCount, columnCount };
		}
	},
	FILL_ROW_COLUMN(R.COMMAND_PAPER_ARRANGE) {

		public int[] getRowColumn(WorkSpacePane workspace,
				List<SheetElement> sarElementList, StepAndRepeatParams params) {

			// Counts pass through unchanged, with no check against the paper or the selection.
			return new int[] { params.getRowCount(), params.getColumnCount() };
		}
	},
	FILL_AREA(R.GANGING_AREA_FILL) {

		public int[] getRowColumn(WorkSpacePane workspace,
				List<SheetElement> sarElementList, StepAndRepeatParams params) {
			Rectangle2D elementBounds = Util.getElementViewBounds(
					sarElementList, Side.FRONT);
			float w = (float) elementBounds.getWidth();
			float h = (float) elementBounds.getHeight();

			float horGap = params.getHorGap().toPtValue();
			float verGap = params.getVerGap().toPtValue();
			float width = params.getFillAreaWidth().toPtValue();
			float height = params.getFillAreaHeight().toPtValue();

			// Same division as FILL_PAPER, but over the area size from the parameters, so the
			// selection's position is ignored; e.g. width 300, w 90, gap 10 gives 3 columns.
			int rowCount = (int) (height / (h + verGap));
			int columnCount = (int) (width / (w + horGap));
			return new int[] { rowCount, columnCount };
		}
	};

	private String displayName;

	StepAndRepeat(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Returns a two-element array, row count first, then column count.
	 */
	public abstract int[] getRowColumn(WorkSpacePane workspace,
			List<SheetElement> sarElementList, StepAndRepeatParams params);

	/**
	 * 指定填充方向和填充区域，原点和元素的尺寸，计算可填充区域的宽和高
	 */
	public static float[] getFillArea(RepeatOrientation repeatOrientation,
			float width, float height, float x, float y, float w, float h) {
		// By default the space runs from the selection's origin to the far paper edge, e.g. width
		// 600 and x 100 leave 500.
		float outputWidth = width - x;
		float outputHeight = height - y;
		switch (repeatOrientation) {
		case TOP_RIGHT:
			break;
		case BOTTOM_RIGHT:
			// For BOTTOM orientations the height runs from zero to the selection's far edge y + h,
			// which includes the selection itself; e.g. y 50 and h 100 give 150.
			outputHeight = y + h;
			break;
		case BOTTOM_LEFT:
			// LEFT orientations likewise measure the width from zero to x + w.
			outputWidth = x + w;
			outputHeight = y + h;
			break;
		case TOP_LEFT:
			outputWidth = x + w;
			break;
		default:
			break;
		}
		return new float[] { outputWidth, outputHeight };
	}
}
