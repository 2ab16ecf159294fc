/*
 * Shows one center-cropped ImageView per entry of a JSON array of image URLs, loading each through
 * the shared image loader. setData swaps the array, and because every position is reported as
 * POSITION_NONE, the pager then rebuilds all pages from the new array.
 */
package com.renmevio.daishou.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmevio.daishou.session.ImageLoaderHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageUrlPagerAdapter extends PagerAdapter {

	public ImageUrlPagerAdapter(JSONArray data) {
		this.data = data;
	}

	private JSONArray data;
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// When getString throws for this index, a fixed drawable URI is loaded instead so the page
		// still shows an image.
		try {
			ImageLoaderHelper.getImageLoader(container.getContext()).displayImage(data.getString(position), imageView);
		} catch (JSONException e) {
			ImageLoaderHelper.getImageLoader(container.getContext()).displayImage("drawable://2130837628", imageView);
		}
		container.addView(imageView);
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
	 * A null array is accepted: getCount then reports zero pages.
	 */
	public void setData(JSONArray data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.length();
	}

}
