// Part of the stand-in backend server (StubServer): carriers' trips with their products, and product comments.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.State.Comment;
import stubserver.State.Fail;
import stubserver.State.Item;
import stubserver.State.Trip;
import stubserver.State.User;

final class TripApi {
	static final Comparator<Trip> BY_TIME = (x, y) -> Long.compare(x.updateTime, y.updateTime);
	private final State st;

	TripApi(State st) {
		this.st = st;
	}

	Object call(String r, String[] a, JSONObject in, User me) {
		switch (r) {
		case "daishou/schedule/upsert": {
			me = st.needErrands(me);
			String id = State.str(in, "id");
			Trip t;
			if (id != null && !id.isEmpty()) {
				t = own(id, me);
				if (t.status == 3) throw new Fail(400, "行程已结束，不能修改");
			} else {
				t = new Trip();
				t.id = st.newId();
				t.ownerId = me.id;
			}
			String country = State.req(in, "destinationCountry", "请选择目的地国家");
			long start = (long) State.num(in, "startDate", 0), end = (long) State.num(in, "endDate", 0);
			if (start <= 0 || end <= 0) throw new Fail(400, "请选择行程日期");
			if (end < start) throw new Fail(400, "返程日期不能早于出发日期");
			List<Item> items = new ArrayList<Item>();
			JSONArray ja = in.optJSONArray("item");
			for (int i = 0; ja != null && i < ja.length(); i++) {
				JSONObject j = ja.optJSONObject(i);
				if (j == null) continue;
				Item it = st.items.get(State.str(j, "id"));
				if (it == null || !t.id.equals(it.tripId)) {
					it = new Item();
					it.id = st.newId();
					it.tripId = t.id;
				}
				it.itemInfo = State.str(j, "itemInfo");
				it.status = (int) State.num(j, "status", 1);
				it.photos = State.list(j, "photoList");
				it.total = (int) State.num(j, "total", 0);
				it.price = State.num(j, "price", 0);
				it.unit = State.str(j, "unit");
				it.label = (int) State.num(j, "label", 0);
				items.add(it);
			}
			t.country = country;
			t.city = State.str(in, "destinationCity");
			t.startPosition = State.str(in, "startPosition");
			t.description = State.str(in, "description");
			t.startDate = start;
			t.endDate = end;
			t.tickets = State.list(in, "ticketPhoto");
			for (Item old : t.items) if (!items.contains(old)) st.items.remove(old.id);
			t.items = items;
			for (Item it : items) st.items.put(it.id, it);
			t.updateTime = st.now();
			st.trips.put(t.id, t);
			return State.obj("id", t.id);
		}
		case "daishou/schedule/info":
			return tripJson(own(a.length > 0 ? a[0] : null, st.need(me)), true);
		case "daishou/schedule/finish": {
			Trip t = own(a.length > 0 ? a[0] : null, st.need(me));
			if (t.status == 3) throw new Fail(400, "行程已结束");
			t.status = 3;
			t.updateTime = st.now();
			return null;
		}
		case "daishou/schedule/list":
		case "daishou/schedule/ongoing-list":
		case "daishou/schedule/finish-list": {
			me = st.need(me);
			List<Trip> l = new ArrayList<Trip>();
			for (Trip t : st.trips.values())
				if (t.ownerId.equals(me.id) && (r.endsWith("/list") || r.endsWith("finish-list") == (t.status == 3))) l.add(t);
			JSONArray out = new JSONArray();
			for (Trip t : State.page(State.newestFirst(l, BY_TIME), a, 0)) out.put(tripJson(t, false));
			return out;
		}
		case "daibei/schedule/item": {
			Item it = st.items.get(a.length > 0 ? a[0] : "");
			if (it == null) throw new Fail(400, "商品不存在");
			Trip t = st.trips.get(it.tripId);
			User o = st.user(t.ownerId);
			return State.put(itemJson(it, true), "itemName", itemName(it, t),
					"errandsID", o.id, "nickname", o.nickname, "portrait", o.portrait, "sign", o.sign,
					"errandsLevel", o.errandsLevel, "errandsLabel", o.label, "scheduleLabel", it.label,
					"backDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(t.endDate)),
					"itemInfo", it.itemInfo, "shareUrl", "http://www.shop.example/share?type=2&id=" + it.id,
					"comment", comments(it.id, new String[0], 0));
		}
		case "daibei/comment/list":
			return comments(a.length > 0 ? a[0] : "", a, 1);
		case "daibei/comment/create": {
			me = st.need(me);
			Comment c = new Comment();
			c.targetId = State.req(in, "targetID", "缺少评论对象");
			c.targetType = (int) State.num(in, "targetType", 1);
			if (c.targetType == 1 && !st.items.containsKey(c.targetId)) throw new Fail(400, "评论对象不存在");
			c.content = State.req(in, "content", "请填写评论内容");
			String parent = State.str(in, "parentID");
			if (parent != null && !parent.isEmpty()) {
				for (Comment p : st.comments) if (p.id.equals(parent)) c.toUserId = p.userId;
				if (c.toUserId == null) throw new Fail(400, "回复的评论不存在");
			}
			c.id = st.newId();
			c.userId = me.id;
			c.time = st.now();
			st.comments.add(c);
			return State.obj("id", c.id);
		}
		}
		throw new Fail(404, "没有这个接口: " + r, true, null);
	}

