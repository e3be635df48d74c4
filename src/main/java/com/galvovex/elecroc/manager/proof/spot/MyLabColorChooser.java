/*
 * Lets the user edit a ProofSpot's L, A and B values and opacity through four slider and
 * text-field pairs, with a preview label showing the resulting colour. Slider moves reach
 * stateChanged, which writes only the changed values into the spot and then refreshes the fields
 * and the preview. updatePanel goes the other way: it copies all four field values into the spot,
 * then resyncs the sliders and the preview. The isAdjusting flag keeps these two paths from
 * re-entering each other. buildChooser creates every control, so the constructor must run it
 * before any other method touches the fields.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentListener;

public class MyLabColorChooser extends MyColorChooser
{

	/**
	 * Supplies the localized label texts, the preview title and the L tooltip, each with a
	 * fallback string.
	 */
	private SystemParam sysParam = SystemParam.getInstance();

	private JSlider lSlider;
	private JSlider aSlider;
	private JSlider bSlider;
	private JSlider opacitySlider;

	private FloatField lField;
	private FloatField aField;
	private FloatField bField;
	private FloatField opacityField;
	
	// 颜色预览面板 
	private JPanel previewPanel;
	private JLabel previewLabel;

	/**
	 * Integer slider bounds: L spans 0..100 and A/B span -128..127, while the opacity slider works
	 * in percent (0..100) and is divided by 100 before it reaches the spot.
	 */
	private final int lMinValue = 0;
	private final int lMaxValue = 100;
	private final int abMinValue = -128;
	private final int abMaxValue = 127;
	private final int opacityMinValue = 0;
	private final int opacityMaxValue = 100;

	/**
	 * The colour being edited; every read and write of the current values goes through it, and
	 * setColor swaps it for another spot.
	 */
	private ProofSpot proofSpot;
	/**
	 * Reentrancy guard shared by updateSlider, updateTextFiled, setColor and stateChanged. Setting a slider fires
	 * stateChanged, which calls updateTextFiled, so without the flag the two would keep triggering
	 * each other.
	 */
	private boolean isAdjusting = false;
	
	/**
	 * proofSpot has to be assigned before buildChooser, because buildChooser reads its LAB values
	 * and opacity straight away.
	 */
	public MyLabColorChooser(ProofSpot proofSpot) {
		super();
		this.proofSpot = proofSpot;
		
		buildChooser();
	}
	
	@Override
	public void setColor(ProofSpot newColor) {
		this.proofSpot = newColor;
		
		float[] labVal = newColor.getLAB();
		// The sliders are set under the guard so stateChanged ignores the events they fire and
		// does not push rounded integers back into the new spot; for example, L 52.6 puts the
		// slider at 53 while the spot keeps 52.6.
		isAdjusting = true;
		lSlider.setValue(Math.round(labVal[0]));
		aSlider.setValue(Math.round(labVal[1]));
		bSlider.setValue(Math.round(labVal[2]));
		opacitySlider.setValue(Math.round(newColor.getOpacity() * 100));
		isAdjusting = false;
		// Called only after the flag is cleared, because updateTextFiled returns at once while
		// isAdjusting is true.
		updateTextFiled();
		updateColorPreview();
	}
	
	@Override
	protected void buildChooser() {
		float[] labValue = proofSpot.getLAB();
		// L-slider相关 
		JLabel lLab = new JLabel("L");
		lLab.setDisplayedMnemonic('L');
		// The slider only holds integers, so the value is rounded here; the fields are given the
		// exact float values further down.
		int lVal = Math.round(labValue[0]);
		lSlider = new JSlider(JSlider.HORIZONTAL, lMinValue, lMaxValue, lVal);
		lField = new FloatField(0f, 100f, lVal);
		JPanel lFieldHolder = createSliderPane(lLab, lSlider, lField, false);
		this.lSlider.setPaintTicks(false);
		// A-slider相关 
		JLabel aLab = new JLabel("A");
		aLab.setDisplayedMnemonic('A');
		int aVal = Math.round(labValue[1]);
		aSlider = new JSlider(JSlider.HORIZONTAL, abMinValue, abMaxValue, aVal);
		aField = new FloatField(-128f, 127f, aVal);
		// Allows a leading minus sign, since A and B may be negative.
		aField.setSignedSupport(true);
		JPanel aFieldHolder = createSliderPane(aLab, aSlider, aField, true);
		this.aSlider.setPaintTicks(false);
		// B-slider相关 
		JLabel bLab = new JLabel("B");
		bLab.setDisplayedMnemonic('B');
		int bVal = Math.round(labValue[2]);
		bSlider = new JSlider(JSlider.HORIZONTAL, abMinValue, abMaxValue, bVal);
		bField = new FloatField(-128f, 127f, bVal);
		bField.setSignedSupport(true);
		JPanel bFieldHolder = createSliderPane(bLab, bSlider, bField, true);
		this.bSlider.setPaintTicks(false);
		// 不透明度相关 
		JLabel opacityLab = new JLabel(sysParam.getString(
			"proofmngr.spot.opacity", "Opacity"));
		opacityLab.setDisplayedMnemonic('O');
		// updateSlider, run later in this method, replaces this starting value with the opacity
		// times 100.
		int opacityVal = Math.round(proofSpot.getOpacity());
		opacitySlider = new JSlider(JSlider.HORIZONTAL, opacityMinValue, opacityMaxValue, opacityVal);
		// Unlike its slider, the opacity field works on the 0..1 fraction.
		opacityField = new FloatField(0f, 1f, opacityVal);
		JPanel opacityFieldHolder = createSliderPane(opacityLab, opacitySlider, opacityField, false);
		this.opacitySlider.setPaintLabels(false);
		// 颜色预览面板
		previewLabel = new JLabel();
		previewLabel.setPreferredSize(new Dimension(70, 30));
		previewPanel = new JPanel(new BorderLayout());
		previewPanel.add(previewLabel, BorderLayout.CENTER);
		previewPanel.setBorder(new TitledBorder(sysParam.getResourceString(
			"command.preview")));
		// The Metal look and feel reads this client property to fill the slider track up to the
		// thumb.
		lSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		aSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		bSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		opacitySlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);

		JPanel enclosure = new JPanel();
		enclosure.setLayout(new GridBagLayout());
		enclosure.add(lFieldHolder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6,
				0, 6), 0, 0));
		enclosure.add(aFieldHolder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6,
				0, 6), 0, 0));
		enclosure.add(bFieldHolder, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6,
				0, 6), 0, 0));
		enclosure.add(opacityFieldHolder, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 6,
				0, 6), 0, 0));
		// Only the preview row has weights of 1.0 and BOTH fill, so it takes up any extra space in
		// the panel.
		enclosure.add(previewPanel, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(8, 4,
				4, 4), 0, 0));

		add(enclosure);
		// 刷新控件值
		updateSlider();
		
		String tipText = sysParam.getString("param.Output.confineRange", 
			"0.00--100.00");
		lField.setToolTipText(tipText);
		tipText = "-128.00--127.00";
		aField.setToolTipText(tipText);
		bField.setToolTipText(tipText);
		opacityField.setToolTipText("0.00--1.00");
		// 两位精度
		lField.setMaximumFractionDigits(2);
		aField.setMaximumFractionDigits(2);
		bField.setMaximumFractionDigits(2);
		opacityField.setMaximumFractionDigits(2);
		// 初始化ui显示值
		float[] lab = proofSpot.getLAB();
		lField.setFloatValue(lab[0]);
		aField.setFloatValue(lab[1]);
		bField.setFloatValue(lab[2]);
		opacityField.setFloatValue(proofSpot.getOpacity());
		// 刷新颜色预览
		updateColorPreview();
		// 注册控件监听器 
		regListeners();
	}
	
	/**
	 * One NumberListener instance serves all four field documents, and the chooser itself listens
	 * to all four sliders, so stateChanged rereads every slider instead of only the one that
	 * moved.
	 */
	private void regListeners() {
		// 以下绑定通过DocumentListener实现 
		DocumentListener numberChange = new NumberListener();
		lField.getDocument().addDocumentListener(numberChange);
		aField.getDocument().addDocumentListener(numberChange);
		bField.getDocument().addDocumentListener(numberChange);
		opacityField.getDocument().addDocumentListener(numberChange);
		// 以下绑定通过ChangeListener实现 
		lSlider.addChangeListener(this);
		aSlider.addChangeListener(this);
		bSlider.addChangeListener(this);
		opacitySlider.addChangeListener(this);
	}
	
	@Override
	protected void updatePanel() {
		// All four fields are read and written together, then the sliders and preview follow; the
		// fields are not rewritten because the values came from them.
		float l = lField.getFloatValue();
		float a = aField.getFloatValue();
		float b = bField.getFloatValue();
		float opacity = opacityField.getFloatValue();
		proofSpot.setLAB(l, a, b);
		proofSpot.setOpacity(opacity);
		// 刷新控件
		updateSlider();
		updateColorPreview();
	}

	@Override
	public void updateColorPreview() {
		float[] labVal = proofSpot.getLAB();
		// Alpha is fixed at 1, so the preview shows the LAB colour without the opacity.
		Color color = ColorMode.labToRGB(labVal, 1f);
		previewLabel.setBackground(color);
	}

	@Override
	protected synchronized void updateSlider() {
		// If a sync is already running, this call does nothing.
		if (isAdjusting) {
			return;
		}
		isAdjusting = true;
		float[] labVal = proofSpot.getLAB();
		// Each slider is set only when its rounded value differs, which avoids needless change
		// events; for example, L 52.6 rounds to 53, and a slider already at 53 is left alone.
		int temp = Math.round(labVal[0]);
		if (lSlider.getValue() != temp) {
			lSlider.setValue(temp);
		}
		temp = Math.round(labVal[1]);
		if (aSlider.getValue() != temp) {
			aSlider.setValue(temp);
		}
		temp = Math.round(labVal[2]);
		if (bSlider.getValue() != temp) {
			bSlider.setValue(temp);
		}
		// The fraction is converted to percent, so opacity 0.37 becomes 37.
		temp = Math.round(proofSpot.getOpacity() * 100);
		if (opacitySlider.getValue() != temp) {
			opacitySlider.setValue(temp);
		}
		isAdjusting = false;
	}

	@Override
	protected synchronized void updateTextFiled() {
		if (isAdjusting) {
			return;
		}
		isAdjusting = true;
		float[] labVal = proofSpot.getLAB();
		// The comparisons use exact float equality, so only fields whose value differs from the
		// spot are rewritten.
		if (lField.getFloatValue() != labVal[0]) {
			lField.setFloatValue(labVal[0]);
		}
		if (aField.getFloatValue() != labVal[1]) {
			aField.setFloatValue(labVal[1]);
		}
		if (bField.getFloatValue() != labVal[2]) {
			bField.setFloatValue(labVal[2]);
		}
		if (opacityField.getFloatValue() != proofSpot.getOpacity()) {
			opacityField.setFloatValue(proofSpot.getOpacity());
		}
		isAdjusting = false;
	}
	
	@Override
	public String getDisplayName() {
		return "LAB";
	}
	
	public void stateChanged(ChangeEvent e) {
		// Events that arrive while a sync is running are ignored, which cuts the slider, field and
		// slider loop.
		if (e.getSource() instanceof JSlider && !isAdjusting) {
			int l = lSlider.getValue();
			int a = aSlider.getValue();
			int b = bSlider.getValue();
			// The percent is turned back into a fraction, so 45 becomes 0.45.
			float opacity = opacitySlider.getValue() / 100f;
			// 更改颜色值等 
			float[] labVal = proofSpot.getLAB();
			// Compared against the rounded spot value so an event that only mirrors the spot's own
			// value does not overwrite it: a spot L of 52.6 shows as 53, and an unchanged slider
			// at 53 keeps 52.6.
			if (l != Math.round(labVal[0])) {
				proofSpot.setL(l);
			}
			if (a != Math.round(labVal[1])) {
				proofSpot.setA(a);
			}
			if (b != Math.round(labVal[2])) {
				proofSpot.setB(b);
			}
			if (opacity != proofSpot.getOpacity()) {
				proofSpot.setOpacity(opacity);
			}
			updateTextFiled();
			updateColorPreview();
		}
	}

	/**
	 * The preview colour is set as the label background, which JLabel paints only when the label
	 * is opaque.
	 */
	public void setPreviewLabelOpaque(boolean b) {
		this.previewLabel.setOpaque(b);
	}
	
	protected JPanel createSliderPane(JLabel lbl, JSlider slider, JTextField fld,boolean ab) {
		// With a major spacing of 255, an A/B slider from -128 to 127 gets labels only at its two
		// ends, and a spacing of 100 does the same for 0..100.
		slider.setMajorTickSpacing(ab?255:100);
		slider.setPaintLabels(true);
		lbl.setLabelFor(slider);
		Dimension size = new Dimension(62, 30);
		lbl.setPreferredSize(size);
		lbl.setMinimumSize(size);
		lbl.setSize(size);
		size = new Dimension(40, 22);
		fld.setPreferredSize(size);
		fld.setMinimumSize(size);
		fld.setSize(size);
		// Lays out one row with the label, the slider and the field in three GridBag columns, with
		// the label and field kept at fixed sizes.
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(lbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 6, 0, 0), 0, 0));
		panel.add(slider, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,	new Insets(0, 1, 0,	0), 0, 0));
		panel.add(fld, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 26, 0, 0), 0, 0));
		return panel;
	}
}
