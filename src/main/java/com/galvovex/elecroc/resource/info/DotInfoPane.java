/*
 * Builds a read-only form that shows a dot image file's properties and fills it from a
 * DotInfoData. The constructor lays out label and field rows; setData then writes each value as
 * display text, turns "custom" or "-1" markers into the localized Custom word, and blanks the
 * fields that the screen mode does not use. The screen-loading methods collect screen shapes into
 * shapeList from three places: server INI text, the CTP list and the Fam2 list. The instance
 * SystemParam supplies localized strings, the unit type and server URLs throughout.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.model.output.OutputUtil;
import com.galvovex.elecroc.model.output.screen.IShape;
import com.galvovex.elecroc.model.output.screen.ScreenConst;
import com.galvovex.elecroc.model.output.screen.ScreenMode;
import com.galvovex.elecroc.model.output.screen.ScreenShape;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>Title: 显示点阵图片的信息</p>
 */

public class DotInfoPane extends JPanel {
  private SystemParam param = SystemParam.getInstance();

  private JTextField fileNameTF;
  private JTextField pathTF;
  private JTextField fileSizeTF;
  private JTextField lastModifiedTF;
  private JTextField separationTF;
  private JTextField resolutionTF;
  private JTextField sizeTF;
  private JTextField screenFamilyTF;
  private JTextField screenAngleTF;
  private JTextField screenFreqTF;
  private JTextField screenLevelTF;
  private JTextField screenPointSizeTF;
  private JTextField screeningParamTplNameTF;
  private JTextField dotExportParamTplNameTF;
  private JTextField transferCurveTF;
  private JTextField tuneCurveTF;
  private JTextField intendedCurveTF;
  private JTextField dotgainCurveTF;

  /**
   * The label and field are fields so that hideFromInfo can reach them; initialize replaces
   * fromJobField with a ReadOnlyTextField before adding it, so the instance created here is never
   * shown.
   */
  private JLabel fromJob = new JLabel("资源来自于：", SwingConstants.RIGHT); //资源来自于：
  private JTextField fromJobField = new JTextField();
  
  /**
   * Shapes are appended in load order (server INI, then CTP, then Fam2), and duplicate names are
   * kept.
   */
  private List<IShape> shapeList = new ArrayList<IShape>();
  private int jtpID;

  public DotInfoPane(int jtpID) {
    this.jtpID = jtpID;
    initialize();
    initUI();
    setLocation();
  }

  /**
   * loadScreenProperties:装载网屏特性，先从Server端读取。
   *
   * @param jtpID int
   */
  private void loadScreenProperties(int jtpID) {
    // 加载绚彩系统
    loadScreenFamily(jtpID);
    // 加载CTP网屏
    loadCtpScreenFamily();
    // 加载Fam2的网屏数据
    loadFam2ScreenFamily();
  }

  /**
   * Builds a request such as ".../jtpproperty.aspx?act=get&jtpID=5" and loads the reply as INI
   * text only when getAccessResult is 0. On any other result, or on an exception, the accessor
   * stays empty, so Number falls back to "0" and no shapes are added.
   */
  private void loadScreenFamily(int jtpID) {
    INIFileAccessor iniFile = new INIFileAccessor();
    StringBuffer strBuf = new StringBuffer();
    try {
      strBuf.append(param.getURL("/elecroc/jtpproperty.aspx"));
      strBuf.append("?act=get");
      strBuf.append("&");
      strBuf.append("jtpID=").append(jtpID);
      AccessURL url = new AccessURL();
      String strRet = url.readUrl(strBuf.toString());
      if (url.getAccessResult() == 0) {
        iniFile.reload(new StringReader(strRet));
      }
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }

    // Number gives the count of entries under the keys ScreeningFamily0 to
    // ScreeningFamily(Number-1), which are read in that order.
    int number = StringUtils.getInteger(iniFile.get("ScreeningFamily", "Number",
        "0"));
    for (int i = 0; i < number; i++) {
      ScreenShape shape = parseScreenShape(iniFile.get("ScreeningFamily",
          "ScreeningFamily" + i));
      ((List) shapeList).add(shape);
    }
  }

