/*
 * Binds a JSON array of conversations to list rows of avatar, nickname, last message, unread badge
 * and the relative time of the last message. getView recycles rows through a MessageViewHolder
 * stored as the row's tag and reads each entry via getItemObject. loadTime is reset whenever
 * setData replaces the array and is the reference time for all rows' relative timestamps.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.TimeFormatter;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	public MessageAdapter(Context context, JSONArray data) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		loadTime = System.currentTimeMillis();
	}

	private JSONArray data;
	
	private long loadTime = 0;
	
	/**
	 * Returns null for positions outside the array or entries that are not objects; the exception
	 * is swallowed.
	 */
	public JSONObject getItemObject(int position) {
		JSONObject object = null;
		if (position >= 0 && position < data.length()) {
			try {
				object = data.getJSONObject(position);
			} catch (JSONException e) {
			}
		}
		return object;
	}
	
	/**
	 * Refreshes loadTime together with the data, so relative times are measured from this load.
	 */
	public void setData(JSONArray data) {
		this.data = null;
		this.loadTime = System.currentTimeMillis();
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int position) {
		return getItemObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, parent, false);
			viewHolder = new MessageViewHolder();
			viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_header);
			viewHolder.title = (TextView) convertView.findViewById(R.id.textView_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.textView_content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.textView_time);
			viewHolder.newMessage = (ImageView) convertView.findViewById(R.id.imageView_new_message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MessageViewHolder) convertView.getTag();
		}
		JSONObject object = getItemObject(position);
		// A missing, null or empty portrait falls back to a fixed drawable URI.
		try {
			String url = null;
			if (!object.isNull("portrait")) {
				url = object.getString("portrait");
			}
			if (TextUtils.isEmpty(url)) {
				url = "drawable://2130837693";
			}
			ImageLoaderHelper.getImageLoader(context).displayImage(url, viewHolder.avatar);
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		// Each field has its own try block, so one unreadable value does not skip the rest.
		try {
			if (!object.isNull("nickname")) {
				viewHolder.title.setText(object.getString("nickname"));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		try {
			if (!object.isNull("lastMsg")) {
				viewHolder.content.setText(object.getString("lastMsg"));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		// The badge visibility is set on every path because rows are recycled: isRead true or
		// absent hides it, false shows it, and an isRead that getBoolean cannot read leaves the
		// local false and so shows it.
		if (!object.isNull("isRead")) {
			boolean isRead = false;
			try {
				isRead = object.getBoolean("isRead");
			} catch (JSONException e) {
				ErrorLogger.logException(this, null, e);
			}
			if (isRead) {
				viewHolder.newMessage.setVisibility(View.GONE);
			} else {
				viewHolder.newMessage.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.newMessage.setVisibility(View.GONE);
		}
		try {
			// lastTime is read as a long and formatted against loadTime rather than the current
			// clock.
			if (!object.isNull("lastTime")) {
				viewHolder.time.setText(TimeFormatter.formatRelativeTime(context, object.getLong("lastTime"), loadTime));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		return convertView;
	}
	
}
