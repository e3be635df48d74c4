/*
 * Models a named spot colour on top of CMYKColor, whose c, m, y and k values hold the colour's
 * alternate. The subclass adds a name and a transfer value and folds both into toString, hashCode
 * and equals, so two spot colours match only when the CMYK part, the name and the transfer all
 * agree.
 */
package com.galvovex.elecroc.impostpl.template.generator;

/**
 * <code>SpotColor</code>
 * <p>专色：带名称和网点比例（transfer，0到1）的CMYK颜色，CMYK值为该专色的替代色。
 * 在屏幕上按替代色显示，输出到印版文件时按名称输出。
 *
 */
public class SpotColor extends CMYKColor {

    /**
     * 没有定义专色时在色带上显示的演示专色
     */
    public final static SpotColor DEMO_COLOR_SPOT = new SpotColor("Demo Spot", 1f, 0, 0.5f, 1f, 0);

    /**
     * May be null; hashCode and equals both handle a null name explicitly.
     */
    private String name;

    private float transfer;

    public SpotColor(String name, float transfer, float c, float m, float y, float k) {
        super(c, m, y, k);
        this.name = name;
        this.transfer = transfer;
    }

    /**
     * Copies the four component values out of cmyk, so the new colour keeps no link to that
     * object.
     */
    public SpotColor(String name, float transfer, CMYKColor cmyk) {
        this(name, transfer, cmyk.getC(), cmyk.getM(), cmyk.getY(), cmyk.getK());
    }

    public String getName() {
        return name;
    }

    /**
     * 网点比例，1为实地，0.5为半色
     */
    public float getTransfer() {
        return transfer;
    }

    @Override
    public String toString() {
        return "SpotColor [Name=" + name + ", Transfer=" + transfer + ", C=" + getC() + ", M=" + getM()
                + ", Y=" + getY() + ", K=" + getK() + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // floatToIntBits keeps the hash in line with equals, which compares transfers the same
        // way.
        result = prime * result + Float.floatToIntBits(transfer);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        SpotColor other = (SpotColor) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        // Comparing bit patterns makes 0.0f and -0.0f unequal, while two NaN transfers compare
        // equal.
        return Float.floatToIntBits(transfer) == Float.floatToIntBits(other.transfer);
    }
}
