// Part of the stand-in backend server (StubServer): chats between a carrier and buyers, with unread state.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State.Fail;
import stubserver.State.Msg;
import stubserver.State.User;

final class ChatApi {
	static final Comparator<Msg> BY_TIME = (x, y) -> Long.compare(x.time, y.time);
	private final State st;

	ChatApi(State st) {
		this.st = st;
	}

	Object call(String r, String[] a, JSONObject in, User me) {
		switch (r) {
		case "daibei/chat/list": {
			me = st.need(me);
			Map<String, Msg> last = new LinkedHashMap<String, Msg>();
			List<Msg> mine = conversation(me.id, null);
			for (Msg m : mine) last.put(m.from.equals(me.id) ? m.to : m.from, m);
			List<Msg> lasts = State.newestFirst(new ArrayList<Msg>(last.values()), BY_TIME);
			JSONArray chat = new JSONArray();
			for (Msg m : lasts) {
				String other = m.from.equals(me.id) ? m.to : m.from;
				User u = st.user(other);
				chat.put(State.obj("userID", other, "nickname", u == null ? other : u.nickname, "toAppType", u == null ? 1 : u.appType,
						"portrait", u == null ? null : u.portrait, "lastMsg", preview(m), "isRead", unread(me.id, other) == 0,
						"lastTime", m.time));
			}
			return State.obj("unreadCount", unread(me.id, null), "chat", chat);
		}
		case "daibei/chat/msg-list":
		case "daibei/chat/refresh-msg-list": {
			me = st.need(me);
			String other = a.length > 0 ? a[0] : "";
			long t = State.arg(a, 2, 0);
			boolean older = r.endsWith("/msg-list");
			List<Msg> l = new ArrayList<Msg>();
			for (Msg m : conversation(me.id, other)) if (older ? t <= 0 || m.time < t : m.time > t) l.add(m);
			if (older) l = l.subList(Math.max(0, l.size() - (int) Math.max(1, State.arg(a, 3, 20))), l.size());
			JSONArray out = new JSONArray();
			for (Msg m : l) {
				if (m.to.equals(me.id)) m.read = true;
				out.put(msgJson(m, me.id));
			}
			return out;
		}
		case "daibei/chat/create": {
			me = st.need(me);
			Msg m = new Msg();
			m.to = State.req(in, "toUserID", "缺少接收人");
			if (st.user(m.to) == null || m.to.equals(me.id)) throw new Fail(400, "接收人不存在");
			m.type = (int) State.num(in, "msgType", 1);
			if (m.type != 1 && m.type != 2) throw new Fail(400, "不支持的消息类型");
			m.content = State.req(in, "content", "消息内容不能为空");
			m.width = (int) State.num(in, "imageWidth", 0);
			m.height = (int) State.num(in, "imageHeight", 0);
			m.from = me.id;
			add(m);
			return State.obj("id", m.id, "createTime", m.time);
		}
		case "daibei/chat/isread":
			return State.obj("isRead", unread(st.need(me).id, null) == 0);
		}
		throw new Fail(404, "没有这个接口: " + r, true, null);
	}

	Msg add(Msg m) {
		m.id = st.newId();
		m.time = st.now();
		st.msgs.add(m);
		return m;
	}

	/** Messages of a user with one other user (or with anyone), oldest first. */
	List<Msg> conversation(String me, String other) {
		List<Msg> l = new ArrayList<Msg>();
		for (Msg m : st.msgs)
			if (m.from.equals(me) && (other == null || m.to.equals(other)) || m.to.equals(me) && (other == null || m.from.equals(other))) l.add(m);
		Collections.sort(l, BY_TIME);
		return l;
	}

	private int unread(String me, String from) {
		int n = 0;
		for (Msg m : st.msgs) if (m.to.equals(me) && !m.read && (from == null || m.from.equals(from))) n++;
		return n;
	}

	private String preview(Msg m) {
		if (m.type == 2) return "[图片]";
		if (m.type == 5 || m.type == 6) {
			State.Order o = st.orders.get(m.orderId);
			return "[订单] " + (o == null ? m.content : o.itemName);
		}
		return m.content;
	}

	JSONObject msgJson(Msg m, String me) {
		User u = st.user(m.from);
		return State.obj("id", m.id, "userID", m.from, "msgType", m.type, "content", m.content, "orderID", m.orderId,
				"status", m.status, "createTime", m.time, "isMine", m.from.equals(me), "nickname", u == null ? null : u.nickname,
				"portrait", u == null ? null : u.portrait, "imageWidth", m.type == 2 ? m.width : null,
				"imageHeight", m.type == 2 ? m.height : null);
	}
}
