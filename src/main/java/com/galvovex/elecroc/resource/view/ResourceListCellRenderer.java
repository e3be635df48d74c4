/*
 * Draws each resource row as a numbered label, "n. name", with the resource icon and, if enabled,
 * its status icon. Text turns magenta or red for preflight warnings and errors, and magenta for
 * replaced PDF resources. One renderer and one CompoundIcon are reused for every cell.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.icon.CompoundIcon;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceCharactor;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.PDFJobResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * 每个资源在资源列表框中的显示风格，允许指定是否显示照排状态
 */

public class ResourceListCellRenderer extends DefaultListCellRenderer
{

	/**
	 * Offset added to the 1-based row number; e.g. startID 10 makes row index 0 read "11. ".
	 */
	protected int startID = 0;

	private boolean showStatus = true;

	/**
	 * A single instance whose fields are overwritten on each call; it holds only the values for
	 * the cell being painted.
	 */
	private CompoundIcon compoundIcon = new CompoundIcon();

	public ResourceListCellRenderer()
	{
		this(true);
	}

	public ResourceListCellRenderer(boolean showStatus)
	{
		this.showStatus = showStatus;
		ControlUtil.setStyle(this, "ResourceCellRendererStyle");
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		String text = null;
		Icon icon = null;
		if (value instanceof DefaultJobResource)
		{
			DefaultJobResource jr = (DefaultJobResource) value;
			compoundIcon.jobResIcon = jr.getIcon();
			// The compound icon is used only when the resource has its own icon, so a status icon
			// is never shown alone.
			icon = (compoundIcon.jobResIcon == null) ? null : compoundIcon;
			if (icon != null)
			{
				compoundIcon.statusIcon = showStatus ? jr.getStatusIcon()
						: null;
			}
			String displayName = null;
			// 简化显示或拼版资源时显示简化名称
			if (SystemParam.getInstance().isSimplifyDisplay() || jr.getType() == JobResourceType.IMPOS)
			{
				displayName = jr.getSimplifiedName();
			}
			else
			{
				displayName = jr.getName();
				
				if (jr.getType() == JobResourceType.PDFPage)
				{
					displayName += ((PDFJobResource) jr).getCustomPageInfo();
				}
			}			
			if (displayName == null)
				displayName = jr.getId();
			// The numbers add up before the string join, so index 2 with startID 0 gives "3. "
			// followed by the name.
			text = startID + index + 1 + ". " + displayName;
		}
		else
		{
			text = null;
			icon = null;
		}
		Component com = super.getListCellRendererComponent(list, text, index,
				isSelected, cellHasFocus);
		// Set after the superclass call, because that call resets the foreground for the selection
		// state.
		if (value instanceof JobResource
				&& ((JobResource) value).getResCharactor() == JobResourceCharactor.PREFLY_WARN)
		{
			setForeground(new Color(255, 0, 255));
		}
		else if (value instanceof JobResource
				&& ((JobResource) value).getResCharactor() == JobResourceCharactor.PREFLY_ERROR)
		{
			setForeground(Color.RED);
		}
		
		if(value instanceof PDFJobResource){
			PDFJobResource jr = (PDFJobResource) value;	
			// super.getForeground() returns the colour just set, so a replaced PDF resource is
			// magenta and any other keeps its preflight or default colour.
			com.setForeground(jr.isReplaced() ? Color.magenta : super.getForeground());
		}

		// Opaque only when selected; unselected cells let the non-opaque list show through.
		setOpaque(isSelected);
		setToolTipText(text);
		setIcon(icon);
		setBorder(noFocusBorder);

		return this;
	}
}
