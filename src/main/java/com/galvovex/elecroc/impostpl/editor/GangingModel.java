/*
 * Declares the editor model for one Signature. It hands out per-Surface collaborators: selection,
 * user axis settings, guide lines, zoom, editor settings and undo. It also holds an active surface
 * side, a ganging mode and a dirty flag. State changes reach registered StateChangeListeners
 * through fireStateChanged, which takes either an EventType or a ready-made StateChangeEvent.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.ganging.model.GangingMode;

public interface GangingModel {


	Signature getSignature();
	
	SelectionModel getSelectionModel(Surface surface);
	
	AxisSettingModel getUserAxisSettingModel(Surface surface);
	
	GuideLineManager getGuideLineManager(Surface surface);

	void setActiveSurfaceSide(SurfaceSide side);
	
	SurfaceSide getActiveSurfaceSide();
	
	ZoomModel getZoomModel(Surface surface);
	
	EditorSetting getEditorSetting(Surface surface);
	
	SheetUndoManager getUndoManager(Surface surface);
	
	GangingMode getGangingMode();
	
	void setGangingMode(GangingMode workspaceModel);

	boolean isDirty();
	
	void setDirty(boolean dirty);
	
	void fireStateChanged(EventType eventType);
	
	void fireStateChanged(StateChangeEvent stateChangeEvent);
	
	void addStateChangeListener(StateChangeListener listener);
	
	void removeStateChangeListener(StateChangeListener listener);
	
}
