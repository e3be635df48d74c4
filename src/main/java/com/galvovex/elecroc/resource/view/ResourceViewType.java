/*
 * Lists the four resource views, each with a localized display name returned by toString and an
 * English type name from getViewTypeName.
 */
package com.galvovex.elecroc.resource.view;

public enum ResourceViewType {
	LOCAL("局部资源视图", "Local"),
	SOURCE("源文件视图", "Source"), 
	PAGE("页面视图", "Page"), 
	SURFACE("大版视图", "Signature");

	private String viewName;
	private String viewTypeName;

	private ResourceViewType(String viewName, String viewTypeName) {
		this.viewName = viewName;
		this.viewTypeName = viewTypeName;
	}

	@Override
	public String toString() {
		return viewName;
	}

	public String getViewTypeName() {
		return viewTypeName;
	}
}
