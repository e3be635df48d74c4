/*
 * Icons for folders, plain files, specific file formats and TIFF thumbnails. All of them are
 * loaded through ResourceLoader from one resource folder when the class is first used, and they
 * are shared as static constants.
 */
package com.galvovex.elecroc.common.constant;

import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.ImageIcon;

public class FileTypeIcons{

	/**
	 * Every icon path below begins with this folder, so changing it moves the lookup of all of
	 * them.
	 */
	private final static String imgPath = "/images/jobdesktop/"; //$NON-NLS-1$
	
	public final static ImageIcon ICON_FOLD = ResourceLoader.getImageIcon(imgPath + "folder.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_FILE = ResourceLoader.getImageIcon(imgPath + "blankpage16.png");  //$NON-NLS-1$

	/**
	 * Per-format icons; each file name is the lowercase format name followed by 16.
	 */
	public final static ImageIcon ICON_TIF = ResourceLoader.getImageIcon(imgPath + "tif16.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_PDF = ResourceLoader.getImageIcon(imgPath + "pdf16.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_PDS = ResourceLoader.getImageIcon(imgPath + "pds16.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_EPS = ResourceLoader.getImageIcon(imgPath + "eps16.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_S2 = ResourceLoader.getImageIcon(imgPath + "s216.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_S72 = ResourceLoader.getImageIcon(imgPath + "s7216.png");  //$NON-NLS-1$

	public final static ImageIcon ICON_PS2 = ResourceLoader.getImageIcon(imgPath + "ps216.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_TPL = ResourceLoader.getImageIcon(imgPath + "tpl16.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_PS = ResourceLoader.getImageIcon(imgPath + "ps16.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_PRN = ResourceLoader.getImageIcon(imgPath + "prn16.png");  //$NON-NLS-1$

	/**
	 * Six TIFF thumbnail icons, one for each suffix in the file name.
	 */
	public final static ImageIcon ICON_TIFF_THUMB_C = ResourceLoader.getImageIcon(imgPath + "icon_tiff_thumb_C.png");   //$NON-NLS-1$
	public final static ImageIcon ICON_TIFF_THUMB_M = ResourceLoader.getImageIcon(imgPath + "icon_tiff_thumb_M.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_TIFF_THUMB_Y = ResourceLoader.getImageIcon(imgPath + "icon_tiff_thumb_Y.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_TIFF_THUMB_K = ResourceLoader.getImageIcon(imgPath + "icon_tiff_thumb_K.png");   //$NON-NLS-1$
	public final static ImageIcon ICON_TIFF_THUMB_SPOT = ResourceLoader.getImageIcon(imgPath + "icon_tiff_thumb_Spot.png");  //$NON-NLS-1$
	public final static ImageIcon ICON_TIFF_THUMB_G = ResourceLoader.getImageIcon(imgPath + "icon_tiff_thumb_G.png"); //$NON-NLS-1$
    
	
}
