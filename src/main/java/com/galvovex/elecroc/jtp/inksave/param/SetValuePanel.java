/*
 * Lets the user edit a list of CMYK colour values and a tolerance percentage of 0–100 in a modal
 * dialog. The constructor builds the widgets, loads cloned colours into the table model and sets
 * the tolerance. Add appends an all-zero row and delete removes the selected rows. OK commits any
 * open cell edit, rebuilds data from the table rows, sets isOk and disposes the dialog; Cancel
 * only disposes it. Callers run showDialog, which blocks until the dialog closes, and then read
 * isOk, getData and the tolerance field.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.model.spot.SpotColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableCellEditor;

/**
 * 相同网点值保留属性编辑界面
 */
public class SetValuePanel extends javax.swing.JPanel {

	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Holds the copy passed to setData until OK replaces it with a new Vector built from the table
	 * rows; getData returns whichever is current.
	 */
	private Vector data;// 保留的颜色值列表
	/**
	 * Null until showDialog creates the dialog; the OK and Cancel handlers dispose it, so they
	 * only work once showDialog has run.
	 */
	protected JDialog parent;// 所在的对话框
	private ECGridPanel bgPane;// 整个显示界面的背景
	private JPanel bg;
	private JPanel tablePane;// 颜色列表面板
	private JTable spotTable;// 列表
	MyInkTableModel inkModel;// 选择的颜色表格模型

	private JPanel ctrlPane;// 网点值容忍度设置面板
	private JButton addBtn;// 添加行按钮
	private JButton delBtn;// 删除行按钮
	private JPanel btnPane;
	private JPanel bottomPane;
	private JButton okBtn;
	private JButton cancelBtn;

	private JPanel tolJPanel;
	private JLabel toleranceLabel;
	/**
	 * Package-visible and limited to 0–100 in jbInit; OK does not copy its value anywhere, so the
	 * caller reads the edited tolerance through getToleranceIntField.
	 */
	IntField toleranceIntField;

	public IntField getToleranceIntField() {
		return toleranceIntField;
	}

	/**
	 * Writes into the existing field, so it must run after jbInit has created toleranceIntField,
	 * as the constructor ensures.
	 */
	public void setToleranceIntField(int toleranceIntField) {
		this.toleranceIntField.setIntValue(toleranceIntField);
	}

	private JLabel percentageJLabel;
	
	/**
	 * Only the OK handler sets this, and nothing resets it, so false after showDialog returns
	 * means the dialog was cancelled or closed.
	 */
	private boolean isOk = false;

	public boolean isOk() {
		return isOk;
	}

	public SetValuePanel(Vector data, int tolerance) {
		// Must run first: setData and setToleranceIntField use inkModel and toleranceIntField,
		// which are created here.
		jbInit();
		// The caller's vector and its colours are copied, so edits in the table never touch the list
		// passed in; getData returns a new list only after OK.
		Vector copy = new Vector();
		for (Object color : data)
			copy.add(((InkCustomSpotColor) color).clone());
		setData(copy);
		setToleranceIntField(tolerance);

		addListeners();
	}

