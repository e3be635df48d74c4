/*
 * Draws one job-graph node as a transparent panel with no layout manager: a background icon picked
 * from the node's status, selection, drop-target and share flags, an optional hold marker, and the
 * alias wrapped below the icon. Every size follows nodeSizeScale, which is applied to the 80 by
 * 100 base box and to the font. All labels share one static text area and one CellRendererPane,
 * and each method resets their bounds, text and font before it measures or paints. setRect and
 * setSelected size the panel, paintComponent draws into it, and setAniValue drives the idle fade.
 */
package com.galvovex.elecroc.model.jtp.node;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTConst;
import com.galvovex.elecroc.common.constant.JTPNodeIcons;
import com.galvovex.elecroc.common.constant.JTPNodeIcons.BgIconType;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.constant.JTPTypeIcons.IconType;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.icon.ScaledIcon;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;

public class JtpNodeLabel extends JPanel {

	public static final Image ICON_HOLD = ResourceLoader.getImage("/images/jtworkplace/hold.png");

	/**
	 * Shared by every label for both measuring and painting text; it holds whatever text the last
	 * call set.
	 */
	private static JTextArea LABEL_RENDERER = new JTextArea();

	private static CellRendererPane RENDERER_PANE = new CellRendererPane();

	private static final int IMG_TEXT_GAP = 2;

	private static final Color DROP_TARGET_FILL_COLOR = new Color(138, 226, 52);
	private static final Color DROP_TARGET_EDGE_COLOR = new Color(78, 154, 6);

	/**
	 * 节点动画时间的单位
	 */
	public static final int MAX_ANI = 5;
	static {
		LABEL_RENDERER.setLineWrap(true);
		LABEL_RENDERER.setWrapStyleWord(true);
		LABEL_RENDERER.setOpaque(false);
	}

	private JtpNode jtpNode;

	private boolean selected = false;

	private boolean hasSetTooltip = false;

	private float nodeSizeScale;

	/**
	 * 当前动画时间
	 */
	private int aniValue;

	public JtpNodeLabel(JtpNode node, float nodeSizeScale, TransferHandler transferHandler) {

		this.jtpNode = node;
		this.nodeSizeScale = nodeSizeScale;

		setOpaque(false);
		setLayout(null);
		// This border gives insets of top 5, left 4, bottom 1 and right 2, which frame the icon
		// and text area in every layout calculation.
		setBorder(BorderFactory.createEmptyBorder(5, 4, 1, 2));

		if (transferHandler != null)
			setTransferHandler(transferHandler);

		// The font scales with the node but never drops below 10 points; for example, a base size
		// of 12 at scale 0.5 gives 6, which is raised to 10.
		float fontSize = Math.max(10, JTConst.JTPLABEL_FONT.getSize() * nodeSizeScale);
		setFont(JTConst.JTPLABEL_FONT.deriveFont(fontSize));

		// Registering makes Swing ask the overridden getToolTipText for this panel.
		ToolTipManager.sharedInstance().registerComponent(this);

		try {
			// The drag highlight listener is added only when a drop target exists; a
			// TooManyListenersException is printed and the label works without it.
			if (getDropTarget() != null)
				getDropTarget().addDropTargetListener(new DropEventHandler());
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置节点缩放比例，并据此更新字体和大小
	 * 
	 * @param nodeSizeScale
	 */
	public void setNodeSizeScale(float nodeSizeScale) {
		this.nodeSizeScale = nodeSizeScale;
		float fontSize = Math.max(10, JTConst.JTPLABEL_FONT.getSize() * nodeSizeScale);
		setFont(JTConst.JTPLABEL_FONT.deriveFont(fontSize));
		// Reapplies the scaled fixed size at the current position, which also recomputes the
		// height.
		setRect(getBounds());
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isEnable() {
		return jtpNode.isEnable();
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		// Recomputes the height first: a selected label grows to fit the whole name, and an
		// unselected one is capped at the node box.
		updateJTPLabelSize(jtpNode.getRect());
		if (selected == true) {
			// Index 0 paints on top of its siblings in Swing, so the expanded name is not covered
			// by neighbouring labels.
			Container parent = getParent();
			if (parent != null) {
				parent.remove(this);
				parent.add(this, 0);
			}
		}
	}

	/**
	 * True while a drag hovers over this label, as recorded on the parent by DropEventHandler. The
	 * parent is cast to JComponent.
	 */
	public boolean isDropTargetNodeLabel() {
		JComponent jtGraph = (JComponent) getParent();
		return jtGraph != null
				&& jtGraph.getClientProperty("elecroc.JTGraphDropTargetNodeLabel") == this;
	}

	/**
	 * Stores the hovered label in a client property of the parent on enter and clears it on exit
	 * or drop. The parent is repainted each time so the highlight appears and disappears.
	 */
	class DropEventHandler implements DropTargetListener {

		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			setDropTargetNode(JtpNodeLabel.this);
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			setDropTargetNode(null);
		}

		@Override
		public void dragOver(DropTargetDragEvent dtde) {

		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			setDropTargetNode(null);
		}

		@Override
		public void dropActionChanged(DropTargetDragEvent dtde) {
		}

		private void setDropTargetNode(JtpNodeLabel node) {
			JComponent parent = (JComponent) JtpNodeLabel.this.getParent();
			if (parent != null) {
				parent.putClientProperty("elecroc.JTGraphDropTargetNodeLabel", node);
				parent.repaint();
			}
		}
	}

	public JtpNode getJtpNode() {
		return jtpNode;
	}

	public void setJtpNode(JtpNode jtpNode) {
		this.jtpNode = jtpNode;
	}

	/**
	 * Builds an HTML table with two rows, the alias and the job display ID, and takes the row
	 * labels from the resource strings.
	 */
	public String getToolTipText() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<html><table><tr><td>"
				+ SystemParam.getInstance().getResourceString("jt.JTGraph.tip1") + "</td><td>");
		buffer.append(jtpNode.getAlias());
		buffer.append("</td></tr>");
		buffer.append("<tr><td>" + SystemParam.getInstance().getResourceString("jt.JTGraph.tip2")
				+ "</td><td>");
		buffer.append(jtpNode.getJobNodeID());
		buffer.append("</td></tr>");
		buffer.append("</td></tr></table></html>");
		return buffer.toString();
	}

