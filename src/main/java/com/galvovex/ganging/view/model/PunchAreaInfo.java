/*
 * Pair of a punch area and a punch side, used as a sortable table cell value. Neither field
 * changes after construction. Ordering compares the side first, by enum declaration order, and
 * then the area. Equality and hashing use the same two fields, so equal objects compare as zero.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;

/**
 * 打孔区域和打孔位置信息
 */
class PunchAreaInfo implements Comparable<PunchAreaInfo> {
    /** 打孔区域 */
    private float punchArea;
    /** 打孔位置 */
    private PunchSide punchSide;
    
    public PunchAreaInfo(float punchArea, PunchSide punchSide) {
        this.punchArea = punchArea;
        this.punchSide = punchSide;
    }
    
    /** 打孔区域 */
    public float getPunchArea() {
        return punchArea;
    }
    
    /** 打孔位置 */
    public PunchSide getPunchSide() {
        return punchSide;
    }
    
    @Override
    public String toString() {
        // Shows the side, then a space, then the area formatted by UnitValue.toDisplayString.
        return punchSide + " " + UnitValue.toDisplayString(0, "", null, new float[] { punchArea }); //$NON-NLS-1$
    }

    @Override
    public int compareTo(PunchAreaInfo o) {
        if (punchSide == o.punchSide) {
            return Float.compare(punchArea, o.punchArea); 
        }
        // The sides differ at this point, so the order follows their ordinal positions. Both sides
        // must be non-null here because ordinal() is read on each.
        return punchSide.ordinal() - o.punchSide.ordinal();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // floatToIntBits makes equality and hashing agree on edge values: NaN matches NaN, while
        // 0.0f and -0.0f differ, the same way Float.compare treats them.
        result = prime * result + Float.floatToIntBits(punchArea);
        result = prime * result + ((punchSide == null) ? 0 : punchSide.hashCode());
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
        PunchAreaInfo other = (PunchAreaInfo) obj;
        if (Float.floatToIntBits(punchArea) != Float.floatToIntBits(other.punchArea)) {
            return false;
        }
        if (punchSide == null) {
            if (other.punchSide != null) {
                return false;
            }
        }
        else if (!punchSide.equals(other.punchSide)) {
            return false;
        }
        return true;
    }
    
}
