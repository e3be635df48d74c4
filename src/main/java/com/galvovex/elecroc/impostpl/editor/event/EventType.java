package com.galvovex.elecroc.impostpl.editor.event;

/**
 * Kinds of state change; ALL_STATE asks listeners to refresh everything.
 */
public enum EventType{
	ALL_STATE,//所有的状态被改变,
	USER_AXIS_SETTING,//User Axis标志位设定
	UNDO_REDO,//Undo或者Redo
	SHEET_STRUCTURE_CHANGE,//Sheet结构的变化
	SELECTION_CHANGE,//选择改变
	ZOOM_SCALE,//缩放比例改变
	SHEET_ELEMENT_CHANGE,//SheetElement改变
	WORKSPACE_EDIT_MODE,//编辑模式改变
	ACTIVE_SURFACE_SIDE_CHANGE,//Active Surface改变
	EDITOR_SETTING_CHANG,//编辑属性改变
	GANGING_MODE_CHANGE,//拼版模型改变
	SIGNATURE_STRUCTURE_CHANGE,//Signature结构改变
	SIGNATURE_SHEET_ADD,//Signature中添加Sheet
	SIGNATURE_SHEET_REMOVE,//Signature中去掉Sheet
	SIGNATURE_SHEET_UPDATE//Signature中Sheet被更新
}
