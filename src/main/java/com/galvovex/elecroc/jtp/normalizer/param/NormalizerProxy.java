/*
 * Moves normalizer settings in both directions between four Swing option panels and one
 * NormalizerParamData object. getParamDataFromUI first runs every check method and stops at the
 * first failure. A failure shows a dialog, switches the tab and focuses the bad field; only when
 * all checks pass does it copy each panel into the data object. setParamDataToUI copies the data
 * object back into the panels. Several values change form on the way: sizes and bleeds go through
 * Unit conversion and 4-decimal rounding, page selections become "All", "from+to" or a sorted
 * comma list, and some check boxes are stored inverted. The PDL-to-PS panel is read and written
 * only in the Chinese locale, and the page-range check rewrites the pages field, which the later
 * read relies on.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Owns a single NormalizerParamData and returns that same object from both getNormalizerParamData
 * and getJTPParam, so callers of either accessor share one instance.
 */
public class NormalizerProxy extends JtpParamProxy {

	/**
	 * Singleton taken once at construction; supplies the locale tests, the unit type for
	 * conversions and every localized dialog string.
	 */
	private SystemParam sysParam = SystemParam.getInstance();

	/**
	 * Created in the constructor. Every get...FromUI method writes into it and every set...ToUI
	 * method reads from it, so a failed check in getParamDataFromUI leaves it untouched.
	 */
	private NormalizerParamData normalizerParam;

	private Normalizer nor;

	private PSToPDFPanel ps2PdfPane;

	private FontPanel fontPane;

	private CompressPanel compressPane;

	private PDLToPSPanel pdl2PsPane;

	/**
	 * Caches the four panels from the given Normalizer so the methods below reach them directly;
	 * the Normalizer's pdfToPSPane is kept under the name pdl2PsPane. The data object starts as a
	 * fresh NormalizerParamData.
	 */
	public NormalizerProxy(Normalizer nor) {
		this.nor = nor;
		this.ps2PdfPane = nor.psToPDFPane;
		this.fontPane = nor.fontPane;
		this.compressPane = nor.compressPane;
		this.pdl2PsPane = nor.pdfToPSPane;
		this.normalizerParam = new NormalizerParamData();
	}

	/**
	 * The || chain short-circuits, so only the first failing check shows its dialog and moves
	 * focus. Nothing is written unless every check passes, and then true is returned. The
	 * PDL-to-PS values are copied only in the Chinese locale, which matches setParamDataToUI.
	 */
	public boolean getParamDataFromUI() {
		if (normalizerParam != null) {
			if (!checkPS2PDLParamFromUI() || !checkFontParamFromUI() || !checkCompressParamFromUI()
					|| !checkPDL2PSParamFromUI()) {
				return false;
			}

			// getPS2PdfParamFromUI also reads the embedBasicFont and errorHint boxes of the font
			// panel, which getFontParamFromUI does not cover.
			getPS2PdfParamFromUI();
			getFontParamFromUI();
			getCompressParamFromUI();

			if (sysParam.isChineseLocale()) {
				getPDL2PSParamFromUI();
			}
		}
		return true;
	}

	/**
	 * Always returns true. The PS-to-PDF step also sets the two font-panel boxes that
	 * setFontParamToUI leaves alone, so dropping it would leave those boxes stale.
	 */
	public boolean setParamDataToUI() {
		setPS2PdfParamToUI();

		if (sysParam.isChineseLocale()) {
			setPdl2PsParamToUI();
		}
		setFontParamToUI();
		setCompressParamToUI();

		return true;
	}

	public Normalizer getNormalizer() {
		return this.nor;
	}

	public NormalizerParamData getNormalizerParamData() {
		return this.normalizerParam;
	}

	// for JTPParamProxy
	public JtpParamData getJTPParam() {
		return this.normalizerParam;
	}

	/**
	 * Checks the PS-to-PDF panel field by field in screen order and returns false at the first
	 * problem, after showing a dialog, selecting tab 0 and focusing that field so the user sees
	 * it.
	 */
	private boolean checkPS2PDLParamFromUI() {

		boolean filePerPage = ps2PdfPane.singlePageRadio.isSelected();
		// Switching between one file per page and multi-page output needs confirmation. The prompt
		// appears only when the radio differs from the value saved in the data object.
		if (this.normalizerParam.filePerPage != filePerPage) {
			String strMsg = sysParam.getResourceString("param.Normalizer.changeFilePerPage");
			int r = JOptionPane.showConfirmDialog(null, strMsg, SystemParam.getInstance().getResourceString(
					"message.warn"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
			// With DEFAULT_OPTION the dialog offers a single OK button. OK returns 0, which equals
			// YES_OPTION, so OK goes on, while closing the window returns -1 and cancels the whole
			// save.
			if (r != JOptionPane.YES_OPTION) {
				return false;
			}
		}

		// Width and height are checked against the min and max that the fields themselves carry,
		// so the allowed range is set wherever the panel configures those fields.
		double min = ps2PdfPane.widthField.getMin();
		double max = ps2PdfPane.widthField.getMax();
		boolean b = Unit.checkDoubleValue(ps2PdfPane.widthField.getText().trim(), min, max, false);
		if (!b) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorMediaWidth"),
					SystemParam.getInstance().getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.widthField.requestFocus();

			return false;
		}

		min = ps2PdfPane.heightField.getMin();
		max = ps2PdfPane.heightField.getMax();
		b = Unit.checkDoubleValue(ps2PdfPane.heightField.getText().trim(), min, max, false);
		if (!b) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorMediaHeight"),
					sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.heightField.requestFocus();

			return false;
		}

		// From and to are parsed with Integer.parseInt only after both integer checks pass, so the
		// parse cannot fail on text the checks rejected.
		if (ps2PdfPane.selectionRadio.isSelected()) {
			b = Unit.checkIntegerValue(ps2PdfPane.fromField.getText(), true);
			if (!b) {
				JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorPageRange"),
						sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.fromField.requestFocus();

				return false;
			}

			b = Unit.checkIntegerValue(ps2PdfPane.toField.getText(), true);
			if (!b) {
				JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorPageRange"),
						sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.toField.requestFocus();

				return false;
			}

			int n1 = Integer.parseInt(ps2PdfPane.fromField.getText());
			int n2 = Integer.parseInt(ps2PdfPane.toField.getText());

			// A reversed range such as from 9 to 3 is refused, and focus goes to the to field.
			if (n1 > n2) {
				JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorPageRange2"),
						sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.toField.requestFocus();

				return false;
			}
		}

		// On success checkAndSortPageRange returns null and has already rewritten the pages field
		// in sorted, normalized form. On failure it returns the message to show.
		if (ps2PdfPane.pagesRadio.isSelected()) {
			String result = checkAndSortPageRange();
			if (result != null) {
				JOptionPane.showConfirmDialog(null, result, sysParam.getResourceString("param.AlertTitle"),
						JOptionPane.DEFAULT_OPTION);
				this.nor.tabbedPane.setSelectedIndex(0);
				ps2PdfPane.pagesField.requestFocus();
				return false;
			}

		}

		// The same check is applied to each of the four bleed sides, with its own focus target.
		// Empty bleed text is later saved as "0" by getPS2PdfParamFromUI.
		if (!Unit.checkDoubleValue(ps2PdfPane.topField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorBleed"), sysParam
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.topField.requestFocus();

			return false;
		}

		if (!Unit.checkDoubleValue(ps2PdfPane.bottomField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorBleed"), sysParam
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.bottomField.requestFocus();

			return false;
		}

		if (!Unit.checkDoubleValue(ps2PdfPane.leftField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorBleed"), sysParam
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.leftField.requestFocus();

			return false;
		}

		if (!Unit.checkDoubleValue(ps2PdfPane.rightField.getText().trim(), true)) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorBleed"), sysParam
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.rightField.requestFocus();

			return false;
		}

		int len = ps2PdfPane.imagePathField.getText().length();
		// A path of 1024 characters or more is refused, so 1023 is the longest one accepted.
		if (len >= 1024) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.imagePathField"),
					sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.imagePathField.requestFocus();

			return false;
		}

		len = ps2PdfPane.passwordField.getPassword().length;
		// getPassword returns a char array; 64 or more characters are refused.
		if (len >= 64) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.PasswordField"), sysParam
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(0);
			ps2PdfPane.passwordField.requestFocus();

			return false;
		}

		return true;
	}

