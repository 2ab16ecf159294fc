/*
 * Shows a paged list of orders that can be accepted, with pull-to-refresh, load-more paging and an
 * optional origin filter picked from the order_countries string array. Every load goes through
 * requestOrders, which POSTs to the order list endpoint with the current page and a page size of
 * 20. Refresh, load-more and the filter dialog each set page and countryIndex before calling it.
 * The filter is picked in an ActionSheetDialog opened from the options menu, and the menu item
 * then shows the picked name. Tapping a row opens OrderDetailActivity for that order's id.
 */
package com.renmevio.daishou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.BaseActivity;
import com.renmevio.daishou.activity.OrderDetailActivity;
import com.renmevio.daishou.adapter.OrderListAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.SettingsPrefs;
import com.renmevio.daishou.widget.ActionButtonListener;
import com.renmevio.daishou.widget.ActionSheetDialog;
import com.renmevio.daishou.widget.LoadMoreListView;
import com.renmevio.daishou.widget.LoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptOrderFragment extends BaseLoadingFragment implements SwipeRefreshLayout.OnRefreshListener,
		OnItemClickListener, ActionButtonListener, LoadMoreListener {

	private SwipeRefreshLayout refreshLayout;
	private LoadMoreListView listView;
	
	OrderListAdapter adapter = null;

	private ActionSheetDialog filterDialog;
	private String[] countries;

	/**
	 * Page numbers start at 1. onRefresh, a new filter and onActivityCreated reset the page to 1 and
	 * replace the rows; onLoadMore increments it and appends.
	 */
	private int page = 1;
	/**
	 * Index into countries picked in the filter dialog; -1 means nothing has been picked yet, so
	 * the menu keeps its default filter title.
	 */
	private int countryIndex = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_accept_order, container, false);

		refreshLayout = (SwipeRefreshLayout) contentView
				.findViewById(R.id.refreshLayout_order);
		refreshLayout.setColorSchemeResources(R.color.main_red_color);
		refreshLayout.setOnRefreshListener(this);

		listView = (LoadMoreListView) contentView
				.findViewById(R.id.listView_order);
		listView.setOnItemClickListener(this);
		listView.setLoadMoreListener(this);

		// The adapter starts with no data; rows arrive only through requests made later.
		adapter = new OrderListAdapter(getActivity().getApplicationContext(), null);
		listView.setAdapter(adapter);

		countries = getResources().getStringArray(R.array.order_countries);

		return wrapContentView(inflater, container, contentView);
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestOrders(false);
	}

	private void requestOrders(final boolean append) {
		StringBuilder orderUrl = new StringBuilder(ApiEndpoints.daishouOrderList);
		// Builds "<endpoint>/<page>/20", so page 3 asks for ".../3/20"; the fixed 20 is the page
		// size.
		orderUrl.append("/").append(page).append("/").append(20);

		JSONObject filterData = null;
		// Only indexes above 0 send a JSON body with "origin"; index 0 and the initial -1 both
		// send a null body, so no filter reaches the server.
		if (countryIndex > 0) {
			try {
				filterData = new JSONObject();
				filterData.put("origin", countries[countryIndex]);
			} catch (JSONException e) {
				ErrorLogger.log(this, null, e);
				return;
			}
		}
		// The append flag goes to the response listener, which decides whether rows are replaced
		// or added.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, orderUrl.toString(),
				filterData, new AcceptOrderResponseListener(this, append),
				new LoadErrorListener(this));

		RequestManager.getInstance(getActivity().getApplicationContext())
				.addRequest(request, true, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		// Item id 0 identifies the filter entry; onOptionsItemSelected relies on it.
		MenuItem filter = menu.add(0, 0, 0, R.string.filter);
		// Once a filter is picked the item shows its name, which is why onButtonAction invalidates
		// the menu.
		if (countryIndex >= 0) {
			filter.setTitle(countries[countryIndex]);
		}
		filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	public void showFilterDialog() {
		// Built once and reused; each button id is its index in countries, and onButtonAction
		// stores that id as countryIndex.
		if (filterDialog == null) {
			filterDialog = new ActionSheetDialog(getActivity());
			filterDialog.setTitle(getString(R.string.filter_city));

			for (int i = 0; i < countries.length; ++i) {
				filterDialog.addButton(i, 0, countries[i], Gravity.CENTER);
			}

			filterDialog.setActionButtonListener(this);
		}

		filterDialog.show(getView());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			showFilterDialog();
		} else
			return super.onOptionsItemSelected(item);
		return true;
	}

	public void setupActionBar() {
		// Without this, onCreateOptionsMenu is not called. The cast below requires the host to be
		// an AppCompatActivity with a support action bar.
		setHasOptionsMenu(true);

		android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setTitle(R.string.accept_order);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayShowCustomEnabled(false);
	}
	
	@Override
	public void onLoadMore() {
		page++;
		requestOrders(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupActionBar();
		page = 1;
		requestOrders(false);
	}

	@Override
	public void onButtonAction(ActionSheetDialog dialog, Button action,
			int actionId) {
		// Stores the picked index, rebuilds the menu so the title shows it, shows the activity's
		// loading view and reloads from page 1, replacing the rows.
		countryIndex = actionId;
		getActivity().invalidateOptionsMenu();
		((BaseActivity) getActivity()).showLoading();
		page = 1;
		requestOrders(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes when more than 1800000 ms (30 minutes) have passed since the time stored in
		// onPause().
		if(System.currentTimeMillis() - SettingsPrefs.getCarryPauseTime(HdApplication.getInstance()) > 1800000L){
			onRefresh();
		}
	}
	
	/**
	 * Ends every visible loading state: the swipe spinner, this fragment's loading view and, while
	 * the activity exists and is not finishing, the activity's loading view. The empty view is
	 * then shown only when the adapter holds no rows.
	 */
	final void finishLoading(){
		refreshLayout.setRefreshing(false);
		hideLoading(true);
		
		if (getActivity() != null && !getActivity().isFinishing()) {
			((BaseActivity) getActivity()).hideLoading();
		}

		if(adapter != null && adapter.getCount() >= 1){
			hideEmptyView();
		} else {
			showEmptyView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject orderObject = adapter.getOrder(position);

		// Rows without an order object or with a null "id" are ignored.
		if (orderObject == null || orderObject.isNull("id")) {
			return;
		}

		try {
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", orderObject.getString("id"));
			intent.putExtra("com.renmevio.daishou.extra.ORDER_FROM", 1);
			startActivity(intent);
		} catch (JSONException e) {
			ErrorLogger.log(this, null, e);
		}
	}

	@Override
	public void onPause() {
		// The stored time is what onResume later subtracts from the current time.
		SettingsPrefs.setCarryPauseTime(HdApplication.getInstance(),
				System.currentTimeMillis());

		super.onPause();
	}
}
