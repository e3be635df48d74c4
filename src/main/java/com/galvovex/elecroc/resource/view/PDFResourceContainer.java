/*
 * Shows PDF job resources as a tree built on ResourceTree. The nested model treats a node as a
 * leaf only when it is a PDFJobResource of type PDFPage or PDFS, and the constructor installs that
 * model together with PDFTreeCellRenderer. A detail refresh first decides whether root handles
 * show, then hands off to the parent class. getSubmitData filters the displayed list, and
 * copyResource puts the selection on the shared JobClipboard, adding a parent-to-children index
 * for selected PDFM nodes when the copy succeeds.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PDFResourceContainer extends ResourceTree {

	/**
	 * @Function: PDFResTreeModel
	 * @Description: ResourceTreeModel的具体实现类
	 */
	protected class PDFResTreeModel extends ResourceTreeModel implements JobResourceFilter {

		/**
		 * @param node 作业资源
		 * @return 当前节点为PDFPage或PDFS类型的PDFJobResource则返回true,否则返回false
		 */
		@ImplementsInterface
		public boolean isLeaf(Object node) {

			// Leaf status is the filter result, so a PDFM node is never a leaf and can expand; the
			// cast assumes every node handed in is a JobResource.
			return accept((JobResource) node);
		}

		/**
		 * @param jobResource 作业资源
		 * @return 如果作业资源是PDFPage或是PDFS且类型为PDFJobResource类型则返回true,
		 *         否则返回false
		 */
		@ImplementsInterface
		public boolean accept(JobResource jobResource) {

			JobResourceType resourceType = jobResource.getType();

			// Both the type and the class must match: a PDFJobResource of type PDFM fails the
			// first test, and a plain JobResource of type PDFPage fails the second.
			if ((resourceType != JobResourceType.PDFPage && resourceType != JobResourceType.PDFS)
					|| !(jobResource instanceof PDFJobResource)) {
				return false;
			}

			return true;
		}
	}

	/**
	 * @Description 构造函数，初始化TreeModel，即设置TreeModel为PDFResTreeModel类型
	 * @see com.galvovex.elecroc.resource.view.PDFTreeCellRenderer
	 */
	public PDFResourceContainer() {
		this.setModel(new PDFResTreeModel());
		// Points the inherited model field at the same instance, so updateResDetail reads children
		// through it.
		this.model = (PDFResTreeModel) getModel();
		this.setCellRenderer(new PDFTreeCellRenderer());
	}

	/***
	 * @Description:更新资源详情
	 * @param resList            待更新详情的资源列表
	 * @param executeImmediately 是否立即执行
	 * @see com.galvovex.elecroc.resource.view.ResourceTree#updateResDetail(java.util.List,
	 *      boolean)
	 */
	@Override
	protected void updateResDetail(List<JobResource> resList,
			boolean executeImmediately) {
		List<JobResource> idJobResMap = model.getChildren(model.getRoot());
		if (idJobResMap != null && idJobResMap.size() == 1
				&& idJobResMap.get(0).getType() == JobResourceType.PDFS) {
			// Root handles are hidden only when the root holds exactly one node and it is a PDFS;
			// any other count or type, or a null list, shows them.
			setShowsRootHandles(false);
		} else {
			setShowsRootHandles(true);
		}

		super.updateResDetail(resList, executeImmediately);
        
	}

	@ImplementsInterface
	public List<JobResource> getSubmitData() {//获取提交数据列表
		List<JobResource> data = new ArrayList<JobResource>();
		List<JobResource> list = this.getData();//得到展示的数据列表
		for (JobResource jobResource : list) {
			// Only PDFM and PDFS entries are submitted; a displayed list [PDFM, PDFPage, PDFS]
			// yields [PDFM, PDFS].
			if (jobResource.getType() != JobResourceType.PDFM
					&& jobResource.getType() != JobResourceType.PDFS) {
				continue;
			}
			data.add(jobResource);
		}
		return data;
	}

	@ImplementsInterface
	public boolean copyResource() {//复制到剪切板
		List<JobResource> data = this.getSelectedResources(); //当前选中的作业资源列表
		// The child index below is written only when the clipboard accepts the selection;
		// otherwise the false result is simply returned.
		boolean result = JobClipboard.getInstance().setData(data, context.getJobID()); 
		if (result) {
			Map<String, List<JobResource>> parentChildMap = new LinkedHashMap<>(); //父子节点索引
			for (JobResource jobResource : data) {
				if (jobResource.getType() == JobResourceType.PDFM) {
					List<JobResource> childs = this.getChildNode(jobResource);//得到当前作业节点下的所有子节点
					// Children are keyed by the PDFM's id, so two selected entries with the same
					// id keep only the later child list.
					if (childs != null && !childs.isEmpty())
						parentChildMap.put(jobResource.getId(), childs);//将该作业资源以及其子节点放入索引map中
				}
			}
			// The parent-child map is written whenever the copy succeeded; it is empty when no PDFM
			// with children was selected.
			JobClipboard.getInstance().setParentChildMap(parentChildMap);//写入父子节点索引
		}

		return result;
	}
}
