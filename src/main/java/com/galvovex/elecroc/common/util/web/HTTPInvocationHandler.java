/*
 * Turns calls on proxied interface methods into HTTP requests and turns the replies back into
 * return values. invoke reads the PageName, ActionName, ParamName and PostData annotations to
 * build the URL and pick the POST body. webInvoke sends the request and splits the reply into a
 * leading integer status line and a body, which parseReturnValue maps onto the method's return
 * type. Thrown failures, and a nonzero status for a non-void method, end in parseErrorReturnValue.
 */
package com.galvovex.elecroc.common.util.web;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.XMLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;

public class HTTPInvocationHandler implements InvocationHandler {
    private static SystemParam param = SystemParam.getInstance();
    private static HTTPInvocationHandler instance = null;
    /**
     * Lazily creates the single handler shared by every proxy from WebUtil; it keeps no per-call
     * state, so all request data stays in locals.
     */
    public static HTTPInvocationHandler getInstance() {
        if (instance == null) {
            instance = new HTTPInvocationHandler();
        }
        return instance;
    }
    
    private HTTPInvocationHandler() {
        //空实现
    }

    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        // A method-level PageName takes precedence over the one on the declaring interface.
        PageName pageName = method.getAnnotation(PageName.class);
        if (pageName == null) {
            pageName = method.getDeclaringClass().getAnnotation(PageName.class);
        }
        ActionName actionName = method.getAnnotation(ActionName.class);
        Class<?> returnType = method.getReturnType();
        ErrorReturnValue errRetAnnotation = method.getAnnotation(ErrorReturnValue.class);
        
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        Class<?>[] parameterTypes = method.getParameterTypes();
        
        Object postData = null;
        PostData postAnnotation = null;
        
        //分析参数
        StringBuilder urlStr = new StringBuilder(pageName.value());
        // For example PageName "user", ActionName "get" and an int parameter named "id" with value
        // 5 give "user?act=get&id=5".
        if (actionName != null || (args != null && args.length > 0)) {
            urlStr.append('?');
        }
        if (actionName != null) {
            urlStr.append("act=").append(actionName.value());
        }
        // Each parameter's first annotation decides its role: a PostData argument becomes the
        // request body, with a later one replacing an earlier one, and any other is read as
        // ParamName and added to the query.
        for (int i = 0; i < (args == null ? 0 : args.length); i++) {
            Annotation paramAnnotation = parameterAnnotations[i][0];
            if (paramAnnotation instanceof PostData) {
                postData = args[i];
                postAnnotation = (PostData) paramAnnotation;
            } else {         
                urlStr.append('&');
                ParamName paramName = (ParamName) paramAnnotation;
                urlStr.append(paramName.value()).append('=');
                urlStr.append(encodeParam(args[i], parameterTypes[i]));
            }
        }
        
