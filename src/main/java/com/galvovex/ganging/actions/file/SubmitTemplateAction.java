/*
 * Submits a copy of the template in the active, non-surface working sheet as a named template
 * through ImposeTPLService. It is enabled only for such a sheet when the SubmitTemplate licence
 * validates, and this is re-evaluated on ALL_STATE events. actionPerformed copies the template,
 * prompts for a name until checkName accepts it or the user cancels, saves the copy and reports
 * success.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.service.ImposeTPLService;
import com.galvovex.ganging.service.LicenceService;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class SubmitTemplateAction extends GangingUpdateAction {
  private static final long serialVersionUID = -3701317793164887768L;

  public SubmitTemplateAction() {
    putValue(Action.NAME, COMMAND_SUBMIT);
    putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_submit.png"));
    putValue(Action.SHORT_DESCRIPTION, COMMAND_TEMPLATE_SUBMIT);
  }

  @ImplementsInterface
  public void updateState(StateChangeEvent event) {
    EventType eventType = event.getEventType();
    // Only ALL_STATE events change enablement.
    if (eventType == EventType.ALL_STATE) {
    if (!checkContext()) {
      setEnabled(false);
    } else {
      setEnabled(true);
    }
    }
  }

  @Override
  protected boolean checkContext() {
    boolean bRet = false;
    // Requires a workspace context, an active working sheet that holds a template and is not a
    // surface sheet, and a valid SubmitTemplate licence; if any check fails the action is
    // disabled.
    if (workspaceContext != null) {
      WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
      bRet = workingSignature != null && workingSignature.getTemplate() != null
          && !workingSignature.isSurfaceWorkingSheet()
          && gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.SubmitTemplate);
    }
    return bRet;
  }

  private Template getTemplate() {
    Template template = null;
    WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
    if (workingSignature != null && !workingSignature.isSurfaceWorkingSheet()) {
      // The copy leaves out page content and takes the source's name explicitly, so saving works
      // on the copy rather than on the editor's template.
      final CopyHelper copyHelper = new CopyHelper();
      copyHelper.setCopyPageContent(false);
      template = (Template) copyHelper.copy(workingSignature.getTemplate());
      template.setName(workingSignature.getTemplate().getName());
    }
    return template;
  }

  @ImplementsInterface
  public void actionPerformed(ActionEvent event) {
    Template template = getTemplate();
    if (template == null) {
      return;
    }
    // The prompt is prefilled with the template's current name.
    String newName = template.getName();
    Window win = UIUtil.windowForEvent(event);
    // Loops until checkName accepts the name; a null from inputName means cancel and returns
    // without saving, and a rejected name is offered again as the default.
    do {
      newName = UIUtil.inputName(win, GANGING_TEMPLATE_NULLTIP, COMMAND_TEMPLATE_SUBMIT, newName, 100);
      if (newName == null) {
        return;
      }
    } while (!checkName(newName, win));
    if (newName != null) {
      template.setName(newName);
      // 提交模板.
      ImposeTPLService imposeTPLService = gangingContext.getServiceFactory().getImposeTPLService();
      // Saving happens only after a name is accepted, and the success message is shown once save
      // returns.
      imposeTPLService.save(template);
      JOptionPane.showMessageDialog(win, R.GANGING_TEMPLATE_SUBMIT_SUCCEED, (String) getValue(Action.NAME), JOptionPane.INFORMATION_MESSAGE);
    }
  }

  private boolean checkName(String name, Component comp) {
    // A name already held by a stored template needs an explicit YES to go ahead; NO or closing
    // the dialog returns false and the prompt repeats, while an unused name passes without asking.
    boolean bFind = gangingContext.getServiceFactory().getImposeTPLService().findByName(name) != null;
    if (bFind) {
      int val = JOptionPane.showConfirmDialog(comp, R.GANGING_TEMPLATE_EXISTTIP,
          R.MESSAGE_WARN, JOptionPane.YES_NO_OPTION);
      if (val != JOptionPane.YES_OPTION) {
        return false;
      }
    }
    return true;
  }
}
