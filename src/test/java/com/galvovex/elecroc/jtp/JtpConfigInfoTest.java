package com.galvovex.elecroc.jtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.junit.Test;

/**
 * The processor views open by the shipped ../conf/system/JtpConfig.xml: each processor type has
 * its entry, and the entry names a parameter view with a (JtpConfigInfo) constructor and a
 * resource view with a (ResourceViewContext) constructor.
 */
public class JtpConfigInfoTest {

	@Test
	public void everyProcessorTypeNamesViewsThatTheFactoriesCanBuild() throws Exception {
		Map<Integer, JtpConfigInfo> table = JtpConfigInfo.getJtpConfigTable();
		for (Field f : JtpTypeConst.class.getFields()) {
			// Only static int constants name processor types. i_UNKNOWN_JTP is skipped, so it
			// needs no entry.
			if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers()) || f.getName().equals("i_UNKNOWN_JTP")) {
				continue;
			}
			int type = f.getInt(null);
			JtpConfigInfo info = table.get(type);
			assertNotNull(f.getName() + " has no entry", info);
			assertEquals(type, info.getJtpType());
			String paramView = info.getParamViewClassName();
			// An empty class name is a processor without parameters.
			if (paramView.length() > 0) {
				Class<?> view = Class.forName(paramView);
				assertTrue(paramView, !Modifier.isAbstract(view.getModifiers()));
				// getConstructor throws NoSuchMethodException, and so fails the test, when there
				// is no public (JtpConfigInfo) constructor.
				assertTrue(paramView, Modifier.isPublic(view.getConstructor(JtpConfigInfo.class).getModifiers()));
			}
			// The resource view name is checked even when it is empty. A missing class or a
			// missing public (ResourceViewContext) constructor throws here.
			Class.forName(info.getResViewClassName()).getConstructor(ResourceViewContext.class);
			assertTrue(info.getResViewClassName(), !Modifier.isAbstract(Class.forName(info.getResViewClassName()).getModifiers()));
		}
		// Spot checks that the second type and the properties file name are read from the entries
		// as well.
		assertEquals(8, table.get(JtpTypeConst.i_8BIT_TIFF_JTP).getJtpType2());
		assertEquals("normalizer.properties", table.get(JtpTypeConst.i_NORMALIZER_JTP).getProperties());
	}
}
