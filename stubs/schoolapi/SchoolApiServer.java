/*
 * A stand-in for the school's web API (PublicConfig.Service_Url, Update_Url), written for this
 * project from the app's callers. It answers on 127.0.0.1 from /schoolapi/school-data.json;
 * password, phone and feedback changes are kept in memory only.
 */
package schoolapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolApiServer {
	private static final String[] PARENT = {"parentId", "account", "name", "relation", "phone", "genId", "enable"};
	private static final String[] STUDENT = {"studentId", "name", "schoolId", "account", "unReadCount"};

	private final HttpServer server;
	private final JSONObject db;
	/** 收到的意见反馈：fields（表单字段）与 files（文件名、大小） */
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

	private SchoolApiServer(int port) throws IOException {
		try (InputStream in = SchoolApiServer.class.getResourceAsStream("/schoolapi/school-data.json")) {
			db = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static SchoolApiServer start(int port) {
		try {
			return new SchoolApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/version/version_p.xml")) {
				send(ex, 200, "text/xml; charset=utf-8", ("<update><version>2</version><name>家校互动 2.0</name><url>"
						+ baseUrl() + "/version/interactparent.apk</url></update>").getBytes(UTF_8));
			} else if (path.equals("/version/interactparent.apk")) {
				send(ex, 200, "application/vnd.android.package-archive", new byte[4096]);
			} else {
				String reply = path.startsWith("/web_api/") ? call(path.substring(9), ex) : null;
				if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
				else send(ex, 200, "application/json; charset=utf-8", reply.getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	/** 一个接口方法的应答，null 表示没有这个方法 */
	private String call(String method, HttpExchange ex) throws IOException {
		JSONArray files = new JSONArray();
		Map<String, String> p = method.equals("MobileGenParents/FeedbackAdd") ? multipart(ex, files)
				: query(ex.getRequestURI().getRawQuery());
		JSONObject d = JSON.parseObject(p.getOrDefault("data", "{}"));
		String sid = d.getString("studentId") == null ? "" : d.getString("studentId");
		JSONObject par;
		switch (method) {
		case "MobileGenAccount/ParentLogin":
			par = find("parents", "account", d.getString("account"));
			if (par == null) return reply("1", "账号不存在", null);
			if (!md5(md5(par.getString("password"))).equals(d.getString("password"))) return reply("1", "密码错误", null);
			JSONObject parent = pick(par, PARENT);
			JSONArray children = new JSONArray();
			for (Object id : par.getJSONArray("children")) children.add(pick(find("students", "studentId", id), STUDENT));
			parent.put("children", children);
			return reply("0", "", parent);
		case "MobileGenAccount/PasswordChange":
			par = find("parents", "account", d.getString("parentId"));
			if (par == null) return reply("1", "账号不存在", null);
			if (!md5(md5(par.getString("password"))).equals(d.getString("oldPassword"))) return reply("1", "原密码错误", null);
			par.put("password", d.getString("newPassword"));
			return reply("0", "", "");
		case "MobileGenAccount/ForgetPassword":
			return find("parents", "account", d.getString("account")) == null ? reply("1", "账号不存在", null) : reply("0", "", "");
		case "MobileGenParents/PhoneChange":
			par = find("parents", "parentId", d.getString("parentId"));
			if (par == null) return reply("1", "家长不存在", null);
			if (!par.getString("phone").equals(d.getString("oldPhone"))) return reply("1", "原手机号不正确", null);
			par.put("phone", d.getString("newPhone"));
			return reply("0", "", "");
		case "MobileGenParents/ActionList":
			return reply("0", "", page("action", sid, d, "recordId", "acceptor", "happen", "type", "score", "description", "author", "time"));
		case "MobileGenParents/HomeworkList":
			return reply("0", "", page("homework", sid, d, "recordId", "className", "subject", "content", "time"));
		case "MobileGenParents/ScoreList":
			return reply("0", "", page("score", sid, d, "recordId", "name", "title", "content", "time"));
		case "MobileTeacher/AttendanceList":
			return reply("0", "", page("attendance", sid, d, "recordId", "photo", "name", "time", "status", "hint"));
		case "MobileGenParents/ContactList":
			JSONObject child = find("students", "studentId", sid);
			if (child == null) return reply("1", "学生不存在", null);
			JSONObject contacts = new JSONObject(true);
			JSONArray students = new JSONArray();
			for (Object o : db.getJSONArray("students"))
				if (child.getString("classId").equals(((JSONObject) o).getString("classId"))) students.add(pick((JSONObject) o, STUDENT));
			contacts.put("students", students);
			contacts.put("teachers", find("classes", "classId", child.getString("classId")).getJSONArray("teachers"));
			return reply("0", "", contacts);
		case "MobileGenParents/ParentList":
			JSONArray parents = new JSONArray();
			for (Object o : db.getJSONArray("parents"))
				if (((JSONObject) o).getJSONArray("children").contains(sid)) parents.add(pick((JSONObject) o, PARENT));
			return reply("0", "", parents);
		case "MobileGenParents/FeedbackAdd":
			if (URLDecoder.decode(d.getString("content") == null ? "" : d.getString("content"), "UTF-8").trim().isEmpty())
				return reply("1", "反馈内容不能为空", null);
			JSONObject fb = new JSONObject(true);
			fb.put("fields", p);
			fb.put("files", files);
			feedbacks.add(fb);
			JSONObject got = new JSONObject();
			got.put("files", files.size());
			return reply("0", "", got);
		default:
			return null;
		}
	}

	/** 该学生的记录（studentId 为空时全部），按时间倒序，第 pageIndex 页（从 1 起） */
	private JSONArray page(String table, String sid, JSONObject d, String... keys) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : db.getJSONArray(table))
			if (sid.isEmpty() || sid.equals(((JSONObject) o).getString("studentId"))) rows.add((JSONObject) o);
		rows.sort(Comparator.comparing((JSONObject r) -> r.getString("time")).reversed());
		int size = d.getIntValue("pageSize"), from = Math.max(0, (d.getIntValue("pageIndex") - 1) * size);
		JSONArray out = new JSONArray();
		for (int i = from; i < Math.min(from + size, rows.size()); i++) out.add(pick(rows.get(i), keys));
		return out;
	}

	private JSONObject find(String table, String key, Object value) {
		for (Object o : db.getJSONArray(table))
			if (((JSONObject) o).get(key).equals(value)) return (JSONObject) o;
		return null;
	}

	private static JSONObject pick(JSONObject src, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, src.get(k));
		return o;
	}

	private static String reply(String code, String msg, Object result) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("msg", msg);
		o.put("result", result);
		return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue);
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	/** multipart/form-data：文本字段放进返回的表，文件部分的名称和大小加入 files */
	private static Map<String, String> multipart(HttpExchange ex, JSONArray files) throws IOException {
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1); // 一个字符一个字节
		Map<String, String> fields = new HashMap<String, String>();
		for (int i = body.indexOf(b), next; i >= 0 && (next = body.indexOf("\r\n" + b, i + b.length())) >= 0; i = next + 2) {
			int h = body.indexOf("\r\n\r\n", i);
			String head = body.substring(i + b.length(), h), content = body.substring(h + 4, next);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file == null) {
				fields.put(name, new String(content.getBytes(ISO_8859_1), UTF_8));
			} else {
				JSONObject f = new JSONObject(true);
				f.put("part", name);
				f.put("name", new String(file.getBytes(ISO_8859_1), UTF_8));
				f.put("size", content.length());
				files.add(f);
			}
		}
		return fields;
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static String md5(String text) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) s.append(String.format("%02x", x));
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}
}
