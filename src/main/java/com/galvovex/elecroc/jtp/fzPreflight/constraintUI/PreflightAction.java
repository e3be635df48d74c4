/*
 * Lists the four severities a preflight rule can take, each with a fixed save value for the INI
 * data and a localized display name.
 */
package com.galvovex.elecroc.jtp.fzPreflight.constraintUI;

import com.galvovex.elecroc.common.SystemParam;

public enum PreflightAction {
	Ignore, Notify, Warn, Error;

	public String getSaveValue() {
		switch (this) {
		case Ignore:
			return "Ignore";
		case Notify:
			return "Notify";
		case Warn:
			return "Warn";
		case Error:
			return "Error";
		}
		return "Ignore";
	}

	/**
	 * Reverses getSaveValue; a null or unknown string returns null.
	 */
	public static PreflightAction parseSaveValue(String val) {
		for (PreflightAction a : values()) {
			if (a.getSaveValue().equals(val)) {
				return a;
			}
		}
		return null;
	}

	public String toString() {
		switch (this) {
		case Ignore:
			return SystemParam.getInstance().getResourceString("preflightAction.ignore");
		// Notify uses the "preflightAction.info" resource key.
		case Notify:
			return SystemParam.getInstance().getResourceString("preflightAction.info");
		case Warn:		
			return SystemParam.getInstance().getResourceString("preflightAction.warn");
		case Error:
			return SystemParam.getInstance().getResourceString("preflightAction.error");
		}
		return SystemParam.getInstance().getResourceString("preflightAction.ignore");
	}
}
