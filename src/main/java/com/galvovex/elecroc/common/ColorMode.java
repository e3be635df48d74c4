/*
 * Utility class with static methods only. It maps between color names such as Cyan, short order
 * codes such as C, numeric mode ids and AWT Colors, and it converts CMYK and Lab values to RGB
 * Colors. Order strings join codes with the > connector, and parseColorOrder splits them back into
 * a Vector of codes. Those codes can then go through getColorNameByOrder or getColorByOrder. The
 * name and code lookups compare without regard to case and return null when nothing matches.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * this class implements color change
 */
public final class ColorMode {
    /**
     * Private so the class is never instantiated.
     */
    private ColorMode() {
    }

    // define basic color string
    public final static String COLOR_ORDER_CONNECTOR = ">";

    // define CMYK color string
    public final static String CYAN = "Cyan";
    public final static String MAGENTA = "Magenta";
    public final static String YELLOW = "Yellow";
    public final static String BLACK = "Black";
    public final static String CYAN_ORDER = "C";
    public final static String BLACK_ORDER = "K";
    public final static String MAGENTA_ORDER = "M";
    public final static String YELLOW_ORDER = "Y";
    /**
     * Resolves to C>M>Y>K, the form parseColorOrder splits.
     */
    public final static String CMYK_DEFAULT_ORDER = CYAN_ORDER + COLOR_ORDER_CONNECTOR
            + MAGENTA_ORDER + COLOR_ORDER_CONNECTOR + YELLOW_ORDER
            + COLOR_ORDER_CONNECTOR + BLACK_ORDER;
    public static final String ORANGE = "Orange";
    public static final String ORANGE_ORDER = "O";

    //define LAB color mode
    public final static String LUM = "L";
    public final static String A_CHANNAL = "A";
    /**
     * Same string as BLUE_ORDER, so code lookups return the RGB blue for "B".
     */
    public final static String B_CHANNAL = "B";
    public final static String LAB_DEFAULT_ORDER = LUM + COLOR_ORDER_CONNECTOR
            + A_CHANNAL + COLOR_ORDER_CONNECTOR + B_CHANNAL;

    //define GRAY color mode
    public final static String GRAY = "Gray";
    /**
     * Identical to GRAY, so "Gray" works both as a name and as an order code.
     */
    public final static String GRAY_ORDER = "Gray";
    public final static String GRAY_DEFAULT_ORDER = GRAY_ORDER;

    // define RGB color string
    public final static String RED = "Red";
    public final static String GREEN = "Green";
    public final static String BLUE = "Blue";
    public final static String RED_ORDER = "R";
    public final static String GREEN_ORDER = "G";
    public final static String BLUE_ORDER = "B";
    public final static String RGB_DEFAULT_ORDER = RED_ORDER + COLOR_ORDER_CONNECTOR
            + GREEN_ORDER + COLOR_ORDER_CONNECTOR + BLUE_ORDER;
    public final static String DEFAULT_SEPARATION = "Default Separation";

    // color mode
    public final static int GRAY_MODE = 0;
    public final static int CMYK_MODE = 1;
    public final static int RGB_MODE = 2;
    public final static int LAB_MODE = 3;

    // colormode name
    public final static String GRAY_MODE_NAME = "Gray";
    public final static String CMYK_MODE_NAME = "CMYK";
    public final static String RGB_MODE_NAME = "RGB";
    public final static String LAB_MODE_NAME = "LAB";
    /**
     * HIFI_MODE_NAME and HIFI_SHOW_NAME have no id and are not returned by getColorModeByID.
     */
    public final static String HIFI_MODE_NAME = "N";
    public final static String HIFI_SHOW_NAME = "HiFi";

    /**
     * basic color to show in screen color mode
     */
    public static Color getColorByName(String name) {
        // A null name throws NullPointerException; Orange and any unknown name give null.
        if (name.equalsIgnoreCase(GRAY)) {
            return Color.gray;
        } else if (name.equalsIgnoreCase(RED)) {
            return Color.red;
        } else if (name.equalsIgnoreCase(GREEN)) {
            return Color.green;
        } else if (name.equalsIgnoreCase(BLUE)) {
            return Color.blue;
        } else if (name.equalsIgnoreCase(CYAN)) {
            return Color.cyan;
        } else if (name.equalsIgnoreCase(MAGENTA)) {
            return Color.magenta;
        } else if (name.equalsIgnoreCase(YELLOW)) {
            return Color.yellow;
        } else if (name.equalsIgnoreCase(BLACK)) {
            return Color.black;
        } else
            return null;
    }

