package com.galvovex.elecroc.manager;

/**
 * One ManagePane entry of the manager configuration: the pane's type, class name and the
 * properties file of its strings.
 */
public class ManagerClassInfo {
	private ManagerType type;
	private String className;
	private String properties;

	public ManagerClassInfo(ManagerType type, String className, String properties) {
		this.type = type;
		this.className = className;
		this.properties = properties;
	}

	public ManagerType getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public String getProperties() {
		return properties;
	}
}
