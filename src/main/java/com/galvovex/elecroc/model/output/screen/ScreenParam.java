/*
 * Holds the screening settings for one color separation (name, shape, angle, frequency, quality,
 * gray levels, point size, densities) and converts them to and from a slash-separated text form.
 * toString writes that form and createScreenParam parses it, so the two must keep the same field
 * order. Static factories build default CMYK, gray, hi-fi and quick-press separation sets by
 * picking a shape by name from a caller-supplied list. Copying through clone or synchScreen casts
 * the shape to ScreenShape, so those calls need the held shape to be that class.
 */
package com.galvovex.elecroc.model.output.screen;

import com.galvovex.elecroc.common.SystemParam;

import java.io.Serializable;
import java.util.Vector;

public class ScreenParam implements Serializable, Cloneable {
   private boolean isOutput = false;
   private String sepName;
   /**
    * Created here so that setDefault and createScreenParam can set its name and type right after
    * construction. The factory constructor replaces it with an entry from the shape list.
    */
   private IShape shapeInfo = new ScreenShape();
   private boolean isVisible = true;
   private float dotAngle; // 点角度
   private int screenFreq; // 点频率
   /**
    * Written into the text form in place of screenFreq when the shape's mode is FM_AM. Both
    * constructors set it to 3.
    */
   private int freqQuality; // 调频加网质量
   private int grayScaleLevel; // 灰梯尺度
   /**
    * Stays 0 unless set explicitly. The default factories set it to 42 only when both useDlCTP and
    * useEagleFam are true. In the text form it is the field just before lowDensity.
    */
   private float highDensity;
   private float lowDensity;
   protected float pointSize; // 点尺寸:

   /**
    * Same text as ScreenMode.QUICK_PRESS.toString(). The quick-press factories look up this exact
    * shape name in the supplied list.
    */
   public final static String QUICK_PRESS_SHAPE_NAME = "quickPress";
   public final static String FOUNDER_LUCKY_CLOUD = "Founder_LuckyCloud";

   /**
    * Copies the screening settings from sp, giving this object its own shape copy. This object's
    * separation name, dot angle and output and visible flags stay unchanged.
    */
   public void synchScreen(final ScreenParam sp) {
      shapeInfo = (IShape) ((ScreenShape) sp.shapeInfo).clone();
      screenFreq = sp.screenFreq;
      freqQuality = sp.freqQuality;
      grayScaleLevel = sp.grayScaleLevel;
      pointSize = sp.pointSize;
      highDensity = sp.highDensity;
      lowDensity = sp.lowDensity;
   }

   public float getDotAngle() {
      return dotAngle;
   }

   public String getShapeName() {
      return shapeInfo.getShapeName();
   }

   public IShape getScreenShape() {
      return shapeInfo;
   }

   public void setScreenShape(final IShape shape) {
      shapeInfo = shape;
   }

   public ScreenMode getSceenType() {
      return shapeInfo.getType();
   }

   public String getShapeDisplayName() {
      return shapeInfo.getDisplayName();
   }

   public int getFreqQuality() {
      return freqQuality;
   }

   public int getGrayScaleLevel() {
      return grayScaleLevel;
   }

   public boolean isOutput() {
      return isOutput;
   }

   public void setOutput(final boolean isOutput) {
      this.isOutput = isOutput;
   }

   public boolean isVisible() {
      return isVisible;
   }

   public void setVisible(final boolean isVisible) {
      this.isVisible = isVisible;
   }

   public float getPointSize() {
      return pointSize;
   }

   public int getScreenFreq() {
      return screenFreq;
   }

   public String getSepName() {
      return sepName;
   }

   public float getHighDensity() {
      return highDensity;
   }

   public float getLowDensity() {
      return lowDensity;
   }

   public void setDotAngle(final float dotAngle) {
      this.dotAngle = dotAngle;
   }

   public void setFreqQuality(final int freqQuality) {
      this.freqQuality = freqQuality;
   }

   public void setGrayScaleLevel(final int grayScaleLevel) {
      this.grayScaleLevel = grayScaleLevel;
   }

   public void setIsOutput(final boolean isOutput) {
      this.isOutput = isOutput;
   }

   public void setPointSize(final float pointSize) {
      this.pointSize = pointSize;
   }

   public void setScreenFreq(final int screenFreq) {
      this.screenFreq = screenFreq;
   }

   public void setSepName(final String sepName) {
      this.sepName = sepName;
   }

