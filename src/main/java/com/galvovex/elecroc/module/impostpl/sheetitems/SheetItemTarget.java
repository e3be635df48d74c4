/*
 * Pairs a sheet item with a face flag, so that a folding operation can point at one side of a page
 * or mark. getPageNo uses the flag to choose the front or back page number. Equality and hashing
 * use both fields, so one item seen from its two faces gives two different targets.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems;

/**
 * 折手操作的目标对象
 * 
 *
 */
public class SheetItemTarget {
	/**
	 * 对象
	 */
	public final SheetItem sheetItem;
	/**
	 * 表示当时对象为页的时候,是否为页的正面或者是Mark的正面
	 */
	public final boolean onFrontFace;
	/**
	 * 
	 * @param sheetItem SheetItem对象
	 * @param onFrontFace 表示当时对象为页的时候,是否为页的正面或者是Mark的正面
	 */
	public SheetItemTarget(SheetItem sheetItem,boolean onFrontFace){
		this.sheetItem=sheetItem;
		this.onFrontFace=onFrontFace;
		
	}
	public boolean isPage(){
		return sheetItem instanceof Page;
	}
	/**
	 * 此方法只对Target对象为页或Pagecontent的时候有效
	 * @return
	 */
	public int getPageNo(){
		if(isPage()){
			// Index 0 of pageNo holds the front-face number and index 1 the back; a Page reaches
			// that array through its pageContent.
			return onFrontFace?((Page)sheetItem).pageContent.pageNo[0]:((Page)sheetItem).pageContent.pageNo[1];
		}
		else if(sheetItem instanceof PageContent){
			return onFrontFace?((PageContent)sheetItem).pageNo[0]:((PageContent)sheetItem).pageNo[1];
		}
		// Any item that is neither a Page nor a PageContent gives -1, and toString prints that
		// value as well.
		return -1;
	}
	public String toString(){
		return "SheetItemTarget: OnFrontFace="+onFrontFace+" PageNo="+getPageNo();
	}
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((sheetItem == null) ? 0 : sheetItem.hashCode());
		// 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
		result = PRIME * result + (onFrontFace ? 1231 : 1237);
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final SheetItemTarget other = (SheetItemTarget) obj;
		if (sheetItem == null) {
			if (other.sheetItem != null)
				return false;
		} else if (!sheetItem.equals(other.sheetItem))
			return false;
		if (onFrontFace != other.onFrontFace)
			return false;
		return true;
	}
}
