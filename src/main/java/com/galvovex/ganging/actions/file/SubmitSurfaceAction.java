/*
 * Provides the command that submits imposition surfaces: it gathers every stored surface plus
 * every surface open for editing, lets the user pick sheet sides in SurfaceSubmitDialog, saves the
 * picked surfaces that are open, and then hands all picked items to SurfaceService. Enablement
 * comes from checkContext and is re-evaluated only on ALL_STATE events. surfaceModelMap is a
 * per-run cache mapping open surfaces to their editor models. actionPerformed clears it at the
 * start and end, and getOpenedSurfaceMap refills it lazily inside submitSurface. Items come from
 * getSurfaceSubmitItem, one or two per sheet depending on its work style.
 */
package com.galvovex.ganging.actions.file;

import com.galvovex.common.R;
import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.GangingModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.framework.WorkingSignature;
import com.galvovex.ganging.manager.surface.SurfaceSubmitDialog;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceSubmitItem;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceService;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;

public class SubmitSurfaceAction extends AbstractUpdateAction {
  private static final long serialVersionUID = 4691434637129454709L;
  private ServiceFactory serviceFactory;
  /**
   * 存放处于编辑状态的页面拼大版或成品版.
   */
  private Map<Surface, GangingModel> surfaceModelMap = new LinkedHashMap<Surface, GangingModel>();

  public SubmitSurfaceAction(GangingContext gangingContext) {
    this.serviceFactory = gangingContext.getServiceFactory();
    putValue(Action.NAME, R.COMMAND_SIGNATURE_SUBMIT);
    putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/surface_submit.png"));
    putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    putValue(Action.ACTION_COMMAND_KEY, "ganging.file.submit");
    UIUtil.installAccelerator(this);
  }

  @ImplementsInterface
  public void updateState(StateChangeEvent event) {
    EventType eventType = event.getEventType();
    // Only ALL_STATE events re-evaluate enablement; any other event type leaves the current
    // enabled state unchanged.
    if (eventType == EventType.ALL_STATE) {
    if (!this.checkContext()) {
      setEnabled(false);
    } else {
      setEnabled(true);
    }
    }
  }

  @Override
  protected boolean checkContext() {
    // Enabled when the service reports at least one stored surface or, failing that, when the
    // workspace has at least one open surface; a null or empty list from either source counts as
    // none.
    SurfaceService surfaceService = this.serviceFactory.getSurfaceService();
    List<Surface> surfaceList = surfaceService.findAll();
    boolean b = surfaceList != null && !surfaceList.isEmpty();
    if (!b) {
      surfaceList = getOpenedSurfaceList();
      b = surfaceList != null && !surfaceList.isEmpty();
    }
    return b;
  }

  private List<Surface> getOpenedSurfaceList() {
    GangingContext gangingContext = (GangingContext)workspaceContext;
    return gangingContext.getWorkspaceContent().getSurfaceList();
  }

  private Map<Surface, GangingModel> getOpenedSurfaceMap() {
    // Fills the cache only when it is empty, so repeated calls within one submission reuse the
    // first scan; it must be cleared to pick up workspace changes, which actionPerformed does
    // before and after each run.
    if (surfaceModelMap.isEmpty()) {
      for (WorkingSignature workingSignature : getOpenedSurfaceWorkingSheet()) {
        if (workingSignature.isSurfaceWorkingSheet()) {
          surfaceModelMap.put(workingSignature.getSurface(), workingSignature.getModel());
        }
      }
    }
    return surfaceModelMap;
  }

  private List<WorkingSignature> getOpenedSurfaceWorkingSheet() {
    GangingContext gangingContext = (GangingContext)workspaceContext;
    List<WorkingSignature> openedSurfaceWorkingSheetlist = new ArrayList<WorkingSignature>();

    List<WorkingSignature> list =
        gangingContext.getWorkspaceContent().getWorkingSheetlist();

    // Keeps only surface working sheets, in workspace order.
    for (WorkingSignature workingSignature : list) {
      if (workingSignature.isSurfaceWorkingSheet()) {
        openedSurfaceWorkingSheetlist.add(workingSignature);
      }
    }
    return openedSurfaceWorkingSheetlist;
  }

  @ImplementsInterface
  public void actionPerformed(ActionEvent event) {
    // Start from an empty cache so the save step rebuilds the open-surface map from the current
    // workspace.
    surfaceModelMap.clear();
    GangingContext gangingContext = (GangingContext)workspaceContext;
    LinkedHashMap<Surface, List<SurfaceSubmitItem>> submitItemMap =
        new LinkedHashMap<Surface, List<SurfaceSubmitItem>>();
    LinkedHashMap<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap =
        new LinkedHashMap<Surface, List<SurfaceSubmitItem>>();
    // Both maps are filled in place: submitItemMap holds every surface, openedSubmitItemMap only
    // the open ones, and they share the same item lists.
    getSurfaceSubmitItemMap(submitItemMap, openedSubmitItemMap);

    Window owner = UIUtil.windowForEvent(event);
    SurfaceSubmitDialog dialog = null;

    // The dialog is parented to the window that raised the event; any owner that is not a Dialog
    // is cast to Frame.
    if (owner instanceof Dialog) {
      dialog = new SurfaceSubmitDialog((Dialog)owner, gangingContext, submitItemMap, openedSubmitItemMap);
    } else {
      dialog = new SurfaceSubmitDialog((Frame)owner, gangingContext, submitItemMap, openedSubmitItemMap);
    }
    dialog.showMe();
    // Nothing is saved or submitted unless the user confirmed with OK.
    if (dialog.isOkPressed()) {
      List<SurfaceSubmitItem> selectedSurfaceList = dialog.getSelectedSurfaceList();
      int resolution = dialog.getResolution();
      submitSurface(owner, resolution, selectedSurfaceList);
    }
    // Clear again so the cached models are not kept after the run.
    surfaceModelMap.clear();
  }

