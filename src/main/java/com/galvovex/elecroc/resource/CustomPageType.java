/*
 * Page types with localized display names; toString looks up PAGE_TYPE_STRING by ordinal, so the
 * array order must match the constant order, and convert maps an index back to a type.
 */
package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;

public enum CustomPageType {
	DEFAULT_PAGE(),
	FACE_PAGE(),
	PRE_PAGE(),
	CONTENT_PAGE(),
	PICTURE_PAGE();
	
	public static final String[] PAGE_TYPE_STRING = { SystemParam.getInstance().getResourceString("word.file"), 
													  SystemParam.getInstance().getResourceString("word.cover"),
													  SystemParam.getInstance().getResourceString("word.preface"),
													  SystemParam.getInstance().getResourceString("word.text"), 
													  SystemParam.getInstance().getResourceString("word.illustration") };

	public static CustomPageType convert(int index) {
		CustomPageType[] types = values();
		// Out-of-range indexes fall back: convert(2) gives PRE_PAGE, while convert(5) or
		// convert(-1) gives DEFAULT_PAGE.
		if(index >= 0 && index < types.length) {
			return types[index];
		}else{
			return DEFAULT_PAGE;
		}
	}

	@Override
	public String toString() {
		return PAGE_TYPE_STRING[this.ordinal()];
	}
}
