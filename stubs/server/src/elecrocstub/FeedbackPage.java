// Stand-in for the prepress workflow server that Elecroc's client talks to: feedback.aspx, the
// error report of a process (Operation monitor > run info > Send Error Report). genreport writes
// the report into the folder Report/<process id> of the data folder: Report.txt, the process and
// its messages, and with resin=1 a copy of each file the process was given. status names the
// report's files as the network does, \\<server>\Data\Report\<process id>\<name> (the data folder
// is the share Data), which the client downloads through RemoteFS.aspx.
package elecrocstub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class FeedbackPage {
	private FeedbackPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		File dir = store.file("Report/" + req.param("procid"));
		switch (req.act()) {
		case "genreport": {
			// The status line, then 0: the report is ready (it is made at once).
			Map<String, String> p = store.table("processes").find("procID", req.param("procid"));
			if (p == null) {
				return "-1\nno process " + req.param("procid");
			}
			Map<String, String> jtp = store.table("processors").find("id", p.get("jtpID"));
			StringBuilder text = new StringBuilder("Process " + p.get("procID") + " of "
					+ (jtp == null ? "processor " + p.get("jtpID") : jtp.get("name")) + ", job " + p.get("jobID")
					+ ", submitted " + p.get("submitTime") + ", ended " + p.get("overTime") + ", status "
					+ p.get("status") + "\r\n");
			for (Map<String, String> r : store.table("runinfo").rows) {
				if (r.get("procID").equals(p.get("procID"))) {
					text.append(r.get("time")).append('\t').append(r.get("type")).append('\t')
							.append(Store.oneLine(r.get("message"))).append("\r\n");
				}
			}
			dir.mkdirs();
			for (File old : dir.listFiles()) {
				old.delete();
			}
			Files.write(new File(dir, "Report.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
			for (String id : req.param("resin").equals("1") ? p.getOrDefault("resources", "").split(",") : new String[0]) {
				Map<String, String> r = store.table("jobresources").find("id", id.trim());
				File input = r == null || r.get("path").isEmpty() ? null : RemoteFsPage.file(store, r.get("path"));
				if (input != null && input.isFile()) {
					Files.copy(input.toPath(), new File(dir, input.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return "0\n0";
		}
		case "status": {
			// The status line, then 0 and the report's files, or 2: there is no report.
			String[] names = dir.list();
			if (names == null) {
				return "0\n2";
			}
			Arrays.sort(names);
			List<String> out = new ArrayList<>(Arrays.asList("0", "0"));
			for (String name : names) {
				out.add("\\\\" + req.host + "\\Data\\Report\\" + req.param("procid") + "\\" + name);
			}
			return Store.lines(out);
		}
		default:
			throw req.unhandled();
		}
	}
}
