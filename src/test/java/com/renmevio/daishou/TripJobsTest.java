/*
 * Drives the trip screens under Robolectric: a carrier with a stored login opens MainActivity, and
 * the tests click through PublishActivity's three steps, the trips list, TripDetailActivity and
 * its edit flow, then check what the server holds. Started activities are not launched by
 * Robolectric, so each child screen is built by hand from its recorded intent. Its result code and
 * intent are then fed back to the parent with receiveResult. The static carrier is set by main()
 * and read by trip(), so main() must run first.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevio.daishou.activity.ChoseDateRangeActivity;
import com.renmevio.daishou.activity.MainActivity;
import com.renmevio.daishou.activity.ProductActivity;
import com.renmevio.daishou.activity.ProductEditActivity;
import com.renmevio.daishou.activity.PublishActivity;
import com.renmevio.daishou.activity.TripDetailActivity;
import com.renmevio.daishou.activity.WelcomeActivity;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.model.Product;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.session.SettingsPrefs;
import com.squareup.timessquare.CalendarPickerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Consumer;

/** J10 (my trips: list, detail, finish) and J11 (publish or edit a trip in three steps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripJobsTest extends AppTestSupport {

	/**
	 * Milliseconds in one day (24 × 3,600,000); trip dates and picked dates are whole-day offsets
	 * from now.
	 */
	private static final long DAY = 86400000L;
	private static UserInfo carrier;

	/** A carrier logged in earlier: the app's start, the splash, then the main screen it opens. */
	private static MainActivity main(String phone) throws Exception {
		carrier = storedLogin(phone, "secret3", true);
		return startMain();
	}

	/** A reviewed trip of the carrier with two products, published earlier. */
	private static String trip() throws Exception {
		long now = System.currentTimeMillis();
		JSONArray items = new JSONArray();
		// Item i has total i and price 1000 × i in JPY, with one photo URL, so item 1 costs 1000
		// and item 2 costs 2000.
		for (int i = 1; i <= 2; i++) {
			items.put(new JSONObject().put("itemInfo", "商品" + i).put("total", i).put("price", 1000 * i).put("unit", "JPY")
					.put("photoList", new JSONArray().put("http://files1.cdn.example/p" + i)));
		}
		// startDate is now plus one day and endDate now plus five, in epoch milliseconds; counting
		// both ends, that is the 5 days the detail screen shows.
		JSONObject trip = new JSONObject().put("destinationCountry", "日本").put("destinationCity", "东京")
				.put("startPosition", "中国 上海").put("description", "五月去东京").put("startDate", now + DAY)
				.put("endDate", now + 5 * DAY).put("item", items);
		// The upsert answer carries the new id under data.id. approveTrip then marks the trip
		// reviewed on the server, which is why the trips tab shows this trip as 进行中 while the
		// unapproved trip of the publish test shows 审核中.
		String id = post(ApiEndpoints.daishouScheduleUpsert, trip, carrier.getToken()).getJSONObject("data").getString("id");
		server.approveTrip(id);
		return id;
	}

	/** The Manage tab, then its trips tab (in the action bar). */
	private static ListView tripsTab(MainActivity main) {
		main.findViewById(R.id.textView_recommend).performClick();
		shadowOf(main.getMainLooper()).idle();
		main.getWindow().getDecorView().findViewById(R.id.textView_share_order).performClick();
		shadowOf(main.getMainLooper()).idle();
		return (ListView) main.findViewById(R.id.listView_trip);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * findViewsWithText collects, in traversal order, every view whose text contains the string,
	 * ignoring case. The last one found is clicked, and no match throws IndexOutOfBoundsException.
	 */
	private static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(found.size() - 1).performClick();
	}

	private static String next(PublishActivity p) {
		// Toasts are cleared first, so this returns null when the click raised no toast, which the
		// tests read as the step being accepted; otherwise it returns the message this click
		// raised.
		ShadowToast.reset();
		p.findViewById(R.id.textView_next).performClick();
		shadowOf(p.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** What the gallery (J19) answers for one picked photo. */
	private static void pickPhoto(Activity a, IntentForResult gallery) {
		File file = new File(app().getFilesDir(), "photo" + System.nanoTime() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (java.io.IOException x) {
			throw new AssertionError(x);
		}
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(file.getAbsolutePath());
		// The PNG's path goes back to the asking activity as an OK result, in the PHOTO_PATHS
		// string-list extra, matched to the gallery request by its intent.
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS", paths));
	}

	/** Opens ProductEditActivity from the step, lets fill() work on it, then hands its result back. */
	private static void editProduct(PublishActivity p, View button, Consumer<ProductEditActivity> fill) {
		button.performClick();
		// The click must start ProductEditActivity for result. The same recorded intent builds the
		// editor and later routes the editor's result back to this request.
		IntentForResult started = shadowOf(p).getNextStartedActivityForResult();
		final ProductEditActivity e = Robolectric.buildActivity(ProductEditActivity.class, started.intent).setup().get();
		fill.accept(e);
		e.findViewById(R.id.textView_done).performClick();
		waitFor("product done", e::isFinishing);
		shadowOf(p).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
	}

	private static void fillProduct(ProductEditActivity e, String info, String price) {
		e.findViewById(R.id.textView_add_photo).performClick();
		// The photo click starts the gallery from the editor, so pickPhoto answers the editor, not
		// PublishActivity.
		pickPhoto(e, shadowOf(e).getNextStartedActivityForResult());
		((EditText) e.findViewById(R.id.editText_item_info)).setText(info);
		((EditText) e.findViewById(R.id.editText_price)).setText(price);
		((EditText) e.findViewById(R.id.editText_unit)).setText("JPY");
		((EditText) e.findViewById(R.id.editText_total)).setText("2");
	}

	@Test
	public void publishingATripInThreeStepsStoresItAndItShowsInTheTripsTab() throws Exception {
		MainActivity main = main("13730000001");
		main.findViewById(R.id.textView_publish).performClick();
		final PublishActivity p = Robolectric.buildActivity(PublishActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		// step 1: start place (located while the setting is on, or wheels), destination (sheet), city, dates (calendar)
		assertEquals(p.getString(R.string.getting_location), text(p, R.id.textView_start_country));
		// Nothing is picked yet, so the first next() is refused with the start-place message.
		assertEquals("选择出发地", next(p));
		p.findViewById(R.id.textView_start_country).performClick();
		shadowOf(p.getMainLooper()).idle();
		// OK confirms the wheel dialog's preselected place, which is how the server later stores
		// 中国 北京 as startPosition.
		ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
		assertEquals("选择目的地", next(p));
		p.findViewById(R.id.textView_destination_country).performClick();
		click(shadowOf(app()).getLatestPopupWindow().getContentView(), "日本");
		((EditText) p.findViewById(R.id.editText_destination_city)).setText("东京");
		assertEquals("选择出发时间", next(p));
		p.findViewById(R.id.layout_time).performClick();
		IntentForResult dates = shadowOf(p).getNextStartedActivityForResult();
		ChoseDateRangeActivity chooser = Robolectric.buildActivity(ChoseDateRangeActivity.class, dates.intent).setup().get();
		Calendar start = Calendar.getInstance();
		// Start is three days from now and end is six days after it; counting both ends, that is
		// the seven days the server must store as dayCount.
		start.add(Calendar.DAY_OF_MONTH, 3);
		CalendarPickerView calendar = (CalendarPickerView) chooser.findViewById(R.id.calendarPickerView);
		calendar.selectDate(start.getTime());
		calendar.selectDate(new Date(start.getTimeInMillis() + 6 * DAY));
		// The chooser is neither finished nor confirmed, so the two selections alone must set its
		// result code and intent, which go straight back to PublishActivity.
		shadowOf(p).receiveResult(dates.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// Stripping everything up to 年, and the 月 sign, leaves the month number. Calendar months
		// start at zero, so a March start gives MONTH 2 and the expected text 3.
		assertEquals((start.get(Calendar.MONTH) + 1) + "", text(p, R.id.textView_start_month_year).replaceAll(".*年|月", ""));

		// step 2: two products, each edited in ProductEditActivity
		assertEquals(null, next(p));
		assertEquals("请添加商品", next(p));
		editProduct(p, p.findViewById(R.id.textView_add_product), e -> {
			// Done on an empty form only raises the photo toast and leaves the editor open.
			// fillProduct then fills the same instance, and editProduct presses done again.
			e.findViewById(R.id.textView_done).performClick();
			assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
			fillProduct(e, "面霜", "2000");
		});
		editProduct(p, p.findViewById(R.id.textView_add_product), e -> fillProduct(e, "手表", "30000"));
		ListView products = (ListView) p.findViewById(R.id.listView_product);
		shadowOf(p.getMainLooper()).idle();
		assertEquals(2, products.getCount());
		// Moving the second row, 手表, up makes it first; that is why the server's item 0 is 手表 and
		// item 1 is 面霜 at 2000.
		products.getChildAt(1).findViewById(R.id.textView_move_up).performClick();

		// step 3: description and a ticket photo, then publish
		assertEquals(null, next(p));
		assertEquals("请填写行程介绍", next(p));
		((EditText) p.findViewById(R.id.editText_description)).setText("国庆去东京，可带化妆品");
		p.findViewById(R.id.textView_add_photo).performClick();
		pickPhoto(p, shadowOf(p).getNextStartedActivityForResult());
		assertEquals(1, ((ViewGroup) p.findViewById(R.id.layout_photos)).getChildCount());
		screenshot(p.getWindow().getDecorView(), "trip-publish-step3");
		next(p);
		waitFor("published", p::isFinishing);

		JSONObject trip = server.trip(server.tripIds(carrier.getUserId()).get(0));
		assertEquals("中国 北京", trip.getString("startPosition"));
		assertEquals("日本", trip.getString("destinationCountry"));
		assertEquals("东京", trip.getString("destinationCity"));
		assertEquals(7, trip.getInt("dayCount"));
		assertEquals("手表", trip.getJSONArray("item").getJSONObject(0).getString("itemInfo"));
		assertEquals("2000", trip.getJSONArray("item").getJSONObject(1).getString("price"));
		String url = trip.getJSONArray("ticketPhoto").getString(0);
		// The URL's last path segment is the name under which the server must hold the uploaded
		// ticket photo.
		assertNotNull(server.file(url.substring(url.lastIndexOf('/') + 1)));

		final ListView trips = tripsTab(main);
		// Both the adapter count and the laid-out child count must reach 1 before getChildAt(0)
		// can be read.
		waitFor("trips list", () -> trips.getCount() == 1 && trips.getChildCount() == 1);
		assertEquals("日本(东京)", text(trips.getChildAt(0), R.id.textView_destination));
		// This trip was never approved, so its row shows 审核中.
		assertEquals("审核中", text(trips.getChildAt(0), R.id.textView_status));
	}

	@Test
	public void tripsTabOpensTheTripsDetailWithItsProductsAndFinishingItMovesItToEnded() throws Exception {
		MainActivity main = main("13730000002");
		String id = trip();
		final ListView trips = tripsTab(main);
		waitFor("trips list", () -> trips.getChildCount() == 1);
		assertEquals("进行中", text(trips.getChildAt(0), R.id.textView_status));
		assertEquals("¥100.00", text(trips.getChildAt(0), R.id.textView_price2));
		screenshot(main.getWindow().getDecorView(), "trips-tab");

		trips.performItemClick(trips.getChildAt(0), 0, 0);
		// The row click starts TripDetailActivity for result; the intent is kept so the detail's
		// result can be fed back to MainActivity at the end.
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		final TripDetailActivity d = Robolectric.buildActivity(TripDetailActivity.class, opened.intent).setup().get();
		final GridView grid = (GridView) d.findViewById(R.id.gridView_trip);
		waitFor("trip detail", () -> grid.getCount() == 4);
		assertEquals("日本(东京)", text(d, R.id.textView_trip));
		assertEquals("行程5天", text(d, R.id.textView_trip_days));
		screenshot(d.getWindow().getDecorView(), "trip-detail");
		// Grid position 3 must open the product page of the server's second item, passed in the
		// PRODUCT_ID extra.
		grid.performItemClick(null, 3, 0);
		assertEquals(server.trip(id).getJSONArray("item").getJSONObject(1).getString("id"),
				shadowOf(d).getNextStartedActivity().getStringExtra("com.renmevio.daishou.extra.PRODUCT_ID"));

		d.findViewById(R.id.textView_finish).performClick();
		waitFor("finished", d::isFinishing);
		assertEquals(3, server.trip(id).getInt("status"));
		// The detail's result reaching MainActivity is what must refresh the row from 进行中 to 已结束.
		shadowOf(main).receiveResult(opened.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		waitFor("ended in the list", () -> "已结束".equals(text(trips.getChildAt(0), R.id.textView_status)));
	}

	@Test
	public void productWithAnUnreadablePriceAndNoPhotosIsStillReadAndSent() throws Exception {
		// The price is an empty string that reads as no number, and there is no photoList. The
		// constructor still keeps total 2, and toJson writes an empty photoList array.
		Product product = new Product(new JSONObject().put("itemInfo", "茶叶").put("price", "").put("total", 2));
		assertEquals(2, product.getTotal());
		assertEquals(0, product.toJson().getJSONArray("photoList").length());
	}

	@Test
	public void editIsIgnoredWhenTheTripDidNotLoad() throws Exception {
		main("13730000004");
		Intent open = new Intent(app(), TripDetailActivity.class).putExtra("com.renmevio.daishou.extra.TRIP_ID", "nosuchtrip");
		TripDetailActivity d = Robolectric.buildActivity(TripDetailActivity.class, open).setup().get();
		waitFor("load failed", () -> ShadowToast.getLatestToast() != null);
		while (shadowOf(d).getNextStartedActivity() != null) {
			// the screens started before this one
		}
		// Menu item 0 opens the edit screen once a trip has loaded; after the failed load it must
		// start nothing.
		shadowOf(d).clickMenuItem(0);
		assertEquals(null, shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void editingATripFromItsDetailChangesItOnTheServerAndTheDetail() throws Exception {
		main("13730000003");
		String id = trip();
		Intent open = new Intent(app(), TripDetailActivity.class).putExtra("com.renmevio.daishou.extra.TRIP_ID", id);
		final TripDetailActivity d = Robolectric.buildActivity(TripDetailActivity.class, open).setup().get();
		String item1 = server.trip(id).getJSONArray("item").getJSONObject(0).getString("id");
		// Menu item 0 does nothing until the trip has loaded, as the previous test shows, so the
		// test waits for the description text first.
		waitFor("trip detail", () -> text(d, R.id.textView_description).length() > 0);
		shadowOf(d).clickMenuItem(0);
		IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
		final PublishActivity p = Robolectric.buildActivity(PublishActivity.class, edit.intent).setup().get();

		assertEquals("中国 上海", text(p, R.id.textView_start_country));
		assertEquals(null, next(p));
		ListView products = (ListView) p.findViewById(R.id.listView_product);
		shadowOf(p.getMainLooper()).idle();
		editProduct(p, products.getChildAt(0).findViewById(R.id.textView_edit_product), e -> {
			assertEquals("商品1", ((EditText) e.findViewById(R.id.editText_item_info)).getText().toString());
			((EditText) e.findViewById(R.id.editText_price)).setText("1500");
		});
		assertEquals(null, next(p));
		EditText description = (EditText) p.findViewById(R.id.editText_description);
		assertEquals("五月去东京", description.getText().toString());
		description.setText("改到六月");
		next(p);
		waitFor("saved", p::isFinishing);

		JSONObject trip = server.trip(id);
		assertEquals("改到六月", trip.getString("description"));
		assertEquals("1500", trip.getJSONArray("item").getJSONObject(0).getString("price"));
		assertEquals(item1, trip.getJSONArray("item").getJSONObject(0).getString("id"));
		assertEquals("http://files1.cdn.example/p1",
				trip.getJSONArray("item").getJSONObject(0).getJSONArray("photoList").getString(0));
		// Two items, with the first keeping item1's id and photo URL, show that the edit updated
		// the item in place rather than adding or replacing one.
		assertEquals(2, trip.getJSONArray("item").length());
		// Only PublishActivity's result code is passed back, with a null intent; the detail must
		// then reload and show the new description.
		shadowOf(d).receiveResult(edit.intent, shadowOf(p).getResultCode(), null);
		waitFor("reloaded", () -> "改到六月".equals(text(d, R.id.textView_description)));
	}
}
