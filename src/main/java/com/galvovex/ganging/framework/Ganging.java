/*
 * Starts the application: it sets the look and feel, applies the stored language and unit,
 * switches every font default to one font, then shows the main frame. For the sentinel value, the
 * language and unit each fall back to a service default. When a stored name is no enum constant,
 * they fall back to English or millimetres. Opening the first surface or template is queued on the
 * event thread, so it runs after showMe.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.Surface;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.impl.LocalGangingServiceFactory;

import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class Ganging {
	
	public static void main(String[] args) {
		try {
			javax.swing.UIManager.setLookAndFeel("com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");  
		} catch (Exception e) {
			System.out.println("java.lang.ClassNotFoundException: com.galvovex.elecroc.lookandfeel.ElecrocLookAndFeel");      
		} 

		// English is in effect until the stored language is applied below.
		LanguageEnum.setSystemLanguage(LanguageEnum.ENGLISH);

		ServiceFactory serviceFactory = new LocalGangingServiceFactory(1, 401, "administrator");
		PreferencesService prefService = serviceFactory.getPreferencesService();
		Preferences pref = prefService.userRootNode();

		String languageName = (String)RSKey.SYSTEM_LANGUAGE.load(pref);
		LanguageEnum language;
		if ("SystemDefaultLanguage".equals(languageName)) {
			language = prefService.getDefaultLanguage();
			if (language == null) {
				language = LanguageEnum.ENGLISH;			
			}
		} else {
			try {
				// A null or unknown name makes valueOf throw, which lands in the English fallback.
				language = LanguageEnum.valueOf(languageName);
			} catch (Exception e) {
				language = LanguageEnum.ENGLISH;
				e.printStackTrace();
			}
		}
		LanguageEnum.setSystemLanguage(language);

		String unitName = (String)RSKey.SYSTEM_UNIT.load(pref);
		UnitEnum unit;
		if ("SystemDefaultUnit".equals(unitName)) {
			unit = prefService.getDefaultSystemUnit();
			if (unit == null) {
				unit = UnitEnum.MM;
			}
		} else {
			try {
				unit = UnitEnum.valueOf(unitName);
			} catch (Exception e) {
				unit = UnitEnum.MM;
				e.printStackTrace();
			}
		}
		UnitEnum.setSystemUnit(unit);

		Font font = Util.DEFAULT_FONT;
		FontUIResource fontRes = new FontUIResource(font);
		// Every default whose value is a FontUIResource is replaced by the same resource built
		// from Util.DEFAULT_FONT; plain Font values are left alone.
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				UIManager.put(key, fontRes);
			}
		}

		final GangingFrame gangingFrame = new GangingFrame(serviceFactory);
		String title = "JtpName" + " - "  + "CurrentJobName";
		gangingFrame.setTitle(title);
		gangingFrame.addWindowListener(new WindowAdapter() {
        	// This runs once the frame is disposed, and it ends the process.
        	public void windowClosed(WindowEvent e) {
        		System.exit(0);
        	}    	
        });
		gangingFrame.showMe();

		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				// With the ganging licence the default surface itself is opened, otherwise only
				// its template; a null surface opens nothing.
				if (gangingFrame.getServiceFactory().getLicenceService().isGanging()) {
					Surface defaultSurface = SurfaceUtil.createDefaultSurface(gangingFrame);
					if (defaultSurface != null) {
						gangingFrame.getWorkspaceContent().open(defaultSurface);
					}
				} else {
					Surface defaultSurface = SurfaceUtil.createDefaultSurface(gangingFrame);
					if (defaultSurface != null) {
						gangingFrame.getWorkspaceContent().open(defaultSurface.getTemplate());
					}
				}
				WorkingSignature workingSignature = gangingFrame.getCurrentWorkingSignature();
				// The opened sheet starts with no save path (PATH_NONE).
				workingSignature.getWorkingSheetInfo().setSavePath(null, WorkingSignatureInfo.PATH_NONE);
			} 
		});
	}
}
