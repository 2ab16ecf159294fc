/*
 * Binds a JSON array of leave messages to a list with two row layouts: a plain message with an
 * avatar, and a reply whose title reads sender, a reply string, then recipient. getView asks
 * getItemViewType which layout a row needs, then delegates to getReplyView or getLeaveMessageView,
 * and both read their entry through getItemObject. loadTime is refreshed by setData and appendData
 * and is the reference time for every row's relative timestamp, so all rows of one load share the
 * same moment. insertItem and appendData change the held array in place and then notify the list.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.JsonArrayUtils;
import com.renmevio.daishou.session.TimeFormatter;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	public LeaveMessageAdapter(Context context, JSONArray data) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.loadTime = System.currentTimeMillis();
	}

	private JSONArray data;
	
	/**
	 * Set at construction and by each setData or appendData call; each row's createTime is
	 * formatted against it, so rows are measured from the load moment rather than the bind moment.
	 */
	private long loadTime = 0;
	
	/**
	 * The convertView handed in was recycled from a row of the same view type, so its tag is
	 * always a LeaveReplyViewHolder.
	 */
	private View getReplyView(int position, View convertView, ViewGroup parent) {
		LeaveReplyViewHolder holder;
		if (convertView == null) {
			holder = new LeaveReplyViewHolder();
			convertView = inflater.inflate(R.layout.item_leave_message_level2, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.textView_title);
			holder.content = (TextView) convertView.findViewById(R.id.textView_content);
			holder.time = (TextView) convertView.findViewById(R.id.textView_time);
			convertView.setTag(holder);
		} else {
			holder = (LeaveReplyViewHolder) convertView.getTag();
		}
		JSONObject object = getItemObject(position);
		try {
			String fromNickname = "";
			String toNickname = "";
			if (!object.isNull("nickname")) {
				fromNickname = object.getString("nickname");
			} 
			if (!object.isNull("toNickname")) {
				toNickname = object.getString("toNickname");
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(fromNickname).append(context.getString(R.string.replay)).append(toNickname);
			// The colored span covers only the sender's nickname: for nickname "Ann" it runs from
			// 0 to 3, leaving the reply string and recipient in the default color; a missing
			// nickname gives an empty span.
			ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_text_color)), 0, fromNickname.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			holder.title.setText(ssb);
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		// Each field is read in its own try block, so a bad value in one still leaves the others
		// bound.
		try {
			if (!object.isNull("content")) {
				holder.content.setText(object.getString("content"));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		try {
			if (!object.isNull("createTime")) {
				holder.time.setText(TimeFormatter.formatRelativeTime(context, object.getLong("createTime"), loadTime));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		return convertView;
	}
	
	/**
	 * Binds a top-level message row with avatar, nickname, content and time.
	 */
	private View getLeaveMessageView(int position, View convertView, ViewGroup parent) {
		LeaveMessageViewHolder holder;
		if (convertView == null) {
			holder = new LeaveMessageViewHolder();
			convertView = inflater.inflate(R.layout.item_leave_message, parent, false);
			holder.header = (CircleImageView) convertView.findViewById(R.id.imageView_header);
			holder.title = (TextView) convertView.findViewById(R.id.textView_title);
			holder.content = (TextView) convertView.findViewById(R.id.textView_content);
			holder.time = (TextView) convertView.findViewById(R.id.textView_time);
			holder.newMessage = (ImageView) convertView.findViewById(R.id.imageView_new_message);
			// The new-message badge is hidden once when the row is inflated; nothing in this
			// adapter shows it again.
			holder.newMessage.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (LeaveMessageViewHolder) convertView.getTag();
		}
		JSONObject object = getItemObject(position);
		try {
			String url = null;
			if (!object.isNull("portrait")) {
				url = object.getString("portrait");
			}
			// A missing, null or empty portrait falls back to a fixed drawable URI.
			if (TextUtils.isEmpty(url)) {
				url = "drawable://2130837693";
			}
			ImageLoaderHelper.getImageLoader(context).displayImage(url, holder.header);
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		try {
			if (!object.isNull("nickname")) {
				holder.title.setText(object.getString("nickname"));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		try {
			if (!object.isNull("content")) {
				holder.content.setText(object.getString("content"));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		try {
			if (!object.isNull("createTime")) {
				holder.time.setText(TimeFormatter.formatRelativeTime(context, object.getLong("createTime"), loadTime));
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		return convertView;
	}
	
	/**
	 * Returns null for positions outside the array and for entries that are not JSON objects; the
	 * exception is swallowed.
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
	
	public void setData(JSONArray data) {
		this.data = null;
		this.loadTime = System.currentTimeMillis();
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * The array is created on demand so inserting works on an adapter built with null; where the
	 * item lands is left to JsonArrayUtils.insertJsonItem.
	 */
	public void insertItem(JSONObject object, int position) {
		if (data == null) {
			data = new JSONArray();
		}
		JsonArrayUtils.insertJsonItem(data, position, object);
		notifyDataSetChanged();
	}
	
	/**
	 * loadTime is refreshed before the early returns, so even an ignored page moves the reference
	 * time.
	 */
	public void appendData(JSONArray data) {
		loadTime = System.currentTimeMillis();
		if (this.data == null) {
			return ;
		}
		if (data == null || data.length() < 1) {
			return;
		}
		try {
			// only items older than the current last item are appended
			JSONObject item = this.data.getJSONObject(this.data.length() - 1);
			// Example: with the last held createTime 1000 and incoming times 1200, 900, 800, only
			// 900 and 800 are appended, in incoming order.
			long lastCreateTime = item.getLong("createTime");
			for (int i = 0; i < data.length(); i++) {
				if (data.getJSONObject(i).getLong("createTime") < lastCreateTime) {
					this.data.put(data.getJSONObject(i));
				}
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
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

	/**
	 * Must stay 2 because getItemViewType returns 0 or 1; the list keeps a recycle pool per type,
	 * which is why getView can cast convertView's tag to the holder of the requested type.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	// 0: message, 1: reply to another user
	@Override
	public int getItemViewType(int position) {
		// A row counts as a reply only when toUserID is present, non-null and non-empty;
		// out-of-range positions and unreadable entries get IGNORE_ITEM_VIEW_TYPE, which the list
		// does not recycle.
		JSONObject object = getItemObject(position);
		if (object == null) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		if (object.isNull("toUserID")) {
			return 0;
		}
		try {
			if (TextUtils.isEmpty(object.getString("toUserID"))) {
				return 0;
			} else {
				return 1;
			}
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View result = convertView;
		switch (type) {
		case 0:
			result = getLeaveMessageView(position, convertView, parent);
			break;
		case 1:
			result = getReplyView(position, convertView, parent);
			break;
		// For IGNORE_ITEM_VIEW_TYPE the convertView, possibly null, is returned untouched.
		default:
			break;
		}
		return result;
	}

}
