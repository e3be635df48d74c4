package com.galvovex.elecroc.manager;

/**
 * One ManagePane entry of the manager configuration: the class name of the pane and the
 * properties file of its strings; the factory keys the entries by their type.
 */
public class ManagerClassInfo {
	private String className;
	private String properties;

	/**
	 * Both strings are kept as given, with no check for null or empty.
	 */
	public ManagerClassInfo(ManagerType type, String className, String properties) {
		this.className = className;
		this.properties = properties;
	}

	public String getClassName() {
		return className;
	}

	public String getProperties() {
		return properties;
	}
}
