/*
 * Checks the database backup against a fake server that answers the backup request with one small
 * XML document. The backup is written into an in-memory zip, and the first entry is read back to
 * check its name and its contents.
 */
package com.galvovex.elecroc.manager.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvovex.elecroc.common.io.MyZipOutputStream;
import com.galvovex.elecroc.framework.FakeServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.CountingOutputStream;
import org.junit.Rule;
import org.junit.Test;

/**
 * The database backup stores each table the server sends (Backup.aspx?act=backupDB) as one entry.
 */
public class BackupUtilsTest {
	@Rule
	public final FakeServer server = new FakeServer();

	@Test
	public void eachTableIsStoredAsTheServerSentIt() throws Exception {
		server.answer("bakmgr/backup.backupdb", "<Table/>");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip stream writes through a counting stream into a byte array, so the finished
		// archive can be reopened from memory.
		MyZipOutputStream zipOs = new MyZipOutputStream(new CountingOutputStream(bytes));
		assertTrue(BackupUtils.backupDb(zipOs));
		// Closing finishes the archive before its bytes are read back.
		zipOs.close();

		ZipInputStream zipIs = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		ZipEntry entry = zipIs.getNextEntry();
		assertEquals("Account.xml", entry.getName());
		// The stored text is the server's answer followed by a CRLF line end.
		assertEquals("<Table/>\r\n", IOUtils.toString(zipIs, "UTF-8"));
	}
}
