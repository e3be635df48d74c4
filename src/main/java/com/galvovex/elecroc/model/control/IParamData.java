package com.galvovex.elecroc.model.control;

/**
 * 参数数据接口。
 * <p>
 * 处理器参数、曲线、专色等可由界面(IParamUI)读写的参数数据都实现此接口。
 */
public interface IParamData {
}
