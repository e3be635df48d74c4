/*
 * Names each kind of reference resource, with two string forms per kind. toString gives a display
 * label whose language follows the current locale setting, and toSavedString gives a fixed
 * lowercase key. parseRefResType turns such a key back into a constant by matching it against
 * toSavedString without regard to case, so keys and parsing must stay in step.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.model.jtp.JTPInfo;

/**
 * 用来放基础特征文件资源
 * 包括：
 * 自定义标记、预飞Profile、陷印Profile、打样校色包、打样微调曲线、打样专色表、输出曲线、输出专色表、输出专色规则、ICC特征文件、拼版资源、陷印油墨文件、省墨方案、处理器参数模板、折手模板、传票模板
 */
public enum RefResourceType {
    /**
     * 自定义标记
     */
    CustomMark,
    /**
     * 预飞Profile
     */
    Preflight_Profile,
    /**
     * 陷印Profile
     */
    Trap_Profile,

    /**
     * 打样校色包
     */
    Proof_ColorCorrection,
    /**
     * 打样微调曲线
     */
    Proof_ToneCurve,
    /**
     * 打样专色表
     */
    Proof_SpotTable,

    /**
     * 输出曲线
     */
    Output_Curve,
    /**
     * 输出专色表
     */
    Output_SpotTable,
    /**
     * 输出专色规则
     */
    Output_SpotRule,
    /**
     * ICC特征文件
     */
    ICC,
    /**
     * 拼版资源
     */
    GANGING,
    /**
     * 陷印油墨文件
     */
    TRAPINK,
    /**
     * 省墨方案文件
     */
    INKSAVEFILE,

    /**
     * 处理器参数模板
     */
    Jtp_Template,
    /**
     * 折手模板
     */
    Impose_template,
    /**
     * 传票模板
     */
    TICKET_TEMPLATE,
    /**
     * 所有基础特征文件
     */
    Ref_All,
    ;

    /**
     * Each constant fills this when the enum class loads, so it keeps that name from then on; only
     * the English GANGING label reads it.
     */
    private String gangingName = JTPInfo.getGangingJTP().getName();
    @Override
    public String toString() {
        // The locale is read on every call, so the same constant can give a different label if the
        // setting changes between calls.
        boolean isChinese = SystemParam.getInstance().isChineseLocale();
        // All seventeen constants have a case below, so the empty default is returned only for a
        // constant added without one.
        String refName = "";
        switch (this) {
            case CustomMark:
                refName = isChinese ? "自定义标记" : "Customized mark";
                break;
            case Preflight_Profile:
                refName = isChinese ? "预飞profile" : "3rd Party Preflight profile";
                break;
            case Trap_Profile:
                refName = isChinese ? "陷印profile" : "Trap profile";
                break;
            case Proof_ColorCorrection:
                refName = isChinese ? "打样校色包" : "Proof color solution";
                break;
            case Proof_ToneCurve:
                refName = isChinese ? "打样微调曲线" : "Proof tune curve";
                break;
            case Proof_SpotTable:
                refName = isChinese ? "打样专色表" : "Proof spot color table";
                break;
            case Output_Curve:
                refName = isChinese ? "输出曲线" : "Output curve";
                break;
            case Output_SpotTable:
                refName = isChinese ? "挂网专色表" : "Custom spot color table";
                break;
            case Output_SpotRule:
                refName = isChinese ? "专色规则" : "spot color rule";
                break;
            case Jtp_Template:
                refName = isChinese ? "处理器参数模板" : "JTP template";
                break;
            case Impose_template:
                refName = isChinese ? "折手模板" : "Imposer template";
                break;
            case Ref_All:
                refName = isChinese ? "全部特征文件" : "All Properties";
                break;
            case ICC:
                refName = isChinese ? "ICC特征文件" : "ICC";
                break;
            case GANGING:
                // The English label is built from the name read at class load; for example, a name
                // of "X" gives "X resource".
                refName = isChinese ? "拼版资源" : gangingName + " resource";
                break;
            case TRAPINK:
                refName = isChinese ? "陷印油墨文件" : "Trap";
                break;
            case INKSAVEFILE:
                refName = isChinese ? "鸿利省墨方案" : "EcoInk";
                break;
            case TICKET_TEMPLATE:
                refName = isChinese ? "传票模板" : "Job ticket template";
                break;
        }
        return refName;
    }

    /**
     * The keys must stay distinct and unchanged, because parseRefResType finds a constant only by
     * comparing against these strings; renaming one means strings made earlier no longer parse to
     * that constant.
     */
    public String toSavedString() {
        switch (this) {
            case CustomMark:
                return "marks";
            case Preflight_Profile:
                return "preflight";
            case Trap_Profile:
                return "trap";
            case Proof_ColorCorrection:
                return "colorcorrection";
            case Proof_ToneCurve:
                return "proof_tonecurve";
            case Proof_SpotTable:
                return "proof_spottable";

            case Output_Curve:
                return "curve";
            case Output_SpotTable:
                return "spottable";
            case Output_SpotRule:
                return "spotrule";
            case Jtp_Template:
                return "jtp_template";
            case Impose_template:
                return "impose_template";
            case Ref_All:
                return "all";
            case ICC:
                return "icc";
            case GANGING:
                return "ganging";
            case TRAPINK:
                // Several keys do not follow the constant name, as here, so code must go through
                // this method rather than name().
                return "ftrapinkfile";
            case INKSAVEFILE:
                return "inksave";
            case TICKET_TEMPLATE:
                return "ticket";
        }
        // Every current constant returns inside the switch, so this lowercase-name fallback is
        // reached only by a constant added without a case.
        return this.name().toLowerCase();
    }

    /**
     * Scans the constants in declaration order and returns the first whose key matches ignoring
     * case; "ICC" or "Icc" both give ICC through the key "icc".
     */
    public static RefResourceType parseRefResType(String refName) {
        RefResourceType[] types = values();
        for (RefResourceType type : types) {
            if (type.toSavedString().equalsIgnoreCase(refName)) {
                return type;
            }
        }
        // An unknown or null name ends up here, because equalsIgnoreCase is false for null, so
        // callers must handle a null result.
        return null;
    }
}
