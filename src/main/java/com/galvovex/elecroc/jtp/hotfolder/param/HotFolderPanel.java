/*
 * Edits the hot folder settings in one panel: a list of watched directories, file format check
 * boxes, a subfolder check box and a priority field. Each setting has a setter that loads a stored
 * string into the widgets and a getter that turns the widgets back into that string, with '|' as
 * the separator. This lets the proxy copy values in and out without touching the widgets. The
 * folder list changes only through the add, remove and remove-all buttons. The three extra formats
 * are shown, read and written only when the system locale is Chinese.
 */
package com.galvovex.elecroc.jtp.hotfolder.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class HotFolderPanel extends JPanel {

	private SystemParam param = SystemParam.getInstance();

	protected JPanel hotfolderParamPane = new JPanel();

	protected TitledBorder hotFolderStatusBorder;

	protected JScrollPane hotFolderListScrollPane = new JScrollPane();

	protected JButton addButton = new JButton();

	protected JButton removeButton = new JButton();

	protected JButton removeAllButton = new JButton();

	protected JLabel hotFolderListLabel = new JLabel();

	protected JPanel fileFormatListPane = new JPanel();

	protected JCheckBox subDirCheckBox = new JCheckBox();

	protected JLabel priorityLabel = new JLabel();

	/**
	 * HotFolderParamProxy checks this field for blank text through priorityNull and refuses to
	 * save when it is blank.
	 */
	private IntField priorityField = new IntField(1, 100, 50);

	protected TitledBorder fileFormatsBorder;

	protected JCheckBox psCheckBox = new JCheckBox();

	protected JCheckBox epsCheckBox = new JCheckBox();

	protected JCheckBox prnCheckBox = new JCheckBox();

	protected JCheckBox tiffCheckBox = new JCheckBox();

	protected JCheckBox pdfCheckBox = new JCheckBox();

	protected JCheckBox ps2CheckBox = new JCheckBox();

	protected JCheckBox s2CheckBox = new JCheckBox();

	protected JCheckBox s72CheckBox = new JCheckBox();

	private MutableList hotFolderList = new MutableList();

	/**
	 * Created on the first add click and kept for later clicks.
	 */
	private DirectoryChooser dir = null;

	public HotFolderPanel() {
		try {
			jbInit();
			initUI();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 初始化热文件夹界面
	 * */
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		hotFolderStatusBorder = new TitledBorder(param.getResourceString("framework.HotFolderDialog.HotFolderStatus"));
		fileFormatsBorder = new TitledBorder(param.getResourceString("framework.HotFolderDialog.FileFormats"));
		// This null layout is replaced by a GridBagLayout further down, before anything is added
		// to the pane.
		hotfolderParamPane.setLayout(null);
		addButton.setText(param.getResourceString("command.add2"));
		addButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addButton_actionPerformed();
			}

		});
		removeButton.setText(param.getResourceString("command.remove"));
		removeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed();
			}

		});
		removeAllButton.setText(param.getResourceString("framework.HotFolderDialog.RemoveAllButton"));
		removeAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				removeAllButton_actionPerformed();
			}

		});
		hotFolderListLabel.setText(param.getResourceString("framework.HotFolderDialog.HotFolderPath"));
		priorityLabel.setText(param.getResourceString("framework.HotFolderDialog.priority"));
		fileFormatListPane.setBorder(fileFormatsBorder);
		fileFormatListPane.setOpaque(false);
		fileFormatListPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		psCheckBox.setText("PS");
		psCheckBox.setOpaque(false);
		psCheckBox.setSelected(true);
		epsCheckBox.setText("EPS");
		epsCheckBox.setOpaque(false);
		epsCheckBox.setSelected(true);
		prnCheckBox.setText("PRN");
		prnCheckBox.setOpaque(false);
		prnCheckBox.setSelected(true);
		tiffCheckBox.setText("TIFF");
		tiffCheckBox.setOpaque(false);
		tiffCheckBox.setSelected(true);
		pdfCheckBox.setText("PDF");
		pdfCheckBox.setOpaque(false);
		pdfCheckBox.setSelected(true);
		ps2CheckBox.setText("PS2");
		ps2CheckBox.setOpaque(false);
		// PS2, S2 and S72 start checked only in the Chinese locale, the same condition under which
		// they are added to the panel below.
		ps2CheckBox.setSelected(param.isChineseLocale());
		s2CheckBox.setText("S2");
		s2CheckBox.setOpaque(false);
		s2CheckBox.setSelected(param.isChineseLocale());
		s72CheckBox.setText("S72");
		s72CheckBox.setOpaque(false);
		s72CheckBox.setSelected(param.isChineseLocale());
		hotfolderParamPane.setOpaque(false);
		this.add(hotfolderParamPane, BorderLayout.CENTER);
		fileFormatListPane.add(prnCheckBox, null);
		fileFormatListPane.add(tiffCheckBox, null);
		fileFormatListPane.add(pdfCheckBox, null);
		fileFormatListPane.add(psCheckBox, null);
		fileFormatListPane.add(epsCheckBox, null);
		// The boxes appear in the order PRN, TIFF, PDF, PS, EPS, which differs from the order
		// getHotFolderFilter writes them.
		if (param.isChineseLocale()) {
			fileFormatListPane.add(ps2CheckBox, null);
			fileFormatListPane.add(s2CheckBox, null);
			fileFormatListPane.add(s72CheckBox, null);
		}
		hotFolderListScrollPane.getViewport().add(hotFolderList, null);
		subDirCheckBox.setOpaque(false);
		subDirCheckBox.setText(param.getResourceString("framework.HotFolderDialog.selectSubDir"));
		priorityField.setTooltipEnable(true);
		priorityField.setColumns(5);
		// 使用布局
		hotfolderParamPane.setLayout(new GridBagLayout());
		hotfolderParamPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		hotfolderParamPane.add(hotFolderListLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));

		hotfolderParamPane.add(hotFolderListScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		JPanel buttonPane = ControlUtil.createGroupOfButtonPane(4, new JButton[] { addButton, removeButton,
				removeAllButton });

		hotfolderParamPane.add(buttonPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
		hotfolderParamPane.add(fileFormatListPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		// The subfolder box, the priority label and the priority field all share grid cell (0,4).
		// Their left insets of 8, 380 and 430 pixels place them side by side in one row, so
		// changing one inset or a label's width can make them overlap.
		hotfolderParamPane.add(subDirCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 8, 5, 0), 0, 0));

		hotfolderParamPane.add(priorityLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 380, 5, 0), 0, 0));

		hotfolderParamPane.add(priorityField, new GridBagConstraints(0, 4, 1, 1, 1.0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 430, 5, 0), 0, 0));
	}

	private void initUI() {}

	/**
	 * 点击增加按钮，弹出目录界面，选择目录后，添加目录树
	 * */

	void addButton_actionPerformed() {
		if (dir == null) {
			dir = new DirectoryChooser(param.getResourceString("framework.HotFolderDialog.HotFolderTitle"), true
					, 0, false);
		}
		dir.loadFoldList("Root");
		dir.setSize(240, 400);
		UIUtil.setCenterLocation(dir);
		dir.setVisible(true);

		// The chosen path is used only when getRet is true; otherwise the list stays as it was.
		if (dir.getRet()) {
			// 获取热文件路径
			String path = dir.getPathInfo();
			if (path.length() > 0) {
				// A single trailing backslash is dropped, so D:\jobs\ is stored and compared as
				// D:\jobs.
				if (path.endsWith("\\")) {
					path = path.substring(0, path.length() - 1);
				}

				boolean isExist = false;
				// The duplicate check ignores case. For example, D:\Jobs is refused when d:\jobs
				// is already listed, and an error dialog is shown instead.
				for (int i = 0; i < hotFolderList.getContents().size(); i++) {
					String item = (String) hotFolderList.elementAt(i);
					if (item.equalsIgnoreCase(path)) {
						isExist = true;
						break;
					}
				}
				if (isExist == false) {
					hotFolderList.addElement(path);
				} else {
					JOptionPane.showMessageDialog(null, param
							.getResourceString("framework.HotFolderDialog.DirIsExist"), param
							.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * 点击删除按钮 删除选中的目录
	 * */
	void removeButton_actionPerformed() {
		int[] index = hotFolderList.getSelectedIndices();
		// With no selection, a hint is shown and the list is left unchanged.
		if (index.length == 0) {
			DialogUtil.showInfoDlg(param.getString("framework.HotFolderDialog.removetip","Please select the "
					+ "path to delete!"));
			return;
		}
		// Removal runs from the end of the selected index array. With ascending selections such as
		// [1, 3], removing row 3 first leaves row 1 in place. Removing row 1 first would shift the
		// old row 3 to index 2.
		for (int i = index.length - 1; i >= 0; i--) {
			hotFolderList.getContents().removeElementAt(index[i]);
		}
	}

	/**
	 * 点击删除全部按钮，删除所有目录
	 * */
	void removeAllButton_actionPerformed() {
		hotFolderList.getContents().removeAllElements();
	}

	/**
	 * 设置参数中热文件目录列表
	 * <p>
	 * </p>
	 * 
	 * @param pathList String型 热文件路径列表
	 */
	public void setHotFolderPathList(String pathList) {
		// The old list is cleared first, so an empty pathList leaves no folders. StringTokenizer
		// skips empty tokens, so C:\a||D:\b gives two entries.
		hotFolderList.getContents().removeAllElements();

		// 按"|"分隔成多个具体的路径名
		StringTokenizer token = new StringTokenizer(pathList, "|");
		while (token.hasMoreTokens()) {
			// 将热文件路径添加到热文件路径列表中
			hotFolderList.addElement(token.nextToken());

		}
	}

	/**
	 * 获得参数中热文件目录列表
	 * <p>
	 * </p>
	 * 
	 * @return String型 获得的热文件路径列表
	 */
	public String getHotFolderPathList() {
		// Entries are joined with '|' and no trailing separator. For example, [C:\a, D:\b] gives
		// C:\a|D:\b, and an empty list gives an empty string.
		Vector data = hotFolderList.getData();
		String result = "";
		for (int i = 0; i < data.size(); i++) {
			if (result.equals("")) {
				result = (String) data.elementAt(i);
			} else {
				result = result + "|" + (String) data.elementAt(i);
			}
		}
		return result;
	}

	/**
	 * 设置热文件文件格式过滤器
	 * <p>
	 * </p>
	 * 
	 * @param filterformat String型 热文件文件格式
	 */
	public void setHotFolderFilter(String filterformat) {

		// All boxes are cleared first, so only the formats named in filterformat end up checked.
		// Unknown names are ignored.
		psCheckBox.setSelected(false);
		epsCheckBox.setSelected(false);
		prnCheckBox.setSelected(false);
		tiffCheckBox.setSelected(false);
		pdfCheckBox.setSelected(false);
		// The extra boxes are touched only in the Chinese locale. In other locales they keep their
		// state and are not shown.
		if (param.isChineseLocale()) {
			ps2CheckBox.setSelected(false);
			s2CheckBox.setSelected(false);
			s72CheckBox.setSelected(false);
		}
		// 按"|"分隔成多个具体的热文件文件格式
		StringTokenizer token = new StringTokenizer(filterformat, "|");
		while (token.hasMoreTokens()) {
			String formatname = token.nextToken();

			if (formatname.equalsIgnoreCase("PS")) {
				psCheckBox.setSelected(true);
			}
			if (formatname.equalsIgnoreCase("EPS")) {
				epsCheckBox.setSelected(true);
			}
			if (formatname.equalsIgnoreCase("PRN")) {
				prnCheckBox.setSelected(true);
			}
			// Both TIFF and TIF select the one TIFF box, and case is ignored.
			if (formatname.equalsIgnoreCase("TIFF") || formatname.equalsIgnoreCase("TIF")) {
				tiffCheckBox.setSelected(true);
			}
			if (formatname.equalsIgnoreCase("PDF")) {
				pdfCheckBox.setSelected(true);
			}
			if (param.isChineseLocale()) {
				if (formatname.equalsIgnoreCase("PS2")) {
					ps2CheckBox.setSelected(true);
				}
				if (formatname.equalsIgnoreCase("S2")) {
					s2CheckBox.setSelected(true);
				}
				if (formatname.equalsIgnoreCase("S72")) {
					s72CheckBox.setSelected(true);
				}
			}
		}
	}

	/**
	 * 获得热文件文件格式过滤器
	 * <p>
	 * </p>
	 * 
	 * @return 热文件文件格式
	 */
	public String getHotFolderFilter() {
		// Output follows a fixed order: PS, EPS, PRN, TIFF, PDF, then the locale-only formats. A
		// '|' is added only after the first name. For example, PS and TIFF checked gives
		// PS|TIFF|TIF, and nothing checked gives an empty string.
		String result = "";
		if (psCheckBox.isSelected()) {
			result = "PS";
		}
		if (epsCheckBox.isSelected()) {
			result = result.equals("") ? "EPS" : result + "|EPS";
		}
		if (prnCheckBox.isSelected()) {
			result = result.equals("") ? "PRN" : result + "|PRN";
		}
		if (tiffCheckBox.isSelected()) {
			// The TIFF box writes both names, mirroring the two names setHotFolderFilter accepts
			// for it.
			result = result.equals("") ? "TIFF|TIF" : result + "|TIFF|TIF";
		}
		if (pdfCheckBox.isSelected()) {
			result = result.equals("") ? "PDF" : result + "|PDF";
		}
		if (param.isChineseLocale()) {
			if (ps2CheckBox.isSelected()) {
				result = result.equals("") ? "PS2" : result + "|PS2";
			}
			if (s2CheckBox.isSelected()) {
				result = result.equals("") ? "S2" : result + "|S2";
			}

			if (s72CheckBox.isSelected()) {
				result = result.equals("") ? "S72" : result + "|S72";
			}
		}
		return result;
	}

	/**
	 * 设置是否选择子文件夹
	 * <p>
	 * </p>
	 * 
	 * @param subdir select subdir
	 */
	public void setSubDir(String subdir) {
		boolean b = false;
		// Only the exact lowercase string yes selects the box; null, Yes or any other value clears
		// it.
		if ("yes".equals(subdir)) {
			b = true;
		}
		subDirCheckBox.setSelected(b);
	}

	/**
	 * 获得是否选择子文件夹
	 * <p>
	 * </p>
	 * 
	 * @return String型 是否选择子文件夹
	 */
	public String getIsSelectedSubDir() {
		// Returns yes or no, the same strings setSubDir tests for.
		String result = "no";
		if (subDirCheckBox.isSelected()) {
			result = "yes";
		}
		return result;
	}

	/**
	 * 获得热文件的优先级
	 * <p>
	 * </p>
	 * 
	 * @return 优先级
	 */
	public int getPriority() {
		return priorityField.getIntValue();
	}

	/**
	 * 设置热文件的优先级
	 * <p>
	 * </p>
	 * 
	 * @param Priority 优先级
	 */
	public void setPrioity(int Priority) {
		priorityField.setIntValue(Priority);
	}

	/*
	 * 判断优先级是否为空
	 */
	public boolean priorityNull() {
		// True when the field is empty or holds only whitespace, so callers can catch a missing
		// value before reading getPriority.
		return priorityField.getText().trim().equals("");
	}
}
