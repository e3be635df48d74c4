/*
 * Three preview thumbnail sizes whose pixel dimensions grow with the constant's position. Width is
 * 50 times (ordinal + 1), and height is that width times DEFAULT_SCALE, truncated. The user's
 * chosen size is stored in preferences as an ordinal and turned back into a constant by parse.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.util.prefs.Preferences;

public enum PreviewImageSize { 
	MIN(R.WORD_MIN), 
	NORMAL(R.WORD_NORMAL), 
	MAX(R.WORD_MAX); 
	
	public static final float DEFAULT_SCALE = 1.4642856f;
    
    public static final int DEFAULT_WIDTH = 50;

    public static final int DEFAULT_HEIGHT = 73;
    
    private String name;

	private PreviewImageSize(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getWidth() {
        return (this.ordinal() + 1) * DEFAULT_WIDTH;
    }   

    public int getHeight() {
        // Traced: MIN gives 50 * 1.4642856 = 73.2, truncated to 73 (DEFAULT_HEIGHT). NORMAL gives
        // 146 and MAX gives 219.
        return (int) ((this.ordinal() + 1) * DEFAULT_WIDTH * DEFAULT_SCALE);
    }
    
    public static final PreviewImageSize parse(int ordinal){
    	PreviewImageSize[] values = PreviewImageSize.values();
    	for (PreviewImageSize previewImageSize : values) {
			if(previewImageSize.ordinal() == ordinal){
				return previewImageSize;
			}    		
    	}
    	// Any ordinal outside 0..2, such as -1 or 3, falls back to NORMAL.
    	return PreviewImageSize.NORMAL;
    }
    
    public static final PreviewImageSize getCurrentSize(GangingContext gangingContext){
        // 从默认用户节点中获取用户缺省预览图大小
        ServiceFactory serviceFactory = gangingContext.getServiceFactory();
        PreferencesService preferenceService = serviceFactory.getPreferencesService();
        Preferences pref = preferenceService.userRootNode();
		// The stored preference is cast to Integer and then unboxed into parse's int parameter.
		Integer size = (Integer) RSKey.RESOURCE_IMAGE_SIZE.load(pref);
		return parse(size);
    }
}
