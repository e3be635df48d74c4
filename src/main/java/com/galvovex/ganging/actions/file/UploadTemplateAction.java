/*
 * Variant of ExtractionTemplateAction that overrides only its enablement check and its template
 * source. It is enabled for an active non-surface working sheet that has a template when the
 * Template licence validates, and it supplies a copy of that template without page content.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.service.LicenceService;

import javax.swing.Action;

public class UploadTemplateAction extends ExtractionTemplateAction {
  private static final long serialVersionUID = 4690088495509056119L;

  public UploadTemplateAction() {
    putValue(Action.NAME, COMMAND_UPLOAD);
    putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/template_upload.png"));
    putValue(Action.SHORT_DESCRIPTION, COMMAND_TEMPLATE_UPLOAD);
    putValue(Action.ACTION_COMMAND_KEY, "");
    UIUtil.installAccelerator(this);
  }

  @Override
  protected boolean checkContext() {
    boolean bRet = false;
    // Same conditions as SubmitTemplateAction except that the licence type checked is Template.
    if (workspaceContext != null) {
      WorkingSignature workingSignature = gangingContext.getWorkspaceContent().getActiveWorkingSheet();
      bRet = workingSignature != null && workingSignature.getTemplate() != null
          && !workingSignature.isSurfaceWorkingSheet() && gangingContext.getServiceFactory().getLicenceService().validate(LicenceService.TYPE.Template);
    }
    return bRet;
  }

  @Override
  protected Template getTemplate() {
    Template template = null;
    WorkingSignature workingSignature = getGangingContext().getCurrentWorkingSignature();
    // Returns null when there is no current working signature or it is a surface sheet; otherwise
    // it copies the template without page content and keeps the source name.
    if (workingSignature != null && !workingSignature.isSurfaceWorkingSheet()) {
      final CopyHelper copyHelper = new CopyHelper();
      copyHelper.setCopyPageContent(false);
      template = (Template) copyHelper.copy(workingSignature.getTemplate());
      template.setName(workingSignature.getTemplate().getName());
    }
    return template;
  }
}
