package com.galvovex.elecroc.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.xdatepicker.JXDatePicker;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXMonthView;
import org.junit.Test;

/**
 * The job list shows the jobs created between its Begin and End dates, which the user picks in
 * their calendars.
 */
public class JobListPanelTest {

	/**
	 * The temporary folder must be set before the first Preferences call below, or the saved Begin
	 * date goes into the user's real preferences.
	 */
	@Test
	public void aBeginDatePickedInTheCalendarFiltersTheList() throws Exception {
		// Preferences of its own: the Begin date saved below, not the user's saved search options.
		System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("elecroc-prefs").toString());
		Elecroc.getInstance(new String[] { "debug" });
		FakeServer server = new FakeServer();
		SystemParam.getInstance().setCurrentUser("administrator");
		// The list starts from the dates last searched, not from the last few days.
		SystemParam.getInstance().getConfigData().setJobLoad(false);
		// A From date of 2020-03-01 comes before both create times (03-05 and 03-20), so both jobs
		// are listed at first.
		Preferences.userNodeForPackage(MainFrame.class).node("administrator").put("FromDate", "2020-03-01");
		server.answer("job.loadpolicyjobs", "0", "[Job]", "Number=2", "[Job0]", "JobID=1", "JobName=Early",
				"CreateTime=2020-03-05 09:00:00", "[Job1]", "JobID=2", "JobName=Late", "CreateTime=2020-03-20 09:00:00");

		final JobListPanel panel = new JobListPanel();
		final JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setData(MainDataManager.UpdatePolicy.ALL_UPDATE.getID());
				panel.searchAll();
				frame.add(panel);
				frame.setSize(1200, 600);
				frame.setVisible(true);
			}
		});
		// Looked up after invokeAndWait, so the search has run and the panel is built.
		JTable table = find(panel, JTable.class).get(0);
		assertEquals(2, table.getRowCount());

		// The first picker found is the Begin date.
		JXDatePicker begin = find(panel, JXDatePicker.class).get(0);
		Robot robot = new Robot();
		// The first button of the picker is the one clicked to open its calendar; (5, 5) lies
		// inside that button.
		click(robot, find(begin, JButton.class).get(0), new Point(5, 5));
		JXMonthView calendar = begin.getMonthView();
		// Waits at most 50 × 100 ms = 5 s for the popup to show.
		for (int i = 0; i < 50 && !calendar.isShowing(); i++)
			Thread.sleep(100);
		assertTrue("the calendar opens", calendar.isShowing());

		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2020-03-10");
		click(robot, calendar, dayCell(calendar, day));
		// Polls for up to 5 s and stops as soon as the list no longer has two rows.
		for (int i = 0; i < 50 && table.getRowCount() == 2; i++)
			Thread.sleep(100);
		assertEquals(day, begin.getDate());
		// A Begin date of 2020-03-10 drops Early (03-05) and keeps Late (03-20).
		assertEquals(1, table.getRowCount());
		assertEquals("Late", table.getValueAt(0, 1));
		frame.dispose();
		server.stop();
	}

	/**
	 * p is relative to the component's top-left corner. waitForIdle lets the events from the click
	 * be handled before the test reads the result.
	 */
	private static void click(Robot robot, Component c, Point p) {
		Point screen = c.getLocationOnScreen();
		robot.mouseMove(screen.x + p.x, screen.y + p.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// A hand holds the button a moment: what the press starts runs before the release.
		robot.delay(150);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	/** A point of the calendar that shows the day. */
	private static Point dayCell(JXMonthView calendar, Date day) {
		// Probes every second pixel and returns the first one that falls in the day's cell. It
		// fails if the shown month does not hold the day.
		for (int y = 0; y < calendar.getHeight(); y += 2)
			for (int x = 0; x < calendar.getWidth(); x += 2)
				if (day.equals(calendar.getUI().getDayAtLocation(x, y)))
					return new Point(x, y);
		throw new AssertionError("the calendar does not show " + day);
	}

	/**
	 * Depth first: a container comes before its own children, so get(0) is the first match in that
	 * order.
	 */
	private static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}
}
