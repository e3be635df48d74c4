/*
 * Defines six naming variables with two texts each: toString returns a display label fetched from
 * SystemParam on every call, falling back to the English text shown, and variableString returns a
 * fixed token.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.common.SystemParam;

public enum RenameVariable {

	JobName {
		public String toString() {
			return SystemParam.getInstance().getString(
					"output.p2.reName.JobName", "Job name");
		}
	},

	NodeID {
		public String toString() {
			return SystemParam.getInstance().getString(
					"output.p2.reName.NodeID", "Node ID");
		}
	},

	/**
	 * The lookup key uses DotFileName, not the constant's name.
	 */
	FileName {
		public String toString() {
			return SystemParam.getInstance().getString(
					"output.p2.reName.DotFileName", "Bitmap file name");
		}
	}, 
	
	FullSepName {
		public String toString() {
			return SystemParam.getInstance().getString(
					"output.p2.reName.FullSepName", "Color name");
		}
	},
	
	ShortSepName {
		public String toString() {
			return SystemParam.getInstance().getString(
					"output.p2.reName.ShortSepName", "Abbr.color name");
		}
	},

	Resolution {
		public String toString() {
			return SystemParam.getInstance().getString(
					"output.p2.reName.Resolution", "Resolution");
		}
	};

	/**
	 * Uses name() rather than the overridden toString, so the token does not change with the
	 * label; JobName gives "<JobName>".
	 */
	public String variableString() {
		return "<" + name() + ">";
	}

}
