package com.galvovex.elecroc.resource;

/**
 * Sorts by procID, then origFile, then name, so name and origFile must be non-null.
 */
public class NormPdfResource extends PDFJobResource implements Comparable<NormPdfResource> {
	
	private int procID = -1;
	
	private String origFile = "";
	
	@Override
	public Object clone() {
		// Copies the fields added here on top of the superclass clone.
		NormPdfResource normRes = (NormPdfResource) super.clone();
		normRes.procID = procID;
		normRes.origFile = origFile;
		return normRes;
	}
	
	/**
	 * @return the origFile
	 */
	public String getOrigFile() {
		return origFile;
	}
	
	/**
	 * @param origFile
	 *            the origFile to set
	 */
	public void setOrigFile(String origFile) {
		this.origFile = origFile;
	}
	
	/**
	 * @return the procID
	 */
	public int getProcID() {
		return procID;
	}
	
	/**
	 * @param procID
	 *            the procID to set
	 */
	public void setProcID(int procID) {
		this.procID = procID;
	}
	
	/**
	 * Uses int subtraction, so procIDs far apart in sign can overflow and return the wrong sign.
	 */
	public int compareTo(NormPdfResource res2) {
		int r = procID - res2.procID;
		if (r != 0) {
			return r;
		}
		r = origFile.compareTo(res2.origFile);
		if (r != 0) {
			return r;
		}
		return name.compareTo(res2.name);
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality needs the superclass match plus equal origFile and name, with null-tolerant
		// checks. procID is not compared, and hashCode leaves it out too.
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof NormPdfResource)) {
			return false;
		}
		NormPdfResource other = (NormPdfResource) obj;
		String[] comparedStrs1 = { origFile, name };
		String[] comparedStrs2 = { other.origFile, other.name };
		for (int i = 0; i < comparedStrs1.length; i++) {
			if (comparedStrs1[i] != comparedStrs2[i]
					&& (comparedStrs1[i] == null || comparedStrs2[i] == null || !comparedStrs1[i]
							.equals(comparedStrs2[i]))) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Throws if origFile or name is null.
		int value = super.hashCode();
		value = value * 31;
		value = value * 31 + origFile.hashCode();
		value = value * 31 + name.hashCode();
		return value;
	}
}
