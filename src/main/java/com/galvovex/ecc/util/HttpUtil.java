/*
 * Fetches a URL and parses the response body into a DOM Document. External general and parameter
 * entities are switched off on the factory first.
 */
package com.galvovex.ecc.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 事件系统的HTTP请求
 */
public class HttpUtil {
	/** 禁止产生类的实例化 */
	private HttpUtil() {
	}

	/**
	 * 请求URL并把返回内容解析为XML文档
	 * @param url 请求地址
	 * @return 文档DOM树
	 */
	public static Document doRequest(String url) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The features must be set before this call, because the builder takes the factory's
		// settings when it is created.
		DocumentBuilder parser = factory.newDocumentBuilder();
		// The stream is closed in finally whether parsing returns or throws.
		InputStream in = new URL(url).openStream();
		try {
			return parser.parse(in);
		} finally {
			in.close();
		}
	}
}
