/*
 * Rebuilds objects from XML written by SaveHelper. A static registry maps element tag names to
 * XMLSerializable classes. Loading an element creates an instance of the class for its tag, gives
 * it the element's UUID and lets it read its own content, calling back into the helper for nested
 * objects, lists and values. Each helper instance maps every id it has loaded to its object, so an
 * element carrying idref resolves to the instance built earlier from the matching id. That map is
 * never cleared, so an idref resolves only after its id element has been loaded by the same
 * instance.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.AxisSetting;
import com.galvovex.elecroc.impostpl.editor.AxisSettingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.ExtProperties;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.anchorline.SheetElementAnchorLinePair;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.CutLine;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeColumnPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeCreationParams;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposePageHeight;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposePageWidth;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeRowPosition;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutterMargin;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.ImposeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.InnerCropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SpeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBar0;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarBH;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.CMYKBarCom;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.ColorBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.GrayBar;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CentralMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.AntiCross;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CircleMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CornerMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.CrossMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.HollowCircle;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.Line;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SolidMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.SquareMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.TMARK;
import com.galvovex.elecroc.impostpl.template.elements.marks.regmarks.VerticalLine;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.values.CompoundValue;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;
import com.galvovex.elecroc.impostpl.template.values.ScaledValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementHeightValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementWidthValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementXOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.SheetElementYOffsetValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.model.CustomSize;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.Surface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class LoadHelper {
	/**
	 * Public and shared by every helper. registerTagName stops a tag from being registered twice,
	 * but several tags may still name the same class.
	 */
	public static Map<String, Class<? extends XMLSerializable>> tagNameClassMap = new HashMap<String, Class<? extends XMLSerializable>>();
	/**
	 * A clash throws IllegalArgumentException at the second registration; raised from the static
	 * block below, it would make class initialization of LoadHelper fail with
	 * ExceptionInInitializerError.
	 */
	public static void registerTagName(String tagName, Class<? extends XMLSerializable> clazz) {
		if (tagNameClassMap.containsKey(tagName))
			throw new IllegalArgumentException("TagName \"" + tagName + "\" already registered.");
		tagNameClassMap.put(tagName, clazz);
	}
	static {
		// Each tag must equal the tag its class is saved under, by default its
		// getDefaultElementTagName, because loading finds the class only by tag. An element whose
		// tag is missing here loads as null, with a printed stack trace, unless the caller passes
		// the class explicitly.
		registerTagName("Template", Template.class);
		registerTagName("AxisSetting", AxisSetting.class);
		registerTagName("PunchMark", PunchSmartMark.class);
		registerTagName("GuideLineMark", GuideLineSmartMark.class);
		registerTagName("CentralSmartMark", CentralSmartMark.class);
		registerTagName("ExtProperties", ExtProperties.class);
		registerTagName("Sheet", Sheet.class);
		registerTagName("Signature", Signature.class);
		registerTagName("GuideLineManager", GuideLineManager.class);
		registerTagName("SelectionModel", SelectionModel.class);
		registerTagName("AxisSettingModel", AxisSettingModel.class);
		registerTagName("Media", Media.class);
		registerTagName("Surface", Surface.class);
		registerTagName("CustomSize", CustomSize.class);
		registerTagName("FixedValue", FixedValue.class);
		registerTagName("ScaledValue", ScaledValue.class);
		registerTagName("CompoundValue", CompoundValue.class);
		registerTagName("RowGutterMargin", RowGutterMargin.class);
		registerTagName("ColumnGutterMargin", ColumnGutterMargin.class);
		registerTagName("ElementXOffsetValue", SheetElementXOffsetValue.class);
		registerTagName("ElementYOffsetValue", SheetElementYOffsetValue.class);
		registerTagName("ElementWidthValue", SheetElementWidthValue.class);
		registerTagName("ElementHeightValue", SheetElementHeightValue.class);
		registerTagName("PageBleedValue", PageBleedValue.class);
		registerTagName("ImposePageWidth", ImposePageWidth.class);
		registerTagName("ImposePageHeight", ImposePageHeight.class);
		registerTagName("ImposeRowPosition", ImposeRowPosition.class);
		registerTagName("ImposeColumnPosition", ImposeColumnPosition.class);
		registerTagName("GrayBar", GrayBar.class);
		registerTagName("ColorBar", ColorBar.class);
		registerTagName("CMYKBar", CMYKBar.class);
		registerTagName("CMYKBar0", CMYKBar0.class);
		registerTagName("CMYKBarBH", CMYKBarBH.class);
		registerTagName("CMYKBarCom", CMYKBarCom.class);
		registerTagName("AntiCross", AntiCross.class);
		registerTagName("CircleMark", CircleMark.class);
        registerTagName("CornerMark", CornerMark.class);
        registerTagName("CrossMark", CrossMark.class);
        registerTagName("HollowCircle", HollowCircle.class);
        registerTagName("Line", Line.class);
        registerTagName("VerticalLine", VerticalLine.class);
        registerTagName("SolidMark", SolidMark.class);
        registerTagName("SquareMark", SquareMark.class);
        registerTagName("TMARK", TMARK.class);
		registerTagName("FoldCross", FoldCross.class);
        registerTagName("GuideLine", GuideLine.class);
		registerTagName("CenterMark", CenterMark.class);
		registerTagName("CentralMark", CentralMark.class);
		registerTagName("SpeMark", SpeMark.class);
		registerTagName("Stock", Stock.class);
		registerTagName("FoldThree", FoldThree.class);
		registerTagName("CropMark", CropMark.class);
		registerTagName("InnerCropMark", InnerCropMark.class);
		registerTagName("Comment", Comment.class);
		registerTagName("SignatureMark", SignatureMark.class);
	    registerTagName("EditorGuideLine", SheetElementAnchorLinePair.class);
	    registerTagName("WorkspaceGuideLine", WorkspaceGuideLinePair.class);
	    registerTagName("CustomMark", CustomMark.class);
		registerTagName("RowGutter", RowGutter.class);
		registerTagName("ColumnGutter", ColumnGutter.class);
		registerTagName("Plate", Plate.class);
		registerTagName("Paper", Paper.class);
	    registerTagName("ElementGroup", SheetElementGroup.class);
		registerTagName("Impose", Impose.class);
		registerTagName("Page", Page.class);
		registerTagName("PageContent", PageContent.class);
		registerTagName("PagePlacement", PagePlacement.class);
		// Takes the tag from CutLine's own constant rather than a literal.
		registerTagName(CutLine.TAG_NAME, CutLine.class);
		registerTagName("ImposeCreationParams", ImposeCreationParams.class);
		registerTagName("ImposeMark", ImposeMark.class);
	}

	/**
	 * Filled as objects are created and shared by every load call on this instance, so later idref
	 * elements resolve to the very same object.
	 */
	private Map<String, XMLSerializable> idObjMap = new HashMap<String, XMLSerializable>();
	/**
	 * Parses the stream and loads the root element by its tag. Any exception, including a
	 * LoadResourceException rethrown from loadFromElement, is printed and turned into null, so
	 * callers of this method see only a null result.
	 */
	public <T extends XMLSerializable> T loadFromStream(InputStream inputStream) {
		try {
			Document doc = XMLUtil.loadXMLDocument(inputStream);
			return loadFromElement(doc.getDocumentElement());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the given class instead of the tag registry, so a child saved under a custom tag name
	 * can still be loaded; a null child element gives null.
	 */
	public <T extends XMLSerializable> T loadFromChildElement(Element element, String childElementTagName, Class<? extends T> clazz) {
		return loadFromElement(XMLUtil.getSingleElementByTagName(element, childElementTagName), clazz);
	}

	/**
	 * Same lookup, but the class comes from the child's tag name through the registry.
	 */
	public <T extends XMLSerializable> T loadFromChildElement(Element element, String childElementTagName) {
		return loadFromElement(XMLUtil.getSingleElementByTagName(element, childElementTagName));
	}

	/**
	 * Copies the result of loadLinkedListFromElement into an ArrayList. A null element gives null
	 * rather than an empty list, which keeps an absent list apart from an empty one.
	 */
	public <T extends XMLSerializable> ArrayList<T> loadArrayListFromElement(Element element) {
		LinkedList<T> objList = loadLinkedListFromElement(element);
		if (objList == null)
			return null;
		return new ArrayList<T>(objList);
	}

	/**
	 * Loads each direct child by its own tag, in document order, and drops children that load as
	 * null. For example, a list element with three children, one with an unregistered tag, yields
	 * a two-item list.
	 */
	public <T extends XMLSerializable> LinkedList<T> loadLinkedListFromElement(Element element) {
		if (element == null)
			return null;
		LinkedList<T> objList = new LinkedList<T>();
		for (Element childElement : XMLUtil.getChildElements(element)) {
			T obj = loadFromElement(childElement);
			if (obj != null)
				objList.add(obj);
		}
		return objList;
	}

	/**
	 * Finds the list element by tag under element, then works as loadArrayListFromElement.
	 */
	public <T extends XMLSerializable> ArrayList<T> loadArrayListFromChildElement(Element element, String childElementTagName) {
		LinkedList<T> objList = loadLinkedListFromElement(XMLUtil.getSingleElementByTagName(element, childElementTagName));
		if (objList == null)
			return null;
		return new ArrayList<T>(objList);
	}

	public <T extends XMLSerializable> LinkedList<T> loadLinkedListFromChildElement(Element element, String childElementTagName) {
		return loadLinkedListFromElement(XMLUtil.getSingleElementByTagName(element, childElementTagName));
	}

	/**
	 * An unregistered tag gives a null class. The overload below checks idref before touching the
	 * class, so idref elements still resolve, while a full element then fails on newInstance and
	 * comes back as null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends XMLSerializable> T loadFromElement(Element element) {
		if (element == null)
			return null;
		String tagName = element.getTagName();
		Class<? extends XMLSerializable> objClass = tagNameClassMap.get(tagName);
		return this.<T>loadFromElement(element, (Class<? extends T>) objClass);
	}

	/**
	 * Returns the shared instance for idref elements and otherwise builds a new one. For example,
	 * an element with id A followed later by one with idref A yields the same object twice. The
	 * class needs an accessible no-argument constructor.
	 */
	@SuppressWarnings("unchecked")
	public <T extends XMLSerializable> T loadFromElement(Element element, Class<? extends T> objClass) {
		if (element == null)
			return null;
		// 判断是否存在idref属性，存在这返回该id对应对象
		String idref = element.getAttribute("idref");
		// DOM getAttribute returns an empty string for a missing attribute, so this test means
		// idref is present; an id not yet loaded by this helper gives null.
		if (idref != null && !idref.equals(""))
			return (T) idObjMap.get(idref);
		// 解析非idref的元素
		String id = element.getAttribute("id");

		try {
			T obj = objClass.newInstance();
			// The object is recorded before it reads its content, so children that refer back to
			// it by idref get this same, partly loaded instance.
			idObjMap.put(id, obj);
			// The object keeps the id from the file, and SaveHelper.createElement reuses an
			// existing id, so saving it again writes the same UUID.
			obj.setElementID(UUID.fromString(id));
			obj.loadFromElement(element, this);
			return obj;
		} catch (Exception e) {
			// Only LoadResourceException escapes. Anything else, such as a malformed id or a
			// missing class, is printed and reported as null.
			if (e instanceof LoadResourceException)
				throw (LoadResourceException) e;

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Expects a wrapper element whose first child element is the value itself, the shape
	 * SaveHelper.createValueElement writes; the child's tag picks the Value class.
	 */
	public Value loadValueFromElement(Element element) {
		if (element == null)
			return null;
		return loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	/**
	 * Finds the wrapper child by tag, then unwraps it.
	 */
	public Value loadValueFromChildElement(Element element, String childTagName) {
		return loadValueFromElement(XMLUtil.getSingleElementByTagName(element, childTagName));
	}

	/**
	 * Subclasses decide how job, custom mark and impose mark resources are read; SimpleLoadHelper
	 * refuses all three.
	 */
	public abstract JobResource loadJobResourceFromXMLElement(Element element);
	public abstract JobResource loadCustomMarkResourceFromXMLElement(Element element);
	public abstract ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element element);
}
