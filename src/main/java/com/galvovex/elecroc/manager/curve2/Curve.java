/*
 * Holds one device's transfer curve. It keeps a map from separation name to sampling values, plus
 * resolution and screen parameters and the same-value, direct-input and negative flags. A curve is
 * built either from defaults for a colour mode or by reading an XML document, and toXml writes the
 * attribute layout that the reading constructor expects. currentSepName picks the entry that
 * getCurrentSampling, reset and setSameSampling act on. clone and copyFrom make deep copies, so a
 * recalibration curve can be derived without changing the original.
 */
package com.galvovex.elecroc.manager.curve2;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.curve.CurveSamplingValue;
import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.DeviceProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Curve implements IParamData, Cloneable {
	private String curveName;
	private CurveParameter curveParam;
	private String colorMode;
	/**
	 * Stays -1 until a constructor sets it. It is compared with DeviceProperties.TONE_ID and
	 * PRESS_ID to choose the curve type and whether the Parameter element is read and written.
	 */
	private int deviceID = -1;
	private boolean isSameValue;
	private boolean isDirectValue;
	private boolean isNegative;
	/**
	 * Keyed by separation name. Being a HashMap, it keeps no order, so toXml writes TransferCurve
	 * elements in hash order rather than insertion order.
	 */
	private HashMap<String, CurveSamplingValue> samplingDataList = new HashMap<String, CurveSamplingValue>();

	/**
	 * Key into samplingDataList. If it names no entry, getCurrentSampling returns null.
	 */
	private String currentSepName;
	private boolean isRecalibrate;
	
	/**
	 * Each separation gets its own clone of one default sampling, so editing one entry leaves the
	 * others unchanged. CMYK yields five entries, N yields eight, and any other mode yields Gray
	 * plus Default Separation. curveName is left null.
	 */
	public Curve(int deviceID, String colorMode) {
		this.deviceID = deviceID;
		this.colorMode = colorMode;
		this.curveParam = CurveParameter.getDefaultCurveParam(deviceID);
		
		this.samplingDataList.clear();
		CurveSamplingValue defaultVal = CurveSamplingValue.getDefaultCurveSampling(deviceID);
		if (colorMode.equals("CMYK")) {
			samplingDataList.put("Cyan", (CurveSamplingValue) defaultVal.clone());
			samplingDataList.put("Magenta", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Yellow", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Black", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Default Separation", (CurveSamplingValue)defaultVal.clone());
			this.currentSepName = "Cyan";
		}
		else if (colorMode.equals("N")) {
			samplingDataList.put("Cyan", (CurveSamplingValue) defaultVal.clone());
			samplingDataList.put("Magenta", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Yellow", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Black", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Orange", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Green", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Blue", (CurveSamplingValue)defaultVal.clone());
			samplingDataList.put("Default Separation", (CurveSamplingValue)defaultVal.clone());
			this.currentSepName = "Cyan";
		} else {
			samplingDataList.put("Gray", (CurveSamplingValue) defaultVal.clone());
			samplingDataList.put("Default Separation", (CurveSamplingValue)defaultVal.clone());
			this.currentSepName = "Gray";
		}

		this.isRecalibrate = false;
	}
	
	/**
	 * The root needs DeviceID, DeviceColorMode and the three flag attributes, and a non-tone
	 * device also needs a Parameter element with ResParam and ScreenParam children. currentSepName
	 * is chosen from the colour mode without checking that the document contains that separation.
	 */
	public Curve(String curveName, Document doc) {
		this.curveName = curveName;
		
		Element root = doc.getDocumentElement();
		this.deviceID = Integer.parseInt(root.getAttribute("DeviceID"));
		this.colorMode = root.getAttribute("DeviceColorMode");
		if (this.colorMode.equals("CMYK") || this.colorMode.equals("N")) {
			this.currentSepName = "Cyan";
		} else {
			this.currentSepName = "Gray";
		}
		// Any attribute text other than exactly "true" yields false.
		this.isSameValue = root.getAttribute("SameValue").equals("true") ? true : false;
		this.isDirectValue = root.getAttribute("DirectInput").equals("true") ? true : false;
		this.isNegative = root.getAttribute("Negative").equals("true") ? true : false;
		
		// Starts from the device defaults, so fields whose Ignore flag is set keep their default
		// values.
		this.curveParam = CurveParameter.getDefaultCurveParam(this.deviceID);
		if (this.deviceID != DeviceProperties.TONE_ID) {
			Element paramNode = XMLUtil.selectSingleElement(root, "./Parameter");
			
			ResParam resParam = this.curveParam.getResParam();
			Element resNode = XMLUtil.selectSingleElement(paramNode, "./ResParam");
			boolean b = resNode.getAttribute("IgnoreRes").equals("true");
			resParam.setIgnoreRes(b);
			// With IgnoreRes true, MediaSize, ResX and ResY are not read at all, and a malformed
			// ResX in that case raises no error.
			if (!b) {
				resParam.setMediaSize((resNode.getAttribute("MediaSize")));
				resParam.setResX(Float.parseFloat(resNode.getAttribute("ResX")));
				resParam.setResY(Float.parseFloat(resNode.getAttribute("ResY")));
			}
			
			ScreenParam scnParam = this.curveParam.getScreenParam();
			Element scnNode = XMLUtil.selectSingleElement(paramNode, "./ScreenParam");
			b = scnNode.getAttribute("IgnoreDotType").equals("true");
			scnParam.setIgnoreDotType(b);
			if (!b) {
				scnParam.setScreenDotType(scnNode.getAttribute("DotType"));
				scnParam.setDisplayName(scnNode.getAttribute("DisplayName"));
			}
			
			b = scnNode.getAttribute("IgnoreFreq").equals("true");
			scnParam.setIgnoreFreq(b);
			if (!b) {
				scnParam.setScreenFreq(Float.parseFloat(scnNode.getAttribute("ScreenFreq")));
			}
		}
		
		boolean isToneCurve = (this.deviceID == DeviceProperties.TONE_ID);
		// The leading "//" searches the whole document, not just the root's children. Each child
		// element of the set becomes one separation entry.
		Element transferSet = XMLUtil.selectSingleElement(root, "//TransferCurveSet");
		for (Element e : XMLUtil.getChildElement(transferSet)) {
			CurveSamplingValue samplingVal = CurveSamplingValue.getDefaultCurveSampling(this.deviceID);
			samplingVal.setCtrlNodeStatusVal(Integer.parseInt(e.getAttribute("Info")));

			String samplingStr = e.getAttribute("Curve");
			// The Curve attribute is parsed as space-separated floats, e.g. "0 0.5 1" gives {0.0,
			// 0.5, 1.0}. A doubled space produces an empty token, and Float.parseFloat then throws
			// NumberFormatException.
			String[] sa = samplingStr.split(" ");
			float[] fVal = new float[sa.length];
			for (int i = 0; i < sa.length; i++) {
				fVal[i] = Float.parseFloat(sa[i]);
			}
			samplingVal.setSamplingData(fVal);
			
			if (isToneCurve) {
				samplingVal.setUICtrlPoints(e.getAttribute("UICtrlPoints"));
			}
			
			// A repeated Separation name replaces the entry read earlier.
			String sepName = e.getAttribute("Separation");
			samplingDataList.put(sepName, samplingVal);
		}
	}
	
	/**
	 * Works on a deep clone, so the original curve's samplings are untouched. Each sampling is
	 * reset with setDefaultSampling2 and then negated if the curve is negative, and the copy is
	 * flagged as a recalibration.
	 */
	public static Curve createRecalibratteCurve(Curve origCurve) {
		Curve recalCurve = (Curve)origCurve.clone();
		for (CurveSamplingValue sampling : recalCurve.samplingDataList.values()) {
			sampling.setDefaultSampling2();
		}
		if (recalCurve.isNegative) {
			for (CurveSamplingValue sampling : recalCurve.samplingDataList.values()) {
				sampling.negative();
			}
		}
		
		recalCurve.isRecalibrate = true;
		return recalCurve;
	}
	
	@Override
	public Object clone() {
		try {
			// super.clone copies field references, including the map. copyFrom then replaces
			// curveParam and the map with clones, so the two curves share no sampling objects.
			Curve c = (Curve)super.clone();
			c.copyFrom(this);
			return c;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace(System.err);
			throw new RuntimeException(e);
		}
	}
	
	public String getCurveName() {
		return curveName;
	}

	public void setCurveName(String name) {
		curveName = name;
	}

	public int getDeviceID() {
		return deviceID;
	}
	
	public CurveParameter getCurveParam() {
		return this.curveParam;
	}
	
	public String getColorMode() {
		return this.colorMode;
	}
	
	/**
	 * Any device that is neither press nor tone counts as a calibration curve.
	 */
	public CurveType getCurveType() {
		if (this.deviceID == DeviceProperties.PRESS_ID) {
			return CurveType.PRESS_CURVE;
		} else if (this.deviceID == DeviceProperties.TONE_ID) {
			return CurveType.TONE_CURVE;
		} else {
			return CurveType.CALIBRATION_CURVE;
		}
	}
	
	public boolean isDirectValue() {
		return isDirectValue;
	}
	
	public void setDirectValue(boolean isDirectValue) {
		this.isDirectValue = isDirectValue;
	}
	
	public String getCurrentSepName() {
		return this.currentSepName;
	}
	
	/**
	 * The name is not checked against the map.
	 */
	public void setCurrentSeparation(String sepName) {
		this.currentSepName = sepName;
	}
	
	public boolean isNegative() {
		return this.isNegative;
	}
	
	/**
	 * negative() runs on every call, even when the flag value is unchanged.
	 */
	public void setNegative(boolean isNegative) {
		this.isNegative = isNegative;
		this.negative();
	}
	
	public boolean isSameValue() {
		return this.isSameValue;
	}
	
	/**
	 * Passing false only stores the flag. Passing true copies the current separation's sampling
	 * data, control-node status and UI control points into every other entry.
	 */
	public void setSameSampling(boolean isSameValue) {
		this.isSameValue = isSameValue;
		if (!isSameValue)	return;
		
		// If currentSepName names no entry, this is null, and the loop throws NullPointerException
		// on the first other entry.
		CurveSamplingValue currentSampling = this.getCurrentSampling();
		Iterator<Entry<String, CurveSamplingValue>> iter = 
				samplingDataList.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, CurveSamplingValue> entry = iter.next();
			// Skips the source entry so it is not written onto itself.
			if (entry.getKey().equals(this.currentSepName))	continue;
			
			CurveSamplingValue v = entry.getValue(); 
			v.setSamplingData(currentSampling.getSamplingData());
			v.setCtrlNodeStatusVal(currentSampling.getCtrlNodeStatusVal());
			v.setUICtrlPoints(currentSampling.getUICtrlPoints());
		}
	}
	
	/**
	 * Deep copy: curveParam and every sampling value are cloned, and only the keys and scalar
	 * fields are taken as they are. clone depends on this to separate the copy from the original.
	 */
	public void copyFrom(Curve c) {
		this.curveName = c.curveName;
		this.deviceID = c.deviceID;
		this.colorMode = c.colorMode;
		this.isSameValue = c.isSameValue;
		this.isDirectValue = c.isDirectValue;
		this.isNegative = c.isNegative;
		this.isRecalibrate = c.isRecalibrate;
		this.curveParam = (CurveParameter)c.curveParam.clone();
		
		this.samplingDataList = new HashMap<String, CurveSamplingValue>(c.samplingDataList.size());
		for (Entry<String, CurveSamplingValue> entry : c.samplingDataList.entrySet()) {
			CurveSamplingValue clonedSampling = (CurveSamplingValue)entry.getValue().clone();
			this.samplingDataList.put(entry.getKey(), clonedSampling);
		}

		this.setCurrentSeparation(c.getCurrentSepName());
	}
	
	public boolean isRecalibration() {
		return this.isRecalibrate;
	}
	
	/**
	 * Negates every entry and then, in same-value mode, pushes the current separation's result
	 * back onto the others so they stay identical.
	 */
	private void negative() {
		for (CurveSamplingValue v : this.samplingDataList.values()) {
			v.negative();
		}
		if (this.isSameValue) {
			this.setSameSampling(true);
		}
	}
	
	public CurveSamplingValue getCurrentSampling() {
		return this.samplingDataList.get(this.currentSepName);
	}
	
	/**
	 * Restores defaults for the current separation only, then spreads them to the rest when
	 * same-value mode is on.
	 */
	public void reset() {
		this.getCurrentSampling().setDefaultSampling();
		if (this.isSameValue) {
			this.setSameSampling(true);
		}
	}
	
	/**
	 * Returns the map's live key view, so removing a name through it removes that separation.
	 */
	public Set<String> getSeparationList() {
		return this.samplingDataList.keySet();
	}
	
	/**
	 * An unknown name makes the lookup return null, so this throws NullPointerException.
	 * setSamplingData behaves the same way.
	 */
	public float[] getSamplingValue(String sepName) {
		return this.samplingDataList.get(sepName).getSamplingData();
	}
	
	public void setSamplingData(String sepName, float[] data) {
		this.samplingDataList.get(sepName).setSamplingData(data);
	}

	public CurveSamplingValue getSampling(String sepName) {
		return this.samplingDataList.get(sepName);
	}

	/**
	 * A duplicate name returns false and changes nothing. The new default is chosen by curve type
	 * rather than device ID, and it is negated according to the argument, not the curve's own
	 * flag.
	 */
	public boolean addSeparation(String newSeparationName, boolean isNegative) {
		if (this.samplingDataList.keySet().contains(newSeparationName)) {
			return false;
		} else {
			CurveSamplingValue newVal = CurveSamplingValue.getDefaultCurveSampling(this.getCurveType());
			if (isNegative) {
				newVal.negative();
			}
			this.samplingDataList.put(newSeparationName, newVal);
			return true;
		}
	}
	
	/**
	 * CMYK protects its four inks and Default Separation, Gray protects Gray and Default
	 * Separation, and N refuses every removal. Any other mode allows any name. The method returns
	 * true even when the name was absent.
	 */
	public boolean removeSeparation(String sepName) {
		if (this.colorMode.equals("CMYK")) {
			if (sepName.equals("Cyan") || sepName.equals("Magenta") || sepName.equals("Yellow")
					|| sepName.equals("Black") || sepName.equals("Default Separation")) {
				return false;
			}
		} else if (this.colorMode.equals("Gray")) {
			if (sepName.equals("Gray") || sepName.equals("Default Separation")) {
				return false;
			}
		} else if (this.colorMode.equals("N")) {
			return false;
		}
		
		this.samplingDataList.remove(sepName);
		return true;
	}
	
	/**
	 * Resolution and screen fields are written even when their Ignore flag is set, and the reader
	 * skips them in that case.
	 */
	public Document toXml() {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("Curve");
			root.setAttribute("Name", this.curveName);
			root.setAttribute("DeviceID", this.deviceID+"");
			root.setAttribute("DeviceColorMode", this.colorMode);
			root.setAttribute("SameValue", this.isSameValue+"");
			root.setAttribute("Negative", this.isNegative+"");
			root.setAttribute("DirectInput", this.isDirectValue+"");
			
			if (this.deviceID != DeviceProperties.TONE_ID) {
				Element paramNode = doc.createElement("Parameter");
				Element resParamNode = doc.createElement("ResParam");
				ResParam resParam = this.curveParam.getResParam();
				resParamNode.setAttribute("IgnoreRes", resParam.isIgnoreRes() + "");
				resParamNode.setAttribute("MediaSize", resParam.getMediaSize());
				resParamNode.setAttribute("ResX", resParam.getFResX()+"");
				resParamNode.setAttribute("ResY", resParam.getFResY()+"");
				
				Element screenParamNode = doc.createElement("ScreenParam");
				ScreenParam scnParam = this.curveParam.getScreenParam();
				screenParamNode.setAttribute("IgnoreDotType", scnParam.isIgnoreDotType() + "");
				screenParamNode.setAttribute("DotType", scnParam.getScreenDotType());
				screenParamNode.setAttribute("DisplayName", scnParam.getDisplayName());
				screenParamNode.setAttribute("IgnoreFreq", scnParam.isIgnoreFreq() + "");
				screenParamNode.setAttribute("ScreenFreq", scnParam.getScreenFreq()+"");
				
				paramNode.appendChild(resParamNode);
				paramNode.appendChild(screenParamNode);
				
				root.appendChild(paramNode);
			}
			
			Element transferSet = doc.createElement("TransferCurveSet");
			
			for (Entry<String, CurveSamplingValue> entry : this.samplingDataList.entrySet()) {
				Element samplingNode = doc.createElement("TransferCurve");
				samplingNode.setAttribute("Separation", entry.getKey());
				
				CurveSamplingValue val = entry.getValue();
				samplingNode.setAttribute("Info", val.getCtrlNodeStatusVal()+"");
				// The reading constructor splits this attribute on single spaces into floats, so
				// CurveSamplingValue.toString must produce that format for a curve to read back.
				samplingNode.setAttribute("Curve", val.toString());
				// UICtrlPoints is written only for the tone device, matching the condition under
				// which the constructor reads it.
				if (this.deviceID == DeviceProperties.TONE_ID) {
					samplingNode.setAttribute("UICtrlPoints", val.getUICtrlPoints());
				}
				transferSet.appendChild(samplingNode);				
			}
			
			root.appendChild(transferSet);
			doc.appendChild(root);
			return doc;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
