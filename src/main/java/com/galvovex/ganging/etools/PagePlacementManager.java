/*
 * Counts how often a job resource is placed on pages across every surface, which is the union of
 * the surfaces the surface service returns and those open in the workspace. Each sheet's paper is
 * walked with a page visitor, and the matching page contents are gathered into one placement
 * record per sheet. The public count and stat methods collect the surfaces and fan out to
 * per-surface and per-sheet helpers, and the count is written back onto the resource. As a
 * state-change listener, it recomputes the counts for every resource after sheet structure,
 * element or undo/redo events, but only while a workspace is active, and then notifies its own
 * listeners. linkToSurface opens the surface named in a record, selects its sheet and highlights
 * that resource's pages.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.PageVisitor;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.PagePlacementInfo;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.model.SurfaceComparator;
import com.galvovex.ganging.service.JobResourceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PagePlacementManager implements StateChangeListener {
	
	private GangingContext gangingContext;
	private ServiceFactory serviceFactory;
	
	public PagePlacementManager(GangingContext gangingContext) {
		super();
		this.gangingContext = gangingContext;
		// The service factory is read once here and reused by every later lookup, so the context
		// must already hold it at construction.
		serviceFactory = gangingContext.getServiceFactory();
	}

	/**
	 * 统计资源在所有版面中的上机次数
	 * @param resource 资源
	 * @return 上机次数
	 */
	public int statPagePlacementCount(JobResource resource) {
		// The surface union is rebuilt on every call, so surfaces opened since the last call are
		// included.
		return statPagePlacementCount(resource, findAllSurfaces());
	}
	
	/**
	 * 获取统计资源在所有版面中的上机次数
	 * @param resource 资源
	 * @param surfaceList	指定的版面列表
	 * @return 上机次数
	 */
	private int statPagePlacementCount(JobResource resource, List<Surface> surfaceList) {
		// Sums the per-sheet counts, for example two records with counts 3 and 1 give 4; with no
		// records the resource is still updated, to zero.
		int placementCount = 0;
		
		List<PagePlacementInfo> data = statPagePlacement(resource, surfaceList);
		if (data != null && !data.isEmpty()) {
			for (PagePlacementInfo pagePlacementInfo : data) {
				placementCount += pagePlacementInfo.getPlacementCount();
			}
		}
		
		// Writing the count onto the resource is what lets updatePagePlacementCounts refresh every
		// resource in place before listeners are fired.
		resource.setPagePlacementCount(placementCount);
		
		return placementCount;
	}
	
	/**
	 * 统计资源的上机情况
	 * @param resource 资源
	 * @return 上机情况
	 */
	public List<PagePlacementInfo> statPagePlacement(JobResource resource) {
		return statPagePlacement(resource, findAllSurfaces());
	}
	
	
	/**
	 * 统计资源的上机情况
	 * @param resource 资源
	 * @param surfaceList 指定的版面列表
	 * @return 上机情况
	 */
	private List<PagePlacementInfo> statPagePlacement(JobResource resource, List<Surface> surfaceList) {
		List<PagePlacementInfo> infos = new ArrayList<PagePlacementInfo>();
		
		// Sorts the caller's list in place, so records come out grouped by surface in comparator
		// order, and by sheet-list order within each surface.
		Collections.sort(surfaceList, new SurfaceComparator());
		for (Surface surface : surfaceList) {
			List<PagePlacementInfo> infoList = statPagePlacement(resource, surface);
			// The per-surface helper returns an empty list rather than null when a surface has no
			// matches, so such surfaces add nothing.
			if (infoList != null && !infoList.isEmpty()) {
				infos.addAll(infoList);
			}
		}
		
		return infos;
	}
	
	/**
	 * 定位PagePlacementInfo对象到对应版面、印张、页面等上
	 * @param info 上机情况
	 * @return 是否成功链接到
	 */
	public boolean linkToSurface(PagePlacementInfo info) {
		String name = info.getSurfaceName();
		String sheetName = info.getSheetName();
		// Surface names are matched case-insensitively, and the method returns false when none
		// matches.
		Surface surface = findSurfaceByName(name);
		if (surface != null) {
			// Opens the surface in the workspace and selects, in its signature workspace, the
			// sheet named by the record.
			gangingContext.getWorkspaceContent().open(surface).getSignatureWorkSpace().select(findSheetByName(surface, sheetName)); 
			JobResource resource = info.getResource();
			// Runs after the open and sheet selection, so it reads the sheet from whatever
			// workspace is active at that point.
			selectPagePlacements(resource);
			return true;
		}
		return false;
	}

	/**
	 * 选中资源在页面中的上机情况
	 * @param resource 资源
	 */
	private void selectPagePlacements(JobResource resource) {
		// The cast requires the context given to the constructor to also be a WorkspaceContext;
		// with no active workspace, the selection is left unchanged.
		WorkSpacePane workspace = ((WorkspaceContext)gangingContext).getActiveWorkspace();
		if (workspace == null) {
			return;
		}
		
		// A set, so a group reached from several matching pages, or a page matching on both sides,
		// is selected only once.
		final Set<SheetElement> elements = new HashSet<SheetElement>();
		
		Sheet sheet = workspace.getSheet();
		Paper paper = sheet.getPaper();
		final JobResource r = resource;
		paper.reverseVisit(new PageVisitor(){
			@Override
			protected void visitPage(Page page, Side side) {
				PageContent pageContent = page.getPageContent(side);
				PageSource pageSource = pageContent.getPageSource();
				if(pageSource != null) {
					// The cast assumes every page source is a PagePlacement; any other source type
					// throws ClassCastException.
					JobResource jobResource = ((PagePlacement)pageSource).getJobResource();   
					// Resources flagged as blank pages are never selected, even when equal to the
					// target.
					if(jobResource!=null && !jobResource.isBlankPage() && jobResource.equals(r)){
                        SheetElement parent = page.getParent();

                        if(parent != null && parent instanceof AbstractSheetElementGroup) {
                            // Climbs while the parent's parent is a SheetElementGroup, ending at
                            // the outermost group in that chain.
                            for(; parent != null && parent.getParent() instanceof SheetElementGroup; parent = parent.getParent());
                            // When the outermost group is an Impose, only the page itself is
                            // selected; otherwise the whole outer group is.
                            if(parent instanceof Impose){
                                elements.add(page);
                            }  else{
                                elements.add(parent);
                            }
                        }else{
                            // Pages whose parent is not an AbstractSheetElementGroup are selected
                            // directly.
                            elements.add(page);
                        }
                    }                 
				}
			}
		});

		SelectionModel selectionModel = workspace.getSelectionModel();
		// Replaces the previous selection; the set gives no particular order. Both sides are then
		// repainted so the highlight shows at once.
		selectionModel.setSelectedElements(new ArrayList<SheetElement>(elements));
		workspace.repaintBothSides();
	}
	
	/**
	 * The name must be non-null; the first case-insensitive match wins, in the unspecified order
	 * that findAllSurfaces returns.
	 */
	private Surface findSurfaceByName(String name) {
		List<Surface> surfaceList = findAllSurfaces();
		for (Surface surface : surfaceList) {
			if (name.equalsIgnoreCase(surface.getName())) {
				return surface;
			}
		}
		return null;
	}
	
	private Sheet findSheetByName(Surface surface, String sheetName) {
		return surface.getTemplate().getSignature().getSheet(sheetName);
	}

	/**
	 * 获取所有的版面
	 * @return 所有的版面
	 */
	private synchronized List<Surface> findAllSurfaces() {
		SurfaceService surfaceService = serviceFactory.getSurfaceService();
		List<Surface> surfaceList = surfaceService.findAll();
		List<Surface> openedList = gangingContext.getWorkspaceContent().getSurfaceList();
		// The set removes surfaces that are both stored and open, using Surface equality; the
		// resulting order is unspecified, which is why callers sort.
		Set<Surface> surfaceSet = new HashSet<Surface>(openedList);
		surfaceSet.addAll(surfaceList);
		return new ArrayList<Surface>(surfaceSet);
	}
	
	
	/**
	 * 统计资源在指定版面中的上机情况
	 * @param resource 资源
	 * @param surface 版面
	 * @return 上机情况
	 */
	private synchronized List<PagePlacementInfo> statPagePlacement(JobResource resource, Surface surface) {
		String surfaceName = surface.getName();
		List<PagePlacementInfo> infos = new ArrayList<PagePlacementInfo>();
		// Yields at most one record per sheet, and only for sheets with at least one matching page
		// side.
		for (Sheet sheet : surface.getTemplate().getSignature().getSheetList()) {
			PagePlacementInfo info = statPagePlacement(resource, sheet, surfaceName);
			if (info != null && info.getPlacementCount() > 0) {
				infos.add(info);
			}
		}
		return infos;
	}
	
	
	/**
	 * 统计资源在指定版面的印张中的上机次数
	 * @param resource 资源
	 * @param sheet 印张
	 * @param surfaceName 版面名称
	 * @return 上机情况
	 */
	private synchronized PagePlacementInfo statPagePlacement(JobResource resource, final Sheet sheet, String surfaceName) {
		// The record is created before the walk because the anonymous visitor can only add to a
		// final local.
		final PagePlacementInfo info = new PagePlacementInfo(resource, surfaceName, sheet.getName());
		Paper paper = sheet.getPaper();
		final JobResource r = resource;
		paper.reverseVisit(new PageVisitor(){
			@Override
			protected void visitPage(Page page, Side side) {
				PageContent pageContent = page.getPageContent(side);
				PageSource pageSource = pageContent.getPageSource();
				if(pageSource != null) {
					JobResource jobResource = ((PagePlacement)pageSource).getJobResource();
					if(jobResource != null && !jobResource.isBlankPage() && jobResource.equals(r)) {
						// Each matching page side adds its content, so the same resource on both
						// sides of one page contributes twice.
						info.addPageContent(pageContent);
					}
				}
			}
		});
		// Returns null rather than an empty record, and the per-surface caller filters that out.
		if (info.getPlacementCount() > 0) {
			return info;
		}
		return null;
	}

	@ImplementsInterface
	public void stateChanged(StateChangeEvent e) {
		// Events are ignored while no workspace is active.
		if (checkContext()){
			EventType eventType = e.getEventType();
			// Other event types leave counts untouched.
			if(eventType == EventType.SHEET_STRUCTURE_CHANGE 
					|| eventType == EventType.SHEET_ELEMENT_CHANGE
					|| eventType == EventType.UNDO_REDO){
				updatePagePlacementCounts();
			}
			
		}
	}
	


	/**
	 * 更新资源在所有版面中的上机次数 
	 */
	public void updatePagePlacementCounts() {
		JobResourceService resourceService = serviceFactory.getJobResourceService();
		List<JobResource> ress = resourceService.findAll();
		updatePagePlacementCounts(ress);
	}

	private void updatePagePlacementCounts(Collection<JobResource> ress) {
		// The surfaces are fetched once and shared by every resource, instead of being rebuilt for
		// each one.
		List<Surface> surfaceList = findAllSurfaces();
		for (JobResource res : ress) {
			statPagePlacementCount(res, surfaceList);
		}
		// Listeners are notified once, after all resources have been updated.
		fireStateChanged();
	}

	private boolean checkContext() {
		WorkSpacePane workspace = ((WorkspaceContext)gangingContext).getActiveWorkspace();
		if (workspace != null){
			return true;
		}
		return false;
	}
	
	
	/**
	 * fireStateChanged iterates this list directly, so a listener must not add or remove listeners
	 * from inside stateChanged.
	 */
	private LinkedList<StateChangeListener> stateChangeListeners = new LinkedList<StateChangeListener>();

	/**
	 * 添加状态改变监听器
	 * @param l 状态改变监听器
	 */
	public void addStateChangeListener(StateChangeListener l) {
		stateChangeListeners.add(l);
	}

	/**
	 * 删除状态改变监听器
	 * @param l 状态改变监听器
	 */
	public void removeStateChangeListener(StateChangeListener l) {
		stateChangeListeners.remove(l);
	}

	/**
	 * 发出状态改变事件
	 */
	public void fireStateChanged() {
		// The event's source is this manager and its type is always SHEET_STRUCTURE_CHANGE,
		// whatever triggered the recount.
		StateChangeEvent event = new StateChangeEvent(this, EventType.SHEET_STRUCTURE_CHANGE);
		for (StateChangeListener l : stateChangeListeners) {
			l.stateChanged(event);
		}
	}
	
}