  /**
   * loadCtpScreenFamily:获取CTP的网屏列表。
   */
  private void loadCtpScreenFamily() {
    // A null or empty CTP list is skipped; otherwise all of its shapes are appended after the
    // server shapes.
    List<IShape> ctpShapeList = OutputUtil.getDlctpScreenFamily();
    if (ctpShapeList != null && ctpShapeList.size() > 0) {
      shapeList.addAll(ctpShapeList);
    }
  }

  private void loadFam2ScreenFamily() {
    List<IShape> fam2ShapeList = OutputUtil.getDlFam2Family();
    if (fam2ShapeList != null && fam2ShapeList.size() > 0) {
      shapeList.addAll(fam2ShapeList);
    }
  }

  /**
   * parseScreenShape:将Server返回的网屏信息字符串解析为ScreenShape。
   *
   * @param dotDesc String
   * @return ScreenShape
   */
  private ScreenShape parseScreenShape(String dotDesc) {
    // Splits on "/" and uses the first three tokens as name, display name and mode, so "a/b/c/d"
    // gives name a, display b and mode parse("c"), and the rest is ignored. Fewer than three
    // tokens throw NoSuchElementException.
    StringTokenizer token = new StringTokenizer(dotDesc, "/");
    String shapeName = token.nextToken();
    String displayName = token.nextToken();
    String typeStr = token.nextToken();

    ScreenShape shape = new ScreenShape(shapeName, displayName, ScreenMode.parse(
        typeStr));

    return shape;
  }

