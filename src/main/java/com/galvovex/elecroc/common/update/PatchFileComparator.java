/*
 * Orders patch files by the numbers in their names: equal files give 0, otherwise the last four
 * characters are dropped and the first three underscore-separated parts are compared as integers
 * in turn.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.remotefs.RemoteFile;

import java.util.Comparator;

class PatchFileComparator implements Comparator<RemoteFile>{

	public int compare(RemoteFile o1, RemoteFile o2) {
		if (o1.equals(o2)) {
			return 0;
		}
		String name1 = o1.getName();
		// For "3_1_40.zip" this leaves "3_1_40", split into 3, 1 and 40; names with fewer than
		// three parts or non-numeric parts throw.
		name1 = name1.substring(0, name1.length() - 4); 
		String name2 = o2.getName();
		name2 = name2.substring(0, name2.length() - 4);
		String name1s[] = name1.split("_");
		String name2s[] = name2.split("_");
		int r = Integer.parseInt(name1s[0]) - Integer.parseInt(name2s[0]);
		if (r == 0) {
			r = Integer.parseInt(name1s[1]) - Integer.parseInt(name2s[1]);
			if (r == 0) {
				r = Integer.parseInt(name1s[2]) - Integer.parseInt(name2s[2]);
			}
		}
		return r;
	}

}
