/*
 * Tree model for DOT resources grouped under their page. addInkData appends the parent page as the
 * last list item before handing the list to addJobResource. modifySepOrder splits a list into runs
 * of consecutive resources that share a tiff name and reorders the separations in each run with
 * modifyListOrder.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.DotJobResource;
import com.galvovex.elecroc.resource.JobResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Dot资源树模型
 * 
 */

class DotResTreeModel extends ResourceTreeModel {

	/**
	 * 根据不同的颜色排序：依次将蓝、绿、橙、黑、黄、紫、青移到首部，<br/>
	 * 最终顺序为：青、紫、黄、黑、橙、绿、蓝
	 * 
	 * @param dataTmp
	 */
	protected List<DotJobResource> modifyListOrder(List<DotJobResource> dataTmp) {

		// Each colour found is moved to index 0 in turn, so the last one moved ends up first. For
		// example, [Black, Cyan, Blue] becomes [Cyan, Black, Blue]. Colours not in the table stay
		// behind the moved ones, in their old relative order.
		String[] strSepList = { "Blue", "Green", "Orange", "Black", "Yellow",
				"Magenta", "Cyan" };
		for (int i = 0; i < 7; i++) {
			// 找到该颜色后移到首部
			for (DotJobResource resource : dataTmp) {
				if (resource.getSeparation().compareToIgnoreCase(
						strSepList[i]) == 0) {
					// The break right after the move stops the for-each iterator from going on
					// over the changed list, so only the first resource of each colour is moved.
					dataTmp.remove(resource);
					dataTmp.add(0, resource);
					break;
				}
			}
		}

		return dataTmp;
	}

	protected List<DotJobResource> modifySepOrder(List<DotJobResource> dataInput) {

		List<DotJobResource> dataTmp = new ArrayList<DotJobResource>();// 保存一个页面的颜色
		List<DotJobResource> dataOutput = new ArrayList<DotJobResource>();

		if (dataInput.size() > 0) {
			DotJobResource jrStartSep = dataInput.get(0);// 取出第一个颜色，作为第一个判断名的标准
			for (DotJobResource resource : dataInput) {
				if (resource instanceof DotJobResource) {
					// A run ends only where the tiff name changes. If a page's resources are not
					// adjacent in the input, that page forms two separate runs.
					if (resource.getTiffName().equalsIgnoreCase(
							jrStartSep.getTiffName())) {
						dataTmp.add(resource);
					} else {
						modifyListOrder(dataTmp);

						for (DotJobResource jr : dataTmp) {
							dataOutput.add(jr);
						}
						dataTmp.clear();
						dataTmp.add(resource);
						jrStartSep = resource;
					}
				}
			}
			// The last run is never closed by a change of name, so it is ordered and flushed here.
			modifyListOrder(dataTmp);
			for (DotJobResource jr : dataTmp) {
				dataOutput.add(jr);
			}
		}

		return dataOutput;

	}

	@Override
	public boolean isLeaf(Object node) {
		return node instanceof DotJobResource;
	}

	/**
	 * 将数据及其父资源添加到树模型中
	 * 
	 * @param data
	 *            ：InkData类型列表
	 * @param parent
	 */
	public void addInkData(List<? extends JobResource> data, JobResource parent) {
		List<JobResource> list = new ArrayList<JobResource>();
		list.addAll(data);
		// list中最后一项为它的parent。
		list.add(parent);

		this.addJobResource(list);
	}
}
