/*
 * Stand-in for the app's own HTTP server (not available). Written from the client's calls: it serves every
 * action under /app/ on 127.0.0.1, with its seed data from /stubserver/seed.json and all other state in memory,
 * made by the app's own requests. SMS codes are not sent: they are written to this server's log (System.out)
 * and kept for lastCode(phone, type).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

	static final int PAGE_SIZE = 10;
	static final long WEEK_MS = 7L * 24 * 3600 * 1000;

	// ---- seed data (read from seed.json) ----
	static class Seed {
		List<Category> categories;
		List<Entry> entries;
		List<Banner> banners;
		List<User> users;
	}

	static class Category {
		int id;
		String name;
	}

	static class Section {
		String title;
		String type;
		String text;
	}

	static class Entry {
		int id;
		String name;
		String desc;
		int categoryId;
		String heading;
		String image;
		boolean innovation;
		boolean excellent;
		List<Section> sections;
		List<Integer> links;
		int creatorId;
	}

	static class Banner {
		int entryId;
		String name;
		String image;
	}

	// ---- state made by requests ----
	static class User {
		int id;
		String userName, password, realName, phone;
		String gender = "0", address = "", email = "", mobile = "", qq = "", profession = "";
		int areasOfExpertise;
		String photo;
	}

	static class Comment {
		int id;
		int targetId;
		int userId;
		String content;
		long time;
	}

	static class Discovery {
		int id;
		int userId;
		String name, content, state;
		List<String> images = new ArrayList<String>();
		Set<String> praisedDevices = new HashSet<String>();
		int commentCount;
		long time;
	}

	static class Favorite {
		String owner;
		int entryId;
		long time;
	}

	static class Part {
		String name, fileName, contentType;
		byte[] data;
	}

	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Seed seed;
	private final Map<Integer, Entry> entries = new LinkedHashMap<Integer, Entry>();
	private HttpServer http;
	private ExecutorService executor;
	private String base;
	private final Random random = new Random();

	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Comment> entryComments = new ArrayList<Comment>();
	private final List<Comment> discoveryComments = new ArrayList<Comment>();
	private final List<Discovery> discoveries = new ArrayList<Discovery>();
	private final List<Favorite> favorites = new ArrayList<Favorite>();
	private final Set<String> entryPraises = new HashSet<String>();
	private final List<long[]> searchHits = new ArrayList<long[]>();
	private final List<Map<String, String>> suggestions = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> absentEntries = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> uploadTypes = new HashMap<String, String>();
	private final Map<String, Integer> failures = new HashMap<String, Integer>();
	private int nextId = 1;

	private StubServer() {
		Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8);
		seed = gson.fromJson(reader, Seed.class);
		for (Entry e : seed.entries) {
			entries.put(e.id, e);
		}
		// Seeded users (the creators of seeded entries); ids made later follow theirs.
		for (User u : seed.users) {
			users.put(u.id, u);
			nextId = Math.max(nextId, u.id + 1);
		}
	}

	public static StubServer start(int port) {
		StubServer s = new StubServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		s.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.executor);
		s.http.createContext("/", s::handle);
		s.base = "http://127.0.0.1:" + s.port() + "/app/";
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	// ---- read accessors for tests ----

	/** The last SMS code made for this phone and identifyCodeType ("1" register, "3" reset), or null. */
	public synchronized String lastCode(String phone, String type) {
		return codes.get(phone + "#" + type);
	}

	/** Each suggestion as {content, relation}. */
	public synchronized List<Map<String, String>> suggestions() {
		return new ArrayList<Map<String, String>>(suggestions);
	}

	/** Each reported missing entry as {entryName, userId} (userId "" when not logged in). */
	public synchronized List<Map<String, String>> absentEntries() {
		return new ArrayList<Map<String, String>>(absentEntries);
	}

	/** Entry ids favourited by this user, newest first. */
	public synchronized List<Integer> favoritesOfUser(int userId) {
		return favoriteIds("u" + userId);
	}

	/** Entry ids favourited by this device (when not logged in), newest first. */
	public synchronized List<Integer> favoritesOfDevice(String deviceId) {
		return favoriteIds("d" + deviceId);
	}

	public synchronized int favoriteCount(int entryId) {
		int n = 0;
		for (Favorite f : favorites) {
			if (f.entryId == entryId) {
				n++;
			}
		}
		return n;
	}

	public synchronized int praiseCount(int entryId) {
		int n = 0;
		for (String p : entryPraises) {
			if (p.startsWith(entryId + "#")) {
				n++;
			}
		}
		return n;
	}

	/** Comment texts of an entry, newest first. */
	public synchronized List<String> entryComments(int entryId) {
		return commentTexts(entryComments, entryId);
	}

	/** Comment texts of a discovery, newest first. */
	public synchronized List<String> discoveryComments(int discoveryId) {
		return commentTexts(discoveryComments, discoveryId);
	}

	/** Every discovery, newest first, as the JSON map searchDiscovery gives (plus "state"). */
	public synchronized List<Map<String, Object>> discoveries() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Discovery d : newestDiscoveries()) {
			Map<String, Object> m = discoveryJson(d);
			m.put("state", d.state);
			list.add(m);
		}
		return list;
	}

	/** URLs of the uploaded files, in upload order. */
	public synchronized List<String> uploadUrls() {
		List<String> list = new ArrayList<String>();
		for (String path : uploads.keySet()) {
			list.add(base + path);
		}
		return list;
	}

	/** The bytes uploaded at this URL, or null. */
	public synchronized byte[] uploadBytes(String url) {
		return url.startsWith(base) ? uploads.get(url.substring(base.length())) : null;
	}

	/** The stored profile of this user name as getUserInfo gives it (accessToken ""), or null. */
	public synchronized Map<String, Object> user(String userName) {
		for (User u : users.values()) {
			if (u.userName.equals(userName)) {
				return userJson(u, "");
			}
		}
		return null;
	}

	public synchronized boolean tokenValid(String accessToken) {
		return tokens.containsKey(accessToken);
	}

	/** For tests: the banners come in the opposite order from now on, as when the operators change them. */
	public synchronized void reverseBanners() {
		Collections.reverse(seed.banners);
	}

	/** For tests: the next request for this action gets HTTP 500, as a failing network or server gives. */
	public synchronized void failNext(String action) {
		failures.merge(action, 1, Integer::sum);
	}

	private synchronized boolean takeFailure(String action) {
		Integer n = failures.remove(action);
		if (n != null && n > 1) {
			failures.put(action, n - 1);
		}
		return n != null;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex);
			if (path.equals("/shiyou/index.html")) {
				send(ex, 200, "text/html;charset=UTF-8", testPage().getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (!path.startsWith("/app/")) {
				send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String action = path.substring("/app/".length());
			if (takeFailure(action)) {
				send(ex, 500, "text/plain;charset=UTF-8", "failed".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (action.startsWith("img/")) {
				// Every image is made here: a 16x16 square in one colour from the hash of the
				// name, with a _B, _M or _S size suffix dropped first, so img/x_M.png and
				// img/x_B.png come out alike; no stored picture is ever read.
				send(ex, 200, "image/png", png(action.replaceAll("_[BMS](\\.[a-z]+)$", "$1").hashCode()));
				return;
			}
			if (action.startsWith("upload/")) {
				byte[] data;
				String type;
				synchronized (this) {
					data = uploads.get(action);
					type = uploadTypes.get(action);
				}
				if (data == null) {
					send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, type, data);
				}
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			List<Part> files = new ArrayList<Part>();
			if (action.equals("getAppH5Page.action") || action.equals("getAppH5Page-NoImg.action")) {
				String html = null;
				try {
					parseForm(ex.getRequestURI().getRawQuery(), params);
					synchronized (this) {
						html = entryPage(params.get("entryId"), action.contains("NoImg"));
					}
				} catch (RuntimeException e) {
				}
				send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", (html == null ? "词条不存在" : html).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, Object> reply;
			try {
				parseForm(ex.getRequestURI().getRawQuery(), params);
				String contentType = ex.getRequestHeaders().getFirst("Content-Type");
				if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
					parseMultipart(contentType, body, params, files);
				} else {
					parseForm(new String(body, StandardCharsets.UTF_8), params);
				}
				synchronized (this) {
					reply = dispatch(action, params, files);
				}
			} catch (Fail f) {
				reply = envelope(0, f.getMessage());
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = envelope(0, "服务器错误");
			}
			send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = ex.getRequestBody().read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static void parseForm(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				throw new Fail("参数错误");
			}
		}
	}

	private static void parseMultipart(String contentType, byte[] body, Map<String, String> params, List<Part> files) {
		String boundary = null;
		for (String p : contentType.split(";")) {
			p = p.trim();
			if (p.toLowerCase().startsWith("boundary=")) {
				boundary = p.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			throw new Fail("请求格式错误");
		}
		// ISO-8859-1 maps each byte to one char, so binary parts survive the round trip.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = all.indexOf(delimiter);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int headersStart = all.indexOf("\r\n", start) + 2;
			int headersEnd = all.indexOf("\r\n\r\n", headersStart);
			int next = all.indexOf("\r\n" + delimiter, headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			Part part = new Part();
			for (String line : all.substring(headersStart, headersEnd).split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					part.name = headerParam(line, "name");
					part.fileName = headerParam(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					part.contentType = line.substring("content-type:".length()).trim();
				}
			}
			part.data = all.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			if (part.fileName != null) {
				files.add(part);
			} else if (part.name != null) {
				params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String headerParam(String line, String key) {
		for (String p : line.split(";")) {
			p = p.trim();
			if (p.startsWith(key + "=")) {
				String v = p.substring(key.length() + 1);
				v = v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
				return new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	// ---- actions ----

	private Map<String, Object> dispatch(String action, Map<String, String> p, List<Part> files) {
		Map<String, Object> r = envelope(1, "成功");
		switch (action) {
			case "homePage.action": {
				List<Object> banners = new ArrayList<Object>();
				for (Banner b : seed.banners) {
					Map<String, Object> m = entryJson(entry(b.entryId));
					m.put("name", b.name);
					m.put("imageUrl", base + "img/" + b.image);
					banners.add(m);
				}
				Map<String, Object> element = new LinkedHashMap<String, Object>();
				element.put("banners", banners);
				element.put("entry", entryList(page(new ArrayList<Entry>(entries.values()), 1)));
				r.put("element", element);
				break;
			}
			case "getRecommendEntry.action":
				r.put("entry", entryList(page(new ArrayList<Entry>(entries.values()), pageNumber(p))));
				break;
			case "getWeeklyTopSearchEntry.action":
				r.put("entry", entryList(page(topSearched(System.currentTimeMillis() - WEEK_MS), pageNumber(p))));
				break;
			case "getNoTimeLimitTopSearchEntry.action":
				r.put("entry", entryList(page(topSearched(0), pageNumber(p))));
				break;
			case "getInnovationEntry.action":
			case "getExcellentEntry.action": {
				boolean innovation = action.startsWith("getInnovation");
				List<Entry> list = new ArrayList<Entry>();
				for (Entry e : entries.values()) {
					if (innovation ? e.innovation : e.excellent) {
						list.add(e);
					}
				}
				r.put("entry", entryList(page(list, pageNumber(p))));
				break;
			}
			case "getMyInnovationEntry.action": {
				User u = auth(p);
				List<Entry> list = new ArrayList<Entry>();
				for (Entry e : entries.values()) {
					if (e.creatorId == u.id) {
						list.add(e);
					}
				}
				r.put("entry", entryList(page(list, pageNumber(p))));
				break;
			}
			case "entrySearch.action": {
				String keyword = required(p, "keyword", "请输入搜索关键字").trim();
				boolean exact = "1".equals(p.get("type"));
				List<Entry> list = new ArrayList<Entry>();
				for (Entry e : entries.values()) {
					if (exact ? e.name.equals(keyword) : e.name.contains(keyword)) {
						list.add(e);
						searchHits.add(new long[]{e.id, System.currentTimeMillis()});
					}
				}
				r.put("entry", entryList(page(list, pageNumber(p))));
				break;
			}
			case "saveAbsentEntry.action": {
				String name = required(p, "entryName", "请输入词条名称");
				String userId = "";
				if (has(p, "userId")) {
					userId = "" + auth(p).id;
				}
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("entryName", name);
				m.put("userId", userId);
				absentEntries.add(m);
				break;
			}
			case "getEntryBaseInfo.action": {
				Entry e = entry(p.get("entryId"));
				User u = has(p, "userName") ? userByName(p.get("userName")) : null;
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("commentCount", commentCount(entryComments, e.id));
				info.put("favoriteCount", favoriteCount(e.id));
				info.put("praiseFlag", 0);
				info.put("favoriteFlag", u != null && favoriteIds("u" + u.id).contains(e.id) ? 1 : 0);
				info.put("h5Url", h5Url(e));
				List<Object> headings = new ArrayList<Object>();
				for (int i = 0; i < e.sections.size(); i++) {
					Map<String, Object> h = new LinkedHashMap<String, Object>();
					h.put("name", e.sections.get(i).title);
					h.put("type", e.sections.get(i).type);
					h.put("h5_id", headingId(e, i));
					headings.add(h);
				}
				info.put("twoLevelHeadingList", headings);
				info.put("shareContent", e.desc);
				info.put("shareImage", base + "img/" + e.image);
				r.put("entry", info);
				break;
			}
			case "setFavoriteEntry.action": {
				Entry e = entry(p.get("entryId"));
				String owner = owner(p, true);
				if (!favoriteIds(owner).contains(e.id)) {
					Favorite f = new Favorite();
					f.owner = owner;
					f.entryId = e.id;
					f.time = System.currentTimeMillis();
					favorites.add(f);
				}
				r.put("favoriteCount", favoriteCount(e.id));
				break;
			}
			case "getFavoriteEntry.action": {
				List<Entry> list = new ArrayList<Entry>();
				for (int id : favoriteIds(owner(p, false))) {
					list.add(entries.get(id));
				}
				Map<String, Object> mine = new LinkedHashMap<String, Object>();
				mine.put("count", list.size());
				mine.put("dataMap", grouped(page(list, pageNumber(p)), false));
				r.put("entry", mine);
				break;
			}
			case "deleteFavoriteEntry.action": {
				String owner = owner(p, true);
				Set<Integer> ids = new HashSet<Integer>();
				for (String id : p.containsKey("ids") ? p.get("ids").split(",") : new String[0]) {
					if (!id.trim().isEmpty()) {
						ids.add(number(id.trim()));
					}
				}
				for (int i = favorites.size() - 1; i >= 0; i--) {
					if (favorites.get(i).owner.equals(owner) && ids.contains(favorites.get(i).entryId)) {
						favorites.remove(i);
					}
				}
				break;
			}
			case "praiseEntry.action": {
				Entry e = entry(p.get("entryId"));
				String device = required(p, "deviceId", "缺少设备标识");
				if (!entryPraises.add(e.id + "#" + device)) {
					throw new Fail("您已经点过赞了");
				}
				r.put("praiseCount", praiseCount(e.id));
				break;
			}
			case "getEntryComments.action": {
				Entry e = entry(p.get("entryId"));
				r.put("comments", commentList(entryComments, e.id, pageNumber(p)));
				break;
			}
			case "createEntryComments.action": {
				User u = auth(p);
				Entry e = entry(p.get("entryId"));
				r.put("comment", commentJson(addComment(entryComments, e.id, u, p)));
				break;
			}
			case "getEntryByCategory.action": {
				int categoryId = number(p.get("categoryId"));
				if (categoryName(categoryId) == null) {
					throw new Fail("分类不存在");
				}
				List<Entry> list = new ArrayList<Entry>();
				for (Entry e : entries.values()) {
					if (e.categoryId == categoryId) {
						list.add(e);
					}
				}
				Collections.sort(list, (a, b) -> a.heading.equals(b.heading) ? a.id - b.id : a.heading.compareTo(b.heading));
				Map<String, Object> category = new LinkedHashMap<String, Object>();
				category.put("count", list.size());
				category.put("dataMap", grouped(page(list, pageNumber(p)), true));
				r.put("category", category);
				break;
			}
			case "searchDiscovery.action": {
				List<Discovery> list = new ArrayList<Discovery>();
				for (Discovery d : newestDiscoveries()) {
					if ("2".equals(d.state)) {
						list.add(d);
					}
				}
				r.put("discovery", discoveryList(page(list, pageNumber(p))));
				break;
			}
			case "getMyDiscovery.action": {
				User u = users.get(number(p.get("userId")));
				if (u == null) {
					throw new Fail("用户不存在");
				}
				List<Discovery> list = new ArrayList<Discovery>();
				for (Discovery d : newestDiscoveries()) {
					if (d.userId == u.id) {
						list.add(d);
					}
				}
				r.put("entry", discoveryList(page(list, pageNumber(p))));
				break;
			}
			case "createDiscovery.action": {
				User u = auth(p);
				Discovery d = new Discovery();
				d.name = required(p, "name", "请输入信息主题或简介!");
				d.content = required(p, "content", "请输入详细内容!");
				d.state = has(p, "state") ? p.get("state") : "2";
				for (Part f : files) {
					if ("imgList".equals(f.name)) {
						d.images.add(store(f));
					}
				}
				d.id = nextId++;
				d.userId = u.id;
				d.time = System.currentTimeMillis();
				discoveries.add(d);
				r.put("discovery", discoveryJson(d));
				break;
			}
			case "deleteDiscovery.action": {
				User u = auth(p);
				List<Discovery> gone = new ArrayList<Discovery>();
				for (String id : required(p, "ids", "请选择要删除的发现").split(",")) {
					Discovery d = discovery(id.trim());
					if (d.userId != u.id) {
						throw new Fail("只能删除自己发布的发现");
					}
					gone.add(d);
				}
				discoveries.removeAll(gone);
				break;
			}
			case "praiseDiscovery.action": {
				Discovery d = discovery(p.get("discoveryId"));
				if (!d.praisedDevices.add(required(p, "deviceId", "缺少设备标识"))) {
					throw new Fail("您已经点过赞了");
				}
				r.put("praiseCount", d.praisedDevices.size());
				break;
			}
			case "getDiscoveryComments.action": {
				Discovery d = discovery(p.get("discoveryId"));
				r.put("comments", commentList(discoveryComments, d.id, pageNumber(p)));
				break;
			}
			case "createDiscoveryComments.action": {
				User u = auth(p);
				Discovery d = discovery(p.get("discoveryId"));
				r.put("comment", commentJson(addComment(discoveryComments, d.id, u, p)));
				d.commentCount++;
				r.put("commentCount", d.commentCount);
				break;
			}
			case "sendIdentifyCode.action": {
				String phone = required(p, "phoneNumber", "请输入手机号").trim();
				String type = required(p, "identifyCodeType", "验证码类型错误");
				User u = userByPhone(phone);
				if ("1".equals(type) && u != null) {
					throw new Fail("该手机号已注册");
				}
				if ("3".equals(type) && u == null) {
					throw new Fail("该手机号未注册");
				}
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(phone + "#" + type, code);
				System.out.println("[stubserver] SMS code for " + phone + " type " + type + ": " + code);
				break;
			}
			case "appRegister.action": {
				String userName = required(p, "userName", "请输入用户名").trim();
				String password = required(p, "password", "请输入密码");
				String phone = required(p, "phoneNumber", "请输入手机号").trim();
				checkCode(phone, "1", p.get("identifyCode"));
				if (userByName(userName) != null) {
					throw new Fail("用户名已存在");
				}
				if (userByPhone(phone) != null) {
					throw new Fail("该手机号已注册");
				}
				codes.remove(phone + "#1");
				User u = new User();
				u.id = nextId++;
				u.userName = userName;
				u.password = password;
				u.realName = has(p, "realName") ? p.get("realName") : "";
				u.phone = phone;
				u.mobile = phone;
				u.photo = base + "img/avatar.png";
				users.put(u.id, u);
				r.put("userInfo", userJson(u, newToken(u)));
				break;
			}
			case "appLogin.action": {
				User u = userByName(required(p, "userName", "请输入用户名").trim());
				if (u == null || !u.password.equals(p.get("password"))) {
					throw new Fail("用户名或密码错误");
				}
				r.put("userInfo", userJson(u, newToken(u)));
				break;
			}
			case "appResetPassword.action": {
				String phone = required(p, "phoneNumber", "请输入手机号").trim();
				String password = required(p, "password", "请输入新密码");
				checkCode(phone, "3", p.get("identifyCode"));
				User u = userByPhone(phone);
				if (u == null) {
					throw new Fail("该手机号未注册");
				}
				codes.remove(phone + "#3");
				u.password = password;
				tokens.values().removeIf(id -> id == u.id);
				break;
			}
			case "appLogOut.action":
				auth(p);
				tokens.remove(p.get("accessToken"));
				break;
			case "getUserInfo.action": {
				User u = auth(p);
				r.put("data", userJson(u, p.get("accessToken")));
				break;
			}
			case "updateUserInfo.action": {
				User u = auth(p);
				int area = has(p, "areasOfExpertise") ? number(p.get("areasOfExpertise")) : u.areasOfExpertise;
				u.realName = value(p, "realName", u.realName);
				u.gender = value(p, "gender", u.gender);
				u.address = value(p, "address", u.address);
				u.email = value(p, "email", u.email);
				u.mobile = value(p, "mobile", u.mobile);
				u.qq = value(p, "qq", u.qq);
				u.profession = value(p, "profession", u.profession);
				u.areasOfExpertise = area;
				break;
			}
			case "uploadProfilePhoto.action": {
				User u = auth(p);
				Part photo = null;
				for (Part f : files) {
					if ("headerImg".equals(f.name)) {
						photo = f;
					}
				}
				if (photo == null) {
					throw new Fail("请选择头像");
				}
				u.photo = store(photo);
				r.put("profilePhotoUrl", u.photo);
				break;
			}
			case "createSuggestion.action": {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("content", required(p, "content", "请输入建议内容"));
				m.put("relation", value(p, "relation", ""));
				suggestions.add(m);
				break;
			}
			default:
				throw new Fail("接口不存在");
		}
		return r;
	}

	// ---- helpers ----

	private static Map<String, Object> envelope(int serviceCode, String message) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("rt", 1);
		r.put("serviceCode", serviceCode);
		r.put("message", message);
		return r;
	}

	private static boolean has(Map<String, String> p, String key) {
		return p.get(key) != null && !p.get(key).isEmpty();
	}

	private static String required(Map<String, String> p, String key, String message) {
		if (!has(p, key) || p.get(key).trim().isEmpty()) {
			throw new Fail(message);
		}
		return p.get(key);
	}

	private static String value(Map<String, String> p, String key, String old) {
		return p.containsKey(key) ? p.get(key) : old;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			throw new Fail("参数错误");
		}
	}

	private static int pageNumber(Map<String, String> p) {
		return has(p, "pageNumber") ? Math.max(1, number(p.get("pageNumber"))) : 1;
	}

	private static <T> List<T> page(List<T> all, int pageNumber) {
		int from = (pageNumber - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** The user of userId whose accessToken is valid. */
	private User auth(Map<String, String> p) {
		Integer id = tokens.get(p.get("accessToken"));
		if (!has(p, "accessToken") || id == null || !String.valueOf(id).equals(p.get("userId"))) {
			throw new Fail("登录已失效，请重新登录");
		}
		return users.get(id);
	}

	/** Favourites belong to the user when userId is sent, else to the device. */
	private String owner(Map<String, String> p, boolean checkToken) {
		if (has(p, "userId")) {
			if (checkToken) {
				return "u" + auth(p).id;
			}
			if (!users.containsKey(number(p.get("userId")))) {
				throw new Fail("用户不存在");
			}
			return "u" + number(p.get("userId"));
		}
		return "d" + required(p, "deviceId", "缺少设备标识");
	}

	private String newToken(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		return token;
	}

	private void checkCode(String phone, String type, String code) {
		String sent = codes.get(phone + "#" + type);
		if (sent == null || !sent.equals(code == null ? null : code.trim())) {
			throw new Fail("验证码错误");
		}
	}

	private User userByName(String userName) {
		for (User u : users.values()) {
			if (u.userName.equals(userName)) {
				return u;
			}
		}
		return null;
	}

	private User userByPhone(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private Entry entry(Object id) {
		Entry e = id == null ? null : entries.get(number(id.toString()));
		if (e == null) {
			throw new Fail("词条不存在");
		}
		return e;
	}

	private Discovery discovery(String id) {
		int n = number(id);
		for (Discovery d : discoveries) {
			if (d.id == n) {
				return d;
			}
		}
		throw new Fail("发现不存在");
	}

	private String categoryName(int id) {
		for (Category c : seed.categories) {
			if (c.id == id) {
				return c.name;
			}
		}
		return null;
	}

	private List<Entry> topSearched(long since) {
		final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		for (long[] hit : searchHits) {
			if (hit[1] >= since) {
				counts.merge((int) hit[0], 1, Integer::sum);
			}
		}
		List<Entry> list = new ArrayList<Entry>(entries.values());
		Collections.sort(list, (a, b) -> counts.getOrDefault(b.id, 0) - counts.getOrDefault(a.id, 0));
		return list;
	}

	private List<Integer> favoriteIds(String owner) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = favorites.size() - 1; i >= 0; i--) {
			if (favorites.get(i).owner.equals(owner)) {
				ids.add(favorites.get(i).entryId);
			}
		}
		return ids;
	}

	private String h5Url(Entry e) {
		return base + "getAppH5Page.action?entryId=" + e.id;
	}

	private static String headingId(Entry e, int index) {
		return "h" + e.id + "s" + (index + 1);
	}

	private Map<String, Object> entryJson(Entry e) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", "" + e.id);
		m.put("name", e.name);
		m.put("desc", e.desc);
		m.put("h5Url", h5Url(e));
		m.put("imageUrl", base + "img/" + e.image);
		return m;
	}

	private List<Object> entryList(List<Entry> list) {
		List<Object> out = new ArrayList<Object>();
		for (Entry e : list) {
			out.add(entryJson(e));
		}
		return out;
	}

	/** Groups by the entry's heading (category page) or by its category's name (favourites). */
	private Map<String, List<Object>> grouped(List<Entry> list, boolean byHeading) {
		Map<String, List<Object>> map = new TreeMap<String, List<Object>>();
		for (Entry e : list) {
			String key = byHeading ? e.heading : categoryName(e.categoryId);
			map.computeIfAbsent(key, k -> new ArrayList<Object>()).add(entryJson(e));
		}
		return map;
	}

	private List<Discovery> newestDiscoveries() {
		List<Discovery> list = new ArrayList<Discovery>(discoveries);
		Collections.reverse(list);
		return list;
	}

	private Map<String, Object> discoveryJson(Discovery d) {
		User u = users.get(d.userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", d.id);
		m.put("userId", d.userId);
		m.put("userName", u.userName);
		m.put("name", d.name);
		m.put("content", d.content);
		m.put("images", new ArrayList<String>(d.images));
		m.put("praiseCount", d.praisedDevices.size());
		m.put("commentCount", d.commentCount);
		m.put("profilePhoto", u.photo);
		m.put("createTime", time(d.time));
		return m;
	}

	private List<Object> discoveryList(List<Discovery> list) {
		List<Object> out = new ArrayList<Object>();
		for (Discovery d : list) {
			out.add(discoveryJson(d));
		}
		return out;
	}

	private Map<String, Object> userJson(User u, String token) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("userId", u.id);
		m.put("userName", u.userName);
		m.put("accessToken", token);
		m.put("realName", u.realName);
		m.put("profilePhotoUrl", u.photo);
		m.put("headerImg", u.photo);
		m.put("gender", u.gender);
		m.put("address", u.address);
		m.put("email", u.email);
		m.put("mobile", u.mobile);
		m.put("qq", u.qq);
		m.put("areasOfExpertise", u.areasOfExpertise);
		m.put("profession", u.profession);
		return m;
	}

	private Comment addComment(List<Comment> list, int targetId, User u, Map<String, String> p) {
		Comment c = new Comment();
		c.content = required(p, "content", "评论内容不能为空");
		c.id = nextId++;
		c.targetId = targetId;
		c.userId = u.id;
		c.time = System.currentTimeMillis();
		list.add(c);
		return c;
	}

	private Map<String, Object> commentJson(Comment c) {
		User u = users.get(c.userId);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("commentId", "" + c.id);
		m.put("profilePhoto", u.photo);
		m.put("username", u.userName);
		m.put("commentTme", time(c.time));
		m.put("content", c.content);
		return m;
	}

	private List<Object> commentList(List<Comment> all, int targetId, int pageNumber) {
		List<Comment> list = new ArrayList<Comment>();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).targetId == targetId) {
				list.add(all.get(i));
			}
		}
		List<Object> out = new ArrayList<Object>();
		for (Comment c : page(list, pageNumber)) {
			out.add(commentJson(c));
		}
		return out;
	}

	private static int commentCount(List<Comment> all, int targetId) {
		int n = 0;
		for (Comment c : all) {
			if (c.targetId == targetId) {
				n++;
			}
		}
		return n;
	}

	private static List<String> commentTexts(List<Comment> all, int targetId) {
		List<String> list = new ArrayList<String>();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).targetId == targetId) {
				list.add(all.get(i).content);
			}
		}
		return list;
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** Keeps an uploaded file in memory and returns the URL it is served at. */
	private String store(Part f) {
		String name = f.fileName == null ? "" : f.fileName;
		int dot = name.lastIndexOf('.');
		String ext = dot >= 0 ? name.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "") : ".png";
		String path = "upload/" + (nextId++) + ext;
		uploads.put(path, f.data);
		uploadTypes.put(path, f.contentType == null ? "image/png" : f.contentType);
		return base + path;
	}

	// ---- pages ----

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static final String PAGE_SCRIPT = "<script>\n"
			+ "function _night(){document.body.style.background='#1e1e1e';document.body.style.color='#aaaaaa';}\n"
			+ "function _day(){document.body.style.background='#ffffff';document.body.style.color='#222222';}\n"
			+ "function _fontMin(){document.body.style.fontSize='14px';}\n"
			+ "function _fontMiddle(){document.body.style.fontSize='17px';}\n"
			+ "function _fontMax(){document.body.style.fontSize='20px';}\n"
			+ "function scrollToElement(id){var e=document.getElementById(id);if(e){e.scrollIntoView();}}\n"
			+ "</script>\n";

	/** The entry's page, or null when there is no such entry. */
	private String entryPage(String entryId, boolean noImage) {
		Entry e;
		try {
			e = entry(entryId);
		} catch (Fail f) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		b.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>").append(esc(e.name)).append("</title>\n")
				.append(PAGE_SCRIPT).append("</head><body>\n<div id=\"go_to_top\"></div>\n<h1>").append(esc(e.name)).append("</h1>\n")
				.append("<p><a href=\"javascript:void(0)\" onclick=\"JSInterface.showAppCatalog('catalog')\">目录</a></p>\n")
				.append("<p>").append(esc(e.desc)).append("</p>\n");
		if (!noImage) {
			String img = base + "img/" + e.image.replace(".png", "");
			b.append("<img src=\"").append(img).append("_M.png\" onclick=\"JSInterface.showAppImg('").append(img).append("_B.png')\">\n");
		}
		for (int i = 0; i < e.sections.size(); i++) {
			Section s = e.sections.get(i);
			String tag = "2".equals(s.type) ? "h3" : "h2";
			b.append('<').append(tag).append(" id=\"").append(headingId(e, i)).append("\">").append(esc(s.title)).append("</").append(tag).append(">\n")
					.append("<p>").append(esc(s.text)).append("</p>\n");
		}
		if (e.links != null && !e.links.isEmpty()) {
			b.append("<h2>相关词条</h2>\n<ul>\n");
			for (int id : e.links) {
				Entry l = entries.get(id);
				b.append("<li><a href=\"javascript:void(0)\" onclick=\"JSInterface.pageGoTo('").append(h5Url(l)).append("@@").append(l.id)
						.append("@@").append(esc(l.name)).append("')\">").append(esc(l.name)).append("</a></li>\n");
			}
			b.append("</ul>\n");
		}
		b.append("</body></html>\n");
		return b.toString();
	}

	/** The page DetailTestActivity loads: headings, the catalogue call and an image call. */
	private String testPage() {
		Entry e = seed.entries.get(0);
		return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>测试页</title>\n" + PAGE_SCRIPT + "</head><body>\n"
				+ "<div id=\"go_to_top\"></div>\n<h1>测试页</h1>\n"
				+ "<p><a id=\"catalog\" href=\"javascript:void(0)\" onclick=\"JSInterface.showAppCatalog('t2')\">目录</a></p>\n"
				+ "<h2 id=\"t1\">第一节</h2>\n<p>" + esc(e.sections.get(0).text) + "</p>\n"
				+ "<img src=\"" + base + "img/test1.png\" onclick=\"JSInterface.showAppImg('" + base + "img/test1.png," + base + "img/test2.png')\">\n"
				+ "<h2 id=\"t2\">第二节</h2>\n<p>" + esc(e.sections.get(1).text) + "</p>\n"
				+ "</body></html>\n";
	}

	// ---- images ----

	/** A 16x16 PNG in one colour taken from seed, so that different images differ. */
	static byte[] png(int seed) {
		int size = 16;
		byte[] raw = new byte[size * (1 + size * 3)];
		int r = 64 + ((seed >> 16) & 0x7f), g = 64 + ((seed >> 8) & 0x7f), bl = 64 + (seed & 0x7f);
		for (int y = 0; y < size; y++) {
			int row = y * (1 + size * 3);
			for (int x = 0; x < size; x++) {
				raw[row + 1 + x * 3] = (byte) r;
				raw[row + 2 + x * 3] = (byte) g;
				raw[row + 3 + x * 3] = (byte) bl;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
