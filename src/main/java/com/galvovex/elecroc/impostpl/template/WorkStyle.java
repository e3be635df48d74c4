package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

/**
 * 印刷方式：决定一个Sheet有几个印刷面.
 * SHEETWISE与PERFECTOR正反面各用一个Surface；WORK_AND_TURN与WORK_AND_TUMBLE
 * 一个Surface同时承载正反两面；SINGLE_SIDED只印正面.
 * 
 * @see Sheet#getFrontSurface()
 * @see Sheet#getBackSurface()
 */
public enum WorkStyle {

    SINGLE_SIDED(R.COMMAND_PRINTING_SINGLE),

    SHEETWISE(R.COMMAND_PRINTING_DOUBLE),

    PERFECTOR(R.COMMAND_PRINTING_REGISTERING),

    WORK_AND_TURN(R.WORD_TURN),

    WORK_AND_TUMBLE(R.WORD_TUMBLE);

    private String name = "";

    /**
     * The name is a localized word from R, so toString differs by locale. Look constants up with
     * name() and valueOf, never with the display text.
     */
    private WorkStyle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The combo boxes list the constants themselves, so they show this name.
     */
    @Override
    public String toString() {
        return getName();
    }
}
