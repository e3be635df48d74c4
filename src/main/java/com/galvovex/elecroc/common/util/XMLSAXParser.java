package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.SAXHandlerBase;
import com.galvovex.elecroc.common.SAXTreeNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * <p>
 * 利用SAX分析XML文件，将经过分析的文件返回结构树形。可选择分析XML中的注解如：
 *  <!--    这是XML的注解   -->
 * 将分析好的结果会做结构树，本类提供了结构树的大部份操作。
 * <br>
 * 注意:
 * <li>1、如果parse失败，根节点为一个空的SAXTreeNode，
 *        要注意每次进行操作时判断返回值是否为null
 * <li>2、分析的xml文件要规范，所有非comments的element对都要存在，如
 *    <element>value</element>，
 *    不允许使用下面写法：<element value=xx/>
 */

public class XMLSAXParser implements Serializable, Cloneable {
    /**
     * Never null after construction: a failed parse leaves an empty SAXTreeNode, so lookups return
     * null rather than throwing at the root.
     */
    private SAXTreeNode root;

    private boolean isLexicalSupport;
    private boolean isParseFinished;
    private String strStatus;

    /**
     * <p>建立XMLSAXParser.java的一个空实例对象 </p>
     */
    public XMLSAXParser() {
        root = new SAXTreeNode();
    }

    /**
     * <p>建立XMLSAXParser.java的实例对象 </p>
     *
     * @param url
     *            xml的URL位置
     *
     */
    public XMLSAXParser(URL url) {
        this(url, false);
    }

    /**
     * <p>建立XMLSAXParser.java的实例对象 </p>
     *
     * @param url
     *            xml的URL位置
     * @param isSupport
     *            是否支持xml的注释，true支持分析
     *
     */
    public XMLSAXParser(URL url, boolean isSupport) {
        // Must be set before init, because init reads it to decide whether to register the lexical
        // handler.
        isLexicalSupport = isSupport;

        try {
            init(url.openStream());
            isParseFinished = true;
            strStatus = "StatusOK";
        } catch (Exception e) {
            System.err.println("Invalid URL: " + url.toString());
            parserFailed(e);
        }
    }

    /**
     * <p>建立XMLSAXParser.java的实例对象 </p>
     *
     * @param filename
     *            xml的文件路径／名称
     *
     */
    public XMLSAXParser(String filename) {
        this(filename, false);
    }

    /**
     * <p>建立XMLSAXParser.java的实例对象 </p>
     *
     * @param filename
     *            xml的文件路径／名称
     * @param isSupport
     *            是否支持xml的注释，true支持分析
     *
     */
    public XMLSAXParser(String filename, boolean isSupport) {
        isLexicalSupport = isSupport;

        try {
            File fl = new File(filename);

            // Checked first so a missing file gives a clear FileNotFoundException message before
            // parsing starts.
            if (!fl.exists()) {
                throw new FileNotFoundException("Can not find file: " +
                    filename);
            }

            // The stream opened here is not closed in this class.
            init(new FileInputStream(filename));
            isParseFinished = true;
            strStatus = "StatusOK";
        } catch (Exception e) {
            System.err.println("Invalid XML file: " + filename);
            parserFailed(e);
        }
    }

    /**
     * SAX分析配置
     * @param InputStream
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    private void init(InputStream input)
        throws ParserConfigurationException, SAXException, IOException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // 不解析外部实体
        factory.setFeature("http://xml.org/sax/features/external-general-entities",
            false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities",
            false);
        SAXParser parser = factory.newSAXParser();
        SAXHandlerBase handler = new SAXHandlerBase();

        // The lexical handler is what delivers XML comments; without it comments are dropped from
        // the tree.
        if (isLexicalSupport) {
            parser.setProperty("http://xml.org/sax/properties/lexical-handler",
                handler);
        }

        parser.parse(input, handler);
        // Only reached on success; on failure parserFailed puts an empty root in its place.
        root = handler.getTreeRoot();
    }

    /**
     * 分析XML不成功时调用的方法，产生错误信息，打印一些提示信息
     * @param Exception e
     */
    private void parserFailed(Exception e) {
        root = new SAXTreeNode();
        strStatus = "Parser failed, Please confirm XML file is available!" +
            "\nException at :" + e.toString();
        isParseFinished = false;
        e.printStackTrace();
    }

