/*
 * A Swing panel lets the user choose how pages are zoomed: not at all, by a percentage (one value
 * for both axes or separate X and Y values), or to a target page size picked from a media list
 * with editable width and height. setParamDataToUI copies a PDFToolsParamData into the widgets and
 * rebuilds the page size list from the properties, and getParamDataFromUI reads the widgets back
 * as strings. Which sub-controls are enabled follows the selected radio buttons, through
 * setZoomMode, setScaleStatus, setPageStatus and the listeners added by regListeners;
 * removeListeners detaches them. checkParam validates the numeric fields and warns about the first
 * bad one.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * the class is underlying module for the controls of scaling page
 */

public class ScaleCtrl extends Control {

	// Zoom mode is to specified by user
	// "Not" to do zooming;
	// "Scale" to zoom according to user set scale
	// "Page" to zoom according to user set page size
	@ResAssociated
	private JRadioButton notScaleRa = new JRadioButton();

	/**
	 * Selecting this enables the same/free choice in scalePan; see setScaleStatus.
	 */
	@ResAssociated
	private JRadioButton scaleRa = new JRadioButton();

	/**
	 * Holds the same/free radios and their value fields; its contents are enabled only while
	 * scaleRa is selected.
	 */
	@ResAssociated
	private JPanel scalePan = new JPanel();

	// related to scaleRa in zoom mode
	// scale mode is to specified by user
	@ResAssociated(topContainer = "scalePan")
	private JRadioButton sameRa = new JRadioButton();

	@ResAssociated(topContainer = "scalePan")
	private JRadioButton freeRa = new JRadioButton();

	@ResAssociated(topContainer = "scalePan")
	private JLabel scaleLab = new JLabel();

	/**
	 * Accepts 0.1 to 1000 with a default of 100; only editable when sameRa is selected in Scale
	 * mode.
	 */
	@ResAssociated(topContainer = "scalePan")
	private FloatField scale = new FloatField(0.1f, 1000f, 100f);

	@ResAssociated(topContainer = "scalePan")
	private JLabel perSymbol1 = new JLabel();

	@ResAssociated(topContainer = "scalePan")
	private JLabel perSymbol2 = new JLabel();

	@ResAssociated(topContainer = "scalePan")
	private JLabel perSymbol3 = new JLabel();

	@ResAssociated(topContainer = "scalePan")
	private JLabel xLab = new JLabel();

	@ResAssociated(topContainer = "scalePan")
	private JLabel yLab = new JLabel();

	/**
	 * Unlike scale, the minimum here is 0; scaleX and scaleY are editable only when freeRa is
	 * selected in Scale mode.
	 */
	@ResAssociated(topContainer = "scalePan")
	private FloatField scaleX = new FloatField(0f, 1000f, 100f);

	@ResAssociated(topContainer = "scalePan")
	private FloatField scaleY = new FloatField(0f, 1000f, 100f);

	/**
	 * Selecting this enables pageSizePan through setPageStatus.
	 */
	@ResAssociated
	private JRadioButton pageSizeRa = new JRadioButton();

	@ResAssociated
	private JPanel pageSizePan = new JPanel();

	// related to pageSizeRa in zoom mode
	// page size is to specified by user
	@ResAssociated(topContainer = "pageSizePan")
	private JLabel pageSizeLab = new JLabel();

	/**
	 * Its model is replaced on every setParamDataToUI with a MediaComboBoxModel, which
	 * pageSizeChange and setParamDataToUI cast back to read the selected media.
	 */
	@ResAssociated(topContainer = "pageSizePan")
	private JComboBox pageSizeBox = new JComboBox();
	/**
	 * Created once on the first regListeners call and kept, so removeListeners can remove the same
	 * instance.
	 */
	private ActionListener sizeAction;

	@ResAssociated(topContainer = "pageSizePan")
	private JLabel widLab = new JLabel();

