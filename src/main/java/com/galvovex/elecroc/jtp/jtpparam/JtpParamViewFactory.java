/*
 * Lazily builds one JtpParamView per processor type and caches it in a single shared factory. When
 * the cache misses, the method looks up the type's config, loads its locale property file,
 * reflectively calls the configured class's constructor that takes a JtpConfigInfo, and caches the
 * result.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.JtpConfigInfo;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * 
 * 处理器参数视图工厂
 */
public final class JtpParamViewFactory
{
	private static JtpParamViewFactory factory = null;
	private HashMap<Integer ,JtpParamView> jtpParamViewCache = new HashMap<Integer ,JtpParamView>();

	private JtpParamViewFactory()
	{

	}

	public static JtpParamViewFactory getInstance()
	{
		if (factory == null) {
			factory = new JtpParamViewFactory();
		}
		return factory;
	}

	public JtpParamView createJTPView(int jtpType)
	{
		JtpParamView view = null;
		view = jtpParamViewCache.get(jtpType);
		// Setting the system property elecroc.debug.paramview to "true" bypasses the cache, so
		// every call builds a new view and overwrites the cached entry.
		if (System.getProperty("elecroc.debug.paramview", "false")
				.equals("true")) {
			view = null;
		}
		if (view == null) {
			try {
				SystemParam param = SystemParam.getInstance();
				JtpConfigInfo classInfo = JtpConfigInfo.getJtpConfigTable().get(jtpType);
				if (classInfo == null)
					throw new IllegalArgumentException("Unknown processor!");
				param.loadProperties("../resource/processors/"
						+ param.getLocale() + "/" + classInfo.getProperties());
				String classname = classInfo.getParamViewClassName();
				// A blank class name returns null without caching anything, so the lookup is
				// repeated on every call.
				if (classname == null || classname.trim().equals(""))
					return null;
				Class<?> paramViewClass = Class.forName(classname);
				Constructor<?> constructor = paramViewClass
						.getConstructor(new Class[] { JtpConfigInfo.class });
				view = (JtpParamView) constructor
						.newInstance(new Object[] { classInfo });
				this.jtpParamViewCache.put(jtpType, view);
				return view;
			} catch (Exception e) {
				// Every failure, including an unknown type, is rethrown as a RuntimeException that
				// carries only the original message.
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
		}
		return view;
	}
}
