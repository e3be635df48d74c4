/*
 * Defines a resizable, commentable sheet mark that draws one numbered square or circle box at an
 * offset along a strip whose length is the range, plus a comment text built from macros. The box
 * offset is worked out at paint time from startSigID, group, turnback, reflex and direction, using
 * sigHeight as the slot pitch. The three Value sizes map onto local width and height by the
 * horizontal flag, and setWidth/setHeight route resizes the same way. loadFromElement and
 * saveToElement use matching attribute and child names, and createSnapshot captures size and text
 * state for undo-style restore.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.util.FormatTool;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Direction;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.Commentable;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Date;

import org.w3c.dom.Element;

/**
 * 电子折标专用标记（签名标记）
 */
public class SignatureMark extends BaseMark implements Resizable, Commentable {
	public static final String TAG_NAME = "SignatureMark";public String getDefaultElementTagName() {	return TAG_NAME;
	}

	/**
	 * toString gives the display string from R, so persistence uses name() instead and
	 * Shape.valueOf on load expects that constant name.
	 */
	public enum Shape {
		Rectangle(R.GANGING_SIG_RECTANGLE),// 矩形
		Circle(R.GANGING_SIG_CIRCLE);// 圆形

		private String name;

		Shape(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}

	/**
	 * Negative fills the box with the mark color and draws the number in white; Positive fills
	 * white, outlines in the color and draws the number in the color.
	 */
	public enum Style {
		Negative(R.GANGING_SIG_NEGATIVE),// 负片
		Positive(R.GANGING_SIG_POSITIVE);// 正片

		private String name;

		Style(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}

	/**
	 * sigWidth runs across the strip and sigHeight along it; sigHeight is also the pitch between
	 * slots when painting.
	 */
	private Value sigWidth = new FixedValue(UnitValue.mmValue(5f));
	private Value sigHeight = new FixedValue(UnitValue.mmValue(5f));
	protected boolean horizontal = false;
	/**
	 * One-based ID; paintLocal and buildTxt both turn it into a zero-based sigID of startSigID -
	 * 1.
	 */
	private int startSigID = 1;
	private int step = 1;
	/**
	 * When non-zero, one empty slot is added after every group IDs: with group 4, sigID 4 lands in
	 * slot 5.
	 */
	private int group = 0;
	private boolean sequence = false;
	private boolean divColor = true;
	/**
	 * Length of the strip the box moves along; painting and the size getters never let it be
	 * smaller than sigHeight.
	 */
	private Value range = new FixedValue(UnitValue.mmValue(75f));
	private Direction direction = Direction.DOWN;
	private boolean turnback = false;
	private int reflex = 0;
	private Shape shape = Shape.Rectangle;
	private Style style = Style.Negative;
	private CMYKColor color = CMYKColor.CMYK_BLACK;

	private String text = "";
	protected boolean FBOrAB = true;

	private boolean showNum = true;

	private String font = FONT.DEFAULT_FONT_NAME;

	/**
	 * Each attribute falls back to the default given here when absent. A missing Text or Font
	 * attribute reads as an empty string, because that is what DOM getAttribute returns.
	 */
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		sigWidth = helper.loadValueFromChildElement(element, "Width");
		sigHeight = helper.loadValueFromChildElement(element, "Height");
		text = element.getAttribute("Text");
		font = element.getAttribute("Font");
		FBOrAB = XMLUtil.parseBooleanValue(element, "FBOrAB", true);
		showNum = XMLUtil.parseBooleanValue(element, "ShowNum", false);
		horizontal = XMLUtil.parseBooleanValue(element, "Horizontal", false);
		startSigID = XMLUtil.parseIntValue(element, "StartSigID", 1);
		step = XMLUtil.parseIntValue(element, "Step", 1);
		group = XMLUtil.parseIntValue(element, "Group", 0);
		sequence = XMLUtil.parseBooleanValue(element, "Sequence", false);
		divColor = XMLUtil.parseBooleanValue(element, "DivColor", true);
		range = helper.loadValueFromChildElement(element, "Range");
		// Enum valueOf throws IllegalArgumentException for a missing or unknown name, so
		// Direction, Shape and Style must be present in the element.
		direction = Direction.valueOf(element.getAttribute("Direction"));
		turnback = XMLUtil.parseBooleanValue(element, "Turnback", false);
		reflex = XMLUtil.parseIntValue(element, "Reflex", 0);
		shape = Shape.valueOf(element.getAttribute("Shape"));
		style = Style.valueOf(element.getAttribute("Style"));

