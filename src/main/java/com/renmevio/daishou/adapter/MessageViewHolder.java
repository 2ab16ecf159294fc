package com.renmevio.daishou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Caches the child views of one item_message row, kept as its tag.
 */
class MessageViewHolder {

	CircleImageView avatar;
	TextView title;
	TextView content;
	TextView time;
	ImageView newMessage;

}
