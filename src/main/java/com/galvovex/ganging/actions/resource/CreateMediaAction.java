/*
 * Lets the user define a new media entry in a dialog and saves it through the media service.
 * Whether the action is enabled is decided once, at construction, from the licence's
 * resource-management check. Each run first switches the main view to the media view, then opens
 * the dialog owned by the event's window. The media is saved only when OK is pressed.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.media.CreateMediaDialog;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.MediaService;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 创建板材
 */
public class CreateMediaAction extends AbstractAction {
	private static final long serialVersionUID = -4626935861557866963L;
	private GangingContext gangingContext;

	public CreateMediaAction(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		// set the label
		putValue(NAME, R.COMMAND_PLATES_NEW);		
		// set an icon
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/media_create.png"));
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		// The enabled state is set here from the licence check and is not refreshed anywhere else
		// in this class.
		this.setEnabled(gangingContext.getServiceFactory().getLicenceService()
				.validate(LicenceService.TYPE.ResourceManage));
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		ViewManager viewManager = gangingContext.getViewManager();
		MediaService mediaService = gangingContext.getServiceFactory().getMediaService();
		// The media view is shown before the dialog opens, so it stays switched even if the user
		// cancels.
		viewManager.showView(ViewTypeEnum.Media);
		Window owner = UIUtil.windowForEvent(e);
		CreateMediaDialog dialog;
		// Dialog owners and all other windows, which are cast to Frame, use separate constructors;
		// both receive the media service.
		if (owner instanceof Dialog)
			dialog = new CreateMediaDialog((Dialog) owner, R.COMMAND_PLATES_NEW, mediaService);
		else
			dialog = new CreateMediaDialog((Frame) owner, R.COMMAND_PLATES_NEW, mediaService);
		dialog.showMe();
		// Only a confirmed dialog yields a Media to save; cancelling stores nothing.
		if (dialog.isOkPressed()) {
			Media media = dialog.getMedia();
			mediaService.save(media);
		}
	}
}