  private void submitSurface(final Window owner, final int resolution, final List<SurfaceSubmitItem> submitItemList) {
    SurfaceService surfaceService = serviceFactory.getSurfaceService();
    Map<Surface, GangingModel> openedSurfaceMap = getOpenedSurfaceMap();
    Set<Surface> openedSurfaceSet = openedSurfaceMap.keySet();
    List<Surface> saves = new ArrayList<Surface>(submitItemList.size());
    // A surface can appear in several items (one per sheet side), so the saves list ensures each
    // open surface is saved once; three selected items for surface S give one save.
    for (SurfaceSubmitItem submitItem : submitItemList) {
      Surface surface = submitItem.getSurface();
      // 提交前需要先保存处于编辑状态的surface.
      if (openedSurfaceSet.contains(surface) && !saves.contains(surface)) {
        surfaceService.save(surface);
        saves.add(surface);
        GangingModel model = openedSurfaceMap.get(surface);
        // After saving, the editor model is marked clean and an ALL_STATE event is fired so its
        // listeners refresh.
        model.setDirty(false);
        model.fireStateChanged(new StateChangeEvent(model, EventType.ALL_STATE));
      }
    }

    // Every selected item is submitted, open or not, in the order the dialog returned them.
    surfaceService.submitSurface(
        owner, resolution, submitItemList.toArray(new SurfaceSubmitItem[submitItemList.size()]));

    // An empty SheetStructureChangeEvent on the active workspace's model tells its listeners the
    // structure changed after submission.
    WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
    workspace.getGangingModel().fireStateChanged(
        new SheetStructureChangeEvent(
            workspace.getGangingModel(), Collections.EMPTY_LIST));
  }

  private void getSurfaceSubmitItemMap(LinkedHashMap<Surface, List<SurfaceSubmitItem>> submitItemMap,
      LinkedHashMap<Surface, List<SurfaceSubmitItem>> openedSubmitItemMap) {
    SurfaceService surfaceService = serviceFactory.getSurfaceService();
    // Copied into a new ArrayList so the set and add calls below do not alter the list the service
    // returned.
    List<Surface> surfaceList = new ArrayList<Surface>(surfaceService.findAll());
    List<Surface> openedList = getOpenedSurfaceList();

    // 用打开的工作版替换拼大版列表中的实例, 不在列表中的追加到末尾.
    for (Surface surface : openedList) {
      // indexOf matches by equals, so an open surface equal to a stored one replaces it with the
      // edited instance; stored [A, B] and open [B', C] give [A, B', C].
      int index = surfaceList.indexOf(surface);
      if (index >= 0) {
        surfaceList.set(index, surface);
      } else {
        surfaceList.add(surface);
      }
    }

    for (Surface surface : surfaceList) {
      List<SurfaceSubmitItem> submitItems = getSurfaceSubmitItem(surface);
      submitItemMap.put(surface, submitItems);
      // In that example openedSubmitItemMap receives B' and C, in the same order as submitItemMap.
      if (openedList.contains(surface)) {
        openedSubmitItemMap.put(surface, submitItems);
      }
    }
  }

  /**
   * Builds submit items from the template's sheets in order: a single-sided sheet gives one FRONT
   * item, a work-and-tumble or work-and-turn sheet gives one item whose template surface covers
   * FRONT_AND_BACK but is labelled FRONT, and any other work style gives separate FRONT and BACK
   * items; sheets [single-sided, work-and-turn, other] yield 1 + 1 + 2 = 4 items.
   */
  public static List<SurfaceSubmitItem> getSurfaceSubmitItem(Surface surface) {
    List<SurfaceSubmitItem> submitItems = new ArrayList<SurfaceSubmitItem>();
    List<Sheet> sheets = surface.getTemplate().getSignature().getSheetList();
    for (Sheet sheet : sheets) {
      WorkStyle workStyle = sheet.getWorkStyle();

      switch (workStyle) {
      case SINGLE_SIDED:
        submitItems.add(new SurfaceSubmitItem(surface,
            new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT), Side.FRONT)));
        break;
      case WORK_AND_TUMBLE:
      case WORK_AND_TURN:
        submitItems.add(new SurfaceSubmitItem(surface,
            new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT_AND_BACK), Side.FRONT)));
        break;
      default:
        submitItems.add(new SurfaceSubmitItem(surface,
            new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.FRONT), Side.FRONT)));
        submitItems.add(new SurfaceSubmitItem(surface,
            new SurfaceSide(new com.galvovex.elecroc.impostpl.template.Surface(sheet, Side.BACK), Side.BACK)));
      }
    }
    return submitItems;
  }
}
