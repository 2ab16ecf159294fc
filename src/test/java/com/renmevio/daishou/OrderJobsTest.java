/*
 * Robolectric tests for browsing carry requests, the order detail and the My orders tabs, run
 * against the test server. Each test seeds buyers and orders, stores a carrier login and starts
 * the main screen. It then drives drags, menu sheets, dialogs and activity results, checking both
 * the views and the status the server holds. The order statuses checked here go from 3 after
 * accepting with a price, to 4 set by the test, to 5 after confirming the purchase with a photo,
 * and 6 after sending.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevio.daishou.activity.DialogListActivity;
import com.renmevio.daishou.activity.MainActivity;
import com.renmevio.daishou.activity.OrderDetailActivity;
import com.renmevio.daishou.activity.WebBrowserActivity;
import com.renmevio.daishou.activity.WelcomeActivity;
import com.renmevio.daishou.adapter.OrderListAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.session.SettingsPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J7 (browse carry requests), J8 (order detail), J9 (my orders). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest extends AppTestSupport {

	/** A carrier who logged in earlier; returns the user id. */
	private static String login(String phone) throws Exception {
		// Stores the login with a fixed password and returns its user id, which tests pass on to
		// seed messages.
		return storedLogin(phone, "secret7", true).getUserId();
	}

	/** The app's start in a new process, the splash, then the main screen it opens. */

	/** A finger drag by dy pixels that stops before it lifts (no fling). */
	private static void drag(View v, float dy) {
		// The finger starts 10 px from the top edge when dragging down and 10 px from the bottom
		// when dragging up, so it stays inside the view. On a 800 px list, dy of -400 goes from
		// 790 to 390. Ten moves over 200 ms are followed by holding still until 900 ms before
		// lifting, so the release speed is near zero and no fling follows.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 910, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Matching is by contained text, and the last of the matching views is clicked.
		found.get(found.size() - 1).performClick();
	}

	private static void chooseInSheet(String text) {
		click(shadowOf(app()).getLatestPopupWindow().getContentView(), text);
	}

	private static void typeAndCommit(Activity a, String price) {
		((EditText) a.findViewById(R.id.editText_total)).setText(price);
		// Enters the price in the total field and presses commit; the app validates it before
		// accepting.
		a.findViewById(R.id.button_commit).performClick();
	}

	private static void locate(double lat, double lon) {
		// A network fix stamped with the current time, delivered through the shadow location
		// manager to the app's listeners.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	private static void writePhoto(String path) throws Exception {
		// A 64x48 PNG in a solid color, giving a non-empty image file.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static View confirmDialog() {
		// The dialog is shown asynchronously; it counts as ready only once it holds the photo
		// strip.
		waitFor("confirm dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.imagePlusView) != null);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The camera app: takes the photo into the file the app named. */
	private static void takePhotoWithCamera(Activity a, View dialog) throws Exception {
		installCamera();
		ViewGroup photos = (ViewGroup) dialog.findViewById(R.id.imagePlusView);
		// Clicks the strip's last child, the one that adds a photo, then chooses the camera in the
		// sheet.
		photos.getChildAt(photos.getChildCount() - 1).performClick();
		chooseInSheet(a.getString(R.string.take_picture));
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		// Writes the photo into the file the app named in EXTRA_OUTPUT, then returns RESULT_OK;
		// the strip must then hold two children.
		writePhoto(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent());
		assertEquals(2, photos.getChildCount());
	}

	@Test
	public void ordersWithUnreadablePriceOrFeeRateStillShow() throws Exception {
		// The price is empty and the feeRate is not a number, yet building the row must not fail
		// and still show the title.
		JSONArray orders = new JSONArray().put(new JSONObject().put("itemName", "面霜").put("price", "")
				.put("feeRate", "待定").put("updateTime", 1));
		View row = new OrderListAdapter(app(), orders).getView(0, null, new ListView(app()));
		assertEquals("面霜", text(row, R.id.textView_order_title));
	}

	@Test
	public void browsesPagesRefreshesAndFiltersCarryRequestsByCountry() throws Exception {
		String buyer = server.addBuyer("小周");
		// 21 orders with a page of 20, newest first, so 香水 21 tops the first page and 香水 1 starts
		// the second.
		for (int i = 1; i <= 21; i++) {
			server.addBuyerOrder(buyer, "香水 " + i, "法国", 300, 1);
		}
		// The unread message gives the badge to wait for; login's id is needed here, so it runs
		// before seeding.
		server.addBuyerMessage(buyer, login("13720000001"), 1, "在吗？", null);
		final MainActivity main = startMain();
		waitFor("unread badge", () -> main.findViewById(R.id.imageView_new_message).getVisibility() == View.VISIBLE);
		final ListView list = (ListView) main.findViewById(R.id.listView_order);
		waitFor("first page", () -> list.getCount() == 20);
		assertEquals("香水 21", text(list.getChildAt(0), R.id.textView_order_title));
		assertEquals("购买地：法国", text(list.getChildAt(0), R.id.textView_carry_place));
		screenshot(main.getWindow().getDecorView(), "orders-browse");

		// Drags up by half the list height, at most 30 times, until the last row is visible, which
		// makes the list load the next page.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, -list.getHeight() / 2f);
		}
		waitFor("next page", () -> list.getCount() > 20);
		assertEquals("香水 1", ((JSONObject) list.getAdapter().getItem(20)).getString("itemName"));

		list.setSelection(0);
		server.addBuyerOrder(buyer, "红酒", "法国", 500, 2);
		waitFor("top", () -> list.getFirstVisiblePosition() == 0);
		// Back at the top, a 400 px downward drag refreshes, bringing the new order to the top.
		// Paging must work again after the refresh.
		drag(main.findViewById(R.id.refreshLayout_order), 400);
		waitFor("refreshed", () -> "红酒".equals(text(list.getChildAt(0), R.id.textView_order_title)));
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(list, -list.getHeight() / 2f);
		}
		waitFor("next page after the refresh", () -> list.getCount() > 20);

		// Menu item 0 opens the country sheet; every order in the filtered list must come from the
		// chosen country.
		shadowOf(main).clickMenuItem(0);
		chooseInSheet("美国");
		waitFor("filtered", () -> list.getCount() > 0 && list.getCount() < 20);
		for (int i = 0; i < list.getCount(); i++) {
			assertEquals("美国", ((JSONObject) list.getAdapter().getItem(i)).getString("origin"));
		}
	}

	@Test
	public void acceptsWithAPriceThenConfirmsBoughtWithPhotoAndLocationThenSent() throws Exception {
		final String buyer = server.addBuyer("小吴");
		final String id = server.addBuyerOrder(buyer, "手表", "日本", 0, 1);
		login("13720000002");
		MainActivity main = startMain();
		final ListView list = (ListView) main.findViewById(R.id.listView_order);
		waitFor("orders", () -> list.getCount() > 0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Peeked and not taken, so next can still open it; the same intent rebuilds the detail
		// after the status change.
		final Intent opened = shadowOf(main).peekNextStartedActivity();
		OrderDetailActivity detail = next(main, OrderDetailActivity.class);
		final TextView action = (TextView) detail.findViewById(R.id.textView_accept_order);
		waitFor("detail", () -> "手表".equals(text(detail.getWindow().getDecorView(), R.id.textView_title)));
		assertEquals(View.GONE, detail.findViewById(R.id.textView_link).getVisibility());
		detail.findViewById(R.id.textView_contact_buyer).performClick();
		assertEquals(buyer, next(detail, DialogListActivity.class).getIntent()
				.getStringExtra("com.renmevio.daishou.extra.CHAT_USER_ID"));

		action.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_confirm_total).getVisibility());
		// An empty price and a lone dot each give their own toast. A valid price finishes the
		// detail, sets status 3 and saves the total.
		typeAndCommit(detail, "");
		assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
		typeAndCommit(detail, ".");
		assertEquals("价格格式不正确", ShadowToast.getTextOfLatestToast());
		typeAndCommit(detail, "286.45");
		waitFor("accepted", () -> detail.isFinishing());
		assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, server.orderStatus(id));
		assertEquals(286.45, server.order(id).getDouble("total"), 0);

		// Status 4 is set directly, and a new detail built from the same intent then offers 确认购买.
		server.setOrderStatus(id, 4);
		final OrderDetailActivity paid = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
		final TextView paidAction = (TextView) paid.findViewById(R.id.textView_accept_order);
		waitFor("paid", () -> "确认购买".equals(paidAction.getText().toString()));
		paidAction.performClick();
		View dialog = confirmDialog();
		// The confirm dialog spans the full screen width.
		assertEquals(app().getResources().getDisplayMetrics().widthPixels, dialog.getWidth());
		locate(31.23, 121.47);
		waitFor("location", () -> text(dialog, R.id.textView_location).startsWith("当前位置："));
		File picked = new File(app().getExternalFilesDir(null), "picked.png");
		writePhoto(picked.getPath());
		ViewGroup photos = (ViewGroup) dialog.findViewById(R.id.imagePlusView);
		photos.getChildAt(0).performClick();
		chooseInSheet(paid.getString(R.string.chose_photo));
		Intent pick = shadowOf(paid).getNextStartedActivityForResult().intent;
		Uri image = Uri.parse("content://gallery.example/images/7");
		// The cursor returns column 0 for any name and the picked file's path for any read, so the
		// app resolves the content URI to that file.
		shadowOf(paid.getContentResolver()).setCursor(image, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int column) { return picked.getPath(); }
			public void close() { }
		});
		shadowOf(paid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(2, photos.getChildCount());
		dialog.findViewById(R.id.button_ok).performClick();
		waitFor("bought", () -> "确认发货".equals(paidAction.getText().toString()));
		JSONObject order = server.order(id);
		// Confirming the purchase sets status 5, stores the location and uploads the photo. The
		// photo URL minus its prefix is the server's file key.
		assertEquals(5, order.getInt("status"));
		assertEquals(31.23, order.getDouble("lat"), 0.001);
		String key = order.getJSONArray("boughtPhotos").getString(0).replace("http://photos.cdn.example/", "");
		assertTrue(server.file(key).length > 0);

		// A second press of the same action confirms sending, giving status 6 and the label 已发货.
		paidAction.performClick();
		waitFor("sent", () -> "已发货".equals(paidAction.getText().toString()));
		assertEquals(6, server.orderStatus(id));
	}

	@Test
	public void detailOpensTheProductLink() throws Exception {
		login("13720000003");
		MainActivity main = startMain();
		final ListView list = (ListView) main.findViewById(R.id.listView_order);
		waitFor("orders", () -> list.getCount() > 0);
		// No orders are seeded here; the test expects the Korea filter to put 保湿面霜 50ml at the top
		// with a product link.
		shadowOf(main).clickMenuItem(0);
		chooseInSheet("韩国");
		waitFor("filtered", () -> list.getCount() < 20 && "保湿面霜 50ml".equals(text(list.getChildAt(0), R.id.textView_order_title)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		final OrderDetailActivity detail = next(main, OrderDetailActivity.class);
		waitFor("link", () -> detail.findViewById(R.id.textView_link).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.textView_link).performClick();
		assertEquals("http://www.shop.example/item/cream50", next(detail, WebBrowserActivity.class).getIntent()
				.getStringExtra("com.renmevio.daishou.extra.WEB_URL"));
	}

	/** The list of tab (0 all, 1 to buy, 2 to send) in My orders. */
	private static ListView myOrders(MainActivity main, int tab) {
		// The pager holds one page per tab, and each page has its own order list.
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewPager_product);
		return (ListView) pager.getChildAt(tab).findViewById(R.id.listView_order);
	}

	@Test
	public void myOrdersListsThemByStateAndConfirmsBoughtAndSentFromTheList() throws Exception {
		String buyer = server.addBuyer("小郑");
		final String id = server.addBuyerOrder(buyer, "相机", "日本", 2000, 1);
		login("13720000004");
		final MainActivity main = startMain();
		// Posts a total of 2100 for the order with the stored user's token, then the test sets
		// status 4. The order then shows under all and to buy, but not under to send.
		post(ApiEndpoints.daishouOrderPrice + "/" + id, new JSONObject().put("total", 2100),
				app().getUserProfile().getToken());
		server.setOrderStatus(id, 4);
		main.findViewById(R.id.textView_recommend).performClick();
		waitFor("my orders", () -> main.findViewById(R.id.viewPager_product) != null
				&& ((ViewGroup) main.findViewById(R.id.viewPager_product)).getChildCount() == 3
				&& myOrders(main, 0).getCount() == 1 && myOrders(main, 1).getCount() == 1);
		assertEquals(0, myOrders(main, 2).getCount());
		assertEquals("确认购买", text(myOrders(main, 0).getChildAt(0), R.id.textView_action));
		screenshot(main.getWindow().getDecorView(), "orders-mine");

		main.findViewById(R.id.textView_tab_to_buy).performClick();
		myOrders(main, 1).getChildAt(0).findViewById(R.id.textView_action).performClick();
		View dialog = confirmDialog();
		// Confirming from the to buy tab moves the order to the to send tab. A further confirm
		// empties that tab and sets status 6.
		takePhotoWithCamera(main, dialog);
		dialog.findViewById(R.id.button_ok).performClick();
		waitFor("bought", () -> myOrders(main, 1).getCount() == 0 && myOrders(main, 2).getCount() == 1
				&& "确认发货".equals(text(myOrders(main, 0).getChildAt(0), R.id.textView_action)));
		assertEquals(5, server.orderStatus(id));

		main.findViewById(R.id.textView_tab_to_send).performClick();
		myOrders(main, 2).getChildAt(0).findViewById(R.id.textView_action).performClick();
		waitFor("sent", () -> myOrders(main, 2).getCount() == 0
				&& "已发货".equals(text(myOrders(main, 0).getChildAt(0), R.id.textView_action)));
		assertEquals(6, server.orderStatus(id));
	}
}
