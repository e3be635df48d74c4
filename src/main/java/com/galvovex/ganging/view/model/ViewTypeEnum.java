/*
 * Lists the views the ganging screens can show; each constant carries a resource string as its
 * display name and resolves its icon from its own constant name.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.util.ResourceLoader;

import javax.swing.Icon;

public enum ViewTypeEnum {

	Page(com.galvovex.common.R.WORD_PAGE),//页
	Page_List(com.galvovex.common.R.WORD_LIST),//清单
	Page_Image(com.galvovex.common.R.WORD_THUMB),//小图
	Page_Optimize(com.galvovex.common.R.GANGING_PAGEMANAGER),//排版优化
	Page_Match(com.galvovex.common.R.GANGING_PAGEMATCH),//定位匹配


	Surface(com.galvovex.common.R.WORD_SIGNATURE),//书帖
	Surface_List(com.galvovex.common.R.WORD_LIST),//清单	


	Media(com.galvovex.common.R.GANGING_PLATE),//印刷版
	Stock(com.galvovex.common.R.GANGING_PAPER),//印刷纸  
	Template(com.galvovex.common.R.COMMON_TEMPLATE),//Sheet模版
	Mark(com.galvovex.common.R.COMMON_MARK),//印刷标记
	Signature(com.galvovex.common.R.COMMON_SURFACE),//拼版元素
	SheetLayout(com.galvovex.common.R.COMMON_ELEMENTS),//拼版席位
	
	Navigator(com.galvovex.common.R.GANGING_NAVIGATOR);//导航视图

	/**
	 * Holds the resource text passed in, which is separate from the built-in name() used for the
	 * icon path.
	 */
	private String name;

	ViewTypeEnum(String name) {
		this.name = name;
	}

	public Icon getIcon() {
		// For example, Page_List loads /images/ganging/view/page_list.png, so renaming a constant
		// also requires renaming its image.
		String path = "/images/ganging/view/"
				+ this.name().toLowerCase() + ".png";
		return ResourceLoader.getImageIcon(path);
	}

	public String getName() {
		return name;
	}
}
