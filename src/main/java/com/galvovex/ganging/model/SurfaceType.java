/*
 * Lists the two kinds of surface, each with a display label that getName and toString return.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;

/**
 * 版面类型：在拼大版中建立的版面，或由拼版（折页）书帖生成的版面
 */
public enum SurfaceType {

	/**
	 * The type that Surface gives to new surfaces and uses when loading without a known type.
	 */
	GANGING(R.GANGING_GANGING_SIGNATURE),

	IMPOSE(R.GANGING_IMPOSITION_SIGNATURE);

	private String name;

	private SurfaceType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
