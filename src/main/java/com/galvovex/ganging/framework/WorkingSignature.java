/*
 * Ties one template, or one surface with its template, to a DefaultGangingModel and a
 * SignatureWorkSpace editor, and records in a WorkingSignatureInfo where it was opened from. Both
 * public constructors delegate to the private one, which builds the model and workspace. The
 * surface constructor then stores the surface, and that field alone decides whether name and ID
 * calls go to the surface or to the template.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.impostpl.editor.DefaultGangingModel;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContextEventSupport;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.editor.dnd.SheetElementDropHandler;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.UUID;
import java.util.prefs.Preferences;

import javax.swing.TransferHandler;

/**
 * 工作组合
 * 
 * 记录工作组合的单元，一个单元绑定了右边编辑窗口和左边项目树节点，各自能在自己的类中维护自身的状态
 * 
 */
public class WorkingSignature {
	// 记录工作组合的打开位置和保存情况
	private WorkingSignatureInfo info;

	private Template template = null;

	private Surface surface = null;

	// 版面模式
	private GangingModel model = null;

	private SignatureWorkSpace signatureWorkSpace;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param eventSupport
	 * @param surface
	 */
	public WorkingSignature(GangingContext context,
			WorkspaceContextEventSupport eventSupport, Surface surface) {
		// The surface's template is renamed to the surface name before the model is built.
		this(context, eventSupport, surface.getTemplate(), surface.getName());

		// This is set only after the delegate returns, so isSurfaceWorkingSheet is still false
		// while the model and workspace are created.
		this.surface = surface;

		// 再打开编辑时，需要，知道从哪里打开的工作组合
		info = new WorkingSignatureInfo("surface/");
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param eventSupport
	 * @param template
	 */
	public WorkingSignature(GangingContext context,
			WorkspaceContextEventSupport eventSupport, Template template) {
		// Passing the template's own name means the rename in the private constructor leaves the
		// name unchanged.
		this(context, eventSupport, template, template.getName());

		// 再打开编辑时，需要，知道从哪里打开的工作组合
		info = new WorkingSignatureInfo("template/");
	}

	/**
	 * 以指定名称的模板创建模型和编辑区
	 * 
	 * @param context
	 * @param eventSupport
	 * @param template
	 * @param name
	 */
	private WorkingSignature(GangingContext context,
			WorkspaceContextEventSupport eventSupport, Template template,
			String name) {
		this.template = template;
		this.template.setName(name);
		ServiceFactory serviceFactory = context.getServiceFactory();
		Preferences prefRootNode = serviceFactory.getPreferencesService()
				.userRootNode();
		// The drop handler and the model both read the same user root preferences node.
		TransferHandler handler = new SheetElementDropHandler(context,
				prefRootNode);

		model = new DefaultGangingModel(this.template, prefRootNode);

		signatureWorkSpace = new SignatureWorkSpace(context, eventSupport,
				model);
		signatureWorkSpace.setWorkspaceTransferHandler(handler);
	}

	/**
	 * 更新名称
	 * 
	 * @param name
	 */
	public void updateName(String name) {
		// For a surface, only the surface is renamed; its template keeps the name it had.
		if (isSurfaceWorkingSheet()) {
			surface.setName(name);
		} else {
			template.setName(name);
		}
	}

	/**
	 * 获取模型
	 * 
	 * @return
	 */
	public GangingModel getModel() {
		return model;
	}

	/**
	 * 获取工作组合编辑区
	 * 
	 * @return
	 */
	public SignatureWorkSpace getSignatureWorkSpace() {
		return signatureWorkSpace;
	}

	/**
	 * 获取唯一标识
	 * 
	 * @return
	 */
	public UUID getElementID() {
		// A surface working sheet is identified by the surface's ID rather than its template's.
		if (isSurfaceWorkingSheet()) {
			return surface.getElementID();
		}
		return template.getElementID();
	}

	/**
	 * 获取模板
	 * 
	 * @return
	 */
	public Template getTemplate() {
		return template;
	}

	/**
	 * 设置工作组合信息
	 * 
	 * @param info
	 */
	public void setWorkingSheetInfo(WorkingSignatureInfo info) {
		// Replaces the info that the constructor created.
		this.info = info;
	}

	/**
	 * 获取工作组合信息
	 * 
	 * @return
	 */
	public WorkingSignatureInfo getWorkingSheetInfo() {
		return info;
	}

	/**
	 * 是否是版面工作组合
	 * 
	 * @return
	 */
	public boolean isSurfaceWorkingSheet() {
		return surface != null;
	}

	/**
	 * 获取版面
	 * 
	 * @return
	 */
	public Surface getSurface() {
		return surface;
	}
}
