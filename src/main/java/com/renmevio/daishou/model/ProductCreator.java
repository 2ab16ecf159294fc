/*
 * Rebuilds Product objects from a Parcel for Product.CREATOR by assigning fields directly, in
 * exactly the order Product.writeToParcel wrote them; reordering either side shifts every later
 * value.
 */
package com.renmevio.daishou.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCreator implements Parcelable.Creator {
	public Product readFromParcel(Parcel source) {
		// The no-arg constructor leaves firstPhoto null until it is first requested.
		Product product = new Product();
		product.productId = source.readString();
		product.itemInfo = source.readString();
		product.status = source.readInt();
		product.photoList = source.readString();
		product.total = source.readInt();
		product.price = source.readFloat();
		product.unit = source.readString();
		product.label = source.readInt();
		return product;
	}

	public Product[] createArray(int size) {
		return new Product[size];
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
