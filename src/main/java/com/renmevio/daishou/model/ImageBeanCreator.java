/*
 * Rebuilds ImageBean objects from a Parcel for ImageBean.CREATOR, reading url and then the flag,
 * as writeToParcel wrote them.
 */
package com.renmevio.daishou.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageBeanCreator implements Parcelable.Creator {
	public ImageBean readFromParcel(Parcel source) {
		// Java evaluates arguments left to right, so the string is read before the int; any int
		// other than 1 reads back as false.
		return new ImageBean(source.readString(), source.readInt() == 1 ? true
				: false);
	}

	public ImageBean[] createArray(int size) {
		return new ImageBean[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
