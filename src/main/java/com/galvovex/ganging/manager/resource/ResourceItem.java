/*
 * Pairs a loaded resource object with the name and zip entry path shown for it. The icon is looked
 * up lazily from the resource's runtime class and cached. getDisplayName prefixes a localized type
 * label, using the entry path rather than the name for templates.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import javax.swing.Icon;

/** 资源项
 */
public class ResourceItem<T> {
	/** 资源项的图标显示*/
	private Icon icon;
	/** 资源项的名称显示*/
	private String name;
	/** 资源项的条目路径，供Template显示时用*/
	private String entryName;

	/** 资源项对象*/
	private T resource;
	/** 构造函数*/
	public ResourceItem(T resource, String name, String entryName){
		this.resource = resource;
		this.name = name;
		this.entryName = entryName;
	}
	
	/** 获得资源项的图标
	 * @return 资源项的图标*/
	public Icon getIcon() {
		if(icon == null) {
			// The resource must be non-null here, because its class selects the icon.
			icon = ResourceManagerDialog.getResourceTypeIcon(resource.getClass());
		}
		return icon;
	}

	/** 获得资源项名称
	 * @return 资源项名称*/
	public String getName() {
		return name;
	}
	
	/** 获得带资源类型前缀的显示名称*/
	public String getDisplayName() {
		if (resource instanceof Media) {
			return R.GANGING_PLATE + ": " + name;
		} else if (resource instanceof Stock) {
			return R.GANGING_PAPER + ": " + name;
		} else if(resource instanceof Template) {
			return R.COMMON_TEMPLATE + ": " + entryName;
		} else {
			return name;
		}
	}
}
