package com.galvovex.elecroc.jtp.inksave.param;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.framework.FakeServer;

import java.util.Vector;

import org.junit.Test;

/**
 * The kept-values dialog edits its own copies of the caller's colours, so a dialog closed without
 * OK leaves them as they were.
 */
public class SetValuePanelTest {

	@Test
	public void aCellEditedWithoutOkLeavesTheCallersColourAsItWas() {
		InkCustomSpotColor color = new InkCustomSpotColor(10, 20, 30, 40);
		Vector<InkCustomSpotColor> data = new Vector<InkCustomSpotColor>();
		data.add(color);

		FakeServer.useShippedStrings();
		SetValuePanel panel = new SetValuePanel(data, 5);
		panel.inkModel.setValueAt("55", 0, 0);

		assertEquals("10.0,20.0,30.0,40.0", color.toString());
	}
}
