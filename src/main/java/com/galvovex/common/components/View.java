/*
 * Builds a panel with a toolbar title strip on top and a bordered content area below it. The
 * constructor gets the title bar from createTitleToolBar and adds the label and a horizontal glue
 * to it. It then nests the content pane inside contentPaneContainer, so setContentPane can swap
 * the content while the container keeps its border and grid style. setViewHeaderVisible keeps the
 * container border in step with whether the title bar shows.
 */
package com.galvovex.common.components;

import com.galvovex.common.ActionSelectionKeyHandler;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * 视图
 * 由标题栏和内容面板组成。
 */
public class View extends JPanel{
	
	//方便控制外观。
	protected JToolBar titleBar=null;
	protected JLabel titleLabel=null;
	protected JComponent contentPane=null;
	/**
	 * Stays fixed for the life of the view; only the component inside it changes, so the border
	 * and style set in the constructor survive setContentPane.
	 */
	private JPanel contentPaneContainer=new JPanel(new BorderLayout());//装载contentPane的容器。
	
	public View(){
		this(" ",null);
	}
	
	public View(String title){
		// Uses the shared title icon from the resources; the no-argument constructor instead
		// passes a null icon.
		this(title,ResourceLoader.getImageIcon("/images/common/view_title_icon.png"));
	}
	
	public View(String title, Icon titleIcon){
		super(new BorderLayout());
		titleBar=createTitleToolBar();
		UIUtil.setCustomStyle(titleBar,"ViewTitleBarStyle");
		titleLabel=new JLabel(title, titleIcon, SwingConstants.LEFT);

		titleBar.add(titleLabel);
		
		// Glue placed after the label pushes buttons added later with addAction or addToggleAction
		// to the right end of the bar.
		titleBar.add(Box.createHorizontalGlue());
		contentPane=new JPanel(new BorderLayout());
		contentPaneContainer.add(contentPane,BorderLayout.CENTER);
		
		add(titleBar,BorderLayout.NORTH);
		add(contentPaneContainer,BorderLayout.CENTER);
		
		// Top edge is 0 because the title bar sits directly above; setViewHeaderVisible switches
		// it to 1 when the bar is hidden.
		contentPaneContainer.setBorder(BorderFactory.createMatteBorder(0, 1,1, 1, UIUtil.BORDER_COLOR));
		UIUtil.setGridPanelStyle(contentPaneContainer);
	}
	
	/**
	 * Overridable hook called from the constructor, so an override runs before any subclass fields
	 * are initialised.
	 */
	protected JToolBar createTitleToolBar(){
		JToolBar titleBar=new JToolBar();
		titleBar.setRollover(true);
		titleBar.setFloatable(false);
		titleBar.setBorder(BorderFactory.createEmptyBorder(0, 5,0,5));
		return titleBar;
	}
	
	public void setTitleIcon(Icon titleIcon){
		titleLabel.setIcon(titleIcon);
	}

	/**
	 * 取得标题图标
	 * @return 标题图标
	 */
	public Icon getTitleIcon(){
		return titleLabel.getIcon();
	}
	
	/**
	 * 设置标题文字
	 * @param titleText
	 */
	public void setTitleText(String titleText){
		titleLabel.setText(titleText);
	}
	
	/**
	 * 取得标题文字
	 */
	public String getTitleText(){
		return titleLabel.getText();
	}
	
	/**
	 * 取得标题条
	 */
	public JToolBar getTitleBar() {
		return titleBar;
	}

	/**
	 * 取得内容面板
	 */
	public JComponent getContentPane(){
		return contentPane;
	}
	
	public void setContentPane(JComponent comp){
		contentPaneContainer.remove(contentPane);
		contentPane=comp;
		contentPaneContainer.add(contentPane,BorderLayout.CENTER);
	}
	
	public JPanel getContentPaneContainer(){
		return contentPaneContainer;
	}
	
	public JButton addAction(Action action){
		JButton btn=titleBar.add(action);
		btn.setBorder(BorderFactory.createEmptyBorder(0, 3, 0,3));
		btn.setOpaque(false);
		return btn;
	}
	
	public JToggleButton addToggleAction(Action action,ButtonGroup buttonGroup){
		JToggleButton btn=new JToggleButton(action);
		btn.setBorder(BorderFactory.createEmptyBorder(0, 3, 0,3));
		btn.setOpaque(false);
		// Clears the text the action supplied so the toggle shows only its icon.
		btn.setText("");
		ActionSelectionKeyHandler.install(btn);
		if(buttonGroup!=null){
			buttonGroup.add(btn);
		}
		titleBar.add(btn);
		return btn;
	}
	
	/**
	 * 控制标题栏的可见性
	 * @param visible true,标题栏可见；反之则相反
	 */
	public void setViewHeaderVisible(boolean visible){
		titleBar.setVisible(visible);
		if(visible==false){
			contentPaneContainer.setBorder(BorderFactory.createMatteBorder(1, 1, 1,1, UIUtil.BORDER_COLOR));
		}else{
			contentPaneContainer.setBorder(BorderFactory.createMatteBorder(0, 1,1, 1, UIUtil.BORDER_COLOR));
		}
		revalidate();
	}
	
	
	
	public static void main(String[] args) {
		JFrame f=new JFrame();
		JPanel p=new JPanel();
		p.add(new View("Hello", null));
		f.getContentPane().add(p,BorderLayout.CENTER);
		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
