/*
 * Holds setting values layered over the RSKey defaults. Each getter returns the value stored for a
 * key, or the key's default when none is stored, and put overrides that value. The typed getters
 * cast the result, so both the default and any stored value must match the getter's type.
 */
package com.galvovex.elecroc.impostpl.template;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class RenderingSetting implements Cloneable {

    /**
     * Keys match by RSKey name. A value put as null acts like an absent one, because the getters
     * then fall back to the default.
     */
    protected Map<RSKey, Object> settingMap = new HashMap<>();

    public boolean getBoolean(RSKey key) {
        Object value = settingMap.get(key);
        return value == null ? (Boolean)key.getDefaultValue() : (Boolean)value;
    }

    public Color getColor(RSKey key) {
        Object value = settingMap.get(key);
        return value == null ? (Color)key.getDefaultValue() : (Color)value;
    }

    public int getInt(RSKey key) {
        Object value = settingMap.get(key);
        return value == null ? (Integer)key.getDefaultValue() : (Integer)value;
    }

    public float getFloat(RSKey key) {
        Object value = settingMap.get(key);
        return value == null ? (Float)key.getDefaultValue() : (Float)value;
    }

    public double getDouble(RSKey key) {
        Object value = settingMap.get(key);
        return value == null ? (Double)key.getDefaultValue() : (Double)value;
    }

    public String getString(RSKey key) {
        Object value = settingMap.get(key);
        return value == null ? (String)key.getDefaultValue() : (String)value;
    }


    public Object get(RSKey key) {
        Object value = settingMap.get(key);
        return value == null ? key.getDefaultValue() : value;
    }

    @Override
    public RenderingSetting clone() {
        try {
            RenderingSetting setting = (RenderingSetting)super.clone();
            setting.settingMap = new HashMap<RSKey, Object>(settingMap);
            return setting;
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(RSKey key, Object value) {
        settingMap.put(key, value);
    }
}
