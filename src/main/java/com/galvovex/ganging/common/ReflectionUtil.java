/*
 * Creates an instance of a class named at run time, using either the no-argument constructor or a
 * declared constructor matched by parameter types.
 */
package com.galvovex.ganging.common;

import java.lang.reflect.Constructor;

public class ReflectionUtil {
	
	@SuppressWarnings("unchecked")
	public static <T> T getObjectByConstructor(String className,
			Object[] intArgs, Class<?>[] intArgsClass) throws Exception {
		Class<?> classType = Class.forName(className);
		return getObjectByConstructor((Class<T>) classType, intArgs,
				intArgsClass);
	}

	private static <T> T getObjectByConstructor(Class<T> classType,
			Object[] intArgs, Class<?>[] intArgsClass) throws Exception {
		// If either array is null or empty, the no-argument path is taken; for example, null args
		// with {String.class} still calls newInstance.
		if (intArgs == null || intArgs.length < 1 || intArgsClass == null
				|| intArgsClass.length < 1) {
			return classType.newInstance();
		}
		Constructor<T> constructor = classType
				.getDeclaredConstructor(intArgsClass);
		// Allows non-public constructors to be invoked.
		constructor.setAccessible(true);
		return constructor.newInstance(intArgs);
	}

	private ReflectionUtil() {
	}

}
