/*
 * Builds a drag icon that is itself a label: a picture plus text that names one item or counts
 * several. Each constructor picks the single or multi picture by item count, fills in the text and
 * sizes the label; the Icon methods then report that size and paint the label.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.ganging.model.Assembly;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.awt.Graphics;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

// 文件资源拖放图标
public class ResourceDragIcon extends JLabel implements Icon {
	private static final long serialVersionUID = -3492266277642125097L;

	private static final Icon ICON_SINGLE = ResourceLoader
			.getImageIcon("/images/ganging/dragfile_single.png");

	private static final Icon ICON_MULTI = ResourceLoader
			.getImageIcon("/images/ganging/dragfile_multi.png");

	private static final Icon ICON_FRONTBACK_SINGLE = ResourceLoader
			.getImageIcon("/images/ganging/dragfrontback_single.png");

	private static final Icon ICON_FRONTBACK_MULTI = ResourceLoader
			.getImageIcon("/images/ganging/dragfrontback_multi.png");

	/**
	 * The %1 in the count text becomes the item count, so three resources show 3 beside the multi
	 * picture; an empty list also takes the multi branch and shows 0.
	 */
	public ResourceDragIcon(List<JobResource> resList) {
		String tip = R.GANGING_FILE_COUNT;
		tip = tip.replaceFirst("%1", String.valueOf(resList.size()));

		if (resList.size() == 1) {
			setIcon(ICON_SINGLE);
			setText(resList.get(0).getName());
		} else {
			setIcon(ICON_MULTI);
			setText(tip);
		}

		// The label is never laid out by a container, so without this its width and height stay
		// zero and the icon would report an empty size.
		this.setSize(getPreferredSize());
	}

	public ResourceDragIcon(FrontBackGroup[] groups) {
		String tip = R.GANGING_RELATE_COUNT;
		tip = tip.replaceFirst("%1", String.valueOf(groups.length));

		if (groups.length == 1) {
			setIcon(ICON_FRONTBACK_SINGLE);
			setText(groups[0].getDescription());
		} else {
			setIcon(ICON_FRONTBACK_MULTI);
			setText(tip);
		}

		this.setSize(getPreferredSize());
	}

	public ResourceDragIcon(Assembly[] assemblies) {
		String tip = R.GANGING_PART_COUNT;
		tip = tip.replaceFirst("%1", String.valueOf(assemblies.length));

		// A single assembly shows its name followed by its own file count in parentheses, reusing
		// the file count text.
		if (assemblies.length == 1) {
			tip = R.GANGING_FILE_COUNT;
			tip = tip.replaceFirst("%1", String.valueOf(assemblies[0]
					.getResourceList().size()));

			setIcon(ICON_SINGLE);
			setText(assemblies[0].getName() + " (" + tip + ")");
		} else {
			setIcon(ICON_MULTI);
			setText(tip);
		}

		this.setSize(getPreferredSize());
	}

	@ImplementsInterface
	public int getIconWidth() {
		return this.getWidth();
	}

	@ImplementsInterface
	public int getIconHeight() {
		return this.getHeight();
	}

	/**
	 * The Graphics origin is moved to x, y for painting and moved back afterwards, so the caller's
	 * coordinates are unchanged.
	 */
	@ImplementsInterface
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.translate(x, y);

		this.paint(g);

		g.translate(-x, -y);
	}
	
}
