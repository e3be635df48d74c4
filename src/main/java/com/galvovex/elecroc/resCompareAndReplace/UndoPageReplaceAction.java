/*
 * Undoes the selected page replacement pairs in the compare view. After a non-empty selection and
 * a Yes confirmation, it collects each pair's page A and page B. It then removes the B pages from
 * the first resource list, adds the A pages back to it, adds the B pages to the second list, and
 * finally drops the pairs from the owner.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceList;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 撤销选中的页面替换关系
 */
class UndoPageReplaceAction extends AbstractAction {
	private IPageCompare compareOwner;
	static final SystemParam param = SystemParam.getInstance();

	/**
	 * 撤销页面替换动作的构造函数
	 * 
	 * @param compareOwner
	 */
	public UndoPageReplaceAction(IPageCompare compareOwner) {
		this.compareOwner = compareOwner;
		// 执行动作
		putValue(AbstractAction.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/jtworkplace/redo.png"));
		putValue(AbstractAction.SHORT_DESCRIPTION, param.getString("page.updoReplacet",
				"撤消选中的页面的替换关系"));
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		ReplacedMapObject[] map = compareOwner.getSelectedReplacedMap();
		String message = "";
		// A null or empty selection only shows a hint and stops.
		if ((map == null) || (map.length < 1)) {
			message = param.getString("page.selectUndoRelation", "请选择要撤消的替换关系！");
			JOptionPane.showMessageDialog(compareOwner.getWindow(),
					message);
			return;
		}
		// 弹出一个确认提示
		message = param.getString("page.undoRelationConfirm", "您确定要撤消选中的替换关系吗？");
		int n = JOptionPane.showConfirmDialog(
				compareOwner.getWindow(), message,
				SystemParam.getInstance().getResourceString("message.info"),
				JOptionPane.YES_NO_OPTION);
		if (n != JOptionPane.OK_OPTION)
			return;// 不执行撤销

		// The owner must supply at least two containers, both ResourceList instances, or the casts
		// and indexes below fail.
		ResourceContainer[] rcs = compareOwner.getResourceContainers();
		List<DefaultJobResource> undoPageA = new ArrayList<DefaultJobResource>(
				map.length);
		List<DefaultJobResource> undoPageB = new ArrayList<DefaultJobResource>(
				map.length);
		// Both lists keep the map order, so index i in each comes from the same pair.
		for (ReplacedMapObject obj : map) {
			DefaultJobResource pageA = obj.getPageA();
			DefaultJobResource pageB = obj.getPageB();
			undoPageA.add(pageA);
			undoPageB.add(pageB);
		}
		((ResourceList) rcs[0]).removeData(undoPageB);
		((ResourceList) rcs[0]).addData(undoPageA);
		((ResourceList) rcs[1]).addData(undoPageB);
		
		// The pairs are removed from the owner only after both lists have been updated.
		compareOwner.removeReplacedMap(map);
	}
}
