package com.galvovex.elecroc.model.control;

/**
 * 参数界面接口。
 * <p>
 * 负责参数数据与界面之间的传递，以及界面所需监听的加入与移除。
 */
public interface IParamUI {

	/**
	 * 将参数的内容读入到UI中。
	 * 
	 * @param paramData 参数数据
	 * @param properties 界面属性，可以为null
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties);

	/**
	 * 将界面的参数数值读入到参数数据中。
	 * 
	 * @param paramData 参数数据
	 */
	public void getParamDataFromUI(IParamData paramData);

	/**
	 * 加入界面所需的各种监听
	 */
	public void regListeners();

	/**
	 * 移除界面所需的各种监听
	 */
	public void removeListeners();
}
