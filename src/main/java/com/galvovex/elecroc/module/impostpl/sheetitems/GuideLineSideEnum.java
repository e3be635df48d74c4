/*
 * A hand-written enumeration of four guide line sides. Each side pairs an integer code with a
 * display name taken from R, and toString returns that name.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.common.R;

public class GuideLineSideEnum {
    public final int code;

    public final String name;

    private GuideLineSideEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public String toString() {
        return name;
    }

    /** 上 */
    public static GuideLineSideEnum UP = new GuideLineSideEnum(1, R.WORD_UP);

    /** 下 */
    public static GuideLineSideEnum DOWN = new GuideLineSideEnum(0,
            R.WORD_DOWN);

    /** 左 */
    public static GuideLineSideEnum LEFT = new GuideLineSideEnum(2,
            R.WORD_LEFT);

    /** 右 */
    public static GuideLineSideEnum RIGHT = new GuideLineSideEnum(3,
            R.WORD_RIGHT);

    /**
     * Compares the code with each constant's code in turn. For example, 0 gives DOWN, 1 gives UP
     * and 3 gives RIGHT. Any other code gives null.
     */
    public static GuideLineSideEnum parseFromCode(int code) {
        if (code == UP.code) {
            return UP;
        } else if (code == DOWN.code) {
            return DOWN;
        } else if (code == LEFT.code) {
            return LEFT;
        } else if (code == RIGHT.code) {
            return RIGHT;
        }
        return null;
    }

}
