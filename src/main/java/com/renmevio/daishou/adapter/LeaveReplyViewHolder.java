/*
 * Holds a reply row's title, content and time views for recycling.
 */
package com.renmevio.daishou.adapter;

import android.widget.TextView;

class LeaveReplyViewHolder {

	TextView title;
	TextView content;
	TextView time;

}
