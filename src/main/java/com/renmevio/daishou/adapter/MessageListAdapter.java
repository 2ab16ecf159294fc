/*
 * Holds the conversation as one JSONArray, oldest first. appendMessages puts older pages in front,
 * and addItems or addItem put newer rows at the end; each triggers a redraw. getView binds one
 * shared row layout per message by showing or hiding its parts according to msgType, status and
 * isMine. Accept and refuse clicks are passed to the MessageItemActionListener with the row
 * position taken from the view tag.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevio.daishou.R;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.TimeFormatter;
import com.renmevio.daishou.text.SpanMovementMethod;
import com.renmevio.daishou.widget.MessageItemActionListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat rows, oldest first: my messages on the right, the other user's on the left. Type 1 is text
 * (with links), 2 an image URL, 5 an order offer with accept and refuse while its status is 0, 6 an
 * order notice.
 */
public class MessageListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray data;
	private MessageItemActionListener listener;

	public MessageListAdapter(Context context, JSONArray data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null array becomes an empty one, so getCount and the add methods never see null.
		this.data = data == null ? new JSONArray() : data;
	}

	public void setListener(MessageItemActionListener listener) {
		this.listener = listener;
	}

	public JSONArray getMessages() {
		return data;
	}

	/** Null outside 0..count-1. */
	public JSONObject getMessage(int position) {
		// optJSONObject returns null for an index out of range or an entry that is not an object.
		return data.optJSONObject(position);
	}

	/** An older page goes before the rows already shown. */
	public void appendMessages(JSONArray older) {
		// A new array is built because the older rows must come first. For example, older [a, b]
		// with current [c] gives [a, b, c].
		JSONArray all = new JSONArray();
		for (int i = 0; i < older.length(); i++) all.put(older.opt(i));
		for (int i = 0; i < data.length(); i++) all.put(data.opt(i));
		data = all;
		notifyDataSetChanged();
	}

	/** Newer messages go after the last row. */
	public void addItems(JSONArray newer) {
		for (int i = 0; i < newer.length(); i++) data.put(newer.opt(i));
		notifyDataSetChanged();
	}

	public void addItem(JSONObject message) {
		data.put(message);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The tag is the row position, as an Integer, set in getView on every bind.
			listener.onItemAction(v, (Integer) v.getTag());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dialog_message, parent, false);
			((TextView) convertView.findViewById(R.id.textView_content)).setMovementMethod(SpanMovementMethod.getInstance());
			convertView.findViewById(R.id.textView_accept).setOnClickListener(this);
			convertView.findViewById(R.id.textView_refuse).setOnClickListener(this);
		}
		JSONObject message = getMessage(position);
		// A message without msgType is shown as text (1). One without status reads 0, so a type 5
		// offer without status shows its buttons.
		int type = message.optInt("msgType", 1);
		int status = message.optInt("status");
		boolean mine = message.optBoolean("isMine");
		// The layout has an avatar view on each side. The other one is made INVISIBLE rather than
		// GONE, so it still takes up its space.
		ImageView avatar = (ImageView) convertView.findViewById(mine ? R.id.imageView_mine : R.id.imageView_header);
		avatar.setVisibility(View.VISIBLE);
		convertView.findViewById(mine ? R.id.imageView_header : R.id.imageView_mine).setVisibility(View.INVISIBLE);
		((LinearLayout) convertView.findViewById(R.id.layout_bubble_line)).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		// My bubbles get a light green background; the other user's get white.
		convertView.findViewById(R.id.layout_bubble).setBackgroundColor(mine ? 0xFFC8E6C9 : Color.WHITE);
		String portrait = message.optString("portrait");
		// An empty or JSON-null portrait falls back to a fixed drawable URI.
		ImageLoaderHelper.getImageLoader(context).displayImage(
				TextUtils.isEmpty(portrait) || message.isNull("portrait") ? "drawable://2130837693" : portrait, avatar);
		((TextView) convertView.findViewById(R.id.textView_time)).setText(
				TimeFormatter.formatRelativeTime(context, message.optLong("createTime"), System.currentTimeMillis()));
		TextView content = (TextView) convertView.findViewById(R.id.textView_content);
		// For an image message the text view is hidden and the content string is loaded as the
		// image URL.
		content.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
		content.setText(message.optString("content"));
		ImageView image = (ImageView) convertView.findViewById(R.id.imageView_thumbnail);
		image.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		if (type == 2) {
			ImageLoaderHelper.getImageLoader(context).displayImage(message.optString("content"), image);
		}
		// Accept and refuse appear only for an offer that has not been answered yet (type 5,
		// status 0).
		convertView.findViewById(R.id.layout_action).setVisibility(type == 5 && status == 0 ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.textView_accept).setTag(position);
		convertView.findViewById(R.id.textView_refuse).setTag(position);
		TextView statusView = (TextView) convertView.findViewById(R.id.textView_tips);
		statusView.setVisibility(type == 5 && status != 0 ? View.VISIBLE : View.GONE);
		// Any status other than 1 reads as refused. The text is set even while the view is hidden.
		statusView.setText(status == 1 ? R.string.order_offer_accepted : R.string.order_offer_refused);
		return convertView;
	}
}
