/*
 * Shows a swipeable full-screen pager over the photo paths passed in the PHOTO_PATHS extra,
 * starting at CURRENT_ITEM. With the EDIT_PHOTO action, the action button deletes the current
 * photo from the list; otherwise it saves that photo with SaveImageTask. finish reports the
 * shortened list with RESULT_OK if anything was deleted, and RESULT_CANCELED otherwise. The index
 * label always shows a 1-based position out of the current list size.
 */
package com.renmevio.daishou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renmevio.daishou.R;

import java.util.ArrayList;

public class PhotoViewActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener{

	private ViewPager photoPager = null;
	/**
	 * Filled from the intent in onCreate and shortened in place by deleteCurrentPhoto. The same
	 * list is returned as the result.
	 */
	ArrayList photoPaths = null;
	private int currentIndex = 0;
	private PhotoPagerAdapter pagerAdapter = null;
	/**
	 * Set by the first deletion and never cleared. It decides the result code in finish.
	 */
	private boolean photoDeleted = false;
	private TextView indexText;
	private ImageView actionButton;
	DisplayImageOptions displayOptions = null;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Caches images in memory and on disk, shows the default photo while loading or for an empty
	 * URI, and honours EXIF orientation. It decodes at RGB_565 and downsamples by a whole-number
	 * factor to keep bitmap memory low.
	 */
	private void initDisplayOptions() {
		final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.showImageOnLoading(R.drawable.default_photo);
		builder.showImageForEmptyUri(R.drawable.default_photo);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		displayOptions = builder.build();
	}


	/**
	 * Removes the photo on the visible page. Removing the last one finishes the screen, which
	 * returns an empty list with RESULT_OK. Otherwise, with 3 photos, deleting one leaves 2 and
	 * the label is recomputed from the pager's current item.
	 */
	private void deleteCurrentPhoto() {
		photoDeleted = true;
		int currentIndex = photoPager.getCurrentItem();
		photoPaths.remove(currentIndex);
		if (photoPaths.size() <= 0) {
			finish();
		} else {
			// Existing page views are dropped and the adapter is notified, so pages are rebuilt
			// from the shortened list.
			photoPager.removeAllViews();
			pagerAdapter.notifyDataSetChanged();
			indexText.setText(getString(R.string.view_large_photo_format,
					photoPager.getCurrentItem() + 1, photoPaths.size()));
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Shows a 1-based position, e.g. position 2 with 5 photos shows 3 of 5.
	 */
	@Override
	public void onPageSelected(int position) {
		indexText.setText(getString(R.string.view_large_photo_format, position + 1,
				photoPaths.size()));
	}

	@Override
	public void finish() {
		Intent newIntent = new Intent();
		if (photoDeleted) {
			newIntent.putStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS", photoPaths);
			setResult(Activity.RESULT_OK, newIntent);
		} else {
			setResult(Activity.RESULT_CANCELED, newIntent);
		}
		super.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_action:
			// The intent action alone decides whether the button deletes or saves. onCreate uses
			// the same check to pick the button icon.
			if ("com.renmevio.daishou.action.EDIT_PHOTO".equals(getIntent().getAction())) {
				deleteCurrentPhoto();
			} else {
				SaveImageTask task = new SaveImageTask(this);
				task.execute((String) photoPaths.get(photoPager.getCurrentItem()));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		photoPager = (ViewPager) findViewById(R.id.viewPager_photo);
		photoPager.setOnPageChangeListener(this);
		photoPaths = getIntent().getStringArrayListExtra(
				"com.renmevio.daishou.extra.PHOTO_PATHS");
		pagerAdapter = new PhotoPagerAdapter(this);
		photoPager.setAdapter(pagerAdapter);
		// Used for the first label before the pager moves to that page, e.g. CURRENT_ITEM 0 with 4
		// photos shows 1 of 4. The default is 0 when the extra is absent.
		currentIndex = getIntent().getIntExtra("com.renmevio.daishou.extra.CURRENT_ITEM", 0);
		indexText = (TextView) findViewById(R.id.textView_index);
		indexText.setText(getString(R.string.view_large_photo_format,
				currentIndex + 1, photoPaths.size()));
		photoPager.setCurrentItem(currentIndex);
		actionButton = (ImageView) findViewById(R.id.imageView_action);
		actionButton.setOnClickListener(this);
		if ("com.renmevio.daishou.action.EDIT_PHOTO".equals(getIntent().getAction())) {
			actionButton.setImageResource(R.drawable.image_delete_drawable);
		} else {
			actionButton.setImageResource(R.drawable.image_download_drawable);
		}
		initDisplayOptions();
	}
}
