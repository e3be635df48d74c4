/*
 * Holds the layout state of one SheetElement on a combined page: a pixel rectangle whose x and y
 * are also read as fast-scan and slow-scan positions, a lock bit, a group number, a rotation angle
 * and the page it sits on. Each instance takes a number from a counter shared by all instances,
 * and that number also serves as its bitmap ID. resetCombineFile returns lock, group and rotation
 * to their starting values, exchanging width and height when the file was at a quarter turn.
 */
package com.galvovex.ganging.common.combine;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CombineFile implements Cloneable
{
    /**
     * Shared by all instances and never reset, so IDs keep rising; the first file created gets 1.
     */
    private static long lFileIDCounter = 0;

    protected long lFileID;

    protected String sFileID;

    protected long lBitmapID;

    protected int nFileWidthInPixel = 0;

    protected int nFileHeightInPixel = 0;

    protected int nFileXoffsetInPixel = -1;

    protected int nFileYoffsetInPixel = -1;

    protected boolean isEnableDraggedByUser = false;

    protected int nBackupFileXoffsetInPixel = -1;

    protected int nBackupFileYoffsetInPixel = -1;

    /**
     * Bit flags; only the LOCK_STATUS_MASK bit (1) is read or written here.
     */
    private int nStatus = 0;

    public static final int LOCK_STATUS_MASK = 1;

    private CombineParam combineParam;

    /**
     * -1 is both the starting value and what resetCombineFile restores.
     */
    private int         nGroupID        = -1;

    private int         nRotateAngle    = 0;

    private int         nDefaultAngle   = 0;

    /**
     * Null means the file is on no page; see isPaged.
     */
    private CombinePage page            = null;

    //定义文件对象控制对应的元素
    SheetElement element           = null;

    public CombineFile(SheetElement element,Rectangle rect)
    {
        this.element = element;
    	// sFileID is the element's ID text, while lFileID comes from the counter; the two are set
    	// independently.
    	sFileID =element.getElementID().toString();
        // lFileID takes the next value of a running counter shared by all instances.
        lFileID = ++lFileIDCounter;
        
        // The bitmap ID reuses the file ID.
        lBitmapID = lFileID;

        // rect gives both size and starting position, e.g. (10, 20, 300, 400) puts the file at
        // x=10, y=20, 300 by 400 pixels.
        nFileWidthInPixel = rect.width;
        nFileHeightInPixel = rect.height;
        nFileXoffsetInPixel = rect.x;
        nFileYoffsetInPixel = rect.y;
    }

    public SheetElement getElement() {
		return element;
	}

	public long getFileID()
    {
        return lFileID;
    }

    public long getBitmapID()
    {
        return lBitmapID;
    }

    public int getFileWidthInPixel()
    {
        return nFileWidthInPixel;
    }

    public int getFileHeightInPixel()
    {
        return nFileHeightInPixel;
    }

    /**
     * Fast-scan position is the x offset; slow-scan position is the y offset.
     */
    public int getFileFastScanPosition()
    {
        return nFileXoffsetInPixel;
    }

    /**
     * A new Rectangle is built on each call, so changing it does not move the file.
     */
    public Rectangle getBounds(){
    	return new Rectangle(
    			nFileXoffsetInPixel,nFileYoffsetInPixel,
    			nFileWidthInPixel,nFileHeightInPixel);
    			
    }

    public int getFileSlowScanPosition()
    {
        return nFileYoffsetInPixel;
    }

    public void setFileFastScanPosition(int nNewFileXOffsetInPixel)
    {
        nFileXoffsetInPixel = nNewFileXOffsetInPixel;
    }

    public void setFileSlowScanPosition(int nNewFileYOffsetInPixel)
    {
        nFileYoffsetInPixel = nNewFileYOffsetInPixel;
    }

    public int getNFileXoffsetInPixel()
    {
        return nFileXoffsetInPixel;
    }

    public void setNFileXoffsetInPixel(int fileXoffsetInPixel)
    {
        nFileXoffsetInPixel = fileXoffsetInPixel;
    }

    /**
     * @return 返回 nFileYoffsetInPixel。
     */
    public int getNFileYoffsetInPixel()
    {
        return nFileYoffsetInPixel;
    }

    /**
     * @param fileYoffsetInPixel
     *            要设置的 nFileYoffsetInPixel。
     */
    public void setNFileYoffsetInPixel(int fileYoffsetInPixel)
    {
        nFileYoffsetInPixel = fileYoffsetInPixel;
    }

    

    /**
     * Lock/UnLock Status
     */
    public boolean isLocked()
    {
        // E.g. an nStatus of 3 has bit 1 set, so the file counts as locked.
        return (nStatus & LOCK_STATUS_MASK) == LOCK_STATUS_MASK;
    }

    public void setLocked(boolean bLock)
    {
        // Sets or clears only the lock bit, leaving any other bits in nStatus unchanged.
        if (bLock)
            nStatus |= LOCK_STATUS_MASK;
        else
            nStatus &= ~LOCK_STATUS_MASK;
    }

    public void setCombinePage(CombinePage page)
    {
        this.page = page;
    }

    public CombinePage getCombinePage()
    {
        return page;
    }

    public boolean isPaged()
    {
        return page != null;
    }
    
    public void resetCombineFile()
    {
        setLocked(false);
        setGropID(-1);
        // At 90 or 270 degrees the stored width and height are exchanged before the angle becomes
        // 0, e.g. 200 by 100 at 90 becomes 100 by 200 at 0; at 180 they stay as they are.
        if (this.nRotateAngle == 90 || this.nRotateAngle == 270)
        {
            int nTemp = this.nFileHeightInPixel;
            nFileHeightInPixel = nFileWidthInPixel;
            nFileWidthInPixel = nTemp;
        }
        setRotateAngle(0);
    }
    
    public void setRotateAngle(int nAngle)
    {
        // Stores the angle only; width and height are not exchanged here.
        nRotateAngle = nAngle;
    }

    public int getRotateAngle()
    {
        return nRotateAngle;
    }

    public void setFileWidthInPixel(int widthInPixel)
    {
        nFileWidthInPixel = widthInPixel;
    }

    public void setFileHeightInPixel(int heightInPixel)
    {
        nFileHeightInPixel = heightInPixel;
    }

    /**
     * @return Returns the nGroupID.
     */
    public int getGroupID()
    {
        return nGroupID;
    }

    /**
     * @param groupID The nGroupID to set.
     */
    public void setGropID(int groupID)
    {
        nGroupID = groupID;
    }
    /**
	 * 返回icon.jpg的图标
	 */
    public Icon getIcon() {
		File jobFile = new File("");//空路径
		File sepDir = jobFile.getParentFile();
		File iconFile = new File(sepDir,"icon.jpg");
		// A new ImageIcon is created on each call; nothing is cached.
		return new ImageIcon(iconFile.getAbsolutePath());
	}
}
