/*
 * Deep-copies template object trees so that each source object, matched by reference identity, is
 * copied at most once and shared references stay shared among the copies. copy is the entry point:
 * it clones RealCloneable objects and sends lists, maps and arrays to helpers that call copy again
 * for every element. Copyable objects then fix their own references by calling back into the same
 * helper. The identity map lives as long as the helper, so objects reached in several copy calls
 * on one helper map to the same copy, while a new helper copies them again.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.RealCloneable;
import java.util.Arrays;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * <p>
 * 复制用工具对象，完成模版对象的复制过程.<br>
 * 当复制对象树的时候，要注意被复制对象的引用关系，因为对象之间的引用通常并不是一对一的，
 * 所以这个复制工具对象会保证每一个对象在其复制对象树中只复制一次.<br>
 * </p>
 * 
 */
@SuppressWarnings("unchecked")
public class CopyHelper {

    /**是否要为复制的对象创建新的ID*/
    private boolean createNewID = false;
    /**已复制的对象*/
    private IdentityHashMap<Object, Object> instanceMap = new IdentityHashMap<Object, Object>();
    /**当设定了此集合时，在复制对象的时候不复制此集合内的对象*/
    private Set<Object> excludeObjectSet = null;
    /**
     * Stored only for callers, which read it through isCopyPageContent; copy itself never consults
     * it.
     */
    private boolean copyPageContent = true;

    public CopyHelper() {
        this(true);
    }

    /**
     * The no-argument constructor passes true, so by default every XMLSerializable copy gets a
     * fresh random ID.
     */
    public CopyHelper(boolean createNewID) {
        this.createNewID = createNewID;
    }

    /**
     * The exclusion set is a HashSet, so unlike the identity map it matches by equals: an object
     * equal to an excluded one is excluded too.
     */
    public void addExcludeObject(Object obj) {
        if (excludeObjectSet == null) {
            excludeObjectSet = new HashSet<Object>();
        }
        excludeObjectSet.add(obj);
    }

    /**
     * 复制对象
     * @param obj 被复制的对象，可以为null
     * @return 复制之后的对象，如果obj为null，则返回为null，如果obj之前已经复制过，则返回之前的对象
     *         如果obj实现了RealCloneable接口，则调用其中clone方法，否则如果obj为List/HashMap等集合，
     *         则为集合内的所有元素调用复制方法，如果复制obj时还需要复制obj的其他元素，
     *         则需要在obj实现Copyable接口
     */
    public Object copy(Object obj) {
        if (obj == null) {
            return null;
        }

        // An excluded object copies to null, so a list or map holding it gets a null element, key
        // or value in the copy.
        if (excludeObjectSet != null && excludeObjectSet.contains(obj)) {
            return null;
        }

        Object copyedInstance = instanceMap.get(obj);
        if (copyedInstance == null) {
            if (obj instanceof RealCloneable) {
                try {
                    copyedInstance = ((RealCloneable) obj).clone();
                    // The clone is recorded before copyTo runs, so references that lead back to
                    // obj during copyTo resolve to this same clone instead of recursing again.
                    instanceMap.put(obj, copyedInstance);

                    if (obj instanceof Copyable) {
                        ((Copyable) obj).copyTo(copyedInstance, this);
                    }
                } catch (CloneNotSupportedException e) {
                    // When clone fails nothing is recorded and null is returned, so a later call
                    // tries to clone the same object again.
                    e.printStackTrace();
                }
            } else if (obj instanceof List) {
                copyedInstance = copyList((List) obj);
                instanceMap.put(obj, copyedInstance);
            } else if (obj instanceof Map) {
                copyedInstance = copyMap((Map) obj);
                instanceMap.put(obj, copyedInstance);
            } else if (obj.getClass().isArray()) {
                // Primitive arrays are copied by value; object arrays copy each element.
                if (obj.getClass().getComponentType().isPrimitive()) {
                    int n = Array.getLength(obj);
                    copyedInstance = Array.newInstance(obj.getClass().getComponentType(), n);
                    System.arraycopy(obj, 0, copyedInstance, 0, n);
                } else {
                    copyedInstance = copyArray((Object[]) obj);
                }
                instanceMap.put(obj, copyedInstance);
            } else {
                // Any other type is not copied: the original is recorded as its own copy and
                // shared by both trees, and the message is printed only the first time it is met.
                System.out
                        .println("Object not cloneable or copyable - "
                                + obj
                                        .getClass());

                copyedInstance = obj;
                instanceMap.put(obj, copyedInstance);
            }

            // IDs are assigned only when an entry is first created, so an object shared in the
            // source tree keeps one ID across the copy.
            if (createNewID && copyedInstance instanceof XMLSerializable) {
                ((XMLSerializable) copyedInstance).setElementID(UUID
                        .randomUUID());
            }
        }
        return copyedInstance;
    }

