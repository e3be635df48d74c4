/*
 * Starts the program once and runs each check against that one frame, mostly inside
 * GangingStartTest.onEdt so that Swing components are built and read on the event thread. The
 * checks edit the active workspace's sheet through small helpers (addA4Page, addGuideLine), reach
 * commands by their menu text through menuItem, and use the workspace's undo manager to show that
 * edits reverse cleanly. Where a command opens a window (Import Template, Preferences), the test
 * posts it with invokeLater and polls Window.getWindows from the test thread. That way the test
 * thread stays free to find and drive the window even if the action that opened it waits on it.
 */
package com.galvovex.ganging.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static com.galvovex.ganging.framework.GangingStartTest.find;
import static com.galvovex.ganging.framework.GangingStartTest.onEdt;
import static org.junit.Assert.assertTrue;

import com.galvovex.common.ActionSelectionKeyHandler;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.properties.CommentContentEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.FoldThreeMarkEditor;
import com.galvovex.elecroc.impostpl.editor.ui.properties.OtherPagePropEditor;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.anchorline.Orientation;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.elements.marks.CommentVar;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks.FoldThree;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.config.PreferenceDialog;
import com.galvovex.ganging.editor.autoganging.AutoGanging;
import com.galvovex.ganging.editor.autoganging.AutoGangingParams;
import com.galvovex.ganging.editor.sar.StepAndRepeatFilter;
import com.galvovex.ganging.editor.sar.StepAndRepeatParams;
import com.galvovex.ganging.manager.template.TemplateLoadHelper;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.actions.ImportTemplateAction;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Editing in Ganging started as the README starts it: plates and papers dragged from their docks,
 * Select All of Same Type, a template imported and saved, and the toolbar tree's check boxes.
 */
public class GangingEditingTest {
	/**
	 * Holds the window started in startProgram; every test and helper reads it, so it must be set
	 * before any test runs.
	 */
	private static GangingFrame frame;

