/*
 * Front and back surface sides, each constant returning its own icon from JobResourceUtil.
 */
package com.galvovex.elecroc.resource;

import javax.swing.Icon;

/**
 * 切面正反面枚举
 */
enum Side {
	FRONT {
		@Override
		public Icon getIcon() {
			return JobResourceUtil.icon_surface;
		}
	},

	BACK {
		@Override
		public Icon getIcon() {
			return JobResourceUtil.icon_bsurface;
		}
	};

	public abstract Icon getIcon();

}
