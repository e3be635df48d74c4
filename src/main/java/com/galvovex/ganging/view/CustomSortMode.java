/*
 * Orders JobResource items by their position in a list the user controls, so sorting with this
 * comparator reproduces the order the user set. updateResourceList keeps that list in step with
 * the current items, changeResourcesOrder moves a set of items next to a target, and compare reads
 * positions from the same list.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.ganging.model.JobResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义排序
 * 
 */
class CustomSortMode implements Comparator<JobResource> {

	private List<JobResource> customizedOrder = null;

	public CustomSortMode(List<JobResource> pageList) {
		customizedOrder = new ArrayList<JobResource>(pageList);
	}

	/**
	 * Appends items not seen before at the end and drops items no longer present, keeping the
	 * relative order of the rest.
	 */
	public void updateResourceList(JobResource[] pages) {
		List<JobResource> pageList = Arrays.asList(pages);
		
		for (JobResource page : pageList) {
			if(!customizedOrder.contains(page)) {
				customizedOrder.add(page);
			}
		}
		
		Iterator<JobResource> iterator = customizedOrder.iterator();
		while(iterator.hasNext()) {
			JobResource page = iterator.next();
			if(!pageList.contains(page)) {
				iterator.remove();
			}
		}
	}

	/**
	 * 改变单元格顺序
	 * @param pages			下标0~n: 需要进行上下移动的单元格
	 * @param targetPage	拖动到的目标单元格
	 * @param before		拖动方向，true、false
	 * @return true:顺序发生了改变; false:没有发生改变
	 */
	public boolean changeResourcesOrder(JobResource[] pages, JobResource targetPage, boolean before) {
		// For example, with order [A,B,C,D], moving [A] after C (before=false): C is at index 2,
		// plus 1 gives 3; A at 0 lies before that, so the index drops to 2; removal leaves
		// [B,C,D], insertion gives [B,C,A,D], and true is returned.
		List<JobResource> orderBak = new ArrayList<JobResource>(customizedOrder);
		
		// 获取拖拽的目标位置的索引
		int index = customizedOrder.indexOf(targetPage);
		
		if(!before) {
			index++; 
		}
		// 遍历待移动的每个文件，先删除自定义列表中对应项
		// 如果删除的是目标项之前项，则目标项索引递减
		for (JobResource page : pages) {
			int i = customizedOrder.indexOf(page);
			if(i != -1) {
				if(i < index){
					index--;
				}
				customizedOrder.remove(i);
			}
		}
		// 重新排列，把需要移动的文件插入到目标位置
		List<JobResource> pageList = Arrays.asList(pages);
		customizedOrder.addAll(index, pageList);
		
		// 根据生成后与原始的列表是否相同，判断排序结果是否发生改变
		return !customizedOrder.equals(orderBak);
	}
	
	@Override
	@ImplementsInterface
	public int compare(JobResource o1, JobResource o2) {
		// Items missing from the list get -1 and sort ahead of all listed ones; the indices are
		// small, so the subtraction cannot overflow.
		int index1 = customizedOrder.indexOf(o1);
		int index2 = customizedOrder.indexOf(o2);
		return index1 - index2;
	}
}
