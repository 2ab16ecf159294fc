/*
 * Shows the product form, fills it from the PRODUCT extra when one is given, and slides the form
 * in once the layout has a height. Clicks open the gallery, fade out the tips image, or run
 * commit. commit checks the fields and writes them into product, then calls uploadPhotos.
 * uploadPhotos shares one AtomicInteger and one URL list among every ProductEditUploadCallback and
 * a ProductEditUploadWaiter thread, and gives the waiter photoPaths.size() as the expected count.
 * submitPhotos runs on that thread and posts the result back through editLayout.
 */
package com.renmevio.daishou.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renmevio.daishou.R;
import com.renmevio.daishou.fragment.TripDescriptionFragment;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.Product;
import com.renmevio.daishou.session.ImageUploader;
import com.renmevio.daishou.session.UploadException;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Edits one product of a trip (the PRODUCT extra, or a new one): photos, description, price and
 * unit, the number it can carry and whether it is on the shelf. Local photos are uploaded, then
 * the product goes back under the same extra with RESULT_OK.
 */
public class ProductEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The form is animated in onLayoutReady. It is also the view whose post() carries work from
	 * the waiter thread back to the UI thread.
	 */
	View editLayout;
	ImageView tipsImage;
	/**
	 * Set by a failed upload; the waiter then stops without submitting.
	 */
	boolean commitFailed;
	private LinearLayout photosLayout;
	private EditText infoEdit, priceEdit, unitEdit, totalEdit;
	private CheckBox shelvesCheck;
	/**
	 * Holds network URLs read from an existing product and local file paths added from the
	 * gallery, in the order shown.
	 */
	private final ArrayList<String> photoPaths = new ArrayList<String>();
	/**
	 * Not null once onCreate returns. commit writes the form into it, and it goes back to the
	 * caller as the result.
	 */
	private Product product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.edit);
		actionBar.setIcon(R.drawable.empty_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_product_edit);

		editLayout = findViewById(R.id.layout_edit);
		tipsImage = (ImageView) findViewById(R.id.imageView_tips);
		tipsImage.setOnClickListener(this);
		photosLayout = (LinearLayout) findViewById(R.id.layout_photos);
		findViewById(R.id.textView_add_photo).setOnClickListener(this);
		findViewById(R.id.textView_done).setOnClickListener(this);
		infoEdit = (EditText) findViewById(R.id.editText_item_info);
		priceEdit = (EditText) findViewById(R.id.editText_price);
		unitEdit = (EditText) findViewById(R.id.editText_unit);
		totalEdit = (EditText) findViewById(R.id.editText_total);
		shelvesCheck = (CheckBox) findViewById(R.id.checkBox_shelves);

		// This key is also the one the edited product is returned under in submitPhotos.
		product = getIntent().getParcelableExtra("com.renmevio.daishou.extra.PRODUCT");
		if (product == null) {
			product = new Product();
		} else {
			infoEdit.setText(product.getItemInfo());
			priceEdit.setText(String.valueOf(product.getPrice()));
			unitEdit.setText(product.getUnit());
			totalEdit.setText(String.valueOf(product.getTotal()));
			// photoList is a JSON array string of paths. On a parse error the paths read so far
			// are kept and the error is logged.
			try {
				JSONArray photos = new JSONArray(product.getPhotoList());
				for (int i = 0; i < photos.length(); i++) {
					photoPaths.add(photos.getString(i));
				}
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
		// Status 1 checks the shelf box; commit writes back 1 if checked and 2 if not.
		shelvesCheck.setChecked(product.getStatus() == 1);
		TripDescriptionFragment.showPhotos(photosLayout, photoPaths);
		// onLayoutReady reads editLayout.getHeight(), which is still 0 before the first layout
		// pass.
		editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ProductEditLayoutListener(this, editLayout));
	}

	/**
	 * The form slides up from below once its height is known.
	 */
	void onLayoutReady() {
		// Starts one full height below its place and moves up to 0. For example, a height of 800
		// px animates translationY from 800 to 0 over 300 ms.
		ObjectAnimator animator = ObjectAnimator.ofFloat(editLayout, View.TRANSLATION_Y, editLayout.getHeight(), 0);
		animator.setDuration(300);
		animator.addListener(new ProductEditAnimatorListener(this));
		animator.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textView_add_photo:
				// Request code 1 is the one onActivityResult checks before appending the chosen
				// paths.
				startActivityForResult(new Intent(this, GalleryActivity.class), 1);
				break;
			case R.id.textView_done:
				commit();
				break;
			case R.id.imageView_tips:
				// Fades the tips image from opaque to transparent; what follows the fade is left
				// to ProductEditHideListener.
				ObjectAnimator animator = ObjectAnimator.ofFloat(tipsImage, View.ALPHA, 1.0F, 0.0F);
				animator.setDuration(300);
				animator.addListener(new ProductEditHideListener(this));
				animator.start();
				break;
		}
	}

	/**
	 * Checks photos, description, price and number in this order and toasts the first missing
	 * one; a valid form starts the uploads.
	 */
	private void commit() {
		// 0 means no error. Any other value is the string resource of the first problem found.
		int message = 0;
		if (photoPaths.isEmpty()) {
			message = R.string.please_add_photos;
		} else if (TextUtils.isEmpty(infoEdit.getText().toString().trim())) {
			message = R.string.please_input_product_info;
		} else if (TextUtils.isEmpty(priceEdit.getText())) {
			message = R.string.please_input_product_price;
		} else {
			try {
				// message is set before each parse, so a NumberFormatException leaves the text for
				// the field that failed. For "12.5" and an empty total, the price parses and the
				// total throws, so please_input_product_total is shown.
				message = R.string.price_format_wrong;
				product.setPrice(Float.parseFloat(priceEdit.getText().toString()));
				message = R.string.please_input_product_total;
				// The total has no separate empty check: an empty field fails Integer.parseInt and
				// reaches the catch.
				product.setTotal(Integer.parseInt(totalEdit.getText().toString()));
				message = 0;
			} catch (NumberFormatException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
		if (message != 0) {
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			return;
		}
		product.setItemInfo(infoEdit.getText().toString().trim());
		product.setUnit(unitEdit.getText().toString().trim());
		// Written back in the same encoding onCreate reads: 1 on the shelf, 2 off.
		product.setStatus(shelvesCheck.isChecked() ? 1 : 2);
		uploadPhotos();
	}

	/**
	 * Photos that are already URLs count as done at once; a waiter thread hands all URLs to
	 * submitPhotos.
	 */
	private void uploadPhotos() {
		showLoading();
		// Reset so that a failure from an earlier commit does not stop this round's waiter.
		commitFailed = false;
		// This counter and list are shared by every upload callback created below and by the
		// waiter thread.
		AtomicInteger uploaded = new AtomicInteger(0);
		ArrayList<String> urls = new ArrayList<String>();
		try {
			for (String path : photoPaths) {
				// An http or https path is already on the server, so it is counted as done and its
				// URL is kept as it is.
				if (URLUtil.isNetworkUrl(path)) {
					uploaded.incrementAndGet();
					urls.add(path);
				} else {
					// Each local path gets its own callback, and all of them share the same
					// counter and URL list.
					ImageUploader.getInstance().uploadImageFile(true, path,
							new ProductEditUploadCallback(this, uploaded, urls), null, null);
				}
			}
		} catch (UploadException e) {
			// On this path no waiter thread is started and loading is hidden here.
			ErrorLogger.logError(this, null, e);
			commitFailed = true;
			Toast.makeText(getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
			hideLoading();
			return;
		}
		// The waiter gets the expected total. For example, with 3 photos of which 1 is a URL, the
		// counter starts at 1 and the waiter is given 3.
		new Thread(new ProductEditUploadWaiter(this, uploaded, photoPaths.size(), urls)).start();
	}

	/**
	 * Called from the waiter's thread; the result is returned on the UI thread.
	 */
	void submitPhotos(ArrayList<String> urls) {
		// An empty URL list is treated as failure and reported on the UI thread.
		if (urls.size() < 1) {
			editLayout.post(new ProductEditFailureNotifier(this));
			return;
		}
		// Stored as a JSON array string, the same format onCreate parses.
		product.setPhotoList(new JSONArray(urls).toString());
		// Posted because hideLoading, setResult and finish touch the UI and this method runs off
		// the UI thread.
		editLayout.post(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				setResult(RESULT_OK, new Intent().putExtra("com.renmevio.daishou.extra.PRODUCT", product));
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery picks are added after the existing photos, not in their place.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			photoPaths.addAll(data.getStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS"));
			TripDescriptionFragment.showPhotos(photosLayout, photoPaths);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			// finish() here without setResult, so the caller gets the default RESULT_CANCELED.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
