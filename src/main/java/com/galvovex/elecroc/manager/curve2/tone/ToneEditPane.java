/*
 * Lays out a tone curve editor at fixed positions: a canvas for dragging control points and a
 * sampling area that lists them.
 */
package com.galvovex.elecroc.manager.curve2.tone;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.manager.curve2.Curve;
import com.galvovex.elecroc.manager.curve2.CurveEditPane;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingArea;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * 阶调曲线编辑面板：在画布上拖动控制点，采样区列出各控制点
 */
public class ToneEditPane extends CurveEditPane {

	public ToneEditPane(Curve curve) {
		super(curve);
		setPreferredSize(new Dimension(620, 330));
	}

	@Override
	protected void initEditPane() {
		canvas = new ToneCanvas(this);
		canvas.setBounds(25, 12, 210, 210);
		samplingArea = new ToneSamplingArea(this);
		samplingArea.setBounds(245, 11, 220, 213);
	}

	/**
	 * A tone curve's dialog has no button bar: its OK and Cancel buttons go to the right end of
	 * the separation settings.
	 */
	public void setDialogBtnLocation(JButton[] btns, CurveType curveType) {
		// Buttons are 80 wide with a step of 90 and end at x 590; for example, two buttons start
		// at 420 and 510.
		int x = 600 - btns.length * 90;
		for (JButton btn : btns) {
			btn.setBounds(x, 55, 80, 25);
			// Gives the buttons the base pane's button look before they are added to the settings
			// pane.
			myButtonUI.installButtonUI(btn);
			settingPane.add(btn);
			x += 90;
		}
	}

	@ImplementsInterface
	public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, int iNodeFocused) {
		((ToneSamplingArea) samplingArea).refreshTextField(iTotalNumber, xSet, ySet, iNodeFocused);
		samplingArea.repaint();
	}
}