   public void setHighDensity(final float highlight) {
      highDensity = highlight;
   }

   public void setLowDensity(final float darkening) {
      lowDensity = darkening;
   }

   /**
    * These mode tests read the current shape's type, so their results change whenever the shape or
    * its type is replaced.
    */
   public boolean isFm() {
      return shapeInfo.getType() == ScreenMode.FREQUENCY;
   }

   public boolean isFmAm() {
      return shapeInfo.getType() == ScreenMode.FM_AM;
   }

   public boolean isFam2() {
      return shapeInfo.getType() == ScreenMode.EAGLE_FAM2;
   }

   /**
    * Used only by createScreenParam. It starts from the setDefault values, which the parse then
    * overwrites.
    */
   private ScreenParam() {
      setDefault();
   }

   
   /**
    * Relies on the field initializer having already created a ScreenShape. The shape's mode stays
    * AMPLITUDE because only its name is set here. pointSize starts at 0 here, unlike the 1.0 used
    * by the factory constructor.
    */
   private void setDefault() {
      isOutput = true;
      isVisible = true;
      sepName = "default";
      shapeInfo.setShapeName("Round");
      dotAngle = 15.0f;
      screenFreq = 300;
      grayScaleLevel = 256;
      freqQuality = 3;
      pointSize = 0;
      highDensity = 0;
      lowDensity = 0;
   }

   /**
    * Gives the copy its own ScreenShape, so changing one copy's shape fields leaves the other
    * untouched. The remaining fields are primitives or strings.
    */
   @Override
   public Object clone() {
      try {
         ScreenParam valueClone = (ScreenParam) super.clone();
         valueClone.sepName = this.sepName;
         valueClone.shapeInfo = (IShape) ((ScreenShape) this.shapeInfo).clone();
         valueClone.dotAngle = this.dotAngle;
         valueClone.screenFreq = this.screenFreq;
         valueClone.grayScaleLevel = this.grayScaleLevel;
         valueClone.isOutput = this.isOutput;
         valueClone.isVisible = this.isVisible;
         valueClone.freqQuality = this.freqQuality;
         valueClone.pointSize = this.pointSize;
         valueClone.highDensity = this.highDensity;
         valueClone.lowDensity = this.lowDensity;
         return valueClone;
      } catch (CloneNotSupportedException e) {
         // Cannot occur because the class implements Cloneable.
         throw new InternalError();
      }
   }
   @Override
   public String toString(){
	   StringBuilder buf=new StringBuilder();
	   buf.append('(').append(sepName).append(')');
	   buf.append('/').append(shapeInfo.getShapeName());
	   buf.append('/').append(grayScaleLevel);
	   buf.append('/').append(dotAngle);
	   if (this.isFmAm()){
		   buf.append('/').append(freqQuality);
	   }
	   else{
		   buf.append('/').append(screenFreq);
	   }
	   buf.append('/').append(pointSize);
	   buf.append('/').append(highDensity);
	   buf.append('/').append(lowDensity);
	   
	   return buf.toString();
   }
   /**
    * Parses the toString form, taking the name from between the first '(' and the last ')'. The
    * rest begins with '/', so split leaves value[0] empty. For
    * "(Cyan)/Round/1024/15.0/175/1.0/0.0/0.0" that gives 8 entries: shape Round at [1], 1024 at
    * [2], 15.0 at [3], 175 at [4], point size 1.0 at [5], high 0.0 at [6] and low 0.0 at [7]. A
    * missing value[1] to value[4] throws ArrayIndexOutOfBoundsException, and a bad number there
    * throws NumberFormatException.
    */
   public static ScreenParam createScreenParam(final String desc) {
      ScreenParam scnParam = new ScreenParam();
      int index1 = desc.indexOf('(');
      int index2 = desc.lastIndexOf(')');
      String name = desc.substring(index1 + 1, index2);
      scnParam.sepName = name;
      scnParam.setIsOutput(true);
      scnParam.setVisible(true);
      final String[] value = desc.substring(index2 + 1).split("/");
      String shapeName = value[1];
      scnParam.shapeInfo.setShapeName(shapeName);
      // The mode comes from the shape name, not from the text, so field 4 is read as freqQuality
      // only for the shape name "FM-AM".
      scnParam.shapeInfo.setType(ScreenMode.parseByShape(shapeName));
      scnParam.setGrayScaleLevel(Integer.parseInt(value[2]));
      scnParam.setDotAngle(Float.parseFloat(value[3]));
      if (scnParam.shapeInfo.getType() == ScreenMode.FM_AM) {
         scnParam.setFreqQuality(Integer.parseInt(value[4]));
      } else {
         scnParam.setScreenFreq(Integer.parseInt(value[4]));
      }
      // A missing or unparsable point size is printed and skipped, leaving the setDefault value of
      // 0.
      float size = 0.0f;
      try {
         size = Float.parseFloat(value[5]);
         scnParam.setPointSize(size);
      } catch (Exception exp) {
         exp.printStackTrace();
      }
      // Both densities are read only when there are exactly eight entries. With seven or nine they
      // stay 0.
      if (value.length == 8) {
         scnParam.setLowDensity(Float.parseFloat(value[7]));
         scnParam.setHighDensity(Float.parseFloat(value[6]));
      }
      return scnParam;
   }

