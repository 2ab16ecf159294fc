/*
 * Holds an order row's views, looked up once from the inflated row so recycled rows reuse them.
 */
package com.renmevio.daishou.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.R;

class OrderManageViewHolder {

	ImageView image;
	TextView title;
	TextView description;
	TextView price;
	TextView number;
	TextView addToTrip;
	TextView action;

	/**
	 * Expects a view inflated from item_order_manage; an id missing from that view leaves the
	 * matching field null.
	 */
	public OrderManageViewHolder(View view) {
		image = (ImageView) view.findViewById(R.id.imageView_thumbnail);
		title = (TextView) view.findViewById(R.id.textView_title);
		description = (TextView) view.findViewById(R.id.textView_description);
		price = (TextView) view.findViewById(R.id.textView_price);
		number = (TextView) view.findViewById(R.id.textView_number);
		addToTrip = (TextView) view.findViewById(R.id.textView_add_to_trip);
		action = (TextView) view.findViewById(R.id.textView_action);
	}

}
