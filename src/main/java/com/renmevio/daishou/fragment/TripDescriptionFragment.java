package com.renmevio.daishou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.activity.GalleryActivity;
import com.renmevio.daishou.session.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Third step of publishing a trip: its description and ticket photos (local paths from the
 * gallery, or the URLs of an edited trip).
 */
public class TripDescriptionFragment extends BaseLoadingFragment implements View.OnClickListener {

	private EditText descriptionEdit;
	private LinearLayout photosLayout;
	private String description;
	private final ArrayList<String> photos = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_publish3, container, false);
		descriptionEdit = (EditText) rootView.findViewById(R.id.editText_description);
		descriptionEdit.setText(description);
		photosLayout = (LinearLayout) rootView.findViewById(R.id.layout_photos);
		rootView.findViewById(R.id.textView_add_photo).setOnClickListener(this);
		showPhotos(photosLayout, photos);
		return rootView;
	}

	/**
	 * Shows each photo as a thumbnail in the row, after removing the earlier ones.
	 */
	public static void showPhotos(LinearLayout layout, ArrayList<String> paths) {
		layout.removeAllViews();
		int size = (int) (72 * layout.getResources().getDisplayMetrics().density);
		for (String path : paths) {
			ImageView image = new ImageView(layout.getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 9;
			layout.addView(image, params);
			ImageLoaderHelper.getImageLoader(HdApplication.getInstance()).displayImage(
					URLUtil.isNetworkUrl(path) ? path : "file://" + path, image);
		}
	}

	public String getDescription() {
		return descriptionEdit == null ? description : descriptionEdit.getText().toString();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos.clear();
		this.photos.addAll(photos);
	}

	public boolean validate() {
		if (TextUtils.isEmpty(getDescription().trim())) {
			Toast.makeText(HdApplication.getInstance(), R.string.please_input_trip_description, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(getActivity(), GalleryActivity.class), 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			photos.addAll(data.getStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS"));
			showPhotos(photosLayout, photos);
		}
	}
}
