/*
 * Editor settings layered on RenderingSetting, each identified by an RSKey constant that carries a
 * default value and, for most, a preference path. Given a preference root node, the constructor
 * copies stored values for a fixed list of keys and subscribes once per preference node; without a
 * node nothing is loaded or watched. A put with fireEvent set announces the change through the
 * owning GangingModel as an EditorSettingChangeEvent and writes the value back to preferences.
 * External preference edits arrive through preferenceChange, are reloaded and announced the same
 * way.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.util.WeakPreferenceChangeListener;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.event.EditorSettingChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;

import java.util.HashSet;
import java.util.Set;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * 该类包含而且管理编辑器的所有设置项。
 */
public class EditorSetting extends RenderingSetting implements PreferenceChangeListener {
	/**
	 * The zoom limits, workspace margin and view side have no preference path and are not loaded
	 * in the constructor, so they keep their defaults.
	 */
	public static final RSKey MAX_ZOOM_SCALE = new RSKey("WORKSPACE_MAX_ZOOM_SCALE", Float.valueOf(2));

	public static final RSKey MIN_ZOOM_SCALE = new RSKey("WORKSPACE_MAX_ZOOM_SCALE", Float.valueOf(0.02f));

	public static final RSKey WORKSPACE_MARGIN = new RSKey("WORKSPACE_MARGIN", Float.valueOf(100));

	public static final RSKey WORKSPACE_BACKGROUND = new RSKey("WORKSPACE_BACKGROUND",
			SystemDefaults.WORKSPACE_BACKGROUND_COLOR, "Editor/WorkspaceBackground");

	public static final RSKey SNAP_TO_GUIDE_LINE = new RSKey("SNAP_TO_GUIDE_LINE", Boolean.valueOf(true),
			"Editor/SnapToGuideLine");

	public static final RSKey LOCK_GUIDE_LINE = new RSKey("LOCK_GUIDE_LINE", Boolean.valueOf(true),
			"Editor/LockGuideLine");

	public static final RSKey FOLLOW_GUIDE_LINE = new RSKey("FOLLOW_GUIDE_LINE", Boolean.valueOf(true),
			"Editor/FollowGuideLine");

	public static final RSKey KEYBOARD_MOVE_STEP_SIZE = new RSKey("KEYBOARD_MOVE_STEP_SIZE",
			Float.valueOf(SystemDefaults.DEFAULT_STEP_SIZE.toPtValue()), "Editor/StepSize");

	public static final RSKey VIEW_SIDE = new RSKey("VIEW_SIDE", Side.FRONT_AND_BACK);

	/**
	 * DefaultGangingModel applies this limit to each sheet's undo manager and pushes changes to
	 * every existing one.
	 */
	public static final RSKey MAX_UNDO_STEP = new RSKey("MAX_UNDO_STEP", Integer.valueOf(25), "Editor/MaxUndoStep");
  
  public static final RSKey SNAP_TO_GRID_LINE = new RSKey("SNAP_TO_GRID_LINE", Boolean.valueOf(true),
      "Editor/SnapToGridLine");
  
  public static final RSKey PAGECONTENT_ORIGIN = new RSKey("PAGECONTENT_ORIGIN",
      SystemDefaults.DEFAULT_PAGECONTENT_ORIGIN, "Editor/PageContentOrigin");
  
  public static final RSKey DEFAULT_PAGE_BLEED = new RSKey("DEFAULT_PAGE_BLEED",
      Float.valueOf(SystemDefaults.DEFAULT_BLEED.toPtValue()), "Editor/DefaultPageBleed");
  
  public static final RSKey ADD_PAGE_WHITESUBSTRATE = new RSKey("ADD_PAGE_WHITESUBSTRATE",
		  Boolean.valueOf(false), "Editor/AddPageWhiteSubstrate");
  
  public static final RSKey ADD_PAGE_CROPMARK = new RSKey("ADD_PAGE_CROPMARK", Boolean.valueOf(true),
      "Editor/AddPageCropMark");
  
  public static final RSKey ADD_PAGE_INNERCROPMARK = new RSKey("ADD_PAGE_INNERCROPMARK",
		  Boolean.valueOf(false), "Editor/AddPageInnerCropMark");
  
  public static final RSKey SNAP_TO_ALL_ELEMENT = new RSKey("SNAP_TO_ALL_ELEMENT",
		  Boolean.valueOf(false), "Editor/SnapToAllElement");
  
  public static final RSKey SNAP_TO_MARK = new RSKey("SNAP_TO_MARK",
		  Boolean.valueOf(false), "Editor/SnapToMark");
  
  public static final RSKey SNAP_TO_PAGE_AND_OTHER_ELEMENT = new RSKey("SNAP_TO_PAGE_AND_OTHER_ELEMENT", Boolean.valueOf(true),
		  "Editor/SnapToPageAndOthers");
  
  public static final RSKey SNAP_TO_BACKGROUND_ELEMENT = new RSKey("SNAP_TO_BACKGROUND_ELEMENT",
		  Boolean.valueOf(true), "Editor/SnapToBGElement");

	/**
	 * Used as the source and dispatcher of every change event, so it must be non-null before any
	 * firing put or preference change.
	 */
	private GangingModel gangingModel;

	private Preferences prefRootNode;

	/**
	 * Remembers nodes already subscribed, so several keys stored under one node add just one
	 * listener.
	 */
	private Set<Preferences> prefNodeSet = new HashSet<Preferences>();