   /**
    * All four entries share the single shape object from shapeList rather than copies of it. If no
    * shape is named "quickPress", IllegalArgumentException is thrown.
    */
   public static Vector<ScreenParam> createQuickPressCmykData(final IShape[] shapeList) {
      IShape shapeInfo = getShapeFromName(shapeList, QUICK_PRESS_SHAPE_NAME);
      Vector<ScreenParam> cmykData = new Vector<ScreenParam>();
      cmykData.add(new ScreenParam(true, "Cyan", shapeInfo, 7.5f, 250, 1024));
      cmykData.add(new ScreenParam(true, "Magenta", shapeInfo, 67.5f, 250, 1024));
      cmykData.add(new ScreenParam(true, "Yellow", shapeInfo, 22.5f, 250, 1024));
      cmykData.add(new ScreenParam(true, "Black", shapeInfo, 37.5f, 250, 1024));
      return cmykData;
   }

   public static Vector<ScreenParam> createQuickPressGrayCmykData(final IShape[] shapeList) {
      IShape shapeInfo = getShapeFromName(shapeList, QUICK_PRESS_SHAPE_NAME);
      Vector<ScreenParam> cmykData = new Vector<ScreenParam>();
      cmykData.add(new ScreenParam(true, "Gray", shapeInfo, 7.5f, 250, 1024));
      return cmykData;
   }

   /**
    * Every entry uses frequency 175 and 1024 gray levels and shares one shape instance found by
    * getDefaultShapeName. An unknown name throws IllegalArgumentException.
    */
   public static Vector<ScreenParam> createDefaultCmykData(final IShape[] shapeList, final boolean useDlCTP, final boolean useEagleFam) {
      String shapeName = getDefaultShapeName(useDlCTP, useEagleFam);
      IShape shapeInfo = getShapeFromName(shapeList, shapeName);
      Vector<ScreenParam> cmykData = new Vector<ScreenParam>();
      // With useDlCTP the angles are 7.5, 67.5, 22.5 and 37.5 for C, M, Y and K; otherwise they
      // are 15, 45, 90 and 75.
      if (useDlCTP) {
         cmykData.add(new ScreenParam(true, "Cyan", shapeInfo, 7.5f, 175, 1024));
         cmykData.add(new ScreenParam(true, "Magenta", shapeInfo, 67.5f, 175, 1024));
         cmykData.add(new ScreenParam(true, "Yellow", shapeInfo, 22.5f, 175, 1024));
         cmykData.add(new ScreenParam(true, "Black", shapeInfo, 37.5f, 175, 1024));
      } else {
         cmykData.add(new ScreenParam(true, "Cyan", shapeInfo, 15.0f, 175, 1024));
         cmykData.add(new ScreenParam(true, "Magenta", shapeInfo, 45.0f, 175, 1024));
         cmykData.add(new ScreenParam(true, "Yellow", shapeInfo, 90.0f, 175, 1024));
         cmykData.add(new ScreenParam(true, "Black", shapeInfo, 75.0f, 175, 1024));
      }
      // FAM2 高光和暗调密度默认设为42
      if (useDlCTP && useEagleFam) {
         // Set after construction because the constructor always sets both densities to 0.
         for (ScreenParam sp : cmykData) {
            sp.setHighDensity(42);
            sp.setLowDensity(42);
            sp.grayScaleLevel = 1024;
         }
      }
      return cmykData;
   }

