/*
 * Edits a ProofSpot's cyan, magenta, yellow, black and opacity through five slider-and-field rows
 * and a preview swatch. buildChooser lays out the rows, loads the spot's values into them and
 * registers its listeners only at the end. Moving a slider runs stateChanged, which writes into
 * the spot and then refreshes the fields and the preview. Typing in a field runs updatePanel
 * through NumberListener, which writes all five fields into the spot and then refreshes the
 * sliders and the preview. The isAdjusting flag is shared by these paths, so the writes one path
 * makes to its components do not feed back through the other.
 */
package com.galvovex.elecroc.manager.proof.spot;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ColorUtils;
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
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentListener;

public class MyCmykColorChooser extends MyColorChooser {
	/**
	 * Shared settings instance that supplies the localized label, border and tooltip text.
	 */
	private SystemParam sysParam = SystemParam.getInstance();

	private JSlider cyanSlider;

	private JSlider magentaSlider;

	private JSlider yellowSlider;

	private JSlider blackSlider;

	private JSlider opacitySlider;

	private FloatField cyanField;

	private FloatField yellowField;

	private FloatField magentaField;

	private FloatField blackField;

	private FloatField opacityField;

	private JPanel previewPanel;

	private JLabel previewLabel;

	/**
	 * These are the bounds of all five sliders: one step is one percent of a channel, and for
	 * opacity one step is 0.01.
	 */
	private final int minValue = 0;

	private final int maxValue = 100;

	/**
	 * Set while updateTextFiled or updateSlider writes into components. While it is true,
	 * stateChanged and updatePanel return early, so a slider write cannot echo back into the spot
	 * through the fields, and a field write cannot echo back through the sliders.
	 */
	private boolean isAdjusting = false;

	/**
	 * The spot being edited. Sliders and fields write straight into this object, so the caller
	 * sees each change without a separate commit.
	 */
	private ProofSpot proofSpot = null;

	public MyCmykColorChooser(ProofSpot color) {
		super();
		// The spot must be assigned before buildChooser runs, because buildChooser reads its
		// values to seed the sliders and fields.
		proofSpot = color;
		buildChooser();
	}

	public void setColor(ProofSpot newColor) {
		// Copies the new spot into the sliders, then the fields, then the preview. Each update
		// takes the isAdjusting guard in turn, so none of the writes it makes changes the new
		// spot.
		proofSpot = newColor;
		updateSlider();
		updateTextFiled();
		updateColorPreview();
	}

	public void buildChooser() {
		String cyanString = sysParam.getResourceString("word.cyan"); //$NON-NLS-1$
		String magentaString = sysParam.getResourceString("word.magenta"); //$NON-NLS-1$
		String yellowString = sysParam.getResourceString("word.yellow"); //$NON-NLS-1$
		String blackString = sysParam.getResourceString("word.black"); //$NON-NLS-1$

		JLabel lab = new JLabel(cyanString);
		lab.setDisplayedMnemonic('C');
		// Slider positions are whole percents, so a cyan value of 42.6 starts the slider at 43.
		int cyan = Math.round(proofSpot.getC());
		cyanSlider = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, cyan);
		cyanField = new FloatField(0, 100, cyan);
		JPanel cyanFieldHolder = createSliderPane(lab, cyanSlider, cyanField);

