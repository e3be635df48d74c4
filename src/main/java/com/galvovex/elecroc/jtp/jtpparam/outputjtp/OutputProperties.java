/*
 * Describes an output device's properties, chiefly the list of media sizes it offers. A subclass
 * fetches an INI accessor from the server with loadDeviceProperties and fills the media list from
 * it with loadParam. updateData is the subclass hook for that refresh. The static SystemParam
 * instance supplies the base URL for every instance.
 */
package com.galvovex.elecroc.jtp.jtpparam.outputjtp;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.output.IDeviceType;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 种类： Class
 * <P>
 * 名称： OutputProperties.java
 * <P>
 * 作用： 输出类设备属性类。
 * <P>
 */
public abstract class OutputProperties implements Serializable, IProperties {
    // 系统参数
    protected static SystemParam param = SystemParam.getInstance();

    // 媒体列表
    protected ArrayList<MediaDimension> mediaList = new ArrayList<MediaDimension>();

    protected OutputProperties() {}

    /**
     * 取得媒体列表
     * @return ArrayList<MediaDimension>
     */
    public ArrayList<MediaDimension> getMediaList() {
        return mediaList;
    }

    /**
     * 读入
     * @param iniFile INIFileAccessor
     */
    protected void loadParam(INIFileAccessor iniFile) {
        // Clearing first makes repeated loads replace the list instead of appending to it.
        mediaList.clear();
        // 媒体
        String unitLabel = iniFile.get("Media", "Unit", "mm");
        // The unit label, "mm" when absent, decides how each width and height string is turned
        // into a value.
        int unitType = Unit.getUnitTypeByLabel(unitLabel);
        int count = iniFile.getInt("Media", "Number", 0);
        // Entries are keyed Media0 up to Media(Number-1); with Number 3 the loop reads Media0,
        // Media1 and Media2, and with 0 or a missing Number the list stays empty.
        for (int i = 0; i < count; i++) {
            String mediaValue = iniFile.get("Media", "Media" + i, "");
            // Each entry needs at least three '/'-separated fields, the third holding width and
            // height separated by one space; the first two go straight into the MediaDimension
            // constructor.
            String[] fields = mediaValue.split("/");
            // 尺寸
            String[] sizes = fields[2].split(" ");
            MediaDimension dim;
            // 单位类型为 2 时直接以字符串构造
            if (unitType == 2) {
                // For unit type 2 the size strings are passed through unchanged.
                dim = new MediaDimension(fields[0], fields[1], sizes[0], sizes[1]);
            } else {
                // Other unit types convert each size string to a double with Unit.parseToTrueValue
                // before construction.
                double w = Unit.parseToTrueValue(unitType, sizes[0]);
                double h = Unit.parseToTrueValue(unitType, sizes[1]);
                dim = new MediaDimension(fields[0], fields[1], w, h);
            }
            mediaList.add(dim);
        }
    }

    /**
     * 设备属性更新
     * @param id int
     * @param deviceType IDeviceType
     */
    protected abstract void updateData(int id, IDeviceType deviceType);

    /**
     * 读入设备属性
     * @param id int
     * @param action String
     * @return INIFileAccessor
     */
    protected final INIFileAccessor loadDeviceProperties(int id, String action) {
        // The accessor is created before the request so the caller always gets an object back,
        // even when the request fails.
        INIFileAccessor iniFile = new INIFileAccessor();
        StringBuffer strBuf = new StringBuffer();
        try {
            strBuf.append(param.getURL("/elecroc/jtpproperty.aspx"));
            // The query carries the action and the device id; action x with id 5 gives
            // ?act=x&jtpID=5 after the page path.
            strBuf.append("?act=").append(action);
            strBuf.append("&jtpID=").append(id);

            AccessURL url = new AccessURL();
            String strRet = url.readUrl(strBuf.toString());
            // The response text is parsed only when the access result is 0; any other result, or
            // an exception, which is only printed, leaves the accessor empty.
            if (url.getAccessResult() == 0) {
                iniFile.reload(new StringReader(strRet));
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return iniFile;
    }

}
