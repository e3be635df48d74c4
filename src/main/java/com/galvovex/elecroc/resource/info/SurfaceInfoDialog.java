/*
 * Shows a surface's properties in a read-only dialog: a grid of label/value pairs for name, side,
 * size, modification time, page count and source job sits above a sortable table with one row per
 * page. The constructor stores the share and input flags, builds the layout in jbInit and packs.
 * setData must then be called to fill the fields and rebuild the table from a SurfaceInfoData. The
 * inner PageTableModel holds rows as four-column string arrays and allows no editing. The close
 * button, Escape and Enter each dispose the dialog.
 */
package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**大版对话框，显示大版相关信息**/
public class SurfaceInfoDialog extends JDialog {

	private static final long serialVersionUID = -543953409171317184L;

	private SystemParam param = SystemParam.getInstance();
	
	/** 文件名	**/
	private JTextField nameField = new JTextField();
	/** 建立日期	**/
	private JTextField dateField = new JTextField();
	/** 正反面信息	**/
	private JTextField sideField = new JTextField();
	/** 大小信息	**/
	private JTextField dimensionField = new JTextField();
	/** 总页数	**/
	private JTextField pageCountField = new JTextField();
	/** 来源任务信息	**/
	private JLabel fromJob = new JLabel();
	/**
	 * The value paired with the fromJob label; hideFromInfo hides both together.
	 */
	private JTextField fromJobField = new JTextField();
	
	/** 页面信息	**/
	private PageTableModel model = new PageTableModel(); 
	/**
	 * jbInit gives the table model as its model and takes its column widths from it.
	 */
	private SortableTable table = new SortableTable();
	
	/**
	 * Created in jbInit and laid out again once setData has added rows.
	 */
	private JPanel tablePanel;
	
	private JButton closeButton = new JButton();
	
	/**
	 * jbInit reads both flags, so the constructor assigns them before calling it.
	 */
	private boolean isShare;
	private boolean isInput;
	
	public SurfaceInfoDialog(String title,boolean modal, boolean isShare,boolean isInput){
		// The dialog is owned by the application root frame that UIUtil returns.
		super(UIUtil.getRootFrame(),title,modal);
		this.isInput = isInput;
		this.isShare = isShare;
		jbInit();
		pack();
	}

