/*
 * Shows one product's detail screen, with its comments listed beneath a header. onCreate inflates
 * the header (photo pager, price, remaining count, HTML introduction, owner profile and badges)
 * and then calls loadProductDetail; bindProduct fills those views from a product JSON object.
 * Comments load in pages of 20 through loadComments, and onLoadMore advances currentPage before
 * each further request. Tapping the leave-message view or a comment row opens WriteCommentActivity
 * for a result. Before launching, the tap records replyPosition, replyNickname and replyUserId.
 * onActivityResult reads that state back to build the new comment locally and insert it into the
 * adapter.
 */
package com.renmevio.daishou.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.adapter.LeaveMessageAdapter;
import com.renmevio.daishou.api.ApiEndpoints;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.UserInfo;
import com.renmevio.daishou.net.RequestManager;
import com.renmevio.daishou.session.BadgeUtils;
import com.renmevio.daishou.session.ImageLoaderHelper;
import com.renmevio.daishou.session.UserPrefs;
import com.renmevio.daishou.widget.LoadMoreListView;
import com.renmevio.daishou.widget.LoadMoreListener;
import com.renmevio.daishou.widget.ShareHost;
import com.renmevio.daishou.widget.ShareMenu;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener,
        AdapterView.OnItemClickListener, ShareHost, LoadMoreListener {
    /**
     * Alpha out of 255 given to the toolbar background in setupToolbar; 0x4c is 76, about 30%
     * opaque.
     */
    int toolbarAlpha = 0x4c;
    /**
     * Set in onCreate to 240dp in pixels, for example 720 at density 3.0.
     */
    int headerHeight = 0;
    int scrollOffset;
    JSONObject productData;
    /**
     * Used for both ways of opening the comment editor; onActivityResult ignores any other request
     * code.
     */
    private final int requestCode = 1;
    Toolbar toolbar;
    private ViewPager photoPager;
    private CirclePageIndicator pageIndicator;
    private TextView priceView;
    private TextView currencyView;
    private ImageView soldOutImage;
    private TextView remainView;
    private TextView leaveMessageView;
    private LoadMoreListView listView;
    private WebView introductionWebView;
    private FrameLayout introductionContainer;
    private CircleImageView avatarView;
    private TextView userNameView;
    private ShareMenu shareDialog;
    private TextView tripView;
    private TextView signatureView;
    private TextView realThingView;
    private TextView goldView;
    private TextView speedView;
    private TextView smallKindView;
    /**
     * One-based page index appended to the comment-list URL; onLoadMore increments it before
     * requesting.
     */
    private int currentPage = 1;
    LeaveMessageAdapter commentAdapter;
    /**
     * Adapter index of the comment being answered, or -1 for a top-level message. onActivityResult
     * inserts at replyPosition + 1, so -1 lands at index 0 and a reply to index 3 lands at index
     * 4.
     */
    private int replyPosition = 0;
    private String productName;
    private String firstPhotoUrl;
    private String shareUrl;
    private String priceText;
    private String errandsId;
    private String ownerNickname;
    private String replyNickname;
    private String replyUserId;

    /**
     * Takes an adapter index with the header already removed. getString throws JSONException when
     * userID, id or nickname is missing, and onItemClick catches and logs it.
     */
    private void replyToComment(int position) throws JSONException {
        JSONObject comment = commentAdapter.getItemObject(position);
        String userId = HdApplication.getInstance().getUserProfile().getUserId();
        // A row with no comment behind it does nothing.
        replyUserId = comment == null ? null : comment.getString("userID");
        // Users cannot reply to their own comments; the tap is then ignored.
        if (comment != null && !replyUserId.equals(userId)) {
            Intent intent = new Intent(this, WriteCommentActivity.class);
            intent.putExtra("com.renmevio.daishou.extra.COMMENT_TARGET_ID",
                    getIntent().getStringExtra("com.renmevio.daishou.extra.PRODUCT_ID"));
            intent.putExtra("com.renmevio.daishou.extra.COMMENT_TYPE", 1);
            intent.putExtra("com.renmevio.daishou.extra.COMMENT_TARGET_USER_ID", errandsId);
            intent.putExtra("com.renmevio.haidai.extra.COMMENT_PARENT_ID", comment.getString("id"));
            replyNickname = comment.getString("nickname");
            intent.putExtra("com.renmevio.haidai.extra.COMMENT_NICKNAME", replyNickname);
            // Recorded only once the editor is about to open, so onActivityResult places the reply
            // directly under this comment.
            replyPosition = position;
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Each field is read in its own try block, so one malformed field is logged without stopping
     * the rest from binding. A key that is absent or JSON null leaves the matching view and field
     * unchanged, and a null product changes nothing.
     */
    void bindProduct(JSONObject product) {
        if (product != null) {
            if (!product.isNull("itemName")) {
                try {
                    productName = product.getString("itemName");
                } catch (JSONException e) {
                    ErrorLogger.logError(this, null, e);
                }
            }
            try {
                if (!product.isNull("errandsID")) {
                    errandsId = product.getString("errandsID");
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                if (!product.isNull("nickname")) {
                    ownerNickname = product.getString("nickname");
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                if (!product.isNull("photoList")) {
                    JSONArray photoList = product.getJSONArray("photoList");
                    // An empty photo list hides the pager, while a missing photoList key leaves
                    // its visibility as it was. firstPhotoUrl is what showShareDialog passes as
                    // the share image.
                    if (photoList.length() > 0) {
                        firstPhotoUrl = photoList.getString(0);
                        photoPager.setVisibility(View.VISIBLE);
                        ((ProductImagePagerAdapter) photoPager.getAdapter()).setImageUrls(photoList);
                    } else {
                        photoPager.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                if (!product.isNull("rmbPrice")) {
                    // priceText is kept as well as shown, so the formatted price stays available
                    // after binding.
                    priceText = getString(R.string.rmb_price_format, product.getString("rmbPrice"));
                    priceView.setText(priceText);
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                // The unit and the price are joined with no separator: unit "$" and price "12"
                // give "$12". If both are missing, the view is set to an empty string.
                StringBuilder sb = new StringBuilder();
                if (!product.isNull("unit")) {
                    sb.append(product.getString("unit"));
                }
                if (!product.isNull("price")) {
                    sb.append(product.getString("price"));
                }
                currencyView.setText(sb.toString());
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            // Defaults to 0, so a missing or unreadable count shows "0" remaining and makes the
            // sold-out image visible.
            int idle = 0;
            try {
                if (!product.isNull("idle")) {
                    idle = product.getInt("idle");
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            remainView.setText(getString(R.string.luggage_remain_format, String.valueOf(idle)));
            if (idle > 0) {
                soldOutImage.setVisibility(View.GONE);
            } else {
                soldOutImage.setVisibility(View.VISIBLE);
            }
            try {
                if (!product.isNull("itemInfo")) {
                    // The HTML is loaded with an empty base URL; setupIntroduction disabled
                    // JavaScript for this view.
                    introductionWebView.loadDataWithBaseURL("", product.getString("itemInfo"), "text/html", "UTF-8", "");
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                if (!product.isNull("portrait")) {
                    ImageLoaderHelper.getImageLoader(getApplicationContext()).displayImage(product.getString("portrait"), avatarView);
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                if (!product.isNull("nickname")) {
                    userNameView.setText(product.getString("nickname"));
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            if (!product.isNull("shareUrl")) {
                try {
                    shareUrl = product.getString("shareUrl");
                } catch (JSONException e) {
                    ErrorLogger.logError(this, null, e);
                }
            }
            // The three getInt calls share one try block. A failure skips the level drawable
            // entirely, and any value not yet read keeps its default. Because scheduleLabel is
            // read before errandsLabel, a bad scheduleLabel leaves errandsLabel at 0, which hides
            // all four badges below.
            int errandsLevel = 1;
            int errandsLabel = 0;
            int scheduleLabel = 0;
            try {
                if (!product.isNull("errandsLevel")) {
                    errandsLevel = product.getInt("errandsLevel");
                }
                if (!product.isNull("scheduleLabel")) {
                    scheduleLabel = product.getInt("scheduleLabel");
                }
                if (!product.isNull("errandsLabel")) {
                    errandsLabel = product.getInt("errandsLabel");
                }
                userNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, BadgeUtils.getLevelDrawable(errandsLevel, errandsLabel, scheduleLabel), 0);
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                if (!product.isNull("backDate")) {
                    tripView.setText(product.getString("backDate"));
                }
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            try {
                String signature = null;
                if (!product.isNull("sign")) {
                    signature = product.getString("sign");
                }
                // Falls back to the no_signature text when sign is missing, null or empty.
                if (TextUtils.isEmpty(signature)) {
                    signature = getString(R.string.no_signature);
                }
                signatureView.setText(signature);
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
            // Each of the four badge views follows one BadgeUtils bit test on errandsLabel and is
            // shown only when that test passes.
            if (BadgeUtils.isFirstBitSet(errandsLabel)) {
                realThingView.setVisibility(View.VISIBLE);
            } else {
                realThingView.setVisibility(View.GONE);
            }
            if (BadgeUtils.isSecondBitSet(errandsLabel)) {
                goldView.setVisibility(View.VISIBLE);
            } else {
                goldView.setVisibility(View.GONE);
            }
            if (BadgeUtils.isThirdBitSet(errandsLabel)) {
                speedView.setVisibility(View.VISIBLE);
            } else {
                speedView.setVisibility(View.GONE);
            }
            if (BadgeUtils.isFourthBitSet(errandsLabel)) {
                smallKindView.setVisibility(View.VISIBLE);
            } else {
                smallKindView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Menu item clicks go to onMenuItemClick, and the navigation icon goes to
     * ProductCloseListener.
     */
    private void setupToolbar() {
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.main_blue_color));
        drawable.setAlpha(toolbarAlpha);
        toolbar.setBackgroundDrawable(drawable);
        toolbar.setTitle(R.string.detail);
        setActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.home_up_drawable);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationOnClickListener(new ProductCloseListener(this));
    }

    /**
     * The WebView is created in code and inserted at index 0, so it sits beneath the container's
     * other children. Its width matches the parent and its height wraps its content.
     */
    private void setupIntroduction() {
        introductionWebView = new WebView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        introductionContainer.addView(introductionWebView, 0, params);
        // JavaScript and zoom are off, and the single-column layout fits the introduction to the
        // header width. The cache is used before the network.
        WebSettings settings = introductionWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * The menu is created once and reused, but its content is reset on every call, so it shares
     * whatever bindProduct last stored. Called before the detail has loaded, it passes null
     * fields.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareMenu(this);
            shareDialog.setHost(this);
        }
        shareDialog.setShareContent(productName, firstPhotoUrl, shareUrl);
        shareDialog.showAtBottom(findViewById(R.id.layout_root));
    }
    /**
     * Created together with the activity and given this instance, then attached to the list in
     * onCreate.
     */
    private AbsListView.OnScrollListener scrollListener = new ToolbarScrollListener(this);

    /**
     * POSTs with no body to daibeiScheduleItem + "/" + product id, for example ".../abc" for id
     * "abc". ProductDetailCallback and ProductDetailErrorCallback handle the reply.
     */
    private void loadProductDetail() {
        StringBuilder url = new StringBuilder(ApiEndpoints.daibeiScheduleItem);
        url.append("/").append(getIntent().getStringExtra("com.renmevio.daishou.extra.PRODUCT_ID"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url.toString(), (JSONObject) null, new ProductDetailCallback(this), new ProductDetailErrorCallback(this));
        RequestManager.getInstance(getApplicationContext()).addRequest(request, false, false);
    }

    /**
     * The path is product id, page and page size, so page 2 of product "abc" requests
     * ".../abc/2/20".
     */
    private void loadComments() {
        StringBuilder url = new StringBuilder(ApiEndpoints.daibeiCommentList);
        url.append("/").append(getIntent().getStringExtra("com.renmevio.daishou.extra.PRODUCT_ID")).append("/")
                .append(currentPage).append("/").append(20);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url.toString(), (JSONObject) null, new ProductCommentCallback(this), new ProductCommentErrorCallback(this));
        RequestManager.getInstance(getApplicationContext()).addRequest(request, false, false);
    }

    /**
     * Clears both the overlay that usesLoadingOverlay enables and the ordinary loading indicator.
     */
    final void endLoading() {
        hideLoadingOverlay(true);
        hideLoading();
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        boolean ret = true;
        // Id 0 is the share item that onCreateOptionsMenu adds; any other id returns false so it
        // can be handled elsewhere.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 0:
                showShareDialog();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the first load-more asks for page 2.
        currentPage++;
        loadComments();
    }

    @Override
    protected boolean usesLoadingOverlay() {
        return true;
    }

    /**
     * Builds the new comment locally instead of reloading the list. Author fields come from the
     * current user profile, content and id come from the editor's result extras, and createTime is
     * the current time in milliseconds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            try {
                JSONObject comment = new JSONObject();
                UserInfo userInfo = HdApplication.getInstance().getUserProfile();
                comment.put("userID", userInfo.getUserId());
                comment.put("portrait", userInfo.getPortrait());
                comment.put("nickname", userInfo.getNickname());
                comment.put("createTime", System.currentTimeMillis());
                comment.put("content", data.getStringExtra("com.renmevio.daishou.extra.COMMENT_CONTENT"));
                comment.put("id", data.getStringExtra("com.renmevio.daishou.extra.COMMENT_ID"));
                comment.put("errandsFlag", 0);
                // Reply target fields are added only when the editor was opened from a comment
                // row; a top-level message from onClick leaves them out.
                if (replyPosition != -1) {
                    comment.put("toNickname", replyNickname);
                    comment.put("toUserID", replyUserId);
                }
                commentAdapter.insertItem(comment, replyPosition + 1);
            } catch (JSONException e) {
                ErrorLogger.logError(this, null, e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_leave_message:
                // The editor opens only when checkLogin returns true.
                if (UserPrefs.checkLogin(R.string.sign_in_to_comment)) {
                    Intent intent = new Intent(this, WriteCommentActivity.class);
                    intent.putExtra("com.renmevio.daishou.extra.COMMENT_TARGET_ID",
                            getIntent().getStringExtra("com.renmevio.daishou.extra.PRODUCT_ID"));
                    intent.putExtra("com.renmevio.daishou.extra.COMMENT_TYPE", 1);
                    intent.putExtra("com.renmevio.daishou.extra.COMMENT_TARGET_USER_ID", errandsId);
                    // Resetting the reply state makes onActivityResult insert the result at index
                    // 0 as a plain message, with no target.
                    replyPosition = -1;
                    replyNickname = null;
                    replyUserId = null;
                    startActivityForResult(intent, requestCode);
                }
                break;
        }
    }

    /**
     * Order matters: introductionContainer must be found before setupIntroduction adds the
     * WebView, and the header is added before setAdapter. The pager gets its adapter before the
     * indicator binds to it. loadProductDetail runs last so that every view bindProduct touches
     * already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        toolbar = (Toolbar) findViewById(R.id.view_toolbar);
        setupToolbar();
        listView = (LoadMoreListView) findViewById(R.id.listView_carriers);
        listView.setOnScrollListener(scrollListener);
        listView.setOnItemClickListener(this);
        listView.setLoadMoreListener(this);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_product_header, null, false);
        soldOutImage = (ImageView) header.findViewById(R.id.imageView_sell_out);
        introductionContainer = (FrameLayout) header.findViewById(R.id.layout_introduction);
        setupIntroduction();
        // 240dp converted to pixels
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 240 * 1.5 +
        // 0.5 = 360.5, which becomes 360.
        headerHeight = (int) (240 * dm.density + 0.5f);
        // The header is added as not selectable. It still takes list position 0, which onItemClick
        // subtracts.
        listView.addHeaderView(header, null, false);
        leaveMessageView = (TextView) header.findViewById(R.id.textView_leave_message);
        leaveMessageView.setOnClickListener(this);
        // The adapter starts with no data; rows are supplied later through its own methods, such
        // as insertItem.
        commentAdapter = new LeaveMessageAdapter(getApplicationContext(), null);
        listView.setAdapter(commentAdapter);
        photoPager = (ViewPager) header.findViewById(R.id.viewPager_photo);
        // The pager adapter starts with no images until bindProduct hands it the photo list.
        photoPager.setAdapter(new ProductImagePagerAdapter(this, null));
        pageIndicator = (CirclePageIndicator) header.findViewById(R.id.indicator);
        pageIndicator.setViewPager(photoPager);
        priceView = (TextView) header.findViewById(R.id.textView_price);
        currencyView = (TextView) header.findViewById(R.id.textView_foreign_currency);
        remainView = (TextView) header.findViewById(R.id.textView_empty_position);
        avatarView = (CircleImageView) header.findViewById(R.id.imageView_header);
        userNameView = (TextView) header.findViewById(R.id.textView_user_name);
        tripView = (TextView) header.findViewById(R.id.textView_trip);
        signatureView = (TextView) header.findViewById(R.id.textView_signature);
        realThingView = (TextView) header.findViewById(R.id.textView_real_thing);
        goldView = (TextView) header.findViewById(R.id.textView_gold);
        speedView = (TextView) header.findViewById(R.id.textView_speed);
        smallKindView = (TextView) header.findViewById(R.id.textView1_small_kind);
        loadProductDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 is the value that onMenuItemClick's case 0 matches to open the share menu.
        MenuItem shareItem = menu.add(0, 0, 0, R.string.share);
        shareItem.setIcon(R.drawable.ab_share_drawable);
        MenuItemCompat.setShowAsAction(shareItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page, detaching and destroying the WebView before super.onDestroy stops
        // its content and releases it.
        introductionWebView.loadUrl("about:blank");
        // Removing the view before destroy detaches it from the header layout it was added to.
        introductionContainer.removeView(introductionWebView);
        introductionWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions count the header rows, so with one header a tap at position 1 becomes
            // adapter index 0.
            replyToComment(position - listView.getHeaderViewsCount());
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
        }
    }

    @Override
    public BaseActivity getProgressController() {
        return this;
    }
}
