package com.galvovex.ecc.filter;

import com.galvovex.ecc.spec.Filter;
import com.galvovex.ecc.spec.IEvent;

/**
 * 默认事件过滤器
 * <br>当前版本任何事件都为可接受
 */

public class DefaultFilter implements Filter {
	/**
	 * 确认事件是否可接收
	 */
	public boolean accept(IEvent evt) {
		// 当前版本任何事件都为可接受
		return true;
	}

	/**
	 * 清空过滤器内容
	 */
	public void reset() {
		
	}

	/**
	 * 放入过滤器内容
	 */
	public void put(String keyWord, Object filterContent) {
		
	}
}
