/*
 * Shows one front/back group as a two-row grid, with the side captions in the left column and each
 * side's resource thumbnail and name in the right column. The constructor only builds the labels
 * and stores the group, so the resource labels stay blank until `update` or `setFrontBack` fills
 * them from the group. `setSelected` switches between two shared borders and toggles opacity, so
 * the background paints only for the selected entry.
 */
package com.galvovex.ganging.view;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 正反面组列表的Renderer
 * 
 */
public class FrontBackInfoRenderer extends JPanel {

	/* ====== 属性 ===== */

	/** 拼大版数据 */
	private FrontBackGroup frontBack;

	/** 是否被选中 */
	private boolean isSelected = false;

	/** 标题：正面 */
	private JLabel frontLabel = null;

	/** 标题：反面 */
	private JLabel backLabel = null;

	/** 对应的资源名：正面 */
	private JLabel frontResLabel = null;

	/** 对应的资源名：反面 */
	private JLabel backResLabel = null;

	/** 选择状态边框 */
	private static Border SEL_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(5, 5, 0, 5,
			Color.WHITE), BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(129, 155, 190)),
			BorderFactory.createEmptyBorder(1, 5, 1, 5)));

	/** 非选择状态边框 */
	private static Border UNSEL_BORDER = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(5, 5, 0, 5,
			Color.WHITE), BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY),
			BorderFactory.createEmptyBorder(1, 5, 1, 5)));

	/* ===== 方法 ===== */

	public FrontBackInfoRenderer() {
		// Delegates with a null group, so the resource labels keep their placeholder text until
		// `setFrontBack` supplies data.
		this(null);
	}

	/**
	 * 构造函数
	 * 
	 * @param frontBack
	 *            正反面组数据
	 */
	public FrontBackInfoRenderer(FrontBackGroup frontBack) {
		super(new GridBagLayout());

		// The caption labels are built once from the `Side` display names; only the two resource
		// labels change afterwards.
		frontLabel = new JLabel(Side.FRONT.getDisplayName() + ": ", SwingConstants.CENTER);
		backLabel = new JLabel(Side.BACK.getDisplayName() + ": ", SwingConstants.CENTER);
		// A single space instead of empty text gives the label a text height, so both rows keep
		// their height before any resource is shown.
		frontResLabel = new JLabel(" ", SwingConstants.CENTER);
		backResLabel = new JLabel(" ", SwingConstants.CENTER);

		// Storing the group does not fill the labels; callers must call `update` or use
		// `setFrontBack`.
		this.frontBack = frontBack;

		// Column 0 holds the captions and column 1 the resource labels, which are anchored WEST so
		// names of different lengths line up at their left edge.
		add(frontLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.EAST,
				new Insets(0, 0, 0, 0), 0, 0));

		add(backLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.EAST,
				new Insets(0, 0, 0, 0), 0, 0));

		add(frontResLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		add(backResLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * 刷新面板，使用frontBack的数据填充面板
	 * 
	 */
	public void update() {

		// With no group, the labels keep whatever they showed before.
		if (frontBack == null)
			return;

		JobResource frontRes = frontBack.getFrontRes();
		JobResource backRes = frontBack.getBackRes();

		// Each resource label carries both the thumbnail icon and the name, so the picture appears
		// beside the text.
		frontResLabel.setIcon(frontRes.getThumbnailIcon());
		backResLabel.setIcon(backRes.getThumbnailIcon());

		frontResLabel.setText(frontRes.getName());
		backResLabel.setText(backRes.getName());
	}

	public void paintComponents(Graphics g) {
		super.paintComponents(g);
	}

	public Dimension getPreferredSize() {
		return super.getPreferredSize();
	}

	/**
	 * 设置正反面组并刷新面板
	 * 
	 * @param frontBack
	 *            正反面组数据
	 * 
	 */
	public void setFrontBack(FrontBackGroup frontBack) {
		// Assigning the group and then refreshing keeps the labels in step with `getFrontBack`.
		this.frontBack = frontBack;
		update();
	}

	public FrontBackGroup getFrontBack() {
		return frontBack;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		// Both borders share the 5px white matte margin on top, left and right and the same inner
		// padding, and differ only in line colour, so selecting an entry does not shift its
		// layout.
		setBorder(isSelected ? SEL_BORDER : UNSEL_BORDER);
		// The panel is opaque only when selected, so its background paints as a highlight;
		// otherwise the parent shows through.
		setOpaque(isSelected);
		repaint();
	}

}
