/*
 * Hands out dynamic proxies for IWebInvocation interfaces, synchronized on the class; a proxy
 * already in the cache map is returned, otherwise a new one is built whose calls all go through
 * the shared HTTPInvocationHandler.
 */
package com.galvovex.elecroc.common.util.web;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class WebUtil {
    private static Map<Class<?>, Object> interfaceInstanceCache = new HashMap<Class<?>, Object>();
    
    @SuppressWarnings("unchecked")
    public static synchronized <T extends IWebInvocation> T getHTTPProxyInstance(Class<T> interfaceClass) {
        if (interfaceClass == null) {
            throw new NullPointerException();
        }
        Object instance = interfaceInstanceCache.get(interfaceClass);
        if (instance != null) {
            return (T) instance;
        }
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(),
                new Class<?> [] { interfaceClass },
                HTTPInvocationHandler.getInstance());
    }
}
