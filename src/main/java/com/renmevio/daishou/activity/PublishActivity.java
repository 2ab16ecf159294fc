package com.renmevio.daishou.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renmevio.daishou.R;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.fragment.TripDescriptionFragment;
import com.renmevio.daishou.fragment.CreateTripFragment;
import com.renmevio.daishou.fragment.TripProductsFragment;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.Product;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.ImageUploader;
import com.renmevio.daishou.session.UploadException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three-step wizard for creating or editing a trip: step 1 trip info, step 2 products, step 3
 * description and ticket photos. The progress bar shows 50, 67 and 100 for the steps.
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {

	TextView preButton;
	private TextView nextButton;
	ProgressBar progressBar;
	private CreateTripFragment tripInfoFragment;
	private TripProductsFragment productListFragment;
	private TripDescriptionFragment descriptionFragment;
	ImageView tipsImage;
	private DisplayImageOptions imageOptions;
	/**
	 * Current wizard step. goNext keeps it within 1..3.
	 */
	private int step = 1;
	/**
	 * Parsed only for the EDIT_TRIP action; stays null when the extra fails to parse.
	 */
	private JSONObject tripJson;
	/**
	 * Set when starting an upload throws, and cleared at the start of each upload round.
	 */
	boolean commitFailed;

	/**
	 * Prefills step 3 from the trip being edited. Creating a trip has nothing to prefill.
	 */
	private void fillDescriptionFromTrip() {
		// No trip is loaded when creating one, or when the edited trip could not be read.
		if (tripJson == null) {
			return;
		}

		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// leaves the field untouched.
		if (!tripJson.isNull("description")) {
			try {
				descriptionFragment.setDescription(tripJson.getString("description"));
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}

		if (!tripJson.isNull("ticketPhoto")) {
			try {
				final JSONArray photos = tripJson.getJSONArray("ticketPhoto");
				if (photos != null) {
					final ArrayList<String> imagePaths = new ArrayList<String>();
					for (int i = 0; i < photos.length(); i++) {
						imagePaths.add(photos.getString(i));
					}
					descriptionFragment.setPhotos(imagePaths);
				}
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
	}

	// Entry point for the upload waiter once all photos have been handled
	static void onPhotosUploaded(PublishActivity activity, ArrayList<String> imagePaths) {
		activity.submitTicketPhotos(imagePaths);
	}

	/**
	 * An empty path starts no upload and registers no callback; it is counted as done at once.
	 */
	private void uploadLocalPhoto(String imagePath, ArrayList<String> uploadedImageUrls, AtomicInteger commits)
			throws UploadException {
		if (!TextUtils.isEmpty(imagePath)) {
			final ImageUploader imageUploader = ImageUploader.getInstance();
			imageUploader.uploadImageFile(true, imagePath, new PublishUploadCallback(this, commits, uploadedImageUrls),
					null, null);
		} else {
			commits.incrementAndGet();
		}
	}

	/**
	 * Remote URLs and local files are counted on the same counter. A background waiter later hands
	 * the collected URLs to submitTicketPhotos.
	 */
	private void uploadPhotos(final ArrayList<String> imagePaths) {
		showLoading();

		commitFailed = false;
		AtomicInteger commits = new AtomicInteger(0);
		ArrayList<String> uploadedImageUrls = new ArrayList<String>();
		try {

			for (int i = 0; i < imagePaths.size(); i++) {
				// Already-uploaded photos are kept as they are and counted as done at once,
				// without being uploaded again.
				if (URLUtil.isNetworkUrl(imagePaths.get(i))) {
					commits.set(commits.get() + 1);
					uploadedImageUrls.add(imagePaths.get(i));
					continue;
				}
				uploadLocalPhoto(imagePaths.get(i), uploadedImageUrls, commits);
			}
		} catch (UploadException e) {
			ErrorLogger.logError(this, null, e);
			commitFailed = true;

			Toast.makeText(getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
			hideLoading();
			return;
		}

		// Counts every path, remote and local, so it is the total the waiter compares the counter
		// against.
		final int photoCount = imagePaths.size();
		// Waiting happens off the UI thread so the loading indicator keeps drawing.
		Thread waiter = new Thread(new PublishUploadWaiter(this, commits, photoCount, uploadedImageUrls));
		waiter.start();
	}

	/**
	 * Sends the whole form to the upsert endpoint. The existing id is sent only when the loaded
	 * trip has one.
	 */
	private void submitTrip(JSONArray ticketPhotos) {
		try {
			JSONObject postData = new JSONObject();
			if (tripJson != null && !tripJson.isNull("id")) {
				postData.put("id", tripJson.getString("id"));
			}
			postData.put("ticketPhoto", ticketPhotos);

			postData.put("startPosition", tripInfoFragment.getStartCountry());
			postData.put("destinationCountry", tripInfoFragment.getDestinationCountry());
			postData.put("destinationCity", tripInfoFragment.getDestinationCity());
			postData.put("description", descriptionFragment.getDescription());
			postData.put("startDate", tripInfoFragment.getStartDate());
			postData.put("endDate", tripInfoFragment.getBackDate());

			ArrayList<Product> productList = productListFragment.getProducts();
			// "item" is left out entirely when there are no products.
			if (productList != null && productList.size() > 0) {
				JSONArray products = new JSONArray();
				for (Product product : productList) {
					products.put(product.toJson());
				}

				postData.put("item", products);
			}

			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.daishouScheduleUpsert, postData,
					new PublishResponseHandler(this), new PublishErrorListener(this));
			RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
		} catch (JSONException e) {
			ErrorLogger.logError(this, null, e);
			hideLoading();
			Toast.makeText(getApplicationContext(), R.string.commit_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Animates from the bar's current value, so repeated step changes never jump.
	 */
	private void animateProgress(int target) {
		ValueAnimator animator = ValueAnimator.ofInt(progressBar.getProgress(), target);
		animator.setDuration(300);
		animator.addUpdateListener(new PublishProgressUpdater(this));
		animator.start();
	}

	/**
	 * Called from the waiter's thread. post() moves the failure message onto the UI thread.
	 */
	void submitTicketPhotos(ArrayList<String> imagePaths) {
		if (imagePaths.size() < 1) {
			preButton.post(new PublishFailureNotifier(this));
			return;
		}

		final JSONArray imageUrls = new JSONArray();
		for (int i = 0; i < imagePaths.size(); i++) {
			imageUrls.put(imagePaths.get(i));
		}

		submitTrip(imageUrls);
	}

	private void setupActionBar() {
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.close);
		actionBar.setIcon(R.drawable.empty_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The progress returns to the step's value (50 or 67), and the button text returns to "next"
	 * because the publish label belongs only to step 3.
	 */
	private void goPrevious() {
		step--;
		if (step == 1) {
			animateArrowCollapse();
		}
		animateProgress(step == 1 ? 50 : 67);
		nextButton.setText(R.string.next);

		showStep(step, true, R.anim.activity_close_scale_enter_animation, R.anim.activity_close_scale_out_animation);
	}

	/**
	 * A step advances only when its fragment validates. On step 3, a valid description starts the
	 * commit instead of advancing.
	 */
	private void goNext() {
		if (step < 3) {
			if (step == 1 && tripInfoFragment.validateInput()) {
				step++;
				animateArrowExpand();
				animateProgress(67);
				showStep(step, true, R.anim.activity_open_scale_enter_animation, R.anim.activity_open_scale_out_animation);
			} else if (step == 2 && productListFragment.validate()) {
				step++;
				animateProgress(100);
				nextButton.setText(R.string.publish_now);
				showStep(step, true, R.anim.activity_open_scale_enter_animation, R.anim.activity_open_scale_out_animation);
			}
		} else if (descriptionFragment.validate()) {
			commitTrip();
		}

	}

	/**
	 * Drives a layout weight from 0 to 11 over 300 ms. animateArrowCollapse runs the reverse.
	 */
	private void animateArrowExpand() {
		ValueAnimator arrowAnimator = ValueAnimator.ofFloat(0, 11);
		arrowAnimator.addUpdateListener(new PublishOverlayWeightUpdater(this));
		arrowAnimator.setDuration(300);
		arrowAnimator.start();
	}

	private void animateArrowCollapse() {
		ValueAnimator arrowAnimator = ValueAnimator.ofFloat(11, 0);
		arrowAnimator.addUpdateListener(new PublishContentWeightUpdater(this));
		arrowAnimator.setDuration(300);
		arrowAnimator.start();
	}

	/**
	 * Built once and reused by every later tip image.
	 */
	private void initImageOptions() {
		if (imageOptions == null) {
			final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			builder.showImageForEmptyUri(R.drawable.default_photo);
			builder.considerExifParams(true);
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
			imageOptions = builder.build();
		}
	}

	/**
	 * With no photos, the trip is submitted directly with an empty ticketPhoto array.
	 */
	private void commitTrip() {
		ArrayList<String> imagePaths = descriptionFragment.getPhotos();
		if (imagePaths != null && imagePaths.size() > 0) {
			uploadPhotos(imagePaths);
		} else {
			showLoading();
			submitTrip(new JSONArray());
		}
	}

	private void loadTripInfoFields() {
		if (tripJson == null) {
			return;
		}

		if (!tripJson.isNull("startPosition")) {
			try {
				tripInfoFragment.setStartCountry(tripJson.getString("startPosition"));
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
		if (!tripJson.isNull("startDate")) {
			try {
				tripInfoFragment.setStartDate(tripJson.getLong("startDate"));
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
		if (!tripJson.isNull("endDate")) {
			try {
				tripInfoFragment.setBackDate(tripJson.getLong("endDate"));
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
		if (!tripJson.isNull("destinationCountry")) {
			try {
				tripInfoFragment.setDestinationCountry(tripJson.getString("destinationCountry"));
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
		if (!tripJson.isNull("destinationCity")) {
			try {
				tripInfoFragment.setDestinationCity(tripJson.getString("destinationCity"));
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
	}

	private void loadProducts() {
		if (tripJson == null) {
			return;
		}

		if (!tripJson.isNull("item")) {
			try {
				final JSONArray items = tripJson.getJSONArray("item");
				if (items != null) {
					final ArrayList<Product> products = new ArrayList<Product>();
					for (int i = 0; i < items.length(); i++) {
						products.add(new Product(items.getJSONObject(i)));
					}
					productListFragment.setProducts(products);
				}
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}
	}

	public void loadTipImage(int drawableId) {
		initImageOptions();
		ImageLoaderHelper.getImageLoader(getApplicationContext()).displayImage("drawable://" + drawableId, tipsImage, imageOptions);
		final ObjectAnimator animator = ObjectAnimator.ofFloat(tipsImage, View.ALPHA, 0.0F, 1.0F);
		animator.setDuration(300);
		animator.addListener(new PublishShowListener(this));
		animator.start();
	}

	/**
	 * Each fragment is created on its first visit and filled from tripJson right then. Later
	 * visits only show the same instance, so the user's edits survive moving back and forth.
	 */
	public void showStep(int step, boolean anim, int entryAnim, int exitAnim) {
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (anim) {
			ft.setCustomAnimations(entryAnim, exitAnim);
		}
		// All existing steps are hidden first so only the chosen one stays visible. A step outside
		// 1..3 leaves everything hidden.
		hideFragments(ft);

		switch (step) {
			case 1:
				if (tripInfoFragment != null) {
					ft.show(tripInfoFragment);
				} else {
					tripInfoFragment = new CreateTripFragment();
					loadTripInfoFields();
					ft.add(R.id.layout_content, tripInfoFragment);
				}
				break;
			case 2:
				if (productListFragment != null) {
					ft.show(productListFragment);
				} else {
					productListFragment = new TripProductsFragment();
					loadProducts();
					ft.add(R.id.layout_content, productListFragment);
				}
				break;
			case 3:
				if (descriptionFragment != null) {
					ft.show(descriptionFragment);
				} else {
					descriptionFragment = new TripDescriptionFragment();
					fillDescriptionFromTrip();
					ft.add(R.id.layout_content, descriptionFragment);
				}
				break;
		}
		ft.commit();
	}

	public void hideFragments(FragmentTransaction ft) {
		if (tripInfoFragment != null) {
			ft.hide(tripInfoFragment);
		}
		if (productListFragment != null) {
			ft.hide(productListFragment);
		}
		if (descriptionFragment != null) {
			ft.hide(descriptionFragment);
		}
	}

	/**
	 * Only a focused EditText counts. Any other view returns false, so the keyboard is left alone.
	 */
	public boolean isTouchOutsideEditText(View view, MotionEvent event) {
		if ((view != null) && (view instanceof EditText)) {
			int rects[] = { 0, 0 };
			view.getLocationInWindow(rects);
			int boundary = rects[0];
			int top = rects[1];
			int bottom = top + view.getHeight();
			int right = boundary + view.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside. Both
			// sides use window coordinates.
			if ((event.getX() > boundary) && (event.getX() < right) && (event.getY() > top)
					&& (event.getY() < bottom)) {
				return false;
			} else {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The keyboard check runs only on ACTION_DOWN, once per gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			final View view = getCurrentFocus();
			if (isTouchOutsideEditText(view, event)) {
				// hide soft keyboard
				final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}

		// Other actions go to the window first and fall back to onTouchEvent when it does not
		// consume them.
		return getWindow().superDispatchTouchEvent(event) ? true : onTouchEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
		// Must follow super.finish() to replace the default exit transition.
		overridePendingTransition(R.anim.activity_empty_animation, R.anim.publish_exit_activity_animation);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.textView_pre:
				goPrevious();
				break;
			case R.id.textView_next:
				goNext();
				break;
			case R.id.imageView_tips:
				hideTips();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_publish_buy);

		preButton = (TextView) findViewById(R.id.textView_pre);
		preButton.setOnClickListener(this);
		nextButton = (TextView) findViewById(R.id.textView_next);
		nextButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_indicator);
		progressBar.setProgress(50);
		tipsImage = (ImageView) findViewById(R.id.imageView_tips);
		tipsImage.setOnClickListener(this);

		// Only editing loads a trip. For other actions tripJson stays null.
		if ("com.renmevio.daishou.action.EDIT_TRIP".equals(getIntent().getAction())) {
			try {
				tripJson = new JSONObject(getIntent().getStringExtra("com.renmevio.dwk.extra.TRIP"));
			} catch (JSONException e) {
				ErrorLogger.logError(this, null, e);
			}
		}

		// After recreation the fragment manager still holds the old step fragments, while the
		// fields here start null. Each one goes through a transaction before step 1 is built anew.
		@SuppressWarnings("rawtypes")
		final List fragments = getSupportFragmentManager().getFragments();
		if (fragments != null && fragments.size() > 0) {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (@SuppressWarnings("rawtypes")
			final Iterator i = fragments.iterator(); i.hasNext();) {
				ft.remove((Fragment) i.next());
			}
			ft.commit();
		}

		// The first step appears without animation.
		showStep(1, false, 0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	public void hideTips() {
		final ObjectAnimator animator = ObjectAnimator.ofFloat(tipsImage, View.ALPHA, 1.0F, 0.0F);
		animator.setDuration(300);
		animator.addListener(new PublishHideListener(this));
		animator.start();
	}

}
