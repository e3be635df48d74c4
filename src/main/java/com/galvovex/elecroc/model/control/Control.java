/*
 * Base panel that builds its UI from annotated fields plus a per-locale XML resource. assemble
 * first adds each @ResAssociated component to its named parent, holding back panels that serve as
 * no field's container until the end, then walks the resource entries to place any
 * still-unparented component and apply bounds, text, tooltip and combo items. Subclasses supply
 * the name-to-component map; bounds anywhere in the resource switch the layout to null.
 */
package com.galvovex.elecroc.model.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 参数控制面板的基类。
 * <p>
 * 子类用@ResAssociated标明与资源文件关联的控件，并在getResComponentMap中以字段名为键返回这些控件；
 * assemble按当前语言读取资源文件(见ResTools)，设定各控件的位置、大小和文字，并把控件加入到
 * 其所在的容器中。参数的传递由子类实现IParamUI完成。
 */
public abstract class Control extends JPanel implements IParamUI {

	private static final long serialVersionUID = 1L;

	/**
	 * 返回与资源文件关联的控件，键为资源文件中的控件名(即字段名)
	 */
	protected abstract HashMap<String, Component> getResComponentMap();

	/**
	 * 按语言读取本类i18n目录下的资源文件，组装界面
	 * 
	 * @param locale 语言
	 */
	protected void assemble(Locale locale) {
		assemble(locale, "");
	}

	/**
	 * 按语言读取本类i18n目录下resDir子目录中的资源文件，组装界面。
	 * <p>
	 * 资源文件给出控件位置(bounds)时面板及其中的容器都使用绝对布局，各控件取资源中的位置与大小；
	 * 不给位置或找不到资源文件时保持原有布局，只按字段的声明顺序加入控件。资源中的文字、提示和
	 * 下拉框的选项(Item)总是设定到控件上；getResComponentMap中不以字段名为键的控件按资源加入。
	 * 
	 * @param locale 语言
	 * @param resDir i18n下的子目录，为空时即i18n目录
	 */
	protected void assemble(Locale locale, String resDir) {
		HashMap<String, Component> map = getResComponentMap();
		Map<String, String> containers = ResTools.getResFields(getClass());
		Map<String, Element> res = ResTools.loadRes(getClass(), locale, resDir);
		// A single element with a bounds attribute is enough to put this panel, and every
		// annotated parent container, into null layout.
		boolean absolute = res != null && ResTools.hasBounds(res);
		if (absolute) {
			setLayout(null);
		} else if (res == null) {
			System.out.println("No resource for " + getClass().getName() + " (" + locale + ")");
		}

		// 容器放在同层控件之后加入，使其画在其他控件的下面
		List<Component> panels = new ArrayList<Component>();
		List<Container> parents = new ArrayList<Container>();
		for (Map.Entry<String, String> entry : containers.entrySet()) {
			Component c = map.get(entry.getKey());
			if (c == null) {
				continue;
			}
			Container parent = this;
			// If the map holds no Container under the topContainer name, this panel stays the
			// parent.
			Component top = map.get(entry.getValue());
			if (top instanceof Container) {
				parent = (Container) top;
				if (absolute) {
					parent.setLayout(null);
				}
			}
			// Panels that serve as some field's container are added at once; only panels that
			// contain no annotated field are deferred.
			if (c instanceof JPanel && !containers.containsValue(entry.getKey())) {
				panels.add(c);
				parents.add(parent);
			} else {
				parent.add(c);
			}
		}
		// Deferred panels are added last, in field order, each to the parent recorded at the same
		// index.
		for (int i = 0; i < panels.size(); i++) {
			parents.get(i).add(panels.get(i));
		}

		if (res != null) {
			for (Map.Entry<String, Element> entry : res.entrySet()) {
				Component c = map.get(entry.getKey());
				if (c == null) {
					continue;
				}
				// 资源中以键名(而非字段名)给出的控件按资源中的container加入
				if (c.getParent() == null) {
					// When the resource names no container, or one that is not a Container in the
					// map, the component falls back to this panel.
					Component top = map.get(entry.getValue().getAttribute(ResTools.ATTR_CONTAINER));
					(top instanceof Container ? (Container) top : this).add(c);
				}
				// Applied to every resource entry found in the map, including components already
				// placed in the first pass.
				applyRes(c, entry.getValue());
			}
		}
	}

	/**
	 * 将资源中的位置、大小、文字、提示和下拉框的选项设定到控件上
	 */
	private static void applyRes(Component c, Element e) {
		// Missing or malformed bounds parse to null, leaving the component's size and position
		// untouched.
		Rectangle r = ResTools.parseBounds(e.getAttribute(ResTools.ATTR_BOUNDS));
		if (r != null) {
			c.setBounds(r);
		}
		if (e.hasAttribute(ResTools.ATTR_TEXT)) {
			String text = e.getAttribute(ResTools.ATTR_TEXT);
			// Only labels, buttons and text components take the text; other component types ignore
			// the attribute.
			if (c instanceof JLabel) {
				((JLabel) c).setText(text);
			} else if (c instanceof AbstractButton) {
				((AbstractButton) c).setText(text);
			} else if (c instanceof JTextComponent) {
				((JTextComponent) c).setText(text);
			}
		}
		// An empty toolTip attribute clears the tooltip instead of setting an empty one.
		if (c instanceof JComponent && e.hasAttribute(ResTools.ATTR_TOOLTIP)) {
			String tip = e.getAttribute(ResTools.ATTR_TOOLTIP);
			((JComponent) c).setToolTipText(tip.length() == 0 ? null : tip);
		}
		// Items are appended to what the combo box already holds, so running assemble twice
		// doubles its entries.
		if (c instanceof JComboBox) {
			NodeList items = e.getElementsByTagName(ResTools.TAG_ITEM);
			for (int i = 0; i < items.getLength(); i++) {
				((JComboBox) c).addItem(items.item(i).getTextContent());
			}
		}
	}
}
