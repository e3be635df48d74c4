/*
 * Defines the trap color types of a spot color, each with a display label and a fixed save string.
 * Labels are looked up in SystemParam by key, with a Chinese label passed alongside. getSaveValue
 * gives locale-independent text that praseSaveValue turns back into a constant.
 */
package com.galvovex.elecroc.model.trap;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 专色类型
 */
public enum ColorType {
    // * 普通
    NORMAL,
    // * 透明
    TRANSPARENT,
    // * 不透明
    OPARQUE,
    // * 不透明-忽略
    OPARQUE_IGNORE;

    @Override
    public String toString() {
        return toString(this);
    }

    public static String toString(ColorType type) {
        SystemParam param = SystemParam.getInstance();
        switch (type) {
            case NORMAL:
                return param.getString("founderTrap.colorType.normal", "普通");
            case TRANSPARENT:
                return param.getString("founderTrap.colorType.transparent", "透明");
            case OPARQUE:
                return param.getString("founderTrap.colorType.opaque", "不透明");
            case OPARQUE_IGNORE:
                return param.getString("founderTrap.colorType.opaqueIgnore", "忽略不透明");
            default:
                return null;
        }
    }

    public String getSaveValue() {
        return getSaveValue(this);
    }

    /**
     * praseSaveValue matches against these exact strings, so each must stay distinct and unchanged
     * for a stored value to map back.
     */
    public static String getSaveValue(ColorType type) {
        switch (type) {
            case NORMAL:
                return "Normal";
            case TRANSPARENT:
                return "Transparent";
            case OPARQUE:
                return "Opaque";
            case OPARQUE_IGNORE:
                return "OpaqueIgnore";
            default:
                return null;
        }
    }

    /**
     * Scans every constant and compares case-sensitively, so "Opaque" yields OPARQUE, while
     * "opaque", an unknown string or null yields null.
     */
    public static ColorType praseSaveValue(String value) {
        ColorType[] types = ColorType.values();
        for (ColorType type : types) {
            if (type.getSaveValue().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
