/*
 * Base class for ProofSpot choosers that plug into a JColorChooser as a panel and listen to their
 * own sliders. It supplies no icons and leaves updateChooser empty, so the chooser model's colour
 * is never pulled in. Instead, subclasses edit a ProofSpot through setColor and the abstract
 * update methods. createSliderPane builds one row of label, slider and field. NumberListener turns
 * any text insert or removal in a field into a call to updatePanel.
 */
package com.galvovex.elecroc.manager.proof.spot;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 继承ColorChoosePane和实现ChangeListener
 * 
 */
public abstract class MyColorChooser extends AbstractColorChooserPanel implements ChangeListener {

	@Override
	public Icon getLargeDisplayIcon() {
		return null;
	}

	@Override
	public Icon getSmallDisplayIcon() {
		return null;
	}

	/**
	 * Left empty, so changes to the chooser's ColorSelectionModel never reach this panel's sliders
	 * or fields.
	 */
	@Override
	public void updateChooser() {

	}

	abstract public void setColor(ProofSpot newColor);

	abstract protected void updateTextFiled();

	abstract protected void updateSlider();

	abstract protected void updatePanel();

	abstract public void updateColorPreview();

	protected JPanel createSliderPane(JLabel lbl, JSlider slider, JTextField fld) {
		// On a 0 to 100 slider, major spacing 100 puts labels only at 0 and 100, and minor ticks
		// fall every 20.
		slider.setMajorTickSpacing(100);
		slider.setMinorTickSpacing(20);
		slider.setPaintLabels(true);

		// Ties the label's displayed mnemonic to the slider, so the mnemonic key moves focus to
		// the slider.
		lbl.setLabelFor(slider);

		// The label's preferred, minimum and current size are all set, so it keeps the same width
		// in every row.
		Dimension size = new Dimension(62, 30);
		lbl.setPreferredSize(size);
		lbl.setMinimumSize(size);
		lbl.setSize(size);

		size = new Dimension(40, 22);
		fld.setPreferredSize(size);
		fld.setMinimumSize(size);
		fld.setSize(size);

		// Lays out one row: the label on the left, the slider in the middle, and the field after a
		// 26-pixel gap. No cell is weighted to take extra width.
		JPanel panel = new JPanel(new GridBagLayout());
		panel.add(lbl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 6, 0, 0), 0, 0));
		panel.add(slider, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 1, 0, 0), 0, 0));
		panel.add(fld, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 26, 0, 0), 0, 0));

		return panel;
	}

	/**
	 * 
	 * 编辑域的数字属性，将根据数据的变化结果刷新颜色面板。
	 */
	protected class NumberListener implements DocumentListener, Serializable {
		/**
		 * 如果编辑域的值发生变化，将刷新颜色面板。
		 */
		public void insertUpdate(DocumentEvent e) {
			updatePanel();
		}

		/**
		 * 如果编辑域的值发生变化，将刷新颜色面板。
		 */
		public void removeUpdate(DocumentEvent e) {
			updatePanel();
		}

		/**
		 * Attribute changes are ignored. Only text inserts and removals refresh the panel.
		 */
		public void changedUpdate(DocumentEvent e) {

		}
	};
}
