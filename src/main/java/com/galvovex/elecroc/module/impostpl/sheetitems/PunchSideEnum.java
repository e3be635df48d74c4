/*
 * Defines four fixed punch sides with codes 0 to 3 and display names, and maps a numeric code back
 * to its constant.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

public class PunchSideEnum {
    public final int code;
    public final String name;
    private PunchSideEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static PunchSideEnum TOP = new PunchSideEnum(0X00, "上边");
    public static PunchSideEnum BOTTOM = new PunchSideEnum(0X01, "下边");
    public static PunchSideEnum LEFT = new PunchSideEnum(0X02, "左边");
    public static PunchSideEnum RIGHT = new PunchSideEnum(0X03, "右边");

    /**
     * Compares the code against each constant in turn; any code other than 0 to 3 returns null, so
     * callers must check for it.
     */
    public static PunchSideEnum parseFromCode(int code) {
        if (code == TOP.code) {
            return TOP;
        } else if (code == BOTTOM.code) {
            return BOTTOM;
        } else if (code == LEFT.code) {
            return LEFT;
        } else if (code == RIGHT.code) {
            return RIGHT;
        } else {
            return null;
        }
    }
}