	/**
	 * Copies r so the caller's rectangle is not changed, then forces the scaled base size (scale
	 * 1.5 gives 120 by 150) and lets updateJTPLabelSize adjust the height. The node keeps the full
	 * scaled box, not the adjusted height.
	 */
	public void setRect(Rectangle r) {
		int NODE_WIDTH = (int) (80.0F * nodeSizeScale);
		int NODE_HEIGHT = (int) (100.0F * nodeSizeScale);
		r = new Rectangle(r);
		r.width = NODE_WIDTH;
		r.height = NODE_HEIGHT;
		setBounds(r);
		updateJTPLabelSize(r);
		jtpNode.setRect(r);
	}

	/**
	 * Height is the insets plus the icon, the gap and the wrapped text; with insets 5 and 1, a
	 * 60-pixel icon and 30 pixels of text that is 98. Selected labels keep this height, and others
	 * are capped at r.height, so 128 becomes 100.
	 */
	private void updateJTPLabelSize(Rectangle r) {
		Insets insets = getInsets();
		JtpNodeStatus status = getJtpStatus();
		ScaledIcon bgIcon = new ScaledIcon(getBgStatusIcon(status), nodeSizeScale);
		bgIcon.setSmoothImage(true);
		int imgHeight = bgIcon.getIconHeight();
		Rectangle labelRect = calcLabelRendererBounds(getFontMetrics(getFont()), insets, imgHeight);
		// The text area is sized to the label width before measuring because its wrapped preferred
		// height depends on that width.
		RENDERER_PANE.setSize(labelRect.width, labelRect.height);
		RENDERER_PANE.add(LABEL_RENDERER);
		LABEL_RENDERER.setBounds(0, 0, labelRect.width, labelRect.height);
		LABEL_RENDERER.setText(jtpNode.getAlias());
		LABEL_RENDERER.setFont(getFont());
		Dimension prefSize = LABEL_RENDERER.getPreferredSize();
		int hei = insets.top + imgHeight + IMG_TEXT_GAP + prefSize.height + insets.bottom;
		if (isSelected())
			setBounds(r.x, r.y, r.width, hei);
		else
			setBounds(r.x, r.y, r.width, Math.min(hei, r.height));

	}

