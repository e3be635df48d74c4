/*
 * Describes a media stock by name, device type, width and height, plus guideline, punch and
 * central smart marks. It moves that state to and from XML, into copies and into undo snapshots.
 * New instances start with default dimensions from SystemDefaults and default marks, which loading
 * then overwrites or keeps according to each field's rule. Equality and hashing use only the name,
 * so two instances that differ only in size or marks count as the same media.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.common.R;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 基材类，包含了基材的尺寸等信息
 */
public class Media implements Copyable, XMLSerializable, Snapshotable {

    public Media() {
        this("");
    }

    public Media(String name) {
        this.name = name;
    }
    public UUID getElementID() {
        return this.id;
    }
    public void setElementID(UUID id) {
        this.id = id;
    }
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }
    public void loadFromElement(Element element, LoadHelper helper) {
        // DOM getAttribute returns an empty string when the attribute is absent, so name and
        // device type become empty rather than null.
        this.name = element.getAttribute("Name");
        this.deviceType = element.getAttribute("DeviceType");
        // Unlike the constructor defaults, a missing Width or Height loads as zero, not as the
        // default size.
        this.width = XMLUtil.parseFloatValue(element, "Width", 0.0f);
        this.height = XMLUtil.parseFloatValue(element, "Height", 0.0f);
        this.guidelineMark = (GuideLineSmartMark) helper.loadFromChildElement(element, "GuideLineMark");
        this.punchMark = (PunchSmartMark) helper.loadFromChildElement(element, "PunchMark");
        CentralSmartMark mark = (CentralSmartMark) helper.loadFromChildElement(element, "CentralSmartMark");
        // A missing central mark child keeps the mark already set, by default the one created at
        // construction. The guideline and punch marks instead take whatever the helper returns.
        this.centralMark = mark == null ? centralMark : mark;
    }
    public void saveToElement(Element element, SaveHelper helper) {
        element.setAttribute("Name", this.name);
        element.setAttribute("DeviceType", this.deviceType);
        XMLUtil.setAttribute(element, "Width", this.width);
        XMLUtil.setAttribute(element, "Height", this.height);
        // Marks are written as child elements only when present, so a null mark is simply absent
        // from the saved XML.
        if (this.guidelineMark != null) {
            element.appendChild(helper.createElement(this.guidelineMark));
        }
        if (this.punchMark != null) {
            element.appendChild(helper.createElement(this.punchMark));
        }
        if (this.centralMark != null) {
            element.appendChild(helper.createElement(centralMark));
        }
    }
    public String getDisplayName() {
        // The CUSTOM sentinel is shown as the localized word rather than its raw text.
        if (CUSTOM.equals(this.name)) {
            return R.WORD_CUSTOM;
        }
        return this.name;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDeviceType() {
        return this.deviceType;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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
    public GuideLineSmartMark getGuidelineMark() {
        return this.guidelineMark;
    }
    public void setGuidelineMark(GuideLineSmartMark signMark) {
        this.guidelineMark = signMark;
    }
    public PunchSmartMark getPunchMark() {
        return this.punchMark;
    }
    public void setPunchMark(PunchSmartMark folderMark) {
        this.punchMark = folderMark;
    }
    public CentralSmartMark getCentralMark() {
        return this.centralMark;
    }
    public void setCentralMark(CentralSmartMark centralMark) {
        this.centralMark = centralMark;
    }
    @Override
    public String toString() {
        return getName();
    }
    @Override
    public Media clone() throws CloneNotSupportedException {
        Media clonedObj = null;
        try {
            clonedObj = (Media) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clonedObj;
    }
    public void copyTo(Object obj, CopyHelper helper) {
        // Only the three marks are assigned here, each through the copy helper; the other fields
        // of the target stay as they were.
        Media copiedObj = (Media) obj;
        copiedObj.guidelineMark = (GuideLineSmartMark) helper.copy(this.guidelineMark);
        copiedObj.punchMark = (PunchSmartMark) helper.copy(this.punchMark);
        copiedObj.centralMark = (CentralSmartMark) helper.copy(this.centralMark);
    }
    @Override
    public int hashCode() {
        // The hash depends on the name alone to stay consistent with equals: a null name gives 31,
        // and the name "A" gives 31 + 65 = 96.
        final int prime = 31;
        int result = 1;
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
        Media other = (Media) obj;
        // Names are compared with null equal only to null, and no other field takes part.
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }
    public Snapshot createSnapshot(SnapshotType type) {
        return new MediaSnapshot(this, type);
    }
    public static final float DEFAULT_WIDTH = SystemDefaults.DEFAULT_MEDIA_WIDTH.toPtValue();
    public static final float DEFAULT_HEIGHT = SystemDefaults.DEFAULT_MEDIA_HEIGHT.toPtValue();
    /**
     * Sentinel name for a user-defined media; getDisplayName swaps it for the localized word.
     */
    public static final String CUSTOM = "<CUSTOM>";
    public static final String TAG_NAME = "Media";
    /**
     * Unlike Gap, no id is generated here, so getElementID returns null until setElementID is
     * called.
     */
    private UUID id;
    private String name = "";
    private String deviceType = "";
    private float width = DEFAULT_WIDTH;
    private float height = DEFAULT_HEIGHT;
    private GuideLineSmartMark guidelineMark = GuideLineSmartMark.createDefault();
    private PunchSmartMark punchMark = PunchSmartMark.createDefault();
    private CentralSmartMark centralMark = CentralSmartMark.createDefault();
}
