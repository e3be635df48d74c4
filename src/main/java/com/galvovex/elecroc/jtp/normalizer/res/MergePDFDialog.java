/*
 * Collects the settings for merging a job's separation pages into one PDF and sends them to a
 * server endpoint. Before showing the dialog, the caller supplies the file name, source range,
 * resource ID and existing resources through the setters, and loads the separation names with
 * initData. The user can insert blank placeholder rows and delete blank rows. On OK the fields are
 * checked, then checkStep verifies the table layout and fills the field seps, which getSepList
 * turns into the sep_list parameter. A reply of "0" closes the dialog and reloads the resource
 * view.
 */
package com.galvovex.elecroc.jtp.normalizer.res;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 拼版输入对话框
 */
public class MergePDFDialog extends JDialog {

	private SystemParam param = SystemParam.getInstance();
	private JPanel cp = new JPanel(); //cp
	private BorderLayout borderLayout2 = new BorderLayout(0, 10);
	private JScrollPane sp = new JScrollPane(); //sp
	private JPanel ep = new JPanel(); //ep
	private JLabel stepLabel = new JLabel(); //兄弟页间空页数
	private IntField stepField = new IntField(); //兄弟页间空页数
	private FilterField fileNameField = new FilterField(true); //输出文件名
	private JLabel fileNameLabel = new JLabel(); //输出文件名
	private JButton addButton = new JButton(); //<<
	private JPanel ap = new JPanel(); //有边框,透明
	private JTable sepTable = new JTable(); //分色片表格
	private JButton delButton = new JButton(); //>>
	private JPanel blankPagePane = new JPanel(); //有边框,透明
	private IntField addPosField = new IntField(); //加页位置
	private IntField delPosField = new IntField(); //删页位置
	private JPanel buttonPane = new JPanel(new FZFlowLayout(true, 10)); //buttonPane
	private JButton okButton = new JButton(); //okButton
	private JButton cancelButton = new JButton(); //cancelButton

	private MergeTableModel mtm = new MergeTableModel();
	private ResourceView resPane;
	private String title = "";
	private String pdlFileName = null;
	/**
	 * Sent as source_begin and source_end; both stay -1 unless the setters are called.
	 */
	private int source_max = -1;
	private int source_min = -1;
	/**
	 * Filled only by checkStep, with one entry per chunk of the first group; a chunk whose rows
	 * are all blank gets "", and checkIdentity2 may later replace that "".
	 */
	private String[] seps; //首组各位置的分色片名
	/**
	 * Recomputed by getHolderPosition as the number of non-blank rows.
	 */
	private int sepCount; //分色片总数
	private IntField groupField = new IntField();
	private JLabel groupLabel = new JLabel();
	private String resID = null;

	/**
	 * Copied on both set and get, so the caller's list is never shared; it is read only by
	 * resExist.
	 */
	private List<JobResource> resList = new ArrayList<>(); //存放资源对象

	/**
	 * Construct the dialog
	 */
	public MergePDFDialog(Frame frame, String title, boolean modal, ResourceView page) {
		super(frame, title, modal);
		resPane = page;
		this.title = title;
		jbInit();
		pack();
	}

