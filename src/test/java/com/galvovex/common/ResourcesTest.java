package com.galvovex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.FileResourceBundle;

/**
 * Opens the shipped strings and images through the programs' own loaders. Runs from the repo
 * folder, where Elecroc's "../resource" is "resource".
 */
public class ResourcesTest {

	@Test
	public void elecrocBundleAndItsPartsOpen() throws Exception {
		FileResourceBundle bundle = new FileResourceBundle("resource", "elecroc", Locale.US);
		assertEquals("OK", bundle.getString("dialog.OK"));
		bundle.loadProperties("resource/common_en_US.properties");
		assertEquals("Build ID", bundle.getString("common.update.buildid"));
	}

	@Test
	public void everyGangingConstantHasText() throws Exception {
		assertEquals("OK", R.DIALOG_OK);
		// A missing key comes back as the key itself.
		for (Field f : R.class.getFields()) {
			String value = (String) f.get(null);
			assertTrue(f.getName(), !value.equalsIgnoreCase(f.getName().replace('_', '.')));
		}
	}

	@Test
	public void placeholderImagesDecode() {
		for (String path : new String[] { "/images/framework/mainframe.gif", "/images/ganging/ganging_about.png" }) {
			ImageIcon icon = ResourceLoader.getImageIcon(path);
			assertNotNull(path, icon);
			assertTrue(path, icon.getIconWidth() > 0);
		}
	}
}
