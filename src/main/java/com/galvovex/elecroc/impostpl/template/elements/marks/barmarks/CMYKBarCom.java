/*
 * Draws a proof colour bar whose blocks run in this order: one labelled block per selected base
 * ink (K, C, M, Y), then that ink's full-tone blocks and, if enabled, 50% blocks, then spot colour
 * blocks taken from the rendering setting. Six flags hold the state: one per ink, plus withSpot
 * and halfColor. loadFromElement and saveToElement persist them as XML attributes, getBlockCount
 * and getLocalWidth size the bar from them, and paintBlock maps each block position to a colour by
 * filtering fixed colour tables with the same flags. createSnapshot captures the flags so they can
 * be restored later.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.common.R;
import com.galvovex.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * 
 * <p>Title:CMYKBarCom</p>
 * <p>Description:水印色带3类别</p>
 */
public class CMYKBarCom extends BarMark{

	/**
	 * 色带块名称
	 */
	private static final String[] BLOCK_NAMES = {"K","C","M","Y"};

	/**
	 * 色带块颜色
	 */
	private static final Color[] BLOCK_COLORS = { 
		CMYKColor.CMYK_BLACK_MONO,
		CMYKColor.CMYK_CYAN,
		CMYKColor.CMYK_MAGENTA,
		CMYKColor.CMYK_YELLOW,
		CMYKColor.CMYK_BLACK_MONO,
		CMYKColor.CMYK_BLACK_MONO_50,
		CMYKColor.CMYK_CYAN,
		CMYKColor.CMYK_CYAN_50,
		CMYKColor.CMYK_MAGENTA,
		CMYKColor.CMYK_MAGENTA_50,
		CMYKColor.CMYK_YELLOW,
		CMYKColor.CMYK_YELLOW_50
		
	};
	//如果不要半色（即50%）时的色带块颜色
	private static final Color[] BLOCK_COLORS_WITHOUT_HALF_COLOR = { 
		CMYKColor.CMYK_BLACK_MONO,
		CMYKColor.CMYK_CYAN,
		CMYKColor.CMYK_MAGENTA,
		CMYKColor.CMYK_YELLOW,
		CMYKColor.CMYK_BLACK_MONO,
		CMYKColor.CMYK_CYAN,
		CMYKColor.CMYK_MAGENTA,
		CMYKColor.CMYK_YELLOW		
	};
	//标识
	public static final String TAG_NAME = "CMYKBarCom";
	
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}	
    
	public CMYKBarCom() {
	}
	
	/**
	 * Each ink flag that is false removes that ink's name block and its full and 50% blocks. All
	 * six flags start as true, the same default loadFromElement uses when an attribute is absent.
	 */
	private boolean c = true;				// 青色
	private boolean m = true;				// 品色
	private boolean y = true;				// 黄色
	private boolean k = true;				// 黑色
	private boolean withSpot = true;		// 使用专色
	private boolean halfColor = true;		// 使用50％色值
	
	/*************************************************************************/
	/* 生命周期方法																*/
	/*************************************************************************/
    /**
	 * 从XML里创建Mark，由反序列化（load）来调用。
	 * @param element：相关的XML节点。
	 * @param loadHelper：反序列化辅助类。
	 */	
	public void loadFromElement(Element element, LoadHelper loadHelper){
		// The superclass restores its own attributes first. Each flag below falls back to true
		// when its attribute is missing.
		super.loadFromElement(element, loadHelper);
		// 颜色参数
		c = XMLUtil.parseBooleanValue(element, "C", true);
		m = XMLUtil.parseBooleanValue(element, "M", true);
		y = XMLUtil.parseBooleanValue(element, "Y", true);
		k = XMLUtil.parseBooleanValue(element, "K", true);
		
		withSpot = XMLUtil.parseBooleanValue(element,"WithSpot", true);
		halfColor = XMLUtil.parseBooleanValue(element, "HalfColor", true);
	}
	
	/**
	 * 将自身各状态信息写成XML，由序列化（save）来调用。
	 * @param element：相关XML节点。
	 * @param saveHelper：序列化辅助类。
	 */
	public void saveToElement(Element element, SaveHelper saveHelper){
		// Writes the same six attribute names that loadFromElement reads, so saving and then
		// loading reproduces the flags.
		super.saveToElement(element, saveHelper);
		// 颜色参数
		XMLUtil.setAttributeT_F(element, "C", c);
		XMLUtil.setAttributeT_F(element, "M", m);
		XMLUtil.setAttributeT_F(element, "Y", y);
		XMLUtil.setAttributeT_F(element, "K", k);
		XMLUtil.setAttributeT_F(element, "WithSpot", withSpot);
		XMLUtil.setAttributeT_F(element, "HalfColor", halfColor);
	}
	
	@Override
	public String getTypeDisplayName() {
		return R.COMMON_PROOFBAR + "3";
	}
	
	/*************************************************************************/
	/*	实现父类扩展点																*/
	/*************************************************************************/
	@Override
	public int getBlockCount(RenderingSetting setting) {
		// The list is null when there is no setting or no SPOT_COLORS entry, and then it counts as
		// zero spot colours.
		@SuppressWarnings("unchecked")
		List<SpotColor> colors = setting == null ? null: (List<SpotColor>)setting.get(RSKey.SPOT_COLORS);
		//如果设置了使用专色，则会看输出是普通输出还是输出到XML，在输出到XML时，如果不输出专色，则不展多余的专色带的空间
		int spotColorCount = 0;
		if(withSpot)
			spotColorCount = colors == null ? 0 : colors.size();
		boolean outputToXML = setting == null ? false : setting.getBoolean(RSKey.OUTPUT_TO_XML);
		int colorCount = getColorCount();
		//如果有用半色，则基本颜色和专色都会再加上各自的半色
		int halfColorCount = halfColor ? 2 : 1;
		//比如用户选中了青、品、黄、黑四色，则之比较完整的色带块包括 
		//4个色块名称块，4个全色，4个半色，自定义专色也使用半色和全色
		//共4+8+spotColorCount*2个色带块
		//如果没有自定义专色，且选中了使用专色，则在非输出到XML时需要一个演示色块，表明这是个未定义过专色的专色带
		int blockCount = colorCount + colorCount*halfColorCount + spotColorCount*halfColorCount;
		// Example: with all four inks, halfColor on and two spot colours, the count is 4+8+4=16.
		// With no spot colours and output not going to XML, it is 4+8+0+1=13, and the extra block
		// is painted with the demo spot colour.
		if(withSpot && spotColorCount == 0 && (setting == null || !outputToXML))
			blockCount ++;
		return blockCount;
	}
	
	/**
	 * 获取选中的基本颜色的个数
	 */
	private int getColorCount(){
		// Counts the true ink flags, giving 0 to 4. This equals the number of name blocks.
		int colorCount = 0;
		colorCount += (c ? 1 : 0);
		colorCount += (m ? 1 : 0);
		colorCount += (y ? 1 : 0);
		colorCount += (k ? 1 : 0);
		return colorCount;
	}
	
	public boolean isC() {
		return c;
	}

	public void setC(boolean c) {
		this.c = c;
	}

	public boolean isM() {
		return m;
	}

	public void setM(boolean m) {
		this.m = m;
	}

	public boolean isY() {
		return y;
	}

	public void setY(boolean y) {
		this.y = y;
	}

	public boolean isK() {
		return k;
	}

	public void setK(boolean k) {
		this.k = k;
	}

	public boolean isWithSpot() {
		return withSpot;
	}

	public void setWithSpot(boolean withSpot) {
		this.withSpot = withSpot;
	}

	public boolean isHalfColor() {
		return halfColor;
	}

	public void setHalfColor(boolean halfColor) {
		this.halfColor = halfColor;
	}

	public float getLocalWidth(RenderingSetting setting) {
		// A bar spanning the surface takes the cross length. Otherwise the width is block size
		// times block count, for example 5 × 16 = 80.
		if (crossSurface)
			return getCrossLength().getValue();
		else
			return getBlockSize().getValue() * getBlockCount(setting);
	}
	
	/**
	 * 获取当前选中颜色对应的色带块名称
	 */
	private String[] getBlockNames(){
		// Drops the names of disabled inks but keeps the K, C, M, Y order. This order matches the
		// first colorCount entries of both colour tables, so a name and its block line up by
		// position.
		List<String> blockNames = new ArrayList<String>(Arrays.asList(BLOCK_NAMES));
		if(!isK()){
			blockNames.remove("K");
		}
		if(!isC()){
			blockNames.remove("C");
		}
		if(!isM()){
			blockNames.remove("M");
		}
		if(!isY()){
			blockNames.remove("Y");
		}
		return blockNames.toArray(new String[blockNames.size()]);
	}
	
	private Color[] getBlockColors(){
		// List.remove(Object) drops only the first match, so calling it twice on the full colour
		// removes both the name-block entry and the full-block entry, and a third call removes the
		// 50% entry. Example: with K off, 12 entries become 9, beginning C, M, Y.
		List<Color> blockColors = new ArrayList<Color>(Arrays.asList(BLOCK_COLORS));
		if(!isK()){
			blockColors.remove(CMYKColor.CMYK_BLACK_MONO);
			blockColors.remove(CMYKColor.CMYK_BLACK_MONO);
			blockColors.remove(CMYKColor.CMYK_BLACK_MONO_50);
		}
		if(!isC()){
			blockColors.remove(CMYKColor.CMYK_CYAN);
			blockColors.remove(CMYKColor.CMYK_CYAN);
			blockColors.remove(CMYKColor.CMYK_CYAN_50);
		}
		if(!isM()){
			blockColors.remove(CMYKColor.CMYK_MAGENTA);
			blockColors.remove(CMYKColor.CMYK_MAGENTA);
			blockColors.remove(CMYKColor.CMYK_MAGENTA_50);
		}
		if(!isY()){
			blockColors.remove(CMYKColor.CMYK_YELLOW);
			blockColors.remove(CMYKColor.CMYK_YELLOW);
			blockColors.remove(CMYKColor.CMYK_YELLOW_50);
		}
		return blockColors.toArray(new CMYKColor[blockColors.size()]);
	}
	
	private Color[] getBlockColorsWithoutHalfColor(){
		// This is the table used without 50% blocks. Each disabled ink removes two entries (name
		// block and full block), so the 8 entries shrink by 2 per ink.
		List<Color> blockColors = new ArrayList<Color>(Arrays.asList(BLOCK_COLORS_WITHOUT_HALF_COLOR));
		if(!isK()){
			blockColors.remove(CMYKColor.CMYK_BLACK_MONO);
			blockColors.remove(CMYKColor.CMYK_BLACK_MONO);
		}
		if(!isC()){
			blockColors.remove(CMYKColor.CMYK_CYAN);
			blockColors.remove(CMYKColor.CMYK_CYAN);
		}
		if(!isM()){
			blockColors.remove(CMYKColor.CMYK_MAGENTA);
			blockColors.remove(CMYKColor.CMYK_MAGENTA);
		}
		if(!isY()){
			blockColors.remove(CMYKColor.CMYK_YELLOW);
			blockColors.remove(CMYKColor.CMYK_YELLOW);
		}
		return blockColors.toArray(new CMYKColor[blockColors.size()]);
	}

	@Override
	protected void paintBlock(Graphics2D g2d, int blockPos, float start, RenderingSetting setting) {
		// Each call rebuilds the filtered name and colour arrays from the current flags, so a flag
		// change shows on the next paint without any cached state.
		float blockSize = getBlockSize().getValue();
		Rectangle2D.Float blockRect = new Rectangle2D.Float(start, 0, blockSize, blockSize);
		String[] blockNames = getBlockNames();
		Color[] blockColors = getBlockColors();
		Color[] blockColorsWithoutHalfColor = getBlockColorsWithoutHalfColor();
		// This local variable shadows the field c. Inside this method, the ink flag is read only
		// through getBlockNames and getBlockColors.
		Color c = null;
		// Positions inside the active base table get a base colour. Any later position falls into
		// the spot range, whose offset begins at that table's length.
		if(halfColor && blockPos < blockColors.length){
			c = blockColors[blockPos];
		}
		else if(!halfColor && blockPos < blockColorsWithoutHalfColor.length){
			c = blockColorsWithoutHalfColor[blockPos];
		}
		else{
			//blockPos位于专色的范围 
			@SuppressWarnings("unchecked")
			List<SpotColor> spotColors = (List<SpotColor>)setting.get(RSKey.SPOT_COLORS);
			// With no spot colours defined, the position can only be the single extra block
			// counted by getBlockCount, so it gets the demo colour.
			if(spotColors == null || spotColors.isEmpty()){
				//此时，表明是在渲染期加载的打样信息模板，且此印张没有定义过专色(没有选取的色带块)，此时输出演示色，而输出到XML和在元素管理器显示是该区域是空的
				c = SpotColor.DEMO_COLOR_SPOT;
			}
			else{
				//此时，表示印张中定义有专色
				if(!halfColor){
					//不要半色
					c = spotColors.get(blockPos - blockColorsWithoutHalfColor.length);
				}
				else{
					//要半色，注意，如果选择了半色，则用全色和半色来渲染
					if((blockPos - blockColors.length)%2 == 0){
						//偶数位置的全色
						int spotIndex = (blockPos - blockColors.length);
						// This even/odd test uses the offset into the spot range, so full and
						// half colours alternate correctly whatever blockColors.length is.
						c = spotColors.get(spotIndex/2);
					}
					else{
						//奇数位置的半色
						int spotIndex = (blockPos - blockColors.length);
						// Each spot colour takes two consecutive positions. Example: with 12 base
						// blocks, position 13 has offset 1 (odd), so it draws spot index 0 as its
						// half tint.
						SpotColor spotc = spotColors.get(spotIndex/2);
						// The half block reuses the spot colour's name and CMYK components with a
						// tint of 0.5.
						c = new SpotColor(spotc.getName(), 0.5f, spotc.getC(), spotc.getM(), spotc.getY(), spotc.getK());
					}
				}
			}
		}
		g2d.setPaint(c);
		g2d.fill(blockRect);
		// Only the first colorCount blocks are labelled. The label is the ink letter in white,
		// sized to four-fifths of the block.
		if(blockPos<blockNames.length){
			CMYKColor textColor = CMYKColor.CMYK_WHITE;
			g2d.setColor(textColor);
			g2d.setPaint(textColor);
			Util.drawHorizontalText(g2d, blockRect, blockSize * 4 / 5f,
					blockNames[blockPos], true, true, DEFAULT_FONT);
		}
	}
	
	@Override
	public Snapshot createSnapshot() {
		// Chains the superclass snapshot as parent, so restoring also covers the state held by
		// BarMark.
		return new CMYKBarSnapshotCom(this,super.createSnapshot());
	}
	

}
