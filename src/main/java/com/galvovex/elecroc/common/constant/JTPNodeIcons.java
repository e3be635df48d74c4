/*
 * Builds JTPNodeIcon instances for job ticket tree nodes. A type icon is taken from JTPTypeIcons
 * by ticket type and enabled state, in plain, referenced or shared form, and a background is taken
 * from BgIconType or supplied by the caller. The progress variant splits the FINISHED and RUNNING
 * backgrounds according to a percentage.
 */
package com.galvovex.elecroc.common.constant;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Icon;

/**
 * JobTicket节点图标工具类.
 */
public class JTPNodeIcons {
	/**
	 * 节点的背景图像类型.
	 */
	public static enum BgIconType {
		/**
		 * Each constant loads its background image once, when the enum initializes, and getIcon
		 * returns that same instance.
		 */
		WAITTING("/images/jtworkplace/bg_waiting.png"),  //$NON-NLS-1$
		RUNNING("/images/jtworkplace/bg_running.png"),  //$NON-NLS-1$
		ERROR("/images/jtworkplace/bg_error.png"),  //$NON-NLS-1$
		FINISHED("/images/jtworkplace/bg_finish.png"),  //$NON-NLS-1$
		CANCELED("/images/jtworkplace/bg_cancel.png"),  //$NON-NLS-1$
		NONE("/images/jtworkplace/bg_none.png"),  //$NON-NLS-1$
		NORMAL("/images/jtworkplace/bg_normal.png");  //$NON-NLS-1$
		
		private Icon bgIcon;
		
		private BgIconType(String iconPath){
			this.bgIcon = ResourceLoader.getImageIcon(iconPath);
		}
		
		public Icon getIcon() {
			return this.bgIcon;
		}
	}
	
	/**
	 * bgAlpha fades only the background and the selection glow, not the type icon.
	 */
	public static Icon getCompoundIcon(int jtpType,boolean enabled,BgIconType bgIconType,boolean selected,float bgAlpha) {
		/**该节点的实际文件类型描述图标*/
		final Icon jtpIcon = JTPTypeIcons.getMiddleIcon(jtpType, enabled);
		
		/**节点的背景图片*/
		final Icon bgIcon = bgIconType.getIcon();
		
		return new JTPNodeIcon(bgIcon,jtpIcon,selected,bgAlpha);
	}
	
	/**
	 * 构造一个完整的Node节点图标.
	 * @param jtpType 作业票类型
	 * @param enabled 是否可用
	 * @param bgIconType 背景图标的类型
	 * @param selected 是否被选择
	 */
	public static Icon getCompoundIcon(int jtpType,boolean enabled,BgIconType bgIconType,boolean selected) {
		// Same as the five-argument form with a fully opaque background.
		return getCompoundIcon(jtpType, enabled, bgIconType, selected, 1.0f);
	}

	public static Icon getRefrenceMouseEnteredIcon(Icon bgIcon,BgIconType bgIconType,boolean selected,float alpha) {
		// The passed icon is drawn centered as the foreground over the NORMAL background.
		return new JTPNodeIcon(BgIconType.NORMAL.getIcon(),bgIcon,selected,alpha);
	}
	
	/**
	 * 构造一个参照节点的图标.只显示为对应的Job Ticket类型的小图标+logo小图标.
	 * @param jtpType job类型
	 * @param bgIcon 背景
	 * @return 图标
	 */
	public static Icon getRefrenceCompoundIcon(int jtpType,Icon bgIcon,boolean selected,float alpha,boolean enabled) {
		// Uses the NORMAL background with the middle-sized referenced type icon.
		final Icon jtpIcon = JTPTypeIcons.getIconOfReferencedNode(
				jtpType,JTPTypeIcons.IconType.MIDDLE, enabled);
		
		return new JTPNodeIcon(BgIconType.NORMAL.getIcon(),jtpIcon,selected,alpha);
	}
	
	/**
	 * 构造一个共享节点图标.只显示为对应的Job Ticket类型的小图标+logo小图标.
	 * @param jtpType job类型
	 * @param bgIcon 背景
	 * @return 图标
	 */
	public static Icon getShareCompoundIcon(int jtpType,Icon bgIcon,boolean selected,float alpha,boolean enabled) {
		
		// Unlike the referenced variants, the caller's bgIcon is the background here, under the
		// middle-sized shared type icon.
		final Icon jtpIcon = JTPTypeIcons.getIconOfSharedNode(
				jtpType,JTPTypeIcons.IconType.MIDDLE, enabled);
		
		return new JTPNodeIcon(bgIcon,jtpIcon,selected,alpha);
	}
		
	public static Icon getRefrenceCompoundIcon(Icon jtpIcon,boolean selected,float alpha) {
		
		// The given icon is drawn as the foreground over the NORMAL background.
		return new JTPNodeIcon(BgIconType.NORMAL.getIcon(),jtpIcon,selected,alpha);
	}
	
	public static Icon getProgressCompoundIcon(int jtpType,int progress,boolean selected) {
		final Icon jtpIcon = JTPTypeIcons.getMiddleIcon(jtpType,true);
		
		final Icon bgIcon1 = BgIconType.FINISHED.getIcon();
		final Icon bgIcon2 = BgIconType.RUNNING.getIcon();
		
		// progress is a percentage. A value of 40 becomes 0.4, so the left 40% of the width shows
		// FINISHED and the rest shows RUNNING. The type icon is always enabled and the background
		// is opaque.
		return new JTPNodeIcon(bgIcon1,bgIcon2,jtpIcon,progress / 100f,selected);
	}
}
