/*
 * Reads and writes DOM elements and documents. Typed attribute getters read a value with
 * getAttribute, treat an empty result as absent, and return a default or null; the setAttribute
 * overloads write values in the same text forms, space-separated for arrays. Child lookups scan
 * only direct children, while the XPath helpers search from a context node through XPathAPI. Every
 * loadXMLDocument overload ends in the InputSource version, which configures the parser;
 * saveXMLDocument serialises a document back to a stream.
 */
package com.galvovex.common.util;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML处理工具，包括元素解析和XML文档加载、保存。
 * 
 */
public class XMLUtil {

	/**
	 * Only direct children are checked, unlike the DOM method of the same name, which searches all
	 * descendants; the result is an empty array, never null, when nothing matches.
	 */
	public static Element[] getElementsByTagName(Element element, String tagName) {
		ArrayList<Element> eleList = new ArrayList<Element>();
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element) {
				// getNodeName includes any namespace prefix, so an element written as ns:item
				// matches only the tag name "ns:item".
				if (tagName.equals(n.getNodeName())) {
					eleList.add((Element) n);
				}
			}
		}
		return eleList.toArray(new Element[eleList.size()]);
	}

	/**
	 * Returns the first direct child element with that name in document order, or null when there
	 * is none.
	 */
	public static Element getSingleElementByTagName(Element element, String tagName) {
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element) {
				if (tagName.equals(n.getNodeName())) {
					return (Element) n;
				}
			}
		}
		return null;
	}

	public static float[] parseFloatValueArray(Element element, String attrName) {
		return parseFloatValueArray(element, attrName, " ");
	}

	/**
	 * Tokens are split by StringTokenizer, so sepStr is a set of delimiter characters and runs of
	 * them count as one: "1.5  2,3" with ", " gives {1.5, 2.0, 3.0}. A missing or empty attribute
	 * gives null, and a bad token throws NumberFormatException.
	 */
	public static float[] parseFloatValueArray(Element element, String attrName, String sepStr) {
		String valueStr = element.getAttribute(attrName);
		if ("".equals(valueStr) == false) {
			StringTokenizer st = new StringTokenizer(valueStr, sepStr);
			float[] values = new float[st.countTokens()];
			for (int i = 0; i < values.length; i++) {
				values[i] = Float.parseFloat(st.nextToken());
			}
			return values;
		} else {
			return null;
		}
	}

	/**
	 * A missing attribute and an empty one both return defaultValue, because getAttribute yields
	 * "" for either.
	 */
	public static float parseFloatValue(Element element, String attrName, float defaultValue) {
		String valueStr = element.getAttribute(attrName);
		if ("".equals(valueStr) == false) {
			return Float.parseFloat(valueStr);
		} else {
			return defaultValue;
		}
	}

	public static boolean[] parseBooleanValueArray(Element element, String attrName) {
		return parseBooleanValueArray(element, attrName, " ");
	}

	/**
	 * Only a token that is exactly "1" becomes true; any other token, including "true", becomes
	 * false, so "1 0 1" gives {true, false, true}.
	 */
	public static boolean[] parseBooleanValueArray(Element element, String attrName, String sepStr) {
		String valueStr = element.getAttribute(attrName);
		if ("".equals(valueStr) == false) {
			StringTokenizer st = new StringTokenizer(valueStr, sepStr);
			boolean[] values = new boolean[st.countTokens()];
			for (int i = 0; i < values.length; i++) {
				values[i] = "1".equals(st.nextToken());
			}
			return values;
		} else {
			return null;
		}
	}

	public static boolean parseBooleanValue(Element element, String attrName, boolean defaultValue) {
		String valueStr = element.getAttribute(attrName);
		if ("".equals(valueStr) == false) {
			// Unlike the array form, this also accepts "true" in any case; every other non-empty
			// value is false.
			return valueStr.equals("1") || valueStr.equalsIgnoreCase("true");
		} else {
			return defaultValue;
		}
	}

	/**
	 * A non-numeric or out-of-range value throws NumberFormatException instead of returning the
	 * default.
	 */
	public static int parseIntValue(Element element, String attrName, int defaultValue) {
		String valueStr = element.getAttribute(attrName);
		if ("".equals(valueStr) == false) {
			return Integer.parseInt(valueStr);
		} else {
			return defaultValue;
		}
	}

	public static int[] parseIntValueArray(Element element, String attrName) {
		return parseIntValueArray(element, attrName, " ");
	}

	/**
	 * Works like the float version: "3 4 5" gives {3, 4, 5}, and an empty attribute gives null
	 * rather than an empty array.
	 */
	public static int[] parseIntValueArray(Element element, String attrName,
			String sepStr) {
		String valueStr = element.getAttribute(attrName);
		if ("".equals(valueStr) == false) {
			StringTokenizer st = new StringTokenizer(valueStr, sepStr);
			int[] values = new int[st.countTokens()];
			for (int i = 0; i < values.length; i++) {
				values[i] = Integer.parseInt(st.nextToken());
			}
			return values;
		} else {
			return null;
		}
	}

	// ---set attribute

	public static void setAttribute(Element ele, String attName, float[] floatValueArray) {
		// Writes the form the float parser reads back: {1.5f, 2f} becomes "1.5 2.0". An empty
		// array writes "", which the parser returns as null.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < floatValueArray.length; i++) {
			sb.append(floatValueArray[i]);
			// A space goes between values but not after the last, so tokens split cleanly on the
			// default separator.
			if (i < floatValueArray.length - 1) {
				sb.append(' ');
			}
		}
		ele.setAttribute(attName, sb.toString());
	}

	/**
	 * Doubles use the same space-separated form; parseFloatValueArray can read it back at float
	 * precision.
	 */
	public static void setAttribute(Element ele, String attName, double[] doubleValueArray) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < doubleValueArray.length; i++) {
			sb.append(doubleValueArray[i]);
			if (i < doubleValueArray.length - 1) {
				sb.append(' ');
			}
		}
		ele.setAttribute(attName, sb.toString());
	}

	public static void setAttribute(Element ele, String attName, float floatValue) {
		ele.setAttribute(attName, String.valueOf(floatValue));
	}

	public static void setAttribute(Element ele, String attName, double doubleValue) {
		ele.setAttribute(attName, String.valueOf(doubleValue));
	}

	public static void setAttribute(Element ele, String attName, int intValue) {
		ele.setAttribute(attName, String.valueOf(intValue));
	}

	public static void setAttribute(Element ele, String attName, int[] intValueArray) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < intValueArray.length; i++) {
			sb.append(intValueArray[i]);
			if (i < intValueArray.length - 1) {
				sb.append(' ');
			}
		}
		ele.setAttribute(attName, sb.toString());
	}

	public static void setAttribute(Element ele, String attName, String strValue) {
		// A null string is stored as "", which the typed getters then treat as absent.
		ele.setAttribute(attName, strValue == null ? "" : strValue);
	}

	public static void setAttribute(Element ele, String attName, boolean booleanValue) {
		// Written as "1" or "0", which both parseBooleanValue and parseBooleanValueArray read back
		// correctly.
		ele.setAttribute(attName, booleanValue ? "1" : "0");
	}

	public static void setAttribute(Element ele, String attName, boolean[] booleanValueArray) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < booleanValueArray.length; i++) {
			// {true, false} becomes "1 0".
			sb.append(booleanValueArray[i] ? '1' : '0');
			if (i < booleanValueArray.length - 1) {
				sb.append(' ');
			}
		}
		ele.setAttribute(attName, sb.toString());
	}

	/**
	 * Writes "true" or "false"; parseBooleanValue accepts this form, while parseBooleanValueArray
	 * reads every such token as false.
	 */
	public static void setAttributeT_F(Element ele, String attName, boolean booleanValue) {
		ele.setAttribute(attName, booleanValue ? "true" : "false");
	}

	public static void setAttributeT_F(Element ele, String attName, boolean[] booleanValueArray) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < booleanValueArray.length; i++) {
			sb.append(booleanValueArray[i] ? "true" : "false");
			if (i < booleanValueArray.length - 1) {
				sb.append(' ');
			}
		}
		ele.setAttribute(attName, sb.toString());
	}

	/**
	 * Shared by setAttribute and parseDateValue so dates are written and read with the same
	 * pattern. SimpleDateFormat is not thread-safe, so each use is synchronized on this instance.
	 */
	private static final DateFormat DEFAULT_DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void setAttribute(Element ele, String attName, Date dateValue) {
		// A null date is written as "", which parseDateValue turns back into its default.
		String dateStr = "";
		if (dateValue != null) {
			synchronized (DEFAULT_DATEFORMAT) {
				dateStr = DEFAULT_DATEFORMAT.format(dateValue);
			}
		}
		ele.setAttribute(attName, dateStr);
	}

	/**
	 * 解析存储Date值的属性值
	 */
	public static Date parseDateValue(Element element, String attrName, Date defaultValue) {
		// Text that does not match the pattern prints the ParseException and returns defaultValue
		// instead of throwing.
		String valueStr = element.getAttribute(attrName);
		if ("".equals(valueStr) == false) {
			try {
				synchronized (DEFAULT_DATEFORMAT) {
					return DEFAULT_DATEFORMAT.parse(valueStr);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				return defaultValue;
			}
		} else {
			return defaultValue;
		}
	}

	/**
	 * 删除节点
	 * 
	 * @param nodeList
	 *            要删除的节点列表
	 * @remark 接受NodeList类型的参数保存需要删除的元素引用，然后在删除这些元素，在删除的时候不会修改NodeList。
	 */
	public static void removeNodesFromParent(NodeList nodeList) {
		// The list is copied first because a live NodeList, such as one from getElementsByTagName,
		// shrinks as nodes are removed, and indexing it during removal would skip every other
		// node.
		int len = nodeList.getLength();
		ArrayList<Node> tempNodeList = new ArrayList<Node>(len);
		for (int i = 0; i < len; i++) {
			tempNodeList.add(nodeList.item(i));
		}
		for (int i = 0; i < tempNodeList.size(); i++) {
			Node node = tempNodeList.get(i);
			// Each node must still have a parent when its turn comes.
			node.getParentNode().removeChild(node);
		}
	}

	/**
	 * 通过XPath表示方法选取单个符合给定条件的子元素
	 * 
	 * @param element
	 *            父元素
	 * @param xpath
	 *            子元素XPath表示
	 * @return Element，返回找到的第一个符合条件的元素
	 */
	public static Element getSingleElementByXPath(Element element, String xpath) {
		try {
			// The cast throws ClassCastException if the first match is not an element, such as a
			// text or attribute node, so the expression must select elements.
			return (Element) XPathAPI.selectSingleNode(element, xpath);
		} catch (TransformerException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 通过XPath表示方法选取多个符合给定条件的子元素
	 * 
	 * @param element
	 *            父元素
	 * @param xpath
	 *            子元素XPath表示
	 * @return Element[]，找到符合条件的元素，如果没有找到，则元素数组长度为0
	 */
	public static Element[] getElementsByXPath(Element element, String xpath) {
		try {
			// Any TransformerException, such as a malformed expression, is printed and becomes an
			// empty array, so callers cannot tell a bad expression from no match.
			NodeList nl = XPathAPI.selectNodeList(element, xpath);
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
	 * 加载XML文档
	 * 
	 * @param inputSource
	 *            XML输入源。
	 * 
	 * @param dtdValidating
	 *            验证DTD
	 */
	public static Document loadXMLDocument(InputSource inputSource, boolean dtdValidating)
			throws ParserConfigurationException, SAXException, IOException {
		// 创建解析器工厂
		DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
		// Validation is only switched on here. The error handler set below decides whether
		// validation errors stop the parse.
		fact.setValidating(dtdValidating);
		// These settings stop the parser from reading external general or parameter entities and
		// from processing XInclude, so the document is built from the given input alone.
		fact.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
		fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		fact.setXIncludeAware(false);
		// 由工厂创建解析器
		DocumentBuilder builder = fact.newDocumentBuilder();
		// Without validation, every external DTD or entity reference is resolved to empty content,
		// so parsing does not try to open the referenced file or URL.
		if (!dtdValidating) {
			// 创建实体解析器，跳过DTD验证
			builder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String pid, String sid) throws SAXException {
					return new InputSource(new StringReader(""));
				}
			});
		} else {
			// A document that breaks its DTD is refused with the validation error.
			builder.setErrorHandler(new DefaultHandler() {
				// The default handler ignores recoverable errors, and validation failures are
				// reported as recoverable errors. Rethrowing ends the parse with that exception.
				public void error(SAXParseException e) throws SAXException {
					throw e;
				}
			});
		}
		// 解析文档
		return builder.parse(inputSource);
	}

	/**
	 * 加载XML文档
	 * 
	 * @param reader
	 *            文档Reader
	 * @return Document 加载完成的XML文档
	 */
	public static Document loadXMLDocument(Reader reader) throws ParserConfigurationException,
			UnsupportedEncodingException, SAXException, IOException {
		// Defaults to no DTD validation.
		return loadXMLDocument(reader, false);
	}

	/**
	 * 加载XML文档
	 * 
	 * @param reader
	 *            文档Reader
	 * @param dtdValidating
	 *            验证DTD
	 * @return Document 加载完成的XML文档
	 */
	public static Document loadXMLDocument(Reader reader, boolean dtdValidating)
			throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
		// An existing BufferedReader is used as it is instead of being wrapped a second time.
		BufferedReader br = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
		InputSource inputSource = new InputSource(br);
		return loadXMLDocument(inputSource, dtdValidating);
	}

	/**
	 * 加载XML文档
	 * 
	 * @param xmlDocInputStream
	 *            文档输入流
	 * @param docEncoding
	 *            文档编码
	 * @param dtdValidating
	 *            是否验证DTD
	 * @return Document 加载完成的XML文档
	 */
	public static Document loadXMLDocument(InputStream xmlDocInputStream, String docEncoding, boolean dtdValidating)
			throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
		BufferedInputStream bis;
		if (xmlDocInputStream instanceof BufferedInputStream) {
			bis = (BufferedInputStream) xmlDocInputStream;
		} else {
			bis = new BufferedInputStream(xmlDocInputStream);
		}
		// n is the number of byte-order-mark bytes to skip before parsing, and stays 0 when no
		// mark is found.
		int n = 0;
		// The four bytes read next are only examined, then reset() returns to this point. A stream
		// with fewer than four bytes reads -1 for the missing ones, which matches no mark.
		bis.mark(4);
		int b1 = bis.read();
		int b2 = bis.read();
		int b3 = bis.read();
		int b4 = bis.read();
		// FF FE or FE FF is the two-byte UTF-16 mark. A UTF-32 little-endian mark also begins FF
		// FE, so it takes this branch and only its first two bytes are skipped.
		if ((b1 == 0xFF && b2 == 0xFE) || (b1 == 0xFE && b2 == 0xFF)) { // UTF-16 (UCS-2) big endian or little endian
			n = 2;
		} else if (b1 == 0xEF && b2 == 0xBB && b3 == 0xBF) { // UTF-8
			// EF BB BF is the UTF-8 mark: three bytes are skipped and parsing starts at the text
			// after them.
			n = 3;
		} else if ((b1 == 0xFF && b2 == 0xFE && b3 == 0 && b4 == 0) || (b1 == 0 && b2 == 0 && b3 == 0xFE && b4 == 0xFF)) {
			// UTF-32 little endian or big endian
			n = 4;
		}
		// Returns to the start, then reads past exactly n bytes, so only the mark is dropped and
		// no document bytes are lost.
		bis.reset();
		for (int i = 0; i < n; i++)
			bis.read();
		InputSource inputSource;
		// With no encoding, the parser gets the raw bytes and works out the encoding from the
		// content and the XML declaration. With an encoding, a reader decodes the bytes first, and
		// an unknown charset name throws UnsupportedEncodingException.
		if (docEncoding == null) {
			inputSource = new InputSource(bis);
		} else {
			inputSource = new InputSource(new InputStreamReader(bis, docEncoding));
		}
		return loadXMLDocument(inputSource, dtdValidating);
	}

	/**
	 * 加载XML文档
	 * 
	 * @param xmlDocInputStream
	 *            文档输入流
	 * @return Document 加载完成的XML文档
	 */
	public static Document loadXMLDocument(InputStream xmlDocInputStream) throws ParserConfigurationException,
			UnsupportedEncodingException, SAXException, IOException {
		// Uses encoding detection and no DTD validation.
		return loadXMLDocument(xmlDocInputStream, null, false);
	}

	/**
	 * 加载XML文档
	 * 
	 * @param xmlDocInputStream
	 *            文档输入流
	 * @param encoding
	 *            编码。如果为null，则根据内容中的XML声明确定编码。
	 * @return Document 加载完成的XML文档
	 */
	public static Document loadXMLDocument(InputStream xmlDocInputStream, String encoding)
			throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
		// Same as the three-argument form with validation off.
		return loadXMLDocument(xmlDocInputStream, encoding, false);
	}

	/**
	 * 加载XML文档
	 * 
	 * @param xmlDocInputStream
	 *            文档输入流
	 * @param dtdValidating
	 *            是否验证DTD
	 * @return Document 加载完成的XML文档
	 */
	public static Document loadXMLDocument(InputStream xmlDocInputStream, boolean dtdValidating)
			throws ParserConfigurationException, UnsupportedEncodingException, SAXException, IOException {
		// Uses encoding detection, with validation chosen by the caller.
		return loadXMLDocument(xmlDocInputStream, null, dtdValidating);
	}

	/**
	 * 保存XML文档
	 * 
	 * @param doc
	 *            XML文档
	 * @param xmlDocOutputStream
	 *            保存的文档输出流
	 * @param docEncoding
	 *            文档编码
	 * @param outputXmlDeclaration
	 *            指示是否在文档开始处输出XML声明
	 * @throws TransformerException
	 */
	public static void saveXMLDocument(Document doc, OutputStream xmlDocOutputStream, String docEncoding,
			boolean outputXmlDeclaration) throws TransformerException {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		// The encoding named here is used both for the bytes written and for the encoding
		// attribute of any XML declaration that is written.
		transformer.setOutputProperty(OutputKeys.ENCODING, docEncoding);
		// Asks the serializer to insert line breaks and indentation between elements.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// OMIT_XML_DECLARATION takes the opposite sense, so true here writes the declaration.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
				outputXmlDeclaration ? "no" : "yes");
		// The DOM document is copied unchanged into the caller's stream.
		transformer.transform(new DOMSource(doc), new StreamResult(xmlDocOutputStream));
	}

	/**
	 * 获取element中的所有子元素
	 * 
	 * @param element
	 * @return 含有所有子元素的Element的List
	 */
	public static List<Element> getChildElements(Element element) {
		// Only direct child elements are collected, in document order; text, comment and other
		// node types are skipped, and no children gives an empty list.
		NodeList children = element.getChildNodes();
		ArrayList<Element> list = new ArrayList<Element>();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				list.add((Element) node);
			}
		}
		return list;
	}

	/**
	 * 获取element的第一个子元素
	 * 
	 * @param element
	 * @return 第一个子元素，若没有子元素则返回null
	 */
	public static Element getFirstChildElement(Element element) {
		// Skips leading whitespace text and comments, so the first element is found even in
		// indented XML.
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	/**
	 * 创建childElementName指定的子元素，并返回这个子元素。
	 * 
	 * @param element
	 *            要创建子元素的父元素对象
	 * @param childElementName
	 *            子元素名
	 * @return 创建的子元素
	 */
	public static Element createChildElement(Element element, String childElementName) {
		// The child must be created by the parent's own document, because appendChild rejects a
		// node owned by a different document.
		Element childElement = element.getOwnerDocument().createElement(childElementName);
		// The new element goes after any existing children.
		element.appendChild(childElement);
		return childElement;
	}

	/**
	 * 创建一个空的XML文档
	 * 
	 * @return 创建的XML文档
	 */
	public static Document createDocument() {
		// Creates an empty document with no root element, so the caller appends one first.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			return factory.newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			// A parser configuration failure is printed and returns null, so callers must check
			// the result.
			return null;
		}
	}

	/**
	 * 对指定上下文节点执行XPath表达式，并返回第一个匹配节点。
	 * 
	 * @param contextNode
	 *            XPath执行上下文节点。
	 * @param xpath
	 *            XPath字符串。
	 * @return 第一个匹配上的Element节点，如果没有匹配上，则返回null。
	 */
	public static Element selectSingleElement(Node contextNode, String xpath) {
		try {
			// Takes any Node as the context, for example a Document, so a path can be evaluated
			// from the root. The first match must be an element or the cast fails.
			return (Element) XPathAPI.selectSingleNode(contextNode, xpath);
		} catch (TransformerException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 对指定上下文节点执行XPath表达式，并返回所有匹配节点。
	 * 
	 * @param contextNode
	 *            XPath执行上下文节点。
	 * @param xpath
	 *            XPath字符串。
	 * @return 匹配上的Element的数组，如果没有成功匹配，则长度为0。
	 */
	public static Element[] selectElementList(Node contextNode, String xpath) {
		try {
			// Every matched node is cast to Element, so a match of another node type throws
			// ClassCastException. A TransformerException gives an empty array instead.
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

}
