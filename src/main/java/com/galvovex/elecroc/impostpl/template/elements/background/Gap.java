/*
 * Holds the spacing between items as a type code plus horizontal and vertical amounts. These are
 * read from and written to the Type, Hor and Ver attributes of an XML element. The id is generated
 * per instance and is neither written nor read by the XML methods.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.RealCloneable;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.UUID;

import org.w3c.dom.Element;

public class Gap implements RealCloneable, XMLSerializable, Snapshotable {

    public Gap() {
        // Defaults to the size-to-size type with no gap in either direction.
        this(GAPTYPE_SIZETOSIZE, 0.0f, 0.0f);
    }

    public Gap(int gapType, float horGap, float verGap) {
        this.gapType = gapType;
        this.horGap = horGap;
        this.verGap = verGap;
    }

    public UUID getElementID() {
        return this.id;
    }

    public void setElementID(UUID id) {
        this.id = id;
    }

    public void loadFromElement(Element element, LoadHelper helper) {
        // Missing attributes fall back to size-to-size and zero, the same values the no-argument
        // constructor uses.
        this.gapType = XMLUtil.parseIntValue(element, "Type", GAPTYPE_SIZETOSIZE);
        this.horGap = XMLUtil.parseFloatValue(element, "Hor", 0.0f);
        this.verGap = XMLUtil.parseFloatValue(element, "Ver", 0.0f);
    }

    public void saveToElement(Element element, SaveHelper helper) {
        XMLUtil.setAttribute(element, "Type", this.gapType);
        XMLUtil.setAttribute(element, "Hor", this.horGap);
        XMLUtil.setAttribute(element, "Ver", this.verGap);
    }

    public float getHorGap() {
        return this.horGap;
    }

    public void setHorGap(float horGap) {
        this.horGap = horGap;
    }

    public float getVerGap() {
        return this.verGap;
    }

    public void setVerGap(float verGap) {
        this.verGap = verGap;
    }

    public int getType() {
        return this.gapType;
    }

    public void setType(int type) {
        this.gapType = type;
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public Gap clone() {
        Gap clonedObj = null;
        try {
            // Object.clone copies fields shallowly, so the clone keeps the same UUID as the
            // original and both report the same element id.
            clonedObj = (Gap) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clonedObj;
    }

    public Snapshot createSnapshot(SnapshotType type) {
        return null;
    }

    public static final String TAG_NAME = "Gap";
    /**
     * Type codes kept in gapType and the Type attribute; setType and loading accept any other int
     * without checking it.
     */
    public static final int GAPTYPE_SIZETOSIZE = 0;
    public static final int GAPTYPE_BLEEDTOBLEED = 1;
    /**
     * A fresh random id for each instance, replaced only through setElementID.
     */
    private UUID id = UUID.randomUUID();
    private int gapType;
    private float horGap;
    private float verGap;

}
