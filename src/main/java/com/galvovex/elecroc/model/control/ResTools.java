/*
 * Locates, reads and drafts the XML layout resources that Control.assemble consumes. getResFields
 * reflects over a class hierarchy for annotated fields; loadRes finds the most specific locale
 * file on the classpath and indexes its Component elements by name; hasBounds and parseBounds
 * interpret the position data. createRes writes a first draft into the source tree from the same
 * annotated fields, so the draft and the runtime lookup agree on names.
 */
package com.galvovex.elecroc.model.control;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Control资源文件的工具。
 * <p>
 * 资源文件放在控件类所在包的i18n目录(或其子目录)下，名为"类名_语言.xml"，例如
 * i18n/ScaleCtrl_zh_CN.xml，内容为:
 * 
 * <pre>
 * &lt;Resource class="...ScaleCtrl"&gt;
 *   &lt;Component name="lblScaleX" container="" bounds="10,20,60,22" text="X:" toolTip=""/&gt;
 *   &lt;Component name="unitBox" container="" bounds="80,20,80,22" text="" toolTip=""&gt;
 *     &lt;Item&gt;mm&lt;/Item&gt;
 *     &lt;Item&gt;inch&lt;/Item&gt;
 *   &lt;/Component&gt;
 *   ...
 * &lt;/Resource&gt;
 * </pre>
 * 
 * name为字段名，container为@ResAssociated的topContainer，bounds为"x,y,宽,高"，可省略(见hasBounds)；
 * 下拉框的Item依次为其选项。
 * createRes按类的@ResAssociated字段生成".res"初稿，编辑后由i18n下的XmlConvert转为UTF-8的".xml"。
 */
public class ResTools {

	public static final String I18N_DIR = "i18n";
	public static final String RES_SUFFIX = ".xml";
	public static final String SRC_RES_SUFFIX = ".res";

	public static final String TAG_RESOURCE = "Resource";
	public static final String TAG_COMPONENT = "Component";
	public static final String TAG_ITEM = "Item";
	public static final String ATTR_CLASS = "class";
	public static final String ATTR_NAME = "name";
	public static final String ATTR_CONTAINER = "container";
	public static final String ATTR_BOUNDS = "bounds";
	public static final String ATTR_TEXT = "text";
	public static final String ATTR_TOOLTIP = "toolTip";

	private ResTools() {
	}

	/**
	 * 返回类在源代码目录下的i18n目录，例如getI18nDir(ScaleCtrl.class, "src")返回
	 * "src/com/.../ctrl/i18n"
	 * 
	 * @param cls 控件类
	 * @param srcDir 源代码的根目录
	 */
	public static String getI18nDir(Class<?> cls, String srcDir) {
		// Package dots become path separators, e.g. package a.b with srcDir "src" gives
		// src/a/b/i18n on Unix.
		String pkg = cls.getPackage().getName().replace('.', File.separatorChar);
		return new File(srcDir, pkg + File.separator + I18N_DIR).getPath();
	}

