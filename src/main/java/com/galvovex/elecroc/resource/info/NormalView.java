/*
 * Shows a front and a back image side by side in a scrollable NormalImagePane, with a title bar
 * that holds a zoom menu, a toggle for highlighting differences, a menu for the difference colour
 * and an opacity slider. Each control calls setters on the image pane and then repaints it. The
 * autofit flag is shared by the zoom actions, the pane's state listener and the resize listener;
 * adjustingZoomScale stops scale events fired during an auto-fit from clearing autofit. The
 * constructor must build the pane and scroll pane before initTitleBar, and initTitleBar must run
 * before regListeners, because each step uses objects the one before it creates.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.View;
import com.galvovex.elecroc.common.widget.event.PopupMenuAction;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.resCompareAndReplace.ImageCompare;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NormalView extends View {

	private static final long serialVersionUID = 5045504763823768191L;

	private SystemParam param = SystemParam.getInstance();

	private javax.swing.JLabel opacityLabel;
	private javax.swing.JSlider transparencySlider;
	
	private JButton scaleButton;
	
	/**
	 * True while the view is in fit-to-window mode. Choosing a fixed percentage, or a positive
	 * scale reported by the pane, clears it. The resize listener refits only while it is true.
	 */
	protected boolean autofit = true; 
	
	private ChangeZoomScaleAction defaultZoomScaleAction;

	//标识当前是否在调整ZoomScale
	protected boolean adjustingZoomScale = false; 

	//PDF显示比例
	private float pageScale = param.getPDFScale();
		
	//Surface显示比例
	private float surfaceScale = param.getImposScale();
	
	//根据情况决定最初显示比例
	private float disScale = 0.0f;
	
	/**
	 * Preferred scale taken from preferences by preview type; 0 means no fixed preference.
	 */
	private float scale = 0.0f;
	//显示与隐藏差异对象
	private JToggleButton difButton;
	//颜色对象
	JPopupMenu colorMenu;
	JMenuItem redItem;
	JMenuItem greenItem;
	JMenuItem blueItem;
	//弹出颜色菜单的按钮
	JButton colorButton;
	//用于滚动的ScrollPane
	private JScrollPane scrollPane;

	//图片呈现框
	private NormalImagePane imagePane;

	//透明度滑块的值
	private float opacity = 0.5f;
	
	/**
	 * The image pane and scroll pane must exist before initTitleBar, because it applies the
	 * default zoom action, which uses both.
	 */
	public NormalView(String title, BufferedImage frontImg, BufferedImage backImg, BufferedImage newFrontImage, BufferedImage newBackImage) {
		super(title);		
		
		imagePane = new NormalImagePane(frontImg, backImg, newFrontImage, newBackImage);
		scrollPane = new JScrollPane(imagePane);
		scrollPane.setBorder(null);
		getContentPane().add(scrollPane);
		
		initTitleBar();
		regListeners();	
	}
	
	private void initTitleBar(){
		//设置标题栏
		ECButtonUI.getDefaultButtonUI();			
		
		difButton = new JToggleButton(ResourceLoader.getImageIcon("/images/mark/eye_on.png"));
		difButton.setToolTipText(param.getResourceString("pagecompare.perspectiveDifferences.highlight"));
		// Starts selected so differences are shown at first, which matches the eye_on icon.
		difButton.setSelected(true);
		opacityLabel = new JLabel(param.getResourceString("pagecompare.perspectiveDifferences.transparency"));
		transparencySlider = new JSlider(0, 100);
		// 50 on the 0..100 slider matches the initial opacity field value of 0.5.
		transparencySlider.setValue(50);
		Dimension d = transparencySlider.getPreferredSize();
		// Pinning the preferred, minimum and maximum sizes keeps the slider 200 pixels wide
		// whatever the layout.
		transparencySlider.setPreferredSize(new Dimension(200, d.height));
		transparencySlider.setMinimumSize(new Dimension(200, d.height));
		transparencySlider.setMaximumSize(new Dimension(200, d.height));
		
		colorMenu = new JPopupMenu();
		colorButton = new JButton(ResourceLoader.getImageIcon("/images/jtworkplace/color.png"));
		colorButton.setToolTipText(param.getResourceString("pagecompare.perspectiveDifferences.differentColor"));
		redItem = new JMenuItem("Red");
		greenItem = new JMenuItem("Green");
		blueItem = new JMenuItem("Blue");
		colorMenu.add(redItem);
		colorMenu.add(greenItem);
		colorMenu.add(blueItem);
		
		scaleButton = new JButton();
		//Preference的显现类型
		String pageType = ResourceDataManager.getPreviewType();
		// "Surface" uses the imposition scale; any other preview type uses the PDF scale.
		if(pageType.equals("Surface")){
			scale = surfaceScale;
		} else{
			scale = pageScale;
		}
		// A stored 0 means no fixed scale, so it becomes -1, which ChangeZoomScaleAction treats as
		// fit-to-window.
		if(scale==0.0f)
			disScale = -1.0f;
		else
			disScale = scale;		
		defaultZoomScaleAction = new ChangeZoomScaleAction(disScale);
		
		// The first entry, -1, appears as "Suitable" (fit); the others are fixed zooms from 25% to
		// 800%.
		PopupMenuAction thumbImgZoomScalePopupMenu = new PopupMenuAction(
				new Action[]{
							 new ChangeZoomScaleAction(-1.0f),
							 new ChangeZoomScaleAction(0.25f),
							 new ChangeZoomScaleAction(0.5f), 
							 new ChangeZoomScaleAction(0.75f), 
							 new ChangeZoomScaleAction(1.0f), 
							 new ChangeZoomScaleAction(2.0f), 
							 new ChangeZoomScaleAction(3.0f),
							 new ChangeZoomScaleAction(5.0f), 
							 new ChangeZoomScaleAction(8.0f)}	);
		scaleButton.setAction(thumbImgZoomScalePopupMenu);
		// Runs the default action at once to set the starting zoom and button text; the event
		// argument is not read, so null is accepted.
		defaultZoomScaleAction.actionPerformed(null);
		
		// Set after setAction, which configures the button from the action's properties, so this
		// icon and tooltip are not replaced.
		scaleButton.setIcon(ResourceLoader.getImageIcon("/images/mark/zoom24.png"));
		scaleButton.setToolTipText(param.getResourceString("pagecompare.scaleTool"));
		
		titleBar.add(scaleButton);
		titleBar.add(Box.createHorizontalStrut(5));
		titleBar.add(difButton);
		titleBar.add(Box.createHorizontalStrut(5));
		titleBar.add(colorButton);
		titleBar.add(Box.createHorizontalStrut(10));
		titleBar.add(opacityLabel);
		titleBar.add(transparencySlider);
	}
	
	/**
	 * One zoom choice. A positive scale is a fixed zoom; anything else means fit-to-window. The
	 * label rounds to a percentage: 0.25 gives (int)(25 + 0.5) = 25, so "25%".
	 */
	class ChangeZoomScaleAction extends AbstractAction {
		private float scale;
		
		public ChangeZoomScaleAction(float scale) {
			this.scale = scale;
			
			String name = null;				
			if (scale == -1.0f)
				name = param.getString("word.Suitable", "Suitable");
			else {
				// Adding 0.5 before truncating rounds to the nearest percent, e.g. 0.75 gives
				// 75.5, which truncates to 75.
				int n = (int) (scale * 100 + 0.5);
				name = n + "%";
			}
			
			putValue(Action.NAME, name);
		}
		
		public void actionPerformed(ActionEvent e) {
			if (scale > 0) {
				autofit = false;
				imagePane.setZoomScale(scale);
				
				int n = (int) (scale * 100 + 0.5);
				scaleButton.setText(n + "%");
			}
			else {
				autofit = true;
				adjustZoomScale();
				scaleButton.setText(param.getString("word.Suitable", "Suitable"));
			}
		}
	}
	
	private void regListeners() {
		imagePane.addStateChangeListener(new StateChangeListener() {
			public void stateHasChanged(StateChangeEvent e) {
				// Reacts only to type 11 events, whose new state is a Float scale. It ignores them
				// while adjustZoomScale runs, so an auto-fit does not switch autofit off.
				// Otherwise a positive scale updates the label and ends autofit, so later resizes
				// keep the chosen zoom.
				if (e.getType() == 11 
						&& !adjustingZoomScale) {
					float scale = ((Float) e.getNewStateObject()).floatValue();
					
					if (scale > 0) {							
						int n = (int) (scale * 100 + 0.5);
						String scaleString = n + "%";

						autofit = false;
						
						scaleButton.setText(scaleString);
					}
				}
			}
		});
		
		colorButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(java.awt.event.ActionEvent e
					){
				// The x offset centres the popup on the button's right edge: a 24-pixel button and
				// an 80-pixel menu give x = 24 - 40 = -16, so the menu spans -16..64 and sits
				// below the button.
				colorMenu.show(colorButton, 
						colorButton.getWidth()-(colorMenu.getPreferredSize().width/2), 
						colorButton.getHeight()
						);
			}
		});
		
		redItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e
					){
				// newImage runs once for each array element: index 0 is the recoloured front,
				// index 1 the recoloured back. setFlag(true) is the same call difButton makes to
				// show differences.
				imagePane.newFrontImage = newImage(
						imagePane.frontImage,
						imagePane.backImage,
						Color.red.getRGB())[0];
				imagePane.newBackImage = newImage(
						imagePane.frontImage,
						imagePane.backImage, 
						Color.red.getRGB())[1];

				imagePane.setFlag(true);
				imagePane.repaint();
			}
		});
		// Same as the red item, with green as the marking colour.
		greenItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e
					){
				imagePane.newFrontImage = newImage(
						imagePane.frontImage,
						imagePane.backImage,
						Color.green.getRGB())[0];
				imagePane.newBackImage = newImage(
						imagePane.frontImage,
						imagePane.backImage, 
						Color.green.getRGB())[1];

				imagePane.setFlag(true);
				imagePane.repaint();
			}
		});
		// Same as the red item, with blue as the marking colour.
		blueItem.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e
					){
				imagePane.newFrontImage = newImage(
						imagePane.frontImage,
						imagePane.backImage,
						Color.blue.getRGB())[0];
				imagePane.newBackImage = newImage(
						imagePane.frontImage,
						imagePane.backImage, 
						Color.blue.getRGB())[1];

				imagePane.setFlag(true);
				imagePane.repaint();
			}
		});
		
		transparencySlider.addMouseListener(new java.awt.event.MouseListener(){
			public void mouseReleased(MouseEvent event
					) {
				// On release, undoes what the change listener did while dragging: if differences
				// are toggled on, it restores the eye_on icon and setFlag(true).
				if(difButton.isSelected()){
					Icon displayIcon = ResourceLoader.getImageIcon("/images/mark/eye_on.png");
					difButton.setIcon(displayIcon);
					imagePane.setFlag(true);
					imagePane.repaint();
				} else {
					imagePane.setFlag(false);
					imagePane.repaint();
				}
			}
			public void mousePressed(MouseEvent event
					){}
			public void mouseExited(MouseEvent event
					){}
			public void mouseEntered(MouseEvent event
					){}
			public void mouseClicked(MouseEvent event
					){}			
		});		
		transparencySlider.addChangeListener(new ChangeListener(){			
			public void stateChanged(ChangeEvent e
					){
				// Maps the slider's 0..100 range to 0..1, e.g. 30 gives 0.3. Differences are
				// hidden and the icon shows eye_off while the value changes; mouseReleased
				// restores them if the toggle is still selected.
				opacity=(float)transparencySlider.getValue()/100;
				imagePane.setOpacity(opacity);
				Icon displayIcon = ResourceLoader.getImageIcon("/images/mark/eye_off.png");
				difButton.setIcon(displayIcon);
				imagePane.setFlag(false);
				imagePane.repaint();
			}
		});
		
		//滚动面板增加变化监听器
		scrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e){
				if (autofit) {
					// Refits on each resize only in fit mode, so a fixed zoom chosen by the user
					// survives a window resize.
					adjustZoomScale();
				}
			}
		});
		
		//设置显示或隐藏差异的按钮
		difButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event
					){
				if(difButton.isSelected()){
					colorButton.setEnabled(true);
					imagePane.setFlag(true);
					difButton.setIcon(ResourceLoader.getImageIcon("/images/mark/eye_on.png"));
					imagePane.repaint();
				}
				else {
					// Hiding differences also disables the colour menu and resets the pane's
					// opacity to 0.5 without moving the slider.
					difButton.setIcon(ResourceLoader.getImageIcon("/images/mark/eye_off.png"));
					colorButton.setEnabled(false);
					imagePane.setFlag(false);
					imagePane.setOpacity((float)0.5);
					imagePane.repaint();
				}
			}
		});
	}
	
	/**
	 * Copies each source into a new TYPE_3BYTE_BGR image of the same size by drawing it. It then
	 * passes the originals, the copies and the colour to ImageCompare.compareAndColored, and
	 * returns {front copy, back copy}.
	 */
	BufferedImage[] newImage(BufferedImage frontImage, BufferedImage backImage, int color){
		//--------------------
		//生成表层诊断图片
		//--------------------
		BufferedImage newFrontImage=new BufferedImage(frontImage.getWidth(), frontImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D frontGraphics=newFrontImage.createGraphics();
		frontGraphics.drawImage(frontImage, 0, 0, null);
		frontGraphics.dispose();
		//生成底层底层谛图片
		BufferedImage newBackImage=new BufferedImage(backImage.getWidth(), backImage.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D backGraphics=newBackImage.createGraphics();
		backGraphics.drawImage(backImage, 0, 0, null);
		backGraphics.dispose();
		//筛选生成差异图片
		ImageCompare.compareAndColored(frontImage, backImage, newFrontImage, newBackImage, color);
		BufferedImage image[] = {newFrontImage, newBackImage};
		return image;
	}
	
	/**
	 * Sets the guard so scale events fired by autoFit are ignored by the state listener. It fits
	 * to the scroll pane's size minus its insets: 800x600 with 2-pixel insets on every side gives
	 * 796x596.
	 */
	protected void adjustZoomScale() {
		adjustingZoomScale = true;
		
		Dimension size = scrollPane.getSize();
		Insets insets = scrollPane.getInsets();
		size.width -= (insets.left + insets.right);
		size.height -= (insets.top + insets.bottom);
		
		imagePane.autoFit(size);
		// Caps the fitted scale at 100%, so an image smaller than the viewport is not enlarged.
		if (imagePane.getScale() > 1.0) {
			imagePane.setZoomScale(1.0f);		
		}		
		
		adjustingZoomScale = false;
	}
	
	public void dispose() {
		imagePane.dispose();
	}
}
