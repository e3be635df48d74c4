// Stand-in for the prepress workflow server that Elecroc's client talks to: filesysutil.aspx as
// the profile managers use it: the preflight, action list, trap and trap ink profiles (folders
// preflight, preflight_acc, actionlist, trap, ink) and the ICC profiles (icc/<colour space>), listed,
// deleted, uploaded and downloaded.
package elecrocstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProfilePage {
	private ProfilePage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		switch (req.act()) {
		case "profile": {
			String folder = folder(req.param("dst"));
			if (req.param("type").equals("del")) {
				return ResourcePage.remove(store, folder, req.param("file")) ? "0" : "-1\nno file " + req.param("file");
			}
			if (!req.param("type").equals("list")) {
				throw req.unhandled();
			}
			// "name|modified"; outIcc=true keeps the output (printer) profiles only.
			List<String> out = new ArrayList<>();
			out.add("0");
			for (Map<String, String> f : ResourcePage.list(store, folder, false)) {
				if (!req.param("outIcc").equals("true") || isPrinterProfile(ResourcePage.bytes(f))) {
					out.add(f.get("name") + "|" + f.get("modified"));
				}
			}
			return Store.lines(out);
		}
		case "upload":
			ResourcePage.write(store, folder(req.param("type")), req.param("filename"), req.body);
			return "0";
		case "download":
			return ResourcePage.download(store, folder(req.param("type")), req.param("filename"));
		case "download_bin": {
			// Two bytes come before the file: the status and a line end.
			byte[] file = ResourcePage.download(store, folder(req.param("type")), req.param("filename"));
			byte[] answer = new byte[file.length + 2];
			answer[0] = '0';
			answer[1] = '\n';
			System.arraycopy(file, 0, answer, 2, file.length);
			return answer;
		}
		case "import":
			// An ICC profile into the folder of its colour space ("icc\CMYK\").
			ResourcePage.write(store, folder(req.param("path")), req.param("fname"), req.body);
			return "0";
		case "export":
			return ResourcePage.download(store, folder(req.param("path")), req.param("iccName"));
		default:
			throw req.unhandled();
		}
	}

	/** "icc\CMYK\" and "icc/CMYK" name one folder: the server's file system ignores case. */
	private static String folder(String path) {
		return path.replace('\\', '/').replaceAll("/+$", "").toLowerCase();
	}

	/** The ICC header's profile class (bytes 12-15) is "prtr". */
	private static boolean isPrinterProfile(byte[] icc) {
		return icc.length > 16 && new String(icc, 12, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("prtr");
	}
}
