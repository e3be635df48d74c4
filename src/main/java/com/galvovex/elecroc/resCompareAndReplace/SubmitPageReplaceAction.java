/*
 * Confirms and submits every page replacement pair held by the IPageCompare owner. actionPerformed
 * warns and stops when there are no pairs; otherwise it asks for a Yes/No confirmation and then
 * calls doSubmit. doSubmit sends the pairs, with the current job ID, job name and user from
 * SystemParam, to ResourceDataManager.replaceResource. On success it shows an info dialog,
 * refreshes both compared pages and closes the owner; on failure it shows an error and does not
 * close the owner.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 应用所有的替换关系
 */
class SubmitPageReplaceAction extends AbstractAction {
	/**
	 * Shared settings singleton that supplies the job, the user and the localized message strings.
	 */
	static final SystemParam param = SystemParam.getInstance();
	private IPageCompare compareOwner;

	/**
	 * 应用所有的替换的构造函数
	 * 
	 * @param compareOwner
	 */
	public SubmitPageReplaceAction(IPageCompare compareOwner) {
		this.compareOwner = compareOwner;
		// 执行动作
		putValue(AbstractAction.SMALL_ICON, ResourceLoader
				.getImageIcon("/images/jtworkplace/submit.png"));
		putValue(AbstractAction.SHORT_DESCRIPTION, param.getString(
				"page.submitALLReplaceConfirm", "确认提交所有的页面替换"));
	}

	/**
	 * 应用替换关系到服务器，并显示执行结果
	 */
	public void  doSubmit(){
		// Fetches the pairs again rather than taking them as a parameter, so a direct call skips
		// the empty check done in actionPerformed.
		ReplacedMapObject[] map = compareOwner.getAllReplacedMap();// 获取所有的替换关系
		String message = "";// 消息显示的信息
		String title = "";// 消息显示的标题
		boolean replaced = ResourceDataManager.replaceResource(map, param
				.getCurrentJobID(), param.getCurrentJobName(), param
				.getCurrentUser());// 执行替换数据,返回替换是否成功
		if (replaced) {
			message = param.getString("page.replaceSucess", param.getString(
					"page.replaceSucess", "服务器执行页面替换成功！"));
			title = param.getResourceString("message.info");
			JOptionPane.showMessageDialog(compareOwner.getWindow(), message,
					title, JOptionPane.INFORMATION_MESSAGE);
			// 页面替换成功后需要更新资源的信息
			this.compareOwner.updateComparedPageA(map);
			this.compareOwner.updateComparedPageB(map);
			// Closing comes last, after both pages have been refreshed with the submitted pairs.
			this.compareOwner.close();
		} else {
			message = param.getString("page.replaceFaild", param.getString(
					"page.replaceFaild", "服务器执行页面替换失败！"));
			title = param.getResourceString("message.error");
			JOptionPane.showMessageDialog(compareOwner.getWindow(), message,
					title, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		ReplacedMapObject[] map = compareOwner.getAllReplacedMap();// 获取所有的替换关系
		String message = "";// 消息显示的信息
		String title = "";// 消息显示的标题
		// The owner must return an array, not null, since its length is read directly.
		if (map.length < 1) {
			message = param.getString("page.noReplaceRelations", param
					.getString("page.noReplaceRelations", "没有页面替换关系！"));
			title = param.getResourceString("message.warn");

			JOptionPane.showMessageDialog(compareOwner.getWindow(), message,
					title, JOptionPane.WARNING_MESSAGE);
			return;
		}
		message = param.getString("page.replaceConfirm", param.getString(
				"page.replaceConfirm", "您确认要执行这些替换关系吗？"));
		title = param.getResourceString("message.info");

		// 弹出一个确认提示
		int n = JOptionPane.showConfirmDialog(compareOwner.getWindow(), message,
				title, JOptionPane.YES_NO_OPTION);
		// 如果确认了，则执行替换并显示结果
		if (n != JOptionPane.OK_OPTION)
			return;// 不执行替换

		// Reached only on Yes: with YES_NO_OPTION, Yes returns 0, the same value as OK_OPTION,
		// while No (1) and closing the dialog (-1) have already returned.
		doSubmit();
	}
}