	public void jbInit(){
		JPanel bp = new JPanel();
		
		JLabel nameLabel = new JLabel(param.getResourceString("job.ImposPage.SurfaceName"));
		JLabel sideLabel = new JLabel(param.getResourceString("job.ImposPage.Side"));
		JLabel dimensionLabel = new JLabel(param.getResourceString("label.dimension"));
		JLabel dateLabel = new JLabel(param.getResourceString("label.dateModified"));
		JLabel pageResLabel = new JLabel(param.getResourceString("job.ImposPage.PageRes"));

		fromJob.setText(param.getResourceString("word.from"));
		
		table.setModel(model);
		// Preferred widths come from the model: 300, 130, 80 and 140 for the four columns.
		table.setColPreferWidth(model.getColsSize());
		table.setRowHeight(22);
		table.requestFocus(false);
		
		tablePanel = ECTablePane.createTablePane(table);
		
		// The fields are made borderless, transparent and read-only so they look like labels.
		nameField.setBorder(null);
		dateField.setBorder(null);
		sideField.setBorder(null);
		dimensionField.setBorder(null);
		pageCountField.setBorder(null);
		fromJobField.setBorder(null);
		
		nameField.setOpaque(false);
		dateField.setOpaque(false);
		sideField.setOpaque(false);
		dimensionField.setOpaque(false);
		pageCountField.setOpaque(false);
		fromJobField.setOpaque(false);

		nameField.setEditable(false);
		dateField.setEditable(false);
		sideField.setEditable(false);
		dimensionField.setEditable(false);
		pageCountField.setEditable(false);
		fromJobField.setEditable(false);
		
		// Components alternate label then value, six pairs in display order.
		ControlUtil.layoutLabelComponentMatrix(bp,1,true,false,
				new Component[]{
					nameLabel,nameField,
					sideLabel,sideField,
					dimensionLabel,dimensionField,
					dateLabel,dateField,
					pageResLabel,pageCountField,
					fromJob,fromJobField});

		// The source-job row stays visible only when the dialog is both for a share node and for
		// input; any other combination hides it.
		if(!isShare || !isInput){
			hideFromInfo();
		}
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		controlPanel.add(closeButton);
		closeButton.setText(param.getResourceString("command.close"));
		
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(closeButton);
		
		// The grid sits at the top and the table in the centre, so any extra height goes to the
		// table.
		JPanel infoPane = new JPanel(new BorderLayout(10,10));
		infoPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(param.getResourceString("job.ImposPage.ImposInfoTitle")),
				BorderFactory.createEmptyBorder(10,10,10,10)));
		infoPane.add(bp,BorderLayout.NORTH);
		infoPane.add(tablePanel,BorderLayout.CENTER);
		
		((JComponent)getContentPane()).setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
		getContentPane().add(infoPane,BorderLayout.CENTER);
		getContentPane().add(controlPanel,BorderLayout.SOUTH);

		// One action serves both the button click and Escape anywhere in the window; because the
		// button is also the default button, Enter closes the dialog too.
		@SuppressWarnings("serial")
		Action closeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		closeButton.addActionListener(closeAction);
		closeButton.registerKeyboardAction(closeAction, 
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().setDefaultButton(closeButton);
	}
	
	private void hideFromInfo(){
		fromJob.setVisible(false);
		fromJobField.setVisible(false);
	}
	
	/**设置数据显示效果**/
	public void setData(SurfaceInfoData data){
		// Null data leaves every field empty and keeps the title given to the constructor.
		if(data!=null){
			// Path and resource id are joined with no separator.
			setTitle(data.getPath() + data.getResID());
			nameField.setText(data.getDisplayName());
			dateField.setText(data.getModifyTime());
			String value ="";
			// A true flag shows the front label and a false flag the back label.
			if(data.getSignatureFlag()){
				value = param.getResourceString("word.front");
			}else{
				value = param.getResourceString("word.back");
			}
			sideField.setText(value);

			int unitType = param.getUnitType();
			String unitLabel = Unit.getLocaleUnitLabel();
			String w = Unit.parseToDisplayData(unitType,data.getWidth());
			String h = Unit.parseToDisplayData(unitType,data.getHeight());
			// Width and height are first converted to the user's unit type, giving "<w>  X  <h>
			// <unit label>".
			value = w + "  X  " + h + "  " + unitLabel;
			dimensionField.setText(value);

			// Clears rows from any earlier call and notifies the table, so setData can run again
			// on the same dialog.
			model.removeAllElements();
			Vector contents = data.getSignatureConf();
			// The page count is the size of the whole vector, while only String[] entries below
			// become rows.
			int totalPage = contents.size();
			pageCountField.setText(totalPage + " " + param.getResourceString("job.ImposPage.PageUnit"));
			fromJobField.setText(data.getFromName());
			
			String blank = param.getResourceString("job.ImposPage.Blank");

			for(int i=0;i<totalPage;i++){
				String[] element = new String[4];
				Object obj = contents.elementAt(i);
				if(obj instanceof String[]){
					// An empty name marks a blank page and shows the localized blank text; the
					// size and time columns still come from the rest of the row.
					if(((String[])obj)[0].equals("")){
						element[0] = blank;	
					}else{
						// Index 5 holds the page number within the file, and only a value above 0
						// adds a tip. Example: name a.pdf with 3 in a non-Chinese locale gives
						// "a.pdf(Page 3 of the file)". The value must be numeric for parseInt.
						String pageNo = ((String[])obj)[5];
						String tip = param.isChineseLocale()
								? "("
										+ "\u6587\u4ef6\u7b2c"
										+ pageNo
										+ "\u9875"+")" :
										"(Page "+pageNo+" of the file"+")";
						if (pageNo!= null && Integer.parseInt(pageNo)>0) {
							element[0] = ((String[])obj)[0]
								+tip;
						} else {
							element[0] = ((String[])obj)[0];
						}
						
					}
					String tw = Unit.parseToDisplayData(unitType,((String[])obj)[1]);
					String th = Unit.parseToDisplayData(unitType,((String[])obj)[2]);

					element[1] = tw + " X " + th + " " + unitLabel;
					// Index 3 is the file size, shown in MB; index 4 is the time string, shown as
					// it is.
					element[2] = SystemParam.parseFileSizeToDiaplayData(((String[])obj)[3],"MB");
					element[3] = ((String[])obj)[4];
					model.addElement(element);
				}
			}
			tablePanel.doLayout();
		}
	}
	
	/**
	 * Rows live in the data vector inherited from SortableTableModel; each row is the String[4]
	 * built in setData.
	 */
	private class PageTableModel extends SortableTableModel {
		private String[] columns;
		private Class[] colClss;
		private int[] colsSize;
		
		public PageTableModel(){
			initColumn();
		}
		
		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		public Class<?> getColumnClass(int index) {
			return colClss[index];
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
		
		public String getColumnName(int col){
			return columns[col];
		}
		
		public void removeAllElements(){
			data.removeAllElements();
			fireTableDataChanged();
		}
		
		/**
		 * Accepts only arrays and drops any other value without notice.
		 */
		public void addElement(Object value){
			if(value instanceof Object[]){
				data.addElement(value);
			}
		}
		
		/**
		 * Appends through addElement without clearing first, so existing rows are kept; a null
		 * vector is ignored.
		 */
		public void setData(Vector data){
			if(data==null){
				return;
			}
			
			for(int i=0;i<data.size();i++){
				addElement(data.elementAt(i));
			}
		}
		
		public Object getElementAt(int row){
			return data.elementAt(row);
		}
		
		/**
		 * The outer dialog reads this to set the table column widths.
		 */
		protected int[] getColsSize(){
			return colsSize;
		}

		/**
		 * Each header is looked up by key, passing a built-in default string as the second
		 * argument; columns and colsSize line up index by index.
		 */
		private void initColumn(){
			String pagename 	= param.getString("job.ImposPage.PageName","\u9875\u9762");
			String pagesize 	= param.getString("job.ImposPage.PageSize","\u9875\u9762\u5c3a\u5bf8");
			String filesize 		= param.getString("job.ImposPage.FileSize","\u6587\u4ef6\u5927\u5c0f");
			String lastupdate 	= param.getString("job.ImposPage.LastUpdate2","\u6700\u540e\u4fee\u6539\u65f6\u95f4");
			
			columns = new String[]{pagename, pagesize, filesize, lastupdate};
			colsSize = new int[]{300, 130, 80, 140};
			colClss = new Class[]{String.class, String.class, String.class, String.class, String.class};
		}
	}
}
