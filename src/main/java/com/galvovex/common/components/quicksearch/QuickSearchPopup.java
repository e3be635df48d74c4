/*
 * Shows a small undecorated search box above a component's scroll pane and drives subclass match
 * methods from what the user types. install hooks the component's key events and a Ctrl+F binding;
 * a typed character or Ctrl+F opens the box, which initDialog builds lazily. Each change to the
 * text field runs match, while the up and down keys or buttons run matchPrevious and matchNext.
 * The shared matches flag sets the text colour and decides whether Enter calls approved. Enter,
 * Esc, the close button and loss of focus all close the box and clear its text.
 */
package com.galvovex.common.components.quicksearch;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 快速搜索气泡抽象类
 */
public abstract class QuickSearchPopup extends KeyAdapter {

	/**
	 * 搜索窗口
	 */
	private JDialog dlg = null;
	private JTextField textfield = null;
	private JButton nextBtn = new JButton(ResourceLoader
			.getImageIcon("/images/common/down.png"));
	private JButton prevBtn = new JButton(ResourceLoader
			.getImageIcon("/images/common/up.png"));
	private JButton disposeBtn = new JButton(ResourceLoader
			.getImageIcon("/images/common/cross.png"));

	/**
	 * Set by match on every non-empty text change and only OR-ed by next/previous, so a failed
	 * step after a hit keeps it true; empty text leaves it and the colour unchanged.
	 */
	private boolean matches = false;
	
	/**
	 * 安装自动搜索
	 * @param c
	 */
	public void install(final JComponent c) {// 注册listener
		//将本组件注册为输入事件监听器。
		c.addKeyListener(this);
		//Ctrl+F 打开搜索窗口
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK);
		InputMap inputMap = c.getInputMap(JComponent.WHEN_FOCUSED);
		
