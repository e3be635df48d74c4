/*
 * Lazily created single instance holding the list of output media sizes: A0 to A5 and B3 to B5 in
 * points, plus a last custom entry with zero size. The custom entry's name comes from the system
 * resource strings. The first getInstance call builds the instance and fills the list. Later calls
 * run updateData, which does nothing, and return the same instance.
 */
package com.galvovex.elecroc.jtp.ganging.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;

import java.util.Vector;

public class GangingProperties {
	private static GangingProperties instance;

    // 输出媒体容器
    private Vector<MediaDimension> mediaList = new Vector<MediaDimension>();

    private GangingProperties() {
    }

    public static GangingProperties getInstance() {
        if (instance == null) {
            instance = new GangingProperties();
            instance.init();
        } else {
            instance.updateData();
        }
        return instance;
    }

    // 初始化属性
    private void init() {
        mediaList.addElement(new MediaDimension("A0", "2381.1023", "3367.559"));
        mediaList.addElement(new MediaDimension("A1", "1683.7795", "2381.1023"));
        mediaList.addElement(new MediaDimension("A2", "1190.5511", "1683.7795"));
        mediaList.addElement(new MediaDimension("A3", "841.8898", "1190.5511"));
        mediaList.addElement(new MediaDimension("A4", "595.2756", "841.8898"));
        mediaList.addElement(new MediaDimension("A5", "422.3622", "595.2756"));
        mediaList.addElement(new MediaDimension("B3", "1031.811", "1457.00787"));
        mediaList.addElement(new MediaDimension("B4", "728.50397", "1031.811"));
        mediaList.addElement(new MediaDimension("B5", "515.9055", "728.50397"));
        mediaList.addElement(new MediaDimension(
        		SystemParam.getInstance().getResourceString("word.custom"), "0", "0"));
    }

    /**
     * Looks up the position through Vector.indexOf, which compares with equals and returns -1 when
     * nothing matches.
     */
    public int getIndexOf(MediaDimension d) {
        return mediaList.indexOf(d);
    }

    // 更新属性
    public void updateData() {
    }

    /**
     * Returns the stored vector itself, so any change a caller makes is seen by every other user
     * of the instance.
     */
    public Vector<MediaDimension> getMediaList() {
        return mediaList;
    }
}
