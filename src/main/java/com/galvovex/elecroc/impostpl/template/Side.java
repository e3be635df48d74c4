/*
 * Names the sides of a printed sheet, each with a label from R that serves as both name and
 * display name.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

/**
 * Side Enum
 * 
 */
public enum Side {

    FRONT(R.WORD_FRONT), BACK(R.WORD_BACK),

    FRONT_AND_BACK(R.WORD_BOTHSIDE);

    private String name = "";

    private Side(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return getName();
    }

    /**
     * Swaps FRONT and BACK. FRONT_AND_BACK has no single opposite, so it throws
     * IllegalStateException.
     */
    public Side getOtherSide() {
        if (this == FRONT) {
            return Side.BACK;
        }
        else if (this == Side.BACK) {
            return Side.FRONT;
        }
        else {
            throw new IllegalStateException();
        }
    }
}
