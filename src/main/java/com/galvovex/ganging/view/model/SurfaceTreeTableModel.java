/*
 * A SwingX tree-table model that fills six fixed columns from each node's user object: name, work
 * style, media size, stock size, colour-mode icon and status icon. getValueAt unwraps a
 * DefaultMutableTreeTableNode and hands its user object to a typed overload. A SurfaceSubmitItem
 * defers to its Sheet for every column except status, and a Surface fills only the name. Column
 * count, classes and headers all come from the two static arrays, whose indices must match the
 * switch cases.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetInfo;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;

import java.util.List;

import javax.swing.Icon;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

public class SurfaceTreeTableModel extends DefaultTreeTableModel
{
	/**
	 * The length of this array sets getColumnCount, so both arrays and every switch must change
	 * together; an index past the end throws ArrayIndexOutOfBoundsException.
	 */
	private static final Class<?>[] COLUMN_CLASSES = new Class<?>[]
			{ Object.class,String.class, SizeValueDisplay.class, SizeValueDisplay.class, Icon.class,Icon.class };

	/**
	 * Headers are built once, when the class is initialised, so the unit suffix reflects the
	 * system unit at that moment.
	 */
	private static final String[] COLUMN_NAMES = new String[]
			{ Surface.SurfaceInfo.NAME.toString(),
			  Surface.SurfaceInfo.WORKSTYLE.toString(),
			  Surface.SurfaceInfo.MEDIA + "(" + UnitEnum.getSystemUnit() + ")",
			  Surface.SurfaceInfo.STOCK + "(" + UnitEnum.getSystemUnit() + ")",
			  Surface.SurfaceInfo.COLORMODE.toString(),
			  Surface.SurfaceInfo.STATUS.toString()};

	public SurfaceTreeTableModel()
	{
		super();
	}
	
	public SurfaceTreeTableModel(TreeTableNode node)
	{
		super(node);
	}
	
	/**
	 * The headers shown come from COLUMN_NAMES, not from columnNames, because getColumnName is
	 * overridden.
	 */
	public SurfaceTreeTableModel(TreeTableNode root, List<?> columnNames)
	{
		super(root, columnNames);
	}

	@Override
	public int getColumnCount() {
		return COLUMN_CLASSES.length;
	}
	
	@Override
	public Class<?> getColumnClass(int column) {
		return COLUMN_CLASSES[column];
	}
	
	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}
	
	@Override
	public Object getValueAt(Object node, int column) {
		// Other node types, and nodes with a null user object, show null in every column; an
		// unrecognised user object shows its toString() in every column.
		if (node instanceof DefaultMutableTreeTableNode) {
			DefaultMutableTreeTableNode mutableNode = (DefaultMutableTreeTableNode)node;
			Object o = mutableNode.getUserObject();
			if (o != null) {
				if (o instanceof Surface) {
					Surface surface = (Surface)o;
					return getValueAt(surface, column);
				} else if (o instanceof SurfaceSubmitItem) {
					SurfaceSubmitItem item = (SurfaceSubmitItem)o;
					return getValueAt(item, column);
				} else if(o instanceof Sheet){
					Sheet sheet = (Sheet)o;
					return getValueAt(sheet, column);
				}else {
					return o.toString();
				}
			}
		}
		return null;
	}

	protected Object getValueAt(Surface surface, int column)
	{
		switch(column)
		{
		case 0: //Surface.SurfaceInfo.NAME
			return surface.getName();
		default:
			return "";
		}
	}
	
	protected Object getValueAt(SurfaceSubmitItem item, int column)
	{
		Sheet sheet = item.getSheet();
		  
		SheetInfo info = sheet.getInfo();
		// With no sheet info, the row is blank in every column, including status.
		if(info == null)
		{
			return "";
		}
		switch(column)
		{
		case 5: //Surface.SurfaceInfo.STATUS
			return item.getStatusIcon();
		default:
			return getValueAt(sheet, column);
		}
	}
	
	protected Object getValueAt(Sheet sheet, int column)
	{
		SheetInfo info = sheet.getInfo();
		if(info == null)
		{
			return "";
		}
		switch(column)
		{
		case 0: //Surface.SurfaceInfo.NAME
			return info.getName();
		case 1://Surface.SurfaceInfo.WORKSTYLE
			return info.getWorkStyle().getName();
		case 2://Surface.SurfaceInfo.MEDIA
		{
			Media media = info.getMedia();
			// A missing media or stock leaves the cell null rather than an empty string.
			return media == null ? null : new SizeValueDisplay(media.getWidth(), media.getHeight());
		}
		case 3://Surface.SurfaceInfo.STOCK
		{
			Stock stock = info.getStock();
			return stock == null ? null : new SizeValueDisplay(stock.getWidth(), stock.getHeight());
		}
		case 4://Surface.SurfaceInfo.COLORMODE
			return info.getColorMode().getIcon();
		default:
			return "";
		}
	}
}
