/*
 * Builds a Swing panel with three titled groups of compression settings, for color, grayscale and
 * monochrome images. Each group has a compression combo box and a resolution checkbox with a
 * numeric field, and the color and gray groups also have a quality combo. The constructor runs
 * jbInit, which sets localized texts from SystemParam, wires the checkbox listeners and lays out
 * each group through layoutPane. It then fills the combos in initDeciceParam and only after that
 * attaches the compression listeners. Quality controls stay hidden unless JPEG is selected in
 * their group, and getCompressionParam turns the current selections into one compression name per
 * image type.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CompressPanel extends JPanel {

	/**
	 * Localized texts shown in the quality combos; getCompressionParam goes by their position (0
	 * low, 1 medium, 2 high), not by this text.
	 */
	public final static String QUALITY_LOW = SystemParam.getInstance().getResourceString("option.low");

	/**
	 * Fixed short forms of the quality levels, matching the suffixes getCompressionParam appends
	 * to "JPEG".
	 */
	public final static String QUALITY_LOW2 = "Low";

	public final static String QUALITY_MEDIUM = SystemParam.getInstance().getResourceString("option.medium");

	public final static String QUALITY_MEDIUM2 = "Med";

	public final static String QUALITY_HIGH = SystemParam.getInstance().getResourceString("option.high");

	public final static String QUALITY_HIGH2 = "High";

	/**
	 * Compared case-insensitively with the selected compression item, both to toggle the quality
	 * controls and to decide whether getCompressionParam adds a quality suffix.
	 */
	public static final String COMPRESS_JPEG = "JPEG";

	private SystemParam param = SystemParam.getInstance();

	protected JPanel grayPane = new JPanel();

	protected JPanel monoPane = new JPanel();

	protected JCheckBox monoCompressResolution = new JCheckBox();

	protected JCheckBox grayCompressResolution = new JCheckBox();

	protected JPanel colorPane = new JPanel();

	protected JLabel txtColorDPI = new JLabel();

	protected JLabel lblColorQuality = new JLabel();

	protected IntField txtColorResolution = new IntField(1, 999999, 1200);

	protected JCheckBox colorCompressResolution = new JCheckBox();

	protected JLabel lblColorCompress = new JLabel();

	protected JComboBox comboxColorCompress = new JComboBox();

	protected JComboBox comboxColorQuality = new JComboBox();

	protected JComboBox comboxGrayCompress = new JComboBox();

	protected JLabel lblGrayQuality = new JLabel();

	protected JComboBox comboxGrayQuality = new JComboBox();

	protected JLabel lblGrayDPI = new JLabel();

	protected IntField txtGrayResolution = new IntField(1, 999999, 1200);

	protected JLabel lblGrayCompress = new JLabel();

	protected JComboBox comboxMonoCompress = new JComboBox();

	protected JLabel lblMonoDPI = new JLabel();

	protected IntField txtMonoResolution = new IntField(1, 999999, 100000);

	protected JLabel lblMonoCompress = new JLabel();

	/**
	 * Any exception from jbInit is printed and swallowed, so construction never throws but the
	 * panel can be left partly built.
	 */
	public CompressPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays a group out on a three-column grid: row 0 holds the label and the compression combo
	 * spanning columns 1–2; row 1 holds the checkbox, the resolution field and its unit label; row
	 * 2 holds the quality label and combo. Only columns 1–2 get horizontal weight, so extra width
	 * goes to the field and combos. A null quality label or combo skips that cell, which is how
	 * the monochrome group ends up with two rows.
	 */
	private void layoutPane(
		JPanel pane,
		JLabel lblDeice,
		JComboBox comboxDevice,
		JCheckBox checkResoltion,
		JTextField resolution,
		JLabel resolution_type,
		JLabel quality_label,
		JComboBox quality) {
		pane.setLayout(new GridBagLayout());
		// Gives the field a base width of 120 pixels; it still stretches with its column because
		// it uses horizontal fill and weight 1.0.
		resolution.setPreferredSize(new Dimension(120, 25));
		pane.add(
			lblDeice,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5),
				0,
				0));
		pane.add(
			comboxDevice,
			new GridBagConstraints(
				1,
				0,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5),
				0,
				0));
		pane.add(
			checkResoltion,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5),
				0,
				0));
		pane.add(
			resolution,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5),
				0,
				0));
		pane.add(
			resolution_type,
			new GridBagConstraints(
				2,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5),
				0,
				0));
		if (quality_label != null)
			pane.add(
				quality_label,
				new GridBagConstraints(
					0,
					2,
					1,
					1,
					0.0,
					0.0,
					GridBagConstraints.EAST,
					GridBagConstraints.NONE,
					new Insets(0, 5, 5, 5),
					0,
					0));
		if (quality != null)
			pane.add(
				quality,
				new GridBagConstraints(
					1,
					2,
					2,
					1,
					1.0,
					0.0,
					GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 5, 5),
					0,
					0));
	}

	/**
	 * Builds the three groups in the same pattern, so the order of the steps matters: texts and
	 * listeners first, then layout, then combo contents, then the compression listeners.
	 */
	private void jbInit() throws Exception {
		colorPane.setBorder(
			BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.ColorImage")));
		colorCompressResolution.setText(param.getResourceString("label.resolution"));
		colorCompressResolution.setSelected(true);
		// The checkbox starts selected, so the field starts enabled. Unchecking it only disables
		// the field, while checking it again also overwrites the text with "1200" and drops
		// whatever the user had typed.
		colorCompressResolution.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (colorCompressResolution.isSelected()) {
					txtColorResolution.setEnabled(true);
					txtColorResolution.setText("1200");
				} else {
					txtColorResolution.setEnabled(false);
				}
			}
		});
		lblColorCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
		txtColorDPI.setText("DPI");
		lblColorQuality.setText(param.getResourceString("label.quality"));
		grayPane.setBorder(
			BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.GrayscaleImage")));
		grayCompressResolution.setText(param.getResourceString("label.resolution"));
		grayCompressResolution.setSelected(true);
		grayCompressResolution.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (grayCompressResolution.isSelected()) {
					txtGrayResolution.setEnabled(true);
					txtGrayResolution.setText("1200");
				} else {
					txtGrayResolution.setEnabled(false);
				}
			}
		});
		lblGrayCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
		lblGrayDPI.setText("DPI");
		lblGrayQuality.setText(param.getResourceString("label.quality"));
		monoPane.setBorder(
			BorderFactory.createTitledBorder(param.getResourceString("normalizerjtp.CompressPanel.MonochromeImage")));
		monoCompressResolution.setText(param.getResourceString("label.resolution"));
		monoCompressResolution.setSelected(true);
		// Same rule as for color, but re-enabling resets the monochrome field to "10000".
		monoCompressResolution.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (monoCompressResolution.isSelected()) {
					txtMonoResolution.setEnabled(true);
					txtMonoResolution.setText("10000");
				} else {
					txtMonoResolution.setEnabled(false);
				}
			}
		});
		lblMonoCompress.setText(param.getResourceString("normalizerjtp.CompressPanel.Compression"));
		lblMonoDPI.setText("DPI");

		layoutPane(
			colorPane,
			lblColorCompress,
			comboxColorCompress,
			colorCompressResolution,
			txtColorResolution,
			txtColorDPI,
			lblColorQuality,
			comboxColorQuality);
		layoutPane(
			grayPane,
			lblGrayCompress,
			comboxGrayCompress,
			grayCompressResolution,
			txtGrayResolution,
			lblGrayDPI,
			lblGrayQuality,
			comboxGrayQuality);
		layoutPane(
			monoPane,
			lblMonoCompress,
			comboxMonoCompress,
			monoCompressResolution,
			txtMonoResolution,
			lblMonoDPI,
			null,
			null);

		// Color and gray sit side by side in row 0, and monochrome sits under color in row 1,
		// leaving the cell under gray empty.
		JPanel gridPane = new JPanel();
		gridPane.setLayout(new GridBagLayout());
		gridPane.add(
			colorPane,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5),
				0,
				0));
		gridPane.add(
			grayPane,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5),
				0,
				0));
		gridPane.add(
			monoPane,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5),
				0,
				0));

		this.setLayout(new GridBagLayout());
		this.add(
			gridPane,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 5, 5),
				0,
				0));

		// The glue takes all the extra vertical space (weighty 1.0), which keeps gridPane pinned
		// to the top instead of centered.
		this.add(
			Box.createGlue(),
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 5),
				0,
				0));

		// Must run before the listeners below are added: addItem on an empty combo selects the
		// first item and fires an action event, which would otherwise reach the visibility
		// handlers during setup.
		initDeciceParam();

		comboxColorCompress.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboxColorCompress_actionPerformed();
			}
		});

		comboxGrayCompress.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comboxGrayCompress_actionPerformed();
			}
		});

	}

	/**
	 * Clears each combo only if it already has items, so the method can run again without
	 * duplicating entries. Color and gray get the same three compression options, monochrome gets
	 * five, and color and gray share the three quality levels. The quality controls end hidden
	 * because the first compression item, "NoCompression", is not JPEG.
	 */
	private void initDeciceParam() {

		String[] compress = { "NoCompression", "ZIP", "JPEG" };

		if (comboxColorCompress.getItemCount() > 0) {
			comboxColorCompress.removeAllItems();
		}
		if (comboxGrayCompress.getItemCount() > 0) {
			comboxGrayCompress.removeAllItems();
		}

		for (int i = 0, n = compress.length; i < n; i++) {
			comboxColorCompress.addItem(compress[i]);
			comboxGrayCompress.addItem(compress[i]);
		}
		// The renderer changes only the displayed text; the stored items stay the raw names that
		// getCompressionParam returns.
		comboxColorCompress.setRenderer(bcr);
		comboxGrayCompress.setRenderer(bcr);

		compress = new String[] { "NoCompression", "CCITTGroup3", "CCITTGroup4", "ZIP", "Packbits" };
		if (comboxMonoCompress.getItemCount() > 0) {
			comboxMonoCompress.removeAllItems();
		}

		for (int i = 0, n = compress.length; i < n; i++) {
			comboxMonoCompress.addItem(compress[i]);
		}
		comboxMonoCompress.setRenderer(bcr);

		String[] quality =

			{ QUALITY_LOW, QUALITY_MEDIUM, QUALITY_HIGH };

		if (comboxColorQuality.getItemCount() > 0) {
			comboxColorQuality.removeAllItems();
		}

		if (comboxGrayQuality.getItemCount() > 0) {
			comboxGrayQuality.removeAllItems();
		}

		for (int i = 0, n = quality.length; i < n; i++) {
			comboxColorQuality.addItem(quality[i]);
			comboxGrayQuality.addItem(quality[i]);
		}

		lblColorQuality.setVisible(false);
		lblGrayQuality.setVisible(false);
		comboxColorQuality.setVisible(false);
		comboxGrayQuality.setVisible(false);
	}

	/**
	 * One instance is shared by all three compression combos, since the renderer keeps no state
	 * beyond what each call sets.
	 */
	private BlankCellRenderer bcr = new BlankCellRenderer();

	/**
	 * Maps raw item names to display text, for example "NoCompression" to "None" and "CCITTGroup3"
	 * to "CCITT Group3". Other strings such as "ZIP" pass through unchanged, and non-String values
	 * keep the default text.
	 */
	class BlankCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass call sets colors, font and selection state for this cell first; the
			// text is then overwritten with the mapped name.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof String) {
				String s = (String) value;
				if (s.equals("NoCompression")) {
					setText("None");
				} else if (s.equals("CCITTGroup3")) {
					setText("CCITT Group3");
				} else if (s.equals("CCITTGroup4")) {
					setText("CCITT Group4");
				} else {
					setText(s);
				}
			}

			return this;
		}
	}

	/**
	 * Shows the quality row when the color selection is "JPEG" (in any letter case) and hides it
	 * otherwise, for example after switching to "ZIP". Hidden components take no space in
	 * GridBagLayout, so the group shrinks to two rows.
	 */
	private void comboxColorCompress_actionPerformed() {
		String item = (String) comboxColorCompress.getSelectedItem();
		boolean b = item.equalsIgnoreCase(COMPRESS_JPEG);
		lblColorQuality.setVisible(b);
		comboxColorQuality.setVisible(b);
	}

	/**
	 * Same toggle as for color, applied to the grayscale group's quality label and combo.
	 */
	private void comboxGrayCompress_actionPerformed() {
		String item = (String) comboxGrayCompress.getSelectedItem();
		boolean b = item.equalsIgnoreCase(COMPRESS_JPEG);
		lblGrayQuality.setVisible(b);
		comboxGrayQuality.setVisible(b);
	}

	/**
	 * type 0 reads the color group, 1 grayscale and 2 monochrome; any other type, or a combo with
	 * no selection, yields null. For example, gray set to "JPEG" with quality index 1 gives
	 * "JPEGMed", gray set to "ZIP" gives "ZIP", and monochrome "Packbits" gives "RunLength".
	 */
	public String getCompressionParam(int type) {
		if (type == 0) {
			if (comboxColorCompress.getSelectedItem() != null) {
				String cps = (String) comboxColorCompress.getSelectedItem();
				if (cps.equalsIgnoreCase(COMPRESS_JPEG)) {
					// The quality index is read only when JPEG is selected, so a quality choice
					// left over from an earlier JPEG selection has no effect otherwise.
					int index = comboxColorQuality.getSelectedIndex();
					if (index == 0) {
						return "JPEGLow";
					} else if (index == 1) {
						return "JPEGMed";
					} else {
						return "JPEGHigh";
					}
				} else {
					return cps;
				}
			} else {
				return null;
			}
		} else if (type == 1) {

			if (comboxGrayCompress.getSelectedItem() != null) {

				String cps = (String) comboxGrayCompress.getSelectedItem();
				if (cps.equalsIgnoreCase(COMPRESS_JPEG)) {
					int index = comboxGrayQuality.getSelectedIndex();
					if (index == 0) {
						return "JPEGLow";
					} else if (index == 1) {
						return "JPEGMed";
					} else {
						return "JPEGHigh";
					}
				} else {
					return cps;
				}
			} else {
				return null;
			}
		} else if (type == 2) {
			if (comboxMonoCompress.getSelectedItem() != null) {
				// Packbits is the only monochrome option whose returned name differs from its
				// item; every other item, such as "CCITTGroup4", is returned as stored.
				if (comboxMonoCompress.getSelectedItem().toString().equals("Packbits")) {
					return "RunLength";
				} else {
					return (String) comboxMonoCompress.getSelectedItem();
				}
			} else {
				return null;
			}
		} else {
			return null;
		}

	}

}
