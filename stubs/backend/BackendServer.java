/*
 * Stands in for the app's own backend, which can't be had: the hosts quizbank.example,
 * quiz.example, api.example, tiku.example, the cdn.*.example media hosts and the pronunciation
 * audio of dict.youdao.com (spoken here by FreeTTS). The app reaches it through the setting
 * "backend.url" read by unnamed.ApiUrls.route (for example -Dbackend.url=http://127.0.0.1:8765),
 * which keeps the path and query of every address, so this server answers by path alone, whatever
 * host the app wrote.
 *
 * It listens on 127.0.0.1 only and keeps its state (accounts, SMS codes, counts, synced rows,
 * uploaded files, feedback) in memory while it runs. Content is loaded at start from the folder
 * stubs/backend (system property "backend.root" to use another): data.json (sample accounts, the
 * exam-recall lists and their items), banks/<bankNo>/ (the encrypted files of each question bank,
 * zipped on request) and media/ (files served by path, e.g. media/tpo2/<file>.mp3).
 *
 * Replies are {"status":"OK"|"ERROR","message":...}, as the app's callbacks read them.
 * Start: java -cp <gson-2.8.9.jar>:<freetts-1.2.2.jar> stubs/backend/BackendServer.java [port]   (default 8765)
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.speech.freetts.Voice;
import com.sun.speech.freetts.VoiceManager;
import com.sun.speech.freetts.audio.SingleFileAudioPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.sound.sampled.AudioFileFormat;

public class BackendServer {

	/** Rows per page of the sync fetches. */
	static final int SYNC_PAGE = 20;

	private final HttpServer http;
	private final ExecutorService pool;
	private final File root;
	private final SecureRandom random = new SecureRandom();

	// State, guarded by "this".
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final List<JsonObject> exams = new ArrayList<JsonObject>();
	private final List<JsonObject> opps = new ArrayList<JsonObject>();
	private final JsonObject banks;
	private final Map<String, Long> counts = new LinkedHashMap<String, Long>();
	/** mobile -> the last code sent to it. */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private Voice voice;
	/** mobiles whose code was verified, for register and password reset. */
	private final Map<String, Boolean> verifiedMobiles = new HashMap<String, Boolean>();
	/** "words/<userId>", "answers/<userId>", "audios/<type>/<userId>" -> key -> row. */
	private final Map<String, Map<String, JsonObject>> synced = new HashMap<String, Map<String, JsonObject>>();
	/** "<userId>" or "device/<deviceId>" -> the feedback conversation, oldest first. */
	private final Map<String, JsonArray> feedback = new HashMap<String, JsonArray>();
	private long lastUpdateTime = 0;
	private int nextUserId = 1000;

	/** Uploaded files by path, without the leading slash. */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

	private interface Endpoint {
		JsonObject handle(Map<String, String> p, String base);
	}

	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

	private BackendServer(int port, File root) throws IOException {
		this.root = root;
		JsonObject data = JsonParser.parseString(
				new String(Files.readAllBytes(new File(root, "data.json").toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement e : array(data, "users")) {
			JsonObject u = e.getAsJsonObject();
			users.add(u);
			try {
				nextUserId = Math.max(nextUserId, Integer.parseInt(str(u, "id")) + 1);
			} catch (NumberFormatException ignored) {
			}
		}
		for (JsonElement e : array(data, "exams")) {
			exams.add(e.getAsJsonObject());
		}
		for (JsonElement e : array(data, "opps")) {
			opps.add(e.getAsJsonObject());
		}
		banks = data.has("banks") ? data.getAsJsonObject("banks") : new JsonObject();
		if (data.has("counts")) {
			for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("counts").entrySet()) {
				counts.put(e.getKey(), e.getValue().getAsLong());
			}
		}
		registerEndpoints();

		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port, new File(System.getProperty("backend.root", "stubs/backend")));
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The address to give as "backend.url", e.g. http://127.0.0.1:8765. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The last SMS code sent to a mobile (also printed on stdout), or null. */
	public synchronized String sentCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		BackendServer server = start(port);
		log("listening on " + server.url() + " (data from " + server.root.getAbsolutePath() + ")");
		log("point the app at it with -Dbackend.url=" + server.url());
	}

	static void log(String line) {
		System.out.println("[backend] " + line);
		System.out.flush();
	}

	// ------------------------------------------------------------------ endpoints

	private void registerEndpoints() {
		// accounts
		endpoints.put("/users/login", this::login);
		endpoints.put("/users/check", this::check);
		endpoints.put("/sms/send", this::smsSend);
		endpoints.put("/dynamic/code/verify", this::codeVerify);
		endpoints.put("/users/register", this::register);
		endpoints.put("/email/send", this::emailSend);
		endpoints.put("/users/password", this::password);
		endpoints.put("/users/update", this::update);
		// exam recall
		endpoints.put("/que/opp/cla/claList", this::classList);
		endpoints.put("/que/bank/opp/selectOpp", this::selectOpp);
		endpoints.put("/que/bank/countAndUrl", this::countAndUrl);
		endpoints.put("/que/detail/count", this::detailCount);
		endpoints.put("/que/opp/cla/lastTime", this::lastTime);
		endpoints.put("/que/bank/countList", this::bankCountList);
		// sync
		endpoints.put("/new/word/fetch", (p, b) -> fetch(p, "words"));
		endpoints.put("/new/word/update", (p, b) -> update(p, "words", "newWords"));
		endpoints.put("/answer/fetch", (p, b) -> fetch(p, "answers"));
		endpoints.put("/answer/update", (p, b) -> update(p, "answers", "answers"));
		endpoints.put("/audios/fetch", (p, b) -> fetch(p, "audios"));
		endpoints.put("/audios/update", (p, b) -> update(p, "audios", "audio"));
		// feedback
		endpoints.put("/feedback", this::feedback);
		// version check of the launcher
		endpoints.put("/app/version", this::version);
	}

	private synchronized JsonObject findUser(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (JsonObject u : users) {
			if (name.equalsIgnoreCase(str(u, "username")) || name.equals(str(u, "mobile"))) {
				return u;
			}
		}
		return null;
	}

	private synchronized JsonObject userById(String id) {
		for (JsonObject u : users) {
			if (id != null && id.equals(str(u, "id"))) {
				return u;
			}
		}
		return null;
	}

	/** The user as the app's UserInfoBean reads it. */
	private static JsonObject userReply(JsonObject u) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "name", "username", "password", "headPortrait", "examTime", "isShared" }) {
			o.addProperty(k, str(u, k) == null ? "" : str(u, k));
		}
		return o;
	}

	private synchronized JsonObject login(Map<String, String> p, String base) {
		JsonObject u = findUser(p.get("username"));
		if (u == null) {
			return error("用户不存在");
		}
		if (!str(u, "password").equals(p.get("password"))) {
			return error("密码错误");
		}
		return ok(userReply(u));
	}

	/** "OK" when the name is registered, as VerifyPhoneCallback and PhoneCheckCallback read it. */
	private synchronized JsonObject check(Map<String, String> p, String base) {
		return findUser(p.get("username")) != null ? ok("已注册") : error("未注册");
	}

	private synchronized JsonObject smsSend(Map<String, String> p, String base) {
		String mobile = p.get("mobile");
		if (mobile == null || !mobile.matches("\\d{6,15}")) {
			return error("手机号码不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		log("SMS to " + mobile + " (smType " + p.get("smType") + "): code " + code);
		return ok("短信已发送");
	}

	private synchronized JsonObject codeVerify(Map<String, String> p, String base) {
		String mobile = p.get("mobile");
		String code = smsCodes.get(mobile);
		if (code == null || !code.equals(p.get("code"))) {
			return error("验证码错误");
		}
		smsCodes.remove(mobile);
		verifiedMobiles.put(mobile, Boolean.TRUE);
		return ok("验证成功");
	}

	/**
	 * Phone form: mobile, Username, password, name, type=mobile (the mobile must have passed
	 * dynamic/code/verify). Email form: username, password, name [, type=email].
	 */
	private synchronized JsonObject register(Map<String, String> p, String base) {
		String mobile = p.get("mobile");
		boolean byPhone = "mobile".equals(p.get("type")) || (mobile != null && !mobile.isEmpty());
		String username = byPhone ? first(p.get("Username"), p.get("username"), mobile) : p.get("username");
		String password = p.get("password");
		if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
			return error("用户名和密码不能为空");
		}
		if (findUser(username) != null || (byPhone && findUser(mobile) != null)) {
			return error("用户已存在");
		}
		if (byPhone && !Boolean.TRUE.equals(verifiedMobiles.remove(mobile))) {
			return error("手机号码未验证");
		}
		if (!byPhone && !username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return error("邮箱格式不正确");
		}
		JsonObject u = new JsonObject();
		u.addProperty("id", String.valueOf(nextUserId++));
		u.addProperty("username", username);
		if (byPhone) {
			u.addProperty("mobile", mobile);
		}
		u.addProperty("password", password);
		u.addProperty("name", first(p.get("name"), username));
		u.addProperty("headPortrait", first(p.get("headPortrait"), ""));
		u.addProperty("examTime", "");
		u.addProperty("isShared", "NO");
		u.addProperty("enable", first(p.get("enable"), "1"));
		users.add(u);
		log("registered user " + str(u, "id") + " " + username);
		return ok(userReply(u));
	}

	/** Mails (prints) a new password to a registered address. */
	private synchronized JsonObject emailSend(Map<String, String> p, String base) {
		JsonObject u = findUser(p.get("username"));
		if (u == null || !p.get("username").contains("@")) {
			return error("邮箱未注册");
		}
		String newPassword = String.format("%08d", random.nextInt(100000000));
		u.addProperty("password", newPassword);
		log("mail to " + p.get("username") + ": your new password is " + newPassword);
		return ok("邮件已发送");
	}

	/**
	 * mobile, Password, newPassword: allowed after the mobile passed dynamic/code/verify, or with
	 * the current password.
	 */
	private synchronized JsonObject password(Map<String, String> p, String base) {
		String mobile = p.get("mobile");
		JsonObject u = findUser(mobile);
		if (u == null) {
			return error("用户不存在");
		}
		String newPassword = p.get("newPassword");
		if (newPassword == null || newPassword.isEmpty()) {
			return error("新密码不能为空");
		}
		boolean verified = Boolean.TRUE.equals(verifiedMobiles.remove(mobile));
		if (!verified && !str(u, "password").equals(p.get("Password"))) {
			return error("验证失败");
		}
		u.addProperty("password", newPassword);
		return ok("密码已重置");
	}

	/** id, enable and any of examTime, isShare/isShared, headPortrait, name. */
	private synchronized JsonObject update(Map<String, String> p, String base) {
		JsonObject u = userById(p.get("id"));
		if (u == null) {
			return error("用户不存在");
		}
		String shared = first(p.get("isShared"), p.get("isShare"));
		if (shared != null) {
			u.addProperty("isShared", shared);
		}
		for (String k : new String[] { "examTime", "headPortrait", "name", "enable" }) {
			if (p.get(k) != null) {
				u.addProperty(k, p.get(k));
			}
		}
		return ok(userReply(u));
	}

	/** Exams filtered by every exam field the request names (queType, type), sorted by sort. */
	private synchronized JsonObject classList(Map<String, String> p, String base) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject e : exams) {
			if (matches(e, p, "queType", "type")) {
				list.add(e);
			}
		}
		sort(list, p.get("sort"));
		return ok(page(list, p));
	}

	/** The items of one exam (oppClassify), newest group (ext2) first, paged by page and size. */
	private synchronized JsonObject selectOpp(Map<String, String> p, String base) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : opps) {
			if (matches(o, p, "oppClassify")) {
				list.add(o);
			}
		}
		if (p.get("sort") != null) {
			sort(list, p.get("sort"));
		} else {
			list.sort(Comparator.comparing((JsonObject o) -> first(str(o, "ext2"), "")).reversed()
					.thenComparing(o -> first(str(o, "id"), "")));
		}
		return ok(page(list, p));
	}

	/** A bank's time (its newest file), the URL of its zip, and its per-question counts. */
	private synchronized JsonObject countAndUrl(Map<String, String> p, String base) {
		String id = p.get("id");
		File dir = bankDir(id);
		if (dir == null) {
			return error("题库不存在");
		}
		JsonObject bank = banks.has(id) ? banks.getAsJsonObject(id) : new JsonObject();
		long newest = 0;
		for (File f : listFiles(dir)) {
			newest = Math.max(newest, f.lastModified());
		}
		JsonObject m = new JsonObject();
		m.addProperty("id", id);
		m.addProperty("time", bank.has("time") ? str(bank, "time")
				: new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(newest)));
		m.addProperty("url", base + "/banks/" + id + ".zip");
		m.addProperty("countList", bankCounts(id).toString());
		return ok(m);
	}

	private synchronized JsonObject bankCountList(Map<String, String> p, String base) {
		String id = p.get("id");
		if (bankDir(id) == null && !banks.has(id == null ? "" : id)) {
			return error("题库不存在");
		}
		JsonObject m = new JsonObject();
		m.addProperty("id", id);
		m.addProperty("countList", bankCounts(id).toString());
		return ok(m);
	}

	/** Counts of the bank's questions when data.json lists them, else every count kept. */
	private JsonObject bankCounts(String id) {
		JsonObject c = new JsonObject();
		JsonObject bank = id != null && banks.has(id) ? banks.getAsJsonObject(id) : null;
		if (bank != null && bank.has("questions")) {
			for (JsonElement q : bank.getAsJsonArray("questions")) {
				Long n = counts.get(q.getAsString());
				c.addProperty(q.getAsString(), n == null ? 0 : n);
			}
		} else {
			for (Map.Entry<String, Long> e : counts.entrySet()) {
				c.addProperty(e.getKey(), e.getValue());
			}
		}
		return c;
	}

	/** Counts one more practice of a question. */
	private synchronized JsonObject detailCount(Map<String, String> p, String base) {
		String id = p.get("id");
		if (id == null || id.isEmpty()) {
			return error("缺少题目id");
		}
		long n = counts.getOrDefault(id, 0L) + 1;
		counts.put(id, n);
		JsonObject m = new JsonObject();
		m.addProperty("id", id);
		m.addProperty("count", n);
		return ok(m);
	}

	/** The newest exam-recall item: its id and update time (Home's "new" badge). */
	private synchronized JsonObject lastTime(Map<String, String> p, String base) {
		JsonObject newest = null;
		for (JsonObject o : opps) {
			if (newest == null || first(str(o, "updateTime"), "").compareTo(first(str(newest, "updateTime"), "")) > 0) {
				newest = o;
			}
		}
		if (newest == null) {
			return error("暂无机经");
		}
		JsonObject m = new JsonObject();
		m.addProperty("id", str(newest, "id"));
		m.addProperty("updateTime", first(str(newest, "updateTime"), ""));
		return ok(m);
	}

	// ------------------------------------------------------------------ sync

	/** The store of one kind for the user of the request, or null for an unknown user. */
	private Map<String, JsonObject> syncStore(Map<String, String> p, String kind) {
		String userId = p.get("userId");
		if (userById(userId) == null) {
			return null;
		}
		String key = kind.equals("audios") ? kind + "/" + first(p.get("type"), "writing") + "/" + userId
				: kind + "/" + userId;
		return synced.computeIfAbsent(key, k -> new LinkedHashMap<String, JsonObject>());
	}

	/** Rows changed after updateTime, oldest first, SYNC_PAGE at a time; isFinished Y/N. */
	private synchronized JsonObject fetch(Map<String, String> p, String kind) {
		Map<String, JsonObject> store = syncStore(p, kind);
		if (store == null) {
			return error("用户不存在");
		}
		long since = toLong(p.get("updateTime"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : store.values()) {
			if (toLong(str(r, "updateTime")) > since) {
				rows.add(r);
			}
		}
		rows.sort(Comparator.comparingLong(r -> toLong(str(r, "updateTime"))));
		JsonArray content = new JsonArray();
		for (int i = 0; i < rows.size() && i < SYNC_PAGE; i++) {
			content.add(rows.get(i));
		}
		JsonObject m = new JsonObject();
		m.add("content", content);
		m.addProperty("isFinished", rows.size() <= SYNC_PAGE ? "Y" : "N");
		return ok(m);
	}

	/**
	 * Stores the rows (a JSON array, or one object) of the user, each replacing the row with the
	 * same key, stamped with the server's update time.
	 */
	private synchronized JsonObject update(Map<String, String> p, String kind, String param) {
		Map<String, JsonObject> store = syncStore(p, kind);
		if (store == null) {
			return error("用户不存在");
		}
		JsonElement body;
		try {
			body = JsonParser.parseString(first(p.get(param), ""));
		} catch (RuntimeException e) {
			return error("数据格式错误");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (body.isJsonArray()) {
			for (JsonElement e : body.getAsJsonArray()) {
				if (!e.isJsonObject()) {
					return error("数据格式错误");
				}
				rows.add(e.getAsJsonObject());
			}
		} else if (body.isJsonObject()) {
			rows.add(body.getAsJsonObject());
		} else {
			return error("数据格式错误");
		}
		for (JsonObject r : rows) {
			JsonObject row = r.deepCopy();
			String key = syncKey(kind, row);
			row.addProperty("userId", p.get("userId"));
			row.addProperty("updateTime", String.valueOf(nextUpdateTime()));
			store.put(key, row);
		}
		JsonObject m = new JsonObject();
		m.addProperty("count", rows.size());
		return ok(m);
	}

	/**
	 * Rows are the same row when these match: a word by word, questionBankNo, type and section (as
	 * TpoDatabase.needsWordUpdate), an answer by number, questionBankNo and type, an audio by
	 * audioId (or id).
	 */
	private static String syncKey(String kind, JsonObject row) {
		String[] fields;
		if (kind.equals("words")) {
			fields = new String[] { "word", "questionBankNo", "type", "section" };
		} else if (kind.equals("answers")) {
			fields = new String[] { "number", "questionBankNo", "type" };
		} else {
			fields = new String[] { row.has("audioId") ? "audioId" : "id" };
		}
		StringBuilder sb = new StringBuilder();
		boolean named = false;
		for (String f : fields) {
			named |= str(row, f) != null;
			sb.append(str(row, f)).append('|');
		}
		// a row without any key field is kept as a row of its own
		return named ? sb.toString() : row.toString();
	}

	private long nextUpdateTime() {
		lastUpdateTime = Math.max(System.currentTimeMillis(), lastUpdateTime + 1);
		return lastUpdateTime;
	}

	// ------------------------------------------------------------------ feedback

	/**
	 * userId (or deviceId) and content (the user's message) or reply (an answer to the user, to be
	 * fetched); either is stored and printed. The answer is the conversation held, oldest first.
	 */
	private synchronized JsonObject feedback(Map<String, String> p, String base) {
		String key = first(p.get("userId"), "device/" + first(p.get("deviceId"), ""));
		JsonArray rows = feedback.computeIfAbsent(key, k -> new JsonArray());
		for (String type : new String[] { "content", "reply" }) {
			if (!first(p.get(type), "").isEmpty()) {
				JsonObject row = new JsonObject();
				row.addProperty("type", type);
				row.addProperty("content", p.get(type));
				rows.add(row);
				log("feedback " + type + " (" + key + "): " + p.get(type));
			}
		}
		return ok(rows);
	}

	// ------------------------------------------------------------------ version check

	/**
	 * The newest apk named XiaoZhanTpo_<version>.apk under media/app/ or uploaded to /app/: its
	 * version and its URL (versions compared part by part as integers, as UpdateCheckCallback does).
	 */
	private JsonObject version(Map<String, String> p, String base) {
		List<String> names = new ArrayList<String>();
		File[] files = new File(root, "media/app").listFiles();
		if (files != null) {
			for (File f : files) {
				names.add(f.getName());
			}
		}
		for (String key : uploads.keySet()) {
			if (key.startsWith("app/") && key.indexOf('/', 4) < 0) {
				names.add(key.substring(4));
			}
		}
		String best = null;
		for (String n : names) {
			if (n.matches("XiaoZhanTpo_\\d+(\\.\\d+)*\\.apk")) {
				String v = n.substring("XiaoZhanTpo_".length(), n.length() - 4);
				if (best == null || compareVersions(v, best) > 0) {
					best = v;
				}
			}
		}
		if (best == null) {
			return error("没有可用版本");
		}
		JsonObject m = new JsonObject();
		m.addProperty("version", best);
		m.addProperty("url", base + "/app/XiaoZhanTpo_" + best + ".apk");
		return ok(m);
	}

	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	// ------------------------------------------------------------------ HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = normalise(rawPath(ex.getRequestURI()));
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
			byte[] body = readAll(ex.getRequestBody());

			Endpoint endpoint = endpoints.get(path);
			if (endpoint != null) {
				Map<String, String> params = new HashMap<String, String>();
				parseForm(ex.getRequestURI().getRawQuery(), params);
				parseForm(new String(body, StandardCharsets.UTF_8), params);
				JsonObject reply = endpoint.handle(params, base);
				log(method + " " + path + " " + params.keySet() + " -> " + str(reply, "status"));
				send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.contains("..")) {
				send(ex, 400, "text/plain", "bad path".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String key = path.substring(1);
			if (method.equals("POST") || method.equals("PUT")) {
				uploads.put(key, body);
				log("stored upload /" + key + " (" + body.length + " bytes)");
				JsonObject m = new JsonObject();
				m.addProperty("key", key);
				m.addProperty("url", base + "/" + key);
				send(ex, 200, "application/json; charset=UTF-8", ok(m).toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] content = null;
			if (path.startsWith("/banks/") && path.endsWith(".zip")) {
				File dir = bankDir(path.substring("/banks/".length(), path.length() - 4));
				content = dir == null ? null : zip(dir);
			} else if (path.equals("/dictvoice")) {
				content = pronunciation(ex.getRequestURI().getRawQuery());
			} else if (uploads.containsKey(key)) {
				content = uploads.get(key);
			} else {
				File f = new File(root, "media/" + key);
				if (f.isFile()) {
					content = Files.readAllBytes(f.toPath());
				}
			}
			if (content == null) {
				log(method + " " + path + " -> 404");
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				log(method + " " + path + " -> " + content.length + " bytes");
				send(ex, 200, contentType(path), method.equals("HEAD") ? null : content);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=UTF-8",
					error(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The asked word spoken by FreeTTS's kevin16 voice, as a WAV. */
	private synchronized byte[] pronunciation(String rawQuery) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		parseForm(rawQuery, q);
		String word = first(q.get("audio"), "").trim();
		if (word.isEmpty()) {
			return null;
		}
		if (voice == null) {
			System.setProperty("freetts.voices", "com.sun.speech.freetts.en.us.cmu_us_kal.KevinVoiceDirectory");
			voice = VoiceManager.getInstance().getVoice("kevin16");
			voice.allocate();
		}
		File wav = File.createTempFile("dictvoice", ".wav");
		SingleFileAudioPlayer player = new SingleFileAudioPlayer(wav.getPath().replaceAll("\\.wav$", ""), AudioFileFormat.Type.WAVE);
		voice.setAudioPlayer(player);
		voice.speak(word);
		player.close();
		try {
			return Files.readAllBytes(wav.toPath());
		} finally {
			wav.delete();
		}
	}

	private File bankDir(String id) {
		if (id == null || !id.matches("[A-Za-z0-9_.-]+") || id.contains("..")) {
			return null;
		}
		File dir = new File(root, "banks/" + id);
		return dir.isDirectory() && !listFiles(dir).isEmpty() ? dir : null;
	}

	private static List<File> listFiles(File dir) {
		List<File> out = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory()) {
					out.addAll(listFiles(f));
				} else {
					out.add(f);
				}
			}
		}
		return out;
	}

	/** The bank's files, at the root of the zip (sub-folders kept). */
	private static byte[] zip(File dir) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		String prefix = dir.getAbsolutePath() + File.separator;
		for (File f : listFiles(dir)) {
			zos.putNextEntry(new ZipEntry(f.getAbsolutePath().substring(prefix.length()).replace(File.separatorChar, '/')));
			zos.write(Files.readAllBytes(f.toPath()));
			zos.closeEntry();
		}
		zos.close();
		return bytes.toByteArray();
	}

	/**
	 * The path as sent. A request line such as "GET //tpo1/x.mp3" (the app writes some addresses
	 * with a double slash) parses as an authority "tpo1" and the path "/x.mp3": it is put back.
	 */
	private static String rawPath(java.net.URI uri) {
		String path = uri.getRawPath() == null ? "" : uri.getRawPath();
		if (uri.getScheme() == null && uri.getRawAuthority() != null) {
			path = "/" + uri.getRawAuthority() + path;
		}
		return path;
	}

	/** Collapses repeated slashes ("//tpo1/x.mp3" is "/tpo1/x.mp3") and drops a trailing one. */
	static String normalise(String rawPath) {
		String path;
		try {
			path = URLDecoder.decode(rawPath == null ? "/" : rawPath.replace("+", "%2B"), "UTF-8");
		} catch (IOException e) {
			path = rawPath;
		}
		path = ("/" + path).replaceAll("/+", "/");
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			into.put(k, v);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (body == null || body.length == 0) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.equals("/dictvoice") || p.endsWith(".wav")) {
			return "audio/wav";
		}
		if (p.endsWith(".mp3")) {
			return "audio/mpeg";
		}
		if (p.endsWith(".m4a") || p.endsWith(".mp4") || p.endsWith(".aac")) {
			return "audio/mp4";
		}
		if (p.endsWith(".zip")) {
			return "application/zip";
		}
		if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (p.endsWith(".json")) {
			return "application/json; charset=UTF-8";
		}
		return "application/octet-stream";
	}

	// ------------------------------------------------------------------ JSON helpers

	static JsonObject ok(Object message) {
		return reply("OK", message);
	}

	static JsonObject error(String message) {
		return reply("ERROR", message);
	}

	private static JsonObject reply(String status, Object message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		if (message instanceof JsonElement) {
			o.add("message", (JsonElement) message);
		} else {
			o.addProperty("message", String.valueOf(message));
		}
		return o;
	}

	private static JsonArray array(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static String first(String... values) {
		for (String v : values) {
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return values.length > 0 ? values[values.length - 1] : null;
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** True when every named field that the request gives equals the object's field. */
	private static boolean matches(JsonObject o, Map<String, String> p, String... fields) {
		for (String f : fields) {
			String want = p.get(f);
			if (want != null && !want.isEmpty() && !want.equals(str(o, f))) {
				return false;
			}
		}
		return true;
	}

	/** sort = "field,asc|desc"; numbers compare as numbers. */
	private static void sort(List<JsonObject> list, String sort) {
		if (sort == null || sort.isEmpty()) {
			return;
		}
		String[] parts = sort.split(",");
		final String field = parts[0].trim();
		Comparator<JsonObject> c = (a, b) -> {
			String x = first(str(a, field), "");
			String y = first(str(b, field), "");
			try {
				return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
			} catch (NumberFormatException e) {
				return x.compareTo(y);
			}
		};
		list.sort(parts.length > 1 && parts[1].trim().equalsIgnoreCase("desc") ? c.reversed() : c);
	}

	/** A page (page from 0, size; all when no size) with totalElements, as Spring Data pages read. */
	private static JsonObject page(List<JsonObject> list, Map<String, String> p) {
		int size = (int) toLong(p.get("size"));
		int page = (int) toLong(p.get("page"));
		if (size <= 0) {
			size = Math.max(list.size(), 1);
			page = 0;
		}
		JsonArray content = new JsonArray();
		for (int i = page * size; i >= 0 && i < list.size() && i < (page + 1) * size; i++) {
			content.add(list.get(i));
		}
		JsonObject m = new JsonObject();
		m.add("content", content);
		m.addProperty("totalElements", list.size());
		m.addProperty("totalPages", (list.size() + size - 1) / size);
		m.addProperty("number", page);
		m.addProperty("size", size);
		m.addProperty("last", (page + 1) * size >= list.size());
		return m;
	}
}
