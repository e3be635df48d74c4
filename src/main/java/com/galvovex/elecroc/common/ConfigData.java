/*
 * Holds the program's settings as plain mutable properties: fonts, colours, window and pane sizes,
 * measurement unit, text colours, dialog flags, priorities and a delay, each starting from its
 * field initializer. clone builds an independent copy by creating a fresh instance and copying
 * field by field, making new Font and Color objects for the three fonts and the fg/bg colours.
 * saveMainFrameConfig and loadMainFrameConfig write and read seven of these settings through
 * java.util.prefs, under a child node named by the user name. All other settings live only in
 * memory.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.awt.Font;
import java.util.prefs.Preferences;

/*
 * 功能：配置参数信息类
 */
public class ConfigData implements Cloneable {
	/**
	 * The three fonts differ only in style and size; all use the logical family "Dialog", which
	 * Java maps to an installed font on each platform.
	 */
	private Font bigFont = new Font("Dialog", Font.BOLD, 12);
	private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	private Font smallFont = new Font("Dialog", Font.PLAIN, 11);

	private Color fgColor = new Color(0, 0, 0);
	private Color bgColor = new Color(212, 208, 200);

	/**
	 * Plain ints with no range checks; they are neither saved nor loaded through Preferences, so
	 * every new instance starts from these defaults.
	 */
	private int mainFrameWidth = 1000;
	private int mainFrameHeight = 730;
	private int mainFrameLeftWidth = 100;
	private int mainFrameBottomHeight = 48;

	private int jtTreeWidth = 160;
	private int jtEditorHeight = 250;
	private int runListWidth = 220;

	/**
	 * unitType, unitLabel and unitPrecision are set independently; each setter leaves the other
	 * two unchanged, so keeping them consistent is up to the caller.
	 */
	private int unitType = 0;
	private String unitLabel = "mm";
	private int unitPrecision = 2;
	private float imposScale = 0.0f;
	private float pdfScale = 0.0f;

	/**
	 * Unlike fgColor and bgColor, clone hands these three Color objects to the copy as they are,
	 * so the original and the copy share them.
	 */
	private Color textColor1 = Color.BLACK;
	private Color textColor2 = Color.BLACK;
	private Color textColor3 = Color.BLACK;

	/**
	 * Of these flags, isOptimizationDlg, isCloseShare and isJobLoad are persisted by
	 * saveMainFrameConfig; isSimpFileName and isOpenRunInfoDlg are not.
	 */
	private boolean isSimpFileName = true;
	private boolean isOpenRunInfoDlg = true;
	private boolean isOptimizationDlg = false;
	private boolean isCloseShare = true;
	private boolean isJobLoad = true;
	//jtp新建时的选择模式
	public static enum JtpSubmittedMode {
		/**
		 * The field below defaults to NEW_JTP_SELECTED; the mode is copied by clone but never
		 * written to Preferences.
		 */
		CURRENT_JTP_SELECTED, NEW_JTP_SELECTED
	}

	private JtpSubmittedMode submittedMode = JtpSubmittedMode.NEW_JTP_SELECTED;
	/**
	 * manualPriority and hotfolderPriority are plain ints with no bounds checked here; clone
	 * copies them but they are not persisted, and by default manual is numerically higher (60
	 * against 50).
	 */
	private int manualPriority = 60;
	private int hotfolderPriority = 50;
	/**
	 * Persisted under the key "delay"; this class enforces no unit or range for it.
	 */
	private int delay = 5;
	private boolean isOpenRunConfirmDlg = true;
	private boolean isCloseEffect = false;
	// 默认原点位置
	private String defaultOriginPosition = "BOTTOM_LEFT";
	// 点阵预览分辨率
	private int dotPreviewResolution = 0;

	public Font getBigFont() {
		return bigFont;
	}

