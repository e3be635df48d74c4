/*
 * Searches arrays and lists with equals, joins elements' toString values with a separator, and
 * copies a list by calling each element's clone through reflection. Each helper calls equals or
 * toString on the elements themselves, so a null element throws NullPointerException. The nested
 * CloneableItem and main show a copy whose elements are equal to the source elements yet are
 * distinct objects.
 */
package com.galvovex.elecroc.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CollectionUtil {
	private CollectionUtil(){}

	/**
	 *
	 * <p>Title: contains</p>
	 * @param array
	 * @param target
	 * @return
	 */
	public static <T> boolean contains(T[] array, T target) {
		for (T t : array) {
			if(t.equals(target))
				return true;
		}
		return false;
	}

	/**
	 *
	 * <p>Title: getIndex</p>
	 * <p>Description: 得到元素在数组中的位置</p>
	 * @param array
	 * @param target
	 * @return
	 */
	public static <T> int getIndex(T[] array, T target) {
		// Returns the first matching index, so later duplicates are never reported; -1 means
		// absent or an empty array.
		for (int i = 0; i < array.length; i++) {
			if(array[i].equals(target))
				return i;
		}
		return -1;
	}

	/**
	 *
	 * <p>Title: getIndex</p>
	 * <p>Description: 得到元素在链表中的位置</p>
	 * @param list
	 * @param target
	 * @return
	 */
	public static <T> int getIndex(List<T> list, T target) {
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).equals(target))
				return i;
		}
		return -1;
	}

	/**
	 *
	 * <p>Title: toString</p>
	 * <p>Description: 用分隔符连接各元素</p>
	 * @param collection
	 * @param prepare
	 * @return
	 */
	public static <T> String toString(Iterable<T> collection, String prepare) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// The first element is written without the separator, so "a","b","c" with ", " gives "a,
		// b, c" and an empty input gives "".
		for (T t : collection) {
			if(i > 0) {
				sb.append(prepare).append(t.toString());
			} else {
				sb.append(t.toString());
			}
			++i;
		}
		return sb.toString();
	}

	/**
	 *
	 * <p>Title: toString</p>
	 * <p>Description: 用分隔符连接各元素</p>
	 * @param array
	 * @param prepare
	 * @return
	 */
	public static <T> String toString(T[] array, String prepare) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (T t : array) {
			if(i > 0) {
				sb.append(prepare).append(t.toString());
			} else {
				sb.append(t.toString());
			}
			++i;
		}
		return sb.toString();
	}

    /**
     *
     * <p>Title: ListDeepClone</p>
     * <p>Description: 深度复制，通过反射调用每个元素的clone方法</p>
     * @param sourceList
     * @param classType 目前没有用到
     * @return ArrayList or Vector with cloned elements, or null
     */
    @Deprecated
    public static List ListDeepClone(List sourceList,Class classType) {
        // Returns null for an empty list or when the first element is not Cloneable; later
        // elements are not checked.
        final int count = sourceList.size();
        if (count < 1)
            return null;
        Object data = sourceList.get(0);
        if (!(data instanceof Cloneable)) {
            return null;
        }
        List destList = null;
        // The copy keeps the source's ArrayList or Vector type, sized to the source count.
        if (sourceList instanceof ArrayList)
            destList = new ArrayList(count);
        else if (sourceList instanceof Vector) {
            destList = new Vector(count);
        }
        try {
            for (int i = 0; i < count; i++) {
                data = sourceList.get(i);
                // getMethod finds only public methods, so each element class must declare a public
                // clone; the null arguments mean no parameter types and no call arguments. Any
                // reflective failure prints the trace and the method returns null instead of a
                // partial list.
                final Method cloneMethod = data.getClass().getMethod("clone",
                        null);
                destList.add(i, cloneMethod.invoke(data, null));
            }
            return destList;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    
    /**
     * 测试自定义对象的深度clone
     */
    static class CloneableItem implements Cloneable{
    	
    	String name;
    	public CloneableItem(String name){
    		this.name = name;
    	}
    	
    	@Override
    	public Object clone(){
    		CloneableItem o = null;
            try {
                // super.clone copies fields shallowly; the new String gives the copy its own name
                // reference instead of the source's.
                o = (CloneableItem) super.clone();
                //以下这两句是关键
                String n2 = new String(name);
                o.name = n2;
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
            }
            return o;
        }
    	
		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (other.getClass().equals(getClass())) {
				return ((CloneableItem) other).name.equals(this.name);
			} else {
				return false;
			}

		}
    }
    
    /**
     * test deep clone
     * @param args
     */
    public static void main(String args[]){
    	
    	CloneableItem item1 = new CloneableItem("111");
    	CloneableItem item2 = new CloneableItem("222");
    	ArrayList list = new ArrayList();
    	list.add(item1);
    	list.add(item2);
    	// The copy is expected to equal item1 while not being the same object.
    	List list2 = CollectionUtil.ListDeepClone(list,CloneableItem.class);
    	CloneableItem clonedItem = (CloneableItem)list2.get(0);
    	//测试结果：clonedItem相当于一个新对象，各属性都等于源对象
    	System.out.println(clonedItem.equals(item1));//true
    	System.out.println(clonedItem==item1);//false
    }
}
