/*
 * Frame for browsing server marks: a list on the left, and on the right an info panel above a
 * zoomable preview. refresh (also reached through initData) loads the list from MarkDataManager;
 * the constructor does not load it. Selecting a mark shows its preview image and details and adds
 * its name to the title. The scale box re-zooms the current preview, and delete asks for
 * confirmation, removes the mark on the server and then drops it from the list.
 */
package com.galvovex.elecroc.manager.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.ViewerScrollPane;
import com.galvovex.elecroc.common.widget.plaf.ECBitButton;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MarkViewer extends JFrame {
	private JPanel titlePane;

	private JPanel contentPane;

	/**
	 * Both titles are read from SystemParam once, when the class is loaded.
	 */
	public final static String wholePageScale = SystemParam.getInstance().getResourceString("job.FileViewer.WholePage");

	public final static String frameTitle = SystemParam.getInstance().getResourceString("framework.MainFrame.markmanager");

	private SystemParam param = SystemParam.getInstance();

	JToolBar toolbar = new JToolBar();

	JComboBox scaleBox = new JComboBox();

	ECBitButton refreshButton = new ECBitButton(ResourceLoader.getImageIcon("/images/mark/icon_refresh.png"));

	ECBitButton deleteButton = new ECBitButton(ResourceLoader.getImageIcon("/images/mark/icon_delete.png"));

	MutableList markList = new MutableList();

	JScrollPane markListScrollPane = new JScrollPane(markList);

	JSplitPane mainSplitPane = new javax.swing.JSplitPane();

	JSplitPane centerSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	MarkInfoPanel markInfoPane = new MarkInfoPanel();

	JScrollPane markInfoScrollPane = new JScrollPane(markInfoPane);

	ViewerScrollPane previewScrollpane = new ViewerScrollPane();

	public MarkViewer() {
		try {
			jbInit();
			setIconImage(ResourceLoader.getImage("/images/framework/mainframe.gif"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JPanel createHeaderpane() {
		return new CommonHeaderPane(param.getString("framework.MainFrame.markmanager", "标记管理器"), null);
	}

	/**
	 * Builds everything in order: toolbar, preview resize hook, list, the two split panes, scale
	 * entries, listeners and title, then the grid. The grid's four rows are header, toolbar, split
	 * pane and separator; only the split pane has a vertical weight, so it takes all extra height.
	 */
	private void jbInit() throws Exception {
		
		titlePane = createHeaderpane();
		titlePane.setPreferredSize(new Dimension(700, 200));

		// createCtrlPane fills the existing toolbar field and returns it, so this assignment keeps
		// the same instance.
		toolbar = createCtrlPane();
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		toolbar.setFloatable(false);

		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle1");

		markInfoPane.setBorder(null);

		// Re-applies the zoom whenever the preview area changes size.
		previewScrollpane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				previewScrollpane.zoom();
			}
		});

		markList.setCellRenderer(new MarkListCellRenderer());
		markList.setFixedCellHeight(25);
		markList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		centerSplitPane.add(markInfoScrollPane, JSplitPane.TOP);
		centerSplitPane.add(previewScrollpane, JSplitPane.BOTTOM);
		// Pixel offsets: the info area gets the top 225 pixels and the list 165 pixels of width.
		centerSplitPane.setDividerLocation(225);
		centerSplitPane.setDividerSize(10);
		
		


		mainSplitPane.add(markListScrollPane, JSplitPane.LEFT);
		mainSplitPane.add(centerSplitPane, JSplitPane.RIGHT);
		mainSplitPane.setDividerLocation(165);
		mainSplitPane.setOneTouchExpandable(true);
		mainSplitPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));


		// Index 0, the whole-page entry, maps to 0 in parseScale. The selection set at the end of
		// this block is the default used by preview.
		scaleBox.addItem(wholePageScale);
		scaleBox.addItem("25%");
		scaleBox.addItem("50%");
		scaleBox.addItem("75%");
		scaleBox.addItem("100%");
		scaleBox.addItem("200%");
		scaleBox.setSelectedIndex(0);

		eventHandler();

		updateFrameTitle();
		
		contentPane = new ECGridPanel();
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(titlePane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(toolbar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(mainSplitPane, new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		contentPane.add(ECGridPanel.createSeparatorPane(-1, 2),
				new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
						new Insets(0, 0, 0, 0), 0, 0));
		
		ControlUtil.setStyle(contentPane, "GridPanelStyle");
		
		this.getContentPane().add(contentPane, BorderLayout.CENTER);

	}

	private JToolBar createCtrlPane() {

		refreshButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));

		
		toolbar.add(refreshButton, null);
		toolbar.add(deleteButton, null);
		 
		toolbar.add(new JLabel(ResourceLoader.getImageIcon("/images/mark/icon_lens.png")));
		toolbar.add(scaleBox, null);
		refreshButton.setToolTipText(param.getResourceString("command.refresh"));
		deleteButton.setToolTipText(param.getResourceString("command.delete"));

		return toolbar;
	}
	
	private void eventHandler(){
		markList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate adjusting events are ignored so that each selection loads the
				// preview and info once.
				if (e.getValueIsAdjusting() == false) {
					MarkUnit mark = (MarkUnit)markList.getSelectedValue();
					if (mark != null) {
						preview(mark);
						setMarkInfo(mark);
					}
				}
	
			}
		});
	
	
		scaleBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Without a selected mark there is no image to zoom, so scale changes are ignored.
				if( markList.getSelectedValue() != null){
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					String s = (String) scaleBox.getSelectedItem();
	
					previewScrollpane.setScale(parseScale(s));
					previewScrollpane.zoom();
	
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});
	
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A successful delete leaves nothing selected, so the preview, info and title are
				// all reset.
				if(deleteMark()){
					previewScrollpane.clearImage();
					markInfoPane.setMark(null);
					updateFrameTitle();
				}
			}
		});
	
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		
	}
	
	
	
	
	/**
	 * Returns true only when a mark is selected, the user confirms, and the server reports
	 * success. In every other case the list is unchanged.
	 */
	public boolean deleteMark(){

		MarkUnit mark = (MarkUnit)markList.getSelectedValue();
		if(mark != null ){
			int result = JOptionPane.showConfirmDialog(this, SystemParam.getInstance().getResourceString("mark.AlertDeleteMark"), frameTitle, JOptionPane.OK_CANCEL_OPTION);
			if( result == JOptionPane.OK_OPTION){
				boolean b = MarkDataManager.deleteMark(mark);
				if(b){
					markList.removeElement(mark); 
					return true;
				}
			}
		}
		return false;
	}

 

	// maps a scale box entry to a zoom factor; 0 means whole page
	public static float parseScale(String s) {
		if (s.equals("25%")) {
			return 0.25f;
		} else if (s.equals("50%")) {
			return 0.50f;
		} else if (s.equals("75%")) {
			return 0.75f;
		} else if (s.equals("100%")) {
			return 1.0f;
		} else if (s.equals("200%")) {
			return 2.0f;
		}
		return 0.0f;
	}

	public void initData() {
		refresh();
	}

	/**
	 * A null image URL leaves the previous image in place. The zoom is then re-applied from the
	 * scale box's current entry.
	 */
	public void preview(MarkUnit obj) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));

		URL url = obj.getImageURL();
		if (url != null)
			previewScrollpane.setImage(url);

		updateFrameTitle();

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		String s = (String) scaleBox.getSelectedItem();

		previewScrollpane.setScale(parseScale(s));
		previewScrollpane.zoom();
	}

	public void setMarkInfo(MarkUnit obj) {
		markInfoPane.setMark(obj.getMarkInfo());
	}

	/**
	 * The list is replaced with a fresh server fetch and the info panel is cleared. The title is
	 * updated last to match the new selection state.
	 */
	public void refresh() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
 
		markList.removeAllElements();
		markList.addElements( MarkDataManager.getMarkList() );
		 
		markInfoPane.setMark(null);

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		updateFrameTitle();
	}
	
	/**
	 * Produces frameTitle alone when nothing is selected, and otherwise frameTitle, "--" and the
	 * mark's file name. getName may fetch the mark's info from the server.
	 */
	public void updateFrameTitle(){
		MarkUnit mark = (MarkUnit)markList.getSelectedValue();
		if(mark == null){ 
			setTitle(frameTitle);
		}else{
			setTitle(frameTitle+"--"+mark.getName()); 
		}
	}
}
