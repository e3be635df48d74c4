/*
 * Lists the placeholders a comment's text can contain, each pairing a display name from R with the
 * text inserted for it. The signature and sheet entries put a label and a colon before the
 * placeholder, and OTHER inserts ($JOB).
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;

public enum CommentVar
    {
    SURFACENAME(R.COMMON_SURFACENAME, "($SURFACENAME)"),
    SIG_ID(R.COMMON_SIGNATURE, R.COMMON_SIGNATURE + ":" + "($SIG_ID)"),
    SHEET_ID(R.COMMON_SHEETID, R.COMMON_SHEET + ":" + "($SHEET_ID)"),
    SHEET_NAME(R.COMMON_SHEETNAME, "($SHEET_NAME)"),
    SURFACE(R.COMMON_SURFACE, "($SURFACE)"),
    TIME(R.COMMON_TIME, "($TIME)"),
    DATE(R.COMMON_DATE, "($DATE)"),
    OTHER(R.COMMON_OTHER, "($JOB)"),
    COLORNAME(R.COMMON_COLORNAME,"($COLORNAME)");

    private String name;
    private String value;

    private CommentVar(String name, String value)
        {
        this.name = name;
        this.value = value;
        }

    public String getName()
        {
        return name;
        }

    public String getValue()
        {
        return value;
        }
    }
