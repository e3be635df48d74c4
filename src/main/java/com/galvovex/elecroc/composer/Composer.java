/*
 * Opens and drives the ganging window for a job node. getGangingFrame first sets the global
 * language and measuring unit from SystemParam, then asks GangingFactory for that node's frame.
 * The startImposer and startGanging paths take that frame and queue their UI steps on the Swing
 * event thread. Frames are keyed by job ID, JTP type and node ID, and isStart and
 * removeGangingNode use the same key. Server calls go to Composer.aspx: addInputData writes input
 * resources before ganging starts, and analyseSurface asks for a submitted surface to be analysed.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.model.jtp.node.JtpNode;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.ganging.etools.PagePlacementManager;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.ui.actions.CreateTemplateAction;
import com.galvovex.ganging.node.ui.actions.EditTemplateAction;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.actions.RefreshInputResAction;
import com.galvovex.ganging.view.actions.RefreshMarkAction;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Imposer 启动类
 */
public class Composer {

	public static enum StartMode {
		;
	}

	private static SystemParam param = SystemParam.getInstance();

	/**
	 * 启动拼版软件进行拼版模板制作。
	 * 
	 * @param createTemplate
	 *            true立即创建模板，false由用户选择是否创建模板。
	 */
	public static final void startImposer(final JtpNodeInfo nodeInfo,
			boolean createTemplate) {
		// Passes no template and no file node, so the queued task only shows the frame and
		// refreshes marks, plus opens template creation when createTemplate is true.
		startImposer(nodeInfo, null, null, createTemplate);
	}

	public static final void startImposer(JtpNodeInfo nodeInfo,
			Template template) {
		// Always passes createTemplate as true, so if no file node is found for the template, the
		// window falls back to creating a new template.
		startImposer(nodeInfo, template, true);
	}

	/**
	 * 启动拼版软件进行拼版
	 * 
	 * @param template
	 *            拼版模板
	 * @param createTemplate
	 *            true立即创建模板，false由用户选择是否创建模板。该参数只有在模板为null才有效。
	 */
	private static final void startImposer(final JtpNodeInfo nodeInfo,
			final Template template, boolean createTemplate) {

		TemplateFileNode destTplFileNode = null;
		if (template != null) {
			// The node's service factory is consulted only when there is a template; a null
			// template leaves destTplFileNode null.
			ServiceFactory serviceFactory = GangingFactory.getInstance()
					.getServiceFactory(nodeInfo);
			destTplFileNode = serviceFactory.getImposeTPLService()
					.getImposeTPLFileNode(template);
		}
		startImposer(nodeInfo, template, destTplFileNode, createTemplate);
	}

