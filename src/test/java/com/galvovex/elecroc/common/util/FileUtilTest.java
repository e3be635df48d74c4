/*
 * Covers FileUtil's folder zipping, single-entry extraction, directory sizing, clearing and
 * removal, and its path-to-name helpers, all inside a temporary folder. The zip test builds a
 * small report folder with one nested sub-folder so that both nesting and byte content are checked
 * after unzipping.
 */
package com.galvovex.elecroc.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The archive, report and temp-folder file work.
 */
public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zippedFolderUnzipsToTheSameFiles() throws Exception {
		File src = tmp.newFolder("report");
		Files.write(new File(src, "result.html").toPath(), "<html/>".getBytes("UTF-8"));
		File gif = new File(src, "GIF");
		gif.mkdir();
		Files.write(new File(gif, "ok.gif").toPath(), new byte[] { 1, 2, 3 });

		File zip = new File(tmp.getRoot(), "report.zip");
		FileUtil.zip(zip, src);
		File dest = new File(tmp.getRoot(), "out");
		// After unzipping, result.html sits directly under dest, so the test requires entries to
		// be stored relative to the zipped folder, without a "report/" prefix.
		FileUtil.unzip(zip, dest);
		assertEquals("<html/>", new String(Files.readAllBytes(new File(dest, "result.html").toPath()), "UTF-8"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(dest, "GIF/ok.gif").toPath()));

		File info = new File(tmp.getRoot(), "info.html");
		FileUtil.extractFile(zip, "result.html", info);
		// "<html/>" is 7 bytes, so the extracted file must hold exactly that one entry's content.
		assertEquals(7, info.length());
		// The 7 bytes of result.html plus the 3 bytes of GIF/ok.gif make 10, so the size must
		// include files in sub-folders.
		assertEquals(10, FileUtil.getDirSize2(dest.getPath()));
	}

	@Test
	public void clearDirKeepsTheFolderAndRemoveDirDeletesIt() throws Exception {
		File dir = tmp.newFolder("temp");
		new File(dir, "sub").mkdir();
		new File(dir, "sub/a.jpg").createNewFile();
		new File(dir, "b.jpg").createNewFile();
		// The folder holds a non-empty sub-folder, so clearing must recurse. The folder itself
		// must survive and end up empty.
		assertTrue(FileUtil.clearDir(dir));
		assertTrue(dir.isDirectory());
		assertEquals(0, dir.list().length);
		new File(dir, "c.jpg").createNewFile();
		// A new file is added first, so removeDir has to delete a folder that is not empty.
		assertTrue(FileUtil.removeDir(dir));
		assertFalse(dir.exists());
	}

	@Test
	public void namesAreSplitFromPaths() {
		// Both the directory and the extension are dropped.
		assertEquals("cmyk", FileUtil.getShortName(new File("/x/cmyk.icc")));
		// The Java literal is the UNC path \\host\Jobs\a.tif, so the name is split on backslashes.
		assertEquals("a.tif", FileUtil.getWinFileName("\\\\host\\Jobs\\a.tif"));
		assertEquals("a.arc", FileUtil.getMacFileName("/Volumes/x/a.arc"));
		assertEquals("job", StringUtils.trimRight(FileUtil.getFileName("/tmp/job.zip"), '.'));
	}
}
