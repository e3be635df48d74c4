/*
 * Resource kinds paired with their numeric ID on the server. paser converts a server ID, given as
 * int or numeric text, and parseToType a name ignoring case; both give DEFAULT (-1) when nothing
 * matches.
 */
package com.galvovex.elecroc.resource;

public enum JobResourceType {
	
	PDL(1),
	
	PDFS(2),
	
	PDFPage(3),
	
	PDFM(4),
	
	IMPOS(8),
	
	DOTPAGE(12),
	
	DOT(13),
	
	CUSTOMMARK(161),
	
	PROCESSMARK(162),
	
	DEFAULT(-1);
	
	private int idOnServer;
	
	private JobResourceType(int id) {
		this.idOnServer = id;
	}
	
	public static JobResourceType paser(String typeStr) {
		// Null or non-numeric text makes parseInt throw NumberFormatException instead of returning
		// DEFAULT.
		return paser(Integer.parseInt(typeStr));
	}
	
	public static JobResourceType paser(int typeID) {
		JobResourceType[] types = values();
		for (JobResourceType jobResourceType : types) {
			if (jobResourceType.idOnServer == typeID) {
				return jobResourceType;
			}
		}
		return DEFAULT;
	}
	
	public static JobResourceType parseToType(String resourceTypeName) {
		if (null != resourceTypeName && !"".equals(resourceTypeName)) {
			JobResourceType[] statuss = values();
			for (JobResourceType type : statuss) {
				if (type.name().equalsIgnoreCase(resourceTypeName)) {
					return type;
				}
			}
		}
		return DEFAULT;
	}
	
}
