/*
 * Lists the four restore steps in order and maps them to and from the integers 0 to 3 carried by
 * RestorePane's "step" property change. nextStep and lastStep give each step's neighbour.
 */
package com.galvovex.elecroc.manager.backup.upload;

/**
 * 
 * 功能说明：就是各种要处理的事情. <br>
 */
public enum UploadStep {
	Select, JtpMatch, Policy, Upload;

	public int toIntValue() {
		switch (this) {
		case Select:
			return 0;
		case JtpMatch:
			return 1;
		case Policy:
			return 2;
		case Upload:
			return 3;
		}
		return -1;
	}

	public UploadStep nextStep() {
		switch (this) {
		case Select:
			return JtpMatch;
		case JtpMatch:
			return Policy;
		case Policy:
			return Upload;
		// Upload has no next step, and Select has no previous one; both return null.
		default:
			return null;
		}
	}

	public UploadStep lastStep() {
		switch (this) {
		case JtpMatch:
			return Select;
		case Policy:
			return JtpMatch;
		case Upload:
			return Policy;
		default:
			return null;
		}
	}

	public static UploadStep parse(int val) {
		switch (val) {
		case 0:
			return Select;
		case 1:
			return JtpMatch;
		case 2:
			return Policy;
		case 3:
			return Upload;
		}
		// Any number outside 0 to 3 yields null.
		return null;
	}
}
