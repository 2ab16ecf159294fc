/*
 * Models a product listing that is parsed from server JSON, sent back through toJson, and carried
 * between Android components as a Parcelable via ProductCreator. The photo list is kept as JSON
 * array text rather than as a parsed array, so getFirstPhoto parses it lazily and caches the first
 * entry. The fields are package-private so that ProductCreator can assign them directly, and
 * writeToParcel and ProductCreator must keep the same field order.
 */
package com.renmevio.daishou.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product implements Parcelable{

	String productId;
	String itemInfo;
	/**
	 * This stays 1 when the JSON has no status.
	 */
	int status = 1;
	String photoList;
	int total;
	float price;
	String unit;
	int label;
	
	/**
	 * Cached by getFirstPhoto; it is not parceled, and setPhotoList does not clear it.
	 */
	private String firstPhoto;

	public Product() {

	}

	public Product(JSONObject json) {
		if(null != json){
			if(!json.isNull("id")){
				try {
					this.productId = json.getString("id");
				} catch (JSONException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null,e);
				}
			}
			if(!json.isNull("itemInfo")){
				try {
					this.itemInfo = json.getString("itemInfo");
				} catch (JSONException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null,e);
				}
			}
			if(!json.isNull("status")){
				try {
					this.status = json.getInt("status");
				} catch (JSONException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null,e);
				}
			}
			if(!json.isNull("photoList")){
				JSONArray pics;
				try {
					pics = json.getJSONArray("photoList");
					if(null != pics){
						// Stored as text, for example ["a.jpg","b.jpg"], so it can travel through
						// a Parcel as one String.
						this.photoList = pics.toString();
					}
				} catch (JSONException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null,e);
				}
			}
			if(!json.isNull("total")){
				try {
					this.total = json.getInt("total");
				} catch (JSONException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null,e);
				}
			}
			if(!json.isNull("price")){
				try {
					// Price is read as a string and then parsed, so both "12.5" and 12.5 work; a
					// non-numeric string is logged and leaves price at 0.
					this.price = Float.parseFloat(json.getString("price"));
				} catch (JSONException | NumberFormatException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null, e);
				}
			}
			if(!json.isNull("unit")){
				try {
					this.unit = json.getString("unit");
				} catch (JSONException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null, e);
				}
			}if(!json.isNull("label")){
				try {
					this.label = json.getInt("label");
				} catch (JSONException e) {
					com.renmevio.daishou.log.ErrorLogger.log(this, null,e);
				}
			}
		}

	}

	public String getFirstPhoto(){
		// Once set, the cached value is returned without parsing; an empty or unparsable list
		// returns null and is parsed again on the next call.
		if(!TextUtils.isEmpty(firstPhoto)){
			return firstPhoto;
		}
		if(!TextUtils.isEmpty(photoList)){
			try {
				JSONArray pics = new JSONArray(photoList);
				// An empty array returns null without caching anything.
				if(null != pics && pics.length()>=1){
					firstPhoto = pics.getString(0);
					return firstPhoto;
				}
			} catch (JSONException e) {
				com.renmevio.daishou.log.ErrorLogger.log(this, null,e);
			}
		}
		return null;
	}

	public void setPrice(float price){
		this.price = price;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public void setItemInfo(String itemInfo){
		this.itemInfo = itemInfo;
	}

	public String getItemInfo(){
		return this.itemInfo;
	}

	public void setTotal(int total){
		this.total = total;
	}

	public void setPhotoList(String photoList){
		this.photoList = photoList;
	}

	public int getStatus(){
		return this.status;
	}

	public void setLabel(int label){
		this.label = label;
	}

	public String getPhotoList(){
		return this.photoList;
	}

	public int getTotal(){
		return this.total;
	}
	public float getPrice(){
		return this.price;
	}
	
	public String getUnit(){
		return this.unit;
	}

	public void setUnit(String unit){
		this.unit = unit;
	}
	
	public int getLabel(){
		return this.label;
	}
	
	/**
	 * "id" and "unit" are left out when empty. A missing "photoList" is sent as an empty array;
	 * otherwise it must hold JSON array text, or a JSONException reaches the caller.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject json = new JSONObject();
		if(!TextUtils.isEmpty(this.productId)){
			json.put("id", this.productId);
		}
		json.put("itemInfo",this.itemInfo);
		// Status goes out as a string although it is read with getInt; getInt accepts numeric
		// strings, so "1" parses back to 1.
		json.put("status", String.valueOf(this.status));
		
		// The stored text is re-parsed so the output holds a real array, not a quoted string.
		json.put("photoList",this.photoList == null ? new JSONArray() : new JSONArray(this.photoList));
		
		json.put("total", this.total);
		// The float widens to double, so 12.3f is sent as 12.300000190734863.
		json.put("price", this.price);
		if(!TextUtils.isEmpty(this.unit)){
			json.put("unit", this.unit);
		}
		
		json.put("label",this.label);
		return json;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match ProductCreator.readFromParcel; firstPhoto is not written.
		dest.writeString(productId);
		dest.writeString(itemInfo);
		dest.writeInt(status);
		dest.writeString(photoList);
		dest.writeInt(total);
		dest.writeFloat(price);
		dest.writeString(unit);
		dest.writeInt(label);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new ProductCreator();
}
