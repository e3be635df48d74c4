/*
 * Holds the values that a comment mark's placeholders are filled with: orientation and
 * side-labelling flags, signature and sheet numbers, a timestamp, and several names. Every field
 * is set once in the constructor and only read through getters, since there are no setters.
 * Comment's preview passes -1 for both IDs and null for most other fields, so code reading this
 * object can meet those values.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import java.util.Date;

public class CommentMarkVariables
    {
    /**
     * These initial values are always overwritten, because the only constructor assigns every
     * field.
     */
    private boolean horizontal = true;
    private boolean FBOrAB = true;
    private int sigID;
    private int sheetID;
    private Date dateTime;
    private String surfaceName;
    private String sheetName;
    private String colorName;
    private String other;

    public CommentMarkVariables(boolean horizontal, boolean FBOrAB, int sigID, int sheetID, Date dateTime, String surfaceName, String sheetName,
                                String colorName, String other)
        {
        this.horizontal = horizontal;
        this.FBOrAB = FBOrAB;
        this.sigID = sigID;
        this.sheetID = sheetID;
        this.dateTime = dateTime;
        this.surfaceName = surfaceName;
        this.sheetName = sheetName;
        this.colorName = colorName;
        this.other = other;
        }

    public boolean isHorizontal()
        {
        return horizontal;
        }

    public boolean isFBOrAB()
        {
        return FBOrAB;
        }

    public int getSigID()
        {
        return sigID;
        }

    public int getSheetID()
        {
        return sheetID;
        }

    public String getOther()
        {
        return other;
        }

    public Date getDateTime() {return dateTime;}

    public String getSurfaceName() {return surfaceName;}

    public String getSheetName() {return sheetName;}

    public String getColorName()
        {
        return colorName;
        }
    }