	/**
	 * Runs once for the class, before any test, so the program starts only once however many tests
	 * run.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		frame = GangingStartTest.start();
	}

	@Test
	public void platesAndPapersDraggedFromTheirDocksBecomeTheSheetsOwn() throws Exception {
		onEdt(() -> {
			ServiceFactory services = frame.getServiceFactory();
			// Two plates and two papers whose sizes differ by 100 mm per side, so the second of
			// each (i = 1) is 845 x 705 mm and 800 x 600 mm, which the drop then shows on the
			// sheet.
			Media[] plates = { new Media(), new Media() };
			Stock[] papers = { new Stock("Paper A"), new Stock("Paper B") };
			for (int i = 0; i < 2; i++) {
				plates[i].setName("Plate " + i);
				plates[i].setWidth(mm(745 + 100 * i));
				plates[i].setHeight(mm(605 + 100 * i));
				papers[i].setWidth(mm(700 + 100 * i));
				papers[i].setHeight(mm(500 + 100 * i));
				// Saving through the services is what puts them in the Media and Stock docks,
				// where dragRow finds their rows by name.
				services.getMediaService().save(plates[i]);
				services.getStockService().save(papers[i]);
			}
			// The finally block deletes the saved plates and papers even when an assertion fails.
			try {
				// A sheet on a plate, as the New template dialog's "Plate" makes it.
				Template template = TemplateParamPane.createPlateTemplateFrom(frame.getCurrentWorkingSignature().getTemplate());
				frame.getWorkspaceContent().open(template);
				WorkSpacePane workspace = frame.getActiveWorkspace();
				Sheet sheet = workspace.getSheet();
				Plate plate = (Plate) sheet.getRootSheetElement();
				// Widths before the drops, so the two undos below can be checked against them.
				float plateWidth = plate.getWidth();
				float paperWidth = sheet.getPaper().getWidth();

				// The drop goes through the workspace's own transfer handler with the data the
				// dock's table exports, as a real drag would deliver it.
				assertTrue(workspace.getTransferHandler().importData(workspace, dragRow(ViewTypeEnum.Media, plates[1])));
				assertTrue(workspace.getTransferHandler().importData(workspace, dragRow(ViewTypeEnum.Stock, papers[1])));
				assertEquals(mm(845), plate.getWidth(), 0.01f);
				assertEquals(mm(705), plate.getHeight(), 0.01f);
				assertEquals(mm(800), sheet.getPaper().getWidth(), 0.01f);
				assertEquals(mm(600), sheet.getPaper().getHeight(), 0.01f);

				// The paper was dropped last, so the first undo reverts the paper and the second
				// the plate.
				workspace.getUndoManager().undo();
				assertEquals(paperWidth, sheet.getPaper().getWidth(), 0.01f);
				workspace.getUndoManager().undo();
				assertEquals(plateWidth, plate.getWidth(), 0.01f);
				// The docks' plate and paper are not the sheet's: the undo left them as they were.
				assertEquals(mm(845), plates[1].getWidth(), 0.01f);
				assertEquals(mm(800), papers[1].getWidth(), 0.01f);
			} finally {
				services.getMediaService().delete(Arrays.asList(plates));
				services.getStockService().delete(Arrays.asList(papers));
			}
			return null;
		});
	}

	@Test
	public void theSheetComboKeepsOnlyTheSheetsOfAnUpdate() throws Exception {
		onEdt(() -> {
			Template template = TemplateParamPane.createDefaultPaperTemplate(frame.getServiceFactory());
			SignatureWorkSpace space = frame.getWorkspaceContent().open(template).getSignatureWorkSpace();
			Sheet kept = null;
			// Each new sheet comes from a fresh default template and is renamed; after the loop,
			// kept holds sheet "C".
			for (String name : new String[] { "A", "B", "C" }) {
				kept = TemplateParamPane.createDefaultPaperTemplate(frame.getServiceFactory()).getSignature().getSheet(0);
				kept.setName(name);
				frame.getCurrentWorkingSignature().getTemplate().getSignature().addSheet(kept);
			}
			JComboBox<?> combo = (JComboBox<?>) find(space, JComboBox.class);
			// Four entries: the sheet the template already had plus A, B and C.
			assertEquals(4, combo.getItemCount());
			try {
				// The update lists only C, so the combo must drop the other three and show C
				// itself, not a copy.
				space.updateData(new ArrayList<Sheet>(Arrays.asList(kept)));
				assertEquals(1, combo.getItemCount());
				assertSame(kept, combo.getItemAt(0));
			} finally {
				// Closes the template opened above even if an assertion fails.
				frame.getWorkspaceContent().close(frame.getCurrentWorkingSignature().getTemplate());
			}
			return null;
		});
	}

	@Test
	public void selectAllOfSameTypeCountsEachPageOnce() throws Exception {
		onEdt(() -> {
			WorkSpacePane workspace = frame.getActiveWorkspace();
			Page[] pages = { addA4Page(workspace), addA4Page(workspace) };
			// One page is selected first so the command has a type to match; both pages must then
			// be selected, each counted once.
			workspace.getSelectionModel().setSelectedElements(pages[0]);
			menuItem(R.COMMAND_ELEMENTS_SLECTALL).doClick();
			assertEquals(2, workspace.getSelectionModel().getSelectedSheetElementList().size());
			assertTrue(workspace.getSelectionModel().getSelectedSheetElementList().containsAll(Arrays.asList(pages)));
			return null;
		});
	}

	@Test
	public void stepAndRepeatAroundPagesAcceptsAPlaceClearOfThem() throws Exception {
		onEdt(() -> {
			WorkSpacePane workspace = frame.getActiveWorkspace();
			Page page = addA4Page(workspace);
			StepAndRepeatParams params = new StepAndRepeatParams();
			// With this flag the filter must reject a place that overlaps a page already on the
			// sheet.
			params.setAroundExistPages(true);
			StepAndRepeatFilter filter = new StepAndRepeatFilter(workspace, null, params);
			Rectangle2D bounds = page.getElementView(Side.FRONT).getBounds();
			// The page's own bounds overlap it, so they are rejected.
			assertFalse(filter.accept(bounds));
			// A 10 x 10 rectangle 1e6 units right of the page cannot touch it, so it is accepted.
			assertTrue(filter.accept(new Rectangle2D.Double(bounds.getMaxX() + 1e6, bounds.getY(), 10, 10)));
			return null;
		});
	}

	@Test
	public void undoingInnerCropMarksBringsBackThePagesCropMarks() throws Exception {
		onEdt(() -> {
			WorkSpacePane workspace = frame.getActiveWorkspace();
			ServiceFactory services = frame.getServiceFactory();
			Page page = addA4Page(workspace);
			// Gives the page its crop marks, built from the user's preference node; four of them
			// are checked after the undo.
			page.addCropMarks(true, new MarkParams(services.getPreferencesService().userRootNode(), false));
			OtherPagePropEditor editor = new OtherPagePropEditor(services);
			editor.setWorkSpacePane(workspace);
			editor.setSheetElements(Arrays.asList(page), page.getElementView(Side.FRONT));

			// Showing the inner crop marks hides the crop marks; one undo shows them again.
			for (Component box : editor.getComponents()) {
				// The check box is found by its text, as the editor's components carry no other
				// handle for it.
				if (box instanceof JCheckBox && R.COMMON_INNERCROP.equals(((JCheckBox) box).getText())) {
					((JCheckBox) box).doClick();
				}
			}
			// The list is read after the click; the undo changes these same mark objects, so the
			// list stays valid for the checks after it.
			List<CropMark> cropMarks = Util.getAllSameTypeElement(page, CropMark.class);
			assertFalse(cropMarks.get(0).isEnabled());
			workspace.getUndoManager().undo();
			assertEquals(4, cropMarks.size());
			for (CropMark mark : cropMarks) {
				assertTrue(mark.isEnabled());
			}
			return null;
		});
	}

	@Test
	public void aCommentVariableClickedTwiceIsAddedAndThenRemoved() throws Exception {
		onEdt(() -> {
			WorkSpacePane workspace = frame.getActiveWorkspace();
			Comment comment = new Comment();
			comment.setText("Sheet");
			workspace.getSheet().getPaper().addChildSheetElement(comment);
			CommentContentEditor editor = new CommentContentEditor(frame.getServiceFactory());
			editor.setWorkSpacePane(workspace);
			editor.setSheetElements(Arrays.asList(comment), comment.getElementView(Side.FRONT));

			// The variable menu's first entry, a check box item as the menu makes it.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(
					editor.createAppendCommentVarActionGroup(Comment.class).getActions()[0]);
			ActionSelectionKeyHandler.install(item);
			// The first click appends a space and the variable's value, turning "Sheet" into
			// "Sheet " plus that value; the second click removes it again.
			item.doClick();
			assertEquals("Sheet " + CommentVar.SURFACENAME.getValue(), comment.getText());
			item.doClick();
			assertEquals("Sheet", comment.getText());
			return null;
		});
	}

	@Test
	public void redoingAnAddedGuideLineAfterLaterEditsBringsBackOnlyThatLine() throws Exception {
		onEdt(() -> {
			WorkSpacePane workspace = frame.getActiveWorkspace();
			GuideLineManager guides = workspace.getGuideLineManager();
			int before = guides.getGuildLineCount();
			// Tools > Add guides twice: the first line is undone and redone before the second.
			addGuideLine(workspace);
			workspace.getUndoManager().undo();
			workspace.getUndoManager().redo();
			addGuideLine(workspace);
			workspace.getUndoManager().undo();
			workspace.getUndoManager().undo();
			workspace.getUndoManager().redo();
			assertEquals(before + 1, guides.getGuildLineCount());
			// Takes the redone line away again, leaving the workspace's guide lines as this test
			// found them.
			workspace.getUndoManager().undo();
			return null;
		});
	}

	@Test
	public void anUnparsableFoldThreeLineWidthLeavesTheMarksAsTheyWere() throws Exception {
		onEdt(() -> {
			WorkSpacePane workspace = frame.getActiveWorkspace();
			FoldThree[] marks = { new FoldThree(), new FoldThree() };
			for (int i = 0; i < 2; i++) {
				marks[i].setLength(new FixedValue(mm(6)));
				marks[i].setLeftGap(new FixedValue(mm(3)));
				marks[i].setRightGap(new FixedValue(mm(3)));
				// Line widths 0.1 mm for the first mark and 0.1 + 0.4 = 0.5 mm for the second, so
				// a width copied from the first would show on the second.
				marks[i].setLineWidth(new FixedValue(mm(0.1f + 0.4f * i)));
				workspace.getSheet().getPaper().addChildSheetElement(marks[i]);
			}
			FoldThreeMarkEditor editor = new FoldThreeMarkEditor();
			editor.setWorkSpacePane(workspace);
			editor.setSheetElements(Arrays.asList(marks), marks[0].getElementView(Side.FRONT));

			// The first field is the line width.
			UnitValueField lineWidth = (UnitValueField) find(editor, UnitValueField.class);
			// "abc" cannot be read as a length; postActionEvent fires the field's action listeners
			// as Enter would.
			lineWidth.setText("abc");
			lineWidth.postActionEvent();
			// The second mark must keep its own 0.5 mm, not take the first one's width or any
			// other.
			assertEquals(mm(0.5f), marks[1].getLineWidth().getValue(), 0.01f);
			return null;
		});
	}

	@Test
	public void anImportedTemplateIsSavedBackToItsFile() throws Exception {
		TemplateService templates = frame.getServiceFactory().getTemplateService();
		// A temporary file with the extension the template service expects, so the import dialog
		// can select it.
		File source = File.createTempFile("imported", templates.getTemplateType().getExtension());
		// Saves the current template to the file, reloads it, renames it and saves it again, so
		// the file holds a template named "Imported for saving". It returns the root of the
		// template view's tree for the import to target.
		AbstractNode root = onEdt(() -> {
			templates.save(source, frame.getCurrentWorkingSignature().getTemplate());
			Template template = TemplateLoadHelper.loadTemplate(source, frame.getServiceFactory());
			template.setName("Imported for saving");
			templates.save(source, template);
			return ((NodeStructureTree) find((Container) frame.getViewManager().getView(ViewTypeEnum.Template),
					NodeStructureTree.class)).getRootNode();
		});
		ImportTemplateAction importAction = new ImportTemplateAction(frame);
		importAction.setTargetNode(root);
		// Posted, not run here, so this thread can go on to look for the file chooser.
		SwingUtilities.invokeLater(() -> importAction.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "")));
		JFileChooser chooser = null;
		// Polls every 100 ms, for up to 20 s, for a showing window that contains a file chooser.
		for (long deadline = System.currentTimeMillis() + 20000; chooser == null && System.currentTimeMillis() < deadline;) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, JFileChooser.class) != null) {
					chooser = (JFileChooser) find(w, JFileChooser.class);
				}
			}
		}
		assertNotNull("Import Template asks for the file", chooser);
		// A final copy of chooser, since the lambda below cannot use a variable that is
		// reassigned.
		JFileChooser fileChooser = chooser;
		onEdt(() -> {
			fileChooser.setSelectedFile(source);
			// Approving the selection answers the dialog as its Open button would.
			fileChooser.approveSelection();
			return null;
		});
		// Waits up to 20 s until the imported template is the current one, reading its name on the
		// event thread each time.
		for (long deadline = System.currentTimeMillis() + 20000; System.currentTimeMillis() < deadline
				&& !onEdt(() -> "Imported for saving".equals(frame.getCurrentWorkingSignature().getTemplate().getName()));) {
			Thread.sleep(100);
		}
		TemplateFileNode node = onEdt(() -> {
			assertEquals("Imported for saving", frame.getCurrentWorkingSignature().getTemplate().getName());
			WorkSpacePane workspace = frame.getActiveWorkspace();
			Paper paper = workspace.getSheet().getPaper();
			// The width change is wrapped in an undoable operation, as the paper properties editor
			// makes it, before File > Save.
			workspace.getUndoManager().beginUndoableOperation(paper);
			paper.setWidth(mm(640));
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_PAPERPROPERTIES_MODIFY);
			menuItem(R.COMMAND_SAVE).doClick();
			// The imported template's node, found by display name under the root targeted above.
			return (TemplateFileNode) root.checkChildDisplayName("Imported for saving", TemplateFileNode.class);
		});
		// Reads the node's saved file back; a 640 mm paper there shows the save went to the
		// imported template's file.
		try (InputStream in = node.getNodeFile().openInputStream()) {
			assertEquals(mm(640), templates.loadTemplate(in).getSignature().getSheet(0).getPaper().getWidth(), 0.01f);
		} finally {
			// Cleanup closes the template, removes the node and deletes the temporary file whether
			// or not the check passed.
			onEdt(() -> {
				frame.getWorkspaceContent().close(frame.getCurrentWorkingSignature().getTemplate());
				root.removeNode(node);
				return null;
			});
			source.delete();
		}
	}

	@Test
	public void aClickOnAToolbarTreeCheckBoxTogglesItsButtonOnce() throws Exception {
		onEdt(() -> {
			ToolBarControlPanel panel = new ToolBarControlPanel((Container) find(frame, GangingToolBarPanel.class));
			ToolBarControlTree tree = (ToolBarControlTree) find(panel, ToolBarControlTree.class);
			// Row 0 is expanded so that row 1, its first child, has a path to click.
			tree.expandRow(0);
			TreePath path = tree.getPathForRow(1);
			IToolBarControlable button = (IToolBarControlable) path.getLastPathComponent();
			assertTrue(button.isVisible());
			Rectangle bounds = tree.getPathBounds(path);
			// A single press, click count 1, 3 px inside the row's left edge and halfway down it;
			// the button's visibility must flip exactly once.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON1_DOWN_MASK, bounds.x + 3, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
			assertFalse(button.isVisible());
			// Shows the button again for the tests that follow.
			button.setVisible(true);
			return null;
		});
	}

	@Test
	public void closingThePreferencesWithoutOkPutsBackTheToolbars() throws Exception {
		// Posted so this thread stays free to find the Preferences window.
		SwingUtilities.invokeLater(() -> menuItem(R.COMMAND_PREFERENCE).doClick());
		Window dialog = null;
		for (long deadline = System.currentTimeMillis() + 20000; dialog == null && System.currentTimeMillis() < deadline;) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof PreferenceDialog) {
					dialog = w;
				}
			}
		}
		assertNotNull("Edit > Preferences opens its dialog", dialog);
		Window preferences = dialog;
		onEdt(() -> {
			JList<?> list = (JList<?>) find(preferences, JList.class);
			// The last entry of the dialog's list is the page that holds the toolbar panel found
			// next.
			list.setSelectedIndex(list.getModel().getSize() - 1);
			// The toolbar panel's Clear button hides every toolbar; the window's close control follows.
			((AbstractButton) ((Container) find(preferences, ToolBarControlPanel.class)).getComponent(4)).doClick();
			assertFalse(find(frame, GangingToolBar.class).isVisible());
			// Closes the window through a closing event rather than OK, so the toolbars must come
			// back as they were.
			preferences.dispatchEvent(new WindowEvent(preferences, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		assertTrue(onEdt(() -> find(frame, GangingToolBar.class).isVisible()));
	}

	@Test
	public void incrementGangingWithNoNewPagesLeavesTheSheetAsItWas() throws Exception {
		onEdt(() -> {
			WorkSpacePane workspace = frame.getActiveWorkspace();
			Page page = addA4Page(workspace);
			Rectangle2D bounds = page.getElementView(Side.FRONT).getBounds();
			// No pages are passed in; ganging must report success and leave the page already on
			// the sheet where it was.
			assertTrue(AutoGanging.ganging(workspace.getSheet().getPaper(), Side.FRONT, null,
					new AutoGangingParams(new Gap(), new float[4], true, Rotation.R0, false)));
			assertEquals(bounds, page.getElementView(Side.FRONT).getBounds());
			return null;
		});
	}

	/** The row's drag from its dock, as the dock's table hands it over. */
	private static Transferable dragRow(ViewTypeEnum dock, Object resource) {
		// The dock is shown first, as it must be displayed to find its table.
		frame.getViewManager().showView(dock);
		JTable table = (JTable) find((Container) frame.getViewManager().getView(dock), GangingSortableTable.class);
		// Selects the row whose first column is the resource's name; if several match, the last
		// one stays selected.
		for (int row = 0; row < table.getRowCount(); row++) {
			if (table.getValueAt(row, 0).equals(name(resource))) {
				table.setRowSelectionInterval(row, row);
			}
		}
		// A private clipboard receives the transfer handler's COPY export, giving the same data a
		// drag from the table would carry.
		Clipboard drag = new Clipboard("drag");
		table.getTransferHandler().exportToClipboard(table, drag, TransferHandler.COPY);
		return drag.getContents(null);
	}

