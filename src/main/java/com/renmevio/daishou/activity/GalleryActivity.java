/*
 * Lets the user pick device images and returns their paths to the calling screen. onCreate reads
 * the selection limit, shows an ImageGridFragment in R.id.content and starts loader 0. The
 * LocalImageLoader result is stored in images and handed to whichever fragment is showing.
 * Fragments report taps through the ImageClickListener methods, which set each ImageBean's
 * selected flag and keep selectedCount in step, and that count drives the bottom bar and the OK
 * button. Tapping an image or the count opens an ImagePreviewFragment on the back stack, and the
 * bar stays hidden while any back-stack entry exists.
 */
package com.renmevio.daishou.activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.renmevio.daishou.R;
import com.renmevio.daishou.fragment.ImageClickListener;
import com.renmevio.daishou.fragment.ImageGridFragment;
import com.renmevio.daishou.fragment.ImagePreviewFragment;
import com.renmevio.daishou.images.LocalImageLoader;
import com.renmevio.daishou.model.ImageBean;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity 
		implements LoaderManager.LoaderCallbacks, FragmentManager.OnBackStackChangedListener, View.OnClickListener, 
					ImageClickListener {

	private DisplayImageOptions displayOptions = null;
	private ArrayList<ImageBean> images = null;

	private RelativeLayout bottomContainer = null;
	private LinearLayout pictureCountLayout = null;
	private TextView previewText = null;
	private ImageView okButton = null;
	
	private int selectedCount = 0;
	/**
	 * Upper bound on selections. It stays at Integer.MAX_VALUE, with no practical limit, when the
	 * caller passes no PHOTO_LIMIT extra.
	 */
	private int selectionLimit = Integer.MAX_VALUE;
	
	/**
	 * Passes the list, or null after a loader reset, to the fragment currently in R.id.content.
	 * Any other fragment type is left alone.
	 */
	private void updateFragmentImages(ArrayList<ImageBean> value) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
		if (fragment instanceof ImagePreviewFragment) {
			((ImagePreviewFragment)fragment).setPhotos(value);
		} else if (fragment instanceof ImageGridFragment) {
			((ImageGridFragment)fragment).setPhotos(value);
		}
	}
	
	/**
	 * With all true the preview gets the full list and the tapped position; otherwise it gets only
	 * the selected images and no position. The bar is hidden at once because commit runs later,
	 * and onBackStackChanged then keeps it hidden.
	 */
	private void showImageFragment(boolean all, int position) {
		ImagePreviewFragment fragment = ImagePreviewFragment.newInstance(displayOptions);
		fragment.setListener(this);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("all", all);
		if (all) {
			bundle.putParcelableArrayList("datas", images);
			bundle.putInt("position", position);
		} else {
			bundle.putParcelableArrayList("datas", getSelectedBeans());
		}
		fragment.setArguments(bundle);
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
		
		bottomContainer.setVisibility(View.GONE);
	}
	
	/**
	 * Images are cached in memory, decoded as RGB_565 (two bytes per pixel instead of four for
	 * ARGB_8888), scaled exactly to the view, rotated from EXIF data and faded in over 300 ms.
	 */
	private void initDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.resetViewBeforeLoading(false);
		builder.showImageOnLoading(R.drawable.default_photo);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.displayer(new FadeInBitmapDisplayer(300));
		
		displayOptions = builder.build();
	}
	
	private ArrayList<ImageBean> getSelectedBeans() {
		ArrayList<ImageBean> newDatas = new ArrayList<ImageBean>();
		for (ImageBean image : images) {
			if (image.isSelected()) {
				newDatas.add(image);
			}
		}
		
		return newDatas;
	}
	
	/**
	 * Returns the url of each selected bean in list order, and this list is what the OK button
	 * sends back.
	 */
	private ArrayList<String> getSelectedPaths() {
		ArrayList<String> paths = new ArrayList<String>();
		for (ImageBean bean : images) {
			if (bean.isSelected()) {
				paths.add(bean.getUrl());
			}
		}
		
		return paths;
	}
	
	/**
	 * With selectedCount 2 the count layout shows, the text reads "2" and OK is enabled. At 0 or
	 * below the layout hides and OK is disabled.
	 */
	private void updateCountView() {
		if (selectedCount <= 0) {
			pictureCountLayout.setVisibility(View.GONE);
			previewText.setText("");
			okButton.setEnabled(false);
		} else {
			pictureCountLayout.setVisibility(View.VISIBLE);
			previewText.setText(selectedCount + "");
			okButton.setEnabled(true);
		}
	}

	@Override
	public void onBackStackChanged() {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		if (count > 0) {
			bottomContainer.setVisibility(View.GONE);
		} else {
			bottomContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onImageClick(int position) {
		showImageFragment(true, position);
	}

	public void onImagesLoaded(Loader loader, ArrayList value) {
		images = value;
		updateFragmentImages(value);
	}

	@Override
	public boolean isImageSelectable(ImageBean bean) {
		boolean selectable = false;
		
		if (selectedCount >= selectionLimit) {
			Toast.makeText(getApplicationContext(), R.string.arrive_limit_count, Toast.LENGTH_SHORT).show();
		} else {
			bean.setSelected(true);
			selectedCount++;
			updateCountView();
			
			selectable = true;
		}
		
		return selectable;
	}

	@Override
	public boolean isImageValid(ImageBean bean) {
		bean.setSelected(false);
		selectedCount--;
		updateCountView();
		
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_picture_count:
			if (selectedCount > 0) {
				showImageFragment(false, 0);
			}
			break;
		case R.id.btn_ok:
			Intent data = new Intent();
			// Paths go back under the PHOTO_PATHS extra with RESULT_OK, in the order the images
			// were loaded.
			data.putStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS", getSelectedPaths());
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_images);

		getSupportActionBar().setIcon(R.drawable.empty_icon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.please_choose_pic);
		
		bottomContainer = (RelativeLayout)findViewById(R.id.llBottomContainer);
		
		pictureCountLayout = (LinearLayout)findViewById(R.id.ll_picture_count);
		pictureCountLayout.setOnClickListener(this);
		previewText = (TextView)findViewById(R.id.tv_preview_image);
		okButton = (ImageView)findViewById(R.id.btn_ok);
		okButton.setEnabled(false);
		okButton.setOnClickListener(this);
		
		selectionLimit = getIntent().getIntExtra("com.renmevio.daishou.extra.PHOTO_LIMIT", Integer.MAX_VALUE);
		
		initDisplayOptions();
		ImageGridFragment gridFragment = ImageGridFragment.newInstance(displayOptions);
		gridFragment.setOnImageClickListener(this);
		
		// Registered here and removed with removeOnBackStackChangedListener in onDestroy.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, gridFragment).commit();
		
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new LocalImageLoader(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys loader 0, the id started in onCreate, so no result arrives after the activity
		// is gone.
		getLoaderManager().destroyLoader(0);
		getSupportFragmentManager().removeOnBackStackChangedListener(this);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onImagesLoaded(loader, (ArrayList) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		updateFragmentImages(null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up first pops a preview off the back stack and finishes only when the grid is showing.
		if (android.R.id.home == item.getItemId()) {
			int count = getSupportFragmentManager().getBackStackEntryCount();
			if (count > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				finish();
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
}