        URL url = param.getURL(urlStr.toString());
        try {
            return webInvoke(url, returnType, errRetAnnotation, postData, postAnnotation);
        } catch (Throwable e) {
            return parseErrorReturnValue(returnType, errRetAnnotation);
        }
    }

    private Object webInvoke(URL url, 
            Class<?> returnType, 
            ErrorReturnValue errRetAnnotation,
            Object postData,
            PostData postAnnotation) 
        throws Throwable {
        int result = 0;
        StringBuilder retBuf = new StringBuilder();
        
        BufferedReader in = null;
        OutputStream out = null;
        try{
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only a non-null body turns the request into a POST, with the content type taken from
            // the PostData annotation.
            if (postData != null) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("content-type", postAnnotation.value());
                conn.setDoOutput(true);
                out = conn.getOutputStream();
                writePostData(out, postData);
                out.flush();
            }
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // The first reply line must be an integer status; an empty reply makes readLine return
            // null, parseInt throws, and invoke returns the error value.
            result = Integer.parseInt(in.readLine());
            char[] buffer = new char[2048];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                retBuf.append(buffer, 0, len);
            }
        } catch (Exception exp){
            exp.printStackTrace();
            throw exp;
        } finally {
            IOStreamUtil.close(in);
            IOStreamUtil.close(out);
        }
        return parseReturnValue(result, retBuf.toString(), returnType, errRetAnnotation);
    }
    
    /**
     * Writes the body by runtime type, recursing where needed: strings as UTF-8 bytes,
     * INIFileAccessor through what dumpObject returns, DOM documents as UTF-8 XML, anything else
     * through toString.
     */
    private void writePostData(OutputStream out, Object postData) throws IOException, TransformerException {
        if (postData instanceof byte[]) {
            out.write((byte[]) postData);
        } else if (postData instanceof String) {
            String str = (String) postData;
            out.write(str.getBytes("UTF-8"));
        } else if (postData instanceof INIFileAccessor) {
            INIFileAccessor ini = (INIFileAccessor) postData;
            writePostData(out, ini.dumpObject());
        } else if (postData instanceof Document) {
            Document doc = (Document) postData;
            XMLUtil.saveXMLDocument(doc, out, "UTF-8", false);
        } else if (postData instanceof Collection<?>) {
            // Each element is followed by a newline, so the strings "a" and "b" are sent as
            // "a\nb\n".
            for (Object obj : (Collection<?>) postData) {
                writePostData(out, obj);
                writePostData(out, "\n");
            }
        } else {
            writePostData(out, postData.toString());
        }
    }

    /**
     * A null argument becomes an empty value, so "&name=" is still sent.
     */
    private String encodeParam(Object arg, Class<?> argType) {
        if (arg == null) {
            return "";
        }
        if (argType == String.class) {
            return Coder.encodeUTF8((String) arg);
        }
        // A boolean true is written as "true", while a Boolean true is written as "1".
        if (argType == boolean.class) {
            return ((Boolean) arg).booleanValue() ? "true" : "false";
        }
        if (argType == Boolean.class) {
            return ((Boolean) arg).booleanValue() ? "1" : "0";
        }
        // Other primitives and Number subclasses go out through toString, e.g. a long 42 as "42".
        if (argType.isPrimitive() || Number.class.isAssignableFrom(argType)) {                        
            return arg.toString();
        }
        if (argType == Date.class) {
            return Coder.encodeUTF8(DateUtil.formatDate((Date) arg, "yyyy-MM-dd HH:mm:ss"));
        }
        // Elements are encoded by component type and joined with single spaces, e.g. int[]{1,2,3}
        // gives "1 2 3", and the joined text then goes through Coder.encodeUTF8 as a whole.
        if (argType.isArray()) {
            StringBuilder sb = new StringBuilder();
            Class<?> componentType = argType.getComponentType();
            int len = Array.getLength(arg);
            for (int i = 0; i < len; ++i) {
                Object value = Array.get(arg, i);
                sb.append(encodeParam(value, componentType));
                if (i < len - 1) {
                    sb.append(' ');
                }
            }
            return Coder.encodeUTF8(sb.toString());
        }
        return Coder.encodeUTF8(arg.toString());
    }

    /**
     * 把Web服务器返回值转化为Java方法的返回值
     * 
     * @param resultCode
     * @param resultStr
     * @param returnType
     * @return
     * @throws Throwable
     */
    private Object parseReturnValue(int resultCode, String resultStr, Class<?> returnType, ErrorReturnValue errRetAnnotation) throws Throwable {
        // Void methods get null without the status code being looked at.
        if (returnType == void.class) {
            return null;
        }
        if (resultCode != 0) {
            return parseErrorReturnValue(returnType, errRetAnnotation);
        }
        if (returnType.isPrimitive() || Number.class.isAssignableFrom(returnType)) {
            // Only the first non-empty line is used; an empty body leaves ret empty, which counts
            // as true for booleans and makes numeric constructors throw.
            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");                        
            String ret = st.hasMoreTokens() ? st.nextToken() : resultStr;            
            if (returnType == boolean.class ||
                returnType == Boolean.class)
            {
                // Only "false" in any letter case, or "0", means false; text such as "no" means
                // true.
                if ("false".equalsIgnoreCase(ret) || "0".equals(ret)) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
            // Primitives are built through their wrapper class, since int.class has no String
            // constructor.
            return wrapperType(returnType).getConstructor(String.class).newInstance(ret);
        }
        if (returnType == String.class) {
            return resultStr;
        }
        // A load IOException is ignored and the accessor is returned anyway.
        if (returnType == INIFileAccessor.class) {
            INIFileAccessor ini = new INIFileAccessor();
            try {
                ini.load(new StringReader(resultStr));
            } catch (IOException e) {
                //跳过
            }
            return ini;
        }
        if (returnType == Date.class) {
            return DateUtil.parseDate(resultStr, "yyyy-MM-dd HH:mm:ss");
        }
        // Each line splits at its first '=', so "a=b=c" gives key "a" and value "b=c"; lines
        // without '=' are dropped and a repeated key keeps its last value.
        if (returnType == Map.class) {
            Map<String, String> map = new HashMap<String, String>();
            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");
            while (st.hasMoreTokens()) {
                String line = st.nextToken();
                int t = line.indexOf('=');
                if (t != -1) {
                    map.put(line.substring(0, t), line.substring(t + 1));
                }                                
            }
            return map;
        }
        // StringTokenizer treats runs of CR and LF as one separator, so blank lines never reach
        // the list or the array below.
        if (returnType == List.class) {
            List<String> valueList = new ArrayList<String>();
            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");
            while (st.hasMoreTokens()) {
                valueList.add(st.nextToken());
            }
            return valueList;
        }
        if (returnType == String[].class) {
            List<String> valueList = new ArrayList<String>();
            StringTokenizer st = new StringTokenizer(resultStr, "\r\n");
            while (st.hasMoreTokens()) {
                valueList.add(st.nextToken());
            }
            return valueList.toArray(new String[valueList.size()]);
        }
        // Any type not matched by this point needs a public String constructor, or getConstructor
        // throws and invoke returns the error value.
        if (returnType == Document.class) {
            return XMLUtil.loadXMLDocument(new StringReader(resultStr));
        }        
        //其余类型通过String参数的构造函数创建
        return returnType.getConstructor(String.class).newInstance(resultStr);
    }
    
    /**
     * Reads element 0 of a one-element array of the primitive: int gives an int[1] whose boxed
     * element is an Integer, so Integer.class is returned.
     */
    private static Class<?> wrapperType(Class<?> type) {
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }

    /**
     * 把错误的结果转化为相应的返回值
     * @param returnType
     * @return
     * @throws IllegalAccessException 
     * @throws InstantiationException 
     * @throws NoSuchMethodException 
     * @throws InvocationTargetException 
     */
    private Object parseErrorReturnValue(Class<?> returnType, ErrorReturnValue errRetAnnotation) throws InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // The annotation text goes through the wrapper's String constructor, e.g. "0" on an int
        // method gives Integer 0.
        if (errRetAnnotation != null) {
            return wrapperType(returnType).getConstructor(String.class).newInstance(errRetAnnotation.value());
        }
        // Without the annotation, boolean gives false, the numeric primitives give -1, and other
        // types give null.
        if (returnType == boolean.class) {
            return Boolean.valueOf(false);
        }
        if (returnType == byte.class) {
            return Byte.valueOf((byte) -1);
        }
        if (returnType == short.class) {
            return Short.valueOf((short) -1);
        }
        if (returnType == int.class) {
            return Integer.valueOf(-1);
        }
        if (returnType == long.class) {
            return Long.valueOf(-1L);
        }
        if (returnType == float.class) {
            return Float.valueOf(-1);
        }
        if (returnType == double.class) {
            return Double.valueOf(-1);
        }
        return null;
    }
}
