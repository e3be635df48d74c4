/*
 * Builds a DevicePane for a Canon2 proofer whose server lists the resolutions 720 and 1440, and
 * feeds it parameters parsed from INI text. One test checks that loading never asks the proxy to
 * reset the media type. The other checks that a coated proof keeps its display resolution through
 * a read-back and a colour-correction reset.
 */
package com.galvovex.elecroc.jtp.proof;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;

/**
 * The proof processor's device pane shows the parameters it is given.
 */
public class DevicePaneTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void loadingAgainKeepsTheMediaType() {
		server.answer("jtpproperty.get", "0", "[Resolution]", "Number=2", "Resolution0=720 720",
				"Resolution1=1440 1440");
		ProofProperties prop = ProofProperties.getInstance(12, ProofDeviceType.Canon2);
		INIFileAccessor ini = new INIFileAccessor(false);
		ini.reload(new StringReader("[RenderingResolution]\nResolution=1440 1440\n"
				+ "[Proof2_AdvancedParams]\nFZ_DeviceType=Canon2\n"));
		ProofParamData pd = new ProofParamData();
		pd.loadParam(ini);
		// An array, so that the anonymous proxy can count its calls.
		final int[] resets = {0};
		ProofParamProxy proxy = new ProofParamProxy(null) {
			@Override
			public void resetMediaType() {
				resets[0]++;
			}
		};
		DevicePane pane = new DevicePane(proxy, SystemParam.getInstance().getLocale(), 164);

		// Listeners are registered before the data is set, so a reset fired while loading would be
		// counted.
		pane.regListeners();
		pane.setParamDataToUI(pd, prop);
		assertEquals(0, resets[0]);
	}

	@Test
	public void aCoatedProofKeepsTheResolutionItShows() {
		server.answer("jtpproperty.get", "0", "[Resolution]", "Number=2", "Resolution0=720 720",
				"Resolution1=1440 1440");
		ProofProperties prop = ProofProperties.getInstance(12, ProofDeviceType.Canon2);
		INIFileAccessor ini = new INIFileAccessor(false);
		// The display resolution, 720, differs from the rendering resolution, 1440, and a coated
		// proof is set.
		ini.reload(new StringReader("[RenderingResolution]\nResolution=1440 1440\nDisplayRes=720 720\n"
				+ "[Proof2_DeviceSetting]\nFZ_CoatedProof=12\n[Proof2_AdvancedParams]\nFZ_DeviceType=Canon2\n"));
		ProofParamData pd = new ProofParamData();
		pd.loadParam(ini);
		ProofParamProxy proxy = new ProofParamProxy(null) {
			@Override
			public String getCoatedProofResolution(CoatedProof.CoatedProofMode proofMode) {
				return "1440 1440";
			}
		};
		DevicePane pane = new DevicePane(proxy, SystemParam.getInstance().getLocale(), 164);

		pane.setParamDataToUI(pd, prop);
		pane.getParamDataFromUI(pd);
		assertEquals("720 720", pd.fz_DisplyRes);
		assertEquals("1440 1440", pd.fz_Resolution);

		// After a colour-correction reset the pane still reads back the 720 display resolution.
		pane.resetColorCorrection(pd, prop);
		pane.getParamDataFromUI(pd);
		assertEquals("720 720", pd.fz_DisplyRes);
	}
}
