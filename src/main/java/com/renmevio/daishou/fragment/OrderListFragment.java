/*
 * Lists orders of one type, set by the ORDER_TYPE argument, 20 per page with pull-to-refresh and
 * load-more, and lets each row act on its order. requestOrders picks the endpoint from orderType
 * and passes the append flag to OrderPageResponseListener; both page listeners end in
 * finishLoading. A row's action button either posts the order to daishouItemPosted (status 5) or
 * opens a reused ConfirmBuyFragment (status 4). Tapping a row opens OrderDetailActivity. The
 * adapter is created in onActivityCreated, after the views exist.
 */
package com.renmevio.daishou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.OrderDetailActivity;
import com.renmevio.daishou.adapter.OrderManageAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.widget.OnItemChildClickListener;
import com.renmevio.daishou.widget.LoadMoreListView;
import com.renmevio.daishou.widget.LoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener,
		OnItemClickListener, OnItemChildClickListener, LoadMoreListener {

	private SwipeRefreshLayout refreshLayout;
	private LoadMoreListView listView;
	OrderManageAdapter adapter;

	private int page = 1;

	private ConfirmBuyFragment confirmDialog;

	/**
	 * 0, 1 and 2 pick the daishouItemAll, daishouItemToBuy and daishouItemToPost endpoints in
	 * getOrderUrl; any other value falls back to daishouItemAll.
	 */
	int orderType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_order, container, false);

		refreshLayout = (SwipeRefreshLayout) contentView
				.findViewById(R.id.refreshLayout_order);

		refreshLayout.setOnRefreshListener(this);

		listView = (LoadMoreListView) contentView
				.findViewById(R.id.listView_order);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(this);

		return wrapContentView(inflater, container, contentView);
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestOrders(false);
	}

	/**
	 * Called by both page listeners on every outcome. The adapter may still be null if a response
	 * arrives before onActivityCreated creates it.
	 */
	final void finishLoading() {
		refreshLayout.setRefreshing(false);
		hideLoading(true);
		hideActivityProgress();

		if(adapter != null && adapter.getCount() >= 1){
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	private void requestOrders(final boolean append) {
		String orderUrl = getOrderUrl();
		StringBuilder urlBuilder = new StringBuilder(orderUrl);
		// Page 2 requests "<endpoint>/2/20"; the body is null, so no filter is sent.
		urlBuilder.append("/").append(page).append("/")
				.append(20);

		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, urlBuilder.toString(), (JSONObject) null,
				new OrderPageResponseListener(this, append), new OrderPageErrorListener(this));

		RequestManager.getInstance(HdApplication.getInstance()).addRequest(request, true, false);
	}

	@Override
	public void onItemChildClick(View view, int position) {
		// Only the textView_action child starts an action; other child clicks are ignored.
		switch (view.getId()) {
		case R.id.textView_action:
			handleAction(position);
		}
	}

	private void handleAction(int position) {
		JSONObject orderObject = adapter.getItemObject(position);
		try {
			int status = orderObject.getInt("status");
			// Status values other than 5 and 4 do nothing.
			if (5 == status) {
				submitOrder(position);
			} else if (4 == status) {
				showConfirmDialog(position);
			}
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
	}
	
	private void submitOrder(final int position){
		try {
			// Progress is shown before the request is built; on a JSONException here it is hidden
			// again in the catch.
			showActivityProgress();
			final JSONObject orderObject = adapter.getItemObject(position);
			JSONObject data = new JSONObject();
			data.put("orderID", orderObject.getString("id"));
			
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
					ApiEndpoints.daishouItemPosted, data,
					new ConfirmPostCallback(this, position, orderObject),
					new  ConfirmPostErrorListener(this));
			
			RequestManager.getInstance(HdApplication.getInstance()).addRequest(request, true, false);
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
			hideActivityProgress();
		}
	}

	private void showConfirmDialog(int position) {
		// Created once with its callback, then given the current row's position and id before each
		// show.
		if (confirmDialog == null) {
			confirmDialog = new ConfirmBuyFragment();
			confirmDialog.setCallback(new ReceiveStatusCallback(this));
		}
		
		try {
			JSONObject orderObject = adapter.getItemObject(position);
			confirmDialog.setOrderInfo(position, orderObject.getString("id"));
			confirmDialog.show(l(), "confirm");
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject orderObject = adapter.getItemObject(position);
		// Rows without an order object or with a null "id" are skipped.
		if (orderObject == null || orderObject.isNull("id")) {
			return;
		}

		try {
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", orderObject.getString("id"));
			intent.putExtra("com.renmevio.daishou.extra.ORDER_FROM", 2);
			startActivity(intent);
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
	}

	private String getOrderUrl() {
		String orderUrl;
		switch (orderType) {
		case 0:
			orderUrl = ApiEndpoints.daishouItemAll;
			break;
		case 1:
			orderUrl = ApiEndpoints.daishouItemToBuy;
			break;
		case 2:
			orderUrl = ApiEndpoints.daishouItemToPost;
			break;
		default:
			orderUrl = ApiEndpoints.daishouItemAll;
			break;
		}

		return orderUrl;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only while confirmDialog.isAdded() holds.
		if (confirmDialog != null && confirmDialog.isAdded()) {
			confirmDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		requestOrders(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new OrderManageAdapter(getActivity().getApplicationContext(), null);
		// Setting the listener on the adapter is what routes row button clicks to
		// onItemChildClick.
		adapter.setOnItemChildClickListener(this);
		listView.setAdapter(adapter);

		// getArguments() must be non-null here; a missing key reads as 0, which loads all orders.
		orderType = getArguments().getInt("com.renmevio.daishou.extra.ORDER_TYPE");
		requestOrders(false);
	}
}
