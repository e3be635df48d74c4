/*
 * Duplicates the surface a subclass reports through getCurrentSelectedSurface. It prompts for a
 * new name until one passes checkName or the user cancels. It then saves a renamed CopyHelper copy
 * through the surface service and shows the surface view. The copy is only saved, not opened in
 * the workspace, and the name prompt is given 100 as its last argument where the sheet action uses
 * 30.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 复制版面Action
 */
public abstract class DuplicateSurfaceAction extends AbstractAction {

	private static final long serialVersionUID = 3636856234681608483L;

	private static final String ACTION_NAME = R.COMMAND_SIGNATURE_COPY;

	private GangingContext gangingContext;

	public DuplicateSurfaceAction(GangingContext gangingContext) {

		this.gangingContext = gangingContext;

		putValue(Action.NAME, ACTION_NAME);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
		// The tooltip is read back from NAME, so it always equals ACTION_NAME.
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.duplicate_surface");
		UIUtil.installAccelerator(this);
	}

	protected abstract Surface getCurrentSelectedSurface();

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		// activeWindow
		Window owner = UIUtil.windowForEvent(e);

		Surface duplicateSurface = getCurrentSelectedSurface();
		if (duplicateSurface == null) {

			// tip info
			String tipInfo = R.GANGING_SIGNATURECOPY_NONETIP;

			// show message box
			JOptionPane.showMessageDialog(owner, tipInfo, ACTION_NAME, JOptionPane.WARNING_MESSAGE);

			return;
		}

		// show input dialog
		String newSurfaceName = duplicateSurface.getName() + "_Copy";
		// For a surface named "Plan" the prompt starts at "Plan_Copy". After a rejected name the
		// prompt reopens with the trimmed text, and cancelling leaves newSurfaceName null.
		for (;;) {

			// get user input
			newSurfaceName = UIUtil.inputName(owner, R.GANGING_SIGNATURENAME_NULLTIP, ACTION_NAME, newSurfaceName, 100);
			if (newSurfaceName == null) {

				break;
			}

			// trim
			newSurfaceName = newSurfaceName.trim();

			if (checkName(newSurfaceName, owner)) {

				break;
			}
		}

		// Reached with a non-null name only after checkName accepted it.
		if (newSurfaceName != null) {

			// Server Service
			SurfaceService surfaceService = gangingContext.getServiceFactory().getSurfaceService();

			// 复制版面
			CopyHelper helper = new CopyHelper();
			// The copy is renamed rather than the selection, so the original surface keeps its
			// name and stored state.
			duplicateSurface = (Surface) helper.copy(duplicateSurface);
			duplicateSurface.setName(newSurfaceName);

			// 保存信息到版面服务
			surfaceService.save(duplicateSurface);

			// 显示版面浏览视图
			ViewManager viewManager = gangingContext.getViewManager();
			viewManager.showView(ViewTypeEnum.Surface);
		}
	}

	/**
	 * Same order as the sheet check: empty, leading dot, then taken. Here a true answer from the
	 * surface name service means the name is taken. The first failing rule's message is shown once
	 * and false is returned.
	 */
	private boolean checkName(String newSurfaceName, Window owner) {

		boolean bRet = false;

		// tip info
		String title = ACTION_NAME;
		String msg = "";

		if (newSurfaceName.equals("")) {

			msg = R.GANGING_SIGNATURENAME_EMPTYALERT;
		} else if (newSurfaceName.startsWith(".")) {

			msg = R.GANGING_SIGNATURENAME_ILLEGAL;
		} else if (gangingContext.getSurfaceNameService().checkName(newSurfaceName)) {

			msg = R.GANGING_SIGNATURENAME_EXISTTIP;
		} else {

			// ok
			bRet = true;
		}

		// show message
		if (!bRet) {

			JOptionPane.showMessageDialog(owner, msg, title, JOptionPane.WARNING_MESSAGE);
		}

		return bRet;
	}
}
