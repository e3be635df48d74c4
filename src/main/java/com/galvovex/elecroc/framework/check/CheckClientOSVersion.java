/*
 * Check item that reports the operating system name, version and architecture from system
 * properties. It finishes when a name is present and fails otherwise.
 */
package com.galvovex.elecroc.framework.check;

/**
 * 客户端操作系统版本检查
 * 
 * 
 */
class CheckClientOSVersion extends CheckItem {

	public CheckClientOSVersion() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTOSVERSION);
	}

	@Override
	public void check(CheckContext context) {
		String osName = System.getProperty("os.name", "");

		if (!osName.equals("")) {
			setMessage(osName, System.getProperty("os.version", ""), "(" + System.getProperty("os.arch", "") + ")");
			setStatus(CheckStatus.FINISH);
		} else {
			setStatus(CheckStatus.ERROR);
		}
	}
}
