/*
 * Reuses the Impos parameter page, passing null to its constructor, and keeps the owning Impose
 * view in impose.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.jtp.imposer.param.ImposParamPanel;

/**
 * 新拼大版的参数页，与拼大版(Impos)的参数页相同，另记下所属的Impose视图供签名页使用。
 */
public class ImposeParamPanel extends ImposParamPanel {

	private static final long serialVersionUID = 1L;

	Impose impose;

	public ImposeParamPanel(Impose impose) {
		super(null);
		this.impose = impose;
	}
}