	public EditorSetting(GangingModel gangingModel, Preferences prefRootNode) {
		this.gangingModel = gangingModel;
		this.prefRootNode = prefRootNode;
		// Only the keys listed below are loaded and watched for preference changes.
		if (prefRootNode != null) {
			load(RSKey.GUIDELINE_VISIBLE);
			load(RSKey.GUIDELINE_COLOR);
			load(RSKey.SHOW_MARKS);

			load(RSKey.PAINT_PAGE_BLEED_BOX);
			load(RSKey.PAGE_BLEED_BOX_COLOR);
			load(RSKey.PAINT_PAGE_PREV_IMAGE);
			load(RSKey.PAINT_PAGE_NO);
			load(RSKey.PAGE_PLACE_HOLDER_COLOR);
			load(RSKey.PAINT_PAGE_BOX);
			load(RSKey.PAGE_BOX_COLOR);
			load(RSKey.PAINT_PAGE_FILE_NAME);

			load(RSKey.GRIDLINE_VISIBLE);
			load(RSKey.GRIDLINE_INTERVAL);
			load(RSKey.GRIDLINE_COLOR);
			load(RSKey.GRIDLINE_SUBDIVISION);

			load(RSKey.GROUP_BOX_COLOR);
			load(RSKey.PAPER_COLOR);
			load(RSKey.PLATE_COLOR);
			load(RSKey.PLATE_PUNCH_AREA_COLOR);
			load(RSKey.PAGECONTENT_BOX_COLOR);
			load(RSKey.STEPANDREPEAT_COLOR);
			load(RSKey.TARGETELEMENT_COLOR);

			load(RSKey.SELECTION_PAGECONTENT_COLOR);

			load(RSKey.CENTER_TO_CENTER);
			load(RSKey.TRIM_TO_TRIM);

			load(WORKSPACE_BACKGROUND);
			load(SNAP_TO_GUIDE_LINE);
			load(LOCK_GUIDE_LINE);
			load(FOLLOW_GUIDE_LINE);
			load(SNAP_TO_ALL_ELEMENT);
			load(SNAP_TO_MARK);
			load(SNAP_TO_PAGE_AND_OTHER_ELEMENT);
			load(SNAP_TO_BACKGROUND_ELEMENT);
			load(KEYBOARD_MOVE_STEP_SIZE);
			load(MAX_UNDO_STEP);
      load(SNAP_TO_GRID_LINE);
      load(PAGECONTENT_ORIGIN);
      load(DEFAULT_PAGE_BLEED);
      load(ADD_PAGE_CROPMARK);
      load(ADD_PAGE_INNERCROPMARK);
      load(ADD_PAGE_WHITESUBSTRATE);
		}
	}

	/**
	 * 加载rsKey中的值到设置列表，并监听首选项的变动。
	 */
	private void load(RSKey rsKey) {
		// A null from the store leaves the current value in place, so a missing preference keeps
		// the default.
		Object value = rsKey.load(prefRootNode);
		if (value != null) {
			// Stored without firing, so loading neither raises events nor writes the value back.
			put(rsKey, value, false);
		}

		// Subscribes at most once per node, however many keys share it.
		Preferences prefNode = rsKey.getPrefNode(prefRootNode);
		if (!prefNodeSet.contains(prefNode)) {
			prefNodeSet.add(prefNode);
			prefNode.addPreferenceChangeListener(new WeakPreferenceChangeListener(this));
		}
	}

	public void put(RSKey key, Object value, boolean fireEvent) {
		// Read before overwriting so the event can carry both the old and the new value.
		Object oldValue = get(key);

		super.put(key, value);

		// With fireEvent false, as during loading, the value is stored silently and not saved to
		// preferences.
		if (fireEvent) {
			// 触发事件
			gangingModel.fireStateChanged(new EditorSettingChangeEvent(gangingModel, key, oldValue, value));

			// 保存到首选项节点
			key.save(prefRootNode, value);
		}
	}

	public float getMaxZoomScale() {
		return getFloat(MAX_ZOOM_SCALE);
	}

	public float getMinZoomScale() {
		return getFloat(MIN_ZOOM_SCALE);
	}

	public float getWorkspaceMargin() {
		return getFloat(WORKSPACE_MARGIN);
	}

	public boolean isSnapToGuideLine() {
		return getBoolean(SNAP_TO_GUIDE_LINE);
	}
	
	public boolean isSnapToAllElement() {
		return getBoolean(SNAP_TO_ALL_ELEMENT);
	}
	
	public boolean isSnapToMark() {
		return getBoolean(SNAP_TO_MARK);
	}
	
	public boolean isSnapToBackgroundElement() {
		return getBoolean(SNAP_TO_BACKGROUND_ELEMENT);
	}

	public boolean isSnapToPageAndOthers() {
		return getBoolean(SNAP_TO_PAGE_AND_OTHER_ELEMENT);
	}

	public boolean isFollowGuideLine() {
		return getBoolean(FOLLOW_GUIDE_LINE);
	}

	public float getKeyboardMoveStepSize() {
		return getFloat(KEYBOARD_MOVE_STEP_SIZE);
	}

	public void preferenceChange(PreferenceChangeEvent evt) {
		// Only keys already present in settingMap are checked, and the loop stops at the first
		// match.
		for (RSKey rsKey : settingMap.keySet()) {
			// Both the node and the preference key name must match, since one node can hold
			// several keys.
			if (evt.getNode().equals(rsKey.getPrefNode(prefRootNode)) && evt.getKey().equals(rsKey.getPrefKey())) {
				Object oldValue = get(rsKey);

				// 重新加载修改的首选项
				load(rsKey);

				// load stores with events off, so the change is announced here explicitly; if the
				// reload yields null, the old value stays and the event carries equal old and new
				// values.
				Object newValue = get(rsKey);
				gangingModel.fireStateChanged(new EditorSettingChangeEvent(gangingModel, rsKey, oldValue, newValue));
				break;
			}
		}
	}

}
