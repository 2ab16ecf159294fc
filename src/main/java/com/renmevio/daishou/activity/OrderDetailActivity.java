/*
 * Shows one order's details and lets the user act on it. onCreate binds the views, adjusts the
 * layout by the ORDER_FROM extra, then loadProductDetail posts to the order-info endpoint.
 * bindOrderDetail fills the views from a JSON object and an error status. It also stores fields
 * (order id, buyer id and nickname, thumbnail, title, price, share and third-party URLs, status)
 * that the click handlers later reuse. The status sets the action button's label and whether it is
 * enabled. onClick then routes the action by that same status to the confirm dialog, the
 * send-confirmation request or the total-price input.
 */
package com.renmevio.daishou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.adapter.ImageUrlPagerAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.fragment.ConfirmBuyFragment;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.DensityUtils;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager photoPager;
	private CirclePageIndicator photoIndicator;
	private TextView buyPlaceText;
	private TextView linkText;
	private TextView titleText;
	private FrameLayout introLayout;
	private WebView introWebView;
	private TextView subsidiesText;
	private TextView numberText;
	private TextView priceText;
	private TextView totalPriceText;
	private TextView notesText;
	private CircleImageView headerImage;
	private TextView nicknameText;
	private TextView signatureText;
	private TextView contactBuyerButton;
	private TextView acceptOrderButton;
	/**
	 * Hidden until an order with status 2 is accepted. onBackPressed closes it before leaving the
	 * screen.
	 */
	View confirmLayout;
	EditText totalInput;
	private TextView commitButton;
	/**
	 * Created on first use and kept, so later confirmations reuse the same fragment and callback.
	 */
	private ConfirmBuyFragment confirmDialog;

	/**
	 * Set from the response's "id". Used by the confirm dialog, the send-confirmation body and the
	 * total-price URL. It stays null until a response carrying an id has been bound.
	 */
	private String orderId;

	private String thirdUrl;
	private String buyerId;
	private String buyerNickname;
	/**
	 * Reset to 0 on every bind before "status" is read. It drives both the button label and which
	 * action onClick takes.
	 */
	private int orderStatus;

	private String shareUrl;
	private String thumbnailUrl;
	private String productTitle;
	private String productPrice;

	private final DecimalFormat priceFormat = new DecimalFormat("0.00");

	/**
	 * Each field is read in its own try block, so one malformed value is logged while the rest
	 * still bind. Fields that are absent or JSON null leave their view unchanged. An errorStatus
	 * of 403 overrides the order status and disables the action button. A null data object changes
	 * nothing.
	 */
	void bindOrderDetail(final JSONObject data, final int errorStatus) {
		if (data != null) {
			if (!data.isNull("id")) {
				try {
					orderId = data.getString("id");
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			if (!data.isNull("photoList")) {
				try {
					JSONArray photoArray = data.getJSONArray("photoList");
					// The first photo becomes the thumbnail passed to the chat screen. An empty
					// array, a missing list or a parse error hides the pager instead.
					if (photoArray != null && photoArray.length() >= 1) {
						thumbnailUrl = photoArray.getString(0);
						final ImageUrlPagerAdapter adapter = (ImageUrlPagerAdapter) photoPager
								.getAdapter();
						adapter.setData(photoArray);
					} else {
						photoPager.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
					photoPager.setVisibility(View.GONE);
				}
			} else {
				photoPager.setVisibility(View.GONE);
			}
			if (!data.isNull("origin")) {
				try {
					buyPlaceText.setText(getString(
							R.string.carry_place_format,
							data.getString("origin")));
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			if (!data.isNull("itemName")) {
				try {
					productTitle = data.getString("itemName");
					titleText.setText(productTitle);
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			try {
				if (!data.isNull("description")) {
					// The description is rendered as HTML with an empty base URL. initIntroWebView
					// turns JavaScript off.
					introWebView.loadDataWithBaseURL("", data
							.getString("description"), "text/html", "UTF-8", "");
				}
			} catch (JSONException e) {
				ErrorLogger.error(this, null, e);
			}
			try {
				if (!data.isNull("price")) {
					// The number only decides which text to show; the displayed amount uses the
					// raw string. A price of 0 or below shows the consult-price text instead.
					final double price = data.getDouble("price");
					if (price > 0) {
						productPrice = getString(R.string.product_price_format,
								data.getString("price"));
					} else {
						productPrice = getString(R.string.product_consult_price);
					}
					priceText.setText(productPrice);
				}
			} catch (JSONException e) {
				ErrorLogger.error(this, null, e);
			}
			if (!data.isNull("shareUrl")) {
				try {
					shareUrl = data.getString("shareUrl");
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			try {
				if (!data.isNull("quantity")) {
					numberText.setText(getString(R.string.number_format,
							data.getString("quantity")));
				}
			} catch (JSONException e) {
				ErrorLogger.error(this, null, e);
			}
			if (!data.isNull("feeRate")) {
				try {
					// feeRate is a fraction turned into a whole percentage by truncation. For
					// example, "0.15" becomes 15 and shows as "15%". Text that is not a number
					// throws NumberFormatException, which is caught below.
					final int subsidy = (int) (100 * Float.valueOf(data
							.getString("feeRate")));
					subsidiesText.setText(getString(
							R.string.travel_subsidies_format, subsidy + "%"));
				} catch (JSONException | NumberFormatException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			try {
				if (!data.isNull("total")) {
					// Parsed from the string form. A positive total becomes the price input's hint
					// and is shown with two decimals, e.g. 12.5 shows as "12.50". Zero or less
					// clears the hint and shows agreement or consult-price text instead.
					final float total = Float
							.parseFloat(data.getString("total"));
					if (total > 0) {
						totalInput.setHint(String.valueOf(total));
						// The ORDER_FROM extra defaults to 1 when absent. Only the value 2 selects
						// the "fetched" wording, here and in the other ORDER_FROM checks.
						if (2 == getIntent()
								.getIntExtra(
										"com.renmevio.daishou.extra.ORDER_FROM",
										1)) {
							totalPriceText.setText(getString(
									R.string.fetched_format,
									priceFormat.format(total)));
						} else {
							totalPriceText.setText(getString(
									R.string.amount_format,
									priceFormat.format(total)));
						}
					} else {
						totalInput.setHint("");
						if (2 == getIntent()
								.getIntExtra(
										"com.renmevio.daishou.extra.ORDER_FROM",
										1)) {
							totalPriceText
									.setText(R.string.fetched_agreement_price);
						} else {
							totalPriceText
									.setText(R.string.product_consult_price);
						}
					}
				}
			} catch (JSONException | NumberFormatException e) {
				ErrorLogger.error(this, null, e);
			}
			if (!data.isNull("demandLabel")) {
				try {
					// demandLabel is a bit set. Bits 1, 2 and 4 each append one bracketed label,
					// in that order. For example, 5 yields the same-city label followed by the
					// small-ticket label, and 0 leaves the notes empty.
					final int demand = data.getInt("demandLabel");
					final StringBuilder sb = new StringBuilder();
					if ((demand & 0x01) == 0x01) {
						sb.append("【").append(
								getString(R.string.same_city_trade)).append(
								"】");
					}
					if ((demand & 0x02) == 0x02) {
						sb.append("【").append(
								getString(R.string.carry_back_small_kind))
								.append("】");
					}
					if ((demand & 0x04) == 0x04) {
						sb.append("【")
								.append(
										getString(R.string.provide_small_ticket_certification))
								.append("】");
					}
					notesText.setText(sb.toString());
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			String headerUrl = null;
			if (!data.isNull("portrait")) {
				try {
					headerUrl = data.getString("portrait");
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			// Fall back to the bundled default portrait
			if (TextUtils.isEmpty(headerUrl)) {
				headerUrl = "drawable://2130837693";
			}
			ImageLoaderHelper.getImageLoader(getApplicationContext()).displayImage(
					headerUrl, headerImage);
			if (!data.isNull("nickname")) {
				try {
					buyerNickname = data.getString("nickname");
					nicknameText.setText(buyerNickname);
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			// A missing or empty "sign" falls back to the no-signature text, so the view always
			// gets some text.
			String signature = null;
			if (!data.isNull("sign")) {
				try {
					signature = data.getString("sign");
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			if (TextUtils.isEmpty(signature)) {
				signature = getString(R.string.no_signature);
			}
			signatureText.setText(signature);
			if (!data.isNull("buyerID")) {
				try {
					buyerId = data.getString("buyerID");
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			if (!data.isNull("thirdUrl")) {
				try {
					thirdUrl = data.getString("thirdUrl");
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			// thirdUrl is not cleared between binds, so a later response without the field keeps
			// the previous link visible.
			if (TextUtils.isEmpty(thirdUrl)) {
				linkText.setVisibility(View.GONE);
			} else {
				linkText.setVisibility(View.VISIBLE);
			}
			// Reset first so a response without "status" does not keep an earlier value. Status 0
			// matches no case below.
			orderStatus = 0;
			if (!data.isNull("status")) {
				try {
					orderStatus = data.getInt("status");
				} catch (JSONException e) {
					ErrorLogger.error(this, null, e);
				}
			}
			// A 403 result replaces every status-based label with the cannot-operate text.
			if (errorStatus == 403) {
				acceptOrderButton.setEnabled(false);
				acceptOrderButton.setText(R.string.can_not_operate);
			} else {
				// Statuses 1, 2, 4 and 5 enable the button, and 3 and 6 to 9 disable it. Any other
				// value leaves the button as it was. onClick acts only on 2, 4 and 5.
				switch (orderStatus) {
				case 1:
					acceptOrderButton.setEnabled(true);
					acceptOrderButton.setText(R.string.review);
					break;
				case 2:
					acceptOrderButton.setEnabled(true);
					acceptOrderButton.setText(R.string.accept_order_now);
					break;
				case 3:
					acceptOrderButton.setEnabled(false);
					acceptOrderButton.setText(R.string.to_pay);
					break;
				case 4:
					acceptOrderButton.setEnabled(true);
					acceptOrderButton.setText(R.string.confirmation_buy);
					break;
				case 5:
					acceptOrderButton.setEnabled(true);
					acceptOrderButton.setText(R.string.confirmation_send);
					break;
				case 6:
					acceptOrderButton.setEnabled(false);
					acceptOrderButton.setText(R.string.shipped);
					break;
				case 7:
					acceptOrderButton.setEnabled(false);
					acceptOrderButton.setText(R.string.complete);
					break;
				case 8:
					acceptOrderButton.setEnabled(false);
					acceptOrderButton.setText(R.string.canceled);
					break;
				case 9:
					acceptOrderButton.setEnabled(false);
					acceptOrderButton.setText(R.string.have_deleted);
					break;
				}
			}
		}
	}

	/**
	 * The WebView is built in code and added to introLayout, which is why onDestroy removes and
	 * destroys it explicitly. Cached content is preferred over the network. Zoom and wide viewport
	 * are off, and text is laid out in a single column.
	 */
	private void initIntroWebView() {
		introWebView = new WebView(this);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		introLayout.addView(introWebView, params);
		final WebSettings settings = introWebView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void setupActionBar() {
		final ActionBar ab = getSupportActionBar();
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(R.string.detail);
		ab.setIcon(R.drawable.empty_icon);
		ab.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * The URL is the order-info endpoint plus "/" plus the PRODUCT_ID extra. It is sent as a POST
	 * with no body, and the results go to the order-detail callbacks.
	 */
	final void loadProductDetail() {
		final StringBuilder sb = new StringBuilder(
				ApiEndpoints.daishouOrderInfo);
		sb.append("/").append(
				getIntent().getStringExtra("com.renmevio.daishou.extra.PRODUCT_ID"));
		final JsonObjectRequest request = new JsonObjectRequest(Method.POST, sb
				.toString(), (JSONObject) null, new OrderDetailCallback(this),
				new OrderDetailErrorCallback(this));
		RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
	}

	@Override
	protected boolean usesLoadingOverlay() {
		return true;
	}

	@Override
	protected void onEmptyViewAttached(View emptyView) {
		emptyView.setBackgroundResource(R.color.white);
	}

	/**
	 * Package-visible so the request callbacks can clear both the overlay and the loading
	 * indicator once a result arrives.
	 */
	final void onOrderUpdated() {
		hideLoadingOverlay(true);
		hideLoading();
	}

	/**
	 * The order id is passed on every show, not only at creation, so the reused dialog always
	 * targets the currently bound order. The first argument is always -1 here.
	 */
	private void showConfirmDialog() {
		if (null == confirmDialog) {
			confirmDialog = new ConfirmBuyFragment();
			confirmDialog.setCallback(new ConfirmBuySubmittedListener(this));
		}
		confirmDialog.setOrderInfo(-1, orderId);
		confirmDialog.show(getSupportFragmentManager(), "confirm");
	}

	/**
	 * Posts {"orderID": orderId} to the item-posted endpoint. The loading indicator is hidden here
	 * only if building the JSON fails; otherwise the confirm callbacks receive the outcome.
	 */
	private void requestSendConfirm() {
		try {
			showLoading();
			final JSONObject data = new JSONObject();
			data.put("orderID", orderId);
			final JsonObjectRequest request = new JsonObjectRequest(
					Method.POST, ApiEndpoints.daishouItemPosted, data,
					new OrderConfirmCallback(this),
					new OrderConfirmErrorCallback(this));
			RequestManager.getInstance(HdApplication.getInstance()).addRequest(request,
					true, false);
		} catch (JSONException e) {
			ErrorLogger.error(this, null, e);
			hideLoading();
		}
	}

	/**
	 * Reveals the price layout, focuses the input and opens the soft keyboard so the user can type
	 * at once.
	 */
	private void showTotalInput() {
		confirmLayout.setVisibility(View.VISIBLE);
		totalInput.requestFocus();
		totalInput.requestFocusFromTouch();
		DensityUtils.showSoftInput(getApplicationContext(), totalInput);
	}

	/**
	 * An empty input shows a toast and sends nothing. Parsing happens before showLoading, so a bad
	 * number such as "12,5" needs no indicator cleanup, while a JSON failure afterwards does. A
	 * valid "12.5" is posted as {"total": 12.5} to the order-price endpoint plus "/" plus orderId.
	 */
	private void submitTotalPrice() {
		if (TextUtils.isEmpty(totalInput.getText())) {
			Toast.makeText(getApplicationContext(),
					R.string.please_input_product_price, Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				final double price = Double.parseDouble(totalInput.getText()
						.toString());
				DensityUtils.hideSoftInput(this, getCurrentFocus());
				showLoading();
				final StringBuilder sb = new StringBuilder(
						ApiEndpoints.daishouOrderPrice);
				sb.append("/").append(orderId);
				final JSONObject data = new JSONObject();
				data.put("total", price);
				final JsonObjectRequest jsonRequest = new JsonObjectRequest(
						Method.POST, sb.toString(), data,
						new AcceptOrderCallback(this),
						new CommitOrderErrorCallback(this));
				RequestManager.getInstance(getApplicationContext()).addRequest(
						jsonRequest, true, false);
			} catch (NumberFormatException e) {
				ErrorLogger.error(this, null, e);
				Toast.makeText(getApplicationContext(),
						R.string.price_format_wrong, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				ErrorLogger.error(this, null, e);
				Toast.makeText(getApplicationContext(),
						R.string.commit_failed, Toast.LENGTH_SHORT).show();
				hideLoading();
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Forwards every activity result to each attached fragment, such as the confirm dialog,
		// which was shown through this activity's fragment manager.
		final List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open price layout and only leaves the screen on a second press.
		if (confirmLayout.getVisibility() == View.VISIBLE) {
			confirmLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_link:
			// The link row is ignored when no third-party URL has been bound.
			if (!TextUtils.isEmpty(thirdUrl)) {
				Intent newIntent = new Intent(this, WebBrowserActivity.class);
				newIntent.putExtra("com.renmevio.daishou.extra.WEB_URL", thirdUrl);
				startActivity(newIntent);
			}
			break;
		case R.id.textView_contact_buyer:
			// The chat screen receives the buyer and product fields stored by bindOrderDetail.
			// Before a response is bound, these extras are null.
			Intent newIntent = new Intent(this, DialogListActivity.class);
			newIntent.putExtra("com.renmevio.daishou.extra.CHAT_USER_ID", buyerId);
			newIntent.putExtra("com.renmevio.daishou.extra.CHAT_NICKNAME", buyerNickname);
			newIntent.putExtra("com.renmevio.haidai.extra.APP_TYPE", 1);
			if (2 == getIntent().getIntExtra(
					"com.renmevio.daishou.extra.ORDER_FROM", 1)) {
				newIntent.putExtra("com.renmevio.haidai.extra.SHOW_PRODUCT_LAYOUT", true);
			} else {
				newIntent.putExtra("com.renmevio.haidai.extra.SHOW_PRODUCT_LAYOUT", false);
			}
			newIntent.putExtra("com.renmevio.haidai.extra.PRODUCT_THUMBNAIL", thumbnailUrl);
			newIntent.putExtra("com.renmevio.haidai.extra.PRODUCT_DESCRIPTION",
					productTitle);
			newIntent.putExtra("com.renmevio.haidai.extra.PRODUCT_URL", shareUrl);
			newIntent.putExtra("com.renmevio.haidai.extra.PRODUCT_PRICE", productPrice);
			startActivity(newIntent);
			break;
		case R.id.textView_accept_order:
			// The same status that set the button label selects the action: 4 opens the purchase
			// confirmation, 5 confirms shipment and 2 asks for the total price.
			if (orderStatus == 4) {
				showConfirmDialog();
			} else if (orderStatus == 5) {
				requestSendConfirm();
			} else if (orderStatus == 2) {
				showTotalInput();
			}
			break;
		case R.id.button_commit:
			submitTotalPrice();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActionBar();
		setContentView(R.layout.activity_order_detail);
		photoPager = (ViewPager) findViewById(R.id.viewPager_photo);
		// Starts with no data. bindOrderDetail later fills the adapter through setData.
		photoPager.setAdapter(new ImageUrlPagerAdapter(null));
		photoIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		photoIndicator.setViewPager(photoPager);
		buyPlaceText = (TextView) findViewById(R.id.textView_buy_place);
		titleText = (TextView) findViewById(R.id.textView_title);
		linkText = (TextView) findViewById(R.id.textView_link);
		linkText.setOnClickListener(this);
		introLayout = (FrameLayout) findViewById(R.id.layout_introduction);
		initIntroWebView();
		subsidiesText = (TextView) findViewById(R.id.textView_travel_subsidies);
		numberText = (TextView) findViewById(R.id.textView_number);
		priceText = (TextView) findViewById(R.id.textView_price);
		totalPriceText = (TextView) findViewById(R.id.textView_total_price);
		notesText = (TextView) findViewById(R.id.textView_notes);
		headerImage = (CircleImageView) findViewById(R.id.imageView_header);
		nicknameText = (TextView) findViewById(R.id.textView_nickname);
		signatureText = (TextView) findViewById(R.id.textView_signature);
		contactBuyerButton = (TextView) findViewById(R.id.textView_contact_buyer);
		contactBuyerButton.setOnClickListener(this);
		acceptOrderButton = (TextView) findViewById(R.id.textView_accept_order);
		acceptOrderButton.setOnClickListener(this);
		confirmLayout = findViewById(R.id.layout_confirm_total);
		totalInput = (EditText) findViewById(R.id.editText_total);
		totalInput.addTextChangedListener(new TotalInputWatcher(this));
		commitButton = (TextView) findViewById(R.id.button_commit);
		commitButton.setOnClickListener(this);
		// When ORDER_FROM is 2, the subsidy line is hidden and the total is aligned left;
		// otherwise the subsidy line shows and the total aligns right.
		if (2 == getIntent().getIntExtra(
				"com.renmevio.daishou.extra.ORDER_FROM", 1)) {
			subsidiesText.setVisibility(View.GONE);
			totalPriceText.setGravity(Gravity.LEFT);
		} else {
			subsidiesText.setVisibility(View.VISIBLE);
			totalPriceText.setGravity(Gravity.RIGHT);
		}
		// Runs last, so every view the response binds into already exists.
		loadProductDetail();
	}

	/**
	 * Loading a blank page first replaces the displayed content before the view is detached and
	 * released.
	 */
	@Override
	protected void onDestroy() {
		// Loads a blank page, detaches and destroys the code-created WebView before the activity
		// is torn down.
		introWebView.loadUrl("about:blank");
		introLayout.removeView(introWebView);
		introWebView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