		lab = new JLabel(magentaString);
		lab.setDisplayedMnemonic('M');
		int magenta = Math.round(proofSpot.getM());
		magentaSlider = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, magenta);
		magentaField = new FloatField(0, 100, magenta);
		JPanel magentaFieldHolder = createSliderPane(lab, magentaSlider, magentaField);

		lab = new JLabel(yellowString);
		lab.setDisplayedMnemonic('Y');
		int yellow = Math.round(proofSpot.getY());
		yellowSlider = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, yellow);
		yellowField = new FloatField(0, 100, yellow);
		JPanel yellowFieldHolder = createSliderPane(lab, yellowSlider, yellowField);

		lab = new JLabel(blackString);
		lab.setDisplayedMnemonic('B');
		int black = Math.round(proofSpot.getK());
		blackSlider = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, black);
		blackField = new FloatField(0, 100, black);
		JPanel blackFieldHolder = createSliderPane(lab, blackSlider, blackField);

		lab = new JLabel(sysParam.getString("proofmngr.spot.opacity", "Opacity")); //$NON-NLS-1$
		// The spot keeps opacity as a 0 to 1 fraction, and the slider shows it as a percent, so
		// 0.37 becomes 37.
		int opacity = Math.round(proofSpot.getOpacity() * 100);
		opacitySlider = new JSlider(JSlider.HORIZONTAL, minValue, maxValue, opacity);
		opacityField = new FloatField(0, 1, opacity);
		JPanel opacityFieldHolder = createSliderPane(lab, opacitySlider, opacityField);

		opacitySlider.setPaintLabels(false);
		opacitySlider.setPaintLabels(false);

		previewLabel = new JLabel();
		previewLabel.setPreferredSize(new Dimension(70, 30));
		previewPanel = new JPanel(new BorderLayout());
		previewPanel.add(previewLabel, BorderLayout.CENTER);
		previewPanel.setBorder(new TitledBorder(sysParam.getResourceString("command.preview"))); //$NON-NLS-1$

		// JSlider.isFilled is a client property read by the Metal look and feel to fill the track
		// up to the thumb.
		cyanSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE); //$NON-NLS-1$

		magentaSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE); //$NON-NLS-1$

		yellowSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE); //$NON-NLS-1$

		blackSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE); //$NON-NLS-1$

		opacitySlider.putClientProperty("JSlider.isFilled", Boolean.TRUE); //$NON-NLS-1$

		// Rows 0 to 4 hold the channel and opacity panes at their preferred size. Only the preview
		// in row 5 takes extra space, and it stretches both ways.
		JPanel enclosure = new JPanel();
		enclosure.setLayout(new GridBagLayout());

		enclosure.add(cyanFieldHolder, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		enclosure.add(magentaFieldHolder, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 0, 0));
		enclosure.add(yellowFieldHolder, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 0, 0));
		enclosure.add(blackFieldHolder, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 0, 0));
		enclosure.add(opacityFieldHolder, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 6, 0, 6), 0, 0));
		enclosure.add(previewPanel, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 4, 4, 4), 0, 0));

		add(enclosure);

		// This runs before regListeners, so positioning the sliders cannot call stateChanged yet.
		updateSlider();

		String tipText = sysParam.getString("param.Output.confineRange", "0.00--100.00"); //$NON-NLS-1$
		cyanField.setToolTipText(tipText);
		magentaField.setToolTipText(tipText);
		yellowField.setToolTipText(tipText);
		blackField.setToolTipText(tipText);
		opacityField.setToolTipText("0.00--1.00"); //$NON-NLS-1$

		cyanField.setMaximumFractionDigits(2);
		magentaField.setMaximumFractionDigits(2);
		yellowField.setMaximumFractionDigits(2);
		blackField.setMaximumFractionDigits(2);
		opacityField.setMaximumFractionDigits(2);

		// Each channel is divided by 100 before it is passed to ColorUtils.getColorValue. The
		// result replaces the rounded starting value each field was built with.
		float cmyk[] = proofSpot.getCMYK();
		int cyanVal = ColorUtils.getColorValue(cmyk[0] / 100);
		int magentaVal = ColorUtils.getColorValue(cmyk[1] / 100);
		int yellowVal = ColorUtils.getColorValue(cmyk[2] / 100);
		int blackVal = ColorUtils.getColorValue(cmyk[3] / 100);

		cyanField.setFloatValue(cyanVal);
		magentaField.setFloatValue(magentaVal);
		yellowField.setFloatValue(yellowVal);
		blackField.setFloatValue(blackVal);
		// The opacity field gets the spot's 0 to 1 fraction, not the slider's percent.
		opacityField.setFloatValue(proofSpot.getOpacity());

		updateColorPreview();
		// Listeners are registered last, so none of the set-up writes above reach stateChanged or
		// updatePanel.
		regListeners();
	}

	private void regListeners() {
		// One NumberListener serves all five documents, because updatePanel rereads every field
		// whatever changed.
		DocumentListener numberChange = new NumberListener();

		cyanField.getDocument().addDocumentListener(numberChange);
		magentaField.getDocument().addDocumentListener(numberChange);
		yellowField.getDocument().addDocumentListener(numberChange);
		blackField.getDocument().addDocumentListener(numberChange);
		opacityField.getDocument().addDocumentListener(numberChange);

		// The chooser itself handles slider changes in stateChanged, as the ChangeListener it
		// inherits.
		cyanSlider.addChangeListener(this);
		magentaSlider.addChangeListener(this);
		yellowSlider.addChangeListener(this);
		blackSlider.addChangeListener(this);
		opacitySlider.addChangeListener(this);
	}

	/**
	 * Copies the spot into the fields. The four channels are rounded to whole numbers and a field
	 * is written only when it differs, so a spot cyan of 42.4 shows as 42 after any slider moves.
	 * Opacity is written without rounding.
	 */
	synchronized protected void updateTextFiled() {
		// Returning when already adjusting keeps a nested call from clearing the flag its caller
		// set.
		if (isAdjusting)
			return;
		// Any document events fired by the writes below reach updatePanel while the flag is set,
		// so they do not write back into the spot.
		isAdjusting = true;

		int cyan = Math.round(proofSpot.getC());
		int magenta = Math.round(proofSpot.getM());
		int yellow = Math.round(proofSpot.getY());
		int black = Math.round(proofSpot.getK());
		float opacity = proofSpot.getOpacity();

		if (cyanField.getFloatValue() != cyan)
			cyanField.setFloatValue(cyan);
		if (magentaField.getFloatValue() != magenta)
			magentaField.setFloatValue(magenta);
		if (yellowField.getFloatValue() != yellow)
			yellowField.setFloatValue(yellow);
		if (blackField.getFloatValue() != black)
			blackField.setFloatValue(black);
		if (opacityField.getFloatValue() != opacity)
			opacityField.setFloatValue(opacity);
		isAdjusting = false;
	}

	/**
	 * Copies the spot into the sliders. Each setValue fires stateChanged. Because isAdjusting is
	 * already set, that call returns immediately, so the field the user is typing in is not
	 * overwritten.
	 */
	synchronized protected void updateSlider() {
		if (isAdjusting)
			return;
		isAdjusting = true;

		int cyan = Math.round(proofSpot.getC());
		int magenta = Math.round(proofSpot.getM());
		int yellow = Math.round(proofSpot.getY());
		int black = Math.round(proofSpot.getK());
		float opacity = proofSpot.getOpacity();

		if (cyanSlider.getValue() != cyan)
			cyanSlider.setValue(cyan);
		if (magentaSlider.getValue() != magenta)
			magentaSlider.setValue(magenta);
		if (yellowSlider.getValue() != yellow)
			yellowSlider.setValue(yellow);
		if (blackSlider.getValue() != black)
			blackSlider.setValue(black);
		// Opacity is compared in percent, so 0.555 rounds to 56 and the slider moves only when its
		// value differs from that.
		int opInt = Math.round(opacity * 100);
		if (opacitySlider.getValue() != opInt) {
			opacitySlider.setValue(opInt);
		}

		isAdjusting = false;
	}

	/**
	 * Called on every document change not made by the chooser itself. It reads all five fields
	 * into the spot, then moves the sliders and the preview to match. The fields themselves are
	 * not rewritten here.
	 */
	protected void updatePanel() {
		if (isAdjusting)
			return;
		// All five fields are read even when only one changed, so each keystroke pushes every
		// field's current value into the spot.
		float cyan = cyanField.getFloatValue();
		float magenta = magentaField.getFloatValue();
		float yellow = yellowField.getFloatValue();
		float black = blackField.getFloatValue();
		float opacity = opacityField.getFloatValue();

		proofSpot.setC(cyan);
		proofSpot.setM(magenta);
		proofSpot.setY(yellow);
		proofSpot.setK(black);
		proofSpot.setOpacity(opacity);

		updateSlider();
		updateColorPreview();
	}

	/**
	 * Computes the swatch colour from the spot's four CMYK values through ColorMode.cmykToRGB,
	 * with a fixed 1.0f second argument. The colour shows only once setPreviewLabelOpaque(true)
	 * has been called.
	 */
	public void updateColorPreview() {
		float cmykVal[] = proofSpot.getCMYK();
		proofSpot.getOpacity();
		Color color = ColorMode.cmykToRGB(cmykVal, 1.0f);
		previewLabel.setBackground(color);
	}

	/**
	 * Name that JColorChooser uses for this panel.
	 */
	public String getDisplayName() {
		return "CMYK"; //$NON-NLS-1$
	}

	public void stateChanged(ChangeEvent e) {
		if (isAdjusting)
			return;
		// Only slider events are handled. A change event from any other source is ignored.
		if (e.getSource() instanceof JSlider) {
			int cyan = cyanSlider.getValue();
			int magenta = magentaSlider.getValue();
			int yellow = yellowSlider.getValue();
			int black = blackSlider.getValue();
			// A slider at 55 gives opacity 0.55.
			float opacity = opacitySlider.getValue() / 100.0f;

			// A channel is written only when its slider differs from the spot's rounded value. So
			// a spot cyan of 42.4 with its slider on 42 keeps its fraction when a different slider
			// moves.
			float cmykVal[] = proofSpot.getCMYK();
			if (cyan != Math.round(cmykVal[0]))
				proofSpot.setC(cyan);
			if (magenta != Math.round(cmykVal[1]))
				proofSpot.setM(magenta);
			if (yellow != Math.round(cmykVal[2]))
				proofSpot.setY(yellow);
			if (black != Math.round(cmykVal[3]))
				proofSpot.setK(black);
			// Opacity is compared exactly, so a value off a percent step, such as 0.555, is
			// replaced by the slider's 0.55 whenever any slider moves.
			if (opacity != proofSpot.getOpacity())
				proofSpot.setOpacity(opacity);

			// The fields follow the spot, then the preview. The sliders are left alone because
			// they are the source of this change.
			updateTextFiled();
			updateColorPreview();
		}
	}

	/**
	 * A JLabel paints its background only when it is opaque, so this controls whether the preview
	 * colour is visible.
	 */
	public void setPreviewLabelOpaque(boolean b) {
		previewLabel.setOpaque(b);
	}

	/**
	 * Enables or disables both opacity inputs together. Their values and the spot's opacity stay
	 * as they are.
	 */
	public void setOpacityEnable(boolean b) {
		opacityField.setEnabled(b);
		opacitySlider.setEnabled(b);
	}
}
