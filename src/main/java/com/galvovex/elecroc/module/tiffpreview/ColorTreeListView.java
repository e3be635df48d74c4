/*
 * Shows the session's color names as a tree under a root labeled with the TIFF name, drawing each
 * row with a checkbox and a swatch of its CMYK color. Checked state is kept in colorSelMap by
 * name. Checkbox clicks update that map, and FireEventTask then waits 800 ms and calls
 * changeColorSelection, which applies the checked colors to the session and notifies listeners.
 * Double-clicking a spot color opens a table dialog that edits cloned CMYK values. Changed values
 * are written back to the session and announced with their own event.
 */
package com.galvovex.elecroc.module.tiffpreview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.StateChangeEvent;
import com.galvovex.elecroc.common.widget.StateChangeListener;
import com.galvovex.elecroc.common.widget.View;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class ColorTreeListView extends View implements StateChangeListener
{
	private JTree colorTree = new ColorTree();
	private JScrollPane scrollPane = new JScrollPane(colorTree);
	
	/**
	 * Insertion order follows the tree order, so getSelectedColorNames and editSpotColor list
	 * colors in the same order as the rows.
	 */
	private Map<String, Boolean> colorSelMap = new LinkedHashMap<String, Boolean>();
	private TiffPreviewSession session;

	/**
	 * Loaded from the session and updated in place when spot colors are saved; the renderer reads
	 * it for the swatches.
	 */
	private Map<String, CMYKColor> colorNameCMYKMap = null;
	
	private static SystemParam param = SystemParam.getInstance();
	
	/**
	 * A null selectedColorList makes every color start checked.
	 */
	public ColorTreeListView(TiffPreviewSession session, List<String> selectedColorList)
	{
		super(param.getString("tiffPreview.colorList", "Color list"), 
				ResourceLoader.getImageIcon("/images/gangingplanjtp/title.png"));
		
		this.session = session;

		scrollPane.setBorder(null);
		super.getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		colorTree.setCellRenderer(new CheckBoxTreeCellRenderer());
		createColorTree(selectedColorList);
	}
	
	/**
	 * Rebuilds the tree and the checked state from the current session. If the names cannot be
	 * loaded, a red message replaces the tree and colorSelMap stays empty, so every count is 0.
	 */
	private void createColorTree(List<String> selectedColorList)
	{
		colorSelMap.clear();
		List<String> colorNames = session.getColorNames();
		colorNameCMYKMap = session.GetColorCMYKValues();
		
		if(colorNames == null)
		{
			JLabel errorMsgLabel = new JLabel(param.getString("tiffPreview.failLoad", "Fail to load color list"), JLabel.CENTER);
			errorMsgLabel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
			errorMsgLabel.setForeground(Color.RED);
			scrollPane.setViewportView(errorMsgLabel);
			return;
		}
		
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(session.getTiffName());
				
		for(String colorName : colorNames)
		{
			rootNode.add(new DefaultMutableTreeNode(colorName));
			
			// Example: names Cyan and Black with list ["Cyan"] give Cyan=true and Black=false.
			boolean selected = selectedColorList == null || selectedColorList.contains(colorName);
			colorSelMap.put(colorName, selected);
		}
		
		colorTree.setModel(new DefaultTreeModel(rootNode));
		scrollPane.setViewportView(colorTree);
	}
	
	public void stateHasChanged(StateChangeEvent e)
	{
		// Only this event type is handled; it switches sessions and checks every color of the new
		// one.
		if(e.getType() == 12)
		{
			session = (TiffPreviewSession)e.getNewStateObject();
			createColorTree(null);
		}
	}
	
	private boolean isColorSelected(String colorName)
	{
		// Names missing from the map count as unchecked instead of failing on unboxing.
		return Boolean.TRUE.equals(colorSelMap.get(colorName));
	}

	private void setColorSelected(String colorName, boolean sel)
	{
		colorSelMap.put(colorName, sel);
	}

	public int getSelectedColorCount(){
		int count = 0;
		for(Boolean sel : colorSelMap.values())
			if(sel) count++;
		
		return count;
	}
	
	/**
	 * Collects spot colors in tree order and clones each one, so the table edits copies and the
	 * stored colors stay unchanged until OK is pressed. If selectColorName is given and is a spot
	 * color, its row is selected and scrolled into view.
	 */
	public void editSpotColor(String selectColorName){
		ArrayList<String> colorNameList = new ArrayList<String>();
		Map<String, CMYKColor> colorMap = new HashMap<String, CMYKColor>();
		
		for(Map.Entry<String, Boolean> entry : colorSelMap.entrySet())
		{
			String colorName = entry.getKey();
			
			if(!isSpotColor(colorName)) continue;
			colorNameList.add(colorName);
			colorMap.put(colorName, colorNameCMYKMap.get(colorName).clone());
		}
		
		SpotColorTable table = new SpotColorTable(colorNameList, colorMap);
		JScrollPane sp = new JScrollPane(table);
		
		if(selectColorName != null){
			int row = colorNameList.indexOf(selectColorName);
			if(row != -1){
				table.getSelectionModel().setSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, 0, true));
			}
		}
		
		int r = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), sp, 
				param.getString("spotcolor.edittitle", "Edit spot color"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		
		// 0 is JOptionPane.OK_OPTION; cancelling discards the edited copies.
		if(r == 0) saveModifiedSpotColors(colorMap);		
	}
	
	/**
	 * Any name other than the five process names, compared case-insensitively, counts as a spot
	 * color.
	 */
	private boolean isSpotColor(String colorName){
		return !"Gray".equalsIgnoreCase(colorName) && !"Cyan".equalsIgnoreCase(colorName)
			&& !"Magenta".equalsIgnoreCase(colorName) && !"Yellow".equalsIgnoreCase(colorName)
			&& !"Black".equalsIgnoreCase(colorName);
	}
	
	/**
	 * Keeps only the colors whose ink or RGB values differ from the stored ones. Those colors are
	 * stored locally and sent to the session. The spot-color event fires only if at least one
	 * changed color is currently checked. If nothing changed, nothing happens.
	 */
	private void saveModifiedSpotColors(Map<String, CMYKColor> colorMap){
		Map<String, CMYKColor> modifiedColorMap = new HashMap<String, CMYKColor>();
		boolean needReloadImages = false;
		
		for(String spotColorName : colorMap.keySet()){
			CMYKColor newColor = colorMap.get(spotColorName);
			CMYKColor oldColor = colorNameCMYKMap.get(spotColorName);
			
			if(!newColor.equals(oldColor)){
				modifiedColorMap.put(spotColorName, newColor);
				colorNameCMYKMap.put(spotColorName, newColor);
			
				if(isColorSelected(spotColorName))
					needReloadImages = true;
			}
		}
		
		if(modifiedColorMap.size() > 0){
			session.setSpotColors(modifiedColorMap);
			if(needReloadImages)
				fireSpotColorChanged(modifiedColorMap);
			
			repaint();
		}
		
	}
	
	/**
	 * When at least one color is checked, listeners are notified only if the session accepts the
	 * new composite. When none is checked, the empty selection is announced without calling the
	 * session.
	 */
	protected synchronized void changeColorSelection()
	{
		int selColorCount = getSelectedColorCount();
		
		if(selColorCount > 0)
		{
			boolean r = session.setColorComposite(getSelectedColorNames());
			if(r) fireColorSelectionChanged();
		}
		else 
		{
			fireColorSelectionChanged();
		}
	}

	protected void fireColorSelectionChanged()
	{
		StateChangeEvent.fireStateChanged(listenerList, this, 0, getSelectedColorNames());
	}
	
	protected void fireSpotColorChanged(Map<String, CMYKColor> spotColorMap)
	{
		StateChangeEvent.fireStateChanged(listenerList, this, 10, spotColorMap);
	}

	/**
	 * Returns a new list in tree order.
	 */
	public List<String> getSelectedColorNames()
	{
		ArrayList<String> selColorList = new ArrayList<String>();
		
		for(Map.Entry<String, Boolean> entry : colorSelMap.entrySet()){
			if(entry.getValue())
				selColorList.add(entry.getKey());
		}

		return selColorList;
	}
	
	public void addStateChangeListener(StateChangeListener cl)
	{
		listenerList.add(StateChangeListener.class, cl);
	}
	
	public void removeStateChangeListener(StateChangeListener cl)
	{
		listenerList.remove(StateChangeListener.class, cl);
	}
	
	// Only the most recently started task fires the selection change after a short delay
	private FireEventTask task = null;
	/**
	 * The constructor records itself in task and starts itself on the event thread, so task is
	 * only written there. After sleeping, run checks on the event thread that it is still the
	 * latest task, so several clicks within 800 ms lead to one changeColorSelection. An
	 * interrupted sleep simply fires early.
	 */
	class FireEventTask extends Thread {
		public FireEventTask() {
			if(EventQueue.isDispatchThread()) {
				task = this;
				start();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						task = FireEventTask.this;
						FireEventTask.this.start();
					}
				});
			}
		}
		
		public void run() {
			try {
				Thread.sleep(800);
			} catch( InterruptedException ex ) {}
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(task == FireEventTask.this)
						changeColorSelection();
				}
			});
		}
	} 

	/**
	 * Clicks in a row's checkbox strip toggle colors, other clicks behave as in a normal tree, and
	 * dragging from empty space draws a rubber-band rectangle that selects the rows it touches.
	 */
	class ColorTree extends JTree implements MouseInputListener{
		private Point pressedPoint;
		private Point draggingPoint;
		
		public ColorTree(){
			addMouseListener(this);
			addMouseMotionListener(this);
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		}
		
		protected void processMouseEvent(MouseEvent e){
			// colorTree is the outer field that holds this same tree.
			TreePath path = colorTree.getPathForLocation(e.getX(), e.getY());
			Rectangle pathBounds = colorTree.getPathBounds(path);
			
			// The first 20 pixels of a row belong to the checkbox
			if(path == null || e.getX() >= pathBounds.x + 20){
				super.processMouseEvent(e);
				return;
			}
			
			// Presses and double-click releases in the checkbox strip are swallowed, so the tree
			// selection and the mouse listeners below do not react there.
			if(e.getID() == MouseEvent.MOUSE_PRESSED) return;
			if(e.getID() == MouseEvent.MOUSE_RELEASED && e.getClickCount() >= 2) return;
			if(e.getID() == MouseEvent.MOUSE_CLICKED) {
				checkboxClicked(e);
				return;
			}
			super.processMouseEvent(e);
		}
		
		/**
		 * Clicking the root checks all colors when none is checked and clears all otherwise; for
		 * example, 3 of 5 checked becomes 0. Clicking an unselected row toggles only that color.
		 * Clicking a selected row gives every selected non-root row the opposite of the clicked
		 * color's state, then clears the selection.
		 */
		private void checkboxClicked(MouseEvent e){
			TreePath path = colorTree.getPathForLocation(e.getX(), e.getY());
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
			
			if(node.getParent() == null){
				int selectedColorCount = getSelectedColorCount();
				if(selectedColorCount == 0){
					for(String colorName : colorSelMap.keySet())
						colorSelMap.put(colorName, true);
					
				}else{
					for(String colorName : colorSelMap.keySet())
						colorSelMap.put(colorName, false);
				}
			}else{
				String colorName = (String)node.getUserObject();
				
				if(!isPathSelected(path)){
					setColorSelected(colorName, !isColorSelected(colorName));
				}else{
					boolean selected = isColorSelected(colorName);
					
					for(TreePath selPath : getSelectionPaths()){
						DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
						if(selPath.getPathCount() != 1){
							String color = (String)selNode.getUserObject();
							setColorSelected(color, !selected);
						}
					}
					
					clearSelection();
				}
			}
			
			colorTree.repaint();
			// Queues the debounced notification instead of applying the selection immediately.
			new FireEventTask();
		}
		
		protected void paintComponent(Graphics g){
			Graphics2D g2d = null;
			
			if(pressedPoint != null && draggingPoint != null){
				// The copy is made before the normal painting so the band is drawn on top, and its
				// composite and hints never reach g.
				g2d = (Graphics2D)g.create();
			}
			
			super.paintComponent(g);
			
	        if(pressedPoint != null && draggingPoint != null){
	        	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		        // The fill is drawn at 20% opacity and the outline at 50%.
		        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
		        
		        RoundRectangle2D r = new RoundRectangle2D.Double();
		        r.setFrameFromDiagonal(pressedPoint, draggingPoint);

		        g2d.setColor(new Color(114, 159, 207));
		        g2d.fill(r);
			        
		        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
		        g2d.setColor(new Color(32, 74, 135));
		        g2d.draw(r);
	        	g2d.dispose();
	        }
		}
		
		public void mouseEntered(MouseEvent e){}
		public void mouseExited(MouseEvent e){}
		public void mouseClicked(MouseEvent e){}
		public void mouseMoved(MouseEvent e){}
		
		/**
		 * A press outside any row starts a rubber band and clears the selection. A double-click on
		 * a spot-color row opens the editor with that color preselected.
		 */
		public void mousePressed(MouseEvent e){
			if(getRowForLocation(e.getX(), e.getY()) == -1){
				pressedPoint = e.getPoint();
				getSelectionModel().clearSelection();
			}else if(e.getClickCount() >= 2){
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if(path.getPathCount() != 1){
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
					String colorName = (String)node.getUserObject();
					if(isSpotColor(colorName))
						editSpotColor(colorName);
				}
			}
		}
		
		public void mouseReleased(MouseEvent e){
			pressedPoint = null;
			draggingPoint = null;
			repaint();
		}
		
		/**
		 * Only acts on drags that began in empty space. The loop starts at 1 to skip the root row
		 * and removes rows outside the band, so shrinking the band unselects them.
		 */
		public void mouseDragged(MouseEvent e){
			if(pressedPoint != null){
				draggingPoint = e.getPoint();
				
				Rectangle rect = new Rectangle();
				rect.setFrameFromDiagonal(pressedPoint, draggingPoint);
				
				int row = getRowCount();
				for(int i=1; i<row; i++){
					Rectangle rowBounds = getRowBounds(i);
					
					if(rect.intersects(rowBounds)){
						getSelectionModel().addSelectionPath(getPathForRow(i));
					}else{
						getSelectionModel().removeSelectionPath(getPathForRow(i));
					}
				}
				
				repaint();
			}
		}
	}
	
	/**
	 * One shared panel that shows a checkbox to the left of the default label. It also acts as the
	 * icon, painting the color that was last assigned in getTreeCellRendererComponent.
	 */
	class CheckBoxTreeCellRenderer extends JPanel implements TreeCellRenderer, Icon
	{
		private JCheckBox checkbox = new JCheckBox();
		private DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		private Color color = null;
		
		private ImageIcon grayCheckBoxIcon = ResourceLoader.getImageIcon("/images/jobdesktop/graycheckbox.png");
		
		public CheckBoxTreeCellRenderer()
		{
			super(new BorderLayout(3, 0));
			add(checkbox, BorderLayout.WEST);
			add(renderer, BorderLayout.CENTER);
			
			checkbox.setOpaque(false);
			setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, 
				boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			
			// Clears the gray icon that a previous root cell may have left on the reused checkbox.
			checkbox.setIcon(null);
			
			// The root shows three states: unchecked for none, checked for all, and checked with a
			// gray icon for some, e.g. 2 of 4.
			if(node.getParent() == null){
				int selectedColorCount = getSelectedColorCount();
				if(selectedColorCount == 0){
					checkbox.setSelected(false);
				}else if(selectedColorCount == node.getChildCount()){
					checkbox.setSelected(true);
				}else{
					checkbox.setSelected(true);
					checkbox.setIcon(grayCheckBoxIcon);
				}
			}else{
				String colorName = (String)node.getUserObject();
				checkbox.setSelected(isColorSelected(colorName));
				
				// Without a CMYK value the row shows no swatch.
				color = colorNameCMYKMap == null ? null : colorNameCMYKMap.get(colorName);
				renderer.setIcon(color == null ? null : this);
			}
			
			return this;
		}

		public int getIconHeight()
		{
			return 16;
		}

		public int getIconWidth()
		{
			return 16;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			if(color == null) return;
			
			g.setColor(color);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
			
			g.setColor(Color.DARK_GRAY);
			// The -1 keeps the one-pixel dark border inside the 16x16 fill.
			g.drawRect(x, y, getIconWidth()-1, getIconHeight()-1);
		}
	}
}
