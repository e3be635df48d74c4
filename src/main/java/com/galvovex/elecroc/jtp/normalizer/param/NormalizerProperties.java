/*
 * Holds normalizer settings: a shared instance, created on first use, keeps a fixed list of paper
 * sizes, while static methods read and change absent-font data by requesting the font.aspx page on
 * the server. Each request builds a query with an act parameter, resolves it to a URL through
 * SystemParam, opens the stream and reads at most its first line. URL and network errors are
 * printed and swallowed, so callers get defaults (200, an empty list or false) instead of
 * exceptions. Font lists arrive as one line of names separated by '|' and are filtered by encoding
 * suffix before being returned.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.Coder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * Title: 标准化器配置
 * </p>
 * <p>
 * Description: 标准化器参数设置类
 * </p>
 */
public class NormalizerProperties {
    /**
     * Filled once by initCompressParam from the constructor; the array is not replaced afterwards.
     */
    private MediaDimension[] medias; // 媒体信息

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static NormalizerProperties instance; // singleton instance

    /**
     * 默认构造函数
     */
    private NormalizerProperties() {
        initCompressParam();
    }

    /**
     * 获取媒体设置信息。
     * 
     * @return MediaDimension[]
     */
    public MediaDimension[] getMediaList() {
        // Returns the field itself, not a copy, so a change a caller makes to an element is seen
        // by every other caller.
        return this.medias;
    }

    /**
     * 获取标准化器实例
     * 
     * @return NormalizerProperties
     */
    public static NormalizerProperties getInstance() {
        // The constructor, and with it the loading of the media list, runs only on the first call.
        if (instance == null) {
            instance = new NormalizerProperties();
        }

        return instance;
    }

    /**
     * 获取缺失字体最大数量
     */
    public static int getAbsentFontMaxNumber() {
        // Fallback kept when the request fails, the reply is empty or its first line is not an
        // integer; for example a reply of "350" yields 350, while "abc" yields 200.
        int max = 200;
        String aspFile = "/elecroc/font.aspx?act=getmaxnum";
        URL url;
        BufferedReader br;
        String read = null;
        try {
            url = SystemParam.getInstance().getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            read = br.readLine();
            if (read != null) {
                try {
                    max = Integer.parseInt(read);
                } catch (NumberFormatException e3) {
                    e3.printStackTrace();
                }
            }
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return max;
    }

    /**
     * 设置缺失字体最大数量
     */
    public static void setAbsentFontMaxNumber(int max) {
        // The new value travels only in the query string; opening and closing the stream sends the
        // request, and the reply is never read.
        String aspFile = "/elecroc/font.aspx?act=setmaxnum&MaxNum=" + max;
        URL url;
        BufferedReader br;
        try {
            url = SystemParam.getInstance().getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 获取缺失字体列表
     * 
     * @return Vector
     */
    public static Vector<String> getAbsentFontList() {
        Vector<String> absenteeList = new Vector<String>();
        String aspFile = "/elecroc/font.aspx?act=getfonts";
        URL url;
        BufferedReader br;
        String read = null;
        try {
            url = SystemParam.getInstance().getURL(aspFile);
            // Decoded as UTF-8 here, while the other requests use the platform default charset.
            br = new BufferedReader(new InputStreamReader(url.openStream(),
                    "UTF-8"));
            read = br.readLine();
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // A null line, from an empty reply or a failed request, leaves the list empty.
        if (read != null) {
            StringTokenizer token = new StringTokenizer(read, "|");
            while (token.hasMoreTokens()) {
                String font = token.nextToken();
                // Names ending in one of the four single-dash suffixes are dropped, but the
                // double-dash forms pass the second test; since a double-dash name fails the first
                // test, each kept name is added once. Example: "X-GB1-0" is skipped, while
                // "X--GB1-0" and "X" are kept.
                if (!font.endsWith("-PK748") && !font.endsWith("-GBK1-0")
                        && !font.endsWith("-GB1-0") && !font.endsWith("-B51-0")) {
                    absenteeList.addElement(font);
                }
                if (font.endsWith("--PK748") || font.endsWith("--GBK1-0")
                        || font.endsWith("--GB1-0") || font.endsWith("--B51-0")) {
                    absenteeList.addElement(font);
                }
            }
        }

        return absenteeList;
    }

    /**
     * 删除缺失字体
     * @param font 字体名
     * @return 是否执行成功
     */
    public static boolean deleteAbsentFont(String font) {
        boolean b = false;
        // The font name goes through Coder.encodeUTF8 before it is appended to the query.
        String aspFile = "/elecroc/font.aspx?act=delbyname&lackfontname="
                + Coder.encodeUTF8(font);
        URL url;
        BufferedReader br = null;
        try {
            url = SystemParam.getInstance().getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            br.readLine();
            // Success means only that the request went through and readLine returned without an
            // exception; the content of the reply is not checked.
            b = true;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            // Closing in finally releases the stream even when readLine fails; an error while
            // closing is ignored and does not change the result.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception exp) {
            }
        }

        return b;
    }

    /**
     * 获取字体列表
     * 
     * @return Vector
     */
    public static Vector<String> getFontList() {
        Vector<String> fontList = new Vector<String>();
        String aspFile = "/elecroc/font.aspx?act=getallfonts";
        URL url;
        BufferedReader br;
        String read = null;
        try {
            url = SystemParam.getInstance().getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            read = br.readLine();
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Same suffix filtering as getAbsentFontList, applied to the full font list.
        if (read != null) {
            StringTokenizer token = new StringTokenizer(read, "|");
            while (token.hasMoreTokens()) {
                String font = token.nextToken();
                if (!font.endsWith("-PK748") && !font.endsWith("-GBK1-0")
                        && !font.endsWith("-GB1-0") && !font.endsWith("-B51-0")) {
                    fontList.addElement(font);
                }
                if (font.endsWith("--PK748") || font.endsWith("--GBK1-0")
                        || font.endsWith("--GB1-0") || font.endsWith("--B51-0")) {
                    fontList.addElement(font);
                }
            }
        }

        return fontList;
    }

    /**
     * 装载压缩用纸张大小参数。
     */
    private void initCompressParam() {
        // Localized label for the custom entry, looked up once when the shared instance is built.
        String customMediaName = SystemParam.getInstance().getResourceString(
                "normalizerjtp.PSToPDFPanel.MediaCustom");

        // Widths and heights are in points, 72 per inch: A4 is 210 mm by 297 mm, and 210 / 25.4 ×
        // 72 = 595.2756. A0 to A4 come in descending size, with the custom entry last.
        this.medias = new MediaDimension[] {
                new MediaDimension("A0", "2381.1023", "3367.559"),
                new MediaDimension("A1", "1683.7795", "2381.1023"),
                new MediaDimension("A2", "1190.5511", "1683.7795"),
                new MediaDimension("A3", "841.8898", "1190.5511"),
                new MediaDimension("A4", "595.2756", "841.8898"),
                new MediaDimension(customMediaName, "1.0f", "1.0f") };
    }
    
}
//end NormalizerProperties
