/*
 * A column gutter margin is a Value computed on every read from a gutter of an Impose. getValue
 * looks up the gutter at columnIndex and returns either its left or its right margin, so edits to
 * that gutter show up at once. The flag and index are saved as attributes, and the Impose is saved
 * as a child element. Copies pass the Impose through the copy helper and take the index and flag
 * as they are.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

public class ColumnGutterMargin extends Value {

	public static final String TAG_NAME = "ColumnGutterMargin";

	private Impose impose;
	private int columnIndex;
	/**
	 * When true, getValue reads the gutter's left margin; when false, its right margin.
	 */
	private boolean leftMargin;

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper helper) {
		this.leftMargin = XMLUtil.parseBooleanValue(element, "IsLeftMargin", false);
		this.columnIndex = XMLUtil.parseIntValue(element, "ColumnIndex", 0);
		// The Impose is taken from the first child element, which saveToElement writes with
		// helper.createElement.
		this.impose = (Impose) helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		XMLUtil.setAttributeT_F(element, "IsLeftMargin", leftMargin);
		XMLUtil.setAttribute(element, "ColumnIndex", columnIndex);
		element.appendChild(helper.createElement(impose));
	}

	public ColumnGutterMargin() {
	}

	public ColumnGutterMargin(Impose impose, int columnIndex, boolean leftMargin) {
		this.impose = impose;
		this.columnIndex = columnIndex;
		this.leftMargin = leftMargin;
	}

	@Override
	public float getValue() {
		// The impose must be set, and must have a gutter at columnIndex, before any read.
		ColumnGutter gutter = impose.getColumnGutter(columnIndex);
		return leftMargin ? gutter.getLeftMargin().getValue() : gutter.getRightMargin().getValue();
	}

	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {
		ColumnGutterMargin copied = (ColumnGutterMargin) obj;
		copied.impose = (Impose) helper.copy(impose);
		copied.columnIndex = columnIndex;
		copied.leftMargin = leftMargin;
	}
}
