/*
 * Starts a fake server and the shipped strings before each test, and stops the server after it.
 * The test scripts the server's list of gray output profiles and loads ScreenParamData naming
 * DeviceGray and a destination ICC path. It then pushes the parameters into a ColorManagePanel and
 * reads them back, expecting the same destination profile.
 */
package com.galvovex.elecroc.jtp.screen.param;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.framework.FakeServer;

import java.io.StringReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The colour settings of the Output processors offer the ICC profiles the server lists for the
 * output's colour space, and keep the one the parameters name.
 */
public class ColorManagePanelTest {

	/**
	 * A new server per test, started in startServer and stopped in stopServer, so scripted answers
	 * do not leak between tests.
	 */
	private FakeServer server;

	@Before
	public void startServer() throws Exception {
		server = new FakeServer();
		FakeServer.useShippedStrings();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theTargetProfileOfAGrayOutputComesFromTheServersGrayProfiles() {
		// The scripted request asks for the icc\gray folder, matching the DeviceGray model below;
		// the answer is status "0" then lines of name|timestamp.
		server.answer("filesysutil.profile act=profile&dst=icc\\gray&type=list&outIcc=true", "0",
				"Press Gray.icc|2026-11-02 10:00:00");
		// The file name at the end of this path is the listed profile, so the panel can select it.
		String profile = "\\\\elecroc-test\\Elecroc\\Resources\\profile\\icc\\gray\\Press Gray.icc";
		INIFileAccessor ini = new INIFileAccessor(false);
		ini.reload(new StringReader("[ColorantControl]\nProcessColorModel=DeviceGray\n[IccParams]\nUseICC=true\nDesICC="
				+ profile + "\n"));
		ScreenParamData params = new ScreenParamData();
		params.loadParam(ini);

		ColorManagePanel pane = new ColorManagePanel(null, SystemParam.getInstance().getLocale());
		pane.setParamDataToUI(params, null);
		// Set then get: the profile must survive the trip through the panel's controls.
		pane.getParamDataFromUI(params);
		assertEquals(profile, params.fz_desICC);
	}
}
