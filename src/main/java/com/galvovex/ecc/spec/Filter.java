package com.galvovex.ecc.spec;

/**
 * 事件过滤接口
 * 服务端到客户端的消息过滤机制
 */
public interface Filter {
	/**
	 * 确认事件是否可接收
	 * @param evt 接受确认的事件实体
	 */
	public boolean accept(IEvent evt);

	/**
	 * 清空过滤器内容
	 * <br>即清空过滤关键字
	 */
	public void reset();

	/**
	 * 放入过滤器内容
	 * @param keyWord 事件过滤关键字
	 * @param filterContent 事件过滤内容
	 */
	public void put(String keyWord, Object filterContent);
}