	public void setBigFont(Font bigFont) {
		this.bigFont = bigFont;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

	public void setSmallFont(Font smallFont) {
		this.smallFont = smallFont;
	}

	public Font getSmallFont() {
		return smallFont;
	}

	public void setFgColor(Color fgColor) {
		this.fgColor = fgColor;
	}

	public Color getFgColor() {
		return fgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public boolean isOptimizationDlg() {
		return isOptimizationDlg;
	}

	public void setOptimizationDlg(boolean isOptimizationDlg) {
		this.isOptimizationDlg = isOptimizationDlg;
	}

	public boolean isCloseShare() {
		return isCloseShare;
	}

	public void setCloseShare(boolean isCloseShare) {
		this.isCloseShare = isCloseShare;
	}

	public boolean isJobLoad() {
		return isJobLoad;
	}

	public void setJobLoad(boolean isJobLoad) {
		this.isJobLoad = isJobLoad;
	}

	public void setMainFrameWidth(int mainFrameWidth) {
		this.mainFrameWidth = mainFrameWidth;
	}

	public int getMainFrameWidth() {
		return mainFrameWidth;
	}

	public void setMainFrameHeight(int mainFrameHeight) {
		this.mainFrameHeight = mainFrameHeight;
	}

	public int getMainFrameHeight() {
		return mainFrameHeight;
	}

	public void setMainFrameLeftWidth(int mainFrameLeftWidth) {
		this.mainFrameLeftWidth = mainFrameLeftWidth;
	}

	public int getMainFrameLeftWidth() {
		return mainFrameLeftWidth;
	}

	public void setMainFrameBottomHeight(int mainFrameBottomHeight) {
		this.mainFrameBottomHeight = mainFrameBottomHeight;
	}

	public int getMainFrameBottomHeight() {
		return mainFrameBottomHeight;
	}

	public void setJtTreeWidth(int jtTreeWidth) {
		this.jtTreeWidth = jtTreeWidth;
	}

	public int getJtTreeWidth() {
		return jtTreeWidth;
	}

	public void setJtEditorHeight(int jtEditorHeight) {
		this.jtEditorHeight = jtEditorHeight;
	}

	public int getJtEditorHeight() {
		return jtEditorHeight;
	}

	public void setRunListWidth(int runListWidth) {
		this.runListWidth = runListWidth;
	}

	public int getRunListWidth() {
		return runListWidth;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public int getUnitType() {
		return unitType;
	}

	public void setUnitLabel(String unitLabel) {
		this.unitLabel = unitLabel;
	}

	public String getUnitLabel() {
		return unitLabel;
	}

	public void setUnitPrecision(int unitPrecision) {
		this.unitPrecision = unitPrecision;
	}

	public int getUnitPrecision() {
		return unitPrecision;
	}

	public void setPdfScale(float pdfScale) {
		this.pdfScale = pdfScale;
	}

	public float getPdfScale() {
		return pdfScale;
	}

	public void setImposScale(float imposScale) {
		this.imposScale = imposScale;
	}

	public float getImposScale() {
		return imposScale;
	}

	public Color getTextColor1() {
		return textColor1;
	}

	public void setTextColor1(Color textColor1) {
		this.textColor1 = textColor1;
	}

	public Color getTextColor2() {
		return textColor2;
	}

	public void setTextColor2(Color textColor2) {
		this.textColor2 = textColor2;
	}

	public Color getTextColor3() {
		return textColor3;
	}

	public void setTextColor3(Color textColor3) {
		this.textColor3 = textColor3;
	}

	public boolean getSimpFileName() {
		return isSimpFileName;
	}

	public void setSimpFileName(boolean b) {
		isSimpFileName = b;
	}

	public boolean isOpenRunInfoDlg() {
		return isOpenRunInfoDlg;
	}

	public void setOpenRunInfoDlg(boolean b) {
		isOpenRunInfoDlg = b;
	}

	public ConfigData.JtpSubmittedMode getJtpSubmittedMode() {
		return submittedMode;
	}

	public void setJtpSubmittedMode(
			ConfigData.JtpSubmittedMode submittedMode) {
		this.submittedMode = submittedMode;
	}

	public boolean isOpenRunConfirmDlg() {
		return isOpenRunConfirmDlg;
	}

	public void setOpenRunConfirmDlg(boolean b) {
		isOpenRunConfirmDlg = b;
	}

	public boolean isCloseEffect() {
		return isCloseEffect;
	}

	public void setCloseEffect(boolean b) {
		isCloseEffect = b;
	}

	public int getDotPreviewResolution() {
		return dotPreviewResolution;
	}

	public void setDotPreviewResolution(int dotPreviewResolution) {
		this.dotPreviewResolution = dotPreviewResolution;
	}

	public int getManualPriority() {
		return manualPriority;
	}

	public void setManualPriority(int manualPriority) {
		this.manualPriority = manualPriority;
	}

	public int getHotfolderPriority() {
		return hotfolderPriority;
	}

	public void setHotfolderPriority(int hotfolderPriority) {
		this.hotfolderPriority = hotfolderPriority;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	/** ************ start overrides Object class *********** */
	@Override
	public Object clone() {
		// Builds a new instance instead of calling super.clone, so any field not copied below
		// keeps its initializer value; defaultOriginPosition has no setter, so the copy still
		// matches. Fonts are rebuilt from name, style and size only, and fg/bg colours from red,
		// green and blue only, which makes those copies opaque. Every font, fgColor, bgColor and
		// unitLabel must be non-null, or this throws NullPointerException.
		ConfigData cd = new ConfigData();
		cd.bigFont = new Font(bigFont.getName(), bigFont.getStyle(), bigFont
				.getSize());
		cd.defaultFont = new Font(defaultFont.getName(), defaultFont.getStyle(),
				defaultFont.getSize());
		cd.smallFont = new Font(smallFont.getName(), smallFont.getStyle(),
				smallFont.getSize());
		cd.fgColor = new Color(fgColor.getRed(), fgColor.getGreen(), fgColor
				.getBlue());
		cd.bgColor = new Color(bgColor.getRed(), bgColor.getGreen(), bgColor
				.getBlue());

		cd.mainFrameWidth = mainFrameWidth;
		cd.mainFrameHeight = mainFrameHeight;
		cd.mainFrameLeftWidth = mainFrameLeftWidth;
		cd.mainFrameBottomHeight = mainFrameBottomHeight;

		cd.jtTreeWidth = jtTreeWidth;
		cd.jtEditorHeight = jtEditorHeight;
		cd.runListWidth = runListWidth;

		cd.unitType = unitType;
		cd.unitLabel = new String(unitLabel.toCharArray());
		cd.unitPrecision = unitPrecision;
		cd.imposScale = imposScale;
		cd.pdfScale = pdfScale;

		cd.textColor1 = textColor1;
		cd.textColor2 = textColor2;
		cd.textColor3 = textColor3;

		cd.isSimpFileName = isSimpFileName;
		cd.dotPreviewResolution = dotPreviewResolution;
		cd.isOpenRunInfoDlg = isOpenRunInfoDlg;
		cd.submittedMode = submittedMode;
		cd.isOpenRunConfirmDlg = isOpenRunConfirmDlg;
		cd.manualPriority = manualPriority;
		cd.hotfolderPriority = hotfolderPriority;
		cd.isCloseEffect = isCloseEffect;
		cd.isCloseShare = isCloseShare;
		cd.isJobLoad = isJobLoad;
		cd.isOptimizationDlg = isOptimizationDlg;
		cd.delay = delay;
		return cd;
	}

	public void saveMainFrameConfig(String userName) {
		// Values go under a child node named by userName inside the node for this class's package,
		// so each user name keeps separate values. The key strings must stay identical to those
		// read in loadMainFrameConfig; note that "Optimization" is the key for isOptimizationDlg.
		Preferences pref = Preferences.userNodeForPackage(ConfigData.class);
		pref = pref.node(userName);
		pref.putInt("dotPreviewResolution", dotPreviewResolution);
		pref.putBoolean("OpenRunConfirmDlg", isOpenRunConfirmDlg);
		pref.putBoolean("CloseEffect", isCloseEffect);
		pref.putBoolean("CloseShare", isCloseShare);
		pref.putBoolean("Optimization", isOptimizationDlg);
		pref.putBoolean("JobLoad", isJobLoad);
		pref.putInt("delay", delay);
	}

	public void loadMainFrameConfig(String userName) {
		Preferences pref = Preferences.userNodeForPackage(ConfigData.class);
		pref = pref.node(userName);
		// Each read passes the field's current value as the default, so a key missing from the
		// node leaves that field unchanged, and a name with nothing stored keeps the initializer
		// defaults. Only these seven fields are restored.
		dotPreviewResolution = pref.getInt("dotPreviewResolution",
				dotPreviewResolution);
		isOpenRunConfirmDlg = pref.getBoolean("OpenRunConfirmDlg",
				isOpenRunConfirmDlg);
		isCloseEffect = pref.getBoolean("CloseEffect", isCloseEffect);
		isOptimizationDlg = pref.getBoolean("Optimization", isOptimizationDlg);
		isCloseShare = pref.getBoolean("CloseShare", isCloseShare);
		isJobLoad = pref.getBoolean("JobLoad", isJobLoad);
		delay = pref.getInt("delay", delay);
	}

	/**
	 * No setter, clone step or Preferences entry writes defaultOriginPosition, so this always
	 * returns "BOTTOM_LEFT".
	 */
	public String getDefaultOriginPosition() {
		return defaultOriginPosition;
	}
}
