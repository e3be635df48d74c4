/*
 * Node of the tree built by SAXHandlerBase. It holds a type code (COMMENT, TEXT or ELEMENT, or -1
 * until set), a value holding the tag name, text or comment, an attribute table and an ordered
 * child list. Children are found by position or by the first matching value, and getKeyValue reads
 * an element's text from its first child.
 */
package com.galvovex.elecroc.common;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SAX树节点类定义
 */

public class SAXTreeNode implements Serializable, Cloneable{

    /**
     * 注释标记
     */
    public static int COMMENT = 0;

    /**
     * 字符标记
     */
    public static int TEXT = 1;

    /**
     * 元素标记
     */
    public static int ELEMENT = 2;


    /**
     * 节点值
     */
    private String nodeValue;

    /**
     * 子节点列表
     */
    private Vector childList;

    /**
     * 属性列表
     */
    private Hashtable attrList;

    /**
     * 节点类型
     */
    private int nodeType = -1;

    public SAXTreeNode() {

        attrList = new Hashtable();

        childList = new Vector();
    }

    public int getNodeType() {
        return this.nodeType;
    }

    public void setNodeType(int type) {
        this.nodeType = type;
    }

    public String getNodeValue() {
        return nodeValue;
    }

    public void setNodeValue(String value) {
        nodeValue = value;
    }

    public int addAttribute(String key, String value) {
        attrList.put(key, value);

        return 1;
    }

    public Hashtable getAttrList() {
        return attrList;
    }

    /**
     * Updates only existing keys: it returns 0 and changes nothing when the key is absent, and 1
     * otherwise. addAttribute, by contrast, inserts or replaces unconditionally.
     */
    public int setAttribute(String key, String value) {
        if (!attrList.containsKey(key))
            return 0;
        attrList.put(key, value);

        return 1;
    }

    public String remvoeAttribute(String key) {

        return (String) attrList.remove(key);
    }

    public String getAttribute(String key) {
        return (String) attrList.get(key);
    }

    public boolean hasAttributes() {

        return (attrList.size() > 0);
    }

    public boolean hasChildNodes() {

        return (childList.size() > 0);
    }

    public void addChild(SAXTreeNode node) {

        childList.addElement(node);
    }

    public SAXTreeNode getChild(String str) {
        SAXTreeNode tempNode;
        // Linear search in insertion order for the first child whose value equals str, such as the
        // first element with that tag name. Returns null if none matches; a null str throws.
        for (int i = 0; i < childList.size(); i++) {
            tempNode = (SAXTreeNode) childList.elementAt(i);
            if (str.equals(tempNode.getNodeValue()))
                return tempNode;
        }
        return null;
    }

    public SAXTreeNode getChild(int index) {
        // An index past the end returns null, while a negative index reaches Vector.elementAt,
        // which throws.
        if (childList.size() > index) {
            return (SAXTreeNode) childList.elementAt(index);
        }
        return null;
    }

    public SAXTreeNode removeChild(String str) {
        SAXTreeNode tempNode;
        for (int i = 0; i < childList.size(); i++) {
            tempNode = (SAXTreeNode) childList.elementAt(i);
            // Here equals is called on each child's value, so every child checked before the match
            // must have a value set.
            if (tempNode.getNodeValue().equals(str)) {
                // Removes the matched child from this node's list and returns it.
                SAXTreeNode node = tempNode;
                childList.removeElementAt(i);
                return node;
            }
        }
        return null;
    }

    public Vector getChildList() {
        return childList;
    }

    public int getChildCount() {
        return (childList == null ? 0 : childList.size());
    }

    //得到一个元素关键词
    public String getKeyValue() {
        // Only an element whose first child is a text node yields a key; e.g. <id>42</id> gives
        // "42". An element that starts with a comment or sub-element, or has no children, gives
        // null.
        if (nodeType == ELEMENT) {
            SAXTreeNode child = getChild(0);
            if (child != null && child.getNodeType() == TEXT)
                return child.getNodeValue();
        }
        return null;
    }

    public String toString(){
        return nodeValue;
    }
}
