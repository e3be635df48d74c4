/*
 * Packs rectangular files onto one output page of fixed media size (fast-scan length along x,
 * slow-scan length along y). It keeps one file list sorted by size for placement and a second list
 * in the order files were added. Marks also take up space on the page. Adding a file inserts it in
 * size order, rebuilds the FindPosition grid from locked files and marks, then searches again for
 * a place for every unlocked file; if any search fails, the new file is dropped and the earlier
 * offsets are restored. FindPosition turns occupied rectangle edges into sorted grid lines, builds
 * free rectangles from the grid points and picks one per file, preferring spots inside the current
 * used extent. The page and FindPosition share the combined width and height fields and the
 * bounding box rcActurePageSize.
 */
package com.galvovex.ganging.common.combine;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Holds one page's placement state. The inner FindPosition reads this page's fields directly
 * (media size, gaps, thresholds, file and mark lists), so parameters must be set before any
 * placement.
 */
public class CombinePage implements Cloneable
{
	/**
	 * Values of pageProperty. isCompositePage and isPreseparatedPage test against the first two,
	 * and the constructor starts every page at MIXED_COLOR.
	 */
	public static final int PRE_SEPATAED_COLOR = 1;
	public static final int COMPOSITE_COLOR = 0;
	public static final int MIXED_COLOR = -1;

	int pageProperty;//页面属性, 可取值: COMPOSITE_COLOR/PRE_SEPATAED_COLOR/MIXED_COLOR
	String combinePageColor;//页面颜色

    /**
     * Set true when doWithExceedMediaJob accepts a file. Cleared by removeFile,
     * removeFileAndDonotRecombine and reset.
     */
    protected boolean isPrintOutEnable = false;                  // 该组合的印版是否可以出版
    /**
     * Set only by doWithExceedMediaJob when it accepts a file larger than the media.
     * removeFile(CombineFile) and reset clear it.
     */
    protected boolean isExceedMedia = false;                     //有超出印刷幅面的文件

    //! 拼版的参数
    protected int nFastScanLengthInPixel;
    /**
     * Media length along y. Together with the fast-scan length it gives the outer grid lines and
     * the initial rcOld in FindPosition.init.
     */
    protected int nSlowScanLengthInPixel;
    protected int nMarginWidthInPixel;
    protected int nMarginHeightInPixel;
    /**
     * Gap kept between placed files. It is added to the right and bottom of each searched
     * rectangle, and to all four sides of files fixed during init; getEncData also writes both
     * gaps out.
     */
    protected int nGapWidthInPixel;
    protected int nGapHeightInPixel;

    //! 拼版后实际的长度高度
    protected int nCombinedFilesWidthInPixel;//!< 拼版后各文件数据的宽度
    /**
     * Extent of the placed content. addPoints raises it to a rectangle's far edge less one gap,
     * clamped to the media, and recalcPageSize overwrites it with the bounding-box size.
     * searchPosition prefers free blocks that keep a file inside it.
     */
    protected int nCombinedFilesHeightInPixel;//!< 拼版后各文件数据的高度

    /**
     * GenerateBlankFromPoints only builds free rectangles at least this wide and at least the
     * height threshold tall, so narrower openings are never offered for placement.
     */
    protected int nMaxWidthThreshold;//!< 拼版组合定义的最大宽度
    protected int nMaxHeightThreshold;//!< 拼版组合定义的最大高度

    CombineParam combineParam;
    /**
     * Files in placement order. addNewFile keeps it sorted largest first: by height then width, or
     * width then height, depending on isXDirectoryPriority. getAllFilesPosition reports offsets in
     * this order.
     */
    LinkedList<CombineFile> combiningFileList = new LinkedList<CombineFile>();//!< 该组合中各文件数据列表
    /**
     * Same files in the order they were added, used by the add-order getters and
     * getUnlockedFileToList. addNewFile adds a file here only after its placement succeeds.
     */
    LinkedList<CombineFile> combineFileBak = new LinkedList<CombineFile>();
    /**
     * One placement engine per page. init rebuilds its fixed and free rectangle lists, and each
     * successful search adds to them.
     */
    FindPosition find = new FindPosition();//查找新文件位置列表

    String strName;
    boolean isLocked = false;//! 该组合是否被锁定

    /**
     * Marks take up space like files, but init adds them without the gap border, and re-placement
     * never moves them.
     */
    Vector markList = new Vector();//扫版标定标志列表

