/*
 * Contract a page clipping provider fulfils for the clipper: it lists page sources, checks and
 * proposes output file names, clips a page source to a rectangle, reports crop support and
 * licensing, and supplies a list renderer and preferences root.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.ListCellRenderer;

/**
 * 切边软件提供者应该提供Page剪切的能力
 */
public interface PageClipService {
  
  List<PageSource> getPageSourceList();
  
  boolean isOutputFileNameExists(PageSource pageSource, String outputFileName);
  
  String getDefaultClipFileName(PageSource pageSource, boolean splitMode, int blockIndex);
  
  int doClip(String outputFileName, PageSource pageSource, Rectangle2D clipBox);
  
  void refreshNodeOutput();
  
  
  void refreshPageSourceList();
  
  
  boolean isPageCropSupported();
  
  boolean hasPageCropLicense();
  
  
  Rectangle2D getPageCoreBox(PageSource pageSource, Rectangle2D box);
  
  
  ListCellRenderer getPageSourceListCellRenderer();
  
  
  boolean isClipBlockFileNameEditable();
  
  
  Preferences getPreferenceRootNode();
}
