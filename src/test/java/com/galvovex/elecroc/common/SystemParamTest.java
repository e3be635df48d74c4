package com.galvovex.elecroc.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Every Elecroc window reaches SystemParam.getInstance() first; the constructor reads the Java
 * version.
 */
public class SystemParamTest {

	@Test
	public void readsTheMajorVersionOfThisJava() {
		String spec = System.getProperty("java.specification.version");
		// The property reads "1.8" on older Java and "11" on newer; both parse as floats.
		assertEquals(Float.parseFloat(spec), SystemParam.getInstance().getJDKVersion(), 0.0001f);
	}
}
