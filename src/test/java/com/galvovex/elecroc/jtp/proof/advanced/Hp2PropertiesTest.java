/*
 * Checks the HP proofer's parameter lists in two ways. Hp2Properties is tested on lookups from a
 * display name to its value. The HP3 advanced pane is fed through showAndReadBack, with a
 * FakeServer that answers the media and pass lists and the node's default parameters. Each pane
 * test compares one field of the read-back Hp3ParamData with what the stored defaults or the
 * chosen resolution give.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;

/**
 * The HP proofer's lists map display names back to values, also when one indexed key is missing,
 * and the HP3 advanced pane shows the media and pass it is given.
 */
public class Hp2PropertiesTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Test
	public void valueFoundPastMissingEntry() {
		INIFileAccessor ini = new INIFileAccessor(false);
		// Number=2 promises two entries, but only index 1 is present, and the lookup still finds
		// "2 Pass".
		ini.reload(new StringReader("[FZ_PassNum]\nNumber=2\nFZ_PassNum1=2/2 Pass\n"));
		Hp2Properties props = new Hp2Properties();
		props.loadAdvancedProperties(ini);
		assertEquals("2", props.getValueFromDisplayName("2 Pass", "printPass"));
	}

	@Test
	public void z2100KeepsMediaWithBuiltInPass() {
		// The media list holds only Photo Matte, not the stored Photo Satin.
		server.answer("jtpproperty.get", "0", "[MediaType]", "Number=1", "MediaType0=Photo Matte/Photo Matte",
				"[Pass]", "Number=1", "Pass0=8 Pass Bidir/8 Pass Bidir");
		server.answer("jtparam.getdefault", "0", "[Proof2_AdvancedParams]", "FZ_DeviceType=HP3",
				"FZ_DeviceName=Z2100", "FZ_MediaType=Photo Satin", "FZ_Pass=16 Pass Unidir");
		assertEquals("Photo Satin", showAndReadBack(null, null).fz_MediaType);
	}

	@Test
	public void l25500At1200DpiOffersItsTwoPassesWhateverPassWasStored() {
		server.answer("jtpproperty.get", "0", "[MediaType]", "Number=1", "MediaType0=Glossy/Glossy", "[Pass]",
				"Number=3", "Pass0=4 Pass/4", "Pass1=6 Pass/6", "Pass2=8 Pass/8");
		server.answer("jtparam.getdefault", "0", "[Proof2_AdvancedParams]", "FZ_DeviceType=HP3",
				"FZ_DeviceName=L25500", "FZ_Pass=8", "FZ_PassIndex=2");
		// "18 Pass Bidir" is neither in the server's pass list nor the stored pass 8, so it comes
		// from the device and the resolution.
		assertEquals("18 Pass Bidir", showAndReadBack("1200 1200", "L25500").fz_Pass);
	}

	@Test
	public void emptyMediaListKeepsTheStoredMedia() {
		// Number=0 means that no media at all is offered.
		server.answer("jtpproperty.get", "0", "[MediaType]", "Number=0", "[Pass]", "Number=1", "Pass0=4 Pass/4");
		server.answer("jtparam.getdefault", "0", "[Proof2_AdvancedParams]", "FZ_DeviceType=HP3",
				"FZ_DeviceName=T1200", "FZ_MediaType=Glossy", "FZ_Pass=4");
		assertEquals("Glossy", showAndReadBack(null, null).fz_MediaType);
	}

	@Test
	public void t1200AtCoatedResolutionSelectsItsOnePassWhateverPassWasStored() {
		server.answer("jtpproperty.get", "0", "[MediaType]", "Number=1", "MediaType0=Glossy/Glossy", "[Pass]",
				"Number=3", "Pass0=4 Pass/4", "Pass1=6 Pass/6", "Pass2=8 Pass/8");
		server.answer("jtparam.getdefault", "0", "[Proof2_AdvancedParams]", "FZ_DeviceType=HP3",
				"FZ_DeviceName=T1200", "FZ_Pass=8", "FZ_PassIndex=2");
		// The stored index 2 reads back as 0.
		assertEquals("0", showAndReadBack("1200 1200", "T1200").fz_PassIndex);
	}

	/**
	 * Shows the proof node's default parameters in the HP3 pane, changes the resolution if one is
	 * given, and reads the parameters back from the pane.
	 */
	private static Hp3ParamData showAndReadBack(String resolution, String device) {
		ProofParamData pd = new ProofParamData();
		pd.loadDefaultParamData(12, 164);
		ProofProperties prop = ProofProperties.getInstance(12, ProofDeviceType.HP3);
		Hp3ParamCtrl ctrl = new Hp3ParamCtrl(SystemParam.getInstance().getLocale());
		ctrl.setParamDataToUI(pd, prop);
		// Without a resolution the pane keeps the values the defaults set.
		if (resolution != null) {
			ctrl.setAdvancedParamByResolution(resolution, device);
		}
		// Reads the pane back into the same ProofParamData.
		ctrl.getParamDataFromUI(pd, prop);
		// The cast holds because the defaults served in every test name the HP3 device type.
		return (Hp3ParamData) pd.getAdvancedParam();
	}
}