    /**
     * 返回String类型的分析结果
     * @return 分析状态字符串
     */
    public String getParseStatus() {
        return strStatus;
    }

    /**
     * 判断分析XML是否成功
     * @return true 分析xml完成
     */
    public boolean isStatusOK() {
        return isParseFinished;
    }

    /**
     * 返回整个XML结构的根
     * @return SAXNode 结构树的根
     */
    public SAXTreeNode getTreeRoot() {
        return root;
    }

    /**
     * 返回指定keyPath的SAXNode的值，在元素对中存在
     * @param String keyPath 查询参数名，使用"/"分隔
     * @return SAXNode对应的值
     */
    public String getNodeValue(String keyPath) {
        String[] keyArray = separateString(keyPath, "/");

        return getNodeValue(keyArray);
    }

    /**
     * 返回指定String数组的SAXNode的值
     * @param String[] keyArray 查询参数数组
     * @return SAXNode对应的值
     */
    public String getNodeValue(String[] keyArray) {
        String value = null;
        // An empty path resolves to the root itself.
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if ((tempNode != null) && !tempNode.getChildList().isEmpty()) {
            Vector childList = tempNode.getChildList();
            // The value is taken from the first child of the node found; a node with no children
            // gives null.
            SAXTreeNode valueNode = (SAXTreeNode)childList.firstElement();
            value = valueNode.getNodeValue();
        }

        return value;
    }

