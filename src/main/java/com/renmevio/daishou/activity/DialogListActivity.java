/*
 * Runs a one-to-one chat screen. Messages for the chat user and app type from the launching intent
 * are fetched page by page and shown through MessageListAdapter, and new text or image messages
 * are posted to the chat endpoint. Pull-to-refresh requests messages anchored at the first loaded
 * one. A broadcast receiver, registered in onCreate and removed in onDestroy, listens for the
 * refresh-message action. Accept or refuse taps on order messages post a status. onPostCreate must
 * run before any request, since it sets the chatUserId and appType that every URL and body uses.
 * Network replies arrive through helper listener objects that are handed this activity.
 */
package com.renmevio.daishou.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.R;
import com.renmevio.daishou.adapter.MessageListAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.fragment.EmojiconGridFragment;
import com.renmevio.daishou.fragment.OnModelPickedListener;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.CodePointString;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.DensityUtils;
import com.renmevio.daishou.session.FileUtils;
import com.renmevio.daishou.session.ImageFiles;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.ImageUploader;
import com.renmevio.daishou.session.UploadException;
import com.renmevio.daishou.widget.ActionButtonListener;
import com.renmevio.daishou.widget.ActionSheetDialog;
import com.renmevio.daishou.widget.EmojiconEditText;
import com.renmevio.daishou.widget.MessageItemActionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, OnModelPickedListener, ActionButtonListener, MessageItemActionListener {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int CAMERA_RESULT = 0;
    private static final int GALLERY_RESULT = 1;

    private SwipeRefreshLayout refreshLayout;

    ListView listView;
    MessageListAdapter adapter;

    private View writeLayout;
    private ImageView sendImageView;
    EmojiconEditText messageEditText;
    private TextView sendButton;
    private ImageView emojiButton;

    private View emojiLayout;
    private View shadowView;

    private ActionSheetDialog actionSheet;
    private File cameraFile;
    /**
     * Set in onPostCreate; the value "system" hides the write area.
     */
    private String chatUserId;

    /**
     * App type of the chat partner. It appears in every list URL and as toAppType when sending,
     * and is 1 when the intent carries no extra.
     */
    private int appType = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy. The pair must stay balanced, since
     * unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver messageReceiver = new LatestMessageReceiver(this);
    /**
     * Tracks whether the emoji panel is up; showEmojiPanel sets it and hideEmojiPanel clears it.
     */
    boolean emojiShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Titles the bar before the layout is set. onPostCreate later replaces the title once the
        // chat user is known.
        setupActionBar();

        setContentView(R.layout.activity_dialog_list);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshView_dialog_list);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) findViewById(R.id.listView_dialog_list);
        listView.setOnItemClickListener(this);
        // The adapter starts with a null message list; messages arrive later from the network.
        adapter = new MessageListAdapter(this, null);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        emojiLayout = findViewById(R.id.layout_emoji);
        shadowView = findViewById(R.id.view_shadow);
        writeLayout = findViewById(R.id.layout_write);
        emojiButton = (ImageView) writeLayout.findViewById(R.id.imageView_emoji);
        emojiButton.setOnClickListener(new ToggleClickListener(this));
        sendImageView = (ImageView) findViewById(R.id.imageView_send_image);
        sendImageView.setOnClickListener(new KeyboardDismissClickListener(this));
        messageEditText = (EmojiconEditText) findViewById(R.id.editText_message);
        messageEditText.setOnTouchListener(new TouchDismissListener(this));
        sendButton = (TextView) findViewById(R.id.button_send);
        sendButton.setOnClickListener(new SendClickListener(this));

        // These extras use the "com.renmevio.haidai" prefix, unlike the chat extras. Senders must
        // use exactly the same keys.
        handleProductIntent();
        IntentFilter intentFilter = new IntentFilter();
        // Any component that wants this screen to react must broadcast exactly this action string.
        intentFilter.addAction("com.renmevio.daishou.action.REFRESH_MESSAGE");
        registerReceiver(messageReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        try {
            // A position with no message gives null and the click does nothing. A missing field
            // throws a JSONException, which is only logged.
            JSONObject messageObject = adapter.getMessage(position);
            // Types 5 and 6 open the order they carry with ORDER_FROM 2, and type 2 opens its
            // content as a photo.
            if (messageObject != null) {
                int messageType = messageObject.getInt("msgType");
                // types 5 and 6 open the order, type 2 shows the image
                if ((5 == messageType
                        || 6 == messageType) && !messageObject.isNull("orderID")) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("com.renmevio.daishou.extra.PRODUCT_ID", messageObject.getString("orderID"));
                    intent.putExtra("com.renmevio.daishou.extra.ORDER_FROM", 2);
                    startActivity(intent);
                } else if (2 == messageType) {
                    ArrayList<String> photoList = new ArrayList<String>();
                    photoList.add(messageObject.getString("content"));
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    intent.putExtra("com.renmevio.daishou.extra.PHOTO_PATHS", photoList);
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onRefresh() {
        // An empty list has no anchor, so the first page is requested with anchor 0.
        if (adapter.getCount() < 1) {
            loadMessages(0);
        }
        // The first adapter entry's createTime becomes the anchor; for example, 1000 gives a
        // request path ending in /1000/20. An entry without createTime starts no request from this
        // branch.
        JSONObject messageObject = adapter.getMessage(0);
        if (messageObject != null && !messageObject.isNull("createTime")) {
            try {
                long createTime = messageObject.getLong("createTime");
                loadMessages(createTime);
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
        }
    }

    @Override
    public void onItemAction(View itemView, int position) {
        switch (itemView.getId()) {
            case R.id.textView_accept:
                // Accept sends status 1 and refuse sends status 2; other views in the row are
                // ignored.
                updateOrderStatus(position, 1);
                break;
            case R.id.textView_refuse:
                updateOrderStatus(position, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onModelPicked(CodePointString emojiString) {
        EmojiconGridFragment.insertEmojicon(messageEditText, emojiString);
    }

    @Override
    public void onButtonAction(ActionSheetDialog actionSheetDialog, Button actionButton, int buttonIndex) {
        // Button 0 was added as the choose-photo entry in showAttachmentMenu and button 1 as
        // take-picture.
        if (buttonIndex == 0) {
            pickPhoto();
        } else {
            takePicture();
        }
    }

    @Override
    protected boolean usesLoadingOverlay() {
        return true;
    }

    @Override
    protected boolean usesEmptyView() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_RESULT:
                    // The gallery is opened with a limit of one, so only the first returned path
                    // is used.
                    sendImage(data.getStringArrayListExtra("com.renmevio.daishou.extra.PHOTO_PATHS").get(0));
                    break;
                case CAMERA_RESULT:
                    // cameraFile was created in takePicture before the camera was launched and now
                    // holds the captured photo.
                    sendImage(cameraFile.getAbsolutePath());
                    break;
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Intent intent = getIntent();
        chatUserId = intent.getStringExtra("com.renmevio.daishou.extra.CHAT_USER_ID");
        // The "system" conversation is read-only: the input area is hidden and the fixed system
        // title is used.
        if ("system".equals(chatUserId)) {
            writeLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.system_message);
        } else {
            writeLayout.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(getString(R.string.chat_with_format,
                    intent.getStringExtra("com.renmevio.daishou.extra.CHAT_NICKNAME")));
        }
        // Read here, after handleProductIntent has run in onCreate and before the first load,
        // which puts it in the URL.
        appType = intent.getIntExtra("com.renmevio.haidai.extra.APP_TYPE", 1);

        loadMessages(0);
    }

    private void handleProductIntent() {
        Intent intent = getIntent();
        // The product card stays hidden unless the launching intent sets this flag.
        boolean showProduct = intent.getBooleanExtra("com.renmevio.haidai.extra.SHOW_PRODUCT_LAYOUT", false);
        if (showProduct) {
            View productLayout = findViewById(R.id.layout_product);
            productLayout.setVisibility(View.VISIBLE);
            productLayout.setOnClickListener(new FinishClickListener(this));
            ImageView thumbnailView = (ImageView) productLayout.findViewById(R.id.imageView_thumbnail);
            ImageLoaderHelper.getImageLoader(getApplicationContext())
                    .displayImage(intent.getStringExtra("com.renmevio.haidai.extra.PRODUCT_THUMBNAIL"),
                    thumbnailView);
            TextView descriptionView = (TextView) productLayout.findViewById(R.id.textView_description);
            descriptionView.setText(intent.getStringExtra("com.renmevio.haidai.extra.PRODUCT_DESCRIPTION"));
            TextView priceTextView = (TextView) productLayout.findViewById(R.id.textView_price);
            priceTextView.setText(intent.getStringExtra("com.renmevio.haidai.extra.PRODUCT_PRICE"));
            TextView urlTextView = (TextView) productLayout.findViewById(R.id.textView_send_link);
            String productUrl = intent.getStringExtra("com.renmevio.haidai.extra.PRODUCT_URL");
            // The product URL is captured in the listener when the card is set up.
            urlTextView.setOnClickListener(new SendLinkClickListener(this, productUrl));
        }
    }

    private void setupActionBar() {
        Intent intent = getIntent();
        ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.chat_with_format,
                intent.getStringExtra("com.renmevio.daishou.extra.CHAT_NICKNAME"));
        actionBar.setTitle(title);
        actionBar.setIcon(R.drawable.empty_icon);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    final void onRefreshMessages() {
        // Ends every loading indicator the screen may show, then chooses the empty view from the
        // adapter's count.
        refreshLayout.setRefreshing(false);
        hideLoadingOverlay(true);
        hideLoading();
        if (adapter == null || adapter.getCount() < 1) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    final boolean checkInputNotEmpty() {
        boolean inputMessageNotEmpty = true;
        // Only text that is truly empty is rejected; a message of just spaces passes this check.
        if (TextUtils.isEmpty(messageEditText.getText().toString())) {
            Toast.makeText(getApplicationContext(), R.string.message_content_empty_tips,
                    Toast.LENGTH_SHORT).show();
            inputMessageNotEmpty = false;
        }
        return inputMessageNotEmpty;
    }

    final void showAttachmentMenu() {
        // The action sheet is built on first use and reused on later calls.
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
            actionSheet.addButton(0, 0, getString(R.string.chose_photo));
            actionSheet.addButton(1, 0, getString(R.string.take_picture));
            actionSheet.setActionButtonListener(this);
        }
        actionSheet.show(writeLayout);
    }

    private void takePicture() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checking for a camera app first avoids starting an intent that nothing can handle;
        // without one, only a toast is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // The target file exists before launch and is passed as EXTRA_OUTPUT, so the
                // camera writes the full photo there. An IOException is only logged, and the
                // camera is not started.
                cameraFile = ImageFiles.createPhotoFile();
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(cameraIntent, CAMERA_RESULT);
            } catch (IOException e) {
                ErrorLogger.logError(this, null, e);
            }
        } else {
            Toast.makeText(this, R.string.no_match_app_tips, Toast.LENGTH_SHORT).show();
        }
    }

    private void pickPhoto() {
        Intent galleryIntent = new Intent(this, GalleryActivity.class);
        // A limit of 1 matches onActivityResult, which reads only the first path.
        galleryIntent.putExtra("com.renmevio.daishou.extra.PHOTO_LIMIT", 1);
        startActivityForResult(galleryIntent, GALLERY_RESULT);
    }

    final void showEmojiPanel() {
        writeLayout.clearAnimation();
        emojiLayout.clearAnimation();
        emojiButton.setImageResource(R.drawable.input_selector);
        DensityUtils.hideKeyboard(this, messageEditText);
        // The write bar and its shadow move up 200 dp while the emoji layout slides from its
        // current offset to 0, all together over 300 ms. hideEmojiPanel undoes the same 200 dp
        // instantly.
        ObjectAnimator writeAnimator = ObjectAnimator.ofFloat(writeLayout,
                View.TRANSLATION_Y, writeLayout.getTranslationY(),
                -DensityUtils.dpToPx(200, getApplicationContext()));
        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView,
                View.TRANSLATION_Y, shadowView.getTranslationY(),
                -DensityUtils.dpToPx(200, getApplicationContext()));
        ObjectAnimator emojiAnimator = ObjectAnimator.ofFloat(emojiLayout,
                View.TRANSLATION_Y, emojiLayout.getTranslationY(), 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(writeAnimator, shadowAnimator, emojiAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
        emojiShown = true;
    }

    final void hideEmojiPanel() {
        writeLayout.clearAnimation();
        emojiLayout.clearAnimation();
        messageEditText.requestFocus();
        messageEditText.requestFocusFromTouch();
        // Hiding is not animated: the views jump back, and the emoji layout is pushed 200 dp down
        // to its hidden position.
        writeLayout.setTranslationY(0);
        shadowView.setTranslationY(0);
        emojiLayout.setTranslationY(DensityUtils.dpToPx(200, getApplicationContext()));
        emojiButton.setImageResource(R.drawable.emoji_selector);
        // The keyboard is shown only after focus has been placed in the text field.
        DensityUtils.showKeyboard(this, messageEditText);
        emojiShown = false;
    }

    private void updateOrderStatus(int itemPosition, int responseCode) {
        try {
            JSONObject messageObject = adapter.getMessage(itemPosition);
            JSONObject requestObject = new JSONObject();
            // Throws a JSONException if the message lacks orderID or userID; the catch block below
            // shows a toast.
            String orderId = messageObject.getString("orderID");
            requestObject.put("orderID", orderId);
            // The message's userID is sent as errandsID.
            requestObject.put("errandsID", messageObject.getString("userID"));
            // Status is sent as a string: "1" for accept or "2" for refuse.
            requestObject.put("status", String.valueOf(responseCode));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.daishouOrderResponse,
                    requestObject, new MessageOperationResponseListener(this, itemPosition, responseCode, orderId),
                    new MessageOperationErrorListener(this));
            RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
            Toast.makeText(getApplicationContext(), R.string.operate_failed, Toast.LENGTH_SHORT).show();
        }
    }

    void updateOrderStatusLocal(int itemPosition, int responseCode, String orderId) {
        // Example: accepting position 3 of order A sets message 3 to 1 and every other A message
        // to 2. A refusal changes only the chosen message.
        if (responseCode != 2) {
            // the chosen message gets the new status, other messages of the same order are set to status 2
            JSONArray messageArray = adapter.getMessages();
            for (int i = 0; i < messageArray.length(); i++) {
                // A message without orderID is logged and skipped, and the loop goes on.
                try {
                    JSONObject messageJO = messageArray.getJSONObject(i);
                    String currentOrderId = messageJO.getString("orderID");
                    if (i == itemPosition) {
                        messageJO.put("status", responseCode);
                    } else if (orderId.equals(currentOrderId)) {
                        messageJO.put("status", 2);
                    }
                } catch (JSONException e) {
                    ErrorLogger.logError(this, null, e);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            JSONObject messageObject = adapter.getMessage(itemPosition);
            try {
                messageObject.put("status", responseCode);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
        }
    }

    final void sendMessage(int type, String content, int[] richTextInfo) {
        try {
            // The input is cleared before the request is built, so the text is gone even if
            // building the request fails.
            messageEditText.setText("");
            final JSONObject requestObject = new JSONObject();
            // The message type and app type are sent as strings; the image size is sent as
            // numbers.
            requestObject.put("msgType", String.valueOf(type));
            requestObject.put("toUserID", chatUserId);
            requestObject.put("toAppType", String.valueOf(appType));
            requestObject.put("content", content);
            // Size fields are added only when the array has at least two entries, read as width
            // and then height.
            if (richTextInfo != null && richTextInfo.length > 1) {
                requestObject.put("imageWidth", richTextInfo[0]);
                requestObject.put("imageHeight", richTextInfo[1]);
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiEndpoints.chatCreate, requestObject,
                    new MessageSendResponseListener(this),
                    new MessageSendErrorListener(this));
            RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
            Toast.makeText(getApplicationContext(), R.string.send_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMessages(long anchorTime) {
        // Example: chat user u1, app type 1 and anchor 0 give chatMsgList/u1/1/0/20; the last
        // segment is the fixed page size of 20.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiEndpoints.chatMsgList);
        requestBuilder.append("/").append(chatUserId);
        requestBuilder.append("/").append(appType);
        requestBuilder.append("/").append(anchorTime);
        requestBuilder.append("/").append(20);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                requestBuilder.toString(), (JSONObject) null, new HistoryLoadListener(this, anchorTime),
                new HistoryLoadErrorListener(this));
        RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
    }

    void loadHistory(long timestamp, boolean silent) {
        // Uses the same path shape as loadMessages, without the page size, on the refresh
        // endpoint; silent is passed on to the listener.
        StringBuilder requestBuilder = new StringBuilder();
        requestBuilder.append(ApiEndpoints.chatRefreshMsgList);
        requestBuilder.append("/").append(chatUserId);
        requestBuilder.append("/").append(appType);
        requestBuilder.append("/").append(timestamp);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                requestBuilder.toString(), (JSONObject) null, new MessageListResponseListener(this, silent),
                new MessageListErrorListener(this));
        RequestManager.getInstance(getApplicationContext()).addRequest(request, true, false);
    }

    private void sendImage(String imagePath) {
        try {
            showLoading();
            // The same two-slot array goes to both the uploader and the listener, so any values
            // the uploader writes into it are seen by the listener.
            final int[] imageSize = new int[2];
            ImageUploader.getInstance().uploadImageFile(true, imagePath, new UploadResultListener(this, imageSize, imagePath), null, imageSize);
        } catch (UploadException e) {
            ErrorLogger.logError(this, null, e);
            Toast.makeText(getApplicationContext(), R.string.send_failed, Toast.LENGTH_SHORT).show();
            hideLoading();
            // When the upload fails, a file in the cache directory is deleted; files elsewhere are
            // kept.
            if (ImageFiles.isInCacheDir(imagePath)) {
                FileUtils.deleteFile(imagePath);
            }
        }
    }

}
