/*
 * Cells are inflated from item_image_grid. Each check icon holds its ImageBean as its tag, and
 * this adapter is the click listener for every icon. A click asks the ImageClickListener whether
 * the selection may change and then redraws the icon from isSelected(). Thumbnails load from local
 * file paths through the shared image loader.
 */
package com.renmevio.daishou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renmevio.daishou.R;
import com.renmevio.daishou.fragment.ImageClickListener;
import com.renmevio.daishou.model.ImageBean;
import com.renmevio.daishou.session.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 本地图片网格：每格一张图，点右上角的勾选框经listener选中或取消该图。
 */
public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {
	private final Context context;
	private final DisplayImageOptions options;
	/**
	 * Expected to hold ImageBean items, since getView and onClick cast to that type. It is null
	 * until setPhotos is called.
	 */
	private ArrayList photos = null;
	private ImageClickListener listener = null;

	public ImageGridAdapter(Context context, DisplayImageOptions options) {
		this.context = context;
		this.options = options;
	}

	public void setOnImageClickListener(ImageClickListener listener) {
		this.listener = listener;
	}

	public void setPhotos(ArrayList photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid rather than an exception.
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		// Only valid after setPhotos, because photos is dereferenced directly.
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
			// The click listener is attached once per inflated cell; recycled cells keep it.
			convertView.findViewById(R.id.imageView_check).setOnClickListener(this);
		}
		ImageBean image = (ImageBean) photos.get(position);
		ImageView check = (ImageView) convertView.findViewById(R.id.imageView_check);
		// The tag is refreshed on every bind, so a recycled cell's click acts on the image it now
		// shows.
		check.setTag(image);
		check.setImageResource(image.isSelected() ? R.drawable.image_check1 : R.drawable.image_check2);
		ImageLoaderHelper.getImageLoader(context).displayImage("file://" + image.getUrl(),
				(ImageView) convertView.findViewById(R.id.imageView_thumbnail), options);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The listener sets the selection flag itself; the icon follows it.
		ImageBean image = (ImageBean) v.getTag();
		// For a selected image isImageValid decides, and for an unselected one isImageSelectable
		// decides. The icon is redrawn only when the listener returns true, and then it reflects
		// the flag as the listener left it.
		if (listener != null && (image.isSelected() ? listener.isImageValid(image) : listener.isImageSelectable(image))) {
			((ImageView) v).setImageResource(image.isSelected() ? R.drawable.image_check1 : R.drawable.image_check2);
		}
	}
}
