package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.TripDetailActivity;
import com.renmevio.daishou.adapter.TripManageAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.ResponseUtils;
import com.renmevio.daishou.widget.LoadMoreListView;
import com.renmevio.daishou.widget.LoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trips tab of ManageFragment: the carrier's trips, newest first, 20 a page. A tap opens the
 * trip's detail (type 1 for an ended trip, which can no longer be finished or edited); a trip
 * finished there brings the list back to its first page.
 */
public class ShareOrderFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener, LoadMoreListener, Response.Listener<JSONObject>, Response.ErrorListener {

	private SwipeRefreshLayout refreshLayout;
	private TripManageAdapter adapter;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_trip_manage, container, false);
		refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refreshLayout_trip);
		refreshLayout.setOnRefreshListener(this);
		LoadMoreListView listView = (LoadMoreListView) contentView.findViewById(R.id.listView_trip);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		adapter = new TripManageAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		return wrapContentView(inflater, container, contentView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestTrips();
	}

	@Override
	public void onLoadMore() {
		page++;
		requestTrips();
	}

	private void requestTrips() {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.daishouScheduleList + "/" + page + "/" + 20, (JSONObject) null,
				this, this);
		RequestManager.getInstance(HdApplication.getInstance()).addRequest(request, true, false);
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			if (!ResponseUtils.isResponseOk(response)) {
				Toast.makeText(HdApplication.getInstance(), response.getString("msg"), Toast.LENGTH_SHORT).show();
			} else if (page > 1) {
				adapter.appendTrips(response.getJSONArray("data"));
			} else {
				adapter.setTrips(response.getJSONArray("data"));
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
			Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		}
		finishLoading();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ErrorLogger.log(this, null, error);
		Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		finishLoading();
	}

	private void finishLoading() {
		refreshLayout.setRefreshing(false);
		hideLoading(true);
		if (adapter.getCount() > 0) {
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject trip = adapter.getTrip(position);
		if (trip == null || trip.isNull("id")) {
			return;
		}
		Intent intent = new Intent(getActivity(), TripDetailActivity.class);
		intent.putExtra("com.renmevio.daishou.extra.TRIP_ID", trip.optString("id"));
		intent.putExtra("com.renmevio.daishou.extra.TRIP_TYPE", trip.optInt("status") == 3 ? 1 : 0);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			onRefresh();
		}
	}
}
