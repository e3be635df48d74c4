// Stand-in for the prepress workflow server that Elecroc's client talks to: login.aspx and
// policy.aspx (accounts, roles, permissions, object rights and user settings).
package elecrocstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PolicyPage {
	/** Object rights kept in rights.tsv; getAllPolicy sends the processor, job and job ticket ones. */
	private static final String JTP = "4", JOB = "2", JT = "3";
	private static final Pattern SQL_LITERAL = Pattern.compile("N'((?:[^']|'')*)'");

	private PolicyPage() {
	}

	static String answer(StubServer.Req req, Store store) throws Exception {
		Table users = store.table("users");
		Table roles = store.table("roles");
		Table rights = store.table("rights");
		List<String> out = new ArrayList<>();
		switch (req.page + "." + req.act()) {
		case "login.login": {
			Map<String, String> u = users.find("name", req.param("user"));
			if (u == null || !password(u.get("password")).equals(password(req.param("pwd")))) {
				return "-1";
			}
			String host = req.remote.getHostAddress();
			// 1: the user is logged in on another machine; 0: logged in.
			String flag = u.get("status").equals("1") && !u.get("host").equals(host) ? "1" : "0";
			u.put("status", "1");
			u.put("host", host);
			users.save();
			return flag + "@" + u.get("name") + "@" + u.get("id");
		}
		case "policy.changepassword": {
			Map<String, String> u = users.find("name", req.param("user"));
			if (u == null || password(req.param("pwd")) == null) {
				return "-1";
			}
			u.put("password", req.param("pwd"));
			users.save();
			return "0";
		}
		case "policy.userconfig":
			return userConfig(req, store, users);
		case "policy.listaccount":
			for (Map<String, String> u : users.rows) {
				out.add(userLine(u));
			}
			return Store.lines(out);
		case "policy.getuserslist":
			for (Map<String, String> u : users.rows) {
				out.add(u.get("name"));
			}
			return Store.lines(out);
		case "policy.getrolelist":
			for (Map<String, String> r : roles.rows) {
				out.add(r.get("name"));
			}
			return Store.lines(out);
		case "policy.listrole":
			for (Map<String, String> r : roles.rows) {
				out.add(roleLine(r));
			}
			return Store.lines(out);
		case "policy.getadministratorrolename":
			return adminRole(roles);
		case "policy.usergroup": {
			Map<String, String> u = users.find("name", req.param("user"));
			String list = u == null ? "" : u.get("roles");
			return "0\n" + (list.isEmpty() ? "NULL" : list);
		}
		case "policy.getuserpermission": {
			Map<String, String> u = users.find("name", req.param("name"));
			if (u != null && !u.get("permission").isEmpty()) {
				out.add(u.get("permission"));
			}
			Matcher m = SQL_LITERAL.matcher(req.param("roles"));
			while (m.find()) {
				Map<String, String> r = roles.find("name", m.group(1).replace("''", "'"));
				if (r != null && !r.get("permission").isEmpty()) {
					out.add(r.get("permission"));
				}
			}
			return Store.lines(out);
		}
		case "policy.getrolepermission": {
			Map<String, String> r = roles.find("name", req.param("role"));
			return r == null ? "" : r.get("permission");
		}
		case "policy.loadpolicy":
			for (Map<String, String> r : roles.rows) {
				if (!r.get("permission").isEmpty()) {
					out.add(r.get("name") + "@" + r.get("permission"));
				}
			}
			for (Map<String, String> u : users.rows) {
				if (!u.get("permission").isEmpty()) {
					out.add(u.get("name") + "@" + u.get("permission"));
				}
			}
			return Store.lines(out);
		case "policy.updatepolicy": {
			// type 1 names a user, 0 a role (the client's AuthorizeDialog.TYPE_USER and TYPE_ROLE).
			Map<String, String> o = (req.intParam("type", 0) == 1 ? users : roles).find("name", req.param("name"));
			if (o == null) {
				return "-1";
			}
			o.put("permission", req.param("permission"));
			(req.intParam("type", 0) == 1 ? users : roles).save();
			return "0";
		}
		case "policy.getpolicydef":
			for (Map<String, String> d : store.table("policydef").rows) {
				out.add(d.get("id") + "@" + d.get("pid") + "@" + d.get("name") + "@" + d.get("hit"));
			}
			return Store.lines(out);
		case "policy.getuserright": {
			Map<String, String> r = right(rights, req.param("type"), req.param("id"));
			return r == null ? "0" : "0\n" + r.get("rights");
		}
		case "policy.updatepermission": {
			Map<String, String> r = right(rights, req.param("type"), req.param("id"));
			if (r == null) {
				r = rights.add("type", req.param("type"), "id", req.param("id"));
			}
			r.put("rights", req.param("permission"));
			rights.save();
			return "0";
		}
		case "policy.getallpolicy":
			// "<processor rights>;@<job rights>;#<job ticket rights>;", each entry "id|rights".
			return "0\n" + rightsOf(rights, JTP, ";") + "@" + rightsOf(rights, JOB, ";") + "#"
					+ rightsOf(rights, JT, "");
		case "policy.isnameexist":
			return users.find("name", req.param("name")) != null || roles.find("name", req.param("name")) != null
					? "YES" : "NO";
		case "policy.accountnumber":
			return "0\n" + users.rows.size();
		case "policy.policy": {
			String value = store.setting(req.param("key"));
			return value == null ? "-1" : "0\n" + value;
		}
		case "policy.createaccount": {
			String name = req.param("UserName").trim();
			if (name.isEmpty() || password(req.param("UserPassword")) == null || users.find("name", name) != null
					|| roles.find("name", name) != null) {
				return "-1";
			}
			Map<String, String> u = users.add("id", String.valueOf(store.nextId("users")), "name", name,
					"password", req.param("UserPassword"), "description", req.param("UserComment"), "created", Store.now(),
					"roles", req.param("UserRole"), "status", "0");
			users.save();
			return userLine(u);
		}
		case "policy.updateaccount": {
			Map<String, String> u = users.find("name", req.param("username"));
			if (u == null) {
				return "-1";
			}
			u.put("roles", req.param("userrole").trim());
			u.put("description", req.param("usercomment"));
			users.save();
			return "0";
		}
		case "policy.deleteaccount": {
			Map<String, String> u = users.find("name", req.param("username"));
			// The built-in administrator account stays.
			if (u == null || u.get("id").equals("1")) {
				return "-1";
			}
			users.rows.remove(u);
			users.save();
			return "0";
		}
		case "policy.createrole": {
			String name = req.param("RoleName").trim();
			if (name.isEmpty() || roles.find("name", name) != null || users.find("name", name) != null) {
				return "-1";
			}
			Map<String, String> r = roles.add("id", String.valueOf(store.nextId("roles")), "name", name,
					"description", req.param("RoleComment"), "created", Store.now());
			roles.save();
			return roleLine(r);
		}
		case "policy.updaterole": {
			Map<String, String> r = roles.find("name", req.param("rolename"));
			if (r == null) {
				return "-1";
			}
			r.put("description", req.param("rolecomment"));
			roles.save();
			return "0";
		}
		case "policy.deleterole": {
			Map<String, String> r = roles.find("name", req.param("rolename"));
			// The administrator role stays.
			if (r == null || r.get("id").equals("1")) {
				return "-1";
			}
			roles.rows.remove(r);
			roles.save();
			return "0";
		}
		default:
			throw req.unhandled();
		}
	}

	/** The administrator role is the role with id 1. */
	static String adminRole(Table roles) {
		return roles.find("id", "1").get("name");
	}

	static boolean isAdministrator(Map<String, String> user, Table roles) {
		return user.get("id").equals("1") || roleList(user).contains(adminRole(roles));
	}

	static List<String> roleList(Map<String, String> user) {
		List<String> list = new ArrayList<>();
		for (String r : user.get("roles").split(",")) {
			if (!r.trim().isEmpty()) {
				list.add(r.trim());
			}
		}
		return list;
	}

	/** The level a permission string ("key,level;key,level") gives for a key, or -1. */
	static int level(String permission, String key) {
		int best = -1;
		for (String item : permission.split(";")) {
			String[] kv = item.split(",");
			if (kv.length == 2 && kv[0].trim().equals(key)) {
				best = Math.max(best, Integer.parseInt(kv[1].trim()));
			}
		}
		return best;
	}

	/** The level a rights string ("name=level,name=level") gives to any of the names, or -1. */
	static int level(String rights, List<String> names) {
		int best = -1;
		for (String item : rights.split(",")) {
			int eq = item.indexOf('=');
			if (eq > 0 && names.stream().anyMatch(item.substring(0, eq)::equalsIgnoreCase)) {
				best = Math.max(best, Integer.parseInt(item.substring(eq + 1).trim()));
			}
		}
		return best;
	}

	static Map<String, String> right(Table rights, String type, String id) {
		for (Map<String, String> r : rights.rows) {
			if (r.get("type").equals(type) && r.get("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static String rightsOf(Table rights, String type, String whenEmpty) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> r : rights.rows) {
			if (r.get("type").equals(type) && !r.get("rights").isEmpty()) {
				sb.append(r.get("id")).append('|').append(r.get("rights")).append(';');
			}
		}
		return sb.length() == 0 ? whenEmpty : sb.toString();
	}

	private static String userLine(Map<String, String> u) {
		return Store.fields("@", u.get("id"), u.get("name"), u.get("description"), u.get("created"), u.get("roles"),
				u.get("status"));
	}

	private static String roleLine(Map<String, String> r) {
		return Store.fields("@", r.get("id"), r.get("name"), r.get("description"), r.get("created"));
	}

	/** The password the client sends base64-encoded (UTF-8), or null when it is not base64. */
	private static String password(String base64) {
		try {
			return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** type=load answers the stored "Key=value" lines of the user, type=save stores the sent ones. */
	private static String userConfig(StubServer.Req req, Store store, Table users) throws Exception {
		if (users.find("name", req.param("user")) == null) {
			return "-1\nunknown user " + req.param("user");
		}
		Table config = store.table("userconfig");
		List<String> out = new ArrayList<>();
		if (req.param("type").equals("save")) {
			config.rows.removeIf(r -> r.get("user").equalsIgnoreCase(req.param("user")));
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (!e.getKey().equalsIgnoreCase("act") && !e.getKey().equalsIgnoreCase("type")
						&& !e.getKey().equalsIgnoreCase("user")) {
					config.add("user", req.param("user"), "key", e.getKey(), "value", e.getValue());
				}
			}
			config.save();
			return "saveok";
		}
		out.add("0");
		for (Map<String, String> r : config.rows) {
			if (r.get("user").equalsIgnoreCase(req.param("user"))) {
				out.add(r.get("key") + "=" + Store.oneLine(r.get("value")));
			}
		}
		return Store.lines(out);
	}
}
