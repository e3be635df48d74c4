/*
 * Skins a JComboBox from one of two styles, chosen by whether the box is editable:
 * "EditableComboBoxStyle" or "DefaultComboBoxStyle". The minimum size, the value rectangle and the
 * layout all work from the same stack of border, focus-area and value-background insets plus the
 * arrow button's preferred width, so they stay consistent with each other. Painting draws an
 * optional focus skin, then the value background skin, then the selected value through a renderer
 * pane that keeps the renderer transparent. Listeners on the "editable" property and on editor
 * focus re-style the arrow button or repaint, and a client property can suppress the popup.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.combobox.ComboBoxStyle;
import com.galvovex.elecroc.lookandfeel.style.list.ListStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class ElecrocComboBoxUI extends BasicComboBoxUI implements
		UIWithStyle<ComboBoxStyle>, FocusListener, PropertyChangeListener {

	/**
	 * Border the editor had before configureEditor cleared it; unconfigureEditor puts it back.
	 */
	private Border editorOldBorder;

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocComboBoxUI();
	}

	/**
	 * Replaces the inherited renderer pane, which the base class uses to paint the selected value.
	 * The new pane turns off the renderer's opacity for the call so the skinned value background
	 * shows through, then restores the previous opacity.
	 */
	public ElecrocComboBoxUI() {
		super();

		// paints the current value with a transparent renderer
		currentValuePane = new CellRendererPane() {

			public void paintComponent(Graphics g, Component c, Container p,
					int x, int y, int w, int h, boolean shouldValidate) {

				boolean oldOpaque = false;
				JComponent comp = (c instanceof JComponent) ? (JComponent) c
						: null;

				if (comp != null) {
					oldOpaque = comp.isOpaque();
					comp.setOpaque(false);
				}

				super.paintComponent(g, c, p, x, y, w, h, shouldValidate);

				if (c instanceof JComponent) {
					comp.setOpaque(oldOpaque);
				}
			}
		};

	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);

		StyleManager.installUI(c, this);

		// Only "editable" changes are watched, because they switch getStyle between the two combo
		// box styles; uninstallUI removes this same listener.
		c.addPropertyChangeListener("editable", this);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);

		StyleManager.uninstallUI(c, this);
		c.removePropertyChangeListener("editable", this);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The arrow button does not exist before components are installed, so an early event does
		// nothing; otherwise the button gets the arrow style of the style for the new editable
		// state.
		if (arrowButton != null) {
			ComboBoxStyle style = getStyle(comboBox);
			Style btnStyle = style.getArrowButtonStyle();

			StyleManager.setStyle(arrowButton, btnStyle);
		}
	}

	public void installStyle(JComponent c) {
		ComboBoxStyle style = getStyle(comboBox);
		style.installOnComponent(c);

		if (arrowButton != null) {
			Style btnStyle = style.getArrowButtonStyle();

			StyleManager.setStyle(arrowButton, btnStyle);
		}
	}

	public State getComponentState(JComponent c) {
		// Only NORMAL and DISABLED are reported; focus is handled during painting instead.
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	@Override
	protected LayoutManager createLayoutManager() {
		return new ElecrocComboBoxLayoutManager();
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		if (!isMinimumSizeDirty) {
			// A copy is returned so that callers cannot change the cached size.
			return new Dimension(cachedMinimumSize);
		}
		Dimension size = null;

		ComboBoxStyle style = getStyle(comboBox);

		if (arrowButton == null) {
			// createArrowButton assigns the field, so the preferred size below can be read.
			createArrowButton();
		}

		Dimension buttonPrefSize = arrowButton.getPreferredSize();
		Insets valueInsets = style.getValueBackgroundInsets();
		Insets focusInsets = style.getFocusAreaInsets();
		Insets borderInsets = comboBox.getInsets();
		size = getDisplaySize();
		// Example: display 100x20, button 18x22, and value, focus and border insets of 2, 1 and 1
		// on every side give width 100+18+4+2+2=126 and height max(20+4+4, 22+4)=28.
		size.width += buttonPrefSize.width + valueInsets.left
				+ valueInsets.right + focusInsets.left + focusInsets.right
				+ borderInsets.left + borderInsets.right;
		int insetsHei = focusInsets.top + focusInsets.bottom + borderInsets.top
				+ borderInsets.bottom;
		size.height = Math.max(size.height + insetsHei + valueInsets.top
				+ valueInsets.bottom, buttonPrefSize.height + insetsHei);

		cachedMinimumSize.setSize(size.width, size.height);

		isMinimumSizeDirty = false;

		return new Dimension(size);
	}

	@Override
	protected void configureEditor() {
		super.configureEditor();

		// Focus changes on the editor repaint the whole box so that the focus skin follows them.
		editor.addFocusListener(this);

		// The value background skin frames the editor, so its own border is removed.
		if (editor instanceof JComponent) {
			editorOldBorder = ((JComponent) editor).getBorder();
			((JComponent) editor).setBorder(null);
		}
	}

	@Override
	protected void unconfigureEditor() {
		super.unconfigureEditor();

		editor.removeFocusListener(this);

		if (editor instanceof JComponent) {
			((JComponent) editor).setBorder(editorOldBorder);
		}
	}

	public void focusGained(FocusEvent e) {
		comboBox.repaint();
	}

	public void focusLost(FocusEvent e) {
		comboBox.repaint();
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ElecrocLookAndFeel.configureGraphics(g);

		// This counts as focused when the combo box or any descendant, such as the editor, owns
		// keyboard focus.
		boolean hasFocus = isComponentFocused(c);

		Rectangle r = rectangleForCurrentValue();
		paintCurrentValueBackground(g, r, hasFocus);
		// When the box is editable, the editor component shows the text, so only the background is
		// painted.
		if (!comboBox.isEditable()) {
			paintCurrentValue(g, r, hasFocus);
		}
	}

	private boolean isComponentFocused(Component c) {
		Component focusOwner = KeyboardFocusManager
				.getCurrentKeyboardFocusManager().getFocusOwner();
		return focusOwner == comboBox || comboBox.isAncestorOf(focusOwner);
	}

	@Override
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds,
			boolean hasFocus) {
		// An opaque box first gets its plain background color under the skins.
		if (comboBox.isOpaque()) {
			g.setColor(comboBox.getBackground());
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}

		ComboBoxStyle style = getStyle(comboBox);
		SkinSet bgSkinSet = style.getValueBackgroundSkinSet();
		Insets valueInsets = style.getValueBackgroundInsets();

		// The focus skin is drawn before the value background, so the background paints over it.
		if (hasFocus) {
			// focus
			SkinSet focusSkinSet = style.getFocusAreaSkinSet();

			if (focusSkinSet != null) {
				focusSkinSet.draw(State.NORMAL, comboBox, g, false);
			}
		}

		if (bgSkinSet != null) {
			// DISABLED takes precedence over FOCUSED; an enabled box without focus is NORMAL.
			State state = State.NORMAL;

			if (!comboBox.isEnabled()) {
				state = State.DISABLED;
			} else if (hasFocus) {
				state = State.FOCUSED;
			}

			// The skin extends outward by the value insets, so the value rectangle sits inside it.
			// For example, bounds (4,4,100,20) with insets of 2 become (2,2,104,24).
			bgSkinSet.draw(state, comboBox, g, bounds.x - valueInsets.left,
					bounds.y - valueInsets.top, bounds.width
							+ valueInsets.left + valueInsets.right,
					bounds.height + valueInsets.top + valueInsets.bottom);
		}
	}

	@Override
	protected JButton createArrowButton() {
		ComboBoxStyle style = getStyle(comboBox);
		Style btnStyle = style.getArrowButtonStyle();

		arrowButton = new UnfocusableButton();

		StyleManager.setStyle(arrowButton, btnStyle);

		return arrowButton;
	}

	@Override
	protected ComboBoxEditor createEditor() {
		return new ElecrocComboBoxEditor();
	}

	@Override
	protected Rectangle rectangleForCurrentValue() {
		ComboBoxStyle style = getStyle(comboBox);
		int width = comboBox.getWidth();
		int height = comboBox.getHeight();
		Dimension buttonPrefSize = arrowButton.getPreferredSize();
		Insets focusInsets = style.getFocusAreaInsets();
		Insets valueInsets = style.getValueBackgroundInsets();
		Insets borderInsets = comboBox.getInsets();

		// With the sizes from getMinimumSize at 126x28, this gives 126-2-2-4-18=100 by 28-4-4=20,
		// placed at x=4 in left-to-right order.
		int valueWidth = width - borderInsets.left - borderInsets.right
				- focusInsets.left - focusInsets.right - valueInsets.left
				- valueInsets.right - buttonPrefSize.width;
		int valueHeight = height - borderInsets.top - focusInsets.top
				- borderInsets.bottom - focusInsets.bottom - valueInsets.top
				- valueInsets.bottom;
		int valueX;
		int valueY;
		if (comboBox.getComponentOrientation().isLeftToRight()) {
			valueX = borderInsets.left + focusInsets.left + valueInsets.left;
			valueY = borderInsets.top + focusInsets.top + valueInsets.top;
		} else {
			// In right-to-left order the button sits on the left, so the value moves right by the
			// button width, for example x=4+18=22.
			valueX = borderInsets.left + focusInsets.left + valueInsets.left
					+ buttonPrefSize.width;
			valueY = borderInsets.top + focusInsets.top + valueInsets.top;
		}

		return new Rectangle(valueX, valueY, valueWidth, valueHeight);
	}

	public ComboBoxStyle getStyle(JComponent c) {
		// The style is chosen from the installed comboBox field, not from the argument.
		if (comboBox.isEditable()) {
			return (ComboBoxStyle) StyleManager.getStyle(comboBox,
					"EditableComboBoxStyle");
		} else {
			return (ComboBoxStyle) StyleManager.getStyle(comboBox,
					"DefaultComboBoxStyle");
		}
	}

	@Override
	protected ComboPopup createPopup() {
		return new ElecrocComboPopup(comboBox);
	}

	protected class ElecrocComboBoxLayoutManager extends
			BasicComboBoxUI.ComboBoxLayoutManager {
		@Override
		public void layoutContainer(Container parent) {
			// Places the arrow button at the trailing edge, inside the border and focus insets, at
			// its preferred width and the full inner height. For example, at 126x28 it gets
			// x=126-1-1-18=106 and height 28-4=24. The editor then gets the same rectangle that
			// the value is painted in.
			JComboBox cb = (JComboBox) parent;
			int width = cb.getWidth();
			int height = cb.getHeight();

			if (arrowButton == null) {
				createArrowButton();
			}

			ComboBoxStyle style = getStyle(cb);
			Dimension buttonPrefSize = arrowButton.getPreferredSize();
			style.getValueBackgroundInsets();
			Insets focusInsets = style.getFocusAreaInsets();
			Insets borderInsets = comboBox.getInsets();

			int buttonWidth = buttonPrefSize.width;
			int buttonHeight = height - borderInsets.top - borderInsets.bottom
					- focusInsets.top - focusInsets.bottom;
			int buttonX;
			int buttonY;
			if (cb.getComponentOrientation().isLeftToRight()) {
				buttonX = width - borderInsets.right - focusInsets.right
						- buttonPrefSize.width;
				buttonY = borderInsets.top + focusInsets.top;
			} else {
				buttonX = borderInsets.left + focusInsets.left;
				buttonY = borderInsets.top + focusInsets.top;
			}

			arrowButton.setBounds(buttonX, buttonY, buttonWidth, buttonHeight);

			if (editor != null) {
				editor.setBounds(rectangleForCurrentValue());
			}
		}

		protected ElecrocComboBoxLayoutManager() {
			super();
		}
	}

	protected static class ElecrocComboPopup extends BasicComboPopup {
		@Override
		public void show() {
			// Setting the client property to Boolean.TRUE keeps the popup from showing; any other
			// value, or none, shows it.
			if (!Boolean.TRUE.equals(comboBox
					.getClientProperty("elecroc.disableComboBoxPopup"))) {
				super.show();
			}
		}

		@Override
		protected void configureList() {
			super.configureList();

			// Selection colors come from the shared list style, not from the combo box style.
			ListStyle style = (ListStyle) StyleManager
					.getStyle("DefaultListStyle");

			list.setSelectionForeground(style.getSelectionForeground());
			list.setSelectionBackground(style.getSelectionBackground());
		}

		public ElecrocComboPopup(JComboBox comboBox) {
			super(comboBox);
		}
	}
}
