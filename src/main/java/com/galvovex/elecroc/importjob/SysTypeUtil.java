/*
 * Lazily built singleton that reads operating system checks from system properties once, when
 * constructed; the synchronized accessor ensures only one instance is created.
 */
package com.galvovex.elecroc.importjob;

public class SysTypeUtil {

	private static SysTypeUtil sys = null;

	private boolean isWin32;

	private boolean isMacOS;
	
	private boolean isMacOS9;

	private SysTypeUtil(){
		// Falls back to a Windows name when os.name is absent.
		isWin32 = System.getProperty("os.name", "Window 2000").toLowerCase().startsWith("win");
		isMacOS = System.getProperty("os.name").startsWith("Mac") && System.getProperty("os.version").startsWith("9");
		isMacOS9 = System.getProperty("os.name").startsWith("Mac");
	}

	public static synchronized SysTypeUtil getInstance(){
		if(sys == null){
			sys = new SysTypeUtil();
		}
		return sys;
	}
	
	public boolean isWindowSystem(){
		return isWin32;
	}
	
	public boolean isMacOS9(){
		return isMacOS;
	}
	
	public boolean isMacOS(){
		return isMacOS9;
	}
}
