/*
 * Orders strings so that digit runs compare by numeric value and other characters compare one at a
 * time through a Chinese-locale Collator; "file2" sorts before "file10". compare scans both
 * strings together, uses getNumberString to cut out the number at a shared digit position, and
 * recurses on the tails when two numbers differ in text but not in value.
 */
package com.galvovex.common.sort;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 按数字顺序对字符串进行排序<br>
 */
public class StringWithNumberComparator implements Comparator<String> {
	
	/**
	 * When true, compare lowercases both inputs before anything else.
	 */
	private boolean ignoreCase = false;
	
	public StringWithNumberComparator() {
		this(false);
	}
	
	public StringWithNumberComparator(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}
	
	public int compare(String o1, String o2) {
		//for ignoreCase
		if(ignoreCase){
			o1 = o1.toLowerCase();
			o2 = o2.toLowerCase();
		}

		int l1 = o1.length();
		int l2 = o2.length();
		for (int i = 0; i < l1 && i < l2; i++) {
			char ch1 = o1.charAt(i);
			char ch2 = o2.charAt(i);
			// A number is only taken when both strings hold a digit at i; "x2" against "x10" gives
			// 2 - 10 < 0, so -1.
			if (ch1 >= '0' && ch1 <= '9' && ch2 >= '0' && ch2 <= '9') {
				String ns1 = getNumberString(o1.substring(i));
				String ns2 = getNumberString(o2.substring(i));
				if (!ns1.equals(ns2)) {
					double i1 = Double.parseDouble(ns1);
					double i2 = Double.parseDouble(ns2);
					double d = i1 - i2;
					// Same value, different text, as "07" and "7": the tails after each number
					// decide if both have more than one character left, else the number texts are
					// collated.
					if (d == 0) {
						int len1 = i + ns1.length();
						int len2 = i + ns2.length();
						if (len1 < l1 - 1 && len2 < l2 - 1) {
							String sub1 = o1.substring(i + ns1.length());
							String sub2 = o2.substring(i + ns2.length());
							int r = this.compare(sub1, sub2);
							if (r == 0) {
								return Collator.getInstance(Locale.CHINESE).compare(ns1, ns2);
							} else {
								return r;
							}
						} else {
							return Collator.getInstance(Locale.CHINESE).compare(ns1, ns2);
						}
					} else if (d > 0) {
						return 1;
					} else {
						return -1;
					}
				} else {
					// Identical numbers are skipped as a block; the loop's own i++ supplies the
					// final step.
					i += ns1.length() - 1;
				}
			} else if (ch1 != ch2) {
				return Collator.getInstance(Locale.CHINESE).compare(ch1 + "", ch2 + "");
			}
		}
		return Collator.getInstance(Locale.CHINESE).compare(o1, o2);
	}
	
	/**
	 * Takes the leading number of str, allowing one point after the first digit: "12.5x" gives
	 * "12.5", "3.x" gives "3", and a non-digit start gives "".
	 */
	private String getNumberString(String str) {
		int bits = 0;
		boolean isPoint = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				bits++;
			} else if (!isPoint && bits >= 1 && c == '.') {
				bits++;
				isPoint = true;
			} else {
				break;
			}
		}
		if (bits > 0) {
			String s = str.substring(0, bits);
			if (s.endsWith(".")) {
				s = str.substring(0, bits - 1);
			}
			return s;
		} else {
			return "";
		}
	}

	/**
	 * Sorts and prints the file names of a fixed folder.
	 */
	public static void main(String[] args) {
		List<String> list = new ArrayList<String>(0);
		File folder = new File("C:/Downloads");
		File[] files = folder.listFiles(new FileFilter(){
			public boolean accept(File pathname) {
				return pathname.isFile();
			}});
		for(int i = 0 ; i < files.length; i++){
			list.add(files[i].getName());
		}
		Collections.sort(list, new StringWithNumberComparator());
		for(int i =0; i < list.size(); i++){
			System.out.println(list.get(i));
		}
	}
}
