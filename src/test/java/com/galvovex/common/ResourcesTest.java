package com.galvovex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.galvovex.common.util.ResourceLoader;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.JTPInfo;

/**
 * Opens the shipped strings and images through the programs' own loaders, from target/ as the
 * programs start.
 */
public class ResourcesTest {

	@Test
	public void elecrocBundleAndItsPartsOpen() throws Exception {
		SystemParam param = SystemParam.getInstance();
		param.initLocalSystemParam();
		// The expected texts are the English ones.
		assertEquals("OK", param.getResourceString("dialog.OK"));
		assertEquals("Build ID", param.getResourceString("common.update.buildid"));
		// A processor type's name is looked up by its number.
		assertEquals("PDF clip", JTPInfo.getDisplayType(JTPInfo.CLIP_JTP));
	}

	@Test
	public void everyGangingConstantHasText() throws Exception {
		// R's constants hold the texts already looked up, not the keys.
		assertEquals("OK", R.DIALOG_OK);
		// A missing key comes back as the key itself.
		for (Field f : R.class.getFields()) {
			// Every public field of R must be a static String; an instance field or another type
			// makes this line throw.
			String value = (String) f.get(null);
			// Compared ignoring case and with dots for underscores, so DIALOG_OK fails if it reads
			// "dialog.ok".
			assertTrue(f.getName(), !value.equalsIgnoreCase(f.getName().replace('_', '.')));
		}
	}

	@Test
	public void placeholderImagesDecode() {
		for (String path : new String[] { "/images/framework/mainframe.gif", "/images/ganging/ganging_about.png" }) {
			ImageIcon icon = ResourceLoader.getImageIcon(path);
			assertNotNull(path, icon);
			// ImageIcon reports a width of -1 for data it couldn't load, so a positive width shows
			// the image decoded.
			assertTrue(path, icon.getIconWidth() > 0);
		}
		// A processor type without its own icon falls back to the unknown one.
		assertTrue(JTPTypeIcons.getMiddleIcon(-12345, true).getIconWidth() > 0);
	}
}
