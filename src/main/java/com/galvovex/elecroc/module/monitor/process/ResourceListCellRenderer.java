/*
 * Renders list entries that are file paths. Each cell shows only the text after the last
 * backslash. Its icon is chosen from the file extension of the full path. Colour-separation
 * thumbnail files get a per-colour icon, chosen from their name suffix.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.constant.FileTypeIcons;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class ResourceListCellRenderer extends DefaultListCellRenderer
{

	/**
	 * Fallback icon for any extension that parseIcon does not recognise.
	 */
	public static final ImageIcon ICON_UNKNOWN = ResourceLoader.getImageIcon("/images/jobdesktop/x16.png");

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// value must be non-null; its toString() is both the display source and the icon key.
		String s = value.toString();
		int n = s.lastIndexOf("\\");
		if (n > -1)
			value = s.substring(n + 1);
		else
			value = s;

		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		// The icon comes from the full string s, not the stripped name; for example,
		// "C:\jobs\page_cyan.fmp" shows "page_cyan.fmp" with the cyan thumbnail icon.
		setIcon(parseIcon(s));
		return this;
	}

	/**
	 * Parses the icon.
	 * 
	 * @param s
	 *            Indicate the physical-path
	 * @return Return the icon.
	 */
	public ImageIcon parseIcon(String s)
	{
		String ext;

		// The extension is the text after the last dot; with no dot, lastIndexOf gives -1, so the
		// whole string becomes the extension.
		if (s.equals(""))//$NON-NLS-1$
			return FileTypeIcons.ICON_FILE;

		// icon for file

		ext = s.substring(s.lastIndexOf(".") + 1);//$NON-NLS-1$

		// All extension tests ignore case, and the first match wins.
		if (ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff"))//$NON-NLS-1$//$NON-NLS-2$
			return FileTypeIcons.ICON_TIF;
		else if (ext.equalsIgnoreCase("pdf"))//$NON-NLS-1$
			return FileTypeIcons.ICON_PDF;
		else if (ext.equalsIgnoreCase("pds"))//$NON-NLS-1$
			return FileTypeIcons.ICON_PDS;
		else if (ext.equalsIgnoreCase("eps"))//$NON-NLS-1$
			return FileTypeIcons.ICON_EPS;
		else if (ext.equalsIgnoreCase("s2"))//$NON-NLS-1$
			return FileTypeIcons.ICON_S2;
		else if (ext.equalsIgnoreCase("s72"))//$NON-NLS-1$
			return FileTypeIcons.ICON_S72;
		else if (ext.equalsIgnoreCase("ps2"))//$NON-NLS-1$
			return FileTypeIcons.ICON_PS2;
		else if (ext.equalsIgnoreCase("tpl") || ext.indexOf("ID:") != -1)//$NON-NLS-1$
			return FileTypeIcons.ICON_TPL;
		else if (ext.equalsIgnoreCase("ps"))//$NON-NLS-1$
			return FileTypeIcons.ICON_PS;
		else if (ext.equalsIgnoreCase("prn"))//$NON-NLS-1$
			return FileTypeIcons.ICON_PRN;
		else if (ext.equalsIgnoreCase("fmp"))
		{
			// The colour is taken from the suffix before ".fmp"; any other suffix is treated as a
			// spot colour, e.g. "a_pantone.fmp" gets the spot icon.
			String fileName = s.toLowerCase();
			if (fileName.endsWith("_black.fmp"))
				return FileTypeIcons.ICON_TIFF_THUMB_K;
			else if (fileName.endsWith("_cyan.fmp"))
				return FileTypeIcons.ICON_TIFF_THUMB_C;
			else if (fileName.endsWith("_magenta.fmp"))
				return FileTypeIcons.ICON_TIFF_THUMB_M;
			else if (fileName.endsWith("_yellow.fmp"))
				return FileTypeIcons.ICON_TIFF_THUMB_Y;
			else if (fileName.endsWith("_gray.fmp"))
				return FileTypeIcons.ICON_TIFF_THUMB_G;
			else
				return FileTypeIcons.ICON_TIFF_THUMB_SPOT;
		}
		else if (ext.equalsIgnoreCase("emp"))  //在此，需要把emp缩略图与fmp缩略图对应起来
		{
			String fileName = s.toLowerCase();
			if (fileName.endsWith("_black.emp"))
				return FileTypeIcons.ICON_TIFF_THUMB_K;
			else if (fileName.endsWith("_cyan.emp"))
				return FileTypeIcons.ICON_TIFF_THUMB_C;
			else if (fileName.endsWith("_magenta.emp"))
				return FileTypeIcons.ICON_TIFF_THUMB_M;
			else if (fileName.endsWith("_yellow.emp"))
				return FileTypeIcons.ICON_TIFF_THUMB_Y;
			else if (fileName.endsWith("_gray.emp"))
				return FileTypeIcons.ICON_TIFF_THUMB_G;
			else
				return FileTypeIcons.ICON_TIFF_THUMB_SPOT;
		}
		else
			return ICON_UNKNOWN;
	}
}
