/*
 * Checks that the default calibration curve is an evenly spaced linear sampling that negative()
 * flips and a second negative() restores. It also checks that the tone type yields a
 * ToneSamplingValue whose sampling passes through its control points and never decreases.
 */
package com.galvovex.elecroc.model.curve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.model.curve.tone.ToneSamplingValue;

import org.junit.Test;

/**
 * Curve samplings are saved as their space-separated values, inverted for negative output, and
 * tone curves are sampled through their control points.
 */
public class CurveSamplingValueTest {

	@Test
	public void defaultIsLinearAndNegativeInvertsTheOutput() {
		CurveSamplingValue v = CurveSamplingValue.getDefaultCurveSampling(CurveType.CALIBRATION_CURVE);
		float[] data = v.getSamplingData();
		assertEquals(CurveSamplingValue.DEFAULT_SAMPLING_NUMBER, data.length);
		assertEquals(0f, data[0], 0f);
		// A value of 50 at index 10, together with the "0 5 10 15" prefix, means a step of 5 per
		// sample.
		assertEquals(50f, data[10], 0f);
		assertTrue(v.toString().startsWith("0 5 10 15 "));

		// After the flip the first sample is 100 - 0 = 100, and the control points become the
		// falling line from 0,100 to 100,0.
		v.negative();
		assertEquals(100f, v.getSamplingData()[0], 0f);
		assertEquals("0,100 100,0", v.getUICtrlPoints());
		v.negative();
		// Two flips give back the samples read before the first flip.
		assertArrayEquals(data, v.getSamplingData(), 0f);
	}

	@Test
	public void toneSamplingPassesThroughItsControlPoints() {
		assertTrue(CurveSamplingValue.getDefaultCurveSampling(DeviceProperties.TONE_ID) instanceof ToneSamplingValue);
		float[][] ctrl = CurveSamplingValue.parseCtrlPoints("0,0 50,70 100,100");
		// The point string holds space-separated "x,y" pairs, and the two arrays parsed from it go
		// to getSampling with a count of 21, which puts index 10 at the middle point, where 70 is
		// expected.
		float[] s = ToneSamplingValue.getSampling(ctrl[0], ctrl[1], 21);
		assertEquals(0f, s[0], 1e-4f);
		assertEquals(70f, s[10], 1e-4f);
		assertEquals(100f, s[20], 1e-4f);
		// The check fails if any sample drops below the one before it, so the curve must not dip
		// between control points.
		for (int i = 1; i < s.length; i++) {
			assertTrue("monotone at " + i, s[i] >= s[i - 1]);
		}
	}
}