	/**
	 * Component initialization
	 */
	private void jbInit() {
		this.setContentPane(new ECGridPanel());
		cp.setLayout(borderLayout2);
		cp.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		// The east panel and its sub-panels use absolute bounds, so every child needs setBounds.
		ep.setLayout(null);
		ep.setPreferredSize(new Dimension(200, 308));
		sp.setPreferredSize(new Dimension(220, 308));
		stepLabel.setText(param.getResourceString("job.Merge.SibSpace"));
		stepLabel.setBounds(new Rectangle(15, 20, 150, 22));
		stepField.setBounds(new Rectangle(15, 45, 150, 25));
		fileNameLabel.setBounds(new Rectangle(15, 136, 150, 22));
		fileNameField.setBounds(new Rectangle(15, 161, 150, 25));
		fileNameLabel.setText(param.getResourceString("job.Merge.FileName"));
		ap.setBorder(new TitledBorder(param.getResourceString("job.Merge.MergeTitle")));
		ap.setBounds(new Rectangle(15, 0, 180, 200));
		ap.setLayout(null);
		addButton.setBounds(new Rectangle(25, 25, 60, 25));
		addButton.setText("<<");
		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(okButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(cancelButton);
		delButton.setText(">>");
		delButton.setBounds(new Rectangle(25, 61, 60, 25));
		blankPagePane.setLayout(null);
		blankPagePane.setBounds(new Rectangle(15, 210, 180, 100));
		blankPagePane.setBorder(new TitledBorder(param.getResourceString("job.Merge.BlankTitle")));
		addPosField.setBounds(new Rectangle(95, 25, 50, 25));
		delPosField.setBounds(new Rectangle(95, 61, 50, 25));
		groupField.setBounds(new Rectangle(15, 103, 150, 25));
		groupLabel.setBounds(new Rectangle(15, 78, 150, 22));
		groupLabel.setText(param.getResourceString("job.Merge.GroupNumber"));
		getContentPane().add(cp);
		cp.add(sp, BorderLayout.CENTER);
		cp.add(ep, BorderLayout.EAST);
		cp.add(buttonPane, BorderLayout.SOUTH);
		sp.getViewport().add(sepTable, null);
		ap.add(stepLabel, null);
		ap.add(stepField, null);
		ap.add(fileNameField, null);
		ap.add(fileNameLabel, null);
		ap.add(groupLabel, null);
		ap.add(groupField, null);
		ep.add(blankPagePane, null);
		blankPagePane.add(addPosField, null);
		blankPagePane.add(addButton, null);
		blankPagePane.add(delButton, null);
		blankPagePane.add(delPosField, null);
		ep.add(ap, null);
		sepTable.setModel(mtm);
		// Defaults are a step of 1 and 4 groups.
		stepField.setText("1");
		groupField.setText("4");
		addPosField.setText("");
		delPosField.setText("");
		TableColumnModel tcm = sepTable.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(20);

		sepTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		UIUtil.setAllTransparent(this.getContentPane());

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Escape anywhere in the window closes the dialog without merging.
		cancelButton.registerKeyboardAction(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Enter triggers the OK handler.
		getRootPane().setDefaultButton(okButton);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAdd();
			}
		});
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemove();
			}
		});
		// Pressing Enter in a position field does the same as its button.
		addPosField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doAdd();
			}
		});
		delPosField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doRemove();
			}
		});
	}

	/**
	 * 设置PDL文件名
	 *
	 * @param pdlFileName String
	 */
	public void setPdlFileName(String pdlFileName) {
		this.pdlFileName = pdlFileName;
	}

	public void setSource_min(int source_min) {
		this.source_min = source_min;
	}

	public void setSource_max(int source_max) {
		this.source_max = source_max;
	}

	/**
	 * 设置分色片列表数据
	 * @param data List
	 */
	public void initData(List<String> data) {
		// The list is kept by reference, so inserting and deleting rows changes the caller's list.
		mtm.setData(data);
		// Each call adds another listener. Selecting row r (0-based) proposes r+1 as the insert
		// position, and also as the delete position when that row is blank.
		sepTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = sepTable.getSelectedRow();
				if (row > -1) {
					addPosField.setText(String.valueOf(row + 1));
					String s = (String) sepTable.getValueAt(row, 1);
					if (s.equals("")) {
						delPosField.setText(String.valueOf(row + 1));
					}
				}
			}
		});
	}

	/**
	 * Commits a cell edit in progress so that the model holds the typed text.
	 */
	public void approveTableCell() {
		if (sepTable.getCellEditor() != null) {
			sepTable.getCellEditor().stopCellEditing();
		}
	}

	/**
	 * 判断资源是否存在
	 * @param name String
	 * @return boolean
	 */
	public boolean resExist(String name) {
		for (int i = 0; i < resList.size(); i++) {
			JobResource jr = resList.get(i);
			// A name "out" matches a resource named "out_p1".
			if (jr.getName().startsWith(name + "_p")) {
				return true;
			}
		}
		return false;
	}

	private void okButton_actionPerformed() {
		// The edit must be committed before validation reads the model.
		approveTableCell();

		//判断输出文件名
		if (fileNameField.getText().trim().equals("")) {
			alert(param.getResourceString("job.Merge.Msg4"));
			fileNameField.requestFocus();
			return;
		}

		//判断兄弟页间空页数
		String s = stepField.getText().trim();
		if (s.equals("") || s.equals("0")) {
			alert(param.getResourceString("job.Merge.Msg5"));
			stepField.requestFocus();
			return;
		}
		int step = Integer.parseInt(s);
		//步距必须小于分色片数
		int sz = mtm.getRowCount();
		// Step must lie between 1 and rowCount-1.
		if (step >= sz) {
			alert(param.getResourceString("job.Merge.Msg5"));
			stepField.requestFocus();
			return;
		}

		//判断group
		String gs = groupField.getText().trim();
		if (gs.equals("") || gs.equals("0")) {
			alert(param.getResourceString("job.Merge.Msg6"));
			groupField.requestFocus();
			return;
		}
		int group = Integer.parseInt(gs);
		//组数不能超过按步距划分后的组数上限
		int ubound = (int)((sz * 1.0) / step + 0.5);
		if (group > ubound) {
			alert(param.getResourceString("job.Merge.Msg7"));
			groupField.requestFocus();
			return;
		}

		//校验merge step是否合法
		int result = checkStep(step, group);
		if (result == -1) {
			//判断资源是否已经存在
			if (resExist(fileNameField.getText().trim())) {
				alert(param.getResourceString("job.Merge.Msg3")); //输出的PDF文件已经存在
				fileNameField.requestFocus();
				fileNameField.selectAll();
				return;
			}
			// The request runs synchronously on the calling thread, so a busy cursor is shown for
			// its duration.
			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
			this.setCursor(CursorUtil.CURSOR_BUSY);
			String rtv = mergePDFPage();
			this.setCursor(CursorUtil.CURSOR_DEFAULT);
			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			if (rtv == null) {
				alert(param.getResourceString("job.Merge.Msg9")); //拼后的pdf文件生成失败
				return;
			}

			// Only the reply "0" counts as success; the dialog is disposed before the view
			// reloads.
			if (rtv.equals("0")) {
				this.dispose();
				UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
				resPane.setData();
				UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
			} else {
				alert(param.getResourceString("job.Merge.Msg9")); //拼后的pdf文件生成失败
			}
		} else {
			alert(param.getResourceString("job.Merge.Msg8"));
			// Selecting the offending row also fires the selection listener, which updates the
			// position fields.
			sepTable.setRowSelectionInterval(result, result);
			stepField.requestFocus();
		}
	}

	/**
	 * 调用服务，生成pdf文件
	 * @return String
	 */
	private String mergePDFPage() {
		// Builds a GET query and returns the first reply line, or null if the request throws or
		// the reply is empty.
		int jobID = resPane.getContext().getJobID();
		int step = Integer.parseInt(stepField.getText());
		int group = Integer.parseInt(groupField.getText());
		String dest_head = fileNameField.getText().trim();
		// sep_list depends on seps being filled by checkStep. getHolderPosition updates sepCount,
		// which is why it runs before the query string reads it.
		String sep_list = getSepList();
		String place_holder = getHolderPosition();

		//中文参数需要UTF-8编码
		String aspFile = "/elecroc/pdfmerge.aspx?act=merge&jobID=" + jobID + "&resID=" + Coder.encodeUTF8(resID) + "&source_begin=" +
			source_min + "&source_end=" + source_max + "&step=" + step + "&group=" + group + "&dest_head=" + Coder.encodeUTF8(dest_head) +
			"&sep_list=" + sep_list + "&place_holder=" + place_holder + "&PDLFileName=" + Coder.encodeUTF8(pdlFileName) + "&sepCount=" + sepCount;
		String rtv = null;
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspFile);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			String read = br.readLine();
			if (read != null) {
				rtv = read;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return rtv;
	}

	private void doAdd() {
		String pos = addPosField.getText().trim();
		// Accepts positions 1 through rowCount.
		if (pos.equals("") || pos.equals("0")) {
			alert(param.getResourceString("job.Merge.Msg10")); //加页位置不能为空,不能为零以及大于分色片数
			addPosField.requestFocus();
			return;
		}
		int sz = mtm.getData().size();
		int ps = Integer.parseInt(pos);
		if (ps > sz) {
			alert(param.getResourceString("job.Merge.Msg10")); //加页位置不能为空,不能为零以及大于分色片数
			addPosField.requestFocus();
			return;
		}
		//加页
		mtm.addHolder(ps - 1);
		// The new blank row sits at index ps-1, pushing the old row down. For example, ps 3 on 5
		// rows inserts at index 2, leaves 6 rows and proposes 3 for deletion.
		sepTable.setRowSelectionInterval(ps - 1, ps - 1);
		Rectangle rect = sepTable.getCellRect(ps - 1, 0, true);
		sepTable.scrollRectToVisible(rect);
		delPosField.setText(String.valueOf(ps));
	}

	private void doRemove() {
		String pos = delPosField.getText().trim();
		if (pos.equals("") || pos.equals("0")) {
			alert(param.getResourceString("job.Merge.Msg11")); //删页位置不能为空,不能为零以及大于分色片数
			delPosField.requestFocus();
			return;
		}
		List<String> v = mtm.getData();
		int sz = v.size();
		int ps = Integer.parseInt(pos);
		// Accepts positions 1 through rowCount-1, so the last row is never removed here.
		if (ps >= sz) {
			alert(param.getResourceString("job.Merge.Msg11")); //删页位置不能为空,不能为零以及大于分色片数
			delPosField.requestFocus();
			return;
		}
		// Only placeholder rows, whose name is "", may be deleted.
		String sep = v.get(ps - 1);
		if (!sep.equals("")) {
			alert(param.getResourceString("job.Merge.Msg12")); //只能删除空页
			delPosField.requestFocus();
			return;
		}
		//删页
		mtm.removeHolder(ps - 1);
		Rectangle rect = sepTable.getCellRect(ps - 1, 0, true);
		sepTable.scrollRectToVisible(rect);
		// Proposes the same position for the next insert.
		addPosField.setText(String.valueOf(ps));
	}

	/**
	 * 检查merge step是否合理
	 * @param step int
	 * @param group int
	 * @return int 出错的行号，全部正确时为-1
	 */
	private int checkStep(int step, int group) {
		//首先找出来所属组的标准化分色片内容集合，然后跟据这个集合判断每组的资料是否一样
		List<String> separations = new ArrayList<>();
		// The first pass splits the rows into chunks of step rows; the last chunk may be shorter.
		List<String> data = mtm.getData();
		int sz = data.size();
		int pos;
		String rtv;
		// Each chunk must carry one name apart from blanks. With step 2, the rows C,C,M,M,C,C,M,M
		// give separations C,M,C,M.
		for (pos = 0; pos < sz; pos += step) {
			if ( (pos + step) < sz) {
				rtv = checkIdentity(data, pos, pos + step - 1);
			} else {
				rtv = checkIdentity(data, pos, sz - 1);
			}
			if (rtv.startsWith("|")) {
				return Integer.parseInt(rtv.substring(1));
			} else {
				separations.add(rtv);
			}
		}
		//根据merge group，首组集合作为参数，查看是否所有的组都跟它相同
		sz = separations.size();
		// Non-blank names in the first group must be distinct. A duplicate returns the first row
		// of its chunk, i*step.
		seps = new String[group];
		for (int i = 0; i < group; i++) {
			String sep = separations.get(i);

			if (sep.equals("")) {
				seps[i] = sep;
				continue;
			}
			if (i > 0) {
				for (int j = 0; j < i; j++) {
					if (sep.equals(seps[j])) {
						return i * step;
					}
				}
			}
			seps[i] = sep;
		}
		//不然找出不相同的组
		for (pos = group; pos < sz; pos += group) {
			if ( (pos + group) < sz) {
				rtv = checkIdentity2(separations, pos, pos + group - 1);
			} else {
				rtv = checkIdentity2(separations, pos, sz - 1);
			}
			if (rtv.startsWith("|")) {
				// The chunk index times step gives the first row of the mismatching chunk.
				return step * Integer.parseInt(rtv.substring(1));
			}
		}
		return -1; //没有错误，都正确
	}

	/**
	 * 判断每组分色片内容是否相同
	 * @param data List
	 * @param start int--起始页行
	 * @param end int--终止页行
	 * @return String 该组的分色片名，不同时返回"|"加出错行号
	 */
	private String checkIdentity(List<String> data, int start, int end) {
		// Blank rows are skipped and the first non-blank name becomes the reference. An all-blank
		// chunk returns "". Rows C,"",M starting at index 0 return "|2".
		String prev = data.get(start);
		String rtv = prev;
		String cur;
		for (int i = start; i <= end; i++) {
			cur = data.get(i);
			if (prev.equals("")) {
				if (!cur.equals("")) {
					prev = cur;
					rtv = cur;
				}
				continue;
			}
			if (!cur.equals("")) {
				if (!cur.equals(prev)) {
					return "|" + String.valueOf(i);
				}
			}
		}
		return rtv;
	}

	/**
	 * 判断每组分色片内容是否与首组相同
	 * @param separations List
	 * @param start int
	 * @param end int
	 * @return String 不同时返回"|"加出错位置，否则为"-1"
	 */
	private String checkIdentity2(List<String> separations, int start, int end) {
		String referSep;
		String sep;
		// i indexes seps. A blank reference takes this group's value, so later groups are checked
		// against it.
		for (int i = 0; (start + i) <= end; i++) {
			sep = separations.get(start + i);
			referSep = seps[i];
			if (referSep.equals("")) {
				seps[i] = sep;
				continue;
			}
			if (sep.equals("")) {
				continue;
			}
			if (!sep.equals(referSep)) {
				return "|" + (start + i);
			}
		}
		return "-1";
	}

	private String getSepList() {
		// Returns "" when checkStep has not run yet.
		if (seps == null) {
			return "";
		}
		String s = "";
		String ss = "";
		for (int i = 0; i < seps.length; i++) {
			ss = seps[i];
			// Blank entries are sent as a space. For seps C,"" the result is encode(C)|encode("
			// ").
			if (ss.equals("")) {
				ss = " ";
			}
			if (i == 0) { //中文需要UTF-8编码
				s = Coder.encodeUTF8(ss);
			} else {
				s += "|" + Coder.encodeUTF8(ss);
			}
		}
		return s;
	}

	/**
	 * Returns the 0-based indexes of blank rows joined by "|". Rows C,"",M,"" give "1|3" and set
	 * sepCount to 2.
	 */
	private String getHolderPosition() {
		List<String> data = mtm.getData();
		String positions = ""; //占位的行号(空行)
		int n = data.size();
		sepCount = n;
		for (int i = 0; i < n; i++) {
			String s = data.get(i);
			if (s.equals("")) {
				sepCount--;
				if (positions.equals("")) {
					positions = String.valueOf(i);
				} else {
					positions += "|" + i;
				}
			}
		}
		return positions;
	}

	public boolean alert(String msg) {
		// Shows a one-button message titled with the dialog title; the method always returns
		// false.
		JOptionPane.showConfirmDialog(null, msg, title, JOptionPane.DEFAULT_OPTION);
		return false;
	}

	public void setResID(String resID) {
		this.resID = resID;
	}

	public List<JobResource> getResList() {
		return new ArrayList<JobResource> (resList);
	}

	public void setResList(List<JobResource> name) {
		this.resList = new ArrayList<JobResource> (name);
	}

	/**
	 * This model's list field seps is separate from the dialog's seps array of the same name.
	 */
	private class MergeTableModel extends AbstractTableModel {

		String[] columnNames = new String[] {
			param.getResourceString("job.Merge.SepID"),
			param.getResourceString("job.Merge.SepName")};

		List<String> seps = new ArrayList<>();

		public MergeTableModel() {
			super();
		}

		public Object getValueAt(int row, int col) {
			if (col == 0) {
				// Column 0 shows the 1-based row number, which is not stored in the list.
				return new Integer(row + 1);
			} else if (col == 1) {
				return seps.get(row);
			}
			return null;
		}

		public void setValueAt(Object obj, int row, int col) {
			if (col == 1) {
				seps.set(row, (String) obj);
			}
		}

		public boolean isCellEditable(int row, int col) {
			if (col == 1) {
				return true;
			}
			return false;
		}

		public int getRowCount() {
			return seps.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public void setData(List<String> data) {
			seps = data;
			this.fireTableDataChanged();
		}

		public List<String> getData() {
			return seps;
		}

		public void addHolder(int pos) {
			// pos equal to the size appends a row; the change event fires even when nothing was
			// inserted.
			if (pos <= seps.size()) {
				seps.add(pos, "");
			}
			this.fireTableDataChanged();
		}

		public void removeHolder(int pos) {
			// An out-of-range position removes nothing, but the change event still fires.
			if (pos < seps.size()) {
				seps.remove(pos);
			}
			this.fireTableDataChanged();
		}
	}
}
