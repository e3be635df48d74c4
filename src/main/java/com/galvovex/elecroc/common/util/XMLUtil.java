/*
 * Static helpers around the JAXP DOM API: loading XML from byte streams, character readers or
 * input sources into DOM trees, writing whole documents or single nodes out through an identity
 * Transformer with indentation and a chosen encoding, walking and pruning child elements, and
 * converting attributes to and from int, float, boolean and space-separated array values. The
 * stream-based loaders end in one worker that strips a UTF-8 BOM and can skip two leading lines.
 * The reader-based loaders end in the InputSource worker, which controls DTD validation and entity
 * resolution. The attribute writers and parsers share one text format, single spaces between
 * values and "1"/"0" for booleans, so a value written by setAttribute reads back with the matching
 * parse method. No state is kept between calls; each method builds its own factory.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.annotation.UtilClass;
import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML方面的工具类。
 */
@UtilClass
public class XMLUtil {

    /**
     * Private so the class is only used through its static methods.
     */
    private XMLUtil() {
    }

    /**
     * 将一个XML 文档保存到文件中。
     *
     * @param doc
     * @param filePath
     * @throws IOException
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws javax.xml.transform.TransformerException
     */
    public static void saveXml(Document doc, String filePath) throws IOException,
            TransformerConfigurationException, TransformerException {
        // Turns the path into a File; the chain ends in the three-argument worker with UTF-8 as
        // the encoding.
        saveXml(doc, new File(filePath));
    }

    /**
     * 将一个XML 文档保存到本地文件中
     *
     * @param doc
     * @param file
     * @throws java.io.IOException
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws javax.xml.transform.TransformerException
     */
    public static void saveXml(Document doc, File file) throws IOException,
            TransformerConfigurationException, TransformerException {
        // Supplies UTF-8 as the default encoding.
        saveXml(doc, file, "UTF-8");
    }

    /**
     * 把XML DOM 中的一个文档保存到文件中
     *
     * @param doc XML DOM 结构
     * @param file 要保存文档的路径
     * @param encoding 保存文档的字符编码
     * @throws IOException
     * @throws TransformerConfigurationException
     * @throws TransformerException
     */
    public static void saveXml(Document doc, File file, String encoding) throws IOException,
            TransformerConfigurationException, TransformerException {
        // A null document or file makes the call a silent no-op: nothing is written and no
        // exception is raised.
        if (doc == null || file == null) {
            return;
        }
        // Creating the file up front means a missing parent directory surfaces here as an
        // IOException; an existing file is later truncated and overwritten, because
        // FileOutputStream opens it without append.
        if (!file.exists()) {
            file.createNewFile();
        }
        // A Transformer made without a stylesheet is an identity transform, so the DOM is copied
        // to the stream as is.
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        DOMSource source = new DOMSource(doc);
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // The encoding sets both how characters are turned into bytes and the encoding named in
        // the written XML declaration.
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        FileOutputStream fileOS = null;
        try {
            // The stream is opened only after the transformer is configured, and the finally block
            // closes it even when transform throws; the null check covers a failure in the
            // FileOutputStream constructor itself.
            fileOS = new FileOutputStream(file);
            StreamResult result = new StreamResult(fileOS);
            transformer.transform(source, result);
        } finally {
            if (fileOS != null) {
                fileOS.close();
            }
        }
    }

    public static void saveXmlNode(Node node, OutputStream os)
            throws TransformerConfigurationException, TransformerException {
        // Supplies UTF-8 as the default encoding.
        saveXmlNode(node, os, "UTF-8");
    }

