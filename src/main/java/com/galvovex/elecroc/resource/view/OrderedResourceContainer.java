package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

/**
 * 有序资源容器
 *
 */
public interface OrderedResourceContainer extends ResourceContainer {

    /**
     * 返回单选项的索引，如果是多选则返回第一个选着项
     * 
     * @return 索引
     */
    public int getSelectedIndex();
    
    /**
     * 返回所有选择项的索引
     * 
     * @return 索引
     */
    public int[] getSelectedIndices();
    
    /**
     * 选着项上移
     */
    public void moveUp();
    
    /**
     * 选着项下移
     */
    public void moveDown();
    
    /**
     * 将选着项移到特定位置
     * 
     * @param index 特定位置
     */
    public void moveTo(int index);
    
    /**
     * 在特定索引处插入资源
     * 
     * @param res 资源
     * @param index 特定索引位置
     */
    public void insertData(JobResource res,int index);
}
