/*
 * Holds one spot-color rule: the spot's name, an operation, an optional substitute spot name and
 * four CMYK floats. Factory methods build a rule for each operation, parseRule reads the text form
 * "name|code/..." and toString writes it back, where the codes 0 to 3 stand for coerce-to-CMYK,
 * replacement, delete and separation. getValue and setValue reach the same fields by column index
 * 0 to 6 for editing as table rows. equals and hashCode compare only the fields that matter for
 * the rule's operation.
 */
package com.galvovex.elecroc.manager.spotcolor.rule;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.spot.CustomSpotColor;

/**
 * 该实体类用于表示单条规则，并且能够解析单条规则和转换成标准格式，格式约定如：
 * DeepBlue|0/0.0:0.0:0.0:0.0
 */
public class Rule implements Indexable {
    /**
     * The declaration order matches the numeric codes 0 to 3 in the rule text, and getOperations
     * lists display names in this same order.
     */
    public enum OperationEnum {
        /**
         * 将Spot色转换为CMYK色，该操作即表示模拟。
         */
        COERCE_TO_CMYK,
        /**
         * 替换成另一个Spot色。
         */
        REPLACEMENT,
        /**
         * 删除。
         */
        DELETE,
        /**
         * 输出。
         */
        SEPARATION;

        /**
         * Returns a localized display name with an English fallback; parseOperation matches text
         * against these same names, so the stored text must use the current language's names.
         */
        public String toString() {
            SystemParam param = SystemParam.getInstance();
            switch (this) {
                case COERCE_TO_CMYK:
                    return param.getString("spotcolor.operation.coerce", "Coerce to cmyk");
                case REPLACEMENT:
                    return param.getString("spotcolor.operation.replacement", "Replacement");
                case DELETE:
                    return param.getString("spotcolor.operation.delete", "Delete");
                case SEPARATION:
                    return param.getString("spotcolor.operation.output", "Output");
                default:
                    throw new AssertionError("Unexpected enumerated value");
            }
        }

        /**
         * Entry i is the display name of values()[i], so a list index chosen from this array maps
         * straight back to the enum.
         */
        public static String[] getOperations() {
            OperationEnum[] ops = OperationEnum.values();
            String[] OperationName = new String[ops.length];
            for (int i = 0; i < OperationName.length; i++)
                OperationName[i] = ops[i].toString();
            return OperationName;
        }

        /**
         * 根据具体信息，查找对应的operate
         */
        public static OperationEnum parseOperation(String op) {
            // Matching is exact and case-sensitive against the display names; no match returns
            // null, and op must not be null because equals is called on it.
            OperationEnum[] ops = OperationEnum.values();
            for (OperationEnum operationEnum : ops) {
                if (op.equals(operationEnum.toString()))
                    return operationEnum;
            }
            return null;
        }
    }

    private String spotColorName;

    private OperationEnum operation;

    /**
     * Rules for delete or separation never set these, so they stay 0.
     */
    private float c, m, y, k;
    /**
     * 该值可能为null。
     */
    private String substitutedSpot;

    /**
     * Rules are built only through the static factory methods and parseRule.
     */
    private Rule() {

    }

    /**
     * The substitute name is not set here and stays null.
     */
    public static Rule createSimulatedRule(String name, float c, float m, float y, float k) {
        Rule rule = new Rule();
        rule.spotColorName = name;
        rule.operation = OperationEnum.COERCE_TO_CMYK;
        rule.c = c;
        rule.m = m;
        rule.y = y;
        rule.k = k;
        return rule;
    }

    /**
     * createReplacementRule
     *
     * @param spot      String
     * @param anotherSpot String
     * @param cmykStr     String cmyk用":"分割。
     * @return Rule
     */
    @Deprecated
    public static Rule createReplacementRule(String spot, String anotherSpot, String cmykStr) {
        Rule rule = new Rule();
        rule.spotColorName = spot;
        rule.operation = OperationEnum.REPLACEMENT;
        rule.substitutedSpot = anotherSpot;

        // The text must split into at least four parts or an ArrayIndexOutOfBoundsException
        // escapes; the fields are assigned only after all four parse, so one bad number leaves all
        // four at 0 and the rule is still returned.
        String[] sa = cmykStr.split(":");
        try {
            float c = Float.parseFloat(sa[0]);
            float m = Float.parseFloat(sa[1]);
            float y = Float.parseFloat(sa[2]);
            float k = Float.parseFloat(sa[3]);
            rule.c = c;
            rule.m = m;
            rule.y = y;
            rule.k = k;
        } catch (NumberFormatException fe) {
            fe.printStackTrace(System.err);
        }
        return rule;
    }

    /**
     * The substitute name comes from the other rule's spotColorName, together with its four CMYK
     * values.
     */
    public static Rule createReplacementRule(String spot, Rule cmykRule) {
        Rule rule = new Rule();
        rule.spotColorName = spot;
        rule.operation = OperationEnum.REPLACEMENT;
        rule.substitutedSpot = cmykRule.spotColorName;
        rule.c = cmykRule.c;
        rule.m = cmykRule.m;
        rule.y = cmykRule.y;
        rule.k = cmykRule.k;
        return rule;
    }

