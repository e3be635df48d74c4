package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.framework.FakeServer;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;

/**
 * The spot settings offer the spot tables the server lists; with none listed, reading the settings
 * back keeps the stored table.
 */
public class SpotSettingCtrlTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void withNoSpotTableFromTheServerTheStoredTableIsKept() {
		server.answer("proofmanager.getproofspotfilelist", "0");
		PDFColorManagerParamData paramData = new PDFColorManagerParamData();
		String stored = "\\\\srv\\Elecroc\\Resources\\Proof2\\SpotTable\\Gold";
		paramData.getAdvancedParamData().setSpotColorTable(stored);
		SpotSettingCtrl ctrl = new SpotSettingCtrl(Locale.US);

		ctrl.setParamDataToUI(paramData, null);
		ctrl.getParamDataFromUI(paramData);

		assertEquals(stored, paramData.getAdvancedParamData().getSpotColorTable());
	}
}
