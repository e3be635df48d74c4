/*
 * Covers reading standard marks from mark.ini text and saving a fresh MarkParameter. It also
 * covers two MarkParamPane behaviours reached through private fields by reflection. The first is
 * that the size fields are enabled again when marks come back on a cut line. The second is that a
 * custom mark edited and confirmed under its own name keeps the edit.
 */
package com.galvovex.elecroc.model.output.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

/**
 * The standard marks are read from the server's mark.ini, one space-separated entry a mark.
 */
public class StandardMarkTest {
	@Before
	public void loadParam() {
		// Only obtains the shared instance before each test; the two pane tests also initialise
		// local parameters and set the host themselves.
		SystemParam.getInstance();
	}

	/**
	 * The timeout turns a loop that never ends on an over-long entry into a failure after two
	 * seconds.
	 */
	@Test(timeout = 2000)
	public void anEntryWithMoreThanEighteenTokensIsReadWithoutHanging() throws Exception {
		// Split at spaces, the entry has nineteen tokens, because the last name's space splits it
		// in two.
		String ini = "[StandardMark]\r\nNumbers=1\r\n"
				+ "StandardMark0=(CrossMark) 0 15 0.1 5 5 3 3 3 3 0 0 0 (cross18) (cross18) (cross18) (cross18) (cross 18)\r\n";
		StandardMark[] marks = StandardMark.loadStandardMarkFile(new ByteArrayInputStream(ini.getBytes("UTF-8")));
		assertEquals(1, marks.length);
		assertEquals("CrossMark", marks[0].strMarkName);
	}

	@Test
	public void freshMarkParametersAreSavedWhole() {
		INIFileAccessor ini = new INIFileAccessor();
		new MarkParameter().saveCurrentInstance(ini);
		// A new MarkParameter writes its defaults, word size 8 and a custom mark count of 0,
		// instead of leaving those keys out.
		assertEquals("8", ini.get("MarkInfo", "wordSize"));
		assertEquals("0", ini.get("CustomMark", "Number"));
	}

	/**
	 * The pane reads the standard marks from the stand-in's mark.ini (stubs/server on port 80, as
	 * for ElecrocStartTest); parameters with the marks off, then on with an internal cut line.
	 */
	@Test
	public void theSizesCanBeEditedWhenTheMarksComeBackOnACutLine() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		MarkParamPane pane = new MarkParamPane();
		MarkParameter off = new MarkParameter();
		off.isEnableStandardMark = false;
		pane.setParamDataToUI(off, null);
		MarkParameter on = new MarkParameter();
		StandardMark cutLine = new StandardMark();
		cutLine.nMarkID = 2;
		cutLine.nMarkPos = 1;
		on.getStandardMarkVector().add(cutLine);
		// The check is that the same pane goes from marks off to marks on, so the size fields must
		// not stay disabled after the first call.
		pane.setParamDataToUI(on, null);
		for (String name : new String[] { "markWidthField", "markHeightField", "lineWidthField" }) {
			Field f = MarkParamPane.class.getDeclaredField(name);
			f.setAccessible(true);
			assertTrue(name, ((Component) f.get(pane)).isEnabled());
		}
	}

	/**
	 * The dialog stands in for a user who moves the mark and confirms without renaming it.
	 */
	@Test
	public void aCustomMarkEditedUnderItsOwnNameKeepsTheEdit() throws Exception {
		SystemParam.getInstance().initLocalSystemParam();
		SystemParam.getInstance().setHostName("localhost");
		MarkParamPane pane = new MarkParamPane();
		MarkParameter param = new MarkParameter();
		UserMark logo = new UserMark();
		logo.strMarkName = "logo";
		param.getUserMarkVector().add(logo);
		pane.setParamDataToUI(param, null);
		Field list = MarkParamPane.class.getDeclaredField("userMarkList");
		list.setAccessible(true);
		((JList) list.get(pane)).setSelectedIndex(0);
		Field dlg = MarkParamPane.class.getDeclaredField("userMarkDlg");
		dlg.setAccessible(true);
		// The stub sets fMarkX to 12 on the mark it was given and returns 0, and the list
		// selection at index 0 tells the pane which mark to edit.
		dlg.set(pane, new UserMarkDlg(pane, "", logo) {
			public int showDialog(Component comp) {
				getUserMark().fMarkX = 12f;
				return 0;
			}
		});

		pane.editCustomMark_actionPerformed();

		MarkParameter saved = new MarkParameter();
		pane.getParamDataFromUI(saved);
		// A size of one shows that the edit replaced the entry instead of adding a second mark
		// under the same name.
		assertEquals(1, saved.getUserMarkVector().size());
		assertEquals(12f, saved.getUserMarkVector().get(0).fMarkX, 0f);
	}
}
