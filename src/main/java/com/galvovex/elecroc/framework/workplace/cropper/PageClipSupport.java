/*
 * Opens the PDF clip frame for a job node after setting the global language and unit to match the
 * system parameters. It builds a PageClipServiceImpl from the node's current input data and
 * preselects the first resource of the given list.
 */
package com.galvovex.elecroc.framework.workplace.cropper;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.elecroc.pagecliper.PDFClipFrame;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;

import java.util.List;

public class PageClipSupport {

	public static void showPDFClipFrame(int jobID, int nodeID, List<JobResource> data) {
		SystemParam param = SystemParam.getInstance();
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		// A Chinese locale selects Chinese; every other locale selects English.
		if (isChinese) {
			LanguageEnum.setSystemLanguage(LanguageEnum.CHINESE);
		} else {
			LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);
		}
		
		int unitType = param.getUnitType();
		// Unit type 0 means millimetres, 1 inches and 2 points; any other value falls back to
		// millimetres.
		switch(unitType) {
		case 0:
			UnitEnum.setSystemUnit(UnitEnum.MM);
			break;
		case 1:
			UnitEnum.setSystemUnit(UnitEnum.INCH);
			break;
		case 2:
			UnitEnum.setSystemUnit(UnitEnum.PT);
			break;
		default:
			UnitEnum.setSystemUnit(UnitEnum.MM);
		}
		
		List<JobResource> inputResList = ResourceDataManager.getInputData(jobID, nodeID);
		// An empty selection opens the frame with nothing preselected; otherwise the first element
		// must be a PDFJobResource. The service itself is built from inputResList, not from data.
		PageSource selRes = (data.isEmpty()) ? null : 
			(new PDFPageSource((PDFJobResource) data.get(0), jobID));
		PDFClipFrame.showPDFClipFrame(new PageClipServiceImpl(jobID, nodeID, inputResList), selRes);
	}
	
}
