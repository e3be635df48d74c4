/*
 * Prompts for the keyboard move step size of the active workspace and stores it in that
 * workspace's editor setting. The setting holds the value in points, but the field shows it in the
 * system unit, so it is converted on the way in and on the way out. The dialog is modal, so the
 * setting is written only after the user closes it with OK and the field holds a valid value. The
 * action is enabled whenever its context check passes.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class SetKeyboardMoveStepSizeAction extends AbstractUpdateAction
{

	/**
	 * The label is the step-size resource text plus an ellipsis, since the command opens a dialog.
	 */
	public SetKeyboardMoveStepSizeAction()
	{
		super(R.GANGING_OFFSETSTEP + "...");
		putValue(ACTION_COMMAND_KEY, "impostpl.set_step_size");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		UIUtil.windowForEvent(e);
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// The stored step is in points; it is wrapped as a point value and converted to the system
		// unit so the field shows it in the user's unit.
		float stepSize = workspace.getEditorSetting().getKeyboardMoveStepSize();

		final UnitValueField stepSizeField = new UnitValueField(10);
		stepSizeField.setValue(UnitValue.ptValue(stepSize).toSysUnitValue());
		// The field accepts from 0.01 mm to 1000 mm, whatever unit it displays.
		stepSizeField.setMinValue(UnitValue.mmValue(0.01f));
		stepSizeField.setMaxValue(UnitValue.mmValue(1000f));

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		panel.setOpaque(false);
		panel.add(new JLabel(R.GANGING_OFFSETSTEP));
		panel.add(stepSizeField);
		// Focus is requested once the panel is attached to the dialog, because before that the
		// field has no window to take focus in.
		panel.addAncestorListener(new AncestorListener() {

			@Override
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event)
			{
				stepSizeField.requestFocusInWindow();
			}

			@Override
			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event)
			{}

			@Override
			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event)
			{}

		});

		int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(workspace), panel,
				R.GANGING_OFFSETSTEP_SET, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

		if (result == JOptionPane.OK_OPTION)
		{
			// An invalid entry closes the dialog with no change and no message.
			if (stepSizeField.isValueValid())
			{
				float newStepSize = stepSizeField.getValue().toPtValue();
				// The value goes back to points before it is stored with the flag true, and focus
				// then returns to the workspace.
				workspace.getEditorSetting().put(EditorSetting.KEYBOARD_MOVE_STEP_SIZE, newStepSize, true);
				workspace.requestFocusInWindow();
			}
		}
	}

	/**
	 * Enabled exactly when the context check passes, for any event type.
	 */
	@Override
	public void updateState(StateChangeEvent event)
	{
		this.setEnabled(this.checkContext());
	}

}
