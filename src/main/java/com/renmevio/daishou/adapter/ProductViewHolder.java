/*
 * Caches a product row's image, text and button views so recycled rows skip repeated lookups.
 */
package com.renmevio.daishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.R;

class ProductViewHolder {

	ImageView image;
	TextView description;
	TextView price;
	TextView shelvesStatus;
	TextView number;
	TextView moveUp;
	TextView moveDown;
	TextView editProduct;

	/**
	 * Takes a view inflated from item_product and looks up each field by id once; the last three
	 * fields are the views ProductAdapter wires to click listeners.
	 */
	public ProductViewHolder(View view) {
		image = (ImageView) view.findViewById(R.id.imageView_thumbnail);
		description = (TextView) view.findViewById(R.id.textView_description);
		price = (TextView) view.findViewById(R.id.textView_price);
		shelvesStatus = (TextView) view.findViewById(R.id.textView_shelves_status);
		number = (TextView) view.findViewById(R.id.textView_number);
		moveUp = (TextView) view.findViewById(R.id.textView_move_up);
		moveDown = (TextView) view.findViewById(R.id.textView_move_down);
		editProduct = (TextView) view.findViewById(R.id.textView_edit_product);
	}

}
