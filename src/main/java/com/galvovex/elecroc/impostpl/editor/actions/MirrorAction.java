/*
 * Builds the horizontal and vertical flip actions. Each action takes its display name and command
 * key from a MirrorTypeEnum constant. createMirrorActionGroup bundles both into one popup menu
 * action with its own name and tooltip. The enum also builds an icon path for each type from the
 * same type string.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class MirrorAction extends AbstractAction implements UpdateAction {
	private MirrorTypeEnum mirrorType;

	public MirrorAction(MirrorTypeEnum mirrorType) {
		super();
		this.mirrorType = mirrorType;

		// The name stored here is copied into the tooltip on the next line, so both always show
		// the same text.
		putValue(Action.NAME, this.mirrorType.getName());
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		// Yields "ganging.object.mirror_horizontal" or "ganging.object.mirror_vertical", and that
		// key must be set before installAccelerator runs.
		putValue(Action.ACTION_COMMAND_KEY, "ganging.object.mirror_" + this.mirrorType.getType());
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface @Override public void actionPerformed(ActionEvent e) {

	}

	/**
	 * Each constant pairs a lowercase type string, used in both the command key and the icon path,
	 * with an int value and a display text resource.
	 */
	enum MirrorTypeEnum {
		Horizontal("horizontal", 0, R.COMMAND_FLIP_HORIZONTAL), Vertical("vertical", 1, R.COMMAND_FLIP_VERTICAL);
		private String type;
		private int value;
		private String name;

		private MirrorTypeEnum(String type, int value, String name) {
			this.type = type;
			this.value = value;
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}

		public ImageIcon getImageIcon() {
			// For Vertical this resolves to "/images/ganging/mirror_vertical.png".
			return ResourceLoader.getImageIcon("/images/ganging/mirror_" + this.type + ".png");
		}
	}

	/**
	 * 返回水平和垂直翻转的动作组
	 */
	public static PopupMenuAction createMirrorActionGroup() {
		// Menu order follows the argument order: Horizontal first, then Vertical. The group drops
		// its icon and shows the generic flip text as name and tooltip.
		PopupMenuAction actGroup = new PopupMenuAction(new MirrorAction(MirrorTypeEnum.Horizontal), new MirrorAction(MirrorTypeEnum.Vertical));
		actGroup.setIcon(null);
		actGroup.setName(R.COMMAND_FLIP);
		actGroup.setToolTipText(R.COMMAND_FLIP);
		return actGroup;
	}

	@ImplementsInterface @Override public void updateState(StateChangeEvent event) {
	}

	@ImplementsInterface @Override public void setWorkspaceContext(WorkspaceContext workspaceContext) {

	}

}