    /**
     * Compares a source object with its copy. It throws IllegalStateException if their classes
     * differ, then walks the fields of the class and every superclass. It prints each field whose
     * RealCloneable value, other than a FixedValue, is the very same instance in both objects.
     */
    private void check(Object obj1, Object obj2) {
        if (obj1.getClass() != obj2.getClass()) {
            throw new IllegalStateException();
        }

        List<Field> fields = new LinkedList<Field>();
        Class<? extends Object> c = obj1.getClass();
        while (c != null) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
            c = c.getSuperclass();
        }

        try {
            for (Field field : fields) {
                Class fc = field.getDeclaringClass();
                if (fc.isPrimitive() || fc == String.class) {
                    continue;
                }

                field.setAccessible(true);
                Object v1 = field.get(obj1);
                Object v2 = field.get(obj2);
                if (v1 instanceof RealCloneable) {
                    if (v1 instanceof FixedValue)
                        continue;

                    if (v1 != null && v1 == v2) {
                        System.err.println(field);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arrays.copyOf keeps the runtime component type, then each slot is overwritten with the copy
     * of the matching element.
     */
    private <T> T[] copyArray(T[] array) {
        int n = array.length;
        T[] copyedArray = Arrays.copyOf(array, n);
        for (int i = 0; i < n; i++) {
            copyedArray[i] = (T) copy(array[i]);
        }
        return copyedArray;
    }

    /**
     * 复制List对象
     * @param list 被复制的List对象，可以为null
     * @return 如果list为null，复制后为null，否则复制list并且以相同的顺序复制list中的
     *         每个对象
     */
    public <T extends Object> List<T> copyList(List<? extends T> list) {
        if (list == null) {
            return null;
        }
        List<T> copyedList;
        // LinkedList is tested before ArrayList and both keep their own type; any other List
        // implementation becomes an ArrayList with a printed note.
        if (list instanceof LinkedList) {
            copyedList = new LinkedList<T>();
        } else if (list instanceof ArrayList) {
            copyedList = new ArrayList<T>();
        } else {//默认为ArrayList，可以添加新的类型，只要能生成一个相同的类型即可
            copyedList = new ArrayList<T>();
            System.out
                    .println("CopyHelper.copyList() list type not known, fall back to ArrayList");
        }

        for (T obj : list) {
            T copyedObj = (T) copy(obj);
            copyedList.add(copyedObj);
        }
        return copyedList;
    }

    /**
     * 复制Map对象
     * @param map 被复制的Map对象，可以为null
     * @return 如果map为null，则复制后为null，否则复制map中的key和value对象
     */
    public <K, V> Map<K, V> copyMap(Map<K, V> map) {
        if (map == null) {
            return null;
        }

        Map<K, V> copyedMap;
        // A Hashtable copy throws NullPointerException on a null key or value, so an entry that
        // copies to null fails there while a HashMap accepts it. Copied keys that end up equal
        // overwrite each other: two excluded keys both become null and only the last value stays.
        if (map instanceof HashMap) {
            copyedMap = new HashMap<K, V>();
        } else if (map instanceof Hashtable) {
            copyedMap = new Hashtable<K, V>();
        } else if (map instanceof TreeMap) {
            // The new TreeMap keeps the source comparator, or natural ordering if it has none.
            copyedMap = new TreeMap<K, V>(((TreeMap<K, V>) map).comparator());
        } else {//默认为HashMap
            copyedMap = new HashMap<K, V>();
            System.out
                    .println("CopyHelper.copyMap() map type not known, fall back to HashMap");
        }

        for (Map.Entry<K, V> entry : map.entrySet()) {
            K copyedKey = (K) copy(entry.getKey());
            V copyedValue = (V) copy(entry.getValue());
            copyedMap.put(copyedKey, copyedValue);
        }
        return copyedMap;
    }

    public void setCopyPageContent(boolean copyPageContent) {
        this.copyPageContent = copyPageContent;
    }

    public boolean isCopyPageContent() {
        return copyPageContent;
    }
}
