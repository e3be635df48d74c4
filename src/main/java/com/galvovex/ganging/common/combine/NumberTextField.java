package com.galvovex.ganging.common.combine;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Constraint the input is number. Which can be signed &
 * float. 可以限制输入正数还是有符号,限制是否能输入float。默认是支持float
 * 如果设置了最大最小值,限制输入进来的number的范围，包括边界。
 * 注意：必须设定最大最小值：isLimitedSupport默认为false
 * 开关setXXX 必须要在setLimitedValues之前
 */
public class NumberTextField extends JTextField
{
    /**
     * These switches are read by NumDoc on each insert, so they must be set before the text is
     * typed or set.
     */
    boolean    isSignedNumber     = false;//默认为正数

    boolean    isDecimalSupport   = true;//默认支持float

    boolean    isLimitedSupport   = false;

    //max num
    float  fMaxNum            = 0;

    //min num
    float  fMinNum            = 0;

    private NumDoc    doc               = null;

    private float  fDefaultNum        = 0;

    DecimalFormat decimalFormat     = new DecimalFormat();

    /**
     * unlimited 
     */
    public NumberTextField()
    {
        doc = new NumDoc(this);
        setDocument(doc);
        addDefaultFocusAdapter();//自动实现每次都能全选所有文本
    }

    public NumberTextField(int len)
    {
        super(len);
        doc = new NumDoc(this);
        setDocument(doc);
        addDefaultFocusAdapter();//自动实现每次都能全选所有文本
    }

    public NumberTextField(float val, int len)
    {
        super(len);
        doc = new NumDoc(this);
        setDocument(doc);
        setFloatValue(val);
        addDefaultFocusAdapter();//自动实现每次都能全选所有文本
    }

    /**
     * @return the text parsed as int, 0 if it cannot be parsed
     */
    public int getIntValue()
    {
        int nRet = 0;
        try
        {
            // decimalFormat uses the default locale, so grouping and decimal marks follow that
            // locale.
            Number n = decimalFormat.parse(getText());
            if (n != null)
                nRet = n.intValue();
            else
                nRet = 0;
        }
        catch (ParseException e)
        {
            //可能在parse前而进行了文本修改，抛出ParseException不必跟踪
        }
        return nRet;
    }

    /**
     * 依照decimalFormat设置text
     * @param val
     */
    public void setIntValue(int val)
    {
        setText(decimalFormat.format(val));
    }

    /**
     * @return the text parsed as float
     * @throws ParseException
     */
    public float parseFloat() throws ParseException
    {
        Number n = decimalFormat.parse(getText());
        return n.floatValue();
    }

    /**
     * @return the text parsed as float, the default value if it cannot be parsed or is out of range
     */
    public float getFloatValue()
    {
        float fRet = fDefaultNum;
        try
        {
            Number n = decimalFormat.parse(getText());
            if (n != null)
                fRet = n.floatValue();
            else
                fRet = 0.0f;

            // The 0.0001 tolerance lets values just past a bound, for example max+0.00005, pass as
            // in range; a value outside the range resets both the text and the result to
            // fDefaultNum.
            if (isLimitedSupport
                    && (fRet - fMaxNum> 0.0001f || fMinNum -fRet> 0.0001f))
            {
                fRet = fDefaultNum;
                setText(decimalFormat.format(fRet));
            }
        }
        catch (ParseException e)
        {
            //roll back to default value
            setText(decimalFormat.format(fRet));
        }

        return fRet;
    }

    /**
     * format the value into the text
     * @param val
     */
    public void setFloatValue(float val)
    {
        // This check is reached only if limits are on and the max is below the min, which the
        // setLimitedValues methods never allow; in practice it only triggers on the default bounds
        // of 0 and 0.
        if (isLimitedSupport && fMaxNum < fMinNum)
            throw new IllegalArgumentException(
                    "Usage: Must set Max and Min value first");

        setText(decimalFormat.format(val));
    }

    public float getValue()
    {
        return getFloatValue();
    }

    /**
     * @param val
     */
    public void setValue(float val)
    {
        setFloatValue(val);
    }

    /**
     * set the scope of the input value, including the max and min
     * @param minVal
     * @param maxVal
     */
    public void setLimitedValues(float minVal, float maxVal)
    {
        if (minVal > maxVal)
            throw new IllegalArgumentException(
                    "Min value must be little than Max value");

        fMaxNum = maxVal;
        fMinNum = minVal;
        // The minimum becomes the fallback value that getFloatValue returns when the text is
        // invalid.
        fDefaultNum = minVal;
    }