	public void updateJTPLabelSize() {
		updateJTPLabelSize(jtpNode.getRect());
	}

	public void setJTPStatus(int status) {
		jtpNode.getJtpStatus().setStatus(status);
	}

	public JtpNodeStatus getJtpStatus() {
		return jtpNode.getJtpStatus();
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		JtpNodeStatus status = getJtpStatus();
		ScaledIcon bgIcon = new ScaledIcon(getBgStatusIcon(status), nodeSizeScale);
		bgIcon.setSmoothImage(true);
		int imgWidth = bgIcon.getIconWidth();
		int imgHeight = bgIcon.getIconHeight();

		// 画背景图标
		Insets insets = getInsets();
		// The icon is centered horizontally and placed at the top inset.
		bgIcon.paintIcon(this, g, (getWidth() - imgWidth) / 2, insets.top);

		// 如果是条件节点头条件，则显示头条件图标
		if (jtpNode.isHeadHold()) {
			// The hold marker sits 2 pixels from the top-right corner.
			int ihold_x = getWidth() - ICON_HOLD.getWidth(this) - 2;
			int ihold_y = 2;
			g.drawImage(ICON_HOLD, ihold_x, ihold_y, this);
		}

		FontMetrics fm = g.getFontMetrics(getFont());
		Rectangle labelRect = calcLabelRendererBounds(fm, insets, imgHeight);

		// The shared renderer pane is added only for this paint and removed right after, since a
		// component has one parent and the other labels use it too.
		add(RENDERER_PANE);

		// Unselected labels get a name cut to fit, and selected ones show it whole.
		LABEL_RENDERER.setText(getLabelDisplayText(labelRect));
		LABEL_RENDERER.setFont(getFont());
		RENDERER_PANE.paintComponent(g, LABEL_RENDERER, this, labelRect.x, labelRect.y,
				labelRect.width, labelRect.height, true);

		remove(RENDERER_PANE);

	}

	private String getLabelDisplayText(Rectangle labelRect) {
		String text = jtpNode.getAlias();
		// 选中时显示完整名称
		if (isSelected()) {
			return text;
		}
		LABEL_RENDERER.setBounds(0, 0, labelRect.width, labelRect.height);
		LABEL_RENDERER.setText(text);
		int h = LABEL_RENDERER.getPreferredSize().height;
		// Example of the cut: if "abcdef..." fits but "abcdefg..." is more than 3 pixels taller
		// than the area, the loop stops at i=7 and returns "abcdef...". If no prefix overflows,
		// the full text is returned.
		if (h > labelRect.height + 3) {
			for (int i = 0; i < text.length(); i++) {
				String str = text.substring(0, i) + "...";
				LABEL_RENDERER.setText(str);
				h = LABEL_RENDERER.getPreferredSize().height;
				if (h > labelRect.height + 3) {
					if (i > 0)
						return text.substring(0, i - 1) + "...";
				}
			}
		}
		return text;
	}

	/**
	 * The text area starts below the icon and gap and takes the rest of the height. A name
	 * narrower than the inner width is centered with 25 pixels of slack; for example, width 80
	 * gives inner width 74, and a 40-pixel name gives x 21 and width 65. A wider name keeps the
	 * full width, shifted 2 pixels right.
	 */
	private Rectangle calcLabelRendererBounds(FontMetrics fm, Insets insets, int imgHeight) {
		int textWid = fm.stringWidth(jtpNode.getAlias());
		int x = insets.left;
		int y = insets.top + imgHeight + IMG_TEXT_GAP;
		int wid = getWidth() - insets.left - insets.right;
		int hei = getHeight() - insets.top - imgHeight - IMG_TEXT_GAP - insets.bottom;
		if (textWid < wid) {
			x = insets.left + (wid - textWid) / 2;
			wid = textWid + 25;
		} else {
			x += 2;
		}
		return new Rectangle(x, y, wid, hei);
	}

