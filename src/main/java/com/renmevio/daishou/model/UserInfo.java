/*
 * Holds the signed-in user's profile: identity, contact details, linked social accounts, score and
 * levels, and errand-runner state. It is filled in three ways: from server JSON in the
 * constructor, field by field through setters when UserPrefs loads saved preferences, and through
 * setField for single string edits. The JSON keys are the same strings UserPrefs uses as
 * preference keys, userID and isErrands among them, and these differ from the Java field names.
 */
package com.renmevio.daishou.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    //token
    private String token = null;
    //用户id
    private String userId = null;
    //用户签名
    private String sign = null;
    //头像地址
    private String portrait = null;
    //昵称
    private String nickname = null;
    //积分
    private int score = 0;
    //电话
    private String phone = null;
    //邮箱
    private String email = null;
    //label
	private int label = 0;
	//绑定微信
	private String wechat;
	//绑定微博
	private String weibo;
	//绑定qq
	private String qq;
	//买手当前等级
	private int buyerLevel;
	//跑腿当前等级
	private int errandsLevel;
	//个人中心背景图地址
	private String backgroundImage;
	//是否是跑腿
	private boolean errands = false;
	//跑腿状态
	private int errandsStatus = 0;
    
    public UserInfo() {
    	super();
    	
    }
    
    /**
     * Absent or JSON-null keys keep their defaults; a value that getInt or getBoolean cannot
     * coerce throws JSONException, so one bad field aborts the whole object instead of being
     * skipped.
     */
    public UserInfo(JSONObject json) throws JSONException{
		if(json != null){
			// Each brace-less if guards only the assignment on the line after it.
			if(!json.isNull("token"))
    		token = json.getString("token");
			if(!json.isNull("userID"))
    		userId = json.getString("userID");
			if(!json.isNull("sign"))
    		sign = json.getString("sign");
			if(!json.isNull("portrait"))
    		portrait = json.getString("portrait");
			if(!json.isNull("nickname"))
    		nickname = json.getString("nickname");
			if(!json.isNull("score"))
    		score = json.getInt("score");
			if(!json.isNull("phone"))
    		phone = json.getString("phone");
			if(!json.isNull("email"))
    		email = json.getString("email");
			if(!json.isNull("qq"))
    		qq = json.getString("qq");
			if(!json.isNull("wechat"))
    		wechat = json.getString("wechat");
			if(!json.isNull("weibo"))
    		weibo = json.getString("weibo");
			if(!json.isNull("label"))
    		label = json.getInt("label");
			// Levels missing here stay 0, while UserPrefs.loadUserInfo defaults them to 1.
			if(!json.isNull("buyerLevel")){
				buyerLevel = json.getInt("buyerLevel");
			}
			if(!json.isNull("errandsLevel")){
				errandsLevel = json.getInt("errandsLevel");
			}
			if(!json.isNull("backgroundImage")){
				backgroundImage = json.getString("backgroundImage");
			}
			if(!json.isNull("isErrands")){
				errands = json.getBoolean("isErrands");
			}
			if(!json.isNull("errandsStatus")){
				errandsStatus = json.getInt("errandsStatus");
			}
		}
    }

	public String getToken() {
		return token;
	}
	
	public void setScore(int score){
		this.score = score;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Sets one field by its JSON key; unknown keys, including token, userID, score, label and both
	 * levels, are ignored, and a null key throws NullPointerException from the string switch.
	 * isErrands uses Boolean.valueOf, so anything except a case-insensitive "true" gives false,
	 * and errandsStatus uses Integer.parseInt, which throws NumberFormatException on null or
	 * non-numeric text.
	 */
	public void setField(String key, String value) {
		switch (key) {
		case "nickname":
			this.nickname = value;
			break;
		case "sign":
			this.sign = value;
			break;
		case "email":
			this.email = value;
			break;
		case "phone":
			this.phone = value;
			break;
		case "portrait":
			this.portrait = value;
			break;
		case "qq":
			this.qq = value;
			break;
		case "wechat":
			this.wechat = value;
			break;
		case "weibo":
			this.weibo = value;
			break;
		case "backgroundImage":
				this.backgroundImage = value;
				break;
		case "isErrands":
			this.errands = Boolean.valueOf(value);
			break;
		case "errandsStatus":
			this.errandsStatus = Integer.parseInt(value);
			break;
		}
	}
	
	public void setErrands(boolean errands) {
		this.errands = errands;
	}

	public String getUserId() {
		return userId;
	}
	
	public void setLabel(int label){
		this.label = label;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setBuyerLevel(int buyerLevel){
		this.buyerLevel = buyerLevel;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getScore() {
		return score;
	}

	public void setErrandsLevel(int errandsLevel){
		this.errandsLevel = errandsLevel;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setErrandsStatus(int errandsStatus){
		this.errandsStatus = errandsStatus;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return sign;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getQq() {
		return qq;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public int getLabel(){
		return label;
	}

	public int getBuyerLevel(){
		return buyerLevel;
	}

	public int getErrandsLevel(){
		return this.errandsLevel;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public boolean isErrands(){
		return errands;
	}

	public int getErrandsStatus(){
		return errandsStatus;
	}
}
