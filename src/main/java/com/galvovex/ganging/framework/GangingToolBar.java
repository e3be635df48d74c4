/*
 * A rolled-over, transparent toolbar for one ToolBarType, whose name serves as its title and
 * tooltip. Buttons and toggle buttons added to it get the matching custom style. Toolbars can be
 * ordered by type through the shared comparator.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;

import java.awt.Component;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class GangingToolBar extends JToolBar implements IToolBarControlable {

    private static final int EMPTY_SEPARATOR_SIZE = 5;
    private static final ImageIcon TOOLBAR_BUMP_ICON = new ImageIcon(GangingToolBar.class.getResource("toolbar_bump.png"));
    /**
     * From outside in, the left edge gets 6 px of empty space, then a strip tiled with the bump
     * icon as wide as the icon, then another 6 px. The other edges get no border.
     */
    private static final Border TOOLBAR_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0), 
                                                          BorderFactory.createCompoundBorder(
                                                          		BorderFactory.createMatteBorder(0, TOOLBAR_BUMP_ICON.getIconWidth(), 0, 0, 
                                                                                                   TOOLBAR_BUMP_ICON),
                                                                                                   BorderFactory.createEmptyBorder(0, 6, 0, 0)));
	public static final Comparator<GangingToolBar> GANGINGTOOLBAR_COMPARATOR = new Comparator<GangingToolBar>() {
		public int compare(GangingToolBar toolBar1, GangingToolBar toolBar2) {
			// Orders toolbars by their type's declaration order; ordinals are small and
			// non-negative, so the subtraction cannot overflow.
			return toolBar1.getType().ordinal() - toolBar2.getType().ordinal();
		}
	};
	private ToolBarType type;

	public GangingToolBar(ToolBarType type) {
		// JToolBar stores this as the component name, which is what getName of IToolBarControlable
		// returns here.
		super(type.getName());
		this.type = type;
		setRollover(true);
		setOpaque(false);
		setBorder(TOOLBAR_BORDER);
		setToolTipText(type.getName());
	}

	public Component add(Component comp) {
		super.add(comp);
		// Other components, such as the struts from addEmptySeparator, are added without a style.
		if (comp instanceof JButton) {
			UIUtil.setCustomStyle("GangingToolBarButtonStyle", (JButton) comp);
		} else if (comp instanceof JToggleButton) {
			UIUtil.setCustomStyle("GangingToolBarToggleButtonStyle", (JToggleButton) comp);
		}
		return comp;
	}

	public ToolBarType getType() {
		return type;
	}
	
	@ImplementsInterface
	public Icon getIcon() {
		return type.getImageIcon();
	}

	@ImplementsInterface
	public String getKey() {
		return getType().getKey();
	}

	public void addEmptySeparator() {
		// Picks a 5 px strut along the bar's current orientation.
		if (getOrientation() == SwingConstants.HORIZONTAL) {
			add(createHorEmptySeparator(EMPTY_SEPARATOR_SIZE));
		} else {
			add(createVerEmptySeparator(EMPTY_SEPARATOR_SIZE));
		}
	}

	private Component createHorEmptySeparator(int width) {
		return Box.createHorizontalStrut(width);
	}

	private Component createVerEmptySeparator(int height) {
		return Box.createVerticalStrut(height);
	}
}
