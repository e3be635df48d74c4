package com.galvovex.elecroc.model.control;

/**
 * 界面属性接口。
 * <p>
 * 设备属性、媒体列表等界面显示参数时需要的附加属性都实现此接口，随参数数据一起交给IParamUI。
 */
public interface IProperties {
}