    /**
     * Only the names are set, so the CMYK values stay 0.
     */
    public static Rule createReplacementRule(String spot, String anotherSpot) {
        Rule rule = new Rule();
        rule.setSpotColorName(spot);
        rule.setOperation(OperationEnum.REPLACEMENT);
        rule.setSubstitutedSpot(anotherSpot);
        return rule;
    }

    public static Rule createReplacementRule(String spot, CustomSpotColor anotherSpot) {
        Rule rule = new Rule();
        rule.setSpotColorName(spot);
        rule.setOperation(OperationEnum.REPLACEMENT);
        rule.setSubstitutedSpot(anotherSpot.getSpotName());
        rule.setCMYK(anotherSpot.getCyan(), anotherSpot.getMagenta(), anotherSpot.getYellow(), anotherSpot.getBlack());
        return rule;
    }

    /**
     * Both names are set to the same spot name, and the operation is not set, so it stays null
     * until setOperation is called.
     */
    public static Rule createCMYKRule(CustomSpotColor anotherSpot) {
        Rule rule = new Rule();
        rule.setSubstitutedSpot(anotherSpot.getSpotName());
        rule.setSpotColorName(anotherSpot.getSpotName());
        rule.setCMYK(anotherSpot.getCyan(), anotherSpot.getMagenta(), anotherSpot.getYellow(), anotherSpot.getBlack());
        return rule;
    }

    public static Rule createDeleteRule(String spot) {
        Rule rule = new Rule();
        rule.spotColorName = spot;
        rule.operation = OperationEnum.DELETE;
        return rule;
    }

    public static Rule createOutputRule(String spot) {
        Rule rule = new Rule();
        rule.spotColorName = spot;
        rule.operation = OperationEnum.SEPARATION;
        return rule;
    }

    /**
     * 将一条规则由规定的格式解析成Rule
     */
    public static Rule parseRule(String ruleText) {
        Rule rule = null;
        String ruleNameTem = null;
        // With exactly three "/" parts the last "|" is searched for only in the first part, so a
        // "|" inside the substitute name is not taken as the separator; otherwise the whole text
        // is searched.
        String[] strTem = ruleText.split("/");
        if (strTem.length == 3) {
            ruleNameTem = strTem[0];
        } else {
            ruleNameTem = ruleText;
        }

        //返回字符串中指定子字符串最后出现的位置
        int splitPostion = ruleNameTem.lastIndexOf("|");
        // For "DeepBlue|1/Spot1/0.0:0.0:0.0:0.0" the search finds "|" at index 8, giving ruleName
        // "DeepBlue" and exceptName "1/Spot1/0.0:0.0:0.0:0.0", which splits into ["1", "Spot1",
        // "0.0:0.0:0.0:0.0"]; text with no "|" gives -1 and substring throws.
        String ruleName = ruleText.substring(0, splitPostion);
        String exceptName = ruleText.substring(splitPostion + 1);
        String[] ops = exceptName.split("/");

        if (ops != null && ops.length >= 1) {
            // Code "0" needs four ":" separated numbers after the "/"; if one does not parse, rule
            // stays null and null is returned, and the same happens for any code other than "0" to
            // "3".
            if (ops[0].equals("0")) {
                String[] cmyk = ops[1].split(":");
                try {
                    float c = Float.parseFloat(cmyk[0]);
                    float m = Float.parseFloat(cmyk[1]);
                    float y = Float.parseFloat(cmyk[2]);
                    float k = Float.parseFloat(cmyk[3]);
                    rule = createSimulatedRule(ruleName, c, m, y, k);
                } catch (NumberFormatException fe) {
                    fe.printStackTrace(System.err);
                }
            } else if (ops[0].equals("1")) {
                // Code "1" carries the substitute name in ops[1] and the CMYK text in ops[2].
                rule = createReplacementRule(ruleName, ops[1], ops[2]);
            } else if (ops[0].equals("2")) {
                rule = createDeleteRule(ruleName);
            } else if (ops[0].equals("3")) {
                rule = createOutputRule(ruleName);
            }
        } else {
            return null;
        }
        return rule;
    }

