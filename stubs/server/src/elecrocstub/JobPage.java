// Stand-in for the prepress workflow server that Elecroc's client talks to: job.aspx and
// jobStatus.aspx (the job list, creating, editing and removing jobs, a job's name, job and user status), and the
// results of the removals that the client polls through verify.aspx?act=PollAsync.
package elecrocstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class JobPage {
	/** Result codes of the asynchronous requests, by the id handed to the client. */
	private static final Map<String, String> ASYNC = new HashMap<>();

	private JobPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table jobs = store.table("jobs");
		List<String> out = new ArrayList<>();
		switch (req.page + "." + req.act()) {
		case "job.getalljobcreator":
			out.add("0");
			for (Map<String, String> j : jobs.rows) {
				out.add(j.get("id") + "|" + j.get("creator"));
			}
			return Store.lines(out);
		case "job.listjob": {
			// type=bak lists the backed-up jobs, otherwise the current ones.
			List<Map<String, String>> list = new ArrayList<>();
			for (Map<String, String> j : jobs.rows) {
				if (j.get("backup").equals("1") == req.param("type").equalsIgnoreCase("bak")) {
					list.add(j);
				}
			}
			return "0\n" + jobList(list);
		}
		case "job.loadpolicyjobs": {
			// The current jobs after startID that the user may see at level "hit".
			List<Map<String, String>> list = new ArrayList<>();
			Map<String, String> user = store.table("users").find("name", req.param("user"));
			for (Map<String, String> j : jobs.rows) {
				if (user != null && j.get("backup").equals("0") && Integer.parseInt(j.get("id")) > req.intParam("startID", 0)
						&& mayUse(store, user, j, req.intParam("hit", 1))) {
					list.add(j);
				}
			}
			return "0\n" + jobList(list);
		}
		case "job.jobisexist":
			return "0\n" + (jobs.find("name", req.param("jobname")) == null ? "JOB NOT EXIST!" : "JOB EXIST!");
		case "job.create": {
			String name = req.param("jobname").trim();
			if (name.isEmpty() || jobs.find("name", name) != null) {
				return "-1\njob exists: " + name;
			}
			Map<String, String> j = jobs.add("id", String.valueOf(store.nextId("jobs")), "name", name,
					"creator", req.param("username"), "creatorID", req.param("userid"), "created", Store.now(),
					"billNo", req.param("jobbillno"), "contractNo", req.param("contractno"), "comment", req.param("comment"),
					"customer", req.param("customname"), "planFinish", req.param("planfinishtime"), "openStatus", "0",
					"backup", "0");
			jobs.save();
			StringBuilder ini = new StringBuilder("0\n");
			jobSection(ini, "JobInfo", j);
			return ini.toString();
		}
		case "job.update": {
			Map<String, String> j = jobs.find("id", req.param("jobid"));
			Map<String, String> other = jobs.find("name", req.param("jobname").trim());
			if (j == null || req.param("jobname").trim().isEmpty() || (other != null && other != j)) {
				return "-1";
			}
			j.put("name", req.param("jobname").trim());
			j.put("billNo", req.param("jobbillno"));
			j.put("contractNo", req.param("contractno"));
			j.put("comment", req.param("comment"));
			j.put("customer", req.param("customname"));
			jobs.save();
			return "0";
		}
		case "job.remove": {
			Map<String, String> j = jobs.find("id", req.param("jobid"));
			String guid = UUID.randomUUID().toString();
			if (j == null) {
				ASYNC.put(guid, "-1");
			} else {
				jobs.rows.remove(j);
				jobs.save();
				Table rights = store.table("rights");
				rights.rows.removeIf(r -> r.get("type").equals("2") && r.get("id").equals(j.get("id")));
				rights.save();
				Table params = store.table("jtparams");
				params.rows.removeIf(r -> r.get("scope").equals("node") && r.get("jobID").equals(j.get("id")));
				params.save();
				JobGraphPage.removeJob(store, j.get("id"));
				ASYNC.put(guid, "0");
			}
			return "0\n" + guid;
		}
		case "job.getjobcreator": {
			Map<String, String> j = jobs.find("id", req.param("jobid"));
			return j == null ? "NULL" : j.get("creator");
		}
		case "job.getjobinfo": {
			// The information dialogs' "From": the job's name.
			Map<String, String> j = jobs.find("id", req.param("jobId"));
			return j == null ? "-1" : "0\nJobName=" + j.get("name");
		}
		case "job.setjobstatus": {
			Map<String, String> j = jobs.find("name", req.param("JobName"));
			if (j == null) {
				return "-1";
			}
			j.put("openStatus", req.param("JobStatus"));
			jobs.save();
			return "0";
		}
		case "jobstatus.getjobstatus": {
			Map<String, String> j = jobs.find("name", req.param("JobName"));
			return "0\n" + (j == null || j.get("openStatus").isEmpty() ? "NULL" : j.get("openStatus"));
		}
		case "job.setuserstatus": {
			Table users = store.table("users");
			Map<String, String> u = users.find("name", req.param("userName"));
			if (u == null) {
				return "-1";
			}
			u.put("status", req.param("userStatus"));
			users.save();
			return "0";
		}
		default:
			throw req.unhandled();
		}
	}

	/** verify.aspx?act=PollAsync: progress, then the result code ("NULL" while running). */
	static String poll(String id) {
		String result = ASYNC.get(id);
		return result == null ? "0\n-1" : "100\n" + result;
	}

	/**
	 * Administrators and the creator may use every job; others need the level in the job's own
	 * rights (by user or role) or in their job-management permission.
	 */
	private static boolean mayUse(Store store, Map<String, String> user, Map<String, String> job, int hit)
			throws Exception {
		Table roles = store.table("roles");
		if (PolicyPage.isAdministrator(user, roles) || job.get("creator").equalsIgnoreCase(user.get("name"))) {
			return true;
		}
		List<String> names = PolicyPage.roleList(user);
		names.add(user.get("name"));
		Map<String, String> rights = PolicyPage.right(store.table("rights"), "2", job.get("id"));
		if (rights != null && PolicyPage.level(rights.get("rights"), names) >= hit) {
			return true;
		}
		if (PolicyPage.level(user.get("permission"), "2") >= hit) {
			return true;
		}
		for (String roleName : PolicyPage.roleList(user)) {
			Map<String, String> role = roles.find("name", roleName);
			if (role != null && PolicyPage.level(role.get("permission"), "2") >= hit) {
				return true;
			}
		}
		return false;
	}

	private static String jobList(List<Map<String, String>> list) {
		StringBuilder ini = new StringBuilder();
		Store.section(ini, "Job", "Number", String.valueOf(list.size()));
		for (int i = 0; i < list.size(); i++) {
			jobSection(ini, "Job" + i, list.get(i));
		}
		return ini.toString();
	}

	private static void jobSection(StringBuilder ini, String name, Map<String, String> j) {
		Store.section(ini, name, "JobID", j.get("id"), "JobName", j.get("name"), "Creator", j.get("creator"),
				"CreatorID", j.get("creatorID"), "CreateTime", j.get("created"), "JobBillNo", j.get("billNo"),
				"ContractNo", j.get("contractNo"), "Comment", j.get("comment"), "CustomerName", j.get("customer"),
				"PlanFinishTime", j.get("planFinish"));
	}
}
