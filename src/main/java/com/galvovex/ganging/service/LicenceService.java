package com.galvovex.ganging.service;

import com.galvovex.ganging.rights.Licence;

public interface LicenceService
{
  /**
   * Each feature a licence check can gate; the trailing comments name the UI element it enables.
   */
  enum TYPE
  {
    Page, // page
    PageManage, // gallery
    PageMatch,
    Surface, // center-right panel.surface part
    Template, // surface + right part panel
    TemplateGanging,
    CreateTemplate, // toolbar.new tpl
    SaveTemplate, // toolbar.save tpl
    OpenTemplate, // toolbar.open tpl
    SaveAsTemplate, // toolbar.save as tpl
    SubmitTemplate, // toolbar.submit
    UploadTemplate, // toolbar.upload
    ExtractionTemplate, // toolbar.extract
    SaveAsSurface, // toolbar.save as surface
    SubmitSurface, // toolbar.submit as surface
    ResourceManage, // right-bottom.resource part
    Sheetwise, // sm.menu.sheetwise
    Perfector, // sm.menu.perfector
    Impose, // sm.menu.impose
    SetPageNumber, // sm.menu
    StepAndRepeat, // sm.menu
    QuickStepAndRepeat, // sm.menu
    PageClip, // sm.menu
    Group, // sm.menu
    WhiteSubstrate // sm.menu
  }

  /**
   * Raw licence bitmask as tested by Licence.isLicenced.
   */
  int getLicence();
  
  boolean isLicenced(Licence licence);
  
  // call this method to validate license
  boolean validate(TYPE type);

  boolean isGanging();

  boolean isImpose();
}
