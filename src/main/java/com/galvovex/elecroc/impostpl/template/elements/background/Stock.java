/*
 * Describes one paper stock: name, maker, colour, thickness, and a width and height in points. It
 * round-trips through XML as six attributes, clones shallowly, makes snapshots of itself, and is
 * equal to any other stock of the same name whatever its sizes. Two bracketed names mark the list
 * entries for a custom size and for a size matching the media, and getDisplayName swaps them for
 * localized words.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.common.RealCloneable;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 纸张类，包含了纸张的名称、厂商、颜色、厚度及尺寸等信息，尺寸以点为单位
 */
public class Stock implements RealCloneable, XMLSerializable, Snapshotable {

    /**
     * The no-arg form gives an empty name; the sizes fall back to DEFAULT_WIDTH and
     * DEFAULT_HEIGHT.
     */
    public Stock() {
        this("");
    }

    /**
     * Field initializers run before this body even though they are declared at the end of the
     * class, so the strings start as "" and the sizes at the defaults.
     */
    public Stock(String name) {
        this.name = name;
    }

    public Stock(String name, String manufacturer, String stockColor, float thickness,
            float width, float height) {
        this.name = name;
        this.manufacturer = manufacturer;
        this.stockColor = stockColor;
        this.thickness = thickness;
        this.width = width;
        this.height = height;
    }
    /**
     * Null until assigned through setElementID.
     */
    public UUID getElementID() {
        return this.id;
    }
    public void setElementID(UUID id) {
        this.id = id;
    }
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
    /**
     * DOM getAttribute returns "" for a missing attribute, so the three strings are never null
     * after loading.
     */
    public void loadFromElement(Element element, LoadHelper helper) {
        this.name = element.getAttribute("Name");
        this.manufacturer = element.getAttribute("Manufacturer");
        this.stockColor = element.getAttribute("StockColor");
        this.thickness = XMLUtil.parseFloatValue(element, "Thickness", 0.0f);
        this.width = XMLUtil.parseFloatValue(element, "Width", 0.0f);
        this.height = XMLUtil.parseFloatValue(element, "Height", 0.0f);
    }
    public void saveToElement(Element element, SaveHelper helper) {
        // Sentinel names are saved as the raw bracketed strings, so they are recognized again on
        // load.
        element.setAttribute("Name", this.name);
        element.setAttribute("Manufacturer", this.manufacturer);
        element.setAttribute("StockColor", this.stockColor);
        XMLUtil.setAttribute(element, "Thickness", this.thickness);
        XMLUtil.setAttribute(element, "Width", this.width);
        XMLUtil.setAttribute(element, "Height", this.height);
    }
    /**
     * The sentinel names of the custom and same-size-with-media entries are shown as localized
     * words.
     */
    public String getDisplayName() {
        // Example: "<CUSTOM>" shows as R.WORD_CUSTOM, while a name like "A4" is returned
        // unchanged.
        if (CUSTOM.equals(this.name)) {
            return R.WORD_CUSTOM;
        }
        if (SAME_SIZE_WITH_MEDIA.equals(this.name)) {
            return R.WORD_SAMESIZE;
        }
        return this.name;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getManufacturer() {
        return this.manufacturer;
    }
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    public String getStockColor() {
        return this.stockColor;
    }
    public void setStockColor(String stockColor) {
        this.stockColor = stockColor;
    }
    public float getThickness() {
        return this.thickness;
    }
    public void setThickness(float thickness) {
        this.thickness = thickness;
    }
    public float getWidth() {
        return this.width;
    }
    public void setWidth(float width) {
        this.width = width;
    }
    public float getHeight() {
        return this.height;
    }
    public void setHeight(float height) {
        this.height = height;
    }
    @Override
    public String toString() {
        // Gives the raw name, so a sentinel stock prints with its brackets rather than the
        // localized word from getDisplayName.
        return getName();
    }
    /**
     * All fields are values, so the shallow clone is a full copy.
     */
    @Override
    public Stock clone() {
        try {
            return (Stock) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * Stocks are told apart by name, as the sentinel list entries are.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the name feeds the hash, matching equals, so stocks that differ in size but share a
        // name land in one bucket and count as one set member.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Stock other = (Stock) obj;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        // Example: Stock("A4", ..., 595, 842) equals Stock("A4") despite the other sizes; a
        // subclass instance never equals a Stock because of the class check.
        return true;
    }
    public Snapshot createSnapshot(SnapshotType type) {
        // The snapshot type is ignored; every call gives a StockSnapshot of this stock.
        return new StockSnapshot(this);
    }
    /**
     * Default size comes from the system defaults converted to points.
     */
    public static final float DEFAULT_WIDTH = SystemDefaults.DEFAULT_STOCK_WIDTH.toPtValue();
    /**
     * Computed once when the class loads, before any instance takes them as its initial size.
     */
    public static final float DEFAULT_HEIGHT = SystemDefaults.DEFAULT_STOCK_HEIGHT.toPtValue();
    public static final String CUSTOM = "<CUSTOM>";
    public static final String SAME_SIZE_WITH_MEDIA = "<SAME_SIZE_WITH_MEDIA>";
    public static final String TAG_NAME = "Stock";
    private UUID id;
    private String name = "";
    private String manufacturer = "";
    private String stockColor = "";
    /**
     * Starts at 0; no default thickness is applied.
     */
    private float thickness;
    private float width = DEFAULT_WIDTH;
    private float height = DEFAULT_HEIGHT;
}
