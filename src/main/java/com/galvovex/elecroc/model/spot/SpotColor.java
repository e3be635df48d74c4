/*
 * Represents a spot colour as four CMYK fractions, a screen angle, a name, an id and a type code.
 * It serves as a table row through indexed getValue/setValue columns, where channels are read
 * through ColorUtils.getColorValue and written as integer percentages divided by 100. equals and
 * hashCode cover the id, name, channels and angle but not the type, while isSameColor compares
 * only the channels and angle. cmykToRGB gives an approximate screen colour.
 */
package com.galvovex.elecroc.model.spot;

import com.galvovex.elecroc.common.util.ColorUtils;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.awt.Color;
import java.io.Serializable;

public class SpotColor implements ISpotColor, Serializable, Cloneable,
    Indexable {
    /**
     * 自定义专色，表示专色是用户自定义专色。
     */
    public final static int CUSTOM_COLOR = 0;
    /**
     * 潘通专色，表示专色是CoatedGG专色。
     */
    public final static int PANTONE_Coated = 1;
    /**
     * These codes are stored in nType; the constructors only ever set CUSTOM_COLOR, and the other
     * codes arrive only through setColorType.
     */
    public final static int PANTONE_Uncoated = 2;
    public final static int PANTONE_ProSim = 3;
    public final static int PANTONE_Process_SWOP = 4;
    public final static int IMPOSITION_COLOR = 5;
    
    //标识符
    private int id = -1;
    //颜色名称
    private String strColorName = "";
    //四个通道上值得百分比表示
    private float fCyan = (float) 0.0;
    private float fMagenta = (float) 0.0;
    private float fYellow = (float) 0.0;
    /**
     * The 1.0 initial value never survives construction: the no-arg constructor passes black 0
     * through the six-argument constructor, and the other constructors assign every channel.
     */
    private float fBlack = (float) 1.0;
    //专色角度
    private int nAngle = 75;
    //专色类型
    private int nType = CUSTOM_COLOR;

    /**
     * The default is an empty name, all channels at 0 (white in cmykToRGB), angle 75 and id -1.
     */
    public SpotColor() {
        this((float) 0.0, (float) 0.0, (float) 0.0, (float) 0.0, 75, "");
    }

    /**
     * Cyan，Magenta，Yellow，Black四通道百分比
     * @param angle 加网角度，例如45度等
     */
    public SpotColor(float cyan, float magenta, float yellow, float black,
        int angle, String colorName) {
        this.fCyan = cyan;
        this.fMagenta = magenta;
        this.fYellow = yellow;
        this.fBlack = black;
        this.nAngle = angle;
        this.strColorName = colorName;
        this.nType = CUSTOM_COLOR;
    }

    public SpotColor(CustomSpotColor customSpotColor) {
        // CustomSpotColor values are divided by 100, so 45 becomes 0.45. The angle is fixed at 75
        // and id stays -1.
        fCyan = customSpotColor.getCyan() / 100.0f;
        fMagenta = customSpotColor.getMagenta() / 100.0f;
        fYellow = customSpotColor.getYellow() / 100.0f;
        fBlack = customSpotColor.getBlack() / 100.0f;
        nAngle = 75;
        nType = CUSTOM_COLOR;
        strColorName = customSpotColor.getSpotName();
    }

    /**
     * @return 返回Cyan通道上百分比值
     */
    public float getCyan() {
        return fCyan;
    }

    /**
     * @param cyan 设置Cyan通道上百分比值
     */
    public void setCyan(float cyan) {
        fCyan = cyan;
    }

    /**
     * @return 返回Magenta通道上百分比值
     */
    public float getMagenta() {
        return fMagenta;
    }

    /**
     * @param magenta 设置Magenta通道上百分比值
     */
    public void setMagenta(float magenta) {
        fMagenta = magenta;
    }

    /**
     * @return 返回Yellow通道上百分比值
     */
    public float getYellow() {
        return fYellow;
    }

    /**
     * @param yellow 设置Yellow通道上百分比值
     */
    public void setYellow(float yellow) {
        fYellow = yellow;
    }

    /**
     * @return 返回Black通道上百分比值
     */
    public float getBlack() {
        return fBlack;
    }

    /**
     * @param black 设置fBlack通道上百分比值
     */
    public void setBlack(float black) {
        fBlack = black;
    }

    /**
     * @return 返回专色角度
     */
    public int getAngle() {
        return nAngle;
    }

    /**
     * @param angle 设置专色角度
     */
    public void setAngle(int angle) {
        nAngle = angle;
    }

    /**
     * @return 返回专色名称
     */
    public String getSpotName() {
        return strColorName;
    }

    /**
     * @param name 设置专色名称
     */
    public void setColorName(String name) {
        strColorName = name;
    }

    /**
     * @return id 专色颜色唯一标识
     */
    public int getColorID() {
        return id;
    }

    /**
     * @param id 设置专色唯一标识
     */
    public void setColorID(int id) {
        this.id = id;
    }

    /**
     * @param strID 设置专色唯一标识
     */
    public void setColorID(String strID) {
        // Non-integer text throws NumberFormatException, leaving id unchanged.
        id = Integer.parseInt(strID);
    }

    /**
     * @return Color 返回专色对应的RGB颜色
     */
    public Color getRGBColor() {
        int[] tempArray = cmykToRGB();
        return new Color(tempArray[0], tempArray[1], tempArray[2]);
    }

    /**
     * @return int[] 将CMYK值转换成RGB值
     */
    public int[] cmykToRGB() {
        int[] rgbArray = new int[3];
        // Each RGB channel is 255 * (1 - min(ink + black, 1)), truncated by the cast. For example,
        // C=0.2 and K=0.1 give 255 * 0.7 = 178.5, stored as 178; any sum of 1 or more gives 0.
        rgbArray[0] = (int) (255.0f * (1.0f - Math.min(fCyan + fBlack, 1.0f)));
        rgbArray[1] = (int) (255.0f
            * (1.0f - Math.min(fMagenta + fBlack, 1.0f)));
        rgbArray[2] = (int) (255.0f * (1.0f - Math.min(fYellow + fBlack, 1.0f)));
        return rgbArray;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        boolean bRet = false;
        // Channels are compared by floatToIntBits, so NaN equals NaN while 0.0 and -0.0 differ.
        // nType is not compared, and strColorName must be non-null on this side.
        if (obj != null && obj instanceof SpotColor) {
            SpotColor color = (SpotColor) obj;
            bRet = (this.id == color.id);
            bRet = bRet && (this.strColorName.equals(color.strColorName));
            bRet = bRet
                && (Float.floatToIntBits(this.fCyan) == Float.floatToIntBits(color.fCyan));
            bRet = bRet
                && (Float.floatToIntBits(this.fMagenta) == Float.floatToIntBits(color.fMagenta));
            bRet = bRet
                && (Float.floatToIntBits(this.fYellow) == Float.floatToIntBits(color.fYellow));
            bRet = bRet
                && (Float.floatToIntBits(this.fBlack) == Float.floatToIntBits(color.fBlack));
            bRet = bRet && (this.nAngle == color.nAngle);
        }
        return bRet;
    }

    public int hashCode() {
        // Combines the same fields as equals, so equal objects hash alike; a null name contributes
        // 0.
        int h = id;
        h = 31 * h + (strColorName == null ? 0 : strColorName.hashCode());
        h = 31 * h + Float.floatToIntBits(fCyan);
        h = 31 * h + Float.floatToIntBits(fMagenta);
        h = 31 * h + Float.floatToIntBits(fYellow);
        h = 31 * h + Float.floatToIntBits(fBlack);
        h = 31 * h + nAngle;
        return h;
    }

    /**
     * 两种方式来比较Spot是否相同，此处采用CMYKA都相同来判断。
     * @param color
     * @return true Spot颜色相同
     *         false Sport颜色不相同
     */
    public boolean isSameColor(SpotColor color) {
        boolean bRet = false;
        // Unlike equals, this uses float ==, so 0.0 matches -0.0 and NaN never matches. Id, name
        // and type are ignored, and a null argument gives false.
        bRet = ((color != null) && (color.fBlack == this.fBlack)
            && (color.fCyan == this.fCyan) && (color.fMagenta == this.fMagenta)
            && (color.fYellow == this.fYellow) && (color.nAngle == this.nAngle));
        return bRet;
    }

    /**
     * @description 返回SpotColor的当前的Copy
     * @return
     */
    public Object clone() {
        SpotColor obj = null;
        try {
            // The class implements Cloneable, so super.clone does not throw here and already
            // copies every field; the assignments that follow repeat that copy.
            obj = (SpotColor) super.clone();
            obj.fCyan = fCyan;
            obj.fMagenta = fMagenta;
            obj.fYellow = fYellow;
            obj.fBlack = fBlack;
            obj.nAngle = nAngle;
            obj.strColorName = strColorName;
            obj.id = id;
            obj.nType = nType;
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    /**
     * 根据颜色对象信息返回成String
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(strColorName).append(" {Cyan=").append(fCyan).append(", ");
        buf.append("Magenta=").append(fMagenta).append(", ");
        buf.append("Yellow=").append(fYellow).append(", ");
        buf.append("Black=").append(fBlack).append(", ");
        buf.append("Angle=").append(nAngle).append(',');
        buf.append("Type=").append(this.nType).append('}');
        return buf.toString();
    }

    /**
     * Result :C=90   ->   0.9f
     * @param obj
     * @return
     */
    private static float getFloatValue(Object obj) {
        // The text must be an integer percentage: "90" gives 0.9f, while decimal text such as
        // "0.9" throws NumberFormatException.
        Integer fl = new Integer(obj.toString());
        return fl.floatValue() / 100;
    }

    /**
     * 将字符串解析为颜色值。
     */
    public float getColorValue(String str) {
        // Parses the text as is, without the division by 100 that getFloatValue applies.
        return Float.valueOf(str).floatValue();
    }

    /**
     * @see 此方法只是谈拷贝数值
     * @param color
     */
    public void copyColorForm(SpotColor color) {
        // Copies every field except nType, so the target keeps its own type code.
        this.fCyan = color.fCyan;
        this.fMagenta = color.fMagenta;
        this.fYellow = color.fYellow;
        this.fBlack = color.fBlack;
        this.nAngle = color.nAngle;
        this.strColorName = color.strColorName;
        this.id = color.id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galvovex.elecroc.common.widget.sort.Indexable#getValue(int)
     */
    public Object getValue(int index) {
        // An index outside 0..7 returns the empty string rather than null.
        Object obj = "";
        switch (index) {
        //0,从索引为0的列开始
        //专色ID
        case 0:
            obj = new Integer(getColorID());
            break;
        //专色名称
        case 1:
            obj = getSpotName();
            break;
        //Cyan值
        case 2:
            obj = ColorUtils.getColorValue(getCyan());
            break;
        //Magenta值
        case 3:
            obj = ColorUtils.getColorValue(getMagenta());
            break;
        //Yellow值
        case 4:
            obj = ColorUtils.getColorValue(getYellow());
            break;
        //Black值
        case 5:
            obj = ColorUtils.getColorValue(getBlack());
            break;
        //CMYK颜色，可以用于对颜色进行比较
        case 6:
            obj = this;
            break;
        //专色角度
        case 7:
            obj = new Integer(getAngle());
            break;
        }
        return obj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.galvovex.elecroc.common.widget.sort.Indexable#setValue(java.lang.Object,
     *      int)
     */
    public void setValue(Object value, int index) {
        // The indexes are getValue's: 6 there is the object itself, so it is not written back.
        switch (index) {
        case 0:
            setColorID(value.toString());
            break;
        case 1:
            setColorName(value.toString());
            break;
        case 2:
            // The channel columns take integer percentage text, so "45" sets 0.45. A null value
            // throws in toString for every case handled here.
            float f = getFloatValue(value);
            setCyan(f);
            break;
        case 3:
            f = getFloatValue(value);
            setMagenta(f);
            break;
        case 4:
            f = getFloatValue(value);
            setYellow(f);
            break;
        case 5:
            f = getFloatValue(value);
            setBlack(f);
            break;
        case 7:
            // The angle must be integer text; anything else throws NumberFormatException.
            int angle = Integer.parseInt(value.toString());
            setAngle(angle);
            break;
        }
    }

    /**
     * @param type 设定专色的类型。
     */
    public void setColorType(int type) {
        // The value is not checked against the type constants.
        nType = type;
    }

    /**
     * @return 返回颜色的类型
     */
    public int getColorType() {
        return nType;
    }
}