	/**
	 * 按声明顺序返回类(含父类)中所有@ResAssociated字段，值为其topContainer
	 */
	public static Map<String, String> getResFields(Class<?> cls) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Walks up to Control, leaving out Control and its supertypes, and inserts each class at
		// the front so superclass fields come before subclass fields.
		for (Class<?> c = cls; c != null && c != Control.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				ResAssociated ra = f.getAnnotation(ResAssociated.class);
				if (ra != null) {
					// A field name repeated in a subclass replaces the value but keeps the
					// superclass's position in the LinkedHashMap.
					fields.put(f.getName(), ra.topContainer());
				}
			}
		}
		return fields;
	}

	/**
	 * 读取控件类的资源，依次查找"类名_语言_国家"、"类名_语言"和"类名"的资源文件
	 * 
	 * @return 控件名到资源元素的表，找不到资源文件时返回null
	 */
	public static Map<String, Element> loadRes(Class<?> cls, Locale locale, String resDir) {
		// The path is relative, so getResourceAsStream resolves it against the class's own
		// package.
		String dir = I18N_DIR + "/";
		if (resDir != null && resDir.length() > 0) {
			dir += resDir + "/";
		}
		String base = dir + cls.getSimpleName();
		List<String> names = new ArrayList<String>();
		if (locale != null) {
			// For zh_CN the candidates are Name_zh_CN.xml, Name_zh.xml, then Name.xml; a locale
			// without a country skips the first, and a null locale tries only the plain name.
			if (locale.getCountry().length() > 0) {
				names.add(base + "_" + locale.getLanguage() + "_" + locale.getCountry() + RES_SUFFIX);
			}
			names.add(base + "_" + locale.getLanguage() + RES_SUFFIX);
		}
		names.add(base + RES_SUFFIX);

		for (String name : names) {
			InputStream in = cls.getResourceAsStream(name);
			// A missing file moves on to the next, more general candidate.
			if (in == null) {
				continue;
			}
			try {
				Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
				Map<String, Element> res = new LinkedHashMap<String, Element>();
				NodeList list = doc.getDocumentElement().getElementsByTagName(TAG_COMPONENT);
				for (int i = 0; i < list.getLength(); i++) {
					Element e = (Element) list.item(i);
					// A duplicate name keeps the last element at the position of the first
					// occurrence.
					res.put(e.getAttribute(ATTR_NAME), e);
				}
				// Returns on the first file that parses, even if it holds no Component elements.
				return res;
			} catch (Exception e) {
				// A parse error is printed and the search continues with the next candidate.
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		// Null only when no candidate could be read; Control then keeps its layout.
		return null;
	}

	/**
	 * 资源中是否有控件给出了位置。都不给位置时Control保持面板原有的布局管理器。
	 */
	public static boolean hasBounds(Map<String, Element> res) {
		for (Element e : res.values()) {
			// hasAttribute is true even for an empty bounds value, so any declared bounds switches
			// the panel to absolute layout.
			if (e.hasAttribute(ATTR_BOUNDS)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 解析"x,y,宽,高"形式的位置，格式不对时返回null
	 */
	public static Rectangle parseBounds(String bounds) {
		if (bounds == null) {
			return null;
		}
		// Example: " 10, 20,60,22" trims each part and yields x=10, y=20, width 60, height 22;
		// "10,20,60" or a non-number gives null.
		String[] sa = bounds.split(",");
		if (sa.length != 4) {
			return null;
		}
		try {
			return new Rectangle(Integer.parseInt(sa[0].trim()), Integer.parseInt(sa[1].trim()),
					Integer.parseInt(sa[2].trim()), Integer.parseInt(sa[3].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * 按类的@ResAssociated字段，在源代码目录的i18n目录下生成当前语言的资源文件初稿
	 * "类名_语言.res"；文件已存在时不覆盖。
	 * 
	 * @param cls 控件类
	 * @param srcDir 源代码的根目录
	 */
	public static void createRes(Class<?> cls, String srcDir) {
		File dir = new File(getI18nDir(cls, srcDir));
		// The file name uses the JVM's default locale, e.g. Name_zh_CN.res, not a locale chosen by
		// the caller.
		File file = new File(dir, cls.getSimpleName() + "_" + Locale.getDefault() + SRC_RES_SUFFIX);
		// An existing draft is never overwritten; the method only reports it.
		if (file.exists()) {
			System.out.println(file.getAbsolutePath() + " exists.");
			return;
		}
		OutputStream os = null;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(TAG_RESOURCE);
			root.setAttribute(ATTR_CLASS, cls.getName());
			doc.appendChild(root);
			for (Map.Entry<String, String> entry : getResFields(cls).entrySet()) {
				Element e = doc.createElement(TAG_COMPONENT);
				e.setAttribute(ATTR_NAME, entry.getKey());
				e.setAttribute(ATTR_CONTAINER, entry.getValue());
				// Placeholder values; left unedited, "0,0,0,0" parses as a zero-size rectangle at
				// the origin.
				e.setAttribute(ATTR_BOUNDS, "0,0,0,0");
				e.setAttribute(ATTR_TEXT, "");
				e.setAttribute(ATTR_TOOLTIP, "");
				root.appendChild(e);
			}
			dir.mkdirs();
			os = new FileOutputStream(file);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), new StreamResult(os));
			System.out.println(file.getAbsolutePath() + " created.");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
