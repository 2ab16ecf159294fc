/*
 * Pages through PhotoViewActivity's photoPaths with one ImageView per page. Each image is loaded
 * through the image loader using the activity's display options, and tapping any page closes the
 * activity.
 */
package com.renmevio.daishou.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.renmevio.daishou.session.ImageLoaderHelper;

public class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener {
	private final PhotoViewActivity activity;
	
	public PhotoPagerAdapter(PhotoViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// With POSITION_NONE, every page is rebuilt after notifyDataSetChanged, so a changed
		// photoPaths list is shown again from scratch.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(container.getContext());
		view.setOnClickListener(this);
		String path = (String) activity.photoPaths.get(position);
		if (!URLUtil.isNetworkUrl(path)) {
			path = "file:///" + path;
		}
		ImageLoaderHelper.getImageLoader(container.getContext()).displayImage(path, view, activity.displayOptions);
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
		return activity.photoPaths == null ? 0 : activity.photoPaths.size();
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
