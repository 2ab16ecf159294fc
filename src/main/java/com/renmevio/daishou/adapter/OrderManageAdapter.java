/*
 * Binds a JSON array of orders to list rows showing photo, name, description, price, quantity and
 * a status-dependent action button. getView recycles rows via OrderManageViewHolder and attaches
 * new OrderManageClickListener instances carrying the row position; these forward taps on the
 * add-to-trip and action views to the OnItemChildClickListener set on the adapter. setData
 * replaces the array, removeItem and appendData change it in place, and each of them calls
 * notifyDataSetChanged.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.JsonArrayUtils;
import com.renmevio.daishou.widget.OnItemChildClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderManageAdapter extends BaseAdapter {

	private JSONArray data;
	private LayoutInflater inflater;
	private Context context;
	
	public OrderManageAdapter(Context context, JSONArray data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns null for out-of-range positions; an entry that is not an object is logged and also
	 * yields null.
	 */
	public JSONObject getItemObject(int position) {
		JSONObject object = null;
		if (position >= 0 && position < data.length()) {
			try {
				object = data.getJSONObject(position);
			} catch (JSONException e) {
				ErrorLogger.logException(this, null, e);
			}
		}
		return object;
	}
	
	/**
	 * Package-private so OrderManageClickListener can read it at click time; it may stay null, in
	 * which case taps are ignored.
	 */
	OnItemChildClickListener clickListener;
	public void setOnItemChildClickListener(OnItemChildClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	public void setData(JSONArray data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * The removal itself is left to JsonArrayUtils.removeJsonItem; notifyDataSetChanged makes the
	 * list rebind rows, which gives them listeners with their new positions.
	 */
	public void removeItem(int position) {
		JsonArrayUtils.removeJsonItem(data, position);
		notifyDataSetChanged();
	}
	
	public void appendData(JSONArray data) {
		if (this.data == null) {
			return ;
		}
		if (data == null || data.length() < 1) {
			return;
		}
		try {
			// only items older than the current last item are appended
			// An empty list takes every incoming item.
			long lastUpdateTime = Long.MAX_VALUE;
			if (this.data.length() > 0) {
				JSONObject item = this.data.getJSONObject(this.data.length() - 1);
				// Example: with the last held updateTime 500 and incoming times 600, 450, 300,
				// only 450 and 300 are appended.
				lastUpdateTime = item.getLong("updateTime");
			}
			for (int i = 0; i < data.length(); i++) {
				if (data.getJSONObject(i).getLong("updateTime") < lastUpdateTime) {
					this.data.put(data.getJSONObject(i));
				}
			}
			notifyDataSetChanged();
		} catch (JSONException e) {
			ErrorLogger.logException(this, null, e);
			// Items put before one that lacks updateTime are announced too.
			notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderManageViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_manage,
					parent, false);
			viewHolder = new OrderManageViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OrderManageViewHolder) convertView.getTag();
		}
		JSONObject object = getItemObject(position);
		if (!object.isNull("photoUrl")) {
			try {
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage(
						object.getString("photoUrl"),
						viewHolder.image);
			} catch (JSONException e) {
			    ErrorLogger.logException(this, null, e);
			}
		}
		if (!object.isNull("itemName")) {
			try {
				viewHolder.title.setText(object.getString("itemName"));
			} catch (JSONException e) {
			    ErrorLogger.logException(this, null, e);
			}
		}
		if (!object.isNull("description")) {
			try {
				viewHolder.description.setText(object.getString("description"));
			} catch (JSONException e) {
			    ErrorLogger.logException(this, null, e);
			}
		}
		if (!object.isNull("price")) {
			try {
				// price is read as a string and substituted into the rmb_price_format resource, so
				// it appears exactly as stored in the JSON.
				viewHolder.price.setText(context.getString(R.string.rmb_price_format, object.getString("price")));
			} catch (JSONException e) {
			    ErrorLogger.logException(this, null, e);
			}
		}
		if (!object.isNull("quantity")) {
			try {
				viewHolder.number.setText(context.getString(R.string.order_manager_number_format, object.getString("quantity")));
			} catch (JSONException e) {
			    ErrorLogger.logException(this, null, e);
			}
		}
		// A missing or unreadable status defaults to 1.
		int status = 1;
		if (!object.isNull("status")) {
		    try {
                status = object.getInt("status");
            } catch (JSONException e) {
                ErrorLogger.logException(this, null, e);
            }
		}
		// Only statuses 4 and 5 enable the action view; every other status shows a disabled label,
		// and values outside 1 to 8 fall to have_deleted. Example: status 5 gives an enabled
		// confirmation_send button, status 9 a disabled have_deleted label.
		if (status == 1) {
		    viewHolder.action.setEnabled(false);
			viewHolder.action.setText(R.string.review);
		} else if (status == 2) {
		    viewHolder.action.setEnabled(false);
			viewHolder.action.setText(R.string.to_accept_order);
		} else if (status == 3) {
		    viewHolder.action.setEnabled(false);
			viewHolder.action.setText(R.string.to_pay);
		} else if (status == 4) {
		    viewHolder.action.setEnabled(true);
			viewHolder.action.setText(R.string.confirmation_buy);
		} else if (status == 5) {
		    viewHolder.action.setEnabled(true);
			viewHolder.action.setText(R.string.confirmation_send);
		} else if (status == 6) {
		    viewHolder.action.setEnabled(false);
			viewHolder.action.setText(R.string.shipped);
		} else if (status == 7) {
		    viewHolder.action.setEnabled(false);
			viewHolder.action.setText(R.string.complete);
		} else if (status == 8) {
		    viewHolder.action.setEnabled(false);
			viewHolder.action.setText(R.string.canceled);
		} else {
		    viewHolder.action.setEnabled(false);
            viewHolder.action.setText(R.string.have_deleted);
		}
		// New listeners are attached on every bind so a recycled row reports its current position,
		// not the one it was created for; the receiver tells the two views apart by the View
		// argument.
		viewHolder.addToTrip.setOnClickListener(new OrderManageClickListener(this, position));
		viewHolder.action.setOnClickListener(new OrderManageClickListener(this, position));
		return convertView;
	}

}
