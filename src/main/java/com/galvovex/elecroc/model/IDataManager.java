package com.galvovex.elecroc.model;

/**
 * 数据管理类的标记接口。
 * <p>
 * 与服务器交换某类数据(作业、资源、处理器参数等)的管理类都实现此接口。
 */
public interface IDataManager {
}
