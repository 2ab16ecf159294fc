// Part of the stand-in backend server (StubServer): buyers' carry orders as the carrier sees and moves them.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.State.Fail;
import stubserver.State.Msg;
import stubserver.State.Order;
import stubserver.State.User;

/**
 * Order status: 1 review, 2 open for carriers, 3 priced (buyer to pay), 4 paid (to buy), 5 bought (to send),
 * 6 sent, 7 complete, 8 canceled, 9 deleted.
 */
final class OrderApi {
	static final Comparator<Order> BY_TIME = (x, y) -> Long.compare(x.updateTime, y.updateTime);
	private final State st;

	OrderApi(State st) {
		this.st = st;
	}

	Object call(String r, String[] a, JSONObject in, User me) {
		switch (r) {
		case "daishou/order/list": {
			st.need(me);
			String origin = State.str(in, "origin");
			List<Order> l = new ArrayList<Order>();
			for (Order o : st.orders.values())
				if (o.status == 2 && o.errandsId == null && (origin == null || origin.equals(o.origin))) l.add(o);
			JSONArray out = new JSONArray();
			for (Order o : State.page(State.newestFirst(l, BY_TIME), a, 0))
				out.put(State.obj("id", o.id, "itemName", o.itemName, "description", o.description, "origin", o.origin,
						"quantity", o.quantity, "updateTime", o.updateTime, "photoList", State.arr(o.photos),
						"price", State.fmt(o.price), "feeRate", State.fmt(o.feeRate)));
			return out;
		}
		case "daishou/order/info": {
			me = st.need(me);
			Order o = order(a.length > 0 ? a[0] : null);
			if (o.errandsId != null && !o.errandsId.equals(me.id)) throw new Fail(403, "该订单已由其他跑腿接单", false, info(o));
			return info(o);
		}
		case "daishou/order/price": {
			me = st.needErrands(me);
			Order o = order(a.length > 0 ? a[0] : null);
			double total = State.num(in, "total", 0);
			if (!(total > 0)) throw new Fail(400, "请输入正确的价格");
			if (o.errandsId != null && !o.errandsId.equals(me.id)) throw new Fail(403, "该订单已由其他跑腿接单");
			if (o.status != 2) throw new Fail(400, "订单当前状态不能接单");
			o.errandsId = me.id;
			o.total = total;
			o.status = 3;
			o.updateTime = st.now();
			return null;
		}
		case "daishou/order/response": {
			me = st.needErrands(me);
			Order o = order(State.req(in, "orderID", "缺少订单号"));
			String answer = State.req(in, "status", "缺少处理结果");
			if (!"1".equals(answer) && !"2".equals(answer)) throw new Fail(400, "处理结果不正确");
			if (o.status != 2 || o.errandsId != null && !o.errandsId.equals(me.id)) throw new Fail(400, "订单已失效");
			Msg last = null;
			for (Msg m : st.msgs)
				if (o.id.equals(m.orderId) && m.type == 5 && me.id.equals(m.to) && (last == null || m.time > last.time)) last = m;
			if (last == null) throw new Fail(400, "没有该订单的邀请");
			for (Msg m : st.msgs)
				if (o.id.equals(m.orderId) && m.type == 5 && me.id.equals(m.to) && (m.status == 0 || "1".equals(answer)))
					m.status = "1".equals(answer) && m == last ? 1 : 2;
			if ("1".equals(answer)) {
				o.errandsId = me.id;
				o.updateTime = st.now();
			}
			return null;
		}
		case "daishou/item/all":
		case "daishou/item/tobuy":
		case "daishou/item/topost": {
			me = st.need(me);
			int want = r.endsWith("tobuy") ? 4 : r.endsWith("topost") ? 5 : 0;
			List<Order> l = new ArrayList<Order>();
			for (Order o : st.orders.values())
				if (me.id.equals(o.errandsId) && (want == 0 || o.status == want)) l.add(o);
			JSONArray out = new JSONArray();
			for (Order o : State.page(State.newestFirst(l, BY_TIME), a, 0))
				out.put(State.obj("id", o.id, "photoUrl", State.first(o.photos), "itemName", o.itemName,
						"description", o.description, "price", State.fmt(o.total > 0 ? o.total : o.price),
						"quantity", o.quantity, "status", o.status, "updateTime", o.updateTime));
			return out;
		}
		case "daishou/item/bought": {
			Order o = mine(st.needErrands(me), in);
			if (o.status != 4) throw new Fail(400, "订单当前状态不能确认购买");
			List<String> photos = State.list(in, "photoList");
			if (photos.isEmpty()) throw new Fail(400, "请上传购物凭证照片");
			o.boughtPhotos = photos;
			o.lat = State.num(in, "lat", 0);
			o.lon = State.num(in, "lon", 0);
			o.location = State.str(in, "location");
			o.status = 5;
			o.updateTime = st.now();
			return null;
		}
		case "daishou/item/posted": {
			Order o = mine(st.needErrands(me), in);
			if (o.status != 5) throw new Fail(400, "订单当前状态不能确认发货");
			o.status = 6;
			o.updateTime = st.now();
			return null;
		}
		}
		throw new Fail(404, "没有这个接口: " + r, true, null);
	}

	Order order(String id) {
		Order o = id == null ? null : st.orders.get(id);
		if (o == null) throw new Fail(400, "订单不存在");
		return o;
	}

	private Order mine(User me, JSONObject in) {
		Order o = order(State.req(in, "orderID", "缺少订单号"));
		if (!me.id.equals(o.errandsId)) throw new Fail(403, "这不是您接的订单");
		return o;
	}

	JSONObject info(Order o) {
		User b = st.user(o.buyerId);
		return State.obj("id", o.id, "photoList", State.arr(o.photos), "origin", o.origin, "itemName", o.itemName,
				"description", State.html(o.description), "price", State.fmt(o.price),
				"shareUrl", "http://www.shop.example/share?type=4&id=" + o.id, "quantity", o.quantity,
				"feeRate", State.fmt(o.feeRate), "total", State.fmt(o.total), "demandLabel", o.demandLabel,
				"buyerID", o.buyerId, "portrait", b == null ? null : b.portrait, "nickname", b == null ? null : b.nickname,
				"sign", b == null ? null : b.sign, "thirdUrl", o.thirdUrl, "status", o.status, "updateTime", o.updateTime);
	}
}
