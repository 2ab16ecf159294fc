/*
 * Holds a message row's views, looked up once at inflation and reused on recycling.
 */
package com.renmevio.daishou.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class LeaveMessageViewHolder {

	CircleImageView header;
	TextView title;
	TextView content;
	TextView time;
	ImageView newMessage;

}
