/*
 * Steps of the backup wizard, with forward and backward navigation and conversion to and from an
 * int. Mode "All" runs ChooseMode, CountingSize_All, Downloading_All. Any other mode runs
 * ChooseMode, SelectJob, CountingSize_Selective, Downloading_Selective. lastStep walks each branch
 * back the same way it came.
 */
package com.galvovex.elecroc.manager.backup.down;

public enum DownloadStep {
	ChooseMode, SelectJob, CountingSize_All, CountingSize_Selective, Downloading_All, Downloading_Selective;

	/**
	 * These bounds equal toIntValue of ChooseMode (0) and Downloading_Selective (5).
	 */
	public static final int FIRST_STEP = 0;

	public static final int LAST_STEP = 5;

	/**
	 * Only the exact string "All" picks the full branch, and null or any other string leads to
	 * SelectJob. Both download steps return null because they end the wizard.
	 */
	public DownloadStep nextStep(String mode) {
		switch (this) {
		case ChooseMode:
			if ("All".equals(mode)) {
				return CountingSize_All;
			} else {
				return SelectJob;
			}
		case SelectJob:
			return CountingSize_Selective;
		case CountingSize_All:
			return Downloading_All;
		case CountingSize_Selective:
			return Downloading_Selective;
		default:
			return null;
		}
	}

	/**
	 * Each step returns the step that leads to it, so CountingSize_All goes back to ChooseMode and
	 * skips SelectJob. ChooseMode returns null.
	 */
	public DownloadStep lastStep() {
		switch (this) {
		case ChooseMode:
			return null;
		case SelectJob:
			return ChooseMode;
		case CountingSize_All:
			return ChooseMode;
		case CountingSize_Selective:
			return SelectJob;
		case Downloading_All:
			return CountingSize_All;
		case Downloading_Selective:
			return CountingSize_Selective;
		default:
			return null;
		}
	}

	/**
	 * The values equal the declaration order from 0 to 5, and parse is the inverse. An int outside
	 * 0 to 5 parses to null.
	 */
	public int toIntValue() {
		switch (this) {
		case ChooseMode:
			return 0;
		case SelectJob:
			return 1;
		case CountingSize_All:
			return 2;
		case CountingSize_Selective:
			return 3;
		case Downloading_All:
			return 4;
		case Downloading_Selective:
			return 5;
		default:
			return -1;
		}
	}

	public static DownloadStep parse(int i) {
		switch (i) {
		case 0:
			return ChooseMode;
		case 1:
			return SelectJob;
		case 2:
			return CountingSize_All;
		case 3:
			return CountingSize_Selective;
		case 4:
			return Downloading_All;
		case 5:
			return Downloading_Selective;
		default:
			return null;
		}
	}
}
