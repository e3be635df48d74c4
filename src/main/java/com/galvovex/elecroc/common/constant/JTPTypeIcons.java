/*
 * Finds type icons for job tickets by type number and size. Each loaded icon, and its disabled
 * copy, is cached in one static map keyed by resource path. The shared and referenced variants
 * wrap the type icon in a CompoundIcon that adds a marker at the bottom-left, using the small
 * marker for SMALL and the full one for the other sizes.
 */
package com.galvovex.elecroc.common.constant;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 用于Job Ticket的文件类型图标工具类.
 */
public class JTPTypeIcons {
	/**
	 * 图标类型.
	 */
	public static enum IconType {
		/**
		 * Each suffix is inserted into the icon file name; toString returns it, so string
		 * concatenation in getIcon uses the suffix.
		 */
		SMALL("_small"),  //$NON-NLS-1$
		MIDDLE("_middle"),  //$NON-NLS-1$
		BIG("_big");  //$NON-NLS-1$
		
		private String surfix;
		
		private IconType(String surfix) {
			this.surfix = surfix;
		}
	
        @Override
		public String toString() {
			return surfix;	
		}
	}
	
	/** Job Ticket每种图标类型对应的图标*/
	private static final Map<String,ImageIcon> pathIconMap = new HashMap<String,ImageIcon>();
	
	/** 由作业票共享时,在图标左下角需要绘制的小图标.*/
	private static final Icon SMALL_SHARED_ICON = 
		ResourceLoader.getImageIcon("/images/jtworkplace/shared_node_small.png");  //$NON-NLS-1$
	/** 由作业票参照时,在图标左下角需要绘制的小图标.*/
    private static final Icon SMALL_REFERENCED_ICON = 
    	ResourceLoader.getImageIcon("/images/jtworkplace/referenced_node_small.png");  //$NON-NLS-1$
	
	/** 由作业票共享时,在图标左下角需要绘制的小图标.*/
    private static final Icon SHARED_ICON = ResourceLoader.getImageIcon("/images/jtworkplace/shared_node.png");  //$NON-NLS-1$
    
    /** 由作业票参照时,在图标左下角需要绘制的小图标.*/
    private static final Icon REFERENCED_ICON = ResourceLoader.getImageIcon("/images/jtworkplace/referenced_node.png");  //$NON-NLS-1$
	
	/**
	 * 获取JobTicket图标类型类型对应的图标.
	 * @param jtpType Job类型
	 * @param iconType 图标类型
	 * @param enable 是否可用
	 */
	public static synchronized Icon getIcon(int jtpType,IconType iconType,boolean enable){
		// Calls are serialized on the class lock while the cache is read and written. Type 3 with
		// MIDDLE gives "/images/jtpicons/3_middle.png".
		String iconPath = "/images/jtpicons/" + jtpType +iconType + ".png";  //$NON-NLS-1$  //$NON-NLS-2$
		ImageIcon icon = pathIconMap.get(iconPath);
		if(icon == null){
			/**
			 * 图标无法加载时,使用unknown图标代替.
			 */
			icon = ResourceLoader.getImageIcon(iconPath);
			// A missing or unreadable image is replaced by the unknown icon of the same size. The
			// replacement is cached under the requested path, so a failed load is not attempted
			// again.
			if(icon == null || icon.getImage() == null || icon.getIconWidth() < 0){
				icon = ResourceLoader.getImageIcon("/images/jtpicons/unknown" + iconType + ".png"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			pathIconMap.put(iconPath, icon);
		}
		
		// The disabled copy is derived from the enabled icon once and cached under the path plus
		// ".disabled".
		if(!enable){
			iconPath += ".disabled";  //$NON-NLS-1$
			ImageIcon disabledIcon = pathIconMap.get(iconPath);
			if(disabledIcon == null){
				disabledIcon = ElecrocLookAndFeel.getDisabledIcon(icon,false,0);
				pathIconMap.put(iconPath,disabledIcon);
			}
			
			return disabledIcon;
		}
		
		return icon;
	}
	
	/**
	 * 获取小图标.
	 * @param jtpType
	 * @param enable 是否可用.
	 * @return
	 */
	public static Icon getSmallIcon(int jtpType,boolean enable){
		return getIcon(jtpType,IconType.SMALL,enable);
	}
	
	/**
	 * 获取中型图标.
	 * @param jtpType
	 * @param enable 是否可用.
	 * @return
	 */
	public static Icon getMiddleIcon(int jtpType,boolean enable){
		return getIcon(jtpType,IconType.MIDDLE,enable);
	}
	
	/**
	 * 获取以指定的实际类型对应的图标,显示为该作业票共享/被共享的图标.
	 * @param jtpType 实际类型
	 * @param iconType 说明图标类型
	 * @param enable 是否可用
	 * @return
	 */
	public static Icon getIconOfSharedNode(int jtpType,IconType iconType,boolean enable){
		final Icon typeIcon = getIcon(jtpType, iconType, enable);
		
		Icon decorateIcon = null;
		if(iconType == IconType.SMALL){
			decorateIcon = SMALL_SHARED_ICON;
		}else{
			decorateIcon = SHARED_ICON;
		}
		// The disabled marker is derived again on every call; only the type icon is cached.
		if(!enable){
			decorateIcon = ElecrocLookAndFeel.getDisabledIcon(decorateIcon, false, 0);
		}
		
		return new CompoundIcon(typeIcon,decorateIcon);
	}
	
	/**
	 * 获取以指定的实际类型对应的图标,显示为该作业票仅仅作为参考的图标.
	 * @param jtpType 实际类型
	 * @param iconType 说明图标类型
	 * @param enable 是否可用
	 * @return
	 */
	public static Icon getIconOfReferencedNode(int jtpType,IconType iconType,boolean enable){
		final Icon typeIcon = getIcon(jtpType, iconType, enable);
		
		Icon decorateIcon = null;
		if(iconType == IconType.SMALL){
			decorateIcon = SMALL_REFERENCED_ICON;
		}else{
			decorateIcon = REFERENCED_ICON;
		}
		// Same rule as the shared variant: the disabled marker is not cached.
		if(!enable){
			decorateIcon = ElecrocLookAndFeel.getDisabledIcon(decorateIcon, false, 0);
		}
		
		return new CompoundIcon(typeIcon,decorateIcon);
	}
    
}