    /**
     * set the scope of the input value, including the max and min
     * @param minVal
     * @param maxVal
     * @param fDefaultVal,默认值
     */
    public void setLimitedValues(float minVal, float maxVal, float fDefaultVal)
    {
        if (minVal > maxVal)
            throw new IllegalArgumentException(
                    "Min value must be little than Max value");

        fMaxNum = maxVal;
        fMinNum = minVal;
        fDefaultNum = fDefaultVal;
    }

    public float getMaxValues()
    {
        return fMaxNum;
    }

    public float getMinValues()
    {
        return fMinNum;
    }

    public void setSignedSupport(boolean isSigned)
    {
        isSignedNumber = isSigned;
    }

    public boolean isSignedNumber()
    {
        return isSignedNumber;
    }

    public void setDecimalSupport(boolean hasDecimal)
    {
        isDecimalSupport = hasDecimal;
    }

    public boolean isDecimalSupport()
    {
        return isDecimalSupport;
    }

    public void setLimitedSupport(boolean isSupport)
    {
        isLimitedSupport = isSupport;
    }

    //////////////////////////////////////////////////
    // This class is to do the real number check 
    /**
     * Controls number input.
     */
    class NumDoc extends PlainDocument
    {
        NumberTextField numField;

        public NumDoc(NumberTextField field)
        {
            numField = field;
        }

        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException
        {
            //default to be true
            boolean isAccept = true;

            //default,  must be valid
            float val = 0.0f;

            int len = getLength();
            // The whole proposed text is checked, not only the inserted part, so pasting into the
            // middle of the text is also checked.
            StringBuffer buffer = new StringBuffer(getText(0, len));
            buffer.insert(offset, str);

            String text = buffer.toString();

            //case:"-", can not let user input like 1-2
            if (text.equals("-"))
                isAccept = numField.isSignedNumber;
            else
            {
                try
                {
                    ParsePosition pos = new ParsePosition(0);
                    Number n = decimalFormat.parse(text, pos);
                    if (n == null || pos.getIndex() != text.length())
                        throw new ParseException(text, pos.getErrorIndex());
                    if (n != null)
                        val = n.floatValue();
                    else
                        val = 0;
                }
                catch (ParseException e)
                {
                    //exception happened,not valid
                    isAccept = false;
                }
            }

            if (isAccept && !numField.isSignedNumber && val < 0)
                isAccept = false;

            if (isAccept && !numField.isDecimalSupport)
            {
                // The d, D, f and F checks reject float and double suffix characters in
                // integer-only mode.
                if (text.indexOf('.') != -1 || text.indexOf('d') != -1
                        || text.indexOf('D') != -1 || text.indexOf('f') != -1
                        || text.indexOf('F') != -1)
                {
                    isAccept = false;
                }
            }

            if (isAccept && numField.isLimitedSupport)
            {
                if (!isInScope(val))
                    isAccept = false;
            }

            if (isAccept)
                super.insertString(offset, str, attr);
            else
                Toolkit.getDefaultToolkit().beep();
        }

        private boolean isInScope(float val)
        {
            boolean bRet = true;
            //min is positive: only the upper bound is checked
            if (numField.fMinNum > 0)
            {
                if (val > numField.fMaxNum)
                    bRet = false;
            }
            //max is negative: only the lower bound is checked
            else if (numField.fMaxNum < 0)
            {
                if (val < numField.fMinNum)
                    bRet = false;
            }
            else
            {
                //scope:[num1,num2]
                if (val < numField.fMinNum || val > numField.fMaxNum)
                    bRet = false;
            }
            return bRet;
        }
    }

    //////////////////////////////////////////////////
    // This listener is to do get focus-select all 
    /**
     *  to add focus listener to implement select all when the object gets focus.
     * 自动实现每次都能全选所有文本
     */
    private void addDefaultFocusAdapter()
    {
        addFocusListener(new FocusListener()
        {
            public void focusLost(FocusEvent e)
            {

            }

            // Selecting all text on focus means the next typed value replaces the old one instead
            // of being inserted into it.
            public void focusGained(FocusEvent e)
            {
                selectAll();
            }
        });
    }

}
