/*
 * Screen node record that reuses TiffNodeInfo's node ID, alias and output path unchanged.
 */
package com.galvovex.elecroc.manager.archive2;

public class ScreenNodeInfo extends TiffNodeInfo {

	public ScreenNodeInfo(int nodeID, String alias) {
		super(nodeID,alias);
	}

	public ScreenNodeInfo(int nodeID, String alias, String path) {
		super(nodeID,alias,path);
	}
}
