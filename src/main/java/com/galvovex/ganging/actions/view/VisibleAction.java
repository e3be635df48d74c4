/*
 * Turns each boolean editor setting listed in VisibleTypeEnum into a check-box action. The action
 * flips the setting on the active workspace and shows its current value as the selected state. A
 * static factory gathers a subset of these actions into a show popup menu and picks the subset
 * from the licence service.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.LicenceService;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

public class VisibleAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -4837105288604713697L;

	/**
	 * Fixed for each instance; it supplies the setting key, the label and the command key.
	 */
	private VisibleTypeEnum visibleType;
	
	public VisibleAction(VisibleTypeEnum visibleType) {
		this.visibleType = visibleType;
		putValue(NAME, this.visibleType.getName());
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(Action.ACTION_COMMAND_KEY, this.visibleType.getActionCommandKey());
		putValue("ComponentType", JCheckBoxMenuItem.class);
		UIUtil.installAccelerator(this);
	}
	
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		EditorSetting editorSetting = activeWorkspace.getEditorSetting();
		RSKey key = visibleType.getRSKey();
		// Reads the current value and writes its inverse, so each call toggles the setting: true
		// becomes false and false becomes true. The active workspace is used directly, so one must
		// be present.
		boolean value = editorSetting.getBoolean(key);
		editorSetting.put(key, Boolean.valueOf(!value), true);
	}
	
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only full refreshes and editor-setting changes are handled; every other event type
		// leaves the enabled and selected flags as they were.
		if (eventType == EventType.ALL_STATE || eventType == EventType.EDITOR_SETTING_CHANG) {
			if(!checkContext()) {
				setEnabled(false);
				setSelected(false);
			}else {
				setEnabled(true);
				WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
				// Re-reading the setting lets the check mark follow changes made anywhere, not
				// only those made through this action.
				boolean value = activeWorkspace.getEditorSetting().getBoolean(visibleType.getRSKey());
				setSelected(value);
			}
		}
	}
	
	/**
	 * Each constant pairs a display label with the setting key it toggles. The keys come from both
	 * RSKey and EditorSetting, but all are typed RSKey. getName returns the label, while name() is
	 * the constant's identifier, which is used for icon paths and command keys.
	 */
	public enum VisibleTypeEnum {
		Preview(R.COMMAND_TOOLBAR_PREVIEW, RSKey.PAINT_PAGE_PREV_IMAGE),
		PageNumber(R.COMMAND_PAGE_DISPLAY, RSKey.PAINT_PAGE_NO),
		FileName(R.COMMAND_NAME_SHOW, RSKey.PAINT_PAGE_FILE_NAME),
		Mark(R.COMMAND_MARKS_SHOW, RSKey.SHOW_MARKS),
		BleedBox(R.COMMAND_BLEEDING_SHOW, RSKey.PAINT_PAGE_BLEED_BOX),
		PageBox(R.COMMAND_CROP_SHOW, RSKey.PAINT_PAGE_BOX),
		GuideLine(R.COMMAND_GUIDES_SHOW, RSKey.GUIDELINE_VISIBLE),
		LockGuideLine(R.COMMAND_GUIDES_LOCK, EditorSetting.LOCK_GUIDE_LINE),
		SnapToGuideLine(R.COMMAND_GUIDES_CAPTURE, EditorSetting.SNAP_TO_GUIDE_LINE),
		FollowGuideLine(R.COMMAND_GUIDES_TRACK, EditorSetting.FOLLOW_GUIDE_LINE),
		
		GridLine(R.COMMAND_GRID_SHOW, RSKey.GRIDLINE_VISIBLE),
		SnapToGridLine(R.COMMAND_GRID_CAPTURE, EditorSetting.SNAP_TO_GRID_LINE),
		
		SnapToAllElement(R.COMMAND_BORDER_CAPTURE, EditorSetting.SNAP_TO_ALL_ELEMENT),
		SnapToMark(R.COMMAND_MARK_CAPTURE, EditorSetting.SNAP_TO_MARK),
		SnapToBackgroundElement(R.COMMAND_PLATE_CAPTURE, EditorSetting.SNAP_TO_BACKGROUND_ELEMENT),
		SnapToPageAndOthers(R.COMMAND_ELEMENTS_CAPTURE, EditorSetting.SNAP_TO_PAGE_AND_OTHER_ELEMENT),

		;

		private String name;
		private RSKey rsKey;

		private VisibleTypeEnum(String name, RSKey rsKey) {
			this.name = name;
			this.rsKey = rsKey;
		}

		public RSKey getRSKey(){
			return this.rsKey;
		}
		
		public String getName() {
			return name;
		}

		public ImageIcon getImageIcon() {
			return ResourceLoader.getImageIcon("/images/ganging/show_" + name().toLowerCase() + ".png");
		}
		
		/**
		 * For example, SnapToGuideLine yields ganging.view.show_snaptoguideline, and getImageIcon
		 * looks up /images/ganging/show_snaptoguideline.png.
		 */
		public String getActionCommandKey() {
			return "ganging.view.show_"+name().toLowerCase();
		}
	}

	public static PopupMenuAction createVisibleActionGroup(GangingContext gangingContext) {
		LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
		Action[] actions = null;
		// With the ganging licence the group has six entries, starting with Preview and FileName;
		// without it those two are left out and four remain.
		if (licenceService.isGanging()){
			actions = new Action[]{
				new VisibleAction(VisibleTypeEnum.Preview),
				new VisibleAction(VisibleTypeEnum.FileName),
				new VisibleAction(VisibleTypeEnum.PageNumber),
				new VisibleAction(VisibleTypeEnum.Mark),
				new VisibleAction(VisibleTypeEnum.BleedBox),
				new VisibleAction(VisibleTypeEnum.PageBox),
		};
		}else{
			actions = new Action[]{
				new VisibleAction(VisibleTypeEnum.PageNumber),
				new VisibleAction(VisibleTypeEnum.Mark),
				new VisibleAction(VisibleTypeEnum.BleedBox),
				new VisibleAction(VisibleTypeEnum.PageBox),
		};
		}
		
		for(Action action : actions) {
			action.putValue("ComponentType", JCheckBoxMenuItem.class);
		}
		PopupMenuAction actGroup = new PopupMenuAction(actions);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));
		actGroup.setName(R.WORD_SHOW);
		actGroup.setToolTipText(R.WORD_SHOW);
		return actGroup;
	}
}