	@ResAssociated(topContainer = "pageSizePan")
	private JLabel heiLab = new JLabel();

	/**
	 * Width and height accept 0 to 9999 in display units and are editable only for custom media in
	 * Page mode.
	 */
	@ResAssociated(topContainer = "pageSizePan")
	private FloatField width = new FloatField(0f, 9999f, 210f);

	@ResAssociated(topContainer = "pageSizePan")
	private FloatField height = new FloatField(0f, 9999f, 297f);

	@ResAssociated(topContainer = "pageSizePan")
	private JLabel mmLab1 = new JLabel();

	@ResAssociated(topContainer = "pageSizePan")
	private JLabel mmLab2 = new JLabel();

	// page size related
	// the fitPage option is to specified by user
	@ResAssociated(topContainer = "pageSizePan")
	private JCheckBox fitPageBox = new JCheckBox();
	/**
	 * Recomputes the enabled state of both panels when a zoom-mode radio is clicked.
	 */
	private ActionListener statusAction;
	/**
	 * Switches between the single scale field and the X/Y fields when same or free is clicked.
	 */
	private ActionListener scaleAction;

	/**
	 * Makes the three zoom-mode radios mutually exclusive; bg2 does the same for sameRa and
	 * freeRa.
	 */
	private ButtonGroup bg1 = new ButtonGroup();
	private ButtonGroup bg2 = new ButtonGroup();

	/** System config parameter */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Keys match the field names and the topContainer names used in the ResAssociated annotations,
	 * so a new annotated component needs an entry here under the same name.
	 */
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();

		map.put("notScaleRa", notScaleRa);
		map.put("scaleRa", scaleRa);

		map.put("scalePan", scalePan);
		map.put("sameRa", sameRa);
		map.put("freeRa", freeRa);
		map.put("scaleLab", scaleLab);
		map.put("scale", scale);
		map.put("perSymbol1", perSymbol1);
		map.put("perSymbol2", perSymbol2);
		map.put("perSymbol3", perSymbol3);
		map.put("xLab", xLab);
		map.put("yLab", yLab);
		map.put("scaleX", scaleX);
		map.put("scaleY", scaleY);

		map.put("pageSizeRa", pageSizeRa);

		map.put("pageSizePan", pageSizePan);
		map.put("pageSizeLab", pageSizeLab);
		map.put("pageSizeBox", pageSizeBox);
		map.put("widLab", widLab);
		map.put("heiLab", heiLab);
		map.put("width", width);
		map.put("height", height);
		map.put("mmLab1", mmLab1);
		map.put("mmLab2", mmLab2);

		map.put("fitPageBox", fitPageBox);

