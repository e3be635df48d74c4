package com.galvovex.elecroc.resCompareAndReplace;

import static org.junit.Assert.assertEquals;

import com.galvovex.elecroc.framework.FakeServer;
import com.galvovex.elecroc.resource.JobResource;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pages managers show one list of pages, of the old or of the modified pages, in a window.
 */
public class PageCompareStyle2PanelTest {
	@BeforeClass
	public static void startProgram() {
		FakeServer.useShippedStrings();
	}

	/**
	 * Every frame, the manager's window included, is disposed so that no window is left to the
	 * next test.
	 */
	@After
	public void closeWindows() {
		for (Frame frame : Frame.getFrames()) {
			frame.dispose();
		}
	}

	@Test
	public void theModifiedPagesManagerOpens() {
		// An empty list of pages still opens the window.
		PageCompareStyle2Panel.showPageBManager(new JFrame("Elecroc"), "Modified pages", new ArrayList<JobResource>(), null);
		int shown = 0;
		for (Frame frame : Frame.getFrames()) {
			// Exactly one window with the title must be showing, not none or a second one.
			if ("Modified pages".equals(frame.getTitle()) && frame.isVisible())
				shown++;
		}
		assertEquals(1, shown);
	}
}
