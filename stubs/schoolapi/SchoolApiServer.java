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
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolApiServer {
	private static final String[] PARENT = {"parentId", "account", "name", "relation", "phone", "genId", "enable"};
	private static final String[] STUDENT = {"studentId", "name", "schoolId", "account", "unReadCount"};
	private static final Map<String, String> LISTS = Map.of("MobileGenParents/ActionList", "action", "MobileGenParents/HomeworkList",
			"homework", "MobileGenParents/ScoreList", "score", "MobileTeacher/AttendanceList", "attendance");

	private final HttpServer server;
	public final JSONObject data;
	/** 收到的意见反馈：fields（表单字段）与 files（文件名、大小） */
	public final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

	private SchoolApiServer(int port) throws IOException {
		try (InputStream in = SchoolApiServer.class.getResourceAsStream("/schoolapi/school-data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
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

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			JSONObject update = data.getJSONObject("update");
			String apk = "/version/" + update.getString("file");
			String reply = path.startsWith("/web_api/") ? call(path.substring(9), exchange) : null;
			if (path.equals("/version/version_p.xml")) {
				send(exchange, 200, "text/xml; charset=utf-8", ("<update><version>" + update.get("version") + "</version><name>"
						+ update.get("name") + "</name><url>" + baseUrl() + apk + "</url></update>").getBytes(UTF_8));
			} else if (path.equals(apk)) {
				send(exchange, 200, "application/vnd.android.package-archive", new byte[update.getIntValue("size")]);
			} else if (reply == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8", reply.getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", e.toString().getBytes(UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** 一个接口方法的应答，null 表示没有这个方法 */
	private String call(String method, HttpExchange exchange) throws IOException {
		JSONArray files = new JSONArray();
		Map<String, String> fields = method.equals("MobileGenParents/FeedbackAdd") ? multipart(exchange, files)
				: query(exchange.getRequestURI().getRawQuery());
		JSONObject request = JSON.parseObject(fields.getOrDefault("data", "{}"));
		String studentId = Objects.toString(request.getString("studentId"), "");
		JSONObject parent;
		switch (method) {
		case "MobileGenAccount/ParentLogin":
			parent = find("parents", "account", request.getString("account"));
			if (parent == null || !md5(md5(parent.getString("password"))).equals(request.getString("password"))) {
				return reply("1", parent == null ? "账号不存在" : "密码错误", null);
			}
			return reply("0", "", pick(parent, PARENT).fluentPut("children",
					parent.getJSONArray("children").stream().map(id -> pick(find("students", "studentId", id), STUDENT)).toList()));
		case "MobileGenAccount/PasswordChange":
			parent = find("parents", "account", request.getString("parentId"));
			if (parent == null || !md5(md5(parent.getString("password"))).equals(request.getString("oldPassword"))) {
				return reply("1", parent == null ? "账号不存在" : "原密码错误", null);
			}
			parent.put("password", request.getString("newPassword"));
			return reply("0", "", "");
		case "MobileGenAccount/ForgetPassword":
			return find("parents", "account", request.getString("account")) == null ? reply("1", "账号不存在", null) : reply("0", "", "");
		case "MobileGenParents/PhoneChange":
			parent = find("parents", "parentId", request.getString("parentId"));
			if (parent == null || !parent.getString("phone").equals(request.getString("oldPhone"))) {
				return reply("1", parent == null ? "家长不存在" : "原手机号不正确", null);
			}
			parent.put("phone", request.getString("newPhone"));
			return reply("0", "", "");
		case "MobileGenParents/ContactList":
			JSONObject child = find("students", "studentId", studentId);
			return child == null ? reply("1", "学生不存在", null) : reply("0", "", new JSONObject(true)
					.fluentPut("students", rows("students").filter(row -> row.get("classId").equals(child.get("classId")))
							.map(row -> pick(row, STUDENT)).toList())
					.fluentPut("teachers", find("classes", "classId", child.get("classId")).get("teachers")));
		case "MobileGenParents/ParentList":
			return reply("0", "", rows("parents").filter(row -> row.getJSONArray("children").contains(studentId))
					.map(row -> pick(row, PARENT)).toList());
		case "MobileGenParents/FeedbackAdd":
			if (URLDecoder.decode(Objects.toString(request.getString("content"), ""), UTF_8).trim().isEmpty()) {
				return reply("1", "反馈内容不能为空", null);
			}
			feedbacks.add(new JSONObject(Map.of("fields", fields, "files", files)));
			return reply("0", "", Map.of("files", files.size()));
		default:
			String table = LISTS.get(method);
			return table == null ? null : reply("0", "", page(table, studentId, request));
		}
	}

	/** studentId 的记录，按时间倒序，第 pageIndex 页（从 1 起） */
	private List<JSONObject> page(String name, String studentId, JSONObject request) {
		int size = request.getIntValue("pageSize");
		return rows(name).filter(row -> studentId.equals(row.get("studentId")))
				.sorted(Comparator.comparing((JSONObject row) -> row.getString("time")).reversed())
				.skip(Math.max(0, (request.getIntValue("pageIndex") - 1) * size)).limit(size)
				.map(row -> ((JSONObject) row.clone()).fluentRemove("studentId")).toList();
	}

	private Stream<JSONObject> rows(String name) {
		return data.getJSONArray(name).stream().map(JSONObject.class::cast);
	}

	private JSONObject find(String name, String key, Object value) {
		return rows(name).filter(row -> row.get(key).equals(value)).findFirst().orElse(null);
	}

	private static JSONObject pick(JSONObject source, String... keys) {
		JSONObject picked = new JSONObject(true);
		for (String key : keys) {
			picked.put(key, source.get(key));
		}
		return picked;
	}

	private static String reply(String code, String message, Object result) {
		return JSON.toJSONString(new JSONObject(true).fluentPut("code", code).fluentPut("msg", message).fluentPut("result", result),
				SerializerFeature.WriteMapNullValue);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
			}
		}
		return fields;
	}

	/** multipart/form-data：文本字段放进返回的表，文件部分的名称和大小加入 files */
	private static Map<String, String> multipart(HttpExchange exchange, JSONArray files) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1); // 一个字符一个字节
		Map<String, String> fields = new HashMap<String, String>();
		for (String part : body.split(Pattern.quote(boundary))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String content = part.substring(headEnd + 4, part.length() - 2);
			String fileName = attribute(head, "filename");
			if (fileName == null) {
				fields.put(attribute(head, "name"), new String(content.getBytes(ISO_8859_1), UTF_8));
			} else {
				files.add(new JSONObject(Map.of("part", attribute(head, "name"), "name", new String(fileName.getBytes(ISO_8859_1), UTF_8),
						"size", content.length())));
			}
		}
		return fields;
	}

	private static String attribute(String head, String key) {
		Matcher matcher = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
	}
}
