/*
 * Serves custom marks to the ganging UI by wrapping each MarkUnit from MarkDataManager in an
 * ElecrocCustomMarkResource, and deletes marks through the same manager.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.manager.marks.MarkDataManager;
import com.galvovex.elecroc.manager.marks.MarkUnit;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.CustomMarkService;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ElecrocCustomMarkService implements CustomMarkService {

	private ArrayList<JobResource> markList;

	@ImplementsInterface
	public boolean deleteCustomMarkResource(JobResource markResource) {
		ElecrocCustomMarkResource mark = (ElecrocCustomMarkResource) markResource;
		// The resource must be an ElecrocCustomMarkResource or the cast fails. The list entry is
		// removed, by MarkUnit equality, only after the manager reports success, and markList
		// exists only once getCustomMarkResourceList has run.
		if (MarkDataManager.deleteMark(mark.getMarkUnit())) {
			markList.remove(mark);
			return true;
		}
		return false;
	}

	@ImplementsInterface
	public List<JobResource> getCustomMarkResourceList() {
		// The same list object is cleared and refilled on every call, so a list returned earlier
		// also shows the latest marks.
		if (markList == null) {
			markList = new ArrayList<JobResource>();
		} else {
			markList.clear();
		}
		Vector marks = MarkDataManager.getMarkList();
		for (Object mark : marks) {
			MarkUnit markUnit = (MarkUnit) mark;
			markList.add(new ElecrocCustomMarkResource(markUnit));
		}

		return markList;
	}

}
