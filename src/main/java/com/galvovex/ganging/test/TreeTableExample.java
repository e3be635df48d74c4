/*
 * Opens a standalone window that lists every surface from the local surface service as a two-level
 * tree table, where each surface is a parent row and the sheets of its template's signature are
 * its children. The constructor builds the node tree first and wraps it in the inner model, which
 * maps each node and column to a cell value. It then configures the table and shows it in a frame.
 * main queues this work on the Swing event thread.
 */
package com.galvovex.ganging.test;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.impl.LocalGangingServiceFactory;
import com.galvovex.ganging.view.model.SizeValueDisplay;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class TreeTableExample {
	public static void main(String[] args) throws Exception {
		// Construction is deferred to the event dispatch thread so that every Swing component is
		// created on that thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new TreeTableExample();
			}
		});
	}

	public TreeTableExample() {
		JXTreeTable treeTable = new JXTreeTable(new SignatureTreeTableModel(
				createRootNode()));

		treeTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		// The artificial root only groups the surfaces, so it is hidden and its children show as
		// top-level rows; expandAll then opens every surface to show its sheets.
		treeTable.setRootVisible(false);
		treeTable.expandAll();
		treeTable.setColumnControlVisible(true);

		JFrame frame = new JFrame("TreeTable");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new JScrollPane(treeTable));
		frame.pack();
		frame.setVisible(true);
	}

	private DefaultMutableTreeTableNode createRootNode() {
		DefaultMutableTreeTableNode root = new DefaultMutableTreeTableNode(
				"Root", true);

		ServiceFactory serviceFactory = new LocalGangingServiceFactory(1, 401, "administrator");
		List<Surface> list = serviceFactory.getSurfaceService().findAll();
		for (Surface surface : list) {
			DefaultMutableTreeTableNode surfaceNode = new DefaultMutableTreeTableNode(surface);
			for (Sheet sheet : surface.getTemplate().getSignature().getSheetList()) {
				DefaultMutableTreeTableNode sheetNode = new DefaultMutableTreeTableNode(sheet);
				surfaceNode.add(sheetNode);
			}
			root.add(surfaceNode);
		}

		return root;
	}

	class SignatureTreeTableModel extends DefaultTreeTableModel {
		private Class<?>[] COLUMN_CLASSES = { Object.class,
				String.class, String.class, SizeValueDisplay.class,
				SizeValueDisplay.class, Icon.class };

		/**
		 * Built once per model from the surface info keys. The media and stock headers append the
		 * system unit read at this moment, as MEDIA + "(" + unit + ")", so a later unit change
		 * does not alter them. Must stay the same length as COLUMN_CLASSES, which sets the column
		 * count.
		 */
		private String[] COLUMN_NAMES = {
				Surface.SurfaceInfo.NAME.toString(),
				Surface.SurfaceInfo.WORKSTYLE.toString(),
				Surface.SurfaceInfo.TEMPLATE.toString(),
				Surface.SurfaceInfo.MEDIA + "(" + UnitEnum.getSystemUnit() +")",
				Surface.SurfaceInfo.STOCK + "(" + UnitEnum.getSystemUnit() +")",
				Surface.SurfaceInfo.COLORMODE.toString() };

		public SignatureTreeTableModel(TreeTableNode node) {
			super(node);
		}

		public int getColumnCount() {
			return COLUMN_CLASSES.length;
		}

		public Class<?> getColumnClass(int column) {
			return COLUMN_CLASSES[column];
		}

		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		/**
		 * Surface rows fill only column 0, with the name. Sheet rows read their SheetInfo: if it
		 * is null, every column is empty. Otherwise column 2 is a fixed "TPL", columns 3 and 4 are
		 * width-by-height displays (null when media or stock is absent), and column 5 is the
		 * color-mode icon. Other user objects, such as the hidden root's string, fall through to
		 * toString. Nodes of another class yield "NULL".
		 */
		public Object getValueAt(Object node, int column) {
			Object value = null;

			if (node instanceof DefaultMutableTreeTableNode) {
				DefaultMutableTreeTableNode mutableNode = (DefaultMutableTreeTableNode) node;
				Object o = mutableNode.getUserObject();

				if (o != null &&  o instanceof Surface) {
					Surface surface = (Surface) o;
					switch (column) {
					case 0:
						return surface.getName();
					default:
						return "";
					}					
				}
				
				if (o != null && o instanceof Sheet) {
					Sheet sheet = (Sheet) o;
					SheetInfo info = sheet.getInfo();
					
					if(info == null)
						return "";
					
					switch (column) {
					case 0:
						return info.getName();
					case 1:
						return info.getWorkStyle().getName();
					case 2:
						return "TPL";
					case 3: 
					{
						Media media = info.getMedia();
						return media == null ? null : new SizeValueDisplay(media.getWidth(), media.getHeight());
					}
					case 4: 
					{
						Stock stock = info.getStock();
						return stock == null ? null : new SizeValueDisplay(stock.getWidth(), stock.getHeight());
					}
					case 5:
						return info.getColorMode().getIcon();
					default:
						return "";
					}
				} 
				return o.toString();
			}
			return "NULL";
		}
	}
}
