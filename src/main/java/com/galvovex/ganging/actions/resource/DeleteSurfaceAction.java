/*
 * Deletes the surfaces a subclass reports through getCurrentSelectedSurface. After warning on an
 * empty selection and getting OK from a confirmation dialog, each surface is first closed in the
 * workspace. All of them are then deleted through the surface service in a single call. Finally
 * the surface view is shown. Unlike the sheet actions, it has no updateState, so its enabled state
 * is not driven by state events here.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.SurfaceService;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * 删除版面Action
 */
public abstract class DeleteSurfaceAction extends AbstractAction {

	private static final long serialVersionUID = -8477442758357438450L;

	private static final String ACTION_NAME = R.COMMAND_SIGNATURE_DELETE;

	private GangingContext gangingContext;

	public DeleteSurfaceAction(GangingContext gangingContext) {

		this.gangingContext = gangingContext;

		putValue(Action.NAME, ACTION_NAME);
		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
		// The tooltip is read back from NAME, so it always equals ACTION_NAME.
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.resource.delete_surface");
		UIUtil.installAccelerator(this);
	}

	protected abstract Surface[] getCurrentSelectedSurface();

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {

		// activeWindow
		Window owner = UIUtil.windowForEvent(e);

		Surface[] surfaces = getCurrentSelectedSurface();
		// A null or zero-length selection shows a warning and deletes nothing.
		if (surfaces == null || surfaces.length < 1) {

			// tip info
			String tipInfo = R.GANGING_SIGNATUREDEL_NONETIP;

			// show message box
			JOptionPane.showMessageDialog(owner, tipInfo, ACTION_NAME, JOptionPane.WARNING_MESSAGE);

			return;
		}

		// show message dialog
		int yes = JOptionPane.showConfirmDialog(owner, R.GANGING_SIGNATUREDEL_CONFIRM, ACTION_NAME, JOptionPane.OK_CANCEL_OPTION);

		// Any answer other than OK, including closing the dialog, leaves every surface open and
		// undeleted.
		if (yes == JOptionPane.OK_OPTION) {

			// Every selected surface is closed in the workspace before the service deletion below
			// runs.
			for (Surface surface : surfaces) {

				gangingContext.getWorkspaceContent().close(surface);
			}

			// Server Service
			SurfaceService surfaceService = gangingContext.getServiceFactory().getSurfaceService();
			// The whole selection goes to the service as one list, not one call per surface.
			surfaceService.delete(Arrays.asList(surfaces));

			// show surface view
			ViewManager viewManager = gangingContext.getViewManager();
			viewManager.showView(ViewTypeEnum.Surface);
		}
	}
}
