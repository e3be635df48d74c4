/*
 * Represents one press sheet as the root of the sheet item tree, holding impose blocks,
 * independent pages, marks and cut lines along with the sheet size, punch and guide line settings
 * and the paper position. readFromXMLElement builds the tree from an XML element. The two visit
 * methods walk it in a fixed child order and stop early on false. The identity transform returned
 * here is the base every descendant's transform is built on. copyToSheetElement turns the whole
 * tree into a template Sheet rooted in a plate whose paper holds the converted children, with
 * their offsets shifted from sheet to paper coordinates.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLineSide;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.SheetItemVisitor;
import com.galvovex.elecroc.module.impostpl.sheetitems.marks.Mark;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Sheet extends SheetItem {

	public Sheet(Template template) {
		super(template);
	}

	protected List<Impose> imposeList = new ArrayList<Impose>();

	protected List<IndependentPage> independentPageList = new ArrayList<IndependentPage>();

	protected List<Mark> markList = new ArrayList<Mark>();

	protected List<CutLine> cutlineList = new ArrayList<CutLine>();

	protected String name = null;

	/**
	 * Width at index 0 and height at index 1; getSize and getLocalSize hand out copies, so callers
	 * cannot resize the sheet through them.
	 */
	protected float[] size = new float[2];

	protected boolean doubleFace = true;

	// 打孔
	protected boolean punch = false;

	protected PunchSideEnum punchSide = PunchSideEnum.TOP;

	protected float punchArea = 0.0f;
	// 导带
	protected boolean guideLine = false;

	protected GuideLineSideEnum guideLineSide = GuideLineSideEnum.UP;

	protected float guideLineLen = 0.0f;

	protected float guideLineWidth = 0.0f;

	/**
	 * Four flags that copyToSheetElement passes on, in order, as the C, M, Y and K settings of the
	 * guide line mark.
	 */
	protected boolean[] guideLineType = new boolean[4];

	protected boolean plateEnable = false;

	/**
	 * Paper origin on the sheet; copyToSheetElement subtracts it from every child's offset so
	 * children end up positioned relative to the paper.
	 */
	protected float paperX;

	protected float paperY;

	protected float paperWidth;

	protected float paperHeight;

	public Rectangle2D getBounds() {
		return new Rectangle2D.Double(0.0, 0.0, size[0], size[1]);
	}

	public float getWidth() {
		return size[0];
	}

	public float getHeight() {
		return size[1];
	}

	public float[] getSize() {
		return new float[] { size[0], size[1] };
	}

	public boolean isGuideLineEnabled() {
		return guideLine;
	}

	public boolean[] getGuideLineType() {
		return guideLineType.clone();
	}

	public GuideLineSideEnum getGuideLineSide() {
		return guideLineSide;
	}

	public float getGuideLineLength() {
		return guideLineLen;
	}

	public float getGuideLineWidth() {
		return guideLineWidth;
	}

	/**
	 * 印张在unplaced sheet上的位置
	 */
	public float[] getPaperPosition() {
		return new float[] { paperX, paperY };

	}

	public float[] getPaperSize() {
		return new float[] { paperWidth, paperHeight };
	}

	public boolean isPunch() {
		return punch;
	}

	public PunchSideEnum getPunchSide() {
		return punchSide;
	}

	public float getPunchArea() {
		return punchArea;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so each child list is rebuilt with clones
		// re-parented to the new sheet; otherwise the copy would share children whose transforms
		// resolve against the old sheet.
		Sheet newSheet = (Sheet) super.clone();
		newSheet.imposeList = new ArrayList<Impose>(this.imposeList.size());
		newSheet.independentPageList = new ArrayList<IndependentPage>(this.independentPageList.size());
		newSheet.markList = new ArrayList<Mark>(this.markList.size());
		newSheet.cutlineList = new ArrayList<CutLine>(this.cutlineList.size());
		for (int i = 0; i < this.imposeList.size(); i++) {
			Impose impose = this.imposeList.get(i);
			Impose clonedImpose = (Impose) impose.clone();
			clonedImpose.parent = newSheet;
			newSheet.imposeList.add(clonedImpose);
		}
		for (int i = 0; i < this.independentPageList.size(); i++) {
			IndependentPage page = this.independentPageList.get(i);
			IndependentPage clonedPage = (IndependentPage) page.clone();
			clonedPage.parent = newSheet;
			newSheet.independentPageList.add(clonedPage);
		}
		for (int i = 0; i < this.markList.size(); i++) {
			Mark mark = this.markList.get(i);
			Mark clonedMark = (Mark) mark.clone();
			clonedMark.parent = newSheet;
			newSheet.markList.add(clonedMark);
		}
		for (CutLine cutline : this.cutlineList) {
			CutLine clonedCutline = cutline.clone();
			clonedCutline.parent = newSheet;
			newSheet.cutlineList.add(clonedCutline);
		}
		// The arrays are copied too, so editing the clone's size or guide line flags leaves this
		// sheet untouched.
		if (this.guideLineType != null) {
			newSheet.guideLineType = this.guideLineType.clone();
		}
		if (this.size != null) {
			newSheet.size = this.size.clone();
		}
		return newSheet;
	}

	public boolean isDoubleFace() {
		return doubleFace;
	}

	@Override
	public boolean childrenFirstVisit(SheetItemVisitor visitor) {
		// Post-order walk: cut lines, imposes, independent pages, marks, then the sheet itself
		// last; the first false from any visit stops the walk and is returned.
		for (CutLine cutline : this.cutlineList) {
			boolean r = cutline.childrenFirstVisit(visitor);
			if (r == false)
				return false;
		}
		for (int i = 0; i < this.imposeList.size(); i++) {
			Impose impose = this.imposeList.get(i);
			boolean r = impose.childrenFirstVisit(visitor);
			if (r == false)
				return false;
		}
		for (int i = 0; i < this.independentPageList.size(); i++) {
			Page page = this.independentPageList.get(i);
			boolean r = page.childrenFirstVisit(visitor);
			if (r == false)
				return false;
		}
		for (int i = 0; i < this.markList.size(); i++) {
			Mark mark = this.markList.get(i);
			boolean r = mark.childrenFirstVisit(visitor);
			if (r == false)
				return false;
		}
		return visitor.visitSheetItem(this);
	}

	@Override
	public boolean selfFirstVisit(SheetItemVisitor visitor) {
		// Pre-order walk: the sheet is visited first and a false there skips all children, which
		// then follow in the same order as childrenFirstVisit.
		boolean ret = visitor.visitSheetItem(this);
		if (ret == false)
			return false;
		for (CutLine cutline : this.cutlineList) {
			boolean r = cutline.selfFirstVisit(visitor);
			if (r == false)
				return false;
		}
		for (int i = 0; i < this.imposeList.size(); i++) {
			Impose impose = this.imposeList.get(i);
			boolean r = impose.selfFirstVisit(visitor);
			if (r == false)
				return false;
		}
		for (int i = 0; i < this.independentPageList.size(); i++) {
			Page page = this.independentPageList.get(i);
			boolean r = page.selfFirstVisit(visitor);
			if (r == false)
				return false;
		}
		for (int i = 0; i < this.markList.size(); i++) {
			Mark mark = this.markList.get(i);
			boolean r = mark.selfFirstVisit(visitor);
			if (r == false)
				return false;
		}
		// Reached only when no visit returned false.
		return true;
	}

	@Override
	public boolean onFace(boolean front) {
		// The front face is always drawn; the back only when the sheet is double-faced.
		return front || doubleFace;
	}

	@Override
	public float[] getLocalOffset() {
		// Not used for the root: getAffineTransform below returns identity directly, so the base
		// transform code never asks the sheet for an offset or rotation.
		throw new IllegalAccessError();
	}

	@Override
	public float[] getLocalSize() {
		return new float[] { size[0], size[1] };
	}

	@Override
	public int getLocalRotate(AffineTransformContext context) {
		throw new IllegalAccessError();
	}

	@Override
	public AffineTransform getAffineTransform(AffineTransformContext context) {
		// A fresh identity each call, because descendants take their parent's transform and append
		// their own steps to it.
		return new AffineTransform();
	}

	@Override
	protected void onDraw(GenerateAgent g, AffineTransformContext context) {
		float[] size = this.getLocalSize();
		// Grey outline of the whole sheet in sheet coordinates.
		g.setPenColor(0.5f);
		g.setPenWidth(1f);
		g.drawRect(new Point2D.Float(0, 0), size[0], size[1]);
	}

	public static Sheet readFromXMLElement(Element sheetElement, Template template) {
		Sheet sheet = new Sheet(template);
		sheet.size = XMLUtil.parseFloatValueArray(sheetElement, "Size");
		sheet.name = sheetElement.getAttribute("Name");
		// A missing DoubleFace attribute gives false, overriding the field's initial true.
		sheet.doubleFace = XMLUtil.parseBooleanValue(sheetElement, "DoubleFace", false);
		sheet.punch = XMLUtil.parseBooleanValue(sheetElement, "Punch", false);
		// Side codes are integers converted by the enums; a missing attribute gives code 0.
		sheet.punchSide = PunchSideEnum.parseFromCode(XMLUtil.parseIntValue(sheetElement, "PunchSide", 0));
		sheet.punchArea = XMLUtil.parseFloatValue(sheetElement, "PunchArea", 0);
		sheet.guideLine = XMLUtil.parseBooleanValue(sheetElement, "GuideLn", false);
		sheet.guideLineSide = GuideLineSideEnum
				.parseFromCode(XMLUtil.parseIntValue(sheetElement, "GuideLnSide", 0));
		sheet.guideLineLen = XMLUtil.parseFloatValue(sheetElement, "GuideLnLen", 0);
		sheet.guideLineWidth = XMLUtil.parseFloatValue(sheetElement, "GuideLnW", 0);
		sheet.guideLineType = XMLUtil.parseBooleanValueArray(sheetElement, "GuideLnType");

		float[] paperXY = XMLUtil.parseFloatValueArray(sheetElement, "PaperXY");
		float[] paperSize = XMLUtil.parseFloatValueArray(sheetElement, "PaperSize");

		// A missing PaperXY puts the paper at the sheet origin.
		if (paperXY == null) {
			sheet.paperX = 0;
			sheet.paperY = 0;
		}
		else {
			sheet.paperX = paperXY[0];
			sheet.paperY = paperXY[1];
		}

		// A missing PaperSize falls back to a fixed default size, not to the sheet size.
		if (paperSize == null) {
			sheet.paperWidth = 595.276f;
			sheet.paperHeight = 841.890f;
		}
		else {
			sheet.paperWidth = paperSize[0];
			sheet.paperHeight = paperSize[1];
		}

		sheet.plateEnable = XMLUtil.parseBooleanValue(sheetElement, "PlateEnable", false);

		// Impose and IndependentPage elements are read here first, so the child loop below skips
		// them to avoid adding them twice.
		Element[] imposeElements = XMLUtil.getElementByTagName(sheetElement, "Impose");
		for (int i = 0; i < imposeElements.length; i++) {
			Element imposeElement = imposeElements[i];
			Impose impose = Impose.readFromXMLElement(imposeElement, sheet);
			sheet.imposeList.add(impose);
		}
		Element[] indpenPageElements = XMLUtil.getElementByTagName(sheetElement, "IndependentPage");
		for (int i = 0; i < indpenPageElements.length; i++) {
			Element pageElement = indpenPageElements[i];
			IndependentPage page = IndependentPage.readFromXMLElement(pageElement, sheet);
			sheet.independentPageList.add(page);
		}

		// Remaining element children are dispatched by name: Tile becomes a cut line and any other
		// name is tried as a mark, with a null result dropped; text and other non-element nodes
		// are ignored.
		NodeList nodeList = sheetElement.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				String nodeName = node.getNodeName();
				if ("Impose".equals(nodeName) || "IndependentPage".equals(nodeName)) {
				}
				else if ("Tile".equals(nodeName)) {
					CutLine cutline = CutLine.readFromXMLElement((Element) node, sheet);
					sheet.cutlineList.add(cutline);
				}
				else {
					Mark mark = Mark.readMarkFromXMLElement((Element) node, sheet);
					if (mark != null) {
						sheet.markList.add(mark);
					}
				}
			}
		}
		return sheet;
	}

	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		// The sheet size becomes a media whose punch and guide line smart marks take this sheet's
		// settings.
		Media media = new Media("");
		media.setWidth(size[0]);
		media.setHeight(size[1]);
		PunchSmartMark punchMark = media.getPunchMark();
		punchMark.setEnabled(punch);
		punchMark.setPunchArea(punchArea);
		punchMark.setPunchSide(convertPunchSide());
		GuideLineSmartMark guidelineMark = media.getGuidelineMark();
		guidelineMark.setEnabled(guideLine);
		guidelineMark.setLength(guideLineLen);
		guidelineMark.setLineWidth(guideLineWidth);
		guidelineMark.setC(guideLineType[0]);
		guidelineMark.setM(guideLineType[1]);
		guidelineMark.setY(guideLineType[2]);
		guidelineMark.setK(guideLineType[3]);
		guidelineMark.setGuideLineSide(convertGuideLineSide());
		Stock stock = new Stock("", "", "", 0.0f, paperWidth, paperHeight);
		// Double-faced sheets map to the sheetwise work style, single-faced ones to single sided.
		WorkStyle workStyle = doubleFace ? WorkStyle.SHEETWISE : WorkStyle.SINGLE_SIDED;

		// Element tree: the plate (media, sheet size) holds the paper (stock, paper size),
		// anchored bottom-left to bottom-left and offset by the paper position.
		Plate plate = new Plate(media);
		Paper paper = new Paper(stock);
		paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
		paper.setXOffset(paperX);
		paper.setYOffset(paperY);
		plate.addChildSheetElement(paper);

		com.galvovex.elecroc.impostpl.template.Sheet sheet = (com.galvovex.elecroc.impostpl.template.Sheet) sheetElement;
		sheet.setRootElement(plate);
		sheet.setWorkStyle(workStyle);
		sheet.setName(name);

		// Both smart marks are registered even when disabled; their enabled flags carry the state.
		sheet.addSmartMark(punchMark);
		sheet.addSmartMark(guidelineMark);
		punchMark.getCenterMark().setJointStyle(true); // 默认居中

		// Children go into the paper in the order imposes, independent pages, marks, cut lines,
		// skipping any that convert to null. Offsets shift from sheet to paper coordinates: an
		// impose at x 100 on a sheet whose paper starts at x 20 gets x 80.
		for (Impose impose : imposeList) {
			SheetElement element = impose.convertToSheetElement();
			if (element == null)
				continue;
			element.setXOffset(element.getXOffset() - paperX);
			element.setYOffset(element.getYOffset() - paperY);
			paper.addChildSheetElement(element);
		}
		for (IndependentPage page : independentPageList) {
			SheetElement element = page.convertToSheetElement();
			if (element == null)
				continue;
			element.setXOffset(element.getXOffset() - paperX);
			element.setYOffset(element.getYOffset() - paperY);
			paper.addChildSheetElement(element);
		}
		for (Mark mark : markList) {
			SheetElement element = mark.convertToSheetElement();
			if (element == null)
				continue;
			element.setXOffset(element.getXOffset() - paperX);
			element.setYOffset(element.getYOffset() - paperY);
			paper.addChildSheetElement(element);
		}
		for (CutLine cutLine : cutlineList) {
			SheetElement element = (SheetElement) cutLine.convertToSheetElement();
			if (element == null)
				continue;
			element.setXOffset(element.getXOffset() - paperX);
			element.setYOffset(element.getYOffset() - paperY);
			paper.addChildSheetElement(element);
		}
	}

	/**
	 * Maps each side value one to one onto the template enum; any other value, including null,
	 * yields null.
	 */
	private GuideLineSide convertGuideLineSide() {
		if (guideLineSide == GuideLineSideEnum.UP) {
			return GuideLineSide.UP;
		}
		else if (guideLineSide == GuideLineSideEnum.LEFT) {
			return GuideLineSide.LEFT;
		}
		else if (guideLineSide == GuideLineSideEnum.DOWN) {
			return GuideLineSide.DOWN;
		}
		else if (guideLineSide == GuideLineSideEnum.RIGHT) {
			return GuideLineSide.RIGHT;
		}
		else {
			return null;
		}
	}

	/**
	 * Same one-to-one mapping for punch sides, with null for anything else.
	 */
	private PunchSide convertPunchSide() {
		if (punchSide == PunchSideEnum.TOP) {
			return PunchSide.TOP;
		}
		else if (punchSide == PunchSideEnum.LEFT) {
			return PunchSide.LEFT;
		}
		else if (punchSide == PunchSideEnum.BOTTOM) {
			return PunchSide.BOTTOM;
		}
		else if (punchSide == PunchSideEnum.RIGHT) {
			return PunchSide.RIGHT;
		}
		else {
			return null;
		}
	}

	@Override
	protected Object createSheetElement() {
		return new com.galvovex.elecroc.impostpl.template.Sheet();
	}
}
