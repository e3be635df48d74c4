/*
 * Names one printed side of a surface; for a surface carrying both sides it picks which of the two
 * is meant, and it compares by surface and side so it can be matched or used as a key.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 印刷表面上的一面（FRONT或BACK），如编辑器中当前激活的面.
 */
public class SurfaceSide {

    private Surface surface;

    private Side side;

    /**
     * The side is that of the surface; a surface that carries both sides gives its front.
     */
    public SurfaceSide(Surface surface) {
        // Example: a FRONT surface gives FRONT, and a FRONT_AND_BACK surface also gives FRONT; a
        // null surface throws NullPointerException here.
        this(surface, surface.getSide() == Side.FRONT_AND_BACK ? Side.FRONT : surface.getSide());
    }

    public SurfaceSide(Surface surface, Side side) {
        this.surface = surface;
        this.side = side;
    }

    public Surface getSurface() {
        return surface;
    }

    public Side getSide() {
        return side;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((surface == null) ? 0 : surface.hashCode());
        result = prime * result + ((side == null) ? 0 : side.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        SurfaceSide other = (SurfaceSide) obj;
        if (surface == null) {
            if (other.surface != null)
                return false;
        } else if (!surface.equals(other.surface))
            return false;
        // Like Surface.equals, sides compare with ==.
        return side == other.side;
    }
}
