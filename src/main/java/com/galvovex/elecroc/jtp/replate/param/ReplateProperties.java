/*
 * Singleton created on first use, holding the list of selectable media sizes: nine named A and B
 * sizes followed by a custom entry with zero dimensions. The list is filled once, on the first
 * getInstance call. Later calls run updateData, which does nothing.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;

import java.util.Vector;

public class ReplateProperties {
	private static ReplateProperties instance;
	
	private Vector<MediaDimension> mediaList = new Vector<MediaDimension>();

	private ReplateProperties() {
	}
	
	public static ReplateProperties getInstance() {
		if (instance == null) {
			instance = new ReplateProperties();
			instance.init();
		} else {
			instance.updateData();
		}
		
		return instance;
	}
	
	private void init() {		
				
		mediaList.addElement(new MediaDimension("A0", "2381.1023", "3367.559"));
		mediaList.addElement(new MediaDimension("A1", "1683.7795", "2381.1023"));
		mediaList.addElement(new MediaDimension("A2", "1190.5511", "1683.7795"));
		mediaList.addElement(new MediaDimension("A3", "841.8898", "1190.5511"));		
		mediaList.addElement(new MediaDimension("A4", "595.2756", "841.8898"));
		mediaList.addElement(new MediaDimension("A5", "422.3622", "595.2756"));
						
		
		mediaList.addElement(new MediaDimension("B3", "1031.811", "1457.00787"));
		mediaList.addElement(new MediaDimension("B4", "728.50397", "1031.811"));						
		mediaList.addElement(new MediaDimension("B5", "515.9055", "728.50397"));

      SystemParam param = SystemParam.getInstance();
      // Kept last, with zero width and height. Its label comes from SystemParam's resource
      // strings.
      mediaList.addElement(new MediaDimension(param.getResourceString("word.custom"), "0", "0"));
						
	}
	
	public int getIndexOf(MediaDimension d) {
		// Vector.indexOf compares with equals, so the match depends on MediaDimension's equals. It
		// returns -1 when no entry matches.
		return mediaList.indexOf(d);
	}
	
	public void updateData() {		
	}
	
	public Vector<MediaDimension> getMediaList() {		
		// Returns the list itself, so any change a caller makes is seen by every later user of the
		// singleton.
		return mediaList;
	}
}
