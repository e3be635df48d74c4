/*
 * Supplies the page sizes offered for PDFTools through a singleton that is created on first use.
 * Its media list is built once: A0 to A4, then a custom entry named by the localized word for
 * custom.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.model.control.IProperties;

public class PDFToolsProperties implements IProperties {
	
	private MediaDimension[] medias;
	
	private PDFToolsProperties() {
		iniPageSize(); 
	};
	
	private static PDFToolsProperties inst;
	
	/**
	 * The first call builds the instance; later calls return that same instance.
	 */
	public static PDFToolsProperties getInstance(){
		if (inst == null){
			inst = new PDFToolsProperties();
		}
		return inst;
	}

	/**
	 * Callers receive the held array itself, which every user of the singleton shares.
	 */
	public MediaDimension[] getMediaList() {
		return this.medias;
	}

	private void iniPageSize() {
		String customMediaName = SystemParam.getInstance().getString("word.custom", "Custom");
        medias = new MediaDimension[] {
                new MediaDimension("A0", "2381.1023", "3367.559"),
                new MediaDimension("A1", "1683.7795", "2381.1023"),
                new MediaDimension("A2", "1190.5511", "1683.7795"),
                new MediaDimension("A3", "841.8898", "1190.5511"),
                new MediaDimension("A4", "595.2756", "841.8898"),
                new MediaDimension(customMediaName, "1.0f", "1.0f")
        };
    }

}
