package com.galvovex.elecroc.jtp.pdfcolormanager.param;

/**
 * Notified with the new process color model name.
 */
public interface IProcessColorModelChange
{
	/**
	 * Called when the process color model changes.
	 * @param colorModel name of the new color model
	 */
	public void colorModelChanged(String colorModel);
}
