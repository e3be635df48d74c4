// Stand-in for the prepress workflow server that Elecroc's client talks to: RemoteFS.aspx, the
// server's files as the client's RemoteFile and RemoteDir reach them (download, upload, exists,
// list, mkdir, move, copyfile, delete). A path ("Sysdata\JTP_13.ini", "Upload\a.pdf") names a file
// of the data folder; the device files of the printers (Sysdata/JTP_<processor id>.ini, their
// template papers) are seeded there.
package elecrocstub;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

final class RemoteFsPage {
	private RemoteFsPage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		File f = file(store, req.param("path"));
		switch (req.act()) {
		case "download": {
			// The status line ("0" and CR LF, the two bytes the client skips), then the file.
			if (!f.isFile()) {
				return "-1\nno file " + req.param("path");
			}
			byte[] file = Files.readAllBytes(f.toPath());
			byte[] answer = Arrays.copyOf("0\r\n".getBytes(), file.length + 3);
			System.arraycopy(file, 0, answer, 3, file.length);
			return answer;
		}
		case "upload":
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), req.body);
			return "0";
		case "exists":
			return "0\n" + f.exists();
		case "mkdir":
			return f.isDirectory() || f.mkdirs() ? "0" : "-1";
		case "delete":
			return f.delete() ? "0" : "-1\ncannot delete " + req.param("path");
		case "move": {
			File dest = file(store, req.param("destpath"));
			dest.getParentFile().mkdirs();
			return f.renameTo(dest) ? "0" : "-1\ncannot move " + req.param("path");
		}
		case "copyfile": {
			// overwrite: true, false (an existing file stays) or newer (only by a newer file).
			File dest = file(store, req.param("destpath"));
			if (!f.isFile() || dest.exists() && (req.param("overwrite").equals("false")
					|| req.param("overwrite").equals("newer") && f.lastModified() <= dest.lastModified())) {
				return "-1\ncannot copy " + req.param("path");
			}
			dest.getParentFile().mkdirs();
			Files.copy(f.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return "0";
		}
		case "list": {
			// dir=1 lists the folders, file=1 the files matching the pattern ("*.xml"), by name.
			String[] names = f.list();
			if (names == null) {
				return "-1\nno folder " + req.param("path");
			}
			Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
			Pattern pattern = Pattern.compile(("\\Q" + (req.param("pattern").isEmpty() ? "*" : req.param("pattern")) + "\\E")
					.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), Pattern.CASE_INSENSITIVE);
			List<String> dirs = new ArrayList<>(), files = new ArrayList<>();
			for (String name : names) {
				if (new File(f, name).isDirectory()) {
					if (req.param("dir").equals("1")) {
						dirs.add(name);
					}
				} else if (req.param("file").equals("1") && pattern.matcher(name).matches()) {
					files.add(name);
				}
			}
			StringBuilder ini = new StringBuilder("0\n");
			section(ini, "Dirs", "Dir", dirs);
			section(ini, "Files", "File", files);
			return ini.toString();
		}
		default:
			throw req.unhandled();
		}
	}

	/** "[Dirs] Number=n Dir0=..." as the client reads a listing. */
	private static void section(StringBuilder ini, String name, String key, List<String> names) {
		ini.append('[').append(name).append("]\nNumber=").append(names.size()).append('\n');
		for (int i = 0; i < names.size(); i++) {
			ini.append(key).append(i).append('=').append(names.get(i)).append('\n');
		}
	}

	/** The client's path, with backslashes or slashes, under the data folder. */
	static File file(Store store, String path) {
		return store.file(path.replace('\\', '/'));
	}
}
