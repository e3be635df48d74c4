/*
 * Names each rendering and view setting as a key that carries a default value, an optional
 * preferences path and a value type. RenderingSetting stores values against these keys and falls
 * back to their defaults. load and save move a value between a key and a java.util.prefs node,
 * where getPrefNode turns "View/ShowGuideLine" into the child node "View" and getPrefKey gives the
 * entry "ShowGuideLine". Keys are equal when their names are equal, so the name, not the instance,
 * identifies a setting in a map.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.ganging.common.UIMode;

import java.awt.Color;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

public class RSKey {

    /**
     * Three-argument keys take their value type from the default's runtime class, so true becomes
     * Boolean, 4 becomes Integer and a String default becomes String; load and save branch on that
     * type.
     */
    public static final RSKey SYSTEM_LANGUAGE = new RSKey("SYSTEM_LANGUAGE", "SystemDefaultLanguage", "Normal/Language");
    public static final RSKey SYSTEM_UNIT = new RSKey("SYSTEM_UNIT", "SystemDefaultUnit", "Normal/Unit");

    public static final RSKey GUIDELINE_VISIBLE = new RSKey("GUIDELINE_VISIBLE", true, "View/ShowGuideLine");
    public static final RSKey GUIDELINE_COLOR = new RSKey("GUIDELINE_COLOR", SystemDefaults.GUIDELINE_COLOR, "View/GuideLineColor");

    public static final RSKey SHOW_MARKS = new RSKey("SHOW_MARKS", true, "View/ShowMarks");

    public static final RSKey PAINT_PAGE_BLEED_BOX = new RSKey("PAINT_PAGE_BLEED_BOX", false, "View/ShowPageBleedBox");
    public static final RSKey PAGE_BLEED_BOX_COLOR = new RSKey("PAGE_BLEED_BOX_COLOR", SystemDefaults.BLEED_BOX_COLOR, "View/PageBleedBoxColor");
    public static final RSKey PAINT_PAGE_PREV_IMAGE = new RSKey("PAINT_PAGE_PREV_IMAGE", true, "View/ShowPreviewImage");
    public static final RSKey PAINT_PAGE_NO = new RSKey("PAINT_PAGE_NO", true, "View/ShowPageNo");
    public static final RSKey PAGE_PLACE_HOLDER_COLOR = new RSKey("PAGE_PLACE_HOLDER_COLOR", new Color(179, 243, 116), "View/PagePlaceHolderColor");

    public static final RSKey PAINT_PAGE_BOX = new RSKey("PAINT_PAGE_BOX", true, "View/ShowProductBox");
    public static final RSKey PAGE_BOX_COLOR = new RSKey("PAGE_BOX_COLOR", SystemDefaults.PRODUCT_BOUND_COLOR, "View/ProductBoxColor");
    public static final RSKey PAGECONTENT_BOX_COLOR = new RSKey("PAGECONTENT_BOX_COLOR", SystemDefaults.PAGECONTENT_BOUND_COLOR, "View/PageContentBoxColor");
    public static final RSKey PAINT_PAGE_FILE_NAME = new RSKey("PAINT_PAGE_FILE_NAME", true, "View/ShowPageFileName");

    public static final RSKey GRIDLINE_VISIBLE = new RSKey("GRIDLINE_VISIBLE", false, "View/ShowGridLine");
    public static final RSKey GRIDLINE_INTERVAL = new RSKey("GRIDLINE_INTERVAL", SystemDefaults.DEFAULT_GRID_GAP.toPtValue(), "View/GridLineGap");

    public static final RSKey GRIDLINE_COLOR = new RSKey("GRIDLINE_COLOR", SystemDefaults.GRIDLINE_COLOR, "View/GridLineColor");
    public static final RSKey GRIDLINE_SUBDIVISION = new RSKey("GRIDLINE_SUBDIVISION", 4, "View/GridLineSubdivision");

    /**
     * Keys built without a path are never persisted: load returns null and save does nothing, so
     * their values live only in a RenderingSetting or as the default.
     */
    public static final RSKey PRIMARY_SELECTION_MASK_COLOR = new RSKey("PRIMARY_SELECTION_MASK_COLOR", new Color(72, 72, 222, 72));
    public static final RSKey SELECTION_MASK_COLOR = new RSKey("SELECTION_MASK_COLOR", new Color(0, 0, 0, 72));

    public static final RSKey FRONT_BACK_PREVIEW_ALPHA = new RSKey("FRONT_BACK_PREVIEW_ALPHA", 0f);

    public static final RSKey GROUP_BOX_COLOR = new RSKey("GROUP_BOX_COLOR", SystemDefaults.DEFAULT_GROUP_BOX_COLOR, "View/GroupBoxColor");
    public static final RSKey PAPER_COLOR = new RSKey("PAPER_COLOR", SystemDefaults.PAPER_COLOR, "View/PaperColor");
    public static final RSKey PLATE_COLOR = new RSKey("PLATE_COLOR", SystemDefaults.PLATE_COLOR, "View/PlateColor");
    public static final RSKey PLATE_PUNCH_AREA_COLOR = new RSKey("PLATE_PUNCH_AREA_COLOR", SystemDefaults.PLATE_PUNCH_AREA_COLOR, "View/PlatePunchAreaColor");
    public static final RSKey STEPANDREPEAT_COLOR = new RSKey("STEPANDREPEAT_COLOR", SystemDefaults.STEPANDREPEAT_COLOR, "View/StepAndRepeatColor");
    public static final RSKey TARGETELEMENT_COLOR = new RSKey("TARGETELEMENT_COLOR", SystemDefaults.TARGETELEMENT_COLOR, "View/TargetElementColor");
    /**
     * In maps this key is identified by the string "PAGECONTENT_COLOR", not by its field name.
     */
    public static final RSKey SELECTION_PAGECONTENT_COLOR = new RSKey("PAGECONTENT_COLOR", SystemDefaults.PAGECONTENT_COLOR, "View/PageContentColor");


    public static final RSKey SPOT_COLORS = new RSKey("SPOT_COLORS", Collections.emptyList());
    /**
     * With a null default and no path, valueType stays null, and RenderingSetting.get returns null
     * until a value is put.
     */
    public static final RSKey COMPONENT = new RSKey("COMPONENT", null);
    public static final RSKey OUTPUT_TO_XML = new RSKey("OUTPUT_TO_XML", false);

    // for view
    public static final RSKey CENTER_TO_CENTER = new RSKey("CENTER_TO_CENTER", false, "View/CenterToCenter");
    public static final RSKey TRIM_TO_TRIM = new RSKey("TRIM_TO_TRIM", true, "View/TrimToTrim");

    // for check
    public static final RSKey CHECK_EMPTY_SHEET = new RSKey("CHECK_EMPTY_SHEET", true, "Check/EmptySheet");
    public static final RSKey CHECK_OUTOFPLATE = new RSKey("CHECK_OUTOFPLATE", true, "Check/OutofPlate");
    public static final RSKey CHECK_OUTOFPAPER = new RSKey("CHECK_OUTOFPAPER", true, "Check/OutofPaper");
    public static final RSKey CHECK_FILE_EXIST = new RSKey("CHECK_FILE_EXIST", true, "Check/FileExist");

    public static final RSKey SURFACE_NAME = new RSKey("SURFACE_NAME", "");

    // import/export home directory
    public static final RSKey IMPORT_EXPORT = new RSKey("IMPORT_EXPORT", System.getProperty("user.home"), "ResourceManager/ImportExport");

    public static final RSKey RESOURCE_IMAGE_SIZE = new RSKey("RESOURCE_IMAGE_SIZE", 1, "Resource/ImageSize");

    /**
     * Kept as the enum constant's name, so the value type is String and load returns the name, not
     * a UIMode.
     */
    public static final RSKey UIMODE = new RSKey("UIMODE", UIMode.FULL.name(), "View/UIMode");

    public static final RSKey SUBMIT_SHOW_ONLYOPENED = new RSKey("SUBMIT_SHOW_ONLYOPENED", true, "Submit/ShowOnlyopened");

    private String name;

    /**
     * Returned by RenderingSetting when its map holds no value for the key, and by load when the
     * preference entry is absent.
     */
    private Object defaultValue;

    /**
     * Slash-separated; null means the key is never read from or written to preferences.
     */
    private String prefPath;

    /**
     * Selects the branch in load and save; it is null for keys made by the two-argument
     * constructor.
     */
    private Class<?> valueType;

    public RSKey(String name, Object defaultValue) {
        this(name, defaultValue, null, null);
    }

    public RSKey(String name, Object defaultValue, String prefPath) {
        // defaultValue.getClass() needs a non-null default, so keys with a null default must use
        // the two- or four-argument form.
        this(name, defaultValue, prefPath, defaultValue.getClass());
    }

    public RSKey(String name, Object defaultValue, String prefPath, Class<?> valueType) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.prefPath = prefPath;
        this.valueType = valueType;
    }

    public String getName() {
        return name;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getPreferencePath() {
        return prefPath;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RSKey other = (RSKey)obj;
        if (name == null) {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        return true;
    }

    /**
     * Reads the entry from the node chosen by getPrefNode and uses the key's default when the
     * entry is missing. Colors and ReferencePoints are stored as ints, with -1 meaning absent;
     * position values run from 0 to 8, so -1 is never one of them. The result is cast unchecked to
     * whatever T the caller expects, so a mismatched T fails only at the caller's assignment.
     */
    public <T> T load(Preferences pref) {
        if (prefPath == null) {
            return null;
        }
        pref = getPrefNode(pref);
        String key = getPrefKey();
        if (valueType == Boolean.class) {
            return (T)(Boolean)pref.getBoolean(key, (Boolean)defaultValue);
        }
        else if (valueType == Integer.class) {
            return (T)(Integer)pref.getInt(key, (Integer)defaultValue);
        }
        else if (valueType == Float.class) {
            return (T)(Float)pref.getFloat(key, (Float)defaultValue);
        }
        else if (valueType == Double.class) {
            return (T)(Double)pref.getDouble(key, (Double)defaultValue);
        }
        else if (valueType == String.class) {
            return (T)pref.get(key, (String)defaultValue);
        }
        else if (valueType == Color.class) {
            int rgb = pref.getInt(key, -1);
            // new Color(int) takes only the red, green and blue bits of the stored value.
            return (rgb == -1) ? (T)defaultValue : (T)new Color(rgb);
        }
        else if (valueType == ReferencePoint.class) {
            int pos = pref.getInt(key, -1);
            return (pos == -1) ? (T)defaultValue : (T)ReferencePoint.findByValue(pos);
        }
        else {
            return (T)pref.get(key, (String)defaultValue);
        }
    }

    /**
     * Writes under the same node and entry name that load reads, so Boolean, Integer, Float,
     * Double, String and ReferencePoint values saved here come back from load. value must be
     * non-null and of the key's value type (a String for types without a branch), or the unboxing
     * or cast throws.
     */
    public void save(Preferences pref, Object value) {
        if (prefPath == null) {
            return;
        }
        pref = getPrefNode(pref);
        String key = getPrefKey();
        if (valueType == Boolean.class) {
            pref.putBoolean(key, (Boolean)value);
        }
        else if (valueType == Integer.class) {
            pref.putInt(key, (Integer)value);
        }
        else if (valueType == Float.class) {
            pref.putFloat(key, (Float)value);
        }
        else if (valueType == Double.class) {
            pref.putDouble(key, (Double)value);
        }
        else if (valueType == String.class) {
            pref.put(key, (String)value);
        }
        else if (valueType == Color.class) {
            // getRGB packs alpha, red, green and blue into one int.
            pref.putInt(key, ((Color)value).getRGB());
        }
        else if (valueType == ReferencePoint.class) {
            // Stored as the position value so that load can map it back with findByValue.
            pref.putInt(key, ((ReferencePoint)value).getPositionValue());
        }
        else if (valueType == UnitValue.class) {
            pref.putFloat(key, ((UnitValue)value).toPtValue());
        }
        else {
            pref.put(key, (String)value);
        }
    }

    /**
     * Descends from pref through every path segment except the last. "View/GridLineColor" has two
     * tokens, so the loop runs once and returns pref.node("View"). A one-segment path returns pref
     * itself, and Preferences.node creates missing child nodes.
     */
    public Preferences getPrefNode(Preferences pref) {
        if (prefPath == null) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(prefPath, "/");
        int n = st.countTokens();
        for (int i = 0; i < n - 1; i++) {
            pref = pref.node(st.nextToken());
        }
        return pref;
    }

    public String getPrefKey() {
        if (prefPath == null) {
            return null;
        }
        // With no slash, lastIndexOf gives -1, so substring(0) returns the whole path.
        int t = prefPath.lastIndexOf('/');
        return prefPath.substring(t + 1);
    }
}
