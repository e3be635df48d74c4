package com.galvovex.elecroc.model.control;

/**
 * 可检查参数的界面。
 * <p>
 * 从界面读取参数之前，先由checkParam检查界面上的数值是否合法。
 */
public interface ICheckableParam {

	/**
	 * 检查界面上的参数
	 * 
	 * @return 参数合法时返回true
	 */
	public boolean checkParam();
}
