/*
 * Records a media's name, device type, size and marks when created and writes them back on
 * restore, split by snapshot type. PROPERTIES restores the scalar fields, STRUCTURE the marks,
 * PROPERTIES_AND_STRUCTRUE both, and any other type restores nothing.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

class MediaSnapshot extends Snapshot {
    public MediaSnapshot(Media sheet, SnapshotType type) {
        this.type = type;
        this.name = sheet.getName();
        this.deviceType = sheet.getDeviceType();
        this.width = sheet.getWidth();
        this.height = sheet.getHeight();
        // The marks are kept as the references the getters return, so changes made later inside
        // those same mark objects are visible through the snapshot as well.
        this.guidelineMark = sheet.getGuidelineMark();
        this.punchMark = sheet.getPunchMark();
        this.centralMark = sheet.getCentralMark();
    }
    @Override
    protected void restoreState(Object target) {
        Media sheet = (Media) target;
        if (type == SnapshotType.PROPERTIES || type == SnapshotType.PROPERTIES_AND_STRUCTRUE) {
            sheet.setName(name);
            sheet.setDeviceType(deviceType);
            sheet.setWidth(width);
            sheet.setHeight(height);
        }
        if (type == SnapshotType.STRUCTURE || type == SnapshotType.PROPERTIES_AND_STRUCTRUE) {
            sheet.setGuidelineMark(this.guidelineMark);
            sheet.setPunchMark(this.punchMark);
            sheet.setCentralMark(this.centralMark);
        }
    }
    private String name;
    private String deviceType;
    private float width;
    private float height;
    private GuideLineSmartMark guidelineMark;
    private PunchSmartMark punchMark;
    private CentralSmartMark centralMark;
    /**
     * Chooses which of the two groups restoreState writes back.
     */
    private SnapshotType type;
}
