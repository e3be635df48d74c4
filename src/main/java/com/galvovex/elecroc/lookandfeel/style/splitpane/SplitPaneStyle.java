/*
 * Describes how a JSplitPane looks: its divider size and border, whether the two one-touch arrow
 * buttons show, how they are placed, and which ButtonStyle each arrow uses. installOnComponent
 * pushes the divider size onto the pane. The other getters answer per-pane questions, some
 * depending on the pane's one-touch flag or its orientation. The divider border and the four arrow
 * button styles are each built by a protected factory on first request and then cached, so
 * subclasses change them by overriding the create methods.
 */
package com.galvovex.elecroc.lookandfeel.style.splitpane;

import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 自带拆分条边框样式，拆分条大小设置，是否带有一键展开/合并按钮，按钮偏移量等描述。
 */
public class SplitPaneStyle extends Style {
    
    public static final String DEFAULT_SPLIT_PANE_STYLE = "DefaultSplitPaneStyle";
    
    protected Border dividerBorder;

    /**
     * Defaults to 7 pixels and is applied to the pane only in installOnComponent, so changing the
     * field afterwards does not reach panes already installed.
     */
    protected int dividerSize = 7;    
    /**
     * Style-level switches; each is reported only when the pane itself is one-touch expandable.
     */
    protected boolean leftTopOneTouchButtonVisible = true;
    protected boolean rightBottomOneTouchButtonVisible = true;
    /**
     * Placement values that their getters hand out unchanged; this class does not read them
     * itself.
     */
    protected boolean oneTouchButtonCentered = false;
    protected int oneTouchButtonOffset = 10;

    /**
     * Lazily created caches. Left and right serve HORIZONTAL_SPLIT panes; top and bottom serve any
     * other orientation.
     */
    protected ButtonStyle leftBtnStyle;
    protected ButtonStyle rightBtnStyle;
    protected ButtonStyle topBtnStyle;
    protected ButtonStyle bottomBtnStyle;
    
    public static void registerStyles() {
        StyleManager.registerStyle(DEFAULT_SPLIT_PANE_STYLE, SplitPaneStyle.class);
    }
    
    public SplitPaneStyle() {
        super();
        this.styleName = DEFAULT_SPLIT_PANE_STYLE;
    }

    public void installOnComponent(JComponent component) {
        super.installOnComponent(component);
        // The cast throws ClassCastException if this style is installed on anything other than a
        // JSplitPane.
        JSplitPane splitPane = (JSplitPane) component;
        splitPane.setDividerSize(dividerSize);
    }

    /**
     * Built once via createDividerBorder, then shared by every pane that uses this style instance.
     */
    public Border getDividerBorder() {
        if (dividerBorder == null) {
            dividerBorder = createDividerBorder();
        }
        return dividerBorder;
    }

    /**
     * The default is an empty border; subclasses override this to supply another.
     */
    protected Border createDividerBorder() {
        return BorderFactory.createEmptyBorder();
    }
    
    /**
     * For example, a pane with oneTouchExpandable false gets false here even if the field is true;
     * when the flag is true, the field decides.
     */
    public boolean isLeftTopOneTouchButtonVisible(final JSplitPane splitPane) {
        if (splitPane.isOneTouchExpandable()) {
            return leftTopOneTouchButtonVisible;
        }
        return false;
    }
    
    public boolean isRightBottomOneTouchButtonVisible(final JSplitPane splitPane) {
        if (splitPane.isOneTouchExpandable()) {
            return rightBottomOneTouchButtonVisible;
        }
        return false;
    }
    
    public boolean isOneTouchButtonCentered() {
        return oneTouchButtonCentered;
    }
    
    public int getOneTouchButtonOffset() {
        return oneTouchButtonOffset;
    }

    /**
     * Orientation is read on each call, so one style instance can serve both split directions. The
     * first HORIZONTAL_SPLIT call creates the left style, and the first call with any other
     * orientation creates the top style.
     */
    public ButtonStyle getLeftTopOneTouchButtonStyle(final JSplitPane splitPane) {
        if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            if (leftBtnStyle == null) {
                leftBtnStyle = createLeftOneTouchButtonStyle();
            }
            return leftBtnStyle;
        }
        else {
            if (topBtnStyle == null) {
                topBtnStyle = createTopOneTouchButtonStyle();
            }
            return topBtnStyle;
        }
    }
    
    public ButtonStyle getRightBottomOneTouchButtonStyle(final JSplitPane splitPane) {
        if (splitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            if (rightBtnStyle == null) {
                rightBtnStyle = createRightOneTouchButtonStyle();
            }
            return rightBtnStyle;
        }
        else {
            if (bottomBtnStyle == null) {
                bottomBtnStyle = createBottomOneTouchButtonStyle();
            }
            return bottomBtnStyle;
        }
    }
    
    /**
     * Factory hooks for the four arrow styles; each builds a OneTouchButtonStyle for its
     * SwingConstants direction.
     */
    protected ButtonStyle createTopOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.TOP);
    }
    
    protected ButtonStyle createLeftOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.LEFT);
    }
    
    protected ButtonStyle createBottomOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.BOTTOM);
    }
    
    protected ButtonStyle createRightOneTouchButtonStyle() {
        return new OneTouchButtonStyle(SwingConstants.RIGHT);
    }
}
