package com.galvovex.ganging.service;

/**
 * 名称服务
 */
public abstract class NameService {

	/**
	 * Counter for getNextName; reset to 0 at the start of every lookup, so the first generated
	 * suffix is 1.
	 */
	protected int index = 0;

	/**
	 * 获取可用名称
	 * 
	 * @return String
	 */
	public String getUsableName() {
		return getUsableName(null);
	}

	/**
	 * 获取可用名称。当预定义名称不可用时，会基于预定义名称重新生成下一个可用的名称。
	 * 如果预定义名称为空，将生成自动命名前缀和下一个可用名称。
	 * 
	 * @param preName
	 *            预定义名称
	 * @return String
	 */
	public String getUsableName(String preName) {
		// Shared mutable index makes one instance unsafe for concurrent lookups.
		reset();

		String prefixName = null;
		if (preName != null) {
			prefixName = getAutoNamePrefix(preName);
		} else {
			prefixName = getAutoNamePrefix(null);
			// With no preferred name the first candidate is already numbered, e.g. prefix "Sheet"
			// gives "Sheet1" here.
			preName = getNextName(prefixName);
		}

		boolean bFind = checkName(preName);
		// Loops until checkName reports no clash; never ends if checkName always returns true.
		while (bFind) {
			preName = getNextName(prefixName);
			bFind = checkName(preName);
		}

		return preName;
	}

	/**
	 * 获得自动命名前缀
	 * <p>
	 * 当前缀名称不为空时，有可能会去掉部分后缀编号，以不能为纯数字为前提。<br>
	 * 例如前缀名称为：name_01，那么将会去掉编号01。
	 * 
	 * @param name
	 *            前缀名称，可以为空
	 * @return String
	 */
	public abstract String getAutoNamePrefix(String name);

	/**
	 * 检查名称是否重复
	 * 
	 * @param name
	 *            检查名称
	 * @return boolean
	 */
	public abstract boolean checkName(String name);

	/**
	 * 重置计数器
	 */
	protected void reset() {
		index = 0;
	}

	/**
	 * 获得下一个不重复的名称
	 * <p>
	 * 仅在使用getAutoNamePrefix(String name)获得前缀名称后才可以调用此方法<br>
	 * 每次调用此方法都会自动增加内部计数器
	 * 
	 * @param prefixName
	 *            名称前缀
	 * @return String
	 */
	protected String getNextName(String prefixName) {
		// Increment before use, so after reset the sequence is prefix_1, prefix_2, and so on.
		index++;
		return prefixName + "_" + index;
	}
}
