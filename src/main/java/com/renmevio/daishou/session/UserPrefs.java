/*
 * Persists the user profile in the private SharedPreferences file named user and reads it back
 * into a UserInfo. It also checks login state through the application's current profile and wipes
 * the stored profile on logout. The preference keys are the same strings as the server JSON keys
 * that UserInfo parses. Saving skips empty strings, so a partial profile merges into what is
 * already stored instead of replacing it, and clearing writes blanks and defaults rather than
 * removing keys.
 */
package com.renmevio.daishou.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.model.UserInfo;

/**
 * 用户属性帮助方法
 * 
 */
public abstract class UserPrefs {
	
	/**
	 * This always returns a new UserInfo; a file that was never saved yields null strings, score
	 * 0, levels 1 and errandsStatus 0.
	 */
	public static UserInfo loadUserInfo(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		UserInfo userInfo = new UserInfo();
		userInfo.setToken(preferences.getString("token", null));
		userInfo.setUserId(preferences.getString("userID", null));
		userInfo.setSign(preferences.getString("sign", null));
		userInfo.setPortrait(preferences.getString("portrait", null));
		userInfo.setNickname(preferences.getString("nickname", null));
		userInfo.setScore(preferences.getInt("score", 0));
		userInfo.setPhone(preferences.getString("phone", null));
		userInfo.setEmail(preferences.getString("email", null));
		userInfo.setQq(preferences.getString("qq", null));
		userInfo.setWechat(preferences.getString("wechat", null));
		userInfo.setWeibo(preferences.getString("weibo", null));
		userInfo.setLabel(preferences.getInt("label", 0));
		// Levels default to 1 here, matching clearUserInfo, although a UserInfo built from JSON
		// starts them at 0.
		userInfo.setBuyerLevel(preferences.getInt("buyerLevel", 1));
		userInfo.setErrandsLevel(preferences.getInt("errandsLevel", 1));
		userInfo.setBackgroundImage(preferences.getString("backgroundImage", null));
		userInfo.setErrands(preferences.getBoolean("isErrands", false));
		userInfo.setErrandsStatus(preferences.getInt("errandsStatus", 0));
		return userInfo;
	}
	
	public static boolean saveUserInfo(Context context, UserInfo userInfo) {
		SharedPreferences preferences = context
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Null or empty strings are skipped and leave any earlier stored value in place, so save
		// cannot blank a string field; only clearUserInfo can.
		if (!TextUtils.isEmpty(userInfo.getToken())) {
			editor.putString("token", userInfo.getToken());
		}
		if (!TextUtils.isEmpty(userInfo.getUserId())) {
			editor.putString("userID", userInfo.getUserId());
		}
		if (!TextUtils.isEmpty(userInfo.getSign())) {
			editor.putString("sign", userInfo.getSign());
		}
		if (!TextUtils.isEmpty(userInfo.getPortrait())) {
			editor.putString("portrait", userInfo.getPortrait());
		}
		if (!TextUtils.isEmpty(userInfo.getNickname())) {
			editor.putString("nickname", userInfo.getNickname());
		}
		// Numbers and booleans are always written, so a reply without score stores 0 over the
		// earlier score.
		editor.putInt("score", userInfo.getScore());
		if (!TextUtils.isEmpty(userInfo.getPhone())) {
			editor.putString("phone", userInfo.getPhone());
		}
		if (!TextUtils.isEmpty(userInfo.getEmail())) {
			editor.putString("email", userInfo.getEmail());
		}
		if (!TextUtils.isEmpty(userInfo.getQq())) {
			editor.putString("qq", userInfo.getQq());
		}
		if (!TextUtils.isEmpty(userInfo.getWechat())) {
			editor.putString("wechat", userInfo.getWechat());
		}
		if (!TextUtils.isEmpty(userInfo.getWeibo())) {
			editor.putString("weibo", userInfo.getWeibo());
		}
		editor.putInt("label", userInfo.getLabel());
		editor.putInt("buyerLevel", userInfo.getBuyerLevel());
		editor.putInt("errandsLevel", userInfo.getErrandsLevel());
		if (!TextUtils.isEmpty(userInfo.getBackgroundImage())) {
			editor.putString("backgroundImage", userInfo.getBackgroundImage());
		}
		editor.putBoolean("isErrands", userInfo.isErrands());
		editor.putInt("errandsStatus", userInfo.getErrandsStatus());
		// commit writes synchronously and reports success, and LoginResponse.loadFromJson passes
		// this result on.
		return editor.commit();
	}
	
	public static boolean checkLogin(int msgId){
		String msg = null;
		// An id of zero or below means no message, so the check runs without a toast.
		if(msgId>0){
			msg = HdApplication.getInstance().getString(msgId);
		}
		
		return checkLogin(msg);
	}

	/**
	 * 检查用户是否登录 如果未登录会弹toast提示（可忽略）
	 * 
	 * @param msg
	 *            提示信息
	 * @return true：已登录 | false：未登录
	 */
	public static boolean checkLogin(String msg) {
		boolean result = false;
		// Login is judged only by a non-empty user id on the application's in-memory profile, not
		// by the stored preferences or the token.
		if (TextUtils.isEmpty(HdApplication.getInstance().getUserProfile()
				.getUserId())) {
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(HdApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 清除用户信息
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences preferences = context
				.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Empty strings are written instead of removing keys, so loadUserInfo later returns ""
		// rather than null, and TextUtils.isEmpty checks treat both the same.
		editor.putString("userID", "");
		editor.putString("token", "");
		editor.putString("sign", "");
		editor.putString("portrait", "");
		editor.putString("nickname", "");
		editor.putInt("score", 0);
		editor.putString("phone", "");
		editor.putString("email", "");
		editor.putString("qq", "");
		editor.putString("wechat", "");
		editor.putString("weibo", "");
		editor.putInt("label", 0);
		editor.putInt("buyerLevel", 1);
		editor.putInt("errandsLevel", 1);
		editor.putString("backgroundImage", "");
		editor.putBoolean("isErrands", false);
		editor.putInt("errandsStatus", 0);
		editor.commit();

		// After the commit, the in-memory session also gets an empty UserInfo, so its user id
		// becomes null.
		HdApplication.getInstance().getUserSession().setUserInfo(new UserInfo());
	}
}
