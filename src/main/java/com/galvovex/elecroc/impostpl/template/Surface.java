/*
 * Pairs a sheet with the side it prints; equality and hash code use both, so a surface can serve
 * as a map or set key.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 印刷表面：一个Sheet的一面。side为FRONT_AND_BACK时（自翻版）该表面同时承载正反两面.
 * 
 * @see Sheet#getFrontSurface()
 * @see Sheet#getBackSurface()
 */
public class Surface {

    private Sheet sheet;

    private Side side;

    public Surface(Sheet sheet, Side side) {
        this.sheet = sheet;
        this.side = side;
    }

    public Sheet getSheet() {
        return sheet;
    }

    public Side getSide() {
        return side;
    }

    /**
     * Surfaces are made anew on each request, so two of the same sheet and side are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Null fields hash as 0, matching equals, which treats two null sheets as equal.
        result = prime * result + ((sheet == null) ? 0 : sheet.hashCode());
        result = prime * result + ((side == null) ? 0 : side.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        Surface other = (Surface) obj;
        if (sheet == null) {
            if (other.sheet != null)
                return false;
        } else if (!sheet.equals(other.sheet))
            return false;
        // Sides compare with ==, so (sheet, FRONT) and (sheet, FRONT_AND_BACK) are different
        // surfaces.
        return side == other.side;
    }
}