	private static String name(Object resource) {
		// Anything other than a Media is taken to be a Stock.
		return resource instanceof Media ? ((Media) resource).getName() : ((Stock) resource).getName();
	}

	private static void addGuideLine(WorkSpacePane workspace) {
		GuideLineManager guides = workspace.getGuideLineManager();
		// Bracketed as one undoable operation, so a single undo removes the line and a single redo
		// brings it back.
		workspace.getUndoManager().beginUndoableOperation(guides);
		guides.addGuildLine(new WorkspaceGuideLinePair(workspace.getSheet().getPaper(),
				ReferencePoint.BOTTOM_CENTER, Orientation.HORIZONTAL, FixedValue.createZero()));
		workspace.getUndoManager().finishUndoableOperation(R.COMMAND_ADD_GUIDES);
	}

	private static Page addA4Page(WorkSpacePane workspace) {
		Page page = new Page();
		// An A4 page, 210 x 297 mm.
		page.setWidth(mm(210));
		page.setHeight(mm(297));
		workspace.getSheet().getPaper().addChildSheetElement(page);
		return page;
	}

	private static float mm(float value) {
		// Every length in these tests goes through this one conversion, so expected and measured
		// values are in the same unit.
		return new UnitValue(value, UnitEnum.MM).toPtValue();
	}

	private static AbstractButton menuItem(String text) {
		// Searches only the items of each top-level menu, in order, and returns the first whose
		// text matches.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = frame.getJMenuBar().getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				// getItem returns null for separators, which are skipped.
				if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
					return menu.getItem(j);
				}
			}
		}
		// Fails the test with the text that was not found.
		throw new AssertionError("no menu item " + text);
	}
}