    /**
     * get color name by order
     */
    public static String getColorNameByOrder(String order) {
        // Orange is the only code besides the basic colors; "B" resolves to Blue even when it came
        // from a Lab order string.
        if (order.equalsIgnoreCase(GRAY_ORDER)) {
            return GRAY;
        } else if (order.equalsIgnoreCase(CYAN_ORDER)) {
            return CYAN;
        } else if (order.equalsIgnoreCase(MAGENTA_ORDER)) {
            return MAGENTA;
        } else if (order.equalsIgnoreCase(YELLOW_ORDER)) {
            return YELLOW;
        } else if (order.equalsIgnoreCase(BLACK_ORDER)) {
            return BLACK;
        } else if (order.equalsIgnoreCase(RED_ORDER)) {
            return RED;
        } else if (order.equalsIgnoreCase(GREEN_ORDER)) {
            return GREEN;
        } else if (order.equalsIgnoreCase(BLUE_ORDER)) {
            return BLUE;
        } else if (order.equalsIgnoreCase(ORANGE_ORDER)) {
            return ORANGE;
        } else
            return null;
    }

    /**
     * Has no branch for ORANGE_ORDER, so "O" returns null here even though getColorNameByOrder
     * knows it.
     */
    public static Color getColorByOrder(String order) {
        if (order.equalsIgnoreCase(GRAY_ORDER)) {
            return Color.gray;
        } else if (order.equalsIgnoreCase(CYAN_ORDER)) {
            return Color.cyan;
        } else if (order.equalsIgnoreCase(MAGENTA_ORDER)) {
            return Color.magenta;
        } else if (order.equalsIgnoreCase(YELLOW_ORDER)) {
            return Color.yellow;
        } else if (order.equalsIgnoreCase(BLACK_ORDER)) {
            return Color.black;
        } else if (order.equalsIgnoreCase(RED_ORDER)) {
            return Color.red;
        } else if (order.equalsIgnoreCase(GREEN_ORDER)) {
            return Color.green;
        } else if (order.equalsIgnoreCase(BLUE_ORDER)) {
            return Color.blue;
        } else
            return null;
    }

    /*
     * get color order by color name
     */
    public final static String getColorOrderByName(String name) {
        if (name.equalsIgnoreCase(GRAY)) {
            return GRAY_ORDER;
        } else if (name.equalsIgnoreCase(CYAN)) {
            return CYAN_ORDER;
        } else if (name.equalsIgnoreCase(MAGENTA)) {
            return MAGENTA_ORDER;
        } else if (name.equalsIgnoreCase(YELLOW)) {
            return YELLOW_ORDER;
        } else if (name.equalsIgnoreCase(BLACK)) {
            return BLACK_ORDER;
        } else if (name.equalsIgnoreCase(RED)) {
            return RED_ORDER;
        } else if (name.equalsIgnoreCase(GREEN)) {
            return GREEN_ORDER;
        } else if (name.equalsIgnoreCase(BLUE)) {
            return BLUE_ORDER;
        } else if (name.equalsIgnoreCase(ORANGE)) {
            return ORANGE_ORDER;
        }
        return null;
    }

    public static String getColorModeByID(int id) {
        // Any id other than 0 to 3 returns "" rather than null.
        String strRet = "";
        if (id == GRAY_MODE) {
            strRet = GRAY_MODE_NAME;
        } else if (id == CMYK_MODE) {
            strRet = CMYK_MODE_NAME;
        } else if (id == RGB_MODE) {
            strRet = RGB_MODE_NAME;
        } else if (id == LAB_MODE) {
            strRet = LAB_MODE_NAME;
        }
        return strRet;
    }


    /**
     * split a color order string such as C>M>Y>K into its parts:
     * Vector[0] = C, Vector[1] = M, Vector[2] = Y, Vector[3] = K
     */
    public static Vector parseColorOrder(String co) {
        Vector v = new Vector();
        // StringTokenizer drops empty tokens, so "C>>M" gives [C, M] and "" gives an empty Vector.
        for (StringTokenizer token = new StringTokenizer(co, COLOR_ORDER_CONNECTOR); token.hasMoreTokens(); ) {
            v.addElement(token.nextToken());
        }
        return v;
    }

    /**
     * lab to CMYK, not implemented: always returns zero values
     * @return the CMYK value list
     */
    public static float[] labToCmyk(float l, float a, float b) {
        return new float[4];
    }

    /**
     * Like the three-float form, this ignores labVal and returns four zeros.
     */
    public static float[] labToCmyk(float[] labVal){
        return new float[4];
    }
    /**
     * CMYK to RGB
     * @param c rate of cyan color,between 0 and 100
     * @param m rate of magenta color,between 0 and 100
     * @param y rate of yellow color,between 0 and 100
     * @param k rate of black color,between 0 and 100
     * @return RGB color
     */
    public static Color cmykToRGB(float c, float m, float y, float k) {
        return cmykToRGB(c, m, y, k, 1f);
    }