    /**
     * Rect takes its arguments as top, left, bottom, right, so this starts with top and left at
     * Integer.MAX_VALUE and bottom and right at Integer.MIN_VALUE. The first rectangle passed to
     * recalcPageSize therefore replaces all four edges.
     */
    private Rect rcActurePageSize = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Empties both file lists and resets the extents. Marks, the lock flag and FindPosition's
     * rectangles are left as they are.
     */
    public void initToBlankPage()
    {
    	if(!combiningFileList.isEmpty()) {
    		combiningFileList.clear();
    	}
    	combineFileBak.clear();
        nCombinedFilesWidthInPixel = 0;
        nCombinedFilesHeightInPixel = 0;
        rcActurePageSize.setBounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public boolean isLocked()
    {
        return isLocked;
    }

    public void setLocked(boolean bIsLocked)
    {
        isLocked = bIsLocked;
    }

    //! 初始化本次拼版所有的参数
    public void setCombiningParameter(CombineParam combiningParam)
    {
    	// FindPosition later reads isXDirectoryPriority and the combining switches from this
    	// object, and addNewFile reads the alignment step from it.
    	this.combineParam = combiningParam;

    	this.nFastScanLengthInPixel = combiningParam.getFastScanMediaInPixel();
    	this.nSlowScanLengthInPixel = combiningParam.getSlowScanMediaInPixel();

    	this.nGapWidthInPixel = combiningParam.getFastScanGapInPixel();
        this.nGapHeightInPixel = combiningParam.getSlowScanGapInPixel();

        this.nMaxHeightThreshold = combiningParam.getMaxHeightThreshold();
        this.nMaxWidthThreshold = combiningParam.getMaxWidthThreshold();
    }

    /**
     * Names come from a counter shared by all pages, so successive pages get strBaseName followed
     * by 0, 1, 2 and so on.
     */
    public CombinePage(CombineParam param)
    {
    	setCombiningParameter(param);
    	pageProperty = MIXED_COLOR;
    	combinePageColor = "none";
    	strName = strBaseName + nPageNameIndex++;
    }

    /**
     * Looks for a free spot for a mark using the same search as for files. The mark's offsets move
     * to that spot, and the mark is recorded only when a spot is found.
     */
    public synchronized boolean addMark(CombineFile file)
    {
    	boolean bSuccess = find.SearchPosition(file);
        if (bSuccess)
        {
        	markList.add(file);
        }
        return bSuccess;
    }

    /**
     * Registers a mark at the position it already has, with no search and no gap border, so that
     * area is blocked in the grid at once.
     */
    public synchronized void addNewUnCombinedMark(CombineFile file)
    {
    	file.setCombinePage(this);
    	markList.add(file);
        find.addRectangle(file.getBounds(), false);
    }

    public synchronized boolean removeMark(CombineFile file)
    {
    	// Returns true and sets bNeedReCombined, but the mark's rectangle stays among
    	// FindPosition's fixed rectangles until the next init.
    	if (markList.contains(file))
        {
            file.setCombinePage(null);
            markList.remove(file);
            bNeedReCombined = true;
            return true;
        }
        return false;
    }

    /**
     * Appends to the end of both lists, skipping the size-ordered insertion and the search. The
     * file keeps its current bounds, and that area, widened by the gap on the right and bottom, is
     * marked occupied at once.
     */
    public synchronized boolean addNewUnCombinedFile(CombineFile newFile)
    {
        newFile.setCombinePage(this);
        combiningFileList.add(newFile);
        combineFileBak.add(newFile);
        find.addRectangle(newFile.getBounds(), true);
        newFile.setCombinePage(this);

        bNeedReCombined = true;
        return true;
    }

    /**
     * Places a new file by redoing the whole layout, all or nothing. Existing offsets are backed
     * up, the file is inserted in size order, and every unlocked file is searched for again on a
     * fresh grid. On any failure the new file is removed and the backed-up offsets and extents are
     * restored.
     */
    public synchronized boolean addNewFile(CombineFile newFile)
    {
    	//重新计算对齐粒度
    	newFile.nFileWidthInPixel = ((newFile.nFileWidthInPixel + combineParam.nAlignMinValue - 1) / combineParam.nAlignMinValue) * combineParam.nAlignMinValue;
    	// The line before rounded the width up to a multiple of nAlignMinValue; for example, 101
    	// with alignment 8 gives (101+7)/8*8 = 104. The height is not aligned, and an alignment
    	// value of zero would throw ArithmeticException.
    	newFile.nFileHeightInPixel = newFile.nFileHeightInPixel;

    	// Saved so that a failed placement can restore the extents that init and the searches
    	// overwrite.
    	int lBackCombinedFilesWidthInPixel = nCombinedFilesWidthInPixel;
        int lBackCombinedFilesHeightInPixel = nCombinedFilesHeightInPixel;

        CombineFile combiningFile;
        for (Iterator it = combiningFileList.iterator(); it.hasNext() ; )
        {
        	combiningFile = (CombineFile)it.next();
        	// Snapshot of every file's offset before the searches move them; the failure branch
        	// copies these back.
        	combiningFile.nBackupFileXoffsetInPixel = combiningFile.nFileXoffsetInPixel;
        	combiningFile.nBackupFileYoffsetInPixel = combiningFile.nFileYoffsetInPixel;
        }

        int startIndex = 0;
        //先存在一点问题，每次新文件添加都要重新排一次顺序
        bNeedReCombined = true;
        int nCount;
        if (!combiningFileList.isEmpty())
        {
            boolean bInserted = false;
            for (nCount = 0; nCount < combiningFileList.size(); nCount++)
            {
                combiningFile = combiningFileList.get(nCount);
                // X-priority order: the new file goes before the first file that is shorter, or
                // equally tall but narrower. With existing files (h300,w100), (h200,w120),
                // (h200,w50), a new h200,w80 file lands at index 2.
                if(this.combineParam.isXDirectoryPriority)
                {
	                if (((combiningFile.nFileHeightInPixel > newFile.nFileHeightInPixel))
	                     || (combiningFile.nFileHeightInPixel == newFile.nFileHeightInPixel
	                         && combiningFile.nFileWidthInPixel >= newFile.nFileWidthInPixel))
	                {
	                    continue;
	                }
	                else
	                {
	                    if (!bInserted)
	                    {
	                        startIndex = nCount;
	                    }
	                    newFile.setCombinePage(this);
	                    combiningFileList.add(nCount, newFile);
	                    bInserted = true;
	                    break;
	                }
                }
                else
                {
                	// Without X priority the keys swap: width first, with height as the tie-break,
                	// both descending.
                	if (combiningFile.nFileWidthInPixel > newFile.nFileWidthInPixel
                		|| (combiningFile.nFileWidthInPixel == newFile.nFileWidthInPixel
                			&& combiningFile.nFileHeightInPixel >= newFile.nFileHeightInPixel))
                	{
                		continue;
                	}
                	else
                	{
                		if (!bInserted)
                		{
                			startIndex = nCount;
                		}
                		newFile.setCombinePage(this);
                		combiningFileList.add(nCount, newFile);
                		bInserted = true;
                		break;
                	}
                }
            }//for each iteration existing list

            // A file no larger than any existing one goes to the end of the list.
            if (!bInserted)
            {
                newFile.setCombinePage(this);
                combiningFileList.add(newFile);
                startIndex = combiningFileList.size() - 1;
            }
            // bNeedReCombined was set true above, so startIndex always ends at 0 here and the next
            // condition always holds. Every unlocked file is placed again.
            if (bNeedReCombined)
            {
                startIndex = 0;
            }
            if (bInserted || bNeedReCombined)
            {
                // With false, only locked files and marks become fixed; unlocked files stay off
                // the grid so the loop below can place them again.
                find.init(combiningFileList, this.markList, false, startIndex);
            }
        }
        else
        {
            newFile.setCombinePage(this);
            combiningFileList.add(newFile);
            // First file on an empty page: the grid starts with only locked files and marks.
            find.init(combiningFileList, this.markList, false, 0);
        }

        boolean isSuccess = true;

        // init already put locked files on the grid, so only unlocked ones are searched. The first
        // file that finds no free block ends the pass.
        for (nCount = startIndex; nCount < combiningFileList.size(); nCount++)
        {
            combiningFile = combiningFileList.get(nCount);
            if (!combiningFile.isLocked())
            {
            	isSuccess = find.SearchPosition(combiningFile);
                if (!isSuccess)
                {
                    break;
                }
            }
        }
        // Cleared so that the layout counts as current until the next add or remove.
        bNeedReCombined = false;

        if (!isSuccess)
        {
            // Rollback: the new file leaves the list and the old offsets return. init with true
            // then fixes every remaining file at its restored place, so the free blocks match the
            // old layout again.
            newFile.setCombinePage(null);
            combiningFileList.remove(newFile);
            if (!combiningFileList.isEmpty())
            {
                for (Iterator it2 = combiningFileList.iterator(); it2.hasNext() ; )
                {
                	combiningFile = (CombineFile)it2.next();
                	combiningFile.nFileXoffsetInPixel = combiningFile.nBackupFileXoffsetInPixel;
                	combiningFile.nFileYoffsetInPixel = combiningFile.nBackupFileYoffsetInPixel;
                }
            }
            find.init(combiningFileList, this.markList, true, 0);
            nCombinedFilesWidthInPixel = lBackCombinedFilesWidthInPixel;
            nCombinedFilesHeightInPixel = lBackCombinedFilesHeightInPixel;
        }
        else
        {
            newFile.setCombinePage(this);
            // Only a successful placement records the file in add order.
            combineFileBak.add(newFile);
        }
        return isSuccess;
    }//addNewFile

    //! 按添加时顺序取第一个未锁定的文件
    public CombineFile getFirstUnlockedCombineFileByAddOrder()
    {
    	// Returns null when the page is empty or every file is locked.
    	for (int i = 0; i < combineFileBak.size(); i++) {
    		if (!combineFileBak.get(i).isLocked()) {
    			return combineFileBak.get(i);
    		}
    	}
    	return null;
    }//getFirstUnlockedCombineFileByAddOrder

    /**
     * Returns null on an empty page instead of letting LinkedList.getLast throw
     * NoSuchElementException.
     */
    public CombineFile getLastCombineFileByAddOrder()
    {
    	if (combineFileBak.size() == 0) {
    		return null;
    	}
    	return combineFileBak.getLast();
    }

    //! 将本页中未锁定的数据文件放入list, 并从本页删除
    public void getUnlockedFileToList(ArrayList list)
    {
    	CombineFile file;
    	for (int i = 0; i < combineFileBak.size(); i++) {
    		file = combineFileBak.get(i);
            if (!file.isLocked())
            {
                list.add(file);
                // The removal shrinks combineFileBak, so i steps back to read the element that
                // moved into slot i. The file also leaves combiningFileList, and no re-placement
                // happens.
                this.removeFileAndDonotRecombine(file);
                i--;
            }
        }
    }//getUnlockedFileToList


    /**
     * Detaches the file from both lists and recomputes the bounding box. FindPosition's rectangles
     * and the other files' offsets are left untouched.
     */
    public synchronized void removeFileAndDonotRecombine(CombineFile file)
    {
        file.setCombinePage(null);
        this.combineFileBak.remove(file);
        this.combiningFileList.remove(file);

        this.isPrintOutEnable = false;
        bNeedReCombined = true;//先存在一点问题，每次新文件添加都要重新排一次顺序
        this.find.resetPageSize();//在删除后，更改页面的大小
    }//removeFileAndDonotRecombine

    /**
     * Removes a file by ID and places again the unlocked files that followed it in the sorted
     * list; files before it stay where they are. Returns true when the ID is absent or when every
     * search succeeds.
     */
    public synchronized boolean removeFile(long lFileID)
    {
        CombineFile combiningFile = null;
        int nCount;
        boolean isSuccess = true;
        int startIndex = 0;
        for (nCount = 0; nCount < this.combiningFileList.size(); nCount++)
        {
        	combiningFile = combiningFileList.get(nCount);
            if (combiningFile.lFileID == lFileID)
            {
                // The removed file's index: init fixes files 0 to startIndex-1 and recomputes the
                // bounding box from them.
                startIndex = nCount;
                break;
            }
			// Cleared on each miss, so combiningFile is non-null after the loop only when the ID
			// matched.
			combiningFile = null;
        }

        CombineFile FileBak;
        for (int i = 0; i < combineFileBak.size(); i++) {
        	FileBak = combineFileBak.get(i);
            if (FileBak.lFileID == lFileID)
            {
            	// Removing inside the loop is followed by break, so the loop never runs over the
            	// shortened list.
            	this.combineFileBak.remove(FileBak);
                this.isPrintOutEnable = false;//在删除之后，印版不能出版
                break;
            }
        }
        if (combiningFile != null)
        {
            combiningFile.setCombinePage(null);
            this.combiningFileList.remove(combiningFile);//暂时从list中删除

            // After the removal, the file that followed the removed one sits at startIndex, where
            // the search loop begins. With startIndex 0, only locked files and marks are fixed.
            this.find.init(this.combiningFileList, markList, false, startIndex);
            isSuccess = true;
            for (nCount = startIndex; nCount < this.combiningFileList.size(); nCount++)
            {
            	combiningFile = combiningFileList.get(nCount);
                if (combiningFile.isLocked() == false)
                {
                    isSuccess = this.find.SearchPosition(combiningFile);
                    if (isSuccess == false)
                    {
                        break;
                    }
                }
            }
        }
        // When the page empties, reset sets combineParam to null. addNewFile and the searches read
        // it, so setCombiningParameter has to be called again before more placement.
        if (this.getSumOfFiles() == 0)
        {
            this.reset();
        }
        this.find.resetPageSize();//在删除后，更改页面的大小
        return isSuccess;
    }//removeFile

    /**
     * Removes the file from both lists and clears the flags, without placing anything again.
     */
    public synchronized void removeFile(CombineFile file)
    {
        file.setCombinePage(null);
        this.combiningFileList.remove(file);
        this.combineFileBak.remove(file);
        if (this.getSumOfFiles() == 0)
        {
            this.reset();
        }

        isExceedMedia = false;
        this.isPrintOutEnable = false;
        bNeedReCombined = true;//先存在一点问题，每次新文件添加都要重新排一次顺序
        this.find.resetPageSize();//在删除后，更改页面的大小
    }//removeFile

    /**
     * Also sets combineParam to null. FindPosition's lists and the marks are not cleared here.
     */
    private void reset()
    {
        this.combineParam = null;
        this.isExceedMedia = false;
        this.isPrintOutEnable = false;
        this.nCombinedFilesWidthInPixel = 0;
        this.nCombinedFilesHeightInPixel = 0;
        rcActurePageSize.setBounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Walks both lists backwards so that removing by index does not skip the next element. Every
     * entry with the ID is removed, duplicates included.
     */
    public synchronized void removeFileIsExistAndDonotReCombine(long lFileID)
    {
    	CombineFile combiningFile;
        	for (int nCount = this.combiningFileList.size() - 1; nCount >= 0; nCount--)
            {
            	combiningFile = combiningFileList.get(nCount);
                if (combiningFile.lFileID == lFileID)
                {
                    combiningFile.setCombinePage(null);
                    this.combiningFileList.remove(nCount);
                }
            }
            for (int i = this.combineFileBak.size() - 1; i >= 0; i--) {
            	combiningFile = combineFileBak.get(i);
            	if (combiningFile.lFileID == lFileID)
                {
                    combiningFile.setCombinePage(null);
                    this.combineFileBak.remove(combiningFile);
                }
            }

            if (this.getSumOfFiles() == 0)
            {
                this.reset();
            }
            this.find.resetPageSize();//在删除后，更改页面的大小
            this.bNeedReCombined = true;//先存在一点问题，每次新文件添加都要重新排一次顺序
    }//removeFileIsExistAndDonotReCombine

    /**
     * Returns null when no file has the ID. The offsets are those from the last successful search,
     * or the restored ones after a failed add.
     */
    public Point getOneFilePosition(long lFileID)
    {
        Point point=null;
        CombineFile combiningFile;
        for (int nCount = 0; nCount < this.combiningFileList.size(); nCount++)
        {
        	combiningFile = combiningFileList.get(nCount);
            if (combiningFile.lFileID == lFileID)
            {
                int x;
                int y;
                x = combiningFile.nFileXoffsetInPixel;
                y = combiningFile.nFileYoffsetInPixel;
                point=new Point(x, y);
                break;
            }
        }
        return point;
    }//getOneFilePosition

    public int getSumOfFiles()
    {
        return this.combiningFileList.size();
    }

    public Vector getMarkList() {
    	return markList;
    }

    /**
     * Compares IDs, while isContains below uses the list's equals-based indexOf on the object
     * itself.
     */
    public boolean isIncludeCombineFile(long fileID)
    {
        boolean bRet = false;
        CombineFile file;
        for (Iterator it = combiningFileList.iterator(); it.hasNext() ; )
        {
        	file = (CombineFile)it.next();
            if (file.getFileID() == fileID)
            {
                bRet = true;
                break;
            }
        }
        return bRet;
    }//isIncludeCombineFile
    public boolean isContains(CombineFile file) {
    	return this.combiningFileList.indexOf(file) != -1;
    }

    /**
     * Recomputes the bounding box of files and marks, then returns its right edge rather than its
     * width, so a layout starting at x 0 gives the used width. With no files or marks it returns
     * Integer.MIN_VALUE.
     */
    public int getCombinedWidthInPixel()
    {
        this.find.resetPageSize();
        return rcActurePageSize.right;
    }

    /**
     * Same as above for the bottom edge.
     */
    public int getCombinedHeightInPixel()
    {
    	this.find.resetPageSize();
        return rcActurePageSize.bottom;
    }

    /**
     * One entry per file in placement order, not add order; an empty page gives an empty array.
     */
    public FILE_POSITION[] getAllFilesPosition()
    {
        FILE_POSITION[] posElement = null;

        int nLeght = this.combiningFileList.size();
        posElement = new FILE_POSITION[nLeght];
        CombineFile combiningFile;
        for (int nCount = 0; nCount < nLeght; nCount++)
        {
        	combiningFile = combiningFileList.get(nCount);

            posElement[nCount] = new FILE_POSITION();
            posElement[nCount].nXoffsetInPixel = combiningFile.nFileXoffsetInPixel;
            posElement[nCount].nYoffsetInPixelel = combiningFile.nFileYoffsetInPixel;
            posElement[nCount].lFileID = combiningFile.lFileID;
        }
        return posElement;
    }//getAllFilesPosition

    public CombineFile getCombineFile(int index)
    {
    	return combiningFileList.get(index);
    }

    public CombineFile getCombineFile(SheetElement element)
    {
    	CombineFile combineFile = null;
    	CombineFile file;
    	for (Iterator it = combiningFileList.iterator(); it.hasNext() ; ) {
    		file = (CombineFile)it.next();
    		// Matches the file ID against the timestamp() of the element's ID. Returns null when
    		// nothing matches.
    		if (file.getFileID() == element.getElementID().timestamp()) {
    			combineFile = file;
    			break;
    		}
    	}

    	return combineFile;
    }//getCombineFile

    /**
     * Returns the list itself, so callers' changes reach the page directly without updating
     * FindPosition.
     */
    public LinkedList<CombineFile> getCombineFileList()
    {
    	return combiningFileList;
    }//getCombineFileList

    /**
     * Puts a file at the origin of an otherwise empty page without running the search. A file
     * within the media is always accepted. A larger one is accepted only when the exceed-media
     * output type is not DO_NOT_OUTPUT, and then isExceedMedia is set. A non-empty page is
     * rejected with a message on standard error.
     */
    public boolean doWithExceedMediaJob(CombineFile file)
    {
    	boolean bRet = false;
        if (this.combiningFileList.size() == 0)
        {

        	int actualWidth = file.getFileWidthInPixel();
            int actualHeight = file.getFileHeightInPixel();
            if (actualWidth <= this.nFastScanLengthInPixel && actualHeight <= this.nSlowScanLengthInPixel)
            {

            	file.nFileXoffsetInPixel = 0;
            	file.nFileYoffsetInPixel = 0;
                file.setCombinePage(this);
                this.combiningFileList.add(file);
                this.combineFileBak.add(file);
                this.nCombinedFilesWidthInPixel = file.getFileWidthInPixel();
                this.nCombinedFilesHeightInPixel = file.getFileHeightInPixel();
                // Rect arguments are top, left, bottom, right, so this sets bottom to the file
                // height and right to the file width.
                rcActurePageSize.setBounds(0, 0, nCombinedFilesHeightInPixel, nCombinedFilesWidthInPixel);
                this.isPrintOutEnable = true;
                bRet = true;
                this.bNeedReCombined = true;//先存在一点问题，每次新文件添加都要重新排一次顺序
            }
            else
            {
            	if(this.combineParam.getExceedMediaOutputType() != CombineParam.DO_NOT_OUTPUT)
            	{
                    file.nFileXoffsetInPixel = 0;
                    file.nFileYoffsetInPixel = 0;

                    file.setCombinePage(this);
                    this.combiningFileList.add(file);
                    this.combineFileBak.add(file);
                    this.nCombinedFilesWidthInPixel = file.getFileWidthInPixel();
                    this.nCombinedFilesHeightInPixel = file.getFileHeightInPixel();
                    rcActurePageSize.setBounds(0, 0, nCombinedFilesHeightInPixel, nCombinedFilesWidthInPixel);
                    this.isExceedMedia = true;
                    this.isPrintOutEnable = true;
                    bRet = true;
                    this.bNeedReCombined = true;//先存在一点问题，每次新文件添加都要重新排一次顺序
               }
            }
        }
        else
        {
        	System.err.println("Error Combine Status");
        }
        return bRet;
    }//doWithExceedMediaJob

    /**
     * Writes dword big-endian into data[start] to data[start+3]; for example, 0x01020304 becomes
     * the bytes 01, 02, 03, 04.
     */
    private void fillDword(byte[] data, int start, int dword) {
    	data[0 + start] = (byte)((dword & 0xff000000)>>24);
    	data[1 + start] = (byte)((dword & 0xff0000)>>16);
    	data[2 + start] = (byte)((dword & 0xff00)>>8);
    	data[3 + start] = (byte)((dword & 0xff));
    }
    /**
	 * 将拼大版后幅面的宽、高及间隙按大端顺序写入data
	 *
	 * @param data 至少16字节的缓冲区
	 */
    public void getEncData(byte[] data)
    {
        // The first two words come from the combined-size getters, which recompute the bounding
        // box and return its right and bottom edges.
        fillDword(data, 0, getCombinedWidthInPixel());
        fillDword(data, 4, getCombinedHeightInPixel());
        fillDword(data, 8, nGapWidthInPixel);
        fillDword(data, 12, nGapHeightInPixel);
    }//getEncData

    /**
     * Copies the first four entries of the given array, which must hold at least four.
     */
    public class BlankBlock
    {
    	public int lArrayBBox[] = new int[4];
    	public void setBlock(int[] lpBBox) {
    		lArrayBBox[0] = lpBBox[0];
    		lArrayBBox[1] = lpBBox[1];
    		lArrayBBox[2] = lpBBox[2];
    		lArrayBBox[3] = lpBBox[3];
    	}
    };

    /**
     * Placement engine. The edges of occupied rectangles (files and marks) become sorted grid
     * lines, and every grid point is tried as the top-left corner of large free rectangles.
     * searchPosition chooses one of these for each file, adds the file as occupied and regenerates
     * the free list. It writes the page's combined width and height and rcActurePageSize.
     */
    class FindPosition
    {
    	/**
    	 * Occupied rectangles, including the gap border where one was added.
    	 * GenerateBlankFromPoints rejects any candidate that overlaps one of them.
    	 */
    	ArrayList fixedRectangle = new ArrayList(20);//已经被占用的封闭块
    	/**
    	 * Free rectangles from the last generation, in generation order: by x grid index, then by
    	 * y index within each x.
    	 */
    	ArrayList blankList = new ArrayList(20);//空闲块

        /**
         * Distinct edge coordinates, kept sorted by TreeSet. After init they always include 0 and
         * the media length.
         */
        TreeSet xSet = new TreeSet();
        TreeSet ySet = new TreeSet();
        /**
         * The previously added rectangle. addPoints skips an edge equal to the matching edge of
         * this one, which avoids rebuilding the arrays for it.
         */
        private Rectangle rcOld = new Rectangle();

        /**
         * Sorted copies of xSet and ySet. Arrays are reused when long enough, so only the first
         * xArrayLength or yArrayLength entries are valid.
         */
        private int[] xArray, yArray;
        int xArrayLength = 0;
        int yArrayLength = 0;

        /**
         * Single-entry caches for the last overlapping fixed rectangle and the last containing
         * free rectangle. Both are cleared at the start of each GenerateBlankFromPoints.
         */
        Rectangle rcCache, rcCacheBlank;

        /**
         * Rebuilds the grid. Edges reset to the media borders, and locked files (every file when
         * bReserverUnlockedFile is true) are added with a gap border and marks without one. Files
         * before startIndex are also fixed, and then the free blocks are generated again.
         */
        public void init(LinkedList fileList, Vector markList, boolean bReserverUnlockedFile, int startIndex)
        {
            fixedRectangle.clear();

            xSet.clear();
            ySet.clear();

            xSet.add(new Integer(0));
            xSet.add(new Integer(nFastScanLengthInPixel));

            ySet.add(new Integer(0));
            ySet.add(new Integer(nSlowScanLengthInPixel));

            rcOld.setBounds(0, 0, nFastScanLengthInPixel, nSlowScanLengthInPixel);

            xArray = generateArrayFromSet(xSet, xArray, true);
            yArray = generateArrayFromSet(ySet, yArray, false);

            // The extents restart at zero and addPoints raises them again as fixed rectangles come
            // in.
            nCombinedFilesWidthInPixel = 0;
            nCombinedFilesHeightInPixel = 0;
            CombineFile file;
            for (Iterator it = combiningFileList.iterator(); it.hasNext() ; )
            {
            	file = (CombineFile)it.next();
                // Empty branch: with false, unlocked files are left out so they can be searched
                // for again.
                if (!bReserverUnlockedFile && file.isLocked() == false)
                {
                }
                else
                {
                    addLockedFile(file);
                }
            }

            for(int j = 0; j < markList.size(); j++) {
            	file = (CombineFile) markList.get(j);
            	addMarkFile(file);
            }

            // With startIndex above 0, the files before it are fixed in place and the bounding box
            // is recomputed from those files alone.
            if (startIndex > 0)
            {
                rcActurePageSize.setBounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
                for (int i = 0; i < startIndex; i++)
                {
                    file = combiningFileList.get(i);
                    addLockedFile(file);
                    recalcPageSize(file.getBounds());
                }
            }
            else
            {
                nCombinedFilesWidthInPixel = 0;
                nCombinedFilesHeightInPixel = 0;
            }

            // null means the whole free list is rebuilt, starting from the first grid point.
            GenerateBlankFromPoints(null, 0);
        }//init

        /**
         * Rectangle.grow widens all four sides. For example, a 100x50 file at (0,0) with gaps 10
         * and 5 becomes (-10,-5) 120x60, so neighbours keep their distance on every side.
         */
        private void addLockedFile(CombineFile file)
        {
            Rectangle rc = file.getBounds();
            rc.grow(nGapWidthInPixel, nGapHeightInPixel);
            fixedRectangle.add(rc);
            addPoints(rc);
        }//addLockedFile

        private void addMarkFile(CombineFile file) {
        	Rectangle rc = file.getBounds();
        	fixedRectangle.add(rc);
        	addPoints(rc);
        }

        /**
         * With isRetainMargin the gap is added only on the right and bottom; for example, a 100x50
         * file at (0,0) with gaps 10 and 5 takes up 110x55. rc is changed in place.
         */
        public void addRectangle(Rectangle rc, boolean isRetainMargin)
        {
            if (isRetainMargin)
            {
            	rc.width += nGapWidthInPixel;
            	rc.height += nGapHeightInPixel;
            }
            fixedRectangle.add(rc);
            addPoints(rc);
        }

        /**
         * Adds left and top edges only when above 0 (0 is already present), and right and bottom
         * edges only when inside the media, so no grid line lies outside the page. It then raises
         * the extents to the far edges less one gap, clamped to the media.
         */
        private void addPoints(Rectangle rc)
        {
            boolean bXChanged = false;
            if (rc.x != rcOld.x && rc.x > 0)
            {
                xSet.add(new Integer(rc.x));
                bXChanged = true;
            }

            if (rcOld.x + rcOld.width != rc.x + rc.width && rc.x + rc.width <= nFastScanLengthInPixel)
            {
                xSet.add(new Integer(rc.x + rc.width));
                bXChanged = true;
            }
            if (bXChanged)
            {
                xArray = generateArrayFromSet(xSet, xArray, true);
            }
            boolean bYChanged = false;
            if (rc.y != rcOld.y && rc.y > 0)
            {
                ySet.add(new Integer(rc.y));
                bYChanged = true;
            }
            if (rc.y + rc.height != rcOld.y + rcOld.height && rc.y + rc.height <= nSlowScanLengthInPixel)
            {
                ySet.add(new Integer(rc.y + rc.height));
                bYChanged = true;
            }
            if (bYChanged)
            {
                yArray = generateArrayFromSet(ySet, yArray, false);
            }

            // For example, a file at x 0 added with gap 10 has rectangle width file+10, so the
            // extent becomes exactly the file's right edge.
            if (rc.width + rc.x - nGapWidthInPixel > nCombinedFilesWidthInPixel)
            {
                nCombinedFilesWidthInPixel = rc.width + rc.x - nGapWidthInPixel;
                if (nCombinedFilesWidthInPixel > nFastScanLengthInPixel)
                {
                    nCombinedFilesWidthInPixel = nFastScanLengthInPixel;
                }
            }
            if (rc.height + rc.y - nGapHeightInPixel > nCombinedFilesHeightInPixel)
            {
                nCombinedFilesHeightInPixel = rc.height + rc.y - nGapHeightInPixel;
                if (nCombinedFilesHeightInPixel > nSlowScanLengthInPixel)
                {
                    nCombinedFilesHeightInPixel = nSlowScanLengthInPixel;
                }
            }
            // Keeps a reference to rc for the next comparison.
            rcOld = rc;
        }//addPoints

        public int getBlankCount()
        {
        	return blankList.size();
        }

        /**
         * True when some rectangle added an x edge beyond the two media borders and no free block
         * remains.
         */
        public boolean isCanPrintOut()
        {
            if (xSet.size() > 2 && blankList.size() < 1)
            {
                return true;
            }
            return false;
        }//isCanPrintOut

        /**
         * On success the file's offsets take the chosen block's corner; on failure they stay as
         * they were.
         */
        public boolean SearchPosition(CombineFile file)
        {
            Rectangle rc = file.getBounds();
            boolean bRe = searchPosition(rc, true);
            if (bRe)
            {
                file.nFileXoffsetInPixel = rc.x;
                file.nFileYoffsetInPixel = rc.y;
            }
            return bRe;
        }//SearchPosition

        /**
         * Widens rcActurePageSize to cover rc and stores its size in the combined width and
         * height. Starting from the initial empty box, the first call copies rc's edges.
         */
        private void recalcPageSize(Rectangle rc)
        {
            if (rc.x < rcActurePageSize.left) {
                rcActurePageSize.left = rc.x;
            }
            if (rc.y < rcActurePageSize.top) {
                rcActurePageSize.top = rc.y;
            }
            if (rc.x + rc.width > rcActurePageSize.right) {
                rcActurePageSize.right = rc.x + rc.width;
            }
            if (rc.y + rc.height > rcActurePageSize.bottom) {
                rcActurePageSize.bottom = rc.y + rc.height;
            }
            nCombinedFilesWidthInPixel = rcActurePageSize.width();
            nCombinedFilesHeightInPixel = rcActurePageSize.height();
        }//recalcPageSize

        /**
         * Rebuilds the bounding box from every file and mark at their current offsets.
         */
        public synchronized void resetPageSize()
        {
        	CombineFile file;
            rcActurePageSize.setBounds(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
            for (Iterator it = combiningFileList.iterator(); it.hasNext() ; )
            {
            	file = (CombineFile)it.next();
                recalcPageSize(file.getBounds());
            }
            for (int i = 0; i < markList.size(); i++) {
            	file = (CombineFile) markList.get(i);
            	recalcPageSize(file.getBounds());
            }
        }//resetPageSize

        /**
         * Picks a free block large enough for rect and moves rect to that block's top-left corner.
         * A block where the file would stay inside the current combined extent beats one that
         * would grow it; other ties are settled by position. The chosen rectangle is then marked
         * occupied and the free list regenerated.
         */
        private boolean searchPosition(Rectangle rect, boolean isRetainMargin)
        {
            boolean bRe = true;

            Rectangle targetBlock = null;
            int index = 0;
            for (int nCount = 0; nCount < blankList.size(); nCount++)
            {
            	Rectangle rc = (Rectangle) blankList.get(nCount);

            	int nBlankBlockWidth = rc.width;
                int nBlankBlockHeight = rc.height;
                // rect does not yet include the gap here, so the block only has to fit the file
                // itself.
                if (nBlankBlockWidth >= rect.width && nBlankBlockHeight >= rect.height)
                {
                    if (targetBlock == null)
                    {
                        targetBlock = rc;
                        index = nCount;
                    }
                    else
                    {
                        // X priority: the candidate wins outright when the file fits inside the
                        // extent there but not at the current target.
                        if (combineParam.isXDirectoryPriority)
                        {
                        	//rc在nCombinedFilesWidthInPixel nCombinedFilesHeightInPixel以内, targetBlock不在以内
                            if (rc.x + rect.width <= nCombinedFilesWidthInPixel
                                && rc.y + rect.height <= nCombinedFilesHeightInPixel
                                && (targetBlock.x + rect.width >  nCombinedFilesWidthInPixel
                                    || targetBlock.y + rect.height > nCombinedFilesHeightInPixel))
                            {
                                //更新targetBlock(rc-blockTarget)
                                targetBlock = rc;
                                index = nCount;
                            }
                            //都不在nCombinedFilesWidthInPixel nCombinedFilesHeightInPixel以内   或者都在  则特殊处理
                            else if ((rc.x + rect.width <= nCombinedFilesWidthInPixel//rc在nCombinedFilesWidthInPixel nCombinedFilesHeightInPixel以内
                                && rc.y + rect.height <= nCombinedFilesHeightInPixel)
                                || (targetBlock.x + rect.width > nCombinedFilesWidthInPixel//targetBlock不在nCombinedFilesWidthInPixel nCombinedFilesHeightInPixel以内
                                    || targetBlock.y + rect.height > nCombinedFilesHeightInPixel)
                                )
                            {
                                // Reached when the candidate is inside the extent or the target is
                                // outside it. In the same row the leftmost block wins; in the same
                                // column the higher one wins.
                                if (rc.y == targetBlock.y)
                                {
                                    if (rc.x < targetBlock.x)
                                    {
                                        targetBlock = rc;
                                        index = nCount;
                                    }
                                }
                                else if (rc.x == targetBlock.x)
                                {
                                    if (rc.y < targetBlock.y)
                                    {
                                        targetBlock = rc;
                                        index = nCount;
                                    }
                                }
                                else
                                {
                                	// Different row and column: the upper block wins if the file
                                	// placed there ends above the lower block's top, or if it lies
                                	// further left. The lower block wins if it is less than half
                                	// the file's height lower. Otherwise the smaller waste area
                                	// decides.
                                	Rectangle rcTop, rcBottom;

                                    if (targetBlock.y < rc.y)
                                    {
                                        rcTop = targetBlock;
                                        rcBottom = rc;
                                    }
                                    else
                                    {
                                        rcTop = rc;
                                        rcBottom = targetBlock;
                                    }

                                    if (rcTop.y + rect.height <= rcBottom.y)
                                    {
                                        targetBlock = rcTop;
                                        index = nCount;
                                    }
                                    else if (rcTop.x < rcBottom.x)
                                    {
                                        targetBlock = rcTop;
                                        index = nCount;
                                    }
                                    else if (rcBottom.y - rcTop.y < rect.height / 2)
                                    {
                                        targetBlock = rcBottom;
                                        index = nCount;
                                    }
                                    else
                                    {
                                        // Example: file 160x120, upper block at (100,0), lower at
                                        // (0,80). wasteTop = 100*(0+120-80) = 4000 and wasteBottom
                                        // = 80*(0+160-100) = 4800, so the upper block is taken;
                                        // equal values also favour it.
                                        int wasterTop = (rcTop.x - rcBottom.x) * (rcTop.y + rect.height - rcBottom.y);
                                        int wasterBottom = (rcBottom.y - rcTop.y) * (rcBottom.x + rect.width - rcTop.x);
                                        if (wasterTop <= wasterBottom)
                                        {
                                            targetBlock = rcTop;
                                        }
                                        else
                                        {
                                            targetBlock = rcBottom;
                                        }
                                        index = nCount;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Without X priority the same rules apply with the axes swapped. In
                            // the same column the higher block wins, in the same row the leftmost,
                            // and the left/right test mirrors the top/bottom one.
                            if (rc.x + rect.width <= nCombinedFilesWidthInPixel
                                && rc.y + rect.height <= nCombinedFilesHeightInPixel
                                && (targetBlock.x + rect.width > nCombinedFilesWidthInPixel
                                    || targetBlock.y + rect.height > nCombinedFilesHeightInPixel))
                            {
                                targetBlock = rc;
                                index = nCount;
                            }
                            else if ((rc.x + rect.width <= nCombinedFilesWidthInPixel
                                && rc.y + rect.height <= nCombinedFilesHeightInPixel)
                                || (targetBlock.x + rect.width > nCombinedFilesWidthInPixel
                                    || targetBlock.y + rect.height > nCombinedFilesHeightInPixel)
                                )
                            {
                                if (rc.x == targetBlock.x)
                                {
                                    if (rc.y < targetBlock.y)
                                    {
                                        targetBlock = rc;
                                        index = nCount;
                                    }
                                }
                                else if (rc.y == targetBlock.y)
                                {
                                    if (rc.x < targetBlock.x)
                                    {
                                        targetBlock = rc;
                                        index = nCount;
                                    }
                                }
                                else
                                {
                                	Rectangle rcLeft,rcRight;

                                    if (targetBlock.x < rc.x)
                                    {
                                        rcLeft = targetBlock;
                                        rcRight = rc;
                                    }
                                    else
                                    {
                                        rcLeft = rc;
                                        rcRight = targetBlock;
                                    }

                                    // The left block wins when the file placed there ends before
                                    // the right block starts, or when it lies higher. The right
                                    // block wins when it is less than half the file's width to the
                                    // right.
                                    if (rcLeft.x + rect.width <= rcRight.x)
                                    {
                                        targetBlock = rcLeft;
                                        index = nCount;
                                    }
                                    else if (rcLeft.y < rcRight.y)
                                    {
                                        targetBlock = rcLeft;
                                        index = nCount;
                                    }
                                    else if (rcRight.x - rcLeft.x < rect.width / 2)
                                    {
                                        targetBlock = rcRight;
                                        index = nCount;
                                    }
                                    else
                                    {
                                        int wasterLeft = (rcLeft.y - rcRight.y) * (rcLeft.x + rect.width - rcRight.x);
                                        int wasterRight = (rcRight.x - rcLeft.x) * (rcRight.y + rect.height - rcLeft.y);

                                        if (wasterLeft <= wasterRight)
                                        {
                                            targetBlock = rcLeft;
                                        }
                                        else
                                        {
                                            targetBlock = rcRight;
                                        }
                                        index = nCount;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // No fitting block: the file keeps its position and the grid is unchanged.
            if (targetBlock == null)
            {
                bRe = false;
            }
            else
            {
                rect.x = targetBlock.x;
                rect.y = targetBlock.y;
                // With isRetainMargin true, as from SearchPosition, the gap is added to rect's
                // right and bottom before it joins the fixed rectangles.
                this.addRectangle(rect, isRetainMargin);

                GenerateBlankFromPoints(null, index);
            }
            return bRe;
        }

        /**
         * For each corner (xArray[i], yArray[j]), right edges are tried from the farthest inward.
         * For each right edge, bottom edges are tried from the farthest upward, and the first
         * candidate that overlaps no fixed rectangle is stored. A candidate already inside a
         * stored free block ends that right edge's search. With rcStart null the whole list is
         * rebuilt.
         */
        private void GenerateBlankFromPoints(Rectangle rcStart, int index)
        {
            int startX = 0;
            int startY = 0;

            rcCacheBlank = null;
            rcCache = null;
            int i, j;
            if (rcStart != null)
            {
                // Partial rebuild: free blocks from the one whose corner equals rcStart onward are
                // dropped, and generation resumes at rcStart's grid indices. If no block matches,
                // startIndex stays 0 and all blocks are dropped.
                int startIndex = 0;

                for (i = 0; i < blankList.size(); i++)
                {
                	Rectangle rc = (Rectangle) blankList.get(i);
                	if (rcStart.y == rc.y && rcStart.x == rc.x)
                    {
                        startIndex = i;
                        break;
                    }
                }

                for (i = blankList.size() - 1; i >= startIndex; i--)
                {
                    blankList.remove(i);
                }

                for (i = 0; i < xArrayLength; i++)
                {
                    if (rcStart.x == xArray[i])
                    {
                        startX = i;
                        break;
                    }
                }
                for (i = 0; i < yArrayLength; i++)
                {
                    if (rcStart.y == yArray[i])
                    {
                        startY = i;
                        break;
                    }
                }
            }
            else
            {
                blankList.clear();
            }

            Rectangle rcBlank = new Rectangle();
            int maxi, maxj;
            for (i = startX; i < xArrayLength; i++)
            {
                for (j = startY; j < yArrayLength; j++)
                {
                	// With slow-scan combining off, only the first grid row (y 0, since ySet only
                	// gains positive values beyond 0) is used as a top edge, so every free block
                	// starts at the top.
                	if(!combineParam.isEnableSlowScanCombining())
                	{
                		if(j >= 1)
                		break;
                	}
                    // A width below nMaxWidthThreshold ends this loop, as a height below
                    // nMaxHeightThreshold ends the inner one.
                    for (maxi = xArrayLength - 1; maxi > i && xArray[maxi] - xArray[i] >= nMaxWidthThreshold; maxi--)
                    {
                        for (maxj = yArrayLength - 1; maxj > j && yArray[maxj] - yArray[j] >= nMaxHeightThreshold; maxj--)
                        {
                            rcBlank.setBounds(xArray[i], yArray[j], xArray[maxi] - xArray[i], yArray[maxj] - yArray[j]);
                            // 在blankList查找矩形
                            if (isContainRectangle(rcBlank, blankList))
                            {
                                //这个矩形已经被包含在空闲列表中，直接跳过就可以了
                                break;
                            }
                            // java.awt.Rectangle.intersects ignores shared edges, so a free block
                            // may touch a fixed rectangle.
                            if (!isHasInterSection(rcBlank, fixedRectangle))
                            {
                                blankList.add(new Rectangle(rcBlank));//与已占用块没有相交, 加入空闲列表
                                break;
                            }
                        }
                    }
                }
                // With fast-scan combining off, only the first grid column (x 0) is used as a left
                // edge; i >= 0 always holds, so the outer loop ends after one pass.
                if(!combineParam.isEnableFastScanCombining())
                {
                	if(i >= 0)
                	break;
                }
            }
        }

        /**
         * Copies the sorted set into array, reusing it when long enough, and records the count in
         * xArrayLength or yArrayLength. When the array is longer, the slot after the last value is
         * set to 0.
         */
        private int[] generateArrayFromSet(TreeSet set, int[] array, boolean bX)
        {
            int size = set.size();
            if (array == null || array.length < size)
            {
                array = new int[size];
            }
            Iterator it = set.iterator();
            for (int i = 0; i < size; i++)
            {
                array[i] = ((Integer)it.next()).intValue();
            }
            if (array.length > size)
            {
                array[size] = 0;
            }
            if (bX)
                xArrayLength = size;
            else
                yArrayLength = size;
            return array;
        }//generateArrayFromSet

        /**
         * Tells whether some stored free block already contains rc. The last block found is
         * checked first.
         */
        private boolean isContainRectangle(Rectangle rc, ArrayList lstRectangle)
        {
            if (rcCacheBlank != null && rcCacheBlank.contains(rc))
            {
                return true;
            }
            for (int i = 0; i < lstRectangle.size(); i++)
            {
                if (((Rectangle) lstRectangle.get(i)).contains(rc))
                {
                    rcCacheBlank = (Rectangle) lstRectangle.get(i);
                    return true;
                }
            }
            return false;
        }

        /**
         * Tells whether rc overlaps any fixed rectangle. The last one found to overlap is checked
         * first.
         */
        private boolean isHasInterSection(Rectangle rc, ArrayList lstRectangle)
        {
            if (rcCache != null && rc.intersects(rcCache))
            {
                return true;
            }
            for (int i = 0; i < lstRectangle.size(); i++)
            {
                if (rc.intersects((Rectangle) lstRectangle.get(i)))
                {
                    rcCache = (Rectangle) lstRectangle.get(i);
                    return true;
                }
            }
            return false;
        }
    }

    //! 该结构体为位置文件中各印版底的位置
    public class FILE_POSITION
    {
        /**
         * Filled by getAllFilesPosition from each file's offsets and ID.
         */
        public int nXoffsetInPixel;
        public int nYoffsetInPixelel;
        public long lFileID;
    };

    /**
     * Set by adds and removes and cleared at the end of addNewFile. In addNewFile it is read right
     * after being set, which forces a full re-placement.
     */
    private boolean bNeedReCombined = true;
    /**
     * Shared by all pages; the constructor appends it to strBaseName and then increments it.
     */
    static int nPageNameIndex = 0;
    /**
     * Public and not final, so changing it affects the names of pages created afterwards.
     */
    public static String strBaseName = "Surface";

	public CombineParam getCombineParam() {
		return combineParam;
	}

	public void setPageProperty(int property) {
		pageProperty = property;
	}

	public int getPageProperty() {
		return pageProperty;
	}

	/**
	 * Mixed pages, the default, are neither composite nor preseparated.
	 */
	public boolean isCompositePage() {
		return pageProperty == COMPOSITE_COLOR;
	}

	public boolean isPreseparatedPage() {
		return pageProperty == PRE_SEPATAED_COLOR;
	}

	public void setPageColor(String color) {
		combinePageColor = color;
	}

	public String getPageColor() {
		return combinePageColor;
	}

	public void setName(String strName) {
		this.strName = strName;
	}

	public String getName() {
		return strName;
	}

	public String toString() {
		return strName;
	}

	/**
	 * Edge-based box used for rcActurePageSize. The constructor and setBounds take top, left,
	 * bottom, right in that order, unlike java.awt.Rectangle's x, y, width, height.
	 */
	class Rect {
		public int top, left, bottom, right;
		public Rect(int top, int left, int bottom, int right) {
			setBounds(top, left, bottom, right);
		}
		public void setBounds(int top, int left, int bottom, int right) {
			this.top = top;
			this.left = left;
			this.bottom = bottom;
			this.right = right;
		}
		/**
		 * Width and height are edge differences, so they are meaningful only after at least one
		 * rectangle has widened the box.
		 */
		public int width() {
			return right - left;
		}
		public int height() {
			return bottom - top;
		}
	}
}//CombinePage
