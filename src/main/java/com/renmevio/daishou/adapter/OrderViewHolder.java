package com.renmevio.daishou.adapter;

import android.widget.TextView;

import com.renmevio.daishou.widget.ScaleImageView;

/**
 * The child views of one item_order row, kept as the row's tag by OrderListAdapter.
 */
class OrderViewHolder {
	TextView title;
	TextView publishTime;
	TextView introduction;
	ScaleImageView thumbnail1;
	ScaleImageView thumbnail2;
	ScaleImageView thumbnail3;
	TextView carryPlace;
	TextView count;
	TextView givePrice;
	TextView travelSubsidies;
}
