/*
 * Asks the user what to do with a modified working sheet before it closes, and carries out a save
 * or submit when the user picks one. The public confirm checks the model's dirty flag and then
 * hands off to the template variant or the surface variant. Each variant shows a JOptionPane whose
 * buttons are CloseConfirmOption values, maps the clicked button index to an option, runs the save
 * or submit, and returns the option so the caller can go on closing or stop. The context is cast
 * to JFrame to parent the dialogs, so it must be a JFrame instance.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.R;
import com.galvovex.common.util.StringUtils;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.manager.surface.SurfaceSaveHelper;
import com.galvovex.ganging.manager.template.TemplateSaveHelper;
import com.galvovex.ganging.model.Surface;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 工作空间关闭确认对话框。
 */
public class WorkingSpaceCloseConfirm {

	public WorkingSpaceCloseConfirm(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
	}

	private GangingContext gangingContext;

	public static enum CloseConfirmOption {

		/**
		 * Declaration order fixes the ordinals SUBMIT=0, SAVE=1, QUIT=2, CANCEL=3, and both
		 * dialogs turn button indices into options through these ordinals; toString supplies the
		 * button captions.
		 */
		SUBMIT(R.COMMAND_SUBMIT), SAVE(R.COMMAND_SAVE),
		QUIT(R.GANGING_DISCARD), CANCEL(R.DIALOG_CANCEL);

		private CloseConfirmOption(String name) {
			this.name = name;
		}

		private String name;

		@Override
		public String toString() {
			return name;
		}

		/*
		 * 根据序号解析为CloseConfirmOption，找不到时返回CANCEL。
		 */
		public static CloseConfirmOption parse(int ordinal) {
			CloseConfirmOption[] options = CloseConfirmOption.values();
			for (CloseConfirmOption option : options)
				if (option.ordinal() == ordinal)
					return option;
			return CANCEL;
		}

	};

	/**
	 * 弹出关闭工作空间确认对话框。
	 * 
	 * @return 用户选择的关闭选项；未修改时返回QUIT。
	 */
	public CloseConfirmOption confirm(WorkingSignature workingSignature) {
		GangingModel model = workingSignature.getModel();
		// An unmodified model skips the dialog entirely and is treated as a plain discard.
		if (!model.isDirty()) {
			return CloseConfirmOption.QUIT;
		}
		if (workingSignature.isSurfaceWorkingSheet()) {
			return confirm(workingSignature.getSurface());
		} else
			return confirm(workingSignature.getTemplate());
	}

	/**
	 * 确认关闭打开的模板。
	 * 
	 * @param template
	 *            模板。
	 * @return 用户选择的关闭选项。
	 */
	private CloseConfirmOption confirm(Template template) {
		String name = StringUtils.abbreviate(template.getName(), 45);

		String msg = R.COMMON_TEMPLATE + " \"" + name + "\""
				+ R.GANGING_EDIT_ALERT;

		// The template dialog offers only SAVE, QUIT and CANCEL, with SAVE as the default button.
		int result = JOptionPane.showOptionDialog(((JFrame) gangingContext),
				msg, R.COMMAND_CLOSE, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[] {
						CloseConfirmOption.SAVE, CloseConfirmOption.QUIT,
						CloseConfirmOption.CANCEL }, CloseConfirmOption.SAVE);

		// 选项中不含SUBMIT，按钮下标加1即为对应的序号
		CloseConfirmOption option = result == JOptionPane.CLOSED_OPTION ? CloseConfirmOption.CANCEL
				: CloseConfirmOption.parse(result + 1);
		// Closing the window returns CLOSED_OPTION (-1); without the check above, -1 + 1 = 0 would
		// parse as SUBMIT. Clicking the second button (index 1) gives ordinal 2, which is QUIT.
		// Only SAVE does work here; QUIT and CANCEL are left for the caller.
		switch (option) {
		case SAVE:
			// The save goes through the context's active working sheet rather than the template
			// passed in.
			WorkingSignature workingSignature = gangingContext
					.getWorkspaceContent().getActiveWorkingSheet();
			TemplateSaveHelper.saveTemplate((JFrame) gangingContext,
					workingSignature, gangingContext, false);
			break;
		}
		return option;
	}

	/**
	 * 确认关闭打开的拼版。
	 * 
	 * @param surface
	 *            拼版。
	 * @return 用户选择的关闭选项。
	 */
	private CloseConfirmOption confirm(Surface surface) {
		String name = StringUtils.abbreviate(surface.getName(), 45);

		String msg = R.COMMON_SURFACE + " \"" + name + "\""
				+ R.GANGING_EDIT_ALERT;

		// All four options are passed in declaration order, so a button index equals an ordinal
		// directly; SUBMIT is the default button.
		int result = JOptionPane.showOptionDialog(((JFrame) gangingContext),
				msg, R.COMMAND_CLOSE, JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null,
				CloseConfirmOption.values(), CloseConfirmOption.SUBMIT);

		// For example, index 1 parses to SAVE; closing the window yields CANCEL.
		CloseConfirmOption option = result == JOptionPane.CLOSED_OPTION ? CloseConfirmOption.CANCEL
				: CloseConfirmOption.parse(result);
		switch (option) {
		case SAVE:
			WorkingSignature workingSignature = gangingContext
					.getWorkspaceContent().getActiveWorkingSheet();
			SurfaceSaveHelper.saveSurface((JFrame) gangingContext,
					workingSignature, gangingContext, false);
			break;
		case SUBMIT:
			int resolution = 72;
			// The surface is saved through the surface service first, then submitted with the
			// frame as parent and the resolution set above.
			gangingContext.getServiceFactory().getSurfaceService().save(surface);
			gangingContext.getServiceFactory().getSurfaceService().submitSurface(((JFrame) gangingContext), resolution, surface);
			break;
		}
		return option;
	}

}
