/*
 * Static helpers for ganging surfaces and sheets: they fetch or build the default surface and
 * template, switching sheetwise or perfector sheets to single sided when the licence lacks that
 * style. They check that job resources placed on a sheet agree on preseparated versus composite
 * content, both with each other and with what the sheet already holds. Anonymous visitors walk a
 * sheet's element tree to derive its file type, colour mode, pages and page numbers. Both resource
 * checks end in getFileType, and both default getters start from getDefaultSurface, so its licence
 * adjustment comes first.
 */
package com.galvovex.ganging.etools;

import com.galvovex.common.annotation.ImplementsInterface;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.ImposeMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PDFFileType;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.SurfaceNameService;
import com.galvovex.ganging.service.SurfaceService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

public final class SurfaceUtil {

	/**
	 * Private so the class only ever serves its static helpers.
	 */
	private SurfaceUtil() {
	}

	/**
	 * Starts from the stored default surface when the service has one, else a new surface holding
	 * the default paper template.
	 */
	public static final Surface createDefaultSurface(GangingContext gangingContext) {
		Surface defaultSurface = getDefaultSurface(gangingContext);
		if (defaultSurface == null) {
			defaultSurface = new Surface();
			ServiceFactory serviceFactory = gangingContext.getServiceFactory();
			Template initialTemplate = TemplateParamPane.createDefaultPaperTemplate(serviceFactory);
			defaultSurface.setTemplate(initialTemplate);
		}
		SurfaceNameService nameService = gangingContext.getSurfaceNameService();
		// Applied after the branch so the stored and the newly built surface both get a usable
		// name and a random element ID.
		defaultSurface.setName(nameService.getUsableName());
		defaultSurface.setElementID(UUID.randomUUID());
		return defaultSurface;
	}

	/**
	 * Returns null when the surface service has no default surface; otherwise the sheets of that
	 * surface may have their work style changed in place before it is returned.
	 */
	public static final Surface getDefaultSurface(GangingContext gangingContext) {
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		SurfaceService surfaceService = serviceFactory.getSurfaceService();
		LicenceService licenceService = serviceFactory.getLicenceService();
		Surface defaultSurface = surfaceService.getDefaultSurface();
		if (defaultSurface != null) {
			// fall back to single sided when the licence does not cover the work style
			for (Sheet sheet : defaultSurface.getSheetList()) {
				WorkStyle workStyle = sheet.getWorkStyle();
				// Only sheetwise and perfector are licence gated; any other work style is left as
				// it is.
				if ((workStyle == WorkStyle.SHEETWISE && !licenceService.validate(LicenceService.TYPE.Sheetwise))
						|| (workStyle == WorkStyle.PERFECTOR && !licenceService.validate(LicenceService.TYPE.Perfector))) {
					sheet.setWorkStyle(WorkStyle.SINGLE_SIDED);
				}
			}
		}
		return defaultSurface;
	}

	/**
	 * Returns null without a default surface; otherwise renames sheet 0 of the signature of a
	 * CopyHelper copy of its template to Sheet1.
	 */
	public static final Template getDefaultTemplate(GangingContext gangingContext) {
		Surface defaultSurface = getDefaultSurface(gangingContext);
		if (defaultSurface != null) {
			Template template = (Template) new CopyHelper().copy(defaultSurface.getTemplate());
			template.getSignature().getSheet(0).setName("Sheet1");
			return template;
		}
		return null;
	}

