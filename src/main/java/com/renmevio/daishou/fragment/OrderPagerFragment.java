/*
 * Hosts three OrderListFragment tabs in a ViewPager, one for each order type 0, 1 and 2, labelled
 * all, to buy and to send, with a row of tab texts kept in step with the page. Tab clicks move the
 * pager, page changes update the tab selection, and activity results are passed on to each listed
 * fragment. Child lists call refreshOtherTabs after changing an order so the other tabs reload.
 */
package com.renmevio.daishou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmevio.daishou.R;
import com.renmevio.daishou.adapter.OrderPagerAdapter;

import java.util.List;

public class OrderPagerFragment extends BaseLoadingFragment
		implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager pager;
	private OrderPagerAdapter pagerAdapter;

	private TextView allTab, toBuyTab, toSendTab;

	/**
	 * Runs from onActivityCreated, after onCreateView has found the pager and tab views. Each tab
	 * gets its page index and an order type equal to that index in its arguments.
	 */
	private void setupPager() {
		pagerAdapter = new OrderPagerAdapter(l(), getActivity().getApplicationContext());

		Bundle args0 = new Bundle();
		args0.putInt("position", 0);
		args0.putInt("com.renmevio.daishou.extra.ORDER_TYPE", 0);
		pagerAdapter.addTab(OrderListFragment.class, args0, getString(R.string.all));

		Bundle args = new Bundle();
		args.putInt("position", 1);
		args.putInt("com.renmevio.daishou.extra.ORDER_TYPE", 1);
		pagerAdapter.addTab(OrderListFragment.class, args, getString(R.string.to_buy));

		Bundle args2 = new Bundle();
		args2.putInt("position", 2);
		args2.putInt("com.renmevio.daishou.extra.ORDER_TYPE", 2);
		pagerAdapter.addTab(OrderListFragment.class, args2, getString(R.string.to_send));

		pager.setAdapter(pagerAdapter);

		selectTab(0);
	}

	/**
	 * Clears all three tabs and then selects one; any position other than 0 or 1 selects the
	 * to-send tab.
	 */
	private void selectTab(int position) {
		allTab.setSelected(false);
		toBuyTab.setSelected(false);
		toSendTab.setSelected(false);
		if (position == 0) {
			allTab.setSelected(true);
		} else if (position == 1) {
			toBuyTab.setSelected(true);
		} else {
			toSendTab.setSelected(true);
		}
	}

	@Override
	protected boolean shouldShowLoading() {
		return false;
	}
	
	@Override
	protected boolean shouldShowEmpty() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_product,
				container, false);

		allTab = (TextView) rootView.findViewById(R.id.textView_tab_all);
		allTab.setOnClickListener(this);
		toBuyTab = (TextView) rootView.findViewById(R.id.textView_tab_to_buy);
		toBuyTab.setOnClickListener(this);
		toSendTab = (TextView) rootView.findViewById(R.id.textView_tab_to_send);
		toSendTab.setOnClickListener(this);

		pager = (ViewPager) rootView.findViewById(R.id.viewPager_product);
		// With three pages, a limit of 2 keeps every page alive wherever the user is, so
		// refreshOtherTabs can reach all the other lists.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(this);

		return rootView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards each result unchanged to every fragment in the list returned by
		// l().getFragments().
		List<Fragment> fragments = l().getFragments();
		for (Fragment fragment : fragments) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Calls onRefresh on each non-null fragment from l().getFragments() except the one passed in,
	 * casting each to OrderListFragment. A null list does nothing.
	 */
	public void refreshOtherTabs(BaseLoadingFragment currentFragment) {
		List<Fragment> fragments = l().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null && fragment != currentFragment) {
					OrderListFragment listFragment = (OrderListFragment) fragment;
					listFragment.onRefresh();
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupPager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_tab_all:
				pager.setCurrentItem(0, true);
				break;
			case R.id.textView_tab_to_buy:
				pager.setCurrentItem(1, true);
				break;
			case R.id.textView_tab_to_send:
				pager.setCurrentItem(2, true);
				break;
			default:
				break;
		}
	}
}
