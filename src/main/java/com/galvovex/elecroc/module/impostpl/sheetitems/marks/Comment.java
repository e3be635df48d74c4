/*
 * Draws a text note mark whose template text has its placeholders filled in at draw time, as
 * horizontal or vertical text inside the local box. getDisplayText replaces the signature, sheet
 * and surface tokens according to the locale, and the time, date and job tokens from the current
 * clock, using repeated string replacement. The brush is either black ink alone or the value 1.0,
 * chosen by the inherited blackOnly flag. readFromXMLElement reads the base parameters plus the
 * Text and Horizental attributes.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * 提示语区
 *
 */
public class Comment extends Mark {
    /**
     * Times are formatted as 24-hour hours, minutes and seconds, and dates as a two-digit year,
     * month and day separated by slashes.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final DateFormat dateFormat = new SimpleDateFormat("yy/MM/dd");

    //提示语模板
    protected String text;

    //是否为横排
    protected boolean horizental;

    public Comment(SheetItem parent) {
        super(parent);
    }

    /**
     * 返回要显示给用户的文本
     */
    private String getDisplayText(boolean onFront) {
        // A single Date feeds both the TIME and DATE tokens, so the two always agree.
        Date date = new Date();

        String s = text;
        // In a Chinese locale the signature and sheet ids become the Chinese numeral one and the
        // surface becomes the Chinese word for front or back. Otherwise they become "1", Front or
        // Back. The ids are fixed at one in both cases, and ($JOB) is always removed.
        if (SystemParam.getInstance().isChineseLocale()) {
            s = replace(s, "($SIG_ID)", "一");
            s = replace(s, "($SHEET_ID)", "一");
            s = replace(s, "($SURFACE)", onFront ? "正面" : "反面");
        } else {
            s = replace(s, "($SIG_ID)", "1");
            s = replace(s, "($SHEET_ID)", "1");
            s = replace(s, "($SURFACE)", onFront ? "Front" : "Back");
        }
        s = replace(s, "($TIME)", timeFormat.format(date));
        s = replace(s, "($DATE)", dateFormat.format(date));
        s = replace(s, "($JOB)", "");

        return s;
    }

    /**
     * Replaces every occurrence by searching again from the start after each splice; for example,
     * "a($JOB)b" with "" becomes "ab".
     */
    private String replace(String str, String paramName, String paramValue) {
        int i = -1;
        while ((i = str.indexOf(paramName)) != -1) {
            str = str.substring(0, i) + paramValue + str.substring(i + paramName.length());
        }

        return str;
    }

    @Override
    protected float[] getMarkLocalBox() {
        // The box is {0, 0, width, height}, taken from getLocalSize.
        float[] localSize = getLocalSize();
        //提示语区不需要旋转
        return new float[]{0.0f, 0.0f, localSize[0], localSize[1]};
    }

    @Override
    protected void onDraw(GenerateAgent g, AffineTransformContext context) {
        String Buf = getDisplayText(context.isOnFrontFace());
        float[] markLocalBox = getMarkLocalBox();
        float width = markLocalBox[2] - markLocalBox[0];
        float height = markLocalBox[3] - markLocalBox[1];
        Rectangle2D rcF = new Rectangle2D.Double(markLocalBox[0], markLocalBox[1], width, height);
        if (blackOnly) {
            //设置黑墨版色
            g.setBrushCMYK(0.0f, 0.0f, 0.0f, 1.0f);
        } else {
            // 颜色使用白色 (黑色反色)
            g.setBrushColor(1.0f);
        }
        // The text size is four fifths of the box width for vertical text and four fifths of the
        // height for horizontal text, so a 10-high horizontal box uses 8.
        if (!horizental) {
            //绘制竖排文本
            g.drawVertTxt(rcF, width * 4 / 5, Buf);
        } else {
            //绘制横排文本 画提示语区(横向排)
            g.drawTxt(rcF, height * 4 / 5, Buf, false, true);
        }
    }

    /**
     * 从xml中读取对象
     */
    public static Comment readFromXMLElement(Element markElement, SheetItem parent) {
        Comment mark = new Comment(parent);
        mark.readParamsFromXMLElement(markElement);
        // The DOM getAttribute call returns an empty string when Text is absent, so text is never
        // null when read this way.
        mark.text = markElement.getAttribute("Text");
        mark.horizental = XMLUtil.parseBooleanValue(markElement, "Horizental", false);
        return mark;
    }
}