		return map;
	}

	public static void main(String[] args) {
	}

	public ScaleCtrl(Locale locale) {
		initialize(locale);
	}

	/**
	 * Everything after assemble only builds groups, number formats and layout; no values or
	 * listeners are set here.
	 */
	private void initialize(Locale locale) {
		assemble(locale);

		this.scalePan.setBorder(new TitledBorder(""));
		this.pageSizePan.setBorder(new TitledBorder(""));
		bg1.add(this.notScaleRa);
		bg1.add(this.scaleRa);
		bg1.add(this.pageSizeRa);
		bg2.add(this.sameRa);
		bg2.add(this.freeRa);
		// Scale values show one decimal place, and page dimensions show three.
		this.scale.setMaximumFractionDigits(1);
		this.scale.setMin(0.1f);
		this.scale.setTooltipEnable(true);
		this.scaleX.setMaximumFractionDigits(1);
		this.scaleY.setMaximumFractionDigits(1);
		this.width.setMaximumFractionDigits(3);
		this.height.setMaximumFractionDigits(3);
		this.scale.setColumns(5);
		this.scaleX.setColumns(5);
		this.scaleY.setColumns(5);

		// Row 0 holds the same radio; row 1 holds the label, the scale field and its percent
		// label; rows 2 and 3 hold the free radio with the X and Y fields. The negative left
		// insets pull the X/Y label, field and percent columns leftward so they line up under row
		// 1.
		this.scalePan.setLayout(new GridBagLayout());
		this.scalePan.add(this.sameRa, new GridBagConstraints(0, 0, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		this.scalePan.add(this.scaleLab, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 120, 5, 5), 0, 0));
		this.scalePan.add(this.scale, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 5, 5), 0, 0));
		this.scalePan.add(this.perSymbol1, new GridBagConstraints(2, 1, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
		this.scalePan.add(this.freeRa, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						5, 5, 5), 0, 0));
		this.scalePan.add(this.xLab, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						-16, 5, 5), 0, 0));
		this.scalePan.add(this.scaleX, new GridBagConstraints(2, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						-68, 5, 5), 0, 0));
		this.scalePan.add(this.perSymbol2, new GridBagConstraints(3, 2, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, -15, 5, 5), 0, 0));
		this.scalePan.add(this.yLab, new GridBagConstraints(1, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						-16, 5, 5), 0, 0));
		this.scalePan.add(this.scaleY, new GridBagConstraints(2, 3, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						-68, 5, 5), 0, 0));
		this.scalePan.add(this.perSymbol3, new GridBagConstraints(3, 3, 1, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, -15, 5, 5), 0, 0));
		// The glue in column 3 has weightx 1 and absorbs the extra width, keeping the fields
		// packed to the left; the glue in pageSizePan does the same.
		this.scalePan.add(Box.createGlue(), new GridBagConstraints(3, 1, 1, 1,
				1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 5), 0, 0));

		this.width.setColumns(5);
		this.height.setColumns(5);
		this.pageSizePan.setLayout(new GridBagLayout());
		this.pageSizePan.add(this.pageSizeLab, new GridBagConstraints(0, 0, 1,
				1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		this.pageSizePan.add(this.pageSizeBox, new GridBagConstraints(1, 0, 1,
				1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		this.pageSizePan.add(this.widLab, new GridBagConstraints(0, 1, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.pageSizePan.add(this.width, new GridBagConstraints(1, 1, 1, 1, 0,
				0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		this.pageSizePan.add(this.mmLab1, new GridBagConstraints(2, 1, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		this.pageSizePan.add(Box.createGlue(), new GridBagConstraints(3, 1, 1,
				1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		this.pageSizePan.add(this.heiLab, new GridBagConstraints(0, 2, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));
		this.pageSizePan.add(this.height, new GridBagConstraints(1, 2, 1, 1, 0,
				0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		this.pageSizePan.add(this.mmLab2, new GridBagConstraints(2, 2, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		// The fit-page check box spans the label, field and unit columns.
		this.pageSizePan.add(this.fitPageBox, new GridBagConstraints(0, 3, 3, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 5, 5), 0, 0));

		// Radios sit in column 0 and their panels in column 1; notScaleRa has no panel and spans
		// both columns.
		this.setLayout(new GridBagLayout());
		this.add(this.notScaleRa, new GridBagConstraints(0, 0, 2, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 10, 10, 10), 0, 0));
		this.add(this.scaleRa, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 10, 10, 10), 0, 0));
		this.add(this.scalePan, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));
		this.add(this.pageSizeRa, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 10, 10, 10), 0, 0));
		this.add(this.pageSizePan, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 10, 10), 0, 0));
	}

	/** control connect to parameter data(set data) from UI */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		PDFToolsParamData pd = (PDFToolsParamData) paramData;
		// getZoomMode returns an empty string when no zoom radio is selected.
		String value = getZoomMode();
		pd.fz_zoomMode = value;
		// If neither sameRa nor freeRa is selected, fz_scaleMode keeps its previous value.
		if (this.sameRa.isSelected())
			pd.fz_scaleMode = "Same";
		else if (this.freeRa.isSelected())
			pd.fz_scaleMode = "Free";
		// Float.valueOf normalises the text, so "100" is saved as "100.0"; text that is not a
		// number throws NumberFormatException, so checkParam is expected to pass first.
		pd.fz_scale = Float.valueOf(this.scale.getText()).toString();
		pd.fz_scaleX = Float.valueOf(this.scaleX.getText()).toString();
		pd.fz_scaleY = Float.valueOf(this.scaleY.getText()).toString();
		// Requires a selected item; a null selection throws NullPointerException here.
		pd.fz_pageSize = this.pageSizeBox.getSelectedItem().toString();

		int unitType = param.getUnitType();
		// Width and height are converted from the system's display unit into the saved form.
		pd.fz_width = Unit.parseToSaveData(unitType, this.width.getText());
		pd.fz_height = Unit.parseToSaveData(unitType, this.height.getText());
		pd.fz_fitPage = this.fitPageBox.isSelected() ? "true" : "false";
	}

	/** fill the UI from parameter data, using the media list of the properties */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		PDFToolsParamData pd = (PDFToolsParamData) paramData;
		PDFToolsProperties prop = (PDFToolsProperties) properties;
		// The mode, scale mode and fit-page strings must be non-null, or equals throws.
		// setZoomMode runs while the old page-size model is still installed, so its width and
		// height enabling is recomputed below once the new model is selected.
		setZoomMode(pd.fz_zoomMode);
		if (pd.fz_scaleMode.equals("Same")) {
			this.sameRa.setSelected(true);

			// In Same mode the single field is only enabled under Scale; it is not disabled here
			// otherwise, since setZoomMode already did that.
			if (pd.fz_zoomMode.equals("Scale")) {
				this.scale.setEnabled(true);
			}
			this.scaleX.setEnabled(false);
			this.scaleY.setEnabled(false);
		} else if (pd.fz_scaleMode.equals("Free")) {
			this.freeRa.setSelected(true);
			this.scale.setEnabled(false);
			if (pd.fz_zoomMode.equals("Scale")) {
				this.scaleX.setEnabled(true);
				this.scaleY.setEnabled(true);
			}
		}
		this.scale.setText(pd.fz_scale);
		this.scaleX.setText(pd.fz_scaleX);
		this.scaleY.setText(pd.fz_scaleY);
		// The old items are cleared before the model is replaced.
		if (this.pageSizeBox.getItemCount() > 0)
			this.pageSizeBox.removeAllItems();
		this.pageSizeBox.setModel(new MediaComboBoxModel(prop.getMediaList()));
		// A null page size leaves the new model's default selection in place.
		if (pd.fz_pageSize != null)
			this.pageSizeBox.setSelectedItem(pd.fz_pageSize);

		int unitType = param.getUnitType();
		this.width.setText(Unit.parseToDisplayData(unitType, pd.fz_width, 2));
		this.height
				.setText(Unit.parseToDisplayData(unitType, pd.fz_height, 2));

		// For a selected media, width and height are editable only in Page mode when the media is
		// custom or the stored name is "Custom". For a non-custom media, the stored width and
		// height are overwritten with the media's own dimensions.
		MediaDimension media = ((MediaComboBoxModel) this.pageSizeBox
				.getModel()).getSelectedMedia();
		if (media != null) {
			boolean b = media.isCustomMedia();
			if ("Page".equals(pd.fz_zoomMode)) {
				this.width.setEnabled(b || "Custom".equals(pd.fz_pageSize));
				this.height.setEnabled(b || "Custom".equals(pd.fz_pageSize));
			} else {
				this.width.setEnabled(false);
				this.height.setEnabled(false);
			}
			if (!b) {
				this.width
						.setText(Unit.parseToDisplayData2(unitType, media
								.getWidth(), 2));
				this.height.setText(Unit.parseToDisplayData2(unitType, media
						.getHeight(), 2));
			}
		}

		// Both unit labels follow the locale's unit.
		this.mmLab1.setText(Unit.getLocaleUnitLabel());
		this.mmLab2.setText(Unit.getLocaleUnitLabel());
		this.fitPageBox.setSelected(pd.fz_fitPage.equals("true"));
	}

	/** register control listeners which are passed to the UI components */
	@ImplementsInterface
	public void regListeners() {
		// Each call adds the listeners again, so regListeners is meant to pair with
		// removeListeners.
		if (this.sizeAction == null) {
			this.sizeAction = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					pageSizeChange();
				}
			};
		}
		this.pageSizeBox.addActionListener(this.sizeAction);

		if (this.statusAction == null) {
			this.statusAction = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Selecting notScaleRa disables both panels, because both flags are false.
					setScaleStatus(scaleRa.isSelected());
					setPageStatus(pageSizeRa.isSelected());
				}
			};
		}
		this.notScaleRa.addActionListener(this.statusAction);
		this.scaleRa.addActionListener(this.statusAction);
		this.pageSizeRa.addActionListener(this.statusAction);

		if (this.scaleAction == null) {
			this.scaleAction = new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// No check on scaleRa is needed here, since sameRa and freeRa can only be
					// clicked while enabled in Scale mode.
					scale.setEnabled(sameRa.isSelected());
					scaleX.setEnabled(freeRa.isSelected());
					scaleY.setEnabled(freeRa.isSelected());
				}
			};
		}
		this.sameRa.addActionListener(this.scaleAction);
		this.freeRa.addActionListener(this.scaleAction);
		// resets a field to "0" when it is emptied or starts with "00"
		class customFloatFieldKeyListener implements KeyListener {
			public void keyPressed(KeyEvent e) {
			}

			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				customFloatField_Action(e);
			}

			private void customFloatField_Action(KeyEvent e) {
				FloatField customFloatField = (FloatField) e.getSource();
				String str = customFloatField.getText();
				// The text is trimmed first. An empty field or one starting with "00" is reset to
				// "0" and selected, so the next keystroke replaces it. For example, typing "0"
				// then "0" gives "00", which becomes a selected "0".
				if (str == null || "".equals(str.trim())
						|| str.trim().indexOf("00") == 0) {
					customFloatField.setText("0");
					customFloatField.selectAll();
				}
			}
		}
		// Each field gets its own listener instance; the listener reads the field from the event
		// source.
		scale.addKeyListener(new customFloatFieldKeyListener());
		scaleX.addKeyListener(new customFloatFieldKeyListener());
		scaleY.addKeyListener(new customFloatFieldKeyListener());
		width.addKeyListener(new customFloatFieldKeyListener());
		height.addKeyListener(new customFloatFieldKeyListener());
	}

	/** remove control listeners */
	@ImplementsInterface
	public void removeListeners() {
		// Only the stored size listener is removed from the box. The radios and text fields lose
		// all their action and key listeners, including any attached elsewhere.
		this.pageSizeBox.removeActionListener(this.sizeAction);
		UIUtil.removeAllActionListeners(new JRadioButton[] { this.notScaleRa,
				this.scaleRa, this.pageSizeRa });
		UIUtil.removeAllActionListeners(new JRadioButton[] { this.sameRa,
				this.freeRa });
		UIUtil.removeAllKeyListeners(new JTextField[] { this.scale, this.scale,
				this.scaleX, this.scaleY, this.width, this.height });
	}

	/**
	 * An unrecognised mode changes nothing, and a null mode throws NullPointerException.
	 */
	private void setZoomMode(String mode) {
		if (mode.equals("Not")) {
			this.notScaleRa.setSelected(true);
			setScaleStatus(false);
			setPageStatus(false);
		} else if (mode.equals("Scale")) {
			this.scaleRa.setSelected(true);
			setScaleStatus(true);
			setPageStatus(false);
		} else if (mode.equals("Page")) {
			this.pageSizeRa.setSelected(true);
			setScaleStatus(false);
			setPageStatus(true);
		}
	}

	/**
	 * The radios are checked in a fixed order, returning "Not", "Scale" or "Page", or "" if none
	 * is selected.
	 */
	private String getZoomMode() {
		String value = "";
		if (this.notScaleRa.isSelected()) {
			value = "Not";
		} else if (this.scaleRa.isSelected()) {
			value = "Scale";
		} else if (this.pageSizeRa.isSelected()) {
			value = "Page";
		}
		return value;
	}

	/**
	 * The same/free radios follow b. Each value field also needs its own radio selected, so at
	 * most one of the two value paths is ever editable.
	 */
	private void setScaleStatus(boolean b) {
		this.sameRa.setEnabled(b);
		this.freeRa.setEnabled(b);
		this.scale.setEnabled(b && this.sameRa.isSelected());
		this.scaleX.setEnabled(b && this.freeRa.isSelected());
		this.scaleY.setEnabled(b && this.freeRa.isSelected());
	}

	private void setPageStatus(boolean b) {
		// Width and height become editable only when b is true and the selected box index is 5.
		boolean custom = this.pageSizeBox.getSelectedIndex() == 5;
		this.pageSizeBox.setEnabled(b);// pageSize
		this.width.setEnabled(b && custom);
		this.height.setEnabled(b && custom);
		this.fitPageBox.setEnabled(b);
	}

	/** method for page size box change event */
	private void pageSizeChange() {
		// Unlike setParamDataToUI, this ignores the zoom mode and enables the size fields purely
		// on whether the selected media is custom. For standard media it fills them with the media
		// dimensions in display units, to 2 decimals.
		MediaDimension media = ((MediaComboBoxModel) this.pageSizeBox
				.getModel()).getSelectedMedia();
		if (media != null) {
			boolean b = media.isCustomMedia();
			this.width.setEnabled(b);
			this.height.setEnabled(b);
			if (!b) {
				this.width.setText(Unit.parseToDisplayData2(param.getUnitType(),
						media.getWidth(), 2));
				this.height.setText(Unit.parseToDisplayData2(param.getUnitType(),
						media.getHeight(), 2));
			}
		}
	}

	/**
	 * The fields are checked in a fixed order and only the first invalid one is reported; an empty
	 * message means every field is valid.
	 */
	public boolean checkParam() {
		String message = "";
		if (!this.scale.doValidate()) {
			message = param.getString("jtp.scale.invalidScale",
					"The scale value is invalid!");
			// %1 and %2 become the field's minimum and maximum. Here the minimum is not cast, so
			// scale reports "0.1" and "1000", while scaleX reports "0" and "1000", and width
			// reports "0" and "9999".
			message = message.replaceFirst("%1", String.valueOf(this.scale
					.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) this.scale
					.getMax()));
		} else if (!this.scaleX.doValidate()) {
			message = param.getString("jtp.scale.invalidScale",
					"The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) this.scaleX
					.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) this.scaleX
					.getMax()));
		} else if (!this.scaleY.doValidate()) {
			message = param.getString("jtp.scale.invalidScale",
					"The scale value is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) this.scaleY
					.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) this.scaleY
					.getMax()));
		} else if (!this.width.doValidate()) {
			message = param.getString("jtp.scale.invalidPageSize",
					"The page size is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) this.width
					.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) this.width
					.getMax()));
		} else if (!this.height.doValidate()) {
			message = param.getString("jtp.scale.invalidPageSize",
					"The page size is invalid!");
			message = message.replaceFirst("%1", String.valueOf((int) this.height
					.getMin()));
			message = message.replaceFirst("%2", String.valueOf((int) this.height
					.getMax()));
		}

		if ("".equals(message)) {
			return true;
		} else {
			// The warning dialog has no parent, and false tells the caller not to proceed.
			JOptionPane.showMessageDialog(null, message, param.getString(
					"message.info", "Information"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
}
