// Stand-in for the prepress workflow server that Elecroc's client talks to: InkSave.aspx, the
// ink saving plans (InkSave/<plan>.ini, the plan's parameters as the client sends them). The
// server makes a plan's ICC profiles with its colour engine after a change; the stand-in has no
// such engine, so that generation ends in an error at once and no plan holds profiles.
package elecrocstub;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;

final class InkSavePage {
	private static final String FOLDER = "InkSave", SUFFIX = ".ini";

	private InkSavePage() {
	}

	static Object answer(StubServer.Req req, Store store) throws Exception {
		String plan = req.param("planName") + SUFFIX;
		Map<String, String> f = ResourcePage.find(store, FOLDER, plan);
		switch (req.act()) {
		case "listplan":
			return ResourcePage.listing(store, FOLDER, SUFFIX, "|");
		case "getparams":
			return f == null ? "-1\nno plan " + req.param("planName") : "0\n" + ResourcePage.text(f);
		case "saveparams": {
			// 0: nothing changed; 1: changed, the plan's profiles must be made again.
			boolean changed = f == null || !Arrays.equals(ResourcePage.bytes(f), req.body);
			ResourcePage.write(store, FOLDER, plan, req.body);
			return "0\n" + (changed ? 1 : 0);
		}
		case "getstatus":
			// "progress/finished/error": no engine makes the profiles.
			return "0\n0/false/true";
		case "check":
			// No generation is running.
			return "0\nfalse";
		case "cancel":
		case "finish":
			return "0";
		case "export":
			return ResourcePage.download(store, FOLDER, plan);
		case "import": {
			// The plan's package in blocks; the first block starts it anew.
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (f != null && req.intParam("blockIndex", 0) > 0) {
				data.write(ResourcePage.bytes(f));
			}
			data.write(req.body);
			ResourcePage.write(store, FOLDER, plan, data.toByteArray());
			return "0";
		}
		case "delete":
			return ResourcePage.remove(store, FOLDER, plan) ? "0" : "-1\nno plan " + req.param("planName");
		default:
			throw req.unhandled();
		}
	}
}
