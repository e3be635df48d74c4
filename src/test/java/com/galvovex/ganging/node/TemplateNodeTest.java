/*
 * Builds the template tree on a temporary folder through a file system service that maps each node
 * path to a file below it. Folder and template operations on the nodes must then show on disk and
 * in both tree models. The full tree model lists templates. The folder model lists folders only.
 * Each test gets a fresh folder, fresh services and a new root node.
 */
package com.galvovex.ganging.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.node.ui.NodeTreeModel;
import com.galvovex.ganging.node.ui.TemplateDirTreeModel;
import com.galvovex.ganging.node.ui.actions.CreateTemplateDirAction;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.TemplateService;
import com.galvovex.ganging.service.impl.LocalTemplateService;
import com.galvovex.ganging.service.impl.LocalTestProductService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The template tree is the template folder on disk: folders and templates made through the nodes
 * are files, and the tree models follow them.
 */
public class TemplateNodeTest {

	/**
	 * A new empty folder for each test, removed after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File root;

	private FileSystemService fsService;

	private TemplateService templateService;

	/**
	 * The resource paths are files below the temporary folder instead of below "../test". The
	 * product is IMPOSE, so templates live under "imposetpl/".
	 */
	@Before
	public void setUp() {
		root = folder.getRoot();
		// Every node path resolves below the temporary folder; opening a file always reports
		// false.
		fsService = new FileSystemService() {
			public NodeFile createNodeFile(String path) {
				return new LocalFile(path, new File(root, path));
			}

			public NodeDir createNodeDir(String path) {
				return new LocalDir(path, new File(root, path));
			}

			public boolean openFile(String url) {
				return false;
			}
		};
		// The template service reads and writes through the same file system service.
		templateService = new LocalTemplateService(fsService, new LocalTestProductService());
	}

	/**
	 * Node events reach the models through the event thread.
	 */
	private static void onEventThread(Runnable r) throws Exception {
		// invokeAndWait runs queued tasks in order, so the empty second task returns only after
		// events queued by the first have run.
		SwingUtilities.invokeAndWait(r);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void folderCreatedByTheActionAppearsInTheTreeModel() throws Exception {
		final TemplateRootNode rootNode = new TemplateRootNode(fsService, templateService);
		NodeTreeModel model = new NodeTreeModel(rootNode);
		final List<TreeModelEvent> events = new ArrayList<TreeModelEvent>();
		// Only structure changes are recorded; the other callbacks ignore their events.
		model.addTreeModelListener(new TreeModelListener() {
			public void treeStructureChanged(TreeModelEvent e) {
				events.add(e);
			}

			public void treeNodesRemoved(TreeModelEvent e) {
			}

			public void treeNodesInserted(TreeModelEvent e) {
			}

			public void treeNodesChanged(TreeModelEvent e) {
			}
		});
		final TemplateDirNode[] created = new TemplateDirNode[1];

		onEventThread(new Runnable() {
			public void run() {
				// The folder is created on the event thread, where node events reach the model.
				created[0] = CreateTemplateDirAction.createDir(rootNode, "Folder1");
			}
		});

		assertNotNull(created[0]);
		assertTrue(new File(root, "imposetpl/Folder1").isDirectory());
		assertEquals(1, model.getChildCount(rootNode));
		assertSame(created[0], model.getChild(rootNode, 0));
		// Exactly one structure change, reported at the root node.
		assertEquals(1, events.size());
		assertSame(rootNode, events.get(0).getTreePath().getLastPathComponent());
	}

	@Test
	public void savedTemplateIsListedInItsFolderAndReadAgain() throws Exception {
		TemplateRootNode rootNode = new TemplateRootNode(fsService, templateService);
		// Created off the event thread here, since only the files and node lists are checked
		// afterwards.
		TemplateDirNode dir = CreateTemplateDirAction.createDir(rootNode, "Folder1");
		// A file of another kind in the folder is no template.
		assertTrue(new File(root, "imposetpl/Folder1/notes.txt").createNewFile());

		// Saving through a file node writes A4.tpl into the folder.
		assertTrue(templateService.save(new TemplateFileNode(dir, "A4"), new Template("A4")));

		assertTrue(new File(root, "imposetpl/Folder1/A4.tpl").isFile());
		// The folder holds one template child; notes.txt is not listed.
		assertEquals(1, new NodeTreeModel(rootNode).getChildCount(dir));
		// The folder tree shows folders only.
		assertEquals(0, new TemplateDirTreeModel(rootNode).getChildCount(dir));

		// The service is refreshed before a new root node is built, and the new root must then
		// find the template on disk.
		templateService.refresh();
		TemplateRootNode reread = new TemplateRootNode(fsService, templateService);
		List<TemplateFileNode> files = reread.getTemplateFileList();
		assertEquals(1, files.size());
		assertEquals("imposetpl/Folder1/A4.tpl", files.get(0).getPath());
		// Reading the file back gives the template its saved name.
		assertEquals("A4", templateService.getTemplate(files.get(0)).getName());
	}

	@Test
	public void renamedFolderTakesItsTemplatesAlongAndRemovedFolderIsDeleted() {
		TemplateRootNode rootNode = new TemplateRootNode(fsService, templateService);
		TemplateDirNode dir = CreateTemplateDirAction.createDir(rootNode, "Old");
		TemplateFileNode file = new TemplateFileNode(dir, "A4");
		templateService.save(file, new Template("A4"));

		// Renaming moves the folder on disk, and the file node's path follows the new folder name.
		dir.rename("New");

		assertFalse(new File(root, "imposetpl/Old").exists());
		assertTrue(new File(root, "imposetpl/New/A4.tpl").isFile());
		assertEquals("imposetpl/New/A4.tpl", file.getPath());

		// Removing the node deletes the folder and its contents from disk.
		rootNode.removeNode(dir);

		assertFalse(new File(root, "imposetpl/New").exists());
		assertEquals(0, rootNode.getChildCount());
	}

	@Test
	public void siblingNamesAreUniquePerKindIgnoringCase() {
		TemplateRootNode rootNode = new TemplateRootNode(fsService, templateService);
		TemplateDirNode dir = CreateTemplateDirAction.createDir(rootNode, "A4");
		templateService.save(new TemplateFileNode(rootNode, "A4"), new Template("A4"));

		// The lookup ignores case and matches only children of the asked kind, so the folder and
		// the template named A4 are told apart.
		assertSame(dir, rootNode.checkChildDisplayName("a4", TemplateDirNode.class));
		AbstractNode file = rootNode.checkChildDisplayName("a4", TemplateFileNode.class);
		assertTrue(file instanceof TemplateFileNode);
		// Null when no child of that kind has the name.
		assertNull(rootNode.checkChildDisplayName("A3", TemplateFileNode.class));
		// Folders come before templates.
		assertSame(dir, rootNode.getChild(0));
	}
}
