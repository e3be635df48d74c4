/*
 * Lets the user edit a tone curve by adding, moving and removing control points drawn over the
 * shared grid. redraw loads the points from the control-point string, or from the samples when the
 * string does not parse, and clears the selection. pick and drag then change the point list, and
 * curveChanged resamples it through ToneSamplingValue and sends both the samples and the
 * control-point string to the delegate. Insertion and dragging keep the points in increasing input
 * order, which the insertion search, the neighbour clamping and the interpolation depend on.
 */
package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.model.curve.CurveCanvas;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 阶调曲线的调节画布。
 * <p>
 * 曲线经过各控制点；在曲线区内按下鼠标选中附近的控制点，没有时在该处加一个控制点；拖动控制点
 * 改变其输入和输出(首尾控制点只改变输出)，中间的控制点拖出画布即被删除。每次改变后通知编辑面板
 * 更新采样值和采样区。
 */
public class ToneCanvas extends CurveCanvas {

	private static final long serialVersionUID = 1L;

	/**
	 * 选中控制点的距离，以像素计
	 */
	private static final int PICK_DISTANCE = 4;

	private static final int POINT_SIZE = 5;

	/**
	 * 两控制点之间的最小输入差
	 */
	private static final float MIN_GAP = 1f;

	/**
	 * Each entry is {input, output} in curve units.
	 */
	private List<float[]> points = new ArrayList<float[]>();

	/**
	 * Index into points of the selected point, or -1 when no point is selected.
	 */
	private int focused = -1;

	/**
	 * Taken from the last redraw, so resampling returns as many samples as the delegate supplied.
	 */
	private int samplingNumber = CurveSamplingValue.DEFAULT_SAMPLING_NUMBER;

	public ToneCanvas(IEventNotifyDelegate delegate) {
		super(delegate);
		MouseAdapter handler = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pick(e.getX(), e.getY());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				drag(e.getX(), e.getY());
			}
		};
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	@Override
	public void redraw(CurveSamplingValue samplingValue) {
		points.clear();
		float[] data = samplingValue.getSamplingData();
		samplingNumber = data.length;
		float[][] ctrl = CurveSamplingValue.parseCtrlPoints(samplingValue.getUICtrlPoints());
		if (ctrl != null) {
			for (int i = 0; i < ctrl[0].length; i++) {
				points.add(new float[] { ctrl[0][i], ctrl[1][i] });
			}
		} else {
			// 没有控制点时以各采样点为控制点
			int[] inputs = samplingValue.getSamplingInputs();
			for (int i = 0; i < data.length; i++) {
				points.add(new float[] { inputs[i], data[i] });
			}
		}
		focused = -1;
		notifySamplingArea();
		repaint();
	}

	private void pick(int px, int py) {
		float x = toValueX(px);
		float y = toValueY(py);
		// A press outside the 0 to 100 grid is ignored and leaves the selection unchanged.
		if (x < 0 || x > 100 || y < 0 || y > 100) {
			return;
		}
		focused = -1;
		for (int i = 0; i < points.size(); i++) {
			float[] p = points.get(i);
			// A hit is any point within 4 pixels on both axes, and the first match in list order
			// wins.
			if (Math.abs(toPixelX(p[0]) - px) <= PICK_DISTANCE && Math.abs(toPixelY(p[1]) - py) <= PICK_DISTANCE) {
				focused = i;
				break;
			}
		}
		if (focused == -1) {
			// Finds the insertion index: the first interior point whose input is not below x, or
			// else the last point. Starting at 1 keeps the first point in front. Example: with
			// points at 0, 50 and 100, x = 30 gives i = 1.
			int i = 1;
			while (i < points.size() - 1 && points.get(i)[0] < x) {
				i++;
			}
			// A new point closer than 1 unit to either neighbour is refused. The view is still
			// refreshed so that the cleared selection is shown.
			if (x - points.get(i - 1)[0] < MIN_GAP || points.get(i)[0] - x < MIN_GAP) {
				notifySamplingArea();
				repaint();
				return;
			}
			points.add(i, new float[] { x, y });
			focused = i;
			curveChanged();
		} else {
			notifySamplingArea();
			repaint();
		}
	}

	private void drag(int px, int py) {
		if (focused == -1) {
			return;
		}
		float x = toValueX(px);
		// The output is clamped to 0 to 100 for the move. The unclamped value is used below to
		// decide whether an interior point was dragged off the grid.
		float y = Math.max(0f, Math.min(100f, toValueY(py)));
		int last = points.size() - 1;
		boolean isEnd = focused == 0 || focused == last;
		// End points are never removed. An interior point dragged outside the grid is deleted and
		// the selection is cleared.
		if (!isEnd && (x < 0 || x > 100 || toValueY(py) < 0 || toValueY(py) > 100)) {
			points.remove(focused);
			focused = -1;
			curveChanged();
			return;
		}
		float[] p = points.get(focused);
		if (!isEnd) {
			float min = points.get(focused - 1)[0] + MIN_GAP;
			float max = points.get(focused + 1)[0] - MIN_GAP;
			// Interior inputs stay at least 1 unit from both neighbours and are rounded to whole
			// numbers, which keeps the list sorted. Example: neighbours at 20 and 40 allow inputs
			// from 21 to 39.
			p[0] = Math.round(Math.max(min, Math.min(max, x)));
		}
		// Outputs are rounded to one decimal, so 37.46 becomes 37.5.
		p[1] = Math.round(y * 10) / 10f;
		curveChanged();
	}

	private float[][] toArrays() {
		float[] xs = new float[points.size()];
		float[] ys = new float[points.size()];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = points.get(i)[0];
			ys[i] = points.get(i)[1];
		}
		return new float[][] { xs, ys };
	}

	private void curveChanged() {
		float[][] xy = toArrays();
		delegate.updateCurveSampling(ToneSamplingValue.getSampling(xy[0], xy[1], samplingNumber),
				CurveSamplingValue.toCtrlPointsString(xy[0], xy[1]));
		notifySamplingArea();
		repaint();
	}

	private void notifySamplingArea() {
		float[][] xy = toArrays();
		int[] xSet = new int[xy[0].length];
		for (int i = 0; i < xSet.length; i++) {
			// Inputs are rounded because the sampling area lists them as integers.
			xSet[i] = Math.round(xy[0][i]);
		}
		delegate.repaintSamplingArea(xSet.length, xSet, xy[1], focused);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		paintGrid(g2);
		// Interpolation needs at least two points, so a list with fewer points shows only its
		// markers.
		if (points.size() >= 2) {
			float[][] xy = toArrays();
			float[] inputs = new float[101];
			for (int i = 0; i <= 100; i++) {
				inputs[i] = i;
			}
			paintCurve(g2, inputs, ToneSamplingValue.interpolate(xy[0], xy[1], inputs));
		}
		for (int i = 0; i < points.size(); i++) {
			float[] p = points.get(i);
			int x = toPixelX(p[0]) - POINT_SIZE / 2;
			int y = toPixelY(p[1]) - POINT_SIZE / 2;
			if (i == focused) {
				g2.setColor(Color.red);
				g2.fillRect(x, y, POINT_SIZE, POINT_SIZE);
			} else {
				g2.setColor(Color.blue);
				g2.drawRect(x, y, POINT_SIZE, POINT_SIZE);
			}
		}
		g2.dispose();
	}
}
