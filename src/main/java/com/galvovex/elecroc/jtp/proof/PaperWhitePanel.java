/*
 * Shows, per CMYK ink, the original paper-white value read from a color-correction data file
 * beside an editable modified value, plus a square preview whose upper-left triangle paints the
 * original color and lower-right triangle the modified one. The panel starts hidden and is driven
 * by two property-change listeners exposed through getters: the first caches the current
 * correction name, and the second, when the paper-white simulation item becomes 3 for a named
 * correction, loads the values and shows the panel. setParamDataToUI and setColorCorrection make
 * the same show-or-hide decision from stored parameters or a data file, and hiding zeroes the
 * fields first. checkParam validates only while the panel is visible.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.ColorMode;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.ICheckableParam;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PaperWhitePanel extends JPanel implements IParamUI, ICheckableParam {

	private JLabel[] titleItems;
	private JLabel orginLab;
	/**
	 * Read-only; filled from the data file or stored parameters, one entry per ink in C, M, Y, K
	 * order.
	 */
	private FloatField[] orginPaperWhite;

	private JLabel modifyLab;

	/**
	 * Editable counterparts whose min and max are set around the original values by
	 * setPaperWhiteFromIni.
	 */
	private FloatField[] paperWhiteModified;

	private JComponent comparepane;

	private PropertyChangeListener colorCorrectListener;
	private PropertyChangeListener simulatePaperWhiteListener;

	private ProofParamProxy proxy;
	
	/**
	 * Correction name last seen from the correction listener or stored parameters; null, "default"
	 * or "NONE" in any case keeps the panel hidden.
	 */
	private String ccNameCoach;
	
	SystemParam param = SystemParam.getInstance();

	PaperWhitePanel(ProofParamProxy proxy) {
		this.proxy = proxy;
		initUI();
	}

	private void initUI() {
		comparepane = new JComponent() {
			@Override
			protected void paintComponent(Graphics g) {
				// The first polygon runs top-left, top-right, bottom-left, so its diagonal splits
				// the area inset one pixel inside the border; the second polygon fills the
				// remaining bottom-right triangle.
				g.setColor(getLeftColor());
				Insets ise = getInsets();
				Dimension dim = getSize();
				int[] xpoints = { ise.left + 1, dim.width - ise.right - 1,
						ise.left + 1, ise.left + 1 };
				int[] ypoints = { ise.top + 1, ise.top + 1,
						dim.height - ise.bottom - 1, ise.top + 1 };
				g.fillPolygon(xpoints, ypoints, ypoints.length);

				g.setColor(getRightColor());
				xpoints = new int[] { dim.width - ise.right - 1, ise.left + 1,
						dim.width - ise.right - 1, dim.width - ise.right - 1 };
				ypoints = new int[] { ise.top + 1,
						dim.height - ise.bottom - 1, dim.height - ise.bottom
								- 1, ise.top + 1 };
				g.fillPolygon(xpoints, ypoints, ypoints.length);
			}
		};
		comparepane.setBorder(BorderFactory.createLineBorder(Color.BLACK));

		final int textFieldWhith = 3;
		this.setLayout(new GridBagLayout());
		String[] items = { "C", "M", "Y", "K" };
		titleItems = new JLabel[items.length];
		orginPaperWhite = new FloatField[items.length];
		paperWhiteModified = new FloatField[items.length];

		// Leaving an empty modified field only warns, since the blocking check is in checkParam;
		// the repaint keeps the preview in step with the final value.
		FocusListener modifyPaperListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				FloatField target = (FloatField) e.getSource();
				String content = target.getText();
				if (content == null || content.length() == 0) {
					DialogUtil.showInfoDlg(param.getResourceString("paperwhite.alert"));
				}
				comparepane.repaint();
			}

			@Override
			public void focusGained(FocusEvent e) {

			}
		};

		// Repaints on every document edit so the preview's right half follows typing, not just
		// focus changes.
		DocumentListener modifyPaperChangeListener = new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				comparepane.repaint();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				comparepane.repaint();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				comparepane.repaint();
			}
		};

		for (int i = 0; i < items.length; i++) {
			titleItems[i] = new JLabel(items[i]);
			// Row restarts at 0 for each ink, so column 2+i gets the letter in row 0, the original
			// in row 1 and the modified field in row 2, while the row labels at column 0 span the
			// two columns to the left.
			int row = 0;
			this.add(
					titleItems[i],
					new GridBagConstraints(2 + i, row++, 1, 1, .1, 0D,
							GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
							0, 0));
			orginPaperWhite[i] = new FloatField();
			orginPaperWhite[i].setColumns(textFieldWhith);
			orginPaperWhite[i].setEditable(false);
			this.add(
					orginPaperWhite[i],
					new GridBagConstraints(2 + i, row++, 1, 1, .1, 0D,
							GridBagConstraints.NORTH, GridBagConstraints.NONE,
							new Insets(0, 0, 0, 0), 0, 0));
			paperWhiteModified[i] = new FloatField();
			paperWhiteModified[i].setColumns(textFieldWhith);
			this.add(
					paperWhiteModified[i],
					new GridBagConstraints(2 + i, row++, 1, 1, .1, 0D,
							GridBagConstraints.SOUTH,
							GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
							0, 0));

			paperWhiteModified[i].addFocusListener(modifyPaperListener);
			paperWhiteModified[i].getDocument()
					.addDocumentListener(modifyPaperChangeListener);

		}

		orginLab = new JLabel(param.getResourceString("paperwhite.original"));

		modifyLab = new JLabel(param.getResourceString("paperwhite.amend"));

		this.add(orginLab, new GridBagConstraints(0, 1, 2, 1, .1, 0D,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 20, 0, 10), 0, 0));
		this.add(modifyLab, new GridBagConstraints(0, 2, 2, 1, .1, 0D,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
						0, 20, 0, 10), 0, 0));
		// The preview sits right of the four ink columns and spans the original and modified rows.
		this.add(comparepane, new GridBagConstraints(6, 1, 2, 2, .5, 0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0), 0, 0));
		comparepane.setPreferredSize(new Dimension(50, 50));
		this.setBorder(BorderFactory
				.createTitledBorder(param.getResourceString("paperwhite.edit")));
		this.setVisible(false);

		colorCorrectListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The event's new value is cast to CorrectionInfo and only its name is kept, for
				// the simulation listener to test.
				ccNameCoach  = ((ColorCorrectionCtrl.CorrectionInfo) evt.getNewValue()).getName();
			}
		};

		simulatePaperWhiteListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// The correction check runs first, so a simulation change without a named
				// correction hides the panel whatever the index.
				if(ccNameCoach == null || "default".equalsIgnoreCase(ccNameCoach) || "NONE".equalsIgnoreCase(ccNameCoach)) {
					hidden();
					return ;
				}
				Integer index = (Integer) evt.getNewValue();
				if (index == 3) {
					INIFileAccessor ini = proxy.getPaperWhiteData(ccNameCoach);
					setPaperWhiteFromIni(ini,ccNameCoach);
					setVisible(true);
				} else {
					hidden();
				}
			}
		};
	}

	/**
	 * Builds the CMYK array from the original fields; getRightColor does the same from the
	 * modified ones, and paintComponent calls both on every repaint.
	 */
	private Color getLeftColor() {
		float[] cmyk = new float[orginPaperWhite.length];
		for (int i = 0; i < cmyk.length; i++) {
			cmyk[i] = orginPaperWhite[i].getFloatValue();
		}
		return ColorMode.cmykToRGB(cmyk, 1f);
	}

	private Color getRightColor() {
		float[] cmyk = new float[paperWhiteModified.length];
		for (int i = 0; i < cmyk.length; i++) {
			cmyk[i] = paperWhiteModified[i].getFloatValue();
		}
		return ColorMode.cmykToRGB(cmyk, 1f);
	}

	@Override
	public void getParamDataFromUI(IParamData paramData) {
		ProofParamData pd = (ProofParamData) paramData;
		// Copies as many values as the parameter arrays hold, indexing the four field arrays
		// directly.
		for (int i = 0; i < pd.fz_OriginalPaperWhite.length; i++) {
			pd.fz_OriginalPaperWhite[i] = orginPaperWhite[i].getFloatValue();
			pd.fz_PaperWhiteModified[i] = paperWhiteModified[i].getFloatValue();
		}
	}

	@Override
	public void regListeners() {

	}

	@Override
	public void removeListeners() {

	}

	@Override
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData)paramData;
		// Cached here too, so the simulation listener tests the stored correction until the
		// correction listener reports another.
		ccNameCoach = pd.fz_ColorCorrection;
		// A null fz_ColorCorrection keeps the panel hidden. The comparison is
		// case-insensitive, matching the listener's check.
		if ("3".equals(pd.fz_SimulatePaperWhiteItem) && ccNameCoach != null
				&& !"NONE".equals(ccNameCoach.toUpperCase()) && !"DEFAULT".equals(ccNameCoach.toUpperCase())) {
			setVisible(true);
			for (int i = 0; i < pd.fz_OriginalPaperWhite.length; i++) {
				orginPaperWhite[i].setFloatValue(pd.fz_OriginalPaperWhite[i]);
				paperWhiteModified[i]
						.setFloatValue(pd.fz_PaperWhiteModified[i]);
			}
			comparepane.repaint();
		} else {
			hidden();
		}
	}

	@Override
	public boolean checkParam() {
		// A hidden panel carries no user input, so nothing is checked.
		if (!this.isVisible()) {
			return true;
		}
		// Stops at the first bad field: empty text gets the alert message, and a value that fails
		// the field's doValidate gets the error message, with the text selected and focus moved to
		// that field.
		for (FloatField field : paperWhiteModified) {
			String content = field.getText();
			if (content == null || content.length() == 0) {
				DialogUtil.showInfoDlg(param.getResourceString("paperwhite.alert"));
				return false;
			}
			if (!field.doValidate()) {
				DialogUtil.showInfoDlg(param.getResourceString("paperwhite.error"));
				field.selectAll();
				field.requestFocus();
				return false;
			}
		}
		return true;
	}

	private void setPaperWhiteFromIni(INIFileAccessor iniFile,String corName) {
		// Values are read through the proxy by corName.
		INIFileAccessor ini = proxy.getPaperWhiteData(corName);
		String originalWhitePoint = ini.get("PaperWhite", "originalWhitePoint");
		// Expects whitespace-separated numbers, one per ink in C, M, Y, K order.
		String[] whitePoint = originalWhitePoint.split("\\s");
		for (int i = 0; i < whitePoint.length; i++) {
			// Each value is rounded to one decimal, and the modified field may move at most 4 from
			// it within 0 to 100; 2.37 becomes 2.4 with max 6.4 and min max(0, -1.6) = 0, while
			// 98.0 gives max 100 and min 94.0.
			float value = Math.round(Float.parseFloat(whitePoint[i]) * 10f) / 10f;
			orginPaperWhite[i].setFloatValue(value);
			paperWhiteModified[i].setMaximumFractionDigits(1);
			paperWhiteModified[i].setMax(Math.min(100f, value + 4));
			paperWhiteModified[i].setMin(Math.round(Math.max(0f,value - 4) * 10f) / 10f);
			paperWhiteModified[i].setFloatValue(value);
			paperWhiteModified[i].setTooltipEnable(true);
		}
		comparepane.repaint();
	}
	public void setColorCorrection(INIFileAccessor iniFile,String corName) {
		// Unlike the simulation listener, this path decides from the data file's RenderIntent
		// rather than from the cached correction name.
		String renderIntent = iniFile.get("Color parameter", "RenderIntent");
		if (renderIntent != null && "3".equals(renderIntent.trim())) {
			setPaperWhiteFromIni(iniFile, corName);
			setVisible(true);
		} else {
			hidden();
		}
	}

	/**
	 * Zeroing before hiding means getParamDataFromUI on a hidden panel yields zeros.
	 */
	private void hidden() {
		for (int i = 0; i < paperWhiteModified.length; i++) {
			paperWhiteModified[i].setFloatValue(0f);
			orginPaperWhite[i].setFloatValue(0f);
			setVisible(false);
		}
	}

	public void resetColorCorrection(IParamData paramData, IProperties properties ){
		// Clearing the name makes later simulation events hide the panel until a new correction is
		// reported.
		ccNameCoach = null;
		hidden();
	}
	/**
	 * regListeners and removeListeners are empty, so other controls must register these two
	 * listeners through the getters.
	 */
	public PropertyChangeListener getColorCorrectListener() {
		return colorCorrectListener;
	}

	public PropertyChangeListener getSimulatePaperWhiteListener() {
		return simulatePaperWhiteListener;
	}

}
