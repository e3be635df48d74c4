/*
 * Base tab style. It holds the spacing values and flags that a tabbed-pane UI reads through
 * getters, declares painting hooks that do nothing here, and registers named style classes with
 * the style manager. Subclasses assign the protected fields in their constructors and override the
 * hooks. The position constants tell paintTabBorder where a tab sits within its run. The Insets
 * getters return copies, so changing a returned value never alters the style's stored insets.
 */
package com.galvovex.elecroc.lookandfeel.style.tabbedpane;

import com.galvovex.elecroc.lookandfeel.ElecrocTabbedPaneUI;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * 选项卡样式：<br>
 * 选项卡内部的Tab的类型编号：ONLY_TAB_IN_RUN, FIRST_TAB_IN_RUN,
 * LAST_TAB_IN_RUN, MIDDLE_TAB_IN_RUN<br>
 */
public class TabbedPaneStyle extends Style {
	/**
	 * These position codes arrive as tabType. ParamDialogTabPaneStyle maps each one to its own
	 * skin set and draws nothing for any other value.
	 */
	public static final int ONLY_TAB_IN_RUN = 0;
	public static final int FIRST_TAB_IN_RUN = 1;
	public static final int LAST_TAB_IN_RUN = 2;
	public static final int MIDDLE_TAB_IN_RUN = 3;
	
	/**
	 * Each subclass constructor assigns one of these names to styleName.
	 */
	public static final String DEFAULT_TABBED_PANE_STYLE = "DefaultTabbedPaneStyle";
	public static final String PARAM_DIALOG_TABBED_PANE_STYLE = "ParamDialogTabPaneStyle";
	public static final String MANAGER_TABBED_PANE_STYLE = "ManagerTabbedPaneStyle";
	public static final String MANAGER_SUB_TABBED_PANE_STYLE = "ManagerSubTabPaneStyle";
	public static final String PALETTE_TABBED_PANE_STYLE = "PaletteTabbedPaneStyle";
	public static final String GANGING_TABBED_PANE_STYLE = "GangingTabbedPaneStyle";
	public static final String TABBED_PANE_WITH_BACKGROUND_STYLE = "TabPaneWithBackgroundStyle";
	
	public static void registerStyles(){
		// Registers six style names, each paired with the class whose constructor assigns that
		// name.
		StyleManager.registerStyle(DEFAULT_TABBED_PANE_STYLE, DefaultTabPaneStyle.class);
		StyleManager.registerStyle(PARAM_DIALOG_TABBED_PANE_STYLE, ParamDialogTabPaneStyle.class);
		StyleManager.registerStyle(MANAGER_TABBED_PANE_STYLE, ManagerTabbedPaneStyle.class);
		StyleManager.registerStyle(MANAGER_SUB_TABBED_PANE_STYLE, ManagerSubTabbedPaneStyle.class);
		StyleManager.registerStyle(GANGING_TABBED_PANE_STYLE, GangingTabbedPaneStyle.class);
		StyleManager.registerStyle(TABBED_PANE_WITH_BACKGROUND_STYLE, TabPaneWithBackground.class);
	}
	
	/**
	 * All spacing defaults to zero, so a subclass that leaves a field alone adds no space there.
	 */
	protected Insets tabInsets = new Insets(0, 0, 0, 0);
	protected Insets selectedTabPadInsets = new Insets(0, 0, 0, 0);
	protected Insets contentBorderInsets = new Insets(0, 0, 0, 0);
	protected Insets tabAreaInsets = new Insets(0, 0, 0, 0);
	protected int tabRunOverlay = 0;
	protected int labelShift = 0;
	protected boolean centerTabs = false;
	
	public TabbedPaneStyle(){
		// Each subclass constructor runs after this one and replaces this name with its own.
		styleName = "AbstractTabbedPaneStyle";
	}
	
	/**
	 * Tab的Overlay值
	 * @return
	 */
	public int getTabRunOverlay(){
		return tabRunOverlay;
	}
	
	/**
	 * 选项卡内容区域的边距
	 * @return
	 */
	public Insets getContentBorderInsets(){
		// The clone lets a caller adjust the returned insets, for example for a placement, without
		// changing the values shared by later calls.
		return (Insets)contentBorderInsets.clone();
	}
	
	/**
	 * 选项卡区域的边距
	 * @return
	 */
	public Insets getTabAreaInsets(){
		return (Insets)tabAreaInsets.clone();
	}
	
	/**
	 * 选项卡的Insets
	 * @return
	 */
	public Insets getTabInsets(){
		return (Insets)tabInsets.clone();
	}
	
	/**
	 * 选中选项卡的修正Insets
	 * @return
	 */
	public Insets getSelectedTabPadInsets(){
		return (Insets)selectedTabPadInsets.clone();
	}
	
	public int getLabelShift(){
		return labelShift;
	}
	
	public boolean centerTabs(){
		return centerTabs;
	}
	
	/**
	 * 绘制内容区背景
	 * @param tabPaneUI
	 * @param tabPane
	 * @param g
	 * @param tabPlacement
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void paintContentBackground(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabPane, 
			Graphics g, int tabPlacement, int x, int y, int w, int h){
		
	}
	
	/**
	 * 绘制选项卡的背景
	 * @param tabPane
	 * @param g
	 * @param tabPlacement
	 * @param tabIndex
	 * @param tabType
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void paintTabBorder(ElecrocTabbedPaneUI tabPaneUI, JTabbedPane tabbedPane, Graphics g,
			int tabPlacement, int tabIndex, int tabType, int x, int y, int w, int h, boolean isSelected, boolean isRollover) {
		
	}
	
	/**
	 * 绘制Tab面板的背景
	 * @param tabbedPaneUI
	 * @param tabPane
	 * @param g
	 * @param tabPlacement
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void paintTabArea(ElecrocTabbedPaneUI tabbedPaneUI, JTabbedPane tabPane, Graphics g,
			int tabPlacement, int x, int y, int w, int h){
		
	}
	
	/**
	 * 是否需要绘制选项卡的背景区域
	 * @return
	 */
	public boolean needPaintTabArea(){
		return false;
	}
	
	/**
	 * Label的垂直位置
      * The vertical position of label
     */
    public int getVerticalTextPosition() {
        // By default the text is centred vertically beside the icon, on its trailing side.
        return SwingConstants.CENTER;
    }

    /**
     *The horizontal position of the label
     */
    public int getHorizontalTextPosition() {
        return SwingConstants.TRAILING;
    }
    
    public Font getFont(){
    	// Falls back to the inherited font when the UI defaults hold no TabbedPane.font entry.
    	Font font = UIManager.getFont("TabbedPane.font");
    	if(font == null)
    		return super.getFont();
    	return font;
    }
}
