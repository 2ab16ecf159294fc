/*
 * Shows ProductActivity's product images, one center-cropped ImageView per page, loaded from the
 * URL at that index in a JSON array. setImageUrls swaps the array and refreshes the pager.
 */
package com.renmevio.daishou.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmevio.daishou.session.ImageLoaderHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductImagePagerAdapter extends PagerAdapter {
	private final ProductActivity activity;
	private JSONArray imageUrls;
	
	public ProductImagePagerAdapter(ProductActivity activity, JSONArray imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// With POSITION_NONE, the pager discards and rebuilds every page after setImageUrls calls
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(container.getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			ImageLoaderHelper.getImageLoader(container.getContext()).displayImage(imageUrls.getString(position), view);
		} catch (JSONException e) {
			// If the entry at this position cannot be read as a string, a bundled drawable is
			// shown instead.
			ImageLoaderHelper.getImageLoader(container.getContext()).displayImage("drawable://2130837628", view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// A null array gives zero pages instead of an error.
		return imageUrls == null ? 0 : imageUrls.length();
	}
	
	public void setImageUrls(JSONArray imageUrls) {
		this.imageUrls = imageUrls;
		notifyDataSetChanged();
	}

}
