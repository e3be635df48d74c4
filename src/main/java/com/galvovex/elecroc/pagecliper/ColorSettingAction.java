/*
 * Menu action that lets the user pick one editor color: the clip box edge, grid line or guide
 * line, as chosen by a ColorSettingEnum. The chooser opens on the color currently stored under the
 * enum's key. A picked color is written back to the workspace's editor settings and both sides are
 * repainted, while cancelling changes nothing.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JColorChooser;

public class ColorSettingAction extends AbstractAction {
	private WorkSpacePane workspace;
	private ColorSettingEnum colorSetting;

	public ColorSettingAction(WorkSpacePane workspace,
			ColorSettingEnum colorSetting) {
		super(colorSetting.getActionName());
		putValue(SHORT_DESCRIPTION, colorSetting.getDescription());
		this.workspace = workspace;
		this.colorSetting = colorSetting;
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		Color color = JColorChooser.showDialog(win,
				colorSetting.getDescription(),
				workspace.getEditorSetting().getColor(colorSetting.getKey()));

		// JColorChooser.showDialog returns null when the user cancels.
		if (color != null) {
			workspace.getEditorSetting()
					.put(colorSetting.getKey(), color, true);
			workspace.repaintBothSides();
		}
	}

	public enum ColorSettingEnum {
		CLIPBOXEDGE(R.WORD_CUTLINE, RSKey.PAGE_BOX_COLOR),
		GRIDLINE(R.GANGING_GRID, RSKey.GRIDLINE_COLOR),
		GUIDELINE(R.GANGING_GUIDE, RSKey.GUIDELINE_COLOR);

		private String name;
		private RSKey key;
		private Icon icon;

		ColorSettingEnum(String name, RSKey key) {
			this.name = name;
			this.key = key;
		}

		/**
		 * Each label is built from the enum's name placed between the shared choose and color
		 * words. The action name instead appends "..." after the color word.
		 */
		public String getDescription() {
			return R.WORD_CHOOSE + name + R.COMMON_COLOR;
		}

		public String getActionName() {
			return name + R.COMMON_COLOR + "...";
		}

		public String getName() {
			return name;
		}

		public RSKey getKey() {
			return key;
		}
	}

}