	private boolean checkFontParamFromUI() {
		// A null selection, as when the font list is empty, blocks saving and opens tab 1.
		if (fontPane.fontBox.getSelectedItem() == null) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorFont"), sysParam
					.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(1);
			fontPane.fontBox.requestFocus();

			return false;
		}

		return true;
	}

	private boolean checkCompressParamFromUI() {
		// A resolution text is validated only when its check box is selected, because an
		// unselected box is saved as -1 whatever its text holds.
		if (compressPane.monoCompressResolution.isSelected()
				&& !Unit.checkIntegerValue(compressPane.txtMonoResolution.getText().trim(), false)) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorResolution"),
					sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(2);
			compressPane.txtMonoResolution.requestFocus();

			return false;
		}

		if (compressPane.grayCompressResolution.isSelected()
				&& !Unit.checkIntegerValue(compressPane.txtGrayResolution.getText().trim(), false)) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorResolution"),
					sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(2);
			compressPane.txtGrayResolution.requestFocus();

			return false;
		}

		if (compressPane.colorCompressResolution.isSelected()
				&& !Unit.checkIntegerValue(compressPane.txtColorResolution.getText().trim(), false)) {
			JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.ErrorResolution"),
					sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

			this.nor.tabbedPane.setSelectedIndex(2);
			compressPane.txtColorResolution.requestFocus();

			return false;
		}

		return true;
	}

	private boolean checkPDL2PSParamFromUI() {
		// Outside the Chinese locale this check always passes. Tab 0 is selected before the font
		// path field gets focus.
		if (sysParam.isChineseLocale()) {
			int len = pdl2PsPane.fontPathField.getText().length();
			if (len >= 256) {
				JOptionPane.showConfirmDialog(null, sysParam.getResourceString("param.Normalizer.fontPathField"),
						sysParam.getResourceString("param.AlertTitle"), JOptionPane.DEFAULT_OPTION);

				this.nor.tabbedPane.setSelectedIndex(0);
				pdl2PsPane.fontPathField.requestFocus();

				return false;
			}
		}

		return true;
	}

	/**
	 * Copies the Chinese-locale PDL-to-PS options for the PS2, S2 and S72 inputs into the data
	 * object, field by field.
	 */
	private void getPDL2PSParamFromUI() { // For PDL2PS conversion
		// converter parameters
		String value = "";

		if (sysParam.isChineseLocale()) {
			this.normalizerParam.fz_AdjustFounderSymbol = pdl2PsPane.founderFontBox.isSelected();
			this.normalizerParam.fz_PS2_IgnoreAbsentPic = pdl2PsPane.ignoreBoxPS2.isSelected();

			value = pdl2PsPane.resolutionFieldPS2.getText();

			// Blank or null resolution text falls back to the panel's default string for that
			// input, so the saved value is never empty.
			if (value == null || "".equals(value.trim())) {
				this.normalizerParam.fz_PS2_DefaultPicResolution = pdl2PsPane.ps2defaultres;
			} else {
				this.normalizerParam.fz_PS2_DefaultPicResolution = value;
			}

			// Only the item "98%" sets the flag true; any other selection stores false.
			// setPdl2PsParamToUI turns the flag back into a selection.
			if (pdl2PsPane.scaleBoxPS2.getSelectedItem().equals("98%")) {
				this.normalizerParam.fz_PS2_ZXZSB = true;
			} else {
				this.normalizerParam.fz_PS2_ZXZSB = false;
			}

			this.normalizerParam.fz_S2_IgnoreAbsentPic = pdl2PsPane.ignoreBoxS2.isSelected();

			value = pdl2PsPane.resolutionFieldS2.getText();

			if (value == null || "".equals(value.trim())) {
				this.normalizerParam.fz_S2_DefaultPicResolution = pdl2PsPane.s2defaultres;
			} else {
				this.normalizerParam.fz_S2_DefaultPicResolution = value;
			}

			if (pdl2PsPane.scaleBoxS2.getSelectedItem().equals("98%")) {
				this.normalizerParam.fz_S2_ZXZSB = true;
			} else {
				this.normalizerParam.fz_S2_ZXZSB = false;
			}

			this.normalizerParam.fz_S72_IgnoreAbsentPic = pdl2PsPane.ignoreBoxS72.isSelected();

			value = pdl2PsPane.resolutionFieldS72.getText();

			if (value == null || "".equals(value.trim())) {
				this.normalizerParam.fz_S72_DefaultPicResolution = pdl2PsPane.s72defaultres;
			} else {
				this.normalizerParam.fz_S72_DefaultPicResolution = value;
			}

			if (pdl2PsPane.scaleBoxS72.getSelectedItem().equals("98%")) {
				this.normalizerParam.fz_S72_ZXZSB = true;
			} else {
				this.normalizerParam.fz_S72_ZXZSB = false;
			}

			this.normalizerParam.fz_IgnoreImagePathName = pdl2PsPane.ignoreHostNameInImagePathCheckBox.isSelected();
			this.normalizerParam.fz_CheckImageFileDate = pdl2PsPane.getCheckImageDate();
			this.normalizerParam.fz_ChineseCharType = pdl2PsPane.getCharType();

			// The Path with the patch fonts
			value = pdl2PsPane.fontPathField.getText();
			this.normalizerParam.fz_PatchFontPath = value;

		}

	}

	private void getCompressParamFromUI() {
		String value = "";

		// Arguments 2, 1 and 0 fetch the mono, gray and color modes. A null result keeps whatever
		// mode was stored before.
		value = compressPane.getCompressionParam(2);
		if (value != null) {
			this.normalizerParam.monoImageCompressionMode = value;
		}

		value = compressPane.getCompressionParam(1);
		if (value != null) {
			this.normalizerParam.grayImageCompressionMode = value;
		}

		value = compressPane.getCompressionParam(0);
		if (value != null) {
			this.normalizerParam.colorImageCompressionMode = value;
		}

		// An unselected resolution box saves the sentinel "-1", which setCompressParamToUI reads
		// back as off because of its <= 0 test.
		if (compressPane.monoCompressResolution.isSelected()) {
			value = compressPane.txtMonoResolution.getText().trim();
		} else {
			value = "-1";
		}

		this.normalizerParam.monoImageResolution = StringUtils.getFloat(value);

		if (compressPane.grayCompressResolution.isSelected()) {
			value = compressPane.txtGrayResolution.getText().trim();
		} else {
			value = "-1";
		}

		this.normalizerParam.grayImageResolution = StringUtils.getFloat(value);

		if (compressPane.colorCompressResolution.isSelected()) {
			value = compressPane.txtColorResolution.getText().trim();
		} else {
			value = "-1";
		}

		this.normalizerParam.colorImageResolution = StringUtils.getFloat(value);
	}

	/**
	 * Copies the PS-to-PDF panel, plus two font-panel boxes, into the data object. It relies on
	 * checkPS2PDLParamFromUI having passed, because several parses here assume text that the
	 * checks already accepted.
	 */
	private void getPS2PdfParamFromUI() {
		String value = "";

		// The two conversion names are always present; PreviewGeneration is appended only when
		// preview is checked, and setPS2PdfParamToUI detects it by substring.
		value = "FZ_PDLToPSConversion PSToPDFConversion";

		if (ps2PdfPane.previewBox.isSelected()) {
			value += " PreviewGeneration";
		}

		this.normalizerParam.normalizertype = value;

		// Combo indices 0 to 4 map to the five box names. Any other index, such as -1 with nothing
		// selected, keeps the previous fz_Box.
		int index = ps2PdfPane.boxCombo.getSelectedIndex();
		if (0 == index) {
			normalizerParam.fz_Box = "MediaBox";
		} else if (1 == index) {
			normalizerParam.fz_Box = "CropBox";
		} else if (2 == index) {
			normalizerParam.fz_Box = "BleedBox";
		} else if (3 == index) {
			normalizerParam.fz_Box = "TrimBox";
		} else if (4 == index) {
			normalizerParam.fz_Box = "ArtBox";
		}

		// Width and height are converted from the display unit to the save unit, rounded to 4
		// decimals and joined by one space. setMedia later splits the string at that first space.
		String s1 = Unit.parseToSaveData(sysParam.getUnitType(), ps2PdfPane.widthField.getText());
		String s2 = Unit.parseToSaveData(sysParam.getUnitType(), ps2PdfPane.heightField.getText());
		s1 = Unit.getRoundData(s1, 4);
		s2 = Unit.getRoundData(s2, 4);
		value = s1 + " " + s2;
		this.normalizerParam.fz_DefaultPageSize = value;

		// Page selector information
		if (ps2PdfPane.allRadio.isSelected()) {
			value = "All";
		}

		if (ps2PdfPane.selectionRadio.isSelected()) {
			value = ps2PdfPane.fromField.getText().trim() + "+" + ps2PdfPane.toField.getText().trim();
		}

		// Reads the text that checkAndSortPageRange has just rewritten. Repeated tokens collapse
		// in the set, and because the set's order is arbitrary, quickSort restores ascending order
		// by the leading number of each token.
		if (ps2PdfPane.pagesRadio.isSelected()) {
			String textValue = ps2PdfPane.pagesField.getText();
			String[] pageValuesTem = textValue.split(",");

			Set<String> pageValuesSet = new HashSet<String>();
			for (int i = 0; i < pageValuesTem.length; i++) {
				pageValuesSet.add(pageValuesTem[i]);
			}
			int len = pageValuesSet.size();
			String[] pageValues = new String[len];
			pageValuesSet.toArray(pageValues);
			quickSort(pageValues, 0, len - 1);

			StringBuffer values = new StringBuffer();
			int i = 0;
			for (String pageValue : pageValues) {
				values.append(pageValue);
				// A comma goes between items but not after the last one, so "2-4" and "10" become
				// "2-4,10".
				if (++i < len) {
					values.append(",");
				}
			}

			value = values.toString();
		}

		this.normalizerParam.fz_PageSelector = value;

		value = ps2PdfPane.fzResolutionField.getText();
		this.normalizerParam.fz_Resolution = StringUtils.getFloat(value);

		this.normalizerParam.fz_BleedHorzSymmetric = ps2PdfPane.chkboxBleedHorzSync.isSelected();
		this.normalizerParam.fz_Rotation = ps2PdfPane.comboxRotate.getSelectedIndex();

		// The item text must hold a number before its first space. For "150 DPI" this stores 150,
		// and setPS2PdfParamToUI appends " DPI" again to select it.
		value = (String) ps2PdfPane.thumbResolutionBox.getSelectedItem();
		this.normalizerParam.fz_ThumbResolution = Integer.parseInt(value.substring(0, value.indexOf(" ")));

		// Index 0 means "Replace" and any other index means "IncreaseSuffix". The reverse mapping
		// treats every value other than "Replace" as index 1.
		this.normalizerParam.fz_DealSameFile = (ps2PdfPane.dealSameFileBox.getSelectedIndex() == 0) ? "Replace"
				: "IncreaseSuffix";
		this.normalizerParam.filePerPage = ps2PdfPane.singlePageRadio.isSelected();

		this.normalizerParam.fz_KeepBox = ps2PdfPane.holdPageBox.isSelected();

		// Stored as a float flag of 1.0 or 0.0; setPS2PdfParamToUI treats any value below 0.000001
		// as off.
		this.normalizerParam.fz_CheckSpotColor = ps2PdfPane.stopWhenSpot.isSelected() ? 1.0f : 0.0f;

		// encryption parameter
		value = ps2PdfPane.getPassword();
		this.normalizerParam.fz_Password = value;

		// Empty bleed text becomes "0" before unit conversion and rounding to 4 decimals.
		String h1 = ps2PdfPane.topField.getText().trim();
		if (h1.equals("")) {
			h1 = "0";
		}
		String h2 = ps2PdfPane.bottomField.getText().trim();
		if (h2.equals("")) {
			h2 = "0";
		}
		String h3 = ps2PdfPane.leftField.getText().trim();
		if (h3.equals("")) {
			h3 = "0";
		}
		String h4 = ps2PdfPane.rightField.getText().trim();
		if (h4.equals("")) {
			h4 = "0";
		}

		h1 = Unit.parseToSaveData(sysParam.getUnitType(), h1);
		h1 = Unit.getRoundData(h1, 4);
		h2 = Unit.parseToSaveData(sysParam.getUnitType(), h2);
		h2 = Unit.getRoundData(h2, 4);
		h3 = Unit.parseToSaveData(sysParam.getUnitType(), h3);
		h3 = Unit.getRoundData(h3, 4);
		h4 = Unit.parseToSaveData(sysParam.getUnitType(), h4);
		h4 = Unit.getRoundData(h4, 4);

		// Saved in the order left, bottom, right, top: top a, bottom b, left c and right d give "c
		// b d a". setPS2PdfParamToUI reads the tokens in that same order.
		value = h3 + " " + h2 + " " + h4 + " " + h1;
		this.normalizerParam.fz_BleedingSize = value;

		value = ps2PdfPane.idiomBox.isSelected() ? "true" : "false";
		this.normalizerParam.fz_SubtituteIdiom = ps2PdfPane.idiomBox.isSelected();

		value = ps2PdfPane.useLevel1SpotColor.isSelected() ? "true" : "false";
		this.normalizerParam.fz_UseLevel1SpotColor = ps2PdfPane.useLevel1SpotColor.isSelected();

		value = ps2PdfPane.overprintBox.isSelected() ? "true" : "false";
		this.normalizerParam.fz_Overprint = ps2PdfPane.overprintBox.isSelected();

		value = ps2PdfPane.overprintDefaultBox.isSelected() ? "true" : "false";
		this.normalizerParam.fz_OverprintDefault = ps2PdfPane.overprintDefaultBox.isSelected();

		this.normalizerParam.fz_MergeDCS = ps2PdfPane.mergeDCSChk.isSelected();
		this.normalizerParam.mergeSameImage = ps2PdfPane.mergeSameImgChk.isSelected();

		// These three flags are stored as the opposite of their check boxes and are negated again
		// when shown. Change both sides together or the boxes will flip on every save.
		this.normalizerParam.fz_deviceSpot = !ps2PdfPane.deviceSpot.isSelected();

		this.normalizerParam.fz_ControlWhiteObjectByUser = ps2PdfPane.userControlWhiteBox.isSelected();

		this.normalizerParam.fz_DropWhiteObject = !ps2PdfPane.displayWhiteObjectBox.isSelected();

		this.normalizerParam.fz_OverridePsHalftone = !ps2PdfPane.overridePsHalftone.isSelected();

		this.normalizerParam.fz_IgnoreAbsentFile = ps2PdfPane.ignoreAbsentFile.isSelected();

		this.normalizerParam.fz_ImagePath = ps2PdfPane.imagePathField.getText();

		// The font panel's embed and error-hint boxes are saved here and restored in
		// setPS2PdfParamToUI.
		this.normalizerParam.fz_embedBasicFont = fontPane.embedBasicFont.isSelected();
		this.normalizerParam.fz_errorHint = fontPane.errorHint.isSelected();

		// The timeout is reformatted with 2 decimals. Text that is empty or not numeric keeps the
		// previous timeout, because no earlier check covers this field.
		try {
			this.normalizerParam.fz_TimeOut = getStringValueFromTextField(ps2PdfPane.timeOutField, 2);
		} catch (NumberFormatException e) {
			// keep the previous timeout
		}
	}

	/**
	 * Saves the font substitution table as one flat string, along with the font panel's options
	 * and the absent-font limit.
	 */
	private void getFontParamFromUI() {
		String value = "";

		StringBuffer buffer = new StringBuffer();
		// Keys and elements are walked together, which keeps each key beside its own value only if
		// both enumerations visit the table in the same order.
		Enumeration keys = fontPane.fontSubstituteTable.keys();
		Enumeration elements = fontPane.fontSubstituteTable.elements();
		while (keys.hasMoreElements()) {
			buffer.append((String) keys.nextElement()).append(" ").append((String) elements.nextElement()).append(" ");
		}

		value = buffer.toString();
		// Each pair ends in a space, so the last space is cut off. Pairs A to B and C to D become
		// "A B C D", in table order.
		if (value.endsWith(" ")) {
			value = value.substring(0, value.length() - 1);
		}
		this.normalizerParam.fz_FontSubstituteTable = value;

		this.normalizerParam.fz_BaseFontAdvanced = fontPane.MainFontBox.isSelected();
		this.normalizerParam.fz_IgnoreAbsentChar = fontPane.ignoreBox.isSelected();
		this.normalizerParam.fz_AbortWhenFontEmbedFail = fontPane.fontFail.isSelected();
		// The one selected font is saved as both the English and the Chinese font;
		// setFontParamToUI picks which one to show by locale.
		if (fontPane.fontBox.getSelectedItem() != null) {
			value = (String) fontPane.fontBox.getSelectedItem();
			this.normalizerParam.englishFont = value;
			this.normalizerParam.chineseFont = value;
		}

		// The changed flag is set only when an enabled field holds a new limit. A disabled field
		// clears the flag, while an enabled field with the same limit leaves the flag as it was.
		if (fontPane.absentFontMaxNumField.isEnabled()) {
			int max = fontPane.absentFontMaxNumField.getIntValue();

			if (max != this.normalizerParam.getAbsentFontMaxNum()) {
				this.normalizerParam.setChanged(true);

				this.normalizerParam.setAbsentFontMaxNum(max);
			}
		} else {
			this.normalizerParam.setChanged(false);
		}
	}

	/**
	 * Shows the saved page size either as a named media entry or, when no entry matches, as custom
	 * width and height text.
	 */
	private void setMedia() {
		int index = this.normalizerParam.fz_DefaultPageSize.indexOf(" ");

		// An index greater than 0 requires text before the first space. Otherwise, for example
		// with an empty string, the media controls stay as they are.
		if (index > 0) {
			String w = this.normalizerParam.fz_DefaultPageSize.substring(0, index);
			String h = this.normalizerParam.fz_DefaultPageSize.substring(index + 1,
					this.normalizerParam.fz_DefaultPageSize.length());
			boolean custom = true;

			double w0 = Double.parseDouble(w);
			double h0 = Double.parseDouble(h);

			NormalizerProperties jtpProperties = NormalizerProperties.getInstance();
			MediaDimension[] medias = jtpProperties.getMediaList();

			int n = medias.length;
			// The first media entry whose width and height both pass CalculateUtil.approximate
			// with the argument 1.0 is selected, and the search stops there.
			for (int i = 0; i < n; i++) {
				double wd = medias[i].getWidth();
				double ht = medias[i].getHeight();

				if (CalculateUtil.approximate(w0, wd, 1.0) && CalculateUtil.approximate(h0, ht, 1.0)) {
					custom = false;
					ps2PdfPane.mediaTypeBox.setSelectedItem(medias[i].getMediaName());
					break;
				}
			}

			// With no match, both fields show the saved values in the display unit with 2
			// decimals, and the last media entry in the list is selected.
			if (custom) {
				String s = Unit.parseToDisplayData2(sysParam.getUnitType(), w, 2);
				ps2PdfPane.widthField.setText(s);
				s = Unit.parseToDisplayData2(sysParam.getUnitType(), h, 2);
				ps2PdfPane.heightField.setText(s);
				ps2PdfPane.mediaTypeBox.setSelectedItem(medias[medias.length - 1].getMediaName());
			}
		}
	}

	/**
	 * Restores the PS-to-PDF panel, plus two font-panel boxes, from the data object, in the
	 * reverse of the conversions made by getPS2PdfParamFromUI.
	 */
	private void setPS2PdfParamToUI() {
		// media
		setMedia();

		// Page selector information
		int index = 0;
		// "All" in any letter case selects the all radio. A plus sign after the first character,
		// as in "3+9", fills from with "3" and to with "9". Any other text goes into the pages
		// field as it is.
		if (this.normalizerParam.fz_PageSelector.equalsIgnoreCase("All")) {
			ps2PdfPane.allRadio.setSelected(true);

			ps2PdfPane.fromField.setEditable(false);
			ps2PdfPane.toField.setEditable(false);
			ps2PdfPane.pagesField.setEditable(false);

			ps2PdfPane.fromField.setText("");
			ps2PdfPane.toField.setText("");
			ps2PdfPane.pagesField.setText("");
		} else if ((index = this.normalizerParam.fz_PageSelector.indexOf("+")) > 0) {
			ps2PdfPane.selectionRadio.setSelected(true);

			ps2PdfPane.fromField.setEditable(true);
			ps2PdfPane.toField.setEditable(true);

			ps2PdfPane.fromField.setText(this.normalizerParam.fz_PageSelector.substring(0, index));
			ps2PdfPane.toField.setText(this.normalizerParam.fz_PageSelector.substring(index + 1));

			ps2PdfPane.pagesField.setEditable(false);
			ps2PdfPane.pagesField.setText("");
		} else {
			ps2PdfPane.pagesRadio.setSelected(true);

			ps2PdfPane.fromField.setEditable(false);
			ps2PdfPane.toField.setEditable(false);
			ps2PdfPane.fromField.setText("");
			ps2PdfPane.toField.setText("");

			ps2PdfPane.pagesField.setEditable(true);
			ps2PdfPane.pagesField.setText(this.normalizerParam.fz_PageSelector);
		}

		ps2PdfPane.idiomBox.setSelected(normalizerParam.fz_SubtituteIdiom);
		ps2PdfPane.useLevel1SpotColor.setSelected(normalizerParam.fz_UseLevel1SpotColor);
		ps2PdfPane.ignoreAbsentFile.setSelected(normalizerParam.fz_IgnoreAbsentFile);

		boolean previewEnable = false;
		// Preview is on exactly when normalizertype contains PreviewGeneration, which matches how
		// getPS2PdfParamFromUI builds that string.
		if (this.normalizerParam.normalizertype.indexOf("PreviewGeneration") != -1) {
			previewEnable = true;
		}
		ps2PdfPane.previewBox.setSelected(previewEnable);
		ps2PdfPane.setPassword(normalizerParam.fz_Password);

		// The saved float resolution is shown with any fraction dropped, so 300.7 appears as 300.
		ps2PdfPane.fzResolutionField.setIntValue((int) this.normalizerParam.fz_Resolution);

		boolean isOverprint = this.normalizerParam.fz_Overprint;
		ps2PdfPane.overprintBox.setSelected(isOverprint);
		// The overprint-default box can be changed only while overprint itself is on, but its
		// saved state is shown either way.
		ps2PdfPane.overprintDefaultBox.setEnabled(isOverprint);

		ps2PdfPane.overprintDefaultBox.setSelected(this.normalizerParam.fz_OverprintDefault);

		ps2PdfPane.mergeDCSChk.setSelected(this.normalizerParam.fz_MergeDCS);
		ps2PdfPane.mergeSameImgChk.setSelected(this.normalizerParam.mergeSameImage);

		ps2PdfPane.deviceSpot.setSelected(!this.normalizerParam.fz_deviceSpot);
		
		ps2PdfPane.userControlWhiteBox.setSelected(this.normalizerParam.fz_ControlWhiteObjectByUser);
		
		ps2PdfPane.displayWhiteObjectBox.setSelected(!this.normalizerParam.fz_DropWhiteObject);
		// The display-white box is enabled only while the user-control box is checked.
		ps2PdfPane.displayWhiteObjectBox.setEnabled(ps2PdfPane.userControlWhiteBox.isSelected());

		ps2PdfPane.overridePsHalftone.setSelected(!this.normalizerParam.fz_OverridePsHalftone);

		ps2PdfPane.chkboxBleedHorzSync.setSelected(this.normalizerParam.fz_BleedHorzSymmetric);
		ps2PdfPane.comboxRotate.setSelectedIndex(this.normalizerParam.fz_Rotation);

		ps2PdfPane.thumbResolutionBox.setSelectedItem(this.normalizerParam.fz_ThumbResolution + " DPI");
		ps2PdfPane.dealSameFileBox.setSelectedIndex(this.normalizerParam.fz_DealSameFile.equals("Replace") ? 0 : 1);
		boolean select = this.normalizerParam.filePerPage;
		ps2PdfPane.singlePageRadio.setSelected(select);
		ps2PdfPane.multiPageRadio.setSelected(!select);

		boolean b = this.normalizerParam.fz_CheckSpotColor - 0.0f < 0.000001;
		ps2PdfPane.stopWhenSpot.setSelected(!b);

		ps2PdfPane.holdPageBox.setSelected(this.normalizerParam.fz_KeepBox);
		// Keeping the page box disables the box combo, because the chosen box name does not apply
		// then.
		ps2PdfPane.boxCombo.setEnabled(!this.normalizerParam.fz_KeepBox);

		ps2PdfPane.imagePathField.setText(this.normalizerParam.fz_ImagePath);

		String left = "0.0";
		String bottom = "0.0";
		String right = "0.0";
		String top = "0.0";

		// The bleed string needs four space-separated tokens, in left, bottom, right, top order;
		// StringTokenizer.nextToken throws NoSuchElementException if there are fewer. An empty
		// string leaves every side at "0.0".
		if (!this.normalizerParam.fz_BleedingSize.equals("")) {
			StringTokenizer token = new StringTokenizer(this.normalizerParam.fz_BleedingSize, " ");

			left = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
			bottom = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
			right = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
			top = Unit.parseToDisplayData2(sysParam.getUnitType(), token.nextToken(), 2);
		}

		ps2PdfPane.topField.setText(top);
		ps2PdfPane.bottomField.setText(bottom);
		ps2PdfPane.leftField.setText(left);
		ps2PdfPane.rightField.setText(right);

		// An unknown box name leaves the combo where it is.
		if (this.normalizerParam.fz_Box.equals("MediaBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(0);
		} else if (this.normalizerParam.fz_Box.equals("CropBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(1);
		} else if (this.normalizerParam.fz_Box.equals("BleedBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(2);
		} else if (this.normalizerParam.fz_Box.equals("TrimBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(3);
		} else if (this.normalizerParam.fz_Box.equals("ArtBox")) {
			ps2PdfPane.boxCombo.setSelectedIndex(4);
		}

		boolean usePdfTool = this.normalizerParam.fz_usePdfTool;
		boolean usePdfCreator = this.normalizerParam.fz_usePdfCreator;

		// The embed-basic-font and error-hint boxes are restored here, not in setFontParamToUI.
		boolean embedBasicFont = this.normalizerParam.fz_embedBasicFont;
		this.fontPane.embedBasicFont.setSelected(embedBasicFont);

		boolean errorHint = this.normalizerParam.fz_errorHint;
		this.fontPane.errorHint.setSelected(errorHint);

		ps2PdfPane.timeOutField.setText(this.normalizerParam.fz_TimeOut);
	}

	/**
	 * Restores the Chinese-locale PDL-to-PS options. Outside that locale nothing is changed.
	 */
	private void setPdl2PsParamToUI() {

		if (sysParam.isChineseLocale()) {
			pdl2PsPane.ignoreBoxPS2.setSelected(this.normalizerParam.fz_PS2_IgnoreAbsentPic);

			double value = StringUtils.getDouble(this.normalizerParam.fz_PS2_DefaultPicResolution);
			// A saved resolution of 0 or less shows the panel default; a positive one is shown as
			// a whole number, so 300.5 becomes "300".
			if (value <= 0.0) {
				pdl2PsPane.resolutionFieldPS2.setText(pdl2PsPane.ps2defaultres);
			} else {
				pdl2PsPane.resolutionFieldPS2.setText((String.valueOf((int) value)));
			}

			// The PS2 scale is set by index, 0 for true and 1 for false, whereas S2 and S72 are
			// set by their item text.
			if (this.normalizerParam.fz_PS2_ZXZSB) {
				pdl2PsPane.scaleBoxPS2.setSelectedIndex(0);
			} else {
				pdl2PsPane.scaleBoxPS2.setSelectedIndex(1);
			}

			pdl2PsPane.ignoreBoxS2.setSelected(this.normalizerParam.fz_S2_IgnoreAbsentPic);

			value = StringUtils.getDouble(this.normalizerParam.fz_S2_DefaultPicResolution);
			if (value <= 0.0) {
				pdl2PsPane.resolutionFieldS2.setText(pdl2PsPane.s2defaultres);
			} else {
				pdl2PsPane.resolutionFieldS2.setText((String.valueOf((int) value)));
			}

			if (this.normalizerParam.fz_S2_ZXZSB) {
				pdl2PsPane.scaleBoxS2.setSelectedItem("98%");
			} else {
				pdl2PsPane.scaleBoxS2.setSelectedItem("92.5%");
			}

			pdl2PsPane.ignoreBoxS72.setSelected(this.normalizerParam.fz_S72_IgnoreAbsentPic);

			value = StringUtils.getDouble(this.normalizerParam.fz_S72_DefaultPicResolution);
			if (value <= 0.0) {
				pdl2PsPane.resolutionFieldS72.setText(pdl2PsPane.s72defaultres);
			} else {
				pdl2PsPane.resolutionFieldS72.setText((String.valueOf((int) value)));
			}

			if (this.normalizerParam.fz_S72_ZXZSB) {
				pdl2PsPane.scaleBoxS72.setSelectedItem("98%");
			} else {
				pdl2PsPane.scaleBoxS72.setSelectedItem("92.5%");
			}

			pdl2PsPane.ignoreHostNameInImagePathCheckBox.setSelected(this.normalizerParam.fz_IgnoreImagePathName);

			pdl2PsPane.setCheckImageDate(this.normalizerParam.fz_CheckImageFileDate);

			pdl2PsPane.setCharType(this.normalizerParam.fz_ChineseCharType);

		}

		if (sysParam.isChineseLocale()) {
			pdl2PsPane.founderFontBox.setSelected(this.normalizerParam.fz_AdjustFounderSymbol);
			pdl2PsPane.fontPathField.setText(this.normalizerParam.fz_PatchFontPath);
		}
	}

	/**
	 * Rebuilds the substitution list and font options from the data object and picks the selected
	 * font by locale.
	 */
	private void setFontParamToUI() {
		fontPane.fontSubstituteTable.clear();
		fontPane.substituteList.getContents().removeAllElements();
		fontPane.absenteeList.clearSelection();
		fontPane.fontList.clearSelection();

		// The panel's table is replaced by the data object's table. getFontParamFromUI later
		// serializes that same table.
		fontPane.fontSubstituteTable = this.normalizerParam.getFontSubstituteHashtable();
		Enumeration enumer = fontPane.fontSubstituteTable.keys();
		String key = "";
		String value = "";
		// The TreeSet sorts the "key -> value" lines alphabetically, so the list order does not
		// depend on the table's order.
		Set treeSet = new TreeSet();
		while (enumer.hasMoreElements()) {
			key = (String) enumer.nextElement();
			value = fontPane.fontSubstituteTable.get(key);
			treeSet.add(key + " -> " + value);
		}

		Iterator it = treeSet.iterator();
		while (it.hasNext()) {
			fontPane.substituteList.getContents().addElement(it.next());
		}

		fontPane.ignoreBox.setSelected(this.normalizerParam.fz_IgnoreAbsentChar);
		fontPane.fontFail.setSelected(this.normalizerParam.fz_AbortWhenFontEmbedFail);
		fontPane.MainFontBox.setSelected(this.normalizerParam.fz_BaseFontAdvanced);

		// The Chinese locale shows chineseFont and the English locale shows englishFont. An empty
		// name selects the first item when the box has any items, and any other locale leaves the
		// box unchanged.
		if (sysParam.isChineseLocale()) {
			if (this.normalizerParam.chineseFont.equals("")) {
				if (fontPane.fontBox.getItemCount() > 0) {
					fontPane.fontBox.setSelectedIndex(0);
				}
			} else {
				fontPane.fontBox.setSelectedItem(this.normalizerParam.chineseFont);
			}
		} else if (sysParam.isEnglishLocale()) {
			if (this.normalizerParam.englishFont.equals("")) {
				if (fontPane.fontBox.getItemCount() > 0) {
					fontPane.fontBox.setSelectedIndex(0);
				}
			} else {
				fontPane.fontBox.setSelectedItem(this.normalizerParam.englishFont);
			}
		}

	}

	private void setCompressParamToUI() {

		if (this.normalizerParam.monoImageCompressionMode != "") {
			// The stored mode "RunLength" is shown as the item "Packbits"; every other mono mode
			// is selected by its own name.
			if (this.normalizerParam.monoImageCompressionMode.equals("RunLength")) {
				compressPane.comboxMonoCompress.setSelectedItem("Packbits");
			} else {
				compressPane.comboxMonoCompress.setSelectedItem(this.normalizerParam.monoImageCompressionMode);
			}
		}

		if (this.normalizerParam.grayImageCompressionMode != "") {
			// A mode starting with JPEG shows the quality combo. A mode ending in Low selects
			// index 0, one ending in Med selects 1, and any other JPEG mode selects 2; non-JPEG
			// modes hide the quality combo.
			if (normalizerParam.grayImageCompressionMode.startsWith("JPEG")) {
				compressPane.comboxGrayQuality.setVisible(true);
				compressPane.comboxGrayCompress.setSelectedItem("JPEG");

				if (this.normalizerParam.grayImageCompressionMode.endsWith("Low")) {
					compressPane.comboxGrayQuality.setSelectedIndex(0);
				} else if (normalizerParam.grayImageCompressionMode.endsWith("Med")) {
					compressPane.comboxGrayQuality.setSelectedIndex(1);
				} else {
					compressPane.comboxGrayQuality.setSelectedIndex(2);
				}
			} else {
				compressPane.comboxGrayQuality.setVisible(false);
				compressPane.comboxGrayCompress.setSelectedItem(this.normalizerParam.grayImageCompressionMode);
			}
		}

		if (this.normalizerParam.colorImageCompressionMode != "") {
			if (normalizerParam.colorImageCompressionMode.startsWith("JPEG")) {
				compressPane.comboxColorQuality.setVisible(true);
				compressPane.comboxColorCompress.setSelectedItem("JPEG");

				if (this.normalizerParam.colorImageCompressionMode.endsWith("Low")) {
					compressPane.comboxColorQuality.setSelectedIndex(0);
				} else if (normalizerParam.colorImageCompressionMode.endsWith("Med")) {
					compressPane.comboxColorQuality.setSelectedIndex(1);
				} else {
					compressPane.comboxColorQuality.setSelectedIndex(2);
				}
			} else {
				compressPane.comboxColorQuality.setVisible(false);
				compressPane.comboxColorCompress.setSelectedItem(this.normalizerParam.colorImageCompressionMode);
			}
		}

		// A resolution of 0 or less, including the -1 saved for an unchecked box, clears the box.
		// A positive one is shown with its fraction dropped.
		if (this.normalizerParam.colorImageResolution <= 0) {
			compressPane.colorCompressResolution.setSelected(false);
		} else {
			compressPane.colorCompressResolution.setSelected(true);
			compressPane.txtColorResolution.setIntValue((int) this.normalizerParam.colorImageResolution);
		}

		if (this.normalizerParam.grayImageResolution <= 0) {
			compressPane.grayCompressResolution.setSelected(false);
		} else {
			compressPane.grayCompressResolution.setSelected(true);
			compressPane.txtGrayResolution.setIntValue((int) this.normalizerParam.grayImageResolution);
		}

		if (this.normalizerParam.monoImageResolution <= 0) {
			compressPane.monoCompressResolution.setSelected(false);
		} else {
			compressPane.monoCompressResolution.setSelected(true);
			compressPane.txtMonoResolution.setIntValue((int) this.normalizerParam.monoImageResolution);
		}
	}

	/**
	 * Validates the pages text as comma-separated numbers and ranges, then writes it back sorted.
	 * It returns null on success or the localized message for the first failed rule.
	 */
	private String checkAndSortPageRange() {

		List<int[]> pageRangeList = new ArrayList<int[]>();

		// Tokens are not trimmed, so "1, 3" yields " 3", whose parse fails and reports the range
		// message.
		StringTokenizer st = new StringTokenizer(ps2PdfPane.pagesField.getText().trim(), ",");

		try {

			while (st.hasMoreTokens()) {

				String t = st.nextToken();
				int tt = t.indexOf('-');
				int n1;
				int n2;
				if (tt == -1) {
					// single num
					n1 = n2 = Integer.parseInt(t);
					pageRangeList.add(new int[] { n1, n2 });
				} else {
					// a stream of num
					if (t.matches("\\d+-\\d+")) {
						n1 = Integer.parseInt(t.substring(0, tt));
						n2 = Integer.parseInt(t.substring(tt + 1));
						if (n1 > n2) {
							return SystemParam.getInstance().getResourceString("param.Normalizer.ErrorPageRange2");
						} else {
							pageRangeList.add(new int[] { n1, n2 });
						}
					} else {
						return SystemParam.getInstance().getResourceString("message.pageNo.error");
					}
				}

			}
		} catch (NumberFormatException e) {
			return SystemParam.getInstance().getResourceString("message.pageNo.range");
		}

		// More than 16 numbers and ranges together are refused; exactly 16 pass.
		if (pageRangeList.size() > 16) {
			return SystemParam.getInstance().getResourceString("message.pageblock.range");
		}

		// Empty or blank text yields no tokens and gets its own message.
		if (pageRangeList.isEmpty()) {
			return SystemParam.getInstance().getResourceString("message.pagerange.alert");
		}

		// Page 0 is refused, whether it appears alone or as a range end.
		for (int[] pageRange : pageRangeList) {
			for (int p : pageRange) {
				if (p == 0) {
					return SystemParam.getInstance().getResourceString("message.pageno.zero");
				}
			}
		}

		/* Dump check */
		for (int i = 0; i < pageRangeList.size(); i++) {
			int[] pageRange1 = pageRangeList.get(i);
			for (int j = i + 1; j < pageRangeList.size(); j++) {
				int[] pageRange2 = pageRangeList.get(j);
				if (pageRange1[0] >= pageRange2[0] && pageRange1[0] <= pageRange2[1] || pageRange1[1] >= pageRange2[0]
						&& pageRange1[1] <= pageRange2[1]
						|| pageRange2[0] >= pageRange1[0] && pageRange2[0] <= pageRange1[1]) {
					return SystemParam.getInstance().getResourceString("message.pagerange.dump");
				}
			}
		}

		// Because the ranges no longer overlap, ordering by the sum of the two ends gives the same
		// order as ordering by start page. "10,2-4" has sums 20 and 6, so it becomes "2-4,10".
		Collections.sort(pageRangeList, new Comparator<int[]>() {
			@Override
			public int compare(int[] o1, int[] o2) {
				return o1[0] + o1[1] - o2[0] - o2[1];
			}
		});

		StringBuilder newStr = new StringBuilder();

		for (int[] pageRange : pageRangeList) {
			// A single page is written without a dash, so "3" stays "3" rather than becoming
			// "3-3".
			if (pageRange[0] == pageRange[1]) {
				newStr.append(pageRange[0]).append(',');
			} else {
				newStr.append(pageRange[0]).append('-').append(pageRange[1]).append(',');
			}
		}

		// Drops the trailing comma; the list is known to be non-empty at this point.
		newStr.setLength(newStr.length() - 1);

		ps2PdfPane.pagesField.setText(newStr.toString());
		return null;
	}

	/**
	 * Returns false for text that is null, empty, starts or ends with a comma or dash, contains
	 * ",," or "--", or has more than 16 tokens. It also returns false for any token with a dash at
	 * either end or a range whose start is above its end.
	 */
	private boolean checkPageRange(String s) {
		if (s == null || s.equals("")) {
			return false;
		}

		if (s.startsWith(",")) {
			return false;
		}

		if (s.startsWith("-")) {
			return false;
		}

		if (s.endsWith(",")) {
			return false;
		}

		if (s.endsWith("-")) {
			return false;
		}

		if (s.indexOf(",,") >= 0) {
			return false;
		}

		if (s.indexOf("--") >= 0) {
			return false;
		}

		StringTokenizer token = new StringTokenizer(s, ",");
		if (token.countTokens() > 16) {
			return false;
		} else {
			String sub;
			while (token.hasMoreTokens()) {
				sub = token.nextToken();
				if (sub.endsWith("-")) {
					return false;
				}

				if (sub.startsWith("-")) {
					return false;
				}

				int index = sub.indexOf("-");
				if (index > 0) {
					// Integer.parseInt throws NumberFormatException for non-numeric parts, and the
					// exception leaves this method unhandled.
					int n1 = Integer.parseInt(sub.substring(0, index));
					int n2 = Integer.parseInt(sub.substring(index + 1));

					if (n1 > n2) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Sorts in place, ascending by the number toAbleCompare extracts. The first element of each
	 * slice is the pivot.
	 */
	private void quickSort(String[] pageValues, int low, int high) {
		if (low < high) {
			int pos = low;
			String pivot = pageValues[pos];
			for (int i = low + 1; i <= high; i++) {
				int pageValue1 = toAbleCompare(pivot);
				int pageValue2 = toAbleCompare(pageValues[i]);
				if (pageValue2 < pageValue1) {
					// Each smaller value is swapped into the region just after the pivot. The
					// final swap puts the pivot at pos, between the smaller and the other values,
					// and both sides are then sorted recursively.
					swap(pageValues, ++pos, i);
				}
			}
			swap(pageValues, low, pos);
			quickSort(pageValues, low, pos - 1);
			quickSort(pageValues, pos + 1, high);
		}
	}

	private void swap(String[] values, int i, int j) {
		String temp = values[i];
		values[i] = values[j];
		values[j] = temp;
	}

	/**
	 * Gives the number that orders a page token. "7" gives 7, and "2-4" fails the whole parse, so
	 * the digits before the dash give 2.
	 */
	private int toAbleCompare(String pageValueStr) {
		int pageValue = 0;

		try {
			pageValue = Integer.parseInt(pageValueStr);
		} catch (NumberFormatException e) {
			pageValue = Integer.parseInt(pageValueStr.substring(0, pageValueStr.indexOf("-")));
		}

		return pageValue;
	}
	
	/**
	 * Double.parseDouble throws NumberFormatException on empty or non-numeric text, and callers
	 * must catch it. The result is formatted by CalculateUtil.double2String with p decimals.
	 */
	private static String getStringValueFromTextField(JTextField textField, int p) {
		return CalculateUtil.double2String(Double.parseDouble(textField.getText()), p, 1);
	}
}
