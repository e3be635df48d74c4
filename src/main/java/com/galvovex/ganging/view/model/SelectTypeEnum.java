/*
 * Selection commands: select all, inverse selection, odd or even pages, and odd or even rows.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;

public enum SelectTypeEnum {
    /**
     * Every constant passes the same R value as both name and description, so getName and
     * getDescription return equal strings.
     */
    Select_All(R.WORD_SELECTALL, R.WORD_SELECTALL),
    Select_Other(R.WORD_REVERSESELECT, R.WORD_REVERSESELECT),
    Select_Odd(R.GANGING_ODDPAGE_SELECT, R.GANGING_ODDPAGE_SELECT),
    Select_Even(R.GANGING_EVENPAGE_SELECT, R.GANGING_EVENPAGE_SELECT),
    Select_Odd_Row(R.GANGING_ODDROW_SELECT, R.GANGING_ODDROW_SELECT),
    Select_Even_Row(R.GANGING_EVENROW_SELECT, R.GANGING_EVENROW_SELECT);
    private String name;
    private String description;

    private SelectTypeEnum(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
