/*
 * Holds one configured action: the class name read from the mapping file and whether it runs
 * automatically.
 */
package com.galvovex.ecc.work;

/**
 * 事件动作执行实体
 * 对应于一个执行动作
 */

public class ActionClass {
	private String className = null;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	private boolean autoExecutable;

	public boolean isAutoExecutable() {
		return autoExecutable;
	}

	public void setAutoExecutable(boolean autoExecutable) {
		this.autoExecutable = autoExecutable;
	}

	public int hashCode() {
		int result = 1;
		// className must be set before hashing, since a null name throws NullPointerException.
		result = result * 31 + className.hashCode();
		result = result * 31 + (this.autoExecutable ? 0 : 1);
		return result;
	}
}
