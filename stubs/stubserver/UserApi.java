// Part of the stand-in backend server (StubServer): the account, profile, certification and upload-token calls.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import stubserver.State.Fail;
import stubserver.State.User;

final class UserApi {
	private final State st;

	UserApi(State st) {
		this.st = st;
	}

	Object call(String r, String[] a, JSONObject in, User me) {
		switch (r) {
		case "daibei/user/verification-code": {
			String phone = State.req(in, "phone", "请输入手机号");
			if (!phone.matches("\\d{5,15}")) throw new Fail(400, "手机号格式不正确");
			String code = st.code6();
			st.smsCodes.put(phone, code);
			System.out.println("[sms] " + phone + " code " + code);
			return null;
		}
		case "daibei/user/register": {
			String phone = State.req(in, "phone", "请输入手机号");
			String pw = State.req(in, "password", "请输入密码");
			checkCode(phone, in);
			if (st.byPhone(phone) != null) throw new Fail(400, "该手机号已注册");
			st.smsCodes.remove(phone);
			return st.login(st.newUser(phone, pw));
		}
		case "daibei/user/login": {
			if (!"3".equals(State.str(in, "source"))) throw new Fail(400, "不支持的登录方式");
			User u = st.byPhone(State.req(in, "openID", "请输入手机号"));
			if (u == null || !st.checkPassword(u, State.req(in, "password", "请输入密码"))) throw new Fail(400, "账号或密码错误");
			return st.login(u);
		}
		case "daibei/user/reset-password": {
			String phone = State.req(in, "phone", "请输入手机号");
			String pw = State.req(in, "password", "请输入密码");
			User u = st.byPhone(phone);
			if (u == null) throw new Fail(400, "该手机号未注册");
			checkCode(phone, in);
			st.smsCodes.remove(phone);
			st.setPassword(u, pw);
			st.revoke(u.id);
			return null;
		}
		case "daibei/user/update-password": {
			me = st.need(me);
			if (!st.checkPassword(me, State.req(in, "oldPassword", "请输入原密码"))) throw new Fail(400, "原密码错误");
			st.setPassword(me, State.req(in, "newPassword", "请输入新密码"));
			return null;
		}
		case "daibei/user/logout":
			st.need(me);
			st.tokens.remove(st.token);
			return null;
		case "daibei/user/data-list":
			me = st.need(me);
			return State.obj("user-info", State.put(st.userJson(me), "token", st.token),
					"favorite-share", new JSONArray(), "invite", State.obj("count", 0, "score", 0), "keyword", new JSONArray(),
					"pcs-token", State.obj("privateToken", st.uploadToken(me, true), "publicToken", st.uploadToken(me, false)));
		case "daibei/user/update": {
			me = st.need(me);
			Iterator<String> keys = in.keys();
			if (!keys.hasNext()) throw new Fail(400, "没有要修改的内容");
			while (keys.hasNext()) {
				String k = keys.next(), v = State.str(in, k);
				if ("nickname".equals(k) && (v == null || v.isEmpty())) throw new Fail(400, "昵称不能为空");
				switch (k) {
				case "nickname": me.nickname = v; break;
				case "sign": me.sign = v; break;
				case "email": me.email = v; break;
				case "qq": me.qq = v; break;
				case "wechat": me.wechat = v; break;
				case "weibo": me.weibo = v; break;
				case "portrait": me.portrait = v; break;
				case "backgroundImage": me.backgroundImage = v; break;
				case "phone":
					User other = v == null ? null : st.byPhone(v);
					if (v == null || !v.matches("\\d{5,15}")) throw new Fail(400, "手机号格式不正确");
					if (other != null && other != me) throw new Fail(400, "该手机号已被使用");
					me.phone = v;
					break;
				default:
					throw new Fail(400, "不能修改的字段: " + k);
				}
			}
			return st.userJson(me);
		}
		case "daibei/user/addRegID":
			st.need(me).regId = State.req(in, "xiaoMiRegID", "缺少推送注册号");
			return null;
		case "daibei/user/feedback":
			me = st.need(me);
			st.feedback.add(State.obj("userID", me.id, "content", State.req(in, "content", "请填写反馈内容"),
					"contact", State.str(in, "contact"), "createTime", st.now()));
			return null;
		case "daishou/user/track":
			me = st.need(me);
			me.track = State.obj("lat", State.num(in, "lat", 0), "lon", State.num(in, "lon", 0),
					"location", State.str(in, "location"), "time", st.now());
			return null;
		case "daishou/user/errands-status":
			me = st.need(me);
			return State.obj("errandsStatus", me.errandsStatus, "isErrands", me.errands);
		case "daishou/user/become-errands": {
			me = st.need(me);
			if (me.errands) throw new Fail(400, "您已通过跑腿认证");
			if (me.errandsStatus == 1) throw new Fail(400, "认证资料审核中，请耐心等待");
			String nickname = State.req(in, "nickname", "请填写昵称");
			me.passportPhoto = State.req(in, "passportPhoto", "请上传护照照片");
			me.idCardPhotoList = State.req(in, "idCardPhotoList", "请上传身份证照片");
			me.nickname = nickname;
			me.email = State.str(in, "email");
			me.errandsStatus = 1;
			return null;
		}
		case "daibei/pcs/up-token":
			return State.obj("privateToken", st.uploadToken(st.need(me), true));
		}
		throw new Fail(404, "没有这个接口: " + r, true, null);
	}

	private void checkCode(String phone, JSONObject in) {
		String code = State.req(in, "vcode", "请输入验证码");
		if (!code.equals(st.smsCodes.get(phone))) throw new Fail(400, "验证码错误");
	}
}