	/**
	 * 启动拼版软件进行拼版
	 * 
	 * @param template
	 *            拼版模板
	 * @param destTplFileNode
	 *            拼版模板文件结点
	 */
	private static final void startImposer(final JtpNodeInfo nodeInfo,
			final Template template, final TemplateFileNode destTplFileNode,
			final boolean createTemplate) {

		// The frame is obtained on the calling thread before any UI work, so language, unit and
		// frame creation happen at once, while the rest waits for the event thread.
		final GangingFrame gangingFrame = getGangingFrame(nodeInfo);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				// 先启动(切换到)拼版软件界面
				gangingFrame.showMe();
				// 刷新所有的内置校验图像和自定义校验图像
				RefreshMarkAction.refreshCustomMark(gangingFrame);

				// 判断是创建模板还是编辑模板
				if (template != null && destTplFileNode != null) {
					// Editing needs both a template and its file node. If either is missing, the
					// branch below creates a template only when createTemplate is set; otherwise
					// the frame is just shown.
					EditTemplateAction.editTemplate(gangingFrame, template,
							destTplFileNode);

				} else if (createTemplate) {
					CreateTemplateAction.createTemplate(gangingFrame,
							gangingFrame, null, true);
				}
			}

		});
	}

	/**
	 * 启动拼版软件进行拼版
	 */
	public static final void startGanging(final int jobID,
			final JtpNode gangingNode) {

		final GangingFrame gangingFrame = getGangingFrame(jobID, gangingNode);

		// Evaluated on the calling thread right after getGangingFrame and captured for the queued
		// task, which either refreshes the input of an already started frame or lays out a new
		// one.
		final boolean isStart = isStart(jobID, gangingNode);

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {

				gangingFrame.showMe();

				if (isStart) {
					// 已启动时刷新输入材料
					RefreshInputResAction.refresh(gangingFrame);

				} else {
					// On a first start, a default surface is opened in the workspace when
					// SurfaceUtil can make one; a null result opens nothing, but the placement
					// counts are still updated.
					Surface defaultSurface = SurfaceUtil
							.createDefaultSurface(gangingFrame);
					if (defaultSurface != null) {
						gangingFrame.getWorkspaceContent()
								.open(defaultSurface);
					}

					// 更新页面排版计数
					PagePlacementManager placementManager = gangingFrame
							.getPagePlacementManager();
					placementManager.updatePagePlacementCounts();
				}
			}
		});

	}

	/**
	 * judge if ganging is started for the node.
	 */
	public static final boolean isStart(int jobID, JtpNode jtpNode) {
		int jtpType = jtpNode.getJtpType();
		int nodeID = jtpNode.getNodeID();
		// Frames are looked up by job ID plus the node's JTP type and node ID; removeGangingNode
		// drops a frame by the same three values.
		return GangingFactory.isStart(jobID, jtpType, nodeID);
	}

	/**
	 * 稿件节点被删除时，清除拼版进程
	 */
	public static final void removeGangingNode(int jobID, JtpNode jtpNode) {
		int jtpType = jtpNode.getJtpType();
		int nodeID = jtpNode.getNodeID();
		GangingFactory.getInstance().removeGangingFrame(jobID, jtpType, nodeID);
	}

	public static final GangingFrame getGangingFrame(int jobID, JtpNode jtpNode) {
		JtpNodeInfo info = new JtpNodeInfo(jobID, jtpNode);
		return getGangingFrame(info);
	}

	// 构建拼版软件里所需要的对象:拼版软件---》桌面工具---》输入材料区(AZ)
	public static final GangingFrame getGangingFrame(JtpNodeInfo nodeInfo) {
		// These global settings are applied on every call, before createGangingFrame, so a frame
		// made here sees the current locale and unit.
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		if (isChinese) {
			LanguageEnum.setSystemLanguage(LanguageEnum.CHINESE);
		} else {
			LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);
		}

		int unitType = param.getUnitType();
		// Maps unitType 0, 1 and 2 to millimetres, inches and points; any other value, such as 5,
		// falls back to millimetres.
		switch (unitType) {
		case 0:
			UnitEnum.setSystemUnit(UnitEnum.MM);
			break;
		case 1:
			UnitEnum.setSystemUnit(UnitEnum.INCH);
			break;
		case 2:
			UnitEnum.setSystemUnit(UnitEnum.PT);
			break;
		default:
			UnitEnum.setSystemUnit(UnitEnum.MM);
			break;
		}

		GangingFrame gangingFrame = GangingFactory.getInstance()
				.createGangingFrame(nodeInfo);
		return gangingFrame;
	}

	/**
	 * 保存输入文件，启动拼版
	 */
	public static final void submitResourceProcess(final int jobID,
			final JtpNode gangingNode, List<JobResource> data) {

		int nodeID = gangingNode.getNodeID();

		// Input resources are written before startGanging, so the refresh or first layout queued
		// there is scheduled only after addInputData has returned.
		addInputData(jobID, nodeID, data);

		startGanging(jobID, gangingNode);
	}

	/**
	 * 拼版完成后，提交Surface
	 */
	public static final void submitSurfaceProcess(final int jobID,
			final JtpNode destGangingNode, final JtpNode srcImposeNode,
			final ImposJobResource srcImposeRes) {
		// Work is handed to a GangingSurfaceWorker; this method returns once execute() has been
		// called.
		new GangingSurfaceWorker(jobID, destGangingNode, srcImposeNode,
				srcImposeRes).execute();
	}

	public static final void addInputData(int jobID, int nodeID,
			List<JobResource> data) {
		String aspx = "http://" + param.getHostName()
				+ "/elecroc/Composer.aspx?act=writeRefIn&jobID=" + jobID
				+ "&nodeID=" + nodeID;

		ResourceDataManager.addInputData(aspx, data);
	}

	public static final boolean analyseSurface(int jobID, int nodeID,
			int nodeIDInJob, String surfaceID, String surfaceName) {
		// Unlike addInputData, this builds a path with no scheme or host and passes it as is to
		// HttpUtil.getHttpRequest, whose boolean is returned. Only surfaceName goes through
		// Coder.encodeUTF8; the other values are appended unchanged.
		String aspx = "/elecroc/Composer.aspx?act=analyseSurface&jobID="
				+ jobID + "&nodeID=" + nodeID + "&nodeIDInJob=" + nodeIDInJob
				+ "&resID=" + surfaceID + "&surfaceName="
				+ Coder.encodeUTF8(surfaceName);
		return HttpUtil.getHttpRequest(aspx);
	}

}
