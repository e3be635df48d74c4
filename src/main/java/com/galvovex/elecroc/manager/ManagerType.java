/*
 * Lists the kinds of management panel the factory can create. It also maps a configuration string
 * to a constant by comparing it, ignoring case, with each constant's name.
 */
package com.galvovex.elecroc.manager;

public enum ManagerType {
	User,
	Role,
	Processor,
	Pdf_Preflight,
	Pdf_Trap,
	Proof_Spot,
	Proof_Curve,
	Proof_Naming,
	Proof_ColorCorrection,
	Output_Curve,
	Output_Spot,
	Output_SpotRule,
	Output_Icc,
	Output_InkSave;
	/**
	 * Returns the first constant whose name equals str ignoring case; for example "pdf_trap" gives
	 * Pdf_Trap. Null input or any unmatched text returns null instead of throwing, which lets
	 * ManagerFactory skip unknown configuration entries.
	 */
	public static ManagerType parse(String str) {
		if (str == null) return null;
		if (str.equalsIgnoreCase(User.toString())) return User;
		if (str.equalsIgnoreCase(Role.toString())) return Role;
		if (str.equalsIgnoreCase(Processor.toString())) return Processor;
		if (str.equalsIgnoreCase(Pdf_Preflight.toString())) return Pdf_Preflight;
		if (str.equalsIgnoreCase(Pdf_Trap.toString())) return Pdf_Trap;
		if (str.equalsIgnoreCase(Proof_Spot.toString())) return Proof_Spot;
		if (str.equalsIgnoreCase(Proof_Curve.toString())) return Proof_Curve;
		if (str.equalsIgnoreCase(Proof_Naming.toString())) return Proof_Naming;
		if (str.equalsIgnoreCase(Proof_ColorCorrection.toString())) return Proof_ColorCorrection;
		if (str.equalsIgnoreCase(Output_Curve.toString())) return Output_Curve;
		if (str.equalsIgnoreCase(Output_Spot.toString())) return Output_Spot;
		if (str.equalsIgnoreCase(Output_SpotRule.toString())) return Output_SpotRule;
		if (str.equalsIgnoreCase(Output_Icc.toString())) return Output_Icc;
		if (str.equalsIgnoreCase(Output_InkSave.toString())) return Output_InkSave;
		return null;
	}
	
	
}
