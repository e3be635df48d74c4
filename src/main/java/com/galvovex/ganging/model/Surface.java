/*
 * Models a named surface: a template with its sheets, a type, a modify date and an element ID.
 * Surfaces are written to and read from XML through the given helpers, with the template as a
 * child element. Copying goes in two steps: clone makes a shallow copy, then copyTo gives it its
 * own template copy and date. Equality and hashing use only the element ID.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 版面
 * <p>
 * A named template with its page placements, saved by the surface service. Surfaces are identified
 * by their element ID, so an open copy equals the stored surface it was made from.
 * </p>
 */
public class Surface implements Copyable, XMLSerializable {

	public static final String TAG_NAME = "Surface";

	/**
	 * Each constant's toString returns its resource label, the name of a surface table column.
	 */
	public static enum SurfaceInfo {
		NAME(R.COMMON_SURFACENAME),
		WORKSTYLE(R.GANGING_PRINTING_METHOD),
		TEMPLATE(R.GANGING_TEMPLATE_NAME),
		MEDIA(R.GANGING_PLATE_SIZE),
		STOCK(R.GANGING_PAPER_SIZE),
		COLORMODE(R.GANGING_COLORMODE),
		STATUS(R.GANGING_SHEET_STATUS);

		private String name;

		private SurfaceInfo(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private UUID id;

	private String name = "";

	/**
	 * New surfaces are GANGING, and loading falls back to the same type.
	 */
	private SurfaceType type = SurfaceType.GANGING;

	/**
	 * Stored and saved, but this class has no getter for it.
	 */
	private Date modifyDate;

	private Template template;

	public Surface() {
	}

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SurfaceType getType() {
		return type;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public Template getTemplate() {
		return template;
	}

	public void setTemplate(Template template) {
		this.template = template;
	}

	/**
	 * The sheets of the template; empty without a template.
	 */
	public List<Sheet> getSheetList() {
		// Collections.emptyList is immutable, so callers can't add sheets to a surface that has no
		// template.
		if (template == null) {
			return Collections.emptyList();
		}
		// Reads the sheets from the template's signature.
		return template.getSignature().getSheetList();
	}

	/**
	 * A missing or unknown Type attribute loads as GANGING.
	 */
	public void loadFromElement(Element element, LoadHelper helper) {
		name = element.getAttribute("Name");
		String typeName = element.getAttribute("Type");
		// Reset before the search, so a value left from an earlier load can't stay when the
		// attribute doesn't match.
		type = SurfaceType.GANGING;
		for (SurfaceType t : SurfaceType.values()) {
			// The match is on the enum constant name and is case-sensitive: "IMPOSE" gives IMPOSE,
			// but "impose" and a missing attribute give GANGING.
			if (t.name().equals(typeName)) {
				type = t;
			}
		}
		// null is passed as the fallback when the date can't be read.
		modifyDate = XMLUtil.parseDateValue(element, "ModifyDate", null);
		// The helper loads the template from the child element with the template tag name.
		template = helper.loadFromChildElement(element, Template.TAG_NAME);
	}

	public void saveToElement(Element element, SaveHelper helper) {
		// A null name is saved as an empty string, so the attribute is always present.
		element.setAttribute("Name", name == null ? "" : name);
		element.setAttribute("Type", type.name());
		XMLUtil.setAttribute(element, "ModifyDate", modifyDate);
		// Without a template no child element is written.
		if (template != null) {
			element.appendChild(helper.createElement(template));
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The shallow copy shares the id, the name, the type and, until copyTo runs, the template
		// and the date.
		return super.clone();
	}

	public void copyTo(Object destObject, CopyHelper helper) {
		Surface copied = (Surface) destObject;
		// The template is copied through the helper, so the copy's sheets can change without
		// touching the original.
		copied.template = (Template) helper.copy(template);
		copied.modifyDate = modifyDate == null ? null : (Date) modifyDate.clone();
	}

	@Override
	public int hashCode() {
		// Matches equals, which uses only the id; a surface without an id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Surface other = (Surface) obj;
		// Two different surfaces without ids are never equal, even when their names match.
		return id != null && id.equals(other.id);
	}

	@Override
	public String toString() {
		return name;
	}
}
