/*
 * Static helper that reads an XML file at a path into a DOM Document, with external general and
 * parameter entities turned off first. The private constructor keeps it from being instantiated.
 * Relative paths resolve against the process working directory.
 */
package com.galvovex.ecc.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * XML文档解析器
 */

public class XMLParser {
	/** 禁止产生类的实例化 */
	private XMLParser() {
	}

	/**
	 * 解析XML文档
	 * @param fileName 文档名
	 * @return 文档DOM树根结点
	 */
	public static Document parse(String fileName) throws IOException, FactoryConfigurationError, ParserConfigurationException, SAXException {
		// 得到实例DocumentBuilderFactory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// setFeature throws ParserConfigurationException when the factory cannot support a
		// feature, so parsing stops rather than going on with entities enabled.
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// 使用DocumentBuilderFactory得到DocumentBuilder
		DocumentBuilder parser = factory.newDocumentBuilder();
		// 以文档名构造文件对象
		File file = new File(fileName);
		// 得到DOM树操作对象
		Document doc = parser.parse(file);
		// Parse failures reach the caller as SAXException or IOException; nothing is caught here.
		return doc;
	}
}
