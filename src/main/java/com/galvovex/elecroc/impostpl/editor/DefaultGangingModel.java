/*
 * Holds the editor state shared across the workspace: per-sheet undo managers, guide-line
 * managers, selection models and axis-setting models, plus a single zoom model and a single editor
 * setting used for every surface. Per-sheet models are looked up by the surface's sheet and
 * created on first request, so callers never register sheets in advance. Changes leave as
 * StateChangeEvents: ChangeEvents from subscribed selection and axis-setting models are forwarded
 * under their own event types, and dirty, active-side and ganging-mode setters fire only when the
 * value really changes. The model also listens to itself, so a new maximum undo step reaches every
 * existing undo manager.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.event.ActiveSurfaceSideChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.EditorSettingChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.ganging.model.GangingMode;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 管理组成工作区的多个编辑器组件状态的Model。
 * 按印张维护{@link SheetUndoManager}，{@link AxisSettingModel}，{@link SelectionModel}等数据模型。
 */
public class DefaultGangingModel implements GangingModel, ChangeListener,
		StateChangeListener {
	/**
	 * With no template this starts as an empty signature, and the default active surface side is
	 * derived from its first sheet.
	 */
	private Signature signature;

	/**
	 * Not taken from the template, so every undo manager is created on demand by getUndoManager.
	 */
	private Map<Sheet, SheetUndoManager> undoManagerMap = new HashMap<Sheet, SheetUndoManager>();

	private Map<Sheet, GuideLineManager> guideLineManagerMap;

	private Map<Sheet, SelectionModel> selectionModelMap;

	private Map<Sheet, AxisSettingModel> axisSettingModelMap;

	/**
	 * A single zoom model for all surfaces; getZoomModel ignores its argument.
	 */
	private ZoomModel zoomModel = new ZoomModel(this);

	private EditorSetting editorSetting;

	/**
	 * Null until first read or set; getActiveSurfaceSide fills in a default lazily.
	 */
	private SurfaceSide activeSurfaceSide;

	private EventListenerList listenerList = new EventListenerList();

	private GangingMode gangingMode = GangingMode.DEFAULT;

	/**
	 * Flipping this fires an UNDO_REDO event rather than a dedicated event type.
	 */
	private boolean dirty = false;

	/**
	 * 构造一个Model。
	 */
	public DefaultGangingModel() {
		// Without a preference node the editor setting loads nothing and keeps its defaults.
		this(null);
	}

	/**
	 * 构造一个Model。
	 * @param pref EditorSetting对应的首选项节点
	 */
	public DefaultGangingModel(Preferences pref) {
		this(null, pref);
	}

	/**
	 * 构造一个Model。
	 * @param template 初始的模板，包含签名及各印张对应的{@link GuideLineManager}，
	 *                 {@link SelectionModel}，{@link AxisSettingModel}等数据模型。
	 * @param pref EditorSetting对应的首选项节点
	 */
	public DefaultGangingModel(Template template, Preferences pref) {
		// Models already held by the template are subscribed here, because the lazy getters
		// subscribe only the models they create themselves.
		if (template != null) {
			this.signature = template.getSignature();
			this.guideLineManagerMap = template.getGuideLineManagerMap();
			this.selectionModelMap = template.getSelectionModelMap();
			this.axisSettingModelMap = template.getAxisSettingModelMap();

			for (SelectionModel selModel : selectionModelMap.values()) {
				selModel.addSelectionChangeListener(this);
			}

			for (AxisSettingModel axisSettingModel : axisSettingModelMap
					.values()) {
				axisSettingModel.addUserAxisSettingChangeListener(this);
			}
		} else {
			this.signature = new Signature();
			this.guideLineManagerMap = new HashMap<Sheet, GuideLineManager>();
			this.selectionModelMap = new HashMap<Sheet, SelectionModel>();
			this.axisSettingModelMap = new HashMap<Sheet, AxisSettingModel>();
		}

		// Preference values are loaded with events suppressed, so nothing is fired before the
		// self-registration below.
		editorSetting = new EditorSetting(this, pref);

		// Registering itself lets stateChanged(StateChangeEvent) see the editor-setting events
		// that EditorSetting fires through this model.
		addStateChangeListener(this);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean value) {
		if (dirty != value) {
			dirty = value;
			fireStateChanged(EventType.UNDO_REDO);
		}
	}

	@Override
	public void stateChanged(StateChangeEvent event) {
		// Only MAX_UNDO_STEP is handled; managers created later read the current value in
		// getUndoManager instead.
		if (event.getEventType() == EventType.EDITOR_SETTING_CHANG) {
			EditorSettingChangeEvent evt = (EditorSettingChangeEvent) event;
			RSKey key = evt.getKey();
			// Keys are compared by identity, so only the shared EditorSetting constant matches.
			if (key == EditorSetting.MAX_UNDO_STEP) {
				Integer maxStep = (Integer) evt.getNewValue();
				for (SheetUndoManager undoManager : undoManagerMap.values()) {
					undoManager.setLimit(maxStep);
				}
			}
		}
	}
	
	@ImplementsInterface
	public SurfaceSide getActiveSurfaceSide() {
		// Returns null while the signature has no sheets; otherwise defaults to the front of sheet
		// 0.
		if (activeSurfaceSide == null && signature.getSheetCount() > 0) {
			activeSurfaceSide = new SurfaceSide(new Surface(signature
					.getSheet(0), Side.FRONT));
		}

		return activeSurfaceSide;
	}

	@ImplementsInterface
	public void setActiveSurfaceSide(SurfaceSide surfaceSide) {
		// Reading through the getter first materializes the default, so setting the implicit front
		// of sheet 0 again fires nothing.
		SurfaceSide oldSurfaceSide = getActiveSurfaceSide();
		// Fires when going from null to a side or when the current side differs from the new one;
		// setting null while already null does nothing.
		if ((oldSurfaceSide == null && surfaceSide != null)
				|| (oldSurfaceSide != null && !oldSurfaceSide
						.equals(surfaceSide))) {
			activeSurfaceSide = surfaceSide;

			// 触发事件
			StateChangeEvent event = new ActiveSurfaceSideChangeEvent(this,
					oldSurfaceSide, surfaceSide);
			fireStateChanged(event);
		}
	}
	
	@ImplementsInterface
	public synchronized GuideLineManager getGuideLineManager(Surface surface) {
		// Keyed by sheet, so the front and back surfaces of one sheet share one guide-line
		// manager.
		GuideLineManager guideLineManager = guideLineManagerMap.get(surface
				.getSheet());
		if (guideLineManager == null) {
			guideLineManager = new GuideLineManager();
			guideLineManagerMap.put(surface.getSheet(), guideLineManager);
		}
		return guideLineManager;
	}

	@ImplementsInterface
	public synchronized SelectionModel getSelectionModel(Surface surface) {
		// A newly created selection model is subscribed before it is stored, so its changes are
		// forwarded as SELECTION_CHANGE.
		SelectionModel selectionModel = selectionModelMap.get(surface.getSheet());
		if (selectionModel == null) {
			selectionModel = new SelectionModel();
			selectionModel.addSelectionChangeListener(this);
			selectionModelMap.put(surface.getSheet(), selectionModel);
		}
		return selectionModel;
	}

	@ImplementsInterface
	public Signature getSignature() {
		return signature;
	}

	@ImplementsInterface
	public synchronized AxisSettingModel getUserAxisSettingModel(Surface surface) {
		// Like the other per-sheet getters, the first request for a sheet creates, subscribes and
		// stores the model.
		AxisSettingModel axisSettingModel = axisSettingModelMap.get(surface.getSheet());
		if (axisSettingModel == null) {
			axisSettingModel = new AxisSettingModel(surface.getSheet());
			axisSettingModel.addUserAxisSettingChangeListener(this);
			axisSettingModelMap.put(surface.getSheet(), axisSettingModel);
		}
		return axisSettingModel;
	}

	@ImplementsInterface
	public EditorSetting getEditorSetting(Surface surface) {
		// One settings object serves every surface; the argument is not used.
		return editorSetting;
	}

	@ImplementsInterface
	public synchronized SheetUndoManager getUndoManager(Surface surface) {
		// 设置UndoManager的最大Undo步数
		EditorSetting editorSetting = getEditorSetting(surface);
		// Read on every call but applied only to a newly created manager; existing ones are kept
		// in step by stateChanged.
		int maxUndoStep = editorSetting.getInt(EditorSetting.MAX_UNDO_STEP);

		SheetUndoManager undoManager = undoManagerMap.get(surface.getSheet());
		if (undoManager == null) {
			undoManager = new SheetUndoManager(this);
			undoManager.setLimit(maxUndoStep);
			undoManagerMap.put(surface.getSheet(), undoManager);
		}
		return undoManager;
	}

	@ImplementsInterface
	public ZoomModel getZoomModel(Surface surface) {
		return zoomModel;
	}

	public GangingMode getGangingMode() {
		return gangingMode;
	}

	public void setGangingMode(GangingMode mode) {
		// An equal mode fires nothing.
		if (gangingMode != mode) {
			gangingMode = mode;

			StateChangeEvent event = new StateChangeEvent(this,
					EventType.GANGING_MODE_CHANGE);
			fireStateChanged(event);
		}
	}

	@ImplementsInterface
	public void stateChanged(ChangeEvent e) {
		// Sources other than axis-setting and selection models are ignored.
		if (e.getSource() instanceof AxisSettingModel) {
			// UserAxisSetting发生变化时将转发EventType.USER_AXIS_SETTING事件
			fireStateChanged(EventType.USER_AXIS_SETTING);
		} else if (e.getSource() instanceof SelectionModel) {
			// SheetElement选区发生变化时将转发EventType.SELECTION_CHANGE事件
			fireStateChanged(EventType.SELECTION_CHANGE);
		}
	}

	@ImplementsInterface
	public void fireStateChanged(EventType eventType) {
		fireStateChanged(new StateChangeEvent(this, eventType));
	}

	@ImplementsInterface
	public void fireStateChanged(StateChangeEvent event) {
		// getListeners returns a fresh array, so listeners added or removed during dispatch do not
		// change this round; the model itself, registered in the constructor, is among the
		// receivers.
		EventListener[] listeners = listenerList
				.getListeners(StateChangeListener.class);
		if (listeners != null && listeners.length > 0) {
			for (int i = 0; i < listeners.length; i++) {
				StateChangeListener listener = (StateChangeListener) listeners[i];
				listener.stateChanged(event);
			}
		}
	}

	@ImplementsInterface
	public void addStateChangeListener(StateChangeListener listener) {
		listenerList.add(StateChangeListener.class, listener);
	}

	@ImplementsInterface
	public void removeStateChangeListener(StateChangeListener listener) {
		listenerList.remove(StateChangeListener.class, listener);
	}

}
