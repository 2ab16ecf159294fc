// Part of the stand-in backend server (StubServer): its in-memory records, ids, tokens and JSON helpers.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class State {

	/** A refused call, answered {"code": code, "msg": message[, "data": data]}; noRoute answers HTTP 404. */
	static final class Fail extends RuntimeException {
		final int code;
		final boolean noRoute;
		final Object data;

		Fail(int code, String msg) {
			this(code, msg, false, null);
		}

		Fail(int code, String msg, boolean noRoute, Object data) {
			super(msg);
			this.code = code;
			this.noRoute = noRoute;
			this.data = data;
		}
	}

	static final class User {
		String id, phone, salt, hash, nickname, sign, portrait, email, qq, wechat, weibo, backgroundImage;
		String passportPhoto, idCardPhotoList, regId, privateToken, publicToken;
		int appType = 2, score, label, buyerLevel = 1, errandsLevel = 1, errandsStatus; // appType 1 buyer, 2 carrier
		boolean errands;
		JSONObject track;
	}

	static final class Order {
		String id, buyerId, errandsId, itemName, description, origin, thirdUrl, location;
		int quantity = 1, demandLabel, status = 2;
		double price, feeRate, total, lat, lon;
		long updateTime;
		List<String> photos = new ArrayList<String>(), boughtPhotos = new ArrayList<String>();
	}

	static final class Trip {
		String id, ownerId, startPosition, country, city, description;
		long startDate, endDate, updateTime;
		int status = 1; // 1 review, 2 ongoing, 3 ended
		List<String> tickets = new ArrayList<String>();
		List<Item> items = new ArrayList<Item>();
	}

	static final class Item {
		String id, tripId, itemInfo, unit;
		int status = 1, total, label;
		double price;
		List<String> photos = new ArrayList<String>();
	}

	static final class Comment {
		String id, targetId, userId, toUserId, content;
		int targetType;
		long time;
	}

	static final class Msg {
		String id, from, to, content, orderId;
		int type, status, width, height; // status of an order offer: 0 open, 1 accepted, 2 refused/closed
		long time;
		boolean read;
	}

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> tokens = new HashMap<String, String>(); // login token -> user id
	final Map<String, String> uploadTokens = new HashMap<String, String>(); // upload token -> user id
	final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> last code sent
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, Trip> trips = new LinkedHashMap<String, Trip>();
	final Map<String, Item> items = new HashMap<String, Item>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final Map<String, List<Msg>> held = new HashMap<String, List<Msg>>(); // seeded messages waiting for an account with this phone
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> fileTypes = new HashMap<String, String>();
	String token; // the "token" header of the call being answered

	private final SecureRandom rnd = new SecureRandom();
	private long seq, lastTime;

	String newId() {
		return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++seq);
	}

	/** Milliseconds, strictly increasing so that paging by time never ties. */
	long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	String random(int bytes) {
		byte[] b = new byte[bytes];
		rnd.nextBytes(b);
		return hex(b);
	}

	String code6() {
		return String.valueOf(100000 + rnd.nextInt(900000));
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	static String sha256(String s) {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	User user(String id) {
		return id == null ? null : users.get(id);
	}

	User byPhone(String phone) {
		for (User u : users.values()) if (u.appType == 2 && phone.equals(u.phone)) return u;
		return null;
	}

	User need(User me) {
		if (me == null) throw new Fail(401, "请先登录");
		return me;
	}

	User needErrands(User me) {
		if (!need(me).errands) throw new Fail(403, "请先完成跑腿认证");
		return me;
	}

	/** A carrier account; seeded buyer messages held for its phone are delivered now. */
	User newUser(String phone, String encodedPassword) {
		User u = new User();
		u.id = newId();
		u.phone = phone;
		u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
		setPassword(u, encodedPassword);
		users.put(u.id, u);
		List<Msg> h = held.remove(phone);
		if (h != null) for (Msg m : h) {
			m.to = u.id;
			msgs.add(m);
		}
		return u;
	}

	void setPassword(User u, String encodedPassword) {
		u.salt = random(8);
		u.hash = sha256(u.salt + encodedPassword);
	}

	boolean checkPassword(User u, String encodedPassword) {
		return u.hash != null && u.hash.equals(sha256(u.salt + encodedPassword));
	}

	void revoke(final String userId) {
		tokens.values().removeIf(userId::equals);
	}

	JSONObject login(User u) {
		String t = random(16);
		tokens.put(t, u.id);
		return put(userJson(u), "token", t);
	}

	String uploadToken(User u, boolean priv) {
		if (priv && u.privateToken == null) uploadTokens.put(u.privateToken = random(16), u.id);
		if (!priv && u.publicToken == null) uploadTokens.put(u.publicToken = random(16), u.id);
		return priv ? u.privateToken : u.publicToken;
	}

	JSONObject userJson(User u) {
		return obj("userID", u.id, "phone", u.phone, "nickname", u.nickname, "sign", u.sign, "portrait", u.portrait,
				"email", u.email, "qq", u.qq, "wechat", u.wechat, "weibo", u.weibo, "backgroundImage", u.backgroundImage,
				"score", u.score, "label", u.label, "buyerLevel", u.buyerLevel, "errandsLevel", u.errandsLevel,
				"isErrands", u.errands, "errandsStatus", u.errandsStatus);
	}

	// ---- JSON helpers ----

	static JSONObject obj(Object... kv) {
		return put(new JSONObject(), kv);
	}

	/** Puts key, value pairs; a null value leaves its key out. */
	static JSONObject put(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	static String str(JSONObject o, String k) {
		return o == null || o.isNull(k) ? null : String.valueOf(o.opt(k)).trim();
	}

	static String req(JSONObject o, String k, String msg) {
		String s = str(o, k);
		if (s == null || s.isEmpty()) throw new Fail(400, msg);
		return s;
	}

	static double num(JSONObject o, String k, double def) {
		String s = str(o, k);
		try {
			return s == null || s.isEmpty() ? def : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new Fail(400, "参数格式不正确: " + k);
		}
	}

	/** A JSON array of strings, or one "a;b" string. */
	static List<String> list(JSONObject o, String k) {
		List<String> l = new ArrayList<String>();
		Object v = o == null ? null : o.opt(k);
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++) {
				Object x = a.opt(i);
				if (x != null && !JSONObject.NULL.equals(x) && !x.toString().trim().isEmpty()) l.add(x.toString().trim());
			}
		} else if (v != null && !JSONObject.NULL.equals(v)) {
			for (String s : v.toString().split(";")) if (!s.trim().isEmpty()) l.add(s.trim());
		}
		return l;
	}

	static JSONArray arr(Collection<?> l) {
		JSONArray a = new JSONArray();
		for (Object x : l) a.put(x);
		return a;
	}

	static String first(List<String> l) {
		return l.isEmpty() ? null : l.get(0);
	}

	/** 12.0 -> "12", 12.5 -> "12.5" */
	static String fmt(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	static long arg(String[] a, int i, long def) {
		try {
			return i < a.length ? Long.parseLong(a[i]) : def;
		} catch (NumberFormatException e) {
			throw new Fail(400, "参数格式不正确: " + a[i]);
		}
	}

	/** Path parts a[i], a[i+1] = page (from 1), page size. */
	static <T> List<T> page(List<T> all, String[] a, int i) {
		int size = (int) Math.max(1, arg(a, i + 1, 20));
		int from = (int) Math.max(0, (arg(a, i, 1) - 1) * size);
		return from >= all.size() ? Collections.<T>emptyList() : all.subList(from, Math.min(all.size(), from + size));
	}

	static <T> List<T> newestFirst(List<T> l, final Comparator<T> byTime) {
		Collections.sort(l, Collections.reverseOrder(byTime));
		return l;
	}

	/** Plain text as the small HTML page the app's WebViews show. */
	static String html(String text) {
		if (text == null) return null;
		return "<p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>") + "</p>";
	}
}
