/*
 * Reports the running JRE version from the java.version system property, and fails the item when
 * that property is absent.
 */
package com.galvovex.elecroc.framework.check;

/**
 * 客户端Java版本检查
 * 
 * 
 */
class CheckClientJavaVersion extends CheckItem {

	public CheckClientJavaVersion() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTJAVAVERSION);
	}

	@Override
	public void check(CheckContext context) {
		String javaVersion = System.getProperty("java.version", "");

		// The empty default from getProperty stands for a missing property. ERROR is then set with
		// no message, so the generic failure text is shown.
		if (!javaVersion.equals("")) {
			setMessage("Java Runtime Environment: " + javaVersion);
			setStatus(CheckStatus.FINISH);
		} else {
			setStatus(CheckStatus.ERROR);
		}
	}
}
