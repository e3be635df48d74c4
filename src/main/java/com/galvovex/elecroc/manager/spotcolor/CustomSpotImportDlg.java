/*
 * Runs a modal dialog for copying spot colors from another catalog into the current custom group.
 * A tree with a hidden root holds two group nodes: custom catalogs other than the current group,
 * and system catalogs whose names contain "cmyk". Picking a catalog fills a read-only table.
 * Importing turns the selected rows into new custom colors and hides the dialog. Callers should
 * call setCurrentSpotGroup before setVisible(true) and read getImportingData after it returns,
 * since the modal show blocks until the dialog is hidden.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ColumnResizer;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECImagePanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.model.manager.Info;
import com.galvovex.elecroc.model.spot.CustomSpotColor;
import com.galvovex.elecroc.model.spot.IOutSpotColor;
import com.galvovex.elecroc.model.spot.MySpotDataManager;
import com.galvovex.elecroc.model.spot.PantoneSpotColor;
import com.galvovex.elecroc.model.spot.SpotOutType;
import com.galvovex.elecroc.model.spot.SystemSpotColor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Owns the tree, the table and the import list, and wires their listeners together in init.
 */
public class CustomSpotImportDlg extends JDialog
{

	private JTree spotTree;
	private MySpotColorTable spotListTable;
	private JLabel spotNameLab;

	private JLabel spotNameField; // The name of current spotcolor

	private DefaultMutableTreeNode customSpotNode; // The node to containing the
													// custom spot node
	private static SystemParam param = SystemParam.getInstance();

	private JButton importBtn;
	private JButton cancelBtn;

	/**
	 * Group that receives the imports; it is left out of the custom branch of the tree and stamped
	 * onto each imported color.
	 */
	private String currentSpotGroup;
	/**
	 * Colors built by the last import; cleared on every show and on cancel, so it is empty unless
	 * the user imported.
	 */
	private List<CustomSpotColor> importingData;

	private DefaultTreeModel spotTreeModel;

	/**
	 * Empty vector used only to build the first table before any catalog is chosen.
	 */
	private Vector<IOutSpotColor> emptyData;

	public CustomSpotImportDlg(Frame parant)
	{
		super(parant, true);
		init();
	}

	private void init()
	{

		setContentPane(new ECImagePanel());

		// Builds every widget and fills the tree before regListener runs, because the listeners
		// refer to these fields.
		setTitle(param.getResourceString("output.p1.spot.import.tip"));
		spotTree = new JTree();
		// Renders each node with its own text as tooltip so long catalog names stay readable in
		// the narrow tree.
		spotTree.setCellRenderer(new DefaultTreeCellRenderer()
		{

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean hasFocus)
			{

				JComponent com = (JComponent) super.getTreeCellRendererComponent(tree, value, sel,
						expanded, leaf, row, hasFocus);
				com.setToolTipText(value.toString());
				return com;
			}
		});
		// Registering is needed because a JTree shows no renderer tooltips unless the
		// ToolTipManager knows it.
		ToolTipManager.sharedInstance().registerComponent(spotTree);
		spotTree.setRootVisible(false);

		spotTree.setShowsRootHandles(true);
		spotTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane treeScrollPane = new JScrollPane(spotTree);

		// The list of color of this spot
		emptyData = new Vector<IOutSpotColor>(0);
		spotListTable = new MySpotColorTable(emptyData);

		spotNameLab = new JLabel(param.getResourceString("spot.name"));

		spotNameField = new JLabel();

		importBtn = new JButton(param.getResourceString("command.add"));
		importBtn.setEnabled(false);
		cancelBtn = new JButton(param.getResourceString("word.cancel"));

		UIUtil.installButtonUI(new JButton[] { importBtn, cancelBtn });

		importingData = new ArrayList<CustomSpotColor>();

		armTreeContent();// For arm default data of the tree
		// Fixes the tree width at 210 pixels; the -1 height leaves the vertical size to the
		// BorderLayout.
		treeScrollPane.setPreferredSize(new Dimension(210, -1));
		Border outBorder = BorderFactory.createEmptyBorder(10, 7, 20, 5);
		Border inBorder = BorderFactory.createLineBorder(SystemColor.gray);
		treeScrollPane.setOpaque(false);
		treeScrollPane.setBorder(BorderFactory.createCompoundBorder(outBorder, inBorder));

		JPanel tableScrollPane = ECTablePane.createTablePane(spotListTable);
		// Looks the column up by its localized header, so it depends on the table using the same
		// resource string.
		spotListTable.getColumn(param.getResourceString("spot.colorname")).setPreferredWidth(200);
		tableScrollPane.setOpaque(false);

		// For reduce one column . it's no information

