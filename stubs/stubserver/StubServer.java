// Stand-in for the app's backend (www.api.example) and its file hosts (other *.example hosts): an in-memory JDK
// HTTP server that the app reaches as its HTTP proxy (http.proxyHost / http.proxyPort), so it sees absolute URLs.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import stubserver.State.Fail;
import stubserver.State.Msg;
import stubserver.State.Order;
import stubserver.State.Trip;
import stubserver.State.User;

public class StubServer implements HttpHandler {
	static final String API_HOST = "www.api.example";

	private final State st = new State();
	private final UserApi users = new UserApi(st);
	private final OrderApi orders = new OrderApi(st);
	private final TripApi trips = new TripApi(st);
	private final ChatApi chats = new ChatApi(st);
	private final HttpServer http;
	private final ExecutorService pool;

	private StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
	}

	/** A running server on 127.0.0.1 (port 0 = any free port), with the buyers' seed loaded. */
	public static StubServer start(int port) {
		return start(port, true);
	}

	public static StubServer start(int port, boolean seeded) {
		try {
			StubServer s = new StubServer(port);
			if (seeded) s.seed();
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start: " + e, e);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length < 2 || !"empty".equals(args[1]));
		System.out.println("stub server listening on 127.0.0.1:" + s.port());
		new CountDownLatch(1).await();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				String h = ex.getRequestHeaders().getFirst("Host");
				host = h == null ? "" : h.replaceFirst(":\\d+$", "");
			}
			byte[] body = readAll(ex.getRequestBody());
			if (API_HOST.equalsIgnoreCase(host)) api(ex, uri.getPath(), body);
			else if (host.toLowerCase().endsWith(".example")) files(ex, uri, body);
			else send(ex, 404, "text/plain; charset=utf-8", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", answer(500, "服务器错误: " + t, null));
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String path, byte[] body) throws IOException {
		String p = path.startsWith("/test/") ? path.substring(5) : path;
		String[] seg = p.startsWith("/api/") ? p.substring(5).split("/") : new String[0];
		int status = 200;
		byte[] out;
		try {
			if (seg.length < 3) throw new Fail(404, "没有这个接口: " + path, true, null);
			String route = seg[0] + "/" + seg[1] + "/" + seg[2], area = seg[0] + "/" + seg[1];
			String[] args = Arrays.copyOfRange(seg, 3, seg.length);
			String text = new String(body, StandardCharsets.UTF_8).trim();
			JSONObject in;
			try {
				in = text.isEmpty() || "null".equals(text) ? new JSONObject() : new JSONObject(text);
			} catch (Exception e) {
				throw new Fail(400, "请求格式错误");
			}
			Object data;
			synchronized (st) {
				st.token = ex.getRequestHeaders().getFirst("token");
				User me = st.tokens.containsKey(st.token) ? st.user(st.tokens.get(st.token)) : null;
				if (area.matches("daibei/user|daishou/user|daibei/pcs")) data = users.call(route, args, in, me);
				else if (area.matches("daishou/order|daishou/item")) data = orders.call(route, args, in, me);
				else if (area.matches("daishou/schedule|daibei/schedule|daibei/comment")) data = trips.call(route, args, in, me);
				else if (area.equals("daibei/chat")) data = chats.call(route, args, in, me);
				else throw new Fail(404, "没有这个接口: " + route, true, null);
			}
			out = answer(200, "成功", data);
		} catch (Fail f) {
			status = f.noRoute ? 404 : 200;
			out = answer(f.code, f.getMessage(), f.data);
		}
		send(ex, status, "application/json; charset=utf-8", out);
	}

	private static byte[] answer(int code, String msg, Object data) {
		return State.obj("code", code, "msg", msg, "data", data).toString().getBytes(StandardCharsets.UTF_8);
	}

	/** POST /upload?key=&token= stores the body; GET /<key> serves it. */
	private void files(HttpExchange ex, URI uri, byte[] body) throws IOException {
		String method = ex.getRequestMethod(), path = uri.getPath();
		if ("POST".equals(method) && "/upload".equals(path)) {
			String key = query(uri, "key"), token = query(uri, "token");
			int status;
			JSONObject out;
			synchronized (st) {
				if (token == null || !st.uploadTokens.containsKey(token)) {
					status = 401;
					out = State.obj("error", "invalid upload token");
				} else if (key == null || key.isEmpty()) {
					status = 400;
					out = State.obj("error", "missing key");
				} else {
					st.files.put(key, body);
					String type = ex.getRequestHeaders().getFirst("Content-Type");
					st.fileTypes.put(key, type == null || type.startsWith("application/octet-stream") ? null : type);
					status = 200;
					out = State.obj("key", key);
				}
			}
			send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		String key = path.startsWith("/") ? path.substring(1) : path;
		byte[] data;
		String type;
		synchronized (st) {
			data = st.files.get(key);
			type = st.fileTypes.get(key);
		}
		if (data == null || !("GET".equals(method) || "HEAD".equals(method))) {
			send(ex, 404, "text/plain; charset=utf-8", ("no file " + key).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, type != null ? type : sniff(data, key), "HEAD".equals(method) ? null : data);
		}
	}

	private static String sniff(byte[] d, String key) {
		if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
		if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
		if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
		if (d.length > 11 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B') return "image/webp";
		String k = key.toLowerCase();
		if (k.endsWith(".html") || k.endsWith(".htm")) return "text/html; charset=utf-8";
		if (k.endsWith(".txt")) return "text/plain; charset=utf-8";
		return "application/octet-stream";
	}

	private static String query(URI uri, String name) throws IOException {
		String q = uri.getRawQuery();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0 && kv.substring(0, i).equals(name)) return URLDecoder.decode(kv.substring(i + 1), "UTF-8");
		}
		return null;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	// ---- the buyers' side: seed file and run-time additions ----

	/**
	 * Loads stubserver/seed.json: "files" (key -> RRGGBB, served as a solid PNG), "buyers", "orders" and
	 * "messages" ("toPhone": delivered when a carrier account with that phone exists; "ago": minutes before now).
	 */
	private void seed() throws IOException {
		InputStream res = StubServer.class.getResourceAsStream("seed.json");
		if (res == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
		JSONObject s;
		try {
			s = new JSONObject(new String(readAll(res), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("stubserver/seed.json: " + e, e);
		}
		long t0 = System.currentTimeMillis();
		synchronized (st) {
			JSONObject files = s.optJSONObject("files");
			for (Iterator<String> it = files == null ? null : files.keys(); it != null && it.hasNext(); ) {
				String key = it.next();
				st.files.put(key, png(Integer.parseInt(files.optString(key), 16)));
			}
			JSONArray a = s.optJSONArray("buyers");
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject b = a.optJSONObject(i);
				User u = new User();
				u.id = State.str(b, "id");
				u.appType = 1;
				u.nickname = State.str(b, "nickname");
				u.sign = State.str(b, "sign");
				u.portrait = State.str(b, "portrait");
				u.phone = State.str(b, "phone");
				st.users.put(u.id, u);
			}
			a = s.optJSONArray("orders");
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject j = a.optJSONObject(i);
				Order o = order(State.str(j, "buyer"), j);
				o.id = State.str(j, "id");
				o.updateTime = t0 - (long) (State.num(j, "ago", 0) * 60000);
				st.orders.put(o.id, o);
			}
			a = s.optJSONArray("messages");
			for (int i = 0; a != null && i < a.length(); i++) {
				JSONObject j = a.optJSONObject(i);
				Msg m = msg(State.str(j, "from"), null, (int) State.num(j, "msgType", 1), State.str(j, "content"), State.str(j, "orderID"));
				m.id = st.newId();
				m.time = t0 - (long) (State.num(j, "ago", 0) * 60000);
				String phone = State.str(j, "toPhone");
				User to = st.byPhone(phone);
				if (to != null) {
					m.to = to.id;
					st.msgs.add(m);
				} else {
					if (!st.held.containsKey(phone)) st.held.put(phone, new ArrayList<Msg>());
					st.held.get(phone).add(m);
				}
			}
		}
	}

	private Order order(String buyerId, JSONObject j) {
		if (st.user(buyerId) == null) throw new IllegalArgumentException("no buyer " + buyerId);
		Order o = new Order();
		o.buyerId = buyerId;
		o.itemName = State.str(j, "itemName");
		o.description = State.str(j, "description");
		o.origin = State.str(j, "origin");
		o.quantity = (int) State.num(j, "quantity", 1);
		o.price = State.num(j, "price", 0);
		o.feeRate = State.num(j, "feeRate", 0.1);
		o.demandLabel = (int) State.num(j, "demandLabel", 0);
		o.thirdUrl = State.str(j, "thirdUrl");
		o.status = (int) State.num(j, "status", 2);
		o.photos = State.list(j, "photoList");
		return o;
	}

	private Msg msg(String from, String to, int type, String content, String orderId) {
		User b = st.user(from);
		if (b == null || b.appType != 1) throw new IllegalArgumentException("no buyer " + from);
		if (orderId != null && !st.orders.containsKey(orderId)) throw new IllegalArgumentException("no order " + orderId);
		Msg m = new Msg();
		m.from = from;
		m.to = to;
		m.type = type;
		m.content = content;
		m.orderId = orderId;
		return m;
	}

	private static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 240, 240);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A buyer (they use another app); returns the buyer's userID. */
	public String addBuyer(String nickname) {
		synchronized (st) {
			User u = new User();
			u.id = st.newId();
			u.appType = 1;
			u.nickname = nickname;
			st.users.put(u.id, u);
			return u.id;
		}
	}

	/** A buyer's new carry order, open for carriers (status 2); price 0 = to be agreed. Returns the order id. */
	public String addBuyerOrder(String buyerId, String itemName, String origin, double price, int quantity) {
		synchronized (st) {
			Order o = order(buyerId, State.obj("itemName", itemName, "origin", origin, "price", price, "quantity", quantity,
					"description", itemName));
			o.id = st.newId();
			o.updateTime = st.now();
			st.orders.put(o.id, o);
			return o.id;
		}
	}

	/** A buyer's chat message to a user: msgType 1 text, 2 image URL, 5 order offer, 6 order notice. Returns its id. */
	public String addBuyerMessage(String buyerId, String toUserId, int msgType, String content, String orderId) {
		synchronized (st) {
			if (st.user(toUserId) == null) throw new IllegalArgumentException("no user " + toUserId);
			return chats.add(msg(buyerId, toUserId, msgType, content, orderId)).id;
		}
	}

	// ---- test-facing state ----

	/** The last SMS code sent to the phone, or null. */
	public String smsCode(String phone) {
		synchronized (st) {
			return st.smsCodes.get(phone);
		}
	}

	/** A carrier account with an already-encoded password (as the app sends it); errands = certified. Returns userID. */
	public String createUser(String phone, String encodedPassword, boolean errands) {
		synchronized (st) {
			if (st.byPhone(phone) != null) throw new IllegalArgumentException("phone already registered " + phone);
			User u = st.newUser(phone, encodedPassword);
			if (errands) approveErrands(u.id);
			return u.id;
		}
	}

	public String userIdByPhone(String phone) {
		synchronized (st) {
			User u = st.byPhone(phone);
			return u == null ? null : u.id;
		}
	}

	/** Certification passed: isErrands true, errandsStatus 2. */
	public void approveErrands(String userId) {
		synchronized (st) {
			User u = existing(userId);
			u.errands = true;
			u.errandsStatus = 2;
		}
	}

	/** Certification failed: errandsStatus 3. */
	public void rejectErrands(String userId) {
		synchronized (st) {
			User u = existing(userId);
			u.errands = false;
			u.errandsStatus = 3;
		}
	}

	/** The user as the app receives it, plus passportPhoto, idCardPhotoList, regId (push) and track {lat, lon, location, time}. */
	public JSONObject user(String userId) {
		synchronized (st) {
			User u = existing(userId);
			return State.put(st.userJson(u), "passportPhoto", u.passportPhoto, "idCardPhotoList", u.idCardPhotoList,
					"regId", u.regId, "track", u.track);
		}
	}

	/** {userID, content, contact, createTime} of the last feedback, or null. */
	public JSONObject lastFeedback() {
		synchronized (st) {
			return st.feedback.isEmpty() ? null : st.feedback.get(st.feedback.size() - 1);
		}
	}

	/** The order's detail, plus errandsID, boughtPhotos, lat, lon, location. */
	public JSONObject order(String orderId) {
		synchronized (st) {
			Order o = orders.order(orderId);
			return State.put(orders.info(o), "errandsID", o.errandsId, "boughtPhotos", State.arr(o.boughtPhotos),
					"lat", o.lat, "lon", o.lon, "location", o.location);
		}
	}

	public int orderStatus(String orderId) {
		synchronized (st) {
			return orders.order(orderId).status;
		}
	}

	/** What the buyer's side does: 4 paid, 7 received, 8 canceled, 9 deleted. */
	public void setOrderStatus(String orderId, int status) {
		synchronized (st) {
			Order o = orders.order(orderId);
			o.status = status;
			o.updateTime = st.now();
		}
	}

	/** The user's trip ids, newest first. */
	public List<String> tripIds(String userId) {
		synchronized (st) {
			List<Trip> l = new ArrayList<Trip>();
			for (Trip t : st.trips.values()) if (t.ownerId.equals(userId)) l.add(t);
			List<String> ids = new ArrayList<String>();
			for (Trip t : State.newestFirst(l, TripApi.BY_TIME)) ids.add(t.id);
			return ids;
		}
	}

	/** The trip as its info call answers it. */
	public JSONObject trip(String tripId) {
		synchronized (st) {
			Trip t = st.trips.get(tripId);
			if (t == null) throw new IllegalArgumentException("no trip " + tripId);
			return trips.tripJson(t, true);
		}
	}

	/** Review passed: status 2 (ongoing). */
	public void approveTrip(String tripId) {
		synchronized (st) {
			Trip t = st.trips.get(tripId);
			if (t == null) throw new IllegalArgumentException("no trip " + tripId);
			t.status = 2;
			t.updateTime = st.now();
		}
	}

	/** Comments on a product, newest first. */
	public JSONArray comments(String itemId) {
		synchronized (st) {
			return trips.comments(itemId, new String[] {"1", "1000"}, 0);
		}
	}

	/** The messages between two users, oldest first, as userA sees them (isMine), without marking them read. */
	public JSONArray messages(String userA, String userB) {
		synchronized (st) {
			JSONArray out = new JSONArray();
			for (Msg m : chats.conversation(userA, userB)) out.put(chats.msgJson(m, userA));
			return out;
		}
	}

	/** The bytes stored under an upload key, or null. */
	public byte[] file(String key) {
		synchronized (st) {
			return st.files.get(key);
		}
	}

	private User existing(String userId) {
		User u = st.user(userId);
		if (u == null) throw new IllegalArgumentException("no user " + userId);
		return u;
	}
}
