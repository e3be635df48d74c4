/*
 * Creates workspace guide lines anchored to the sheet's paper, or to the root sheet element when
 * the sheet has no paper, and opens a GuideLineDialog to edit them. The toolbar action builds one
 * horizontal guide and lets the dialog change it. The static helpers let other code build a
 * horizontal or vertical guide, show the dialog with its orientation locked, and switch guide
 * visibility on. Both paths that show the dialog repaint both sides of the workspace once showMe
 * returns.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.GuideLineDialog;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class AddGuideLineAction extends AbstractUpdateAction {

   public AddGuideLineAction() {
      putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/guideline.png"));
      putValue(Action.NAME, R.COMMAND_ADD_GUIDES);
      putValue(Action.SHORT_DESCRIPTION, R.COMMAND_ADD_GUIDES);
      putValue(Action.ACTION_COMMAND_KEY, "impostpl.addguideline");
      UIUtil.installAccelerator(this);
   }

   @ImplementsInterface
   public void updateState(StateChangeEvent event) {
      EventType eventType = event.getEventType();
      if (eventType == EventType.ALL_STATE || eventType == EventType.EDITOR_SETTING_CHANG) {
         if (!checkContext()) {
            this.setEnabled(false);
         } else {
            this.setEnabled(true);
         }
      }
   }

   @ImplementsInterface
   public void actionPerformed(ActionEvent e) {

      Window window = UIUtil.windowForEvent(e);

      WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
      SheetElement parentElement = workspace.getSheet().getPaper();
      if (parentElement == null) {
         parentElement = workspace.getSheet().getRootSheetElement();
      }

      // The starting guide is horizontal, measured from the parent's bottom-centre point with a
      // zero offset, and is handed to the dialog for editing.
      WorkspaceGuideLinePair guideLine = new WorkspaceGuideLinePair(parentElement,
            ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, FixedValue.createZero());

      GuideLineDialog dialog;
      if (window instanceof Dialog) {
         dialog = new GuideLineDialog((Dialog) window, workspace,
               new WorkspaceGuideLinePair[] { guideLine });
      } else {
         dialog = new GuideLineDialog((Frame) window, workspace,
               new WorkspaceGuideLinePair[] { guideLine });
      }
      dialog.showMe();

      // Runs after showMe returns, so edits made in the dialog appear on both sides.
      workspace.repaintBothSides();
   }

   // 单独创建一条辅助线，用于添加辅助线的快捷操作
   public static WorkspaceGuideLine createGuideLine(WorkSpacePane workspace,
         Orientation orientation) {

      // A pair holds one view per side, and a single view must be returned. When the workspace
      // shows both sides, the front view is chosen.
      Side side = workspace.getSide();
      if (side == Side.FRONT_AND_BACK) {
         side = Side.FRONT;
      }

      WorkspaceGuideLinePair guideLinePair = createGuideLinePair(workspace, orientation);
      return guideLinePair.getElementView(side);
   }

   // 创建辅助线
   public static WorkspaceGuideLinePair createGuideLinePair(WorkSpacePane workspace,
         Orientation orientation) {

      SheetElement paper = workspace.getSheet().getPaper();
      if (paper == null) {
         paper = workspace.getSheet().getRootSheetElement();
      }

      WorkspaceGuideLinePair guideLineElement;
      if (orientation == Orientation.HORIZONTAL) {
         guideLineElement = new WorkspaceGuideLinePair(paper, ReferencePoint.BOTTOM_CENTER,
               Orientation.HORIZONTAL, FixedValue.createZero());
      } else {
         // Vertical guides are measured from the centre-left reference point, where horizontal
         // guides use bottom-centre; both start at a zero offset.
         guideLineElement = new WorkspaceGuideLinePair(paper, ReferencePoint.CENTER_LEFT,
               Orientation.VERTICAL, FixedValue.createZero());
      }

      return guideLineElement;
   }

   public static void showGuideLineDialog(Window owner, WorkSpacePane workspace,
         WorkspaceGuideLinePair... guideLinePair) {

      GuideLineDialog dialog;
      if (owner instanceof Dialog) {
         dialog = new GuideLineDialog((Dialog) owner, workspace, guideLinePair);
      } else {
         dialog = new GuideLineDialog((Frame) owner, workspace, guideLinePair);
      }

      // Guides passed to this helper already have their orientation chosen by the caller, so the
      // dialog is not allowed to change it.
      dialog.setOrientationChangable(false);
      dialog.showMe();

      workspace.repaintBothSides();
   }

   // 设置辅助线可显
   public static void setGuideLineVisible(WorkSpacePane workSpacePane) {

      EditorSetting editorSetting = workSpacePane.getEditorSetting();
      // 检查辅助线可见性
      boolean value = editorSetting.getBoolean(RSKey.GUIDELINE_VISIBLE);
      // Writes only when the flag is off, so a setting that is already visible is not written
      // again.
      if (!value) {
         editorSetting.put(RSKey.GUIDELINE_VISIBLE, Boolean.valueOf(true), true);
      }
   }
}
