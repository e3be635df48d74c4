package com.galvovex.elecroc.jtp.ganging.automatism;

/**
 * Source of ganging settings and surface names. ElecrocGangingParamService passes a zero-based
 * index as the argument.
 */
public interface IGangingParamService {
	/**
	 * 获取工程配置参数
	 * 
	 * @return IGangingParam
	 */
	public IGangingParam getGangingParam ();
	
	/**
	 * 获取正面名称
	 * 
	 * @param column 列号
	 * @return 正面名称
	 */
	public String getSurfaceName (int column);
}