   /**
    * Builds a single "Gray" separation at angle 37.5 with useDlCTP or 45 without it. Frequency 175
    * and 1024 gray levels come through the constructor.
    */
   public static Vector<ScreenParam> createDefaultGrayData(final IShape[] shapeList, final boolean useDlCTP,
      final boolean useEagleFam) {
      String shapeName = getDefaultShapeName(useDlCTP, useEagleFam);
      IShape shapeInfo = getShapeFromName(shapeList, shapeName);
      Vector<ScreenParam> grayData = new Vector<ScreenParam>();
      float defaultAngle = useDlCTP ? 37.5f : 45.0f;
      int defaultFreq = 175;
      ScreenParam sp = new ScreenParam(true, "Gray", shapeInfo, defaultAngle, defaultFreq, 1024);
      if (useDlCTP && useEagleFam) {
         sp.setHighDensity(42);
         sp.setLowDensity(42);
      }
      grayData.add(sp);
      return grayData;
   }

   /**
    * Adds Orange, Green and Blue to the CMYK set, reusing the Cyan, Magenta and Black angles. For
    * example, Orange gets 7.5 like Cyan under useDlCTP and 15 without it.
    */
   public static Vector<ScreenParam> createDefaultHifiData(final IShape[] shapeList, final boolean useDlCTP,
      final boolean useEagleFam) {
      String shapeName = getDefaultShapeName(useDlCTP, useEagleFam);
      IShape shapeInfo = getShapeFromName(shapeList, shapeName);
      Vector<ScreenParam> hifiData = new Vector<ScreenParam>();
      if (useDlCTP) {
         hifiData.add(new ScreenParam(true, "Cyan", shapeInfo, 7.5f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Magenta", shapeInfo, 67.5f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Yellow", shapeInfo, 22.5f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Black", shapeInfo, 37.5f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Orange", shapeInfo, 7.5f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Green", shapeInfo, 67.5f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Blue", shapeInfo, 37.5f, 175, 1024));
      } else {
         hifiData.add(new ScreenParam(true, "Cyan", shapeInfo, 15.0f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Magenta", shapeInfo, 45.0f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Yellow", shapeInfo, 90.0f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Black", shapeInfo, 75.0f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Orange", shapeInfo, 15.0f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Green", shapeInfo, 45.0f, 175, 1024));
         hifiData.add(new ScreenParam(true, "Blue", shapeInfo, 75.0f, 175, 1024));
      }
      // FAM2 高光和暗调密度默认设为42
      if (useDlCTP && useEagleFam) {
         for (ScreenParam sp : hifiData) {
            sp.setHighDensity(42);
            sp.setLowDensity(42);
            sp.grayScaleLevel = 1024;
         }
      }
      return hifiData;
   }

   /**
    * Without useDlCTP the result is always "Round". With useDlCTP, useEagleFam gives "FAM", which
    * parseByShape maps to EAGLE_FAM2. Otherwise the result is "Founder_NewFM" when the new FM
    * utility is licensed but the new AM one is not, and "Round" in every other case.
    */
   private static String getDefaultShapeName(final boolean useDlCTP, final boolean useEagleFam) {
      if (useDlCTP) {
         if (useEagleFam) {
            return "FAM";
         }
         if (!SystemParam.isNewAMUtilityLicenced() && SystemParam.isNewFMUtilityLicenced()) {
            return "Founder_NewFM";
         }
      }
      return ScreenShapeEnum.Round.getValue();
   }

   /**
    * Factory constructor that stores the given shape by reference. It always sets visible to true,
    * freqQuality to 3, pointSize to 1.0 and both densities to 0.
    */
   private ScreenParam(final boolean isOutput, final String sepName, final IShape shape, final float angle, final int freq,
      final int level) {

      this.isOutput = isOutput;
      this.isVisible = true;
      this.sepName = sepName;
      this.shapeInfo = shape;
      this.dotAngle = angle;
      this.screenFreq = freq;
      this.grayScaleLevel = level;
      this.freqQuality = 3;
      this.pointSize = 1.0f;
      this.highDensity = 0;
      this.lowDensity = 0;
   }

   /**
    * Linear search by exact shape name that returns the list's own object, with the first match
    * winning. No match throws IllegalArgumentException, and a null list throws
    * NullPointerException.
    */
   private static IShape getShapeFromName(final IShape[] shapeList, final String shapeName) {
      for (IShape s : shapeList) {
         if (s.getShapeName().equals(shapeName)) {
            return s;
         }
      }
      throw new IllegalArgumentException("unknown screen shape : " + shapeName);
   }
}