		// The Color array is read first; the custom flag only picks the class. The custom
		// constructor reads indexes 0 to 3, so that array needs four values.
		boolean customColor = XMLUtil.parseBooleanValue(element, "IsCustomColor", false);
		float[] color = XMLUtil.parseFloatValueArray(element, "Color");
		if (customColor) {
			this.color = new CustomCMYKColor(color[0], color[1], color[2], color[3]);
		}
		else {
			this.color = new CMYKColor(color);
		}
	}

	/**
	 * Writes the same names loadFromElement reads, with enums stored by name() so valueOf can read
	 * them back.
	 */
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		element.appendChild(helper.createValueElement(sigWidth, "Width"));
		element.appendChild(helper.createValueElement(sigHeight, "Height"));

		element.setAttribute("Text", text);
		element.setAttribute("Font", font);

		XMLUtil.setAttributeT_F(element, "FBOrAB", FBOrAB);

		XMLUtil.setAttributeT_F(element, "ShowNum", showNum);

		XMLUtil.setAttributeT_F(element, "Horizontal", horizontal);
		XMLUtil.setAttribute(element, "StartSigID", startSigID);
		XMLUtil.setAttribute(element, "Step", step);
		XMLUtil.setAttribute(element, "Group", group);
		XMLUtil.setAttributeT_F(element, "Sequence", sequence);
		XMLUtil.setAttributeT_F(element, "DivColor", divColor);
		element.appendChild(helper.createValueElement(range, "Range"));
		XMLUtil.setAttribute(element, "Direction", direction.name());
		XMLUtil.setAttributeT_F(element, "Turnback", turnback);
		XMLUtil.setAttribute(element, "Reflex", reflex);
		XMLUtil.setAttribute(element, "Shape", shape.name());
		XMLUtil.setAttribute(element, "Style", style.name());
		XMLUtil.setAttribute(element, "Color", color.getColorArray());
		// Records the color's class so loadFromElement can rebuild a CustomCMYKColor instead of a
		// plain CMYKColor.
		XMLUtil.setAttributeT_F(element, "IsCustomColor", color instanceof CustomCMYKColor);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_SIGNATURE;
	}

