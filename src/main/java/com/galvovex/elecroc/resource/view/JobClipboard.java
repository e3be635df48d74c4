/*
 * Holds copied job resources in one shared instance so they can be pasted at another node. setData
 * accepts a list only when every entry has the same data type, while setData2 stores the list
 * without that check; both record the job the copy came from. Pasting code reads canPaste, getData
 * and getDataType, and may also use the parent-to-child map kept alongside. clear resets the data,
 * the map and the job id.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

import java.util.List;
import java.util.Map;

/**
 * 工作资源剪贴板<br/>
 * 工作资源可以在不同节点之间相互拷贝<br/>
 * 
 */
public class JobClipboard {
    /** 剪贴板对象 */
    private static JobClipboard clipboard;
    /** 资源 */
    private List<JobResource> data = null;
    /** 父资源与子资源对应 */
    private Map<String, List<JobResource>> parentChildMap;
    /** 拷贝发起处的Job号 */
    private int jobID = -1;

    /** 构造一个初始空的剪贴板 */
    private JobClipboard() {

    }

    /**
     * 返回当前剪贴板
     * 
     * @return
     */
    public static JobClipboard getInstance() {
        // The instance is created on the first call and then reused.
        if (clipboard == null) {
            clipboard = new JobClipboard();
        }
        return clipboard;
    }

    /**
     * 存放数据
     * 
     * @param adata
     * @return
     */
    public boolean setData(List<JobResource> adata, int jobID) {
        // 如果类型不同不存放到剪贴板
        if (sameDataType(adata)) {
            // The caller's list is stored as is, so later changes the caller makes to it show up
            // on the clipboard.
            data = adata;
            this.jobID = jobID;
            return true;
        } else {
            return false;
        }

    }
    
    
    /**
     * 存放数据，不检查数据类型
     * 
     * @param data2
     */
    public void setData2(List<JobResource> data2, int jobID) {
      data=data2;
      this.jobID = jobID;
    }

    /**
     * 返回剪贴板的数据
     * 
     * @return
     */
    public List<JobResource> getData() {
        return data;
    }

    /**
     * 获得父资源与子资源对应关系
     * 
     * @return 父资源与子资源对应关系
     */
    public Map<String, List<JobResource>> getParentChildMap() {
        return parentChildMap;
    }

    /**
     * 设置父资源与子资源的对应关系
     * 
     * @param parentChildMap
     */
    public void setParentChildMap(Map<String, List<JobResource>> parentChildMap) {
        this.parentChildMap = parentChildMap;
    }

    public void clear() {
        // -1 marks no source job, matching the field's initial value.
        jobID = -1;
        // Throws NullPointerException if data was never set.
        data.clear();
        data = null;
        if (parentChildMap != null) {
            parentChildMap.clear();
        }
        parentChildMap = null;
    }

    /**
     * @return the jobID
     */
    public int getJobID() {
        return jobID;
    }

    /**
     * @param jobID
     *            the jobID to set
     */
    public void setJobID(int jobID) {
        this.jobID = jobID;
    }

    /**
     * 剪贴板中是否有足够的信息进行粘贴
     * 
     * @return
     */
    public boolean canPaste() {
        // An empty list counts as nothing to paste, the same as null.
        return data != null && !data.isEmpty();
    }

    /**
     * 判断这些数据的类型是否相同
     * 
     * @param adata
     * @return true - 数据的类型相同；false - 数据的类型不相同
     */
    public static boolean sameDataType(List<JobResource> adata) {
        String dt = null;
        // 所有数据类型一致才返回true
        for (int i = 0, n = adata.size(); i < n; i++) {
            JobResource jr = adata.get(i);
            if (dt == null) {
                // If the first entry's type is null, dt stays null and the next entry's type
                // becomes the reference.
                dt = jr.getDataType();
            } else {
                if (!jr.getDataType().equals(dt)) {
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * 获得数据类型
     * 
     * @return 当前剪贴板内的数据类型
     */
    public String getDataType() {
        if (canPaste()) {
            // The first entry stands for the whole list.
            JobResource jr = data.get(0);
            return jr.getDataType();
        } else {
            return null;
        }
    }
}
