/*
 * Holds one template: name, type, source path, a signature of sheets and three per-sheet maps of
 * editor models, with the maps handed out live by their getters. Saving writes Name, Type and an
 * optional From attribute, then a Signature child, then one child per map made of Entry pairs;
 * loading reads the same layout back in the same order. Map entries of sheets that have left the
 * signature are pruned only on save, so the in-memory maps may still hold them until the next save
 * and load.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.AxisSettingModel;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 模板：一个Signature（各印张）及按印张保存的编辑器数据模型
 * （{@link GuideLineManager}，{@link SelectionModel}，{@link AxisSettingModel}）.
 * 编辑器的Model直接使用这些Map，所以编辑中新建的数据模型随模板一同保存.
 */
public class Template implements Copyable, XMLSerializable {

	public static final String TAG_NAME = "Template";

	/**
	 * Serialization id, set only through setElementID; the constructors leave it null.
	 */
	private UUID id;

	private String name;

	private TemplateType type;

	/**
	 * Path of the template this one was made from, or null.
	 */
	private String from;

	private Signature signature;

	/**
	 * Keyed by the Sheet objects held in the signature's sheet list; saveMap matches keys against
	 * that list with contains.
	 */
	private Map<Sheet, GuideLineManager> guideLineManagerMap = new HashMap<Sheet, GuideLineManager>();

	private Map<Sheet, SelectionModel> selectionModelMap = new HashMap<Sheet, SelectionModel>();

	private Map<Sheet, AxisSettingModel> axisSettingModelMap = new HashMap<Sheet, AxisSettingModel>();

	public Template() {
		this(null);
	}

	/**
	 * 创建空模板，含一个没有印张的Signature
	 */
	public Template(String name) {
		this(name, null, new Signature());
	}

	/**
	 * Type may be null; it is then saved as an empty Type attribute and loaded back as null.
	 */
	public Template(String name, TemplateType type, Signature signature) {
		this.name = name;
		this.type = type;
		this.signature = signature;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TemplateType getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public Signature getSignature() {
		return signature;
	}

	public Map<Sheet, GuideLineManager> getGuideLineManagerMap() {
		return guideLineManagerMap;
	}

	public Map<Sheet, SelectionModel> getSelectionModelMap() {
		return selectionModelMap;
	}

	public Map<Sheet, AxisSettingModel> getAxisSettingModelMap() {
		return axisSettingModelMap;
	}

	@Override
	public String toString() {
		return name == null ? "" : name;
	}

	// Copyable

	public Object clone() throws CloneNotSupportedException {
		// Shallow: the copy shares its signature and maps with this one until copyTo replaces
		// them.
		return super.clone();
	}

	/**
	 * The signature is copied first, so the sheet keys of the maps resolve to the copied sheets.
	 */
	public void copyTo(Object obj, CopyHelper helper) {
		Template copied = (Template) obj;
		copied.signature = (Signature) helper.copy(signature);
		copied.guideLineManagerMap = helper.copyMap(guideLineManagerMap);
		copied.selectionModelMap = helper.copyMap(selectionModelMap);
		copied.axisSettingModelMap = helper.copyMap(axisSettingModelMap);
	}

	// XMLSerializable

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * The signature is written before the maps, so each map entry refers to its sheet by idref.
	 */
	public void saveToElement(Element element, SaveHelper helper) {
		// A null name is written as an empty string and so loads back as "", not null.
		element.setAttribute("Name", name == null ? "" : name);
		element.setAttribute("Type", type == null ? "" : type.name());
		// From is written only when set, so loading can detect its absence with hasAttribute.
		if (from != null) {
			element.setAttribute("From", from);
		}
		Element signatureElement = helper.createElement(signature);
		if (signatureElement != null) {
			element.appendChild(signatureElement);
		}
		saveMap(element, "GuideLineManagers", guideLineManagerMap, helper);
		saveMap(element, "SelectionModels", selectionModelMap, helper);
		saveMap(element, "AxisSettingModels", axisSettingModelMap, helper);
	}

	public void loadFromElement(Element element, LoadHelper helper) {
		name = element.getAttribute("Name");
		String typeName = element.getAttribute("Type");
		// DOM getAttribute returns "" for a missing attribute, so both a missing and an empty Type
		// give null; any other unknown name makes valueOf throw IllegalArgumentException.
		type = "".equals(typeName) ? null : TemplateType.valueOf(typeName);
		from = element.hasAttribute("From") ? element.getAttribute("From") : null;
		signature = helper.loadFromChildElement(element, Signature.TAG_NAME);
		// A template without a Signature child still gets an empty one, so getSignature is not
		// null after loading.
		if (signature == null) {
			signature = new Signature();
		}
		// Read after the signature, in the order saveToElement wrote them.
		guideLineManagerMap = loadMap(element, "GuideLineManagers", helper);
		selectionModelMap = loadMap(element, "SelectionModels", helper);
		axisSettingModelMap = loadMap(element, "AxisSettingModels", helper);
	}

	/**
	 * Each entry is an "Entry" element holding the sheet and then its value. Entries of sheets
	 * that were removed from the signature are left out.
	 */
	private void saveMap(Element element, String tagName,
			Map<Sheet, ? extends XMLSerializable> map, SaveHelper helper) {
		// The map element is written even for an empty map, so every saved template has all three.
		Element mapElement = XMLUtil.createChildElement(element, tagName);
		for (Map.Entry<Sheet, ? extends XMLSerializable> entry : map.entrySet()) {
			// List.contains compares with equals, making one linear scan of the sheet list per
			// entry.
			if (!signature.getSheetList().contains(entry.getKey())) {
				continue;
			}
			Element entryElement = XMLUtil.createChildElement(mapElement, "Entry");
			entryElement.appendChild(helper.createElement(entry.getKey()));
			entryElement.appendChild(helper.createElement(entry.getValue()));
		}
	}

	/**
	 * Entries whose sheet or value does not load are left out.
	 */
	@SuppressWarnings("unchecked")
	private static <V extends XMLSerializable> Map<Sheet, V> loadMap(Element element, String tagName,
			LoadHelper helper) {
		Map<Sheet, V> map = new HashMap<Sheet, V>();
		// A missing map element, as in a file saved without it, yields an empty map.
		Element mapElement = XMLUtil.getSingleElementByTagName(element, tagName);
		if (mapElement != null) {
			for (Element entryElement : XMLUtil.getChildElements(mapElement)) {
				List<Element> children = XMLUtil.getChildElements(entryElement);
				// An Entry needs both the sheet element and the value element; a shorter one is
				// skipped, not treated as an error.
				if (children.size() < 2) {
					continue;
				}
				Sheet sheet = helper.loadFromElement(children.get(0));
				V value = (V) helper.loadFromElement(children.get(1));
				if (sheet != null && value != null) {
					map.put(sheet, value);
				}
			}
		}
		return map;
	}
}
