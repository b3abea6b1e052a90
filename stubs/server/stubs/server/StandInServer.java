/*
 * Stand-in for the app's own server and for the weather source the home header reads; it is not
 * the real service. A small HTTP server on this machine answers the app's requests from a JSON
 * data file held in memory. Writes change that memory only; uploaded pictures go to a temp folder.
 * Start: java -cp <gson jar>:<classes> stubs.server.StandInServer <port> <data.json>
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StandInServer implements HttpHandler {

	/**
	 * "request kind collections args". Kinds: L list, J one item, P html page, C count, A add,
	 * D delete, U update, O order. Args: field=param equal, field~param contains, field?param equal
	 * or the item has none, field<param the item's channel is param or under it (filters skip a
	 * param that is absent); field:param sets the field; !a,b (A only) refuses a row equal on a, b.
	 * Query keys lose their "obj." prefix. A "<X>_Content" page shows the item of "<X>_Json".
	 * News_Json finds any item by iid: the app opens product and group pictures as news.
	 */
	private static final String[] RULES = {
			"Channel_List L channels pid=id cid=cid area?area",
			"Adv_List L advs cid=cid chid=id area?area", "Adv_Page P advs id=id",
			"News_List L news chid=id area?area", "News_SchAll L news title~str",
			"News_Json J news,products,groups iid=id",
			"Company_List L companies chid=id area?area", "Company_SchAll L companies title~str",
			"Company_Json J companies id=id",
			"CompanyPro_Chid L companyProducts chid=id", "CompanyPro_Json J companyProducts id=id",
			"Pro_List L products chid=id area?area", "Pro_SchAll L products title~str",
			"Pro_ListSon L products chid<id area?area", "Pro_ListSonTj L products chid<id tj~str area?area",
			"Pro_Json J products proid=id",
			"Group_List L groups chid=id area?area", "Group_Json J groups gid=id",
			"Needs_List L needs chid=id type=type area?area", "Needs_SchAll L needs title~str",
			"Needs_Json J needs id=id", "Needs_Add A needs",
			"Blog_List L blogs chid=id", "Blog_Json J blogs bid=id", "Blog_Add A blogs",
			"Show_List L shows chid=id area?area", "Show_Json J shows id=id",
			"UserView_ShopList L shops cid=cid", "UserView_UserList L persons cid=cid",
			"ShopPro_List L shopProducts cid=cid uid=uid", "ShopPro_cidList L shopProducts cid=cid",
			"ShopPro_Json J shopProducts id=id",
			"User_Login J users name=name pwd=pwd", "User_Reg A users !name",
			"Fav_List L favs uid=id", "Fav_Add A favs !uid,infoid,infotype", "Fav_Del D favs uid=uid id=id",
			"Dis_Add A comments btitle:title", "Dis_Count C comments type=type linkid=id",
			"BlogRe_List L comments linkid=id", "DisAll_Local L comments uid=uid cid=cid",
			"Cart_List L cart cid=cid uid=uid", "Cart_Add A cart !uid,proid,isGroup",
			"Cart_Del D cart,shopcart id=id", "Cart_Num U cart,shopcart id=id num:num",
			"Order_Add O cart uid=uid cid=cid addr:addr", "Order_List L orders cid=cid uid=uid",
			"ShopOrder_Add A shopcart !uid,proid proid:id", "ShopOrder_List L shopcart cid=cid uid=uid",
			"Search_Hot L hot cid=cid",
			"Weather_Json J weather city=city", "Weather_Page P weather city=city",
			"IMEI/saveImei A devices cid:id"};

	/** The id field of a collection; "id" when not listed. */
	private static final String[] KEYS = {"channels", "chid", "news", "iid", "products", "proid",
			"groups", "gid", "blogs", "bid", "users", "uid"};

	private final Map<String, String[]> mRules = new HashMap<>();
	private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, List<Map<String, String>>> mData = new HashMap<>();
	private final Map<String, Map<String, String>> mDefaults;
	private final File mDataDir, mUploadDir;
	private HttpServer mServer;
	private int mNextId = 100000;

	public static StandInServer start(int port, String dataFile) throws IOException {
		StandInServer server = new StandInServer(new File(dataFile));
		server.mServer = HttpServer.create(new InetSocketAddress(port), 0);
		server.mServer.createContext("/", server);
		server.mServer.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Stand-in server on port " + server.getPort());
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The devices IMEI/saveImei has recorded so far (a copy). */
	public List<Map<String, String>> getDevices() {
		return new ArrayList<>(list("devices"));
	}

	private StandInServer(File dataFile) throws IOException {
		for (String rule : RULES) {
			mRules.put(rule.split(" ")[0], rule.split(" "));
		}
		mDataDir = dataFile.getAbsoluteFile().getParentFile();
		mUploadDir = new File(Files.createTempDirectory("standin").toFile(), "upload");
		mUploadDir.mkdirs();
		JsonObject root;
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(in).getAsJsonObject();
		}
		root.remove("about");
		// "defaults" gives each collection the keys its rows leave out
		mDefaults = mGson.fromJson(root.remove("defaults"),
				new TypeToken<Map<String, Map<String, String>>>() {}.getType());
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			List<Map<String, String>> rows = mGson.fromJson(e.getValue(),
					new TypeToken<List<Map<String, String>>>() {}.getType());
			for (Map<String, String> row : rows) {
				fill(e.getKey(), row);
			}
			mData.put(e.getKey(), rows);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		// a proxy request carries an absolute URI; only its path and query count
		URI uri = ex.getRequestURI();
		String path = uri.getRawPath().substring(1);
		Map<String, String> q = new HashMap<>();
		parse(uri.getRawQuery(), q);
		parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), q);
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("upload/")) {
			File f = new File(mUploadDir, path.substring(7));
			f = f.exists() ? f : new File(mDataDir, path);
			body = f.exists() ? Files.readAllBytes(f.toPath()) : null;
			type = "image/png";
		} else {
			String text = answer(path, q, ex.getRequestHeaders().getFirst("Host"));
			body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
			type = text != null && text.startsWith("<html>") ? "text/html; charset=utf-8" : type;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
		}
		ex.close();
	}

	private String answer(String path, Map<String, String> q, String host) throws IOException {
		boolean html = path.endsWith("_Content");
		String[] rule = mRules.get(html ? path.replace("_Content", "_Json") : path);
		if (rule == null) {
			return null;
		}
		String[] colls = rule[2].split(",");
		List<Map<String, String>> hits = new ArrayList<>();
		for (String coll : colls) {
			for (Map<String, String> row : list(coll)) {
				if (!rule[1].equals("A") && match(row, rule, q)) {
					hits.add(row);
				}
			}
		}
		switch (rule[1]) {
			case "L":
				return mGson.toJson(page(hits, q, colls[0], host));
			case "J":
			case "P":
				if (html || rule[1].equals("P")) {
					return html(hits.isEmpty() ? null : hits.get(0));
				}
				return hits.isEmpty() ? "[]" : mGson.toJson(out(colls[0], hits.get(0), host));
			case "C":
				return "" + hits.size();
			case "D":
				for (String coll : colls) {
					list(coll).removeAll(hits);
				}
				return hits.isEmpty() ? "0" : "1";
			case "U":
				for (Map<String, String> row : hits) {
					set(row, rule, q);
				}
				return hits.isEmpty() ? "0" : "1";
			case "O":
				// the user's cart rows become one order; the reply is its number
				if (hits.isEmpty()) {
					return "";
				}
				String num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + mNextId++;
				for (Map<String, String> row : hits) {
					set(row, rule, q);
					row.put("ordernum", num);
				}
				list("cart").removeAll(hits);
				list("orders").addAll(hits);
				return num;
			default:
				return add(colls[0], rule, q);
		}
	}

	private boolean match(Map<String, String> row, String[] rule, Map<String, String> q) {
		for (int i = 3; i < rule.length; i++) {
			int k = 0;
			while ("=~?<:!".indexOf(rule[i].charAt(k)) < 0) {
				k++;
			}
			char op = rule[i].charAt(k);
			String v = q.get(rule[i].substring(k + 1)), s = row.get(rule[i].substring(0, k));
			if (op == ':' || op == '!' || v == null) {
				continue;
			}
			boolean ok = op == '=' ? v.equals(s) : op == '~' ? s != null && s.contains(v)
					: op == '?' ? s == null || s.isEmpty() || v.isEmpty() || v.equals(s) : under(s, v);
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	/** Whether channel chid is channel id or lies under it. */
	private boolean under(String chid, String id) {
		while (chid != null && !chid.equals(id)) {
			Map<String, String> c = find("channels", chid);
			chid = c == null ? null : c.get("pid");
		}
		return chid != null;
	}

	private String add(String coll, String[] rule, Map<String, String> q) throws IOException {
		Map<String, String> row = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : q.entrySet()) {
			String v = e.getValue();
			if (e.getKey().equals("logo")) {
				if (v.isEmpty()) {
					continue;
				}
				// a Base64 picture is saved under upload/; the row keeps its file name
				v = "up" + mNextId++ + ".png";
				Files.write(new File(mUploadDir, v).toPath(), Base64.getDecoder().decode(e.getValue()));
			}
			row.put(e.getKey(), v);
		}
		set(row, rule, q);
		if (rule.length > 3 && rule[3].startsWith("!")) {
			for (Map<String, String> other : list(coll)) {
				boolean same = true;
				for (String f : rule[3].substring(1).split(",")) {
					same &= Objects.equals(other.get(f), row.get(f));
				}
				if (same) {
					return "-1";
				}
			}
		}
		if (row.containsKey("proid")) {
			// a cart row shows the title, price and picture of what it holds
			Map<String, String> p = find(coll.equals("shopcart") ? "shopProducts"
					: "1".equals(row.get("isGroup")) ? "groups" : "products", row.get("proid"));
			if (p == null) {
				return "0";
			}
			row.put("title", p.get("title"));
			row.put("logo", p.get("logo"));
			row.put("price", p.containsKey("price") ? p.get("price") : p.get("price2"));
			row.putIfAbsent("num", "1");
		}
		row.put(key(coll), "" + mNextId++);
		row.putIfAbsent("regtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		fill(coll, row);
		list(coll).add(row);
		return "1";
	}

	private void set(Map<String, String> row, String[] rule, Map<String, String> q) {
		for (int i = 3; i < rule.length; i++) {
			int k = rule[i].indexOf(':');
			if (k > 0 && q.containsKey(rule[i].substring(k + 1))) {
				row.put(rule[i].substring(0, k), q.get(rule[i].substring(k + 1)));
			}
		}
	}

	/** page/size pick a slice (size 12 when only page is given); neither gives everything. */
	private List<Object> page(List<Map<String, String>> hits, Map<String, String> q, String coll, String host) {
		String p = q.get("page"), s = q.get("size");
		int from = 0, to = hits.size();
		if (p != null || s != null) {
			int size = s == null ? 12 : Integer.parseInt(s);
			from = Math.min(to, (p == null ? 0 : Integer.parseInt(p) - 1) * size);
			to = Math.min(to, from + size);
		}
		List<Object> list = new ArrayList<>();
		for (Map<String, String> row : hits.subList(from, to)) {
			list.add(out(coll, row, host));
		}
		return list;
	}

	/** A row as sent: channels carry their sons; a content starting with "/" is made absolute. */
	private Map<String, Object> out(String coll, Map<String, String> row, String host) {
		Map<String, Object> m = new LinkedHashMap<>(row);
		if (coll.equals("channels")) {
			List<Object> son = new ArrayList<>();
			for (Map<String, String> c : list("channels")) {
				if (row.get("chid").equals(c.get("pid"))) {
					son.add(out(coll, c, host));
				}
			}
			m.put("son", son);
		}
		String content = row.get("content");
		if (content != null && content.startsWith("/")) {
			m.put("content", "http://" + host + content);
		}
		return m;
	}

	private String html(Map<String, String> row) {
		if (row == null) {
			return "<html><body><p>没有找到内容</p></body></html>";
		}
		String logo = row.get("logo");
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + row.get("title") + "</h3>"
				+ (logo == null || logo.startsWith("0.") ? "" : "<img src=\"/upload/" + logo + "\">")
				+ "<p>" + row.get("content") + "</p></body></html>";
	}

	private List<Map<String, String>> list(String coll) {
		return mData.computeIfAbsent(coll, k -> new ArrayList<>());
	}

	private Map<String, String> find(String coll, String id) {
		for (Map<String, String> row : list(coll)) {
			if (Objects.equals(id, row.get(key(coll)))) {
				return row;
			}
		}
		return null;
	}

	private static String key(String coll) {
		for (int i = 0; i < KEYS.length; i += 2) {
			if (KEYS[i].equals(coll)) {
				return KEYS[i + 1];
			}
		}
		return "id";
	}

	private void fill(String coll, Map<String, String> row) {
		if (mDefaults != null && mDefaults.containsKey(coll)) {
			for (Map.Entry<String, String> e : mDefaults.get(coll).entrySet()) {
				row.putIfAbsent(e.getKey(), e.getValue());
			}
		}
	}

	private static void parse(String s, Map<String, String> q) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			q.put(k.startsWith("obj.") ? k.substring(4) : k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}
}
