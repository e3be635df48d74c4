/*
 * Tool bar for a view tab that can show a left-aligned title label, always kept at index 0. The
 * constructors chain: the view-type one builds the title from the type name plus R.WORD_VIEW, the
 * title one adds the label, and the no-argument one sets rollover, non-floating and a custom
 * style. Buttons added through add(Action) are made non-opaque, and setTitle reuses the label at
 * index 0 instead of adding another.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * 中间主视图Tab工具栏。
 * 
 */
public class ViewToolBar extends JToolBar {
	/**
	 * 构造函数。
	 */
	public ViewToolBar() {
		setRollover(true);
		setFloatable(false);
		UIUtil.setCustomStyle(this, "ToolBarWithBackgroundStyle5");
	}

	/**
	 * 构造函数。
	 * 
	 * @param title
	 *            工具栏标题
	 */
	public ViewToolBar(String title) {
		this();
		addTitle(title);
	}

	/**
	 * 构造函数。
	 * 
	 * @param viewType
	 *            工具栏所对应的视图类型
	 */
	public ViewToolBar(ViewTypeEnum viewType) {
		// The title is the view type name followed by R.WORD_VIEW.
		this(viewType.getName() + R.WORD_VIEW);
	}

	/**
	 * 重载父类同名方法，方法调用父类同名方法后将{@link JButton}组件opaque属性设置为false。
	 * 
	 * @param action
	 *            工具栏对应的动作
	 * @see JToolBar#add(Action)
	 */
	@Override
	public JButton add(Action action) {
		JButton button = super.add(action);
		// Non-opaque, so the styled toolbar background shows through the button.
		button.setOpaque(false);
		return button;
	}

	/**
	 * 设置标题。
	 * 
	 * @param title
	 *            标题
	 * @return 标题对应的<code>JLabel</code>
	 */
	public JLabel setTitle(String title) {
		// If the first component is a JLabel, its text is replaced, whatever that label was added
		// for. Otherwise a new label is inserted at index 0, so repeated calls do not pile up
		// labels.
		if (getComponentCount() > 0) {
			Component component = getComponentAtIndex(0);
			if (component != null && component instanceof JLabel) {
				((JLabel) component).setText(title);
				return (JLabel) component;
			}
		}
		return addTitle(title);
	}

	/**
	 * 添加工具栏标题。
	 * 
	 * @param title
	 *            标题
	 * @return 标题对应的<code>JLabel</code>
	 */
	private JLabel addTitle(String title) {
		JLabel label = new JLabel(title, SwingConstants.LEFT);
		// Leaves 10 pixels above the text and 5 to its left.
		label.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));
		add(label, 0);
		return label;
	}
}
