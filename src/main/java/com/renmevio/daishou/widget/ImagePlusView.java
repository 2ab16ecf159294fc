/*
 * Keeps a horizontal row of square photo tiles with the "+" tile always last. addImage inserts
 * each new thumbnail just before "+" and hands its uri to the loader from ImageLoaderHelper.
 * onClick sends "+" to showPhotoPicker and a thumbnail to onPhotoClick with its child index, which
 * equals the photo's 0-based order because only thumbnails come before "+".
 */
package com.renmevio.daishou.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmevio.daishou.session.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 一行照片缩略图，末尾是“+”：点“+”添加照片，点缩略图查看（位置从0开始）。
 */
public class ImagePlusView extends LinearLayout implements View.OnClickListener {

	private final TextView plusView;
	private final int size;
	private ConfirmCancelListener listener;

	public ImagePlusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Tiles are 72 dp square; at density 2 that is 144 px, with a 12 px right margin from size
		// / 12.
		size = (int) (72 * getResources().getDisplayMetrics().density);
		plusView = new TextView(context);
		plusView.setText("+");
		plusView.setTextSize(32);
		plusView.setTextColor(Color.GRAY);
		plusView.setGravity(Gravity.CENTER);
		plusView.setBackgroundColor(0xFFEEEEEE);
		plusView.setOnClickListener(this);
		addView(plusView, tileParams());
	}

	private LayoutParams tileParams() {
		// A new params object is built on each call because every child needs its own.
		LayoutParams params = new LayoutParams(size, size);
		params.rightMargin = size / 12;
		return params;
	}

	public void setImagePlusListener(ConfirmCancelListener listener) {
		this.listener = listener;
	}

	public void addImage(String uri) {
		ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setOnClickListener(this);
		addView(image, getChildCount() - 1, tileParams());
		ImageLoaderHelper.getImageLoader(getContext()).displayImage(uri, image);
	}

	public void addImages(ArrayList uris) {
		for (Object uri : uris) {
			addImage((String) uri);
		}
	}

	/** 只留下“+”。 */
	public void clearImages() {
		// Everything before the last child goes, and the last child is always the "+" tile because
		// addImage inserts before it.
		removeViews(0, getChildCount() - 1);
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		if (v == plusView) {
			listener.showPhotoPicker();
		} else {
			listener.onPhotoClick(indexOfChild(v));
		}
	}
}
