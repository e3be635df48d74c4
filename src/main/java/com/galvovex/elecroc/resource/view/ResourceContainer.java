package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceEventListener;

import java.awt.Point;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * <p>Description: 资源集合父接口，如ResourceTree等一类资源集合的父接口
 * </p>
 */
public interface ResourceContainer {
	
	/**
	 * @param listener 资源事件监听器,即将某资源监听器加入资源事件列表
	 */
	public void addResourceEventListener(ResourceEventListener listener);
	
	/**
	 * @param listener 资源事件监听器,即将该监听器从资源事件列表中移除
	 */
	public void removeResourceEventListener(ResourceEventListener listener);
	
	/**
	 * @return 返回当前选中的作业资源列表
	 */
	public List<JobResource> getSelectedResources();
	
	/**
	 * @param point 鼠标悬停时的坐标点
	 * @return 返回该坐标下的当前作业资源
	 */
	public JobResource resourceAtPoint(Point point);
	
	/**
	 * @Description: 全选,即高亮显示所有资源项
	 */
	public void selectAll();
	
	/**
	 * @param jobResources 将该列表中的所有资源项置为高亮显示
	 */
	public void select(List<JobResource> jobResources);
	
	/**
	 * @return 返回JComponent类型UI组件
	 */
	public JComponent getComponent();

	/**
	 * @param jobResList 将资源列表设置为该资源列表
	 */
	public void setData(List<? extends JobResource> jobResList);
	
	/**
	 * @param jobResList 更新资源列表
	 */
	public void updateData(List<? extends JobResource> jobResList);
	
	/**
	 * @return 返回资源数据列表
	 */
	public List<JobResource> getData();
	
	/**
	 * @param jobResList 在原有资源列表基础上添加jobResList
	 */
	public void addData(List<? extends JobResource> jobResList);
	
	/**
	 * @param jobResource 在原有资源列表的基础上添加一个资源
	 */
	public void addData(JobResource jobResource);
	
	/**
	 * @param viewContext 设置资源视图上下文
	 */
	public void setContext(ResourceViewContext viewContext);
	
	/**
	 * @param jobResList 移除JobResList中的资源数据
	 */
	public void removeData(List<? extends JobResource> jobResList);

	/**
	 * @return 返回资源项数目
	 */
	public int elementCount();
	
	/**
	 * @param key 快捷方式
	 * @param name 名称
	 * @param action 事件
	 * 注册快捷键事件
	 */
	public void registerKeyStrokeAction(KeyStroke key, String name, Action action);
	
	/**
	 * @return 返回submit数据列表
	 */
	public List<JobResource> getSubmitData();
	
	/**
	 * @param jobResource 查找为该资源项
	 * @return 如果存在该资源项返回true,否则返回false
	 */
	public boolean existResource(JobResource jobResource);
	
	/**
	 * @return 如果有copy资源返回true,否则返回false
	 */
	public boolean copyResource();
	
	/**
	 * @param jobResList 将该资源粘贴
	 */
	public void pasteResource(List<? extends JobResource> jobResList);


}
