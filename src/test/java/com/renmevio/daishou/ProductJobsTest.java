/*
 * Robolectric tests of the product detail page against the test server: photos, seller, price and
 * stock, comments with paging, writing a comment or a reply, WeChat sharing and the refusal paths.
 * product builds the test data through the API: it logs the seller in, uploads one red PNG with an
 * upload token, creates a trip with one item listing that photo twice, approves the trip and
 * returns the item's id. The static seller field set there is read by comment and by the
 * assertions, so product runs first in every test that uses it. viewer then logs in another user
 * and restarts the app, open builds the page for a product id, and write completes the comment
 * editor the page started and returns its result to the page.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ActionMenuView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toolbar;

import com.renmevio.daishou.activity.ProductActivity;
import com.renmevio.daishou.activity.WriteCommentActivity;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.model.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** J12: product detail (photos, seller, comments with paging, write and reply, share). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest extends AppTestSupport {

	/**
	 * Set by product; comment uses its user id as the comment's target user.
	 */
	private static UserInfo seller;

	/** A reviewed trip of the seller with one product (with an uploaded photo), as its id. */
	private static String product(String sellerPhone) throws Exception {
		seller = storedLogin(sellerPhone, "pw1234", true);
		// The privateToken under data in the upload-token reply authorises the raw upload below.
		String up = post(ApiEndpoints.pcsUpToken, null, seller.getToken()).getJSONObject("data").getString("privateToken");
		// The upload key is "p" plus the seller's phone, so each test's product photo has its own
		// file.
		HttpURLConnection c = (HttpURLConnection) new URL("http://files1.cdn.example/upload?key=p" + sellerPhone
				+ "&token=" + up).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		OutputStream out = c.getOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// 200 means the file is stored before the trip refers to it.
		assertEquals(200, c.getResponseCode());
		JSONObject item = new JSONObject().put("itemInfo", "<p>资生堂面霜</p>").put("total", 3).put("price", 2000)
				.put("unit", "JPY").put("photoList", new JSONArray().put("http://files1.cdn.example/p" + sellerPhone)
						.put("http://files1.cdn.example/p" + sellerPhone));
		long now = System.currentTimeMillis();
		JSONObject trip = new JSONObject().put("destinationCountry", "日本").put("startDate", now)
				.put("endDate", now + 5 * 86400000L).put("item", new JSONArray().put(item));
		String tripId = post(ApiEndpoints.daishouScheduleUpsert, trip, seller.getToken()).getJSONObject("data").getString("id");
		server.approveTrip(tripId);
		// The upsert reply only carries the trip id, so the item id is read from the trip the
		// server stored.
		return server.trip(tripId).getJSONArray("item").getJSONObject(0).getString("id");
	}

	private static void comment(UserInfo user, String productId, String content) throws Exception {
		post(ApiEndpoints.daibeiCommentCreate, new JSONObject().put("targetID", productId).put("targetType", "1")
				.put("content", content).put("targetUserID", seller.getUserId()), user.getToken());
	}

	/** The viewer logged in earlier and the app started again. */
	private static void viewer(String phone) throws Exception {
		storedLogin(phone, "pw1234", true);
		restartApp();
		waitFor("user data", () -> app().isUserReady());
	}

	/** The page as TripDetailActivity opens it for a click on a product of its grid. */
	private static ProductActivity open(String productId) {
		Intent intent = new Intent(app(), ProductActivity.class);
		intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", productId);
		final ProductActivity a = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		// The page counts as loaded once the seller name is filled in.
		waitFor("product detail", () -> text(a, R.id.textView_user_name).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into the editor the page opened, publishes, and hands its result back to the page. */
	private static WriteCommentActivity write(ProductActivity page, String content) {
		// Consumes the editor intent the page started for result, so the page must have opened the
		// editor, by a row click or the leave-message button, before this is called.
		IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
		final WriteCommentActivity w = Robolectric.buildActivity(WriteCommentActivity.class, next.intent).setup().get();
		((EditText) w.findViewById(R.id.editText_comment)).setText(content);
		w.findViewById(R.id.button_publish).performClick();
		waitFor("comment posted", w::isFinishing);
		// The editor's result is returned under the page's own intent so the page refreshes its
		// comment list.
		shadowOf(page).receiveResult(next.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		return w;
	}

	private static JSONObject row(ProductActivity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.listView_carriers);
		// Header views come before the rows in the list, so the header count is added and row(a,
		// 0) is the first comment.
		return (JSONObject) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	@Test
	public void productPageShowsSellerAndCommentsAndWritingACommentAndAReplyAddsThem() throws Exception {
		String productId = product("13740000001");
		comment(seller, productId, "现货，下周回国");
		viewer("13740000002");
		ProductActivity a = open(productId);
		assertEquals("用户0001", text(a, R.id.textView_user_name));
		assertEquals("¥100.00", text(a, R.id.textView_price));
		assertEquals("JPY2000", text(a, R.id.textView_foreign_currency));
		assertEquals("行李剩余：3件", text(a, R.id.textView_empty_position));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager_photo)).getAdapter().getCount());
		assertEquals("现货，下周回国", row(a, 0).getString("content"));
		screenshot(a.getWindow().getDecorView(), "product-detail");

		ListView list = (ListView) a.findViewById(R.id.listView_carriers);
		int pos = list.getHeaderViewsCount();
		// pos is the first comment row; getChildAt takes an index among the visible children,
		// hence minus the first visible position.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, 0);
		WriteCommentActivity reply = write(a, "能带两瓶吗");
		// A reply's hint names the seller whose comment was clicked.
		assertEquals("回复用户0001", ((EditText) reply.findViewById(R.id.editText_comment)).getHint().toString());
		assertEquals(seller.getUserId(), row(a, 1).getString("toUserID"));

		a.findViewById(R.id.textView_leave_message).performClick();
		write(a, "有小样吗");
		assertEquals("有小样吗", row(a, 0).getString("content"));
		JSONArray stored = server.comments(productId);
		// Three stored comments: the seller's, the reply and the new message, with the newest
		// first.
		assertEquals(3, stored.length());
		assertEquals("有小样吗", stored.getJSONObject(0).getString("content"));
		// A plain message has no toUserID, unlike the reply below it.
		assertTrue(stored.getJSONObject(0).isNull("toUserID"));
		assertEquals(seller.getUserId(), stored.getJSONObject(1).getString("toUserID"));
	}

	@Test
	public void scrollingToTheLastCommentLoadsTheNextPage() throws Exception {
		String productId = product("13740000003");
		for (int i = 1; i <= 25; i++) {
			comment(seller, productId, "留言" + i);
		}
		viewer("13740000004");
		ProductActivity a = open(productId);
		final ListView list = (ListView) a.findViewById(R.id.listView_carriers);
		// 21 = 20 comments on the first page plus one extra list entry; after the second page it
		// is 25 + 1 = 26.
		assertEquals(21, list.getCount());
		list.smoothScrollToPosition(list.getCount() - 1);
		// Advancing the main looper by two seconds lets the smooth scroll actually reach the last
		// row, which starts the next page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor("second page", () -> list.getCount() == 26);
		// Newest first, so the first comment posted, 留言1, is the last of the 25 at index 24.
		assertEquals("留言1", row(a, 24).getString("content"));
	}

	@Test
	public void shareItemSendsTheProductToWeChat() throws Exception {
		String productId = product("13740000005");
		viewer("13740000006");
		ProductActivity a = open(productId);
		final Toolbar toolbar = (Toolbar) a.findViewById(R.id.view_toolbar);
		// The share item appears in the toolbar menu only after the product has loaded.
		waitFor("share item", () -> toolbar.getMenu().size() == 1);
		ActionMenuView menu = null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// The toolbar's menu is an ActionMenuView among its children; its first child is the
			// share button.
			if (toolbar.getChildAt(i) instanceof ActionMenuView) menu = (ActionMenuView) toolbar.getChildAt(i);
		}
		menu.getChildAt(0).performClick();
		PopupWindow share = shadowOf(app()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		IWXAPI.lastReq = null;
		share.getContentView().findViewById(R.id.imageView_wechat).performClick();
		waitFor("WeChat request", () -> IWXAPI.lastReq != null);
		// The description is the item text without its markup: "<p>资生堂面霜</p>" becomes "资生堂面霜".
		assertEquals("资生堂面霜", IWXAPI.lastReq.message.description);
		assertEquals("http://www.shop.example/share?type=2&id=" + productId,
				IWXAPI.lastReq.message.mediaObject.webpageUrl);
		// A thumbnail is attached, which requires the product photo to have been loaded.
		assertTrue(IWXAPI.lastReq.message.thumbData.length > 0);
	}

	@Test
	public void emptyCommentIsRefusedAndUnknownProductShowsLoadFailed() throws Exception {
		viewer("13740000007");
		Intent intent = new Intent(app(), ProductActivity.class);
		intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", "nosuchproduct");
		final ProductActivity a = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
		// An unknown product id ends in the load-failed toast instead of a filled page.
		waitFor("load failed", () -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.textView_leave_message).performClick();
		IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		WriteCommentActivity w = Robolectric.buildActivity(WriteCommentActivity.class, next.intent).setup().get();
		w.findViewById(R.id.button_publish).performClick();
		// Publishing with no text is refused with a toast and the editor stays open.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(w.isFinishing());
	}
}