	private Trip own(String id, User me) {
		Trip t = id == null ? null : st.trips.get(id);
		if (t == null) throw new Fail(400, "行程不存在");
		if (!t.ownerId.equals(me.id)) throw new Fail(403, "这不是您的行程");
		return t;
	}

	JSONObject tripJson(Trip t, boolean full) {
		JSONArray items = new JSONArray();
		int idle = 0;
		for (Item it : t.items) {
			idle += it.total;
			items.put(itemJson(it, full));
		}
		return State.obj("id", t.id, "destinationCountry", t.country, "destinationCity", t.city, "description", t.description,
				"startPosition", t.startPosition, "startDate", t.startDate, "endDate", t.endDate,
				"dayCount", (t.endDate - t.startDate) / 86400000L + 1, "ticketPhoto", State.arr(t.tickets), "item", items,
				"idle", idle, "status", t.status, "updateTime", t.updateTime);
	}

	/** In the trips list "price" is the RMB price the list shows; elsewhere it is the price in the product's unit. */
	private JSONObject itemJson(Item it, boolean full) {
		String rmb = String.format(Locale.US, "%.2f", it.price * rate(it.unit));
		return State.obj("id", it.id, "itemInfo", it.itemInfo, "status", it.status, "photoList", State.arr(it.photos),
				"photoUrl", State.first(it.photos), "total", it.total, "idle", it.total, "price", full ? State.fmt(it.price) : rmb,
				"rmbPrice", rmb, "unit", it.unit, "label", it.label);
	}

	private static double rate(String unit) {
		String u = unit == null ? "" : unit.trim().toUpperCase(Locale.US);
		if (u.matches("\\$|US\\$|USD|美元")) return 7.0;
		if (u.matches("JPY|円|日元")) return 0.05;
		if (u.matches("₩|KRW|韩元")) return 0.0052;
		if (u.matches("€|EUR|欧元")) return 7.8;
		if (u.matches("£|GBP|英镑")) return 9.0;
		if (u.matches("HK\\$|HKD|港币|港元")) return 0.9;
		if (u.matches("A\\$|AUD|澳元")) return 4.7;
		return 1; // ¥, 元, RMB, CNY or none
	}

	/** The product's name: the first line of its description, without markup. */
	private static String itemName(Item it, Trip t) {
		String s = it.itemInfo == null ? "" : it.itemInfo.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").trim();
		s = s.isEmpty() ? t.country : s.split("\n")[0].trim();
		return s.length() > 30 ? s.substring(0, 30) : s;
	}

	/** Comments on a target, newest first; a[i], a[i+1] = page, size (page 1 of 20 without them). */
	JSONArray comments(String targetId, String[] a, int i) {
		List<Comment> l = new ArrayList<Comment>();
		for (Comment c : st.comments) if (c.targetId.equals(targetId)) l.add(0, c);
		Item it = st.items.get(targetId);
		Trip t = it == null ? null : st.trips.get(it.tripId);
		JSONArray out = new JSONArray();
		for (Comment c : State.page(l, a, i)) {
			User u = st.user(c.userId), to = st.user(c.toUserId);
			out.put(State.obj("id", c.id, "userID", c.userId, "nickname", u.nickname, "portrait", u.portrait,
					"content", c.content, "createTime", c.time, "toUserID", c.toUserId, "toNickname", to == null ? null : to.nickname,
					"errandsFlag", t != null && t.ownerId.equals(c.userId) ? 1 : 0));
		}
		return out;
	}
}
