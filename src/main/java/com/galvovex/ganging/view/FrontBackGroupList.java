/*
 * Holds front/back pairs of job resources in a DefaultListModel, drawn by
 * FrontBackGroupCellRenderer and draggable. Imported resources are paired two at a time into new
 * groups once canImport approves them, and removal, reversal and reads all work on the same model.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AreaSelectionList;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;

/**
 * 正反面组合列表
 */
public class FrontBackGroupList extends AreaSelectionList implements
		FrontBackContainer<FrontBackGroup, JobResource> {

	public FrontBackGroupList() {
		super(new DefaultListModel());
		setCellRenderer(new FrontBackGroupCellRenderer());
		setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		setOpaque(false);
		setDragEnabled(true);
	}

	public void reverseFrontBack(FrontBackGroup frontBack) {
		DefaultListModel model = (DefaultListModel) getModel();
		int index = model.indexOf(frontBack);
		frontBack.exchange(); // 反置
		// Setting the swapped group back at its own index makes the model fire a change, so the
		// list repaints that row.
		model.setElementAt(frontBack, index);
	}

	public void clear() {
		// Replaces the model instead of emptying it; later methods cast to DefaultListModel, which
		// the new model still is.
		setModel(new DefaultListModel<FrontBackGroup>());
	}

	public FrontBackGroup[] getGroups() {
		DefaultListModel listModel = (DefaultListModel) getModel();
		int size = listModel.getSize();
		FrontBackGroup[] groups = new FrontBackGroup[size];
		for (int i = 0; i < size; i++) {
			groups[i] = (FrontBackGroup) listModel.getElementAt(i);
		}
		return groups;
	}

	public FrontBackGroup[] getSelectedGroups() {
		Object[] selectedValues = getSelectedValues();
		int len = selectedValues.length;
		FrontBackGroup[] groups = new FrontBackGroup[len];
		for (int i = 0; i < len; i++) {
			groups[i] = (FrontBackGroup) selectedValues[i];
		}
		return groups;
	}

	public void removeGroups(FrontBackGroup[] groups) {
		DefaultListModel listModel = (DefaultListModel) getModel();
		List<FrontBackGroup> resList = Arrays.asList(groups);
		int n = listModel.getSize();
		// Walking backward means removing row i does not shift the rows still to be visited.
		for (int i = n - 1; i >= 0; i--) {
			FrontBackGroup frontBackGroup = (FrontBackGroup) listModel
					.getElementAt(i);
			if (resList.contains(frontBackGroup)) {
				listModel.remove(i);
			}
		}
	}

	@Override
	@ImplementsInterface
	public FrontBackGroup[] getSelectedData() {	
		return getSelectedGroups();
	}

	@Override
	@ImplementsInterface
	public boolean canImport(JobResource[] data) {		
		DefaultListModel listModel = (DefaultListModel) getModel();
		
		// At least two resources are needed to form one pair, and any resource already used as a
		// front or back in an existing group blocks the whole import.
		if (data == null || data.length <= 1) {
			return false;
		}

		// 做验证，满足要求的才能导入
		for (JobResource res : data) {
			int n = listModel.getSize();
			for (int i = n - 1; i >= 0; i--) {
				FrontBackGroup frontBackGroup = (FrontBackGroup) listModel
						.getElementAt(i);
				if (frontBackGroup.getFrontRes().equals(res)
						|| frontBackGroup.getBackRes().equals(res)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	@ImplementsInterface
	public void importData(JobResource[] data) {	
		if (data.length <= 1) {
			return;
		}

		clearSelection();
		DefaultListModel listModel = (DefaultListModel) getModel();
		// Consecutive items form pairs: 5 resources give groups (0,1) and (2,3), and the fifth is
		// not used.
		for (int i = 0; i < data.length / 2; i++) {
			FrontBackGroup group = new FrontBackGroup(data[i * 2],
					data[i * 2 + 1]);
			listModel.addElement(group);
		}
		// Selection was cleared first, so only the newest group, in the last row, ends up
		// selected.
		addSelectionInterval(listModel.getSize() - 1, listModel.getSize() - 1);
	}

	@Override
	@ImplementsInterface
	public void removeData(FrontBackGroup[] data) {		
		removeGroups(data);
	}
}
