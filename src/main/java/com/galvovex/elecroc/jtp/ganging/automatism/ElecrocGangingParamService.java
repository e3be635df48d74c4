/*
 * Supplies ganging parameters and surface names for one job and node. Each getGangingParam call
 * returns a new GangingParamData holding its constructor defaults. Surface names join a settable
 * prefix to a four-digit, one-based number.
 */
package com.galvovex.elecroc.jtp.ganging.automatism;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.jtp.ganging.param.GangingParamData;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPObject;

public class ElecrocGangingParamService implements IGangingParamService {
	
	private JTPObject ganging = JTPInfo.getGangingJTP();
	private String surfaceName = "Surface";
	/**
	 * 作业id
	 */
	private int jobID;
	
	private int nodeID;
	
	public ElecrocGangingParamService (int jobID, int nodeID) {
		this.jobID = jobID;
		this.nodeID = nodeID;
	}
	
	@ImplementsInterface
	public IGangingParam getGangingParam () {
		return new GangingParamData ();
	}

	@ImplementsInterface
	public String getSurfaceName (int surfaceIndex) {
		// Index 0 gives "Surface0001". Because %04d only pads to a minimum width, index 10000
		// gives "Surface10001".
		return surfaceName + String.format("%04d", surfaceIndex + 1);
	}
	
	public void setSurfaceName (String surfaceName) {
		this.surfaceName = surfaceName;
	}
}