	/**
	 * Checks all front and back resources of the given groups against the sheet, and is true only
	 * when every checked side passes.
	 */
	public static final boolean checkJobResourceType(Sheet sheet, FrontBackGroup... groups) {
		boolean isSameType = true;
		JobResource[] frontRes = new JobResource[groups.length];
		JobResource[] backRes = new JobResource[groups.length];
		// Interleaves per group, so groups A and B give allRes = [A front, A back, B front, B
		// back]; j advances twice per loop.
		JobResource[] allRes = new JobResource[2 * groups.length];
		int j = 0;
		for (int i = 0; i < groups.length; i++) {
			frontRes[i] = groups[i].getFrontRes();
			backRes[i] = groups[i].getBackRes();
			allRes[j++] = groups[i].getFrontRes();
			allRes[j++] = groups[i].getBackRes();
		}
		WorkStyle workStyle = sheet.getWorkStyle();
		// Work and turn or tumble sheets are checked once with every resource against
		// FRONT_AND_BACK; other styles check fronts against FRONT, then backs against BACK only if
		// the fronts passed.
		if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
			Side side = Side.FRONT_AND_BACK;
			isSameType = checkJobResourceType(sheet, side, allRes);
		} else {
			isSameType = checkJobResourceType(sheet, Side.FRONT, frontRes);
			if (isSameType) {
				isSameType = checkJobResourceType(sheet, Side.BACK, backRes);
			}
		}
		return isSameType;
	}

	/**
	 * True for null or empty input, or when every resource is blank. Otherwise all non-blank
	 * resources must share one preseparation flag, and, when the sheet side already has a known
	 * file type, each must match it. Example: a side holding only composite pages plus a
	 * preseparated resource gives false.
	 */
	public static final boolean checkJobResourceType(Sheet sheet, Side side, JobResource... resources) {
		if (null != resources && resources.length > 0) {
			boolean isBlankPage = true;
			boolean isFirstPreSeparation = true;
			boolean isPreSeparation = false;
			for (JobResource jobResource : resources) {
				if (!jobResource.isBlankPage()) {
					// The first non-blank resource fixes the flag that every later non-blank one
					// is compared with.
					if (isFirstPreSeparation) {
						isPreSeparation = jobResource.isPreSeparation();
						isFirstPreSeparation = false;
					}
					// Stays true only while every resource seen so far is blank.
					if (isBlankPage) {
						isBlankPage = false;
					}
					if (isPreSeparation != jobResource.isPreSeparation()) {
						return false;
					}
				}
			}
			if (isBlankPage) {
				return true;
			}
			PDFFileType surfaceFileType = getFileType(sheet, side);
			// UNKNOWN, which getFileType returns when it finds nothing typed, means the side
			// imposes no type, so any consistent set of resources fits.
			if (null != surfaceFileType && PDFFileType.UNKNOWN != surfaceFileType) {
				PDFFileType resFileType = null;
				for (JobResource jobResource : resources) {
					if (jobResource.isBlankPage()) {
						continue;
					}
					resFileType = jobResource.isPreSeparation() ? PDFFileType.PRESEPARATION : PDFFileType.COMPOSITE;
					if (resFileType != surfaceFileType) {
						return false;
					}
				}

			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Returns UNKNOWN when no page source or mark resource is found, otherwise one type taken from
	 * the collected set. Work and turn or tumble sheets count both page contents whatever side is
	 * passed.
	 */
	public static final PDFFileType getFileType(Sheet sheet, Side side) {
		final WorkStyle workStyle = sheet.getWorkStyle();
		final boolean bothSides = workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE;
		// Holds at most PRESEPARATION and COMPOSITE, so size two means both kinds occur.
		final Set<PDFFileType> fileTypeSet = new HashSet<>();
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			// set once two different file types have been found
			private boolean isReturn = false;
			public PDFFileType getFileType(boolean isPreSeparation){
				return isPreSeparation?PDFFileType.PRESEPARATION:PDFFileType.COMPOSITE;
			}
			@Override
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement element) {
				if (isReturn) {
					return true;
				}
				if (element instanceof Page) {
					Page page = (Page) element;
					// A FRONT_AND_BACK request reads both contents; custom and impose mark
					// resources are counted for every side.
					if (bothSides || side == Side.FRONT || side == Side.FRONT_AND_BACK) {
						PageSource frontPageSource = page.getFrontPageContent().getPageSource();
						if (frontPageSource != null) {
							fileTypeSet.add(getFileType(frontPageSource.isPreSeparation()));
						}
					}
					if (bothSides || side == Side.BACK || side == Side.FRONT_AND_BACK) {
						PageSource backPageSource = page.getBackPageContent().getPageSource();
						if (backPageSource != null) {
							fileTypeSet.add(getFileType(backPageSource.isPreSeparation()));
						}
					}
				} else if (element instanceof CustomMark) {
					JobResource resource = ((CustomMark) element).getCustomMarkResource();
					if (resource != null) {
						fileTypeSet.add(getFileType(resource.isPreSeparation()));
					}
				} else if (element instanceof ImposeMark) {
					JobResource resource = ((ImposeMark) element).getImposeMarkResource();
					if (resource != null) {
						fileTypeSet.add(getFileType(resource.isPreSeparation()));
					}
				}
				// Once both types are known the answer set cannot grow, so later calls return at
				// once and startSheetElement skips the rest.
				isReturn = fileTypeSet.size() >= 2;
				return true;
			}

			@Override
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				if (isReturn) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				if (sheetElement instanceof Page || sheetElement instanceof CustomMark
						|| sheetElement instanceof ImposeMark) {
					return VisitControl.SKIP_CHILDREN;
				} else if (sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_SELF;
				} else if (sheetElement instanceof Mark) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				return VisitControl.CONTINUE;
			}

			@Override
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
		});
		PDFFileType fileType=PDFFileType.UNKNOWN;
		if(!fileTypeSet.isEmpty()){
			// With both types present, the result is whichever one the HashSet iterator yields
			// first.
			fileType=fileTypeSet.iterator().next();
		}
		return fileType;
	}
	/**
	 * Unlike getFileType, single sided also reads both page contents, only PagePlacement page
	 * sources count, and impose marks are ignored. Returns CMYK if any counted resource is CMYK,
	 * else GRAY if any is GRAY, else NONE.
	 */
	public static final ColorModeEnum getColorMode(Sheet sheet, Side side) {
		final WorkStyle workStyle = sheet.getWorkStyle();
		final boolean bothSides = workStyle == WorkStyle.SINGLE_SIDED || workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE;
		final Set<ColorModeEnum> colorModeSet = new HashSet<>();
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			// set once a CMYK element has been found
			private boolean isReturn = false;
			public PDFFileType getFileType(boolean isPreSeparation){
				return isPreSeparation?PDFFileType.PRESEPARATION:PDFFileType.COMPOSITE;
			}
			@Override
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement element) {
				if (isReturn) {
					return true;
				}
				if (element instanceof Page) {
					Page page = (Page) element;
					if (bothSides || side == Side.FRONT || side == Side.FRONT_AND_BACK) {
						PageSource frontPageSource = page.getFrontPageContent().getPageSource();
						if (frontPageSource != null && frontPageSource instanceof PagePlacement) {
							JobResource resource = ((PagePlacement) frontPageSource).getJobResource();
							// A resource whose stored mode is NONE gets its mode from the shared
							// ColorModeManager instead.
							ColorModeEnum colorMode = resource.getColorMode();
							if(colorMode==ColorModeEnum.NONE){
								ColorModeManager manager = ColorModeManager.getSharedInstance();
								colorMode = manager.getColorMode(null, resource, 500);
							}
							colorModeSet.add(colorMode);
						}
					}
					if (bothSides || side == Side.BACK || side == Side.FRONT_AND_BACK) {
						PageSource backPageSource = page.getBackPageContent().getPageSource();
						if (backPageSource != null && backPageSource instanceof PagePlacement) {
							JobResource resource = ((PagePlacement) backPageSource).getJobResource();
							ColorModeEnum colorMode = resource.getColorMode();
							if(colorMode==ColorModeEnum.NONE){
								ColorModeManager manager = ColorModeManager.getSharedInstance();
								colorMode = manager.getColorMode(null, resource, 500);
							}
							colorModeSet.add(colorMode);
						}
					}
				} else if (element instanceof CustomMark) {
					JobResource resource = ((CustomMark) element).getCustomMarkResource();
					if (resource != null) {
						ColorModeEnum colorMode = resource.getColorMode();
						if(colorMode==ColorModeEnum.NONE){
							ColorModeManager manager = ColorModeManager.getSharedInstance();
							colorMode = manager.getColorMode(null, resource, 500);
						}
						colorModeSet.add(colorMode);
					}
				}
				// CMYK outranks every other mode in the final choice, so the walk can stop as soon
				// as one is seen.
				isReturn = colorModeSet.contains(ColorModeEnum.CMYK);
				return true;
			}

			@Override
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				if (isReturn) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				// Same ordering as in getFileType: pages and custom marks are matched before the
				// group and Mark cases.
				if (sheetElement instanceof Page || sheetElement instanceof CustomMark) {
					return VisitControl.SKIP_CHILDREN;
				} else if (sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_SELF;
				} else if (sheetElement instanceof Mark) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				return VisitControl.CONTINUE;
			}

			@Override
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
		});
		// Examples: {CMYK, GRAY} gives CMYK, {GRAY} gives GRAY, and a set with neither, or an
		// empty one, gives NONE.
		ColorModeEnum colorMode=ColorModeEnum.NONE;
		if(!colorModeSet.isEmpty()){
			if(colorModeSet.contains(ColorModeEnum.CMYK)){
				colorMode = ColorModeEnum.CMYK;
			}else if(colorModeSet.contains(ColorModeEnum.GRAY)){
				colorMode = ColorModeEnum.GRAY;
			}
		}
		return colorMode;
	}
	
	/**
	 * Walks every sheet of the template's signature. Each Page is appended to pages when that list
	 * is not null, and both page numbers of every page are merged into pageNos, which must not be
	 * null. Numbers end up sorted and without duplicates.
	 */
	public static void visitTemplate(Template template, List<Page> pages, SortedSet<Integer> pageNos) {
        for (Sheet sheet : template.getSignature().getSheetList()) {
            visitSheet(sheet, pages, pageNos);
        }
    }
	
	private static void visitSheet(Sheet sheet, List<Page> pages,  SortedSet<Integer> pageNos) {
		// Collects one sheet's numbers before merging, so a number shared by front and back, or by
		// several pages, is stored once.
		SortedSet<Integer> pageNoSet = new TreeSet<>();
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			@Override
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page) {
					Page page = (Page) sheetElement;
					if (pages != null) {
						pages.add(page);
					}
					pageNoSet.add(page.getFrontPageContent().getPageNo());
					pageNoSet.add(page.getBackPageContent().getPageNo());
				}
				return true;
			}

			@Override
			@ImplementsInterface
			public VisitControl startSheetElement(SheetElement sheetElement) {
				// Pages are read without descending into them; groups are entered but not
				// reported, and marks are skipped whole.
				if (sheetElement instanceof Page) {
					return VisitControl.SKIP_CHILDREN;
				} else if (sheetElement instanceof AbstractSheetElementGroup) {
					return VisitControl.SKIP_SELF;
				} else if (sheetElement instanceof Mark) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				return VisitControl.CONTINUE;
			}

			@Override
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
		});
		pageNos.addAll(pageNoSet);
		pageNoSet.clear();
	}

}
