/*
 * Hands out page numbers for new pages on the workspace's sheet, filling gaps before going past
 * the highest number in use. The constructor scans every Page under the sheet's root element,
 * collecting front numbers and, unless the work style is single-sided, back numbers. The numbers
 * missing between 1 and the highest become the free set, and the highest is kept in maxPageNo.
 * getNextPageNo takes the smallest free number or extends maxPageNo, and setPageNo draws one or
 * two numbers from it for each page.
 */
package com.galvovex.ganging.editor;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class PageNumberManager {
	
	private WorkSpacePane workspace;
	
	// 可用页码
	private SortedSet<Integer> availablePageNos = new TreeSet<Integer>();
	// 最大页码
	private int maxPageNo = 0;
	
	/**
	 * 构造函数
	 */
	public PageNumberManager(WorkSpacePane workspace) {
		
		// The workspace must be set before the scan, since getAvailablePageNo reads its sheet; the
		// scan also sets maxPageNo as a side effect.
		this.workspace = workspace;
		// 获取元素结构中可用的页号
		availablePageNos = getAvailablePageNo();
	}
	
	/**
	 * 获取当前结构树中的页码列表
	 * */
	 private SortedSet<Integer> getPageNoExistInElement(){
		 
		SheetElement rootSheetElement = workspace.getSheet().getRootSheetElement();
		WorkStyle workStyle = workspace.getSheet().getWorkStyle();
		
		boolean isNoSingleSided = workStyle != WorkStyle.SINGLE_SIDED;
		// A TreeSet collapses numbers shared by several pages and keeps them ascending, so last()
		// is the highest.
		SortedSet<Integer> elementSet = new TreeSet<Integer>();
	
		// 获取模板中存在的所有Page元素
		List<Page> pageList = Util.getAllSameTypeElement(rootSheetElement, Page.class);
		for (Page page : pageList) {
			elementSet.add(page.getFrontPageContent().getPageNo());
			if (isNoSingleSided) {
				elementSet.add(page.getBackPageContent().getPageNo());
			}
		}
		
		return elementSet;
	}
	
	/**
	 * 获取当前结构树中可用的页码列表
	 */
	private SortedSet<Integer> getAvailablePageNo(){
		
		SortedSet<Integer> availablePageNoSet = new TreeSet<Integer>();
		SortedSet<Integer> elementSet = getPageNoExistInElement();
		// 把被用到的页码除去，剩下的就是可用页码
		if(!elementSet.isEmpty()){
			//获取模板中存在的最大页码
			maxPageNo = elementSet.last();
			// Example: used numbers {1, 2, 5} give maxPageNo 5 and free numbers {3, 4}. With no
			// pages at all, both stay empty and zero, so numbering starts at 1.
			for (int i = 1; i <= maxPageNo; i++) {
				if(!elementSet.contains(i)){
					availablePageNoSet.add(i);
				}
			}
		}
		return availablePageNoSet;
	}
	
	/**
	 * 返回下一个可用页号
	 * @return 页号
	 */
	public int getNextPageNo() {
		
		int pageNo = 0;
		if (!availablePageNos.isEmpty()) {
			pageNo = availablePageNos.first();
			// Removing the number keeps it from being handed out twice.
			availablePageNos.remove(pageNo);
		} else {
			// No gaps are left, so extend past the highest: 5 becomes 6, and the stored maximum
			// makes the next call yield 7.
			pageNo = ++maxPageNo;
		}
		return pageNo;
	}
	
	/**
     * 获取当前模板中最大的页号
     * @param pageList 模板中的页对象列表
     * @param isNoSingleSided 是否为非单面
     * @return 最大页号
     */
    private static int getMaxPageNo(List<Page> pageList, boolean isNoSingleSided){
           
    	SortedSet<Integer> elementSet = new TreeSet<Integer>();
           
        for(Page page : pageList){
            elementSet.add(page.getFrontPageContent().getPageNo());
            if(isNoSingleSided){
                elementSet.add(page.getBackPageContent().getPageNo());
            }
        }
            
        if(!elementSet.isEmpty()){
            return elementSet.last();
        }
           
        return 0;
    }
	
	/**
	 * 将页对应的元素获取到页号
	 * @param page 页对象
	 * */
	public void setPageNo(Page page){
		
		WorkStyle workStyle = workspace.getSheet().getWorkStyle();
		Side side = workspace.getSide();
		
		switch(workStyle){
			// Single-sided pages use one number for both sides.
			case SINGLE_SIDED: 
				int pageNo = getNextPageNo();
				page.getBackPageContent().setPageNo(pageNo);
				page.getFrontPageContent().setPageNo(pageNo);
				break;
			case SHEETWISE:	
			case WORK_AND_TURN:
			case WORK_AND_TUMBLE:
			case PERFECTOR:
				// Each page takes two consecutive numbers, and the side currently shown gets the
				// smaller one. Example: with nothing free and a maximum of 5, the BACK side gets 6
				// and the front gets 7.
				if(side == Side.BACK){
					page.getBackPageContent().setPageNo(getNextPageNo());
					page.getFrontPageContent().setPageNo(getNextPageNo());
				} else {					
					page.getFrontPageContent().setPageNo(getNextPageNo());
					page.getBackPageContent().setPageNo(getNextPageNo());
				}
				break;
			default:break;
		}
	}
	
	/**
     * 获取从当前页号开始的连续页号。
     * @param pageList 模板中的页对象列表。
     * @param currentPageNo 当前页号。
     * @param isNoSingleSided 是否为非单面。
     * @return 页号有序列表。
     */
    public static SortedSet<Integer> getContinuousPageNo(List<Page> pageList, int currentPageNo, boolean isNoSingleSided){
        SortedSet<Integer> continuousPageNos = new TreeSet<Integer>();
        SortedSet<Integer> elementSet = new TreeSet<Integer>();
        continuousPageNos.add(currentPageNo);
        
        
        for(Page page : pageList){
           elementSet.add(page.getFrontPageContent().getPageNo());
           if(isNoSingleSided){
               elementSet.add(page.getBackPageContent().getPageNo());
           }
        }
           
        //从当前页号起收集连续的页号
        for(Integer pageNo : elementSet){
           if(pageNo == currentPageNo + 1){
              continuousPageNos.add(pageNo);
              currentPageNo++;
           }
        }
        
        return continuousPageNos;
    }
}
