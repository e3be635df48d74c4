/*
 * Holds a template as an ordered list of sheets read from an XML document whose root is Template,
 * and walks those sheets with a visitor. readFromStream parses the XML and builds each Sheet with
 * this template as its owner, dropping any that come back null. clone copies every sheet and
 * points it at the new template. getPageCount runs a self-first visit that counts distinct page
 * numbers per sheet, and copyToSheetElement turns each sheet into an element of a separate
 * template type.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Template extends SheetItem implements Cloneable{
	private String name=null;
	private String path;
	/**
	 * Holds Sheet objects in their XML order; getSheet and removeSheet index into this list
	 * directly.
	 */
	protected List sheetList=new ArrayList(1);
	protected Template(){
		super(null);
	}
	public Sheet getSheet(int index){
		return (Sheet)sheetList.get(index);
	}
	public int getSheetCount(){
		return sheetList.size();
	}
	public void addSheet(Sheet sheet){
		sheetList.add(sheet);
	}
	public Sheet removeSheet(int index){
		return (Sheet)sheetList.remove(index);
	}
	public String getName(){
		return name;
	}
	public String getPath()
	{
		return path;
	}
	public String toString(){
		return name;
	}
	public static Template getNullTPL(){
		// If reading fails, this empty template is the fallback. readFromFile returns null when
		// the root element is not Template, so the caller may still get null.
		Template jdfTem = new Template();
		try {
			// The path is relative, so it resolves against the process working directory.
			jdfTem = readFromFile(new File("..\\conf\\jdfTem\\jdfTem.tpl"));
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParserConfigurationException e2) {
			e2.printStackTrace();
		} catch (SAXException e3) {
			e3.printStackTrace();
		}
		return jdfTem;
	}
	public void setName(String name){
		this.name=name;
	}
	public void setPath(String path)
	{
		this.path =  path;
	}
	/**
	 * 对模板进行深度的复制,包括它的Sheet和Sheet内部的子对象.
	 * @return Template 返回此对象的复制对象
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		Template newTpl = (Template) super.clone();
		// super.clone copies the list reference, so a new list is needed; without it the copy and
		// the original would add and remove sheets in one shared list.
		newTpl.sheetList = new ArrayList(sheetList.size());
		for (int i = 0; i < this.sheetList.size(); i++) {
			Sheet sheet = (Sheet) sheetList.get(i);
			Sheet clonedSheet = (Sheet) sheet.clone();
			// The parent is reset so that the cloned sheet refers to the new template and not to
			// the original one.
			clonedSheet.parent = newTpl;
			newTpl.sheetList.add(clonedSheet);
		}
		return newTpl;
	}
	
	/**
	 * 根据参数visitor深度优先访问模板中的每个对象
	 * @param visitor SheetItemVisitor对象的描述
	 */
	public boolean childrenFirstVisit(SheetItemVisitor visitor) {
		for (int i = 0; i < this.sheetList.size(); i++) {
			Sheet sheet = (Sheet) sheetList.get(i);
			boolean r = sheet.childrenFirstVisit(visitor);
			// The first sheet whose visit returns false ends the walk, and the remaining sheets
			// are not visited.
			if (!r)
				return false;
		}
		return true;

	}
	/**
	 * 根据参数visitor先访问自身,再访问模板中的每个对象
	 * @param visitor SheetItemVisitor对象的描述
	 */
	public boolean selfFirstVisit(SheetItemVisitor visitor) {
		// The template is visited before any sheet; if the visitor returns false here, no sheet is
		// visited.
		boolean ret = visitor.visitSheetItem(this);
		if (!ret)
			return false;
		for (int i = 0; i < this.sheetList.size(); i++) {
			Sheet sheet = (Sheet) sheetList.get(i);
			boolean r = sheet.selfFirstVisit(visitor);
			if (!r)
				return false;

		}
		return true;

	}
	public boolean onFace(boolean front) {
		// A template counts as present on both faces.
		return true;
	}
	protected void onDraw(GenerateAgent genAgent, AffineTransformContext context) {
	}
	public float[] getLocalOffset() {
		// Local geometry has no meaning for a template, so these methods throw rather than return
		// a value.
		throw new IllegalAccessError();
	}

	public float[] getLocalSize() {
		throw new IllegalAccessError();
	}

	public int getLocalRotate(AffineTransformContext context) {
		throw new IllegalAccessError();
	}
	public static Template readFromFile(File tplFile) throws ParserConfigurationException, SAXException, IOException {
			// readFromStream closes the stream it is given. The template gets the bare file name
			// as its name and the path as given.
			return readFromStream(new FileInputStream(tplFile), tplFile.getName(),tplFile.getPath());
	}
	public static Template readFromStream(InputStream stream,String tplName,String path) throws ParserConfigurationException, SAXException, IOException {
		Document doc = XMLUtil.loadXMLDocument(stream, "UTF-8", false);
		stream.close();

		Element root = doc.getDocumentElement();
		// Only a root named Template gives a result; any other root returns null and no sheets are
		// read.
		if ("Template".equals(root.getNodeName())) {
			Template template=new Template();
			template.name=tplName;
			template.path=path;
			Element[] sheetElements = XMLUtil.getElementByTagName(root, "Sheet");
			for (int i = 0; i < sheetElements.length; i++) {
				Element sheetElement = sheetElements[i];
				Sheet sheet = Sheet.readFromXMLElement(sheetElement,template);
				if (sheet != null)
					template.addSheet(sheet);
			}
			return template;

		}
		return null;
	}
	/**
	 * 计算模板中页的数量
	 * @param includeFreePage 是否包括空白页
	 * @return Int型 模板中页的数量
	 */
	public int getPageCount(boolean includeFreePage) {
		// A one-element array lets the anonymous visitor increment a count that this method can
		// then read.
		final int[] pageCount =new int[1];
		SheetItemVisitor visitor = new SheetItemVisitor() {
			private Set pageNoSet = new HashSet();
			private Sheet currentSheet = null;

			public boolean visitSheetItem(SheetItem item) {
				if (item instanceof Sheet) {
					currentSheet = (Sheet) item;
					// Seen page numbers are cleared at each sheet, so duplicates collapse only
					// within one sheet.
					pageNoSet.clear();
				}
				// && binds tighter than ||, so an ImposePage always counts and an IndependentPage
				// counts only when includeFreePage is true.
				if (item instanceof ImposePage || (item instanceof IndependentPage) && includeFreePage) {
					if (item.onFace(true)) {
						SheetItemTarget t = new SheetItemTarget(item, true);
						if (!pageNoSet.contains(new Integer(t.getPageNo()))) {
							pageNoSet.add(new Integer(t.getPageNo()));
							pageCount[0]++;
						}
					}
					// The back face counts only on a double-faced sheet. Example: on such a sheet,
					// a page with front 3 and back 4 adds 2; a second page whose front is 3 adds
					// nothing for that face.
					if (currentSheet.isDoubleFace() && item.onFace(false)) {
						SheetItemTarget t = new SheetItemTarget(item, false);
						if (!pageNoSet.contains(new Integer(t.getPageNo()))) {
							pageNoSet.add(new Integer(t.getPageNo()));
							pageCount[0]++;
						}
					}
				}
				return true;
			}
		};
		// The self-first order visits each sheet before its items, so currentSheet is set before
		// any page on it is checked.
		selfFirstVisit(visitor);
		return pageCount[0];
	}
	protected void copyToSheetElement(Object sheetElement) {
		// The argument must be the object made by createSheetElement; anything else fails this
		// cast.
		com.galvovex.elecroc.impostpl.template.Template template = (com.galvovex.elecroc.impostpl.template.Template) sheetElement;
		template.setName(this.name);
		for (Iterator iter = sheetList.iterator(); iter.hasNext();) {
			Sheet sheet = (Sheet) iter.next();
			template.getSignature().addSheet((com.galvovex.elecroc.impostpl.template.Sheet) sheet.convertToSheetElement());
		}		
	}
	protected Object createSheetElement() {
		return new com.galvovex.elecroc.impostpl.template.Template();
	}
	
}
