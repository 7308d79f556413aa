package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's portal web server, which cannot be had here. One server on 127.0.0.1
 * answers every host the app names (the hosts file in stubs/ maps them here): the API at
 * /api/index.php?op=..&ac=.. (www.newsportal.example, www.portal-site.example,
 * www.portal-service.example; port 443 with TLS for the https tip-off), pictures (solid-colour PNGs
 * made in code, and uploaded files), HTML pages and the app download. State is read from
 * -Dstub.data (default stubs/data.json) at start and kept in memory; every reply is computed from
 * it and the request.
 */
public class PortalServer implements HttpHandler {

	/** Section op names by nav id 1..8, their key prefixes, and the news-id key of comment lists. */
	static final String[] SEC = { "headerline", "dynamic", "economics", "tipoff", "hotestate",
			"householdarticles", "school", "recruitment" };
	static final String PRE = "neehhhsr";
	static final String[] NEWS = { "n_news_id", "e_estatedynamic_id", "e_estatebrand_id", "h_tipoff_id",
			"h_hotestate_id", "h_household_id", "s_school_id", "r_recruitment_id" };
	static final String HOST = "http://www.newsportal.example/";
	static final String RUNNING = "stub.portal.running";

	final Map<String, Object> data;
	final List<Map<String, Object>> items, estates, users, comments;
	final Map<String, byte[]> files = new HashMap<>();
	int seq = 10000;

	@SuppressWarnings("unchecked")
	PortalServer(String json) {
		data = (Map<String, Object>) Json.parse(json);
		items = l(data.get("items"));
		estates = l(data.get("estates"));
		users = l(data.get("users"));
		comments = l(data.get("comments"));
	}

