/*
 * Move commands for list items. Each constant carries a short type key, a name resource and a
 * tooltip resource, and the type key also selects the arrow icon file.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;
import com.galvovex.common.util.ResourceLoader;

import javax.swing.ImageIcon;

public enum MoveTypeEnum {
    Move_To_Top("top", R.GANGING_TOP, R.WORD_MOVETOTOP),
    Move_To_Bottom("bottom", R.GANGING_BOTTOM, R.WORD_MOVETOBOTTOM),
    Move_To_Up("up", R.WORD_UP, R.WORD_UPTIP),
    Move_To_Down("down", R.WORD_DOWN, R.WORD_DOWNTIP),
    Move_To_No("no", R.WORD_MOVETO, R.WORD_MOVETOLINE);
    private String type;
    private String name;
    private String description;

    private MoveTypeEnum(String type, String name, String description) {
        this.type = type;
        this.name = name;
        this.description = description;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored R value, not the constant's name() such as Move_To_Top.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ImageIcon getImageIcon() {
        // The path is built from type, so Move_To_Top loads /images/ganging/arrow_top.png.
        return ResourceLoader.getImageIcon("/images/ganging/arrow_" + type + ".png"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
