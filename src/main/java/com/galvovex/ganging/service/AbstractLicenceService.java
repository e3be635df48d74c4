/*
 * Answers feature-licence questions from the product type that ProductService reports and from
 * rules that subclasses supply. validate maps each LicenceService.TYPE to one predicate. Several
 * predicates here are built from others, so a subclass answer such as isTemplateGangingLicenced
 * feeds Template, the template toolbar actions and extraction. Predicates tied only to the product
 * type, such as Page, Surface and SubmitTemplate, ignore subclass rules.
 */
package com.galvovex.ganging.service;

public abstract class AbstractLicenceService implements LicenceService
{
  protected ProductService productService;
  
  public AbstractLicenceService(ProductService productService)
  {
    this.productService = productService;
  }
  
  @Override
  public boolean isGanging()
  {
    return productService.getType() == ProductService.TYPE.GANGING;
  }

  @Override
  public boolean isImpose()
  {
    return productService.getType() == ProductService.TYPE.IMPOSE;
  }
  
  public boolean validate(LicenceService.TYPE type)
  {
    // Every TYPE constant has a case here, and a constant without one falls to default and is
    // denied. A null type makes the switch throw NullPointerException.
    switch (type)
    {
      case Page :
        return isPageLicenced();
      case PageManage :
        return isPageManageLicenced();
      case PageMatch :
        return isPageMatchLicenced();
      case Surface :
        return isSurfaceLicenced();
      case Template :
        return isTemplateLicenced();
      case TemplateGanging :
        return isTemplateGangingLicenced();
      case CreateTemplate :
        return isCreateTemplateLicenced();
      case SaveTemplate :
        return isSaveTemplateLicenced();
      case OpenTemplate :
        return isOpenTemplateLicenced();
      case SaveAsTemplate :
        return isSaveAsTemplateLicenced();
      case SubmitTemplate :
        return isSubmitTemplateLicenced();
      case UploadTemplate :
        return isUploadTemplateLicenced();
      case ExtractionTemplate :
        return isExtractionTemplateLicenced();
      case SaveAsSurface :
        return isSaveAsSurfaceLicenced();
      case SubmitSurface :
        return isSubmitSurfaceLicenced();
      case ResourceManage :
        return isResourceManageLicenced();
      case Sheetwise :
        return isSheetwiseLicenced();
      case Perfector :
        return isPerfectorLicenced();
      case Impose :
        return isImposeLicenced();
      case SetPageNumber :
        return isSetPageNumberLicenced();
      case StepAndRepeat :
        return isStepAndRepeatLicenced();
      case QuickStepAndRepeat :
        return isQuickStepAndRepeatLicenced();
      case PageClip :
        return isPageClipLicenced();
      case Group :
        return isGroupLicenced();
      case WhiteSubstrate :
        return isWhiteSubstrateLicenced();
      default :
        break;
    }
    return false;
  }
  
  /**
   * Page and Surface depend only on the product being the ganging type, so an impose product gets
   * neither.
   */
  protected boolean isPageLicenced()
  {
    return isGanging();
  }
  
  protected abstract boolean isPageManageLicenced();
  
  protected abstract boolean isPageMatchLicenced();
  
  protected boolean isSurfaceLicenced()
  {
    return isGanging();
  }
  
  /**
   * Template needs both subclass answers. For example, TemplateGanging true with ResourceManage
   * false denies Template, and with it Upload and Extraction.
   */
  protected boolean isTemplateLicenced()
  {
    return isTemplateGangingLicenced() && isResourceManageLicenced();
  }
  
  protected abstract boolean isTemplateGangingLicenced();
  
  /**
   * An impose product may create templates without the Template rule; otherwise that rule decides.
   * Save, Open and Save As follow the same pattern.
   */
  protected boolean isCreateTemplateLicenced()
  {
    return isImpose() || isTemplateLicenced();
  }
  
  protected boolean isSaveTemplateLicenced()
  {
    return isImpose() || isTemplateLicenced();
  }
  
  protected boolean isOpenTemplateLicenced()
  {
    return isImpose() || isTemplateLicenced();
  }
  
  protected boolean isSaveAsTemplateLicenced()
  {
    return isImpose() || isTemplateLicenced();
  }
  
  protected boolean isSubmitTemplateLicenced()
  {
    // Submit is allowed only for the impose product, whatever the template licence says.
    return isImpose();
  }
  
  protected boolean isUploadTemplateLicenced()
  {
    // Upload has no product exception, so even an impose product needs the Template rule.
    return isTemplateLicenced();
  }
  
  protected boolean isExtractionTemplateLicenced()
  {
    // Extraction needs the ganging product as well as the Template rule.
    return isGanging() && isTemplateLicenced();
  }
  
  protected boolean isSaveAsSurfaceLicenced()
  {
    // Surface saving and submitting follow Surface, so both are denied outside the ganging
    // product.
    return isSurfaceLicenced();
  }
  
  protected boolean isSubmitSurfaceLicenced()
  {
    return isSurfaceLicenced();
  }
  
  protected abstract boolean isResourceManageLicenced();
  
  protected abstract boolean isSheetwiseLicenced();
  
  protected abstract boolean isPerfectorLicenced();
  
  protected abstract boolean isImposeLicenced();
  
  protected abstract boolean isSetPageNumberLicenced();
  
  protected abstract boolean isStepAndRepeatLicenced();
  
  protected abstract boolean isQuickStepAndRepeatLicenced();
  
  protected abstract boolean isPageClipLicenced();
  
  protected abstract boolean isGroupLicenced();
  
  protected abstract boolean isWhiteSubstrateLicenced();
}
