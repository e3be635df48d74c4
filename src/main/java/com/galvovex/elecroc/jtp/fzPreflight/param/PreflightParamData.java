/*
 * Holds preflight settings as an INI view: loadParam wraps the given INIFileAccessor in a dynamic
 * proxy that exposes INIData and IParamData, and saveParam copies each entry of each section of
 * that view into the accessor passed to it.
 */
package com.galvovex.elecroc.jtp.fzPreflight.param;

import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.model.control.IParamData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

/**
 * Title:PreflightParamData.java
 */
public class PreflightParamData extends JtpParamData {

	public IParamData data;

	protected String getTestFilePath() {
		return null;
	}

	/**
	 * 加载预检参数配置
	 */
	protected void loadParam(INIFileAccessor iniFile) {

		// Every call on data is forwarded by IniProxy to iniFile, so reads and writes act on that
		// accessor.
		data = (IParamData) Proxy.newProxyInstance(
				INIFileAccessor.class.getClassLoader(), new Class[] {
						INIData.class, IParamData.class }, new IniProxy(
						iniFile));
	}

	public void reset() {
	}

	/**
	 * 保存预检参数配置
	 */
	protected void saveParam(INIFileAccessor iniFile) {
		INIData tmp = (INIData) data;
		// 获取所有 section
		Enumeration enumer = tmp.EnumSections();
		while (enumer.hasMoreElements()) {
			INIFileAccessor.Section section = (INIFileAccessor.Section) enumer
					.nextElement();
			// entrySet() ：返回对象的集合视图：
			Set<Map.Entry<String, String>> keyValue = section.entrySet();
			for (Map.Entry<String, String> entry : keyValue) {
				// Each key and value is written under the same section name it had in data.
				iniFile.add(section.getName(), entry.getKey(),
						entry.getValue());
			}
		}
	}

	public static class IniProxy implements InvocationHandler {
		private INIFileAccessor iniFile;

		IniProxy(INIFileAccessor iniFile) {
			this.iniFile = iniFile;
		}

		/**
		 * 将调用转发给INI文件访问器
		 * 
		 * @param proxy
		 * @param method
		 * @param args
		 * @return
		 * @throws Throwable
		 */
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {

			// Method.invoke needs iniFile to be an instance of the method's declaring interface;
			// an exception thrown by the target arrives wrapped in InvocationTargetException.
			return method.invoke(iniFile, args);
		}
	}

}
