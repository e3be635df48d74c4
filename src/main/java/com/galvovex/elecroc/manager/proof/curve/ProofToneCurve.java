/*
 * Holds one proof tone curve: a name, a CurveType and a map from separation name to
 * ToneSamplingValue. The default constructor fixes the key set by type: "CMYK", "Cyan", "Magenta",
 * "Yellow" and "Black" for PROOF_TONE_CMYK, otherwise just "Spot". ToneEditDlg and
 * ProofToneEditPane look entries up by these literal keys and edit the returned values in place.
 */
package com.galvovex.elecroc.manager.proof.curve;

import com.galvovex.elecroc.model.curve.CurveType;
import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;

import java.util.HashMap;

/**
 * <li>ClassID：ProofToneCurve.java </li>
 * <li>功能说明：校样专色/CMYK曲线类</li>
 */
public class ProofToneCurve {

    /**
     * 校样曲线名
     */
    private String curveName;
    /**
     * 校样曲线类型
     */
    private CurveType curveType;
    /**
     *校样专色/CMYK采样值映射
     */
    private HashMap<String, ToneSamplingValue> samplingMap;

    /**
     * 初始化专色/CMYK曲线<br>
     * 默认构造实例
     * @param curveType 校样曲线类型
     */
    public ProofToneCurve(CurveType curveType) {
        this.curveType = curveType;
        this.curveName = "";
        ToneSamplingValue sampling = new ToneSamplingValue();
        // The first value goes under "CMYK" and each separation gets its own clone. Editing Cyan
        // therefore leaves the other four entries unchanged, as long as clone yields an
        // independent copy.
        if (curveType == CurveType.PROOF_TONE_CMYK) {
            samplingMap = new HashMap<String, ToneSamplingValue>(5);
            samplingMap.put("CMYK", sampling);
            samplingMap.put("Cyan", (ToneSamplingValue) sampling.clone());
            samplingMap.put("Magenta", (ToneSamplingValue) sampling.clone());
            samplingMap.put("Yellow", (ToneSamplingValue) sampling.clone());
            samplingMap.put("Black", (ToneSamplingValue) sampling.clone());
        } else {
            samplingMap = new HashMap<String, ToneSamplingValue>(1);
            samplingMap.put("Spot", sampling);
        }
    }

    /**
     * 初始化专色/CMYK曲线
     * @param curveName 校样曲线名
     * @param curveType 校样曲线类型
     * @param map 校样采样点映射实例
     */
    public ProofToneCurve(String curveName, CurveType curveType, HashMap<String, ToneSamplingValue> map) {
        this.curveName = curveName;
        this.curveType = curveType;
        // Keeps the caller's map reference, so changes made through getSamplingMap or getSampling
        // reach that same map object.
        this.samplingMap = map;
    }

    /**
     * @return the curveName
     */
    public String getCurveName() {
        return curveName;
    }

    /**
     * @param curveName the curveName to set
     */
    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }

    /**
     * 获取校样曲线类型
     * @return 校样曲线类型
     */
    public CurveType getCurveType() {
        return curveType;
    }

    /**
     * 设置校样曲线类型
     * @param curveType 校样曲线类型
     */
    public void setCurveType(CurveType curveType) {
        this.curveType = curveType;
    }

    /**
     * 获取所有采样点映射
     * @return 校样采样点映射实例
     */
    public HashMap<String, ToneSamplingValue> getSamplingMap() {
        return samplingMap;
    }

    /**
     * 设置校样专色/CMYK曲线
     * @param map 校样采样点映射实例
     */
    public void setSamplingMap(HashMap<String, ToneSamplingValue> map) {
        this.samplingMap = map;
    }

    /**
     * 获取校样曲线采样点
     * @param separation 采样点名
     * @return 采样点实例
     */
    public ToneSamplingValue getSampling(String separation) {
        // Returns null for a key that is absent, for example "Spot" on a CMYK curve built by the
        // default constructor.
        return samplingMap.get(separation);
    }

    /**
     * 获取校样专色曲线采样点
     * @return 采样点实例
     */
    public ToneSamplingValue getSpotSampling() {
        return getSampling("Spot");
    }

}