	private Icon getBgStatusIcon(JtpNodeStatus status) {

		Icon bgIcon;
		int type = jtpNode.getJtpObject().getType();
		// The highlight shows only for enabled nodes that are selected or under a drag.
		boolean sel = jtpNode.isEnable() && (selected || isDropTargetNodeLabel());
		int statusValue = status.getStatus();

		if (statusValue == JtpNodeStatus.STATUS_INVALID)
			bgIcon = JTPNodeIcons.getCompoundIcon(type, false, BgIconType.NONE, sel);
		else if (statusValue == JtpNodeStatus.STATUS_ERROR)
			bgIcon = JTPNodeIcons.getCompoundIcon(type, true, BgIconType.ERROR, sel);
		else if (statusValue == JtpNodeStatus.STATUS_IDLE) {
			// An idle, unhighlighted node with an animation step fades by (aniValue + 1) /
			// MAX_ANI, so aniValue 2 gives 0.6.
			if (aniValue > 0 && !sel) {
				bgIcon = JTPNodeIcons.getCompoundIcon(type, true, BgIconType.NORMAL, false,
						(aniValue + 1) / (float) MAX_ANI);
			} else {
				bgIcon = JTPNodeIcons.getCompoundIcon(type, true, sel ? BgIconType.NORMAL
						: BgIconType.NONE, sel);
			}
		} else if (statusValue == JtpNodeStatus.STATUS_RUN)
			bgIcon = JTPNodeIcons.getCompoundIcon(type, true, BgIconType.RUNNING, sel);
		else
			bgIcon = JTPNodeIcons.getCompoundIcon(type, false, BgIconType.NONE, sel);

		// A referencing node replaces the status icon with the referenced-node icon, then fades or
		// highlights it; an invalid status builds one more variant from it.
		if (jtpNode.isShareNode()) {
			bgIcon = JTPTypeIcons.getIconOfReferencedNode(type, IconType.MIDDLE, true);
			if (aniValue > 0 && !sel) {
				bgIcon = JTPNodeIcons.getRefrenceMouseEnteredIcon(bgIcon, BgIconType.NORMAL, false,
						(aniValue + 1) / (float) MAX_ANI);
			} else {
				bgIcon = JTPNodeIcons.getRefrenceCompoundIcon(bgIcon, sel, sel ? 1.0F : 0.0F);
				if (statusValue == JtpNodeStatus.STATUS_INVALID)
					bgIcon = JTPNodeIcons.getRefrenceCompoundIcon(type, bgIcon, sel, sel ? 1.0F : 0.0F,
							false);
			}
		}

		// Checked last, so for an original shared node its own icon wins even when the share flag
		// is also set. Each status picks a matching shared-node background.
		if (jtpNode.isOriginalShareNode()) {
			bgIcon = JTPTypeIcons.getIconOfSharedNode(type, IconType.MIDDLE, true);
			if (statusValue == JtpNodeStatus.STATUS_INVALID)
				bgIcon = JTPNodeIcons.getShareCompoundIcon(type, bgIcon, sel, sel ? 1.0F : 0.0F, false);
			else if (statusValue == JtpNodeStatus.STATUS_ERROR)
				bgIcon = JTPNodeIcons.getShareCompoundIcon(type, BgIconType.ERROR.getIcon(), sel,
						sel ? 1.0F : 0.0F, true);
			else if (statusValue == JtpNodeStatus.STATUS_IDLE) {
				if (aniValue > 0 && !sel) {
					bgIcon = JTPNodeIcons.getRefrenceMouseEnteredIcon(bgIcon, BgIconType.NORMAL,
							false, (aniValue + 1) / (float) MAX_ANI);
				} else {
					bgIcon = JTPNodeIcons.getShareCompoundIcon(type, BgIconType.NORMAL.getIcon(),
							sel, sel ? 1.0F : 0.0F, true);
				}
			} else if (statusValue == JtpNodeStatus.STATUS_RUN)
				bgIcon = JTPNodeIcons.getShareCompoundIcon(type, BgIconType.RUNNING.getIcon(), sel,
						sel ? 1.0F : 0.0F, true);
			else
				bgIcon = JTPNodeIcons.getCompoundIcon(type, false, BgIconType.NONE, sel);
		}

		return bgIcon;
	}

	/**
	 * 设置当前动画时间
	 */
	public void setAniValue(int iAniValue) {
		// A value of 0 means no fade; values above 0 feed the fade factor in getBgStatusIcon, and
		// the repaint makes the change visible.
		this.aniValue = iAniValue;
		repaint();
	}

	/**
	 * 返回当前动画时间
	 */
	public int getAniValue() {
		return this.aniValue;
	}
}
