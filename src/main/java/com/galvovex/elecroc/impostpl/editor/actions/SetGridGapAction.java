/*
 * Lets the user change the grid line interval of the active workspace through a small confirm
 * dialog. The interval is stored in points under GRIDLINE_INTERVAL and shown in the system unit.
 * It is written back only when the dialog is confirmed with a valid value.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class SetGridGapAction extends AbstractUpdateAction {

	public SetGridGapAction() {
		super(R.GANGING_SPACING_GRID);
		putValue(ACTION_COMMAND_KEY, "impostpl.set_grid_gap");
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UIUtil.windowForEvent(e);
		WorkSpacePane workspace = workspaceContext
				.getActiveWorkspace();
		float gridGap = workspace.getEditorSetting().getFloat(
				RSKey.GRIDLINE_INTERVAL);
		final UnitValueField gridGapField = new UnitValueField(10);
		// Points are converted to the system unit for display, and input is bounded to 10 mm
		// through 1000 mm.
		gridGapField.setValue(UnitValue.ptValue(gridGap).toSysUnitValue());
		gridGapField.setMinValue(UnitValue.mmValue(10));
		gridGapField.setMaxValue(UnitValue.mmValue(1000));
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		p.setOpaque(false);
		p.add(new JLabel(R.GANGING_SPACING_GRID));
		p.add(gridGapField);
		// Once the panel is shown inside the option dialog, focus moves to the field so a value
		// can be typed at once.
		p.addAncestorListener(new AncestorListener() {

			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event) {
				gridGapField.requestFocusInWindow();

			}

			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event) {
			}

			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event) {
			}
		});
		int r = JOptionPane.showConfirmDialog(SwingUtilities
				.getWindowAncestor(workspace), p, R.GANGING_SPACING_GRID_SET,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancelling, closing the dialog or entering a value the field rejects leaves the setting
		// unchanged; otherwise the value is converted back to points before it is stored.
		if (r == JOptionPane.OK_OPTION && gridGapField.isValueValid()) {
			float newGridGap = gridGapField.getValue().toPtValue();
			workspace.getEditorSetting().put(RSKey.GRIDLINE_INTERVAL,
					newGridGap, true);
			workspace.requestFocusInWindow();
		}
	}

	public void updateState(StateChangeEvent event) {
		// The action is enabled whenever the context check passes, for every event type.
		setEnabled(checkContext());
	}
}
