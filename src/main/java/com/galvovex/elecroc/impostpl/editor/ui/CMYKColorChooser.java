package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * JColorChooser based CMYK
 * 
 * 这个类把颜色又和滑块 和数字联系起来了
 */
public class CMYKColorChooser extends AbstractColorChooserPanel implements
		ChangeListener {
	protected JSlider cyanSlider;
	protected JSlider magentaSlider;
	protected JSlider yellowSlider;
	protected JSlider blackSlider;
	protected IntField cyanField;
	protected IntField yellowField;
	protected IntField magentaField;
	protected IntField blackField;
	
	protected JLabel previewLabel;
	
	/**
	 * Sliders and fields work in whole percent, 0 to 100; a color component of 0.37 shows as 37.
	 */
	private final int minValue = 0;
	private final int maxValue = 100;
	/**
	 * Guards the slider-to-field and field-to-slider updates so one side's change does not bounce
	 * back and trigger the other again.
	 */
	private boolean isAdjusting = false;
	/**
	 * Default used by buildChooser, which runs before the constructor calls setColor with the real
	 * color.
	 */
	private CMYKColor color = CMYKColor.CMYK_BLACK;

	/**
	 * Create a new CMYKChooserPanel
	 */
	public CMYKColorChooser(CMYKColor color) {
		super();
		buildChooser();
		setOpaque(false);
		setColor(color);
	}

	/**
	 * Set the CMYK color to be the one supplied.
	 * 
	 * @param newColor
	 *            The color to be made the currently selected color in this
	 *            chooser.
	 */
	public void setColor(CMYKColor newColor) {
		color = newColor;
		
		// Setting each slider fires stateChanged, which rebuilds color from all four sliders and
		// updates the fields, so the fields follow without a separate call.
		cyanSlider.setValue(Math.round(newColor.getCValue() * 100f));
		magentaSlider.setValue(Math.round(newColor.getMValue() * 100f));
		yellowSlider.setValue(Math.round(newColor.getYValue() * 100f));
		blackSlider.setValue(Math.round(newColor.getKValue() * 100f));
	}

	/**
	 * Get the chooser's current color.
	 * 
	 * @return The current (selected) color value for this chooser.
	 */
	public CMYKColor getColor() {
		// Reads the text fields, not the sliders, and rebuilds color from them; 45 in a field
		// gives 0.45.
		float c = (float) (cyanField.getIntValue() * 0.01);
		float m = (float) (magentaField.getIntValue() * 0.01);
		float y = (float) (yellowField.getIntValue() * 0.01);
		float k = (float) (blackField.getIntValue() * 0.01);
		color = new CMYKColor(c, m, y, k);

		return color;
	}

	/**
	 * The color panel's name.
	 * 
	 * @return The name of the color panel.
	 */
	public String getDisplayName() {
		return "CMYK";
	}

	/**
	 * The "small" image icon.
	 * 
	 * @return An icon that might be used in an optional button to select this
	 *         panel, or null indicating that no such icon is available.
	 */
	public Icon getSmallDisplayIcon() {
		return null;
	}

	/**
	 * The "large" image icon.
	 * 
	 * @return An icon that might be used to represent this color panel, or null
	 *         indicating that no such icon is available.
	 */
	public Icon getLargeDisplayIcon() {
		return null;
	}

	/**
	 * Installs the color panel into chooser.
	 * 
	 * @param enclosingChooser
	 *            The JColorChooser to be enhanced.
	 */
	public void installChooserPanel(JColorChooser enclosingChooser) {
		super.installChooserPanel(enclosingChooser);
	}

	/**
	 * Reverses the installation.
	 * 
	 * @param enclosingChooser
	 *            The JColorChooser to leave alone.
	 */
	public void uninstallChooserPanel(JColorChooser enclosingChooser) {
		super.uninstallChooserPanel(enclosingChooser);
	}

	/**
	 * Update the preview color.
	 */
	public void updateColorPreview() {
		// CMYKColor is passed where an AWT Color is expected, so the preview paints its screen
		// equivalent.
		Color color = this.color;
		previewLabel.setBackground(color);
	}

	/**
	 * Update the ui to reflect the fact that the model has indicated that the
	 * current color has changed.
	 */
	public void updateChooser() {
		// currently unused.
	}

	/**
	 * The listener that respnds to entry field changes;
	 */
	class NumberListener implements DocumentListener, Serializable {
		/**
		 * Insert and remove cover typing and setText; changedUpdate only reports attribute
		 * changes, so it is ignored.
		 */
		public void insertUpdate(DocumentEvent e) {
			updatePanel(e);
		}

		public void removeUpdate(DocumentEvent e) {
			updatePanel(e);
		}

		public void changedUpdate(DocumentEvent e) {
		}

		/**
		 * Rebuilds color from all four fields, so a single edited field still yields a complete
		 * color before the sliders are synced.
		 */
		private void updatePanel(DocumentEvent e) {
			int cyan = cyanField.getIntValue();
			int magenta = magentaField.getIntValue();
			int yellow = yellowField.getIntValue();
			int black = blackField.getIntValue();
			color = new CMYKColor(0.01f * cyan, 0.01f * magenta,
					0.01f * yellow, 0.01f * black);
			updateSlider();
			updateColorPreview();
		}
	}

	/**
	 * Respond to slider change events. Loads up the text entry fields to
	 * reflect the new slider values.
	 */
	public void stateChanged(ChangeEvent e) {
		// Each slider change rebuilds color from all four sliders; 0.01f * 60 gives 0.6.
		if (e.getSource() instanceof JSlider) {
			int cyan = cyanSlider.getValue();
			int magenta = magentaSlider.getValue();
			int yellow = yellowSlider.getValue();
			int black = blackSlider.getValue();
			color = new CMYKColor(0.01f * cyan, 0.01f * magenta, 0.01f
					* yellow, 0.01f * black);
			updateTextFiled();
			updateColorPreview();
		}
	}

	/**
	 * Builds a CMYK colour chooser panel with sliders and associated text
	 * entry/display fields.
	 */
	protected void buildChooser() {
		String cyanString = R.COMMON_CYAN;
		String magentaString = R.COMMON_MEGENTA;
		String yellowString = R.COMMON_YELLOW;
		String blackString = R.COMMON_BLACK;
		
		setLayout(new BorderLayout());
		JPanel enclosure = new JPanel();
		enclosure.setOpaque(false);
		enclosure.setLayout(new GridBagLayout());
		add(enclosure, BorderLayout.CENTER);

		DocumentListener numberChange = new NumberListener();

		JLabel l = new JLabel(cyanString);
		l.setDisplayedMnemonic('C');
		// Initial slider and field values come from the default color, since setColor has not run
		// yet.
		int cyan = Math.round(color.getCValue() * 100);
		cyanSlider = new JSlider(SwingConstants.HORIZONTAL, minValue, maxValue,
				cyan);
		cyanField = new IntField(minValue, maxValue, cyan);
		cyanField.setTooltipEnable(true);
		JPanel cyanFieldHolder = createSliderPane(l, cyanSlider, cyanField);
		cyanFieldHolder.setOpaque(false);
		cyanSlider.setOpaque(false);

		l = new JLabel(magentaString);
		l.setDisplayedMnemonic('M');
		int magenta = Math.round(color.getMValue() * 100);
		magentaSlider = new JSlider(SwingConstants.HORIZONTAL, minValue,
				maxValue, magenta);
		magentaField = new IntField(minValue, maxValue, magenta);
		magentaField.setTooltipEnable(true);
		JPanel magentaFieldHolder = createSliderPane(l, magentaSlider,
				magentaField);
		magentaFieldHolder.setOpaque(false);
		magentaSlider.setOpaque(false);

		l = new JLabel(yellowString);
		l.setDisplayedMnemonic('Y');
		int yellow = Math.round(color.getYValue() * 100);
		yellowSlider = new JSlider(SwingConstants.HORIZONTAL, minValue,
				maxValue, yellow);
		yellowField = new IntField(minValue, maxValue, yellow);
		yellowField.setTooltipEnable(true);
		JPanel yellowFieldHolder = createSliderPane(l, yellowSlider,
				yellowField);
		yellowFieldHolder.setOpaque(false);
		yellowSlider.setOpaque(false);

		l = new JLabel(blackString);
		l.setDisplayedMnemonic('B');
		int black = Math.round(color.getKValue() * 100);
		blackSlider = new JSlider(SwingConstants.HORIZONTAL, minValue,
				maxValue, black);
		blackField = new IntField(minValue, maxValue, black);
		blackField.setTooltipEnable(true);
		JPanel blackFieldHolder = createSliderPane(l, blackSlider, blackField);
		blackFieldHolder.setOpaque(false);
		blackSlider.setOpaque(false);

		previewLabel = new JLabel();
		previewLabel.setOpaque(true);
		previewLabel.setPreferredSize(new Dimension(50, 50));
		JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.add(previewLabel, BorderLayout.CENTER);
		previewPanel.setBorder(new TitledBorder(R.COMMAND_PREVIEW));
		previewPanel.setOpaque(false);

		// Repeats the layout already set above; the constraints below place the four rows at gridy
		// 0 to 3 and the preview at gridy 5.
		enclosure.setLayout(new GridBagLayout());

		enclosure.add(cyanFieldHolder, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 6, 0, 6), 0, 0));
		enclosure.add(magentaFieldHolder, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 6, 0, 6), 0, 0));
		enclosure.add(yellowFieldHolder, new GridBagConstraints(0, 2, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 6, 0, 6), 0, 0));
		enclosure.add(blackFieldHolder, new GridBagConstraints(0, 3, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(6, 6, 0, 6), 0, 0));
		// Only the preview has nonzero weights and BOTH fill, so it takes any extra space.
		enclosure.add(previewPanel, new GridBagConstraints(0, 5, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 4, 4, 4), 0, 0));

		// Listeners are added after every component exists, so building the panel fires no updates
		// against half-built fields.
		cyanField.getDocument().addDocumentListener(numberChange);
		magentaField.getDocument().addDocumentListener(numberChange);
		yellowField.getDocument().addDocumentListener(numberChange);
		blackField.getDocument().addDocumentListener(numberChange);
		cyanSlider.addChangeListener(this);
		magentaSlider.addChangeListener(this);
		yellowSlider.addChangeListener(this);
		blackSlider.addChangeListener(this);
		
		cyanSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		magentaSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		yellowSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
		blackSlider.putClientProperty("JSlider.isFilled", Boolean.TRUE);

		updateColorPreview();
	}

	/**
	 * Utility method that generates a GridBagLayout pane combining a slider and
	 * entry text field with an identifying label.
	 */
	private JPanel createSliderPane(JLabel lbl, JSlider slider, JTextField fld) {
		// With the range 0 to 100 this gives labels at 0, 50 and 100 and ticks every 10.
		slider.setMajorTickSpacing(50);
		slider.setMinorTickSpacing(10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);

		lbl.setLabelFor(slider);
		Dimension size = new Dimension(50, 40);
		lbl.setPreferredSize(size);
		lbl.setMinimumSize(size);
		lbl.setSize(size);
		size = new Dimension(40, 22);
		fld.setPreferredSize(size);
		fld.setMinimumSize(size);
		fld.setSize(size);

		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(lbl,
				new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.WEST,
						GridBagConstraints.VERTICAL, new Insets(0, 6, 0, 0), 0,
						0));
		panel.add(slider, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 4, 0, 0), 0, 0));
		panel.add(fld, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 4, 0, 0), 0, 0));
		return panel;
	}

	/*
	 * Synchronize the values in the text fields with the values shown on the
	 * sliders. Call this when a slider value changes to load the text fields
	 * with the new values.
	 */
	private synchronized void updateTextFiled() {
		// Re-entry happens when setText fires the document listener, which calls updateSlider,
		// whose slider change calls back here.
		if (isAdjusting)
			return;
		isAdjusting = true;
		
		int cyan = Math.round(color.getCValue() * 100);
		int magenta = Math.round(color.getMValue() * 100);
		int yellow = Math.round(color.getYValue() * 100);
		int black = Math.round(color.getKValue() * 100);
		// Only changed fields are written, which avoids document events and keeps the caret in a
		// field that already matches.
		if (cyanField.getIntValue() != cyan) 
			cyanField.setText(String.valueOf(cyan));
		if (magentaField.getIntValue() != magenta) 
			magentaField.setText(String.valueOf(magenta));
		if (yellowField.getIntValue() != yellow) 
			yellowField.setText(String.valueOf(yellow));
		if (blackField.getIntValue() != black) 
			blackField.setText(String.valueOf(black));
		
		isAdjusting = false;
	}

	/*
	 * Synchronise the values on the sliders with the values in the text fields.
	 * Call this when the text fields change, to load the new values into the
	 * sliders.
	 */
	private synchronized void updateSlider() {
		if (isAdjusting)
			return;
		isAdjusting = true;

		int cyan = Math.round(color.getCValue() * 100);
		int magenta = Math.round(color.getMValue() * 100);
		int yellow = Math.round(color.getYValue() * 100);
		int black = Math.round(color.getKValue() * 100);
		// Only changed sliders are set, so sliders whose value already matches fire no change
		// events.
		if (cyanSlider.getValue() != cyan)
			cyanSlider.setValue(cyan);
		if (magentaSlider.getValue() != magenta) 
			magentaSlider.setValue(magenta);
		if (yellowSlider.getValue() != yellow) 
			yellowSlider.setValue(yellow);
		if (blackSlider.getValue() != black) 
			blackSlider.setValue(black);
		
		isAdjusting = false;
	}
}
