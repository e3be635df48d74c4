package com.galvovex.elecroc.common.constant;

/**
 * Dialog关闭动作代码枚举.
 */
public final class DialogConst {
	
	/**确定*/
	public static final int DIALOG_OK = 0;
	
	/**取消*/
	public static final int DIALOG_CANCLE = 1;
	
	/**Yes*/
	public static final int DIALOG_YES = 2;
	
	/**No*/
	public static final int DIALOG_NO = 3;
	
	/**success*/
	public static final int DIALOG_SUCCESS = 4;
	
	/**fail*/
	public static final int DIALOG_FAIL = 5;
	
	/**Time out*/
	public static final int DIALOG_TIMEOUT = 6;
}
