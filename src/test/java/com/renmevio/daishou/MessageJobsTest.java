/*
 * Robolectric tests that drive the app's message screens against the test server. They cover the
 * Messages tab and its unread badge, chat history paging, and sending text, emoji, pictures and
 * product links. They also cover accepting or refusing order offers inside a chat, and push
 * messages. Each test seeds buyers and messages on the server, stores a login, starts the main
 * screen, then clicks or dispatches touch events. It waits with waitFor until the asynchronous
 * loads settle, then checks both the views and what the server recorded. Chat screens are not
 * launched automatically: the helpers read the intent the app started and build the activity from
 * it.
 */
package com.renmevio.daishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmevio.daishou.activity.DialogListActivity;
import com.renmevio.daishou.activity.GalleryActivity;
import com.renmevio.daishou.activity.MainActivity;
import com.renmevio.daishou.activity.OrderDetailActivity;
import com.renmevio.daishou.activity.PhotoViewActivity;
import com.renmevio.daishou.activity.WelcomeActivity;
import com.renmevio.daishou.adapter.MessageListAdapter;
import com.renmevio.daishou.session.SettingsPrefs;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J13 (messages list and badge), J14 (chat), J15 (push messages). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobsTest extends AppTestSupport {

	/**
	 * User id of the stored login; seeding messages and serverChat both read it, so login must run
	 * before either.
	 */
	private String me;

	/** An errands user logged in earlier. */
	private void login(String phone) throws Exception {
		// Stores a login under this phone before the main screen starts and keeps its user id in
		// me.
		me = storedLogin(phone, "secret1", true).getUserId();
	}

	/** The Messages tab with its rows loaded. */
	private static ListView messagesTab(final MainActivity main) {
		// The tab loads its rows asynchronously, so this waits until the list exists and has at
		// least one child; callers then rely on getChildAt(0).
		main.findViewById(R.id.textView_message).performClick();
		waitFor("chat list", () -> main.findViewById(R.id.listView_message) != null
				&& ((ListView) main.findViewById(R.id.listView_message)).getChildCount() > 0);
		return (ListView) main.findViewById(R.id.listView_message);
	}

	/** Taps the chat's row in the Messages tab and opens the chat the app asks for. */
	private DialogListActivity openChat(MainActivity main) {
		ListView list = messagesTab(main);
		// Taps the first row. Robolectric only records the intent the app starts, so the chat is
		// built from that intent with setup, which runs it to the resumed state. The wait ensures
		// the history has loaded before any row is read.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		final DialogListActivity a = Robolectric.buildActivity(DialogListActivity.class, chat).setup().get();
		waitFor("history", () -> adapter(a).getCount() > 0);
		return a;
	}

	private static MessageListAdapter adapter(Activity a) {
		// The chat list's adapter, whose getCount is the number of loaded messages and whose
		// getMessage returns one message's JSON.
		return (MessageListAdapter) ((ListView) a.findViewById(R.id.listView_dialog_list)).getAdapter();
	}

	/** The shown row of a position (scrolled into view). */
	private static View row(Activity a, int position) {
		final ListView list = (ListView) a.findViewById(R.id.listView_dialog_list);
		// A ListView only has child views for visible positions, so this scrolls first and waits
		// for the position to fall in the visible range. The child index is then relative:
		// position 5 with first visible 3 is child 2.
		list.setSelection(position);
		waitFor("row " + position, () -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private JSONArray serverChat(String buyer) {
		// The server's record of the chat between me and this buyer, in order; tests index into it
		// to check what was sent.
		return server.messages(me, buyer);
	}

	private static void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.editText_message)).setText(text);
		// Fills the input and presses send, the same path a user takes; the caller waits for the
		// adapter count to grow.
		a.findViewById(R.id.button_send).performClick();
	}

	@Test
	public void messagesTabListsChatsWithUnreadMarkAndOpensTheChat() throws Exception {
		// One unread text message (type 1) is seeded before the main screen starts, so the badge
		// must appear on start.
		String buyer = server.addBuyer("小梅");
		login("13750000001");
		server.addBuyerMessage(buyer, me, 1, "在吗？", null);
		MainActivity main = startMain();
		final View badge = main.findViewById(R.id.imageView_new_message);
		waitFor("unread badge", () -> badge.getVisibility() == View.VISIBLE);

		ListView list = messagesTab(main);
		View row = list.getChildAt(0);
		// Opening the tab hides the main badge, while the row keeps its own unread mark until the
		// chat is opened.
		assertEquals(View.GONE, badge.getVisibility());
		assertEquals("小梅", text(row, R.id.textView_title));
		assertEquals("在吗？", text(row, R.id.textView_content));
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_new_message).getVisibility());
		screenshot(main.getWindow().getDecorView(), "messages-tab");

		list.performItemClick(row, 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(DialogListActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(buyer, chat.getStringExtra("com.renmevio.daishou.extra.CHAT_USER_ID"));
		// Runs the tasks posted by the click so the row's unread mark is updated before it is
		// checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imageView_new_message).getVisibility());
	}

	@Test
	public void tappingAChatTwiceLeavesTheOtherChatOnTheBadge() throws Exception {
		// Two chats, each with one unread message.
		String first = server.addBuyer("小兰"), second = server.addBuyer("小竹");
		login("13750000009");
		server.addBuyerMessage(first, me, 1, "你好", null);
		server.addBuyerMessage(second, me, 1, "在吗？", null);
		MainActivity main = startMain();
		View badge = main.findViewById(R.id.imageView_new_message);
		ListView list = messagesTab(main);
		// messagesTab returns after the first row appears, so this waits for the second.
		waitFor("both chats", () -> list.getChildCount() == 2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The same row is tapped twice. The main badge must still be visible afterwards, since the
		// second chat is still unread.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void chatShowsHistoryAndLoadsTheOlderPageOnPull() throws Exception {
		String buyer = server.addBuyer("阿杰");
		login("13750000002");
		// Message i has content 第i条, so the first page and the older page can be told apart by
		// content.
		for (int i = 1; i <= 25; i++) {
			server.addBuyerMessage(buyer, me, 1, "第" + i + "条", null);
		}
		final DialogListActivity chat = openChat(startMain());
		// With a page of 20, the chat shows messages 6 to 25, oldest first, so index 19 is the
		// newest, 第25条.
		assertEquals(20, adapter(chat).getCount());
		assertEquals("第25条", adapter(chat).getMessage(19).getString("content"));
		assertEquals("与阿杰聊天", chat.getActionBar().getTitle());

		final ListView list = (ListView) chat.findViewById(R.id.listView_dialog_list);
		// The pull only triggers a refresh once the list cannot scroll further up.
		list.setSelection(0);
		waitFor("top of the list", () -> !list.canScrollVertically(-1));
		pull(chat.findViewById(R.id.refreshView_dialog_list));
		// The older page adds messages 1 to 5 in front, making 25, with 第1条 at index 0 and 第6条 at
		// position 5.
		waitFor("older page", () -> adapter(chat).getCount() == 25);
		assertEquals("第1条", adapter(chat).getMessage(0).getString("content"));
		assertEquals("第6条", text(row(chat, 5), R.id.textView_content));
		screenshot(chat.getWindow().getDecorView(), "chat-history");
	}

	@Test
	public void chatSendsTextAndEmojiAndRefusesAnEmptyMessage() throws Exception {
		String buyer = server.addBuyer("小杨");
		login("13750000003");
		server.addBuyerMessage(buyer, me, 1, "你好", null);
		final DialogListActivity chat = openChat(startMain());
		// Send with an empty input must only show the toast and add no message.
		chat.findViewById(R.id.button_send).performClick();
		assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());

		send(chat, "明天到");
		waitFor("sent text", () -> adapter(chat).getCount() == 2);
		assertEquals("明天到", text(row(chat, 1), R.id.textView_content));

		chat.findViewById(R.id.imageView_emoji).performClick();
		// the emoji fragment's grid carries the id of its <fragment> tag
		final GridView grid = (GridView) chat.findViewById(R.id.la_fragment_emoji);
		// The grid's items are added after the emoji panel opens, so this waits for all 6.
		waitFor("emoji grid", () -> grid.getChildCount() == 6);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		EditText input = (EditText) chat.findViewById(R.id.editText_message);
		// The code point becomes two UTF-16 chars (a surrogate pair), which is why the span checks
		// cover the range 0 to 2.
		String grin = new String(Character.toChars(0x1f600));
		assertEquals(grin, input.getText().toString());
		// The input shows the emoji as an ImageSpan over the character rather than as plain text.
		assertEquals(1, input.getText().getSpans(0, 2, ImageSpan.class).length);
		screenshot(chat.getWindow().getDecorView(), "chat-emoji");
		chat.findViewById(R.id.button_send).performClick();
		waitFor("sent emoji", () -> adapter(chat).getCount() == 3);
		assertEquals(1, ((Spanned) ((TextView) row(chat, 2).findViewById(R.id.textView_content)).getText())
				.getSpans(0, 2, ImageSpan.class).length);

		// The seeded message plus the two sent ones; isMine marks those sent by me.
		JSONArray sent = serverChat(buyer);
		assertEquals(3, sent.length());
		assertEquals("明天到", sent.getJSONObject(1).getString("content"));
		assertEquals(grin, sent.getJSONObject(2).getString("content"));
		assertTrue(sent.getJSONObject(2).getBoolean("isMine"));
	}

	@Test
	public void chatSendsPicturesFromTheGalleryAndTheCamera() throws Exception {
		String buyer = server.addBuyer("阿梁");
		login("13750000004");
		server.addBuyerMessage(buyer, me, 1, "拍张照片看看", null);
		final DialogListActivity chat = openChat(startMain());
		send(chat, "收纳盒大概多大尺寸？");
		waitFor("sent text", () -> adapter(chat).getCount() == 2);

		File picked = new File(app().getCacheDir(), "picked.png");
		// An 80x60 PNG, so the sent message's imageWidth must be 80.
		writePicture(picked);
		chat.findViewById(R.id.imageView_send_image).performClick();
		clickSheetButton("从相册选择");
		ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picked.getPath());
		// Acts as the gallery returning the chosen paths in the app's extra.
		shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS", paths));
		waitFor("picture message", () -> adapter(chat).getCount() == 3);
		JSONObject sent = serverChat(buyer).getJSONObject(2);
		// msgType 2 is the picture message. Its content is the uploaded file's URL, and stripping
		// the URL prefix gives the key the server stored the file under.
		assertEquals(2, sent.getInt("msgType"));
		assertEquals(80, sent.getInt("imageWidth"));
		assertNotNull(server.file(sent.getString("content").substring("http://cdn.example/".length())));
		assertEquals(View.VISIBLE, row(chat, 2).findViewById(R.id.imageView_thumbnail).getVisibility());
		((ListView) chat.findViewById(R.id.listView_dialog_list)).performItemClick(row(chat, 2), 2, 2);
		// Tapping the picture row opens the photo viewer with the picture's URL as the first path.
		assertEquals(sent.getString("content"), next(chat, PhotoViewActivity.class).getIntent()
				.getStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS").get(0));

		installCamera();
		chat.findViewById(R.id.imageView_send_image).performClick();
		clickSheetButton("拍照");
		ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
		// The app names the output file in EXTRA_OUTPUT, and the test writes the picture there as
		// a camera would. The result carries null data, so the app must read the file it named.
		writePicture(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);
		waitFor("photo message", () -> adapter(chat).getCount() == 4);
		assertEquals(2, serverChat(buyer).getJSONObject(3).getInt("msgType"));
		// Equal counts mean each sent picture appears once in the chat.
		assertEquals(serverChat(buyer).length(), adapter(chat).getCount());
	}

	private static void writePicture(File file) throws Exception {
		// The camera's output path may sit in a folder that does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void clickSheetButton(String text) {
		// The picture source sheet is the latest popup window. findViewsWithText matches views
		// whose text contains the given text, and the first match is clicked.
		PopupWindow sheet = shadowOf(app()).getLatestPopupWindow();
		ArrayList<View> found = new ArrayList<View>();
		sheet.getContentView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void orderOffersAreAcceptedAndRefusedFromTheChat() throws Exception {
		String buyer = server.addBuyer("小林");
		// Two orders with price 0 and 260, each offered to me by a type 5 message that carries the
		// order id.
		String matcha = server.addBuyerOrder(buyer, "抹茶粉", "日本", 0, 1);
		String cream = server.addBuyerOrder(buyer, "面霜", "韩国", 260, 1);
		login("13750000005");
		server.addBuyerMessage(buyer, me, 5, "帮我带抹茶粉", matcha);
		server.addBuyerMessage(buyer, me, 5, "帮我带面霜", cream);
		final DialogListActivity chat = openChat(startMain());
		assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.layout_action).getVisibility());
		screenshot(chat.getWindow().getDecorView(), "chat-offers");

		// Accepting assigns the order to me (errandsID) and sets the offer message's status to 1,
		// and the row replaces its buttons with a tip.
		row(chat, 0).findViewById(R.id.textView_accept).performClick();
		waitFor("accepted offer", () -> "已接单".equals(text(row(chat, 0), R.id.textView_tips)));
		assertEquals(View.GONE, row(chat, 0).findViewById(R.id.layout_action).getVisibility());
		assertEquals(me, server.order(matcha).getString("errandsID"));
		assertEquals(1, serverChat(buyer).getJSONObject(0).getInt("status"));

		// Refusing sets the message's status to 2 and leaves the order without a carrier.
		row(chat, 1).findViewById(R.id.textView_refuse).performClick();
		waitFor("refused offer", () -> row(chat, 1).findViewById(R.id.textView_tips).getVisibility() == View.VISIBLE);
		assertEquals("已拒绝", text(row(chat, 1), R.id.textView_tips));
		assertEquals(2, serverChat(buyer).getJSONObject(1).getInt("status"));
		assertTrue(server.order(cream).isNull("errandsID"));
	}

	@Test
	public void orderInTheChatLeadsToItsDetailAndBackWithAProductLinkToSend() throws Exception {
		String buyer = server.addBuyer("阿青");
		String shoes = server.addBuyerOrder(buyer, "跑步鞋", "美国", 899, 1);
		login("13750000008");
		// A type 6 message carries the order; tapping its row opens the order detail.
		server.addBuyerMessage(buyer, me, 6, "这是我的订单", shoes);
		final DialogListActivity chat = openChat(startMain());
		ListView list = (ListView) chat.findViewById(R.id.listView_dialog_list);
		list.performItemClick(row(chat, 0), 0, 0);
		final OrderDetailActivity order = next(chat, OrderDetailActivity.class);
		waitFor("order detail", () -> "跑步鞋".equals(text(order.getWindow().getDecorView(), R.id.textView_title)));
		order.findViewById(R.id.textView_contact_buyer).performClick();
		// Contacting the buyer from the detail opens a chat with a product panel for this order.
		final DialogListActivity linkChat = next(order, DialogListActivity.class);
		waitFor("history", () -> adapter(linkChat).getCount() == 1);
		assertEquals(View.VISIBLE, linkChat.findViewById(R.id.layout_product).getVisibility());
		assertEquals("跑步鞋", text(linkChat.findViewById(R.id.layout_product), R.id.textView_description));

		linkChat.findViewById(R.id.textView_send_link).performClick();
		waitFor("sent link", () -> adapter(linkChat).getCount() == 2);
		String link = serverChat(buyer).getJSONObject(1).getString("content");
		// The link sent is the share URL with the order id.
		assertEquals("http://www.shop.example/share?type=4&id=" + shoes, link);
		TextView linkView = (TextView) row(linkChat, 1).findViewById(R.id.textView_content);
		screenshot(linkChat.getWindow().getDecorView(), "chat-link");
		assertEquals(link, ((Spanned) linkView.getText()).getSpans(0, link.length(), URLSpan.class)[0].getURL());
		// Links are handled on touch, so a real down and up sequence is needed to follow the
		// URLSpan; the link must open the order detail for this product.
		tap(linkView);
		Intent opened = shadowOf(app()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(shoes, opened.getStringExtra("com.renmevio.daishou.extra.PRODUCT_ID"));
	}

	/** A push message as the push service delivers it to the app's receiver. */
	private static void push(String title, String description, JSONObject content) {
		// Restricted to the app's package. The extras hold title, description and the content JSON
		// as a string. Idling the main looper lets the receiver finish before the test checks the
		// result.
		app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app().getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_TITLE, title).putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description)
				.putExtra(PushMessageReceiver.EXTRA_CONTENT, content.toString()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessageShowsANotificationWhoseTapOpensTheChat() throws Exception {
		String buyer = server.addBuyer("小周");
		login("13750000006");
		server.addBuyerMessage(buyer, me, 1, "到了吗", null);
		startMain();
		// pushAction 5 with the buyer's id and nickname must post a notification carrying the
		// push's title and text.
		push("小周", "到了吗", new JSONObject().put("pushAction", 5).put("userID", buyer).put("nickname", "小周"));
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("小周", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("到了吗", notification.extras.getString(Notification.EXTRA_TEXT));

		// The notification's pending intent is opened as a chat with that buyer, titled from the
		// nickname.
		Intent target = shadowOf(notification.contentIntent).getSavedIntent();
		final DialogListActivity chat = Robolectric.buildActivity(DialogListActivity.class, target).setup().get();
		waitFor("history", () -> adapter(chat).getCount() == 1);
		assertEquals("到了吗", text(row(chat, 0), R.id.textView_content));
		assertEquals("与小周聊天", chat.getActionBar().getTitle());
	}

	@Test
	public void refreshPushBringsTheNewMessageIntoTheOpenChatAndTheList() throws Exception {
		String buyer = server.addBuyer("小吴");
		login("13750000007");
		server.addBuyerMessage(buyer, me, 1, "第一条", null);
		final MainActivity main = startMain();
		View badge = main.findViewById(R.id.imageView_new_message);
		final DialogListActivity chat = openChat(main);
		send(chat, "收纳盒大概多大尺寸？");
		waitFor("sent text", () -> adapter(chat).getCount() == 2);
		final String link = "http://www.shop.example/item/box-l";
		server.addBuyerMessage(buyer, me, 1, link, null);
		// A push with no title, description or user still makes the open chat and the Messages
		// list reload from the server.
		push(null, null, new JSONObject().put("pushAction", 5));
		waitFor("new message in the chat", () -> adapter(chat).getCount() == 3);
		assertEquals(serverChat(buyer).length(), adapter(chat).getCount());
		// The new message is a link, which the chat turns into a tappable span opening an
		// ACTION_VIEW for that URL.
		tap((TextView) row(chat, 2).findViewById(R.id.textView_content));
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(link, opened.getDataString());
		final ListView list = (ListView) main.findViewById(R.id.listView_message);
		waitFor("refreshed list", () -> link.equals(text(list.getChildAt(0), R.id.textView_content)));
		// The badge must show after the push brings in a new message.
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	private static void tap(TextView v) {
		// Down and up at the same point 50 ms apart, both with the same down time, which counts as
		// a tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 10, 0));
	}

	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		// Starts 10 px from the top and moves 60 px every 30 ms for ten steps, ending 600 px lower
		// at y 610 and lifting at 330 ms: a downward pull.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, x, 610, 0));
	}
}
