/*
 * Toggles a page numbering mode on the active workspace, and on the workspace of the other side
 * when there is one, and shows or hides a shared page number dialog to match. actionPerformed
 * enters or leaves the mode. updateState enables the action only when the context check passes and
 * the sheet holds at least one Page. It marks the action selected while the active mode is
 * SetPageNumberMode and keeps the dialog's visibility in step. The dialog is created lazily on
 * first entry and reused afterwards, so updates before that first use do not touch it.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.edit.EditMode;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.SetPageNumberMode;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.editor.PageNumberDialog;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置页码
 */
public class SetPageNumberAction extends GangingUpdateAction
{

	private static final long serialVersionUID = 8904506781837802889L;

	/**
	 * Null until the mode is first entered, then kept and reused for the life of the action.
	 */
	private PageNumberDialog pageNumberDialog;
	
	public SetPageNumberAction()
	{
		super(R.COMMAND_PAGENUMBER_SET, ResourceLoader.getImageIcon("/images/ganging/pageno.png"));
		this.putValue(SHORT_DESCRIPTION, this.getValue(NAME));
		this.putValue(ACTION_COMMAND_KEY, "impostpl.set_page_no");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		WorkSpacePane workspaceOfOtherSide = activeWorkspace.getWorkspaceOfOtherSide();
		WorkspaceEditModeManager modeManager = activeWorkspace.getEditModeManager();
		WorkspaceEditModeManager modeManagerOnOtherSide = workspaceOfOtherSide == null ? null : workspaceOfOtherSide
				.getEditModeManager();

		// Invoking the action while already in the mode turns it off: both sides return to the
		// default mode and the dialog is hidden.
		if (modeManager.getCurrentMode() instanceof SetPageNumberMode)
		{
			modeManager.exitToDefaultModeOnBothSides();
			this.showPageNumberDialog(null, false);
		}
		else
		{
			if (pageNumberDialog == null)
			{
				Window owner = UIUtil.windowForEvent(e);
				pageNumberDialog = PageNumberDialog.getInstance(owner, gangingContext);
			}

			// The dialog is pointed at the active side's manager before the modes are entered.
			// Each side gets its own SetPageNumberMode instance, and all of them share the one
			// dialog.
			pageNumberDialog.setCurrentModeManager(modeManager);
			modeManager.enterMode(new SetPageNumberMode(pageNumberDialog));
			if ( modeManagerOnOtherSide != null )
			{
				modeManagerOnOtherSide.enterMode(new SetPageNumberMode(pageNumberDialog));
			}
			// The dialog gets the sheet's work style before it is shown.
			pageNumberDialog.setWorkStyle(activeWorkspace.getSheet().getWorkStyle());
			this.showPageNumberDialog(modeManager, true);
		}
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event)
	{
		EventType type = event.getEventType();

		// Only events that can change the context, the edit mode, the active side or the sheet
		// structure are handled; any other event leaves the state as it is.
		if (type == EventType.ALL_STATE 
			|| type == EventType.WORKSPACE_EDIT_MODE
				|| type == EventType.ACTIVE_SURFACE_SIDE_CHANGE
				|| type == EventType.SHEET_STRUCTURE_CHANGE)
		{
			if ( !this.checkContext() )
			{
				this.setEnabled(false);
				this.setSelected(false);
				this.showPageNumberDialog(null, false);
				return;
			}

			WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
			WorkspaceEditModeManager modeManager = activeWorkspace.getEditModeManager();
			EditMode<WorkSpacePane> currentMode = modeManager.getCurrentMode();

			final List<SheetElement> pageList = new ArrayList<SheetElement>();
			// The visitor collects Page elements, returning false for a page and true for any
			// other element. Only whether the list ends up empty is used.
			activeWorkspace.getSheet().getRootSheetElement().visit(new SheetElementVisitor() {

				@Override
				public boolean visitSheetElement(SheetElement sheetElement)
				{
					if ( sheetElement instanceof Page )
					{
						pageList.add(sheetElement);
						return false;
					}
					return true;
				}

				@Override
				public VisitControl startSheetElement(SheetElement sheetElement)
				{
					return VisitControl.CONTINUE;
				}

				@Override
				public void endSheetElement(SheetElement sheetElement)
				{}
			});

			// With no page on the sheet, the action is disabled and deselected and the dialog is
			// hidden, even if the mode is still current.
			if ( pageList.isEmpty() )
			{
				this.setEnabled(false);
				this.setSelected(false);
				this.showPageNumberDialog(modeManager, false);
				return;
			}
			else
			{
				this.setEnabled(true);
			}
			
			pageList.clear();

			// Selection and dialog visibility follow the current mode, so leaving the mode by any
			// route hides the dialog on the next handled event.
			if (currentMode instanceof SetPageNumberMode)
			{
				this.setSelected(true);
				this.showPageNumberDialog(modeManager, true);
			}
			else
			{
				this.setSelected(false);
				this.showPageNumberDialog(modeManager, false);
			}

		}
	}

	
	/**
	 * Show or hide requests are ignored until the dialog has been created.
	 */
	private void showPageNumberDialog(WorkspaceEditModeManager modeManager, boolean isVisible)
	{
		if ( pageNumberDialog != null )
		{
			pageNumberDialog.showPageNumberDialog(modeManager, isVisible);
		}
	}
}