	/** Starts the server once per JVM (even across class loaders); its threads are daemons. */
	public static synchronized void start() {
		if (System.getProperties().containsKey(RUNNING)) {
			return;
		}
		Exception[] err = new Exception[1];
		// Started from a daemon thread, so the servers' dispatcher threads are daemons too.
		Thread t = new Thread(() -> {
			try {
				new PortalServer(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data",
						"stubs/data.json"))), StandardCharsets.UTF_8)).listen();
			} catch (Exception e) {
				err[0] = e;
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (err[0] != null && !(err[0] instanceof BindException)) {
			throw new IllegalStateException("portal server", err[0]);
		}
		System.getProperties().put(RUNNING, "1");
	}

	void listen() throws Exception {
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "portal");
			t.setDaemon(true);
			return t;
		});
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		http.createContext("/", this);
		http.setExecutor(pool);
		http.start();
		String ks = System.getProperty("stub.keystore");
		if (ks != null && new File(ks).isFile()) {
			KeyStore k = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = new FileInputStream(ks)) {
				k.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(k, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", this);
			https.setExecutor(pool);
			https.start();
		}
	}

	@Override
	public void handle(HttpExchange x) {
		try {
			String path = x.getRequestURI().getRawPath();
			Map<String, String> p = new HashMap<>();
			List<byte[]> up = new ArrayList<>();
			pairs(x.getRequestURI().getRawQuery(), p);
			body(x.getRequestBody().readAllBytes(), x.getRequestHeaders().getFirst("Content-Type"), p, up);
			Object r = null;
			// A password is taken over TLS only; over plain http such a request is refused (404).
			if (x instanceof HttpsExchange || !p.containsKey("password")) {
				synchronized (this) {
					r = route(path, p, up);
				}
			}
			byte[] b = r instanceof byte[] ? (byte[]) r : r == null ? new byte[0] : r.toString().getBytes(StandardCharsets.UTF_8);
			String type = r == null || path.startsWith("/api/") ? "text/plain; charset=utf-8"
					: r instanceof String ? "text/html; charset=utf-8"
					: path.startsWith("/download/") ? "application/vnd.android.package-archive"
					: path.endsWith(".jpg") ? "image/jpeg" : "image/png";
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(r == null ? 404 : 200, b.length == 0 ? -1 : b.length);
			if (b.length > 0) {
				try (OutputStream o = x.getResponseBody()) {
					o.write(b);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				x.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			x.close();
		}
	}

	Object route(String path, Map<String, String> p, List<byte[]> up) throws Exception {
		if (path.equals("/api/index.php")) {
			return api(p.getOrDefault("op", ""), p.getOrDefault("ac", ""), p, up);
		}
		String f = path.substring(1);
		if (files.containsKey(f)) {
			return files.get(f);
		}
		if (f.startsWith("data/") && f.endsWith(".png")) {
			files.put(f, png(f));
			return files.get(f);
		}
		if (f.equals("download/app-" + s(data.get("version"), "no") + ".apk")) {
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(o)) {
				z.putNextEntry(new ZipEntry("version.txt"));
				z.write(s(data.get("version"), "no").getBytes(StandardCharsets.UTF_8));
			}
			return o.toByteArray();
		}
		return page(f, p.getOrDefault("id", ""), "1".equals(p.get("model")));
	}

	// ---------------------------------------------------------------- API

	String api(String op, String ac, Map<String, String> p, List<byte[]> up) {
		String city = p.getOrDefault("city", ""), user = p.getOrDefault("username", "");
		switch (op + "/" + ac) {
		case "city/list": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> c : l(data.get("cities"))) {
				l.add(m("city_id", s(c, "id"), "city_name", enc(s(c, "name"))));
			}
			return one("city", l);
		}
		case "nav/list": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> c : l(data.get("navs"))) {
				l.add(m("nav_id", s(c, "id"), "nav_name", enc(s(c, "name"))));
			}
			return one("nav", l);
		}
		case "loginlogo/list": {
			List<Map<String, Object>> cs = l(data.get("cities"));
			Map<String, Object> c = by(cs, "id", city);
			c = c != null || cs.isEmpty() ? c : cs.get(0);
			return one("loginlogo", c == null ? List.of() : List.of(m("logo_url", s(c, "logo"))));
		}
		case "specialadv/list": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> a : l(data.get("ads"))) {
				if (s(a, "nav").equals(p.get("nav"))) {
					l.add(m("s_specail_url", "data/adv/" + s(a, "id") + ".png", "s_special_href", HOST + "adv.php?id=" + s(a, "id")));
				}
			}
			return one("specialadv", l);
		}
		case "upgrade/list": {
			Map<String, Object> v = map(data.get("version"));
			List<Object> l = new ArrayList<>();
			if (newer(s(v, "no"), p.getOrDefault("versionno", ""))) {
				l.add(m("u_title", enc(s(v, "title")), "u_content", enc(s(v, "content")), "u_href",
						HOST + "download/app-" + s(v, "no") + ".apk"));
			}
			return one("upgradeinfo", l);
		}
		case "push/list": {
			Map<String, Object> a = null;
			for (Map<String, Object> e : l(data.get("alerts"))) {
				a = a == null || s(e, "time").compareTo(s(a, "time")) > 0 ? e : a;
			}
			Map<String, Object> it = a == null ? null : find(0, s(a, "item"));
			if (it == null) {
				return one("pushalertinfo", new ArrayList<>());
			}
			return one("pushalertinfo", List.of(m("push_time", s(a, "time"), "push_alert", enc(s(a, "text")), "mobile_group_id",
					s(it, "id"), "mobile_href", href(it), "comment_nums", "" + count(nav(it), s(it, "id")))));
		}
		case "share/success": {
			Map<String, Object> u = user(user);
			if (u == null) {
				return "-1";
			}
			u.put("coins", "" + (num(s(u, "coins")) + num(s(by(l(data.get("tasks")), "kind", "share"), "score"))));
			done(u).add("share" + today());
			return "1";
		}
		case "searchnews/search": {
			String k = p.getOrDefault("keywords", "").trim();
			Map<String, Object> r = new LinkedHashMap<>();
			for (int n = 1; n <= 8; n++) {
				List<Object> l = new ArrayList<>();
				for (Map<String, Object> it : n == 5 ? List.<Map<String, Object>>of() : section(n, city)) {
					if (!k.isEmpty() && title(it).contains(k)) {
						l.add(item(it, "", 0));
					}
				}
				if (!l.isEmpty()) {
					r.put(SEC[n - 1], l);
				}
			}
			return Json.write(r);
		}
		case "hotestate/list": {
			Map<String, List<Object>> g = new LinkedHashMap<>();
			for (Map<String, Object> e : section(5, city)) {
				g.computeIfAbsent(s(e, "area"), a -> new ArrayList<>()).add(estate(e));
			}
			List<Object> l = new ArrayList<>();
			g.forEach((a, e) -> l.add(m("a_title", enc(a), "h_info", e)));
			return one("hotestate", l);
		}
		case "hotestate/search": {
			String t = p.getOrDefault("h_title", "").trim(), scan = p.getOrDefault("scan", "");
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> e : section(5, city)) {
				if (scan.isEmpty() ? s(e, "title").contains(t) : scan.equals(s(e, "id")) || scan.equals(href(e))) {
					l.add(estate(e));
				}
			}
			return one("hotestate_info", l);
		}
		case "hotestate/content": {
			Map<String, Object> e = find(5, p.getOrDefault("h_mobile_group_id", ""));
			if (e == null) {
				return "";
			}
			Map<String, Object> r = m("h_mobile_url", href(e), "h_tel", s(e, "tel"), "nav", "5");
			for (int k = 1; k <= 8; k++) {
				r.put("h_into_pic_url" + k, "data/hotestate/" + s(e, "id") + "_" + k + ".png");
				r.put("h_into_pic_href" + k, href(e) + "&pic=" + k);
			}
			return one("hotestate_content", List.of(r));
		}
		case "user/register": {
			if (user.trim().isEmpty() || p.getOrDefault("password", "").isEmpty()) {
				return "103";
			}
			if (user(user) != null) {
				return "101";
			}
			users.add(m("name", user, "password", p.get("password"), "nickname", user, "coins", "0", "pic", ""));
			return "1";
		}
		case "user/login": {
			String a = auth(p, "103");
			if (a == null) {
				done(user(user)).add("login" + today());
			}
			return a == null ? "1" : a;
		}
		case "user/forgetpasswd":
			return user.isEmpty() ? "103" : user(user) == null ? "101" : "1";
		case "user/modifyname": {
			String name = dec(p.getOrDefault("changeusername", "")).trim();
			String a = name.isEmpty() ? "106" : auth(p, "106");
			if (a == null) {
				user(user).put("nickname", name);
			}
			return a == null ? "1" : a;
		}
		case "user/headerpic": {
			String a = auth(p, "103");
			if (a == null && up.isEmpty()) {
				a = "-1";
			}
			if (a == null) {
				user(user).put("pic", keep("head", up.get(0)));
			}
			return a == null ? "1" : a;
		}
		case "user/list": {
			Map<String, Object> u = user(user);
			if (u == null) {
				return "";
			}
			int coins = num(s(u, "coins"));
			String level = "", next = "";
			for (Map<String, Object> v : l(data.get("levels"))) {
				if (coins >= num(s(v, "min"))) {
					level = s(v, "name");
				} else if (next.isEmpty()) {
					next = "\u8ddd" + s(v, "name") + "\u8fd8\u5dee" + (num(s(v, "min")) - coins) + "\u91d1\u5e01";
				}
			}
			List<Object> duty = new ArrayList<>();
			for (Map<String, Object> t : l(data.get("tasks"))) {
				duty.add(m("id", s(t, "id"), "duty_title", enc(s(t, "title")), "duty_score", enc(s(t, "score")),
						"duty_statue", enc(did(u, s(t, "kind")) ? "\u5df2\u5b8c\u6210" : "\u672a\u5b8c\u6210"),
						"duty_href", HOST + "duty.php?id=" + s(t, "id")));
			}
			return one("userinfo", List.of(m("playname", enc(nick(user)), "score", enc("" + coins), "levelname", level,
					"distance", next.isEmpty() ? "\u5df2\u6ee1\u7ea7" : next, "u_pic_url", s(u, "pic"), "today_duty", duty)));
		}
		case "user/mycomment":
		case "user/commentme": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> c : sorted(comments, false)) {
				Map<String, Object> par = by(comments, "id", s(c, "parent"));
				boolean mine = ac.equals("mycomment") ? s(c, "user").equals(user)
						: par != null && s(par, "user").equals(user) && !s(c, "user").equals(user);
				if (!mine) {
					continue;
				}
				Map<String, Object> it = find(num(s(c, "nav")), s(c, "item"));
				Map<String, Object> r = m("p_id", s(c, "id"), "p_title", enc(it == null ? "" : title(it)), "myname", enc(nick(user)),
						"p_parent_id", par == null ? "0" : s(par, "id"), "p_popularity", s(c, "pop"), "p_created", s(c, "created"), "nav", s(c, "nav"));
				if (ac.equals("mycomment")) {
					r.put("my_comment", enc(s(c, "text")));
					if (par != null) {
						r.put("otherusername", enc(nick(s(par, "user"))));
						r.put("other_comment", enc(s(par, "text")));
					}
				} else {
					r.put("my_comment", enc(s(par, "text")));
					r.put("othername", enc(nick(s(c, "user"))));
					r.put("other_comment", enc(s(c, "text")));
				}
				l.add(r);
			}
			return one("comments", page(l, p));
		}
		case "tipoff/submit": {
			String a = auth(p, "103"), text = dec(p.getOrDefault("text", "")).trim();
			if (a == null && text.isEmpty() && up.isEmpty()) {
				a = "-1";
			}
			if (a != null) {
				return a;
			}
			String id = "" + ++seq;
			List<String> photos = new ArrayList<>();
			for (byte[] b : up.subList(0, Math.min(3, up.size()))) {
				photos.add(keep("tip" + id + "_", b));
			}
			items.add(m("id", id, "nav", "4", "city", p.getOrDefault("h_city", ""), "cat", "0", "title", "", "intro", text,
					"created", now(), "clicks", "0", "user", user, "photos", photos));
			return "1";
		}
		default:
			break;
		}
		int nav = index(op);
		if (op.equals("share") && index(ac) > 0) {
			nav = index(ac);
			Map<String, Object> it = find(nav, p.getOrDefault(PRE.charAt(nav - 1) + "_mobile_group_id", ""));
			return it == null ? "" : one("share_" + ac, List.of(m("share_url", href(it))));
		}
		return nav == 0 ? null : section(op, ac, nav, p, city, user);
	}

	String section(String op, String ac, int nav, Map<String, String> p, String city, String user) {
		String pre = PRE.charAt(nav - 1) + "_";
		switch (ac) {
		case "scrollpic":
		case "pagepic":
		case "list": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> it : section(nav, city)) {
				if (ac.equals("list") ? !"1".equals(it.get("page")) : "1".equals(it.get(ac.replace("pic", "")))) {
					l.add(item(it, ac, 0));
				}
			}
			return one(op + (ac.equals("list") ? "" : ac), ac.equals("list") ? page(l, p) : l);
		}
		case "content": {
			Map<String, Object> it = find(nav, p.getOrDefault(pre + "mobile_group_id", ""));
			if (it == null) {
				return "";
			}
			it.put("clicks", "" + (num(s(it, "clicks")) + 1));
			List<Object> l = new ArrayList<>();
			if ("4".equals(p.get(pre + "mobile_category_id"))) {
				for (Map<String, Object> t : sorted(items, false)) {
					if (s(t, "topic").equals(s(it, "id"))) {
						l.add(item(t, "", 0));
					}
				}
				return one(op + "_4", l);
			}
			for (int k = 1; k <= pics(it); k++) {
				l.add(item(it, "", k));
			}
			return one(op + "_2", l);
		}
		case "hotcomments":
		case "newcomments": {
			String id = p.getOrDefault(pre + "mobile_group_id", "");
			List<Map<String, Object>> top = new ArrayList<>();
			for (Map<String, Object> c : sorted(comments, false)) {
				if (s(c, "nav").equals("" + nav) && s(c, "item").equals(id) && s(c, "parent").isEmpty()
						&& (ac.equals("newcomments") || num(s(c, "pop")) > 0)) {
					top.add(c);
				}
			}
			if (ac.equals("hotcomments")) {
				top.sort(Comparator.comparingInt(c -> -num(s(c, "pop"))));
			}
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> c : top.subList(0, ac.equals("hotcomments") ? Math.min(10, top.size()) : top.size())) {
				List<Object> re = new ArrayList<>();
				for (Map<String, Object> r : sorted(comments, true)) {
					if (s(r, "parent").equals(s(c, "id"))) {
						re.add(m(pre + "c_id", s(r, "id"), pre + "c_comment_id", s(c, "id"), pre + "c_content", enc(s(r, "text")),
								pre + "c_created", s(r, "created"), pre + "c_popularity", s(r, "pop"), "username", enc(nick(s(r, "user")))));
					}
				}
				Map<String, Object> r = m(pre + "id", s(c, "id"), "username", enc(nick(s(c, "user"))), NEWS[nav - 1], id,
						pre + "content", enc(s(c, "text")), pre + "popularity", s(c, "pop"), pre + "created", s(c, "created"), pre + "replycomments", re);
				if (nav == 5) {
					r.put("h_u_id", r.get("username"));
				}
				l.add(r);
			}
			return one(op + (ac.equals("hotcomments") ? "_hot_comments" : "_new_comments"), l);
		}
		case "append_comment":
		case "append_comment_comments": {
			String a = auth(p, "101"), text = dec(p.getOrDefault(pre + "content", "")).trim();
			if (a != null) {
				return a;
			}
			Map<String, Object> par = ac.equals("append_comment") ? null : by(comments, "id", p.getOrDefault(pre + "id", ""));
			String item = par == null ? p.getOrDefault(pre + "mobile_group_id", "") : s(par, "item");
			if (text.isEmpty() || find(nav, item) == null || (par == null) != ac.equals("append_comment")) {
				return "-1";
			}
			comments.add(m("id", "" + ++seq, "nav", "" + nav, "item", item, "user", user, "text", text, "created", now(), "pop", "0",
					"parent", par == null ? "" : s(par, "parent").isEmpty() ? s(par, "id") : s(par, "parent")));
			return "1";
		}
		case "comment_top":
		case "comment_comments_top": {
			Map<String, Object> c = by(comments, "id", p.getOrDefault(pre + (ac.equals("comment_top") ? "id" : "c_id"), ""));
			if (c == null) {
				return "-1";
			}
			c.put("pop", "" + (num(s(c, "pop")) + 1));
			return "1";
		}
		default:
			return null;
		}
	}

	/** One item of a section in the reply shape every section parser accepts (superset of keys). */
	Map<String, Object> item(Map<String, Object> it, String mode, int pic) {
		int nav = nav(it);
		String p = PRE.charAt(nav - 1) + "_", id = s(it, "id"), cat = s(it, "cat");
		Map<String, Object> r = m(p + "id", id, p + "mobile_group_id", id);
		if (!s(it, "title").isEmpty() || !mode.equals("list")) {
			r.put(p + "title", enc(title(it)));
		}
		r.putAll(m(p + "mobile_category_id", cat, p + "mobile_category_name", enc(s(data.get("categories"), cat)),
				p + "mobile_href", href(it), p + "m_intro", enc(s(it, "intro")),
				p + "mobile_pic_group_url", pic(it, pic > 0 ? "" + pic : "b"), p + "small_pic_url", pic(it, "s"),
				p + "pic_url", pic(it, "t"), p + "comment_nums", "" + count(nav, id), p + "created", s(it, "created"),
				p + "mobile_count", "" + pics(it), "clicks", "" + num(s(it, "clicks")), "nav", "" + nav));
		if (pic > 0) {
			r.put(p + "mobile_pic_content", enc(title(it) + " " + pic + "/" + pics(it)));
		}
		if (!s(it, "user").isEmpty()) {
			r.put(p + "u_id", nick(s(it, "user")));
		}
		if (mode.equals("pagepic")) {
			List<Object> a = new ArrayList<>();
			for (int k = 1; k <= Math.min(3, pics(it)); k++) {
				a.add(m("pic_group_url", pic(it, "" + k)));
			}
			r.put(p + "mobile_pic_group_url_arr", a);
		}
		return r;
	}

	Map<String, Object> estate(Map<String, Object> e) {
		return m("h_mobile_group_id", s(e, "id"), "h_title", enc(s(e, "title")), "h_address", enc(s(e, "address")),
				"h_price", enc(s(e, "price")), "h_salesstatus", enc(s(e, "status")), "h_mobile_url", href(e),
				"h_small_pic_url", "data/hotestate/" + s(e, "id") + "_s.png", "h_created", s(e, "created"), "nav", "5",
				"h_comment_nums", "" + count(5, s(e, "id")));
	}

	// ---------------------------------------------------------------- pages and pictures

	String page(String f, String id, boolean night) {
		String title, body = "";
		Map<String, Object> it;
		if (f.equals("page.php") && (it = find(0, id)) != null) {
			title = title(it);
			body = "<p>" + s(it, "created") + " " + h(s(data.get("categories"), s(it, "cat"))) + " "
					+ (s(it, "user").isEmpty() ? "" : "\u6765\u81ea" + h(nick(s(it, "user")))) + "</p><p>" + h(s(it, "intro")) + "</p>";
			for (int k = 1; k <= pics(it); k++) {
				body += "<img src=\"http://www.news-portal.example/" + pic(it, "" + k) + "\">";
			}
			for (Map<String, Object> t : items) {
				if (s(t, "topic").equals(id)) {
					body += "<p><a href=\"" + h(href(t)) + "\">" + h(title(t)) + "</a></p>";
				}
			}
			body += "<p>\u8bc4\u8bba " + count(nav(it), id) + "</p>";
		} else if (f.equals("estate.php") && (it = find(5, id)) != null) {
			title = s(it, "title");
			body = "<p>" + h(s(it, "address")) + "</p><p>" + h(s(it, "price")) + " " + h(s(it, "status")) + "</p><p><a href=\"tel:" + h(s(it, "tel")) + "\">" + h(s(it, "tel")) + "</a></p>";
			for (int k = 1; k <= 8; k++) {
				body += "<img src=\"http://www.property-news.example/data/hotestate/" + id + "_" + k + ".png\">";
			}
		} else if (f.equals("duty.php") && (it = by(l(data.get("tasks")), "id", id)) != null) {
			title = s(it, "title");
			body = "<p>+" + s(it, "score") + "</p>";
		} else if (f.equals("adv.php") && (it = by(l(data.get("ads")), "id", id)) != null) {
			title = s(it, "title");
			body = "<img src=\"http://www.property-news.example/data/adv/" + id + ".png\">";
		} else {
			return null;
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + h(title) + "</title></head><body style=\""
				+ (night ? "background:#222;color:#ccc" : "background:#fff;color:#222") + "\"><h1>" + h(title) + "</h1>" + body + "</body></html>";
	}

	/** A small solid-colour PNG, its colour taken from the path. */
	static byte[] png(String path) throws Exception {
		BufferedImage im = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 80; x++) {
				im.setRGB(x, y, path.hashCode() & 0xffffff);
			}
		}
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}

	/** Keeps an uploaded file and gives the path it is served at. */
	String keep(String name, byte[] b) {
		String f = "upload/" + name + ++seq + (b.length > 1 && b[0] == (byte) 0xff ? ".jpg" : ".png");
		files.put(f, b);
		return f;
	}

	// ---------------------------------------------------------------- state helpers

	/** Items (or estates for nav 5) of one section and city, newest first. */
	List<Map<String, Object>> section(int nav, String city) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> it : sorted(nav == 5 ? estates : items, false)) {
			if ((nav == 5 || nav(it) == nav) && s(it, "city").equals(city)) {
				l.add(it);
			}
		}
		return l;
	}

	/** The item (or estate, nav 5) with that id; nav 0 looks in every section. */
	Map<String, Object> find(int nav, String id) {
		Map<String, Object> it = nav == 5 ? null : by(items, "id", id);
		if (it != null && (nav == 0 || nav(it) == nav)) {
			return it;
		}
		return nav == 5 || nav == 0 ? by(estates, "id", id) : null;
	}

	/** The first entry whose key holds that value, or null. */
	static Map<String, Object> by(List<Map<String, Object>> l, String key, String value) {
		for (Map<String, Object> m : l) {
			if (s(m, key).equals(value)) {
				return m;
			}
		}
		return null;
	}

	/** Sorted by created time then id, oldest first when up, else newest first. */
	static List<Map<String, Object>> sorted(List<Map<String, Object>> l, boolean up) {
		List<Map<String, Object>> r = new ArrayList<>(l);
		Comparator<Map<String, Object>> c = Comparator.comparing((Map<String, Object> m) -> s(m, "created")).thenComparingInt(m -> num(s(m, "id")));
		r.sort(up ? c : c.reversed());
		return r;
	}

	int count(int nav, String id) {
		int n = 0;
		for (Map<String, Object> c : comments) {
			n += s(c, "nav").equals("" + nav) && s(c, "item").equals(id) ? 1 : 0;
		}
		return n;
	}

	Map<String, Object> user(String name) {
		return by(users, "name", name);
	}

	String nick(String name) {
		Map<String, Object> u = user(name);
		return u == null || s(u, "nickname").isEmpty() ? name : s(u, "nickname");
	}

	/** null when username and password match, else the bare code to reply. */
	String auth(Map<String, String> p, String empty) {
		String n = p.getOrDefault("username", ""), pw = p.getOrDefault("password", "");
		if (n.isEmpty() || pw.isEmpty()) {
			return empty;
		}
		Map<String, Object> u = user(n);
		return u == null ? "101" : s(u, "password").equalsIgnoreCase(pw) ? null : "102";
	}

	@SuppressWarnings("unchecked")
	Set<String> done(Map<String, Object> u) {
		return (Set<String>) u.computeIfAbsent("done", k -> new HashSet<String>());
	}

	/** Whether the user did that kind of daily task today (a comment counts from the stored comments). */
	boolean did(Map<String, Object> u, String kind) {
		for (Map<String, Object> c : comments) {
			if (kind.equals("comment") && s(c, "user").equals(s(u, "name")) && s(c, "created").startsWith(today())) {
				return true;
			}
		}
		return done(u).contains(kind + today());
	}

	String title(Map<String, Object> it) {
		return s(it, "title").isEmpty() ? s(it, "intro") : s(it, "title");
	}

	String href(Map<String, Object> it) {
		return it.containsKey("area") ? HOST + "estate.php?id=" + s(it, "id") : HOST + "page.php?id=" + s(it, "id") + "&nav=" + nav(it);
	}

	@SuppressWarnings("unchecked")
	String pic(Map<String, Object> it, String tag) {
		List<String> ph = (List<String>) it.get("photos");
		if (ph != null && !ph.isEmpty()) {
			return ph.get(Math.min(Math.max(num(tag), 1), ph.size()) - 1);
		}
		return "data/" + SEC[nav(it) - 1] + "/" + s(it, "id") + "_" + tag + ".png";
	}

	@SuppressWarnings("unchecked")
	int pics(Map<String, Object> it) {
		List<String> ph = (List<String>) it.get("photos");
		return ph != null && !ph.isEmpty() ? ph.size() : Math.max(1, num(s(it, "pics")));
	}

	static int nav(Map<String, Object> it) {
		return it.containsKey("area") ? 5 : num(s(it, "nav"));
	}

	static int index(String op) {
		for (int n = 0; n < SEC.length; n++) {
			if (SEC[n].equals(op)) {
				return n + 1;
			}
		}
		return 0;
	}

	static List<Object> page(List<Object> l, Map<String, String> p) {
		int start = Math.max(0, num(p.get("start"))), count = p.containsKey("count") ? num(p.get("count")) : 10;
		return new ArrayList<>(l.subList(Math.min(start, l.size()), Math.min(start + Math.max(count, 0), l.size())));
	}

	static boolean newer(String have, String sent) {
		String[] a = have.split("\\."), b = sent.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = num(i < a.length ? a[i] : "") - num(i < b.length ? b[i] : "");
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}

	static String today() {
		return now().substring(0, 10);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- plumbing

	/** Query or form pairs, %-decoded as UTF-8. */
	static void pairs(String q, Map<String, String> p) {
		if (q != null && !q.isEmpty()) {
			for (String kv : q.split("&")) {
				int e = kv.indexOf('=');
				p.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
			}
		}
	}

	/** Request body: a JSON object, form pairs, or multipart/form-data (files go to up). */
	static void body(byte[] b, String type, Map<String, String> p, List<byte[]> up) {
		type = type == null ? "" : type;
		if (type.startsWith("multipart/")) {
			String s = new String(b, StandardCharsets.ISO_8859_1);
			for (String part : s.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
				int h = part.indexOf("\r\n\r\n");
				String name = h < 0 ? null : find(part.substring(0, h), "(?:^|[;\\s])name=\"([^\"]*)\"");
				if (name == null) {
					continue;
				}
				String head = part.substring(0, h), v = part.substring(h + 4);
				byte[] bytes = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1);
				String cs = find(head, "charset=([\\w-]+)");
				if (head.contains("filename=")) {
					up.add(bytes);
				} else {
					p.put(name, new String(bytes, cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs)));
				}
			}
			return;
		}
		String s = new String(b, StandardCharsets.UTF_8).trim();
		if (s.startsWith("{")) {
			map(Json.parse(s)).forEach((k, v) -> p.put(k, v == null ? "" : v.toString()));
		} else {
			pairs(s, p);
		}
	}

	static String find(String s, String re) {
		Matcher m = Pattern.compile(re).matcher(s);
		return m.find() ? m.group(1) : null;
	}

	static String enc(String v) {
		return URLEncoder.encode(v, StandardCharsets.UTF_8);
	}

	static String dec(String v) {
		try {
			return URLDecoder.decode(v, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return v;
		}
	}

	static String h(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String s(Object m, String k) {
		Object v = m == null ? null : ((Map<?, ?>) m).get(k);
		return v == null ? "" : v.toString();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> l(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}

	static String one(String key, Object list) {
		return Json.write(m(key, list));
	}
}
