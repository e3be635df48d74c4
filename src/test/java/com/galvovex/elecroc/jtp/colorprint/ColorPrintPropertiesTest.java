package com.galvovex.elecroc.jtp.colorprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.jtp.print.PrintProperties;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Printer and Color Printer settings offer the template papers of the processor's device file
 * on the server (RemoteFS.aspx download Sysdata/JTP_<id>.ini): sizes in tenths of a millimetre,
 * kept in points.
 */
public class ColorPrintPropertiesTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void theTemplatePapersAreReadFromTheDeviceFile() {
		// The download's status line comes before the file.
		server.answer("remotefs.download", "0", "; template papers", "[JTP_13]", "PaperNum=2",
				"[Paper0]", "Tag=A4 Form", "SizeX=2100", "SizeY=2970", "RealSizeX=2000", "RealSizeY=2870",
				"[Paper1]", "Tag=A3 Form", "SizeX=2970", "SizeY=4200", "RealSizeX=2870", "RealSizeY=4100");
		PrintProperties.getInstance().setJtpId(13);
		Vector<MediaDimension> papers = PrintProperties.getInstance().getMediaListTpl(true);
		// The file is requested by processor id, so setJtpId(13) gives the path
		// Sysdata/JTP_13.ini.
		assertTrue(server.requests.contains("remotefs.download act=download&path=Sysdata/JTP_13.ini"));
		assertEquals(2, papers.size());
		MediaDimension a3 = papers.get(1);
		assertEquals("A3 Form", a3.getMediaName());
		// Sizes are given in tenths of a millimetre. For example, SizeX=2970 is 297 mm, and 297 *
		// 72 / 25.4 is about 841.89 points.
		assertEquals(297 * 72 / 25.4, a3.getWidth(), 0.01);
		assertEquals(420 * 72 / 25.4, a3.getHeight(), 0.01);
		// The RealSize values give the print area and are converted the same way: 2870 is 287 mm.
		assertEquals(287 * 72 / 25.4, a3.getPrintWidth(), 0.01);
		assertEquals(410 * 72 / 25.4, a3.getPrintHeight(), 0.01);

		// Another processor's file is read by its own section.
		server.answer("remotefs.download", "0", "[JTP_14]", "PaperNum=1",
				"[Paper0]", "Tag=SRA3 Proof", "SizeX=3200", "SizeY=4500", "RealSizeX=3100", "RealSizeY=4400");
		ColorPrintProperties.getInstance().setJtpId(14);
		// A single paper named SRA3 Proof shows that the JTP_14 file was read, not the papers of
		// JTP_13.
		papers = ColorPrintProperties.getInstance().getMediaListTpl(true);
		assertEquals(1, papers.size());
		assertEquals("SRA3 Proof", papers.get(0).getMediaName());
	}
}
