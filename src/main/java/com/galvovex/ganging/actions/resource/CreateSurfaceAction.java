/*
 * Creates a new surface. It first switches to the surface view, then either asks the user through
 * a modal editor dialog seeded from a default surface or builds a default surface silently. When
 * the dialog is confirmed, a copy of the entered surface is stored as the new default. In both
 * paths a non-null result is saved through the surface service and then opened in the workspace.
 * createSurface is static so other callers can reuse it with their own owner window and their own
 * choice of dialog or no dialog.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.surface.SurfaceEditorDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CreateSurfaceAction extends AbstractAction {

	private static final long serialVersionUID = 7242712381735624466L;

	private GangingContext gangingContext;

	public CreateSurfaceAction(GangingContext gangingContext) {

		this.gangingContext = gangingContext;

		putValue(Action.NAME, R.COMMAND_SIGNATURE_NEW);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/surface_create.png"));
		putValue(Action.SHORT_DESCRIPTION, R.COMMAND_SIGNATURE_NEW);
		putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.create_surface");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		// show the surface view
		gangingContext.getViewManager().showView(ViewTypeEnum.Surface);

		Window owner = UIUtil.windowForEvent(e);

		boolean showDialog = true;
		// The toolbar or menu path always goes through the editor dialog; the silent path is only
		// reachable by calling createSurface directly with false.
		createSurface(owner, gangingContext, showDialog);
	}

	public static void createSurface(Window owner, GangingContext gangingContext, boolean isShowDialog) {

		Surface surface = null;
		if (isShowDialog) {

			// default surface
			Surface defaultSurface = SurfaceUtil.getDefaultSurface(gangingContext);
			// The default surface may be null, in which case it is passed to the dialog as is.
			// When present it gets a usable name, and its first sheet is renamed, which assumes
			// the sheet list holds at least one sheet, since get(0) fails on an empty list.
			if (defaultSurface != null) {

				// 新的版面name应该为可用的
				defaultSurface.setName(gangingContext.getSurfaceNameService().getUsableName());

				// name the first sheet
				Sheet sheet = defaultSurface.getSheetList().get(0);
				sheet.setName("Sheet1");
			}

			String name = "";
			// Falls back to a fresh usable name when there is no default surface or its name is
			// null or empty; otherwise reuses the name assigned just above.
			if (defaultSurface == null || defaultSurface.getName() == null || "".equals(defaultSurface.getName())) {
				name = gangingContext.getSurfaceNameService().getUsableName();
			} else {
				name = defaultSurface.getName();
			}

			// create the surface property dialog
			SurfaceEditorDialog dialog = null;
			// Any owner that is not a Dialog is cast to Frame; a null owner fails the instanceof
			// test and takes the Frame constructor with a null parent.
			if (owner instanceof Dialog) {
				dialog = new SurfaceEditorDialog((Dialog) owner, R.COMMAND_SIGNATURE_NEW, gangingContext, defaultSurface, name, true);
			} else {
				dialog = new SurfaceEditorDialog((Frame) owner, R.COMMAND_SIGNATURE_NEW, gangingContext, defaultSurface, name, true);
			}

			// dialog must be modal
			dialog.showMe();

			// get user operation
			if (dialog.isOkPressed()) {

				// Server Service
				SurfaceService surfaceService = gangingContext.getServiceFactory().getSurfaceService();

				// 得到新的实体对象
				surface = dialog.getSurface();

				// 版面默认建立到用户模板下
				defaultSurface = (Surface) new CopyHelper().copy(surface); // 避免对新建的进行的修改影响到默认模板
				// The default is saved from a copy, so the surface that is saved and opened below
				// is a separate object from the stored default.
				surfaceService.saveDefaultSurface(defaultSurface);
			}
		} else {
			// Without the dialog no new default is saved; only the created surface goes on to be
			// saved and opened.
			surface = SurfaceUtil.createDefaultSurface(gangingContext);
		}

		// The surface is still null when the dialog was cancelled, so nothing is saved or opened.
		if (surface != null) {

			// save the surface
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			serviceFactory.getSurfaceService().save(surface);

			// The surface is saved before it is opened, so the workspace receives an entity the
			// service already holds.
			gangingContext.getWorkspaceContent().open(surface);
		}
	}
}