  /**
   * A null argument does nothing. Any exception thrown while filling is caught and printed
   * together with the data, so fields set before the failure keep their new text and the later
   * ones keep their old text.
   */
  public void setData(DotInfoData data) {
    if (data == null) {
      return;
    }

    try {
      fileNameTF.setText(data.getFileName());
      // Shows the full path up to its last backslash: "C:\jobs\a.tif" gives "C:\jobs". A path with
      // no backslash makes lastIndexOf return -1, substring throws, and the rest of setData is
      // skipped.
      pathTF.setText(data.getFullPath().substring(0,
                                                  data.getFullPath().
                                                  lastIndexOf("\\")));
      fileSizeTF.setText(SystemParam.parseFileSizeToDiaplayData(data.getFileSize(),
          "Byte"));
      lastModifiedTF.setText(data.getLastModified());
      separationTF.setText(data.getSeparation());
      resolutionTF.setText(data.getResolution());
       String w = null;
        String h = null;
        // Width and height are converted to the user's current unit type and suffixed with the
        // unit label, then joined as "W  X  H".
        w = Unit.parseToDisplayData2(param.getUnitType(), String.valueOf(data.getWidth()), 3) + " " + Unit.getLocaleUnitLabel();
        h = Unit.parseToDisplayData2(param.getUnitType(), String.valueOf(data.getHeight()), 3) + " " + Unit.getLocaleUnitLabel();

      sizeTF.setText(w + "  X  " + h);
      String customStr = param.getString("word.custom", "Custom");

      // "custom" in any case shows the localized Custom word; any other shape name is looked up as
      // the resource "output.screen.shape.<name>", with the name itself as the fallback.
      String screenShape = data.getScreenShape();
      if (screenShape.equalsIgnoreCase("custom")) {
        screenShape = customStr;

      }
      else {
        screenShape = getDisplayNameFromShape(screenShape);
      }
      screenFamilyTF.setText(screenShape);

      String angle = data.getScreenAngle();
      if (angle.equalsIgnoreCase("custom") || angle.equals("-1")) {
        angle = customStr;

      }
      screenAngleTF.setText(angle);

      String freq = data.getScreenFreq();
      if (freq.equalsIgnoreCase("custom") || freq.equals("-1")) {
        freq = customStr;
      }
      else if (ScreenMode.FM_AM.equals(data.getScreenShape())) {
        freq = ScreenConst.getFmAmFreqDisplay(Integer.parseInt(freq));
      }
      screenFreqTF.setText(freq);

      String level = data.getScreenLevel();
      if (level.equalsIgnoreCase("custom") || level.equals("-1")) {
        level = customStr;

      }
      screenLevelTF.setText(level);

      String sfps = data.getScreenFreqPointSize();
      // The point size also treats "0" as custom; any other value gets the localized micrometre
      // suffix, for example "20" becomes "20 um".
      if (sfps.equalsIgnoreCase("custom") || sfps.equals("-1") || sfps.equals(
          "0")) {
        screenPointSizeTF.setText(customStr);

      }
      else {
        screenPointSizeTF.setText(sfps + " " +
                                  param.getString("word.um", "um"));

      }
      // This runs after all screen fields are filled so that it can override them. FREQUENCY mode
      // blanks angle, frequency and level; FM_AM mode blanks angle, level and point size but keeps
      // the converted frequency.
      if (ScreenMode.FREQUENCY.equals(data.getScreenShape())) {
        screenAngleTF.setText("");
        screenFreqTF.setText("");
        screenLevelTF.setText("");
      }
      else if (ScreenMode.FM_AM.equals(data.getScreenShape())) {
        screenAngleTF.setText("");
        screenLevelTF.setText("");
        screenPointSizeTF.setText("");
      }

      transferCurveTF.setText(getCurveName(data.getTransferCurve()));
      tuneCurveTF.setText(getCurveName(data.getTuneCurve()));
      intendedCurveTF.setText(getCurveName(data.getIntendedCurve()));
      dotgainCurveTF.setText(getCurveName(data.getDotgainCurve()));

      fromJobField.setText(data.getFromName());
      
      screeningParamTplNameTF.setText(data.getScreenParam());

      dotExportParamTplNameTF.setText(data.getExportParam());

      // 调整长度
      screeningParamTplNameTF.setPreferredSize(null);
      dotExportParamTplNameTF.setPreferredSize(null);
      Dimension d1 = screeningParamTplNameTF.getPreferredSize();
      Dimension d2 = dotExportParamTplNameTF.getPreferredSize();
      d1.width = d2.width = Math.max(d1.width, d2.width) + 5;
      screeningParamTplNameTF.setPreferredSize(d1);
      dotExportParamTplNameTF.setPreferredSize(d2);
    }
    catch (Exception e) {
      System.out.println(data);
      e.printStackTrace();
    }

  }

