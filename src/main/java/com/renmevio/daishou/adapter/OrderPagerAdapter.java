/*
 * Keeps fragment classes and their argument Bundles in two lists that share an index, one entry
 * per addTab call. When the pager needs a page, instantiateItem creates a new fragment from the
 * class name and commits an add into the pager's container; destroyItem commits its removal.
 * isViewFromObject matches a page view to the fragment that owns it.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of fragments, one per tab added with addTab; each page's fragment is added into the pager
 * through the given FragmentManager and removed when the pager drops the page.
 */
public class OrderPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;
	private final Context context;
	private final ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
	private final ArrayList<Bundle> arguments = new ArrayList<Bundle>();

	public OrderPagerAdapter(FragmentManager fragmentManager, Context context) {
		this.fragmentManager = fragmentManager;
		this.context = context;
	}

	public void addTab(Class<?> cls, Bundle args, String title) {
		classes.add(cls);
		// Arguments are stored at the same index as their class, and instantiateItem reads both by
		// position.
		arguments.add(args);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches a view by the fragment's root view, which exists only once the added
		// fragment has created it.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new instance is made every time the page is instantiated. Fragment.instantiate needs a
		// public no-argument constructor on the class.
		Fragment fragment = (Fragment) Fragment.instantiate(context, classes.get(position).getName(),
				arguments.get(position));
		// Added into the pager itself through its id; commit() is carried out later, not at once.
		fragmentManager.beginTransaction().add(container.getId(), fragment).commit();
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragmentManager.beginTransaction().remove((Fragment) object).commit();
	}
}
