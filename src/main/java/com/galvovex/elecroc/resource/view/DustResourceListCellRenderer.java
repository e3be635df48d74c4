/*
 * Numbers a dust resource list from a start value fetched from the server. asynStartID asks
 * lookupProperty for ResStartNumber and stores the result in startID, and getStartID gives the
 * number after it.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;

import java.io.IOException;
import java.net.URL;

/**
 * Dust资源列表显示组件
 * 
 * 
 */

public class DustResourceListCellRenderer extends ResourceListCellRenderer {

    /**
     * 从服务端查询开始序号，查询失败时为0
     * 
     * @param context
     */
    public void asynStartID(ResourceViewContext context) {
        String s = lookupProperty(context, "ResStartNumber");
        if (s != null) {
            try {
                // A reply that is not a whole number, or no reply at all, leaves startID at 0, so
                // numbering starts at 1.
                startID = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                startID = 0;
            }
        } else {
            startID = 0;
        }

    }

    public int getStartID() {
        // 序号从startID的下一个开始
        return startID + 1;
    }

    private String lookupProperty(ResourceViewContext context, String key) {
        String s = null;
        try {
            // Sends a lookup for the job, node and key. A first reply line of "0" marks success,
            // and the second line holds the value.
            String aspx = "/elecroc/local.aspx?act=lookup&jobID=" + context.getJobID() + "&nodeID="
                    + context.getJtpNode().getNodeID() + "&key=" + key;
            URL url = SystemParam.getInstance().getURL(aspx);
            URLBufferedReader br = new URLBufferedReader(url);
            String line = br.readLine();
            if (line.equals("0")) {
                s = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            // Any failure, including an empty reply, is printed and yields null.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
