/*
 * Shows a photo list in a HeaderGridView. A blank header row sits at the top, and the column count
 * is set from the screen width. Taps are turned into photo indices and passed to an
 * ImageClickListener. The listener is handed to the adapter only in onCreateView, so it must be
 * set before the view is created. setPhotos works before or after that point.
 */
package com.renmevio.daishou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.adapter.ImageGridAdapter;
import com.renmevio.daishou.session.DensityUtils;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.widget.HeaderGridView;

import java.util.ArrayList;

public class ImageGridFragment extends BaseLoadingFragment implements
		AdapterView.OnItemClickListener
 {
	private HeaderGridView gridView = null;
	private ImageGridAdapter adapter = null;
	private DisplayImageOptions options = null;
	private ArrayList photos = null;
	private ImageClickListener listener = null;

	public static ImageGridFragment newInstance(DisplayImageOptions options) {
		ImageGridFragment fragment = new ImageGridFragment();
		fragment.setOptions(options);
		return fragment;
	}

	private void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_image_grid_layout, null);
		gridView = (HeaderGridView) v.findViewById(R.id.gridGallery);
		// Integer division: a 1080px screen at density 3 gives (1080 - 18) / 348 = 3 columns.
		int columns=(getResources().getDisplayMetrics().widthPixels-DensityUtils.dpToPx(6.0F, getActivity()))/DensityUtils.dpToPx(116.0F, getActivity());
		gridView.setNumColumns(columns);
		gridView.setVerticalScrollBarEnabled(false);
		View header=new View(getActivity());
		// An 82dp empty spacer row; addHeaderView with false keeps it from being selectable.
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(82.0F, getActivity())));
		gridView.addHeaderView(header, null, false);
		adapter = new ImageGridAdapter(getActivity(), options);
		adapter.setOnImageClickListener(listener);
		adapter.setPhotos(photos);
		// The two true flags pause image loading while the grid scrolls and while it flings.
		PauseOnScrollListener onScroll = new PauseOnScrollListener(
				ImageLoaderHelper.getImageLoader(HdApplication.getInstance()), true, true);
		gridView.setOnScrollListener(onScroll);
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(adapter);
		return v;
	}

	public void setOnImageClickListener(ImageClickListener listener) {
		this.listener = listener;
	}

	public void setPhotos(ArrayList list) {
		// The old list is emptied in place before it is replaced, so any other holder of that list
		// sees it empty.
		if (photos != null) {
			photos.clear();
			photos = null;
		}
		photos = list;
		if (adapter != null) {
			adapter.setPhotos(photos);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (listener != null) {
			// Header cells take up one full row of positions. With 3 columns, grid position 3 is
			// photo index 0.
			listener.onImageClick(position - gridView.getHeaderViewCount() * gridView.getNumColumns());
		}
	}
	
}
