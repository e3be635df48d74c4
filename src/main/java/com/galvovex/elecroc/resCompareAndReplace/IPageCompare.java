/*
 * Defines what a page-comparison view offers to the actions and workers in this package. The view
 * has two sides, A and B, each backed by a resource container, plus zoom control, selection
 * queries and a list of ReplacedMapObject pairs recording which page replaced which.
 * PageReplaceAction reads the compared pages and containers from it and records a replacement
 * through addReplacedMap. ImageLoadWorker asks it whether auto-fit is on before rescaling.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.widget.ImagePreviewPane;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.ResourceContainer;

import java.awt.Window;
import java.util.List;

public interface IPageCompare
{
  /**
   * Side indices. ImageLoadWorker treats any index other than INDEX_A or INDEX_B, such as
   * INDEX_DEP, as a side with no list data.
   */
  public static final int INDEX_DEP = -1;
  public static final int INDEX_A = 0;
  public static final int INDEX_B = 1;

  public boolean isAutoFit();

  public void setAutoFit(boolean auto);

  public void adjustZoomScale();

  public void setScaleText(String text);

  public void initData(List<JobResource> pagesA, List<JobResource> pagesB);

  public ImagePreviewPane[] getImagePanes();

  public JobResource getComparedPageA();

  public JobResource getComparedPageB();

  public List<JobResource> getSelectedComparedPageA();

  public List<JobResource> getSelectedComparedPageB();

  public void updateComparedPageA(ReplacedMapObject[] RMs);

  public void updateComparedPageB(ReplacedMapObject[] RMs);

  public void addReplacedMap(DefaultJobResource resA, DefaultJobResource resB);

  public void removeReplacedMap(ReplacedMapObject[] deletedRMs);

  public ReplacedMapObject[] getAllReplacedMap();

  public ReplacedMapObject[] getSelectedReplacedMap();

  public int[] getSelectedReplacedMapIndices();

  public void setSelectedItems(List<JobResource> itemA, List<JobResource> itemB);

  public int getCurrentResourceContainerIndex();

  public ResourceContainer getCurrentResourceContainer();

  public ResourceContainer[] getResourceContainers();

  public Window getWindow();

  public void resetStatus();

  public void close();
}
