/*
 * Declares calls to the Composer.aspx page, with annotations naming the page, each action and each
 * query parameter.
 */
package com.galvovex.elecroc.composer;

import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;

@PageName("/elecroc/Composer.aspx")
public interface ElecrocGangingInterface extends IWebInvocation {

	@ActionName("doCompose")
	public boolean doCompose(@ParamName("nodeID") int nodeID,
			@ParamName("xmlPathName") String xmlPathName);

	/**
	 * Uses the same action and parameter names that Composer.analyseSurface appends to its URL by
	 * hand.
	 */
	@ActionName("analyseSurface")
	public boolean analyseSurface(@ParamName("jobID") int jobID,
			@ParamName("nodeID") int nodeID,
			@ParamName("nodeIDInJob") int nodeIDInJob,
			@ParamName("resID") String resID,
			@ParamName("surfaceName") String surfaceName);
	
	/**
	 * Takes no parameters and returns a boxed Integer, which can be null.
	 */
	@ActionName("getComposeLicense")
	public Integer getComposeLicense();

}