	/**
	 * Only the three Value sizes are set here, each passed through helper.copy; every other field
	 * is left to super.copyTo.
	 */
	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		SignatureMark mark = (SignatureMark) obj;
		mark.sigWidth = (Value) helper.copy(sigWidth);
		mark.sigHeight = (Value) helper.copy(sigHeight);
		mark.range = (Value) helper.copy(range);
	}

	/**
	 * 获取电子折示意范围的宽度
	 * 
	 * @return float 宽度
	 */
	@Override
	public float getLocalWidth() {
		// Vertical marks are as wide as the box; horizontal marks are as wide as the longer of
		// range and sigHeight. Example: range 75 mm and sigHeight 5 mm give a horizontal width of
		// 75 mm.
		if (!horizontal) {
			return sigWidth.getValue();
		}
		else {
			return Math.max(range.getValue(), sigHeight.getValue());
		}
	}

	/**
	 * 获取电子折示意范围的高度
	 * 
	 * @return float 高度
	 */
	@Override
	public float getLocalHeight() {
		if (horizontal) {
			return sigWidth.getValue();
		}
		else {
			return Math.max(range.getValue(), sigHeight.getValue());
		}
	}

	/**
	 * Resizing across the strip changes sigWidth, and resizing along it changes range, so the axis
	 * meaning flips with horizontal.
	 */
	public void setWidth(Value width) {
		if (!horizontal) {
			this.sigWidth = width;
		}
		else {
			this.range = width;
		}
	}

	public void setHeight(Value height) {
		if (horizontal) {
			this.sigWidth = height;
		}
		else {
			this.range = height;
		}
	}

	/**
	 * Always true, so both axes may be resized in one gesture.
	 */
	public boolean canResizeBothDirectionAtSameTime() {
		return true;
	}

	/**
	 * The cast holds because createSnapshot returns a SignatureMarkSnapshot, which extends
	 * SizeSnapshot.
	 */
	public SizeSnapshot createSizeSnapshot() {
		return (SizeSnapshot) createSnapshot();
	}

	/*--返回大小Array [width range,height range]---*/
	private float[] getLocalSize() {
		float[] localSize = new float[2];
		localSize[0] = getLocalWidth();// 宽
		localSize[1] = getLocalHeight();// 高
		return localSize;
	}

	/**
	 * Gives the box size in local axes: the first value is the size along x and the second the
	 * size along y.
	 */
	private float getLocalSigWidth() {
		if (!horizontal) {
			return sigWidth.getValue();
		}
		else {
			return sigHeight.getValue();
		}
	}

	private float getLocalSigHeight() {
		if (horizontal) {
			return sigWidth.getValue();
		}
		else {
			return sigHeight.getValue();
		}
	}

	/**
	 * 使范围不小于签名高度
	 */
	private void synchronizedRange(float range, float sigHeight) {
		// Range is stored as a new FixedValue of the larger number, not the Value passed in.
		// Example: range 3 mm and sigHeight 5 mm store 5 mm.
		float max = Math.max(range, sigHeight);
		this.range = new FixedValue(max);
	}

	public Value getSigWidth() {
		return sigWidth;
	}

	public void setSigWidth(Value sigWidth) {
		this.sigWidth = sigWidth;
	}

	public Value getSigHeight() {
		return sigHeight;
	}

	public void setSigHeight(Value sigHeight) {
		this.sigHeight = sigHeight;
		// Re-applies the rule after sigHeight grows, using the current range.
		synchronizedRange(this.range.getValue(), sigHeight.getValue());
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public int getStartSigID() {
		return startSigID;
	}

	public void setStartSigID(int startSigID) {
		this.startSigID = startSigID;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public boolean isSequence() {
		return sequence;
	}

	public void setSequence(boolean sequence) {
		this.sequence = sequence;
	}

	public boolean isDivColor() {
		return divColor;
	}

	public void setDivColor(boolean divColor) {
		this.divColor = divColor;
	}

	public Value getRange() {
		return range;
	}

	public void setRange(Value range) {
		// The argument is not stored directly; it is clamped against the current sigHeight.
		this.synchronizedRange(range.getValue(), sigHeight.getValue());
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public boolean isTurnback() {
		return turnback;
	}

	public void setTurnback(boolean turnback) {
		this.turnback = turnback;
	}

	public int getReflex() {
		return reflex;
	}

	public void setReflex(int reflex) {
		this.reflex = reflex;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public CMYKColor getColor() {
		return color;
	}

	public void setColor(CMYKColor color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isFBOrAB() {
		return FBOrAB;
	}

	public void setFBOrAB(boolean fBOrAB) {
		FBOrAB = fBOrAB;
	}

	public boolean isShowNum() {
		return showNum;
	}

	public void setShowNum(boolean showNum) {
		this.showNum = showNum;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public Snapshot createSnapshot() {
		return new SignatureMarkSnapshot(this, super.createSnapshot());
	}

	public ElementView createElementView(Side side) {
		return new SignatureMarkView(side);
	}

	/**
	 * Draws in the mark's local coordinates, with the strip starting at (0,0).
	 */
	class SignatureMarkView extends ElementView {
		public SignatureMarkView(Side side) {
			super(SignatureMark.this, side);
		}

		public void paintRangeBackgroundLocal(Graphics2D g2d, boolean isSelected, RenderingSetting renderingSetting) {
			// Highlights the whole local bounds only on screen, when selected and when not
			// rendering for XML output.
			if (isSelected && !renderingSetting.getBoolean(RSKey.OUTPUT_TO_XML)) {
				g2d.setPaint(SystemDefaults.SIGMARK_BG_COLOR);
				g2d.fill(sheetElement.getLocalBounds());
			}
		}

		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting) {
			paintRangeBackgroundLocal(g2d, isSelected, renderingSetting);

			String strComment = buildTxt(side);

			// 起始ID
			int sigID = 0;
			// The first term is zero, so sigID always equals startSigID - 1 and step does not
			// change it.
			sigID *= step;
			sigID += startSigID - 1;

			// 区域范围
			float r = range.getValue();
			// 签名宽度
			float w = sigWidth.getValue();
			// 签名高度
			float h = sigHeight.getValue();
			float ln;
			int colNo;
			int posNo;
			float ptX;
			float ptY;

			// Horizontal swaps w and h so that w runs along x; ln is sigHeight in both branches.
			if (horizontal) {
				float t = w;
				w = h;
				h = t;
				ln = w;// 间隔
			}
			else {
				ln = h;// 间隔
			}

			// Raises r to the box size, so count below never divides by a strip shorter than one
			// box.
			if (r < h) {
				r = h;
			}
			if (r < w) {
				r = w;
			}

			// Number of slots that fit in the strip. Example: range 75 and ln 5 give 15. It is at
			// least 2, so count - 1 in the turnback branch is never zero.
			int count = (int) (r / ln);
			int pos = sigID;

			if (count < 2) {
				count = 2;
			}

			// Adds one gap slot per completed group of IDs.
			if (group != 0) {
				pos += sigID / group;// 成组
			}

			float creep;// 偏移

			// The strip is walked back and forth over count - 1 steps, reversing on odd passes.
			// Example: count 15 and pos 16 give colNo 1 and posNo 2, reversed to 12, so creep is
			// 60 with ln 5.
			if (turnback) {
				// 轧距
				colNo = pos / (count - 1);
				// 轧位
				posNo = pos % (count - 1);

				// 对轧则颠倒
				if (colNo % 2 != 0) {
					// 对轧配置，轧需颠倒即反序
					posNo = count - posNo - 1;
				}

				// 偏移ln
				creep = posNo * ln;
			}
			else {
				// 轧位
				posNo = pos % count;
				// 偏移ln
				creep = posNo * ln;
			}

			// Reverses order inside every odd block of ref slots. Example: ref 3, ln 5 and pos 3,
			// 4, 5 give creeps 15, 20, 25, remapped to 25, 20, 15.
			int ref = reflex;
			if (ref != 0) {
				// 拉规拖落
				// 轧位
				int PosNo = pos % count;
				// 轧距
				int ColNo = PosNo / ref;
				float BCreep = ColNo * ln * ref;
				float total = ref * ln;
				// 拉规对轧则颠倒
				if (ColNo % 2 != 0) {
					creep = BCreep * 2 + total - creep - ln;
				}
				// Offsets past the strip end wrap by subtracting r when turnback is on, or mirror
				// back from the end otherwise.
				if (turnback && creep > r) {
					creep = creep - r;
				}
				else if (!turnback && creep > r) {
					// 超出范围时反向折回
					creep = 2 * r - creep;
				}
			}

			// 方向
			if (direction == Direction.DOWN || direction == Direction.RIGHT) {
				// DOWN and RIGHT count from the far end. Example: r 75, creep 0 and ln 5 put the
				// box at 70.
				creep = r - creep - ln;
			}

			// 位置
			ptY = creep;
			// x位置
			ptX = 0;

			// The offset goes on y for vertical marks and on x for horizontal ones.
			if (horizontal) {
				ptX = creep;
				ptY = 0;
			}

			// 设置签名颜色

			boolean bNegative = style == Style.Negative;

			CMYKColor temColor = color;

			// blackOnly, inherited from the base class, overrides the chosen color with black.
			if (blackOnly) {
				temColor = CMYKColor.CMYK_BLACK;
			}

			// Negative fills with the color; Positive fills white and then outlines in the color
			// below.
			if (bNegative) {
				g2d.setColor(temColor);
			}
			else {
				g2d.setColor(CMYKColor.CMYK_WHITE);
			}

			Point2D pt = new Point2D.Float(ptX, ptY);

			// 画签名
			switch (shape) {
			case Rectangle:
				g2d.fill(new Rectangle2D.Double(pt.getX(), pt.getY(), w, h)); // 画实心方块

				// 空心签名
				if (!bNegative) {
					g2d.setColor(temColor);// 画方块边框
					g2d.draw(new Rectangle2D.Double(pt.getX(), pt.getY(), w, h));
				}
				break;

			case Circle:
				// The circle's diameter is w on both axes, so h does not affect it.
				Ellipse2D circle = new Ellipse2D.Double(ptX, ptY, w, w);
				g2d.fill(circle);

				// 空心
				if (!bNegative) {
					g2d.setColor(temColor);
					g2d.draw(new Ellipse2D.Double(ptX, ptY, w, w));
				}
				break;
			// Reached by no current Shape constant, since the enum has only two values; it draws
			// the rectangle.
			default:
				g2d.fill(new Rectangle2D.Double(pt.getX(), pt.getY(), w, h)); // 画实心方块

				// 空心签名
				if (!bNegative) {
					g2d.setColor(temColor);// 画方块边框
					g2d.draw(new Rectangle2D.Double(pt.getX(), pt.getY(), w, h));
				}
				break;
			}

			// 画初始ID
			Point2D pt1 = new Point2D.Double(ptX, ptY);
			float[] rc = new float[] { ptX, ptY, ptX + w, ptY + h };

			// The number goes in a square of the smaller side, centered in the box. Example: w 8
			// and h 5 give a 5-unit square shifted 1.5 along x, with a font size of 4.
			float min;
			if (w > h) {
				float off = (w - h) / 2f;
				min = h;
				ptX += off;
				rc[0] += off;// left
				rc[2] -= off;// right
			}
			else {
				float off = (h - w) / 2f;
				min = w;
				ptY += off;
				rc[1] += off;// top
				rc[3] -= off;// bottom
			}
			float fh = min;
			// The pattern prints the one-based ID without grouping separators.
			String sigIDStr = FormatTool.format("{0,number,0}", new Integer(sigID + 1));

			// A single space keeps the text call while showing no number.
			if (!showNum) {
				sigIDStr = " ";
			}

			// Picks the number color so it contrasts with the fill chosen above.
			if (bNegative) {
				g2d.setColor(CMYKColor.CMYK_WHITE);
			}
			else {
				g2d.setColor(temColor);
			}

			Util.drawHorizontalText(g2d, new Rectangle2D.Double(ptX, ptY, min, min), fh * 4 / 5, sigIDStr, true, true, font, false);

			if (blackOnly) {
				g2d.setColor(CMYKColor.CMYK_BLACK);
			}
			else {
				g2d.setColor(temColor);
			}

			// 画注释文字
			int ll = strComment.length();
			if (!horizontal) {
				// Vertical comments run down from below the box in a column w wide, with a height
				// scaled by character count (w × length × 24/25) and a font of 0.8 × w.
				Util.drawVerticalText(g2d, new Rectangle2D.Double(pt1.getX(), pt1.getY() + h, w, (w) * ll * 24.0f / 25.0f), w * 4 / 5, strComment, font);
			}
			else {
				// Horizontal comments sit right of the box in the rest of the strip, r - w long
				// and h tall.
				Util.drawHorizontalText(g2d, new Rectangle2D.Double(pt1.getX() + w, pt1.getY(), r - w, h), h * 4 / 5, strComment, false, true, font, false);
			}
		}
	}

	/**
	 * The ID used here is startSigID, as in the drawn box, and the sheet number is always 1. Chinese
	 * numerals are used only in vertical layout under a Chinese system language.
	 */
	private String buildTxt(Side side) {
		// Fills each macro once, in a fixed order. ($SIG_ID) and ($SHEET_ID) use Chinese numerals
		// only for vertical marks; ($SURFACENAME) gets a literal string.
		String sigID = "";
		String r = text;
		int id = 0;
		id *= step;
		id += startSigID - 1;

		boolean chineseLang = LanguageEnum.CHINESE == LanguageEnum.getSystemLanguage();

		String t;
		if (!horizontal) {
			if (chineseLang) {
				t = Variable.toChineseNumber(id + 1);
			}
			else {
				t = String.valueOf(id + 1);
			}
		}
		else {
			t = String.valueOf(id + 1);
		}

		sigID = "Surface Name";
		// 替换文言内容
		r = replace(r, "($SURFACENAME)", sigID);
		r = replace(r, "($SIG_ID)", t);

		// 页码

		int l = 1;

		if (!horizontal) {
			if (chineseLang) {
				t = Variable.toChineseNumber(l);
			}
			else {
				t = String.valueOf(l);
			}
		}
		else {
			t = String.valueOf(l);
		}

		r = replace(r, "($SHEET_ID)", t);
		// Runs after the fixed macros, so any text it adds is not scanned for them. Time and date
		// follow, from one Date so both describe the same moment.
		r = Variable.getOperationText(r, side, FBOrAB);
		Date time = new Date();
		r = replace(r, "($TIME)", FormatTool.formatTime(time));
		r = replace(r, "($DATE)", FormatTool.formatDate(time));

		return r;
	}

	// 替换宏定义（仅第一次出现）
	private static String replace(String str, String macro, String value) {
		// Replaces only the first match. Example: "A($SIG_ID)B($SIG_ID)" with "3" becomes
		// "A3B($SIG_ID)"; text with no match comes back unchanged.
		int i;
		if ((i = str.indexOf(macro)) != -1) {
			str = str.substring(0, i) + value + str.substring(i + macro.length());
		}
		return str;
	}
}