    /**
     * 返回指定的SAXNode下所有孩子节点的JAVA语意对象
     * @param String keyPath 查询参数名，使用"/"分隔
     * @return Vector
     */
    public Vector getValueArray(String keyPath) {
        String[] keyArray = separateString(keyPath, "/");
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            return tempNode.getChildList();
        } else {
            return null;
        }
    }

    /**
     * 设置指定keyPath的SAXNode值，此值在元素对中存在
     * @param String keyPath 查询参数名，使用"/"分隔
     * @param String value 要设置的值（在元素对中存在）
     * @return <code>1</code>设置成功；<br><code>-1</code>设置失败
     */
    public int setNodeValue(String keyPath, String value) {
        return setNodeValue(separateString(keyPath, "/"), value);
    }

    /**
     * 设置指定keyPath的SAXNode的String值，此值在元素对中存在
     * @param String[] keyArray 查询参数
     * @param String value 要设置的值（在元素对中存在）
     * @return <code>1</code>设置成功；<br><code>-1</code>设置失败
     */
    public int setNodeValue(String[] keyArray, String value) {
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            tempNode.setNodeValue(value);

            return 1;
        } else {
            return -1;
        }
    }

    /**
     * 设置指定keyPath的SAXNode的String值，此值在元素和元素对中都存在
     * @param String keyPath 查询参数名，使用"/"分隔
     * @param String value 要设置的值
     * @return <code>1</code>设置成功；<br><code>-1</code>设置失败
     */
    public int setTextNodeValue(String keyPath, String value) {
        return setTextNodeValue(separateString(keyPath, "/"), value);
    }

    /**
     * 设置指定keyPath的SAXNode的String值，此值在元素和元素对中都存在
     * @param String[] keyArray 查询参数
     * @param String value 要设置的值
     * @return <code>1</code>设置成功；<br><code>-1</code>设置失败
     */
    public int setTextNodeValue(String[] keyArray, String value) {
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        // Succeeds only when the node's first child is a TEXT node; an element whose first child
        // is another element is left unchanged and -1 is returned.
        if ((tempNode != null) && (tempNode.getChildList().size() > 0)) {
            SAXTreeNode textNode = tempNode.getChild(0);

            if (textNode.getNodeType() == SAXTreeNode.TEXT) {
                textNode.setNodeValue(value);

                return 1;
            }
        }

        return -1;
    }

    /**
     * 在指定路径的SAXNode下增加一个孩子对象，所有建立SAXNode元素要手动
     * 指定NodeType和Attribute
     *
     * @param keyPath 查询参数名，使用"/"分隔
     * @param value 要加入的SAXNode
     * @return <code>1</code>添加成功；<br><code>-1</code>添加失败
     */
    public int addNode(String keyPath, SAXTreeNode value) {
        return addNode(separateString(keyPath, "/"), value);
    }

    /**
     * 在指定路径的SAXNode下增加一个孩子对象，所有建立SAXNode元素要手动
     * 指定NodeType和Attribute
     * @param keyArray 查询参数
     * @param value 要加入的SAXNode
     * @return <code>1</code>添加成功；<br><code>-1</code>添加失败
     */
    public int addNode(String[] keyArray, SAXTreeNode value) {
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            tempNode.addChild(value);

            return 1;
        }

        return -1;
    }

    /**
     * 在指定路径的SAXNode下增加一个孩子节点，此孩子节点包含一个元素对
     * KEY－VALUE，返回一种简单的XML结构:
     *
     *     <keyPath>
     *             <key>value</key>
     *     </keyPath>
     * @param keyPath 查询参数名，使用"/"分隔
     * @param key 要设置的key（在元素和元素对中都有，代表标签存在，如<key>）
     * @param value 要设置的值（在元素对中存在，代表每个Item的值）
     * @return <code>1</code>添加成功；<br><code>-1</code>添加失败
     */
    public int addKeyValue(String keyPath, String key, String value) {
        String[] keyArray = separateString(keyPath, "/");
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            SAXTreeNode keyNode = new SAXTreeNode();
            // Both the key node and the value node are created as TEXT; the key node still becomes
            // an element in saveToFile because writeFile also checks hasChildNodes.
            keyNode.setNodeType(SAXTreeNode.TEXT);
            keyNode.setNodeValue(key);

            SAXTreeNode valueNode = new SAXTreeNode();
            valueNode.setNodeType(SAXTreeNode.TEXT);
            valueNode.setNodeValue(value);

            keyNode.addChild(valueNode);
            tempNode.addChild(keyNode);

            return 1;
        }

        return -1;
    }

    /**
     * 返回并在结构树中删除指定的值
     * @param keyPath 查询参数名，使用"/"分隔
     * @return 被删除Node的值
     */
    public Object removeValueObject(String keyPath) {
        return removeValueObject(separateString(keyPath, "/"));
    }

    /**
     * 返回并在结构树中删除指定的值
     * @param keyArray 查询参数
     * @return 被删除Node的值
     */
    public Object removeValueObject(String[] keyArray) {
        // At least two path parts are needed, because the parent of the target is looked up as
        // well.
        if (keyArray.length < 2) {
            return null;
        }

        // superNode is the grandparent of the last key and tempNode its parent; null is returned
        // when the parent is missing.
        SAXTreeNode superNode = loadPath(keyArray, keyArray.length - 2);
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length - 1);

        if (tempNode == null) {
            return null;
        }

        // A parent with attributes or more than one child loses only the named child; otherwise
        // the whole parent is removed from its own parent by name.
        if (tempNode.hasAttributes() || (tempNode.getChildList().size() != 1)) {
            return tempNode.removeChild(keyArray[keyArray.length - 1]);
        } else {
            return superNode.removeChild(tempNode.getNodeValue());
        }
    }

    /**
     * 返回指定的参数属性的String值
     * @param keyPath 查询参数名，使用"/"分隔
     * @param attr 属性名
     * @return 指定参数属性的值，不存在则返回<code>null</code>
     */
    public String getAttrValue(String keyPath, String attr) {
        return getAttrValue(separateString(keyPath, "/"), attr);
    }

    /**
     * 返回指定的参数属性的String值
     * @param keyArray 查询参数
     * @param attr  属性名
     * @return  指定参数属性的值，不存在则返回<code>null</code>
     */
    public String getAttrValue(String[] keyArray, String attr) {
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            return tempNode.getAttribute(attr);
        }

        return null;
    }

    /**
     * 设置指定的参数属性的String值
     * @param keyPath 查询参数名，使用"/"分隔
     * @param key 属性名
     * @param value String值
     * @return 设置结果，找不到节点时返回<code>-1</code>
     */
    public int setAttrValue(String keyPath, String key, String value) {
        return setAttrValue(separateString(keyPath, "/"), key, value);
    }

    /**
     * 设置指定的参数属性的String值
     * @param keyArray 查询参数
     * @param key 属性名
     * @param value String值
     * @return 设置结果，找不到节点时返回<code>-1</code>
     */
    public int setAttrValue(String[] keyArray, String key, String value) {
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            return tempNode.setAttribute(key, value);
        }

        return -1;
    }

    /**
     * 在指定路径的SAXNode下增加一个属性名
     * @param keyPath 查询参数名，使用"/"分隔
     * @param key 属性名
     * @param value 属性值
     * @return <code>1</code>添加成功；<br><code>0</code>已存在此Item；<br><code>-1</code>添加失败
     */
    public int addAttrItem(String keyPath, String key, String value) {
        return addAttrItem(separateString(keyPath, "/"), key, value);
    }

    /**
     * 在指定路径的SAXNode下增加一个属性名
     * @param keyArray 查询参数
     * @param key 属性名
     * @param value 属性值
     * @return <code>1</code>添加成功；<br><code>0</code>已存在此Item；<br><code>-1</code>添加失败
     */
    public int addAttrItem(String[] keyArray, String key, String value) {
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            // Returns 0 and does not overwrite when the attribute already exists; setAttrValue is
            // the method that changes it.
            if (tempNode.getAttribute(key) != null) {
                return 0;
            }

            return tempNode.addAttribute(key, value);
        }

        return -1;
    }

    /**
     * 删除指定SAXNode和属性key下的其属性的值，如key不定，需要一次性删除所有
     * 属性值，则多次调用此方法
     * @param keyPath 查询参数名，使用"/"分隔
     * @param key 属性key
     * @return key对应的属性值，如果此属性不存在，则返回<code>null</code>
     */
    public String removeAttrItem(String keyPath, String key) {
        return removeAttrItem(separateString(keyPath, "/"), key);
    }

    /**
     * 删除指定SAXNode和属性key下的其属性的值，如key不定，需要一次性删除所有
     * 属性值，则多次调用此方法
     * @param keyArray 属性参数
     * @param key 属性key
     * @return key对应的属性值，如果此属性不存在，则返回<code>null</code>
     */
    public String removeAttrItem(String[] keyArray, String key) {
        SAXTreeNode tempNode = loadPath(keyArray, keyArray.length);

        if (tempNode != null) {
            return tempNode.remvoeAttribute(key);
        }

        return null;
    }

    /**
     * 保存分析过并做好结构树后的XML信息，保存到指定的文件filename。<br>
     * <i>如要对某一系列的xml包进行分析，可先建立一个XMLSAXParser对象，然后保存，再替换
     * 相应的文件名称，再调用此方法保存。</i>
     * @param filename
     *            xml的文件路径／名称
     * @param encoding
     *            文件编码格式
     */
    public void saveToFile(String filename, String encoding) {
        try {
            // The file is written in the given encoding; an exception skips close.
            FileWriter out = new FileWriter(filename, Charset.forName(encoding));

            out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");

            // The root itself is not written, only its children, because the root is a holder node
            // and not a document element.
            for (int i = 0; i < root.getChildList().size(); i++) {
                SAXTreeNode tempNode = root.getChild(i);
                writeFile(out, tempNode);
            }

            out.flush();
            out.close();
        } catch (IOException ie) {
            System.out.println("Write to XML failed");
            ie.printStackTrace();
        }
    }

    /**
     * 返回指定路径的SAXTreeNode
     * @param String path 查询参数名，使用"/"分隔
     * @return SAXTreeNode <code>null</code>找不到对应的SAXTreeNode
     */
    public SAXTreeNode getSAXTreeNode(String path) {
        String[] pathArr = separateString(path, "/");

        return loadPath(pathArr, pathArr.length);
    }

    /**
     * 保存XML内容到文件，主要就写到文件
     */
    private void writeFile(FileWriter out, SAXTreeNode currentNode)
        throws IOException {
        // Any node with children or of ELEMENT type is written as an element with its value used
        // as the tag name; text is written escaped.
        if (currentNode.hasChildNodes() || (currentNode.getNodeType() == SAXTreeNode.ELEMENT)) { // Element Node

            int childCount = currentNode.getChildList().size();
            String localName = currentNode.getNodeValue();

            out.write("<" + localName);

            String attrStr = getAttributesString(currentNode.getAttrList());

            out.write(attrStr + ">" + "\n");

            for (int i = 0; i < childCount; i++) {
                SAXTreeNode tempNode = currentNode.getChild(i);
                writeFile(out, tempNode);
            }

            out.write("</" + localName + ">" + "\n");
        } else if (currentNode.getNodeType() == SAXTreeNode.COMMENT) { // Comment
            out.write("<!--" + currentNode.getNodeValue() + "-->");
        } else { //Text Node
            out.write(escapeXml(currentNode.getNodeValue()));
        }
    }

    private String escapeXml(String s) {
        if (s == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"') {
                sb.append("&quot;");
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * 获得元素属性
     * @param Hashtable attrMap
     * @return String
     */
    private String getAttributesString(Hashtable attrMap) {
        if (attrMap == null) {
            return "";
        }

        StringBuffer attrList = new StringBuffer();
        // Attribute order follows the Hashtable enumeration and may differ from the source file;
        // values are escaped.
        Enumeration enumer = attrMap.keys();

        while (enumer.hasMoreElements()) {
            Object key = enumer.nextElement();
            Object value = attrMap.get(key);

            attrList.append(" ").append(key).append("=\"").append(escapeXml(String.valueOf(value)))
                    .append("\"");
        }

        return attrList.toString();
    }

    /**
     * 根据分隔符分割字符串
     * @param String str 原始字符串
     * @param separator 分割字符串
     * @return String[] 结果
     */
    private String[] separateString(String str, String separator) {
        // StringTokenizer skips empty tokens, so "a//b" and "/a/b/" both give {"a", "b"}.
        StringTokenizer token = new StringTokenizer(str, separator);
        String[] keyArray = new String[token.countTokens()];

        for (int i = 0; i < keyArray.length; i++) {
            keyArray[i] = token.nextToken();
        }

        return keyArray;
    }

    /**
     * 从对应节点获得对应的SAXTreeNode
     * @param array 节点名称数组
     * @param length 长度
     * @return SAXTreeNode
     */
    private SAXTreeNode loadPath(String[] array, int length) {
        SAXTreeNode tempNode = root;
        // length is capped at the array size, so a larger value walks the whole path.
        int len = (array.length < length) ? array.length : length;

        for (int i = 0; i < len; i++) {
            // Stops as soon as any step is missing; the node found by the last step may itself be
            // null and is returned as-is.
            if (tempNode == null) {
                return null;
            }

            tempNode = tempNode.getChild(array[i]);
        }

        return tempNode;
    }

    /**
     * 打印SAXTreeNode，测试用
     * @param SAXNode root
     */
    public void dumpObject(SAXTreeNode node) {
        // A node type of -1 prints no type line; types other than COMMENT and ELEMENT are labelled
        // Text.
        if (node.getNodeType() != -1) {
            int type = node.getNodeType();
            String text = "";

            if (type == SAXTreeNode.COMMENT) {
                text = "Comment";
            } else {
                if (type == SAXTreeNode.ELEMENT) {
                    text = "Element";
                } else {
                    text = "Text";
                }
            }

            System.out.println("Type: " + text);
        }

        if (node.getNodeValue() != null) {
            System.out.println("value: " + node.getNodeValue());
        }

        for (int i = 0; i < node.getChildList().size(); i++) {
            dumpObject((SAXTreeNode)node.getChildList().elementAt(i));
        }
    }

    /**
    * 测试主函数main
    * @param String[] args
    */
    public static void main(String[] args) {
        XMLSAXParser p = new XMLSAXParser("e:/TestCase/a.xml");
        SAXTreeNode n = p.getTreeRoot().getChild(0);
        p.dumpObject(n);
    }
}