		spotListTable.removeColumn(spotListTable.getColumn(param
				.getResourceString("command.replaceby")));

		JPanel centerPanel = new JPanel();
		centerPanel.setOpaque(false);
		centerPanel.setLayout(new GridBagLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 5));

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		centerPanel.add(spotNameLab, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		centerPanel.add(spotNameField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.weightx = 1;
		centerPanel.add(tableScrollPane, gridBagConstraints);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setOpaque(false);
		bottomPanel.add(importBtn);
		bottomPanel.add(cancelBtn);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		centerPanel.add(bottomPanel, gridBagConstraints);

		setLayout(new BorderLayout());

		add(treeScrollPane, BorderLayout.WEST);
		add(centerPanel, BorderLayout.CENTER);

		regListener();

		setSize(680, 530);
		setResizable(true);
	}

	/**
	 * Connects table, tree and buttons, all of which feed importSelectedSpot or reset the table.
	 */
	private void regListener()
	{
		JPopupMenu popMenu = new JPopupMenu();
		final String name = param.getString("command.add", "添加");
		popMenu.add(new AbstractAction(name)
		{
			public void actionPerformed(ActionEvent e)
			{
				importSelectedSpot();
			}
		});
		spotListTable.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// The popup opens only on the platform popup trigger and when the table reports a
				// selected column.
				if (KeyboardUtil.isShowPopup(e)
						&& spotListTable.getSelectedColumnCount() > 0)
				{
					popMenu.show(spotListTable, e.getX(), e.getY());
				}
			}
		});

		spotListTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent e)
					{
						// The import button starts disabled in init and is enabled once the table
						// reports a selection change.
						importBtn.setEnabled(e.getFirstIndex() > -1);
					}
				});

		spotTree.addTreeSelectionListener(new TreeSelectionListener()
		{

			public void valueChanged(TreeSelectionEvent e)
			{
				TreePath path = e.getNewLeadSelectionPath();

				// Any path that is not a catalog leaf, including a group node or a cleared
				// selection, shows an empty table with the same two columns hidden as for real
				// data.
				if ( !isSelectedSpot(path))
				{
					spotNameField.setText("");
					spotNameField.setToolTipText(null);
					TableModel model = new BrowseSpotTableModel(
							new Vector<>());
					spotListTable.setModel(model);
					spotListTable.removeColumn(spotListTable.getColumnModel().getColumn(0));
					spotListTable.removeColumn(spotListTable.getColumn(param
							.getResourceString("command.replaceby")));
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
				String spotName = (String) node.getUserObject();
				spotNameField.setText(spotName);
				spotNameField.setToolTipText(spotName);
				// After loading, column widths are recomputed and the content pane is validated so
				// the new columns lay out at once.
				armTableContent(node);

				spotNameField.invalidate();
				spotListTable.invalidate();

				ColumnResizer.resizeTableColumns(spotListTable);
				getContentPane().validate();

			}
		});

		cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancelling empties the import list so the caller reads no colors.
				importingData.clear();
				setVisible(false);
			}
		});

		importBtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				importSelectedSpot();

			}
		});

	}

	/**
	 * Rebuilds the tree before the modal show, so custom catalogs added or renamed since the last
	 * show appear.
	 */
	public void setVisible(boolean b)
	{
		if (b)
		{
			reset();
		}
		super.setVisible(b);
	}

	public void setCurrentSpotGroup(String currentSpotGroup)
	{
		this.currentSpotGroup = currentSpotGroup;
	}

	/**
	 * Clears the old imports and selection, expands the hidden root so both groups are visible,
	 * and reloads the custom branch.
	 */
	private void reset()
	{

		importingData.clear();
		spotTree.getSelectionModel().clearSelection();
		spotTree.expandPath(new TreePath(spotTree.getModel().getRoot()));
		armCustomSpotNode();
	}

	/**
	 * Three path elements mean root, group and catalog, so only a catalog leaf counts; a group
	 * node gives two.
	 */
	private boolean isSelectedSpot(TreePath path)
	{
		return path == null ? false : path.getPathCount() == 3;
	}

	/**
	 * Reads each selected row by model index: value at 1 as name, 2 as output type, 3 as
	 * replacement, 4 to 7 as C, M, Y, K. Hidden view columns do not shift these indices.
	 */
	private void importSelectedSpot()
	{
		int[] rows = spotListTable.getSelectedRows();
		TableModel tableModel = spotListTable.getModel();
		for (int i : rows)
		{
			String name = (String) tableModel.getValueAt(i, 1);
			SpotOutType outType = (SpotOutType) tableModel.getValueAt(i, 2);
			// Converts the output type shown in the table into the internal type by its index.
			outType = SpotOutType.paserIndex(outType.getIndex()); // 将TABLE输出方式转为内部方式
			String repalceBy = (String) tableModel.getValueAt(i, 3);
			Float c = (Float) tableModel.getValueAt(i, 4);
			Float m = (Float) tableModel.getValueAt(i, 5);
			Float y = (Float) tableModel.getValueAt(i, 6);
			Float k = (Float) tableModel.getValueAt(i, 7);
			// The id -1 and currentSpotGroup mark each color as new in the target group.
			CustomSpotColor newSpotColor = new CustomSpotColor(-1, currentSpotGroup, name, outType,
					repalceBy, c.floatValue(), m.floatValue(), y.floatValue(), k.floatValue());
			importingData.add(newSpotColor);
		}
		// Hiding the dialog ends the modal wait in the caller.
		setVisible(false);

	}

	public List<CustomSpotColor> getImportingData()
	{
		// Copies into a new array, so the returned fixed-size list does not change when the import
		// list is cleared later.
		CustomSpotColor[] arrays = importingData.toArray(new CustomSpotColor[importingData.size()]);
		return Arrays.asList(arrays);
	}

	/**
	 * 初始化Tree的内容
	 */
	private void armTreeContent()
	{
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
		spotTreeModel = new DefaultTreeModel(rootNode);
		spotTree.setModel(spotTreeModel);
		this.customSpotNode = new DefaultMutableTreeNode(param
				.getResourceString("spotcolor.customTable"))
		{
			// Forcing isLeaf to false keeps the group drawn as a folder even when it has no
			// catalogs.
			public boolean isLeaf()
			{
				return false;
			}

		};
		// 添加自定义颜色表字节点
		rootNode.add(customSpotNode);
		// 添加系统颜色表字节点
		DefaultMutableTreeNode systemSpotNode = new DefaultMutableTreeNode(param
				.getResourceString("spotcolor.systemTable"))
		{
			public boolean isLeaf()
			{
				return false;
			}
		};

		// 获取PANTONE色表列表
		String[] spotNames = MySpotDataManager.getPantoneCatalogList();
		for (String name : spotNames)
		{
			// Only Pantone catalogs whose names contain "cmyk" in any case are offered; for
			// example "Solid Coated" is skipped.
			if (name.toLowerCase().contains("cmyk"))
			{
				DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(name);
				systemSpotNode.add(leafNode);
			}
		}
		// 重新装入根节点
		rootNode.add(systemSpotNode);
	}

	/**
	 * Rebuilds the custom branch from the current catalog list, leaving out currentSpotGroup so a
	 * group cannot import into itself.
	 */
	private void armCustomSpotNode()
	{
		customSpotNode.removeAllChildren();
		Vector<Info> customSpotList = MySpotDataManager.getCustomCatalogInfoList();
		for (Info info : customSpotList)
		{
			String name = (String) info.getValue(0);
			if ( !name.equals(currentSpotGroup))
			{
				DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(info.getValue(0));
				customSpotNode.add(leafNode);
			}
		}
		// The children were changed on the node directly, so the model must notify the tree to
		// redraw that branch.
		spotTreeModel.nodeStructureChanged(customSpotNode);
	}

	private void armTableContent(DefaultMutableTreeNode lastComponet)
	{
		final Vector spotData;
		// The parent node decides the source: custom catalog rows come straight from the data
		// manager, and system catalogs have each Pantone entry wrapped as a SystemSpotColor.
		if (lastComponet.getParent() == customSpotNode)
		{
			spotData = MySpotDataManager.getCustomSpotTableData((String) lastComponet.getUserObject());
		}
		else
		{

			Vector<PantoneSpotColor> postList = MySpotDataManager
					.getPantoneSpotList((String) lastComponet.getUserObject());
			spotData = new Vector<SystemSpotColor>();
			for (PantoneSpotColor pantoneSpotColor : postList)
			{
				// 创建用于显示的颜色类
				Object spotColor = new SystemSpotColor(pantoneSpotColor);
				spotData.add(spotColor);
			}
		}

		TableModel model = new BrowseSpotTableModel(spotData);
		spotListTable.setModel(model);
		// Hides model column 0 and the replace-by column in the view, as after each model change
		// in this class.
		spotListTable.removeColumn(spotListTable.getColumnModel().getColumn(0));
		spotListTable
				.removeColumn(spotListTable.getColumn(param.getResourceString("command.replaceby")));

	}

	/**
	 * Read-only table model for browsing: edits are ignored and no cell is editable.
	 */
	public static class BrowseSpotTableModel extends MyCustomSpotTableModel
	{

		public BrowseSpotTableModel(Vector<?> data)
		{
			super(data);
		}

		public void setValueAt(Object value, int row, int col)
		{

		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

	}

}