	private void jbInit() {

		/*
		 * 整体的界面layout
		 */
		bgPane = new ECGridPanel();
		bgPane.setLayout(new java.awt.BorderLayout());

		// The 2/14 gaps are replaced by 50/10 further down before this layout is used for the
		// OK/Cancel row.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.CENTER, 2, 14);

		/*
		 * 颜色面板表格
		 */
		String[] columns = new String[5];
		columns[0] = param.getString("word.cyan", "青");
		columns[1] = param.getString("word.magenta", "品");
		columns[2] = param.getString("word.yellow", "黄");
		columns[3] = param.getString("word.black", "黑");
		columns[4] = param.getString("inksave.word.preview", "预览");

		// The four Float columns hold the cyan, magenta, yellow and black values, and the fifth,
		// typed SpotColor, is the preview column.
		Class<?>[] clmnClass = { Float.class, Float.class, Float.class,
				Float.class, SpotColor.class };
		inkModel = new MyInkTableModel(columns, clmnClass);

		spotTable = new MyInkColorTable(inkModel);
		spotTable.setModel(inkModel);

		tablePane = ECTablePane.createTablePane(spotTable);
		tablePane.setPreferredSize(new Dimension(400, 125));
		tablePane.setBorder(BorderFactory.createLineBorder(Color.gray, 1));

		/*
		 * 控制面板部分
		 */
		addBtn = new JButton(ResourceLoader.getImageIcon("/images/common/add.png"));
		delBtn = new JButton(ResourceLoader.getImageIcon("/images/common/remove.png"));
		addBtn.setOpaque(true);
		addBtn.setPreferredSize(new Dimension(23, 23));
		delBtn.setPreferredSize(new Dimension(23, 23));

		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		ControlUtil.setStyle(toolbar, "ToolBarWithBackgroundStyle3");
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(addBtn);
		toolbar.add(delBtn);

		toleranceLabel = new JLabel(param.getString("inksave.tolerance", "容忍度"));
		toleranceIntField = new IntField();
		percentageJLabel = new JLabel("%");
		toleranceIntField.setLimitedValues(0, 100);
		toleranceIntField.setPreferredSize(new Dimension(50, 20));
		ctrlPane = new JPanel(new BorderLayout());
		tolJPanel = new JPanel();
		tolJPanel.add(toleranceLabel);
		tolJPanel.add(toleranceIntField);
		tolJPanel.add(percentageJLabel);
		ctrlPane.add(tolJPanel);

		ActionListener stopTableListener = new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				stopEditTable();
			}
		};

		// 由于控制部分的大部分BUTTON都是影响TABLE的操作，所以需要停止TABLE的编辑状态，这里统一注册（只接收按钮）
		Field[] fields = this.getClass().getDeclaredFields();
		// When this loop runs, addBtn and delBtn are the only button fields already assigned,
		// because okBtn and cancelBtn are created later and are still null, so only add and delete
		// get the stop-editing listener and the OK handler commits edits itself.
		for (Field field : fields) {
			try {
				Object f = field.get(this);
				if (f instanceof AbstractButton) {
					AbstractButton btn = (AbstractButton) f;
					btn.addActionListener(stopTableListener);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// 添加行
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {

				// total is the row count before the insert, so it is also the index of the new
				// row; with 3 rows 20 pixels high, the scroll rectangle starts at y = 3 * 20 = 60.
				int total = inkModel.getRowCount();
				inkModel.addRow(new InkCustomSpotColor(0.0F, 0.0F, 0.0F, 0.0F), total);
				// Deferred so the table has processed the inserted row before scrolling; the size
				// of the component at (0, 0) is used as the row size.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						Component comp = spotTable.getComponentAt(0, 0);
						Dimension size = comp.getSize();

						spotTable.scrollRectToVisible(new Rectangle(0, total
								* size.height, size.width, size.height));
					}
				});
				tablePane.revalidate();
				spotTable.revalidate();

			}
		});

		// 删除选中的行
		delBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// With no selection the array is empty; the indices go to the model exactly as the
				// table reports them.
				int[] rows = spotTable.getSelectedRows();
				inkModel.removeRows(rows);
				tablePane.revalidate();
				spotTable.revalidate();
			}
		});

		okBtn = new JButton(param.getString("word.ok", "OK"));
		cancelBtn = new JButton(param.getString("word.cancel", "Cancel"));
		okBtn.setPreferredSize(new Dimension(80, 25));
		cancelBtn.setPreferredSize(new Dimension(80, 25));
		flowLayout.setHgap(50);
		flowLayout.setVgap(10);
		bottomPane = new JPanel(flowLayout);
		bottomPane.add(okBtn);
		bottomPane.add(cancelBtn);

		ECButtonUI myUI = ECButtonUI.getDefaultButtonUI();
		myUI.installButtonUI(okBtn);
		myUI.installButtonUI(cancelBtn);

		/*
		 * 将各部分组合到一起
		 */
		bgPane.add(ECGridPanel.createSeparatorPane(4, -1),
				java.awt.BorderLayout.WEST);
		bgPane.add(toolbar, java.awt.BorderLayout.NORTH);

		bgPane.add(tablePane, java.awt.BorderLayout.CENTER);
		bgPane.add(ctrlPane, java.awt.BorderLayout.SOUTH);
		bgPane.add(ECGridPanel.createSeparatorPane(4, -1),
				java.awt.BorderLayout.EAST);

		bg = new ECGridPanel(new java.awt.BorderLayout());
		bg.add(bgPane, java.awt.BorderLayout.NORTH);
		bg.add(bottomPane, java.awt.BorderLayout.SOUTH);

		add(bg);

		UIUtil.setAllTransparent(bgPane);
		bgPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				MetalLookAndFeel.getControlDarkShadow()));

		ControlUtil.setStyle(this, "GridPanelStyle");
	}

	/**
	 * 如果正在编辑表格，立即将编辑内容写入
	 */
	protected void stopEditTable() {
		TableCellEditor editor = spotTable.getCellEditor();
		if (editor != null) {
			// Commits the editor's value into the model, so a half-typed cell is not lost when
			// rows are added, removed or read.
			editor.stopCellEditing();
		}
	}

	private void addListeners() {

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				parent.dispose();
			}
		});

		okBtn.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				isOk = true;
				int rows = inkModel.getRowCount();

				// Commits a cell still being edited so that its value is included in the rows
				// copied below.
				TableCellEditor e = spotTable.getCellEditor();
				if (e != null) {
					e.stopCellEditing();
				}

				// A fresh Vector is built, so the list handed to setData is not modified; each
				// entry is whatever getValue returns for that row.
				data = new Vector();
				InkCustomSpotColor color;
				for (int i = 0; i < rows; i++) {
					color = inkModel.getValue(i);
					data.add(color);
				}

				// Disposing ends the blocking setVisible call in showDialog and returns control to
				// the caller.
				parent.dispose();
			}
		});

	}

	public Vector getData() {
		return data;
	}

	/**
	 * 初始化界面网点列表
	 */
	public void setData(Vector data) {
		this.data = data;

		inkModel.setData(data);
		inkModel.fireTableDataChanged();
	}

	/**
	 * 显示对话框
	 */
	public void showDialog(final Component comp) {
		// 获取顶层Frame
		final Frame frame = (comp instanceof Frame) ? (Frame) comp
				: (Frame) SwingUtilities.getAncestorOfClass(Frame.class, comp);

		// comp may itself be the Frame, or else its nearest Frame ancestor is used; with neither,
		// the screen size is used for centering.
		Dimension frmSize = null;
		if (frame == null) {
			frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		} else {
			frmSize = frame.getSize();
		}

		// Modal: the setVisible call below blocks until OK or Cancel disposes the dialog.
		parent = new JDialog(frame, true);
		parent.setTitle(param.getString("inksave.reservedValue", "保留特定值"));
		parent.setContentPane(this);
		parent.setResizable(false);

		Dimension dlgSize = new Dimension(400, 150);
		parent.setSize(dlgSize);
		// The offsets come from the frame's size, not its position: a 1200x800 frame gives (400,
		// 325).
		parent.setLocation((frmSize.width - dlgSize.width) / 2,
				(frmSize.height - dlgSize.height) / 2);
		// pack resizes the dialog to the panel's preferred size, so the 400x150 above mainly feeds
		// the location arithmetic.
		parent.pack();
		parent.setVisible(true);
	}

}