  /**
   * Labels go into leftPane and fields into rightPane, both one-column grids, so the i-th label
   * pairs with the i-th field by insertion order. Any row added to one pane must be added at the
   * same position in the other.
   */
  private void initialize() {
    setLayout(new BorderLayout(10, 0));
    JPanel leftPane = new JPanel(new GridLayout(0, 1, 0, 5));
    JPanel rightPane = new JPanel(new GridLayout(0, 1, 0, 5));
    leftPane.setOpaque(false);
    rightPane.setOpaque(false);
    setOpaque(false);

    JLabel fileNameLabel = new JLabel(param.getString("label.fileName",
                                                      "File Name:"),
                                      SwingConstants.RIGHT);
    leftPane.add(fileNameLabel);
    fileNameTF = new ReadOnlyTextField();
    rightPane.add(fileNameTF);

    JLabel pathLabel = new JLabel(param.getString("label.path", "Path:"),
                                  SwingConstants.RIGHT);
    leftPane.add(pathLabel);
    pathTF = new ReadOnlyTextField();
    rightPane.add(pathTF);

    JLabel fileSizeLabel = new JLabel(param.getString("label.fileSize",
        "File Size:"),
                                      SwingConstants.RIGHT);
    leftPane.add(fileSizeLabel);
    fileSizeTF = new ReadOnlyTextField();
    rightPane.add(fileSizeTF);

    JLabel lastModifiedLabel = new JLabel(param.getString("label.dateModified",
        "Date Modeified:"),
                                          SwingConstants.RIGHT);
    leftPane.add(lastModifiedLabel);
    lastModifiedTF = new ReadOnlyTextField();
    rightPane.add(lastModifiedTF);

    JLabel separationLabel = new JLabel(param.getString("label.separation",
        "Separation:"),
                                        SwingConstants.RIGHT);
    leftPane.add(separationLabel);
    separationTF = new ReadOnlyTextField();
    rightPane.add(separationTF);

    JLabel resolutionLabel = new JLabel(param.getString("label.resolution",
        "Resolution:"),
                                        SwingConstants.RIGHT);
    leftPane.add(resolutionLabel);
    resolutionTF = new ReadOnlyTextField();
    rightPane.add(resolutionTF);

    JLabel sizeLabel = new JLabel(param.getString("label.dimension",
                                                  "Dimension:"),
                                  SwingConstants.RIGHT);
    leftPane.add(sizeLabel);
    sizeTF = new ReadOnlyTextField();
    rightPane.add(sizeTF);

    JLabel screenFamilyLabel = new JLabel(param.getString("label.shape",
        "Shape:"),
                                          SwingConstants.RIGHT);
    leftPane.add(screenFamilyLabel);
    screenFamilyTF = new ReadOnlyTextField();
    rightPane.add(screenFamilyTF);

    JLabel screenAngleLabel = new JLabel(param.getString("label.angle",
        "Angle:"),
                                         SwingConstants.RIGHT);
    leftPane.add(screenAngleLabel);
    screenAngleTF = new ReadOnlyTextField();
    rightPane.add(screenAngleTF);

    JLabel screenFreqLabel = new JLabel(param.getString("label.frequency",
        "Frequency:"),
                                        SwingConstants.RIGHT);
    leftPane.add(screenFreqLabel);
    screenFreqTF = new ReadOnlyTextField();
    rightPane.add(screenFreqTF);

    JLabel screenLevelLabel = new JLabel(param.getString("label.levels",
        "Level:"),
                                         SwingConstants.RIGHT);
    leftPane.add(screenLevelLabel);
    screenLevelTF = new ReadOnlyTextField();
    rightPane.add(screenLevelTF);

    JLabel screenPointSizeLabel = new JLabel(param.getString("label.fmCell",
        "Fm Cell:"),
                                             SwingConstants.RIGHT);
    leftPane.add(screenPointSizeLabel);
    screenPointSizeTF = new ReadOnlyTextField();
    rightPane.add(screenPointSizeTF);

    // The four curve labels and the source label are added in the same order as their fields
    // further below: calibration, tune, intended, dot gain, source.
    JLabel calibrationLabel = new JLabel(param.getString(
        "output.p1.calibration", "Calibration:"),
                                         SwingConstants.RIGHT);
    JLabel tuneCurveLabel = new JLabel(param.getString("output.p1.tune",
        "Tune Curve:"),
                                       SwingConstants.RIGHT);
    JLabel intendedPressLabel = new JLabel(param.getString("output.p1.intended",
        "Intended Press:"),
                                           SwingConstants.RIGHT);
    JLabel actualPressLabel = new JLabel(param.getString("output.p1.dotGain",
        "Actual Press:"),
                                         SwingConstants.RIGHT);

    leftPane.add(calibrationLabel);
    leftPane.add(tuneCurveLabel);
    leftPane.add(intendedPressLabel);
    leftPane.add(actualPressLabel);
    
    // 资源来自于：
    leftPane.add(fromJob);

    transferCurveTF = new ReadOnlyTextField();
    tuneCurveTF = new ReadOnlyTextField();
    intendedCurveTF = new ReadOnlyTextField();
    dotgainCurveTF = new ReadOnlyTextField();
    
    // 资源来自于：
    fromJobField = new ReadOnlyTextField();

    rightPane.add(transferCurveTF);
    rightPane.add(tuneCurveTF);
    rightPane.add(intendedCurveTF);
    rightPane.add(dotgainCurveTF);
    
    // 资源来自于：
    rightPane.add(fromJobField);

    // Empty labels hold the left-side rows for the two template fields so that the grid rows stay
    // aligned.
    JLabel screeningParamTplNameLabel = new JLabel("", SwingConstants.RIGHT);

    leftPane.add(screeningParamTplNameLabel);

    JLabel dotExportParamTplNameLabel = new JLabel("", SwingConstants.RIGHT);

    leftPane.add(dotExportParamTplNameLabel);

    screeningParamTplNameTF = new ReadOnlyTextField();
    dotExportParamTplNameTF = new ReadOnlyTextField();
    // With zero columns, a JTextField's preferred width follows its text, which setData relies on
    // when it sizes the two fields.
    screeningParamTplNameTF.setColumns(0);
    dotExportParamTplNameTF.setColumns(0);

    // The left-aligned FlowLayout wrappers let the template fields keep their preferred width
    // instead of stretching to fill the grid cell.
    JPanel screenPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel exportPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

    screenPanel.setOpaque(false);
    exportPanel.setOpaque(false);

    screenPanel.add(screeningParamTplNameTF);
    exportPanel.add(dotExportParamTplNameTF);

    rightPane.add(screenPanel);
    rightPane.add(exportPanel);

    //组装的北部分面板, 只包含左面和右面两个面板。
    JPanel northPanel = new JPanel(new BorderLayout(15, 0));
    northPanel.setOpaque(false);
    northPanel.add(leftPane, BorderLayout.WEST);
    northPanel.add(rightPane, BorderLayout.CENTER);

    //设定整体布局和边框。
    add(northPanel, BorderLayout.NORTH);
    // The outer empty margin sits outside a titled border, and the inner empty border adds padding
    // inside it.
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(10, 10, 10, 10),
        BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(param.
        getString("resource.tiff.tiffInfo",
                  "Tiff Information")), BorderFactory.createEmptyBorder(10, 10,
        10, 10))));
  }
  
  /**
   * Hides the source row. GridLayout still lays out invisible components, so the row's cell stays
   * reserved and appears blank.
   */
  public void hideFromInfo() {
    fromJob.setVisible(false);
    fromJobField.setVisible(false);
  }

  private void initUI() {
  }

  private void setLocation() {
  }

  /**
   * getDisplayNameFromShape:根据网屏形状名称，获取其显示名称。
   *
   * @param shapeList List
   * @param shapeName String
   * @return String
   */
  private String getDisplayNameFromShape(List<IShape> shapeList, String shapeName) {
    // Returns the display name of the first shape whose name matches exactly (case-sensitive), or
    // "" if none matches.
    for (IShape shape : shapeList) {
      if (shape.getShapeName().equals(shapeName)) {
        return shape.getDisplayName();
      }
    }
    return "";
  }

  /**
   * getDisplayNameFromShape:根据网屏形状，获取其显示名称。
   *
   * @param shapeName String
   * @return String
   */
  private String getDisplayNameFromShape(String  shapeName) {
    return param.getString("output.screen.shape." + shapeName, shapeName);
  }
  
  private String getCurveName(String curveInfo) {
  	// After trimming, null, blank, "<None>.crv", its HTML-escaped form and ".crv" all map to
  	// "<None>", ignoring case. Anything else is returned trimmed, so "  gain.crv " gives
  	// "gain.crv".
  	if (curveInfo == null || "".equals(curveInfo.trim()) ||
        "<None>.crv".equalsIgnoreCase(curveInfo.trim()) ||
        "&lt;None&gt;.crv".equalsIgnoreCase(curveInfo.trim()) ||
        ".crv".equalsIgnoreCase(curveInfo.trim())) {
    	curveInfo = "<None>";
    }else {
     curveInfo = curveInfo.trim();
    }
  	return curveInfo;
  }

}
