/*
 * Parses a login reply JSON object into user info, favorite shares, share-area keywords and invite
 * totals, and pushes two side effects out: the user info is saved to preferences, and upload
 * tokens go to the ImageUploader singleton. Each section is parsed in its own try block, so a
 * malformed section is logged and skipped while the others still load. Missing or null keys leave
 * their fields at their defaults.
 */
package com.renmevio.daishou.model;

import android.util.SparseArray;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageUploader;
import com.renmevio.daishou.session.UserPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {
    
    //用户信息
    private UserInfo userInfo;

    //收藏
    private SparseArray favorites = new SparseArray();
    
    //分享区 关键词
	private JSONArray keywords;

	private int inviteCount;//累计邀请码人数
	private int inviteScore;//累计邀请码积分
	
    public LoginResponse() {
        super();
    }
    
    public LoginResponse(JSONObject json) {
	   if(null != json){
		   try {
			if(!json.isNull("user-info")){
				userInfo = new UserInfo(json.getJSONObject("user-info"));
				// Saving inside the constructor means that building from JSON overwrites the
				// stored profile; saveUserInfo skips empty strings, so stored values for absent
				// string fields survive.
				UserPrefs.saveUserInfo(HdApplication.getInstance(), userInfo);
			   }
		   } catch (JSONException e) {
				ErrorLogger.log(this, null, e);
		   }

		   try {
			if(!json.isNull("favorite-share")){
				parseFavorites(json.getJSONArray("favorite-share"));
			}
		   } catch (JSONException e) {
			   ErrorLogger.log(this, null, e);
		   }

		    // count and score are read independently, so a reply with only score leaves
		    // inviteCount at 0.
		    if(!json.isNull("invite")){
				try {
					JSONObject invite = json.getJSONObject("invite");
					if(!invite.isNull("count")){
						inviteCount = invite.getInt("count");
					}
					if(!invite.isNull("score")){
						inviteScore = invite.getInt("score");
					}
				} catch (JSONException e) {
					ErrorLogger.log(this, null, e);
				}
			}
			
			try {
				if(!json.isNull("keyword")){
					this.keywords = json.getJSONArray("keyword");
				}
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
		   }
		   
		   if(!json.isNull("pcs-token")){
			   try {
				saveTokens(json.getJSONObject("pcs-token"));
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
			}
		   }
	   }
    }


	/**
	 * A null or empty array leaves favorites untouched.
	 */
	private void parseFavorites(JSONArray jsonArray) {
		if(jsonArray == null || jsonArray.length()<1){
			return;
		}
		if(this.favorites == null){
			this.favorites = new SparseArray();
		}
		String s;
		for(int i = 0;i<jsonArray.length();i++){
			try {
				s = jsonArray.getString(i);
				// Entries are keyed by the string's hashCode; append falls back to a sorted put
				// when the key is not above the last key, so a repeated string, or one with the
				// same hash, replaces the earlier entry.
				this.favorites.append(s.hashCode(), s);
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
			}
		}
	}

	/**
	 * privateToken goes to setPrivateToken and publicToken to setPublicToken. Each is read
	 * independently.
	 */
	private void saveTokens(JSONObject jsonObject) {
		if(!jsonObject.isNull("privateToken")){
			try {
				ImageUploader.getInstance().setPrivateToken(jsonObject.getString("privateToken"));
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
			}
		}
		if(!jsonObject.isNull("publicToken")){
			try {
				ImageUploader.getInstance().setPublicToken(jsonObject.getString("publicToken"));
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
			}
		}
	}

	public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    /**
     * Unlike the constructor, this reads user fields from the top level of the given object rather
     * than under user-info; it returns the commit result, or false if parsing threw.
     */
    public boolean loadFromJson(JSONObject jsonObject){
    	try {
    		userInfo = new UserInfo(jsonObject);
    		return UserPrefs.saveUserInfo(HdApplication.getInstance(), userInfo);
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
    	return false;
    }
}
