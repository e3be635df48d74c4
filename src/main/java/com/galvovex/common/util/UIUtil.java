/*
 * Static Swing helpers used by dialogs and panels: they walk component trees to clear opacity or
 * set enabled state, build a name-input dialog and a scrolling long-message dialog, chain borders,
 * and draw translucent shapes. Accelerators follow one path. A properties resource loaded once in
 * the static initializer maps action command names to keystroke strings, and getKeyStroke parses
 * them. installAccelerator stores the stroke on an Action and adds its text to the tooltip, and
 * registerKeyboardAction binds it into a component's input and action maps. Style names are
 * attached to components as client properties.
 */
package com.galvovex.common.util;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.field.FilterComboBoxEditor;
import com.galvovex.common.field.FilterField;
import com.galvovex.ganging.common.ReflectionUtil;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.EventObject;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class UIUtil {
	
	// æ–°åŠ RGBè½¬å¸¸è§é¢œè‰?
	public static final Color BORDER_COLOR = new Color(165, 163, 151);
	
	/**
	 * Keyed by action command name, with keystroke strings as values; read only by getKeyStroke.
	 * If loading fails in the static initializer, it stays null.
	 */
	private static FileResourceBundle accelerators;

	/**
	 * The default fill color of a translucent shape.
	 */
	public static final Color DEFAULT_TRANSLUCENT_FILL_COLOR = new Color(114,
			159, 207);

	/**
	 * The default edge color of a translucent shape.
	 */
	public static final Color DEFAULT_TRANSLUCENT_EDGE_COLOR = new Color(32, 74,
			135);
	
	/**
	 * Text rendering hints the desktop reports through the toolkit property; this can be null
	 * where the platform supplies none, so setDesktopHints checks before applying it.
	 */
	private static final Map<?, ?> DESKTOP_HINTS;

	static {
		try {
			// The resource is resolved from the classpath root. An IOException only prints its
			// trace, so class loading still succeeds without accelerators.
			accelerators = new FileResourceBundle(UIUtil.class.getResource("/resource/accelerator.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		DESKTOP_HINTS = (Map<?, ?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
	}
	
	/**
	 * Only static members, so no instances are made.
	 */
	private UIUtil() {}
	
	/**
	 * æ·»åŠ ç»„ä»¶åˆ°å®¹å™¨
	 * 
	 * @param container
	 * @param components
	 */
	public static void addComponents(Container container, Component... components) {
		// The layout is cleared before adding, so every component must already have explicit
		// bounds set or it will not be visible.
		container.setLayout(null);
		
		for (Component comp : components) {
			container.add(comp);
		}
	}
	
	/**
	 * Sets the Desktop hints.
	 * 
	 * @param g
	 *            The Graphics object.
	 */
	public static void setDesktopHints(Graphics g) {
		// The cast assumes a Graphics2D, which Swing paint calls normally pass; the hints are
		// added on top of existing ones rather than replacing them.
		Graphics2D g2d = (Graphics2D) g;
		
		if (DESKTOP_HINTS != null && !DESKTOP_HINTS.isEmpty()) {
			g2d.addRenderingHints(DESKTOP_HINTS);
		}
	}
	
	/** æŠŠæ‰€æœ‰ç»„ä»¶çš„setOpaqueå‡ä¸ºfalse */
	public static void setAllTransparent(Container con) {
		// The container itself keeps its opacity; only its descendants are changed.
		setAllTransparent(con, false);
	}
	
	/** æŠŠæ‰€æœ‰ç»„ä»¶çš„setOpaqueå‡ä¸ºfalse */
	public static void setAllTrans(Container con) {
		// Unlike setAllTransparent, the container itself is always made non-opaque, and recursion
		// also enters scroll panes. A scroll pane's direct children, such as its viewport, are
		// cleared, but they are descended only if they are panels, tabbed panes or scroll panes
		// themselves.
		if (con instanceof JComponent) {
			((JComponent)con).setOpaque(false);
		}
		
		for (Component c : con.getComponents()) {
			if (c instanceof JComponent) {
				// Text fields, combo boxes and buttons keep their opacity so their backgrounds
				// still paint. They are not descended into either, because continue skips the
				// recursion check below.
				if (c instanceof JTextField || c instanceof JComboBox || c instanceof JButton) {
					continue;
				}
				
				((JComponent)c).setOpaque(false);
			}
			
			if (c instanceof JPanel || c instanceof JTabbedPane || c instanceof JScrollPane) {
				Container container = (Container) c;
				setAllTrans(container);
			}
		}
	}
	
	/** æŠŠæ‰€æœ‰ç»„ä»¶çš„setOpaqueå‡ä¸ºfalse */
	public static void setAllTransparent(Container con, boolean includeCon) {
		if (includeCon && con instanceof JComponent) {
			((JComponent)con).setOpaque(false);
		}
		
		for (Component c : con.getComponents()) {
			if (c instanceof JComponent) {
				if (c instanceof JTextField || c instanceof JComboBox || c instanceof JButton) {
					continue;
				}
				
				((JComponent)c).setOpaque(false);
			}
			
			// Recursion goes through the one-argument form, so includeCon is false for nested
			// containers; they have already been made non-opaque by the loop above. Scroll panes
			// are not entered here.
			if (c instanceof JPanel || c instanceof JTabbedPane) {
				Container container = (Container) c;
				setAllTransparent(container);
			}
		}
	}
	
	/**
	 * å¯¹è¯æ¡†è¾“å…¥åç§°
	 * 
	 * @param parentComp		çˆ¶å¯¹è¯æ¡†
	 * @param prompt			æç¤º
	 * @param title				æ ‡é¢˜
	 * @param initialValue		åˆå§‹å€?	 * @param maxLength			é™åˆ¶é•¿åº¦
	 * @param selectionNames	é€‰æ‹©é¡?	 * 
	 * @return	åç§°å­—ç¬¦ä¸²æˆ–é”™è¯¯å­—ç¬¦ä¸²
	 */
	public static String inputName(Component parentComp, String prompt, String title, 
			String initialValue, int maxLength, String[] selectionNames) {
		// Delegates with no illegal characters; a non-null selectionNames makes the dialog show an
		// editable combo box instead of a text field.
		return inputName(parentComp, prompt, title, initialValue, maxLength, null, selectionNames);
	}
	
	/**
	 * å¯¹è¯æ¡†è¾“å…¥åç§°
	 * 
	 * @param parentComp		çˆ¶å¯¹è¯æ¡†
	 * @param prompt			æç¤º
	 * @param title				æ ‡é¢˜
	 * @param initialValue		åˆå§‹å€?	 * @param maxLength			é™åˆ¶é•¿åº¦
	 * 
	 * @return	åç§°å­—ç¬¦ä¸²æˆ–é”™è¯¯å­—ç¬¦ä¸²
	 */
	public static String inputName(Component parentComp, String prompt, String title, 
			String initialValue, int maxLength) {
		// Shows a plain text field with only the length limit applied.
		return inputName(parentComp, prompt, title, initialValue, maxLength, null, null);
	}

	/**
	 * å¯¹è¯æ¡†è¾“å…¥åç§°
	 * 
	 * @param parentComp		çˆ¶å¯¹è¯æ¡†
	 * @param prompt			æç¤º
	 * @param title				æ ‡é¢˜
	 * @param initialValue		åˆå§‹å€?	 * @param maxLength			é™åˆ¶é•¿åº¦
	 * @param illegalChars		éæ³•å­—ç¬¦åˆ—è¡¨
	 * @param selectionNames	é€‰æ‹©é¡?	 * 
	 * @return	åç§°å­—ç¬¦ä¸²æˆ–é”™è¯¯å­—ç¬¦ä¸²
	 */
	public static String inputName(Component parentComp, String prompt, String title, 
			String initialValue, int maxLength, char[] illegalChars, String[] selectionNames) {
		JComponent inputComponent = null;
		
		// Without choices, a FilterField is used. The length limit is applied only when maxLength
		// is positive, so zero or a negative value means no limit.
		if (selectionNames == null) {
			FilterField ff = new FilterField(true);
			ff.setColumns(30);
			
			if (maxLength > 0) {
				ff.setMaxLength(maxLength);
			}
			
			inputComponent = ff;
			
			if (illegalChars != null) {
				ff.setIllegalChars(illegalChars);
			}
			
			if (initialValue != null) {
				ff.setText(initialValue);
				// Selecting the initial text lets the user replace it by simply typing.
				ff.selectAll();
			}
		} else {
			@SuppressWarnings("unchecked")
			JComboBox comboBox = new JComboBox(selectionNames);
			comboBox.setEditable(true);
			
			inputComponent = comboBox;
			
			if (illegalChars != null) {
				// In the combo branch, maxLength is passed to the editor unconditionally, unlike
				// the text field branch.
				comboBox.setEditor(new FilterComboBoxEditor(illegalChars, maxLength));
			} else {
				comboBox.setEditor(new FilterComboBoxEditor(maxLength));
			}
			
			if (initialValue != null) {
				comboBox.setSelectedItem(initialValue);
			} else {
				// With no initial value, the empty string is selected, so the editor starts blank
				// instead of showing the first choice.
				comboBox.setSelectedItem("");
			}
			
			comboBox.getEditor().selectAll();			
		}
		
		final JComponent inputComp = inputComponent;
		
        // A one-column grid with 5 pixels of vertical gap puts the prompt label above the input
        // component.
        JPanel p = new JPanel(new GridLayout(0, 1, 0, 5));
        p.add(new JLabel (prompt, JLabel.LEFT));
        p.add(inputComp);
        
        // The panel gains an ancestor only when the option pane's dialog is built and shown.
        // Requesting focus at that point puts the caret in the input rather than on the OK button.
        p.addAncestorListener(new AncestorListener() {
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event) {
		        inputComp.requestFocusInWindow();				
			}

			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event) {}

			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event) {}
		});
        
        int r = JOptionPane.showConfirmDialog(parentComp, p, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        
        // Cancel and closing the window both differ from OK_OPTION and give null. On OK, the text
        // field's text or the combo's selected item is returned, cast to String.
        if(r == JOptionPane.OK_OPTION) {
            if (inputComponent instanceof FilterField) {
            	return ((FilterField)inputComponent).getText();
            } else {
            	return (String) ((JComboBox)inputComponent).getSelectedItem();
            }
        } else {
        	return null;
        }
	}
	
	/**
	 * å–äº‹ä»¶å¯¹åº”çš„çª—å£
	 * 
	 * @param e	äº‹ä»¶å¯¹è±¡
	 * 
	 * @return	æ‰¾åˆ°æ—¶è¿”å›å¯¹åº”çª—å£,å¦åˆ™è¿”å›null
	 */
	public static Window windowForEvent(EventObject e) {
		// Non-component sources, such as an Action fired without a component, give null straight
		// away.
		if (e.getSource() instanceof Component) {
			Component c = (Component) e.getSource();
			
			while (c != null) {
				if (c instanceof Window) {
					return (Window) c;
				}
				
				// A popup menu's parent is not the window that opened it, so the walk follows the
				// invoker instead. For example, a menu item in a popup over a table goes item,
				// popup, table, and on up its parents to the JFrame.
				c  = (c instanceof JPopupMenu) ? 
						(((JPopupMenu)c).getInvoker()) : 
						(c.getParent());
			}
		}
		
		return null;
	}
	
	/**
	 * é…ç½®ç¡®å®šå–æ¶ˆæŒ‰é’®çš„é»˜è®¤æ“ä½?	 * 
	 * @param okButton		ç¡®å®šæŒ‰é’®
	 * @param cancelButton	å–æ¶ˆæŒ‰é’®
	 */
	public static void configOkCancelButton(JButton okButton, JButton cancelButton) {
		// One DisposeAction serves both as the cancel button's listener and as the action
		// installed on the window.
		DisposeAction disposeAction = new DisposeAction();
		
		cancelButton.addActionListener(disposeAction);
		
		// okButton must already be inside a window. Otherwise the ancestor is null, or neither a
		// JDialog nor a JFrame, and only the cancel listener is added.
		Window win = SwingUtilities.getWindowAncestor(okButton);
		
		if (win instanceof JDialog) {
			JDialog dlg = (JDialog)win;
			
			disposeAction.installOnDialog(dlg);
			// As the default button, OK is triggered by Enter anywhere in the window's root pane.
			dlg.getRootPane().setDefaultButton(okButton);
		} else if (win instanceof JFrame) {
			JFrame frame = (JFrame)win;
			
			disposeAction.installOnFrame(frame);
			frame.getRootPane().setDefaultButton(okButton);
		}
	}
	
	/** å•ä½“æ‰?èƒ½å¯¹åŒä¸€ç»„ä»¶ç›¸ç»§çš„borderè¿›è¡Œç»Ÿä¸€æ“ä½? */
	public static class CompBorderUnit {
		private JComponent c;
		
		public CompBorderUnit(JComponent c) {
			this.c = c;
		}
		
		/** ç›´æ¥è®¾ç½®æŸä¸€ä¸ªborder */
		public CompBorderUnit setBorder(Border b) {
			c.setBorder(b);
			return this;
		}
		
		/** ç»„ä»¶è‡ªåŠ¨appendä¸€ä¸ªborder */
		public CompBorderUnit appendBorder(Border b) {
			Border oldBorder = c.getBorder();
			if (oldBorder == null) {
				c.setBorder(b);
				
			} else {
				// The new border becomes the outer one and the existing border sits inside it.
				// Appending a line border to a component with an empty border draws the line
				// outside the padding.
				c.setBorder(BorderFactory.createCompoundBorder(b, oldBorder));
			}
			return this;
		}
		
		/** ç»„ä»¶è‡ªåŠ¨insertä¸€ä¸ªborder */
		public CompBorderUnit insertBorder(Border b) {
			Border oldBorder = c.getBorder();
			if (oldBorder == null) {
				c.setBorder(b);
			} else {
				// The reverse of appendBorder: the existing border stays outermost and the new one
				// goes next to the content.
				c.setBorder(BorderFactory.createCompoundBorder(oldBorder, b));
			}
			return this;
		}
	}
	
	/**
	 * æ–¹ä¾¿è®¾ç½®æ»šåŠ¨æ¡è¾¹æ¡†
	 */
	public static CompBorderUnit setBorder(JComponent c, Border b) {
		return new CompBorderUnit(c).setBorder(b);
	}
	
	public static CompBorderUnit appendBorder(JComponent c, Border b) {
		return new CompBorderUnit(c).appendBorder(b);
	}
	
	public static CompBorderUnit insertBorder(JComponent c, Border b) {
		return new CompBorderUnit(c).insertBorder(b);
	}
	
	public static void setScrollBarBorder(JScrollBar scrollbar, boolean top, boolean left, boolean bottom, boolean right) {
		// Each true side gets a 1-pixel line in the Metal control dark shadow color, and each
		// false side gets 0 pixels.
		scrollbar.setBorder(
				BorderFactory.createMatteBorder(
						top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, 
						MetalLookAndFeel.getControlDarkShadow())
		);
	}
	
	/**
	 * Sets a full border for a scrollbar. 
	 * 
	 * @param scrollbar
	 * 			The scrollbar to draw the border.
	 */
	public static void setFullScrollBarBorder(JScrollBar scrollbar) {
		setScrollBarBorder(scrollbar, true, true, true, true);
	}
	
	/**
	 * å–æŒ‡å®šactionçš„accelerator
	 * 
	 * @param actionName
	 * @return
	 */
	public static KeyStroke getKeyStroke(String actionName) {
		// KeyStroke.getKeyStroke returns null for a null or malformed string, so an unknown action
		// name gives a null stroke, not an exception.
		return KeyStroke.getKeyStroke(accelerators.getString(actionName));
	}
	
	/**
	 * ç»‘å®šactionåˆ°ç»„ä»¶æ¥æ”¶å¿«æ·é”®å’Œæ˜¾ç¤ºå¸¦å¿«æ·é”®çš„ToolTip
	 * 
	 * @param action	æ­¤actionåº”è¯¥åŒ…å«æœ‰ActionCommandKey
	 */
	public static void installAccelerator(Action action, String actionName) {
		// actionName is used only for the lookup; the action's own command key is ignored here.
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke(actionName));
		installAcceleratedTooltips(action);
	}
	
	/**
	 * å®‰è£…actionçš„å¿«æ·é”?	 * 
	 * <p>æ­¤actionåº”æœ‰æŒ‡å®šçš„"ActionCommandKey"ä½œä¸ºaction key.
	 * 
	 * @param action
	 */
	public static void installAccelerator(Action action) {
		// The action's ACTION_COMMAND_KEY value is used as the lookup key into the accelerator
		// properties.
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke((String)action.getValue(Action.ACTION_COMMAND_KEY)));
		installAcceleratedTooltips(action);
	}
	
	/**
	 * ä¸ºå›¾å½¢å®¹å™¨æ³¨å†Œå¿«æ·é”®åˆ°ç»„ä»?	 * 
	 * @param container			å›¾å½¢å®¹å™¨
	 * @param action			actionå¯¹è±¡
	 */
	public static void registerKeyboardAction(RootPaneContainer container, Action action) {
		// Binding on the root pane with WHEN_IN_FOCUSED_WINDOW makes the key work whichever
		// component in the window has focus.
		registerKeyboardAction(container.getRootPane(), action, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	/**
	 * ä¸ºç»„ä»¶æ³¨å†Œå¿«æ·é”?	 * 
	 * @param component			ç»„ä»¶
	 * @param action			actionå¯¹è±¡
	 */
	public static void registerKeyboardAction(JComponent component, Action action) {
		registerKeyboardAction(component, action, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	/**
	 * ä¸ºç»„ä»¶æ³¨å†Œå¿«æ·é”?	 * 
	 * @param component			ç»„ä»¶
	 * @param action			actionå¯¹è±¡
	 * @param condition			æœ‰æ•ˆæ¡ä»¶
	 * 
	 * @see	JComponent
	 */
	public static void registerKeyboardAction(JComponent component, Action action, int condition) {
		// The child actions of a PopupMenuAction are registered recursively first. The parent
		// itself is then registered only if it has its own command name and stroke.
		if (action instanceof PopupMenuAction) {
			for (Action act : ((PopupMenuAction)action).getActions()) {
				registerKeyboardAction(component, act, condition);
			}
		}
		
		String actionName = (String) action.getValue(Action.ACTION_COMMAND_KEY);
		
		// The command name is the key in both the input map and the action map, so an action
		// without one cannot be bound.
		if (actionName == null) {
			return;
		}
		
		KeyStroke accelerator = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		
		// An accelerator already stored on the action wins; the properties lookup is only a
		// fallback.
		if (accelerator == null) {
			accelerator = getKeyStroke(actionName);
		}
		
		if (accelerator != null) {
			// InputMap.put replaces an existing entry, so a later action with the same stroke
			// under the same condition takes over the key.
			component.getInputMap(condition).put(accelerator, actionName);
			component.getActionMap().put(actionName, action);
		}
	}
	
	/**
	 * é™„åŠ å¿«æ·é”®åˆ°å·¥å…·æç¤ºä¸Š
	 * 
	 * @param action
	 */
	public static Action installAcceleratedTooltips(Action action) {
		// The stored accelerator is formatted by getAcceleratorText, which returns an empty
		// string, never null, when there is no stroke.
		String accelerator = getAcceleratorText((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		
		if (accelerator == null ||
				accelerator.equals("")) {
			return action;
		}
		
		Object description = action.getValue(Action.SHORT_DESCRIPTION);
		
		if (description == null || description.toString().equals("")) {
			return action;
		}
		
		// For example, a description "Save" with Ctrl+S becomes "Save (Ctrl+S)". Each call appends
		// the suffix again.
		description = description + " (" + accelerator + ")";
		action.putValue(Action.SHORT_DESCRIPTION, description);
		
		return action;
	}
	
	public static String getAcceleratorText(KeyStroke accelerator) {
        // The look and feel may define its own delimiter; "+" is the fallback.
        String acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
        
        if (acceleratorDelimiter == null) { 
        	acceleratorDelimiter = "+";
        }

        String acceleratorText = "";    
        
        if (accelerator != null) {
            int modifiers = accelerator.getModifiers();
            
            // Modifier text is followed by the delimiter only when some modifier is set, so a bare
            // F5 gives just "F5".
            if (modifiers > 0) {
                acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
                acceleratorText += acceleratorDelimiter;
            }
            
            int keyCode = accelerator.getKeyCode();
            
            // A key code of zero marks a typed-key stroke, which carries a character instead of a
            // code, so that character is printed.
            if (keyCode != 0) {
            	acceleratorText += KeyEvent.getKeyText(keyCode);
            } else {
            	acceleratorText += accelerator.getKeyChar();
            }
        }
        
		return acceleratorText;
	}
	
	/**
	 * åˆ¤æ–­æ˜¯å¦æŒ‡å®šä¸€ç»„çš„modifierè¢«æŒ‰ä¸?	 * 
	 * @param e				
	 * @param keyModifiers
	 * 
	 * @return	with pressed mask
	 */
	public static final boolean isKeyPressed(KeyEvent e, int ...keyModifiers) {
		if (e == null) {
			return false;
		}
		
		for (int modifier : keyModifiers) {
			// True as soon as any one of the masks overlaps the event's modifiers. isKeyPressed(e,
			// CTRL_MASK, SHIFT_MASK) is true with only Shift held, and an empty mask list gives
			// false.
			if ((e.getModifiers() & modifier) != 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * æ˜¾ç¤ºä¸€ä¸ªé•¿ä¿¡æ¯å¯¹è¯æ¡†ï¼Œé€?	 * 
	 * @param parentComp			çˆ¶ç»„ä»?	 * @param longMessage			é•¿ä¿¡æ?	 * @param title					æ ‡é¢˜
	 * @param messageType			ç±»å‹
	 */
	public static void showLongMessageDialog(Component parentComp, String longMessage, String title, int messageType) {
		Object msgObject = createLongMessageObject(longMessage);
		
		JOptionPane.showMessageDialog(parentComp, msgObject, title, messageType);
	}
	
	/**
	 * åˆ›å»ºä¸€ä¸ªé•¿ä¿¡æ¯å¯¹è±¡ï¼Œç”¨äºæ˜¾ç¤ºåœ¨å¯¹è¯æ¡†ä¸­ã€?æ­¤ç»„ä»¶ä¸?""çš„JComponent
	 * 
	 * @param msg	ä¿¡æ¯å­—ç¬¦ä¸?	 * 
	 * @return		ç»„ä»¶
	 */
	public static Object createLongMessageObject(String msg) {
		JTextArea textArea = new JTextArea(msg);
		
		textArea.setEditable(false);
		// The text area and both scroll pane layers are made non-opaque so the option pane's
		// background shows through.
		textArea.setOpaque(false);
		
		JScrollPane scrollPane = new JScrollPane(textArea);
		
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		
		setFullScrollBarBorder(scrollPane.getHorizontalScrollBar());
		setFullScrollBarBorder(scrollPane.getVerticalScrollBar());
		
		Dimension d = textArea.getPreferredSize();
		// The width is capped at 600 plus room for the vertical bar and 10 pixels, and the height
		// at 250. With a 17-pixel bar, text wanting 900x400 gives 627x250, while short text keeps
		// its own size.
		d.width = Math.min(600, d.width) + scrollPane.getVerticalScrollBar().getPreferredSize().width + 10;
		d.height = Math.min(250, d.height);
		
		scrollPane.setPreferredSize(d);

		return scrollPane;
	}
	
	/**
	 * Draws a translucent shape.
	 * 
	 * @param g2d
	 *            The Graphics2D object.
	 * @param shape
	 *            The shape to draw.
	 * @param fillColor
	 *            The fill color (does NOT include alpha).
	 * @param fillAlpha
	 *            The fill alpha, between 0.0 and 1.0.
	 * @param edgeColor
	 *            The edge color (does NOT include alpha).
	 * @param edgeAlpha
	 *            The edge alpha, between 0.0 and 1.0.
	 */
	public static void drawTranslucentShape(Graphics2D g2d, 
			Shape shape, Color fillColor, float fillAlpha,
			Color edgeColor, float edgeAlpha) {
		// The current antialiasing hint and composite are saved first and restored at the end, so
		// the caller's Graphics2D is unchanged afterwards.
		Object oldHint = g2d
				.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g2d.getComposite();
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		// A null fill color skips the fill pass and a null edge color skips the outline. The fill
		// is drawn first so the outline lies on top of it.
		if (fillColor != null) {
			// AlphaComposite.getInstance rejects alpha values outside 0.0 to 1.0 with an
			// IllegalArgumentException.
			g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, fillAlpha));
			g2d.setColor(fillColor);
			g2d.fill(shape);
		}
		
		if (edgeColor != null) {
			g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, edgeAlpha));
			g2d.setColor(edgeColor);
			g2d.draw(shape);
		}
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		g2d.setComposite(oldComposite);
	}

	/**
	 * Draws a translucent shape with the default colors.
	 * 
	 * @param g2d
	 *            The Graphics2D object.
	 * @param shape
	 *            The shape to draw.
	 */
	public static void drawTranslucentShape(Graphics2D g2d, Shape shape) {
		// The fill is 20 percent opaque and the edge 50 percent opaque.
		drawTranslucentShape(g2d, shape, DEFAULT_TRANSLUCENT_FILL_COLOR, 0.20F,
				DEFAULT_TRANSLUCENT_EDGE_COLOR, 0.50F);
	}

	/**
	 * æ‰¹é‡è®¾ç½®æ‰€æœ‰å­ç»„ä»¶çš„ä½¿èƒ½çŠ¶æ€?	 * 
	 * @param con			å®¹å™¨
	 * @param enabled		ç»„ä»¶ä½¿èƒ½çŠ¶æ€
	 */
	public static void setAllEnabled(Container con, boolean enabled) {
		for (Component c : con.getComponents()) {
			
			// Every direct child is changed, but the container itself is not. Recursion enters
			// only panels, tabbed panes and scroll panes.
			c.setEnabled(enabled);
			
			if (c instanceof JPanel || c instanceof JTabbedPane || c instanceof JScrollPane) {
				Container container = (Container) c;
				setAllEnabled(container, enabled);
			}
		}
		
	}
	
	/**
	 * è·å–å½“å‰ç‰ˆæœ¬å·?	 * 
	 * @return	å½“å‰ç‰ˆæœ¬å·?	 */
	public static final float getJDKVersion() {
		// "1.5" is used if the property is missing.
		String ver = System.getProperty("java.version", "1.5");
		
		// Later forms such as "11.0.2" or "17" use only the leading major number, giving 11.0 and
		// 17.0.
		String tmp;
		
		// Old-style strings keep major.minor and add the next digit. "1.6.0_45" becomes "1.60",
		// which is 1.6, and "1.4.2" becomes "1.42", which is 1.42.
		if (ver.startsWith("1.")) {
			tmp = ver.substring(0, 3);
			
			if (ver.length() >= 5) {
				tmp += ver.charAt(4);
			}
		} else {
			tmp = ver.split("[^0-9]")[0];
		}
		
		return Float.valueOf(tmp).floatValue();
	}
	
	/**
	 * åˆ¤æ–­æ˜¯å¦æ˜¯MacOSæ“ä½œç³»ç»Ÿ
	 * @return æ˜¯MacOSç³»ç»Ÿåˆ™è¿”å›? å¦åˆ™è¿”å›false
	 */
	public static final boolean isMacOS() {
	    return System.getProperty("os.name").startsWith("Mac");
	}
	
	/**
	 * åˆ¤æ–­æ˜¯å¦æ˜¯JDK5çš„MacOSæ“ä½œç³»ç»Ÿ
	 * @return æ˜¯JDK5çš„MacOSåˆ™è¿”å›? å¦åˆ™è¿”å›false
	 */
	public static final boolean isJava5OnMacOS() {
		// Anything parsing below 1.6, such as "1.5.0" read as 1.5, counts as Java 5.
		return UIUtil.isMacOS() && (UIUtil.getJDKVersion() < 1.6f);
	}
	
    public static final int getDividerLocation(Component component, int index) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
                component.getGraphicsConfiguration());

        // The usable height is the screen height minus the top and bottom insets, divided by 3
        // with integer division. For 1080 pixels with a 40-pixel bottom inset this is 346, so
        // index 0 gives 301, index 1 gives 592 and any other index gives 346.
        int verDividerLocPre = (screenSize.height - screenInsets.top - screenInsets.bottom) / 3;

        if (index == 0) return verDividerLocPre - 45;
        if (index == 1) return verDividerLocPre * 2 - 100;
        return verDividerLocPre;
    }
	
	/**
	 * åˆ›å»ºExchange Button
	 * 
	 * @return JButtonå¯¹è±¡
	 */
	public static final JButton createExchangeButton() {
        JButton exchangeBtn = new JButton();
        // A small 2-pixel margin keeps the button close to the size of its icon.
        exchangeBtn.setIcon(ResourceLoader.getImageIcon("/images/ganging/exchange.png"));
        exchangeBtn.setToolTipText(R.COMMAND_SWAP);
        exchangeBtn.setMargin(new Insets(2, 2, 2, 2));
        
        return exchangeBtn;
	}
	
	/** constant string for component style key */
	public static final String CUSTOM_STYLE_NAME_KEY = "CustomStyleName";
	/** the JPanel background color style */
	public static final String GRID_PANEL_STYLE = "GridPanelStyle";
	
	/** è®¾ç½®ç»„ä»¶è‡ªå®šä¹‰style */
	public static final void setCustomStyle(JComponent c, String styleName) {
		// The name is stored as a client property under CUSTOM_STYLE_NAME_KEY, and readers fetch
		// it with getClientProperty. A null styleName removes the property.
		c.putClientProperty(CUSTOM_STYLE_NAME_KEY, styleName);
	}

	public static final void setCustomStyle(String styleName, JComponent ...components) {
		for (JComponent c : components) {
			setCustomStyle(c, styleName);
		}
	}
	 
	public static final void setGridPanelStyle(JPanel ...panes) {
		setCustomStyle(GRID_PANEL_STYLE, panes);
	}
	
	/**
	 * Each style constant's string value is what is stored and compared, so changing a value
	 * changes which components match it.
	 */
	public static final String VIEW_TITLE_BAR_STYLE = "ViewTitleBarStyle";
	
	public static final String DEFAULT_TABLE_HEADER_CELL_RENDERER_STYLE = "DefaultTableHeaderCellRendererStyle";
	/** toolbar*/
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_1 = "ToolBarWithBackgroundStyle1";
	/** toolbar*/
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_2 = "ToolBarWithBackgroundStyle2";
	/** toolbar*/
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_3 = "ToolBarWithBackgroundStyle3";
	/** toolbar*/
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_4 = "ToolBarWithBackgroundStyle4";
	/** toolbar*/
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_5 = "ToolBarWithBackgroundStyle5";
	/** toolbar*/
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_6 = "ToolBarWithBackgroundStyle6";
	/** statusbar*/
	public static final String STATUSBAR_PANEL_STYLE = "StatusBarPanelStyle";

	/** ä¸»ç•Œé¢å·¥å…·æ æŒ‰é’®è‡ªå®šä¹‰æ ·å¼?*/
	public static final String GANGING_TOOLBAR_BUTTON_STYLE = "GangingToolBarButtonStyle";
	public static final String GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE = "GangingToolBarToggleButtonStyle";
	public static final String TOOLBAR_PANEL_WITH_ROUND_BORDER_STYLE = "ToolBarPanelWithRoundBorderStyle";
	public static final String GANGING_TABBED_PANE_STYLE = "GangingTabbedPaneStyle";
	
	public static final String DEFAULT_BUTTON_STYLE = "DefaultButtonStyle";
	public static final String DEFAULT_TOGGLE_BUTTON_STYLE = "DefaultToggleButtonStyle";
	public static final String BROWSE_BUTTON_STYLE = "BrowseButtonStyle";
	public static final String ROUND_BUTTON_STYLE = "RoundButtonStyle";
	
	public static final String TOOLBAR_BUTTON_STYLE = "ToolBarButtonStyle";
	public static final String TOOLBAR_TOGGLE_BUTTON_STYLE = "ToolBarToogleButtonStyle";
	public static final String GROUPPANEL_BUTTON_STYLE = "GroupPanelButtonStyle";
	
	public static final String GROUP_BUTTON_LEFT_STYLE = "GroupButtonLeftStyle";
	public static final String GROUP_BUTTON_MIDDLE_STYLE = "GroupButtonMiddleStyle";
	public static final String GROUP_BUTTON_RIGHT_STYLE = "GroupButtonRightStyle";
	
	public static final String TOOL_BOX_TOGGLE_BUTTON_STYLE = "ToolBoxToggleButtonStyle";
	public static final String DOCK_TOGGLE_BUTTON_TOP_STYLE = "DockToggleButtonTopStyle";
	public static final String DOCK_TOGGLE_BUTTON_CENTER_STYLE = "DockToggleButtonCenterStyle";
	public static final String PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE = "PageEditorToolBarToggleButtonStyle";
	
	public static final String DEFAULT_COMBOBOX_STYLE = "DefaultComboBoxStyle";
	public static final String DEFAULT_EDITABLE_COMBOBOX_STYLE = "EditableComboBoxStyle";
	
	public static final String ROUND_COMBOBOX_STYLE = "RoundComboBoxStyle";
	
	public static final String DEFAULT_TEXT_FIELD_STYLE = "DefaultTextStyle";
	public static final String BROWSE_TEXT_FIELD_STYLE = "BrowseTextFieldStyle";
	public static final String INNER_SHADOW_TEXT_FIELD_STYLE = "InnerShadowTextFieldStyle";
	
	public static final String DEFAULT_TEXT_AREA_STYLE = "DefaultTextAreaStyle";
	public static final String DEFAULT_EDITOR_PANE_STYLE = "DefaultEditorPaneStyle";
	public static final String DEFAULT_TEXT_PANE_STYLE = "DefaultTextPaneStyle";
	 
	public static final void setRoundButtonStyle(JButton ...buttons) {
		setCustomStyle(ROUND_BUTTON_STYLE, buttons);
	}
	
	/**
	 * åˆ›å»ºæ–¹æ¡ˆä¸‰æ ‡å¯¹è¯æ¡†é¡¶éƒ¨é¢æ?	 * 
	 * @param title	é¢æ¿æ ‡é¢˜
	 * @param icon	é¢æ¿å›¾æ ‡
	 * 
	 * @return	JPanelå¯¹è±¡
	 */
	public static final JPanel createHeaderpane(String title, Icon icon) {
		
		// The class is loaded by name through its (String, Icon) constructor, so this module needs
		// it only at run time.
		Object[] intArgs = { title, icon };
		Class<?>[] intArgsClass = new Class<?>[] { String.class, Icon.class };
		
		JPanel panel = null;
		
		try {
			panel = (JPanel)ReflectionUtil.getObjectByConstructor("com.galvovex.painter.DialogHeaderPane", intArgs, intArgsClass);
		} catch (Exception e) {
			// Any failure, not only a missing class, is caught and leads to a null return.
			System.out.println("UIUtil.createHeaderpane(): com.galvovex.painter.DialogHeaderPane ClassNotFoundException");
		}
		
		return panel;
	}
	
	/**
	 * ç»„è£…æ–¹æ¡ˆå››è¾“å…¥è¾“å‡ºæ ‡ç­¾å¯¹è¯æ¡†
	 * 
	 * @param dialog		å¯¹è¯æ¡†,ä½¿ç”¨getTitle()è·å–å…¶æ ‡é¢?	 * @param contentPane	å†…å®¹é¢æ¿
	 * 
	 * @return	ç»„è£…åçš„å†…å®¹é¢æ?	 */
	public static final JPanel installHeaderAndContentPane(JDialog dialog, JPanel contentPane) {
		// The dialog's current title is used and the icon is null.
		return installHeaderAndContentPane(dialog, contentPane, dialog.getTitle(), null);
	}
	
	/**
	 * ç»„è£…æ–¹æ¡ˆå››è¾“å…¥è¾“å‡ºæ ‡ç­¾å¯¹è¯æ¡†
	 * 
	 * @param dialog		å¯¹è¯æ¡†
	 * @param contentPane	å†…å®¹é¢æ¿
	 * @param title			å¯¹è¯æ¡†æ ‡é¢?	 * @param icon			æ ‡é¢˜å›¾æ ‡,	é‡‡ç”¨buttonå›¾æ ‡æ—¶ä¸ºnull
	 * 
	 * @return	ç»„è£…åçš„å†…å®¹é¢æ‰€
	 */
	public static final JPanel installHeaderAndContentPane(JDialog dialog, JPanel contentPane, String title, Icon icon) {
		JPanel headerpane = createHeaderpane(title, icon);
		
		// With a header, the content gets no top padding because the header sits above it in a
		// BorderLayout wrapper, and the wrapper becomes the dialog's content pane.
		if (headerpane != null) {
			contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			
			JPanel packPane = new JPanel(new BorderLayout());
			
			packPane.add(headerpane, BorderLayout.NORTH);
			packPane.add(contentPane, BorderLayout.CENTER);
			
			dialog.setContentPane(packPane);
			
			return packPane;
		}
		
		// Without a header, the content gets 10 pixels of padding on every side and becomes the
		// content pane itself. The returned panel is always the one installed.
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		dialog.setContentPane(contentPane);
		
		return contentPane;
	}

}
