/*
 * Holds the resources in an ArrayList and applies the filter only in add, which set also uses.
 * Every change fires the matching AbstractListModel event, so the JList repaints. The move methods
 * return the new positions so the view can reselect the moved rows. ListResUpdateAction repaints
 * the single row for a resource once its details have loaded.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractListModel;

public class ResourceListModel extends AbstractListModel
{

	/**
	 * Read directly by ListResUpdateAction to find a resource's row.
	 */
	protected List<JobResource> resList = new ArrayList<JobResource>();
	private JobResourceFilter filter;

	public ResourceListModel(JobResourceFilter filter)
	{
		this.filter = filter;
	}

	public Object getElementAt(int index)
	{
		return resList.get(index);
	}

	public void insert(JobResource jr, int index)
	{
		// Inserts without applying the filter.
		resList.add(index, jr);
		fireIntervalAdded(this, index, index);
	}

	public int moveTo(int pos, Object[] objs, int[] indexes)
	{
		// indexes must be ascending; each earlier removal shifts later items down by one, e.g.
		// [1,3] removes 1 and then 2.
		for (int i = 0; i < indexes.length; i++)
		{
			resList.remove(indexes[i] - i);
		}

		int length = resList.size();
		int newPos = pos;
		// pos is clamped against the list after removal, to the range 0 to its size.
		if (newPos <= 0)
			newPos = 0;
		else if (newPos >= length)
			newPos = length;

		// Inserting from last to first at the same position keeps the moved items in their
		// original order.
		for (int i = objs.length - 1; i >= 0; i--)
		{
			resList.add(newPos, (JobResource) objs[i]);
		}
		fireContentsChanged(this, 0, resList.size() - 1);
		return newPos;
	}

	public int[] moveDown(int[] indices)
	{
		int len = indices.length, newIndices[] = new int[len];
		int max = resList.size() - 1, count = 0;
		Object objs[] = new JobResource[len];

		// Walks from the bottom: a row at the end stays, and so does a row sitting directly above
		// one that stayed, e.g. size 5 with [3,4] stays [3,4], while [2,3] becomes [3,4].
		for (int i = len - 1; i >= 0; i--)
		{
			if (indices[i] == max)
			{
				count++;
				objs[i] = resList.get(indices[i]);
				newIndices[i] = indices[i];
			}
			else
			{
				if (count > 0)
				{
					// Identity check: is the next row the neighbour that could not move?
					if (resList.get(indices[i] + 1) == objs[i + 1])
					{
						count++;
						objs[i] = resList.get(indices[i]);
						newIndices[i] = indices[i];
						continue;
					}
				}
				objs[i] = resList.get(indices[i]);
				resList.remove(indices[i]);
				resList.add(indices[i] + 1, (JobResource) objs[i]);
				newIndices[i] = indices[i] + 1;
			}
		}

		fireContentsChanged(this, 0, resList.size() - 1);
		return newIndices;
	}

	public int[] moveUp(int[] indices)
	{
		int len = indices.length, newIndices[] = new int[len], count = 0;
		Object objs[] = new JobResource[len];

		// Mirrors moveDown from the top: a row at 0 stays, and so does a row directly below one
		// that stayed, e.g. [0,1] stays while [1,2] becomes [0,1].
		for (int i = 0; i < len; i++)
		{
			if (indices[i] == 0)
			{
				count++;
				objs[i] = resList.get(indices[i]);
				newIndices[i] = indices[i];
			}
			else
			{
				if (count > 0)
				{
					if (resList.get(indices[i] - 1) == objs[i - 1])
					{
						count++;
						objs[i] = resList.get(indices[i]);
						newIndices[i] = indices[i];
						continue;
					}
				}
				objs[i] = resList.get(indices[i]);
				resList.remove(indices[i]);
				resList.add(indices[i] - 1, (JobResource) objs[i]);
				newIndices[i] = indices[i] - 1;
			}
		}

		fireContentsChanged(this, 0, resList.size() - 1);
		return newIndices;
	}
	
	public void sort(Comparator<JobResource> comparator) {
		Collections.sort(resList, comparator);
		int size = resList.size();
		fireContentsChanged(this, 0, size -1);
	}

	public int getSize()
	{
		return resList.size();
	}



	/**
	 * 添加数据
	 * 
	 * @param addResList
	 */
	void add(List<? extends JobResource> addResList)
	{
		int size = resList.size();
		for (JobResource jr : addResList)
		{
			// Accepted entries are appended; one interval event covers them all, and none fires
			// when nothing was added.
			if (filter == null || filter.accept(jr))
			{
				resList.add(jr);
			}
		}
		if (size < resList.size())
		{
			fireIntervalAdded(this, size, resList.size() - 1);
		}
	}

	/**
	 * 该方法实现在外部发现有新增/插入的资源数据到达后，通过比较而更新界面的资源显示列表
	 * 
	 * @param newResList
	 *            待更新的资源列表
	 */
	void compareAndUpdate(List<? extends JobResource> newResList)
	{
		int newResPosition = 0, oldRessize = resList.size();

		// Example: old [A,C] and new [A,B,C,D]: A matches, B is inserted before C, C matches, and
		// the tail step appends D.
		for (int i = 0; i < oldRessize; i++)
		{
			JobResource oldRes = resList.get(i);
			for (int j = newResPosition; j < newResList.size(); j++)
			{
				JobResource newRes = newResList.get(j);
				newResPosition++;
				if (newRes.equals(oldRes))
					break;
				else
				{
					resList.add(i, newRes);
					fireIntervalAdded(this, i, i);
					oldRessize++;
					// Skips over the inserted row so the same old entry is compared again with the
					// next new entry.
					i++;
				}
			}
		}

		int size = resList.size();
		// Rows from newResPosition on have no counterpart in the new list and are removed from the
		// end.
		if (newResPosition < size)
		{
			// 两个版本资源列表相比，如果前者多于后者
			for (int i = size - 1; i >= newResPosition; i--)
				resList.remove(i);
			fireIntervalRemoved(this, newResPosition, size - 1);
		}

		int newSize = newResList.size();
		if (newResPosition < newSize)
		{
			int start = resList.size();
			for (int j = newResPosition; j < newSize; j++)
				resList.add(newResList.get(j));
			fireIntervalAdded(this, start, resList.size() - 1);
		}
	}

	List<JobResource> getResourceList()
	{
		return new ArrayList<JobResource>(resList);
	}

	/**
	 * 删除资源
	 * 
	 * @param data
	 */
	void remove(List<? extends JobResource> data)
	{
		for (JobResource res : data)
		{
			// Only the first equal occurrence is removed, with one event per removal; absent
			// resources are ignored.
			int index = resList.indexOf(res);
			if (index != -1)
			{
				resList.remove(index);
				fireIntervalRemoved(this, index, index);
			}
		}
	}

	/**
	 * 重置资源内容
	 * 
	 * @param data
	 */
	public void set(List<? extends JobResource> data)
	{
		int size = resList.size();
		resList.clear();
		// Old rows are reported removed before add refills the list through the filter.
		if (size > 0)
		{
			fireIntervalRemoved(this, 0, size - 1);
		}
		add(data);
	}

	/**
	 * 资源详情更新后刷新列表中对应的行
	 */
    public static abstract class ListResUpdateAction extends
	AbstractJobResUpdateAction
    {
		ResourceListModel model;
	
		ListResUpdateAction(ResourceListModel model)
		{
		    this.model = model;
		}
	
		@Override
		public void callBack(JobResource res)
		{
		    // Takes the model lock that ResourceList.setData holds while resetting, so a cancelled
		    // action cannot repaint a row after the reset.
		    synchronized (model)
		    {
			if (isCanceled())
			    return;
			synchronized (model)
			{
			    int index = model.resList.indexOf(res);
			    model.fireContentsChanged(model, index, index);
			}
		    }
		}
    }
    
}
