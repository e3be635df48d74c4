/*
 * Starts Ganging once for the whole class and polls until its editor shows a sheet. It then runs
 * three checks in name order, so closing the window comes last. The tests share the static frame.
 * Every Swing access goes through onEdt, which runs a call on the event thread and passes back its
 * result or failure. The last test installs a security manager that turns System.exit into a
 * recorded status. The after-class step removes that manager again.
 */
package com.galvovex.ganging.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.common.components.StatusBar;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.NavigatorView;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SheetElementPropertyView;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.node.ui.TemplateTreeView;
import com.galvovex.ganging.view.SheetListPane;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Ganging starts as the README starts it (from target/, through Ganging.main) and opens its
 * editor on the default template; closing the window as a user does ends the program through its
 * own close path (Ganging.main's listener calls System.exit, which the test catches).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@SuppressWarnings("removal")
public class GangingStartTest {
	/**
	 * Set once before any test and used by all three.
	 */
	private static GangingFrame frame;
	/**
	 * Written in checkExit on whatever thread calls exit and read by the polling test thread,
	 * hence volatile.
	 */
	private static volatile Integer exitStatus;

	@BeforeClass
	public static void startProgram() throws Exception {
		frame = start();
	}

	/** Starts Ganging through its main and waits for its editor to show a sheet. */
	static GangingFrame start() throws Exception {
		// Preferences as on a clean machine, and the user's own stay untouched.
		System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("ganging-prefs").toString());
		Ganging.main(new String[0]);
		GangingFrame[] shown = new GangingFrame[1];
		long deadline = System.currentTimeMillis() + 60000;
		// Polls every 200 ms for up to 60 s. The frame is looked up on the calling thread, but
		// whether its workspace shows is checked on the event thread.
		while (System.currentTimeMillis() < deadline && (shown[0] == null || !onEdt(() -> shown[0].getActiveWorkspace() != null
				&& shown[0].getActiveWorkspace().isShowing()))) {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof GangingFrame && f.isShowing()) {
					shown[0] = (GangingFrame) f;
				}
			}
			Thread.sleep(200);
		}
		// Fails with a message if the deadline passed without a showing frame that has a
		// workspace.
		assertTrue("the editor opens on a sheet", shown[0] != null && shown[0].getActiveWorkspace() != null);
		return shown[0];
	}

	@AfterClass
	public static void releaseExit() {
		// Removes the exit-catching manager set by the close test, so the JVM can exit normally
		// after the class.
		System.setSecurityManager(null);
	}

	@Test
	public void aTheWindowShowsTheDefaultTemplatesSheet() throws Exception {
		onEdt(() -> {
			// Without the ganging licence the default surface's template opens, in the one tab.
			WorkingSignature working = frame.getCurrentWorkingSignature();
			assertFalse(working.isSurfaceWorkingSheet());
			SignatureTabbedPane tabs = (SignatureTabbedPane) find(frame, SignatureTabbedPane.class);
			assertEquals(1, tabs.getTabCount());
			assertSame(working.getSignatureWorkSpace(), tabs.getSelectedComponent());

			Template template = working.getTemplate();
			WorkSpacePane workspace = frame.getActiveWorkspace();
			assertSame(template.getSignature().getSheet(0), workspace.getSheet());

			// The sheet is drawn: its paper fills the middle of its bounds, the desk lies around it.
			BufferedImage image = new BufferedImage(workspace.getWidth(), workspace.getHeight(), BufferedImage.TYPE_INT_RGB);
			workspace.paint(image.getGraphics());
			// The result is used as pixel coordinates in the painted image, so it must be in the
			// workspace's own coordinates.
			Rectangle paper = workspace.revertTransformRectangle(workspace.getPlateBounds());
			int paperColor = workspace.getEditorSetting().getColor(RSKey.PAPER_COLOR).getRGB();
			assertEquals(paperColor, image.getRGB((int) paper.getCenterX(), (int) paper.getCenterY()));
			// Five pixels left of the paper's edge must be desk, not paper color.
			assertNotEquals(paperColor, image.getRGB(paper.x - 5, (int) paper.getCenterY()));

			for (Class<?> part : new Class<?>[] { GangingToolBar.class, StatusBar.class, TemplateTreeView.class,
					SheetElementPropertyView.class, SheetListPane.class, NavigatorView.class }) {
				// Searches depth-first for the first component of that class.
				Component shown = find(frame, part);
				assertTrue(part.getSimpleName() + " shows", shown != null && shown.isShowing());
			}
			return null;
		});
	}

	@Test
	public void bTheDockButtonsShowTheirViews() throws Exception {
		onEdt(() -> {
			ViewManager views = frame.getViewManager();
			for (ViewTypeEnum type : new ViewTypeEnum[] { ViewTypeEnum.Media, ViewTypeEnum.Stock, ViewTypeEnum.Mark,
					ViewTypeEnum.Template }) {
				views.showView(type);
				// Validating lays out the newly shown view before its showing state is checked.
				frame.validate();
				assertSame(type, views.getCurrentViewType());
				assertTrue(type + " shows", views.getView(type).isShowing());
			}
			return null;
		});
	}

	@Test
	public void cClosingTheWindowEndsTheProgram() throws Exception {
		// Allows every permission except exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus = status;
				// The status is stored before throwing, so the test can read it even though the
				// exit is refused and the JVM keeps running.
				throw new SecurityException("the test keeps its JVM: the close path calls System.exit(" + status + ")");
			}
		});
		// The close event is dispatched on the event thread, as a user's close would be.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// Waits up to 20 s for the close path to call exit.
		long deadline = System.currentTimeMillis() + 20000;
		while (exitStatus == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
		}
		assertEquals(Integer.valueOf(0), exitStatus);
		assertFalse(frame.isDisplayable());
		// Closing cleared the list of working sheets as well as disposing the frame.
		assertTrue(frame.getWorkspaceContent().getWorkingSheetlist().isEmpty());
	}

	/**
	 * Depth-first in component order: returns the first match, or null if none is found.
	 */
	static Component find(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the call on the event thread and waits for it. Any exception, including a failed
	 * assertion, comes back from get wrapped in an ExecutionException.
	 */
	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}
}