		// Binds Ctrl+F only when the input map, including any parent maps, has no action for it,
		// so an existing binding on the component wins.
		if (inputMap.get(keyStroke) == null) {
			inputMap.put(keyStroke, "QuickSearch");
			c.getActionMap().put("QuickSearch", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					showDialog(c);
				}
			});
		}
	}

	/**
	 * 精确搜索
	 * @param text 搜索的文本
	 */
	protected abstract boolean match(String text);

	/**
	 * 匹配下一个
	 * @param text
	 */
	protected abstract boolean matchNext(String text);

	/**
	 * 匹配上一个
	 * @param text
	 */
	protected abstract boolean matchPrevious(String text);
	
	/**
	 * 子类可以重写此方法，在响应回车键时执行的动作
	 */
	protected void approved(){
		
	}

	/**
	 * 显示搜索窗口
	 * 
	 * @param c
	 * @return 搜索窗口此前是否已经可见
	 */
	private boolean showDialog(Component c) {
		// Built on first use, since initDialog needs the component's window as owner.
		if (this.dlg == null) {
			this.initDialog(c);
		}
		// Returns true only when the box was already showing; keyTyped uses this to replace rather
		// than append the text.
		boolean ret = true;
		if (!this.dlg.isVisible()) {
			ret = false;
			Point p = getPopupLocation(c);
			this.dlg.setLocation(p.x, p.y);
			this.dlg.setVisible(true);
			this.textfield.requestFocusInWindow();
		}
		return ret;
	}
	
	/**
	 * 取得弹出窗口定位
	 * @param c
	 */
	protected Point getPopupLocation(Component c){
		// Assumes c has a JScrollPane ancestor. The box goes at the scroll pane's left edge, one
		// pixel above it: a pane at y=200 with a 30-pixel-high box gives y=169.
		JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
		Point p = scrollPane.getLocationOnScreen();
		p.y -= this.dlg.getHeight() + 1;
		return p;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		//特殊键、控制键不启动搜索。Alt+Gr实际上就是Ctrl+Alt。
		if(
				(e.isControlDown() || e.isAltDown())
				|| Character.isIdentifierIgnorable(e.getKeyChar())
			  || (e.getKeyChar() == KeyEvent.VK_TAB)
		){
			//ignored
			return;
		}
		boolean dlgAlreadyVisible = this.showDialog(e.getComponent());
		// Enter only opens the box; other characters are written into the text field, which fires
		// the document listener and runs match.
		if (e.getKeyChar() != KeyEvent.VK_ENTER) {
			if(!dlgAlreadyVisible){
				//防止输入空格开头。
				if(e.getKeyChar()!=' '){
					this.textfield.setText(String.valueOf(e.getKeyChar()));
				}
			}else{
				this.textfield.setText(this.textfield.getText()
					+ String.valueOf(e.getKeyChar()));
			}
		}
		// Focus moves to the text field so later keystrokes go to it rather than through keyTyped.
		this.textfield.requestFocusInWindow();
	}

	/**
	 * 初始化组件
	 * 
	 * @param component
	 */
	private void initDialog(Component component) {
		Window w = SwingUtilities.getWindowAncestor(component);
		// Any owner that is not a Frame is cast to Dialog.
		if (w instanceof Frame) {
			dlg = new JDialog((Frame) w, "", false);
		} else {
			dlg = new JDialog((Dialog) w, "", false);
		}
		dlg.setUndecorated(true);//没有标题栏、按钮等等
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.textfield = new JTextField(10);
		TextFieldEventHandler tfEvtHandler = new TextFieldEventHandler();
		this.textfield.getDocument().addDocumentListener(tfEvtHandler);
		this.textfield.addKeyListener(tfEvtHandler);
		this.textfield.addFocusListener(tfEvtHandler);

		// Buttons cannot take focus, so clicking them keeps focus in the text field and does not
		// trigger focusLost, which would close the box.
		this.prevBtn.setFocusable(false);
		this.nextBtn.setFocusable(false);
		this.disposeBtn.setFocusable(false);

		this.prevBtn.setToolTipText(R.WORD_LAST + "(\u2191)");
		this.nextBtn.setToolTipText(R.WORD_NEXT + "(\u2193)");
		this.disposeBtn.setToolTipText(R.DIALOG_CANCEL + "(Esc)");

		this.dlg.getContentPane().setLayout(new BorderLayout(5, 0));
		this.dlg.add(new JLabel(R.WORD_SEARCH), BorderLayout.WEST);
		this.dlg.add(this.textfield, BorderLayout.CENTER);
		
		JToolBar tb = new JToolBar();
		tb.setOpaque(false);
		tb.setRollover(true);
		tb.setFloatable(false);
		
		tb.add(this.prevBtn);
		tb.add(this.nextBtn);
		tb.add(this.disposeBtn);
		tb.setBorder(null);
		
		nextBtn.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		nextBtn.setOpaque(false);
		
		prevBtn.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		prevBtn.setOpaque(false);
		
		disposeBtn.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		disposeBtn.setOpaque(false);
		
		this.nextBtn.addActionListener(new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				matchNext();
			}
		});
		
		this.prevBtn.addActionListener(new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				matchPrev();
			}
		});
		
		this.disposeBtn.addActionListener(new ActionListener() {
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				disposeDlg();
			}
		});
		this.dlg.add(tb, BorderLayout.EAST);
		((JComponent)this.dlg.getContentPane()).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(5,5,5,5)));
		this.dlg.pack();
	}

	/**
	 * 匹配上一个值
	 */
	private void matchPrev() {
		String text = this.textfield.getText();
		if (!"".equals(text)) {
			// OR-ing keeps an earlier hit counted even if this step finds nothing further.
			matches |= this.matchPrevious(text);
			this.updateTextColor();
		}
	}
	/**
	 * 匹配下一个值
	 */
	private void matchNext() {
		String text = this.textfield.getText();
		if (!"".equals(text)) {
			matches |= this.matchNext(text);
			this.updateTextColor();
		}
	}
	
	/**
	 * 设置文字颜色
	 */
	private void updateTextColor(){
		this.textfield.setForeground(matches ? Color.BLACK : Color.RED);
	}

	/**
	 * 关闭搜索窗口
	 */
	private void disposeDlg() {
		if (this.dlg != null && this.dlg.isVisible()) {
			this.dlg.dispose();
			// Clearing fires removeUpdate, but empty text is skipped there, so the selection and
			// matches stay as they were.
			this.textfield.setText("");
		}
	}

	/**
	 * text输入框事件处理
	 */
	class TextFieldEventHandler extends KeyAdapter implements DocumentListener, FocusListener {

		@Override
		public void keyPressed(KeyEvent e) {
			// 回车键,ESC键
			if (e.getKeyCode() == KeyEvent.VK_ENTER) { //回车
				// The box closes before approved runs, and approved is called only if the last
				// search found something.
				disposeDlg();
				//如果有匹配的值
				if(matches){
					approved();
				}
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) { //ESC
				disposeDlg();
			} else if (e.getKeyCode() == KeyEvent.VK_UP) { // 向上
				matchPrev();
			} else if (e.getKeyCode() == KeyEvent.VK_DOWN) { // 向下
				matchNext();
			}
		}

		public void changedUpdate(DocumentEvent e) {
			String text = textfield.getText();
			if (!"".equals(text)) {
				matches = match(text);
				updateTextColor();
			}
		}

		public void insertUpdate(DocumentEvent e) {
			String text = textfield.getText();
			if (!"".equals(text)) {
				matches = match(text);
				updateTextColor();
			}
		}

		public void removeUpdate(DocumentEvent e) {
			String text = textfield.getText();
			if (!"".equals(text)) {
				matches = match(text);
				updateTextColor();
			}
		}

		public void focusGained(FocusEvent e) {

		}

		public void focusLost(FocusEvent e) {
			if (dlg != null && dlg.isVisible()) {
				dlg.dispose(); // 关闭搜索窗口
				textfield.setText("");
			}

		}
	}
}