    /**
     * 将一条rule序列化成文本输出，格式：
     * DeepBlue|0/0.0:0.0:0.0:0.0
     * DeepBlue|1/SpotColor1/0.0:0.0:0.0:0.0
     */
    public String toString() {
        // The codes written here are the ones parseRule reads, and floats print in Java's float
        // form, so 0 becomes "0.0".
        switch (operation) {
            case COERCE_TO_CMYK:
                return spotColorName + "|0/" + c + ":" + m + ":" + y + ":" + k;
            case REPLACEMENT:
                return spotColorName + "|1/" + substitutedSpot + "/" + c + ":" + m + ":" + y + ":" + k;
            case DELETE:
                return spotColorName + "|2";
            case SEPARATION:
                return spotColorName + "|3";
            default:
                throw new AssertionError();
        }
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     *
     * @param o the reference object with which to compare.
     * @return {@code true} if this object is the same as the o argument; {@code false} otherwise.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || o.getClass() != this.getClass())
            return false;
        Rule r = (Rule) o;
        // Rules with different operations are never equal; for replacement the CMYK values are
        // ignored, and for delete and separation only the spot name counts.
        if (operation != r.operation)
            return false;
        switch (operation) {
            case COERCE_TO_CMYK:
                // Float == treats 0.0 and -0.0 as equal and NaN as unequal to itself.
                return spotColorName.equals(r.spotColorName) && c == r.c && m == r.m && y == r.y && k == r.k;
            case REPLACEMENT:
                return spotColorName.equals(r.spotColorName) && substitutedSpot.equals(r.substitutedSpot);
            case DELETE:
            case SEPARATION:
                return spotColorName.equals(r.spotColorName);
        }
        return false;
    }

    public int hashCode() {
        // Each field is folded in as 37 * result + n starting from 17; the CMYK bits enter only
        // for coerce-to-CMYK, matching equals.
        int result = 17;
        int n = spotColorName.hashCode();
        result = 37 * result + n;
        n = operation.hashCode();
        result = 37 * result + n;
        // When substitutedSpot is null, n still holds the operation's hash from the step before,
        // so that value is mixed in a second time.
        if (substitutedSpot != null)
            n = substitutedSpot.hashCode();
        result = 37 * result + n;
        n = operation == OperationEnum.COERCE_TO_CMYK
                ? Float.floatToIntBits(c) + Float.floatToIntBits(m) + Float.floatToIntBits(y) + Float.floatToIntBits(k)
                : 0;
        result = 37 * result + n;
        return result;
    }

    public String getSpotColorName() {
        return spotColorName;
    }

    public void setSpotColorName(String name) {
        this.spotColorName = name;
    }

    public OperationEnum getOperation() {
        return operation;
    }

    public void setOperation(OperationEnum op) {
        this.operation = op;
    }

    public String getSubstitutedSpot() {
        return substitutedSpot;
    }

    public void setSubstitutedSpot(String anotherSpot) {
        this.substitutedSpot = anotherSpot;
    }

    /**
     * Takes the other rule's substitutedSpot rather than its spotColorName; a rule from
     * createCMYKRule has both set to the same name, so either gives the same result for it.
     */
    public void setSubstitutedCmykRule(Rule cmykRule) {
        substitutedSpot = cmykRule.substitutedSpot;
        c = cmykRule.c;
        m = cmykRule.m;
        y = cmykRule.y;
        k = cmykRule.k;
    }

    public float getC() {
        return c;
    }

    public void setC(float c) {
        this.c = c;
    }

    public float getM() {
        return m;
    }

    public void setM(float m) {
        this.m = m;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getK() {
        return k;
    }

    public void setK(float k) {
        this.k = k;
    }

    /**
     * 返回名称、操作、替换项和CMYK值对应的字符串
     */
    public String getValue(int index) {
        // Columns are 0 name, 1 display name of the operation, 2 substitute name (may be null), 3
        // to 6 the C, M, Y and K values as text; any other index gives "".
        switch (index) {
            case 0:// colorName
                return spotColorName;
            case 1:// rule
                return operation.toString();
            case 2:// replacement
                return substitutedSpot;
            case 3:
                return String.valueOf(c);
            case 4:
                return String.valueOf(m);
            case 5:
                return String.valueOf(y);
            case 6:
                return String.valueOf(k);
        }
        return "";
    }

    /**
     * 设置相应列对应的值
     */
    public void setValue(int index, String value) {
        // A null value leaves the rule unchanged, and an index outside 0 to 6 is ignored.
        if (value == null) return;
        switch (index) {
            case 0:
                spotColorName = value;
                break;
            case 1:
                // Text that matches no display name sets the operation to null.
                operation = OperationEnum.parseOperation(value);
                break;
            case 2:
                substitutedSpot = value;
                break;
            case 3:
                // Accepts float text such as "12.5"; non-numeric text throws NumberFormatException;
                // empty text means 0.
                c = value.equals("") ? 0 : Float.parseFloat(value);
                break;
            case 4:
                m = value.equals("") ? 0 : Float.parseFloat(value);
                break;
            case 5:
                y = value.equals("") ? 0 : Float.parseFloat(value);
                break;
            case 6:
                k = value.equals("") ? 0 : Float.parseFloat(value);
                break;
        }
    }

    public void setCMYK(float c, float m, float y, float k) {
        this.c = c;
        this.m = m;
        this.y = y;
        this.k = k;
    }

    /**
     * Set the value for the specific column.
     *
     * @param value Object
     * @param index the column index, a integer
     */
    public void setValue(Object value, int index) {
        // Same as setValue(int, String) with the arguments swapped; a value that is not a String
        // throws ClassCastException.
        setValue(index, (String) value);
    }

}
