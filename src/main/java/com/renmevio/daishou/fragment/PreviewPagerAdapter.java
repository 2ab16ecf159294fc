package com.renmevio.daishou.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.model.ImageBean;
import com.renmevio.daishou.session.ImageLoaderHelper;

class PreviewPagerAdapter extends PagerAdapter {
	final ImagePreviewFragment owner;
	PreviewPagerAdapter(ImagePreviewFragment owner){
		this.owner=owner;
	}
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged, so removed
		// photos disappear from the pager.
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {        
        ImageBean image=(ImageBean)owner.photos.get(position);
		ImageView imageView = new ImageView(owner.getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		// The placeholder shows until the loader delivers the file image.
		imageView.setImageResource(R.drawable.empty);
		ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage("file://"+image.getUrl(), imageView, owner.options);
		((ViewGroup)container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup)container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager rather than an error.
		return owner.photos == null ? 0 : owner.photos.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Refreshes the check icon after each data change; this needs the owner's menu item to
		// exist already.
		owner.updateCheckIcon();
	}
	
	
}
