/*
 * Previews a list of ImageBean pages in a ViewPager that it builds itself. The arguments give the
 * list ("datas"), the show-all flag ("all") and the starting page ("position"). An icon-only menu
 * item shows whether the current page is selected, and tapping it asks the ImageFilter listener to
 * deselect or select the photo. PreviewPagerAdapter reads photos and options straight from this
 * fragment. In the mode that shows only selected photos, a deselected photo is removed from the
 * pager.
 */
package com.renmevio.daishou.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.model.ImageBean;
import com.renmevio.daishou.session.ImageFilter;
import com.renmevio.daishou.session.ImageLoaderHelper;

import java.util.ArrayList;

public class ImagePreviewFragment extends BaseLoadingFragment implements ViewPager.OnPageChangeListener {
	/**
	 * Package-visible because PreviewPagerAdapter reads it directly.
	 */
	ArrayList photos = null;
	private PreviewPagerAdapter adapter = null;
	DisplayImageOptions options = null;
	private ViewPager viewPager = null;
	private ImageFilter listener = null;
	/**
	 * When false, the pager holds only selected photos.
	 */
	private boolean showAll = false;
	private MenuItem checkItem = null;

	/**
	 * Creates a preview fragment that displays images with the given options.
	 * 
	 * @return The new preview fragment.
	 */
	public static ImagePreviewFragment newInstance(DisplayImageOptions options) {
		ImagePreviewFragment fragment = new ImagePreviewFragment();
		fragment.setOptions(options);
		return fragment;
	}

	/**
	 * Needs checkItem to be set, so it works only after onCreateOptionsMenu. image_check1 marks a
	 * selected photo and image_check2 an unselected one.
	 */
	void updateCheckIcon() {
		if (((ImageBean) photos.get(viewPager.getCurrentItem()))
				.isSelected()) {
			checkItem.setIcon(R.drawable.image_check1);
		} else {
			checkItem.setIcon(R.drawable.image_check2);
		}
	}

	private void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewPager = new ViewPager(getActivity());
		// The list, flag and start page must be present in the arguments before the view is
		// created.
		photos = getArguments().getParcelableArrayList(
				"datas");
		showAll = getArguments().getBoolean("all");
		int cur = getArguments().getInt("position");
		adapter = new PreviewPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(cur, true);
		viewPager.setOnPageChangeListener(this);
		// Needed so that onCreateOptionsMenu runs and adds the check item.
		setHasOptionsMenu(true);
		return viewPager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The item has an empty title; its icon alone shows state.
		checkItem = menu.add(Menu.NONE, 0, 1, "");
		checkItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		updateCheckIcon();
	}

	public void setListener(ImageFilter listener) {
		this.listener = listener;
	}

	/**
	 * Empties the previous list in place, as in ImageGridFragment.setPhotos.
	 */
	public void setPhotos(ArrayList list) {
		if (photos != null) {
			photos.clear();
			photos = null;
		}
		photos = list;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is treated as the check item. This method does not change the bean's
		// selected flag; the icon changes only when the listener accepts the change.
		ImageBean photo = (ImageBean) photos.get(viewPager.getCurrentItem());
		if (photo.isSelected()) {
			if (listener.isImageValid(photo)) {
				item.setIcon(R.drawable.image_check2);
				if (!showAll) {
					// Without show-all, the preview holds only selected photos, so a deselected
					// one leaves the pager. After the last removal, k().popBackStack() runs instead of a
					// refresh.
					photos.remove(photo);
					if (photos.size() <= 0) {
						k().popBackStack();
					} else {
						// Old page views are removed before the refresh. Because the adapter
						// returns POSITION_NONE, every page is rebuilt.
						viewPager.removeAllViews();
						adapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			if (listener.isImageSelectable(photo)) {
				item.setIcon(R.drawable.image_check1);
			}
		}
		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// pause image loading while the pager is moving
		if (state != ViewPager.SCROLL_STATE_IDLE) {
			ImageLoaderHelper.getImageLoader(HdApplication.getInstance())
					.pause();
		} else {
			ImageLoaderHelper.getImageLoader(HdApplication.getInstance())
					.resume();
		}
	}

	@Override
	public void onPageSelected(int position) {
		updateCheckIcon();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