    /**
     * CMYK to RGB
     * @param c rate of cyan color,between 0 and 100
     * @param m rate of magenta color,between 0 and 100
     * @param y rate of yellow color,between 0 and 100
     * @param k rate of black color,between 0 and 100
     * @param alpha transparent rate
     * @return RGB color
     */
    public static Color cmykToRGB(float c, float m, float y, float k,
                                  float alpha) {
        // Scale from percent to fractions. Example: c=20, m=0, y=0, k=50 gives r=(1-0.7)*255 and
        // g=b=(1-0.5)*255, which become 76, 127, 127 after truncation.
        c = c / 100;
        m = m / 100;
        y = y / 100;
        k = k / 100;
        // Math.min caps each ink sum at 1 so a channel never drops below 0; a negative input can
        // push it above 255, and the Color constructor then throws IllegalArgumentException.
        int r = (int) ((1 - Math.min(c + k, 1)) * 255);
        int g = (int) ((1 - Math.min(m + k, 1)) * 255);
        int b = (int) ((1 - Math.min(y + k, 1)) * 255);
        // alpha is expected in 0 to 1; outside that range Color rejects the value.
        int a = (int) ((alpha) * 255);
        return new Color(r, g, b, a);
    }

    /**
     * CMYK to RGB
     * @param cmyk color CMYK value
     * @param alpha transparent rate
     * @return RGB color
     */
    public static Color cmykToRGB(float[] cmyk, float alpha) {
        // cmyk must hold at least four elements, in C, M, Y, K order.
        return cmykToRGB(cmyk[0], cmyk[1], cmyk[2], cmyk[3], alpha);
    }

    /**
     * convert lab to rgb
     */
    public static Color labToRGB(float[] lab) {
        // An alpha of 1 gives a fully opaque Color.
        return labToRGB(lab, 1);
    }

    public static Color labToRGB(float[] lab, float alpha) {
        return labToRGB(lab[0], lab[1], lab[2], alpha);
    }

    public static Color labToRGB(float l, float a, float b) {
        return labToRGB(l, a, b, 1);
    }

    /**
     * convert lab to rgb
     */
    public static Color labToRGB(float l, float a, float b, float alpha) {
        double X = 0, Y = 0, Z = 0;

        // Undoes the Lab lightness curve. For L=0, (16/116)^3 is below the 0.008856 threshold, so
        // fY becomes 0/903.3 = 0; after the next step fY is 16/116, so fX and fZ both give 0 and
        // the result is black.
        double fY = Math.pow((l + 16.0) / 116.0, 3.0);

        if (fY < 0.008856)
            fY = l / 903.3;

        Y = fY;

        if (fY > 0.008856)
            fY = Math.pow(fY, 1.0 / 3.0);
        else
            fY = 7.787 * fY + 16.0 / 116.0;

        // a shifts X and b shifts Z away from the lightness term; each is then cubed, or mapped
        // through the linear branch when small.
        double fX = a / 500.0 + fY;

        if (fX > 0.206893)
            X = Math.pow(fX, 3.0);
        else
            X = (fX - 16.0 / 116.0) / 7.787;

        double fZ = fY - b / 200.0;

        if (fZ > 0.206893)
            Z = Math.pow(fZ, 3.0);
        else
            Z = (fZ - 16.0 / 116.0) / 7.787;

        // Scale X, Y and Z by fixed factors, with Y by 255. For L=100, a=0, b=0 all three start at
        // 1, so the matrix below gives about 255 per channel, near white.
        X = X * 242.36628;
        Y = Y * 255;
        Z = Z * 277.63227;

        // Linear XYZ to RGB matrix; no gamma step is applied afterwards.
        double RR = 3.240479 * X - 1.537150 * Y - 0.498535 * Z;
        double GG = -0.969256 * X + 1.875992 * Y + 0.041556 * Z;
        double BB = 0.055648 * X - 0.204043 * Y + 1.057311 * Z;

        // Clamp to 0..255 before truncation so out-of-gamut Lab values do not make the Color
        // constructor throw.
        int R = (int) ((RR < 0) ? 0 : ((RR > 255) ? 255 : RR));
        int G = (int) ((GG < 0) ? 0 : ((GG > 255) ? 255 : GG));
        int B = (int) ((BB < 0) ? 0 : ((BB > 255) ? 255 : BB));

        // Unlike the channels, alpha is not clamped, so a value outside 0 to 1 is still rejected
        // by Color.
        int alp = (int) (alpha * 255);

        return new Color(R, G, B, alp);
    }
}
