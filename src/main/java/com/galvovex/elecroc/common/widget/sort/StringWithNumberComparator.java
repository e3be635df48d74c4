/*
 * Orders strings naturally: where both strings have a digit at the same position, the numbers
 * starting there are compared by value, and other characters use a Chinese-locale Collator. The
 * comparator lowercases both strings first when ignoreCase is set.
 */
package com.galvovex.elecroc.common.widget.sort;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 字符串的自然排序比较器<br>
 * 字符串中的数字部分按照数字的大小进行排序<br>
 * 数字例如: 0.1, 2, 23.009<br>
 * 字符例如: A1B2C1D1DE0F.txt <br>
 * <br>
 * 使用的时候,请把这个类和 {@link Collections#sort(List, Comparator)} 嵌套使用.<br>
 * 例如:<br>
 * <pre>
 * Comparator<String> treeSetCompartor = new StringWithNumberComparator();
 * Set set = new TreeSet<String>( treeSetCompartor );
 * </pre>
 */
public class StringWithNumberComparator implements Comparator<String> {
	private boolean ignoreCase = false;
	
	public StringWithNumberComparator(){
		this(false);
	}
	/**
	 * 
	 * @param ignoreCase 为true时,表示忽略大小写
	 */
	public StringWithNumberComparator(boolean ignoreCase){
		this.ignoreCase  =ignoreCase;
	}
	/**
	 * 比较两个给定的字符串的大小.<br>
	 * 逐个字符进行比较,当两边在同一位置都是数字时,取出开头的数字字符串按数值比较;<br>
	 * 数值相同时比较后面的部分,仍相同则按字符串比较数字字符串.<br>
	 * 其它字符按中文排序规则比较.<br>
	 */
	@Override
	public int compare(String o1, String o2) {	
		if(ignoreCase){
			o1 = o1.toLowerCase();
			o2 = o2.toLowerCase();
		}
		int length1 = o1.length();
		int length2 = o2.length();

		// With "file2" and "file10", index 4 gives "2" and "10", and 2 < 10 returns -1, so "file2"
		// sorts first.
		for (int i = 0; i < length1 && i < length2; i++) {
			char ch1 = o1.charAt(i);
			char ch2 = o2.charAt(i);

			// 开头都为数字的情况.
			if (ch1 >= '0' && ch1 <= '9' && ch2 >= '0' && ch2 <= '9') {
				String ns1 = getNumberString(o1.substring(i));
				String ns2 = getNumberString(o2.substring(i));
				// 数字字符串不一样的情况下.
				if (!ns1.equals(ns2)) {	
					//转换为双精度型的,用字符串则后面排序比较会出错.
					double i1 = Double.parseDouble(ns1);
					double i2 = Double.parseDouble(ns2);
					// Numbers that differ in text but not in value, such as "1.0" and "1", go to
					// the tie-break branch below.
					double d = i1 - i2;		
					if(d==0.0){ //i1和i2相等的情况下,再看后面的部分.
						
						int len1 = i + ns1.length();
						int len2 = i + ns2.length();
						
						// When both numbers end at least two characters before the end of their
						// strings, the rest is compared by calling compare again, and the digit
						// texts decide only if the rest is equal.
						if(len1<length1-1 && len2<length2-1){//非结尾的数字字符串
							String sub1 = o1.substring(i+ns1.length());
							String sub2 = o2.substring(i+ns2.length());
							
							int r = compare(sub1, sub2);
							if(r==0){//后面部分相同,比较数字字符串本身
								return Collator.getInstance(Locale.CHINESE).compare (ns1,ns2);
							} else{
								return r;
							}
						} else{//结尾的数字字符串
							return Collator.getInstance(Locale.CHINESE).compare (ns1,ns2);
						}
					
					}else if(d>0){
						return 1;
					} else{
						return -1;
					}
				} else{
					// Equal numbers are skipped as a whole; the loop's own increment supplies the
					// last step.
					i += (ns1.length() - 1);
				}
			} else { // 开头不是数字的
				if(ch1 != ch2){
					// The first differing non-digit pair decides, compared as one-character
					// strings by the collator.
					return Collator.getInstance(Locale.CHINESE).compare (ch1+"",ch2+"");
				}
			}
		}
		
		//若不同的字符串,长度不同.
		return Collator.getInstance(Locale.CHINESE).compare (o1,o2);

	}

	/**
	 * 返回str的开头的数字字符串(最多含一个小数点,忽略尾部的'.'),若str开头不为数字,则返回空字符串.<br>
	 * @param str
	 * @return
	 */
	private String getNumberString(String str) {
		// bits counts digits plus at most one point after a leading digit: "23.009x" gives
		// "23.009", "1.2.3" gives "1.2", and "12.a" becomes "12." and then "12".
		int bits = 0; // number bits
		boolean isPoint = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '0' && c <= '9') {
				bits++;
			} else if(!isPoint && bits>=1 && c=='.'){
				bits++;
				isPoint = true;
			} else{
				break;
			}
		}
		
		if(bits > 0){
			String s = str.substring(0, bits);
			//当字符串是[0-9]+\\.时,忽略尾部的'.'
			if(s.endsWith(".")){
				s = str.substring(0, bits-1);
			}
			return s;
		} else{
			return "";
		}
	}
	
	
	/**
	 * Sorts the names of plain files in a fixed folder with this comparator and prints them.
	 */
	public static void main(String[] args) {
		List<String> list = new ArrayList<String>(0);
		
		File folder = new File("C:/Downloads");
		File[] files = folder.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return pathname.isFile();
			}
		});
		for(int i=0; i<files.length; i++){
			list.add(files[i].getName());
		}
		Collections.sort(list, new StringWithNumberComparator());
		for(int i=0; i<list.size(); i++){
			System.out.println(list.get(i));
		}
	}
}
