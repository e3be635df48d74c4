/*
 * Menu actions that let the user pick one of three preview image sizes. Firing an action saves its
 * size's ordinal to the user preferences root node under RSKey.RESOURCE_IMAGE_SIZE, marks the
 * action selected and signals the ImageObserver to redraw. createActions builds the MIN, NORMAL
 * and MAX actions together and preselects the one whose ordinal equals the stored value. All
 * actions share the context and observer passed in.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.view.model.PreviewImageSize;

import java.awt.event.ActionEvent;
import java.awt.image.ImageObserver;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JRadioButtonMenuItem;

/**
 * 设置预览图大小的菜单Action
 * 
 * 
 */
public class SetPreviewImageSizeAction extends AbstractAction {

	private static final long serialVersionUID = -8262238965871468467L;

	private GangingContext context;
	private PreviewImageSize size;
	private ImageObserver imgObserver;

	public SetPreviewImageSizeAction(GangingContext context, PreviewImageSize size, ImageObserver imgObserver) {
		this.context = context;
		this.size = size;
		this.imgObserver = imgObserver;

		this.putValue(NAME, size.getName());
		// The ComponentType value names JRadioButtonMenuItem as the menu item class to build for
		// this action, so the three sizes appear as radio items.
		this.putValue("ComponentType", JRadioButtonMenuItem.class);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ServiceFactory serviceFactory = context.getServiceFactory();
		PreferencesService preferenceService = serviceFactory.getPreferencesService();
		Preferences pref = preferenceService.userRootNode();
		// The ordinal is stored rather than the name, so reordering the PreviewImageSize constants
		// changes which size an existing stored value means.
		RSKey.RESOURCE_IMAGE_SIZE.save(pref, size.ordinal());

		this.putValue(SELECTED_KEY, true);
		// A null image with ALLBITS and zero bounds carries no image data; it only tells the
		// observer to refresh with the new size.
		imgObserver.imageUpdate(null, ImageObserver.ALLBITS, 0, 0, 0, 0);
	}

	public PreviewImageSize getSize() {
		return size;
	}

	public static SetPreviewImageSizeAction[] createActions(GangingContext context, ImageObserver imgObserver) {
		SetPreviewImageSizeAction[] actions = new SetPreviewImageSizeAction[] {
				new SetPreviewImageSizeAction(context, PreviewImageSize.MIN, imgObserver),
				new SetPreviewImageSizeAction(context, PreviewImageSize.NORMAL, imgObserver),
				new SetPreviewImageSizeAction(context, PreviewImageSize.MAX, imgObserver) };

		ServiceFactory serviceFactory = context.getServiceFactory();
		PreferencesService preferenceService = serviceFactory.getPreferencesService();
		Preferences pref = preferenceService.userRootNode();
		// The stored value is cast to Integer; if load returns null, the comparison below unboxes
		// it and throws a NullPointerException.
		Integer size = (Integer) RSKey.RESOURCE_IMAGE_SIZE.load(pref);
		for (SetPreviewImageSizeAction action : actions) {
			// If the stored value matches no ordinal, no action is preselected.
			if (action.getSize().ordinal() == size) {
				action.putValue(SELECTED_KEY, true);
			}
		}
		return actions;
	}

	/**
	 * Wraps the same context and observer in a PreviewImageSizeActionGroup for use as a popup menu
	 * entry.
	 */
	public static PopupMenuAction createActionGroup(GangingContext context, ImageObserver imgObserver) {
		return new PreviewImageSizeActionGroup(context, imgObserver);
	}
}