    /**
     * 把XML 文档结构中的一个节点输出到给定的输出流中去，该方法不会在意该节点属于哪一个文档。
     *
     * @param node
     * @param os
     * @param encoding
     * @throws javax.xml.transform.TransformerConfigurationException
     * @throws javax.xml.transform.TransformerException
     */
    public static void saveXmlNode(Node node, OutputStream os, String encoding)
            throws TransformerConfigurationException, TransformerException {
        // Null node or stream is a silent no-op, as in saveXml.
        if (node == null || os == null) {
            return;
        }

        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer = tf.newTransformer();
        // A deep copy with all descendants is serialized, so the transform reads the copy and
        // never touches the caller's node.
        Node newNode = node.cloneNode(true);
        DOMSource source = new DOMSource(newNode);
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        // The stream is not closed here; the caller owns it and may write more after this node.
        StreamResult result = new StreamResult(os);
        transformer.transform(source, result);
    }

    /**
     * 获取某个元素的所有XML子元素
     *
     * @param e
     * @return
     */
    public static ArrayList<Element> getChildElement(Element e) {
        // Only direct children are returned and text, comment and other non-element nodes are
        // skipped; an element without child elements gives an empty list, never null.
        NodeList children = e.getChildNodes();
        ArrayList<Element> list = new ArrayList<>();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                list.add((Element) node);
            }
        }
        return list;
    }

    /**
     * 获取某个元素的一组特定名字的子元素,该方法为非递归调用。
     *
     * @param element
     * @param tagName
     * @return
     */
    public static Element[] getElementByTagName(Element element, String tagName) {
        // Matches only direct children, case-sensitively against getNodeName, which includes any
        // prefix, so a child written as "ns:item" does not match "item". No match gives an empty
        // array.
        ArrayList<Node> eleList = new ArrayList<>();
        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && tagName.equals(n.getNodeName())) {
                eleList.add(n);
            }
        }
        return eleList.toArray(new Element[eleList.size()]);
    }

    /**
     * 获取某个元素的单个特定子元素。该方法为非递归调用
     *
     * @param element
     * @param tagName
     * @return
     */
    public static Element getSingleElementByTagName(Element element, String tagName) {
        // Returns the first matching direct child in document order, or null when none matches.
        NodeList nl = element.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && tagName.equals(n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * 在一个元素中获取某个指定名称的属性，然后将它作为一组浮点数值返回。
     *
     * @param element
     * @param attrName
     * @return
     */
    public static float[] parseFloatValueArray(Element element, String attrName) {
        // DOM getAttribute gives an empty string for a missing attribute, so a missing attribute
        // and an empty one both lead to the null result below.
        String valueStr = element.getAttribute(attrName);
        if (!"".equals(valueStr)) {
            // Values are split on single spaces: "1.5 2 3" gives {1.5f, 2.0f, 3.0f}; trailing
            // spaces are dropped by split, while a doubled or leading space yields an empty token
            // on which Float.parseFloat throws NumberFormatException.
            String[] valueStrArray = valueStr.split(" ");
            float[] values = new float[valueStrArray.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Float.parseFloat(valueStrArray[i]);
            }
            return values;
        } else {
            return null;
        }
    }

    /**
     * 从某个元素中获取某个指定属性的值，然后将同此值解析成浮点数。
     *
     * @param element
     * @param attrName
     * @param defaultValue
     * @return
     */
    public static float parseFloatValue(Element element, String attrName, float defaultValue) {
        String valueStr = element.getAttribute(attrName);
        if (!"".equals(valueStr)) {
            // Only a missing or empty attribute falls back to the default; text that is not a
            // number throws NumberFormatException.
            return Float.parseFloat(valueStr);
        } else {
            return defaultValue;
        }
    }

    /**
     * The first match in document order is cast to Element, so an XPath that selects an attribute
     * or text node throws ClassCastException. A bad expression is printed and gives null, the same
     * result as no match.
     */
    public static Element selectSingleElement(Node contextNode, String xpath) {
        try {
            return (Element) XPathAPI.selectSingleNode(contextNode, xpath);
        } catch (TransformerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matches keep document order and each is cast to Element; on an XPath error the stack trace
     * is printed and an empty array returned, so callers cannot tell a bad expression from no
     * matches.
     */
    public static Element[] selectElementList(Node contextNode, String xpath) {
        try {
            NodeList nl = XPathAPI.selectNodeList(contextNode, xpath);
            Element[] eles = new Element[nl.getLength()];
            for (int i = 0; i < nl.getLength(); i++) {
                eles[i] = (Element) nl.item(i);
            }
            return eles;
        } catch (TransformerException e) {
            e.printStackTrace();
            return new Element[0];
        }
    }

    /**
     * Returns an empty Document with no root element; null only when the parser configuration
     * fails.
     */
    public static Document createDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取某个元素的目标后代列表，该方法会递归下去。
     *
     * @param element
     * @param tagName
     * @return
     */
    public static Element[] getElementsByTagName(Element element, String tagName) {
        // DOM getElementsByTagName searches all descendants, not the element itself, in document
        // order. The extra name check means the "*" wildcard keeps only elements literally named
        // "*", so it returns no elements in practice.
        ArrayList<Element> eleList = new ArrayList<>();
        NodeList nl = element.getElementsByTagName(tagName);
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (tagName.equals(n.getNodeName())) {
                eleList.add((Element) n);
            }
        }
        return (eleList.toArray(new Element[eleList.size()]));
    }

    /**
     * 将一个XML文档输出到给定的输出流中。不考虑异常情况。
     *
     * @param doc
     * @param xmlDocOutputStream
     * @param docEncoding
     * @param outputXmlDeclaration
     * @throws javax.xml.transform.TransformerException
     */
    public static void saveXMLDocument(Document doc, OutputStream xmlDocOutputStream,
            String docEncoding, boolean outputXmlDeclaration) throws TransformerException {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, docEncoding);
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // The flag is inverted for the property: true sets OMIT_XML_DECLARATION to "no", so the
        // declaration is written.
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, outputXmlDeclaration
                ? "no"
                : "yes");
        // The stream is left open for the caller to close.
        transformer.transform(new DOMSource(doc), new StreamResult(xmlDocOutputStream));
    }

    /**
     * 在一个元素下创建一个子元素
     *
     * @param element
     * @param childElementName
     * @return
     */
    public static Element createChildElement(Element element, String childElementName) {
        // The child is created by the parent's owner document so it can be appended without
        // importing, and it becomes the last child.
        Element childElement = element.getOwnerDocument().createElement(childElementName);
        element.appendChild(childElement);
        return childElement;
    }

    /**
     * 在一个元素中获取某个指定名称的属性，然后将它作为一组布尔值返回。
     *
     * @param element
     * @param attrName
     * @return
     */
    public static boolean[] parseBooleanValueArray(Element element, String attrName) {
        // Each space-separated token is true only when it is exactly "1": "1 0 1" gives {true,
        // false, true}, while "true" or "yes" read as false.
        String valueStr = element.getAttribute(attrName);
        if (!"".equals(valueStr)) {
            String[] valueStrArray = valueStr.split(" ");
            boolean[] values = new boolean[valueStrArray.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = "1".equals(valueStrArray[i]);
            }
            return values;
        } else {
            return null;
        }
    }

    /**
     * 从某个元素中获取某个指定属性的值，然后将其解析成布尔值
     *
     * @param element
     * @param attrName
     * @param defaultValue
     * @return
     */
    public static boolean parseBooleanValue(Element element, String attrName, boolean defaultValue) {
        String valueStr = element.getAttribute(attrName);
        if (!"".equals(valueStr)) {
            // Only "1" is true; any other non-empty text, including "true", is false rather than
            // the default.
            return valueStr.equals("1");
        } else {
            return defaultValue;
        }
    }

	/**
     * 从输入流中读取一个XML 文档。不考虑异常情况.
     * 文档开头的UTF-8 BOM会被去掉，可选参数skipFirstTwoLine用来指明是否去掉文档的前两行。
     * bufferReader读取文档时,需要指定一个编码类型
     *
     * @param xmlDocInputStream 输入流
     * @param docEncoding 文档的字符编码，为null时使用平台默认编码
     * @param  skipFirstTwoLine 是否忽略文档的前两行
     * @return
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.UnsupportedEncodingException
     * @throws org.xml.sax.SAXException
     * @throws java.io.IOException
     */
    public static Document loadXMLDocument(InputStream xmlDocInputStream, String docEncoding,
                                           boolean skipFirstTwoLine)
            throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
        // The finally block hands the caller's stream to IOStreamUtil.close on every exit path,
        // success or exception.
        try {
            DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
            // Both external entity kinds are turned off, so the parser does not fetch external
            // general or parameter entities.
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = fact.newDocumentBuilder();
            /*
             * 将文档开头的UTF-8 BOM去掉。
             */
            PushbackInputStream pbInput = new PushbackInputStream(xmlDocInputStream, 3);
            // Three bytes are read to test for the UTF-8 byte order mark EF BB BF; the pushback
            // buffer size of 3 fits all of them.
            int firstByte = pbInput.read();
            int secondByte = pbInput.read();
            int thirdByte = pbInput.read();
            if (firstByte != 0xEF || secondByte != 0xBB || thirdByte != 0xBF) {
                /* 如果前三个字节不是BOM，那么要将其重新放进流中 */
                pbInput.unread(thirdByte);
                pbInput.unread(secondByte);
                pbInput.unread(firstByte);
            }
            InputStreamReader inputStreamReader = null;
            // With a null encoding the reader uses the platform default charset; characters are
            // decoded by this reader, so the encoding named in the XML declaration does not affect
            // decoding.
            if (docEncoding == null) {
                inputStreamReader = new InputStreamReader(pbInput);
            } else {
                inputStreamReader = new InputStreamReader(pbInput, docEncoding);
            }
            /*
             * 需要时直接读去掉前两行，例如以下格式的XML：
             * <%@ page contentType="text/html;charset=UTF-8" language="java"%>
             * <?xml version="1.0" encoding="UTF-8"?>
             */
            BufferedReader reader = new BufferedReader(inputStreamReader);
            // Two whole lines are discarded whatever they contain, so a document without such a
            // header loses its first two lines, possibly including the root element's start tag.
            if (skipFirstTwoLine) {
                reader.readLine();
                reader.readLine();
            }
            // The parser reads characters from the reader, after the BOM check and the optional
            // skipped lines.
            return builder.parse(new InputSource(reader));
        } finally {
            IOStreamUtil.close(xmlDocInputStream);
        }
    }

    /**
     * @param xmlDocInputStream
     * @param skipFirstTwoLine
     * @return
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.UnsupportedEncodingException
     * @throws org.xml.sax.SAXException
     * @throws java.io.IOException
     */
    public static Document loadXMLDocument(InputStream xmlDocInputStream, boolean skipFirstTwoLine)
            throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
        // A null encoding means the platform default charset.
        return loadXMLDocument(xmlDocInputStream, null, skipFirstTwoLine);
    }

    public static Document loadXMLDocument(Reader reader) throws ParserConfigurationException, UnsupportedEncodingException, SAXException,
            IOException {
        // Parses without DTD validation, so external entities and DTDs are replaced with empty
        // content.
        return loadXMLDocument(reader, false);
    }

    /**
     * 从字符流中读取一个XML文档。
     *
     * @param reader
     * @param dtdValidating
     * @return
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.UnsupportedEncodingException
     * @throws org.xml.sax.SAXException
     * @throws java.io.IOException
     */
    public static Document loadXMLDocument(Reader reader, boolean dtdValidating) throws ParserConfigurationException,
            UnsupportedEncodingException, SAXException, IOException {
        // An existing BufferedReader is used as is, so it is not wrapped twice.
        BufferedReader br = reader instanceof BufferedReader
                ? (BufferedReader) reader
                : new BufferedReader(reader);
        InputSource inputSource = new InputSource(br);
        return loadXMLDocument(inputSource, dtdValidating);
    }

    /**
     * 加载一个XML文档
     *
     * @param inputSource
     * @param dtdValidating 为false时不加载外部DTD等实体，一律以空内容代替
     * @return
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws org.xml.sax.SAXException
     * @throws java.io.IOException
     */
    public static Document loadXMLDocument(InputSource inputSource, boolean dtdValidating) throws ParserConfigurationException,
            SAXException, IOException {
        DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
        // Validation here means DTD validation, checked against the DOCTYPE.
        fact.setValidating(dtdValidating);
        fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
        fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder builder = fact.newDocumentBuilder();
        if (!dtdValidating) {
            // Every external entity, including the DTD named in a DOCTYPE, resolves to empty text,
            // so a document pointing at an unreachable DTD still parses; entities declared only in
            // that DTD are then undefined.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String pid, String sid) throws SAXException {
                    return new InputSource(new StringReader(""));
                }
            });
        } else {
            // A document that breaks its DTD is refused with the validation error.
            builder.setErrorHandler(new DefaultHandler() {
                // Only error is overridden: DefaultHandler ignores warnings, and its fatalError
                // already throws, so malformed XML is refused anyway.
                @Override
                public void error(SAXParseException e) throws SAXException {
                    throw e;
                }
            });
        }
        return builder.parse(inputSource);
    }

    /**
     * 从给定的输入流中加载一个XML 文档。不考虑异常情况。
     *
     * @param inputStream
     * @return
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.UnsupportedEncodingException
     * @throws org.xml.sax.SAXException
     * @throws java.io.IOException
     */
    public static Document loadXMLDocument(InputStream inputStream)
            throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
        // No encoding and no skipped lines; a leading UTF-8 BOM is still removed.
        return loadXMLDocument(inputStream, null, false);
    }

    /**
     * @param inputStream
     * @param encoding
     * @return
     * @throws javax.xml.parsers.ParserConfigurationException
     * @throws java.io.UnsupportedEncodingException
     * @throws org.xml.sax.SAXException
     * @throws java.io.IOException
     */
    public static Document loadXMLDocument(InputStream inputStream, String encoding)
            throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
        // Decodes with the given charset name and skips no lines.
        return loadXMLDocument(inputStream, encoding, false);
    }

    /**
     * 从某个元素中获取某个指定属性的值，然后将其解析成整型数。
     *
     * @param element
     * @param attrName
     * @param defaultValue
     * @return
     */
    public static int parseIntValue(Element element, String attrName, int defaultValue) {
        String valueStr = element.getAttribute(attrName);
        if (!"".equals(valueStr)) {
            // Integer.parseInt accepts no spaces or decimals, so " 5" or "1.0" throws
            // NumberFormatException instead of returning the default.
            return Integer.parseInt(valueStr);
        } else {
            return defaultValue;
        }
    }

    /**
     * 在一个元素中获取某个指定名称的属性，然后将它作为一组整型数值返回。
     *
     * @param element
     * @param attrName
     * @return
     */
    public static int[] parseIntValueArray(Element element, String attrName) {
        String valueStr = element.getAttribute(attrName);
        if (!"".equals(valueStr)) {
            // Same single-space split as the float version: "3 4 5" gives {3, 4, 5}.
            String[] valueStrArray = valueStr.split(" ");
            int[] values = new int[valueStrArray.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Integer.parseInt(valueStrArray[i]);
            }
            return values;
        } else {
            return null;
        }
    }

    /**
     * 从父结点中删除一组结点
     *
     * @param nodeList
     */
    public static void removeNodesFromParent(NodeList nodeList) {
        // Nodes are copied out first because a live NodeList such as one from getElementsByTagName
        // shrinks as nodes are removed, and removing while indexing it would skip every second
        // node.
        int len = nodeList.getLength();
        ArrayList<Node> tempNodeList = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            tempNodeList.add(nodeList.item(i));
        }
        for (int i = 0; i < tempNodeList.size(); i++) {
            Node node = tempNodeList.get(i);
            // Each node must have a parent; a parentless node makes getParentNode return null and
            // throws NullPointerException.
            node.getParentNode().removeChild(node);
        }
    }

    /**
     * 从某个元素中删除所有非元素结点（包括空白节点）
     *
     * @param e
     */
    public static void removeBlankLine(Element e) {
        // Removes every non-element child, not only whitespace: text with content, comments and
        // CDATA sections are deleted too.
        NodeList children = e.getChildNodes();
        // 从后往前遍历，删除结点不会使后续结点被跳过
        for (int i = children.getLength() - 1; i >= 0; i--) {
            Node n = children.item(i);
            if (!(n instanceof Element)) {
                e.removeChild(n);
            }
        }
    }

    /**
     * 将一个XML文档输出到给定的输出流中。不考虑异常情况。
     *
     * @param doc
     * @param xmlDocOutputStream
     * @param docEncoding
     * @throws javax.xml.transform.TransformerException
     */
    public static void saveXMLDocument(Document doc, OutputStream xmlDocOutputStream,
            String docEncoding) throws TransformerException {
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, docEncoding);
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(doc), new StreamResult(xmlDocOutputStream));
    }

    /**
     * 为一个元素设置一个浮点值的数组属性
     *
     * @param ele
     * @param attName
     * @param floatValueArray
     */
    public static void setAttribute(Element ele, String attName, float[] floatValueArray) {
        // Values are joined by single spaces, e.g. {1.5f, 2f} becomes "1.5 2.0". An empty array
        // writes an empty attribute, which parseFloatValueArray reads back as null, not an empty
        // array.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < floatValueArray.length; i++) {
            sb.append(floatValueArray[i]);
            if (i < floatValueArray.length - 1) {
                sb.append(' ');
            }
        }
        ele.setAttribute(attName, sb.toString());
    }

    /**
     * 为一个元素设置一个布尔值的数组属性
     *
     * @param ele
     * @param attName
     * @param booleanValueArray
     */
    public static void setAttribute(Element ele, String attName, boolean[] booleanValueArray) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < booleanValueArray.length; i++) {
            // Writes "1" and "0" so parseBooleanValueArray reads the values back; an empty array
            // also reads back as null.
            sb.append(booleanValueArray[i] ? '1' : '0');
            if (i < booleanValueArray.length - 1) {
                sb.append(' ');
            }
        }
        ele.setAttribute(attName, sb.toString());
    }

    public static void setAttribute(Element ele, String attName, int intValue) {
        // Decimal text that parseIntValue reads back.
        ele.setAttribute(attName, String.valueOf(intValue));
    }

    /**
     * 为一个元素设置一个布尔值的属性
     *
     * @param ele
     * @param attName
     * @param booleanValue
     */
    public static void setAttribute(Element ele, String attName, boolean booleanValue) {
        ele.setAttribute(attName, booleanValue
                ? "1"
                : "0");
    }

    public static void setAttribute(Element ele, String attName, String strValue) {
        // A null value is written as an empty attribute, which the parse methods treat like a
        // missing one.
        ele.setAttribute(attName, strValue == null
                ? ""
                : strValue);
    }

    /**
     * 为一个元素设置一个浮点数的属性
     *
     * @param ele
     * @param attName
     * @param floatValue
     */
    public static void setAttribute(Element ele, String attName, float floatValue) {
        // String.valueOf may use exponent notation, e.g. 1.0E10; Float.parseFloat reads that form
        // back.
        ele.setAttribute(attName, String.valueOf(floatValue));
    }

    /**
     * 将一个元素的的属性复制到另外一个元素上去
     *
     * @param origEle
     * @param destEle
     */
    public static void copyElementAttribute(Element origEle, Element destEle) {
        // Attributes are copied by qualified name and value with the non-namespace setAttribute,
        // so same-named attributes on the target are overwritten and namespace URIs are not
        // carried over.
        NamedNodeMap map = origEle.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            destEle.setAttribute(n.getNodeName(), n.getNodeValue());
        }
    }
}
