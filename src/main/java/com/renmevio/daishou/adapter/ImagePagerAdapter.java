/*
 * Feeds a pager with one centered ImageView per drawable resource id, built when a page is
 * instantiated and removed from the container when it is destroyed.
 */
package com.renmevio.daishou.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImagePagerAdapter extends PagerAdapter {

	private int[] imageResources;
	
	public ImagePagerAdapter(int[] imageResources) {
		this.imageResources = imageResources;
	}
	
	/**
	 * POSITION_NONE makes the pager discard and rebuild every page after notifyDataSetChanged
	 * instead of keeping the existing ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setImageResource(imageResources[position]);
		container.addView(imageView);
		return imageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Each page is the ImageView itself, so an identity comparison matches a view to its key.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return imageResources == null ? 0 : imageResources.length;
	}

}
