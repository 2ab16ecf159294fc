/*
 * Holds an image URL and a selection flag, and writes both to an Android Parcel; ImageBeanCreator
 * reads them back in the same order.
 */
package com.renmevio.daishou.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

	private String url = null;
	private boolean selected = false;

	public ImageBean() {
	}

	public ImageBean(String url, boolean selected) {
		this.url = url;
		this.selected = selected;
	}

	public String getUrl() {
		return url;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Android looks up this static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ImageBeanCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		// The flag is stored as the int 1 or 0.
		dest.writeInt(selected ? 1 : 0);
	}
}
