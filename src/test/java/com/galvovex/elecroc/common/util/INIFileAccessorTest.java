/*
 * Tests INIFileAccessor as a file store and as a text parser. The first test writes typed values,
 * saves them, reads them back through a fresh accessor and checks the typed getters with their
 * defaults. The others cover filtering of comment lines, replacement of content on reload,
 * case-insensitive section lookup, and a dump-and-parse round trip through StringUtils.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The INI files under ../conf and the INI text of the server replies.
 */
public class INIFileAccessorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileWrittenByAddAndSaveReadsBack() throws Exception {
		File file = new File(tmp.getRoot(), "login.ini");
		// A missing file (first run) gives an empty accessor that save() creates.
		INIFileAccessor ini = new INIFileAccessor(file, true);
		assertNull(ini.get("ServerList", "Servers"));
		ini.add("ServerList", "Servers", "host1;host2;");
		ini.add("LastLogin", "Server", "host2");
		ini.add("Counts", "Number", 3);
		ini.add("Counts", "Ratio", 0.5f);
		ini.add("Counts", "Flag", true);
		// Adding the same key again replaces the value rather than appending to it, so only
		// "host3;" is read back.
		ini.add("ServerList", "Servers", "host3;");
		ini.save();

		// A second accessor reads the saved file from disk, so the checks below see only what
		// save() wrote.
		INIFileAccessor read = new INIFileAccessor(file);
		assertEquals("host3;", read.get("ServerList", "Servers"));
		assertEquals("host2", read.get("LastLogin", "Server"));
		assertEquals(3, read.getInt("Counts", "Number", 0));
		assertEquals(0.5f, read.getFloat("Counts", "Ratio", 0), 0);
		assertTrue(read.getBoolean("Counts", "Flag", false));
		assertNull(read.get("LastLogin", "User"));
		// When the section is missing, the supplied default is returned.
		assertEquals("x", read.get("Nothing", "User", "x"));
		// "host2" is not a number, so getInt falls back to the default 7.
		assertEquals(7, read.getInt("LastLogin", "Server", 7));

		List<String> names = new ArrayList<String>();
		for (Enumeration<INIFileAccessor.Section> e = read.EnumSections(); e.hasMoreElements();) {
			names.add(e.nextElement().getName());
		}
		// Sections enumerate in the order they were first added. Adding to ServerList again later
		// does not move it to the end.
		assertEquals("[ServerList, LastLogin, Counts]", names.toString());
	}

	@Test
	public void commentLinesAreSkippedOnlyWhenFiltering() {
		// The text has a "0" line before any section, a ";" comment, a key starting with "#", a
		// key and value padded with spaces, and a line with no "=" sign.
		String text = "0\r\n; comment\r\n[ColorParams]\r\n#Order=x\r\n FZ_ColorOrder = Cyan#Magenta \r\nno equals sign\r\n";
		INIFileAccessor filtered = new INIFileAccessor();
		filtered.reload(new StringReader(text));
		assertNull(filtered.get("ColorParams", "#Order"));
		// The padding around the key and the value is trimmed, and a "#" inside the value is kept.
		assertEquals("Cyan#Magenta", filtered.get("ColorParams", "FZ_ColorOrder"));

		INIFileAccessor unfiltered = new INIFileAccessor(false);
		unfiltered.reload(new StringReader(text));
		// With filtering off, the "#" line is an ordinary key named "#Order".
		assertEquals("x", unfiltered.get("ColorParams", "#Order"));

		// reload drops what was there before
		unfiltered.reload(new StringReader("[Other]\r\na=1\r\n"));
		assertNull(unfiltered.getSection("ColorParams"));
	}

	@Test
	public void sectionNamesIgnoreCaseOnlyWhenAsked() {
		INIFileAccessor ini = new INIFileAccessor(new StringReader("[Device Parameter]\nInkType=1\n"));
		// Section lookup is case-sensitive by default.
		assertNull(ini.getSection("device parameter"));
		ini.setSectionIgnoreCase(true);
		assertEquals("1", ini.getSection("device parameter").get("InkType"));
		// Once case is ignored, deletion matches the name in any case too, so the only section is
		// gone.
		ini.delSection("DEVICE PARAMETER");
		assertFalse(ini.EnumSections().hasMoreElements());
	}

	@Test
	public void dumpedTextParsesToTheSameContent() {
		INIFileAccessor ini = new INIFileAccessor();
		ini.add("Number", "value", 2);
		ini.add("BasicRule1", "name", "a;b");
		List<String> lines = new ArrayList<String>();
		for (String line : ini.dumpObject().split("\r\n")) {
			lines.add(line);
		}
		// The dump uses CRLF line ends, so splitting on "\r\n" gives the lines the parser expects.
		// Equal dumps show that the numbers and the ";" inside a value survive.
		INIFileAccessor parsed = StringUtils.parseINIFileAccessor(lines);
		assertEquals(ini.dumpObject(), parsed.dumpObject());
	}
}
