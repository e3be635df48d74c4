/*
 * Hosts a tone-curve editor made of a ToneCanvas and a ToneSamplingArea, both built with this pane
 * as their callback delegate. Through the IEventNotifyDelegate methods they ask the pane to
 * redraw, report the mouse position, or store new sampling data in the shared ToneSamplingValue. A
 * row under the two areas shows the input and output coordinates and holds a reset button that
 * restores the default sampling. The constructor never calls regListeners, so the reset button
 * does nothing until the owner calls it.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.curve.IEventNotifyDelegate;
import com.galvovex.elecroc.model.curve.tone.ToneCanvas;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingArea;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MyToneCurveEditPane extends JPanel 
	implements IEventNotifyDelegate, IParamUI {

	// 调节区画布 
	private ToneCanvas canvas;
	// 采样点区
	private ToneSamplingArea samplingArea;
	// 采样点区下方的位置报告面板 
	private JPanel positionReportPane;
	// 输入值显示标签
	private JLabel pointXLabel;
	// 输出值显示标签 
	private JLabel pointYLabel;
	// 重置按钮
	private JButton resetBtn;
	// 采样信息
	private ToneSamplingValue samplingValue;
	
	/**
	 * samplingValue must be non-null, since the constructor redraws both areas from it
	 * immediately; the null arguments are accepted because setParamDataToUI ignores them.
	 */
	public MyToneCurveEditPane(ToneSamplingValue samplingValue) {
		this.samplingValue = samplingValue;
		
		initialize();
		setParamDataToUI(null, null);
	}

	private void initialize() {
		SystemParam param = SystemParam.getInstance();
		// 调节区
		canvas = new ToneCanvas(this);
		canvas.setBounds(25, 12, 210, 210);
		// 采样点区
		samplingArea = new ToneSamplingArea(this);
		samplingArea.setBounds(245, 11, 220, 213);
		// 采样坐标展示面板
		positionReportPane = new JPanel();
		positionReportPane.setBounds(0, 225, 425, 28);
		pointXLabel = new JLabel();
		pointXLabel.setBounds(11, 5, 100, 18);
		pointYLabel = new JLabel();
		pointYLabel.setBounds(115, 5, 100, 18);
		resetBtn = new JButton(param.getString("command.reset", "Reset"));
		resetBtn.setBounds(310, 5, 75, 25);
		UIUtil.addComponents(positionReportPane, new Component[]{pointXLabel, pointYLabel,
				resetBtn});
		// 添加进本面板
		UIUtil.addComponents(this, new Component[]{canvas, samplingArea, positionReportPane});
	}
	
	@ImplementsInterface
	public void redrawCanvas() {
		canvas.redraw(samplingValue);
	}
	
	@ImplementsInterface
	public void redrawSamplingArea() {
		samplingArea.redraw(samplingValue);
	}
	
	@ImplementsInterface
	public void repaintSamplingArea(int iTotalNumber, int[] xSet, float[] ySet, 
			int iNodeFocused) {
		// The node arrays are handed on unchanged, and repaint follows so the new text values show
		// at once.
		samplingArea.refreshTextField(iTotalNumber, xSet, ySet, iNodeFocused);
		samplingArea.repaint();
	}
	
	@ImplementsInterface
	public void setMouseLocation(Point pt) {
		// 像素坐标除以2并四舍五入，换算为0-100的值
		int x = (int) (pt.x / 2.0 + 0.5);
		int y = (int) (pt.y / 2.0 + 0.5);

		StringBuffer strLocationX = new StringBuffer();
		strLocationX.append("input: ");
		StringBuffer strLocationY = new StringBuffer();
		strLocationY.append("output: ");
		// Out-of-range points leave only the prefixes: pt.x of 201 gives (int)(100.5+0.5)=101, so
		// the label reads "input: " with no number.
		if (x < 0 || x > 100 || y < 0 || y > 100) {
		} else {
			strLocationX.append(x);
			strLocationY.append(y);
		}
		pointXLabel.setText(strLocationX.toString());
		pointYLabel.setText(strLocationY.toString());
	}
	
	/**
	 * 更新采样值，同步更新samplingValue的ui控制点字符串
	 * 
	 * @param vals 采样值
	 * @param uiCtrlPoints curveEditor的ctrl点字符串
	 */
	@ImplementsInterface
	public void updateCurveSampling(float[] vals, String uiCtrlPoints) {
		samplingValue.setSamplingData(vals);
		samplingValue.setUICtrlPoints(uiCtrlPoints);
	}
	
	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// 更新控制点和采样信息
		canvas.redraw(samplingValue);
		samplingArea.redraw(samplingValue);
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		// do nothing 
	}

	@Override
	public void regListeners() {
		resetBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// 默认采样数据
				samplingValue.setDefaultSampling();
				// 更新控制点和采样信息
				redrawCanvas();
				redrawSamplingArea();
			}
		});
	}

	@Override
	public void removeListeners() {
		// do nothing 
	}
}
